/*
 * Turns a GraphML element into a DefaultVisualStyle holding the element's "identifier" attribute
 * and the whole element serialized as a string, and accepts any node it is offered.
 */
package com.callaria.mRavis.io.graphml.reader.deserializer;

import com.callaria.common.xml.dom.w3c.W3CXMLUtil;
import com.callaria.mRavis.io.graphml.reader.GraphMLParseContext;
import com.callaria.mRavis.io.graphml.reader.IDeserializer;
import com.callaria.mRavis.model.DefaultVisualStyle;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 默认的自定义格式解析器。将传入的节点转换为字符串，作为自定义格式的属性
 */

public class DefaultStyleDeserializer implements IDeserializer {

	@Override
	public boolean canHandle(GraphMLParseContext context, Node node) {
		// Every node is accepted, so wherever this deserializer is consulted it acts as a
		// catch-all.
		return true;
	}

	@Override
	public Object deserialize(GraphMLParseContext context, Node node) {
		// Stays empty when the node has no attribute map or no "identifier" attribute.
		String identifier = "";
		NamedNodeMap attributeMap = node.getAttributes();

		if (attributeMap != null) {
			Node namedItem = attributeMap.getNamedItem("identifier");

			if (namedItem != null)
				identifier = namedItem.getNodeValue();
		}

		// The node itself, not only its children, is serialized, so the style text keeps the
		// element as it was read.
		String styleString = W3CXMLUtil.transformNodeToString(node);

		return new DefaultVisualStyle(identifier, styleString);
	}

}
