/*
 * Holds the element, attribute and namespace names used when reading and writing GraphML. It also
 * keeps the ordered list of data scopes and a lookup from a scope name to its position in that
 * list.
 */
package com.callaria.mRavis.io.graphml;

public class GraphMLConstants {

	public static String KEY = "key";
	
	public static String ID = "id";
	
	public static String FOR = "for";

	public static String ATTR_NAME = "attr.name";

	public static String ATTR_TYPE = "attr.type";

	public static String ATTR_TYPE_COMPLEX = "complex";

	public static String ATTR_NAME_LABELLIST = "labels";

	public static String ATTR_NAME_GEOMETRY = "geometry";

	public static String TEXTEDITNODE_CLASS = "com.callaria.ravis.graph.model.TextEditNode";

	public static String DATA = "data";

	public static String DATA_KEY = "key";

	public static String GRAPHML_BASE_NS_URI = "http://graphml.graphdrawing.org/xmlns/graphml";

	/**
	 * GraphMLIOHandler declares this URI with the graphext prefix on every write, unless a caller
	 * has already mapped the URI to some other prefix.
	 */
	public static String CALLARIA_RAVIS_EXT_NS_URI = "http://www.graphext.example/xml/graphml";

	public static String CALLARIA_RAVIS_EXT_NS_PREFIX = "graphext";

	public static String GRAPHML = "graphml";

	public static String GRAPH = "graph";

	public static String SHARED_DATA_ATTR = "sharedData";

	public static String EDGEDEFAULT = "edgedefault";

	public static String EDGEDEFAULT_DIRECTED = "directed";

	public static String EDGEDEFAULT_UNDIRECTED = "undirected";

	public static String BACKGROUND = "background";

	public static String NODE = "node";

	public static String EDGE = "edge";
	
	public static String EDGE_SOURCE = "source";
	
	public static String EDGE_TARGET = "target";
	
	public static String SOURCEPORT = "sourceport";
	
	public static String TARGETPORT = "targetport";	
	
	public static String EDGE_DIRECTED = "directed";
	
	public static String PORT = "port";
	
	public static String NAME = "name";
	
	public static int GRAPHML_PRECEDENCE = 0;
	
	/**
	 * The scope names have the same text as the element names for node, edge, graph, port, graphml
	 * and background. Because of this, GraphMLIOHandler can pass either constant where a scope
	 * string is expected, for example GRAPHML for SCOPE_GRAPHML.
	 */
	public static String SCOPE_ALL = "all";
	
	public static String SCOPE_NODE = "node";
	
	public static String SCOPE_EDGE = "edge";
	
	public static String SCOPE_GRAPH = "graph";
	
	public static String SCOPE_PORT = "port";
	
	public static String SCOPE_GRAPHML = "graphml";
	
	public static String SCOPE_BACKGROUND = "background";
	
	/**
	 * The order here fixes what getScopeIndex returns: "all" is 0, "node" is 1, "edge" is 2, on up
	 * to "background" at 6.
	 */
	public static String[] SCOPES = new String[] { SCOPE_ALL, SCOPE_NODE, SCOPE_EDGE, SCOPE_GRAPH, SCOPE_PORT, SCOPE_GRAPHML, SCOPE_BACKGROUND };

	
	/**
	 * Compares each entry with equals, in SCOPES order. For "edge" it returns 2, while an unknown
	 * name, or null, falls through to -1 because String.equals(null) is false.
	 */
	public static int getScopeIndex(String scopeType) {
		for (int index=0; index<SCOPES.length; index++) {
			if (SCOPES[index].equals(scopeType)) {
				return index;
			}
		}
		
		return -1;
	} 
}
