/*
 * Writes a model item's user datum map as a userdatum element in the extension namespace. That
 * element holds one datum element per key, with the key and value as attributes. Both key and
 * value are written as their toString text. The key is declared as complex "userdatum" and has no
 * default content.
 */
package com.callaria.mRavis.io.graphml.writer;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.model.IInternalModelItem;

import java.util.Set;

public class UserDatumOutputHandler implements IOutputHandler {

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
		if (!(model instanceof IInternalModelItem))
			return;
		
		IInternalModelItem item = (IInternalModelItem)model;
		Set<Object> datumKey = item.getAllUserDatumKey();
		// The userdatum wrapper is written even when the item holds no keys, which gives an empty
		// element.
		writer.writeStartElement("userdatum", null, GraphMLConstants.CALLARIA_RAVIS_EXT_NS_URI);

		// The order follows the item's key set; for AbstractModelItem that is a HashMap key set,
		// so the order of datum elements is not fixed.
		for(Object key : datumKey)
		{
			Object value = item.getUserDatum(key);
			writer.writeStartElement("datum", null, GraphMLConstants.CALLARIA_RAVIS_EXT_NS_URI);
			// Example: key "color" with Integer value 3 gives <datum key="color" value="3"/>; the
			// value's type is lost because only its text is written.
			writer.writeAttribute("key", key.toString(), null, null);
			writer.writeAttribute("value", value.toString(), null, null);
			writer.writeEndElement();
		}
		writer.writeEndElement();
	}

	@Override
	public void printKeyAttributes(GraphMLWriteContext ctx, IXmlWriter writer) {
		writer.writeAttribute(GraphMLConstants.ATTR_NAME, "userdatum", null, null);
		writer.writeAttribute(GraphMLConstants.ATTR_TYPE,"complex",null,null);
	}

	@Override
	public void printKeyOutput(GraphMLWriteContext ctx, IXmlWriter writer) {
		
	}

}
