/*
 * Writes the layout data of any model item by copying its stored layout DOM node into the current
 * data element. The key is declared with the geometry name and complex type. A container that is
 * not a model item, or an item with no layout node, produces an empty data element.
 */
package com.callaria.mRavis.io.graphml.writer;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.model.IInternalModelItem;

public class LayoutOutputHandler implements IOutputHandler {

	@Override
	public boolean isDefaultData(GraphMLWriteContext ctx) {
		return false;
	}

	@Override
	public void printDataAttributes(GraphMLWriteContext ctx, IXmlWriter writer) {
		
	}

	@Override
	public void printDataOutput(GraphMLWriteContext ctx, IXmlWriter writer) {
		// An empty container stack means no element is being written, so the handler returns
		// before asking for the current container.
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
		writer.writeAttribute(GraphMLConstants.ATTR_TYPE, GraphMLConstants.ATTR_TYPE_COMPLEX,null,null);
	}

	@Override
	public void printKeyOutput(GraphMLWriteContext ctx, IXmlWriter writer) {
		
	}

}
