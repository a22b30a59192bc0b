/*
 * Tests writing graphs with GraphMLIOHandler and inspecting the result through a namespace-aware
 * DOM parse. A graph built in code is written to a String, a Writer and a stream and must produce
 * the same text, whose keys, nodes, ports, edge references, label, style, shared data, background,
 * user datum and text node are then checked. Further tests round-trip the sample file, write a
 * port with its own layout element, use a caller output handler with a namespace prefix and read
 * the result back, and make a failing stream raise GraphMLWriteException.
 */
package com.callaria.mRavis.io.graphml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callaria.mRavis.io.graphml.reader.UserDatumInputHandler;
import com.callaria.mRavis.io.graphml.writer.GraphMLWriteException;
import com.callaria.mRavis.io.graphml.writer.UserDatumOutputHandler;
import com.callaria.mRavis.model.AbstractModelItem;
import com.callaria.mRavis.model.DefaultGraph;
import com.callaria.mRavis.model.DefaultVisualStyle;
import com.callaria.mRavis.model.IInternalNode;
import com.callaria.mRavis.model.INode;
import com.callaria.mRavis.model.INodeHierarchy;
import com.callaria.mRavis.model.IPort;
import com.callaria.mRavis.model.TextEditNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class GraphMLWriteTest {

	static final String G = GraphMLConstants.GRAPHML_BASE_NS_URI;

	static final String EXT = GraphMLConstants.CALLARIA_RAVIS_EXT_NS_URI;

	/**
	 * Namespace awareness is needed for getElementsByTagNameNS to match by URI and local name.
	 */
	static Document parse(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Returns the index-th such element in document order, or null if there are fewer.
	 */
	static Element element(Document doc, String ns, String name, int index) {
		return (Element) doc.getElementsByTagNameNS(ns, name).item(index);
	}

	@Test
	void writesAGraphBuiltInCode() throws Exception {
		DefaultGraph graph = new DefaultGraph();
		IInternalNode a = graph.createNode();
		IInternalNode b = graph.createNode();
		a.setLabel("First");
		b.setVisualStyle(new DefaultVisualStyle("round", "<graphext:Style xmlns:graphext='" + EXT + "' corner='4'/>"));
		graph.createEdge(graph.addPort(a, 0, 0), graph.addPort(b, 0, 0));
		// Third graph node; the background node below brings the written node count to 4.
		TextEditNode text = graph.createTextEditNode();
		// Holds markup characters, quotes and a newline; exact equality after parsing shows all of
		// them survived attribute escaping.
		text.setText("a < b & \"c\"\nd");
		Document model = parse("<graphext:Shared xmlns:graphext='" + EXT + "' v='1'/>");
		graph.setShareDataNode(model.getDocumentElement());
		graph.getBackGround().setBackGroundStyle(parse("<Bg color='white'/>").getDocumentElement());
		graph.getBackGround().createBackGroundNode("");
		graph.addUserDatum("title", "T");

		GraphMLIOHandler io = new GraphMLIOHandler();
		// The String, Writer and stream overloads must give identical text; the stream bytes are
		// decoded as UTF-8.
		String xml = io.write(graph);
		StringWriter writer = new StringWriter();
		io.write(graph, writer);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		io.write(graph, stream);
		assertEquals(xml, writer.toString());
		assertEquals(xml, new String(stream.toByteArray(), StandardCharsets.UTF_8));

		Document doc = parse(xml);
		assertEquals("graphml", doc.getDocumentElement().getLocalName());
		assertEquals(12, doc.getElementsByTagNameNS(G, "key").getLength());
		assertEquals(4, doc.getElementsByTagNameNS(G, "node").getLength());
		assertEquals(2, doc.getElementsByTagNameNS(G, "port").getLength());
		Element edge = element(doc, G, "edge", 0);
		// Ports are referenced from the edge by their name attribute.
		assertEquals(element(doc, G, "port", 0).getAttribute("name"), edge.getAttribute("sourceport"));
		assertEquals(element(doc, G, "port", 1).getAttribute("name"), edge.getAttribute("targetport"));
		assertEquals(element(doc, G, "node", 1).getAttribute("id"), edge.getAttribute("source"));
		// The label is written as the extension Text element.
		assertEquals("First", element(doc, EXT, "Text", 0).getTextContent());
		assertEquals("4", element(doc, EXT, "Style", 0).getAttribute("corner"));
		assertEquals("1", element(doc, EXT, "Shared", 0).getAttribute("v"));
		assertEquals("white", ((Element) doc.getElementsByTagName("Bg").item(0)).getAttribute("color"));
		// Graph user datum is written without any added output handler.
		assertEquals("T", element(doc, EXT, "datum", 0).getAttribute("value"));
		Element textNode = element(doc, G, "node", 3);
		assertEquals(text.getText(), textNode.getAttribute("text"));
		assertEquals(GraphMLConstants.TEXTEDITNODE_CLASS, textNode.getAttribute("typeClass"));
	}

	@Test
	void roundTripKeepsNestingAndBackground() throws Exception {
		DefaultGraph first = GraphMLReadTest.readSample(new GraphMLIOHandler());
		// The first graph comes from the sample, and its written form is read back by a fresh
		// handler.
		String xml = new GraphMLIOHandler().write(first);
		DefaultGraph second = GraphMLReadTest.read(xml);

		assertEquals(labels(first.getNodes()), labels(second.getNodes()));
		assertEquals(first.getEdges().size(), second.getEdges().size());
		assertEquals("Inner", second.getEdges().get(0).getTargetPort().getOwner().getLabel());
		assertEquals("goes to", second.getEdges().get(0).getLabel());
		INodeHierarchy hier = second.getHierarchy();
		assertEquals("Group", hier.getRoot().getLabel());
		assertEquals(labels(first.getHierarchy().getRootChildren()), labels(hier.getRootChildren()));
		assertEquals(1, second.getBackGround().getBackGroundNode().size());
		assertEquals("BackgroundStyle", second.getBackGround().getBackGroundStyle().getLocalName());
		// only the hierarchy's non-leaf node holds a nested graph, and only the top graph a background
		Document doc = parse(xml);
		assertEquals(2, doc.getElementsByTagNameNS(G, "graph").getLength());
		// The nested graph sits inside the node with id N:1.
		assertEquals("N:1", ((Element) element(doc, G, "graph", 1).getParentNode()).getAttribute("id"));
		assertEquals(1, doc.getElementsByTagNameNS(G, "background").getLength());
	}

	/** A port that keeps its own layout node. */
	static class LaidOutPort extends AbstractModelItem implements IPort {
		final INode owner;

		/**
		 * The owner is the only state; the layout element is set through the inherited
		 * setLayoutNode.
		 */
		LaidOutPort(INode owner) {
			this.owner = owner;
		}

		public INode getOwner() {
			return owner;
		}
	}

	@Test
	void portWithItsOwnLayoutWritesItsGeometry() throws Exception {
		DefaultGraph graph = new DefaultGraph();
		IInternalNode node = graph.createNode();
		// A plain port from addPort, followed by the laid-out port, which is appended directly to
		// the port list.
		graph.addPort(node, 0, 0);
		LaidOutPort port = new LaidOutPort(node);
		port.setLayoutNode(parse("<graphext:Geometry xmlns:graphext='" + EXT + "' x='5' y='7'/>").getDocumentElement());
		node.getPorts().add(port);
		Document doc = parse(new GraphMLIOHandler().write(graph));

		// the port key's default, then the laid-out port's own; the plain port writes none
		assertEquals(2, doc.getElementsByTagNameNS(EXT, "Geometry").getLength());
		Element geometry = element(doc, EXT, "Geometry", 1);
		// The geometry's grandparent is the second port, so it is written inside that port with
		// one element in between.
		assertEquals(element(doc, G, "port", 1), geometry.getParentNode().getParentNode());
		assertEquals("5", geometry.getAttribute("x"));
	}

	@Test
	void callerOutputHandlerAndNamespacePrefix() throws Exception {
		DefaultGraph graph = new DefaultGraph();
		graph.createNode().addUserDatum("k", "v");
		GraphMLIOHandler io = new GraphMLIOHandler();
		io.addOutputHandler(new UserDatumOutputHandler(), GraphMLConstants.SCOPE_NODE);
		// With a prefix registered for the extension namespace, its elements come out as ext:...
		// and the root declares xmlns:ext.
		io.addNamespace(EXT, "ext");
		String xml = io.write(graph);

		assertTrue(xml.contains("xmlns:ext=\"" + EXT + "\""));
		assertTrue(xml.contains("<ext:userdatum><ext:datum key=\"k\" value=\"v\"/></ext:userdatum>"));
		GraphMLIOHandler reader = new GraphMLIOHandler();
		reader.addInputHandler(new UserDatumInputHandler());
		DefaultGraph back = new DefaultGraph();
		// Reading back needs the matching input handler for the node datum to return.
		reader.read(back, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		assertEquals("v", back.getNodes().get(0).getUserDatum("k"));

		// The background scope is refused for output handlers.
		assertThrows(IllegalArgumentException.class,
				() -> io.addOutputHandler(new UserDatumOutputHandler(), GraphMLConstants.SCOPE_BACKGROUND));
	}

	@Test
	void failingStreamThrowsWriteException() {
		// Every write fails, so even an empty graph's output reaches the error.
		OutputStream broken = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("disk full");
			}
		};
		// The IOException surfaces as GraphMLWriteException rather than being lost.
		assertThrows(GraphMLWriteException.class, () -> new GraphMLIOHandler().write(new DefaultGraph(), broken));
	}

	/**
	 * Labels in list order, used to compare graphs node by node.
	 */
	static List<String> labels(List<INode> nodes) {
		List<String> result = new ArrayList<String>();
		for (INode n : nodes) {
			result.add(n.getLabel());
		}
		return result;
	}
}
