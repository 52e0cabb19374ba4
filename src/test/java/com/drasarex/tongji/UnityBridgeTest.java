/*
 * Checks the bridge between the Unity engine and the app through the listener managers and
 * UnityEngineExample's helpers. Engine callbacks must reach the registered listeners, and launcher
 * scene changes must arrive as EnumUnityScene pairs. The app's commands must land in the engine's
 * inbox in order, and a BaseFragmentRecog subclass must join and leave its managers with its
 * lifecycle. Every test relies on the @Before step, because the managers and the inbox are static
 * and outlive a single test.
 */
package com.drasarex.tongji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.drasarex.tongji.UnityEngineExample.Listener;
import com.drasarex.tongji.listener.ARNavListenerManager;
import com.drasarex.tongji.listener.ARRecogListenerManager;
import com.drasarex.tongji.listener.EnumUnityScene;
import com.drasarex.tongji.listener.UnityLauncherListenerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

    /**
     * The three managers are reached through Instance() and the inbox is a static field, so
     * listeners and messages from an earlier test would otherwise show up in the next test's
     * assertions.
     */
    @Before
    public void clear() {
        ARNavListenerManager.Instance().clearAllListener();
        ARRecogListenerManager.Instance().clearAllListener();
        UnityLauncherListenerManager.Instance().clearAllListener();
        UnityEngineExample.inbox().clear();
    }

    @Test
    public void engineCallbacksReachTheListenersAndIntResultsComeFromTheFirst() {
        // With no listener registered, each of the eight int-returning callbacks yields 0.
        assertArrayEquals(new int[8], UnityEngineExample.engineCallbacks());
        Listener first = new Listener(7);
        Listener second = new Listener(9);
        first.register();
        second.register();

        int[] sevens = new int[8];
        Arrays.fill(sevens, 7);
        // Both listeners are registered, yet all eight results are 7, the answer of first, which
        // was registered first.
        assertArrayEquals(sevens, UnityEngineExample.engineCallbacks());
        assertEquals(Arrays.asList("registerCallback", "OnStartup", "requestJson 0", "OnUpdateLoop",
                "OnFrameUpdate true", "OnLabelClick A1-08", "OnSubmitComment Nice stand", "OnLabelClose",
                "OnNaviEnter Hall 4.1", "OnNaviExit", "OnPoolBecomeEmpty", "OnRecognizedTarget Hall 4.1 sign"),
                first.heard);
        // second hears only the four void calls, so each int call reached first alone; requestJson
        // shows 0, the code of JSON_MAP.
        assertEquals(Arrays.asList("registerCallback", "OnStartup", "requestJson 0",
                "OnRecognizedTarget Hall 4.1 sign"), second.heard);
    }

    @Test
    public void sceneChangesReachTheLauncherListenersAsScenes() {
        Listener app = new Listener(0);
        app.register();
        UnityEngineExample.appCommands();
        // Entry 0 is skipped; entries 1 and 2 are the change to ARNav and the SwitchScene call,
        // which arrives as a change from ARNav to ARRecog.
        assertEquals(Arrays.asList(
                "OnUnityLauncherChangeUnityScene UnityScene_Empty UnityScene_ARNav",
                "OnUnityLauncherChangeUnityScene UnityScene_ARNav UnityScene_ARRecog"), app.heard.subList(1, 3));

        // a name without a scene counts as the empty scene
        new UnityLauncherController().OnLauncherChangeUnityScene(null, "Lobby");
        // The null previous scene is reported as UnityScene_Empty as well.
        assertEquals("OnUnityLauncherChangeUnityScene UnityScene_Empty UnityScene_Empty", app.heard.get(3));
    }

    @Test
    public void appCommandsReachTheEngine() {
        UnityEngineExample.appCommands();
        // SwitchScene(SignScene) reaches the engine as Launcher.ChangeUnityScene(ARRecog); EN_US
        // and FullScreen both have ordinal 1, and JSON_DESTINATION's code is 6.
        assertEquals(Arrays.asList("Launcher.ChangeUnityScene(Empty)", "Launcher.ChangeUnityScene(ARNav)",
                "ApiInterface.InitUnityLauncher()", "ApiInterface.InitNative()", "ApiInterface.SetLocalization(1)",
                "ApiInterface.SetScreenType(1)", "ApiInterface.sendJson(6 {\"name\":\"Hall 4.1\"})",
                "Launcher.ChangeUnityScene(ARRecog)", "ApiInterface.InitRecog()", "TDRecogManager.ResetRecog()"),
                UnityEngineExample.inbox());
    }

    /**
     * Scene fragment under test; the platform's simple list item layout means no app layout is
     * needed, and both callbacks record into heard.
     */
    public static class RecogFragment extends BaseFragmentRecog {
        final List<String> heard = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void OnUnityLauncherChangeUnityScene(EnumUnityScene last, EnumUnityScene now) {
            heard.add(now.name());
        }

        @Override
        public void OnRecognizedTarget(String target) {
            heard.add(target);
        }
    }

    @Test
    public void sceneFragmentLoadsItsSceneAndLeavesBothManagersWhenDestroyed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecogFragment fragment = new RecogFragment();
        // commitNow runs the fragment through its lifecycle at once, so it has registered and been
        // told its scene before the next line runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        new ARRecogEngineController().OnRecognizedTarget("Hall 4.1 sign");
        // The scene name comes first, from the registration, then the recognized target.
        assertEquals(Arrays.asList("UnityScene_ARRecog", "Hall 4.1 sign"), fragment.heard);

        // Removing the fragment destroys it, and that must take it out of both managers.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertTrue(ARRecogListenerManager.Instance().getEngineListenerList().isEmpty());
        assertTrue(UnityLauncherListenerManager.Instance().getEngineListenerList().isEmpty());
    }
}
