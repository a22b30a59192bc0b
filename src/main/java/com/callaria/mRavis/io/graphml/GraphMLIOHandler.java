/*
 * Drives GraphML import and export for an IGraph. Each read builds a fresh GraphMLParser and
 * installs six built-in input handlers ahead of any added through addInputHandler. It uses the
 * graph's own item factory when the graph offers one, and attaches a serializer registry before
 * parsing. Each write creates an XML writer over the target and declares namespaces. It then wires
 * a DirectGraphMLWriter with built-in output handlers per scope, followed by caller-added ones,
 * and streams the graph. Handlers and namespaces added by callers stay on the instance and are
 * reused by every later read or write.
 */
package com.callaria.mRavis.io.graphml;

import com.callaria.mRavis.io.graphml.reader.BackgroundInputHandler;
import com.callaria.mRavis.io.graphml.reader.DefaultGraphElementFactory;
import com.callaria.mRavis.io.graphml.reader.GraphItemFactory;
import com.callaria.mRavis.io.graphml.reader.GraphMLParseException;
import com.callaria.mRavis.io.graphml.reader.GraphMLParser;
import com.callaria.mRavis.io.graphml.reader.GraphUserDatumInputHandler;
import com.callaria.mRavis.io.graphml.reader.IInputHandler;
import com.callaria.mRavis.io.graphml.reader.LabelInputHandler;
import com.callaria.mRavis.io.graphml.reader.LayoutInputHandler;
import com.callaria.mRavis.io.graphml.reader.ModelStyleInputHandler;
import com.callaria.mRavis.io.graphml.reader.SharedDataInputHandler;
import com.callaria.mRavis.io.graphml.reader.deserializer.DefaultStyleDeserializer;
import com.callaria.mRavis.io.graphml.writer.BackgroundOutputHandler;
import com.callaria.mRavis.io.graphml.writer.DefaultGraphElementProvider;
import com.callaria.mRavis.io.graphml.writer.DefaultIdProvider;
import com.callaria.mRavis.io.graphml.writer.DefaultXmlWriter;
import com.callaria.mRavis.io.graphml.writer.DirectGraphMLWriter;
import com.callaria.mRavis.io.graphml.writer.GraphMLWriteException;
import com.callaria.mRavis.io.graphml.writer.GraphUserDatumOutputHandler;
import com.callaria.mRavis.io.graphml.writer.IGraphElementProvider;
import com.callaria.mRavis.io.graphml.writer.IOutputHandler;
import com.callaria.mRavis.io.graphml.writer.IXmlWriter;
import com.callaria.mRavis.io.graphml.writer.LabelOutputHandler;
import com.callaria.mRavis.io.graphml.writer.LayoutOutputHandler;
import com.callaria.mRavis.io.graphml.writer.ModelStyleOutputHandler;
import com.callaria.mRavis.io.graphml.writer.NodeInsetsOutputHandler;
import com.callaria.mRavis.io.graphml.writer.PortLayoutOutputHandler;
import com.callaria.mRavis.io.graphml.writer.SharedDataOutputHandler;
import com.callaria.mRavis.io.graphml.writer.serializer.DefaultStyleSerializer;
import com.callaria.mRavis.model.IGraph;
import com.callaria.mRavis.model.IInternalGraph;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GraphMLIOHandler {

	/**
	 * Each read appends these after the six built-in handlers, so they always come later in the
	 * parser's handler list.
	 */
	private List<IInputHandler> inputHandlers = new ArrayList<IInputHandler>();

	/**
	 * Maps namespace URI to prefix. Because this is a HashMap, declaration order on write follows
	 * hash order, not insertion order, and writeCore stores the default namespaces here so they
	 * persist across writes.
	 */
	private Map<String, String> namespaces = new HashMap<String, String>();

	/**
	 * There is one list per scope, filled through addOutputHandler and copied onto each new writer
	 * in writeCore after the built-in handlers.
	 */
	private List<IOutputHandler> graphMLOutputHandlers = new ArrayList<IOutputHandler>();

	private List<IOutputHandler> graphOutputHandlers = new ArrayList<IOutputHandler>();

	private List<IOutputHandler> nodeOutputHandlers = new ArrayList<IOutputHandler>();

	private List<IOutputHandler> edgeOutputHandlers = new ArrayList<IOutputHandler>();

	private List<IOutputHandler> portOutputHandlers = new ArrayList<IOutputHandler>();

	/**
	 * The cast to IInternalGraph throws ClassCastException before any parsing when the graph does
	 * not implement that interface.
	 */
	public void read(IGraph graph, InputStream stream) throws GraphMLParseException {
		GraphMLParser parser = createGraphMLParser((IInternalGraph) graph);
		
		parser.addInputHandler(new SharedDataInputHandler());
		parser.addInputHandler(new LayoutInputHandler());
		parser.addInputHandler(new BackgroundInputHandler());
		parser.addInputHandler(ModelStyleInputHandler.getInstance());
		parser.addInputHandler(LabelInputHandler.getInstance());
		parser.addInputHandler(new GraphUserDatumInputHandler());

		for (IInputHandler handler : this.inputHandlers) {
			parser.addInputHandler(handler);
		}
		// The factory is either the graph's own GraphItemFactory or a DefaultGraphElementFactory
		// bound to it.
		parser.setGraphItemFactory(createGraphElementFactory((IInternalGraph) graph));
		
		// A new registry is made for each read, holding the default style deserializer and style
		// serializer. The parser receives it as a lookup keyed by the SerializerRegistry class.
		SerializerRegistry registry = new DefaultSerializerRegistry();
		registry.addDeserializer(new DefaultStyleDeserializer());
		registry.addSerializer(new DefaultStyleSerializer());
		
		parser.addLookup(SerializerRegistry.class, registry);

		parser.parse(stream);
	}
	
	/**
	 * Reads the document at a file path or URI, with the same handlers as the stream overload.
	 */
	public void read(IGraph graph, String xml) throws GraphMLParseException {
		// Setup repeats the stream overload step for step, so a change to the handler set or
		// registry must be made in both methods.
		GraphMLParser parser = createGraphMLParser((IInternalGraph) graph);
		
		parser.addInputHandler(new SharedDataInputHandler());
		parser.addInputHandler(new LayoutInputHandler());
		parser.addInputHandler(new BackgroundInputHandler());
		parser.addInputHandler(ModelStyleInputHandler.getInstance());
		parser.addInputHandler(LabelInputHandler.getInstance());
		parser.addInputHandler(new GraphUserDatumInputHandler());
	
		for (IInputHandler handler : this.inputHandlers) {
			parser.addInputHandler(handler);
		}
		parser.setGraphItemFactory(createGraphElementFactory((IInternalGraph) graph));
		
		SerializerRegistry registry = new DefaultSerializerRegistry();
		registry.addDeserializer(new DefaultStyleDeserializer());
		registry.addSerializer(new DefaultStyleSerializer());
		
		parser.addLookup(SerializerRegistry.class, registry);

		parser.parse(xml);
	}
	

	/**
	 * This class offers no way to remove a handler, so every one added here stays for all later
	 * reads.
	 */
	public void addInputHandler(IInputHandler handler) {
		inputHandlers.add(handler);
	}

	/**
	 * Subclasses can override this hook; the graph argument is not used here.
	 */
	protected GraphMLParser createGraphMLParser(IInternalGraph graph) {
		return new GraphMLParser();
	}

	protected GraphItemFactory createGraphElementFactory(IInternalGraph graph) {
		// Asks the graph's lookup for a GraphItemFactory and falls back to a
		// DefaultGraphElementFactory when the result is null.
		GraphItemFactory gef = (GraphItemFactory) graph
				.lookup(GraphItemFactory.class);
		if (null == gef) {
			gef = new DefaultGraphElementFactory(graph);
		}
		return gef;
	}

	public void write(IInternalGraph graph, OutputStream outputStream)
			throws GraphMLWriteException {
		IXmlWriter coreWriter = createXmlWriter(outputStream);
		DirectGraphMLWriter graphMLWriter = createDirectGraphMLWriter(graph);
		writeCore(graphMLWriter, graph, coreWriter);
	}

	public void write(IInternalGraph graph, Writer writer)
			throws GraphMLWriteException {
		IXmlWriter coreWriter = createXmlWriter(writer);
		DirectGraphMLWriter graphMLWriter = createDirectGraphMLWriter(graph);
		writeCore(graphMLWriter, graph, coreWriter);
	}
	
	/**
	 * Writes into an in-memory StringWriter and returns its whole buffer, so the complete document
	 * is held in memory. The cast throws ClassCastException for graphs that are not
	 * IInternalGraph.
	 */
	public String write(IGraph graph) throws GraphMLWriteException {
		StringWriter writer = new StringWriter();
		IXmlWriter coreWriter = createXmlWriter(writer);
		DirectGraphMLWriter graphMLWriter = createDirectGraphMLWriter((IInternalGraph)graph);
		writeCore(graphMLWriter, (IInternalGraph)graph, coreWriter);		
		return writer.getBuffer().toString();
	}

	protected DirectGraphMLWriter createDirectGraphMLWriter(
			IInternalGraph graph) {
		return new DirectGraphMLWriter();
	}

	protected IXmlWriter createXmlWriter(OutputStream outputStream) {
		return new DefaultXmlWriter(outputStream);
	}

	protected IXmlWriter createXmlWriter(Writer writer) {
		return new DefaultXmlWriter(writer);
	}

	protected IGraphElementProvider createGraphElementProvider(
			IInternalGraph graph) {
		return new DefaultGraphElementProvider(graph);
	}

	private void writeCore(DirectGraphMLWriter graphMLWriter,
			IInternalGraph graph, IXmlWriter xmlWriter)
			throws GraphMLWriteException {

		// The base GraphML URI gets an empty prefix and the extension URI gets graphext, each only
		// if a caller has not already mapped that URI. Because these entries are stored in the
		// field map, they persist after the first write.
		if (!this.namespaces
				.containsKey(GraphMLConstants.GRAPHML_BASE_NS_URI)) {
			addNamespace(GraphMLConstants.GRAPHML_BASE_NS_URI, "");
		}
		if (!this.namespaces
				.containsKey(GraphMLConstants.CALLARIA_RAVIS_EXT_NS_URI)) {
			addNamespace(GraphMLConstants.CALLARIA_RAVIS_EXT_NS_URI,
					GraphMLConstants.CALLARIA_RAVIS_EXT_NS_PREFIX);
		}
		Iterator<String> iter = this.namespaces.keySet().iterator();
		while (iter.hasNext()) {
			String nsURI = iter.next();
			String nsPrefix = this.namespaces.get(nsURI);
			xmlWriter.addNamespace(nsURI, nsPrefix);
		}

		// The xsi namespace is handed straight to the XML writer after the map's entries, rather
		// than stored in the map.
		xmlWriter.addNamespace("http://www.w3.org/2001/XMLSchema-instance",
				"xsi");

		// A new element provider and id provider are created for each write, so ids do not carry
		// over between writes.
		IGraphElementProvider gep = createGraphElementProvider(graph);
		graphMLWriter.setGraphElementProvider(gep);
		graphMLWriter.setIdProvider(new DefaultIdProvider());

		// The built-in handlers go in before the caller lists below, so for each scope they come
		// first in the writer's order. ModelStyleOutputHandler and LayoutOutputHandler get a
		// separate instance per scope.
		graphMLWriter.addGraphOutputHandler(new SharedDataOutputHandler());
		graphMLWriter.addGraphOutputHandler(new GraphUserDatumOutputHandler());
		
		// The background scope is fed only from here, because addOutputHandler rejects
		// "background".
		graphMLWriter.addOutputHandler(new BackgroundOutputHandler(), GraphMLConstants.SCOPE_BACKGROUND);
		
		graphMLWriter.addNodeOutputHandler(new LayoutOutputHandler());
		graphMLWriter.addEdgeOutputHandler(new LayoutOutputHandler());
		graphMLWriter.addOutputHandler(new PortLayoutOutputHandler(), GraphMLConstants.SCOPE_PORT);
		
		graphMLWriter.addNodeOutputHandler(new NodeInsetsOutputHandler());
		graphMLWriter.addNodeOutputHandler(new ModelStyleOutputHandler());
		graphMLWriter.addEdgeOutputHandler(new ModelStyleOutputHandler());
		graphMLWriter.addOutputHandler(new ModelStyleOutputHandler(), GraphMLConstants.SCOPE_PORT);
		
		graphMLWriter.addNodeOutputHandler(new LabelOutputHandler());
		graphMLWriter.addEdgeOutputHandler(new LabelOutputHandler());

		Iterator<IOutputHandler> handlerIterator = graphMLOutputHandlers
				.iterator();
		while (handlerIterator.hasNext()) {
			// GraphMLConstants.GRAPHML has the same text as SCOPE_GRAPHML, and PORT below matches
			// SCOPE_PORT.
			graphMLWriter.addOutputHandler(handlerIterator.next(), GraphMLConstants.GRAPHML);
		}
		handlerIterator = graphOutputHandlers.iterator();
		while (handlerIterator.hasNext()) {
			graphMLWriter.addGraphOutputHandler(handlerIterator.next());
		}
		handlerIterator = nodeOutputHandlers.iterator();
		while (handlerIterator.hasNext()) {
			graphMLWriter.addNodeOutputHandler(handlerIterator.next());
		}
		handlerIterator = edgeOutputHandlers.iterator();
		while (handlerIterator.hasNext()) {
			graphMLWriter.addEdgeOutputHandler(handlerIterator.next());
		}
		handlerIterator = portOutputHandlers.iterator();
		while (handlerIterator.hasNext()) {
			graphMLWriter.addOutputHandler(handlerIterator.next(), GraphMLConstants.PORT);
		}
		
		// Unlike the read path, this registry holds only the style serializer and no deserializer.
		SerializerRegistry registry = new DefaultSerializerRegistry();
		registry.addSerializer(new DefaultStyleSerializer());
		
		graphMLWriter.addLookup(SerializerRegistry.class, registry);

		// Runs last, once the providers, handlers, namespaces and registry are all in place on the
		// writer.
		graphMLWriter.write(xmlWriter);
	}

	/**
	 * A second call with the same URI replaces the earlier prefix.
	 */
	public void addNamespace(String nsURI, String nsPrefix) {
		this.namespaces.put(nsURI, nsPrefix);
	}

	/**
	 * The scope must be graph, node, edge, graphml or port. Any other value, including "all" and
	 * "background", throws IllegalArgumentException, and a null scope throws NullPointerException
	 * from scope.equals.
	 */
	public void addOutputHandler(IOutputHandler outputHandler, String scope) {
		List<IOutputHandler> outputHandlers = getOutputHandlers(scope);
		outputHandlers.add(outputHandler);
	}

	/**
	 * Returns the live field list, so that adding to it records the handler; for "node" the result
	 * is nodeOutputHandlers.
	 */
	private List<IOutputHandler> getOutputHandlers(String scope) {
		if (scope.equals(GraphMLConstants.SCOPE_GRAPH)) {
			return this.graphOutputHandlers;
		}
		if (scope.equals(GraphMLConstants.SCOPE_NODE)) {
			return this.nodeOutputHandlers;
		}
		if (scope.equals(GraphMLConstants.SCOPE_EDGE)) {
			return this.edgeOutputHandlers;
		}
		if (scope.equals(GraphMLConstants.SCOPE_GRAPHML)) {
			return this.graphMLOutputHandlers;
		}
		if (scope.equals(GraphMLConstants.SCOPE_PORT)) {
			return this.portOutputHandlers;
		}
		throw new IllegalArgumentException("unknown scope " + scope);
	}
}
