package beacon;

import log.Logger;

/**
 * 转发到 Logger 的日志实现
 */
public class DebugDisableTask implements v9.f_2 {
    
    public final DebugLogger logger;
    
    public DebugDisableTask(DebugLogger logger) {
        this.logger = logger;
    }
    
    /**
     * Each method forwards at the matching Logger level after formatMessage. Unlike
     * DebugEnableTask, this ignores enabled and never writes to the log file.
     */
    @Override
    public void a(String tag, String message, Object... args) {
        Logger.warn(tag, DebugLogger.formatMessage(logger, message, args));
    }
    
    @Override
    public void b(String tag, String message, Object... args) {
        Logger.info(tag, DebugLogger.formatMessage(logger, message, args));
    }
    
    @Override
    public void c(Throwable t, String tag, String message, Object... args) {
        // The Throwable is passed through, so Logger receives the cause along with the message.
        Logger.errorWithCause(tag, DebugLogger.formatMessage(logger, message, args), t);
    }
    
    @Override
    public void d(Throwable t, String tag, String message, Object... args) {
        Logger.warnWithCause(tag, DebugLogger.formatMessage(logger, message, args), t);
    }
    
    @Override
    public void e(String tag, String message, Object... args) {
        Logger.debug(tag, DebugLogger.formatMessage(logger, message, args));
    }
    
    @Override
    public void f(String tag, String message, Object... args) {
        Logger.error(tag, DebugLogger.formatMessage(logger, message, args));
    }
    
}
