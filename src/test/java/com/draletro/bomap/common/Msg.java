/*
 * Bean the test mappers fill. It holds plain values, a nested Head, a raw List and Map of Item
 * beans, and the name, flag, extra and copy strings. Head and Item are static nested beans, each
 * with a no-argument constructor and setters.
 */
package com.draletro.bomap.common;

import java.util.List;
import java.util.Map;

/**
 * Bean the test mappers fill.
 */
public class Msg {
    private String code;
    private Integer count;
    /**
     * Decoded as 1 from the full demo.msg message in BOMAPTest.
     */
    private Integer idx;
    private Head head;
    private List items;
    /**
     * Holds Items keyed by their k value. With Item.toString this prints as {c=c=3, d=d=4}: key,
     * then "k=v".
     */
    private Map byKey;
    private String name;
    /**
     * In BOMAPTest's messages this is Y when extra is read and N when extra stays null.
     */
    private String flag;
    private String extra;
    /**
     * In BOMAPTest this ends up equal to code, "ABCD".
     */
    private String copy;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public Integer getCount() { return count; }
    public void setCount(Integer count) { this.count = count; }
    public Integer getIdx() { return idx; }
    public void setIdx(Integer idx) { this.idx = idx; }
    public Head getHead() { return head; }
    public void setHead(Head head) { this.head = head; }
    public List getItems() { return items; }
    public void setItems(List items) { this.items = items; }
    public Map getByKey() { return byKey; }
    public void setByKey(Map byKey) { this.byKey = byKey; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getCopy() { return copy; }
    public void setCopy(String copy) { this.copy = copy; }

    public static class Head {
        private String a;
        private String b;

        public String getA() { return a; }
        public void setA(String a) { this.a = a; }
        public String getB() { return b; }
        public void setB(String b) { this.b = b; }
    }

    public static class Item {
        private String k;
        private Integer v;

        public String getK() { return k; }
        public void setK(String k) { this.k = k; }
        public Integer getV() { return v; }
        public void setV(Integer v) { this.v = v; }
        /**
         * Prints "k=v", so a list of two Items prints as "[a=1, b=2]". A null v prints as "null".
         */
        public String toString() { return k + "=" + v; }
    }
}
