/*
 * Defines application error codes as a fixed set of singleton constants, each pairing a numeric
 * value with its name. The private constructor stores each instance in __values at its given index
 * during static initialization, and the two convert methods scan that array by value or by name.
 * The underscore-prefixed int constants give the same raw values as plain ints.
 */
package com.tencent.translator.entity;

import java.io.Serializable;

public final class E_APP_ERR_CODE implements Serializable {

  public static final int _NO_ERROR = 0;
  public static final int _UNKNOWN = -1;
  public static final int _UNSUPPORTED = -2;
  public static final int _PARAMS_MISSING = -3;
  public static final int _PARAMS_ERROR = -4;
  public static final int _NO_PERMISSION = -5;
  public static final int _FREQUENCY_EXCEEDED = -6;
  public static final int _RESOURCE_EXCEEDED = -7;
  public static final int _DATA_LENGTH_EXCEEDED = -9;
  public static final int _UNRECOGNIZED = -1001;
  public static final int _UNSUPPORTED_SOURCE_LANGUAGE = -2001;
  public static final int _UNSUPPORTED_TARGET_LANGUAGE = -2002;
  public static final int _UNSUPPORTED_LANGUAGE = -2003;
  public static final int _TEXT_TOO_LONG = 1;
  /**
   * Must be declared before the instances below, because static initializers run in text order and
   * each constructor writes into this array. Its size 14 must equal the number of instances and
   * each index from 0 to 13 must be used once; an empty slot would make convert throw
   * NullPointerException when it calls value() on it.
   */
  private static E_APP_ERR_CODE[] __values = new E_APP_ERR_CODE[14];
  public static final E_APP_ERR_CODE NO_ERROR
       = new E_APP_ERR_CODE(0, 0, "NO_ERROR");
  public static final E_APP_ERR_CODE UNKNOWN
       = new E_APP_ERR_CODE(1, -1, "UNKNOWN");
  public static final E_APP_ERR_CODE UNSUPPORTED
       = new E_APP_ERR_CODE(2, -2, "UNSUPPORTED");
  public static final E_APP_ERR_CODE PARAMS_MISSING
       = new E_APP_ERR_CODE(3, -3, "PARAMS_MISSING");
  public static final E_APP_ERR_CODE PARAMS_ERROR
       = new E_APP_ERR_CODE(4, -4, "PARAMS_ERROR");
  public static final E_APP_ERR_CODE NO_PERMISSION
       = new E_APP_ERR_CODE(5, -5, "NO_PERMISSION");
  public static final E_APP_ERR_CODE FREQUENCY_EXCEEDED
       = new E_APP_ERR_CODE(6, -6, "FREQUENCY_EXCEEDED");
  public static final E_APP_ERR_CODE RESOURCE_EXCEEDED
       = new E_APP_ERR_CODE(7, -7, "RESOURCE_EXCEEDED");
  /**
   * From here the index no longer equals the negated value: index 8 carries -9, since -8 is not in
   * the set; value() returns the second argument, and the index only picks the array slot.
   */
  public static final E_APP_ERR_CODE DATA_LENGTH_EXCEEDED
       = new E_APP_ERR_CODE(8, -9, "DATA_LENGTH_EXCEEDED");
  public static final E_APP_ERR_CODE UNRECOGNIZED
       = new E_APP_ERR_CODE(9, -1001, "UNRECOGNIZED");
  public static final E_APP_ERR_CODE UNSUPPORTED_SOURCE_LANGUAGE
       = new E_APP_ERR_CODE(10, -2001, "UNSUPPORTED_SOURCE_LANGUAGE");
  public static final E_APP_ERR_CODE UNSUPPORTED_TARGET_LANGUAGE
       = new E_APP_ERR_CODE(11, -2002, "UNSUPPORTED_TARGET_LANGUAGE");
  public static final E_APP_ERR_CODE UNSUPPORTED_LANGUAGE
       = new E_APP_ERR_CODE(12, -2003, "UNSUPPORTED_LANGUAGE");
  /**
   * TEXT_TOO_LONG is the only positive code, 1, while every other error is negative and success is
   * 0.
   */
  public static final E_APP_ERR_CODE TEXT_TOO_LONG
       = new E_APP_ERR_CODE(13, 1, "TEXT_TOO_LONG");
  private String __T = new String();
  private int __value = 0;

  /**
   * Returns the first entry whose value matches, or null for any unlisted number; for example
   * convert(-8) finds nothing and returns null.
   */
  public static E_APP_ERR_CODE convert(int value) {
    for(int i = 0; i < __values.length; i++) {
	if (__values[i].value() == value)
	    return __values[i];
    }
    return null;
  }

  /**
   * Matches the exact, case-sensitive name given to the constructor; a null str never matches,
   * since String.equals(null) is false, so the result is null.
   */
  public static E_APP_ERR_CODE convert(String str) {
    for(int i = 0; i < __values.length; i++) {
	if (__values[i].toString().equals(str))
	    return __values[i];
    }
    return null;
  }

  private E_APP_ERR_CODE(int index, int value, String str) {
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
