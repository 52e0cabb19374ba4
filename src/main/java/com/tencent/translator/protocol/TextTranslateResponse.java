/*
 * Holds a text translation result with error details, both texts and their languages, an optional
 * TypedData list and a sequence number. writeTo and readFrom use tags 0 to 7 and 9 to 11 in
 * matching order, and tag 8 is neither read nor written. Getters expose the text, language,
 * typeBits and list values. display, displaySimple and equals walk the fields in tag order.
 */
package com.tencent.translator.protocol;

import java.util.ArrayList;
import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class TextTranslateResponse extends JceStruct
  implements Cloneable
{
  /**
   * Constant true, so the AssertionError branch in clone is never taken.
   */
  private static final boolean $assertionsOff;
  /**
   * A list holding one default TypedData, passed to read for tag 10 so the stream knows the list's
   * element type.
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
    // One element is added because the stream takes the item type of a list from its first
    // element.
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
    // extResults starts null, so writeTo skips tag 10 until a list is assigned. Every other field
    // has a non-null default.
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
      // Only reached when cloning is refused; the method then returns null.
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
    // Lists each field by name in tag order, including the extResults list.
    displayer.display(this.sessionUuid, "sessionUuid");
    displayer.display(this.errCode, "errCode");
    displayer.display(this.errMsg, "errMsg");
    displayer.display(this.sourceText, "sourceText");
    displayer.display(this.targetText, "targetText");
    displayer.display(this.source, "source");
    displayer.display(this.target, "target");
    displayer.display(this.engine, "engine");
    displayer.display(this.typeBits, "typeBits");
    displayer.display(this.extResults, "extResults");
    displayer.display(this.seq, "seq");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.sessionUuid, true);
    displayer.displaySimple(this.errCode, true);
    displayer.displaySimple(this.errMsg, true);
    displayer.displaySimple(this.sourceText, true);
    displayer.displaySimple(this.targetText, true);
    displayer.displaySimple(this.source, true);
    displayer.displaySimple(this.target, true);
    displayer.displaySimple(this.engine, true);
    displayer.displaySimple(this.typeBits, true);
    displayer.displaySimple(this.extResults, true);
    // seq closes the output with false, so no separator follows it.
    displayer.displaySimple(this.seq, false);
  }

  /**
   * Returns the list held by the response, which is null on a freshly constructed object.
   */
  public ArrayList<TypedData> getExtResults()
  {
    return this.extResults;
  }

  public boolean equals(Object object)
  {
    boolean result = false;
    // Returns false at once for null or another type.
    if (!(object instanceof TextTranslateResponse))
      return false;
    TextTranslateResponse other = (TextTranslateResponse)object;
    // All eleven fields must match, extResults included, and comparison stops at the first
    // difference.
    if ((JceUtil.equals(this.sessionUuid, other.sessionUuid)) && (JceUtil.equals(this.errCode, other.errCode)) && (JceUtil.equals(this.errMsg, other.errMsg)) && (JceUtil.equals(this.sourceText, other.sourceText)) && (JceUtil.equals(this.targetText, other.targetText)) && (JceUtil.equals(this.source, other.source)) && (JceUtil.equals(this.target, other.target)) && (JceUtil.equals(this.engine, other.engine)) && (JceUtil.equals(this.typeBits, other.typeBits)) && (JceUtil.equals(this.extResults, other.extResults)) && (JceUtil.equals(this.seq, other.seq)))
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
      // Every call prints the trace, and 0 follows.
      exception.printStackTrace();
    }
    return 0;
  }

  public void readFrom(JceInputStream input)
  {
    // Tags are read as optional in ascending order, matching writeTo.
    this.sessionUuid = input.readString(0, false);
    this.errCode = input.read(this.errCode, 1, false);
    this.errMsg = input.readString(2, false);
    this.sourceText = input.readString(3, false);
    this.targetText = input.readString(4, false);
    this.source = input.readString(5, false);
    this.target = input.readString(6, false);
    this.engine = input.readString(7, false);
    // Reading jumps from tag 7 to tag 9, since no field is mapped to tag 8.
    this.typeBits = input.read(this.typeBits, 9, false);
    // The raw ArrayList cast takes the decoded list as TypedData items.
    this.extResults = ((ArrayList)input.read(defaultExtResults, 10, false));
    this.seq = input.read(this.seq, 11, false);
  }

  public void writeTo(JceOutputStream output)
  {
    // Strings and extResults are written only when non-null, while errCode, typeBits and seq are
    // written every time. A default response therefore writes tags 0 to 7, 9 and 11, leaving out
    // 10.
    if (this.sessionUuid != null)
      output.write(this.sessionUuid, 0);
    output.write(this.errCode, 1);
    if (this.errMsg != null)
      output.write(this.errMsg, 2);
    if (this.sourceText != null)
      output.write(this.sourceText, 3);
    if (this.targetText != null)
      output.write(this.targetText, 4);
    if (this.source != null)
      output.write(this.source, 5);
    if (this.target != null)
      output.write(this.target, 6);
    if (this.engine != null)
      output.write(this.engine, 7);
    output.write(this.typeBits, 9);
    if (this.extResults != null)
      output.write(this.extResults, 10);
    output.write(this.seq, 11);
  }
}
