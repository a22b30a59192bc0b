/*
 * Declares the node-insets key and gives it default content, but writes no data for any element,
 * because printDataOutput is empty. The key's only content is an Insets element in the extension
 * namespace with left, top, right and bottom all set to "0".
 */
package com.callaria.mRavis.io.graphml.writer;

import com.callaria.mRavis.io.graphml.GraphMLConstants;

public class NodeInsetsOutputHandler implements IOutputHandler {

	@Override
	public boolean isDefaultData(GraphMLWriteContext ctx) {
		return false;
	}

	@Override
	public void printDataAttributes(GraphMLWriteContext ctx, IXmlWriter writer) {
	}

	@Override
	public void printDataOutput(GraphMLWriteContext ctx, IXmlWriter writer) {
	}

	@Override
	public void printKeyAttributes(GraphMLWriteContext ctx, IXmlWriter writer) {
		writer.writeAttribute(GraphMLConstants.ATTR_NAME, "nodeinsets",null,null);
		writer.writeAttribute(GraphMLConstants.ATTR_TYPE,GraphMLConstants.ATTR_TYPE_COMPLEX,null,null);
	}

	@Override
	public void printKeyOutput(GraphMLWriteContext ctx, IXmlWriter writer) {
		// The four attributes are written between writeStartElement and writeEndElement so that
		// they land on the Insets element itself.
		writer.writeStartElement("Insets", null, GraphMLConstants.CALLARIA_RAVIS_EXT_NS_URI);
		writer.writeAttribute("left", "0", null, null);
		writer.writeAttribute("top", "0", null, null);
		writer.writeAttribute("right", "0", null, null);
		writer.writeAttribute("bottom", "0", null, null);
		writer.writeEndElement();
	}

}
