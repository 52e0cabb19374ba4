/*
 * Null-tolerant text tests: "  " is blank but not empty, while null and "" are both.
 */
package util;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
