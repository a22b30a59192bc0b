/*
 * Keeps a tree of INode objects built from wrapper items, with a map from each node to its item so
 * any node is found in one lookup. addChild hangs a child under an explicit parent. With a null
 * parent, it uses the node most recently passed to setLeaf, or the root at first. Queries go
 * through the map: a node it does not hold gives zero children, an empty list, or a null leaf
 * state. getRootChildren walks every descendant of the root, not just its direct children.
 */
package com.callaria.mRavis.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultNodeHierarchy implements INodeHierarchy{
	/*
	 * 不依赖底层实现的情况下，来实现一个自己的“树”
	 */
	protected class MyNodeHierarchyItem
	{
		private INode tag;
		private Boolean leaf = true;
		private List<MyNodeHierarchyItem> children ;
		private MyNodeHierarchyItem parent;
		public MyNodeHierarchyItem(INode node) {
			this.tag = node;
			children = new ArrayList<MyNodeHierarchyItem>();
		}
		public INode getTag() {
			return tag;
		}
		public int getChildrenCount(){
			return children!=null? children.size():0;
		}
		public Boolean getLeaf() {
			// An item counts as a leaf only while its flag is true and it has no children; adding
			// a child makes it a non-leaf whatever the flag says.
			return leaf&&children.size() == 0;
		}
		public void setLeaf(Boolean leaf) {
			this.leaf = leaf;
		}
		
		
		public void setParent(MyNodeHierarchyItem parent) {
			this.parent = parent;
		}
		public MyNodeHierarchyItem getParent(){
			return parent;
		}
		public List<MyNodeHierarchyItem> getChildren(){
			
			// A new list is built each call, so callers can change it without altering the tree.
			List<MyNodeHierarchyItem> returnlist = new ArrayList<MyNodeHierarchyItem>();
			for(MyNodeHierarchyItem item : children){
				returnlist.add(item);
			}
			return returnlist;
		}
		public MyNodeHierarchyItem addChild(INode child){
			MyNodeHierarchyItem c = new MyNodeHierarchyItem(child);
			children.add(c);
			// The parent link is set here, so each item created through addChild can walk up
			// toward the root.
			c.setParent(this);
			return c;
		}
	}
	//抽象层次的root node
	private MyNodeHierarchyItem root;
	//不依赖底层实现的情况下，来存储节点和刚才的MyNodeHierarchyItem类的映射关系
	private Map<INode,Object> map;
	//记忆最后一个节点。设置最后一个节点为父节点。
	private List<INode> parents = new ArrayList<INode>();
	
	public DefaultNodeHierarchy(INode root,Map<INode,Object> map)
	{
		this.root = new MyNodeHierarchyItem(root);
		if(map != null){
			// A map passed in is used directly rather than copied, so entries added here also
			// appear in the caller's map.
			this.map = map;
		}else{
			this.map = new HashMap<INode,Object>();
		}
		// The root is marked non-leaf, registered in the map and made the first default parent, in
		// that order.
		this.root.setLeaf(false);
		setHierarchyItem(root,this.root);
		parents.add(root);
	}
	public void setHierarchyItem(INode node , MyNodeHierarchyItem item)
	{
		map.put(node, item);
	}
	public MyNodeHierarchyItem getHierarchyItem(INode node)
	{
		// Gives null for a node that was never registered.
		return map.get(node) != null?(MyNodeHierarchyItem)map.get(node):null;
	}
	@Override
	public void addChild(INode parent, INode child) {
		MyNodeHierarchyItem item = null;
		//rootchildren 是在 childeren字段里
		if(parent == null) {
			//parent == null 父节点获取最后一个节点
			item = getHierarchyItem(parents.get(parents.size() - 1)).addChild(child);
		}else{
			item = getHierarchyItem(parent).addChild(child);
		}
		// Adding a node a second time overwrites its map entry, so it resolves to the newest item
		// while the older item stays in its former parent's children.
		setHierarchyItem(child, item);
	}

	@Override
	public int getChildCount(INode parent) {
		//空的话，返回0;
		return getHierarchyItem(parent) == null ? 0 : getHierarchyItem(parent).getChildrenCount();
	}

	/**
	 * Collects the children of each remembered parent in the order they were recorded, starting
	 * with the root.
	 */
	public List<INode> getAllChildren(){
		List<INode> list  = new ArrayList<INode>();
		// A node marked more than once through setLeaf appears more than once in parents, so its
		// children repeat in the result.
		for(INode n : parents){
			list.addAll(getChildren(n));
		}
		return list;
	}
	@Override
	public List<INode> getChildren(INode node) {
		List<INode> list  = new ArrayList<INode>();
		//空的话，返回空列表;
		if(getHierarchyItem(node) == null){
			return list;
		}
		for(MyNodeHierarchyItem item : getHierarchyItem(node).getChildren()) {
			list.add(item.getTag());
		}
		return list;
	}	
	@Override
	public INode getRoot() {
		return root.getTag();
	}

	@Override
	public Boolean isLeaf(INode node) {
		MyNodeHierarchyItem temp = getHierarchyItem(node);
		// A node the hierarchy does not hold has no leaf state: null.
		return temp!= null? temp.getLeaf():null;
	}

	@Override
	public void setLeaf(INode node, Boolean leaf) {
		//判空
		MyNodeHierarchyItem temp = getHierarchyItem(node);
		if(temp == null){
			//不在层次里的节点怎么办？先new 一个，之后再addchild
			temp = new MyNodeHierarchyItem(node);
			setHierarchyItem(node,temp);
		}
		Boolean old = temp.getLeaf();
		if(leaf != old)
		{
			temp.setLeaf(leaf);
		}
		
		//记忆最后设置的父节点
		parents.add(node);
	}

	@Override
	public List<INode> getRootChildren() {
		//返回所有节点
		List<INode> items = new ArrayList<INode>();
		List<MyNodeHierarchyItem> q = new ArrayList<MyNodeHierarchyItem>();
		 
		//遍历
		if(root.getChildren()!=null){
			q.addAll(root.getChildren());
		}
		while(q.size() > 0){
			// Items are taken from the end of the list, so the walk is depth-first. Example: root
			// children [a, b], where a has child c, gives b, a, c.
			MyNodeHierarchyItem item = q.get(q.size() - 1);
			q.remove(q.size() - 1);
			items.add(item.getTag());

			if(null != item.getChildren()){
				q.addAll(item.getChildren());
			}
		}		
		return items;
	}

}
