/*
 * Carries scene changes between Android and Unity in both directions. LauncherUnityScene maps an
 * EnumUnityScene to a scene name and sends it to the ChangeUnityScene method of the Unity object
 * Launcher. OnLauncherChangeUnityScene receives the previous and new scene names as strings, maps
 * each back to the enum, and passes the pair to each listener registered in
 * UnityLauncherListenerManager, in registration order.
 */
package com.drasarex.tongji;

import com.drasarex.tongji.listener.EnumUnityScene;
import com.drasarex.tongji.listener.UnityLauncherListener;
import com.drasarex.tongji.listener.UnityLauncherListenerManager;
import com.unity3d.player.UnityPlayer;

import java.util.Iterator;
import java.util.List;

public class UnityLauncherController
{
	//Tag
	private static final String TAG = "UnityLauncherController";

	//通知Unity切换到指定场景
	public static void LauncherUnityScene(EnumUnityScene _unityScene)
	{
		// A null scene matches no branch, so nothing is sent.
		if (_unityScene == EnumUnityScene.UnityScene_Empty)
		{
			UnityPlayer.UnitySendMessage
					(
						"Launcher",
						"ChangeUnityScene",
						"Empty"
					);
		}
		else if (_unityScene == EnumUnityScene.UnityScene_ARNav)
		{
			UnityPlayer.UnitySendMessage
					(
							"Launcher",
							"ChangeUnityScene",
							"ARNav"
					);
		}
		else if (_unityScene == EnumUnityScene.UnityScene_ARRecog)
		{
			UnityPlayer.UnitySendMessage
					(
							"Launcher",
							"ChangeUnityScene",
							"ARRecog"
					);
		}
	}

	//当Unity切换场景的时候触发
	public void OnLauncherChangeUnityScene(String _lastScene,String _nowScene)
	{
		// Null, empty or unrecognised names all fall back to UnityScene_Empty, so a listener
		// cannot tell them apart from a real Empty scene.
		EnumUnityScene enumLast = EnumUnityScene.UnityScene_Empty;
		if (_lastScene != null && _lastScene.length() > 0)
		{
			if (_lastScene.equals("Empty"))
			{
				enumLast = EnumUnityScene.UnityScene_Empty;
			}
			else if (_lastScene.equals("ARNav"))
			{
				enumLast = EnumUnityScene.UnityScene_ARNav;
			}
			else if (_lastScene.equals("ARRecog"))
			{
				enumLast = EnumUnityScene.UnityScene_ARRecog;
			}

		}

		EnumUnityScene enumNow = EnumUnityScene.UnityScene_Empty;
		if (_nowScene != null && _nowScene.length() > 0)
		{
			if (_nowScene.equals("Empty"))
			{
				enumNow = EnumUnityScene.UnityScene_Empty;
			}
			else if (_nowScene.equals("ARNav"))
			{
				enumNow = EnumUnityScene.UnityScene_ARNav;
			}
			else if (_nowScene.equals("ARRecog"))
			{
				enumNow = EnumUnityScene.UnityScene_ARRecog;
			}

		}

		// The live list is iterated directly, so a listener that adds or removes listeners during
		// this callback makes the iterator throw ConcurrentModificationException.
		List<UnityLauncherListener> list = UnityLauncherListenerManager.Instance().getEngineListenerList();
		Iterator<UnityLauncherListener> it = list.iterator();

		while (it.hasNext())
		{
			UnityLauncherListener listener = it.next();
			listener.OnUnityLauncherChangeUnityScene(enumLast,enumNow);
		}
	}
}
