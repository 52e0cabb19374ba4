/*
 * Tracks device location through the Android LocationManager and reports fixes, provider on/off
 * changes, signal changes and command outcomes to one OnLocSensorListener. start() registers the
 * shared locationListener for GPS and network updates once permission is held. If the provider
 * flag is false or permission is missing, it queues a retry that the handler runs after five
 * seconds. The handler re-checks whether any provider is enabled, the only place providerAvailable
 * gets set, then calls start() again or retries. stop() unregisters updates, drops queued retries
 * and sets stopped, which the handler checks before acting.
 */
package app.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lantetro.api.bean.LocationBean;
import com.lantetro.api.callback.CommandCallback;
import com.lantetro.api.listener.OnLocSensorListener;

import permission.PermissionHelper;

public class LocationSensor {
    /**
     * Passed to Criteria.setAccuracy; 1 is Criteria.ACCURACY_FINE.
     */
    public int accuracy = 1;
    /**
     * Passed to Criteria.setPowerRequirement; 2 is Criteria.POWER_MEDIUM.
     */
    public int power = 2;
    /**
     * Starts false and only isAnyProviderEnabled updates it, so the first start() with a context
     * always takes the report-failure-and-retry path.
     */
    public boolean providerAvailable = false;//判断是否开启定位功能
    public Context context;
    public LocationManager locationManager;
    public Criteria criteria;
    public OnLocSensorListener listener = null;
    /**
     * Set only when start() succeeds and cleared by stop(); while true, start() registers nothing
     * again.
     */
    public boolean running = false;
    public boolean stopped = false;
    //定位回调监听
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            dispatchLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (listener != null) {
                listener.onStatusChange(provider, false);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (listener != null) {
                listener.onStatusChange(provider, true);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (listener != null) {
                // 2 is LocationProvider.AVAILABLE; any other status, such as out of service or
                // temporarily unavailable, reports the signal as lost.
                if (status != 2) {
                    listener.onSignalChange(provider, false);
                } else {
                    listener.onSignalChange(provider, true);
                }
            }
        }
    };


    //此handler作用：请求权限以及用户开启gps耗时比较久...
    public Handler handler = new Handler(new Handler.Callback() {
        // Handler(Callback) binds to the Looper of the thread that builds this sensor, so
        // construction needs a Looper thread; msg.obj carries the CommandCallback from retryLater.
        @Override
        public boolean handleMessage(Message msg) {
            // Refreshes providerAvailable as a side effect, so when this is true the start() call
            // below passes its provider check.
            boolean enabled = isAnyProviderEnabled();
            //使用接口，请求完权限立即停止
            if(stopped){
                return true;
            }
            if (enabled == true) {
                start((CommandCallback) msg.obj);
            } else {
                retryLater((CommandCallback) msg.obj);
            }
            return true;
        }
    });


    public LocationSensor(Context context) {
        this.context = context;
    }

    public void setListener(OnLocSensorListener listener) {
        this.listener = listener;
    }

    /**
     * Needs locationManager already set, which start() does before calling this; only enabled
     * providers are considered (second argument true), and "gps" is the fallback when none
     * matches.
     */
    public final String getBestProvider() {
        if (criteria == null) {
            criteria = new Criteria();
        }

        criteria.setAccuracy(accuracy);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(power);
        String provider = this.locationManager.getBestProvider(criteria, true);
        if (provider == null) {
            provider = "gps";
        }
        return provider;
    }

    /**
     * A null location, as from a provider with no cached fix, or a missing listener drops the fix
     * silently.
     */
    public final void dispatchLocation(Location location) {
        if (location != null && this.listener != null) {
            LocationBean data = new LocationBean(location);
            this.listener.onData(location.getProvider(), data);
        }

    }

    /**
     * Each call posts its own message 5000 ms out, so several calls before one fires queue several
     * retries.
     */
    public final void retryLater(CommandCallback callback) {
        Message msg=new Message();
        msg.obj=callback;
        this.handler.sendMessageDelayed(msg, 5000L);
    }

    /**
     * Reports only when both callback and listener exist; data holds the success text and fail the
     * error text, the other being null.
     */
    public final void notifyCallback(CommandCallback callback, String data, String fail) {
        if(callback!=null&&this.listener!=null){
            this.listener.onCallBack(callback,data,fail);
        }

    }


    /**
     * Works before any start(): with no locationManager only the queue and flags change, and
     * success is still reported.
     */
    public void stop(CommandCallback callback) {
        if (locationManager != null) {
            this.locationManager.removeUpdates(locationListener);
        }
        notifyCallback(callback,"Stop Location Success!",null);
        running = false;
        // Retries still queued are dropped; the next start() clears it.
        handler.removeCallbacksAndMessages(null);
        stopped = true;
    }

    /**
     * Trace with a context: providerAvailable is false, so failure is reported and a retry runs 5
     * s later; the handler then sets the flag and, if GPS or network is on, calls this again to
     * register.
     */
    @SuppressLint("MissingPermission")
    public void start(CommandCallback callback) {
        boolean result = false;
        stopped = false;

        //尚未判断开关时
        if (this.context != null && !this.providerAvailable) {
            notifyCallback(callback,null,"Gps功能未打开");
            retryLater(callback);
            return;
        }

        if (!running) {
            //已判断开关，未授权时
            if (this.context != null) {
                // Either fine or coarse permission is enough; only when both checks return
                // non-zero does it retry, without reporting anything.
                if (PermissionHelper.checkPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != 0
                        && PermissionHelper.checkPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
                    retryLater(callback);
                } else {
                    //已授权以及开关开启
                    if (locationManager == null) {
                        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
                    }
                    try {
                        // Both providers use a 1000 ms minimum interval and 1 m minimum distance;
                        // each request is caught separately so a failing provider does not block
                        // the other.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 1f, this.locationListener);
                    } catch (Exception ex) {
                    }
                    try {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 1f, this.locationListener);
                    } catch (Exception ex) {
                    }
                    try {
                        // Pushes the cached fix at once so the listener need not wait for the
                        // first update.
                        final Location location = locationManager.getLastKnownLocation(this.getBestProvider());
                        dispatchLocation(location);
                    } catch (Exception ex) {
                    }
                    result = true;
                    notifyCallback(callback,"Start Location Success!",null);
                }


            } else {
                // Without a context nothing is registered, yet success is reported and running
                // becomes true.
                result = true;
                notifyCallback(callback,"Start Location Success!",null);
            }
            if(result==true){
                running = true;
                stopped = false;
            }
        }
    }

    public boolean isAnyProviderEnabled() {
        // Fetches the system LocationManager afresh on each call rather than using the field.
        LocationManager lm = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        providerAvailable = gps == true || network == true ? true : false;
        return providerAvailable;
    }


}
