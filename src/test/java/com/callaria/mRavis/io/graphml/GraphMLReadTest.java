package com.callaria.mRavis.io.graphml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import java.util.Collections;

import org.junit.jupiter.api.Test;

class GraphMLReadTest {

	static final String SAMPLE = "examples/sample.graphml";

	static DefaultGraph readSample(GraphMLIOHandler io) throws Exception {
		DefaultGraph graph = new DefaultGraph();
		try (InputStream in = new FileInputStream(SAMPLE)) {
			io.read(graph, in);
		}
		return graph;
	}

	static DefaultGraph read(String xml) throws Exception {
		DefaultGraph graph = new DefaultGraph();
		new GraphMLIOHandler().read(graph, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		return graph;
	}

	@Test
	void readsEveryPartFromAStream() throws Exception {
		DefaultGraph graph = readSample(new GraphMLIOHandler());

		assertEquals(3, graph.getNodes().size());
		INode start = graph.getNodes().get(0);
		assertEquals("N:0", start.getId());
		assertEquals("Start", start.getLabel());
		assertEquals(20.0, start.getLayoutX());
		assertEquals(40.0, start.getLayoutY());
		assertEquals(80.0, start.getLayoutW());
		assertEquals(30.0, start.getLayoutH());
		assertEquals("box", start.getVisualStyle().identifier());
		assertTrue(start.getVisualStyle().getContent().contains("fill=\"#c0d0ff\""));
		assertEquals(1, start.getPorts().size());

		IEdge edge = graph.getEdges().get(0);
		assertEquals("E:0", edge.getId());
		assertSame(start.getPorts().get(0), edge.getSourcePort());
		assertSame(graph.getNodes().get(2).getPorts().get(0), edge.getTargetPort());
		assertEquals("goes to", edge.getLabel());

		assertEquals("SharedData", graph.getShareDataNode().getLocalName());
		assertEquals("BackgroundStyle", graph.getBackGround().getBackGroundStyle().getLocalName());
		assertEquals(1, graph.getBackGround().getBackGroundNode().size());
		assertEquals(400.0, graph.getBackGround().getBackGroundNode().get(0).getLayoutW());
		assertEquals("Sample", graph.getUserDatum("title"));
		// node and edge user data need the caller's handler
		assertNull(start.getUserDatum("owner"));
	}

	@Test
	void readsAFilePathWithGraphUserData() throws Exception {
		DefaultGraph graph = new DefaultGraph();
		new GraphMLIOHandler().read(graph, SAMPLE);

		assertEquals(3, graph.getNodes().size());
		assertEquals("Sample", graph.getUserDatum("title"));
	}

	@Test
	void nestedGraphBecomesTheHierarchy() throws Exception {
		DefaultGraph graph = readSample(new GraphMLIOHandler());
		INodeHierarchy hier = graph.getHierarchy();

		assertEquals("Group", hier.getRoot().getLabel());
		assertEquals(Collections.singletonList(graph.getNodes().get(2)), hier.getChildren(hier.getRoot()));
		assertEquals("Inner", graph.getNodes().get(2).getLabel());
	}

	@Test
	void readsATextEditNode() throws Exception {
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
		assertTrue(read("<graphml><graph id='g' edgedefault='directed'><node id='a'></graph>").getNodes().isEmpty());
		assertTrue(read("<other><graph id='g' edgedefault='directed'><node id='a'/></graph></other>").getNodes().isEmpty());
	}
}
