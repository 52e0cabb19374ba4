/*
 * Lists the click states used for recording, from no click through cancellation.
 */
package com.tencent.translator.entity;

public enum ClickType {
	CLICK_TYPE_NONE, // 未点击
	CLICK_TYPE_LONG_PRESS_RECORD, // 按住录音
	CLICK_TYPE_SHORT_CLICK_RECORD, // 单击开始录音
	CLICK_TYPE_SHORT_CLICK_RECORD_CANCEL, 
	}
