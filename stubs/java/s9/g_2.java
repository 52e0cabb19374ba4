// Stand-in for the beacon library's beacon identifier (altbeacon-style name; not served): the bytes
// of one identifier field of an advertisement.
package s9;

import java.util.Arrays;

public class g_2 {

    private final byte[] value;

    public g_2(byte[] value) {
        this.value = value;
    }

    /** the value as an unsigned big-endian number (for 1 to 4 bytes) */
    public int m() {
        int result = 0;
        for (byte b : value) {
            result = (result << 8) | (b & 0xff);
        }
        return result;
    }

    /** 16 bytes: a dashed lower-case UUID; up to 2 bytes: the decimal number; else 0x and hex */
    @Override
    public String toString() {
        if (value.length <= 2) {
            return String.valueOf(m());
        }
        StringBuilder text = new StringBuilder(value.length == 16 ? "" : "0x");
        for (int i = 0; i < value.length; i++) {
            text.append(String.format("%02x", value[i] & 0xff));
            if (value.length == 16 && (i == 3 || i == 5 || i == 7 || i == 9)) {
                text.append('-');
            }
        }
        return text.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof g_2 && Arrays.equals(value, ((g_2) o).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
