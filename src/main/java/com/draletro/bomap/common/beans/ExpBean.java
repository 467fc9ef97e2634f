/*
 * Groups a name, a parsed OGNL Node and a Class in one holder; unlike the tree beans it does not
 * implement ItreeBean.
 */
package com.draletro.bomap.common.beans;

import ognl.Node;

public class ExpBean {
	
	private String name;	
	private Node expressionnode;
	private Class classtype;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Node getExpressionnode() {
		return expressionnode;
	}
	public void setExpressionnode(Node expressionnode) {
		this.expressionnode = expressionnode;
	}
	public Class getClasstype() {
		return classtype;
	}
	public void setClasstype(Class classtype) {
		this.classtype = classtype;
	}

}
