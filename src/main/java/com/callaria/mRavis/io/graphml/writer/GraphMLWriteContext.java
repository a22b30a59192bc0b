/*
 * Tracks the elements being written as a stack, keeps a parallel stack of only the IGraph
 * elements, and carries class-keyed lookups such as the writer itself. Every push must be matched
 * by a pop. A pop checks the current container first, so the graph stack stays aligned with the
 * container stack.
 */
package com.callaria.mRavis.io.graphml.writer;

import com.callaria.mRavis.model.IGraph;
import com.callaria.mRavis.util.Lookup;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class GraphMLWriteContext implements Lookup {
	private Map<Class, Object> lookupMap;
	
	//一个链表堆栈，存储当前正在写出的元素
	private LinkedList<Object> containers = new LinkedList<Object>();
	
	private LinkedList<Object> graphStack = new LinkedList<Object>();
	
	public GraphMLWriteContext(DirectGraphMLWriter writer) {
		this.lookupMap = new HashMap<Class, Object>();
		this.lookupMap.put(DirectGraphMLWriter.class, writer);
	}
	
	public void pushGraphMLElement(Object obj) {
		if(obj instanceof IGraph)
			this.graphStack.add(obj);
		this.containers.addLast(obj);
	}
	
	public Object getCurrentContainer() {
		return this.containers.getLast();
	}
	
	/**
	 * Throws NoSuchElementException when no IGraph is on the stack.
	 */
	public Object getCurrentGraph() {
		return this.graphStack.getLast();
	}
	
	/**
	 * Must follow a matching push; on an empty stack getLast throws NoSuchElementException.
	 */
	public void popGraphMLElement() {
		if(getCurrentContainer() instanceof IGraph)
			this.graphStack.removeLast();
		this.containers.removeLast();
	}
	
	public int getContainersCount() {
		return this.containers.size();
	}

	/* (non-Javadoc)
	 * @see com.callaria.mRavis.util.Lookup#setLookup(java.lang.Class, java.lang.Object)
	 */
	public void setLookup(Class clazz, Object object) {
		this.lookupMap.put(clazz, object);
	}
	
	/* (non-Javadoc)
	 * @see com.callaria.mRavis.util.Lookup#lookup(java.lang.Class)
	 */
	public Object lookup(Class clazz) {
		return this.lookupMap.get(clazz);
	}

}
