/*
 * Request body whose only field is the time at which the instance was created, so a new body is
 * needed for each request.
 */
package com.telvalix.ciie.http.body;

/**
 * 校验手机时间：手机的当前时间（毫秒）
 */
public class TimestampCheckBody {

    private final long timestamp = System.currentTimeMillis();
}
