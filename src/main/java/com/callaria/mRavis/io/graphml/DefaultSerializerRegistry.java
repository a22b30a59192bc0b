/*
 * Keeps one ordered list of deserializers and one of serializers, and answers a lookup by asking
 * each registered entry in insertion order whether it can handle the given DOM node or object. The
 * first entry that accepts wins, and null comes back when none does, so callers must check for
 * null.
 */
package com.callaria.mRavis.io.graphml;

import com.callaria.mRavis.io.graphml.reader.GraphMLParseContext;
import com.callaria.mRavis.io.graphml.reader.IDeserializer;
import com.callaria.mRavis.io.graphml.writer.GraphMLWriteContext;
import com.callaria.mRavis.io.graphml.writer.ISerializer;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Node;

public class DefaultSerializerRegistry implements SerializerRegistry {

	/**
	 * Duplicates are allowed because add does no check, and registration order sets precedence for
	 * getDeserializer.
	 */
	private List<IDeserializer> deserializers = new LinkedList<IDeserializer>();

	private List<ISerializer> serializers = new LinkedList<ISerializer>();

	public void addDeserializer(IDeserializer deserializer) {
		this.deserializers.add(deserializer);
	}

	public void addSerializer(ISerializer serializer) {
		this.serializers.add(serializer);
	}

	public void clear() {
		this.deserializers.clear();
		this.serializers.clear();
	}

	/**
	 * An earlier deserializer that accepts the node hides any later one that would also accept it.
	 */
	public IDeserializer getDeserializer(GraphMLParseContext context, Node node) {
		for (IDeserializer deserializer : this.deserializers) {
			if (deserializer.canHandle(context, node)) {
				return deserializer;
			}
		}
		return null;
	}

	/**
	 * Returns the live backing list rather than a copy, so changes made through it alter later
	 * lookups.
	 */
	public List getDeserializers() {
		return this.deserializers;
	}

	public ISerializer getSerializer(GraphMLWriteContext context, Object object) {
		for (ISerializer serializer : this.serializers) {
			if (serializer.canHandle(context, object)) {
				return serializer;
			}
		}
		return null;
	}

	public List getSerializers() {
		return this.serializers;
	}

	/**
	 * List.remove drops only the first element equal to the argument, so a deserializer added
	 * twice still has one entry left.
	 */
	public void removeDeserializer(IDeserializer deserializer) {
		this.deserializers.remove(deserializer);
	}

	public void removeSerializer(ISerializer serializer) {
		this.serializers.remove(serializer);
	}
}
