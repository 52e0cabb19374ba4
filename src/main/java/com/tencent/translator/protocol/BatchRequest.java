/*
 * Bundles an AudioRequest under uploadReq and a SentenceFollowReq under evalReq with a session id,
 * serialized as tags 0, 1 and 2. Both nested requests start null and are written only once set
 * through setUploadReq or setEvalReq, so a batch can carry either, both or neither. readFrom
 * decodes the nested structs using the static default instances as type templates.
 */
package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class BatchRequest extends JceStruct
  implements Cloneable
{
  private static final boolean $assertionsOff;
  /**
   * Created once in the static block and passed to read as templates for the struct types of tags
   * 1 and 2.
   */
  static SentenceFollowReq defaultEvalReq;
  static AudioRequest defaultUploadReq;
  public SentenceFollowReq evalReq;
  public String sessionUuid;
  public AudioRequest uploadReq;

  static
  {
    $assertionsOff = true;
    defaultUploadReq = new AudioRequest();
    defaultEvalReq = new SentenceFollowReq();
  }

  public BatchRequest()
  {
    // Only sessionUuid has a non-null default; the two nested requests stay null until set.
    this.sessionUuid = "";
    this.uploadReq = null;
    this.evalReq = null;
  }

  public void setUploadReq(AudioRequest uploadReq)
  {
    this.uploadReq = uploadReq;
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
      // Reached only if cloning fails. With the flag true, null is returned instead of an
      // assertion error.
      if (!$assertionsOff)
        throw new AssertionError();
      cloned = null;
    }
    return cloned;
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.sessionUuid, "sessionUuid");
    displayer.display(this.uploadReq, "uploadReq");
    displayer.display(this.evalReq, "evalReq");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.sessionUuid, true);
    displayer.displaySimple(this.uploadReq, true);
    // evalReq is last, so it passes false for the separator flag.
    displayer.displaySimple(this.evalReq, false);
  }

  public boolean equals(Object object)
  {
    boolean result = false;
    if (!(object instanceof BatchRequest))
      return false;
    BatchRequest other = (BatchRequest)object;
    // The session id and both nested requests must all match through JceUtil.equals.
    if ((JceUtil.equals(this.sessionUuid, other.sessionUuid)) && (JceUtil.equals(this.uploadReq, other.uploadReq)) && (JceUtil.equals(this.evalReq, other.evalReq)))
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
      // The trace is printed on every call, and the result is always 0.
      exception.printStackTrace();
    }
    return 0;
  }

  public void readFrom(JceInputStream input)
  {
    this.sessionUuid = input.readString(0, false);
    // The casts restore the nested types from the Object that read returns for each template.
    this.uploadReq = ((AudioRequest)input.read(defaultUploadReq, 1, false));
    this.evalReq = ((SentenceFollowReq)input.read(defaultEvalReq, 2, false));
  }

  public void setEvalReq(SentenceFollowReq evalReq)
  {
    this.evalReq = evalReq;
  }

  public void setSessionUuid(String sessionUuid)
  {
    this.sessionUuid = sessionUuid;
  }

  public void writeTo(JceOutputStream output)
  {
    // Each tag is written only when its field is non-null. For example, a batch with just
    // setUploadReq called emits tags 0 and 1.
    if (this.sessionUuid != null)
      output.write(this.sessionUuid, 0);
    if (this.uploadReq != null)
      output.write(this.uploadReq, 1);
    if (this.evalReq != null)
      output.write(this.evalReq, 2);
  }
}
