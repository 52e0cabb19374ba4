/*
 * Turns each AltBeacon library log call into a text record and queues it through DebugLogger.log,
 * whose thread later appends queued records to the log file. A record is a level prefix followed
 * by braced fields, with the stack trace first when a Throwable is given. For example, d("Scan",
 * "found %d", 3) yields dLog-{Scan}-{found 3}, and DebugLogger.log then puts the current date in
 * front.
 */
package beacon;

import org.altbeacon.beacon.logging.Logger;

/**
 * 写入日志文件的日志实现
 */
public class DebugEnableTask implements Logger {
    
    public final DebugLogger logger;
    
    public DebugEnableTask(DebugLogger logger) {
        this.logger = logger;
    }
    
    /**
     * Each method writes one line through logger.log, so nothing is written while logging is
     * disabled. The prefixes follow DebugDisableTask's levels; a t after the level marks a cause.
     */
    @Override
    public void v(String tag, String message, Object... args) {
        logger.log(String.format("vLog-{%s}-{%s}", tag, DebugLogger.formatMessage(logger, message, args)));
    }
    
    @Override
    public void v(Throwable t, String tag, String message, Object... args) {
        logger.log(String.format("vtLog-{%s}-{%s}-{%s}", DebugLogger.stackTraceOf(logger, t), tag, DebugLogger.formatMessage(logger, message, args)));
    }
    
    @Override
    public void w(String tag, String message, Object... args) {
        logger.log(String.format("wLog-{%s}-{%s}", tag, DebugLogger.formatMessage(logger, message, args)));
    }
    
    @Override
    public void i(String tag, String message, Object... args) {
        logger.log(String.format("iLog-{%s}-{%s}", tag, DebugLogger.formatMessage(logger, message, args)));
    }
    
    @Override
    public void i(Throwable t, String tag, String message, Object... args) {
        logger.log(String.format("itLog-{%s}-{%s}-{%s}", DebugLogger.stackTraceOf(logger, t), tag, DebugLogger.formatMessage(logger, message, args)));
    }
    
    @Override
    public void e(Throwable t, String tag, String message, Object... args) {
        logger.log(String.format("etLog-{%s}-{%s}-{%s}", DebugLogger.stackTraceOf(logger, t), tag, DebugLogger.formatMessage(logger, message, args)));
    }
    
    @Override
    public void w(Throwable t, String tag, String message, Object... args) {
        logger.log(String.format("wtLog-{%s}-{%s}-{%s}", DebugLogger.stackTraceOf(logger, t), tag, DebugLogger.formatMessage(logger, message, args)));
    }
    
    @Override
    public void d(String tag, String message, Object... args) {
        logger.log(String.format("dLog-{%s}-{%s}", tag, DebugLogger.formatMessage(logger, message, args)));
    }
    
    @Override
    public void d(Throwable t, String tag, String message, Object... args) {
        logger.log(String.format("dtLog-{%s}-{%s}-{%s}", DebugLogger.stackTraceOf(logger, t), tag, DebugLogger.formatMessage(logger, message, args)));
    }
    
    @Override
    public void e(String tag, String message, Object... args) {
        logger.log(String.format("eLog-{%s}-{%s}", tag, DebugLogger.formatMessage(logger, message, args)));
    }
    
}
