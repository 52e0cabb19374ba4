/*
 * Wraps a list of AppDictEntry and a detail id string as a tagged struct, with the list under tag
 * 0 and the id under tag 1. readFrom decodes the list against the one-element cache_dictEntries
 * template, and writeTo writes only the non-null fields. The tag numbers in both methods must
 * therefore agree. display and equals cover the same two fields, list first.
 */
package com.tencent.translator.entity;

import java.util.ArrayList;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AppExtDictEntries extends JceStruct implements Cloneable {
    public String detailId;
    public ArrayList<AppDictEntry> dictEntries;

    /**
     * A shared template built once when the class loads; constructing an AppDictEntry there also
     * loads that class and builds its own grambs template.
     */
    static ArrayList<AppDictEntry> cache_dictEntries = null;

    // Element template used when decoding the dictEntries list
    static {
        AppDictEntry entry = new AppDictEntry();
        ArrayList<AppDictEntry> list = new ArrayList();
        list.add(entry);
        cache_dictEntries = list;
    }

    public String className() {
        return "QB.AppExtDictEntries";
    }

    public Object clone() {
        Object cloned = null;
        try {
            cloned = super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return cloned;
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displayList(this.dictEntries, "dictEntries");
        displayer.displayString(this.detailId, "detailId");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displayListSimple(this.dictEntries, true);
        displayer.displayStringSimple(this.detailId, false);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AppExtDictEntries)) {
            return false;
        }
        AppExtDictEntries entries = (AppExtDictEntries) obj;
        if ((!JceUtil.areEqual(this.dictEntries, entries.dictEntries)) || (!JceUtil.areEqual(this.detailId, entries.detailId))) {
            return false;
        } else {
            return true;
        }
    }

    public String fullClassName() {
        return "translatorapp.QB.AppExtDictEntries";
    }

    public String getDetailId() {
        return this.detailId;
    }

    public ArrayList<AppDictEntry> getDictEntries() {
        return this.dictEntries;
    }

    /**
     * Returns 0 for all instances after printing a stack trace, so equal instances trivially hash
     * alike.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads tag 0 and then tag 1, the order writeTo uses; the flag passed for tag 1 is false, like
     * the one for tag 0.
     */
    public void readFrom(JceInputStream input) {
        boolean required = false;
        this.dictEntries = ((ArrayList) input.readList(cache_dictEntries, 0, false));
        this.detailId = input.readString(1, required);
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setDictEntries(ArrayList<AppDictEntry> dictEntries) {
        this.dictEntries = dictEntries;
    }

    /**
     * A default-constructed instance has dictEntries null, so it writes only tag 1, holding the
     * empty detail id.
     */
    public void writeTo(JceOutputStream output) {
        if (this.dictEntries != null) {
            output.writeList(this.dictEntries, 0);
        }
        if (this.detailId != null) {
            output.writeString(this.detailId, 1);
        }
    }

    public AppExtDictEntries() {
        this.dictEntries = null;
        this.detailId = "";
    }

    /**
     * The defaults are overwritten by the arguments, so a null list stays null and writeTo later
     * skips it.
     */
    public AppExtDictEntries(ArrayList<AppDictEntry> dictEntries, String detailId) {
        this.dictEntries = null;
        this.detailId = "";
        this.dictEntries = dictEntries;
        this.detailId = detailId;
    }
}
