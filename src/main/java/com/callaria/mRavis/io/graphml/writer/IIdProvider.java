/*
 * Supplies the id strings the writer puts on graph, node, edge and port elements; a null graph id
 * leaves the attribute out.
 */
package com.callaria.mRavis.io.graphml.writer;

public interface IIdProvider {
	
	String getPortId(Object port, GraphMLWriteContext context);
	
	String getNodeId(Object node, GraphMLWriteContext context);
	
	String getGraphId(Object graph, GraphMLWriteContext context);

	String getEdgeId(Object edge, GraphMLWriteContext context);
	

}
