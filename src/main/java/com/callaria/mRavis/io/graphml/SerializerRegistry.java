/*
 * Declares a registry of serializers for writing and deserializers for reading, each found by what
 * it can handle: an object or a DOM node. GraphMLIOHandler creates one on both its read and write
 * paths and attaches it as a lookup.
 */
package com.callaria.mRavis.io.graphml;

import com.callaria.mRavis.io.graphml.reader.GraphMLParseContext;
import com.callaria.mRavis.io.graphml.reader.IDeserializer;
import com.callaria.mRavis.io.graphml.writer.GraphMLWriteContext;
import com.callaria.mRavis.io.graphml.writer.ISerializer;

import java.util.List;

import org.w3c.dom.Node;

public interface SerializerRegistry {

	void addSerializer(ISerializer serializer);
	
	void addDeserializer(IDeserializer deserializer);
	
	ISerializer getSerializer(GraphMLWriteContext context, Object object);
	
	IDeserializer getDeserializer(GraphMLParseContext context, Node node);

	void clear();
	
	void removeSerializer(ISerializer serializer);
	
	void removeDeserializer(IDeserializer deserializer);
	
	List getDeserializers();
	
	List getSerializers();
}
