/*
 * Eager singleton holding the ARNavEngineListener registrations. addEngineListener skips null and
 * anything already present by equals, removeEngineListener skips null and absent entries, and
 * clearAllListener empties the list; nothing synchronizes access to the underlying ArrayList.
 */
package com.drasarex.tongji.listener;

import java.util.ArrayList;
import java.util.List;

public class ARNavListenerManager
{
	//构造函数
	ARNavListenerManager()
	{
		
	}
	
	//销毁函数
    public void clearAllListener()
    {
        this.engineListenerList.clear();
    }
    
	//单例开始
    private static ARNavListenerManager _instance = new ARNavListenerManager();
    public static ARNavListenerManager Instance()
    {
        return _instance;
    }
    
	//监听器列表
    private List<ARNavEngineListener> engineListenerList = new ArrayList<ARNavEngineListener>();
    public void addEngineListener(ARNavEngineListener l)
    {
        if(null != l && false == this.engineListenerList.contains(l))
            this.engineListenerList.add(l);
    }
    public void removeEngineListener(ARNavEngineListener l)
    {
        if(null != l && true == this.engineListenerList.contains(l))
            this.engineListenerList.remove(l);
    }
    
    /**
     * Returns the live list, not a copy, so callers see and can change the registrations.
     */
    public List<ARNavEngineListener> getEngineListenerList()
    {
        return this.engineListenerList;
    }
}
