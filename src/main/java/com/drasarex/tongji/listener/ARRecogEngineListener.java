/*
 * One-method callback interface that receives a target name as a string.
 */
package com.drasarex.tongji.listener;

public interface ARRecogEngineListener
{
	//识别到了某一个目标
	public void OnRecognizedTarget(String _targetName);
}
