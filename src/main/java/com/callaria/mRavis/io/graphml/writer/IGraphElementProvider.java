package com.callaria.mRavis.io.graphml.writer;

import java.util.Iterator;

/**
 * The graph as DirectGraphMLWriter walks it: the graph object, its background, nodes, edges and
 * ports, and the nested graph of a node.
 */
public interface IGraphElementProvider {

	Object getGraphObject();

	Object getBackground();

	Iterator getNodeObjects();

	Iterator getEdgeObjects();

	/**
	 * Ports of a node object from getNodeObjects.
	 */
	Iterator getPortObjects(Object node);

	/**
	 * Returns the provider of the graph nested in the node, or null when the node holds none.
	 */
	IGraphElementProvider getNodeSubgraph(Object node);

	Object getSourceNode(Object edge);

	Object getTargetNode(Object edge);

	Object getSourcePort(Object edge);

	Object getTargetPort(Object edge);

	/**
	 * Direction for the graph's edges as a whole; isDirected gives it for one edge.
	 */
	boolean isDefaultDirected();

	boolean isDirected(Object edge);
}
