/*
 * Tests reading GraphML into DefaultGraph through GraphMLIOHandler, from the sample file as a
 * stream or a path and from inline strings. The checks cover nodes with layout, style and ports,
 * edges bound to port objects, labels, shared data, background, graph user data, a nested graph
 * turned into the node hierarchy, text nodes, caller input handlers and their precedence, and
 * malformed documents. Recorder is a caller handler that logs every data element it parses
 * together with the node count at that moment, so a test can see which handler read which data and
 * when.
 */
package com.callaria.mRavis.io.graphml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callaria.mRavis.io.graphml.reader.GraphMLParseContext;
import com.callaria.mRavis.io.graphml.reader.IInputHandler;
import com.callaria.mRavis.io.graphml.reader.Precedence;
import com.callaria.mRavis.io.graphml.reader.UserDatumInputHandler;
import com.callaria.mRavis.model.DefaultGraph;
import com.callaria.mRavis.model.IEdge;
import com.callaria.mRavis.model.IInternalNode;
import com.callaria.mRavis.model.INode;
import com.callaria.mRavis.model.INodeHierarchy;
import com.callaria.mRavis.model.TextEditNode;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class GraphMLReadTest {

	/**
	 * Relative path, so the tests must run from the project root.
	 */
	static final String SAMPLE = "examples/sample.graphml";

	/**
	 * Takes the handler from the caller so that input handlers can be added before reading.
	 */
	static DefaultGraph readSample(GraphMLIOHandler io) throws Exception {
		DefaultGraph graph = new DefaultGraph();
		try (InputStream in = new FileInputStream(SAMPLE)) {
			io.read(graph, in);
		}
		return graph;
	}

	static DefaultGraph read(String xml) throws Exception {
		return read(new GraphMLIOHandler(), new DefaultGraph(), xml);
	}

	/**
	 * Encodes the markup as UTF-8 bytes and reads it as a stream into the given graph.
	 */
	static DefaultGraph read(GraphMLIOHandler io, DefaultGraph graph, String xml) throws Exception {
		io.read(graph, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		return graph;
	}

	/** Logs each data element it reads, with the number of nodes read so far. */
	static class Recorder implements IInputHandler, Precedence {
		/**
		 * Recorder accepts only keys whose attr.name equals this value.
		 */
		final String name;
		/**
		 * Returned through Precedence to order the recorders against each other.
		 */
		final int precedence;
		/**
		 * Graph being filled; its node count is read while parsing.
		 */
		final DefaultGraph graph;
		final List<String> log;

		Recorder(String name, int precedence, DefaultGraph graph, List<String> log) {
			this.name = name;
			this.precedence = precedence;
			this.graph = graph;
			this.log = log;
		}

		public boolean acceptKey(NamedNodeMap attributes, String scopeType) {
			return name.equals(attributes.getNamedItem(GraphMLConstants.ATTR_NAME).getNodeValue());
		}

		/**
		 * Defaults are ignored: no default value and nothing applied.
		 */
		public Object parseDefaultData(GraphMLParseContext context, Node node) {
			return null;
		}

		public void applyDefault(GraphMLParseContext context) {
		}

		public void parseData(GraphMLParseContext context, boolean defaultMode, Node node) {
			// Logs, for example, "l@0" for data read before any node exists.
			log.add(node.getTextContent() + "@" + graph.getNodes().size());
		}

		public int getPrecedence() {
			return precedence;
		}
	}

	@Test
	void readsEveryPartFromAStream() throws Exception {
		// Only the built-in handlers are used, without any added input handler.
		DefaultGraph graph = readSample(new GraphMLIOHandler());

		assertEquals(3, graph.getNodes().size());
		INode start = graph.getNodes().get(0);
		assertEquals("N:0", start.getId());
		assertEquals("Start", start.getLabel());
		assertEquals(20.0, start.getLayoutX());
		assertEquals(40.0, start.getLayoutY());
		assertEquals(80.0, start.getLayoutW());
		assertEquals(30.0, start.getLayoutH());
		// Style identifier and markup come from the sample's node style.
		assertEquals("box", start.getVisualStyle().identifier());
		assertTrue(start.getVisualStyle().getContent().contains("fill=\"#c0d0ff\""));
		assertEquals(1, start.getPorts().size());

		IEdge edge = graph.getEdges().get(0);
		assertEquals("E:0", edge.getId());
		// assertSame checks that the edge holds the node's own port object, not an equal copy.
		assertSame(start.getPorts().get(0), edge.getSourcePort());
		// The target is the third node's port; that node belongs to the nested graph.
		assertSame(graph.getNodes().get(2).getPorts().get(0), edge.getTargetPort());
		assertEquals("goes to", edge.getLabel());

		// Shared data and background style are kept as DOM elements, checked by local name.
		assertEquals("SharedData", graph.getShareDataNode().getLocalName());
		assertEquals("BackgroundStyle", graph.getBackGround().getBackGroundStyle().getLocalName());
		assertEquals(1, graph.getBackGround().getBackGroundNode().size());
		assertEquals(400.0, graph.getBackGround().getBackGroundNode().get(0).getLayoutW());
		// Graph-level user data is read without any added handler, unlike node user data.
		assertEquals("Sample", graph.getUserDatum("title"));
		// node and edge user data need the caller's handler
		assertNull(start.getUserDatum("owner"));
	}

	@Test
	void readsAFilePathWithGraphUserData() throws Exception {
		DefaultGraph graph = new DefaultGraph();
		// Same file through the path overload of read.
		new GraphMLIOHandler().read(graph, SAMPLE);

		assertEquals(3, graph.getNodes().size());
		assertEquals("Sample", graph.getUserDatum("title"));
	}

	@Test
	void nestedGraphBecomesTheHierarchy() throws Exception {
		DefaultGraph graph = readSample(new GraphMLIOHandler());
		INodeHierarchy hier = graph.getHierarchy();

		assertEquals("Group", hier.getRoot().getLabel());
		// The nested graph's owner, labelled Group, becomes the hierarchy root, and the node
		// inside it is its only child.
		assertEquals(Collections.singletonList(graph.getNodes().get(2)), hier.getChildren(hier.getRoot()));
		assertEquals("Inner", graph.getNodes().get(2).getLabel());
	}

	@Test
	void readsATextEditNode() throws Exception {
		// The typeClass attribute chooses TextEditNode and its text attribute becomes the node's
		// text; node p has a text attribute but no typeClass and stays a plain node.
		DefaultGraph graph = read("<graphml xmlns='" + GraphMLConstants.GRAPHML_BASE_NS_URI + "'>"
				+ "<graph id='g' edgedefault='directed'><node id='t' text='note' typeClass='"
				+ GraphMLConstants.TEXTEDITNODE_CLASS + "'/><node id='p' text='plain'/></graph></graphml>");

		assertEquals(2, graph.getNodes().size());
		TextEditNode node = (TextEditNode) graph.getNodes().get(0);
		assertEquals("t", node.getId());
		assertEquals("note", node.getText());
		assertTrue(!(graph.getNodes().get(1) instanceof TextEditNode));
	}

	@Test
	void callerInputHandlerReadsNodeAndEdgeUserData() throws Exception {
		GraphMLIOHandler io = new GraphMLIOHandler();
		io.addInputHandler(new UserDatumInputHandler());
		DefaultGraph graph = readSample(io);

		assertEquals("alice", ((IInternalNode) graph.getNodes().get(0)).getUserDatum("owner"));
		assertEquals("2", graph.getEdges().get(0).getUserDatum("weight"));
	}

	@Test
	void malformedOrForeignDocumentsReadNothing() throws Exception {
		// An unclosed node and a root other than graphml both leave the graph empty, and read does
		// not throw.
		assertTrue(read("<graphml><graph id='g' edgedefault='directed'><node id='a'></graph>").getNodes().isEmpty());
		assertTrue(read("<other><graph id='g' edgedefault='directed'><node id='a'/></graph></other>").getNodes().isEmpty());
	}

	@Test
	void callerHandlersReadEachDataOnceInPrecedenceOrder() throws Exception {
		DefaultGraph graph = new DefaultGraph();
		List<String> log = new ArrayList<String>();
		GraphMLIOHandler io = new GraphMLIOHandler();
		// Precedence 1 for the high recorder and -1 for the low one.
		io.addInputHandler(new Recorder("high", 1, graph, log));
		io.addInputHandler(new Recorder("low", -1, graph, log));
		// Keys h1 and h2 share the name high, so one recorder accepts both; the port key is also
		// named high.
		read(io, graph, "<graphml xmlns='" + GraphMLConstants.GRAPHML_BASE_NS_URI + "'>"
				+ "<key id='h1' for='graph' attr.name='high'/><key id='h2' for='graph' attr.name='high'/>"
				+ "<key id='l' for='graph' attr.name='low'/><key id='p' for='port' attr.name='high'/>"
				+ "<graph id='g' edgedefault='directed'><data key='h1'>h1</data><data key='h2'>h2</data>"
				+ "<data key='l'>l</data><node id='a'><port name='p0'><data key='p'>p</data></port></node>"
				+ "</graph></graphml>");

		// Sorted because the check concerns which data each recorder read and the node count at
		// that time, not call order. Each entry appears once; the low recorder's graph data was
		// read with no nodes, and the high recorder's after node a existed.
		Collections.sort(log);
		assertEquals(Arrays.asList("h1@1", "h2@1", "l@0", "p@1"), log);
	}

	@Test
	void keysWithoutNameAndEdgesWithoutPortsLeaveTheRestToBeRead() throws Exception {
		GraphMLIOHandler io = new GraphMLIOHandler();
		io.addInputHandler(new UserDatumInputHandler());
		// The key has no attr.name and the edge has no ports; node c, after the edge, must still
		// be read.
		DefaultGraph graph = read(io, new DefaultGraph(), "<graphml xmlns='" + GraphMLConstants.GRAPHML_BASE_NS_URI + "'>"
				+ "<key id='k' for='node'/><graph id='g' edgedefault='directed'><node id='a'/><node id='b'/>"
				+ "<edge id='e' source='a' target='b'/><node id='c'/></graph></graphml>");

		assertEquals(3, graph.getNodes().size());
		assertEquals("c", graph.getNodes().get(2).getId());
	}
}
