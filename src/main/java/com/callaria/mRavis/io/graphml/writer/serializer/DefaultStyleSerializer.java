/*
 * Fallback style serializer: it accepts every model and writes the visual style content of a node
 * or an edge as a raw XML string through writeNodeString.
 */
package com.callaria.mRavis.io.graphml.writer.serializer;

import com.callaria.mRavis.io.graphml.writer.GraphMLWriteContext;
import com.callaria.mRavis.io.graphml.writer.ISerializer;
import com.callaria.mRavis.io.graphml.writer.IXmlWriter;
import com.callaria.mRavis.model.IEdge;
import com.callaria.mRavis.model.INode;
import com.callaria.mRavis.model.IVisualStyle;

public class DefaultStyleSerializer implements ISerializer {

	@Override
	public boolean canHandle(GraphMLWriteContext ctx, Object model) {
		return true;
	}

	@Override
	public void serialize(GraphMLWriteContext ctx, Object model, IXmlWriter writer) {
		// Any other model type leaves style null, and a style whose content is null returns early,
		// so in both cases nothing is written.
		IVisualStyle style = null;
		if (model instanceof INode)
		{
			style = ((INode)model).getVisualStyle();
		}
		else if (model instanceof IEdge)
		{
			style = ((IEdge) model).getVisualStyle();
		}
		if (null != style)
		{
			if (style.getContent() == null)
			{
				return ;
			}
			writer.writeNodeString(style.getContent());
		}
	}
}
