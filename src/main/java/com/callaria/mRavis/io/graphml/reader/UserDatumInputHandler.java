/*
 * Collects key and value pairs for the model item that the parse context currently holds.
 * acceptKey claims keys named "userdatum" whose for attribute is node or edge. parseData scans
 * every element child of the data node, not just the first. For each child whose local name is
 * userdatum in any letter case, it passes the key and value attributes of each of that child's
 * element children to addUserDatum.
 */
package com.callaria.mRavis.io.graphml.reader;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.model.IInternalModelItem;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserDatumInputHandler implements IInputHandler {
    
    public static final String ATTR_NAME= "userdatum";
    
    
    
    
    @Override
    public boolean acceptKey(NamedNodeMap node, String scopeType) {
        // The first lookup throws if the key has no "for" attribute, and ifor must not be null
        // once the name matches.
        String ifor = node.getNamedItem(GraphMLConstants.FOR).getNodeValue();
        Node nameNode = node.getNamedItem(GraphMLConstants.ATTR_NAME);
        String name = null == nameNode ? null : nameNode.getNodeValue();
        if(null != name){
            return  name.equals(ATTR_NAME) &&
                    (ifor.equals(GraphMLConstants.NODE) || ifor.equals(GraphMLConstants.EDGE)) ;
        }
        return false;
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
        IInternalModelItem model = (IInternalModelItem)currentObject;
        
        NodeList children = currentNode.getChildNodes();
        for(int j  = 0;j<children.getLength();j++){
            Node tmp = children.item(j);
            if(tmp.getNodeType() != Node.ELEMENT_NODE){
                continue;
            }
            
            // Lower-casing lets UserDatum or USERDATUM match the lowercase constant, and children
            // with other names are skipped.
            String nodeName = tmp.getLocalName().toLowerCase();
            if(nodeName.equals(UserDatumInputHandler.ATTR_NAME) ){
                NodeList childChildList = tmp.getChildNodes();
                for(int i = 0;i<childChildList.getLength();i++){
                    Node childChildNode = childChildList.item(i);
                    if(childChildNode.getNodeType() != Node.ELEMENT_NODE)
                        continue;
                    NamedNodeMap attrMap = childChildNode.getAttributes();
                    // Entries are not checked by element name, but each must carry both key and
                    // value attributes; a missing one makes getNamedItem return null and
                    // getNodeValue throw. For an entry with key="k" and value="v", addUserDatum
                    // receives k and v.
                    String key= attrMap.getNamedItem("key").getNodeValue();
                    String datum = attrMap.getNamedItem("value").getNodeValue();
                    model.addUserDatum(key, datum);
                }
            }
        }
    }
    @Override
    public Object parseDefaultData(GraphMLParseContext context, Node node) {
        return null;
    }
    
    
}
