/*
 * Watches the lifecycle of every activity in the application but reports only the one passed to
 * the constructor, turning its resume and pause into onResume and onPause on the listener. When
 * that activity is destroyed, the saver drops its listener, unregisters itself and releases the
 * context, so it stops reporting for good.
 */
package beacon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.lantetro.api.listener.OnPowerSaveListener;

/**
 * 低功耗后台
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class PowerSaver implements Application.ActivityLifecycleCallbacks {
    
    // 上下文
    public Context context = null;
    // 状态监听器
    public OnPowerSaveListener listener = null;
    
    public PowerSaver(Context cnt) {
        // 替换上下文
        this.context = cnt;
        // 注册监听器
        Application application = (Application) cnt.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
    }
    
    public void setListener(OnPowerSaveListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        
    }
    
    @Override
    public void onActivityStarted(Activity activity) {
        
    }
    
    @Override
    public void onActivityResumed(Activity activity) {
        // An identity check: if the context given was not an Activity, no event ever matches.
        if (activity == context) {
            if (listener != null) {
                listener.onResume();
            }
        }
    }
    
    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == context) {
            if (listener != null) {
                listener.onPause();
            }
        }
    }
    
    @Override
    public void onActivityStopped(Activity activity) {
        
    }
    
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        
    }
    
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Unregistering keeps the application from holding this saver, and through it the
        // activity, once the activity is gone.
        if (activity == context && context != null) {
            listener = null;
            Application application = (Application) context.getApplicationContext();
            application.unregisterActivityLifecycleCallbacks(this);
            context = null;
        }
    }
}
