/*
 * Writes a graph model as GraphML through an IXmlWriter by walking it depth first. write() builds
 * a fresh GraphMLWriteContext, then writeRootElement emits one key per registered output handler,
 * followed by the top-level graph: its background, its nodes (with nested subgraphs and ports) and
 * then its edges. Each element is pushed onto the context before its attribute providers and
 * output handlers run, and popped after its end tag, so handlers read the current element from the
 * context. Graph element providers, output handlers, attribute providers, lookups and the id
 * provider must all be registered before write() is called.
 */
package com.callaria.mRavis.io.graphml.writer;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.io.graphml.reader.Precedence;
import com.callaria.mRavis.model.IInternalBackGround;
import com.callaria.mRavis.model.IInternalNode;
import com.callaria.mRavis.model.TextEditNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DirectGraphMLWriter {
	/**
	 * Provider stack whose head is the top-level graph's provider; nested subgraph providers are
	 * appended and removed around each recursive graph write, so the head stays the same for the
	 * whole write.
	 */
	private LinkedList<IGraphElementProvider> graphElementProviders = new LinkedList<IGraphElementProvider>();
	/**
	 * Must be set before write(); every graph, node, edge and port id comes from it, so a null
	 * provider fails on the first graph.
	 */
	private IIdProvider idProvider;
	
	private List<IOutputHandler> edgeOutputHandlers = new ArrayList<IOutputHandler>();
	private List<IOutputHandler> nodeOutputHandlers = new ArrayList<IOutputHandler>();
	private List<IOutputHandler> graphOutputHandlers = new ArrayList<IOutputHandler>();
	/**
	 * One handler list per entry of GraphMLConstants.SCOPES, indexed by getScopeIndex; these lists
	 * decide which key definitions are written and which data elements each element kind gets.
	 */
	private List<IOutputHandler>[] scopeOutputHandler = new LinkedList[GraphMLConstants.SCOPES.length];
	private GraphMLWriteContext context;
	/**
	 * Copied into every new write context by createGraphMLWriteContext.
	 */
	private Map<Class, Object> contextLookupMapper;
	/**
	 * Handler-to-key-id map, filled by writeKeyDefinitions and read for the key attribute of every
	 * data element.
	 */
	private Map<IOutputHandler, String> ids;
	/**
	 * Reset to a single entry at each top-level graph, and extended with the node id plus ':'
	 * while a nested subgraph is written.
	 */
	private LinkedList<String> graphIdStack;

	private List<IXmlAttributeProvider> xmlAttributeProviders;


	public DirectGraphMLWriter() {
		for (int i = 0; i < scopeOutputHandler.length; i++) {
			scopeOutputHandler[i] = new LinkedList<IOutputHandler>();
		}
		ids = new HashMap<IOutputHandler, String>();
		xmlAttributeProviders = new ArrayList<IXmlAttributeProvider>();

		contextLookupMapper = new HashMap<Class, Object>();

	}
	
	/**
	 * A later call for the same class replaces the earlier object; a lookup keyed by
	 * DirectGraphMLWriter.class replaces the writer that the context registers for itself, since
	 * lookups are applied after the context constructor.
	 */
	public void addLookup(Class clazz, Object object) {
		this.contextLookupMapper.put(clazz, object);
	}
	
	/**
	 * Leaves exactly one provider, which becomes the source of the top-level graph.
	 */
	public void setGraphElementProvider(IGraphElementProvider graphElementProvider) {
		clearGraphElementProviders();
		addGraphElementProvider(graphElementProvider);
	}
	
	public void addGraphElementProvider(IGraphElementProvider graphElementProvider) {
		this.graphElementProviders.add(graphElementProvider);
	}
	
	public void clearGraphElementProviders() {
		this.graphElementProviders.clear();
	}
	
	public void addNodeOutputHandler(IOutputHandler handler) {
		addOutputHandler(handler, GraphMLConstants.SCOPE_NODE);
	}

	public void addEdgeOutputHandler(IOutputHandler handler) {
		addOutputHandler(handler, GraphMLConstants.SCOPE_EDGE);
	}

	public void addGraphOutputHandler(IOutputHandler handler) {
		addOutputHandler(handler, GraphMLConstants.SCOPE_GRAPH);
	}
	
	/**
	 * SCOPE_ALL puts the handler in all three per-kind lists, but in the scope array only at the
	 * SCOPE_ALL index, so it gets one key definition whose for attribute is that scope. Adding the
	 * same handler under two scopes writes two keys.
	 */
	public void addOutputHandler(IOutputHandler handler, String scopeType) {
		if(scopeType.equals(GraphMLConstants.SCOPE_ALL) || scopeType.equals(GraphMLConstants.SCOPE_EDGE))
			this.edgeOutputHandlers.add(handler);
		if(scopeType.equals(GraphMLConstants.SCOPE_ALL) || scopeType.equals(GraphMLConstants.SCOPE_NODE))
			this.nodeOutputHandlers.add(handler);
		if(scopeType.equals(GraphMLConstants.SCOPE_ALL) || scopeType.equals(GraphMLConstants.SCOPE_GRAPH))
			this.graphOutputHandlers.add(handler);
		
		scopeOutputHandler[GraphMLConstants.getScopeIndex(scopeType)].add(handler);
	}
	
	public void addXMLAttributeProvider(IXmlAttributeProvider provider) {
		this.xmlAttributeProviders.add(provider);
	}
	
	public void setIdProvider(IIdProvider idProvider) {
		this.idProvider = idProvider;
	}
	
	/**
	 * peek returns the head, which is the first provider added, or null if there is none;
	 * writeGraphChildren compares against it to recognise the top-level graph.
	 */
	protected IGraphElementProvider getCurrentProvider() {
		return this.graphElementProviders.peek();
	}
	
	/**
	 * A null writer makes this a no-op; each call builds a new context, so lookups added later
	 * affect only later writes.
	 */
	public void write(IXmlWriter coreWriter) throws GraphMLWriteException {
		if (null == coreWriter) return;
		context = createGraphMLWriteContext();

		writeData(coreWriter, context);
	}
	
	protected void writeData(IXmlWriter coreWriter, GraphMLWriteContext context) throws GraphMLWriteException{
		/* write start document */
		coreWriter.writeStartDocument(GraphMLConstants.GRAPHML, null,GraphMLConstants.GRAPHML_BASE_NS_URI);
		
		/* write root element */
		writeRootElement(coreWriter, context);
		
		/* write end document */
		coreWriter.writeEndDocument();
	}
	
	/**
	 * Key definitions come first because they assign the ids that writeDataElement puts on every
	 * data element. Graphml-scope handlers below GRAPHML_PRECEDENCE are written before the graph
	 * and the rest after it. Example: handler A with a lower precedence, then handler B without
	 * Precedence, gives A's data, then the graph, then B's data. If every handler is lower, or
	 * there are none, the graph goes last.
	 */
	protected void writeRootElement(IXmlWriter coreWriter, GraphMLWriteContext context){
		/* write the key definitions of the graphml root element */
		writeKeyDefinitions(coreWriter, context);

		boolean firstGraph = true;

		List<IOutputHandler> graphMLIOhList = scopeOutputHandler[GraphMLConstants.getScopeIndex(GraphMLConstants.SCOPE_GRAPHML)];
		for (IOutputHandler handler : graphMLIOhList) {
			if(firstGraph && getPrecedence(handler) >= GraphMLConstants.GRAPHML_PRECEDENCE) {
				writeGraphElement(getCurrentProvider(), coreWriter, true, context);
				firstGraph = false;
			}
			writeDataElement(handler, coreWriter, context);
		}
		if(firstGraph){
			writeGraphElement(getCurrentProvider(), coreWriter, true, context);
		}
	}
	
	/**
	 * The graph object is pushed before the id provider and attribute providers run, so they see
	 * it as the current container. Unlike the root and node loops, here the data element of the
	 * first handler reaching GRAPHML_PRECEDENCE is written before the children. Example: with
	 * graph-scope handlers that lack Precedence, the output is the first handler's data, then
	 * nodes and edges, then the remaining handlers' data.
	 */
	protected void writeGraphElement(IGraphElementProvider provider, IXmlWriter coreWriter, Boolean topLevel, GraphMLWriteContext context){
		/* create new graph tag*/
		coreWriter.writeStartElement(GraphMLConstants.GRAPH, null, GraphMLConstants.GRAPHML_BASE_NS_URI);

		Object graphObject = provider.getGraphObject();
		context.pushGraphMLElement(graphObject);
		
		// the id stack is only created for the top level graph
		String gid = null;
		if (topLevel) {
			graphIdStack = new LinkedList<String>();			
			graphIdStack.addLast("G");
		}
		
		gid = this.idProvider.getGraphId(graphObject, context);
		// The id attribute is omitted when the id provider returns null.
		if(null != gid) {
			coreWriter.writeAttribute(GraphMLConstants.ID, gid, null, null);
		}
		// edgedefault is always written; writeEdge compares each edge against this same provider
		// flag.
		coreWriter.writeAttribute(GraphMLConstants.EDGEDEFAULT, 
				provider.isDefaultDirected()?GraphMLConstants.EDGEDEFAULT_DIRECTED:GraphMLConstants.EDGEDEFAULT_UNDIRECTED, null, null);
		
		// output the XML attributes
		for (IXmlAttributeProvider attrProvider : this.xmlAttributeProviders) {
			attrProvider.printGraphAttributes(context, coreWriter);
		}

		boolean firstGraph = true;
		
		List<IOutputHandler> graphIOhList = scopeOutputHandler[GraphMLConstants.getScopeIndex(GraphMLConstants.SCOPE_GRAPH)];
		for (IOutputHandler handler : graphIOhList) {
			writeDataElement(handler, coreWriter, context);				
			if(firstGraph && getPrecedence(handler) >= GraphMLConstants.GRAPHML_PRECEDENCE){
				writeGraphChildren(coreWriter, context, provider);
				firstGraph = false;
			}
		}
		if(firstGraph){
			writeGraphChildren(coreWriter, context, provider);
		}
		
		/* pop graph element from context */
		coreWriter.writeEndElement();
		context.popGraphMLElement();
	}

	private void writeGraphChildren(IXmlWriter coreWriter,
			GraphMLWriteContext context, IGraphElementProvider provider) {
		// Only the top-level graph gets the background element, before nodes and edges; nested
		// graphs share it and do not repeat it.
		if (provider == getCurrentProvider())
			writeBackground(provider, provider.getBackground(), coreWriter, context);
		
		/* get all nodes */
		Iterator<Object> iter = provider.getNodeObjects();
		// All nodes, with their nested graphs and ports, are written before any edge of this
		// graph.
		while(iter.hasNext()){
			writeNode(provider, iter.next(), coreWriter, context);
		}

		/* get all edges */
		iter = provider.getEdgeObjects();
		while(iter.hasNext()){
			writeEdge(provider, iter.next(), coreWriter, context);
		}
	}

	/**
	 * The background is pushed like a node and uses the node attribute providers, but takes its
	 * data elements from the background-scope handlers. The object must implement
	 * IInternalBackGround or the cast fails. Its background nodes are written after its data
	 * elements.
	 */
	protected void writeBackground(IGraphElementProvider provider, Object background, IXmlWriter coreWriter, GraphMLWriteContext context){
		/* create new background tag*/
		coreWriter.writeStartElement(GraphMLConstants.BACKGROUND, null, GraphMLConstants.GRAPHML_BASE_NS_URI);

		context.pushGraphMLElement(background);
		
		/* write the attributes of the node */
		for (IXmlAttributeProvider attrProvider : this.xmlAttributeProviders) {
			attrProvider.printNodeAttributes(context, coreWriter);
		}
		
		/* write all data elements */
		List<IOutputHandler> backgroundIOhList = scopeOutputHandler[GraphMLConstants.getScopeIndex(GraphMLConstants.SCOPE_BACKGROUND)];
		for (IOutputHandler handler : backgroundIOhList) {
			writeDataElement(handler, coreWriter, context);				
		}		
 		
		/* write the background nodes */
 		List<IInternalNode> normalChildren = ((IInternalBackGround) background).getBackGroundNode();
 		for(IInternalNode bgNode : normalChildren){
 			writeBgNode(provider, bgNode, coreWriter, context);
 		}

 		/* pop background element from context */
		coreWriter.writeEndElement();
		context.popGraphMLElement();
	}

	/**
	 * Follows writeNode's ordering with the node-scope handlers, but skips the id provider and the
	 * TextEditNode attributes.
	 */
	private void writeBgNode(IGraphElementProvider provider, Object node, IXmlWriter coreWriter, GraphMLWriteContext context) {
		/* create new sub node element */
		coreWriter.writeStartElement(GraphMLConstants.NODE, null, GraphMLConstants.GRAPHML_BASE_NS_URI);
		coreWriter.writeAttribute(GraphMLConstants.ID, "", null, null);

		/* prepare the context and process the elements */
		context.pushGraphMLElement(node);

		/* write the attributes of the node */
		for (IXmlAttributeProvider attrProvider : this.xmlAttributeProviders) {
			attrProvider.printNodeAttributes(context, coreWriter);
		}
		
		boolean firstChild = true;
		List<IOutputHandler> nodeIOhList = scopeOutputHandler[GraphMLConstants.getScopeIndex(GraphMLConstants.SCOPE_NODE)];
		for (IOutputHandler handler : nodeIOhList) {
			if(firstChild && getPrecedence(handler) >= GraphMLConstants.GRAPHML_PRECEDENCE){
				writeNodeChildren(provider, node, coreWriter, context, "");
				firstChild = false;
			}
			writeDataElement(handler, coreWriter, context);
		}
		if(firstChild){
			writeNodeChildren(provider, node, coreWriter, context, "");
		}

		/* pop graph element from context */
		coreWriter.writeEndElement();
		context.popGraphMLElement();
	}

	protected void writeNode(IGraphElementProvider provider, Object node, IXmlWriter coreWriter, GraphMLWriteContext context){
		/* create new node tag*/
		coreWriter.writeStartElement(GraphMLConstants.NODE, null, GraphMLConstants.GRAPHML_BASE_NS_URI);
		// Computed before the push, so the id provider still sees the enclosing graph as the
		// current container.
		String nodeId = this.idProvider.getNodeId(node, context);
		coreWriter.writeAttribute(GraphMLConstants.ID, nodeId, null, null);

		// The text and typeClass attributes go on the start tag before the context push and before
		// the attribute providers run.
		if (node instanceof TextEditNode) {// 处理TextEditNode
			TextEditNode tnode = (TextEditNode) node;

			coreWriter.writeAttribute("text", tnode.getText(), null, null);
			coreWriter.writeAttribute("typeClass", GraphMLConstants.TEXTEDITNODE_CLASS, null, null);
		}
		
		/* prepare the context and process the elements */
		context.pushGraphMLElement(node);

		/* write the attributes of the node */
		for (IXmlAttributeProvider attrProvider : this.xmlAttributeProviders) {
			attrProvider.printNodeAttributes(context, coreWriter);
		}
		
		// children are written before the first data element whose handler has precedence >= GRAPHML_PRECEDENCE
		boolean firstChild = true;
		List<IOutputHandler> nodeIOhList = scopeOutputHandler[GraphMLConstants.getScopeIndex(GraphMLConstants.SCOPE_NODE)];
		for (IOutputHandler handler : nodeIOhList) {
			if(firstChild && getPrecedence(handler) >= GraphMLConstants.GRAPHML_PRECEDENCE){
				writeNodeChildren(provider, node, coreWriter, context, nodeId);
				firstChild = false;
			}
			writeDataElement(handler, coreWriter, context);
		}		
		if(firstChild){
			writeNodeChildren(provider, node, coreWriter, context, nodeId);
		}

		/* pop graph element from context */
		coreWriter.writeEndElement();
		context.popGraphMLElement();
	}
	
	/**
	 * While the subgraph is written, its provider sits at the tail of graphElementProviders and
	 * "id:" at the tail of graphIdStack; both are removed afterwards, so sibling nodes see the
	 * same stacks. Example: node n1 with a subgraph takes graphIdStack from [G] to [G, n1:] and
	 * back. The nested graph is written before the node's ports.
	 */
	private void writeNodeChildren(IGraphElementProvider provider, Object node, IXmlWriter coreWriter, GraphMLWriteContext context, String id) {
		IGraphElementProvider subgraphProvider = provider.getNodeSubgraph(node);
		if (null != subgraphProvider) {
			graphElementProviders.addLast(subgraphProvider);
			graphIdStack.addLast(id + ":");
			writeGraphElement(subgraphProvider, coreWriter, false, context);
			graphIdStack.removeLast();
			graphElementProviders.removeLast();
		}
		
		/* get all ports */
		Iterator<Object> iter = provider.getPortObjects(node);
		while(iter.hasNext()){
			writePort(provider, iter.next(), coreWriter, context);
		}
	}

	protected void writePort(IGraphElementProvider provider, Object port, IXmlWriter coreWriter, GraphMLWriteContext context) {
		/* create new port tag*/
		coreWriter.writeStartElement(GraphMLConstants.PORT, null, GraphMLConstants.GRAPHML_BASE_NS_URI);
		// The port id is emitted as the name attribute.
		coreWriter.writeAttribute(GraphMLConstants.NAME, this.idProvider.getPortId(port, context), null, null);

		/* prepare the context and process the elements */
		context.pushGraphMLElement(port);

		/* write the attributes of the port */
		for (IXmlAttributeProvider attrProvider : this.xmlAttributeProviders) {
			attrProvider.printPortAttributes(context, coreWriter);
		}
		
		/* write all data elements */
		List<IOutputHandler> portIOhList = scopeOutputHandler[GraphMLConstants.getScopeIndex(GraphMLConstants.SCOPE_PORT)];
		for (IOutputHandler handler : portIOhList) {
			writeDataElement(handler, coreWriter, context);
		}

		/* pop graph element from context */
		coreWriter.writeEndElement();
		context.popGraphMLElement();
	}
	

	/**
	 * Endpoint and port ids are resolved before the start tag, while the enclosing graph is still
	 * the current container.
	 */
	protected void writeEdge(IGraphElementProvider provider, Object edge, IXmlWriter coreWriter, GraphMLWriteContext context){
		/* create new edge tag*/
		Object source = provider.getSourceNode(edge);
		Object target = provider.getTargetNode(edge);
		String sid = this.idProvider.getNodeId(source, context);
		String tid = this.idProvider.getNodeId(target, context);
		
		Object sourcePort = provider.getSourcePort(edge);
		Object targetPort = provider.getTargetPort(edge);
		
		coreWriter.writeStartElement(GraphMLConstants.EDGE, null, GraphMLConstants.GRAPHML_BASE_NS_URI);
		coreWriter.writeAttribute(GraphMLConstants.ID, this.idProvider.getEdgeId(edge, context), null, null);
		// put start id
		coreWriter.writeAttribute(GraphMLConstants.EDGE_SOURCE, sid, null, null);
		// put end id
		coreWriter.writeAttribute(GraphMLConstants.EDGE_TARGET, tid, null, null);
		
		// write port name if necessary
		if (null != sourcePort) {
			String spid = this.idProvider.getPortId(sourcePort, context);
			coreWriter.writeAttribute(GraphMLConstants.SOURCEPORT, spid, null, null);
		}
		if (null != targetPort) {
			String tpid = this.idProvider.getPortId(targetPort, context);
			coreWriter.writeAttribute(GraphMLConstants.TARGETPORT, tpid, null, null);			
		}
		
		// directed is written only when the edge differs from the graph's edgedefault: a
		// default-directed graph with an undirected edge gets directed="false", and edges that
		// match get no attribute.
		if (provider.isDefaultDirected() != provider.isDirected(edge)) {
			coreWriter.writeAttribute(GraphMLConstants.EDGE_DIRECTED, String.valueOf(provider.isDirected(edge)), null, null);
		}
		
		/* prepare the context and process the elements */
		context.pushGraphMLElement(edge);

		
		/* write the attributes of the edge */
		for (IXmlAttributeProvider attrProvider : this.xmlAttributeProviders) {
			attrProvider.printEdgeAttributes(context, coreWriter);
		}
		
		/* write all data elements */
		List<IOutputHandler> edgeIOhList = scopeOutputHandler[GraphMLConstants.getScopeIndex(GraphMLConstants.SCOPE_EDGE)];
		for (IOutputHandler handler : edgeIOhList) {
			writeDataElement(handler, coreWriter, context);
		}
		/* pop graph element from context */
		coreWriter.writeEndElement();
		context.popGraphMLElement();
	}
	

	/**
	 * Handlers reporting default data produce nothing. Otherwise a data element is written, keyed
	 * by the id from writeKeyDefinitions, with the handler's attributes followed by its content.
	 * The id is null if the keys were not written first.
	 */
	protected void writeDataElement(IOutputHandler handler, IXmlWriter coreWriter, GraphMLWriteContext context) {
		String id = getHandlerId(handler);
		if (!handler.isDefaultData(context)) {
			coreWriter.writeStartElement(GraphMLConstants.DATA, null, GraphMLConstants.GRAPHML_BASE_NS_URI);
			coreWriter.writeAttribute(GraphMLConstants.DATA_KEY, id, null, null);
			handler.printDataAttributes(context, coreWriter);
			handler.printDataOutput(context, coreWriter);
			coreWriter.writeEndElement();
		}
	}
	
	/**
	 * Ids run d0, d1, ... across scopes in SCOPES order, and within a scope in registration order.
	 * Example: two handlers in the first scope and one in the second get d0, d1 and d2. A handler
	 * registered in two scopes gets two keys, and the map keeps the later id.
	 */
	protected void writeKeyDefinitions(IXmlWriter coreWriter, GraphMLWriteContext context) {
		int count = 0;
		for (int i = 0; i < scopeOutputHandler.length; i++) {
			List<IOutputHandler> outputHandlers = scopeOutputHandler[i];
			String scope = GraphMLConstants.SCOPES[i];
			for (IOutputHandler outputHandler : outputHandlers) {
				ids.put(outputHandler, "d" + count); //$NON-NLS-1$
				writeKeyDefinition(outputHandler, coreWriter, scope, context);
				count++;
			}
		}
	}
	
	/**
	 * The id is read right after writeKeyDefinitions stores it, so each key carries the id just
	 * assigned.
	 */
	protected void writeKeyDefinition(IOutputHandler handler, IXmlWriter coreWriter, String scope, GraphMLWriteContext context) {
		String id = getHandlerId(handler);
		coreWriter.writeStartElement(GraphMLConstants.KEY, null, GraphMLConstants.GRAPHML_BASE_NS_URI);
		coreWriter.writeAttribute(GraphMLConstants.FOR, scope, null, null);
		coreWriter.writeAttribute(GraphMLConstants.ID, id, null, null);
		handler.printKeyAttributes(context, coreWriter);
		handler.printKeyOutput(context, coreWriter);
		coreWriter.writeEndElement();
	}

	protected String getHandlerId(IOutputHandler handler) {
		return ids.get(handler);
	}

	/**
	 * Writer-level lookups are applied after the constructor's self-registration, so they override
	 * it.
	 */
	protected GraphMLWriteContext createGraphMLWriteContext() {
		GraphMLWriteContext context = new GraphMLWriteContext(this);
		Set<Map.Entry<Class, Object>> lookupEntrySet = this.contextLookupMapper.entrySet();
		for (Map.Entry<Class, Object> entry : lookupEntrySet) {
			context.setLookup(entry.getKey(), entry.getValue());
		}
		return context;
	}
	
	/**
	 * A handler that does not implement Precedence counts as exactly GRAPHML_PRECEDENCE, which
	 * meets the >= threshold, so it triggers the child write at its position.
	 */
	private int getPrecedence(IOutputHandler handler){
		if(handler instanceof Precedence){
			return ((Precedence)handler).getPrecedence();	
		}
		return GraphMLConstants.GRAPHML_PRECEDENCE;
	}

}
