/*
 * Reads a background style from GraphML data. acceptKey registers this handler only for keys of
 * the background scope, and parseData passes the first element child of a data node to the
 * background object that is the current container. Default data on the key is ignored.
 */
package com.callaria.mRavis.io.graphml.reader;

import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.model.IInternalBackGround;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BackgroundInputHandler implements IInputHandler {

	/**
	 * Accepts only a key declared for the background scope whose name attribute is "bgstyle".
	 */
	public boolean acceptKey(NamedNodeMap attributes, String scopeType) {
		// getNamedItem returns null for a missing attribute, so a key without a name is rejected
		// instead of failing.
		Node nameNode = attributes.getNamedItem(GraphMLConstants.ATTR_NAME);
		String name = null == nameNode ? null : nameNode.getNodeValue();
		if (null == name)
			return false;
		return (scopeType.equals(GraphMLConstants.SCOPE_BACKGROUND) && name.equals("bgstyle")); //$NON-NLS-1$
	}

	public void applyDefault(GraphMLParseContext context) {
		// Nothing to do.
	}

	public void parseData(GraphMLParseContext context, boolean defaultMode, Node node) {
		// getCurrentContainer reads the last entry of a list, which throws when the list is empty,
		// so this check comes first.
		if (context.getContainersCount() <= 0){
			return;
		}
		Object currentObject = context.getCurrentContainer();
		if(!(currentObject instanceof IInternalBackGround)){
			return ;
		}
		IInternalBackGround bg = (IInternalBackGround) currentObject;
		NodeList nodeList = node.getChildNodes();
		for (int index = 0; index < nodeList.getLength(); index++){
			Node childNode = nodeList.item(index);
			// Whitespace and text children are skipped. Only the first element child is passed on,
			// and any later ones are ignored.
			if (childNode.getNodeType() == Node.ELEMENT_NODE){
				bg.setBackGroundStyle(childNode);
				return ;
			}
		}		
	}

	public Object parseDefaultData(GraphMLParseContext context,
			Node keyNode) {
		return null;
	}

}
