/*
 * Maps one length-prefixed field between a byte stream and a property of an object graph through
 * OGNL. Reading evaluates a length-width expression, decodes a length prefix of that many bytes,
 * then decodes the value and stores it at the property expression. Writing reads the property,
 * encodes the value, and writes a prefix holding the encoded size ahead of it. Each direction
 * checks for an extended codec first, which reads the stream itself when decoding, and otherwise
 * uses a plain codec that works on byte arrays. buildself fills the codecs and expressions from a
 * FieldlvBean and an optional dictionary.
 */
package com.draletro.bomap.common.Element;

import com.draletro.bomap.common.beans.FieldlvBean;
import com.draletro.bomap.common.beans.ItreeBean;
import com.draletro.bomap.common.beans.LVDictionaryBean;
import com.draletro.bomap.common.codec.face.IExtendLengthCodec;
import com.draletro.bomap.common.codec.face.IExtendValueCodec;
import com.draletro.bomap.common.codec.face.ILengthCodec;
import com.draletro.bomap.common.codec.face.IValueCodec;
import com.draletro.bomap.common.exception.MapperException;
import com.draletro.bomap.common.util.ClassTypeTools;
import com.draletro.bomap.common.util.ConvertTools;
import com.draletro.bomap.common.util.ReflectUtil;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import ognl.Node;
import ognl.OgnlContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldLVElement extends FieldElement {

    /**
     * Plain length codec that decodes from a byte array already read. buildself sets at most one
     * of this and extendlengthcodec; when both are set, the extended one wins in both directions.
     */
    private ILengthCodec lengthcodec;

    private IExtendLengthCodec extendlengthcodec;

    /**
     * Alias or class name of the length codec, resolved through the alias map in buildself; it
     * comes from the bean, or else from the dictionary.
     */
    private String lengthcodecstring = null;

    /**
     * OGNL expression whose numeric result is the prefix width handed to the length codecs; for
     * example, a result of 2 makes the plain path read two prefix bytes.
     */
    private String lengthwitdthExpression = null;

    /**
     * Parsed form of lengthwitdthExpression, stored between calls by
     * getLengthwitdthExpressionNode.
     */
    private Node lengthwitdthExpressionNode = null;

    private static final Logger LOGGER = LoggerFactory.getLogger(FieldLVElement.class);

    /**
     * Reads the prefix width, then the length, then the value, then assigns it; each failure is
     * logged and rethrown as MapperException naming the property and mapper. Example: with width
     * 2, the plain path reads two bytes, the length codec turns them into, say, 5, and five more
     * bytes are decoded as the value.
     */
    public Object byteToObject(InputStream inStream, OgnlContext context, Object rootobj) throws Exception {
        int lenwidth = 0;
        try {
            // A result that is null or not a Number fails the cast or intValue inside this try and
            // is reported as a lenwidth problem.
            Number num = (Number) getLengthwitdthExpressionNode(context, rootobj).getAccessor().get(context,
                    rootobj);
            lenwidth = num.intValue();
        } catch (Exception e) {
            LOGGER.error("the lenwidth at property [{}] of mapper [{}] ,lenwidth is [{}] has problem", getBaseExpression(),
                    getMapperid(), getLengthwitdthExpression());
            throw new MapperException("the lenwidth property [" + getBaseExpression() + "]  of mapper [" + getMapperid()
                    + "]  lenwidth [" + getLengthwitdthExpression() + "] has problem", e);
        }
        int width = 0;
        // The extended length codec consumes the prefix straight from the stream, given the width,
        // so no bytes are pre-read here.
        if (getExtendlengthcodec() != null) {
            try {
                width = extendlengthcodec.decoder(inStream, lenwidth);
            } catch (Exception e) {
                LOGGER.error("the extend lencodec at  property [{}] of mapper [{}]  has problem", getBaseExpression(),
                        getMapperid());
                throw new MapperException("the extend lencodec at  property [" + getBaseExpression() + "] of mapper ["
                        + getMapperid() + "] has problem", e);
            }
        } else {
            byte[] lenbytes;
            try {
                lenbytes = readBytes(inStream, lenwidth);
            } catch (IOException e) {
                LOGGER.error("the property [{}] of mapper [{}] read bytes has problem", getBaseExpression(),
                        getMapperid());
                throw new MapperException("the property [" + getBaseExpression() + "] of mapper [" + getMapperid()
                        + "]  read bytes has problem", e);
            }
            try {
                width = lengthcodec.decoder(lenbytes);
            } catch (Exception e) {
                LOGGER.error("the lencodec at  property [{}] of mapper [{}]  has problem,input bytes is [{}]",
                        getBaseExpression(), getMapperid(), ConvertTools.bytesToHexString(lenbytes));
                throw new MapperException("the lencodec at  property [" + getBaseExpression() + "] of mapper ["
                        + getMapperid() + "]  has problem", e);
            }
        }

        Object value = null;
        // The extended value codec reads from the stream itself and is not given the decoded
        // length, so it alone decides how many bytes it consumes.
        if (getExtendvaluecodc() != null) {
            try {
                value = getExtendvaluecodc().decoder(inStream);
            } catch (Exception e) {
                LOGGER.error("the extend codec at  property [{}] of mapper [{}]  has problem", getBaseExpression(),
                        getMapperid(), width);
                throw new MapperException("the extend codec at  property [" + getBaseExpression() + "] of mapper ["
                        + getMapperid() + "] has problem", e);
            }
        } else {
            byte[] valuebytes;
            try {
                // A short stream raises EOFException from readBytes, which this catch handles as
                // an IOException.
                valuebytes = readBytes(inStream, width);
            } catch (IOException e) {
                LOGGER.error("the property [{}] of mapper [{}] read [{}] bytes has problem", getBaseExpression(),
                        getMapperid(), width);
                throw new MapperException("the property [" + getBaseExpression() + "] of mapper [" + getMapperid()
                        + "] read bytes has problem", e);
            }
            try {
                value = getValuecodec().decoder(valuebytes);
            } catch (Exception e) {
                LOGGER.error("the codec at  property [{}] of mapper [{}]  has problem,input [{}] bytes is [{}]",
                        getBaseExpression(), getMapperid(), width, ConvertTools.bytesToHexString(valuebytes));
                throw new MapperException("the codec at  property [" + getBaseExpression() + "] of mapper ["
                        + getMapperid() + "] has problem", e);
            }
        }

        try {
            Node propertyExpressionNode = getPropertyExpressionNode(context, rootobj);
            // The object returned by getnotnullnestedobject is both the target of the set and the
            // method's result, so the result may differ from the rootobj passed in.
            rootobj = getnotnullnestedobject(context, rootobj, propertyExpressionNode);
            propertyExpressionNode.getAccessor().set(context, rootobj, value);
            return rootobj;
        } catch (Exception e) {
            LOGGER.error("the PropertyExpression at  property [{}] of mapper [{}]  has problem", getBaseExpression(),
                    getMapperid());
            throw new MapperException("the PropertyExpression at  property [" + getBaseExpression() + "] of mapper ["
                    + getMapperid() + "]  has problem", e);
        }
    }

    /**
     * Writes the length prefix followed by the encoded value; the value is encoded first because
     * the prefix holds its byte count.
     */
    public OutputStream objectToByte(OutputStream outStream, OgnlContext context, Object rootobj) throws Exception {
        byte[] bytevalue;
        byte[] widthbyte;
        int width = 0;
        Object value;
        int lenwidth;
        try {
            value = getPropertyExpressionNode(context, rootobj).getAccessor().get(context, rootobj);
        } catch (Exception e) {
            LOGGER.error("the PropertyExpression read at  property [{}] of mapper [{}]  has problem",
                    getBaseExpression(), getMapperid());
            throw new MapperException("the PropertyExpression read at  property [" + getBaseExpression()
                    + "] of mapper [" + getMapperid() + "]  has problem", e);
        }
        try {
            Number num = (Number) getLengthwitdthExpressionNode(context, rootobj).getAccessor().get(context, rootobj);
            lenwidth = num.intValue();
        } catch (Exception e) {
            LOGGER.error("the property [{}] of mapper [{}] lenwidth has problem", getBaseExpression(), getMapperid());
            throw new MapperException("the property [" + getBaseExpression() + "] of mapper [" + getMapperid()
                    + "]  lenwidth has problem", e);
        }
        try {
            if (getExtendvaluecodc() != null) {
                bytevalue = getExtendvaluecodc().encoder(value, width);
            } else {
                bytevalue = getValuecodec().encoder(value, width);
            }
        } catch (Exception e) {
            LOGGER.error("the codec encoding at  property [{}] of mapper [{}]  has problem", getBaseExpression(),
                    getMapperid());
            throw new MapperException("the codec encoding at  property [" + getBaseExpression() + "]  of mapper ["
                    + getMapperid() + "] has problem", e);
        }
        // A null encoding leaves width at 0, so the prefix encodes a zero length and no value
        // bytes follow.
        if (bytevalue != null) {
            width = bytevalue.length;
        }
        // Example: a 5-byte encoding with lenwidth 2 calls encoder(5, 2), and those bytes are
        // written before the five value bytes.
        try {
            if (getExtendlengthcodec() != null) {
                widthbyte = getExtendlengthcodec().encoder(width, lenwidth);
            } else {
                widthbyte = lengthcodec.encoder(width, lenwidth);
            }
        } catch (Exception e) {
            LOGGER.error("the lencodec encoding at  property [{}] of mapper [{}]  has problem", getBaseExpression(),
                    getMapperid());
            throw new MapperException("the lencodec encoding at  property [" + getBaseExpression() + "] of mapper ["
                    + getMapperid() + "]  has problem", e);
        }
        if (widthbyte != null) {
            outStream.write(widthbyte);
        }
        if (bytevalue != null) {
            outStream.write(bytevalue);
        }
        return outStream;
    }

    /**
     * Configures this element from a FieldlvBean and returns it; any other bean type returns null
     * with nothing changed. Codecs and expressions are resolved here, so bad configuration fails
     * at build time rather than mid-stream.
     */
    public BasicElement buildself(ItreeBean root, String id, OgnlContext context, Object rootobj, Map aliasmap,
            Map dicMap) throws Exception {
        if (root instanceof FieldlvBean) {
            setMapperid(id);
            FieldlvBean tempbean = (FieldlvBean) root;
            setDic(tempbean.getDic());
            setLengthcodecstring(tempbean.getLencodec());
            setLengthwitdthExpression(tempbean.getLenwitdth());
            setValuecodecString(tempbean.getCodec());
            setPropertyExpression(tempbean.getProperty());
            // Dictionary entries only fill settings the bean left null, so bean values take
            // precedence. A dictionary name missing from dicMap is ignored, while an entry of
            // another type is an error.
            if (getDic() != null) {
                Object dic = dicMap.get(getDic());
                if (dic instanceof LVDictionaryBean) {
                    if (getValuecodecString() == null) {
                        setValuecodecString(((LVDictionaryBean) dic).getCodec());
                    }
                    if (lengthcodecstring == null) {
                        lengthcodecstring = ((LVDictionaryBean) dic).getLengthcodec();
                    }
                    if (lengthwitdthExpression == null) {
                        lengthwitdthExpression = ((LVDictionaryBean) dic).getLengthwitdth();
                    }
                } else if (dic != null) {
                    LOGGER.error("the dic at property [{}] of mapperid [{}] has problem", tempbean.getProperty(), id);
                    throw new MapperException("the dic at property [" + tempbean.getProperty() + "] of mapperid [" + id
                            + "] has problem");
                }
            }
            // A codec is created only if none is set yet. The class is tested as a plain length
            // codec first, then as an extended one. Exceptions from ReflectUtil.getObject here
            // propagate unwrapped, unlike in the value codec branch below.
            if (getLengthcodecstring() != null && lengthcodec == null && extendlengthcodec == null) {
                String objectclassname = getcodecclassbyalais(getLengthcodecstring(), aliasmap);
                Object tempobject = ReflectUtil.getObject(objectclassname);
                if (ClassTypeTools.checkLengthCodecClass(tempobject.getClass())) {
                    lengthcodec = (ILengthCodec) tempobject;
                } else if (ClassTypeTools.checkExtendLengthCodecClass(tempobject.getClass())) {
                    extendlengthcodec = (IExtendLengthCodec) tempobject;
                } else {
                    LOGGER.error("the lencodec [{}] isn't the value codec", getLengthcodecstring());
                    throw new MapperException("the lencodec [" + getLengthcodecstring() + "]isn't the len codec");
                }
            }
            // Resolves the value codec the same way, into the inherited value codec fields.
            if (getValuecodecString() != null && getValuecodec() == null && getExtendvaluecodc() == null) {
                String objectclassname = getcodecclassbyalais(getValuecodecString(), aliasmap);
                Object tempobject = null;
                try {
                    tempobject = ReflectUtil.getObject(objectclassname);
                } catch (Exception e) {
                    LOGGER.error("the codec class at property [{}] of mapperid [{}] has problem", tempbean.getProperty(), id);
                    throw new MapperException("the codec class at property [" + tempbean.getProperty() + "] of mapperid [" + id
                            + "] has problem", e);
                }
                if (ClassTypeTools.checkValueCodecClass(tempobject.getClass())) {
                    setValuecodec((IValueCodec) tempobject);
                } else if (ClassTypeTools.checkExtendValueCodecClass(tempobject.getClass())) {
                    setExtendvaluecodc((IExtendValueCodec) tempobject);
                } else {
                    LOGGER.error("the codec [{}] isn't the value codec", getValuecodecString());
                    throw new MapperException("the codec [" + getValuecodecString() + "] isn't the value codec");
                }
            }
            // The width expression is parsed here, so a malformed one is reported at build time
            // with the property and mapper id; the node is kept in lengthwitdthExpressionNode.
            try {
                getLengthwitdthExpressionNode(context, rootobj);
            } catch (Exception e) {
                LOGGER.error("the lenwitdth  at property [{}] of mapperid [{}] has problem", tempbean.getProperty(), id);
                throw new MapperException("the lenwitdth at property [" + tempbean.getProperty() + "] of mapperid ["
                        + id + "] has problem", e);
            }
            try {
                // Failures while parsing the property expression or inside buildnestedobject are
                // rethrown as MapperException naming the property and mapper id.
                buildnestedobject(context, rootobj, getPropertyExpressionNode(context, rootobj));
            } catch (Exception e) {
                LOGGER.error("the propety  at property [{}] of mapperid [{}] has problem", tempbean.getProperty(), id);
                throw new MapperException("the propety at property [" + tempbean.getProperty() + "] of mapperid ["
                        + id + "] has problem", e);
            }
            return this;
        }
        return null;
    }

    /**
     * Reads exactly length bytes, looping because InputStream.read may return fewer than
     * requested. A zero length returns an empty array without touching the stream, and a negative
     * one is rejected.
     */
    private static byte[] readBytes(InputStream inStream, int length) throws IOException {
        if (length < 0) {
            throw new IOException("invalid length [" + length + "]");
        }
        // The chunk is capped at 8192 bytes, so a large declared length is not allocated up front.
        // For 20000, the loop reads pieces of at most 8192, 8192 and 3616 bytes.
        byte[] chunk = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int count = inStream.read(chunk, 0, Math.min(chunk.length, remaining));
            // If the stream ends early, the EOFException reports how many bytes arrived, e.g.
            // expected 10 but stream ended after 4.
            if (count < 0) {
                throw new EOFException("expected [" + length + "] bytes but stream ended after ["
                        + (length - remaining) + "]");
            }
            buffer.write(chunk, 0, count);
            remaining -= count;
        }
        return buffer.toByteArray();
    }

    /**
     * Passes the expression and the current node to getExpressNodeCompareNode and stores whatever
     * node it returns back in the field for the next call.
     */
    private Node getLengthwitdthExpressionNode(OgnlContext context, Object root) throws Exception {
        lengthwitdthExpressionNode = getExpressNodeCompareNode(context, root, lengthwitdthExpression,
                lengthwitdthExpressionNode);
        return lengthwitdthExpressionNode;
    }

    public ILengthCodec getLengthcodec() {
        return lengthcodec;
    }

    public void setLengthcodec(ILengthCodec lengthcodec) {
        this.lengthcodec = lengthcodec;
    }

    public IExtendLengthCodec getExtendlengthcodec() {
        return extendlengthcodec;
    }

    public void setExtendlengthcodec(IExtendLengthCodec extendlengthcodec) {
        this.extendlengthcodec = extendlengthcodec;
    }

    public String getLengthwitdthExpression() {
        return lengthwitdthExpression;
    }

    public void setLengthwitdthExpression(String lengthwitdthExpression) {
        this.lengthwitdthExpression = lengthwitdthExpression;
    }

    public String getLengthcodecstring() {
        return lengthcodecstring;
    }

    public void setLengthcodecstring(String lengthcodecstring) {
        this.lengthcodecstring = lengthcodecstring;
    }

}
