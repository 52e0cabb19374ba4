/*
 * Forwards each AltBeacon library log call to the app's log.Logger at the matching level, after
 * building the text with DebugLogger.formatMessage; DebugLogger.registerLogger installs it as the
 * library's logger. Verbose calls go to debug. Calls with a Throwable either pass it as a cause
 * (warnings and errors) or append its stack trace text after a newline (info and debug).
 */
package beacon;

import log.Logger;

/**
 * 转发到 Logger 的日志实现
 */
public class DebugDisableTask implements org.altbeacon.beacon.logging.Logger {
    
    public final DebugLogger logger;
    
    public DebugDisableTask(DebugLogger logger) {
        this.logger = logger;
    }
    
    @Override
    public void v(String tag, String message, Object... args) {
        Logger.debug(tag, DebugLogger.formatMessage(logger, message, args));
    }
    
    @Override
    public void v(Throwable t, String tag, String message, Object... args) {
        // Verbose with a cause reuses the debug form, so the stack trace is appended to the
        // message.
        d(t, tag, message, args);
    }
    
    @Override
    public void w(String tag, String message, Object... args) {
        Logger.warn(tag, DebugLogger.formatMessage(logger, message, args));
    }
    
    @Override
    public void i(String tag, String message, Object... args) {
        Logger.info(tag, DebugLogger.formatMessage(logger, message, args));
    }
    
    @Override
    public void i(Throwable t, String tag, String message, Object... args) {
        Logger.info(tag, DebugLogger.formatMessage(logger, message, args) + "\n" + DebugLogger.stackTraceOf(logger, t));
    }
    
    @Override
    public void e(Throwable t, String tag, String message, Object... args) {
        Logger.errorWithCause(tag, DebugLogger.formatMessage(logger, message, args), t);
    }
    
    @Override
    public void w(Throwable t, String tag, String message, Object... args) {
        Logger.warnWithCause(tag, DebugLogger.formatMessage(logger, message, args), t);
    }
    
    @Override
    public void d(String tag, String message, Object... args) {
        Logger.debug(tag, DebugLogger.formatMessage(logger, message, args));
    }
    
    @Override
    public void d(Throwable t, String tag, String message, Object... args) {
        Logger.debug(tag, DebugLogger.formatMessage(logger, message, args) + "\n" + DebugLogger.stackTraceOf(logger, t));
    }
    
    @Override
    public void e(String tag, String message, Object... args) {
        Logger.error(tag, DebugLogger.formatMessage(logger, message, args));
    }
    
}
