package com.callaria.mRavis.io.graphml.reader;

/**
 * Factory that creates the graph items for the GraphML parser.
 */
public interface GraphItemFactory {
	/**
	 * Creates a GraphML element.
	 * 
	 * @param context
	 *            an instance of {@link GraphMLParseContext}
	 * @return a new item reference.
	 */
	Object createGraphML(GraphMLParseContext context);

	/**
	 * Creates a Graph element.
	 * 
	 * @param context
	 *            an instance of {@link GraphMLParseContext}
	 * @param id
	 *            The graphs id.
	 * @param edgeDefault
	 *            The default edge orientation
	 * @return a new item reference.
	 */
	Object createGraph(GraphMLParseContext context, String id, String edgeDefault);

	/**
	 * Creates a Graph background element.
	 * 
	 * @param context
	 *            an instance of {@link GraphMLParseContext}
	 * @return a new item reference.
	 */
	Object createBackground(GraphMLParseContext context);
	
	/**
	 * Creates a graph node.
	 * 
	 * @param context
	 *            an instance of {@link GraphMLParseContext}
	 * @param id
	 *            The nodes ID string
	 * @return a new item reference.
	 */
	Object createNode(GraphMLParseContext context, String id);

	/**
	 * Creates a graph edge.
	 * 
	 * @param context
	 *            an instance of {@link GraphMLParseContext}
	 * @param id
	 *            The edge's ID.
	 * @param source
	 *            The source of this edge.
	 * @param target
	 *            The target of this edge.
	 * @param sourcePort
	 *            The source port.
	 * @param targetPort
	 *            The target port.
	 * @param directed
	 *            This edge is directed.
	 * @return a new item reference.
	 */
	Object createEdge(GraphMLParseContext context, String id, Object source, Object target, Object sourcePort,
			Object targetPort, Boolean directed);

	/**
	 * Creates a graph label.
	 * 
	 * @param context
	 *            an instance of {@link GraphMLParseContext}
	 * @param owner
	 *            The owner of this label.
	 * @return a new item reference.
	 */
	Object createLabel(GraphMLParseContext context, Object owner);

	/**
	 * Creates a port.
	 * 
	 * @param context
	 *            an instance of {@link GraphMLParseContext}
	 * @param name
	 *            The port name.
	 * @param owner
	 *            The owner of the port.
	 * @return a new item reference.
	 */
	Object createPort(GraphMLParseContext context, String name, Object owner);

	
	/**
	 * Creates a node inside the current background; the parser always passes an empty id.
	 */
	Object createBgNode(GraphMLParseContext context, String id);
	
}
