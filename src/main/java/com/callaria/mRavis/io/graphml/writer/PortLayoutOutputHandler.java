/*
 * Copies a port's stored layout DOM node into its data element, in the same way the layout handler
 * does. isDefaultData checks the same layout node that printDataOutput copies. A port flagged as
 * non-default therefore always has content to write, and one flagged as default falls back to the
 * key's geometry.
 */
package com.callaria.mRavis.io.graphml.writer;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.model.IInternalModelItem;

/**
 * Like the layout handler, but marks the data of a port without its own layout node as default
 * and supplies a zero-origin Geometry default for the key.
 */
public class PortLayoutOutputHandler implements IOutputHandler {

	@Override
	public boolean isDefaultData(GraphMLWriteContext ctx) {
		// Unlike printDataOutput, this reads the current container without first checking the
		// container count.
		Object model = ctx.getCurrentContainer();
		// Example: a port item with no layout node gives true, and so does any container that is
		// not a model item; a port holding a layout node gives false.
		return !(model instanceof IInternalModelItem) || null == ((IInternalModelItem) model).getLayoutNode();
	}

	@Override
	public void printDataAttributes(GraphMLWriteContext ctx, IXmlWriter writer) {

	}

	@Override
	public void printDataOutput(GraphMLWriteContext ctx, IXmlWriter writer) {
		if (0 >= ctx.getContainersCount())
			return;
		
		Object model = ctx.getCurrentContainer();
		if (!(model instanceof IInternalModelItem))
			return;
		
		IInternalModelItem modelItem = (IInternalModelItem) model;
		if (null != modelItem.getLayoutNode())
			writer.writeNode(modelItem.getLayoutNode());
	}

	@Override
	public void printKeyAttributes(GraphMLWriteContext ctx, IXmlWriter writer) {
		writer.writeAttribute(GraphMLConstants.ATTR_NAME, GraphMLConstants.ATTR_NAME_GEOMETRY,null,null);
		writer.writeAttribute(GraphMLConstants.ATTR_TYPE,GraphMLConstants.ATTR_TYPE_COMPLEX,null,null);
	}

	@Override
	public void printKeyOutput(GraphMLWriteContext ctx, IXmlWriter writer) {
		// The default holds only the origin, x="0" and y="0", in the extension namespace, with no
		// width or height.
		writer.writeStartElement("Geometry", null, GraphMLConstants.CALLARIA_RAVIS_EXT_NS_URI);
		writer.writeAttribute("x", "0", null, null);
		writer.writeAttribute("y", "0", null, null);
		writer.writeEndElement();
	}

}
