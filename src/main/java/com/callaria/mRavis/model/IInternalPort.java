/*
 * Port whose owner is narrowed to an internal node for internal graph code.
 */
package com.callaria.mRavis.model;

public interface IInternalPort extends IPort {
	IInternalNode getOwner();
}
