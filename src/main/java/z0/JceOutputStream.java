/*
 * Serializes values into a growing byte buffer in the JCE layout: each public write takes a value
 * and a tag, emits a head through head and then the payload, and toByteArray returns everything
 * written so far. Integer writes narrow step by step, from long to int to short to byte, so a
 * number is stored in the smallest type whose range holds it, and a zero costs only a head.
 * write(Object) dispatches on the runtime type and is also how map entries, collection elements
 * and non-byte arrays are written, while a struct writes its own fields between a begin head and
 * an end head. The charset chosen by setServerEncoding applies only to strings written after the
 * call.
 */
package z0;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

/**
 * Writes JCE fields: a head byte (tag in the high nibble, type in the low one; tags from 15 up
 * take a second byte) and the value, with numbers written in the fewest bytes that hold them.
 */
public class JceOutputStream {

    /**
     * Holds every byte written so far; it grows past the starting capacity as needed, and
     * toByteArray returns a snapshot of it.
     */
    private final ByteArrayOutputStream out;
    private Charset charset = Charset.forName("UTF-8");

    public JceOutputStream(int capacity) {
        out = new ByteArrayOutputStream(capacity);
    }

    public JceOutputStream() {
        this(128);
    }

    public int setServerEncoding(String encoding) {
        charset = Charset.forName(encoding);
        return 0;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    /** The low bytes of the value, most significant first. */
    private void bigEndian(long value, int bytes) {
        // Example: value 300 with bytes 2 first writes 300 >>> 8 = 1, then 300, of which
        // ByteArrayOutputStream.write keeps only the low byte 0x2C, so the output is 01 2C.
        for (int shift = 8 * (bytes - 1); shift >= 0; shift -= 8) {
            out.write((int) (value >>> shift));
        }
    }

    private void head(byte type, int tag) {
        // Tag 3 with type INT packs into one byte, 0x32; tag 20 becomes 0xF2 then 0x14, because
        // the all-ones high nibble signals that the real tag follows in its own byte.
        if (tag < 15) {
            out.write(type | (tag << 4));
        } else if (tag < 256) {
            out.write(type | 0xF0);
            out.write(tag);
        } else {
            throw new IllegalArgumentException("no tag above 255: " + tag);
        }
    }

    public void write(boolean b, int tag) {
        write((byte) (b ? 0x01 : 0), tag);
    }

    public void write(byte b, int tag) {
        // A zero byte, and therefore a false boolean, is written as a ZERO_TAG head with no
        // payload byte at all.
        if (b == 0) {
            head(JceStruct.ZERO_TAG, tag);
        } else {
            head(JceStruct.BYTE, tag);
            out.write(b);
        }
    }

    public void write(short n, int tag) {
        // Example: 100 fits in a byte and is written as a BYTE head plus one byte, while 1000 gets
        // a SHORT head plus the two bytes 03 E8.
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            write((byte) n, tag);
        } else {
            head(JceStruct.SHORT, tag);
            bigEndian(n, 2);
        }
    }

    public void write(int n, int tag) {
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            write((short) n, tag);
        } else {
            head(JceStruct.INT, tag);
            bigEndian(n, 4);
        }
    }

    public void write(long n, int tag) {
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            write((int) n, tag);
        } else {
            head(JceStruct.LONG, tag);
            bigEndian(n, 8);
        }
    }

    public void write(float n, int tag) {
        head(JceStruct.FLOAT, tag);
        bigEndian(Float.floatToIntBits(n), 4);
    }

    public void write(double n, int tag) {
        head(JceStruct.DOUBLE, tag);
        bigEndian(Double.doubleToLongBits(n), 8);
    }

    public void write(String s, int tag) {
        byte[] text = s.getBytes(charset);
        // The limit is checked on encoded bytes, not on characters, so 100 characters that take
        // three bytes each in UTF-8 (300 bytes) need the four-byte length form.
        if (text.length > 255) {
            head(JceStruct.STRING4, tag);
            bigEndian(text.length, 4);
        } else {
            head(JceStruct.STRING1, tag);
            out.write(text.length);
        }
        out.write(text, 0, text.length);
    }

    public void write(byte[] l, int tag) {
        // A SIMPLE_LIST is followed by an inner head of type BYTE with tag 0 for the element type,
        // then the length as an int field with tag 0 (itself narrowed, so a short array costs one
        // length byte), then the raw bytes.
        head(JceStruct.SIMPLE_LIST, tag);
        head(JceStruct.BYTE, 0);
        write(l.length, 0);
        out.write(l, 0, l.length);
    }

    public <K, V> void write(Map<K, V> m, int tag) {
        head(JceStruct.MAP, tag);
        // A null map is written as an empty one, with size 0 and no entries.
        write(m == null ? 0 : m.size(), 0);
        if (m != null) {
            for (Map.Entry<K, V> entry : m.entrySet()) {
                // Keys and values go through write(Object) with tags 0 and 1; a null key or value
                // reaches its final branch and throws.
                write(entry.getKey(), 0);
                write(entry.getValue(), 1);
            }
        }
    }

    public <T> void write(Collection<T> l, int tag) {
        head(JceStruct.LIST, tag);
        write(l == null ? 0 : l.size(), 0);
        if (l != null) {
            for (T o : l) {
                write(o, 0);
            }
        }
    }

    public void write(JceStruct o, int tag) {
        head(JceStruct.STRUCT_BEGIN, tag);
        o.writeTo(this);
        // The end head always carries tag 0, whatever tag the struct itself was written with.
        head(JceStruct.STRUCT_END, 0);
    }

    public void write(Object o, int tag) {
        if (o instanceof Byte) {
            write(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            write(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Short) {
            write(((Short) o).shortValue(), tag);
        } else if (o instanceof Integer) {
            write(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            write(((Long) o).longValue(), tag);
        } else if (o instanceof Float) {
            write(((Float) o).floatValue(), tag);
        } else if (o instanceof Double) {
            write(((Double) o).doubleValue(), tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof Map) {
            write((Map<?, ?>) o, tag);
        } else if (o instanceof Collection) {
            write((Collection<?>) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else if (o instanceof byte[]) {
            write((byte[]) o, tag);
        } else if (o != null && o.getClass().isArray()) {
            head(JceStruct.LIST, tag);
            int len = Array.getLength(o);
            write(len, 0);
            for (int i = 0; i < len; i++) {
                write(Array.get(o, i), 0);
            }
        } else {
            throw new IllegalArgumentException("no write for " + (o == null ? "null" : o.getClass().getName()));
        }
    }

    public void writeString(String s, int tag) {
        write(s, tag);
    }

    public void writeInt(int n, int tag) {
        write(n, tag);
    }

    public void writeBytes(byte[] l, int tag) {
        write(l, tag);
    }

    public void writeStruct(JceStruct o, int tag) {
        write(o, tag);
    }

    public <T> void writeList(Collection<T> l, int tag) {
        write(l, tag);
    }
}
