/*
 * Each method tells whether a class directly declares one of four codec interfaces, by comparing
 * the interface names from getInterfaces with names taken from the interface classes themselves.
 * Only interfaces listed on the class itself count: one reached through a superclass or a
 * superinterface is not returned by getInterfaces, so such a class yields false.
 */
package com.draletro.bomap.common.util;

import com.draletro.bomap.common.codec.face.IExtendLengthCodec;
import com.draletro.bomap.common.codec.face.IExtendValueCodec;
import com.draletro.bomap.common.codec.face.ILengthCodec;
import com.draletro.bomap.common.codec.face.IValueCodec;

/**
 * 函数说明：判断编解码类所实现接口类型的工具方法
 * 
 * 
 */
public class ClassTypeTools {

    /**
     * 判断是否是定长ValueCodec统计方式
     * 
     * @param srcClazz
     * @return
     */
    public static boolean checkValueCodecClass(Class srcClazz) {
        // A null class throws NullPointerException here; a class with no interfaces gives an empty
        // array and falls through to false.
        Class[] interfaces = srcClazz.getInterfaces();
        for (Class t : interfaces) {
            // Names are compared, ignoring case, rather than Class objects, so a same-named
            // interface from another class loader also matches.
            if (VALUECODECNAME.equalsIgnoreCase(t.getName()))
                return true;
        }
        return false;
    }

    /**
     * 判断是否是定长ExtendValueCodec统计方式
     * 
     * @param srcClazz
     * @return
     */
    public static boolean checkExtendValueCodecClass(Class srcClazz) {
        Class[] interfaces = srcClazz.getInterfaces();
        for (Class t : interfaces) {
            // A class that declares several of these interfaces passes every matching check, so
            // callers see no single exclusive answer.
            if (EXTENDVALUECODECNAME.equalsIgnoreCase(t.getName()))
                return true;
        }
        return false;
    }

    /**
     * 判断是否是变长LengthCodec统计方式
     * 
     * @param srcClazz
     * @return
     */
    public static boolean checkLengthCodecClass(Class srcClazz) {
        Class[] interfaces = srcClazz.getInterfaces();
        for (Class t : interfaces) {
            if (LENTHCODECNAME.equalsIgnoreCase(t.getName()))
                return true;
        }
        return false;
    }

    /**
     * 判断是否是变长ExtendLengthCodec统计方式
     * 
     * @param srcClazz
     * @return
     */
    public static boolean checkExtendLengthCodecClass(Class srcClazz) {
        Class[] interfaces = srcClazz.getInterfaces();
        for (Class t : interfaces) {
            // Same direct-interface rule as the other checks: this one matches on the extended
            // length codec interface name.
            if (EXTENDLENTHCODECNAME.equalsIgnoreCase(t.getName()))
                return true;
        }
        return false;
    }

    // 定长ValueCodec统计方式
    private static final String VALUECODECNAME = IValueCodec.class.getName();
    // 变长LengthCodec统计方式
    private static final String LENTHCODECNAME = ILengthCodec.class.getName();
    // 扩展定长ValueCodec
    private static final String EXTENDVALUECODECNAME = IExtendValueCodec.class.getName();
    // 扩展变长LengthCodec统计方式
    private static final String EXTENDLENTHCODECNAME = IExtendLengthCodec.class.getName();

}
