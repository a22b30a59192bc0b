/*
 * Stand-in for the outside XML utility library, which is not available to this build. It holds
 * only the member this project calls, done with the JDK's own XML transformer.
 */
package com.callaria.common.xml.dom.w3c;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

public class W3CXMLUtil {

	/**
	 * Returns the markup of the node, without an XML declaration, declaring the namespaces that
	 * the node and its descendants use.
	 */
	public static String transformNodeToString(Node node) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(writer));
			return writer.toString();
		} catch (TransformerException e) {
			throw new IllegalStateException(e);
		}
	}
}
