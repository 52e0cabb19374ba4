/*
 * Holds one speech-recognition request and converts it to and from tagged JCE binary form. writeTo
 * emits the fields under tags 0 to 8, and readFrom reads the same tags back in the same order.
 * Because of that, the field order in writeTo, readFrom, display, displaySimple and equals must
 * change together. The constructor sets strings to "" and numbers to 0 but leaves data null.
 * Setters only assign fields, and engine, mode and voiceActivity have none, so callers set them
 * through the public fields.
 */
package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AsrRequest extends JceStruct
  implements Cloneable
{
  /**
   * Being constant true, this keeps the AssertionError in clone from ever being thrown.
   */
  private static final boolean $assertionsOff = true;
  /**
   * One-element array holding a zero byte, which readFrom passes for tag 2 so the stream decodes
   * that tag as a byte array.
   */
  static byte[] emptyBytes;
  public int audioFormat;
  public byte[] data;
  public String engine;
  public String lang;
  public String mode;
  public byte posBits;
  public int seq;
  public String sessionUuid;
  public int voiceActivity;

  static
  {
    byte[] bytes = new byte[1];
    bytes[0] = 0;
    emptyBytes = bytes;
  }

  /**
   * Every string starts as "", so writeTo emits each string tag. data stays null, so tag 2 is left
   * out until setData supplies bytes.
   */
  public AsrRequest()
  {
    this.sessionUuid = "";
    this.audioFormat = 0;
    this.data = null;
    this.lang = "";
    this.posBits = 0;
    this.engine = "";
    this.mode = "";
    this.seq = 0;
    this.voiceActivity = 0;
  }

  public Object clone()
  {
    Object cloned;
    try
    {
      cloned = super.clone();
    }
    catch (CloneNotSupportedException exception)
    {
      // Reached only if the superclass refuses to clone. With the flag constant true, the
      // assertion is skipped and the caller gets null.
      if (!$assertionsOff)
        throw new AssertionError();
      cloned = null;
    }
    return cloned;
  }

  public void display(StringBuilder builder, int level)
  {
    // Each display call writes one field under its name at the given indent level, in tag order.
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.sessionUuid, "sessionUuid");
    displayer.display(this.audioFormat, "audioFormat");
    displayer.display(this.data, "data");
    displayer.display(this.lang, "lang");
    displayer.display(this.posBits, "posBits");
    displayer.display(this.engine, "engine");
    displayer.display(this.mode, "mode");
    displayer.display(this.seq, "seq");
    displayer.display(this.voiceActivity, "voiceActivity");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // Every field but the last passes true to request a separator after it. voiceActivity passes
    // false, so the output ends without one.
    displayer.displaySimple(this.sessionUuid, true);
    displayer.displaySimple(this.audioFormat, true);
    displayer.displaySimple(this.data, true);
    displayer.displaySimple(this.lang, true);
    displayer.displaySimple(this.posBits, true);
    displayer.displaySimple(this.engine, true);
    displayer.displaySimple(this.mode, true);
    displayer.displaySimple(this.seq, true);
    displayer.displaySimple(this.voiceActivity, false);
  }

  public boolean equals(Object object)
  {
    boolean result = false;
    // A null or different-type argument fails instanceof, so the result is false before any field
    // is compared.
    if (!(object instanceof AsrRequest))
      return false;
    AsrRequest other = (AsrRequest)object;
    // Every field from tag 0 to 8 must match through JceUtil.equals, and the chain stops at the
    // first mismatch.
    if ((JceUtil.equals(this.sessionUuid, other.sessionUuid)) && (JceUtil.equals(this.audioFormat, other.audioFormat)) && (JceUtil.equals(this.data, other.data)) && (JceUtil.equals(this.lang, other.lang)) && (JceUtil.equals(this.posBits, other.posBits)) && (JceUtil.equals(this.engine, other.engine)) && (JceUtil.equals(this.mode, other.mode)) && (JceUtil.equals(this.seq, other.seq)) && (JceUtil.equals(this.voiceActivity, other.voiceActivity)))
      result = true;
    return result;
  }

  // Always reports a missing key and falls back to 0.
  public int hashCode()
  {
    try
    {
      Exception exception = new Exception("Need define key first!");
      throw exception;
    }
    catch (Exception exception)
    {
      // Every call prints this stack trace to standard error, so hashing these objects in maps or
      // sets writes a trace each time.
      exception.printStackTrace();
    }
    return 0;
  }

  public void readFrom(JceInputStream input)
  {
    // Tags are read in ascending order, 0 to 8, matching writeTo. The false flag marks each tag as
    // optional.
    this.sessionUuid = input.readString(0, false);
    // Numeric reads pass the field's current value, which the stream gives back when the tag is
    // absent, so a fresh object keeps 0.
    this.audioFormat = input.read(this.audioFormat, 1, false);
    this.data = input.read(emptyBytes, 2, false);
    this.lang = input.readString(3, false);
    this.posBits = input.read(this.posBits, 4, false);
    this.engine = input.readString(5, false);
    this.mode = input.readString(6, false);
    this.seq = input.read(this.seq, 7, false);
    this.voiceActivity = input.read(this.voiceActivity, 8, false);
  }

  public void setAudioFormat(int audioFormat)
  {
    this.audioFormat = audioFormat;
  }

  public void setData(byte[] data)
  {
    this.data = data;
  }

  public void setLang(String lang)
  {
    this.lang = lang;
  }

  public void setPosBits(byte posBits)
  {
    this.posBits = posBits;
  }

  public void setSeq(int seq)
  {
    this.seq = seq;
  }

  public void setSessionUuid(String sessionUuid)
  {
    this.sessionUuid = sessionUuid;
  }

  public void writeTo(JceOutputStream output)
  {
    // Null references are skipped and their tag is left out, while audioFormat, posBits, seq and
    // voiceActivity are always written. For example, after only setData and setSeq, all nine tags
    // 0 to 8 are written, because the constructor gave every string "".
    if (this.sessionUuid != null)
      output.write(this.sessionUuid, 0);
    output.write(this.audioFormat, 1);
    if (this.data != null)
      output.write(this.data, 2);
    if (this.lang != null)
      output.write(this.lang, 3);
    output.write(this.posBits, 4);
    if (this.engine != null)
      output.write(this.engine, 5);
    if (this.mode != null)
      output.write(this.mode, 6);
    output.write(this.seq, 7);
    output.write(this.voiceActivity, 8);
  }
}
