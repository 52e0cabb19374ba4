package com.evtevio.necc.net.utils;

/**
 * Reflection helpers of the net layer.
 */
public class ReflectUtils {

    /**
     * A reflective lookup that failed.
     */
    public static class ReflectException extends Exception {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
