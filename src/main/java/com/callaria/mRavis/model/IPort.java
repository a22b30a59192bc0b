/*
 * Connection point contract that exposes only the node owning the port.
 */
package com.callaria.mRavis.model;

/**
 * Node上的连接点，一个Edge必须有两个Port，要么独占一个点，要么与个Node共同使用一个点
 * 
 *
 */
public interface IPort {

	INode getOwner();
}
