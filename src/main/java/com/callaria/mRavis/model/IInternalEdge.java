/*
 * Mutable edge contract that narrows both ports to internal ports and stores the id, label text,
 * line width and a DOM labels node.
 */
package com.callaria.mRavis.model;

import org.w3c.dom.Node;

public interface IInternalEdge extends IInternalModelItem, IEdge {

	void setId(String id);

	void setLabelText(String label);

	IInternalPort getTargetPort();

	IInternalPort getSourcePort();

	void setEdgeLabels(Node labels);

	Node getEdgeLabels();

	void setLineWidth(int lineWidth);

	void setSourcePort(IInternalPort sourcePort);

	void setTargetPort(IInternalPort targetPort);
}
