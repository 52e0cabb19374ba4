/*
 * Holds a rectangle in pixel coordinates as a start corner and an end corner, serialised as four
 * ints under tags 0 to 3. Unlike the reference fields in the other structs, the ints are always
 * written, so a zero coordinate still reaches the peer.
 */
package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class PixelRect extends JceStruct implements Cloneable{

    /**
     * 起始点横坐标
     */
    public int startX = 0;

    /**
     * 起始点纵坐标
     */
    public int startY = 0;

    /**
     * 结束点横坐标
     */
    public int endX = 0;

    /**
     * 结束点纵坐标
     */
    public int endY = 0;

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PixelRect))
            return false;

        PixelRect other = (PixelRect) o;
        // Two rectangles are equal only when all four coordinates match.
        return (
                JceUtil.equals(startX, other.startX) &&
                        JceUtil.equals(startY, other.startY) &&
                        JceUtil.equals(endX, other.endX) &&
                        JceUtil.equals(endY, other.endY)
        );
    }

    @Override
    public int hashCode() {
        // Every call prints a stack trace and returns 0.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    @Override
    public void readFrom(JceInputStream _is) {
        // Each coordinate passes its current value as the fallback, so a missing tag leaves it
        // unchanged (0 on a fresh object).
        this.startX = _is.read(this.startX, 0, false);
        this.startY = _is.read(this.startY, 1, false);
        this.endX = _is.read(this.endX, 2, false);
        this.endY = _is.read(this.endY, 3, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Written unconditionally, since primitive fields have no null case to skip.
        _os.write(this.startX, 0);
        _os.write(this.startY, 1);
        _os.write(this.endX, 2);
        _os.write(this.endY, 3);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The labels differ from the field names: startX/startY print as x1/y1 and endX/endY as
        // x2/y2, which matters when matching log output to fields.
        _ds.display(this.startX, "x1");
        _ds.display(this.startY, "y1");
        _ds.display(this.endX, "x2");
        _ds.display(this.endY, "y2");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.startX, true);
        _ds.displaySimple(this.startY, true);
        _ds.displaySimple(this.endX, true);
        // Only the last compact value passes false, so endY gets no trailing separator.
        _ds.displaySimple(this.endY, false);
    }

}
