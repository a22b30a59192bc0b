/*
 * Style value that pairs an identifier with a content string, both set only by the constructor.
 * DefaultStyleSerializer writes the content as a raw XML string.
 */
package com.callaria.mRavis.model;

public class DefaultVisualStyle implements IVisualStyle {

	private String identifier;
	private String content;
	
	public DefaultVisualStyle(String identifier, String content) {
		this.identifier = identifier;
		this.content = content;
	}
	
	@Override
	public String identifier() {
		return identifier;
	}

	@Override
	public String getContent() {
		return content;
	}

}
