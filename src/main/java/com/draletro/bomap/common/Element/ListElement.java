/*
 * Converts a repeated group of sub-objects between a byte stream and a List property, with every
 * location given as an OGNL expression evaluated against the current root object. buildself
 * configures the element from a ListBean, checks its expressions and class names at setup time,
 * and wraps the nested definition in one ConditionElement child. byteToObject reads the element
 * count, creates one new sub-bean per element, lets the children fill it from the stream, and
 * stores the finished list through the property expression. objectToByte goes the other way,
 * reading the count and list from the root and passing each element to the children. The three
 * Node fields are shared across calls: each getter passes its field to getExpressNodeCompareNode
 * and stores whatever comes back.
 */
package com.draletro.bomap.common.Element;

import com.draletro.bomap.common.beans.ItreeBean;
import com.draletro.bomap.common.beans.ListBean;
import com.draletro.bomap.common.exception.MapperException;
import com.draletro.bomap.common.util.ReflectUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ognl.Node;
import ognl.Ognl;
import ognl.OgnlContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListElement extends BasicElement {
    private static final Logger LOGGER = LoggerFactory.getLogger(ListElement.class);
    /**
     * OGNL expression evaluated on the parent root; its value must be a Number giving how many
     * elements to read or write.
     */
    private String countExpression = null;
    /**
     * Optional; when set, the zero-based loop position is written through it into the parent root
     * before each element is processed.
     */
    private String indexExpression = null;
    private String propertyExpression = null;
    /**
     * Class name, already resolved from an alias in buildself; one new instance is created for
     * each list element.
     */
    private String subjavabeanclasstype = null;
    /**
     * Null means an ArrayList is used when reading.
     */
    private String listype = null;

    /**
     * Cached parsed forms of the three expressions, replaced with whatever
     * getExpressNodeCompareNode returns on each getter call.
     */
    private Node countExpressionNode = null;
    private Node indexExpressionNode = null;
    private Node propertyExpressionNode = null;

    @SuppressWarnings("unchecked")
    public Object byteToObject(final InputStream inStream, final OgnlContext context, final Object rootobj) throws Exception {


        // The count must be known before the loop, so it is read first; a null value or a
        // non-Number fails the cast or unboxing and is rethrown as MapperException.
        long countnum = 0;
        try {

            Node countExpressionNode = getCountExpressionNode(context, rootobj);
            Number num = (Number) countExpressionNode.getAccessor().get(context, rootobj);
            // longValue truncates a fractional count, so 3.7 becomes 3 elements.
            countnum = num.longValue();


        } catch (Exception e) {
            LOGGER.error("the countexpression at property [{}] of mapper [{}]  has problem", getPropertyExpression(), getMapperid());
            throw new MapperException("the countexpression  at property [" + getPropertyExpression() + "] of mapper [" + getMapperid() + "]  has problem", e);
        }
        List templist = null;
        // With no configured list type the default is ArrayList; otherwise the class is
        // instantiated by reflection and must have a usable no-argument constructor.
        if (getListype() == null) {
            templist = new ArrayList();
        } else {

            try {
                templist = (List) ReflectUtil.getObject(getListype());
            } catch (Exception e) {
                LOGGER.error("the list type  at property [{}] of mapperid [{}] has problem", getPropertyExpression(), getMapperid());
                throw new MapperException("the list type  at property[" + getPropertyExpression() + "]  of mapperid [" + getMapperid() + "] has problem", e);
            }
        }

        // A zero or negative count skips the loop, but the empty list is still assigned to the
        // property below.
        for (int index = 0; index < countnum; index++) {
            if (indexExpression != null) {
                try {
                    // For a count of 3 the values 0, 1 and 2 are written into the parent root in
                    // turn, each before that element's children read from the stream.
                    Node indexExpressionNode = getIndexExpressionNode(context, rootobj);
                    indexExpressionNode.getAccessor().set(context, rootobj, index);


                } catch (Exception e) {
                    LOGGER.error("the list index  at property [{}] of mapperid [{}] has problem", getPropertyExpression(), getMapperid());
                    throw new MapperException("the list index  at property [" + getPropertyExpression() + "] of mapperid [" + getMapperid() + "] has problem", e);
                }
            }
            Object listproperyobj = null;
            try {
                // A fresh instance per element keeps the elements from sharing state.
                listproperyobj = ReflectUtil.getObject(subjavabeanclasstype);
            } catch (Exception e) {
                LOGGER.error("the list subbean  at property [{}] of mapperid [{}] has problem", getPropertyExpression(), getMapperid());
                throw new MapperException("the list subbean  at property [" + getPropertyExpression() + "]  of mapperid [" + getMapperid() + "] has problem", e);
            }

            // The children evaluate their expressions against the element, not the parent, so each
            // element gets its own context rooted at the new sub-bean.
            OgnlContext listcontext = (OgnlContext) Ognl.createDefaultContext(listproperyobj);
            try {
                for (BasicElement child : (List<BasicElement>) getChildren()) {

                    // The return value of the child is ignored here, so the children must fill
                    // listproperyobj in place for the data to reach the list.
                    child.byteToObject(inStream, listcontext, listproperyobj);

                }
            } catch (Exception e) {
                LOGGER.error("the list children  at property [{}] of mapperid [{}] has problem", getPropertyExpression(), getMapperid());
                throw new MapperException("the list children  at property [" + getPropertyExpression() + "] of mapperid [" + getMapperid() + "] has problem", e);
            }
            // Elements are appended in stream order, so list position matches read order.
            templist.add(listproperyobj);

        }
        try {
            // The list is set on the object returned by getnotnullnestedobject for the property
            // expression, and that object, not the list, is the method's result.
            Node tmppropertyExpressionNode = getPropertyExpressionNode(context, rootobj);
            Object root1 = getnotnullnestedobject(context, rootobj, tmppropertyExpressionNode);
            tmppropertyExpressionNode.getAccessor().set(context, root1, templist);
            return root1;

        } catch (Exception e) {
            LOGGER.error("the list  PropertyExpression property [{}] of mapperid [{}]  has problem", getPropertyExpression(), getMapperid());
            throw new MapperException("the list  PropertyExpression property [" + getPropertyExpression() + "]of mapperid [" + getMapperid() + "]  has problem", e);
        }


    }

    /**
     * Writes list elements to the stream in index order; the count expression sets how many are
     * written, capped by the list's actual size.
     */
    public OutputStream objectToByte(final OutputStream outStream, final OgnlContext context, final Object rootobj) throws Exception {

        long countnum = 0;
        try {

            Node countExpressionNode = getCountExpressionNode(context, rootobj);
            Number num = (Number) countExpressionNode.getAccessor().get(context, rootobj);
            countnum = num.longValue();

        } catch (Exception e) {
            LOGGER.error("the countexpression at property [{}] of mapper [{}]  has problem", getPropertyExpression(), getMapperid());
            throw new MapperException("the property [" + getPropertyExpression() + "] of mapper [" + getMapperid() + "]   has problem", e);
        }

        List values = null;
        try {
            // The property value must be a List; a different type fails the cast and is rethrown
            // as MapperException.
            values = (List) getPropertyExpressionNode(context, rootobj).getAccessor().get(context, rootobj);
        } catch (Exception e) {
            LOGGER.error("the propertyexpression at property [{}] of mapper [{}]  has problem", getPropertyExpression(), getMapperid());
            throw new MapperException("the property [" + getPropertyExpression() + "]  of mapper [" + getMapperid() + "]  has problem", e);
        }

        // Count 5 with a 3-element list writes 3 elements; count 2 with a 4-element list writes
        // only the first 2.
        if (values != null && values.size() < countnum) {
            countnum = values.size();
            LOGGER.info("the propertyexpression at property {} of mapper {} 's countnum is greate than  javabean's list size", getPropertyExpression(), getMapperid());
        } else if (values == null) {
            countnum = 0;
            LOGGER.info("the propertyexpression at property {} of mapper {} 's countnum is zero", getPropertyExpression(), getMapperid());
        }
        if (values != null) {
            for (int index = 0; index < countnum; index++) {
                if (indexExpression != null) {
                    try {
                        Node indexExpressionNode = getIndexExpressionNode(context, rootobj);
                        indexExpressionNode.getAccessor().set(context, rootobj, index);

                    } catch (Exception e) {
                        LOGGER.error("the list index  at property [{}] of mapperid [{}] has problem", getPropertyExpression(), getMapperid());
                        throw new MapperException("the list index  at property [" + getPropertyExpression() + "] of mapperid [" + getMapperid() + "] has problem", e);
                    }
                }
                // Element order comes from List.get, so written order equals list order.
                Object temproot = values.get(index);

                // As in reading, the children see each element as their root rather than the
                // parent.
                OgnlContext tempcontext = (OgnlContext) Ognl.createDefaultContext(temproot);


                try {

                    for (BasicElement child : (List<BasicElement>) getChildren()) {

                        child.objectToByte(outStream, tempcontext, temproot);
                    }
                } catch (Exception e) {
                    LOGGER.error("the list children  at property [{}] of mapperid [{}] has problem", getPropertyExpression(), getMapperid());
                    throw new MapperException("the list children  at property [" + getPropertyExpression() + "] of mapperid [" + getMapperid() + "] has problem", e);
                }
            }

            return outStream;
        } else {
            return outStream;
        }

    }


    /**
     * Returns this after full configuration when given a ListBean, and null for any other bean
     * type.
     */
    public BasicElement buildself(ItreeBean root, String id, OgnlContext context, Object rootobj, Map aliasmap, Map dicMap) throws Exception {
        if (root instanceof ListBean) {
            setMapperid(id);
            ListBean tempbean = (ListBean) root;
            this.setCountExpression(tempbean.getCount());
            this.setIndexExpression(tempbean.getIndex());
            // Both class names go through getcodecclassbyalais, so the bean may give either an
            // alias from aliasmap or a class name.
            this.setListype(getcodecclassbyalais(tempbean.getListtype(), aliasmap));
            this.setPropertyExpression(tempbean.getProperty());
            this.setSubjavabeanclasstype(getcodecclassbyalais(tempbean.getSubjavabean(), aliasmap));
            // Parses the property expression first, and buildnestedobject receives that node
            // together with the parent root.
            buildnestedobject(context, rootobj, this.getPropertyExpressionNode(context, rootobj));
            try {

                // Parsed only to fail during setup instead of mid-stream; the result is kept in
                // the cached node field.
                getCountExpressionNode(context, rootobj);

            } catch (Exception e) {
                LOGGER.error("the count expression at property [{}] of mapperid [{}] has problem", tempbean.getProperty(), id);
                throw new MapperException("the count expression at property [" + tempbean.getProperty() + "] of mapperid " + id + " has problem", e);

            }
            if (indexExpression != null) {
                try {

                    getIndexExpressionNode(context, rootobj);

                } catch (Exception e) {
                    LOGGER.error("the index expression at property [{}] of mapperid [{}] has problem", tempbean.getProperty(), id);
                    throw new MapperException("the index expression at property [" + tempbean.getProperty() + "] of mapperid [" + id + "] has problem", e);
                }
            }

            // The list type is instantiated once here only to confirm it implements List; the
            // instance is discarded.
            if (this.getListype() != null) {
                Object templist = null;
                try {
                    templist = ReflectUtil.getObject(this.getListype());
                } catch (Exception e) {
                    LOGGER.error("the list type class at property [{}] of mapperid [{}] has problem", tempbean.getProperty(), id);
                    throw new MapperException("the list type class at property [" + tempbean.getProperty() + "] of mapperid [" + id + "] has problem", e);
                }
                if (!(templist instanceof List)) {

                    LOGGER.error("the type {} isn't list type", this.getListype());
                    throw new MapperException(this.getListype() + " isn't list");

                }
            }

            Object listproperyobj = null;
            try {
                // A throwaway sub-bean and a context rooted at it let the children be built
                // against the element type.
                listproperyobj = ReflectUtil.getObject(subjavabeanclasstype);
            } catch (Exception e) {
                LOGGER.error("the sub  class type at property [{}] of mapperid [{}] has problem", tempbean.getProperty(), id);
                throw new MapperException("the sub  class type at property [" + tempbean.getProperty() + "]of mapperid [" + id + "] has problem", e);
            }
            OgnlContext listcontext = (OgnlContext) Ognl.createDefaultContext(listproperyobj);

            List childrens = new ArrayList();

            // The whole ListBean goes to one ConditionElement, which builds the nested children,
            // so getChildren later holds just this one element.
            ConditionElement listconditionElement = new ConditionElement();
            try {
                listconditionElement.buildself(root, id, listcontext, listproperyobj, aliasmap, dicMap);
            } catch (Exception e) {
                LOGGER.error("the list property [{}] of mapperid [{}] children has problem", tempbean.getProperty(), id);
                throw new MapperException("the list property [" + tempbean.getProperty() + "] of mapperid [" + id + "] children has problem", e);
            }
            listconditionElement.setParent(this);

            childrens.add(listconditionElement);

            this.setChildren(childrens);


            return this;

        } else {
            return null;
        }
    }

    /**
     * Each of the three getters refreshes its cached node from the current expression string and
     * returns it.
     */
    protected Node getCountExpressionNode(OgnlContext context, Object root) throws Exception {


        countExpressionNode = getExpressNodeCompareNode(context, root, countExpression, countExpressionNode);
        return countExpressionNode;
    }

    protected Node getIndexExpressionNode(OgnlContext context, Object root) throws Exception {

        indexExpressionNode = getExpressNodeCompareNode(context, root, indexExpression, indexExpressionNode);

        return indexExpressionNode;
    }

    protected Node getPropertyExpressionNode(OgnlContext context, Object root) throws Exception {

        propertyExpressionNode = getExpressNodeCompareNode(context, root, propertyExpression, propertyExpressionNode);

        return propertyExpressionNode;
    }

    public String getCountExpression() {
        return countExpression;
    }

    public void setCountExpression(String countExpression) {
        this.countExpression = countExpression;
    }

    public String getIndexExpression() {
        return indexExpression;
    }

    public void setIndexExpression(String indexExpression) {
        this.indexExpression = indexExpression;
    }

    public String getPropertyExpression() {
        return propertyExpression;
    }

    public void setPropertyExpression(String propertyExpression) {
        this.propertyExpression = propertyExpression;
    }

    public String getSubJavabeanClasstype() {
        return subjavabeanclasstype;
    }

    public void setSubjavabeanclasstype(String classtype) {
        this.subjavabeanclasstype = classtype;
    }

    public void setListype(String listype) {
        this.listype = listype;
    }

    public String getListype() {
        return listype;
    }


}
