/*
 * Reads label data for the node or edge that the parse context currently holds. acceptKey claims a
 * key whose name attribute equals the label-list name in all, node or edge scope. parseData takes
 * the first element child of the data node and stores it on the node or edge. It then passes the
 * text of every Text child found under that element's Label children to setLabelText. Default
 * handling does nothing here, and getInstance returns one shared instance.
 */
package com.callaria.mRavis.io.graphml.reader;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.model.IInternalEdge;
import com.callaria.mRavis.model.IInternalNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LabelInputHandler implements IInputHandler {
    
    private static LabelInputHandler instance = new LabelInputHandler();
    
    public static LabelInputHandler getInstance(){
        return instance;
    }
    
    @Override
    public boolean acceptKey(NamedNodeMap node, String scopeType) {
        // The key must have a for attribute, because getNamedItem returns null when it is absent
        // and the getNodeValue call then throws.
        String ifor = node.getNamedItem(GraphMLConstants.FOR).getNodeValue();
        if(null == ifor){
            return false;
        }
        
        Node nameNode = node.getNamedItem(GraphMLConstants.ATTR_NAME);
        String name = null == nameNode ? null : nameNode.getNodeValue();
        // A key with no name attribute gives a null name, which never equals the label-list name,
        // so it is rejected whatever its scope.
        return (scopeType.equals(GraphMLConstants.SCOPE_ALL)
                                || scopeType.equals(GraphMLConstants.SCOPE_NODE)
                                || scopeType.equals(GraphMLConstants.SCOPE_EDGE)) &&
                                GraphMLConstants.ATTR_NAME_LABELLIST.equals(name);
    }

    @Override
    public void applyDefault(GraphMLParseContext context) {
    }

    @Override
    public void parseData(GraphMLParseContext context, boolean defaultMode, Node currentNode) {
        // With no open container there is nothing to attach labels to, so the data is ignored.
        if(context.getContainersCount() <= 0 ){
            return;
        }
        Object currentObject = context.getCurrentContainer();
        // Labels apply only to nodes and edges, so data met while a graph or other container is
        // current is skipped.
        if(!(currentObject instanceof IInternalNode) && !(currentObject instanceof IInternalEdge))
            return;
        String textTag = "Text";
        NodeList children = currentNode.getChildNodes();
        for(int j  = 0;j<children.getLength();j++){
            Node tmp = children.item(j);
            // Whitespace text and comments between elements are passed over, so the first real
            // element is the one used.
            if(tmp.getNodeType() != Node.ELEMENT_NODE){
                continue;
            }
            if(currentObject instanceof IInternalNode){
                IInternalNode nodeModel = (IInternalNode)currentObject;
                // The whole element is kept on the node before its Label children are scanned.
                // Matching uses local names, so a namespace prefix on Label or Text does not
                // matter. For Label children holding Text A and then Text B, setLabelText is
                // called with A and then with B.
                nodeModel.setNodeLabels(tmp);  
                Node node = null;
                NodeList list = tmp.getChildNodes();  
                for(int i = 0;i<list.getLength();i++){
                    node = list.item(i);
                    String nn = node.getLocalName();
                    if("Label".equals(nn)){
                        String text = null;
                        NodeList nodelist = node.getChildNodes();
                        for(int h = 0;h<nodelist.getLength();h++){
                            Node n = nodelist.item(h);
                            String name = n.getLocalName();
                            if(textTag.equals(name)){
                                text = n.getTextContent();  
                                nodeModel.setLabelText(text);
                            }
                        }
                    }
                }
            }else if(currentObject instanceof IInternalEdge){
                // Same walk as the node branch, but the element is stored through setEdgeLabels
                // and the texts go to the edge.
                IInternalEdge nodeModel = (IInternalEdge)currentObject;
                nodeModel.setEdgeLabels(tmp);
                Node node = null;
                NodeList list = tmp.getChildNodes();  
                for(int i = 0;i<list.getLength();i++){
                    node = list.item(i);
                    String nn = node.getLocalName();
                    if("Label".equals(nn)){
                        String text = null;
                        NodeList nodelist = node.getChildNodes();
                        for(int h = 0;h<nodelist.getLength();h++){
                            Node n = nodelist.item(h);
                            String name = n.getLocalName();
                            if(textTag.equals(name)){
                                text = n.getTextContent();                                
                                nodeModel.setLabelText(text);
                            }
                        }
                    }
                }
            }
            // Only the first element child of the data node is processed, and any later siblings
            // are ignored.
            break;
        }
    }
    @Override
    public Object parseDefaultData(GraphMLParseContext context, Node node) {
        return null;
    }
    

}
