package com.telvalix.ciie.http.body;

/**
 * 请求底部菜单
 */
public class FootMenuBody {
}
