/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.translator.module.network;

public class ReservedHolder {

}
