/*
 * Generic envelope holding an int status code, three message strings and a payload of type T.
 * Callers read getData for the typed result and getCode plus the message getters for status.
 */
package com.evtevio.necc.net.res;

public class BaseResponse<T> {
    private int code;
    private String showmsg;
    private T data;
    private String msg;
    private String errmsg;

    public BaseResponse() {
    }

    /**
     * This constructor copies showmsg into errmsg and msg as well, so all three message getters
     * return the same text and data stays null. The no-arg form leaves code at 0 and every
     * reference field null.
     */
    public BaseResponse(int code, String showmsg) {
        this.code = code;
        this.showmsg = showmsg;
        this.errmsg = showmsg;
        this.msg = showmsg;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getMsg() {
        return msg;
    }

    public String getShowmsg() {
        return showmsg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setShowmsg(String showmsg) {
        this.showmsg = showmsg;
    }
}
