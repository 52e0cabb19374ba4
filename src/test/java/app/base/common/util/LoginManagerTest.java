package app.base.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.view.activity.CommonManagerActivity;
import com.evtevio.necc.view.activity.login.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void anActionWaitsForTheLoginScreenToLogSomeoneIn() {
        DataManager.getInstance().clearUser(RuntimeEnvironment.getApplication());
        AtomicInteger runs = new AtomicInteger();
        LoginManager.getInstance().runAfterLogin(runs::incrementAndGet);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginFragment.class, login.getSerializableExtra(CommonManagerActivity.CLASS));
        assertEquals(0, runs.get());

        ResUserLoginEntity user = new ResUserLoginEntity();
        user.setUserUuid("u-2");
        DataManager.getInstance().saveCurrentUser(user, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, runs.get());
        LoginManager.getInstance().runAfterLogin(runs::incrementAndGet);
        assertEquals(2, runs.get());
        DataManager.getInstance().clearUser(RuntimeEnvironment.getApplication());
    }
}
