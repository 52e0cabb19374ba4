/*
 * Eager singleton registry of UnityLauncherListener instances that keeps each non-null listener
 * once, in registration order; clearAllListener empties it.
 */
package com.drasarex.tongji.listener;

import java.util.ArrayList;
import java.util.List;

public class UnityLauncherListenerManager
{
	//构造函数
	UnityLauncherListenerManager()
	{

	}

	//销毁函数
	public void clearAllListener()
	{
		this.engineListenerList.clear();
	}

	//单例开始
	private static UnityLauncherListenerManager _instance = new UnityLauncherListenerManager();
	public static UnityLauncherListenerManager Instance()
	{
		return _instance;
	}

	//监听器列表
	private List<UnityLauncherListener> engineListenerList = new ArrayList<UnityLauncherListener>();
	public void addEngineListener(UnityLauncherListener l)
	{
		if(null != l && false == this.engineListenerList.contains(l))
			this.engineListenerList.add(l);
	}
	public void removeEngineListener(UnityLauncherListener l)
	{
		if(null != l && true == this.engineListenerList.contains(l))
			this.engineListenerList.remove(l);
	}

	/**
	 * UnityLauncherController.OnLauncherChangeUnityScene iterates this live list to dispatch scene
	 * changes, so changing the list during that dispatch breaks the iteration.
	 */
	public List<UnityLauncherListener> getEngineListenerList()
	{
		return this.engineListenerList;
	}
}
