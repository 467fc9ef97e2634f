/*
 * Command-line demo of a round trip through one mapper. It loads the mapping config from the
 * classpath and decodes args[0], taken as US-ASCII bytes, into an Order with mapper
 * "example.order". It then prints the bean's fields and encodes the same Order back with that
 * mapper id.
 */
package com.draletro.bomap.example;

import com.draletro.bomap.common.exception.MapperException;
import com.draletro.bomap.common.mapper.BOMAP;

/**
 * Decodes the order message given on the command line, prints the bean and encodes it back.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        BOMAP bomap = new BOMAP(Example.class.getResourceAsStream("/example-bomap.xml"));
        Order order;
        try {
            // With no argument, args[0] throws ArrayIndexOutOfBoundsException, which is not a
            // MapperException, so it leaves main uncaught.
            order = (Order) bomap.bytes2object("example.order", args[0].getBytes("US-ASCII"));
        } catch (MapperException e) {
            System.err.println("cannot read the message:");
            // Walks the whole cause chain, so the innermost reason is printed and not just the
            // outer message.
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                System.err.println("  " + cause);
            }
            System.exit(1);
            // The compiler does not know that System.exit ends the method, so this return keeps
            // order definitely assigned for the lines below.
            return;
        }
        System.out.println("type     " + order.getType());
        System.out.println("customer " + order.getCustomer());
        System.out.println("lines    " + order.getLines());
        System.out.println("urgent   " + order.getUrgent());
        System.out.println("deadline " + order.getDeadline());
        System.out.println("encoded  " + new String(bomap.object2bytes("example.order", order), "US-ASCII"));
    }
}
