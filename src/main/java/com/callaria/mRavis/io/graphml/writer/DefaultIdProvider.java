/*
 * Gives each object a stable GraphML id on first request, prefixed by kind with "E:", "G:", "N:"
 * or "P:" and numbered by a separate counter per kind. All four kinds share one map, so an object
 * that first got a node id keeps that "N:" id even when later asked for as an edge.
 */
package com.callaria.mRavis.io.graphml.writer;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于映射表的Id提供器
 */

public class DefaultIdProvider implements IIdProvider {

	/**
	 * Counters start at zero, so the first node gets "N:0" and the second "N:1".
	 */
	private int edgeId = 0;
	private int nodeId = 0;
	private int portId = 0;
	private int graphId = 0;

	/**
	 * Lookups use the objects' equals and hashCode, so equal objects share one id.
	 */
	private Map<Object, String> idMap = new HashMap<Object, String >();

	public String getEdgeId(Object o, GraphMLWriteContext context) {
		String objId = idMap.get(o);
		// A stored empty id counts as missing and is replaced with a fresh one.
		if (objId == null || objId.equals("")) {
			objId = "E:" + String.valueOf(edgeId);
			edgeId++;

			idMap.put(o, objId);
		}

		return objId;
	}

	public String getGraphId(Object o, GraphMLWriteContext context) {
		String objId = idMap.get(o);
		if (objId == null || objId.equals("")) {
			objId = "G:" + String.valueOf(graphId);
			graphId++;

			idMap.put(o, objId);
		}

		return objId;
	}

	public String getNodeId(Object o, GraphMLWriteContext context) {
		String objId = idMap.get(o);
		if (objId == null || objId.equals("")) {
			objId = "N:" + String.valueOf(nodeId);
			nodeId++;

			idMap.put(o, objId);
		}

		return objId;
	}

	public String getPortId(Object o, GraphMLWriteContext context) {
		String objId = idMap.get(o);
		if (objId == null || objId.equals("")) {
			objId = "P:" + String.valueOf(portId);
			portId++;

			idMap.put(o, objId);
		}

		return objId;
	}

}
