/*
 * Converts a repeated group of sub-objects between a byte stream and a Map property, using OGNL
 * expressions for the count, the optional index, the property and each entry's key. It extends
 * ListElement, reusing its count, index, property and sub-bean settings and their cached nodes,
 * and adds a map type, a key expression and that key's cached node. Reading fills a new sub-bean
 * per entry through the children, then evaluates the key expression on the filled bean to pick its
 * map key. Writing passes only the map's values to the children, in the map's own iteration order.
 * buildself must run before either conversion so the expressions, types and single
 * ConditionElement child are set.
 */
package com.draletro.bomap.common.Element;

import com.draletro.bomap.common.beans.ItreeBean;
import com.draletro.bomap.common.beans.MapBean;
import com.draletro.bomap.common.exception.MapperException;
import com.draletro.bomap.common.util.ReflectUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ognl.Node;
import ognl.Ognl;
import ognl.OgnlContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MapElement extends ListElement {


    @SuppressWarnings("unchecked")
    public Object byteToObject(final InputStream inStream, final OgnlContext context, final Object rootobj) throws Exception {


        // The count is read before the map is created; a null or non-Number value is rethrown as
        // MapperException.
        long countnum = 0;
        try {
            Node countExpressionNode = getCountExpressionNode(context, rootobj);
            Number num = (Number) countExpressionNode.getAccessor().get(context, rootobj);
            countnum = num.longValue();


        } catch (Exception e) {
            LOGGER.error("the countexpression at property [{}] of mapper [{}]  has problem", this.getPropertyExpression(), getMapperid());
            throw new MapperException("the property  of mapper  width has problem", e);
        }
        Map tempmap = null;
        // Null map type means a HashMap is used; otherwise the configured class is instantiated by
        // reflection.
        if (this.getMaptype() == null) {
            tempmap = new HashMap();
        } else {
            try {
                tempmap = (Map) ReflectUtil.getObject(this.getMaptype());
            } catch (Exception e) {
                LOGGER.error("the map type  at property [{}] of mapperid [{}] has problem", this.getPropertyExpression(), getMapperid());
                throw new MapperException("the map type  at property [" + this.getPropertyExpression() + "] of mapperid [" + getMapperid() + "]  has problem", e);
            }
        }

        for (int index = 0; index < countnum; index++) {
            if (this.getIndexExpression() != null) {
                try {

                    Node indexExpressionNode = getIndexExpressionNode(context, rootobj);
                    // Writes the loop position 0, 1, 2, … into the parent root before each entry
                    // is read, as in the list case.
                    indexExpressionNode.getAccessor().set(context, rootobj, index);
                } catch (Exception e) {
                    LOGGER.error("the map index  at property [{}] of mapperid [{}] has problem", this.getPropertyExpression(), getMapperid());
                    throw new MapperException("the map index  at property [" + this.getPropertyExpression() + "] of mapperid " + getMapperid() + "  has problem", e);
                }

            }
            Object tmpmapproperty = null;
            try {
                tmpmapproperty = ReflectUtil.getObject(this.getSubJavabeanClasstype());
            } catch (Exception e) {
                LOGGER.error("the map subbean  at property [{}] of mapperid [{}] has problem", this.getPropertyExpression(), getMapperid());
                throw new MapperException("the map subbean  at property [" + this.getPropertyExpression() + "] of mapperid [" + getMapperid() + "] has problem", e);
            }
            // The context stays rooted at this first instance even if a child below returns a
            // different object.
            OgnlContext mapcontext = (OgnlContext) Ognl.createDefaultContext(tmpmapproperty);
            try {
                for (BasicElement child : (List<BasicElement>) getChildren()) {
                    // Unlike the list case, each child's return value becomes the root for the
                    // next child and is the value finally stored in the map.
                    tmpmapproperty = child.byteToObject(inStream, mapcontext, tmpmapproperty);
                }
            } catch (Exception e) {
                LOGGER.error("the map children  at property [{}] of mapperid [{}] has problem", this.getPropertyExpression(), getMapperid());
                throw new MapperException("the map children  at property [" + this.getPropertyExpression() + "]  of mapperid [" + getMapperid() + "] has problem", e);
            }


            Object objectkey = null;
            try {


                // The key is evaluated only after the children have filled the sub-bean, so it can
                // come from data just read; it uses the entry's context, not the parent's.
                objectkey = getMapKeyExpressionNode(mapcontext, tmpmapproperty).getAccessor().get(mapcontext, tmpmapproperty);

            } catch (Exception e) {
                LOGGER.error("the key subbean  at property [{}] of mapperid [{}] has problem", this.getPropertyExpression(), getMapperid());
                throw new MapperException("the key subbean  at property [" + this.getPropertyExpression() + "] of mapperid [" + getMapperid() + "] has problem", e);
            }
            // A repeated key replaces the earlier entry, so count 3 with keys a, b, a leaves 2
            // entries and the second a wins.
            tempmap.put(objectkey, tmpmapproperty);
        }

        // No wrapping here, so a failure while setting the map propagates as thrown rather than as
        // MapperException.
        Node propertyExpressionNode = getPropertyExpressionNode(context, rootobj);
        Object root1 = getnotnullnestedobject(context, rootobj, propertyExpressionNode);
        propertyExpressionNode.getAccessor().set(context, root1, tempmap);
        return root1;

    }

    /**
     * Count and property failures here are not wrapped in MapperException; a null count value
     * fails on longValue.
     */
    public OutputStream objectToByte(final OutputStream outStream, final OgnlContext context, final Object rootobj) throws Exception {
        Node countExpressionNode = getCountExpressionNode(context, rootobj);
        Number num = (Number) countExpressionNode.getAccessor().get(context, rootobj);
        long countnum = num.longValue();

        Node maproertyExpressionNode = getPropertyExpressionNode(context, rootobj);
        Map values = (Map) maproertyExpressionNode.getAccessor().get(context, rootobj);

        Iterator iter = null;
        // Capped to the map size the same way as for lists, and a null map writes nothing.
        if (values != null && values.size() < countnum) {
            countnum = values.size();
            LOGGER.info("the propertyexpression at property {} of mapper {} 's countnum is greate than  javabean's list size", getPropertyExpression(), getMapperid());
        } else if (values == null) {
            countnum = 0;
            LOGGER.info("the propertyexpression at property {} of mapper {} 's countnum is zero", getPropertyExpression(), getMapperid());
        }
        if (values != null) {
            // Entries follow the map's iteration order, which for a HashMap need not match the
            // order they were read in.
            iter = values.entrySet().iterator();
            for (int index = 0; index < countnum; index++) {
                if (this.getIndexExpression() != null) {

                    Node indexExpressionNode = getIndexExpressionNode(context, rootobj);
                    indexExpressionNode.getAccessor().set(context, rootobj, index);
                }
                // countnum never exceeds the map size at this point, so next() always has an entry
                // to return.
                Map.Entry entry = (Map.Entry) iter.next();

                // Only the value is written; the key is not passed to the children.
                Object temproot = entry.getValue();
                OgnlContext tempcontext = (OgnlContext) Ognl.createDefaultContext(temproot);
                for (BasicElement child : (List<BasicElement>) getChildren()) {
                    child.objectToByte(outStream, tempcontext, temproot);
                }
            }
            return outStream;
        } else {
            return outStream;
        }

    }


    /**
     * Configures like ListElement.buildself, and also checks the key expression and map type;
     * returns null for any bean that is not a MapBean.
     */
    public BasicElement buildself(ItreeBean root, String id, OgnlContext context, Object rootobj, Map aliasmap, Map dicMap) throws Exception {
        if (root instanceof MapBean) {
            setMapperid(id);
            MapBean tempbean = (MapBean) root;
            this.setCountExpression(tempbean.getCount());
            this.setIndexExpression(tempbean.getIndex());
            this.setMaptype(getcodecclassbyalais(tempbean.getMaptype(), aliasmap));
            this.setMapkeyExpression(tempbean.getKey());
            this.setPropertyExpression(tempbean.getProperty());
            this.setSubjavabeanclasstype(getcodecclassbyalais(tempbean.getSubjavabean(), aliasmap));
            buildnestedobject(context, rootobj, this.getPropertyExpressionNode(context, rootobj));
            try {

                getCountExpressionNode(context, rootobj);
            } catch (Exception e) {
                LOGGER.error("the count expression at property [{}] of mapperid [{}] has problem", tempbean.getProperty(), id);
                throw new MapperException("the count expression at property [" + tempbean.getProperty() + "] of mapperid [" + id + "] has problem", e);
            }
            if (this.getIndexExpression() != null) {
                try {

                    getIndexExpressionNode(context, rootobj);
                } catch (Exception e) {
                    LOGGER.error("the index expression at property [{}] of mapperid [{}] has problem", tempbean.getProperty(), id);
                    throw new MapperException("the index expression at property [" + tempbean.getProperty() + "] of mapperid [" + id + "] has problem", e);
                }
            }
            Object tmpmappropertyobj = null;
            try {
                tmpmappropertyobj = ReflectUtil.getObject(this.getSubJavabeanClasstype());
            } catch (Exception e) {
                LOGGER.error("the sub  class type at property [{}] of mapperid [{}] has problem", tempbean.getProperty(), id);
                throw new MapperException("the sub  class type at property [" + tempbean.getProperty() + "] of mapperid [" + id + "]has problem", e);
            }
            OgnlContext mapcontext = (OgnlContext) Ognl.createDefaultContext(tmpmappropertyobj);
            try {
                // The key is evaluated on each sub-bean at run time, so it is parsed here against
                // the prototype sub-bean's context, not the parent's.
                getMapKeyExpressionNode(mapcontext, tmpmappropertyobj);
            } catch (Exception e) {
                LOGGER.error("the map expression at property [{}] of mapperid [{}] has problem", tempbean.getProperty(), id);
                throw new MapperException("the map expression at property [" + tempbean.getProperty() + "] of mapperid [" + id + "] has problem", e);
            }
            if (this.getMaptype() != null) {
                Object tempmap = null;
                try {
                    tempmap = ReflectUtil.getObject(this.getMaptype());
                } catch (Exception e) {
                    LOGGER.error("the map type class at property [{}] of mapperid [{}] has problem", tempbean.getProperty(), id);
                    throw new MapperException("the map type class at property [" + tempbean.getProperty() + "] of mapperid [" + id + "] has problem", e);
                }
                // The instance exists only to confirm the configured type implements Map and is
                // then discarded.
                if (!(tempmap instanceof Map)) {

                    throw new MapperException(this.getMaptype() + " isn't map");

                }
            }


            List childrens = new ArrayList();

            // As for lists, one ConditionElement built from the whole MapBean is the only child.
            ConditionElement mapconditionElement = new ConditionElement();
            try {
                mapconditionElement.buildself(root, id, mapcontext, tmpmappropertyobj, aliasmap, dicMap);
            } catch (Exception e) {
                LOGGER.error("the map property [{}] of mapperid [{}] children has problem", tempbean.getProperty(), id);
                throw new MapperException("the map property [" + tempbean.getProperty() + "] of mapperid [" + id + "] children has problem", e);
            }
            mapconditionElement.setParent(this);
            childrens.add(mapconditionElement);

            this.setChildren(childrens);
            return this;

        } else {
            return null;
        }
    }

    /**
     * Same caching as the inherited getters: the key node field is replaced with whatever
     * getExpressNodeCompareNode returns.
     */
    private Node getMapKeyExpressionNode(OgnlContext context, Object root) throws Exception {


        mapkeyExpressionNode = getExpressNodeCompareNode(context, root, mapkeyExpression, mapkeyExpressionNode);

        return mapkeyExpressionNode;
    }

    public void setMaptype(String maptype) {
        this.maptype = maptype;
    }

    public String getMaptype() {
        return maptype;
    }

    public String getMapkeyExpression() {
        return mapkeyExpression;
    }

    public void setMapkeyExpression(String mapkeyExpression) {
        this.mapkeyExpression = mapkeyExpression;
    }

    /**
     * ListElement's logger is private, so this class declares its own.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(MapElement.class);
    /**
     * Evaluated against each filled sub-bean to produce its map key.
     */
    private String mapkeyExpression;
    private Node mapkeyExpressionNode;
    private String maptype;
}
