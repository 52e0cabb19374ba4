/*
 * Starts and stops Bluetooth LE advertising and remembers each started broadcast so it can be
 * stopped again. startBroadcast hands a BroadcastBean to the advertiser with a BroadcastCallback.
 * On success that callback sets running and adds the bean, carrying its callback, to broadcasts.
 * stop and pause both go through stopAll, which stops each cached broadcast by its stored
 * callback; only stop then empties the list and clears running.
 */
package beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;

import com.lantetro.api.bean.BroadcastBean;
import com.lantetro.api.callback.CommandCallback;
import com.lantetro.api.listener.OnTransmitterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播发射器
 */
public class BluetoothTransmitter {
    
    /**
     * Set true by BroadcastCallback on a successful start and false by a successful stop; pause
     * leaves it unchanged.
     */
    public boolean running = false;
    // 事件监听器
    public OnTransmitterListener listener = null;
    // 广播启动数据列表
    public List<BroadcastBean> broadcasts = new ArrayList<>();
    // 适配器
    public BluetoothAdapter adapter;
    // 蓝牙广告发射器
    public BluetoothLeAdvertiser advertiser;
    
    /**
     * ====================================内部方法区====================================
     */
    // #region
    public final boolean startBroadcast(BroadcastBean param, CommandCallback callback) {
        try {
            if (advertiser != null) {
                // A bean that already carries a callback was started before, and reusing that same
                // callback lets stopAdvertising in stopAll stop it.
                if (param.getCallback() != null) {
                    advertiser.startAdvertising(param.getSettings(), param.getData(), param.getCallback());
                } else {
                    advertiser.startAdvertising(param.getSettings(), param.getData(), new BroadcastCallback(this, param, callback));
                }
            }
            // True only means no exception was thrown: with a null advertiser nothing starts, and
            // the result of a real start arrives later through the callback.
            return true;
        } catch (Exception e) {
            String errMsg = e.getMessage();
            if (listener != null) {
                listener.onStart(false, errMsg);
            }
            return false;
        }
    }
    
    // #endregion
    
    /**
     * ====================================外部方法区====================================
     */
    // #region
    public static boolean setRunning(BluetoothTransmitter transmitter, boolean running) {
        transmitter.running = running;
        return running;
    }
    
    public BluetoothTransmitter(Context cnt) {
        BluetoothManager manager = (BluetoothManager) cnt.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            adapter = manager.getAdapter();
            if (adapter != null) {
                // advertiser stays null when the service or adapter is missing; starting then does
                // nothing and stopAll has nothing to stop.
                advertiser = adapter.getBluetoothLeAdvertiser();
            }
        }
    }
    
    public void setListener(OnTransmitterListener listener) {
        this.listener = listener;
    }
    
    public void stop(CommandCallback callback) {
        if (!running) {
            if (listener != null && callback != null) {
                listener.onCallBack(callback, null, "Stop Advertise Skip!");
            }
            return;
        }
        // If stopAll fails, the list and running flag are kept, so stop can be tried again.
        if (stopAll()) {
            broadcasts.clear();
            running = false;
            if (listener != null && callback != null) {
                listener.onCallBack(callback, "Stop Advertise Success!", null);
            }
        } else {
            if (listener != null && callback != null) {
                listener.onCallBack(callback, null, "Stop Advertise Call Failed!");
            }
        }
    }
    
    /**
     * 暂停广播：停止全部缓存的广播，保留 running 与缓存列表供恢复
     */
    public void pause() {
        stopAll();
    }
    
    public final boolean stopAll() {
        try {
            // Returns true with nothing done when there is no advertiser or no cached broadcast;
            // an exception ends the loop part way and is reported through onStop.
            if (advertiser != null && broadcasts.size() > 0) {
                for (BroadcastBean broadcast : broadcasts) {
                    // 停止广播
                    advertiser.stopAdvertising(broadcast.getCallback());
                }
            }
            return true;
        } catch (Exception e) {
            String errMsg = e.getMessage();
            if (listener != null) {
                listener.onStop(false, errMsg);
            }
            return false;
        }
    }
    
    // #endregion
}
