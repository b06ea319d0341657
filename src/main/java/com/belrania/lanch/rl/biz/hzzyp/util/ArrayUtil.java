package com.belrania.lanch.rl.biz.hzzyp.util;

import java.util.List;

/**
 * 列表工具类
 *
 */
public class ArrayUtil {

    /**
     * 判断列表实例是否可用
     *
     * @param list 判断的列表实例
     * @return 空或者无元素均返回true
     */
    public static boolean isListEmpty(List<?> list) {
        // Null and empty are treated alike, so callers need no separate null check.
        return list == null || list.isEmpty();
    }

}
