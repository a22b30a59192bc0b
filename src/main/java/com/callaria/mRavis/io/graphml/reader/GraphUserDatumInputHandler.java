package com.callaria.mRavis.io.graphml.reader;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.model.IGraph;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parser for user datum information for graphs.
 */
public class GraphUserDatumInputHandler implements IInputHandler {

	/**
	 * Key name of the graph user datum data.
	 */
	public static final String ATTR_NAME = "userdatum"; //$NON-NLS-1$

	/**
	 * Accepts keys named userdatum declared for graph; for is required, since getNamedItem
	 * returns null when an attribute is missing.
	 */
	public boolean acceptKey(NamedNodeMap attributes, String scopeType) {
		String ifor = attributes.getNamedItem(GraphMLConstants.FOR).getNodeValue();
		Node nameNode = attributes.getNamedItem(GraphMLConstants.ATTR_NAME);
		String name = null == nameNode ? null : nameNode.getNodeValue();
		if (null != name)
			return (name.equals(ATTR_NAME) && ifor.equals(GraphMLConstants.GRAPH));
		return false;
	}

	public void applyDefault(GraphMLParseContext context) {
		// Nothing to do.
	}

	/**
	 * Writes to the nearest enclosing graph, not the current container; fails if no graph is open.
	 */
	public void parseData(GraphMLParseContext context, boolean defaultMode, Node node) {
		IGraph graph = (IGraph) context.getCurrentGraph();
		NodeList nodeList = node.getChildNodes();
		for (int index = 0; index < nodeList.getLength(); index++) {
			Node childNode = nodeList.item(index);
			if (childNode.getNodeType() == Node.ELEMENT_NODE
					&& childNode.getLocalName().toLowerCase().equals("userdatum")) {
				NodeList childNodeList = childNode.getChildNodes();
				for (int i = 0; i < childNodeList.getLength(); i++){
					Node childChildNode = childNodeList.item(i);
					if(childChildNode.getNodeType() == Node.ELEMENT_NODE){
						NamedNodeMap attrMap = childChildNode.getAttributes();
						// Each element child must carry key and value attributes; a missing one
						// throws NullPointerException.
						String key  = attrMap.getNamedItem("key").getNodeValue();
						String datum = attrMap.getNamedItem("value").getNodeValue();
						graph.addUserDatum(key, datum);
					}
				}
			}
		}		
	}

	public Object parseDefaultData(GraphMLParseContext context,
			Node keyNode) {
		return null;
	}

}
