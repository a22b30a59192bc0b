/*
 * Background layer that holds a DOM style node and a list of background nodes, each created from
 * an id.
 */
package com.callaria.mRavis.model;

import java.util.List;

import org.w3c.dom.Node;

public interface IInternalBackGround {
	Node getBackGroundStyle();

	void setBackGroundStyle(Node backGroundStyle);

	List<IInternalNode> getBackGroundNode();

	IInternalNode createBackGroundNode(String id);
}
