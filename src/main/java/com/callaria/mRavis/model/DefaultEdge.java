/*
 * Plain edge model holding source and target ports, label text, line width, a labels DOM node and
 * a visual style. The label output handler writes the labels node, and DefaultStyleSerializer
 * writes the style. Until set, the ports, labels node and style are null and the line width is 0.
 */
package com.callaria.mRavis.model;

import org.w3c.dom.Node;

public class DefaultEdge extends AbstractModelItem implements IInternalEdge {
	private String id;
	private String label;
	private int lineWidth;
	private IInternalPort sourcePort;
	private IInternalPort targetPort;
	private Node labelsNode;
	private IVisualStyle style;
	
	@Override
	public void setSourcePort(IInternalPort port) {
		this.sourcePort = port;
	}

	@Override
	public void setTargetPort(IInternalPort port) {
		this.targetPort = port;
	}

	@Override
	public IInternalPort getSourcePort() {
		return sourcePort;
	}

	@Override
	public IInternalPort getTargetPort() {
		return targetPort;
	}

	@Override
	public Node getEdgeLabels() {
		return labelsNode;
	}

	@Override
	public void setEdgeLabels(Node one) {
		this.labelsNode = one;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public int getLineWidth() {
		return lineWidth;
	}
	@Override
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Only the text field changes; the labels DOM node written by the label handler is left as it
	 * is, so the two can differ.
	 */
	@Override
	public void setLabelText(String text) {
		this.label = text;
	}

	@Override
	public void setLineWidth(int w) {
		this.lineWidth = w;
	}

	@Override
	public IVisualStyle getVisualStyle() {
		return style;
	}

	public void setVisualStyle(IVisualStyle style) {
		this.style = style;
	}
}
