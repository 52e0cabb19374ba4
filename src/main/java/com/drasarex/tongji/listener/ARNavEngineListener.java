package com.drasarex.tongji.listener;

public interface ARNavEngineListener
{
	//引擎启动
	void OnStartup();
	
	//注册回调
	void registerCallback();
	
	//请求获得后台JSON数据
	void requestJson(int _requestType);
	
	//对象池没有空余资源
	int OnPoolBecomeEmpty();
	
	//用户点击了某一个标签
	int OnLabelClick(String _employeeMsg);
	
	//更新帧
	int OnFrameUpdate(boolean _isCalibrated);
	
	//进入导航
	int OnNaviEnter(String _targetName);
	
	//退出导航
	int OnNaviExit();
	
	//关闭Label标签	
	int OnLabelClose();

	//更新Unity引擎
	int OnUpdateLoop();

	//点击评论按钮
	int OnSubmitComment(String _commentContent);
}
