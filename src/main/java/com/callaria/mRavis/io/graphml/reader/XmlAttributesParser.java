/*
 * Declares one parsing callback for each GraphML level (document, graph, node, edge and port),
 * each taking the parse context.
 */
package com.callaria.mRavis.io.graphml.reader;

public interface XmlAttributesParser {
	public void parseGraphMLAttributes(GraphMLParseContext context);
	public void parseGraphAttributes(GraphMLParseContext context);
	public void parseNodeAttributes(GraphMLParseContext context);
	public void parseEdgeAttributes(GraphMLParseContext context);
	public void parsePortAttributes(GraphMLParseContext context);
}
