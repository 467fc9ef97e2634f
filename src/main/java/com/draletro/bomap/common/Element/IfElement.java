/*
 * Guards a single child element with an OGNL boolean expression and runs the child in either
 * direction only when the expression is true. buildself parses the expression and wraps the same
 * IfBean in one ConditionElement as the only child. byteToObject and objectToByte evaluate the
 * expression against the root on each call and delegate to that child.
 */
package com.draletro.bomap.common.Element;

import com.draletro.bomap.common.beans.IfBean;
import com.draletro.bomap.common.beans.ItreeBean;
import com.draletro.bomap.common.exception.MapperException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ognl.OgnlContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IfElement extends BasicElement {

	public Object byteToObject(InputStream inStream, OgnlContext context, Object rootobj) throws Exception {
		// With no children or a false test, the root object is returned untouched and nothing is
		// read from the stream.
		if (getChildCount() > 0) {
			boolean test = false;
			try {
				// A null or non-Boolean result fails the cast or unboxing inside this try and is
				// rethrown as MapperException.
				test = (Boolean) getBaseExpressNode(context, rootobj).getAccessor().get(context, rootobj);
			} catch (Exception e) {
				LOGGER.error("the if exp [{}] of mapperid [{}] has problem", getBaseExpression(), getMapperid());
				throw new MapperException("the if exp [" + getBaseExpression() + "] of mapperid [" + getMapperid()
						+ "] has problem", e);
			}
			if (test) {
				return ((BasicElement) getChildren().get(0)).byteToObject(inStream, context, rootobj);
			}
		}
		return rootobj;
	}

	public OutputStream objectToByte(OutputStream outStream, OgnlContext context, Object rootobj) throws Exception {
		// Mirrors reading: with no children or a false test, nothing is written and the stream is
		// returned as given.
		if (getChildCount() > 0) {
			boolean test = false;
			try {
				test = (Boolean) getBaseExpressNode(context, rootobj).getAccessor().get(context, rootobj);
			} catch (Exception e) {
				LOGGER.error("the if exp [{}] of mapperid [{}] has problem", getBaseExpression(), getMapperid());
				throw new MapperException("the if exp [" + getBaseExpression() + "] of mapperid [" + getMapperid()
						+ "] has problem", e);
			}
			if (test) {
				return ((BasicElement) getChildren().get(0)).objectToByte(outStream, context, rootobj);
			}
		}
		return outStream;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public BasicElement buildself(ItreeBean root, String id, OgnlContext context, Object rootobj, Map aliasmap,
			Map dicMap) throws Exception {
		if (root instanceof IfBean) {
			setMapperid(id);
			IfBean tempbean = (IfBean) root;
			setBaseExpression(tempbean.getExp());
			try {
				// Parsed here, so a bad expression fails at build time rather than on first use.
				getBaseExpressNode(context, rootobj);
			} catch (Exception e) {
				LOGGER.error("the if exp [{}] of mapperid [{}] has problem", tempbean.getExp(), id);
				throw new MapperException("the if exp [" + tempbean.getExp() + "] of mapperid [" + id + "] has problem",
						e);
			}
			List childrens = new ArrayList();
			ConditionElement ifconditionElement = new ConditionElement();
			try {
				// The child is built from the same IfBean, not from a separate child bean.
				ifconditionElement.buildself(root, id, context, rootobj, aliasmap, dicMap);
			} catch (Exception e) {
				LOGGER.error("the if exp [{}] of mapperid [{}] children has problem", tempbean.getExp(), id);
				throw new MapperException("the if exp [" + tempbean.getExp() + "] of mapperid [" + id
						+ "] children has problem", e);
			}
			ifconditionElement.setParent(this);
			childrens.add(ifconditionElement);
			setChildren(childrens);
			return this;
		}
		return null;
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(IfElement.class);

}
