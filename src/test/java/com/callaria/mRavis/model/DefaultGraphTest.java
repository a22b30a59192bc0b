/*
 * Tests the in-memory model without any GraphML input or output. The first test builds two nodes
 * with ports and an edge and checks list order, port owners, label, style and user data, plus the
 * DOM label element that setLabel builds for each node. The second test checks
 * DefaultNodeHierarchy: where addChild with a null parent puts a node, leaf flags, and child
 * queries for nodes inside and outside the hierarchy.
 */
package com.callaria.mRavis.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class DefaultGraphTest {

	@Test
	void buildsAGraphWithPortsEdgesAndLabels() {
		DefaultGraph graph = new DefaultGraph();
		IInternalNode a = graph.createNode();
		IInternalNode b = graph.createNode();
		// Ports at offset 0,0; the edge is made from ports, not from nodes.
		IInternalPort pa = graph.addPort(a, 0, 0);
		IInternalPort pb = graph.addPort(b, 0, 0);
		IInternalEdge edge = graph.createEdge(pa, pb);
		a.setLabel("abc");
		a.setVisualStyle(new DefaultVisualStyle("box", "<Style/>"));
		a.addUserDatum("k", "v");

		assertEquals(Arrays.asList(a, b), graph.getNodes());
		assertEquals(Collections.singletonList(edge), graph.getEdges());
		assertSame(a, edge.getSourcePort().getOwner());
		assertSame(b, edge.getTargetPort().getOwner());
		assertEquals(Collections.singletonList(pa), a.getPorts());
		assertEquals("abc", a.getLabel());
		assertEquals("box", a.getVisualStyle().identifier());
		assertEquals("v", a.getUserDatum("k"));

		// setLabel fills a Label element in the node's label DOM with Text and PreferredSize
		// children.
		Element label = child(a.getNodeLabels(), "Label");
		assertEquals("abc", child(label, "Text").getTextContent());
		assertEquals("18", child(label, "PreferredSize").getAttribute("width"));
		// each node gets its own copy of the template
		b.setLabel("x");
		assertEquals("abc", child(child(a.getNodeLabels(), "Label"), "Text").getTextContent());
	}

	@Test
	void hierarchyRules() {
		INode root = new DefaultNode(), a = new DefaultNode(), b = new DefaultNode(), c = new DefaultNode();
		INode outside = new DefaultNode();
		DefaultNodeHierarchy hier = new DefaultNodeHierarchy(root, null);

		hier.addChild(null, a); // under the root first
		hier.addChild(null, b);
		hier.setLeaf(a, false);
		hier.addChild(null, c); // under the node last marked non-leaf

		assertEquals(Arrays.asList(a, b), hier.getChildren(root));
		assertEquals(Collections.singletonList(c), hier.getChildren(a));
		// A node with children is not a leaf, a childless member is, and a node outside the
		// hierarchy gives null rather than false.
		assertEquals(Boolean.FALSE, hier.isLeaf(root));
		assertEquals(Boolean.FALSE, hier.isLeaf(a));
		assertEquals(Boolean.TRUE, hier.isLeaf(b));
		assertNull(hier.isLeaf(outside));
		assertTrue(hier.getChildren(outside).isEmpty());
		assertEquals(0, hier.getChildCount(outside));
		// getRootChildren includes c, a child of a, so it is not the same list as
		// getChildren(root).
		assertEquals(Arrays.asList(b, a, c), hier.getRootChildren());
		assertEquals(Arrays.asList(a, b, c), hier.getAllChildren());

		// a node with a child is never a leaf, whatever it was marked
		hier.setLeaf(b, true);
		// Adds a child to b after b was marked as a leaf.
		hier.addChild(b, outside);
		assertFalse(hier.isLeaf(b));
	}

	/**
	 * Finds the first direct child with this local name; when there is none, the test fails with
	 * the name in its message.
	 */
	private static Element child(Node parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (localName.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		throw new AssertionError("no " + localName);
	}
}
