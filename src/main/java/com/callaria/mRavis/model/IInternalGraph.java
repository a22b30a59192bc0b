/*
 * Internal graph contract that combines the public graph with Lookup. It narrows node, port and
 * edge creation to internal types and adds a shared-data DOM node, a background layer and text
 * edit node creation.
 */
package com.callaria.mRavis.model;

import com.callaria.mRavis.util.Lookup;

import java.util.List;

import org.w3c.dom.Node;

public interface IInternalGraph extends Lookup, IGraph {
	void setShareDataNode(Node node);

	Node getShareDataNode();

	IInternalBackGround getBackGround();

	List<INode> getNodes();

	List<IEdge> getEdges();

	IInternalBackGround createBackGround();

	IInternalNode createNode();

	IInternalPort addPort(IInternalNode node, double anchorX, double anchorY);

	IInternalEdge createEdge(IInternalPort source, IInternalPort target);

	TextEditNode createTextEditNode();
}
