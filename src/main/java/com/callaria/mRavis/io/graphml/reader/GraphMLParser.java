package com.callaria.mRavis.io.graphml.reader;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.model.TextEditNode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class provides functionality to parse XML files and InputStreams to
 * produce a GraphML representation of a graph.
 * <p>
 * Objects can be added to the context via {@link #addLookup(Class, Object)}.
 * The lookup objects are stored in a {@link GraphMLParseContext} that is
 * available to the input handlers during parsing.
 * </p>
 */
public class GraphMLParser {
	
	/**
	 * Node ids and port maps are kept on the instance and never cleared, so a second parse with
	 * the same parser sees the earlier ids.
	 */
	public  GraphMLParser() {
		nodeIds = new HashMap<String, Object>();
		this.portOwner = new HashMap<Object, Map<String, Object>>();
	}

	/** Holds all nescessary IO handlers. */
	private List<IInputHandler> inputHandlers = new ArrayList<IInputHandler>();

	/** Stores handlers per GraphMLScope (so they don't get called all the time) */
	private ArrayList<IInputHandler>[] acceptedHandler = new ArrayList[GraphMLConstants.SCOPES.length];

	/**
	 * Maps each handler to the ids of the keys it accepted; the data children it receives are
	 * looked up by these ids.
	 */
	private Map<IInputHandler, Set<String>> handlerMap = new HashMap<IInputHandler, Set<String>>();

	private Map<Class, Object> contextLookupMapper = new HashMap<Class, Object>();

	private Map<String, Object> contextProperties = new HashMap<String, Object>();

	private GraphMLParseContext currentContext;

	/** Stores a possible GraphItem factory for parsing operations. */
	private GraphItemFactory giFactory;

	/**
	 * The edge default of each open graph; its top supplies the direction for edges with no
	 * directed attribute.
	 */
	private Stack directionStack = new Stack();

	private Map<String, Object> nodeIds;

	private List<XmlAttributesParser> xmlAttributesParsers = new ArrayList<XmlAttributesParser>();
	private Map<Object, Map<String, Object>> portOwner;

	/**
	 * Adds an object to the parse context, bound to the given class.
	 * 
	 * @param clazz
	 *            The lookup key.
	 * @param object
	 *            The object to be added.
	 */

	public void addLookup(Class clazz, Object object) {
		contextLookupMapper.put(clazz, object);
	}

	/**
	 * Adds an {@link IInputHandler} to the parser. Calling this method will
	 * ensure the given handler to be called to read attribute data to
	 * corresponding graph items.
	 * 
	 * @param handler
	 *            The new parser.
	 */
	public void addInputHandler(IInputHandler handler) {
		inputHandlers.add(handler);
	}

	/**
	 * Convenience method to use a special defined graph abstraction for parsing
	 * 
	 * @param factory
	 */
	public void setGraphItemFactory(GraphItemFactory factory) {
		giFactory = factory;
	}

	/**
	 * Instantiates a new context and binds default data/graph objects to it.
	 * 
	 * @return A new - correctly initialized - parse conext.
	 */
	private GraphMLParseContext createParseContext() {
		GraphMLParseContext parseContext = new GraphMLParseContext();
		Set<Map.Entry<Class, Object>> lookupEntrySet = contextLookupMapper.entrySet();
		for (Map.Entry<Class, Object> entry : lookupEntrySet) {
			parseContext.setLookup(entry.getKey(), entry.getValue());
		}
		Set<Map.Entry<String, Object>> propertiesSet = contextProperties.entrySet();
		for (Map.Entry<String, Object> entry : propertiesSet) {
			parseContext.setProperty(entry.getKey(), entry.getValue());
		}
		return parseContext;
	}

	/**
	 * Performs the complete parse process for the given input stream. Errors
	 * are printed and not rethrown.
	 * 
	 * @param stream
	 *            The input stream to read.
	 */
	public void parse(InputStream stream) throws GraphMLParseException {
		// Any failure, parse errors included, is printed and swallowed, so callers never see a
		// GraphMLParseException from here.
		try {
			// read input file
			DocumentBuilderFactory domBuilderFactory = DocumentBuilderFactory.newInstance();

			domBuilderFactory.setNamespaceAware(true);
			// note that defaultvalues/DTD-bindings+validation is
			// not yet performed!
			domBuilderFactory.setValidating(false);
			// do not resolve external entities or DTDs
			domBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			domBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			domBuilderFactory.setExpandEntityReferences(false);
			// set the builder to be used
			DocumentBuilder documentBuilder = domBuilderFactory.newDocumentBuilder();
			documentBuilder.setEntityResolver(null);
			Document document = documentBuilder.parse(stream);
			parseDocument(document);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Performs the complete parse process for the given input file. Errors
	 * are printed and not rethrown.
	 * 
	 * @param xml
	 *            The URI of the input file to read.
	 */
	public void parse(String xml) throws GraphMLParseException {
		try {
			// read input file
			DocumentBuilderFactory domBuilderFactory = DocumentBuilderFactory.newInstance();

			domBuilderFactory.setNamespaceAware(true);
			// note that defaultvalues/DTD-bindings+validation is
			// not yet performed!
			domBuilderFactory.setValidating(false);
			// do not resolve external entities or DTDs
			domBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			domBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			domBuilderFactory.setExpandEntityReferences(false);
			// set the builder to be used
			DocumentBuilder documentBuilder = domBuilderFactory.newDocumentBuilder();
			documentBuilder.setEntityResolver(null);
			Document document = documentBuilder.parse(xml);
			parseDocument(document);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Performs the main parsing process.
	 * 
	 * @param doc
	 *            The document to parse.
	 */
	private void parseDocument(Document doc) {
		Element rootElement = doc.getDocumentElement();
		// Make sure that this is a GraphML element.
		if (rootElement.getLocalName().toLowerCase().equals("graphml")) {

			// Resets the per-scope handler lists so handlers from an earlier document are not
			// called again.
			for (int i = 0; i < acceptedHandler.length; i++) {
				acceptedHandler[i] = new ArrayList<IInputHandler>();
			}

			// Initialize context data and default graph data
			currentContext = createParseContext();

			// Register the accepting handlers for all declared keys.
			NodeList nodeList = rootElement.getChildNodes();
			// Keys are registered before any graph is read, so handlers are known when the data
			// elements are reached.
			for (int index = 0; index < nodeList.getLength(); index++) {
				Node node = nodeList.item(index);
				if (node.getNodeType() == Node.ELEMENT_NODE
						&& node.getLocalName().toLowerCase().equals("key"))
					parseKeyNode(node);
			}
			// Orders each scope's handlers by precedence, keeping the key order among equals.
			for (ArrayList<IInputHandler> handlers : acceptedHandler) {
				Collections.sort(handlers, new Comparator<IInputHandler>() {
					public int compare(IInputHandler h1, IInputHandler h2) {
						return Integer.compare(getPrecedence(h1), getPrecedence(h2));
					}
				});
			}

			// Traverse all top level children of the root node
			// (GRAPHML) and parse them.
			parseAllChildren(rootElement,
					acceptedHandler[GraphMLConstants.getScopeIndex(GraphMLConstants.SCOPE_GRAPHML)]);
		}
	}

	/**
	 * Both id and for attributes are required; an unknown scope in for makes getScopeIndex fail.
	 */
	private void parseKeyNode(Node node) {
		NamedNodeMap attrMap = node.getAttributes();
		String id = attrMap.getNamedItem(GraphMLConstants.ID).getNodeValue();
		String fors = attrMap.getNamedItem(GraphMLConstants.FOR).getNodeValue();

		for (IInputHandler handler : inputHandlers) {
			if (handler.acceptKey(attrMap, fors)) {
				// A handler is listed once per scope, however many of its keys share that scope.
				List<IInputHandler> scopeHandlers = acceptedHandler[GraphMLConstants.getScopeIndex(fors)];
				if (!scopeHandlers.contains(handler))
					scopeHandlers.add(handler);

				Set<String> handlerIds = handlerMap.get(handler);
				if (null == handlerIds) {
					handlerIds = new HashSet<String>();
					handlerMap.put(handler, handlerIds);
				}
				handlerIds.add(id);
				handler.parseDefaultData(currentContext, node);
			}
		}
	}

	/**
	 * Data children are keyed by their key attribute, so a second data element with the same key
	 * replaces the first.
	 */
	private void parseAllChildren(Node node, List<IInputHandler> handlers) {

		List<Node> normalChildren = new ArrayList<Node>();
		Map<String, Node> dataChildren = new HashMap<String, Node>();

		// first loop to fill lists with data and normal children
		NodeList childrenNode = node.getChildNodes();
		for (int index = 0; index < childrenNode.getLength(); index++) {
			Node child = childrenNode.item(index);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				String name = child.getLocalName().toLowerCase();
				if (GraphMLConstants.DATA.equals(name)) {
					// handle data node
					Node dataKeyNode = child.getAttributes().getNamedItem(GraphMLConstants.DATA_KEY);
					if (dataKeyNode != null) {
						dataChildren.put(dataKeyNode.getNodeValue(), child);
					}
				} else if (!GraphMLConstants.KEY.equals(name)) {
					normalChildren.add(child);
				}

			}
		}

		boolean normalChildrenProcessed = false;

		// Handlers with precedence below the GraphML precedence read their data before the
		// structural children; the rest run after them.
		for (IInputHandler handler : handlers) {

			if (!normalChildrenProcessed && getPrecedence(handler) >= GraphMLConstants.GRAPHML_PRECEDENCE) {
				parseNormalChildren(normalChildren);
				normalChildrenProcessed = true;
			}
			// Parses the data children handled by this handler.
			parseDataNodes(dataChildren, handler);
		}

		// Ensures structure is parsed even when no handler, or none with a high enough precedence,
		// is registered.
		if (!normalChildrenProcessed) {
			parseNormalChildren(normalChildren);
		}

	}

	private void parseDataNodes(Map<String, Node> dataElements, IInputHandler handler) {
		Set<String> ids = handlerMap.get(handler);
		// Assumes the handler accepted at least one key; a handler missing from handlerMap throws
		// here.
		for (String id : ids) {
			Node node = dataElements.get(id);
			if (null == node) {
				continue;
			}
			currentContext.setLookup(Node.class, node);
			handler.parseData(currentContext, false, node);
		}
	}

	private void parseNormalChildren(List<Node> normalChildren) {
		for (Node node : normalChildren) {
			// The name match is case sensitive, unlike the lower-cased match used when the
			// children are sorted.
			String name = node.getLocalName();
			if (name.equals(GraphMLConstants.GRAPH)) {
				parseGraphNode(node);
			} else if (name.equals(GraphMLConstants.BACKGROUND)) {
				parseBackGroundNode(node);
			} else if (name.equals(GraphMLConstants.NODE)) {
				parseNodeNode(node);
			} else if (name.equals(GraphMLConstants.EDGE)) {
				parseEdgeNode(node);
			} else if (name.equals(GraphMLConstants.PORT)) {
				parsePortNode(node);
			} else {
				// ignore other elements
			}
		}

	}

	/**
	 * Ports are keyed by name within their owner, so a repeated name reuses the existing port
	 * instead of creating a new one.
	 */
	private void parsePortNode(Node node) {
		String id = node.getAttributes().getNamedItem(GraphMLConstants.NAME).getNodeValue();

		Object owner = currentContext.getCurrentContainer();
		Object port = lookupPort(id, owner);
		if (null == port) {
			port = giFactory.createPort(currentContext, id, owner);
			if (null != port) {
				mapPort(id, owner, port);
			}
		}
		// A port the factory cannot create is skipped with its data, but the attribute parsers
		// still run against the owner as the container.
		if (port != null)
			currentContext.pushGraphMLElement(port);
		
		// XML attributes of the node, restored via retriver
		for (XmlAttributesParser attrParser : xmlAttributesParsers) {
			attrParser.parseNodeAttributes(currentContext);
		}

		
		if (port != null) {
			parseAllChildren(node, acceptedHandler[GraphMLConstants.getScopeIndex(GraphMLConstants.SCOPE_PORT)]);
			currentContext.popGraphMLElement();
		}
	}

	private void parseEdgeNode(Node node) {
		String id = node.getAttributes().getNamedItem(GraphMLConstants.ID).getNodeValue();
		String sid = node.getAttributes().getNamedItem(GraphMLConstants.EDGE_SOURCE).getNodeValue();
		String tid = node.getAttributes().getNamedItem(GraphMLConstants.EDGE_TARGET).getNodeValue();
		// sourceport and targetport are optional; a missing one gives no port.
		Node spNode = node.getAttributes().getNamedItem(GraphMLConstants.SOURCEPORT);
		Node tpNode = node.getAttributes().getNamedItem(GraphMLConstants.TARGETPORT);
		String spid = null == spNode ? null : spNode.getNodeValue();
		String tpid = null == tpNode ? null : tpNode.getNodeValue();
		Node attrDirectedNode = node.getAttributes().getNamedItem(GraphMLConstants.EDGE_DIRECTED);

		String attDirected = null;
		if (attrDirectedNode != null) {
			attDirected = attrDirectedNode.getNodeValue();
		}
		// Throws EmptyStackException for an edge with no directed attribute outside any graph.
		boolean directed = (attDirected != null ? Boolean.parseBoolean(attDirected) : ((Boolean) directionStack
				.peek()).booleanValue());

		// Endpoints not yet seen are created on demand and registered, so an edge may precede its
		// nodes.
		Object source = nodeIds.get(sid);
		Object target = nodeIds.get(tid);
		if (null == source) {
			source = giFactory.createNode(currentContext, sid);
			nodeIds.put(sid, source);
		}
		if (null == target) {
			target = giFactory.createNode(currentContext, tid);
			nodeIds.put(tid, target);
		}
		Object sourcePort = lookupPort(spid, source);
		Object targetPort = lookupPort(tpid, target);

		currentContext.setLookup(Node.class, node);

		// Instantiate new Edge of the expected type by the "factory".
		Object objEdge = giFactory.createEdge(currentContext, id, source, target, sourcePort, targetPort, directed);
		// Pushed even when null, which happens when a port lookup fails.
		currentContext.pushGraphMLElement(objEdge);

		// XML attributes of the node, restored via retriver
		for (XmlAttributesParser attrParser : xmlAttributesParsers) {
			attrParser.parseNodeAttributes(currentContext);
		}

		parseAllChildren(node, acceptedHandler[GraphMLConstants.getScopeIndex(GraphMLConstants.SCOPE_EDGE)]);

		currentContext.popGraphMLElement();
	}

	private void parseNodeNode(Node node) {
		String id = node.getAttributes().getNamedItem(GraphMLConstants.ID).getNodeValue();

		// Instantiate new Node of the expected type by the
		// "factory".
		currentContext.setLookup(Node.class, node);

		// A node already created by an earlier edge is reused; text and type attributes then have
		// no effect.
		Object objNode = nodeIds.get(id);
		if (null == objNode) {
			NamedNodeMap map = node.getAttributes();
			if (map != null) {
				Node tnode = map.getNamedItem("text");
				Node cnode = map.getNamedItem("typeClass");
				// A text edit node needs both the text attribute and the matching type class; this
				// path requires the factory to be DefaultGraphElementFactory.
				if (tnode != null && cnode != null
						&& GraphMLConstants.TEXTEDITNODE_CLASS.equals(cnode.getNodeValue())) {
					objNode = ((DefaultGraphElementFactory) giFactory).createTextEditNode(currentContext, id);
					((TextEditNode) objNode).setText(tnode.getNodeValue());
				}
			}
			if (objNode == null) {
				objNode = giFactory.createNode(currentContext, id);
			}
			nodeIds.put(id, objNode);
		}

		currentContext.pushGraphMLElement(objNode);

		// XML attributes of the node, restored via retriver
		for (XmlAttributesParser attrParser : xmlAttributesParsers) {
			attrParser.parseNodeAttributes(currentContext);
		}

		// Scrolls through the childnodes of the NODE element.
		parseAllChildren(node, acceptedHandler[GraphMLConstants.getScopeIndex(GraphMLConstants.SCOPE_NODE)]);

		currentContext.popGraphMLElement();
	}

	private void parseBackGroundNode(Node node) {

		List<Node> normalChildren = new ArrayList<Node>();
		Map<String, Node> dataChildren = new HashMap<String, Node>();
		currentContext.setLookup(Node.class, node);
		
		Object objBg = giFactory.createBackground(currentContext);
		currentContext.pushGraphMLElement(objBg);

		for (XmlAttributesParser attrParser : xmlAttributesParsers) {
			attrParser.parseNodeAttributes(currentContext);
		}
		
		// first loop to fill lists with data and normal children
		NodeList childrenNode = node.getChildNodes();
		for (int index = 0; index < childrenNode.getLength(); index++) {
			Node child = childrenNode.item(index);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				String name = child.getLocalName().toLowerCase();
				if (GraphMLConstants.DATA.equals(name)) {
					// handle data node
					Node dataKeyNode = child.getAttributes().getNamedItem(GraphMLConstants.DATA_KEY);
					if (dataKeyNode != null) {
						dataChildren.put(dataKeyNode.getNodeValue(), child);
					}
				} else if (!GraphMLConstants.KEY.equals(name)) {
					normalChildren.add(child);
				}
			}
		}

		// Background data is applied before the child background nodes; the precedence split is
		// not used here.
		List<IInputHandler> handlers = acceptedHandler[GraphMLConstants.getScopeIndex(GraphMLConstants.SCOPE_BACKGROUND)];
		for (IInputHandler handler : handlers) {
			parseDataNodes(dataChildren, handler);
		}
		// Every normal child is treated as a background node, whatever its element name.
		for (Node bgNode : normalChildren) {
			parseBgNodeNode(bgNode);
		}

		currentContext.popGraphMLElement();
	}
	
	private void parseBgNodeNode(Node node) {
		currentContext.setLookup(Node.class, node);

		Object objBgNode = giFactory.createBgNode(currentContext, "");
		currentContext.pushGraphMLElement(objBgNode);
	
		// XML attributes of the node, restored via retriver
		for (XmlAttributesParser attrParser : xmlAttributesParsers) {
			attrParser.parseNodeAttributes(currentContext);
		}
		// Scrolls through the childnodes of the NODE element.
		parseAllChildren(node,
				acceptedHandler[GraphMLConstants.getScopeIndex(GraphMLConstants.SCOPE_NODE)]);		
		currentContext.popGraphMLElement();
	}

	private void parseGraphNode(Node node) {
		NamedNodeMap attrMap = node.getAttributes();
		// Get the graphs required attributes.
		String id = attrMap.getNamedItem(GraphMLConstants.ID).getNodeValue();
		String edgeDefault = attrMap.getNamedItem(GraphMLConstants.EDGEDEFAULT).getNodeValue();
		currentContext.setLookup(Node.class, node);

		// Pushed before the graph is created and popped after it is closed, so the direction
		// matches the graph being parsed.
		directionStack.push(Boolean.valueOf(edgeDefault.equals(GraphMLConstants.EDGEDEFAULT_DIRECTED)));
		// Obtain the graph from the factory.
		Object graph = giFactory.createGraph(currentContext, id, edgeDefault);
		currentContext.pushGraphMLElement(graph);

		// XML attributes of the graph, restored via retriver
		for (XmlAttributesParser attrParser : xmlAttributesParsers) {
			attrParser.parseGraphAttributes(currentContext);
		}

		// Scrolls through the childnodes of the GRAPH element.
		parseAllChildren(node, acceptedHandler[GraphMLConstants.getScopeIndex(GraphMLConstants.SCOPE_GRAPH)]);

		currentContext.popGraphMLElement();
		directionStack.pop();

	}

	/**
	 * Returns null for an owner with no ports or a port name not seen yet.
	 */
	private Object lookupPort(String portID, Object owner) {
		Map<String, Object> portMap = portOwner.get(owner);
		if (null != portMap) {
			return portMap.get(portID);
		}
		return null;
	}

	private void mapPort(String portId, Object owner, Object port) {
		Map<String, Object> portMap = portOwner.get(owner);
		if (null == portMap) {
			portMap = new HashMap<String, Object>();
			portOwner.put(owner, portMap);
		}
		portMap.put(portId, port);
	}

	/**
	 * Handlers without Precedence count as equal to GraphML precedence, so they run after the
	 * structural children.
	 */
	private int getPrecedence(IInputHandler handler) {
		if (handler instanceof Precedence) {
			return ((Precedence) handler).getPrecedence();
		} else {
			return GraphMLConstants.GRAPHML_PRECEDENCE;
		}
	}
}
