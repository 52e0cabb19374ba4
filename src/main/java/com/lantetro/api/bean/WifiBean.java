package com.lantetro.api.bean;

/**
 * WiFi扫描数据（推送给前端）
 */
public class WifiBean {
}
