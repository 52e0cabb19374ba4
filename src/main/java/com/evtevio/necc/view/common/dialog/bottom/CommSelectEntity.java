/*
 * Serializable data holder used by the selection dialogs, with field groups for a label and value,
 * for a name and code with a parent code and child list, and for an address with coordinates, plus
 * a selected flag. Each constructor fills one group and leaves the other fields at null or zero.
 * The list adapter here reads only label. The getters and setters read and write the fields
 * directly, with no checks.
 */
package com.evtevio.necc.view.common.dialog.bottom;

import java.io.Serializable;
import java.util.List;

public class CommSelectEntity implements Serializable {
    String addressDetail;
    /**
     * Doubles default to 0.0, so an entity whose coordinates were never set reads as 0,0.
     */
    double addressLat;
    double addressLng;
    String addressTitle;
    /**
     * No constructor sets this, so it stays null until setChild is called.
     */
    List<CommSelectEntity> child;
    String code;
    String fullAddress;
    boolean isSelect;
    String keyWords;
    String label;
    String name;
    String parentCode;
    String type;
    String value;

    /**
     * isSelect starts false, except in the constructors that take it as a parameter.
     */
    public CommSelectEntity() {
        this.isSelect = false;
    }

    public CommSelectEntity(String label) {
        this.isSelect = false;
        this.label = label;
    }

    /**
     * The form used by AppViewUtils for the sex, placeholder and year options: label is displayed,
     * value carries the code.
     */
    public CommSelectEntity(String label, String value) {
        this.isSelect = false;
        this.label = label;
        this.value = value;
    }

    /**
     * Longitude comes before latitude in this parameter list, so callers must pass them in that
     * order; fullAdd fills fullAddress, and addressDetail stays null.
     */
    public CommSelectEntity(String addressTitle, String fullAdd, double addressLng, double addressLat, boolean isSelect) {
        this.isSelect = false;
        this.addressTitle = addressTitle;
        this.fullAddress = fullAdd;
        this.addressLng = addressLng;
        this.addressLat = addressLat;
        this.isSelect = isSelect;
    }

    /**
     * Leaves label and value null, so these entries carry no display text for the list adapter.
     */
    public CommSelectEntity(String name, String code, boolean isSelect) {
        this.isSelect = false;
        this.name = name;
        this.code = code;
        this.isSelect = isSelect;
    }

    public String getAddressDetail() {
        return this.addressDetail;
    }

    public double getAddressLat() {
        return this.addressLat;
    }

    public double getAddressLng() {
        return this.addressLng;
    }

    public String getAddressTitle() {
        return this.addressTitle;
    }

    /**
     * Returns the stored list itself, so changes made through it change this entity's children.
     */
    public List<CommSelectEntity> getChild() {
        return this.child;
    }

    public String getCode() {
        return this.code;
    }

    public String getFullAddress() {
        return this.fullAddress;
    }

    public String getKeyWords() {
        return this.keyWords;
    }

    public String getLabel() {
        return this.label;
    }

    public String getName() {
        return this.name;
    }

    public String getParentCode() {
        return this.parentCode;
    }

    public String getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setAddressLat(double addressLat) {
        this.addressLat = addressLat;
    }

    public void setAddressLng(double addressLng) {
        this.addressLng = addressLng;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public void setChild(List<CommSelectEntity> child) {
        this.child = child;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
