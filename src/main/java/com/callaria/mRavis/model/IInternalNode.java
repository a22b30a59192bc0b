/*
 * Mutable node contract that sets the id, the label text, a DOM labels node, and the layout X, Y,
 * W and H values.
 */
package com.callaria.mRavis.model;

import org.w3c.dom.Node;

public interface IInternalNode extends IInternalModelItem, INode {

	void setId(String id);

	void setNodeLabels(Node nodeLabels);

	Node getNodeLabels();

	void setLabelText(String label);

	void setLayoutX(double layoutX);

	void setLayoutY(double layoutY);

	void setLayoutW(double layoutW);

	void setLayoutH(double layoutH);
}
