/*
 * Carries a text-to-speech result: session id, error code and message, a data byte array, and
 * text, lang, provider and rspAudioType, mapped to tags 0 to 7. writeTo and readFrom share that
 * tag order, and display, displaySimple and equals follow it too. getData hands the byte array to
 * callers.
 */
package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class TtsResponse extends JceStruct
  implements Cloneable
{
  static int counter;
  private static final boolean $assertionsOff;
  /**
   * One zero byte in a one-element array, passed to read for tag 3 so the stream decodes that tag
   * as a byte array.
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
    // Constant true, so the AssertionError branch in clone is never taken.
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
    // data stays null by default, so writeTo omits tag 3 until bytes are assigned. The other
    // fields start as "" or 0.
    this.data = null;
    this.text = "";
    this.lang = "";
    this.provider = "";
    this.rspAudioType = 0;
  }

  /**
   * Returns the array held by the response, which is null on a fresh instance.
   */
  public byte[] getData()
  {
    return this.data;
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
      // Entered only if cloning is refused; null is then returned.
      if (!$assertionsOff)
        throw new AssertionError();
      cloned = null;
    }
    return cloned;
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // Shows every field by name, following tag order.
    displayer.display(this.sessionUuid, "sessionUuid");
    displayer.display(this.errCode, "errCode");
    displayer.display(this.errMsg, "errMsg");
    displayer.display(this.data, "data");
    displayer.display(this.text, "text");
    displayer.display(this.lang, "lang");
    displayer.display(this.provider, "provider");
    displayer.display(this.rspAudioType, "rspAudioType");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.sessionUuid, true);
    displayer.displaySimple(this.errCode, true);
    displayer.displaySimple(this.errMsg, true);
    displayer.displaySimple(this.data, true);
    displayer.displaySimple(this.text, true);
    displayer.displaySimple(this.lang, true);
    displayer.displaySimple(this.provider, true);
    // The final field passes false, so no separator trails it.
    displayer.displaySimple(this.rspAudioType, false);
  }

  public boolean equals(Object object)
  {
    boolean result = false;
    // Returns false for null or another class.
    if (!(object instanceof TtsResponse))
      return false;
    TtsResponse other = (TtsResponse)object;
    // Eight fields must match through JceUtil.equals, data among them.
    if ((JceUtil.equals(this.sessionUuid, other.sessionUuid)) && (JceUtil.equals(this.errCode, other.errCode)) && (JceUtil.equals(this.errMsg, other.errMsg)) && (JceUtil.equals(this.data, other.data)) && (JceUtil.equals(this.text, other.text)) && (JceUtil.equals(this.lang, other.lang)) && (JceUtil.equals(this.provider, other.provider)) && (JceUtil.equals(this.rspAudioType, other.rspAudioType)))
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
      // Prints the trace on every call before returning 0.
      exception.printStackTrace();
    }
    return 0;
  }

  public void readFrom(JceInputStream input)
  {
    // Reads tags 0 to 7 in the order writeTo writes them, each optional.
    this.sessionUuid = input.readString(0, false);
    this.errCode = input.read(this.errCode, 1, false);
    this.errMsg = input.readString(2, false);
    this.data = input.read(emptyBytes, 3, false);
    this.text = input.readString(4, false);
    this.lang = input.readString(5, false);
    this.provider = input.readString(6, false);
    // rspAudioType, like errCode, keeps its current value when its tag is absent.
    this.rspAudioType = input.read(this.rspAudioType, 7, false);
  }

  public void writeTo(JceOutputStream output)
  {
    // Only non-null references are written, while errCode and rspAudioType always are. A default
    // response therefore writes tags 0, 1, 2, 4, 5, 6 and 7, skipping data at tag 3.
    if (this.sessionUuid != null)
      output.write(this.sessionUuid, 0);
    output.write(this.errCode, 1);
    if (this.errMsg != null)
      output.write(this.errMsg, 2);
    if (this.data != null)
      output.write(this.data, 3);
    if (this.text != null)
      output.write(this.text, 4);
    if (this.lang != null)
      output.write(this.lang, 5);
    if (this.provider != null)
      output.write(this.provider, 6);
    output.write(this.rspAudioType, 7);
  }
}
