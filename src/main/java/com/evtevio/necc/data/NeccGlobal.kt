/*
 * Shared constants, mostly string keys naming stored settings and database record types, plus a
 * mutable language flag and one plain number.
 */
package com.evtevio.necc.data

//租户
const val APP_USER_ID = "user_id"

//Item周边、客流热度点击轨迹的区域
const val OPEN_TRACK = "trajectory"

//每步步长(米)
const val STEP_LENGTH = "step_length"

//GPS预警精度范围(米)
const val GPS_ACCURACY = "gps_accuracy"

const val HOTSEARCH_DB_TYPE = "hotsearch_type"

/**
 * Declared with val rather than const, so it is a read-only top-level property and not a
 * compile-time constant.
 */
val EXHIBITION_MORE_MSG_RESULT = 2000

//搜索项
const val SEARCH_ITEM_DB_TYPE = "search_history_item"

//蓝牙扫描位置 0:信标定位 1:轨迹定位
const val BLE_ARG1 = "ble_arg1"

//ibeacon灯光互动位置标志(ibeacon灯光互动)
const val IBECON_DB_TYPE = "ibecon_location"

//语言设置中/英文判断 true:中文 false:英文
var LANGUAGE_IS_CN = true

//web端需要更新的字段值
const val ARG_NEED_UPDATE = "arg_need_update"

//蓝牙扫描时间,单位:秒
const val BLE_SCAN_TIME = "ble_scan_time"
//app当前语言类型：CHINESE:中文，ENGLISH:英文
const val APP_LANGUAGE = "app_language"

const val APP_USER_DB_TYPE = "user_db_type"
const val COLLECTION_DB_TYPE = "collection_type"
const val SHARE_DB_TYPE = "share_type"
