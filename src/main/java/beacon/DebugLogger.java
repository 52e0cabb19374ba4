/*
 * Buffers log lines in memory and writes them to a timestamped file from its own thread. log adds
 * a date-prefixed line only while enabled is true. run polls the queue every 50 milliseconds and
 * appends ten lines at a time once more than ten are waiting, then flushes whatever remains after
 * running turns false. The constructor also routes the AltBeacon library's logging to
 * DebugDisableTask; file writing begins only after start is called.
 */
package beacon;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.altbeacon.beacon.logging.LogManager;

/**
 * 日志引擎
 */
public class DebugLogger extends Thread {
    
    public boolean running = true;
    public long lastWriteTime = 0;
    public boolean enabled = false;
    public boolean debugTaskStarted = false;
    public boolean writing = false;
    public Context context = null;
    public String dirPath = "/AcmeBeaconKit/";
    public String filePath = "beacon.log";
    /**
     * A concurrent queue, because log may be called from other threads while run drains it.
     */
    public Queue<String> pending = new ConcurrentLinkedQueue<>(); // 日志队列
    public DateFormat fileDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    
    /**
     * ================================= 内部方法 =================================
     */
    
    // #region
    
    /**
     * 有参数时格式化消息
     */
    public static String formatMessage(DebugLogger logger, String message, Object[] args) {
        // Formats only when args are present, so a message with a literal % and no args comes back
        // unchanged.
        return args.length != 0 ? String.format(message, args) : message;
    }
    
    public static String stackTraceOf(DebugLogger logger, Throwable t) {
        return Log.getStackTraceString(t);
    }
    
    /**
     * 批量处理
     */
    public final String drainLines(int size) {
        StringBuffer message = new StringBuffer();
        for (int i = 0; i < size; i++) {
            // size must not exceed the queued count: an empty queue yields null, which would be
            // written as the text null.
            String line = pending.poll();
            message.append(line + "\n");
        }
        return message.toString();
    }
    
    /**
     * 注册日志程序
     */
    public final void registerLogger() {
        LogManager.setLogger(new DebugDisableTask(this));
    }
    
    /**
     * 初始化路径
     */
    public final void initPaths(Context context) {
        // dirPath begins as a folder name and becomes a path under the app's external Downloads
        // files folder. filePath adds the name beacon-yyyyMMddHHmmss.log, stamped to the second at
        // construction.
        dirPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + dirPath;
        filePath = dirPath + String.format("beacon-%s.log", fileDateFormat.format(new Date()));
    }
    
    // #endregion
    
    /**
     * ================================= 对外接口 =================================
     */
    
    // #region
    public DebugLogger(Context context) {
        this.context = context;
        initPaths(context);
        registerLogger();
    }
    
    /**
     * 写入日志
     */
    public void log(String message) {
        if (!enabled) return;
        pending.offer(String.format("%s-%s", new Date(), message));
    }
    
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public final void writeToFile(String message) {
        // Creates the folder and file when needed and opens in append mode, so earlier batches are
        // kept; on a write error the trace is printed and that batch is lost.
        if (message == null || message.length() == 0) return;
        // 初始化目录
        File deliveryDir = new File(dirPath);
        if (!deliveryDir.exists()) {
            deliveryDir.mkdirs();
        }
        // 初始化文件
        File logFile = new File(filePath);
        // 初始化流和内容
        BufferedWriter writer = null;
        try {
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true)));
            writer.write(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 每超过10条写一次文件
     */
    @Override
    public void run() {
        try {
            while (running) {
                int poll = 10; // 每次写入10条
                int lines = pending.size();
                // Because the test is strictly greater than, exactly ten waiting lines stay queued
                // until an eleventh arrives or the thread stops.
                if (lines > poll) {
                    String message = drainLines(poll);
                    writeToFile(message);
                }
                Thread.sleep(50);
            }
            // 如果线程结束，写入之前没有写入的内容
            int lines = pending.size();
            if (lines > 0) {
                String message = drainLines(lines);
                writeToFile(message);
            }
        } catch (Exception e) {
            // Any error ends the loop, and its stack trace is written to the file as a last entry.
            writeToFile("log thread error:" + Log.getStackTraceString(e));
        }
    }
    
    // #endregion
    
}
