/*
 * Carries a speech-recognition result. writeTo and readFrom map ten fields to tags 0 to 9 in one
 * fixed order, and display, displaySimple and equals walk the same order. The constructor gives
 * every string "" and every number 0, so a default instance serializes all ten tags. getText is
 * the only accessor; other fields are used directly.
 */
package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AsrResponse extends JceStruct
  implements Cloneable
{
  /**
   * Set to true in the static block, so clone never throws its AssertionError.
   */
  private static final boolean $assertionsOff;
  public int errCode;
  public String errMsg;
  public String engine;
  public int freshVad;
  public String lang;
  public int recognizeStatus;
  public int seq;
  public String sessionUuid;
  public String text;
  public int vadSeq;

  static
  {
    $assertionsOff = true;
  }

  public AsrResponse()
  {
    // No field starts null, so writeTo on a fresh response writes every tag.
    this.sessionUuid = "";
    this.errCode = 0;
    this.errMsg = "";
    this.recognizeStatus = 0;
    this.text = "";
    this.lang = "";
    this.engine = "";
    this.seq = 0;
    this.vadSeq = 0;
    this.freshVad = 0;
  }

  public String getText()
  {
    return this.text;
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
      // Only reached if the superclass refuses to clone. The assertion is skipped and null comes
      // back.
      if (!$assertionsOff)
        throw new AssertionError();
      cloned = null;
    }
    return cloned;
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // Fields appear with their names at the indent given by level, in tag order.
    displayer.display(this.sessionUuid, "sessionUuid");
    displayer.display(this.errCode, "errCode");
    displayer.display(this.errMsg, "errMsg");
    displayer.display(this.recognizeStatus, "recognizeStatus");
    displayer.display(this.text, "text");
    displayer.display(this.lang, "lang");
    displayer.display(this.engine, "engine");
    displayer.display(this.seq, "seq");
    displayer.display(this.vadSeq, "vadSeq");
    displayer.display(this.freshVad, "freshVad");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // The true flag after each field adds a separator, and freshVad, the last field, passes false.
    displayer.displaySimple(this.sessionUuid, true);
    displayer.displaySimple(this.errCode, true);
    displayer.displaySimple(this.errMsg, true);
    displayer.displaySimple(this.recognizeStatus, true);
    displayer.displaySimple(this.text, true);
    displayer.displaySimple(this.lang, true);
    displayer.displaySimple(this.engine, true);
    displayer.displaySimple(this.seq, true);
    displayer.displaySimple(this.vadSeq, true);
    displayer.displaySimple(this.freshVad, false);
  }

  public boolean equals(Object object)
  {
    boolean result = false;
    // Null fails the instanceof test, so equals(null) is false.
    if (!(object instanceof AsrResponse))
      return false;
    AsrResponse other = (AsrResponse)object;
    // Ten comparisons are joined with && in tag order, stopping at the first difference.
    if ((JceUtil.equals(this.sessionUuid, other.sessionUuid)) && (JceUtil.equals(this.errCode, other.errCode)) && (JceUtil.equals(this.errMsg, other.errMsg)) && (JceUtil.equals(this.recognizeStatus, other.recognizeStatus)) && (JceUtil.equals(this.text, other.text)) && (JceUtil.equals(this.lang, other.lang)) && (JceUtil.equals(this.engine, other.engine)) && (JceUtil.equals(this.seq, other.seq)) && (JceUtil.equals(this.vadSeq, other.vadSeq)) && (JceUtil.equals(this.freshVad, other.freshVad)))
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
      // The trace goes to standard error on every call, before 0 is returned.
      exception.printStackTrace();
    }
    return 0;
  }

  public void readFrom(JceInputStream input)
  {
    // Tags 0 through 9 are read in the order writeTo writes them, each marked optional by the
    // false flag.
    this.sessionUuid = input.readString(0, false);
    // Passing errCode's current value means a missing tag 1 leaves it unchanged, which is 0 on a
    // fresh object.
    this.errCode = input.read(this.errCode, 1, false);
    this.errMsg = input.readString(2, false);
    this.recognizeStatus = input.read(this.recognizeStatus, 3, false);
    this.text = input.readString(4, false);
    this.lang = input.readString(5, false);
    this.engine = input.readString(6, false);
    this.seq = input.read(this.seq, 7, false);
    this.vadSeq = input.read(this.vadSeq, 8, false);
    this.freshVad = input.read(this.freshVad, 9, false);
  }

  public void writeTo(JceOutputStream output)
  {
    // Strings are written only when non-null, while errCode, recognizeStatus, seq, vadSeq and
    // freshVad are written every time. If text were null, tag 4 would be absent and a reader would
    // find tags 0 to 3 and 5 to 9.
    if (this.sessionUuid != null)
      output.write(this.sessionUuid, 0);
    output.write(this.errCode, 1);
    if (this.errMsg != null)
      output.write(this.errMsg, 2);
    output.write(this.recognizeStatus, 3);
    if (this.text != null)
      output.write(this.text, 4);
    if (this.lang != null)
      output.write(this.lang, 5);
    if (this.engine != null)
      output.write(this.engine, 6);
    output.write(this.seq, 7);
    output.write(this.vadSeq, 8);
    output.write(this.freshVad, 9);
  }
}
