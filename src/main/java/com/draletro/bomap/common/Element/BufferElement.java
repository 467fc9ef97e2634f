/*
 * Skips a number of input bytes given by an OGNL expression evaluated against the root object,
 * leaving the object unchanged; on output it writes nothing. buildself takes the expression from a
 * BufferBean's skip value and compiles and caches it when the element is built.
 */
package com.draletro.bomap.common.Element;

import com.draletro.bomap.common.beans.BufferBean;
import com.draletro.bomap.common.beans.ItreeBean;
import com.draletro.bomap.common.exception.MapperException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import ognl.OgnlContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BufferElement extends BasicElement {
    private static final Logger LOGGER = LoggerFactory.getLogger(BufferElement.class);
    public Object byteToObject(InputStream inStream, OgnlContext context, Object rootobj) throws Exception {
        // The number of bytes to skip; if it is zero or negative the skip loop does not run.
        long num=0;
        long skiped=0;
        try {
            // The expression must evaluate to a Number; a null result, a value of another type, or
            // a missing node all end in the MapperException below.
            Number number=(Number)getBaseExpressNode(context,rootobj).getAccessor().get(context,rootobj);
            num=number.longValue();

        } catch (Exception e) {
            LOGGER.error("the witdth  at buffer skip [{}] of mapperid [{}] has problem",getBaseExpression(),getMapperid());
            throw new MapperException("the witdth  at buffer skip ["+getBaseExpression()+"] of mapperid ["+getMapperid()+"] has problem", e);
        }
        try {
            // InputStream.skip may skip fewer bytes than asked while data remains, so it is called
            // again; when it skips nothing, one byte is read to tell a pause from the end of the
            // stream. A shortfall at the end is an error: asking for 10 and skipping 7 fails below.
            while (skiped < num) {
                long step = inStream.skip(num - skiped);
                if (step <= 0 && inStream.read() < 0) {
                    break;
                }
                // A byte obtained by read counts as one skipped byte. For example, with 10 asked,
                // skip returning 4 and then 0, and read returning a byte, the total becomes 5 and
                // the loop goes on.
                skiped += step > 0 ? step : 1;
            }

        } catch (IOException e) {
            LOGGER.error("the buffer skip [{}] of mapper [{}] skip has problem",getBaseExpression(),getMapperid());
            throw new MapperException("the buffer skip ["+getBaseExpression()+"] of mapper ["+getMapperid()+"] skip has problem", e);
        }
        // A negative count also fails here: for -3 the loop never runs, so 0 does not equal -3.
        if(skiped!=num){
            LOGGER.error("the buffer skip [{}] of mapper [{}] skip bytes has problem,should read [{}] ,actual read [{}]",getBaseExpression(),getMapperid(),num,skiped);
            throw new MapperException("the buffer skip ["+getBaseExpression()+"] of mapper ["+getMapperid()+"] skip has problem");
        }
        return rootobj;
    }

    /**
     * Writes nothing and returns the stream unchanged.
     */
    public OutputStream objectToByte(OutputStream outStream, OgnlContext context, Object rootobj) throws Exception {
        return outStream;
    }

    public BasicElement buildself(ItreeBean root, String id, OgnlContext context, Object rootobj, Map aliasmap,
                                  Map dicMap) throws Exception {
        if (root instanceof BufferBean) {
            setMapperid(id);
            BufferBean bean = (BufferBean) root;

            setBaseExpression(bean.getSkip());
            try {
                getBaseExpressNode(context,rootobj);
            } catch (Exception e) {
                LOGGER.error("the witdth  at buffer skip [{}] of mapperid [{}] has problem",bean.getSkip(),id);
                throw new MapperException("the witdth  at buffer skip ["+bean.getSkip()+"]  of mapperid  ["+id+"] has problem", e);
            }
            return this;

        }

        // Any bean that is not a BufferBean gives null and leaves the element unconfigured.
        return null;
    }
}
