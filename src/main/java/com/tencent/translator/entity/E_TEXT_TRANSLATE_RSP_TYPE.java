/*
 * A hand-built enumeration of response-type flags. Four singletons each hold a bit value (1, 2, 4,
 * 8) and a name, and each constructor stores its instance in __values at its index. Both convert
 * methods scan that array in order and return null when nothing matches, while the int constants
 * let a bit mask be tested directly.
 */
package com.tencent.translator.entity;

import java.io.Serializable;

public final class E_TEXT_TRANSLATE_RSP_TYPE implements Serializable {
	public static final int _E_TEXT = 1;
	public static final int _E_EXT_DICT = 2;
	public static final int _E_EXT_PIC_DICT = 4;
	public static final int _E_EXT_DICT_GROUP_INFO = 8;

	// Must be initialized before the instances below, whose constructors register into it
	private static E_TEXT_TRANSLATE_RSP_TYPE[] __values = new E_TEXT_TRANSLATE_RSP_TYPE[4];

	public static final E_TEXT_TRANSLATE_RSP_TYPE E_TEXT = new E_TEXT_TRANSLATE_RSP_TYPE(0, 1, "E_TEXT");
	public static final E_TEXT_TRANSLATE_RSP_TYPE E_EXT_DICT = new E_TEXT_TRANSLATE_RSP_TYPE(1, 2, "E_EXT_DICT");
	public static final E_TEXT_TRANSLATE_RSP_TYPE E_EXT_PIC_DICT = new E_TEXT_TRANSLATE_RSP_TYPE(2, 4, "E_EXT_PIC_DICT");
	public static final E_TEXT_TRANSLATE_RSP_TYPE E_EXT_DICT_GROUP_INFO = new E_TEXT_TRANSLATE_RSP_TYPE(3, 8, "E_EXT_DICT_GROUP_INFO");

	/**
	 * Matches the exact value, not the bits of a mask: convert(2) returns E_EXT_DICT, but
	 * convert(3) returns null.
	 */
	public static E_TEXT_TRANSLATE_RSP_TYPE convert(int value) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].value() == value) {
				return __values[i];
			}
		}
		return null;
	}

	public static E_TEXT_TRANSLATE_RSP_TYPE convert(String name) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].toString().equals(name)) {
				return __values[i];
			}
		}
		return null;
	}

	private E_TEXT_TRANSLATE_RSP_TYPE(int index, int v, String s) {
		__T = s;
		__value = v;
		// Each index must be unique and below 4; otherwise a slot stays null and the convert scans
		// throw NullPointerException.
		__values[index] = this;
	}

	@Override
	public String toString() {
		return __T;
	}

	public int value() {
		return __value;
	}

	private String __T;
	private int __value;
}
