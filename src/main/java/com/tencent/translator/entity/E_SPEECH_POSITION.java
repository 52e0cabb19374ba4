/*
 * Defines three speech positions as singleton constants with values 1, 2 and 4, each registered by
 * the private constructor into __values and looked up by value or by name through convert.
 */
package com.tencent.translator.entity;

import java.io.Serializable;

public final class E_SPEECH_POSITION implements Serializable {

  public static final int _E_POS_BEGIN = 1;
  public static final int _E_POS_CONTINUE = 2;
  public static final int _E_POS_END = 4;
  private static E_SPEECH_POSITION[] __values = new E_SPEECH_POSITION[3];
  public static final E_SPEECH_POSITION E_POS_BEGIN
       = new E_SPEECH_POSITION(0, 1, "E_POS_BEGIN");
  public static final E_SPEECH_POSITION E_POS_CONTINUE
       = new E_SPEECH_POSITION(1, 2, "E_POS_CONTINUE");
  public static final E_SPEECH_POSITION E_POS_END
       = new E_SPEECH_POSITION(2, 4, "E_POS_END");
  private String __T = new String();
  private int __value = 0;

  /**
   * convert matches single values only; although the values are distinct powers of two, a combined
   * number such as 5 (1 | 4) returns null.
   */
  public static E_SPEECH_POSITION convert(int value) {
    for(int i = 0; i < __values.length; i++) {
	if (__values[i].value() == value)
	    return __values[i];
    }
    return null;
  }

  public static E_SPEECH_POSITION convert(String str) {
    for(int i = 0; i < __values.length; i++) {
	if (__values[i].toString().equals(str))
	    return __values[i];
    }
    return null;
  }

  private E_SPEECH_POSITION(int index, int value, String str) {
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
