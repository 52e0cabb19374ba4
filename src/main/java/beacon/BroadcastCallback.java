/*
 * Reports the result of one advertising start back to a BluetoothTransmitter and its listener. On
 * success it records the bean in the transmitter's broadcasts list with this callback attached, so
 * the broadcast can later be stopped.
 */
package beacon;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;

import com.lantetro.api.bean.BroadcastBean;
import com.lantetro.api.callback.CommandCallback;
import com.lantetro.api.listener.OnTransmitterListener;

/**
 * 广播回调
 */
public class BroadcastCallback extends AdvertiseCallback {
    
    public final BroadcastBean bean;
    public final CommandCallback callback;
    public final BluetoothTransmitter transmitter;
    
    public BroadcastCallback(BluetoothTransmitter transmitter, BroadcastBean bean, CommandCallback callback) {
        this.bean = bean;
        this.callback = callback;
        this.transmitter = transmitter;
    }
    
    @Override
    public void onStartFailure(int errorCode) {
        // The errorCode is not passed on, and nothing is reported when the listener or callback is
        // null.
        OnTransmitterListener listener = transmitter.listener;
        if (listener != null && callback != null) {
            listener.onCallBack(callback, null, "Start Advertise Failed!");
        }
    }
    
    @Override
    public void onStartSuccess(AdvertiseSettings settingsInEffect) {
        BluetoothTransmitter.setRunning(transmitter, true);
        // A cacheable bean is always added and then marked not cacheable, so a later success with
        // the same bean adds it only if it is no longer in the list.
        if (bean.isCacheable() || !transmitter.broadcasts.contains(this.bean)) {
            bean.setCallback(this);
            bean.setCacheable(false);
            transmitter.broadcasts.add(this.bean);
        }
        OnTransmitterListener listener = transmitter.listener;
        if (listener != null && callback != null) {
            listener.onCallBack(callback, "Start Advertise Success!", null);
        }
    }
    
}
