/*
 * Runs a looper thread that collects beacons whose UUID a BeaconBuffer allows and hands them to an
 * OnBeaconListener. Scan results arrive as messages on ScanHandler: what 0 carries one raw
 * advertisement and what 1 a batch of parsed beacons, and both add to the shared beacons queue. A
 * self-repeating what 2 message drains that queue once a second, sorted strongest signal first. A
 * self-repeating what 3 message checks every 10 seconds whether signals still arrive. What 4, any
 * other code, or any exception while handling a message calls reset, which quits the looper and
 * clears the shared state.
 */
package beacon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lantetro.api.bean.BeaconBean;
import com.lantetro.api.bean.SignalBean;
import com.lantetro.api.listener.OnBeaconListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;

/**
 * 广播扫描线程
 */
public class BeaconScanThread extends Thread {
    
    /**
     * Guards reset only; the parsing methods lock BeaconBuffer.LOCK instead.
     */
    public static final Object LOCK = new Object(); // 读写锁
    public static BeaconScanThread instance; // 广播线程
    public static boolean running; // 是否在运行
    public static boolean paused; // 暂停时不重建扫描线程
    /**
     * Goes back to 0 on any good check and on reset; only the counts 5 and 6 notify the listener.
     */
    public int signalCount = 0; // 连续信号异常的检测次数
    public BeaconBuffer filter = null; // UUID 过滤器
    /**
     * Filled by handleSignal and handleBeacons and emptied by the what 2 message; an item equal to
     * one already waiting is not added again.
     */
    public Queue<BeaconBean> beacons = new LinkedList<>(); // 广播队列
    public OnBeaconListener listener; // 数据监听
    /**
     * Null until run builds it on this thread's looper, and null again after reset.
     */
    public ScanHandler handler; // 消息处理
    
    /**
     * ==================================== 内部方法 ===================================
     */
    
    // #region
    
    /**
     * 重设状态
     */
    public final void reset() {
        // Quitting the looper makes Looper.loop in run return, which ends the thread; the static
        // instance and running flag are cleared so no scan thread is recorded as active.
        synchronized (LOCK) {
            if (handler != null) {
                handler.getLooper().quit();
                handler = null;
            }
            beacons.clear();
            filter = null;
            listener = null;
            instance = null;
            running = false;
            signalCount = 0;
        }
    }
    
    /**
     * 检测信号,每10秒检测1次,连续第5、6次检测仍无正常信号时通知用户
     */
    public static void checkSignal(BeaconScanThread scanner) {
        // Copies both timestamps under BeaconBuffer.LOCK so they form one consistent pair even
        // while a scan callback is updating them.
        BeaconBuffer filter = scanner.filter;
        long[] extra;
        synchronized (BeaconBuffer.LOCK) {
            extra = new long[]{filter.lastSeenTime, filter.lastMatchTime};
        }
        long current = System.currentTimeMillis();
        // A timestamp is fresh when it is under 30 seconds old; seen means any advertisement
        // arrived, match means one with an allowed UUID did.
        boolean seen = (current - extra[0]) < 30000L;
        boolean match = (current - extra[1]) < 30000L;
        if (seen && match) {
            // 代表当前信号正常
            scanner.signalCount = 0;
        } else {
            // 累积信号检测的次数
            scanner.signalCount += 1;
            // With a check every 10 seconds, the listener hears on the 5th and 6th failing check
            // in a row, about 50 and 60 seconds in; later checks keep counting but stay silent
            // until a good check resets the count.
            if (scanner.signalCount >= 5 && scanner.signalCount < 7) {
                if (scanner.listener != null) {
                    scanner.listener.onSignal(seen, match);
                }
            }
        }
        // Rescheduling here keeps the check going; it stops only when reset quits the looper.
        scanner.handler.sendEmptyMessageDelayed(3, 10000L);
    }
    
    // #endregion
    
    /**
     * ==================================== 事件触发 ===================================
     */
    
    // #region
    
    /**
     * 处理设备发现回调
     */
    public static void handleSignal(BeaconScanThread scanner, SignalBean result) {
        // Does nothing once reset has cleared the filter.
        BeaconBuffer filter = scanner.filter;
        if (filter == null) return;
        BeaconBean value = null;
        synchronized (BeaconBuffer.LOCK) {
            try {
                // Any advertisement, matching or not, refreshes lastSeenTime, and it is set before
                // parsing so it stays even if parsing fails.
                filter.lastSeenTime = result.getTime();
                byte[] data = result.getData();
                // Buffers shorter than 27 bytes are not parsed and count only as seen.
                if (data != null && data.length >= 27) {
                    // 查找 iBeacon 厂商数据 (FF 4C 00 02 15) 之后 UUID 的起始位置
                    int start = -1;
                    int index = 0;
                    // Walks the data as length-prefixed structures: data[index] holds a
                    // structure's length, so a length of 2 at index 0 moves to index 3. The bound
                    // keeps index + 5 inside the array.
                    while (index < data.length - 5) {
                        if (data[index + 1] == -1 && data[index + 2] == 76 && data[index + 3] == 0
                                && data[index + 4] == 2 && data[index + 5] == 21) {
                            // The 16 UUID bytes follow the five marker bytes, then come two bytes
                            // of major and two of minor.
                            start = index + 6;
                            break;
                        }
                        index += (data[index] & 0xff) + 1;
                    }
                    if (start >= 0) {
                        byte[] uuidBytes = Arrays.copyOfRange(data, start, start + 16);
                        StringBuffer buffer = new StringBuffer();
                        // Builds lower-case hex with a dash after bytes 3, 5, 7 and 9, giving the
                        // 8-4-4-4-12 layout; a byte of 0x0A gives "a", padded to "0a".
                        for (int i = 0; i < uuidBytes.length; i++) {
                            String hex = Integer.toHexString(uuidBytes[i] & 0xff);
                            if (hex.length() == 1) {
                                buffer.append('0');
                            }
                            buffer.append(hex);
                            if (i == 3 || i == 5 || i == 7 || i == 9) {
                                buffer.append('-');
                            }
                        }
                        String uuid = buffer.toString();
                        List<String> uuids = filter.uuids;
                        // A null list accepts every UUID; otherwise the upper-cased text must
                        // equal an entry, which updateUuids also stores upper-cased.
                        if (uuids == null || uuids.contains(uuid.toUpperCase())) {
                            filter.lastMatchTime = result.getTime();
                            // Major and minor are big-endian: bytes 0x01 and 0x02 give 1 * 256 + 2
                            // = 258. An index past the end of data throws, and the catch below
                            // swallows it, leaving no beacon.
                            int major = (data[start + 16] & 0xff) * 256 + (data[start + 17] & 0xff);
                            int minor = (data[start + 18] & 0xff) * 256 + (data[start + 19] & 0xff);
                            value = new BeaconBean(String.format("%d", major), String.format("%d", minor), result.getRssi());
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }
        // Added outside the lock; an equal item already waiting is dropped so each tick reports it
        // once.
        if (value != null && !scanner.beacons.contains(value)) {
            scanner.beacons.offer(value);
        }
    }
    
    /**
     * 处理批量解析回调
     */
    public static void handleBeacons(BeaconScanThread scanner, Collection beacons) {
        // Returns at once after reset; each beacon below is parsed in its own try, so one bad
        // entry does not stop the rest.
        if (scanner.filter == null) return;
        Iterator iterator = beacons.iterator();
        while (iterator.hasNext()) {
            BeaconBuffer filter = scanner.filter;
            Beacon beacon = (Beacon) iterator.next();
            BeaconBean value = null;
            synchronized (BeaconBuffer.LOCK) {
                try {
                    // Timestamps only move forward, so an older beacon later in the batch cannot
                    // pull them back.
                    if (filter.lastSeenTime < beacon.getLastCycleDetectionTimestamp()) {
                        filter.lastSeenTime = beacon.getLastCycleDetectionTimestamp();
                    }
                    List<Identifier> identifiers = beacon.getIdentifiers();
                    // Identifier 0 is taken as the UUID, and 1 and 2 as major and minor; a beacon
                    // with fewer identifiers throws and is skipped by the catch.
                    String uuid = identifiers.get(0).toString();
                    int major = identifiers.get(1).toInt();
                    int minor = identifiers.get(2).toInt();
                    List<String> uuids = filter.uuids;
                    if (uuids == null || uuids.contains(uuid.toUpperCase())) {
                        if (filter.lastMatchTime < beacon.getLastCycleDetectionTimestamp()) {
                            filter.lastMatchTime = beacon.getLastCycleDetectionTimestamp();
                        }
                        value = new BeaconBean(String.valueOf(major), String.valueOf(minor), beacon.getRssi());
                    }
                } catch (Exception ignore) {
                }
            }
            if (value != null && !scanner.beacons.contains(value)) {
                scanner.beacons.offer(value);
            }
        }
    }
    
    // #endregion
    
    /**
     * ==================================== 对外接口 ===================================
     */
    
    // #region
    
    @Override
    public void run() {
        // Looper.prepare must run on this thread before the handler is built so the handler binds
        // to this looper; Looper.loop then blocks until reset quits it.
        running = true;
        Looper.prepare();
        handler = new ScanHandler(Looper.myLooper());
        // 开始按秒分发数据
        handler.sendEmptyMessageDelayed(2, 1000);
        // 开始信号超时检测（延迟10秒检测）
        handler.sendEmptyMessageDelayed(3, 10000);
        Looper.loop();
    }
    
    // #endregion
    
    /**
     * 消息处理
     */
    public class ScanHandler extends Handler {
        public ScanHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception from a case, including a msg.obj of the wrong type, ends in reset and
            // stops the thread.
            try {
                switch (msg.what) {
                    case 0:
                        // BLE 扫描模式
                        BeaconScanThread.handleSignal(BeaconScanThread.this, (SignalBean) msg.obj);
                        break;
                    case 1:
                        // 批量解析模式
                        BeaconScanThread.handleBeacons(BeaconScanThread.this, (Collection<?>) msg.obj);
                        break;
                    case 2:
                        // 分发已收集的设备
                        int size = beacons.size();
                        if (size > 0) {
                            // 扩放集合的用来添加所有设备
                            ArrayList<BeaconBean> result = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                result.add(beacons.poll());
                            }
                            // 全部设备按照信号强度排序
                            Collections.sort(result, new RssiComparator(BeaconScanThread.this));
                            if (listener != null) {
                                listener.onData(result);
                            }
                        }
                        // 延迟为1,表示1秒发送1组数据
                        handler.sendEmptyMessageDelayed(2, 1000);
                        break;
                    case 3:
                        // 信号超时检测
                        BeaconScanThread.checkSignal(BeaconScanThread.this);
                        break;
                    case 4:
                        // 错误关闭模式
                        reset();
                        break;
                    // Unknown message codes are treated like an error and shut the thread down.
                    default:
                        reset();
                        break;
                }
            } catch (Exception ignore) {
                reset();
            }
        }
    }
    
}
