/*
 * Serializes XML in a single forward pass, keeping a stack of open element names and a flag for a
 * start tag whose closing '>' has not been printed yet, so an element without content is closed as
 * "/>". Namespaces must be added before writeStartDocument, which declares them all on the root
 * element; qualify then prefixes names by their base namespace URI, while the separate namespace
 * argument is not used. All output goes through print, which records the first IOException and
 * writes nothing afterwards; writeEndDocument closes what is still open, flushes, and then throws
 * that recorded error.
 */
package com.callaria.mRavis.io.graphml.writer;

import com.callaria.common.xml.dom.w3c.W3CXMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * Streams XML to a Writer, or to an OutputStream as UTF-8. Namespaces are added before the
 * document starts and are all declared on the root element; an element or attribute in one of
 * them gets its prefix. The first write error is kept and thrown by writeEndDocument.
 */
public class DefaultXmlWriter implements IXmlWriter {

	/**
	 * Only flushed here, never closed, so the caller keeps ownership of the underlying stream.
	 */
	private Writer out;

	/**
	 * Maps namespace URI to prefix, in the order added; adding the same URI again replaces its
	 * prefix.
	 */
	private Map<String, String> namespaces = new LinkedHashMap<String, String>();

	/**
	 * Qualified names of started, unclosed elements, innermost last.
	 */
	private LinkedList<String> openElements = new LinkedList<String>();

	/**
	 * While true, writeAttribute extends the pending start tag, so attributes must be written
	 * right after writeStartElement and before any content.
	 */
	private boolean startTagOpen = false;

	/**
	 * Once set, print skips all later output.
	 */
	private IOException error;

	public DefaultXmlWriter(OutputStream outputStream) {
		// UTF-8 matches the encoding the XML declaration states.
		this(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
	}

	public DefaultXmlWriter(Writer writer) {
		this.out = writer;
	}

	public void addNamespace(String namespaceURI, String prefix) {
		namespaces.put(namespaceURI, prefix);
	}

	public IXmlWriter writeStartDocument(String rootName, String scope, String baseNamespaceUri)
			throws GraphMLWriteException {
		print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		writeStartElement(rootName, scope, baseNamespaceUri);
		// Written while the root start tag is still open. A URI with prefix "ext" gives
		// xmlns:ext="URI"; a null or empty prefix gives xmlns="URI". The null URI passed keeps
		// qualify from prefixing the xmlns name.
		for (Map.Entry<String, String> ns : namespaces.entrySet()) {
			String prefix = ns.getValue();
			writeAttribute(prefix == null || prefix.isEmpty() ? "xmlns" : "xmlns:" + prefix, ns.getKey(), null, null);
		}
		return this;
	}

	public IXmlWriter writeEndDocument() throws GraphMLWriteException {
		// Closes open elements innermost first, so callers may leave closing to this method.
		while (!openElements.isEmpty()) {
			writeEndElement();
		}
		try {
			out.flush();
		} catch (IOException e) {
			// Keeps an earlier write error as the cause rather than the flush failure.
			if (error == null) {
				error = e;
			}
		}
		if (error != null) {
			GraphMLWriteException e = new GraphMLWriteException();
			e.initCause(error);
			throw e;
		}
		return this;
	}

	public IXmlWriter writeStartElement(String n, String namespace, String baseNamespaceUri) {
		closeStartTag();
		String name = qualify(n, baseNamespaceUri);
		print("<" + name);
		// The qualified name is stored so the end tag matches the start tag.
		openElements.addLast(name);
		startTagOpen = true;
		return this;
	}

	public IXmlWriter writeAttribute(String localName, String value, String namespace, String baseNamespaceUri) {
		print(" " + qualify(localName, baseNamespaceUri) + "=\"" + escape(value, true) + "\"");
		return this;
	}

	public IXmlWriter writeEndElement() {
		// Calls must balance writeStartElement; with nothing open, LinkedList.removeLast throws
		// NoSuchElementException.
		String name = openElements.removeLast();
		// A start tag still open means no content followed, so writing start "a" then end gives
		// "<a/>".
		if (startTagOpen) {
			print("/>");
			startTagOpen = false;
		} else {
			print("</" + name + ">");
		}
		return this;
	}

	public IXmlWriter writeText(String text) {
		closeStartTag();
		print(escape(text, false));
		return this;
	}

	public IXmlWriter writeComment(String comment) {
		closeStartTag();
		// Comment text is printed as given, without escaping.
		print("<!--" + comment + "-->");
		return this;
	}

	public IXmlWriter writeProcessingInstruction(String target, String data) {
		closeStartTag();
		print("<?" + target + (data == null || data.isEmpty() ? "" : " " + data) + "?>");
		return this;
	}

	public IXmlWriter writeNode(Node node) {
		// The node's markup is inserted unescaped through writeNodeString.
		return writeNodeString(W3CXMLUtil.transformNodeToString(node));
	}

	public IXmlWriter writeNodeString(String node) {
		closeStartTag();
		print(node);
		return this;
	}

	private String qualify(String name, String namespaceUri) {
		// A null or unregistered URI leaves the name unchanged; "key" in a URI mapped to "ext"
		// becomes "ext:key".
		String prefix = namespaceUri == null ? null : namespaces.get(namespaceUri);
		return prefix == null || prefix.isEmpty() ? name : prefix + ":" + name;
	}

	private void closeStartTag() {
		if (startTagOpen) {
			print(">");
			startTagOpen = false;
		}
	}

	/**
	 * Inside attributes, quotes, newlines and tabs become character references so that XML
	 * attribute-value normalization keeps them; "a\nb" becomes "a&#10;b". A carriage return is
	 * escaped everywhere, since parsers otherwise normalize line ends.
	 */
	private static String escape(String s, boolean attribute) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append(attribute ? "&quot;" : "\""); break;
			case '\n': sb.append(attribute ? "&#10;" : "\n"); break;
			case '\r': sb.append("&#13;"); break;
			case '\t': sb.append(attribute ? "&#9;" : "\t"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private void print(String s) {
		if (error != null) {
			return;
		}
		try {
			out.write(s);
		} catch (IOException e) {
			error = e;
		}
	}
}
