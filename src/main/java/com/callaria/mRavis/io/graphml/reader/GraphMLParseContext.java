package com.callaria.mRavis.io.graphml.reader;

import com.callaria.mRavis.model.IGraph;
import com.callaria.mRavis.util.Lookup;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Stores the execution context of the GraphML parser and provides access to
 * global parser information. It is also possible to store data that can be
 * obtained sometime later.
 * <p>
 * Hint: Global information for GraphML input handlers must be bound using the
 * {@link GraphMLParser#addLookup(Class, Object) addLookup} mechanism supported
 * by the parser.
 * </p>
 */
public class GraphMLParseContext implements Lookup {
	/** Parse context lookup objects. */
	private Map<Class, Object> lookupMap = new HashMap<Class, Object>();

	/** Parse context properties. */
	private Map<String, Object> properties = new HashMap<String, Object>();

	/** Containers. */
	private LinkedList containers = new LinkedList();

	/**
	 * Holds only the graph objects among the open containers, so the nearest enclosing graph can
	 * be found from any depth.
	 */
	private LinkedList graphStack = new LinkedList();
	
	public Object lookup(Class clazz) {
		return lookupMap.get(clazz);
	}

	public void setLookup(Class clazz, Object obj) {
		lookupMap.put(clazz, obj);
	}

	/**
	 * Stores the given property in the context.
	 * 
	 * @param name
	 *            The property name.
	 * @param value
	 *            The property value.
	 */
	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	/**
	 * Get a previously stored property.
	 * 
	 * @param name
	 *            The property name.
	 * @return The property value.
	 */
	public Object getProperty(String name) {
		return properties.get(name);
	}

	/**
	 * Every push must be matched by one pop; a graph goes on both stacks so that the pop can
	 * remove it from both.
	 */
	public void pushGraphMLElement(Object obj) {
		if(obj instanceof IGraph)
		{
			graphStack.add(obj);		
		}		
		containers.addLast(obj);
	}

	/**
	 * Checks the top before removing it, which keeps the graph stack in step with the container
	 * stack.
	 */
	public void popGraphMLElement() {
		if(getCurrentContainer() instanceof IGraph)
		{
			graphStack.removeLast();	
		}
		containers.removeLast();
	}

	/**
	 * Throws NoSuchElementException when no graph is open.
	 */
	public Object getCurrentGraph(){
		return graphStack.getLast();
	}
	public Object getCurrentContainer() {
		return containers.getLast();
	}

	public int getContainersCount() {
		return containers.size();
	}
}
