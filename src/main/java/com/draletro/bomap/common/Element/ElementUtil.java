/*
 * Maps configuration bean names to element classes and creates a new element on each lookup.
 */
package com.draletro.bomap.common.Element;

import java.util.HashMap;
import java.util.Map;

public class ElementUtil  {
    /**
     * A static table that the static block fills once and that is only read afterwards.
     */
    private static Map beanElementMap = new HashMap();

    static {
        beanElementMap.put("buffer", BufferElement.class);

        beanElementMap.put("excute", ExcuteElement.class);
        beanElementMap.put("field", FieldElement.class);

        beanElementMap.put("fieldlv", FieldLVElement.class);
        beanElementMap.put("if", IfElement.class);
        beanElementMap.put("list", ListElement.class);
        beanElementMap.put("map", MapElement.class);

        beanElementMap.put("while", WhileElement.class);
        beanElementMap.put("mapper", MapperElement.class);

    }

    /**
     * An unknown name and a failed instantiation both give null, so a caller cannot tell them
     * apart; for example "fieldlv" gives a new FieldLVElement.
     */
    public static BasicElement getElementBybeanname(String beanname) {
        Class elementClass = (Class) beanElementMap.get(beanname);
        if (elementClass == null) {
            return null;
        }
        try {
            return (BasicElement) elementClass.newInstance();
        } catch (InstantiationException e) {

        } catch (IllegalAccessException e) {

        }

        return null;
    }



}
