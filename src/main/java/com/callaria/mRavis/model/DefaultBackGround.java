/*
 * Holds a graph's background: a style DOM node and an ordered list of the background nodes made by
 * createBackGroundNode.
 */
package com.callaria.mRavis.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class DefaultBackGround implements IInternalBackGround {
	private Node bgStyle;
	private List<IInternalNode> bgNodes;
	
	public DefaultBackGround()
	{
		bgNodes = new ArrayList<IInternalNode>();
	}
	@Override
	public List<IInternalNode> getBackGroundNode() {
		// The live list is returned, so a caller adding to it changes the background directly.
		return bgNodes;
	}

	@Override
	public IInternalNode createBackGroundNode(String id) {
		// Background nodes go only into this list, not into any graph's node list.
		IInternalNode realNode = new DefaultNode();
		realNode.setId(id);
		bgNodes.add(realNode);
		return realNode;
	}

	@Override
	public Node getBackGroundStyle() {
		return bgStyle;
	}

	@Override
	public void setBackGroundStyle(Node node) {
		bgStyle = node;
	}

}
