/*
 * Checked exception whose message is the result message passed in.
 */
package cn.com.ec.module.exception;

/**
 * @desc: api exception
 */
public class ApiException extends Exception {

    public ApiException(int code, String resultMsg) {
        super(resultMsg);
    }

}
