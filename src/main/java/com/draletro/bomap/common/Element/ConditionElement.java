/*
 * Groups child elements and runs them in configuration order on both read and write, passing the
 * same stream, context and root to each one; it has no test of its own. buildself creates each
 * child from its bean name through ElementUtil and builds it with the same mapper id.
 */
package com.draletro.bomap.common.Element;

import com.draletro.bomap.common.beans.ItreeBean;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ognl.OgnlContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConditionElement extends BasicElement {



    private  static final Logger  LOGGER = LoggerFactory.getLogger(ConditionElement.class);

    public Object byteToObject(InputStream inStream, OgnlContext context, Object rootobj) throws Exception {
        // Order matters here, because each child consumes the stream where the previous child
        // stopped.
        Iterator it = this.getChildren().iterator();
         while (it.hasNext()) {
            BasicElement child = (BasicElement) it.next();
            child.byteToObject(inStream, context, rootobj);
        }
        return rootobj;
    }

    public OutputStream objectToByte(OutputStream outStream, OgnlContext context, Object root) throws Exception {
        Iterator it = this.getChildren().iterator();
        while (it.hasNext()) {
            BasicElement child = (BasicElement) it.next();
            child.objectToByte(outStream, context, root);
        }
        return outStream;
    }

    public BasicElement buildself(ItreeBean root, String id, OgnlContext context, Object rootobj, Map aliasmap,
                                  Map dicMap) throws Exception {
        List childrenbeans = root.getChildren();
        ArrayList childrens = new ArrayList();
        for ( Object childrenbean : childrenbeans) {
            ItreeBean childbean = (ItreeBean) childrenbean;
            // The id is set only inside the loop, so a bean with no children leaves mapperid
            // unset.
            setMapperid(id);
            BasicElement childelement = ElementUtil.getElementBybeanname(childbean.getBeanname());
            // The return value of the child's buildself is ignored and the created instance is
            // kept as the child.
            childelement.buildself(childbean, id,context,rootobj,aliasmap,dicMap);
            childelement.setParent(this);

            childrens.add(childelement);
        }
        setChildren(childrens);

        return this;
    }
}
