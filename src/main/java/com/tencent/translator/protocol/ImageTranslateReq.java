/*
 * Carries an image-translation request as a JCE struct: a session ID, the image payload as a
 * MaskedData struct, source and target language strings, a mode and a list of candidate languages.
 * writeTo emits each non-null field under tags 0 to 5, and readFrom reads the same tags back in
 * the same order. Both methods must therefore stay in step with each other and with whatever peer
 * decodes the message. The display methods render the same six fields for logging, either labelled
 * or as a compact run of values.
 */
package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class ImageTranslateReq extends JceStruct implements Cloneable{

    /**
     * 会话ID
     */
    public String sessionUuid = "";

    /**
     * 图片数据
     */
    public MaskedData image = null;

    /**
     * 源语言
     */
    public String source = "";

    /**
     * 目标语言
     */
    public String target = "";

    /**
     * 模式
     */
    public String mode = "";

    /**
     * 候选语言
     */
    public String candidateLangs = "";

    @Override
    public Object clone() {
        Object o = null;
        try {
            // The copy comes from super.clone(), and this method copies no fields itself, so a
            // nested struct such as image is not duplicated here.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            // Reached only if the superclass refuses to clone; with assertions disabled the method
            // then returns null.
            assert false;
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof ImageTranslateReq))
            return false;

        ImageTranslateReq other = (ImageTranslateReq) o;
        // Two requests are equal only when all six fields match through JceUtil.equals.
        return (
                JceUtil.equals(sessionUuid, other.sessionUuid) &&
                        JceUtil.equals(image, other.image) &&
                        JceUtil.equals(source, other.source) &&
                        JceUtil.equals(target, other.target) &&
                        JceUtil.equals(mode, other.mode) &&
                        JceUtil.equals(candidateLangs, other.candidateLangs)
        );
    }

    @Override
    public int hashCode() {
        // Returns 0 for every instance after printing the stack trace of an exception thrown and
        // caught right here, so equal objects still share a hash code.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Template instance handed to the stream reader so it decodes tag 1 as a MaskedData struct; it
     * is created once per class load and shared by every readFrom call.
     */
    static MaskedData defaultImage;

    static {
        defaultImage = new MaskedData();
    }


    @Override
    public void readFrom(JceInputStream _is) {
        // The string fields take whatever readString yields for their tag, so an absent tag does
        // not keep the "" default the field had before.
        this.sessionUuid = _is.readString(0, false);
        // image is replaced by the reader's result for tag 1 rather than merged with the previous
        // value.
        image = (MaskedData) _is.read(defaultImage, 1, false);
        this.source = _is.readString(2, false);
        this.target = _is.readString(3, false);
        this.mode = _is.readString(4, false);
        this.candidateLangs = _is.readString(5, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Null fields are skipped rather than written, so a reader sees those tags as absent; the
        // "" defaults are non-null and are still written.
        if (null != this.sessionUuid) {
            _os.write(this.sessionUuid, 0);
        }
        if (null != this.image) {
            _os.write(this.image, 1);
        }
        if (null != this.source) {
            _os.write(this.source, 2);
        }
        if (null != this.target) {
            _os.write(this.target, 3);
        }
        if (null != this.mode) {
            _os.write(this.mode, 4);
        }
        if (null != this.candidateLangs) {
            _os.write(this.candidateLangs, 5);
        }
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Labelled dump with one named entry per field in tag order; _level is passed on so nested
        // output such as image sits at the right depth.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sessionUuid, "sessionUuid");
        _ds.display(this.image, "image");
        _ds.display(this.source, "source");
        _ds.display(this.target, "target");
        _ds.display(this.mode, "mode");
        _ds.display(this.candidateLangs, "candidateLangs");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Compact form prints values only; the flag is false only for the last field, so that
        // field gets no trailing separator.
        _ds.displaySimple(this.sessionUuid, true);
        _ds.displaySimple(this.image, true);
        _ds.displaySimple(this.source, true);
        _ds.displaySimple(this.target, true);
        _ds.displaySimple(this.mode, true);
        _ds.displaySimple(this.candidateLangs, false);
    }

    /**
     * 设置 {@link #sessionUuid}
     * 
     * @param sessionUuid 会话ID 
     */
    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    /**
     * 设置 {@link #image}
     * 
     * @param image 图片数据 
     */
    public void setImage(MaskedData image) {
        // Stores the reference as given; passing null makes writeTo omit tag 1.
        this.image = image;
    }

    /**
     * 设置 {@link #source}
     * 
     * @param source 源语言 
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * 设置 {@link #target}
     * 
     * @param target 目标语言 
     */
    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * 设置 {@link #mode}
     * 
     * @param mode 模式 
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * 设置 {@link #candidateLangs}
     * 
     * @param candidateLangs 候选语言 
     */
    public void setCandidateLangs(String candidateLangs) {
        this.candidateLangs = candidateLangs;
    }

}
