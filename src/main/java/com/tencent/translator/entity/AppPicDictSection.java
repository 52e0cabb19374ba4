/*
 * Holds one titled section of a picture dictionary: a title and a list of AbstractType items. It
 * is written and read in the Jce tagged form at tags 0 and 1. A static one-element list built at
 * class load gives the reader the element type for items. equals compares both fields, and every
 * instance reports the same hash code.
 */
package com.tencent.translator.entity;

import java.util.ArrayList;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AppPicDictSection extends JceStruct implements Cloneable {
    /**
     * Set once in the static block with a single default AbstractType, used only as the element
     * template in readFrom.
     */
    static ArrayList<AbstractType> cache_items;
    public String title;
    public ArrayList<AbstractType> items;

    public String className() {
        return "QB.AppPicDictSection";
    }

    public Object clone() {
        try {
            // The shallow copy shares the items list with the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.title, "title");
        jceDisplayer.display((ArrayList) this.items, "items");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.title, true);
        jceDisplayer.displaySimple((ArrayList) this.items, false);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AppPicDictSection)) {
            return false;
        }
        AppPicDictSection appPicDictSection = (AppPicDictSection) obj;
        // Both the title and the items list must match through JceUtil, and anything that is not
        // an AppPicDictSection, including null, returns false.
        if (JceUtil.equals(this.title, appPicDictSection.title) && JceUtil.equals(this.items, appPicDictSection.items)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "translatorapp.QB.AppPicDictSection";
    }

    public ArrayList<AbstractType> getItems() {
        return this.items;
    }

    public String getTitle() {
        return this.title;
    }

    public int hashCode() {
        try {
            // Prints a stack trace on every call and returns 0, so all sections hash to the same
            // value.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.title = jceInputStream.readString(0, false);
        this.items = (ArrayList) jceInputStream.read((Object) cache_items, 1, false);
    }

    public void setItems(ArrayList<AbstractType> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // A null title or null items list is skipped, so the reader finds that tag missing.
        if (this.title != null) {
            jceOutputStream.write(this.title, 0);
        }
        if (this.items != null) {
            jceOutputStream.write(this.items, 1);
        }
    }

    static {
        ArrayList<AbstractType> arrayList = new ArrayList<>();
        cache_items = arrayList;
        arrayList.add(new AbstractType());
    }

    public AppPicDictSection() {
        // items starts null, so a fresh section writes only its empty title at tag 0.
        this.title = "";
        this.items = null;
    }

    public AppPicDictSection(String title, ArrayList<AbstractType> items) {
        this.title = title;
        this.items = items;
    }
}
