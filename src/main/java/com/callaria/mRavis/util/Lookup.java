package com.callaria.mRavis.util;

/**
 * Single-method contract that returns an object for a given class identifier.
 */
public interface Lookup {
	Object lookup(Class identifier);
}
