/*
 * Writes an object that canHandle accepts for the given context.
 */
package com.callaria.mRavis.io.graphml.writer;

public interface ISerializer {

	void serialize(GraphMLWriteContext context, Object object, IXmlWriter writer);
	
	boolean canHandle(GraphMLWriteContext context, Object obj);
	
}
