/*
 * Defines three speech recognition statuses as singleton constants, each registered by the private
 * constructor into __values and found again through convert by value or by name.
 */
package com.tencent.translator.entity;

import java.io.Serializable;

public final class E_SPEECH_RECOGNIZE_STATUS implements Serializable {

  public static final int _E_DONE = 0;
  public static final int _E_PROCESSING = 1;
  public static final int _E_VAD = 2;
  /**
   * Size 3 matches the three instances; here each index equals its value, 0 to 2.
   */
  private static E_SPEECH_RECOGNIZE_STATUS[] __values
          = new E_SPEECH_RECOGNIZE_STATUS[3];
  public static final E_SPEECH_RECOGNIZE_STATUS E_DONE
       = new E_SPEECH_RECOGNIZE_STATUS(0, 0, "E_DONE");
  public static final E_SPEECH_RECOGNIZE_STATUS E_PROCESSING
       = new E_SPEECH_RECOGNIZE_STATUS(1, 1, "E_PROCESSING");
  public static final E_SPEECH_RECOGNIZE_STATUS E_VAD
       = new E_SPEECH_RECOGNIZE_STATUS(2, 2, "E_VAD");
  private String __T = new String();
  private int __value = 0;

  /**
   * Any value outside 0 to 2, for example 3 or -1, returns null, so callers must handle a null
   * result.
   */
  public static E_SPEECH_RECOGNIZE_STATUS convert(int value) {
    for(int i = 0; i < __values.length; i++) {
	if (__values[i].value() == value)
	    return __values[i];
    }
    return null;
  }

  public static E_SPEECH_RECOGNIZE_STATUS convert(String str) {
    for(int i = 0; i < __values.length; i++) {
	if (__values[i].toString().equals(str))
	    return __values[i];
    }
    return null;
  }

  private E_SPEECH_RECOGNIZE_STATUS(int index, int value, String str) {
    __T = str;
    __value = value;
    __values[index] = this;
  }

  @Override
  public String toString() {
    return __T;
  }

  public int value() {
    return __value;
  }

}
