/*
 * Base for nodes and edges that keeps a layout DOM node and a key-to-value user datum map. The
 * layout and user datum output handlers read these two fields.
 */
package com.callaria.mRavis.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;

public class AbstractModelItem implements IInternalModelItem {
	private Node layoutNode;
	private Map<Object,Object> datumMap;
	public AbstractModelItem() {
		datumMap = new HashMap<Object,Object>();
	}
	@Override
	public void addUserDatum(Object key, Object datum) {
		// Adding under an existing key replaces the earlier datum.
		datumMap.put(key, datum);
	}

	@Override
	public Set<Object> getAllUserDatumKey() {
		// Returns the map's live key view, so removing a key through the returned set also removes
		// its datum.
		return datumMap.keySet();
	}

	@Override
	public Object getUserDatum(Object key) {
		return datumMap.get(key);
	}

	@Override
	public void removeUserDatum(Object key) {
		datumMap.remove(key);
	}

	public Node getLayoutNode() {
		return layoutNode;
	}

	public void setLayoutNode(Node layoutNode) {
		this.layoutNode = layoutNode;
	}

}
