/*
 * Thin level-by-level wrappers over android.util.Log; the WithCause variants also log the
 * throwable's stack trace.
 */
package log;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void warnWithCause(String tag, String msg, Throwable cause) {
        Log.w(tag, msg, cause);
    }

    public static void errorWithCause(String tag, String msg, Throwable cause) {
        Log.e(tag, msg, cause);
    }
}
