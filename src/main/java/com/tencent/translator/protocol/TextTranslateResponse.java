package com.tencent.translator.protocol;

import java.util.ArrayList;
import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

/**
 * Translation response whose numbers run 0 to 7 and 9 to 11. Number 8 is used by neither readFrom
 * nor writeTo.
 */
public final class TextTranslateResponse extends JceStruct
  implements Cloneable
{
  private static final boolean $assertionsOff;
  /**
   * A one-element list holding a fresh TypedData, built once and passed to readFrom for number 10.
   */
  static ArrayList<TypedData> defaultExtResults;
  public int errCode;
  public String errMsg;
  public ArrayList<TypedData> extResults;
  public String source;
  public String sourceText;
  public String target;
  public String targetText;
  public int typeBits;
  public String sessionUuid;
  public String engine;
  public int seq;

  static
  {
    $assertionsOff = true;
    defaultExtResults = new ArrayList();
    TypedData typedData = new TypedData();
    defaultExtResults.add(typedData);
  }

  public TextTranslateResponse()
  {
    this.sessionUuid = "";
    this.errCode = 0;
    this.errMsg = "";
    this.sourceText = "";
    this.targetText = "";
    this.source = "";
    this.target = "";
    this.engine = "";
    this.typeBits = 0;
    // extResults starts null, so writeTo leaves out number 10 until a list arrives from readFrom
    // or direct assignment.
    this.extResults = null;
    this.seq = 0;
  }

  public String getSourceText()
  {
    return this.sourceText;
  }

  public String getTargetText()
  {
    return this.targetText;
  }

  public String getTarget()
  {
    return this.target;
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
      // $assertionsOff is always true, so this path returns null rather than throwing.
      if (!$assertionsOff)
        throw new AssertionError();
      cloned = null;
    }
    return cloned;
  }

  public int getTypeBits()
  {
    return this.typeBits;
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.n(this.sessionUuid, "sessionUuid");
    displayer.h(this.errCode, "errCode");
    displayer.n(this.errMsg, "errMsg");
    displayer.n(this.sourceText, "sourceText");
    displayer.n(this.targetText, "targetText");
    displayer.n(this.source, "source");
    displayer.n(this.target, "target");
    displayer.n(this.engine, "engine");
    displayer.h(this.typeBits, "typeBits");
    displayer.p(this.extResults, "extResults");
    displayer.h(this.seq, "seq");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.o(this.sessionUuid, true);
    displayer.i(this.errCode, true);
    displayer.o(this.errMsg, true);
    displayer.o(this.sourceText, true);
    displayer.o(this.targetText, true);
    displayer.o(this.source, true);
    displayer.o(this.target, true);
    displayer.o(this.engine, true);
    displayer.i(this.typeBits, true);
    displayer.q(this.extResults, true);
    // seq is last and so is the only call passing false.
    displayer.i(this.seq, false);
  }

  /**
   * Returns the list itself, which is null on a fresh instance. Changes made through it alter this
   * response.
   */
  public ArrayList<TypedData> getExtResults()
  {
    return this.extResults;
  }

  public boolean equals(Object object)
  {
    boolean result = false;
    if (!(object instanceof TextTranslateResponse))
      return false;
    TextTranslateResponse other = (TextTranslateResponse)object;
    if ((JceUtil.f(this.sessionUuid, other.sessionUuid)) && (JceUtil.d(this.errCode, other.errCode)) && (JceUtil.f(this.errMsg, other.errMsg)) && (JceUtil.f(this.sourceText, other.sourceText)) && (JceUtil.f(this.targetText, other.targetText)) && (JceUtil.f(this.source, other.source)) && (JceUtil.f(this.target, other.target)) && (JceUtil.f(this.engine, other.engine)) && (JceUtil.d(this.typeBits, other.typeBits)) && (JceUtil.f(this.extResults, other.extResults)) && (JceUtil.d(this.seq, other.seq)))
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
    this.sourceText = input.i(3, false);
    this.targetText = input.i(4, false);
    this.source = input.i(5, false);
    this.target = input.i(6, false);
    this.engine = input.i(7, false);
    // No field is numbered 8. A field given that number would have to be added to both readFrom
    // and writeTo.
    this.typeBits = input.d(this.typeBits, 9, false);
    // The cast is to a raw ArrayList, so the element type is not checked here.
    this.extResults = ((ArrayList)input.h(defaultExtResults, 10, false));
    this.seq = input.d(this.seq, 11, false);
  }

  /**
   * errCode, typeBits and seq are always written. The strings and extResults are written only when
   * non-null.
   */
  public void writeTo(JceOutputStream output)
  {
    if (this.sessionUuid != null)
      output.j(this.sessionUuid, 0);
    output.g(this.errCode, 1);
    if (this.errMsg != null)
      output.j(this.errMsg, 2);
    if (this.sourceText != null)
      output.j(this.sourceText, 3);
    if (this.targetText != null)
      output.j(this.targetText, 4);
    if (this.source != null)
      output.j(this.source, 5);
    if (this.target != null)
      output.j(this.target, 6);
    if (this.engine != null)
      output.j(this.engine, 7);
    output.g(this.typeBits, 9);
    if (this.extResults != null)
      output.k(this.extResults, 10);
    output.g(this.seq, 11);
  }
}
