package com.drasarex.tongji;

public class Constants {
    /**
     * Written to the log by initView of both base fragments.
     */
    public static final String SDK_VERSION = "v1.3.0";

    /**
     * Mutable at run time, unlike SDK_VERSION.
     */
    public static boolean SHOW_CAMERA_SCAN = false; // true 打开CameraScan功能, false 关闭CameraScan功能
}
