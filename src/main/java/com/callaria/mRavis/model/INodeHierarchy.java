/*
 * Tree view over nodes with a root, parent-to-child links, per-node leaf flags, and child queries
 * for one node or for all nodes.
 */
package com.callaria.mRavis.model;

import java.util.List;

public interface INodeHierarchy {
	INode getRoot();
	
	void setLeaf(INode node, Boolean leaf);

	Boolean isLeaf(INode node);
	
	int	getChildCount(INode node);

	void addChild(INode parent, INode child);

	List<INode> getChildren(INode node);
	
	List<INode> getRootChildren();
	
	List<INode> getAllChildren();
}
