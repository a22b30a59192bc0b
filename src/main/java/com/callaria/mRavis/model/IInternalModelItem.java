/*
 * Model item that also carries a DOM node describing its layout.
 */
package com.callaria.mRavis.model;

import org.w3c.dom.Node;

public interface IInternalModelItem extends IModelItem {

	void setLayoutNode(Node node);

	Node getLayoutNode();
}
