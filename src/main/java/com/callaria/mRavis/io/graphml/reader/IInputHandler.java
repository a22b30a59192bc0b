/*
 * Contract for one kind of GraphML data key: acceptKey tests a key's attributes against a scope,
 * parseData applies a data element, and the other two methods cover default values.
 */
package com.callaria.mRavis.io.graphml.reader;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public interface IInputHandler {

    public boolean acceptKey(NamedNodeMap node, String scopeType);

    public Object parseDefaultData(GraphMLParseContext context, Node node);
    
    public void applyDefault(GraphMLParseContext context);

    public void parseData(GraphMLParseContext context, boolean defaultMode, Node currentNode);

}
