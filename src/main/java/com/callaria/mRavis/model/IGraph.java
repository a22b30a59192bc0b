/*
 * Public graph contract that creates nodes, attaches ports at x and y positions on a node, joins
 * two ports into an edge, and keeps user data under object keys.
 */
package com.callaria.mRavis.model;

import java.util.List;
import java.util.Set;

public interface IGraph {
	String getId();

	List<INode> getNodes();

	List<IEdge> getEdges();

	INode createNode();

	IPort addPort(INode node, double x, double y);

	IEdge createEdge(IPort source, IPort target);

	Set<Object> getAllUserDatumKey();

	void addUserDatum(Object key, Object value);

	Object getUserDatum(Object key);

	void removeUserDatum(Object key);
}
