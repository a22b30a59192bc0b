/*
 * Writes the graph-level shared data: when the current container is a graph that holds a
 * shared-data DOM node, that node is copied into the output. The key's name and complex type are
 * written in printKeyOutput, while printKeyAttributes writes nothing.
 */
package com.callaria.mRavis.io.graphml.writer;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.model.IInternalGraph;

public class SharedDataOutputHandler implements IOutputHandler {

	@Override
	public boolean isDefaultData(GraphMLWriteContext ctx) {
		return false;
	}

	@Override
	public void printDataAttributes(GraphMLWriteContext ctx, IXmlWriter writer) {

	}

	@Override
	public void printDataOutput(GraphMLWriteContext ctx, IXmlWriter writer) {
		if (0 >= ctx.getContainersCount())
			return;
		
		Object model = ctx.getCurrentContainer();
		// Nodes, edges and ports fail this test, so only graph containers can produce shared-data
		// content.
		if (!(model instanceof IInternalGraph))
			return;

		IInternalGraph modelItem = (IInternalGraph) model;
		if (null != modelItem.getShareDataNode())
			writer.writeNode(modelItem.getShareDataNode());
	}

	@Override
	public void printKeyAttributes(GraphMLWriteContext ctx, IXmlWriter writer) {

	}

	@Override
	public void printKeyOutput(GraphMLWriteContext ctx, IXmlWriter writer) {
		writer.writeAttribute(GraphMLConstants.ATTR_NAME, GraphMLConstants.SHARED_DATA_ATTR, null, null);
		writer.writeAttribute(GraphMLConstants.ATTR_TYPE, "complex", null, null);
	}
}
