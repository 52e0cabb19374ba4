package cn.com.ec.module.update.feature;

/**
 * The answer of a {@link cn.com.ec.module.update.customview.ConfirmDialog}: type 1 confirmed, 0 cancelled.
 */
public interface Callback {
    void callback(int type);
}
