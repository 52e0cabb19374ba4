/*
 * Describes one text-to-speech request as six tagged fields, tags 0 to 5, written by writeTo and
 * read back by readFrom in the same order. Defaults are "" for strings and 0 for rspAudioType, so
 * a new request writes all six tags. Setters exist for sessionUuid, text, lang and rspAudioType;
 * provider and voiceName are set through their public fields.
 */
package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class TtsRequest extends JceStruct
  implements Cloneable
{
  static int counter;
  /**
   * Set to true in the static block, which keeps clone from throwing AssertionError.
   */
  private static final boolean $assertionsOff;
  public String lang;
  public String provider;
  public int rspAudioType;
  public String sessionUuid;
  public String text;
  public String voiceName;

  static
  {
    $assertionsOff = true;
  }

  public TtsRequest()
  {
    // No field starts null, so nothing is skipped on write until a caller assigns null.
    this.sessionUuid = "";
    this.text = "";
    this.lang = "";
    this.provider = "";
    this.voiceName = "";
    this.rspAudioType = 0;
  }

  public void setRspAudioType(int rspAudioType)
  {
    this.rspAudioType = rspAudioType;
  }

  public void setSessionUuid(String sessionUuid)
  {
    this.sessionUuid = sessionUuid;
  }

  public void setText(String text)
  {
    this.text = text;
  }

  public void setLang(String lang)
  {
    this.lang = lang;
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
      // Reached only if cloning is refused, in which case null is returned.
      if (!$assertionsOff)
        throw new AssertionError();
      cloned = null;
    }
    return cloned;
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // Writes each field with its name, in tag order.
    displayer.display(this.sessionUuid, "sessionUuid");
    displayer.display(this.text, "text");
    displayer.display(this.lang, "lang");
    displayer.display(this.provider, "provider");
    displayer.display(this.voiceName, "voiceName");
    displayer.display(this.rspAudioType, "rspAudioType");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.sessionUuid, true);
    displayer.displaySimple(this.text, true);
    displayer.displaySimple(this.lang, true);
    displayer.displaySimple(this.provider, true);
    displayer.displaySimple(this.voiceName, true);
    // rspAudioType is last and passes false while the others pass true, so separators fall only
    // between fields.
    displayer.displaySimple(this.rspAudioType, false);
  }

  public boolean equals(Object object)
  {
    boolean result = false;
    // Null and foreign types return false here.
    if (!(object instanceof TtsRequest))
      return false;
    TtsRequest other = (TtsRequest)object;
    // Six JceUtil.equals checks are joined with && in tag order, stopping at the first mismatch.
    if ((JceUtil.equals(this.sessionUuid, other.sessionUuid)) && (JceUtil.equals(this.text, other.text)) && (JceUtil.equals(this.lang, other.lang)) && (JceUtil.equals(this.provider, other.provider)) && (JceUtil.equals(this.voiceName, other.voiceName)) && (JceUtil.equals(this.rspAudioType, other.rspAudioType)))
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
      // The trace is printed on each call, and the method then gives 0.
      exception.printStackTrace();
    }
    return 0;
  }

  public void readFrom(JceInputStream input)
  {
    // Reads tags 0 to 5 as optional, in the order writeTo uses.
    this.sessionUuid = input.readString(0, false);
    this.text = input.readString(1, false);
    this.lang = input.readString(2, false);
    this.provider = input.readString(3, false);
    this.voiceName = input.readString(4, false);
    // rspAudioType keeps its current value if tag 5 is absent.
    this.rspAudioType = input.read(this.rspAudioType, 5, false);
  }

  public void writeTo(JceOutputStream output)
  {
    // Strings are written only when non-null, while rspAudioType at tag 5 always is. After
    // setText(null), the output holds tags 0, 2, 3, 4 and 5.
    if (this.sessionUuid != null)
      output.write(this.sessionUuid, 0);
    if (this.text != null)
      output.write(this.text, 1);
    if (this.lang != null)
      output.write(this.lang, 2);
    if (this.provider != null)
      output.write(this.provider, 3);
    if (this.voiceName != null)
      output.write(this.voiceName, 4);
    output.write(this.rspAudioType, 5);
  }
}
