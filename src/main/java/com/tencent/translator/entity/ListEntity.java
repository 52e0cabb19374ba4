/*
 * An empty base class with no members, which MsgEntity extends.
 */
package com.tencent.translator.entity;

public class ListEntity {
}
