/*
 * Read-only bottom menu entry with no setters: two icon file ids for the unselected and selected
 * states, a Chinese and an English name, and the address of the page the tab opens.
 */
package com.telvalix.ciie.model;

/**
 * 底部菜单：图标（未选中、选中）的文件 id、中英文名称和页面地址
 */
public class FootMenuModel {

    private String image;
    private String imageSelected;
    private String name;
    private String nameEn;
    private String url;

    public String getImage() {
        return image;
    }

    public String getImageSelected() {
        return imageSelected;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getUrl() {
        return url;
    }
}
