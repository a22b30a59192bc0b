/*
 * Turns a GraphML DOM node into an object, and canHandle reports whether deserialize applies to
 * that node.
 */
package com.callaria.mRavis.io.graphml.reader;

import org.w3c.dom.Node;

public interface IDeserializer {
    
    public Object deserialize(GraphMLParseContext context,Node node);
    
    public boolean canHandle(GraphMLParseContext context,Node node);
}
