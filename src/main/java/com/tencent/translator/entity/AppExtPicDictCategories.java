/*
 * Groups a chapter id, a list of category id strings, one nested AppPicDictCategory and a
 * best-match item id as a tagged struct under tags 0 to 3. readFrom decodes the list against
 * cache_picDictCategoryIds and the nested struct against cache_bestMatchCategory. writeTo writes
 * each non-null field under the same tag, so the two methods must be changed together. display,
 * displaySimple and equals walk the fields in tag order, which differs from the order the fields
 * are declared in.
 */
package com.tencent.translator.entity;

import java.util.ArrayList;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AppExtPicDictCategories extends JceStruct implements Cloneable {
    public AppPicDictCategory bestMatchCategory;
    public String bestMatchItemId;
    public ArrayList<String> picDictCategoryIds;
    public String picDictChapterId;


    /**
     * A one-element list holding an empty string, shared by all instances and handed to readList
     * for tag 1.
     */
    static ArrayList<String> cache_picDictCategoryIds = null;
    /**
     * A single AppPicDictCategory created when the class loads and passed to readStruct for tag 2.
     */
    static AppPicDictCategory cache_bestMatchCategory;

    // Templates used when decoding the list and struct fields
    static {
        ArrayList<String> list = new ArrayList();
        list.add("");
        cache_picDictCategoryIds = list;

        cache_bestMatchCategory = new AppPicDictCategory();
    }

    public String className() {
        return "QB.AppExtPicDictCategories";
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
        displayer.displayString(this.picDictChapterId, "picDictChapterId");
        displayer.displayList(this.picDictCategoryIds, "picDictCategoryIds");
        displayer.displayStruct(this.bestMatchCategory, "bestMatchCategory");
        displayer.displayString(this.bestMatchItemId, "bestMatchItemId");
    }

    /**
     * The boolean is true for the first three fields and false for bestMatchItemId, the last one
     * printed.
     */
    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displayStringSimple(this.picDictChapterId, true);
        displayer.displayListSimple(this.picDictCategoryIds, true);
        displayer.displayStructSimple(this.bestMatchCategory, true);
        displayer.displayStringSimple(this.bestMatchItemId, false);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AppExtPicDictCategories)) {
            return false;
        }
        AppExtPicDictCategories categories = (AppExtPicDictCategories) obj;
        // All four fields must match for the result to be true; any mismatch returns false.
        if ((!JceUtil.areEqual(this.picDictChapterId, categories.picDictChapterId)) || (!JceUtil.areEqual(this.picDictCategoryIds, categories.picDictCategoryIds)) || (!JceUtil.areEqual(this.bestMatchCategory, categories.bestMatchCategory)) || (!JceUtil.areEqual(this.bestMatchItemId, categories.bestMatchItemId))) {
            return false;
        }
        return true;
    }

    public String fullClassName() {
        return "translatorapp.QB.AppExtPicDictCategories";
    }

    public AppPicDictCategory getBestMatchCategory() {
        return this.bestMatchCategory;
    }

    public String getBestMatchItemId() {
        return this.bestMatchItemId;
    }

    public ArrayList<String> getPicDictCategoryIds() {
        return this.picDictCategoryIds;
    }

    public String getPicDictChapterId() {
        return this.picDictChapterId;
    }

    /**
     * Returns 0 for all instances after printing a stack trace.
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
     * Reads tags in ascending order from 0 to 3, matching the order writeTo uses.
     */
    public void readFrom(JceInputStream input) {
        boolean required = false;
        this.picDictChapterId = input.readString(0, false);
        this.picDictCategoryIds = ((ArrayList) input.readList(cache_picDictCategoryIds, 1, false));
        // The readStruct result is cast to AppPicDictCategory; the template passed in is the
        // shared static instance.
        this.bestMatchCategory = ((AppPicDictCategory) input.readStruct(cache_bestMatchCategory, 2, false));
        this.bestMatchItemId = input.readString(3, required);
    }

    public void setBestMatchCategory(AppPicDictCategory bestMatchCategory) {
        this.bestMatchCategory = bestMatchCategory;
    }

    public void setBestMatchItemId(String bestMatchItemId) {
        this.bestMatchItemId = bestMatchItemId;
    }

    public void setPicDictCategoryIds(ArrayList<String> picDictCategoryIds) {
        this.picDictCategoryIds = picDictCategoryIds;
    }

    public void setPicDictChapterId(String picDictChapterId) {
        this.picDictChapterId = picDictChapterId;
    }

    /**
     * The default constructor leaves the list and the nested category null, so a fresh instance
     * writes only tags 0 and 3, both as empty strings.
     */
    public void writeTo(JceOutputStream output) {
        if (this.picDictChapterId != null) {
            output.writeString(this.picDictChapterId, 0);
        }
        if (this.picDictCategoryIds != null) {
            output.writeList(this.picDictCategoryIds, 1);
        }
        if (this.bestMatchCategory != null) {
            output.writeStruct(this.bestMatchCategory, 2);
        }
        if (this.bestMatchItemId != null) {
            output.writeString(this.bestMatchItemId, 3);
        }
    }

    public AppExtPicDictCategories() {
        this.picDictChapterId = "";
        this.picDictCategoryIds = null;
        this.bestMatchCategory = null;
        this.bestMatchItemId = "";
    }

    /**
     * Each field is reset to its default and then overwritten, so null arguments stay null and
     * writeTo omits them.
     */
    public AppExtPicDictCategories(String picDictChapterId, ArrayList<String> picDictCategoryIds, AppPicDictCategory bestMatchCategory, String bestMatchItemId) {
        this.picDictChapterId = "";
        this.picDictCategoryIds = null;
        this.bestMatchCategory = null;
        this.bestMatchItemId = "";
        this.picDictChapterId = picDictChapterId;
        this.picDictCategoryIds = picDictCategoryIds;
        this.bestMatchCategory = bestMatchCategory;
        this.bestMatchItemId = bestMatchItemId;
    }
}
