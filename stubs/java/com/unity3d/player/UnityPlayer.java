// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer; the engine is not served and is
// not rebuilt). It is the view that a host adds to its layout, with the members the Unity bridge
// (com.drasarex.tongji) calls; the lifecycle and input calls reach no engine. UnitySendMessage hands each
// message to the stand-in engine: it keeps the message in its inbox and, for the Launcher object's
// ChangeUnityScene, changes its scene and tells UnityLauncherController, as a loaded scene does.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import com.drasarex.tongji.UnityLauncherController;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** The messages the engine has received, as "GameObject.Method(arg)", oldest first. */
    private static final List<String> messages = new ArrayList<>();
    /** The scene the Launcher object has loaded. */
    private static String scene = "Empty";

    public UnityPlayer(Context context) {
        super(context);
    }

    public static synchronized void UnitySendMessage(String gameObject, String method, String arg) {
        messages.add(gameObject + "." + method + "(" + arg + ")");
        if ("Launcher".equals(gameObject) && "ChangeUnityScene".equals(method)) {
            String last = scene;
            scene = arg;
            new UnityLauncherController().OnLauncherChangeUnityScene(last, arg);
        }
    }

    public void start() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void quit() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
