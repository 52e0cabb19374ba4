package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

/**
 * Response message with ten fields numbered 0 to 9, paired one to one between readFrom and
 * writeTo.
 */
public final class AsrResponse extends JceStruct
  implements Cloneable
{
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

  /**
   * Fixed at true, so clone never throws AssertionError.
   */
  static
  {
    $assertionsOff = true;
  }

  public AsrResponse()
  {
    // Strings start as "" and ints as 0, so a fresh response writes every field.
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

  /**
   * Returns null if the superclass clone throws CloneNotSupportedException.
   */
  public Object clone()
  {
    Object cloned;
    try
    {
      cloned = super.clone();
    }
    catch (CloneNotSupportedException exception)
    {
      if (!$assertionsOff)
        throw new AssertionError();
      cloned = null;
    }
    return cloned;
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.n(this.sessionUuid, "sessionUuid");
    displayer.h(this.errCode, "errCode");
    displayer.n(this.errMsg, "errMsg");
    displayer.h(this.recognizeStatus, "recognizeStatus");
    displayer.n(this.text, "text");
    displayer.n(this.lang, "lang");
    displayer.n(this.engine, "engine");
    displayer.h(this.seq, "seq");
    displayer.h(this.vadSeq, "vadSeq");
    displayer.h(this.freshVad, "freshVad");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.o(this.sessionUuid, true);
    displayer.i(this.errCode, true);
    displayer.o(this.errMsg, true);
    displayer.i(this.recognizeStatus, true);
    displayer.o(this.text, true);
    displayer.o(this.lang, true);
    displayer.o(this.engine, true);
    displayer.i(this.seq, true);
    displayer.i(this.vadSeq, true);
    // freshVad is last and so is the only call passing false.
    displayer.i(this.freshVad, false);
  }

  public boolean equals(Object object)
  {
    boolean result = false;
    if (!(object instanceof AsrResponse))
      return false;
    AsrResponse other = (AsrResponse)object;
    if ((JceUtil.f(this.sessionUuid, other.sessionUuid)) && (JceUtil.d(this.errCode, other.errCode)) && (JceUtil.f(this.errMsg, other.errMsg)) && (JceUtil.d(this.recognizeStatus, other.recognizeStatus)) && (JceUtil.f(this.text, other.text)) && (JceUtil.f(this.lang, other.lang)) && (JceUtil.f(this.engine, other.engine)) && (JceUtil.d(this.seq, other.seq)) && (JceUtil.d(this.vadSeq, other.vadSeq)) && (JceUtil.d(this.freshVad, other.freshVad)))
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
      exception.printStackTrace();
    }
    return 0;
  }

  /**
   * Fields are read in ascending number order, from 0 to 9, the same order writeTo uses.
   */
  public void readFrom(JceInputStream input)
  {
    this.sessionUuid = input.i(0, false);
    this.errCode = input.d(this.errCode, 1, false);
    this.errMsg = input.i(2, false);
    this.recognizeStatus = input.d(this.recognizeStatus, 3, false);
    this.text = input.i(4, false);
    this.lang = input.i(5, false);
    this.engine = input.i(6, false);
    this.seq = input.d(this.seq, 7, false);
    this.vadSeq = input.d(this.vadSeq, 8, false);
    this.freshVad = input.d(this.freshVad, 9, false);
  }

  /**
   * errCode, recognizeStatus, seq, vadSeq and freshVad are written unconditionally. The five
   * strings are written only when non-null.
   */
  public void writeTo(JceOutputStream output)
  {
    if (this.sessionUuid != null)
      output.j(this.sessionUuid, 0);
    output.g(this.errCode, 1);
    if (this.errMsg != null)
      output.j(this.errMsg, 2);
    output.g(this.recognizeStatus, 3);
    if (this.text != null)
      output.j(this.text, 4);
    if (this.lang != null)
      output.j(this.lang, 5);
    if (this.engine != null)
      output.j(this.engine, 6);
    output.g(this.seq, 7);
    output.g(this.vadSeq, 8);
    output.g(this.freshVad, 9);
  }
}
