/*
 * Adds attributes to the open start tag of the element on top of the context; the writer calls the
 * method matching the element it just opened.
 */
package com.callaria.mRavis.io.graphml.writer;

public interface IXmlAttributeProvider {

	void printEdgeAttributes(GraphMLWriteContext context, IXmlWriter writer);

	void printPortAttributes(GraphMLWriteContext context, IXmlWriter writer);

	void printNodeAttributes(GraphMLWriteContext context, IXmlWriter writer);

	void printGraphMLAttributes(GraphMLWriteContext context, IXmlWriter writer);

	void printGraphAttributes(GraphMLWriteContext context, IXmlWriter writer);

}
