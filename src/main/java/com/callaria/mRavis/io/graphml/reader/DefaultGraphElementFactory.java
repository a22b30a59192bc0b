/*
 * Creates the model objects for the GraphML parser inside the one graph given to the constructor.
 * Nodes, edges, ports, backgrounds and background nodes are all created through that graph.
 * createGraph returns that same graph for every graph element. When a graph element is nested
 * inside a node, createGraph records that node in the graph's hierarchy, and createNode adds nodes
 * created inside a nested graph to that hierarchy. Labels and the root element are not modelled,
 * so those methods return null.
 */
package com.callaria.mRavis.io.graphml.reader;

import com.callaria.mRavis.model.DefaultGraph;
import com.callaria.mRavis.model.DefaultNodeHierarchy;
import com.callaria.mRavis.model.IGraph;
import com.callaria.mRavis.model.IInternalEdge;
import com.callaria.mRavis.model.IInternalGraph;
import com.callaria.mRavis.model.IInternalNode;
import com.callaria.mRavis.model.IInternalPort;
import com.callaria.mRavis.model.INode;
import com.callaria.mRavis.model.INodeHierarchy;
import com.callaria.mRavis.model.TextEditNode;

/**
 * Default instance of the factory interface, which produces elements of a
 * graph abstraction.
 */
public class DefaultGraphElementFactory implements GraphItemFactory {

	/**
	 * The hierarchy code casts this field to DefaultGraph, so nested graphs need that class.
	 */
	private IInternalGraph createdGraph;

	/**
	 * Creates a new instance of this default factory in the specified graph.
	 * 
	 * @param graph
	 *            The graph context for this factory instance.
	 */
	public DefaultGraphElementFactory(IInternalGraph graph) {
		createdGraph = graph;
	}

	public Object createBackground(GraphMLParseContext context) {
		
		return createdGraph.createBackGround();
	}  
	
	
	public Object createEdge(GraphMLParseContext context, String id, Object source, Object target, Object sourcePort,
			Object targetPort, Boolean directed) {
		// An edge links two ports. The source, target and direction arguments are not used. If
		// either port is absent, for example because an edge has no sourceport attribute, the
		// method returns null and no edge is created.
		if (!(sourcePort instanceof IInternalPort) || !(targetPort instanceof IInternalPort))
			return null;
		IInternalEdge edge = createdGraph.createEdge((IInternalPort) sourcePort, (IInternalPort) targetPort);
		edge.setId(id);
		return edge;
	}

	public Object createGraph(GraphMLParseContext context, String id, String edgeDefault) {
		// A top-level graph sees an empty container list. A nested graph sees its enclosing
		// element on top, and that element must be a node for this cast to succeed.
		if (context.getContainersCount() > 0) {
			INode anchor = (INode) context.getCurrentContainer();
			INodeHierarchy hier = ((DefaultGraph) createdGraph).getHierarchy(); 
			// The first nested graph creates the hierarchy rooted at its anchor node. Each later
			// nested graph marks its anchor as a non-leaf.
			if (hier == null) {
				hier = new DefaultNodeHierarchy(anchor, null);
				((DefaultGraph) createdGraph).setHierarchy(hier);
			}
			else {
				hier.setLeaf(anchor, false);	
			}
		}
		return createdGraph;
	}

	public Object createGraphML(GraphMLParseContext context) {
		return null;
	}

	public Object createLabel(GraphMLParseContext context, Object item) {
		return null;
	}

	public Object createNode(GraphMLParseContext context, String id) {
		IInternalNode node = createdGraph.createNode();
		node.setId(id);
		// Containers [graph] give a count of 1, so the node is not added to the hierarchy.
		// Containers [graph, node, graph] give 3 with a graph on top, so the node is added under a
		// null parent.
		if (context.getContainersCount() > 1 && context.getCurrentContainer() instanceof IGraph) {
			INodeHierarchy hier = ((DefaultGraph) createdGraph).getHierarchy();
			if (hier != null)
				hier.addChild(null, node);
		}
		return node;
	}

	public Object createTextEditNode(GraphMLParseContext context, String id) {
		TextEditNode node = createdGraph.createTextEditNode();
		node.setId(id);
		if (context.getContainersCount() > 1 && context.getCurrentContainer() instanceof IGraph) {
			INodeHierarchy hier = ((DefaultGraph) createdGraph).getHierarchy();
			if (hier != null)
				hier.addChild(null, node);
		}
		return node;
	}

	public Object createPort(GraphMLParseContext context, String name, Object owner) {
		if (owner instanceof IInternalNode) {
			IInternalNode portOwner = (IInternalNode) owner;
			// The port is placed at offset 0,0 and its name is not passed to the graph. An owner
			// that is not a node gives null.
			IInternalPort port = createdGraph.addPort(portOwner, 0.0, 0.0);
			return port;
		} 
		return null;
	}

	public Object createBgNode(GraphMLParseContext context, String id) {
		// This requires a background that has already been created in the graph.
		return createdGraph.getBackGround().createBackGroundNode(id);
	}
}
