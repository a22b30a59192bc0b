/*
 * Reads a GraphML template named model.xml from the classpath and keeps its labels element.
 * setNodeLabel then puts a deep copy of that element onto an internal node, with the given text
 * filled in. getHelper lazily builds one shared instance. setNodeLabel relies on the constructor
 * having found the labels element.
 */
package com.callaria.mRavis.model;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ModelHelper {
	public ModelHelper() {
		// The path is relative, so the resource is looked up in this class's package.
		try (InputStream istream = this.getClass().getResourceAsStream("model.xml")) {
			DocumentBuilderFactory domBuilderFactory = DocumentBuilderFactory.newInstance();
			domBuilderFactory.setNamespaceAware(true);
			domBuilderFactory.setValidating(false);
			// 生成解析器
			DocumentBuilder documentBuilder = domBuilderFactory.newDocumentBuilder();
			documentBuilder.setEntityResolver(null);
			// 解析模型文档
			Document xmlDocument = documentBuilder.parse(istream);
			Element graphmod = xmlDocument.getDocumentElement();
			// find labels
			if (graphmod.getLocalName().toLowerCase().equals("graphml")) {
				NodeList nodeInfo = graphmod.getChildNodes();
				for (int i = 0; i < nodeInfo.getLength(); i++) {
					Node subNode = nodeInfo.item(i);
					// Only direct children of the root are scanned, and if several labels elements
					// exist the last one wins.
					if (subNode.getNodeType() == Node.ELEMENT_NODE && subNode.getLocalName().toLowerCase().equals("labels")) {
						labelNode = subNode;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setNodeLabel(IInternalNode node, String label) {
		// A deep clone keeps the shared template unchanged across calls.
		Node n1 = labelNode.cloneNode(true);
		NodeList subNodeList = n1.getChildNodes();
		for(int i = 0; i < subNodeList.getLength(); i++){
			Node subNode = subNodeList.item(i);
			if(subNode.getNodeType() == Node.ELEMENT_NODE && subNode.getLocalName().toLowerCase().equals("label")){
				NodeList param2List = subNode.getChildNodes();
				for(int j = 0; j < param2List.getLength(); j++){
					Node param2Node = param2List.item(j);
					if(param2Node.getNodeType() == Node.ELEMENT_NODE){
						if(param2Node.getLocalName().toLowerCase().equals("text"))
							param2Node.setTextContent(label);
						if(param2Node.getLocalName().toLowerCase().equals("preferredsize")){
							// The width is six times the byte length in the platform charset; for
							// example, "abc" is 3 bytes, so the width is 18.
							param2Node.getAttributes().getNamedItem("width").setNodeValue(String.valueOf(label.getBytes().length * 6));
						}
					}
				}
			}
		}
		node.setNodeLabels(n1);
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static ModelHelper getHelper(){
		if(helper == null){
			helper = new ModelHelper();
		}
		return helper;
	}
	
	public static ModelHelper helper;
	private Node labelNode;
}
