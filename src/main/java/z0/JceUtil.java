package z0;

import java.util.Arrays;

/**
 * Field equality for the structs' equals: numbers and booleans by value, strings, lists and
 * structs by equals, arrays element by element; null equals only null. The other names are the
 * same check under the names that the structs call.
 */
public final class JceUtil {

    private JceUtil() {
    }

    public static boolean equals(Object l, Object r) {
        return Arrays.deepEquals(new Object[] {l}, new Object[] {r});
    }

    public static boolean equalsObject(Object l, Object r) { return equals(l, r); }
    public static boolean equalsInt(int l, int r) { return l == r; }
    public static boolean areEqual(Object l, Object r) { return equals(l, r); }
    public static boolean equals(byte l, byte r) { return l == r; }
    public static boolean equals(double l, double r) { return l == r; }
    public static boolean equals(float l, float r) { return l == r; }
    public static boolean equals(int l, int r) { return l == r; }
    public static boolean equals(long l, long r) { return l == r; }
    public static boolean equals(boolean l, boolean r) { return l == r; }
}
