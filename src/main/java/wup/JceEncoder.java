/*
 * Builds and parses request packets: put encodes each named parameter at once into its own bytes,
 * encode wraps them with the servant, function and request id into a length-prefixed packet, and
 * decode fills the same fields and parameters back from such a packet so get can read them. The
 * character set in encodeName is used at each of these steps, so set it before the first put,
 * since bytes already stored are not re-encoded. The version chooses the buffer's map layout on
 * both encode and decode, and decode overwrites it with the packet's own.
 */
package wup;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import z0.JceInputStream;
import z0.JceOutputStream;

/**
 * The WUP packet: a request envelope carrying servant and function names and named parameters,
 * each JCE-encoded under tag 0. On the wire it is a 4-byte big-endian length (the length
 * included) followed by the request packet struct:
 * 1 version, 2 packet type, 3 message type, 4 request id, 5 servant, 6 function, 7 buffer,
 * 8 timeout, 9 context, 10 status.
 * The buffer holds the parameters as map&lt;name, bytes&gt; in version 3, and as
 * map&lt;name, map&lt;type name, bytes&gt;&gt; in the older versions.
 */
public class JceEncoder {
    /**
     * Prototype for byte-array reads and the default for an absent buffer.
     */
    private static final byte[] EMPTY = new byte[0];

    /**
     * Stays 2 until setVersion, useVersion3 or decode changes it; every version but 3 uses the
     * nested layout.
     */
    private short version = 2;
    private int requestId;
    private String servantName = "";
    private String funcName = "";
    private String encodeName = "UTF-8";
    /**
     * Parameter name to its JCE bytes; put and decode fill it, while reset and decode replace it.
     */
    private HashMap<String, byte[]> data = new HashMap<>();

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void setEncoding(String encodeName) {
        setEncodeName(encodeName);
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setVersion(int version) {
        // Narrowed to a short because the packet writes the version as field 1 in that type; an
        // int above 32767 wraps.
        this.version = (short) version;
    }

    public void useVersion3() {
        setVersion(3);
    }

    /** Drops the parameters put so far. */
    public void reset() {
        data = new HashMap<>();
    }

    public void prepareEncoding() {
        reset();
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public void setServiceName(String servantName) {
        setServantName(servantName);
    }

    public String getServantName() {
        return servantName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setFunctionName(String funcName) {
        setFuncName(funcName);
    }

    public String getFuncName() {
        return funcName;
    }

    public <T> void put(String name, T t) {
        // Null names and values are refused because each value is encoded right away; putting an
        // existing name overwrites it.
        if (name == null || t == null) {
            throw new IllegalArgumentException("put key or value can not be null");
        }
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        // The value's JCE type follows its runtime class, and get must pass a prototype of the
        // same kind to read it back.
        os.write(t, 0);
        data.put(name, os.toByteArray());
    }

    /** The parameter of that name read by the type of the prototype; null when it is absent. */
    @SuppressWarnings("unchecked")
    public <T> T get(String name, T proto) {
        byte[] bytes = data.get(name);
        if (bytes == null) {
            return null;
        }
        JceInputStream is = new JceInputStream(bytes);
        is.setEncoding(encodeName);
        // Tag 0 is required, so bytes under that name holding no tag 0 throw JceDecodeException.
        return (T) is.read(proto, 0, true);
    }

    public byte[] encode() {
        JceOutputStream buffer = new JceOutputStream(0);
        buffer.setServerEncoding(encodeName);
        if (version == 3) {
            // Version 3 writes map<name, bytes> straight from data.
            buffer.write(data, 0);
        } else {
            HashMap<String, HashMap<String, byte[]>> typed = new HashMap<>();
            for (Map.Entry<String, byte[]> en : data.entrySet()) {
                HashMap<String, byte[]> inner = new HashMap<>();
                // Older versions wrap each value in an inner map under the empty type name, so "a"
                // with 5 bytes becomes {"a": {"": 5 bytes}}.
                inner.put("", en.getValue());
                typed.put(en.getKey(), inner);
            }
            buffer.write(typed, 0);
        }
        JceOutputStream os = new JceOutputStream(0);
        os.setServerEncoding(encodeName);
        // Fields 2, 3 and 8 are written as zero and 9 and 10 as empty maps, with tags rising in
        // order since readers seek forward.
        os.write(version, 1);
        os.write((byte) 0, 2);
        os.write(0, 3);
        os.write(requestId, 4);
        os.write(servantName, 5);
        os.write(funcName, 6);
        os.write(buffer.toByteArray(), 7);
        os.write(0, 8);
        os.write(new HashMap<String, String>(), 9);
        os.write(new HashMap<String, String>(), 10);
        byte[] body = os.toByteArray();
        // The length counts its own 4 bytes: a 30-byte body gives a 34-byte packet that starts
        // with 34.
        ByteBuffer packet = ByteBuffer.allocate(body.length + 4);
        packet.putInt(body.length + 4).put(body);
        return packet.array();
    }

    /** Reads a packet that encode wrote; malformed bytes throw JceDecodeException. */
    public void decode(byte[] buffer) {
        if (buffer == null || buffer.length < 4) {
            throw new JceInputStream.JceDecodeException("decode package must include size head");
        }
        // Starts past the length head without reading it; fields 2, 3 and 8 to 10 are passed over
        // by the tag search.
        JceInputStream is = new JceInputStream(buffer, 4);
        is.setEncoding(encodeName);
        // The current values act as defaults, so a packet missing field 4 keeps the earlier
        // request id.
        version = is.read(version, 1, false);
        requestId = is.read(requestId, 4, false);
        servantName = is.read("", 5, false);
        funcName = is.read("", 6, false);
        byte[] body = is.read(EMPTY, 7, false);
        // Replaced before the body check, so a packet with no buffer leaves no parameters.
        data = new HashMap<>();
        if (body == null) {
            return;
        }
        JceInputStream bs = new JceInputStream(body);
        bs.setEncoding(encodeName);
        if (version == 3) {
            // The one-entry prototype tells readMap to read String keys and byte-array values.
            HashMap<String, byte[]> proto = new HashMap<>();
            proto.put("", EMPTY);
            HashMap<String, byte[]> m = bs.readMap(proto, 0, false);
            if (m != null) {
                data.putAll(m);
            }
        } else {
            HashMap<String, byte[]> inner = new HashMap<>();
            inner.put("", EMPTY);
            HashMap<String, HashMap<String, byte[]>> proto = new HashMap<>();
            proto.put("", inner);
            HashMap<String, HashMap<String, byte[]>> m = bs.readMap(proto, 0, false);
            if (m != null) {
                for (Map.Entry<String, HashMap<String, byte[]>> en : m.entrySet()) {
                    // Only the first value of each inner map is kept, and names whose inner map is
                    // empty are dropped.
                    if (!en.getValue().isEmpty()) {
                        data.put(en.getKey(), en.getValue().values().iterator().next());
                    }
                }
            }
        }
    }
}
