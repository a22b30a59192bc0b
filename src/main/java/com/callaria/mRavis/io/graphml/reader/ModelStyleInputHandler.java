/*
 * Builds a visual style for the node or edge that the parse context currently holds. acceptKey
 * claims keys whose name attribute is "style" in edge, node or all scope. parseData asks the
 * SerializerRegistry found in the context for a deserializer for each element child and keeps the
 * first non-null result. That result becomes the visual style if it is an IVisualStyle.
 * getInstance returns one shared instance.
 */
package com.callaria.mRavis.io.graphml.reader;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.io.graphml.SerializerRegistry;
import com.callaria.mRavis.model.IEdge;
import com.callaria.mRavis.model.IInternalEdge;
import com.callaria.mRavis.model.IInternalNode;
import com.callaria.mRavis.model.INode;
import com.callaria.mRavis.model.IVisualStyle;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ModelStyleInputHandler implements IInputHandler {
    
    public static final String ATTR_NAME="style";
    
    private static ModelStyleInputHandler instance = new ModelStyleInputHandler();
    
    public static ModelStyleInputHandler getInstance(){
        return instance;
    }
    
    @Override
    public boolean acceptKey(NamedNodeMap node, String scopeType) {
        Node nameNode = node.getNamedItem(GraphMLConstants.ATTR_NAME);
        String name = null == nameNode ? null : nameNode.getNodeValue();
        return  (scopeType.equals(GraphMLConstants.SCOPE_EDGE)|| 
                scopeType.equals(GraphMLConstants.SCOPE_NODE) || 
                scopeType.equals(GraphMLConstants.SCOPE_ALL))  &&
                ATTR_NAME.equals(name);
    }

    @Override
    public void applyDefault(GraphMLParseContext context) {
    }

    @Override
    public void parseData(GraphMLParseContext context, boolean defaultMode, Node currentNode) {
        if(context.getContainersCount() <= 0){
            return;
        }
        Object currentObject = context.getCurrentContainer();
        if(!(currentObject instanceof IInternalNode) && !(currentObject instanceof IInternalEdge))
            return;
            
        Object retObject = null;
        // Without a registry in the context no style can be built, so the data is silently
        // ignored.
        SerializerRegistry registry = (SerializerRegistry)context.lookup(SerializerRegistry.class);
        if(null != registry){
            NodeList children = currentNode.getChildNodes();
            for(int j  = 0;j<children.getLength();j++){
                Node tmp = children.item(j);
                if(tmp.getNodeType() == Node.ELEMENT_NODE ){
                    IDeserializer deserializer = registry.getDeserializer(context, tmp);
                    if(null != deserializer){
                        retObject = deserializer.deserialize(context, tmp);
                    }
                    
                    // Children are tried in order until one yields a non-null object; a child with
                    // no deserializer, or one that returns null, lets the next child be tried.
                    if(null != retObject){
                        break;
                    }
                }
            }
            // A non-null result of any other type is dropped without error.
            if(retObject instanceof IVisualStyle){
                IVisualStyle style = (IVisualStyle)retObject;
                
                // The container passed the IInternalNode or IInternalEdge test above, but the
                // style is set only if it also implements INode or IEdge.
                if(currentObject instanceof INode){
                    ((INode)currentObject).setVisualStyle(style);
                }
                if(currentObject instanceof IEdge){
                    ((IEdge)currentObject).setVisualStyle(style);
                }
            }
        }
    }
    @Override
    public Object parseDefaultData(GraphMLParseContext context, Node node) {
        return null;
    }
    
    
}
