package com.drasarex.tongji;

import com.drasarex.tongji.listener.ARNavEngineListener;
import com.drasarex.tongji.listener.ARNavListenerManager;
import com.drasarex.tongji.listener.ARRecogEngineListener;
import com.drasarex.tongji.listener.ARRecogListenerManager;
import com.drasarex.tongji.listener.EnumUnityScene;
import com.drasarex.tongji.listener.UnityLauncherListener;
import com.drasarex.tongji.listener.UnityLauncherListenerManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Example of the Unity bridge (README, "Examples"): does the Unity engine's part and no more. The engine
 * is the stand-in UnityPlayer with the stand-in libapiinterface. engineCallbacks() calls the controllers as
 * the engine's scripts do; appCommands() sends the app's commands, which nothing in the app sends yet, and
 * the engine's inbox shows them arriving. A Listener, registered as a scene fragment registers itself,
 * prints what reaches the app. Run: mvn -B -q test -Dtest=UnityEngineExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityEngineExample {

    @Test
    public void run() {
        ARNavListenerManager.Instance().clearAllListener();
        ARRecogListenerManager.Instance().clearAllListener();
        UnityLauncherListenerManager.Instance().clearAllListener();
        new Listener(1).register();
        inbox().clear();
        System.out.println("== engine -> app");
        System.out.println("int results: " + Arrays.toString(engineCallbacks()));
        System.out.println("== app -> engine");
        appCommands();
        for (String message : inbox()) {
            System.out.println("engine <- " + message);
        }
    }

    /** The stand-in engine's inbox: the messages it has received, oldest first. */
    static List<String> inbox() {
        return ReflectionHelpers.getStaticField(UnityPlayer.class, "messages");
    }

    /** The engine's calls on the controllers; returns the results of the int-returning ones. */
    static int[] engineCallbacks() {
        ARNavEngineController nav = new ARNavEngineController();
        nav.registerCallback();
        nav.OnStartup();
        nav.requestJson(UnityApiManager.JsonType.JSON_MAP.code);
        int[] results = {
                nav.OnUpdateLoop(),
                nav.OnFrameUpdate(true),
                nav.OnLabelClick("A1-08"),
                nav.OnSubmitComment("Nice stand"),
                nav.OnLabelClose(),
                nav.OnNaviEnter("Hall 4.1"),
                nav.OnNaviExit(),
                nav.OnPoolBecomeEmpty()};
        new ARRecogEngineController().OnRecognizedTarget("Hall 4.1 sign");
        return results;
    }

    /** The app's commands to the engine: the scene fragments' scene change, then UnityApiManager's calls. */
    static void appCommands() {
        UnityLauncherController.LauncherUnityScene(EnumUnityScene.UnityScene_Empty);
        UnityLauncherController.LauncherUnityScene(EnumUnityScene.UnityScene_ARNav);
        UnityApiManager.InitUnityLauncher();
        UnityApiManager.InitNative();
        UnityApiManager.SetLocalization(UnityApiManager.LocalizationType.EN_US.ordinal());
        UnityApiManager.SetScreenType(UnityApiManager.ScreenType.FullScreen.ordinal());
        UnityApiManager.sendJson(UnityApiManager.JsonType.JSON_DESTINATION.code, "{\"name\":\"Hall 4.1\"}");
        UnityApiManager.SwitchScene(UnityApiManager.SceneType.SignScene.ordinal());
        UnityApiManager.InitRecog();
        UnityApiManager.ResetRecog();
    }

    /** The app's side: records and prints each call that reaches it and answers the int ones with answer. */
    static class Listener implements ARNavEngineListener, ARRecogEngineListener, UnityLauncherListener {
        final List<String> heard = new ArrayList<>();
        final int answer;

        Listener(int answer) {
            this.answer = answer;
        }

        void register() {
            ARNavListenerManager.Instance().addEngineListener(this);
            ARRecogListenerManager.Instance().addEngineListener(this);
            UnityLauncherListenerManager.Instance().addEngineListener(this);
        }

        int hear(String call) {
            heard.add(call);
            System.out.println("app <- " + call);
            return answer;
        }

        public void OnStartup() { hear("OnStartup"); }
        public void registerCallback() { hear("registerCallback"); }
        public void requestJson(int type) { hear("requestJson " + type); }
        public int OnPoolBecomeEmpty() { return hear("OnPoolBecomeEmpty"); }
        public int OnLabelClick(String label) { return hear("OnLabelClick " + label); }
        public int OnFrameUpdate(boolean calibrated) { return hear("OnFrameUpdate " + calibrated); }
        public int OnNaviEnter(String target) { return hear("OnNaviEnter " + target); }
        public int OnNaviExit() { return hear("OnNaviExit"); }
        public int OnLabelClose() { return hear("OnLabelClose"); }
        public int OnUpdateLoop() { return hear("OnUpdateLoop"); }
        public int OnSubmitComment(String comment) { return hear("OnSubmitComment " + comment); }
        public void OnRecognizedTarget(String target) { hear("OnRecognizedTarget " + target); }
        public void OnUnityLauncherChangeUnityScene(EnumUnityScene last, EnumUnityScene now) {
            hear("OnUnityLauncherChangeUnityScene " + last + " " + now);
        }
    }
}
