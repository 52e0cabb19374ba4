package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

/**
 * Text translation request with nine fields numbered 0 to 8. crossLang is the only numeric field.
 */
public final class TextTranslateRequest extends JceStruct
  implements Cloneable
{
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
    // source and target default to "auto" rather than "", so a request whose language pair is
    // never set writes "auto" for both.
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
    displayer.n(this.sourceText, "sourceText");
    displayer.n(this.source, "source");
    displayer.n(this.target, "target");
    displayer.n(this.engine, "engine");
    displayer.n(this.candidateLangs, "candidateLangs");
    displayer.n(this.strategy, "strategy");
    displayer.h(this.crossLang, "crossLang");
    displayer.n(this.inputType, "inputType");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.o(this.sessionUuid, true);
    displayer.o(this.sourceText, true);
    displayer.o(this.source, true);
    displayer.o(this.target, true);
    displayer.o(this.engine, true);
    displayer.o(this.candidateLangs, true);
    displayer.o(this.strategy, true);
    displayer.i(this.crossLang, true);
    // inputType is last and so is the only call passing false.
    displayer.o(this.inputType, false);
  }

  public boolean equals(Object object)
  {
    boolean result = false;
    if (!(object instanceof TextTranslateRequest))
      return false;
    TextTranslateRequest other = (TextTranslateRequest)object;
    if ((JceUtil.f(this.sessionUuid, other.sessionUuid)) && (JceUtil.f(this.sourceText, other.sourceText)) && (JceUtil.f(this.source, other.source)) && (JceUtil.f(this.target, other.target)) && (JceUtil.f(this.engine, other.engine)) && (JceUtil.f(this.candidateLangs, other.candidateLangs)) && (JceUtil.f(this.strategy, other.strategy)) && (JceUtil.d(this.crossLang, other.crossLang)) && (JceUtil.f(this.inputType, other.inputType)))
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
    this.sourceText = input.i(1, false);
    // Whatever this read returns replaces the "auto" default set in the constructor.
    this.source = input.i(2, false);
    this.target = input.i(3, false);
    this.engine = input.i(4, false);
    this.candidateLangs = input.i(5, false);
    this.strategy = input.i(6, false);
    // crossLang passes its current value in, unlike the string reads around it.
    this.crossLang = input.d(this.crossLang, 7, false);
    this.inputType = input.i(8, false);
  }

  /**
   * Only crossLang is written unconditionally. Any string set to null, through a setter or the
   * public field, is left out.
   */
  public void writeTo(JceOutputStream output)
  {
    if (this.sessionUuid != null)
      output.j(this.sessionUuid, 0);
    if (this.sourceText != null)
      output.j(this.sourceText, 1);
    if (this.source != null)
      output.j(this.source, 2);
    if (this.target != null)
      output.j(this.target, 3);
    if (this.engine != null)
      output.j(this.engine, 4);
    if (this.candidateLangs != null)
      output.j(this.candidateLangs, 5);
    if (this.strategy != null)
      output.j(this.strategy, 6);
    output.g(this.crossLang, 7);
    if (this.inputType != null)
      output.j(this.inputType, 8);
  }
}
