/*
 * In-memory graph that owns the node and edge lists, a background created with the graph, an
 * optional node hierarchy, a shared-data DOM node and its own user datum map. createNode and
 * createTextEditNode build default objects and append them to the node list. createEdge appends to
 * the edge list, and addPort adds to the node's own port list. The overloads typed with the public
 * interfaces cast their arguments and forward to the internal ones.
 */
package com.callaria.mRavis.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;

public class DefaultGraph implements IInternalGraph {

	private String id;
	private List<INode> nodes;
	private List<IEdge> edges;
	private Node shareData = null;
	private IInternalBackGround bground;
	private INodeHierarchy hierarchy;
	public INodeHierarchy getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(INodeHierarchy hierarchy) {
		this.hierarchy = hierarchy;
	}
	private Map<Object, Object> datumMap = new HashMap<Object,Object>();
	
	public DefaultGraph()
	{
		nodes = new ArrayList<INode>();
		edges = new ArrayList<IEdge>();
		// The background is built once here; createBackGround hands back this same instance
		// instead of making a new one.
		bground = new DefaultBackGround();
	}
	@Override
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public List<INode> getNodes() {
		return nodes;
	}

	@Override
	public List<IEdge> getEdges() {
		return edges;
	}

	/**
	 * The caller's list replaces the internal one and is used as is, so later createNode calls
	 * append to that list.
	 */
	public void setNodes(List<INode> nodes) {
		this.nodes = nodes;
	}

	@Override
	public IInternalNode createNode() {
		// Nodes made here get no id; callers set one through the node if needed.
		IInternalNode realNode = new DefaultNode();
		nodes.add(realNode);
		return realNode;
	}

	@Override
	public IInternalPort addPort(IInternalNode n, double x, double y) {
		IInternalPort realPort = new DefaultPort(n);
		// The port is stored on its owner node, not on the graph, so ports are reached only
		// through their nodes.
		n.getPorts().add(realPort);
		return realPort;
	}

	@Override
	public IInternalEdge createEdge(IInternalPort source, IInternalPort target) {
		// The ports are stored as given; the edge is recorded only in the graph's edge list, not
		// on the nodes.
		IInternalEdge realEdge = new DefaultEdge();
		realEdge.setSourcePort(source);
		realEdge.setTargetPort(target);
		edges.add(realEdge);
		return realEdge;
	}

	@Override
	public Object lookup(Class c) {
		return null;
	}
	@Override
	public Node getShareDataNode() {
		return this.shareData;
	}

	@Override
	public void setShareDataNode(Node one) {
		this.shareData = one;

	}

	@Override
	public IInternalBackGround createBackGround() {
		return this.bground;
	}
	
	@Override
	public IInternalBackGround getBackGround() {
		return this.bground;
	}

	@Override
	public IPort addPort(INode n, double x, double y) {
		// Precondition: n must implement IInternalNode, as DefaultNode does, or the cast throws
		// ClassCastException.
		return addPort((IInternalNode)n,x,y);
	}

	@Override
	public IEdge createEdge(IPort source, IPort target) {
		// Precondition: both ports must implement IInternalPort, as DefaultPort does, or the cast
		// throws ClassCastException.
		return createEdge((IInternalPort)source,(IInternalPort)target);
	}
	@Override
	public void addUserDatum(Object key, Object datum) {
		datumMap.put(key, datum);
	}

	@Override
	public Set<Object> getAllUserDatumKey() {
		return datumMap.keySet();
	}

	@Override
	public Object getUserDatum(Object key) {
		return datumMap.get(key);
	}

	@Override
	public void removeUserDatum(Object key) {
		datumMap.remove(key);
	}

	@Override
	public TextEditNode createTextEditNode() {
		TextEditNode one = new TextEditNode();
		nodes.add(one);
		return one;
	}
}
