/*
 * Writes the label data of the GraphML element being written by copying the stored label DOM
 * subtree of a node or an edge into the output. It declares its key as a complex label list in
 * printKeyOutput. It never reports its data as default, and its attribute hooks write nothing.
 */
package com.callaria.mRavis.io.graphml.writer;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.model.IInternalEdge;
import com.callaria.mRavis.model.IInternalNode;

public class LabelOutputHandler implements IOutputHandler {

	@Override
	public boolean isDefaultData(GraphMLWriteContext ctx) {
		
		return false;
	}

	@Override
	public void printDataAttributes(GraphMLWriteContext ctx, IXmlWriter writer) {
	}

	@Override
	public void printDataOutput(GraphMLWriteContext ctx, IXmlWriter writer) {
		// With no open container there is no current element to take labels from, so the handler
		// returns before asking for one.
		if (0 >= ctx.getContainersCount())
			return;
		
		Object model = ctx.getCurrentContainer();
		if (!(model instanceof IInternalNode) && !(model instanceof IInternalEdge))
			return;
		
		// Node is tested before edge, so an object implementing both interfaces is written with
		// its node labels.
		if (model instanceof IInternalNode)
		{
			IInternalNode node = (IInternalNode) model;
			if (null != node.getNodeLabels())
				writer.writeNode(node.getNodeLabels());
		}
		else if (model instanceof IInternalEdge)
		{
			IInternalEdge edge = (IInternalEdge) model;
			if (null != edge.getEdgeLabels())
				writer.writeNode(edge.getEdgeLabels());
		}
	}

	@Override
	public void printKeyAttributes(GraphMLWriteContext ctx, IXmlWriter writer) {
	}

	@Override
	public void printKeyOutput(GraphMLWriteContext ctx, IXmlWriter writer) {
		writer.writeAttribute(GraphMLConstants.ATTR_NAME, GraphMLConstants.ATTR_NAME_LABELLIST,null,null);
		writer.writeAttribute(GraphMLConstants.ATTR_TYPE,GraphMLConstants.ATTR_TYPE_COMPLEX,null,null);
	}

}
