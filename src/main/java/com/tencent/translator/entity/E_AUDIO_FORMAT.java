/*
 * Defines audio formats as eight singleton constants, each pairing a numeric value with its name,
 * registered by the private constructor into __values during static initialization. convert looks
 * an instance up by value or by name with a linear scan. The underscore-prefixed ints expose the
 * same raw values.
 */
package com.tencent.translator.entity;

import java.io.Serializable;

public final class E_AUDIO_FORMAT implements Serializable {

  public static final int _E_AUDIO_FORMAT_OTHER = 0;
  public static final int _E_AUDIO_FORMAT_PCM_16Bit_MONO_16000Hz = 146;
  public static final int _E_AUDIO_FORMAT_SPEEX_WB_7 = 16779154;
  public static final int _E_AUDIO_FORMAT_AMR = 33554432;
  public static final int _E_AUDIO_FORMAT_MP3 = 83886080;
  public static final int _E_AUDIO_FORMAT_SPEEX_WB_7_OGG = 1090520976;
  public static final int _E_AUDIO_FORMAT_AAC = 100663296;
  public static final int _E_AUDIO_FORMAT_SILK_24000Hz = 67108892;
  /**
   * Size 8 matches the eight instances at indices 0 to 7; E_AUDIO_FORMAT_OTHER comes first among
   * the ints but takes the last slot, 7.
   */
  private static E_AUDIO_FORMAT[] __values = new E_AUDIO_FORMAT[8];
  public static final E_AUDIO_FORMAT E_AUDIO_FORMAT_PCM_16Bit_MONO_16000Hz
       = new E_AUDIO_FORMAT(0, 146, "E_AUDIO_FORMAT_PCM_16Bit_MONO_16000Hz");
  public static final E_AUDIO_FORMAT E_AUDIO_FORMAT_SPEEX_WB_7
       = new E_AUDIO_FORMAT(1, 16779154, "E_AUDIO_FORMAT_SPEEX_WB_7");
  public static final E_AUDIO_FORMAT E_AUDIO_FORMAT_AMR
       = new E_AUDIO_FORMAT(2, 33554432, "E_AUDIO_FORMAT_AMR");
  public static final E_AUDIO_FORMAT E_AUDIO_FORMAT_MP3
       = new E_AUDIO_FORMAT(3, 83886080, "E_AUDIO_FORMAT_MP3");
  public static final E_AUDIO_FORMAT E_AUDIO_FORMAT_SPEEX_WB_7_OGG
       = new E_AUDIO_FORMAT(4, 1090520976, "E_AUDIO_FORMAT_SPEEX_WB_7_OGG");
  public static final E_AUDIO_FORMAT E_AUDIO_FORMAT_AAC
       = new E_AUDIO_FORMAT(5, 100663296, "E_AUDIO_FORMAT_AAC");
  public static final E_AUDIO_FORMAT E_AUDIO_FORMAT_SILK_24000Hz
       = new E_AUDIO_FORMAT(6, 67108892, "E_AUDIO_FORMAT_SILK_24000Hz");
  public static final E_AUDIO_FORMAT E_AUDIO_FORMAT_OTHER
       = new E_AUDIO_FORMAT(7, 0, "E_AUDIO_FORMAT_OTHER");
  private String __T = new String();
  private int __value = 0;

  /**
   * convert(0) returns E_AUDIO_FORMAT_OTHER only after the seven other slots are checked; an
   * unlisted value returns null, not E_AUDIO_FORMAT_OTHER.
   */
  public static E_AUDIO_FORMAT convert(int value) {
    for(int i = 0; i < __values.length; i++) {
	if (__values[i].value() == value)
	    return __values[i];
    }
    return null;
  }

  /**
   * Name lookup is exact and case-sensitive, so a null or unknown name returns null.
   */
  public static E_AUDIO_FORMAT convert(String str) {
    for(int i = 0; i < __values.length; i++) {
	if (__values[i].toString().equals(str))
	    return __values[i];
    }
    return null;
  }

  private E_AUDIO_FORMAT(int index, int value, String str) {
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
