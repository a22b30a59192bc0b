/*
 * Port that records only the node owning it, fixed when the port is constructed.
 */
package com.callaria.mRavis.model;

public class DefaultPort implements IInternalPort {
	
	private IInternalNode owner;
	
	public DefaultPort(IInternalNode owner) {
		this.owner = owner;
	}
	
	@Override
	public IInternalNode getOwner() {
		return this.owner;
	}

}
