/*
 * Null-tolerant collection checks: a null collection counts as empty and has size zero.
 */
package com.belrania.lanch.common.util;

import java.util.Collection;

public class ArrayUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
