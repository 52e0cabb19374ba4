/*
 * Appends a readable view of values to a shared StringBuilder, indented by a nesting level fixed
 * at construction. display writes a name, the value and a newline; displaySimple writes the value
 * alone with an optional "|" after it. Structs print themselves one level deeper through their own
 * display or displaySimple, while collections, maps and byte arrays are flattened onto one line.
 */
package z0;

import java.util.Collection;
import java.util.Map;

/**
 * Prints a struct's fields for logs: the field form puts each value on its own indented line
 * after its name, the simple form runs the values together, with "|" after each one that asks for
 * it. The typed methods all print through these two.
 */
public class JceDisplayer {
    /**
     * Nested struct displays append to this same builder.
     */
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    public JceDisplayer(StringBuilder sb) {
        this(sb, 0);
    }

    /**
     * Writes level tabs, then "name: " unless the name is null, which is how a closing brace gets
     * indented on its own.
     */
    private void ps(String fieldName) {
        for (int i = 0; i < level; ++i) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
    }

    private void value(Object v, boolean simple) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof byte[]) {
            for (byte b : (byte[]) v) {
                // Each byte as two uppercase hex digits with no separator, so {1, -1} prints
                // "01FF".
                sb.append(String.format("%02X", b & 0xFF));
            }
        } else if (v instanceof JceStruct) {
            sb.append('{');
            if (simple) {
                ((JceStruct) v).displaySimple(sb, level + 1);
            } else {
                sb.append('\n');
                ((JceStruct) v).display(sb, level + 1);
                // The struct's fields each end their own line, so the closing brace lands on a
                // fresh line at the outer indent.
                ps(null);
            }
            sb.append('}');
        } else if (v instanceof Collection || v instanceof Map) {
            // A map is shown through its entries, so both kinds share the count-and-brackets form:
            // the list [1, 2] prints "2[1,2]" and a map of a to 1 prints "1[a=1]".
            Collection<?> items = v instanceof Map ? ((Map<?, ?>) v).entrySet() : (Collection<?>) v;
            sb.append(items.size()).append('[');
            boolean first = true;
            for (Object o : items) {
                sb.append(first ? "" : ",");
                first = false;
                // Elements and both parts of an entry are always printed in simple form, even
                // inside the full form.
                if (o instanceof Map.Entry) {
                    value(((Map.Entry<?, ?>) o).getKey(), true);
                    sb.append('=');
                    value(((Map.Entry<?, ?>) o).getValue(), true);
                } else {
                    value(o, true);
                }
            }
            sb.append(']');
        } else {
            // Anything else, numbers and strings included, is printed by its toString.
            sb.append(v);
        }
    }

    public JceDisplayer display(Object v, String fieldName) {
        ps(fieldName);
        value(v, false);
        // Each full-form field ends its line, which the struct brace layout above relies on.
        sb.append('\n');
        return this;
    }

    public JceDisplayer displaySimple(Object v, boolean bSep) {
        value(v, true);
        if (bSep) {
            sb.append('|');
        }
        return this;
    }

    /**
     * The typed variants do no type-specific work; each forwards to display or displaySimple.
     */
    public JceDisplayer displayField(Object v, String fieldName) { return display(v, fieldName); }
    public JceDisplayer displaySimpleField(Object v, boolean bSep) { return displaySimple(v, bSep); }
    public JceDisplayer displayIntField(int v, String fieldName) { return display(v, fieldName); }
    public JceDisplayer displaySimpleIntField(int v, boolean bSep) { return displaySimple(v, bSep); }
    public JceDisplayer displayListField(Object v, String fieldName) { return display(v, fieldName); }
    public JceDisplayer displaySimpleListField(Object v, boolean bSep) { return displaySimple(v, bSep); }
    public JceDisplayer displayString(Object v, String fieldName) { return display(v, fieldName); }
    public JceDisplayer displayStringSimple(Object v, boolean bSep) { return displaySimple(v, bSep); }
    public JceDisplayer displayBytes(Object v, String fieldName) { return display(v, fieldName); }
    public JceDisplayer displayBytesSimple(Object v, boolean bSep) { return displaySimple(v, bSep); }
    public JceDisplayer displayList(Object v, String fieldName) { return display(v, fieldName); }
    public JceDisplayer displayListSimple(Object v, boolean bSep) { return displaySimple(v, bSep); }
    public JceDisplayer displayStruct(Object v, String fieldName) { return display(v, fieldName); }
    public JceDisplayer displayStructSimple(Object v, boolean bSep) { return displaySimple(v, bSep); }

}
