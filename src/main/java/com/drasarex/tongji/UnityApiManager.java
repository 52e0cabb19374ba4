package com.drasarex.tongji;

import com.unity3d.player.UnityPlayer;

/**
 * UnityApi接口管理，包括数据类型、场景类型、屏幕类型、语言类型
 *
 */
public class UnityApiManager {
    /**
     * ========== Unity 切换场景 ==========
     * SceneType:{ EmptyScene = 0, NaviScene = 1, SignScene = 2 }
     *
     * @param sceneType
     *            场景类型 根据SceneType进行切换。
     */
    public static native int SwitchScene(int sceneType);

    /**
     * ========== Unity 语言设置 ==========
     * LocalizationType{ ZH_CN = 0, EN_US = 1 }
     *
     * @param localeType
     *            切换的语言类型
     */
    public static native int SetLocalization(int localeType);

    /**
     * ========== Unity 屏幕显示类型设置 ==========
     * ScreenType{ HalfScreen = 0, FullScreen = 1 }
     *
     * @param screenType
     *            切换的屏幕显示类型
     */
    public static native int SetScreenType(int screenType);

    /**
     * 发送接口数据
     *
     * @param jsontype
     *            数据类型，取值见JsonType
     * @param msgBody
     *            跟数据类型相关的JSON数据
     */
    public static native int sendJson(int jsontype, String msgBody);

    public static native void InitUnityLauncher();

    public static native void InitNative();

    public static native void InitRecog();

    public static void ResetRecog() {
        // Sends the ResetRecog message to the Unity object TDRecogManager directly, without going
        // through the native library.
        UnityPlayer.UnitySendMessage("TDRecogManager", "ResetRecog", "");
    }

    /**
     * 场景类型：空屏、导航、识别
     */
    public enum SceneType {
        /**
         * The ordinals match the SceneType codes listed for SwitchScene, 0 to 2.
         */
        EmptyScene, NaviScene, SignScene
    }

    /**
     * 中英文
     */
    public enum LocalizationType {
        /**
         * The ordinals match the codes listed for SetLocalization.
         */
        ZH_CN, EN_US
    }

    /**
     * 半屏全屏
     */
    public enum ScreenType {
        /**
         * The ordinals match the codes listed for SetScreenType.
         */
        HalfScreen, FullScreen
    }

    /**
     * 接口发送数据类型
     */
    public enum JsonType {
        //地图数据
        JSON_MAP(0),
        //导航用户位置
        JSON_NAVIUSERPOS(1),
        //用户位置
        JSON_USERPOS(2),
        //路径数据
        JSON_PATH(3),
        //弹幕交互
        JSON_DANMAKU(4),
        //标签
        JSON_TAG(5),
        //目的地信息
        JSON_DESTINATION(6);
        /**
         * The codes are explicit, so reordering the constants does not change what is passed to
         * sendJson.
         */
        public final int code;

        JsonType(int code) {
            this.code = code;
        }
    }

    static {
        // Runs on first use of the class, before any native method here can be called; if the
        // library is missing, UnsatisfiedLinkError is thrown and the class cannot be used.
        System.loadLibrary("apiinterface");
    }
}
