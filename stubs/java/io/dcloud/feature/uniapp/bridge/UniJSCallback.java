package io.dcloud.feature.uniapp.bridge;

/**
 * Stand-in for the uni-app runtime's JS callback: {@link #invoke} hands a result back to the page
 * function that was passed to a module method.
 */
public interface UniJSCallback {
    void invoke(Object data);
}
