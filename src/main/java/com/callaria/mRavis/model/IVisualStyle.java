package com.callaria.mRavis.model;

/**
 * 定义节点、边的样式
 * 
 *
 */
public interface IVisualStyle {
	
	/**
	 * 获取样式定义
	 * @return
	 */
	String identifier();
	
	/**
	 * 获取样式内容
	 * @return
	 */
	String getContent();

}
