/*
 * Eager singleton registry for ARRecogEngineListener that keeps each non-null listener at most
 * once, in registration order, in an unsynchronized ArrayList; clearAllListener drops them all.
 */
package com.drasarex.tongji.listener;

import java.util.ArrayList;
import java.util.List;

public class ARRecogListenerManager
{
	//构造函数
	ARRecogListenerManager()
	{

	}

	//销毁函数
	public void clearAllListener()
	{
		this.engineListenerList.clear();
	}

	//单例开始
	private static ARRecogListenerManager _instance = new ARRecogListenerManager();
	public static ARRecogListenerManager Instance()
	{
		return _instance;
	}

	//监听器列表
	private List<ARRecogEngineListener> engineListenerList = new ArrayList<ARRecogEngineListener>();
	/**
	 * Duplicates are detected with equals, so two equal listeners count as one.
	 */
	public void addEngineListener(ARRecogEngineListener l)
	{
		if(null != l && false == this.engineListenerList.contains(l))
			this.engineListenerList.add(l);
	}
	public void removeEngineListener(ARRecogEngineListener l)
	{
		if(null != l && true == this.engineListenerList.contains(l))
			this.engineListenerList.remove(l);
	}

	public List<ARRecogEngineListener> getEngineListenerList()
	{
		return this.engineListenerList;
	}
}
