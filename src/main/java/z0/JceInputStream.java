/*
 * Decodes JCE bytes from one ByteBuffer whose position only moves forward as fields are taken.
 * Each read names a tag: seek peeks at heads and skips whole values until it reaches that tag,
 * passes it or meets a struct end, so fields must be read in rising tag order and a skipped one
 * cannot be read again. The typed read overloads then check the head's type and take the value;
 * lists, maps and structs recurse through the same reads, with elements and keys at tag 0 and
 * values at tag 1. Strings decode with the charset from setEncoding.
 */
package z0;

import java.lang.reflect.Array;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JCE fields by tag. A field that is absent gives the default passed in (or null), unless it
 * is required, which throws JceDecodeException.
 */
public class JceInputStream {

    /** The tag and the type of the field that follows. */
    private static class Head {
        /**
         * Low four bits of the head byte.
         */
        byte type;
        /**
         * Tags 0 to 14 fit in the head byte; larger ones take a following byte.
         */
        int tag;
    }

    /** Thrown when the bytes do not hold what the reader asks for. */
    public static class JceDecodeException extends RuntimeException {
        public JceDecodeException(String message) {
            super(message);
        }
    }

    /**
     * Shared by every read; its position is the only cursor.
     */
    private final ByteBuffer buf;
    /**
     * Default until setEncoding; only string reads use it.
     */
    private Charset charset = Charset.forName("UTF-8");

    public JceInputStream(byte[] bytes) {
        this.buf = ByteBuffer.wrap(bytes);
    }

    public JceInputStream(byte[] bytes, int pos) {
        this(bytes);
        // Lets a reader start past a prefix, such as a 4-byte length head.
        this.buf.position(pos);
    }

    public int setEncoding(String encoding) {
        // An unknown name throws from Charset.forName; the returned 0 carries nothing.
        charset = Charset.forName(encoding);
        return 0;
    }

    /** Takes a head from the buffer and returns how many bytes it took. */
    private static int takeHead(Head head, ByteBuffer from) {
        // Head byte 0x12 gives tag 1 and type 2; 0xF2 gives the escape tag 15, so the next byte is
        // the tag, and 0xF2 0x14 means tag 20 with two bytes taken.
        byte b = from.get();
        head.type = (byte) (b & 0x0F);
        head.tag = (b & 0xF0) >> 4;
        if (head.tag == 15) {
            head.tag = from.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    /** Moves to the field of the given tag; false when the struct or the bytes end first. */
    private boolean seek(int tag) {
        try {
            Head head = new Head();
            while (buf.hasRemaining()) {
                // A duplicate peeks at the head without moving buf, so a found field's head is
                // still there for field to take.
                int size = takeHead(head, buf.duplicate());
                // Tags are taken to rise within a struct: meeting a higher tag or the struct end
                // means the asked one is absent, and that head is left unread.
                if (tag <= head.tag || head.type == JceStruct.STRUCT_END) {
                    return tag == head.tag;
                }
                // Only lower-tagged fields get here; their head and value are passed.
                buf.position(buf.position() + size);
                skipValue(head.type);
            }
        } catch (BufferUnderflowException e) {
            return false;
        }
        return false;
    }

    /** Passes the rest of the current struct, its end mark included. */
    private void leaveStruct() {
        Head head = new Head();
        do {
            // Nested structs inside are passed whole by skipValue, so only this struct's own end
            // mark stops the loop.
            takeHead(head, buf);
            skipValue(head.type);
        } while (head.type != JceStruct.STRUCT_END);
    }

    private void skipNextField() {
        Head head = new Head();
        takeHead(head, buf);
        skipValue(head.type);
    }

    private void advance(int bytes) {
        buf.position(buf.position() + bytes);
    }

    private void skipValue(byte type) {
        switch (type) {
            case JceStruct.BYTE:
                advance(1);
                break;
            case JceStruct.SHORT:
                advance(2);
                break;
            case JceStruct.INT:
            case JceStruct.FLOAT:
                advance(4);
                break;
            case JceStruct.LONG:
            case JceStruct.DOUBLE:
                advance(8);
                break;
            case JceStruct.STRING1:
                // One unsigned length byte, so up to 255 bytes; STRING4 uses a four-byte signed
                // length.
                advance(buf.get() & 0xFF);
                break;
            case JceStruct.STRING4:
                advance(buf.getInt());
                break;
            case JceStruct.MAP: {
                // The entry count is itself an integer field at tag 0; each entry is a key field
                // and a value field, so 3 entries mean 6 fields.
                int entries = read(0, 0, true);
                for (int i = 0; i < entries * 2; ++i) {
                    skipNextField();
                }
                break;
            }
            case JceStruct.LIST: {
                int items = read(0, 0, true);
                for (int i = 0; i < items; ++i) {
                    skipNextField();
                }
                break;
            }
            case JceStruct.SIMPLE_LIST: {
                Head element = new Head();
                takeHead(element, buf);
                // The element head must name a byte; the count field and then the raw bytes follow
                // it.
                if (element.type != JceStruct.BYTE) {
                    throw new JceDecodeException("a byte list holds type " + element.type);
                }
                advance(read(0, 0, true));
                break;
            }
            case JceStruct.STRUCT_BEGIN:
                leaveStruct();
                break;
            case JceStruct.STRUCT_END:
            // Neither carries bytes after its head; ZERO_TAG stands for a zero value.
            case JceStruct.ZERO_TAG:
                break;
            default:
                // A value of unknown type cannot be skipped since its length is unknown.
                throw new JceDecodeException("unknown field type " + type);
        }
    }

    /** Reads the head of a present field, or reports an absent one; true when present. */
    private boolean field(Head head, int tag, boolean required) {
        // On success the head is consumed and buf sits at the value.
        if (seek(tag)) {
            takeHead(head, buf);
            return true;
        }
        if (required) {
            throw new JceDecodeException("no field " + tag);
        }
        return false;
    }

    private static JceDecodeException wrongType(Head head) {
        return new JceDecodeException("field " + head.tag + " has type " + head.type);
    }

    public boolean read(boolean b, int tag, boolean required) {
        // Stored as a byte; any nonzero value reads as true.
        return read((byte) (b ? 1 : 0), tag, required) != 0;
    }

    public byte read(byte c, int tag, boolean required) {
        return (byte) integer(c, tag, required, JceStruct.BYTE);
    }

    public short read(short n, int tag, boolean required) {
        return (short) integer(n, tag, required, JceStruct.SHORT);
    }

    public int read(int n, int tag, boolean required) {
        return (int) integer(n, tag, required, JceStruct.INT);
    }

    public long read(long n, int tag, boolean required) {
        return integer(n, tag, required, JceStruct.LONG);
    }

    /** An integer field written in its type or a narrower one (JCE writes each in the smallest that holds it). */
    private long integer(long n, int tag, boolean required, byte widest) {
        Head head = new Head();
        if (!field(head, tag, required)) {
            // An absent optional field yields the caller's default.
            return n;
        }
        // A zero value has no bytes after its head.
        if (head.type == JceStruct.ZERO_TAG) {
            return 0;
        }
        // A type code above widest is refused before the switch; an accepted one is read at the
        // width it names and widened with its sign, so a one-byte -1 stays -1.
        if (head.type > widest) {
            throw wrongType(head);
        }
        switch (head.type) {
            case JceStruct.BYTE:
                return buf.get();
            case JceStruct.SHORT:
                return buf.getShort();
            case JceStruct.INT:
                return buf.getInt();
            case JceStruct.LONG:
                return buf.getLong();
            default:
                throw wrongType(head);
        }
    }

    public float read(float n, int tag, boolean required) {
        Head head = new Head();
        if (!field(head, tag, required)) {
            return n;
        }
        switch (head.type) {
            case JceStruct.ZERO_TAG:
                return 0;
            case JceStruct.FLOAT:
                return buf.getFloat();
            default:
                throw wrongType(head);
        }
    }

    public double read(double n, int tag, boolean required) {
        Head head = new Head();
        if (!field(head, tag, required)) {
            return n;
        }
        switch (head.type) {
            case JceStruct.ZERO_TAG:
                return 0;
            case JceStruct.FLOAT:
                // A field written as a float is widened, so double reads accept both widths.
                return buf.getFloat();
            case JceStruct.DOUBLE:
                return buf.getDouble();
            default:
                throw wrongType(head);
        }
    }

    public String readString(int tag, boolean required) {
        Head head = new Head();
        if (!field(head, tag, required)) {
            // Absent gives null here; read(String) swaps in the caller's default.
            return null;
        }
        int length;
        switch (head.type) {
            case JceStruct.STRING1:
                length = buf.get() & 0xFF;
                break;
            case JceStruct.STRING4:
                length = buf.getInt();
                // The length is checked against the bytes left so that a bad count throws
                // JceDecodeException before any array is made.
                if (length < 0 || length > buf.remaining()) {
                    throw new JceDecodeException("string of " + length + " bytes in field " + tag);
                }
                break;
            default:
                throw wrongType(head);
        }
        byte[] text = new byte[length];
        buf.get(text);
        // Decoded with the charset from setEncoding, UTF-8 by default.
        return new String(text, charset);
    }

    public String read(String s, int tag, boolean required) {
        String r = readString(tag, required);
        return r == null ? s : r;
    }

    /** A byte list's count, which no valid list has above the bytes left. */
    private int byteListSize(int tag) {
        // The count is an int field at tag 0, and no valid list holds more bytes than remain.
        int size = read(0, 0, true);
        if (size < 0 || size > buf.remaining()) {
            throw new JceDecodeException("byte list of " + size + " in field " + tag);
        }
        return size;
    }

    public byte[] read(byte[] l, int tag, boolean required) {
        Head head = new Head();
        if (!field(head, tag, required)) {
            // An absent field gives null whatever array is passed.
            return null;
        }
        switch (head.type) {
            case JceStruct.SIMPLE_LIST: {
                Head element = new Head();
                takeHead(element, buf);
                if (element.type != JceStruct.BYTE) {
                    throw wrongType(element);
                }
                byte[] bytes = new byte[byteListSize(tag)];
                buf.get(bytes);
                return bytes;
            }
            case JceStruct.LIST: {
                // In a general list each element is its own tagged byte field, so this form
                // carries a head per element.
                byte[] bytes = new byte[byteListSize(tag)];
                for (int i = 0; i < bytes.length; ++i) {
                    // bytes[0] serves only to pick the byte overload.
                    bytes[i] = read(bytes[0], 0, true);
                }
                return bytes;
            }
            default:
                throw wrongType(head);
        }
    }

    /** Reads a struct into a new instance of the prototype's class; null when absent. */
    public JceStruct read(JceStruct o, int tag, boolean required) {
        Head head = new Head();
        if (!field(head, tag, required)) {
            return null;
        }
        if (head.type != JceStruct.STRUCT_BEGIN) {
            throw wrongType(head);
        }
        JceStruct struct;
        try {
            // The prototype's class needs an accessible no-argument constructor; any failure
            // becomes JceDecodeException.
            struct = o.getClass().newInstance();
        } catch (Exception e) {
            throw new JceDecodeException(e.toString());
        }
        // readFrom reads the struct's fields from this same stream; leaveStruct then passes any
        // fields it left and the end mark.
        struct.readFrom(this);
        leaveStruct();
        return struct;
    }

    /** A list is read by the type of the prototype's first element, a map by its first entry. */
    @SuppressWarnings("unchecked")
    public <T> Object read(T o, int tag, boolean required) {
        // Order matters only for arrays: byte[] is matched before the general array case, so it is
        // read as raw bytes.
        if (o instanceof Byte) {
            return read((byte) 0, tag, required);
        } else if (o instanceof Boolean) {
            return read(false, tag, required);
        } else if (o instanceof Short) {
            return read((short) 0, tag, required);
        } else if (o instanceof Integer) {
            return read(0, tag, required);
        } else if (o instanceof Long) {
            return read(0L, tag, required);
        } else if (o instanceof Float) {
            return read(0f, tag, required);
        } else if (o instanceof Double) {
            return read(0d, tag, required);
        } else if (o instanceof String) {
            return readString(tag, required);
        } else if (o instanceof byte[]) {
            return read((byte[]) null, tag, required);
        } else if (o instanceof JceStruct) {
            return read((JceStruct) o, tag, required);
        } else if (o instanceof Map) {
            return readMap((Map<Object, Object>) o, tag, required);
        } else if (o instanceof List) {
            return readList((List<Object>) o, tag, required);
        } else if (o != null && o.getClass().isArray()) {
            List<Object> proto = new ArrayList<>();
            // The array's first element serves as the element prototype, so the prototype array
            // needs at least one element.
            proto.add(Array.get(o, 0));
            List<Object> list = readList(proto, tag, required);
            if (list == null) {
                return null;
            }
            // Copies into an array of the prototype's component type; Array.set unboxes for
            // primitive components.
            Object arr = Array.newInstance(o.getClass().getComponentType(), list.size());
            for (int i = 0; i < list.size(); i++) {
                Array.set(arr, i, list.get(i));
            }
            return arr;
        }
        // null and every unsupported class reach here.
        throw new JceDecodeException("no read for " + (o == null ? "null" : o.getClass().getName()));
    }

    public <K, V> HashMap<K, V> readMap(Map<K, V> m, int tag, boolean required) {
        Head head = new Head();
        if (!field(head, tag, required)) {
            return null;
        }
        if (head.type != JceStruct.MAP) {
            throw wrongType(head);
        }
        // Only the first entry is used, as key and value prototypes, so m must hold at least one
        // entry.
        Map.Entry<K, V> proto = m.entrySet().iterator().next();
        HashMap<K, V> map = new HashMap<>();
        // Entry count at tag 0, then each key at tag 0 and its value at tag 1.
        int size = read(0, 0, true);
        for (int i = 0; i < size; ++i) {
            @SuppressWarnings("unchecked")
            K k = (K) read(proto.getKey(), 0, true);
            @SuppressWarnings("unchecked")
            V v = (V) read(proto.getValue(), 1, true);
            // A repeated key keeps the last value read.
            map.put(k, v);
        }
        return map;
    }

    public <T> ArrayList<T> readList(List<T> l, int tag, boolean required) {
        Head head = new Head();
        if (!field(head, tag, required)) {
            return null;
        }
        if (head.type != JceStruct.LIST) {
            throw wrongType(head);
        }
        int size = read(0, 0, true);
        // A negative count is refused; a large one is bounded only by running out of bytes as each
        // element is read.
        if (size < 0) {
            throw new JceDecodeException("list of " + size + " in field " + tag);
        }
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < size; ++i) {
            // l.get(0) is the element prototype, so l must hold at least one element.
            @SuppressWarnings("unchecked")
            T t = (T) read(l.get(0), 0, true);
            list.add(t);
        }
        return list;
    }

    /**
     * These named forms forward to the read overloads.
     */
    public int readInt(int n, int tag, boolean required) {
        return read(n, tag, required);
    }

    public byte[] readBytes(byte[] l, int tag, boolean required) {
        return read(l, tag, required);
    }

    public JceStruct readStruct(JceStruct o, int tag, boolean required) {
        return read(o, tag, required);
    }
}
