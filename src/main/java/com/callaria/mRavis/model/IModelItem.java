/*
 * Common contract for graph items that hold arbitrary user data under object keys.
 */
package com.callaria.mRavis.model;

import java.util.Set;

public interface IModelItem {
	Set<Object> getAllUserDatumKey();

	void addUserDatum(Object key, Object value);

	Object getUserDatum(Object key);

	void removeUserDatum(Object key);
}
