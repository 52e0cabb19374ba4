package beacon;

/**
 * 写入日志文件的日志实现
 */
public class DebugEnableTask implements v9.f_2 {
    
    public final DebugLogger logger;
    
    public DebugEnableTask(DebugLogger logger) {
        this.logger = logger;
    }
    
    /**
     * Each method writes one line through logger.log, so nothing is written while logging is
     * disabled. The prefixes follow DebugDisableTask: a warn, b info, c error with cause, d warn
     * with cause, e debug, f error.
     */
    @Override
    public void a(String tag, String message, Object... args) {
        logger.log(String.format("wLog-{%s}-{%s}-{%s}", tag, message, args));
    }
    
    @Override
    public void b(String tag, String message, Object... args) {
        logger.log(String.format("iLog-{%s}-{%s}-{%s}", tag, message, args));
    }
    
    @Override
    public void c(Throwable t, String tag, String message, Object... args) {
        // The methods taking a Throwable put its full stack trace first in the line.
        logger.log(String.format("etLog-{%s}-{%s}-{%s}-{%s}", DebugLogger.stackTraceOf(logger, t), tag, message, args));
    }
    
    @Override
    public void d(Throwable t, String tag, String message, Object... args) {
        logger.log(String.format("wtLog-{%s}-{%s}-{%s}-{%s}", DebugLogger.stackTraceOf(logger, t), tag, message, args));
    }
    
    @Override
    public void e(String tag, String message, Object... args) {
        logger.log(String.format("dLog-{%s}-{%s}-{%s}", tag, message, args));
    }
    
    @Override
    public void f(String tag, String message, Object... args) {
        logger.log(String.format("eLog-{%s}-{%s}-{%s}", tag, message, args));
    }
    
}
