/*
 * Evaluates one OGNL expression against the root and stores the result through a second
 * expression, doing the same on both read and write without touching the stream. buildself reads
 * exp and result from an ExcuteBean and compiles both, caching the nodes in this element for later
 * calls.
 */
package com.draletro.bomap.common.Element;

import com.draletro.bomap.common.beans.ExcuteBean;
import com.draletro.bomap.common.beans.ItreeBean;
import com.draletro.bomap.common.exception.MapperException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import ognl.Node;
import ognl.OgnlContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcuteElement  extends BasicElement{

    /**
     * The logger is created with the ConditionElement class, so its messages appear under that
     * category.
     */
    private  static final Logger  LOGGER = LoggerFactory.getLogger(ConditionElement.class);
    private String resultExpression;
    /**
     * Cached compiled form of resultExpression, filled by getResultExpressNode.
     */
    private Node resultExpressionNode;


    public Object byteToObject(InputStream inStream, OgnlContext context, Object rootobj) throws Exception {
        try {
            // A null node, caused by a missing or failed expression, raises an exception here, and
            // the catch below wraps it in a MapperException.
            Object result=getBaseExpressNode(context,rootobj).getAccessor().get(context,rootobj);

            // For example, exp "a + 1" with a root property a of 2 stores 3 at the path given by
            // result.
            getResultExpressNode(context,rootobj).getAccessor().set(context,rootobj,result);
        } catch (Exception e) {
            LOGGER.error("the exp or result  at exp [{}] of mapperid [{}]  get  value has problem",getBaseExpression(),getMapperid());
            throw new MapperException("the exp or result  at exp ["+getBaseExpression()+"] of mapperid ["+getMapperid()+"] get  value has problem", e);
        }


        return rootobj;
    }

    public OutputStream objectToByte(OutputStream outStream, OgnlContext context, Object rootobj) throws Exception {
        try {
            Object result=getBaseExpressNode(context,rootobj).getAccessor().get(context,rootobj);

            getResultExpressNode(context,rootobj).getAccessor().set(context,rootobj,result);
        } catch (Exception e) {
            LOGGER.error("the exp or result  at exp [{}] of mapperid [{}]  get  value has problem",getBaseExpression(),getMapperid());
            throw new MapperException("the exp or result  at exp ["+getBaseExpression()+"]  of mapperid ["+getMapperid()+"]  get  value has problem", e);
        }
        // No bytes are written, and the stream is returned as it was received.
        return outStream;
    }

    public BasicElement buildself(ItreeBean root, String id, OgnlContext context, Object rootobj, Map aliasmap,
                                  Map dicMap) throws Exception {
        if (root instanceof ExcuteBean) {
            setMapperid(id);
            ExcuteBean tempbean = (ExcuteBean) root;

            setBaseExpression(tempbean.getExp());
            setResultExpression(tempbean.getResult());
            // getExpressNode already logs compile errors and turns them into null, so both nodes
            // may be null after these calls without reaching the catch.
            try {
                getBaseExpressNode(context,rootobj);
                getResultExpressNode(context,rootobj);
            } catch (Exception e) {
                LOGGER.error("the exp or result  at exp [{}] of mapperid [{}] has problem",tempbean.getExp(),id);
               throw new MapperException("the exp or result  at exp ["+tempbean.getExp()+"] of mapperid ["+id+"] has problem", e);
            }

            return this;

        }
        // Any bean that is not an ExcuteBean gives null and leaves the element unconfigured.
        return null;
    }

    /**
     * Uses the same compile-once caching as getBaseExpressNode; a missing result expression gives
     * null.
     */
    protected Node getResultExpressNode(OgnlContext context, Object root) throws Exception {
        if (resultExpression == null) {
            return null;
        }
        if (resultExpressionNode == null) {
            resultExpressionNode = getExpressNode(context, root, resultExpression);
        }
        return resultExpressionNode;
    }


    public String getResultExpression() {
        return resultExpression;
    }

    public void setResultExpression(String resultExpression) {
        this.resultExpression = resultExpression;
    }
}
