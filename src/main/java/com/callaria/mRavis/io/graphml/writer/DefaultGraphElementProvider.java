/*
 * Hands a GraphML writer the nodes, edges, ports and background of one graph, optionally split by
 * a node hierarchy. An unanchored provider lists the top-level nodes, meaning nodes that are no
 * child in the hierarchy. getNodeSubgraph builds a nested provider anchored at a non-leaf node,
 * which lists that node's children. Only the unanchored provider, or one without a hierarchy,
 * returns edges. Counts are always 0, endpoint and hyper-edge iterators are null, and every edge
 * is reported as directed.
 */
package com.callaria.mRavis.io.graphml.writer;

import com.callaria.mRavis.model.DefaultGraph;
import com.callaria.mRavis.model.IEdge;
import com.callaria.mRavis.model.IInternalBackGround;
import com.callaria.mRavis.model.IInternalEdge;
import com.callaria.mRavis.model.IInternalGraph;
import com.callaria.mRavis.model.IInternalNode;
import com.callaria.mRavis.model.INode;
import com.callaria.mRavis.model.INodeHierarchy;
import com.callaria.mRavis.model.IPort;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 基本图元素提供器
 */

public class DefaultGraphElementProvider implements IGraphElementProvider {

	private IInternalGraph graph;
	private INodeHierarchy hierarchy;
	/**
	 * Null means this provider covers the graph's top level; otherwise it covers the anchor's
	 * children in the hierarchy.
	 */
	private INode anchor;

	public void setHierarchy(INodeHierarchy hierarchy) {
		this.hierarchy = hierarchy;
	}

	public void setAnchor(INode anchor) {
		this.anchor = anchor;
	}

	public DefaultGraphElementProvider(IInternalGraph graph) {
		this.graph = graph;
		// The cast requires a DefaultGraph. The hierarchy may be null, in which case all nodes are
		// listed flat.
		this.hierarchy = ((DefaultGraph)graph).getHierarchy();
	}

	public int getEdgeCount() {
		return 0;
	}

	public Iterator getEdgeObjects() {
		// Anchored providers in a hierarchy return no edges, so each edge is listed by the
		// top-level provider only.
		if (anchor == null || hierarchy == null) {
			List<IEdge> edgeList = graph.getEdges();
			if (null != edgeList)
				return edgeList.iterator();
		}
		return new ArrayList<IEdge>().iterator();
	}

	public Iterator getEndpointObjects(Object edge) {
		return null;
	}

	public Object getGraphObject() {
		return graph;
	}

	public int getHyperEdgeCount() {
		return 0;
	}

	public Iterator getHyperEdgeObjects() {
		return null;
	}

	public int getNodeCount() {
		return 0;
	}

	public Iterator getNodeObjects() {
		if (hierarchy != null) {
			List<INode> result = new ArrayList<INode>();
			if (anchor == null) {
				List<INode> children = hierarchy.getAllChildren();
				// List.contains is linear, so this costs nodes times children. Example: nodes A, B
				// and C, where C is a child of A, yield A and B.
				for (INode n : graph.getNodes()) {
					if (!children.contains(n)) // 去掉层次结构中的所有子节点
						result.add(n);
				}
				return result.iterator();
			} else {
				return hierarchy.getChildren(anchor).iterator();
			}

		}

		// Without a hierarchy, every node is listed; a null node list gives an empty iterator.
		List<INode> nodeList = graph.getNodes();
		if (null != nodeList)
			return nodeList.iterator();

		return new ArrayList<INode>().iterator();
	}

	/**
	 * Boolean.FALSE.equals treats a null answer from isLeaf like a leaf, so such nodes get no
	 * subgraph.
	 */
	public IGraphElementProvider getNodeSubgraph(Object node) {
		// Only nodes the hierarchy holds as non-leaf get a nested provider; it shares this graph
		// and hierarchy and differs only in its anchor.
		if (hierarchy != null && Boolean.FALSE.equals(hierarchy.isLeaf((INode) node))) {
			return createSubElementProvider(node, hierarchy, graph);
		}
		return null;
	}

	private IGraphElementProvider createSubElementProvider(Object root, INodeHierarchy hier, IInternalGraph graph) {
		DefaultGraphElementProvider provider = new DefaultGraphElementProvider(graph);
		provider.setAnchor((INode) root);
		provider.setHierarchy(hier);
		return provider;
	}

	public Iterator getPortObjects(Object node) {
		// Non-IInternalNode objects, and nodes whose port list is null, yield an empty iterator.
		if (node instanceof IInternalNode) {
			List<IPort> portList = ((IInternalNode) node).getPorts();
			if (null != portList)
				return portList.iterator();
		}

		return new ArrayList<IPort>().iterator();
	}

	public Object getSourceNode(Object edge) {
		// The source node is the owner of the edge's source port, so the edge must have a source
		// port set.
		if (edge instanceof IInternalEdge)
			return ((IInternalEdge) edge).getSourcePort().getOwner();

		return null;
	}

	public Object getSourcePort(Object edge) {
		if (edge instanceof IInternalEdge)
			return ((IInternalEdge) edge).getSourcePort();

		return null;
	}

	public Object getTargetNode(Object edge) {
		if (edge instanceof IInternalEdge)
			return ((IInternalEdge) edge).getTargetPort().getOwner();

		return null;
	}

	public Object getTargetPort(Object edge) {
		if (edge instanceof IInternalEdge)
			return ((IInternalEdge) edge).getTargetPort();

		return null;
	}

	public boolean isDefaultDirected() {

		return true;
	}

	public boolean isDirected(Object edge) {

		return true;
	}

	public IInternalBackGround getBackground() {

		return graph.getBackGround();
	}

}
