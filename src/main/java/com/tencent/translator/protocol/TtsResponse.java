package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

/**
 * Text-to-speech response with eight fields numbered 0 to 7. The byte array data carries number 3.
 */
public final class TtsResponse extends JceStruct
  implements Cloneable
{
  static int counter;
  private static final boolean $assertionsOff;
  /**
   * A one-element zero array shared by all instances and passed to readFrom when it reads data.
   */
  static byte[] emptyBytes;
  public byte[] data;
  public int errCode;
  public String errMsg;
  public String lang;
  public String provider;
  public int rspAudioType;
  public String sessionUuid;
  public String text;

  static
  {
    $assertionsOff = true;
    byte[] bytes = new byte[1];
    bytes[0] = 0;
    emptyBytes = bytes;
  }

  public TtsResponse()
  {
    this.sessionUuid = "";
    this.errCode = 0;
    this.errMsg = "";
    // data starts null, so getData returns null and writeTo skips number 3 until readFrom or
    // direct assignment fills it.
    this.data = null;
    this.text = "";
    this.lang = "";
    this.provider = "";
    this.rspAudioType = 0;
  }

  /**
   * Returns the array itself, so changes made by the caller show up in this response.
   */
  public byte[] getData()
  {
    return this.data;
  }

  /**
   * $assertionsOff is always true, so a CloneNotSupportedException yields null instead of an
   * AssertionError.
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
    displayer.z(this.data, "data");
    displayer.n(this.text, "text");
    displayer.n(this.lang, "lang");
    displayer.n(this.provider, "provider");
    displayer.h(this.rspAudioType, "rspAudioType");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.o(this.sessionUuid, true);
    displayer.i(this.errCode, true);
    displayer.o(this.errMsg, true);
    displayer.A(this.data, true);
    displayer.o(this.text, true);
    displayer.o(this.lang, true);
    displayer.o(this.provider, true);
    // rspAudioType is last and so is the only call passing false.
    displayer.i(this.rspAudioType, false);
  }

  public boolean equals(Object object)
  {
    boolean result = false;
    if (!(object instanceof TtsResponse))
      return false;
    TtsResponse other = (TtsResponse)object;
    if ((JceUtil.f(this.sessionUuid, other.sessionUuid)) && (JceUtil.d(this.errCode, other.errCode)) && (JceUtil.f(this.errMsg, other.errMsg)) && (JceUtil.f(this.data, other.data)) && (JceUtil.f(this.text, other.text)) && (JceUtil.f(this.lang, other.lang)) && (JceUtil.f(this.provider, other.provider)) && (JceUtil.d(this.rspAudioType, other.rspAudioType)))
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

  public void readFrom(JceInputStream input)
  {
    this.sessionUuid = input.i(0, false);
    this.errCode = input.d(this.errCode, 1, false);
    this.errMsg = input.i(2, false);
    this.data = input.u(emptyBytes, 3, false);
    this.text = input.i(4, false);
    this.lang = input.i(5, false);
    this.provider = input.i(6, false);
    this.rspAudioType = input.d(this.rspAudioType, 7, false);
  }

  /**
   * errCode and rspAudioType are always written. The strings and data are written only when
   * non-null.
   */
  public void writeTo(JceOutputStream output)
  {
    if (this.sessionUuid != null)
      output.j(this.sessionUuid, 0);
    output.g(this.errCode, 1);
    if (this.errMsg != null)
      output.j(this.errMsg, 2);
    if (this.data != null)
      output.p(this.data, 3);
    if (this.text != null)
      output.j(this.text, 4);
    if (this.lang != null)
      output.j(this.lang, 5);
    if (this.provider != null)
      output.j(this.provider, 6);
    output.g(this.rspAudioType, 7);
  }
}
