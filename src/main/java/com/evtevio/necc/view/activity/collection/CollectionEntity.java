/*
 * Holds a title, a tip line, a type string and a selection flag, with a getter and setter for each
 * field. Both constructors leave the flag false, and the no-argument constructor also leaves the
 * three strings null.
 */
package com.evtevio.necc.view.activity.collection;

class CollectionEntity {
    String title;
    String titleTip;
    String type;
    boolean isSelect=false;

    public CollectionEntity() {

    }

    public CollectionEntity(String title, String titleTip, String type) {
        this.title = title;
        this.titleTip = titleTip;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleTip() {
        return titleTip;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleTip(String titleTip) {
        this.titleTip = titleTip;
    }

    public void setType(String type) {
        this.type = type;
    }
}
