/*
 * Three scene values, mapped to and from Unity scene names by UnityLauncherController.
 */
package com.drasarex.tongji.listener;

public enum EnumUnityScene
{
    //空场景
    UnityScene_Empty,

    //AR导航场景
    UnityScene_ARNav,

    //AR识别场景
    UnityScene_ARRecog,
}
