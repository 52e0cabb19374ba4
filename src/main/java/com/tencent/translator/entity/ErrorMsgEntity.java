package com.tencent.translator.entity;

/**
 * A failed request: its kind and the message, e.g. the server's error code.
 */
public class ErrorMsgEntity {
    public ExceptionType type;
    public String errorMessage;
}
