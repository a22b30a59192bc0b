/*
 * Public node contract exposing the id, the node's ports, a settable label, layout position and
 * size values, and a replaceable visual style.
 */
package com.callaria.mRavis.model;

import java.util.List;

public interface INode extends IModelItem {
	String getId();

	List<IPort> getPorts();

	void setLabel(String label);

	String getLabel();

	double getLayoutX();

	double getLayoutY();

	double getLayoutW();

	double getLayoutH();

	IVisualStyle getVisualStyle();

	void setVisualStyle(IVisualStyle visualStyle);
}
