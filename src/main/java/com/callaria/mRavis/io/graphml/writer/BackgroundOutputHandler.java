/*
 * Writes a graph background's style as GraphML data under a key named "bgstyle" of type "complex".
 * printKeyAttributes declares the key, and printDataOutput writes the style node for the current
 * container. The other hooks write nothing, and isDefaultData always answers false.
 */
package com.callaria.mRavis.io.graphml.writer;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.model.IInternalBackGround;

/**
 * 背景数据输出处理器
 */

public class BackgroundOutputHandler implements IOutputHandler {

	public boolean isDefaultData(GraphMLWriteContext context) {
		return false;
	}

	public void printDataAttributes(GraphMLWriteContext context, IXmlWriter writer) {
	}

	public void printDataOutput(GraphMLWriteContext context, IXmlWriter writer) {
		// The container count is checked before getCurrentContainer, so nothing is written when no
		// container is open.
		if (context.getContainersCount() <= 0)
			return;

		Object currentObject = context.getCurrentContainer();
		if (!(currentObject instanceof IInternalBackGround))
			return;

		IInternalBackGround bg = (IInternalBackGround) currentObject;
		// A background without a style writes no data node at all.
		if (bg.getBackGroundStyle() != null)
			writer.writeNode(bg.getBackGroundStyle());
	}

	public void printKeyAttributes(GraphMLWriteContext context, IXmlWriter writer) {
		writer.writeAttribute(GraphMLConstants.ATTR_NAME, "bgstyle", null, null);
		writer.writeAttribute(GraphMLConstants.ATTR_TYPE, "complex", null, null);
	}

	public void printKeyOutput(GraphMLWriteContext context, IXmlWriter writer) {
	}

}
