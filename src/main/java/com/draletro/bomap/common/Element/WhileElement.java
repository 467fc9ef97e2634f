/*
 * Repeats its single child element for as long as a boolean OGNL expression holds, in either
 * direction. buildself stores the WhileBean's exp as the base expression and evaluates its node
 * once, so a bad expression fails at build time. It then passes the bean to one ConditionElement
 * child. The transfer methods re-check the expression against the shared context and root after
 * each pass, so the child must change them until the test yields false.
 */
package com.draletro.bomap.common.Element;

import com.draletro.bomap.common.beans.ItreeBean;
import com.draletro.bomap.common.beans.WhileBean;
import com.draletro.bomap.common.exception.MapperException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ognl.OgnlContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WhileElement extends BasicElement{
	private static final Logger LOGGER = LoggerFactory.getLogger(WhileElement.class);
	
	@Override
	public Object byteToObject(InputStream inStream, OgnlContext context,Object rootobj)throws Exception{
		// With no child, the expression is never evaluated and the argument comes back unchanged.
		if(this.getChildCount()>0){
			boolean test = false; 
			// Only this first test is wrapped in a MapperException that names the expression and
			// id; failures in later tests or in the child propagate unwrapped, and a non-Boolean
			// or null result fails on the cast or the unboxing.
			try{
				test = (Boolean)getBaseExpressNode(context, rootobj).getAccessor().get(context, rootobj);
			}catch(Exception e){
				LOGGER.error("the while exp [{}] of mapperid [{}] has problem",this.getBaseExpression(),this.getMapperid());
				throw new MapperException("the while exp ["+this.getBaseExpression()+"] of mapperid ["+this.getMapperid()+"] has problem" ,e);
			}
			// For example, with exp "index < 3" and a child that raises index by one from 0, the
			// child runs three times, for 0, 1 and 2.
			while(test){
				((BasicElement)this.getChildren().get(0)).byteToObject(inStream, context, rootobj);
				test = (Boolean)getBaseExpressNode(context, rootobj).getAccessor().get(context, rootobj);
			}
			return rootobj;
		}
		return rootobj;
	}

	@Override
	public OutputStream objectToByte(OutputStream outStream, OgnlContext context,Object rootobj)throws Exception{
		// This mirrors byteToObject, passing the output stream to the child on each pass.
		if(this.getChildCount()>0){
			boolean test=false ; 
			try{
				test = (Boolean)getBaseExpressNode(context, rootobj).getAccessor().get(context, rootobj);
			}catch(Exception e){
				LOGGER.error("the while exp [{}] of mapperid [{}] has problem",this.getBaseExpression(),this.getMapperid());
				throw new MapperException("the while exp ["+this.getBaseExpression()+"] of mapperid ["+this.getMapperid()+"] has problem",e);
			}
			while(test){
				((BasicElement)this.getChildren().get(0)).objectToByte(outStream, context, rootobj);
				test = (Boolean)getBaseExpressNode(context, rootobj).getAccessor().get(context, rootobj);
			}
			return outStream;
		}
		return outStream;
	}

	/**
	 * Returns null for anything but a WhileBean; the id comes from the caller, not from the bean.
	 */
	@Override
	public BasicElement buildself(ItreeBean root,String id,OgnlContext context, Object rootobj,Map aliasmap, Map dicMap)throws Exception{
		if(root instanceof WhileBean){
			this.setMapperid(id);
			WhileBean tempbean  = (WhileBean)root;
			this.setBaseExpression(tempbean.getExp());
			try{
				getBaseExpressNode(context, rootobj);
			}catch(Exception e){
				LOGGER.error("the while exp [{}] of mapperid [{}] has problem",tempbean.getExp(),id);
				throw new MapperException("the while exp ["+tempbean.getExp()+"] of mapperid ["+id+"] has problem",e);
			}
			
			List childrens = new ArrayList();
			// The child is built with the same context and sample root as the loop test, so both
			// resolve names against the same object.
			ConditionElement whileconditionElement = new ConditionElement();
			try{
				whileconditionElement.buildself(root,id, context, rootobj,aliasmap,dicMap);
			}catch(Exception e){
				LOGGER.error("the while exp [{}] of mapperid [{}] children has problem",tempbean.getExp(),id);
				throw new MapperException("the if exp ["+tempbean.getExp()+"] of mapperid ["+id+"] children has problem",e);
			}
			
			whileconditionElement.setParent(this);
			childrens.add(whileconditionElement);
			this.setChildren(childrens);
			return this;
		}
		return null;

	}

}
