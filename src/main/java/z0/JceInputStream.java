package z0;

import java.lang.reflect.Array;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JCE fields by tag. A field that is absent gives the default passed in (or null), unless it
 * is required, which throws JceDecodeException. The one-letter methods are the same reads under
 * the names that the protocol classes call.
 */
public class JceInputStream {

    /** A field head: its tag and its type. */
    public static class HeadData {
        public byte type;
        public int tag;
    }

    /** Thrown when the bytes do not hold what the reader asks for. */
    public static class JceDecodeException extends RuntimeException {
        public JceDecodeException(String message) {
            super(message);
        }
    }

    private final ByteBuffer bs;
    private String sServerEncoding = "UTF-8";

    public JceInputStream(byte[] bs) {
        this.bs = ByteBuffer.wrap(bs);
    }

    public JceInputStream(byte[] bs, int pos) {
        this(bs);
        this.bs.position(pos);
    }

    public int setServerEncoding(String encoding) {
        sServerEncoding = encoding;
        return 0;
    }

    public int setEncoding(String encoding) {
        return setServerEncoding(encoding);
    }

    public int e(String encoding) {
        return setServerEncoding(encoding);
    }

    /** Reads a head and returns its length in bytes. */
    private static int readHead(HeadData hd, ByteBuffer bb) {
        byte b = bb.get();
        hd.type = (byte) (b & 0x0F);
        hd.tag = (b & 0xF0) >> 4;
        if (hd.tag == 15) {
            hd.tag = bb.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    public void readHead(HeadData hd) {
        readHead(hd, bs);
    }

    private int peakHead(HeadData hd) {
        return readHead(hd, bs.duplicate());
    }

    /** Moves to the field of the given tag; false when the struct or the bytes end first. */
    public boolean skipToTag(int tag) {
        try {
            HeadData hd = new HeadData();
            while (bs.hasRemaining()) {
                int len = peakHead(hd);
                if (tag <= hd.tag || hd.type == JceStruct.STRUCT_END) {
                    return tag == hd.tag;
                }
                bs.position(bs.position() + len);
                skipField(hd.type);
            }
        } catch (BufferUnderflowException e) {
            return false;
        }
        return false;
    }

    public void skipToStructEnd() {
        HeadData hd = new HeadData();
        do {
            readHead(hd);
            skipField(hd.type);
        } while (hd.type != JceStruct.STRUCT_END);
    }

    private void skipField() {
        HeadData hd = new HeadData();
        readHead(hd);
        skipField(hd.type);
    }

    private void skip(int len) {
        bs.position(bs.position() + len);
    }

    private void skipField(byte type) {
        switch (type) {
            case JceStruct.BYTE:
                skip(1);
                break;
            case JceStruct.SHORT:
                skip(2);
                break;
            case JceStruct.INT:
            case JceStruct.FLOAT:
                skip(4);
                break;
            case JceStruct.LONG:
            case JceStruct.DOUBLE:
                skip(8);
                break;
            case JceStruct.STRING1:
                skip(bs.get() & 0xFF);
                break;
            case JceStruct.STRING4:
                skip(bs.getInt());
                break;
            case JceStruct.MAP: {
                int size = read(0, 0, true);
                for (int i = 0; i < size * 2; ++i) {
                    skipField();
                }
                break;
            }
            case JceStruct.LIST: {
                int size = read(0, 0, true);
                for (int i = 0; i < size; ++i) {
                    skipField();
                }
                break;
            }
            case JceStruct.SIMPLE_LIST: {
                HeadData hd = new HeadData();
                readHead(hd);
                if (hd.type != JceStruct.BYTE) {
                    throw new JceDecodeException("skipField with invalid type, type value: " + type + ", " + hd.type);
                }
                skip(read(0, 0, true));
                break;
            }
            case JceStruct.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            case JceStruct.STRUCT_END:
            case JceStruct.ZERO_TAG:
                break;
            default:
                throw new JceDecodeException("invalid type.");
        }
    }

    /** Reads the head of a present field, or reports an absent one; true when present. */
    private boolean find(HeadData hd, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            readHead(hd);
            return true;
        }
        if (isRequire) {
            throw new JceDecodeException("require field not exist.");
        }
        return false;
    }

    private static JceDecodeException typeMismatch() {
        return new JceDecodeException("type mismatch.");
    }

    public boolean read(boolean b, int tag, boolean isRequire) {
        return read((byte) (b ? 1 : 0), tag, isRequire) != 0;
    }

    public byte read(byte c, int tag, boolean isRequire) {
        return (byte) integer(c, tag, isRequire, JceStruct.BYTE);
    }

    public short read(short n, int tag, boolean isRequire) {
        return (short) integer(n, tag, isRequire, JceStruct.SHORT);
    }

    public int read(int n, int tag, boolean isRequire) {
        return (int) integer(n, tag, isRequire, JceStruct.INT);
    }

    public long read(long n, int tag, boolean isRequire) {
        return integer(n, tag, isRequire, JceStruct.LONG);
    }

    /** An integer field written in its type or a narrower one (JCE writes each in the smallest that holds it). */
    private long integer(long n, int tag, boolean isRequire, byte widest) {
        HeadData hd = new HeadData();
        if (!find(hd, tag, isRequire)) {
            return n;
        }
        if (hd.type == JceStruct.ZERO_TAG) {
            return 0;
        }
        if (hd.type > widest) {
            throw typeMismatch();
        }
        switch (hd.type) {
            case JceStruct.BYTE:
                return bs.get();
            case JceStruct.SHORT:
                return bs.getShort();
            case JceStruct.INT:
                return bs.getInt();
            case JceStruct.LONG:
                return bs.getLong();
            default:
                throw typeMismatch();
        }
    }

    public float read(float n, int tag, boolean isRequire) {
        HeadData hd = new HeadData();
        if (!find(hd, tag, isRequire)) {
            return n;
        }
        switch (hd.type) {
            case JceStruct.ZERO_TAG:
                return 0;
            case JceStruct.FLOAT:
                return bs.getFloat();
            default:
                throw typeMismatch();
        }
    }

    public double read(double n, int tag, boolean isRequire) {
        HeadData hd = new HeadData();
        if (!find(hd, tag, isRequire)) {
            return n;
        }
        switch (hd.type) {
            case JceStruct.ZERO_TAG:
                return 0;
            case JceStruct.FLOAT:
                return bs.getFloat();
            case JceStruct.DOUBLE:
                return bs.getDouble();
            default:
                throw typeMismatch();
        }
    }

    public String readString(int tag, boolean isRequire) {
        HeadData hd = new HeadData();
        if (!find(hd, tag, isRequire)) {
            return null;
        }
        int len;
        switch (hd.type) {
            case JceStruct.STRING1:
                len = bs.get() & 0xFF;
                break;
            case JceStruct.STRING4:
                len = bs.getInt();
                if (len < 0 || len > bs.remaining()) {
                    throw new JceDecodeException("String too long: " + len);
                }
                break;
            default:
                throw typeMismatch();
        }
        byte[] ss = new byte[len];
        bs.get(ss);
        return new String(ss, Charset.forName(sServerEncoding));
    }

    public String read(String s, int tag, boolean isRequire) {
        String r = readString(tag, isRequire);
        return r == null ? s : r;
    }

    public byte[] read(byte[] l, int tag, boolean isRequire) {
        HeadData hd = new HeadData();
        if (!find(hd, tag, isRequire)) {
            return null;
        }
        switch (hd.type) {
            case JceStruct.SIMPLE_LIST: {
                HeadData hh = new HeadData();
                readHead(hh);
                if (hh.type != JceStruct.BYTE) {
                    throw typeMismatch();
                }
                int size = read(0, 0, true);
                if (size < 0 || size > bs.remaining()) {
                    throw new JceDecodeException("invalid size, tag: " + tag + ", size: " + size);
                }
                byte[] lr = new byte[size];
                bs.get(lr);
                return lr;
            }
            case JceStruct.LIST: {
                int size = read(0, 0, true);
                byte[] lr = new byte[size];
                for (int i = 0; i < size; ++i) {
                    lr[i] = read(lr[0], 0, true);
                }
                return lr;
            }
            default:
                throw typeMismatch();
        }
    }

    /** Reads a struct into a new instance of the prototype's class; null when absent. */
    public JceStruct read(JceStruct o, int tag, boolean isRequire) {
        HeadData hd = new HeadData();
        if (!find(hd, tag, isRequire)) {
            return null;
        }
        if (hd.type != JceStruct.STRUCT_BEGIN) {
            throw typeMismatch();
        }
        JceStruct ref;
        try {
            ref = o.getClass().newInstance();
        } catch (Exception e) {
            throw new JceDecodeException(e.toString());
        }
        ref.readFrom(this);
        skipToStructEnd();
        return ref;
    }

    /** A list is read by the type of the prototype's first element, a map by its first entry. */
    @SuppressWarnings("unchecked")
    public <T> Object read(T o, int tag, boolean isRequire) {
        if (o instanceof Byte) {
            return read((byte) 0, tag, isRequire);
        } else if (o instanceof Boolean) {
            return read(false, tag, isRequire);
        } else if (o instanceof Short) {
            return read((short) 0, tag, isRequire);
        } else if (o instanceof Integer) {
            return read(0, tag, isRequire);
        } else if (o instanceof Long) {
            return read(0L, tag, isRequire);
        } else if (o instanceof Float) {
            return read(0f, tag, isRequire);
        } else if (o instanceof Double) {
            return read(0d, tag, isRequire);
        } else if (o instanceof String) {
            return readString(tag, isRequire);
        } else if (o instanceof byte[]) {
            return read((byte[]) null, tag, isRequire);
        } else if (o instanceof JceStruct) {
            return read((JceStruct) o, tag, isRequire);
        } else if (o instanceof Map) {
            return readMap((Map<Object, Object>) o, tag, isRequire);
        } else if (o instanceof List) {
            return readList((List<Object>) o, tag, isRequire);
        } else if (o != null && o.getClass().isArray()) {
            List<Object> proto = new ArrayList<>();
            proto.add(Array.get(o, 0));
            List<Object> list = readList(proto, tag, isRequire);
            if (list == null) {
                return null;
            }
            Object arr = Array.newInstance(o.getClass().getComponentType(), list.size());
            for (int i = 0; i < list.size(); i++) {
                Array.set(arr, i, list.get(i));
            }
            return arr;
        }
        throw new JceDecodeException("read object error: unsupport type.");
    }

    public <K, V> HashMap<K, V> readMap(Map<K, V> m, int tag, boolean isRequire) {
        HeadData hd = new HeadData();
        if (!find(hd, tag, isRequire)) {
            return null;
        }
        if (hd.type != JceStruct.MAP) {
            throw typeMismatch();
        }
        Map.Entry<K, V> en = m.entrySet().iterator().next();
        HashMap<K, V> mr = new HashMap<>();
        int size = read(0, 0, true);
        for (int i = 0; i < size; ++i) {
            @SuppressWarnings("unchecked")
            K k = (K) read(en.getKey(), 0, true);
            @SuppressWarnings("unchecked")
            V v = (V) read(en.getValue(), 1, true);
            mr.put(k, v);
        }
        return mr;
    }

    public <T> ArrayList<T> readList(List<T> l, int tag, boolean isRequire) {
        HeadData hd = new HeadData();
        if (!find(hd, tag, isRequire)) {
            return null;
        }
        if (hd.type != JceStruct.LIST) {
            throw typeMismatch();
        }
        int size = read(0, 0, true);
        if (size < 0) {
            throw new JceDecodeException("size invalid: " + size);
        }
        ArrayList<T> lr = new ArrayList<>();
        for (int i = 0; i < size; ++i) {
            @SuppressWarnings("unchecked")
            T t = (T) read(l.get(0), 0, true);
            lr.add(t);
        }
        return lr;
    }

    public <T> ArrayList<T> readList(Collection<T> l, int tag, boolean isRequire) {
        return readList(new ArrayList<>(l), tag, isRequire);
    }

    public int readInt(int n, int tag, boolean isRequire) {
        return read(n, tag, isRequire);
    }

    public byte[] readBytes(byte[] l, int tag, boolean isRequire) {
        return read(l, tag, isRequire);
    }

    public JceStruct readStruct(JceStruct o, int tag, boolean isRequire) {
        return read(o, tag, isRequire);
    }

    public byte a(byte c, int tag, boolean isRequire) {
        return read(c, tag, isRequire);
    }

    public double b(double n, int tag, boolean isRequire) {
        return read(n, tag, isRequire);
    }

    public float c(float n, int tag, boolean isRequire) {
        return read(n, tag, isRequire);
    }

    public int d(int n, int tag, boolean isRequire) {
        return read(n, tag, isRequire);
    }

    public long g(long n, int tag, boolean isRequire) {
        return read(n, tag, isRequire);
    }

    public <T> Object h(T o, int tag, boolean isRequire) {
        return read(o, tag, isRequire);
    }

    public String i(int tag, boolean isRequire) {
        return readString(tag, isRequire);
    }

    public JceStruct m(JceStruct o, int tag, boolean isRequire) {
        return read(o, tag, isRequire);
    }

    public boolean t(boolean b, int tag, boolean isRequire) {
        return read(b, tag, isRequire);
    }

    public byte[] u(byte[] l, int tag, boolean isRequire) {
        return read(l, tag, isRequire);
    }
}
