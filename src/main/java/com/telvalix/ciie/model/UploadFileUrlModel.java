/*
 * Holds a single url string that callers can only read through getUrl.
 */
package com.telvalix.ciie.model;

/**
 * 上传图片到页面给出的地址的结果：图片地址
 */
public class UploadFileUrlModel {

    private String url;

    public String getUrl() {
        return url;
    }
}
