package com.callaria.mRavis.model;

/**
 * Node that carries a text of its own beside its label, written as the node's text attribute.
 */
public class TextEditNode extends DefaultNode {
	/**
	 * Separate from the label; null until set.
	 */
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
