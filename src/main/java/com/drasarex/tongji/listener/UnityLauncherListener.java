/*
 * Callback that receives the previous and current scene after UnityLauncherController has mapped
 * them.
 */
package com.drasarex.tongji.listener;

public interface UnityLauncherListener
{
	//当Unity切换场景的时候触发
	public void OnUnityLauncherChangeUnityScene(EnumUnityScene _lastScene,EnumUnityScene _nowScene);
}
