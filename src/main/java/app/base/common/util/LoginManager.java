/*
 * Defers an action until a user is logged in. runAfterLogin runs it at once when DataManager holds
 * a user; otherwise it keeps it as the single pending action and opens the login screen. The
 * instance listens to every activity of the Application, and the first resume that finds a user
 * runs the pending action once. getInstance keeps one instance per Application object.
 */
package app.base.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.utils.ApplicationUtils;
import com.evtevio.necc.net.utils.ReflectUtils;
import com.evtevio.necc.view.activity.CommonManagerActivity;
import com.evtevio.necc.view.activity.login.LoginFragment;

/**
 * Runs an action for a logged-in user: at once when someone is logged in, else after the login
 * screen it opens has logged someone in (when a screen of the app comes back).
 */
public class LoginManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Rebuilt by getInstance whenever ApplicationUtils returns a different Application.
     */
    private static LoginManager instance;
    private final Application application;
    /**
     * Only one action waits at a time: a second call before login replaces the first, which then
     * never runs.
     */
    private Runnable pending;

    private LoginManager(Application application) {
        this.application = application;
        // Without this registration onActivityResumed is never called, so a pending action could
        // never run.
        application.registerActivityLifecycleCallbacks(this);
    }

    public static synchronized LoginManager getInstance() {
        try {
            Application application = ApplicationUtils.getApplication();
            if (instance == null || instance.application != application) {
                instance = new LoginManager(application);
            }
        } catch (ReflectUtils.ReflectException e) {
            throw new IllegalStateException(e);
        }
        return instance;
    }

    public void runAfterLogin(Runnable action) {
        if (isLoggedIn()) {
            action.run();
            return;
        }
        pending = action;
        // Started from the Application rather than from an activity, so FLAG_ACTIVITY_NEW_TASK is
        // needed to launch it.
        Intent intent = new Intent(application, CommonManagerActivity.class)
                .putExtra(CommonManagerActivity.CLASS, LoginFragment.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    private boolean isLoggedIn() {
        return DataManager.getInstance().getUser(application) != null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (pending != null && isLoggedIn()) {
            Runnable action = pending;
            // Cleared before running, so a later resume, or the action itself calling
            // runAfterLogin, does not run the same action twice.
            pending = null;
            action.run();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
