/*
 * Streaming XML output for the GraphML writer: elements open and close in nested pairs, attributes
 * go on the element just opened, and most methods return the writer for chaining.
 */
package com.callaria.mRavis.io.graphml.writer;

import org.w3c.dom.Node;

public interface IXmlWriter {

	public IXmlWriter writeComment(String comment);

	public IXmlWriter writeEndElement();

	public IXmlWriter writeText(String text);

	public IXmlWriter writeEndDocument() throws GraphMLWriteException;

	/**
	 * The writer passes a null namespace with either the GraphML base URI or the extension URI.
	 */
	public IXmlWriter writeStartElement(String n, String namespace,
			String baseNamespaceUri);

	public void addNamespace(String namespaceURI, String prefix);
	
	public IXmlWriter writeProcessingInstruction(String target, String data);

	public IXmlWriter writeAttribute(String localName, String value,
			String namespace, String baseNamespaceUri);

	public IXmlWriter writeStartDocument(String version, String scope,
			String baseNamespaceUri) throws GraphMLWriteException;
	public IXmlWriter writeNode(Node node);
	
	public IXmlWriter writeNodeString(String node);

}
