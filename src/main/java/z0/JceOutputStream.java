package z0;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

/**
 * Writes JCE fields: a head byte (tag in the high nibble, type in the low one; tags from 15 up
 * take a second byte) and the value, with numbers written in the fewest bytes that hold them.
 * The one-letter methods are the same writes under the names that the protocol classes call.
 */
public class JceOutputStream {

    private ByteBuffer bs;
    private String sServerEncoding = "UTF-8";

    public JceOutputStream(int capacity) {
        bs = ByteBuffer.allocate(capacity);
    }

    public JceOutputStream() {
        this(128);
    }

    public int setServerEncoding(String encoding) {
        sServerEncoding = encoding;
        return 0;
    }

    public int a(String encoding) {
        return setServerEncoding(encoding);
    }

    public byte[] toByteArray() {
        byte[] newBytes = new byte[bs.position()];
        System.arraycopy(bs.array(), 0, newBytes, 0, bs.position());
        return newBytes;
    }

    public byte[] y() {
        return toByteArray();
    }

    public void reserve(int len) {
        if (bs.remaining() < len) {
            ByteBuffer n = ByteBuffer.allocate((bs.capacity() + len) * 2);
            n.put(bs.array(), 0, bs.position());
            bs = n;
        }
    }

    public void writeHead(byte type, int tag) {
        reserve(2);
        if (tag < 15) {
            bs.put((byte) (type | (tag << 4)));
        } else if (tag < 256) {
            bs.put((byte) (type | 0xF0));
            bs.put((byte) tag);
        } else {
            throw new IllegalArgumentException("tag is too large: " + tag);
        }
    }

    public void write(boolean b, int tag) {
        write((byte) (b ? 0x01 : 0), tag);
    }

    public void write(byte b, int tag) {
        reserve(3);
        if (b == 0) {
            writeHead(JceStruct.ZERO_TAG, tag);
        } else {
            writeHead(JceStruct.BYTE, tag);
            bs.put(b);
        }
    }

    public void write(short n, int tag) {
        reserve(4);
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            write((byte) n, tag);
        } else {
            writeHead(JceStruct.SHORT, tag);
            bs.putShort(n);
        }
    }

    public void write(int n, int tag) {
        reserve(6);
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            write((short) n, tag);
        } else {
            writeHead(JceStruct.INT, tag);
            bs.putInt(n);
        }
    }

    public void write(long n, int tag) {
        reserve(10);
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            write((int) n, tag);
        } else {
            writeHead(JceStruct.LONG, tag);
            bs.putLong(n);
        }
    }

    public void write(float n, int tag) {
        reserve(6);
        writeHead(JceStruct.FLOAT, tag);
        bs.putFloat(n);
    }

    public void write(double n, int tag) {
        reserve(10);
        writeHead(JceStruct.DOUBLE, tag);
        bs.putDouble(n);
    }

    public void write(String s, int tag) {
        byte[] by = s.getBytes(Charset.forName(sServerEncoding));
        reserve(10 + by.length);
        if (by.length > 255) {
            writeHead(JceStruct.STRING4, tag);
            bs.putInt(by.length);
        } else {
            writeHead(JceStruct.STRING1, tag);
            bs.put((byte) by.length);
        }
        bs.put(by);
    }

    public void write(byte[] l, int tag) {
        reserve(8 + l.length);
        writeHead(JceStruct.SIMPLE_LIST, tag);
        writeHead(JceStruct.BYTE, 0);
        write(l.length, 0);
        bs.put(l);
    }

    public <K, V> void write(Map<K, V> m, int tag) {
        reserve(8);
        writeHead(JceStruct.MAP, tag);
        write(m == null ? 0 : m.size(), 0);
        if (m != null) {
            for (Map.Entry<K, V> en : m.entrySet()) {
                write(en.getKey(), 0);
                write(en.getValue(), 1);
            }
        }
    }

    public <T> void write(Collection<T> l, int tag) {
        reserve(8);
        writeHead(JceStruct.LIST, tag);
        write(l == null ? 0 : l.size(), 0);
        if (l != null) {
            for (T o : l) {
                write(o, 0);
            }
        }
    }

    public void write(JceStruct o, int tag) {
        reserve(2);
        writeHead(JceStruct.STRUCT_BEGIN, tag);
        o.writeTo(this);
        reserve(2);
        writeHead(JceStruct.STRUCT_END, 0);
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
            reserve(8);
            writeHead(JceStruct.LIST, tag);
            int len = Array.getLength(o);
            write(len, 0);
            for (int i = 0; i < len; i++) {
                write(Array.get(o, i), 0);
            }
        } else {
            throw new IllegalArgumentException("write object error: unsupport type. " + o);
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

    public void d(double n, int tag) {
        write(n, tag);
    }

    public void e(float n, int tag) {
        write(n, tag);
    }

    public void g(int n, int tag) {
        write(n, tag);
    }

    public void h(long n, int tag) {
        write(n, tag);
    }

    public void j(String s, int tag) {
        write(s, tag);
    }

    public <T> void k(Collection<T> l, int tag) {
        write(l, tag);
    }

    public void m(JceStruct o, int tag) {
        write(o, tag);
    }

    public void o(boolean b, int tag) {
        write(b, tag);
    }

    public void p(byte[] l, int tag) {
        write(l, tag);
    }

    public void x(byte b, int tag) {
        write(b, tag);
    }
}
