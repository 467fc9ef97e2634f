/*
 * Plain bean that the example mapper reads and writes through its getters and setters. It holds
 * string header fields, a count, a raw list of order lines and an optional urgent flag and
 * deadline. Line is a nested bean for one order line.
 */
package com.draletro.bomap.example;

import java.util.List;

/**
 * The example's message: a type, a customer, its order lines and an optional deadline.
 */
public class Order {
    private String type;
    private String customer;
    private Integer count;
    /**
     * Raw List, so the mapper decides the element type. Example prints it with List.toString,
     * which calls each element's toString.
     */
    private List lines;
    private String urgent;
    private String deadline;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCustomer() { return customer; }
    public void setCustomer(String customer) { this.customer = customer; }
    public Integer getCount() { return count; }
    public void setCount(Integer count) { this.count = count; }
    public List getLines() { return lines; }
    public void setLines(List lines) { this.lines = lines; }
    public String getUrgent() { return urgent; }
    public void setUrgent(String urgent) { this.urgent = urgent; }
    public String getDeadline() { return deadline; }
    public void setDeadline(String deadline) { this.deadline = deadline; }

    /**
     * Static nested, so it can be created without an Order instance.
     */
    public static class Line {
        private String item;
        private Integer qty;

        public String getItem() { return item; }
        public void setItem(String item) { this.item = item; }
        public Integer getQty() { return qty; }
        public void setQty(Integer qty) { this.qty = qty; }
        /**
         * Formats as "item x qty", so a list of two Lines prints as "[A x 2, B x 5]". A null qty
         * prints as "null".
         */
        public String toString() { return item + " x " + qty; }
    }
}
