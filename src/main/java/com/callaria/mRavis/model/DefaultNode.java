/*
 * Node model with an id, label text, a layout box (x, y, width and height), a port list, a labels
 * DOM node and a visual style. The layout values are plain doubles that start at 0.
 */
package com.callaria.mRavis.model;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Node;

public class DefaultNode extends AbstractModelItem implements IInternalNode {
	private String id;
	private String label;
	private double x;
	private double y;
	private double w;
	private double h;

	private List<IPort> ports;
	private Node labelsNode;
	private IVisualStyle style;

	public DefaultNode() {
		// DefaultGraph.addPort appends new ports to this list.
		ports = new LinkedList<IPort>();
	}

	public List<IPort> getPorts() {
		return ports;
	}

	@Override
	public Node getNodeLabels() {
		return labelsNode;
	}

	public void setNodeLabels(Node one) {
		labelsNode = one;
	}

	@Override
	public void setLabel(String text) {
		this.label = text;
		// Besides storing the text, setLabel passes this node and the text to ModelHelper's
		// setNodeLabel; setLabelText only stores the text.
		ModelHelper.getHelper().setNodeLabel(this, text);
	}

	@Override
	public String getLabel() {
		return label;
	}

	public double getLayoutH() {
		return h;
	}

	public double getLayoutW() {
		return w;
	}

	public double getLayoutX() {
		return x;
	}

	public double getLayoutY() {
		return y;
	}

	@Override
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLayoutH(double h) {
		this.h = h;
	}

	public void setLayoutW(double w) {
		this.w = w;
	}

	public void setLayoutX(double x) {
		this.x = x;
	}

	public void setLayoutY(double y) {
		this.y = y;
	}

	public void setLabelText(String s) {
		this.label = s;
	}

	@Override
	public IVisualStyle getVisualStyle() {
		return style;
	}

	public void setVisualStyle(IVisualStyle style) {
		this.style = style;
	}
}
