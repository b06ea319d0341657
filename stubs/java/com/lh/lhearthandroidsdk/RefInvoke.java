/*
 * Stand-in for the maker's earth-map SDK (com.lh): its reflection helper, done with plain
 * java.lang.reflect.
 */
package com.lh.lhearthandroidsdk;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class RefInvoke {
    public static Object invokeStaticMethod(String className, String methodName, Class[] types, Object[] args) {
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static Object getFieldOjbect(String className, Object object, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
