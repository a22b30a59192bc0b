/*
 * Attaches shared data to the graph that the parse context currently holds. acceptKey claims only
 * keys whose name attribute equals the shared-data name in graph scope, and it rejects keys with
 * no name attribute. parseData stores the first element child of the data node on the graph and
 * ignores any later children.
 */
package com.callaria.mRavis.io.graphml.reader;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.model.IInternalGraph;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SharedDataInputHandler implements IInputHandler {
    
    @Override
    public boolean acceptKey(NamedNodeMap node, String scopeType) {
        Node nameNode = node.getNamedItem(GraphMLConstants.ATTR_NAME);
        String name = null == nameNode ? null : nameNode.getNodeValue();
        if(null == name){
            return false;
        }
        
        return name.equals(GraphMLConstants.SHARED_DATA_ATTR) && scopeType.equals(GraphMLConstants.SCOPE_GRAPH);
    }

    @Override
    public void applyDefault(GraphMLParseContext context) {
    }

    @Override
    public void parseData(GraphMLParseContext context, boolean defaultMode, Node currentNode) {
        if(context.getContainersCount() <= 0 ){
            return;
        }
        
        Object currentObject = context.getCurrentContainer();
        // Data met while a node, edge or other non-graph container is current is ignored.
        if(!(currentObject instanceof IInternalGraph))
            return;
        IInternalGraph graph = (IInternalGraph)currentObject;
        NodeList children = currentNode.getChildNodes();
        for(int j  = 0;j<children.getLength();j++){
            Node tmp = children.item(j);
            if(tmp.getNodeType() != Node.ELEMENT_NODE){
                continue;
            }
            
            graph.setShareDataNode(tmp);
            break;
        }
    }
    @Override
    public Object parseDefaultData(GraphMLParseContext context, Node node) {
        return null;
    }
    
    
}
