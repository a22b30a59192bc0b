/*
 * Reads geometry data for the model item that the parse context currently holds. acceptKey claims
 * keys named with the geometry name in all, edge, node or port scope. parseData stores the first
 * element child of the data node as the layout node of any model item. For nodes, it also copies
 * that element's x, y, width and height attributes into the node's layout values. No shared
 * instance is exposed, unlike the label and style handlers.
 */
package com.callaria.mRavis.io.graphml.reader;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.model.IInternalModelItem;
import com.callaria.mRavis.model.IInternalNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LayoutInputHandler implements IInputHandler {
    
    
    @Override
    public boolean acceptKey(NamedNodeMap node, String scopeType) {
        Node nameNode = node.getNamedItem(GraphMLConstants.ATTR_NAME);
        String name = null == nameNode ? null : nameNode.getNodeValue();
        return (scopeType.equals(GraphMLConstants.SCOPE_ALL)
                    || scopeType.equals(GraphMLConstants.SCOPE_EDGE)
                    || scopeType.equals(GraphMLConstants.SCOPE_NODE)
                    || scopeType.equals(GraphMLConstants.SCOPE_PORT))
                    &&  GraphMLConstants.ATTR_NAME_GEOMETRY.equals(name);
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
        if( !(currentObject instanceof IInternalModelItem) )
            return;
        IInternalModelItem modelItem = (IInternalModelItem)currentObject;
        NodeList children = currentNode.getChildNodes();
        for(int j  = 0;j<children.getLength();j++){
            Node tmp = children.item(j);
            if(tmp.getNodeType() != Node.ELEMENT_NODE){
                continue;
            }
            
            modelItem.setLayoutNode(tmp);
            if(modelItem instanceof IInternalNode){
                IInternalNode modelNode = (IInternalNode)modelItem;
                NamedNodeMap attributeNodeMap = tmp.getAttributes();
                // The zero starting values are never passed on: a setter runs only when its
                // attribute is present, so a missing width leaves the node's width untouched.
                double x=0;
                double y=0;
                double w=0;
                double h=0;

                for(int i = 0;i<attributeNodeMap.getLength();i++){
                    Node attribute = attributeNodeMap.item(i);
                    // Names are compared by getNodeName, so a prefixed attribute such as a:x does
                    // not match. With x="12.5", setLayoutX receives 12.5, while a value such as
                    // "12.5px" makes Double.parseDouble throw NumberFormatException.
                    if("x".equals(attribute.getNodeName())){
                        x = Double.parseDouble(attribute.getNodeValue());
                        modelNode.setLayoutX(x);
                    }else if("y".equals(attribute.getNodeName())){
                        y = Double.parseDouble(attribute.getNodeValue());
                        modelNode.setLayoutY(y);
                    }else if("width".equals(attribute.getNodeName())){
                        w = Double.parseDouble(attribute.getNodeValue());
                        modelNode.setLayoutW(w);
                    }else if("height".equals(attribute.getNodeName())){
                        h = Double.parseDouble(attribute.getNodeValue());
                        modelNode.setLayoutH(h);
                    }
                }              
            }
            // Only the first element child of the data node is used.
            break;
        }
    }
    @Override
    public Object parseDefaultData(GraphMLParseContext context, Node node) {
        return null;
    }
    
    
}
