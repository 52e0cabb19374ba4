/*
 * Read-only holder of one url string, exposed only through getUrl.
 */
package com.telvalix.ciie.model;

/**
 * 上传图片的结果：图片地址
 */
public class UploadFileModel {

    private String url;

    public String getUrl() {
        return url;
    }
}
