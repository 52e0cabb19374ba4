/*
 * Describes one text translation request as nine tagged fields, tags 0 to 8, which writeTo and
 * readFrom handle in the same order. The constructor sets source and target to "auto" and every
 * other string to "". A caller who sets only the text and session id therefore still sends
 * language values. Setters cover sessionUuid, source and target; sourceText and the rest are
 * assigned through public fields.
 */
package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class TextTranslateRequest extends JceStruct
  implements Cloneable
{
  /**
   * Constant true, so clone's catch never raises AssertionError.
   */
  private static final boolean $assertionsOff;
  public String candidateLangs;
  public int crossLang;
  public String engine;
  public String inputType;
  public String source;
  public String sourceText;
  public String strategy;
  public String target;
  public String sessionUuid;

  static
  {
    $assertionsOff = true;
  }

  public TextTranslateRequest()
  {
    this.sessionUuid = "";
    this.sourceText = "";
    // "auto" is the default for both languages. Every field is non-null, so a new request writes
    // all nine tags.
    this.source = "auto";
    this.target = "auto";
    this.engine = "";
    this.candidateLangs = "";
    this.strategy = "";
    this.crossLang = 0;
    this.inputType = "";
  }

  public void setSessionUuid(String sessionUuid)
  {
    this.sessionUuid = sessionUuid;
  }

  public void setSource(String source)
  {
    this.source = source;
  }

  public void setTarget(String target)
  {
    this.target = target;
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
      // Entered only if super.clone refuses; the caller then receives null.
      if (!$assertionsOff)
        throw new AssertionError();
      cloned = null;
    }
    return cloned;
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // Shows each field under its own name, following tag order 0 through 8.
    displayer.display(this.sessionUuid, "sessionUuid");
    displayer.display(this.sourceText, "sourceText");
    displayer.display(this.source, "source");
    displayer.display(this.target, "target");
    displayer.display(this.engine, "engine");
    displayer.display(this.candidateLangs, "candidateLangs");
    displayer.display(this.strategy, "strategy");
    displayer.display(this.crossLang, "crossLang");
    displayer.display(this.inputType, "inputType");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.sessionUuid, true);
    displayer.displaySimple(this.sourceText, true);
    displayer.displaySimple(this.source, true);
    displayer.displaySimple(this.target, true);
    displayer.displaySimple(this.engine, true);
    displayer.displaySimple(this.candidateLangs, true);
    displayer.displaySimple(this.strategy, true);
    displayer.displaySimple(this.crossLang, true);
    // inputType, the final field, gets false, so no separator trails it.
    displayer.displaySimple(this.inputType, false);
  }

  public boolean equals(Object object)
  {
    boolean result = false;
    // equals(null) or a different class ends here with false.
    if (!(object instanceof TextTranslateRequest))
      return false;
    TextTranslateRequest other = (TextTranslateRequest)object;
    // Nine JceUtil.equals checks are joined by &&. Any differing field, such as target "auto"
    // against "en", makes the result false.
    if ((JceUtil.equals(this.sessionUuid, other.sessionUuid)) && (JceUtil.equals(this.sourceText, other.sourceText)) && (JceUtil.equals(this.source, other.source)) && (JceUtil.equals(this.target, other.target)) && (JceUtil.equals(this.engine, other.engine)) && (JceUtil.equals(this.candidateLangs, other.candidateLangs)) && (JceUtil.equals(this.strategy, other.strategy)) && (JceUtil.equals(this.crossLang, other.crossLang)) && (JceUtil.equals(this.inputType, other.inputType)))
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
      // Each hashCode call prints this trace and then yields 0.
      exception.printStackTrace();
    }
    return 0;
  }

  public void readFrom(JceInputStream input)
  {
    // Reads tags 0 to 8 as optional. Apart from crossLang, each field comes straight from
    // readString.
    this.sessionUuid = input.readString(0, false);
    this.sourceText = input.readString(1, false);
    this.source = input.readString(2, false);
    this.target = input.readString(3, false);
    this.engine = input.readString(4, false);
    this.candidateLangs = input.readString(5, false);
    this.strategy = input.readString(6, false);
    // crossLang passes its current value, which is kept when tag 7 is absent.
    this.crossLang = input.read(this.crossLang, 7, false);
    this.inputType = input.readString(8, false);
  }

  public void writeTo(JceOutputStream output)
  {
    // Non-null strings are written under their tags, and crossLang at tag 7 is always written.
    // After setSource(null), tag 2 would be missing from the output.
    if (this.sessionUuid != null)
      output.write(this.sessionUuid, 0);
    if (this.sourceText != null)
      output.write(this.sourceText, 1);
    if (this.source != null)
      output.write(this.source, 2);
    if (this.target != null)
      output.write(this.target, 3);
    if (this.engine != null)
      output.write(this.engine, 4);
    if (this.candidateLangs != null)
      output.write(this.candidateLangs, 5);
    if (this.strategy != null)
      output.write(this.strategy, 6);
    output.write(this.crossLang, 7);
    if (this.inputType != null)
      output.write(this.inputType, 8);
  }
}
