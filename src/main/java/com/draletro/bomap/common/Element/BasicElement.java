/*
 * Base for mapping elements that move data between a byte stream and an object graph by way of
 * OGNL expressions. Each subclass reads its configuration bean in buildself, reads from a stream
 * in byteToObject and writes in objectToByte, and elements form a tree through parent and child
 * links. Compiled OGNL nodes are cached in fields on first use, so each element keeps the nodes
 * compiled against the context and root it first saw. getnotnullnestedobject creates missing
 * intermediate objects along a property path so that the last step can then be set.
 */
package com.draletro.bomap.common.Element;

import com.draletro.bomap.common.beans.ExpBean;
import com.draletro.bomap.common.beans.ItreeBean;
import com.draletro.bomap.common.beans.TypeAliasBean;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ognl.Node;
import ognl.NodeType;
import ognl.Ognl;
import ognl.OgnlContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BasicElement {
	private static final Logger LOGGER = LoggerFactory.getLogger(BasicElement.class);
	private BasicElement parent = null;
	/**
	 * Child elements in configuration order; null or empty means the element is a leaf.
	 */
	private List nestedElements = null;
	private String baseExpression=null;
	/**
	 * Filled on the first getBaseExpressNode call and kept afterwards; setBaseExpression does not
	 * clear it.
	 */
	private Node baseExpressionNode=null;
	/**
	 * One ExpBean per path prefix, filled by buildnestedobject.
	 */
	private List expExpressionList;
	private String mapperid;

	public String getMapperid() {
		return mapperid;
	}

	public void setMapperid(String mapperid) {
		this.mapperid = mapperid;
	}

	/**
	 * Returns null when no expression is configured; otherwise it compiles once and returns the
	 * cached node on later calls.
	 */
	protected Node getBaseExpressNode(OgnlContext context,Object root) throws Exception {
		if(baseExpression==null){
			return null;
		}
		if(baseExpressionNode==null){
			baseExpressionNode=getExpressNode(context,root,baseExpression);
		}
		return baseExpressionNode;
	}
	/**
	 * A compile error is logged and turns into a null return rather than an exception, so callers
	 * must handle a null node.
	 */
	protected Node getExpressNode(OgnlContext context,Object root,String expression) throws Exception  {

		if(expression==null){
			return null;
		}
		Node tempnode = null;
		try {
			 tempnode=Ognl.compileExpression(context,
					root,expression);
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.warn("compileExpression error, error message is [{}], expression is [{}]",e.toString(),expression);
		}
		return tempnode;
	}
	/**
	 * A node that is already compiled is returned unchanged; only a null node triggers
	 * compilation, and a failed compile gives null.
	 */
	protected Node getExpressNodeCompareNode(OgnlContext context,Object root,String expression,Node expressionNode) throws Exception  {

		if(expression==null){
			return null;
		}
		Node tempnode=expressionNode;
		if(expressionNode==null){
			try {
				tempnode=Ognl.compileExpression(context,
						root,expression);
			} catch (Exception e) {
				tempnode=null;
				LOGGER.warn("compileExpression error, error message is [{}], expression is [{}]",e.toString(),expression);
			}
		}
		return tempnode;
	}

	public abstract Object byteToObject(InputStream inStream, OgnlContext context, Object rootobj) throws Exception;

	public abstract OutputStream objectToByte(OutputStream outStream, OgnlContext context, Object rootobj)
			throws Exception;

	public abstract BasicElement buildself(ItreeBean root, String id, OgnlContext context, Object rootobj, Map aliasMap,
			Map dicMap) throws Exception;

	/**
	 * A name that has no alias entry is returned as it is, for example "x" with no alias gives
	 * "x".
	 */
	protected String getcodecclassbyalais(String codecname, Map aliasmap) {

		TypeAliasBean tempalias = (TypeAliasBean) aliasmap.get(codecname);
		if (tempalias == null) {
			return codecname;
		}
		return tempalias.getType();
	}

	/**
	 * The prefix list is built on first use and reused after that. Each prefix path that is still
	 * null is then given a new instance of its recorded class; a value already there is kept. These
	 * classes need a no-arg constructor.
	 */
	protected Object getnotnullnestedobject(OgnlContext context,Object root,Node expressionNode) throws Exception {
		if (expExpressionList == null) {
			buildnestedobject(context,root,expressionNode);
		}
		Iterator iterator = expExpressionList.iterator();
		while (iterator.hasNext()) {
			ExpBean expbean = (ExpBean) iterator.next();
			if (expbean.getClasstype() != null && expbean.getExpressionnode().getAccessor().get(context, root) == null) {

				expbean.getExpressionnode().getAccessor().set(context,root,expbean.getClasstype().newInstance());
			}
		 }
		// The root is changed in place and the same reference is returned.
		return root;
	}

	/**
	 * Walks the children of a compiled chain expression except the last one, so for "a.b.c" it
	 * records the prefixes "a" and "a.b", each with its class; the final step is left for the
	 * caller to set.
	 */
	protected void buildnestedobject(OgnlContext context,Object root,Node expressionNode) throws Exception {
		expExpressionList = new ArrayList();

		int childrennum = expressionNode.jjtGetNumChildren();

		StringBuilder tempexpression = new StringBuilder();
		// The bound childrennum - 1 drops the final property, so an expression with a single child
		// yields an empty list.
		for (int i = 0; i < childrennum - 1; i++) {

			ExpBean tempexpBean = new ExpBean();

			Node childnode  = expressionNode.jjtGetChild(i);
			String tempname =childnode.toString();
			NodeType nodetype = (NodeType) childnode;
			// The setter's class is preferred; the getter's class is used only when no setter
			// class is known.
			if (nodetype.getSetterClass() != null) {
				tempexpBean.setClasstype(nodetype.getSetterClass());
			} else {
				tempexpBean.setClasstype(nodetype.getGetterClass());
			}

			if (i != 0) {
				tempexpression.append(".");
			}
			tempexpression.append(tempname);

			tempexpBean.setName(tempexpression.toString());
			Node tempnode = getExpressNode(context,root,tempexpression.toString());

			tempexpBean.setExpressionnode(tempnode);
			expExpressionList.add(tempexpBean);

		}

	}
	public void setParent(BasicElement parent) {
		this.parent = parent;
	}
	public void setChildren(List childrens) {
		nestedElements = childrens;
	}
	public String getNodeType() {
		return "BasicElement";
	}
	public List getChildren() {
		return nestedElements;
	}
	/**
	 * This is the inverse of isLeaf, so an element with an empty child list also reports that it
	 * allows no children.
	 */
	public boolean getAllowsChildren() {
		return !isLeaf();
	}
	/**
	 * Returns null when there is no child list; an index out of range still throws from the list.
	 */
	public BasicElement getChildAt(int childIndex) {

		if (nestedElements != null) {
			return (BasicElement) nestedElements.get(childIndex);
		}

		return null;
	}
	public int getChildCount() {
		if (nestedElements != null) {
			return nestedElements.size();
		} else {
			return 0;
		}
	}
	public BasicElement getParent() {

		return parent;
	}
	public boolean isLeaf() {

		if (nestedElements == null || nestedElements.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	public String getBaseExpression() {
		return baseExpression;
	}

	public void setBaseExpression(String baseExpression) {
		this.baseExpression = baseExpression;
	}


}
