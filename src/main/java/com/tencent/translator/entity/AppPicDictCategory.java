/*
 * Holds one picture-dictionary category: id, source and target titles, source and target values, a
 * provider string, a logo byte array and a list of AppPicDictSection entries. It serialises these
 * to and from the Jce tagged form with tags 0 to 7, in the same order in readFrom and writeTo. Two
 * static templates built at class load give the reader the types for the byte array and for the
 * nested section list. Building the section template creates an AppPicDictSection, which loads
 * that class and runs its own static setup first. equals compares all eight fields, and display
 * and displaySimple print them in tag order.
 */
package com.tencent.translator.entity;

import java.util.ArrayList;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AppPicDictCategory extends JceStruct implements Cloneable {
    /**
     * A one-byte array used only as a type template when the logo is read. It is set once in the
     * static block.
     */
    static byte[] cache_logoImage;
    /**
     * Holds one default AppPicDictSection so the reader knows what type to build for each element
     * of the sections list.
     */
    static ArrayList<AppPicDictSection> cache_sections;
    public String categoryId;
    public String sourceTitle;
    public String targetTitle;
    public String source;
    public String target;
    public String dictProvider;
    public byte[] logoImage;
    public ArrayList<AppPicDictSection> sections;

    public String className() {
        return "QB.AppPicDictCategory";
    }

    public Object clone() {
        try {
            // The copy is shallow: the clone shares the logo array and the sections list with this
            // instance.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.categoryId, "categoryId");
        jceDisplayer.display(this.sourceTitle, "sourceTitle");
        jceDisplayer.display(this.targetTitle, "targetTitle");
        jceDisplayer.display(this.source, "source");
        jceDisplayer.display(this.target, "target");
        jceDisplayer.display(this.dictProvider, "dictProvider");
        jceDisplayer.display(this.logoImage, "logoImage");
        jceDisplayer.display((ArrayList) this.sections, "sections");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.categoryId, true);
        jceDisplayer.displaySimple(this.sourceTitle, true);
        jceDisplayer.displaySimple(this.targetTitle, true);
        jceDisplayer.displaySimple(this.source, true);
        jceDisplayer.displaySimple(this.target, true);
        jceDisplayer.displaySimple(this.dictProvider, true);
        jceDisplayer.displaySimple(this.logoImage, true);
        // Only the final field passes false; every earlier field passes true.
        jceDisplayer.displaySimple((ArrayList) this.sections, false);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AppPicDictCategory)) {
            return false;
        }
        AppPicDictCategory appPicDictCategory = (AppPicDictCategory) obj;
        // A null or non-category argument fails the instanceof test and returns false. The logo is
        // compared through JceUtil on the byte arrays, and the sections lists are compared as
        // whole lists.
        if (JceUtil.equals(this.categoryId, appPicDictCategory.categoryId) && JceUtil.equals(this.sourceTitle, appPicDictCategory.sourceTitle) && JceUtil.equals(this.targetTitle, appPicDictCategory.targetTitle) && JceUtil.equals(this.source, appPicDictCategory.source) && JceUtil.equals(this.target, appPicDictCategory.target) && JceUtil.equals(this.dictProvider, appPicDictCategory.dictProvider) && JceUtil.equals(this.logoImage, appPicDictCategory.logoImage) && JceUtil.equals(this.sections, appPicDictCategory.sections)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "translatorapp.QB.AppPicDictCategory";
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getDictProvider() {
        return this.dictProvider;
    }

    public byte[] getLogoImage() {
        return this.logoImage;
    }

    public ArrayList<AppPicDictSection> getSections() {
        return this.sections;
    }

    public String getSource() {
        return this.source;
    }

    public String getSourceTitle() {
        return this.sourceTitle;
    }

    public String getTarget() {
        return this.target;
    }

    public String getTargetTitle() {
        return this.targetTitle;
    }

    public int hashCode() {
        try {
            // Every call prints a stack trace and returns 0, so all categories hash alike. This
            // stays consistent with equals.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.categoryId = jceInputStream.readString(0, false);
        this.sourceTitle = jceInputStream.readString(1, false);
        this.targetTitle = jceInputStream.readString(2, false);
        this.source = jceInputStream.readString(3, false);
        this.target = jceInputStream.readString(4, false);
        this.dictProvider = jceInputStream.readString(5, false);
        // The logo is read at tag 6 with cache_logoImage as the byte-array template. All eight
        // reads pass false for the required flag.
        this.logoImage = jceInputStream.read(cache_logoImage, 6, false);
        // The sections list is read at tag 7, using the one-section template for the element type.
        this.sections = (ArrayList) jceInputStream.read((Object) cache_sections, 7, false);
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDictProvider(String dictProvider) {
        this.dictProvider = dictProvider;
    }

    /**
     * The array is kept by reference, so later changes to the caller's bytes change what writeTo
     * sends.
     */
    public void setLogoImage(byte[] logoImage) {
        this.logoImage = logoImage;
    }

    public void setSections(ArrayList<AppPicDictSection> sections) {
        this.sections = sections;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Each field is written only when it is non-null. With no primitive fields, a category
        // whose fields are all null writes no tags.
        if (this.categoryId != null) {
            jceOutputStream.write(this.categoryId, 0);
        }
        if (this.sourceTitle != null) {
            jceOutputStream.write(this.sourceTitle, 1);
        }
        if (this.targetTitle != null) {
            jceOutputStream.write(this.targetTitle, 2);
        }
        if (this.source != null) {
            jceOutputStream.write(this.source, 3);
        }
        if (this.target != null) {
            jceOutputStream.write(this.target, 4);
        }
        if (this.dictProvider != null) {
            jceOutputStream.write(this.dictProvider, 5);
        }
        if (this.logoImage != null) {
            jceOutputStream.write(this.logoImage, 6);
        }
        if (this.sections != null) {
            jceOutputStream.write(this.sections, 7);
        }
    }

    static {
        // The template's contents are never read as data; only its type matters to the reader.
        byte[] logoTemplate = new byte[1];
        cache_logoImage = logoTemplate;
        logoTemplate[0] = 0;
        ArrayList<AppPicDictSection> arrayList = new ArrayList<>();
        cache_sections = arrayList;
        // Constructing this element loads AppPicDictSection, whose static block builds its own
        // template in turn.
        arrayList.add(new AppPicDictSection());
    }

    public AppPicDictCategory() {
        // Strings start empty, and the logo and sections start null. A fresh instance therefore
        // writes tags 0 to 5 and leaves out 6 and 7.
        this.categoryId = "";
        this.sourceTitle = "";
        this.targetTitle = "";
        this.source = "";
        this.target = "";
        this.dictProvider = "";
        this.logoImage = null;
        this.sections = null;
    }

    public AppPicDictCategory(String categoryId, String sourceTitle, String targetTitle, String source, String target, String dictProvider, byte[] logoImage, ArrayList<AppPicDictSection> sections) {
        // All arguments are stored as given, with no null checks or copies. A null passed here
        // means that tag is skipped on write.
        this.categoryId = categoryId;
        this.sourceTitle = sourceTitle;
        this.targetTitle = targetTitle;
        this.source = source;
        this.target = target;
        this.dictProvider = dictProvider;
        this.logoImage = logoImage;
        this.sections = sections;
    }
}
