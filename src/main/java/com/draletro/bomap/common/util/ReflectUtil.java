/*
 * Loads classes by name through Class.forName and keeps them in one static map shared by all
 * threads, then builds instances and public methods on top of that cache.
 */
package com.draletro.bomap.common.util;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class ReflectUtil {

    /**
     * 根据类名称获取类对象，如果缓存中有，则将其直接返回
     * 
     * @param className
     * @return
     * @throws ClassNotFoundException
     */
    public static Class getClass(String className) throws ClassNotFoundException {
        Class result = (Class) classMaps.get(className);
        // Two threads that miss at once both load and both put; the later put replaces the earlier
        // entry.
        if (result == null) {
            result = Class.forName(className);
            classMaps.put(className, result);
        }
        return result;
    }

    /**
     * 将类名和class对象放入缓存中
     * 
     * @param className
     * @throws ClassNotFoundException
     */
    public static void putClass(String className) throws ClassNotFoundException {
        // Unlike getClass, this always reloads and overwrites any cached entry.
        Class result = Class.forName(className);
        classMaps.put(className, result);
    }

    /**
     * 根据类对象获取类对应的实例
     * 
     * @param className
     * @return
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     */
    public static Object getObject(String className) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // newInstance needs an accessible no-argument constructor; a checked exception thrown by
        // that constructor passes through undeclared.
        return getClass(className).newInstance();
    }

    /**
     * 根据类名称、方法名称和参数类型获取类对应的方法
     * 
     * @param className
     * @return
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws ClassNotFoundException
     */
    public static Method getMethod(String className, String methodName, Class[] parameterTypes) throws SecurityException, NoSuchMethodException,
            ClassNotFoundException {
        // getMethod finds only public methods, inherited ones included, and parameterTypes must
        // match the declared types exactly.
        return getClass(className).getMethod(methodName, parameterTypes);
    }

    // 维护所有需要查询的类及其对应的类对象
    private static ConcurrentHashMap classMaps = new ConcurrentHashMap();

}
