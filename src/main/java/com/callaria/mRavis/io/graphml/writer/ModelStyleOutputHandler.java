/*
 * Writes the style data of the current element through a serializer. The SerializerRegistry,
 * looked up from the write context, picks that serializer for the model object. The key is
 * declared as "style" of complex type. Unlike the other handlers, this one does not test the
 * container type itself and leaves that to the chosen serializer.
 */
package com.callaria.mRavis.io.graphml.writer;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.io.graphml.SerializerRegistry;

public class ModelStyleOutputHandler implements IOutputHandler {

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
		// The registry picks the serializer from the context and the model object;
		// DefaultStyleSerializer, for example, accepts any model and writes nothing for types that
		// have no visual style.
		SerializerRegistry registry = (SerializerRegistry) ctx.lookup(SerializerRegistry.class);
		ISerializer s = registry.getSerializer(ctx, model);
		s.serialize(ctx, model, writer);
	}

	public void printKeyAttributes(GraphMLWriteContext ctx, IXmlWriter writer) {
		writer.writeAttribute(GraphMLConstants.ATTR_NAME, "style",null,null);
		writer.writeAttribute(GraphMLConstants.ATTR_TYPE,"complex",null,null);
	}

	public void printKeyOutput(GraphMLWriteContext ctx, IXmlWriter writer) {
	}

}
