/*
 * Writes every user datum of the current graph as key/value pairs inside one userdatum element in
 * the extension namespace, declared under a complex-typed key named userdatum. isDefaultData
 * always returns false, so the element is written even when the graph has no datums.
 */
package com.callaria.mRavis.io.graphml.writer;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.model.IGraph;

import java.util.Set;

public class GraphUserDatumOutputHandler implements IOutputHandler {

	public boolean isDefaultData(GraphMLWriteContext context) {
		return false;
	}

	public void printDataAttributes(GraphMLWriteContext context, IXmlWriter writer) {
	}

	public void printDataOutput(GraphMLWriteContext context, IXmlWriter writer) {
		// Needs an IGraph on the context's graph stack; keys and values are written with toString,
		// so a null value throws.
		IGraph graph = (IGraph) context.getCurrentGraph();
		Set<Object> datumKey = graph.getAllUserDatumKey();
		writer.writeStartElement("userdatum", null, GraphMLConstants.CALLARIA_RAVIS_EXT_NS_URI);
		for (Object key : datumKey) {
			Object value = graph.getUserDatum(key);
			
			writer.writeStartElement("datum", null, GraphMLConstants.CALLARIA_RAVIS_EXT_NS_URI);
			writer.writeAttribute("key", key.toString(), null, null);
			writer.writeAttribute("value", value.toString(), null, null);
			writer.writeEndElement();
		}		
		writer.writeEndElement();

	}

	public void printKeyAttributes(GraphMLWriteContext context, IXmlWriter writer) {
		writer.writeAttribute(GraphMLConstants.ATTR_NAME, "userdatum", null, null);
		writer.writeAttribute(GraphMLConstants.ATTR_TYPE, "complex", null, null);
	}

	public void printKeyOutput(GraphMLWriteContext context, IXmlWriter writer) {
	}

}
