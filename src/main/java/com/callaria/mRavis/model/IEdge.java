/*
 * Read view of an edge joining two ports, with an id, a label, a line width and a replaceable
 * visual style.
 */
package com.callaria.mRavis.model;

public interface IEdge extends IModelItem {
	String getId();

	IPort getTargetPort();

	IPort getSourcePort();

	String getLabel();

	int getLineWidth();

	IVisualStyle getVisualStyle();

	void setVisualStyle(IVisualStyle visualStyle);
}
