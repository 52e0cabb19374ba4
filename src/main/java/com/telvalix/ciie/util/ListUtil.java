package com.telvalix.ciie.util;

import java.util.List;

/**
 * 列表工具。
 */
public class ListUtil {

    /**
     * A null list counts as empty.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
