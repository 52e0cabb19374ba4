/*
 * Response data for one AR introduction entry: a record id, a deletion flag, a creation time, and
 * app code, app type and venue id fields named as in ReqAppInfoEntity. It also holds the image
 * resource id, an intro type, a type, and Chinese and English variants of the introduction text,
 * video, video description and block-chain URL, plus one video picture URL. Every field is a
 * primitive, a String or an Integer, so Java serialization handles the whole object. Nothing is
 * computed; each getter returns its field exactly as set.
 */
package com.evtevio.necc.net.res;

import java.io.Serializable;

public class ResARIntroductionInfoEntity implements Serializable {

    /**
     * The del flag is a primitive int, so it reads 0 when the value was never set.
     */
    private int del;
    private String arid;
    private String venueuuid;
    private String appcode;
    private String apptype;
    private String createTime;
    /**
     * The imgResId and introType fields share names with ReqARIntroductionInfoEntity, the request
     * type that carries the same two values.
     */
    private String imgResId;
    /**
     * Each Zh field has an En partner, and neither getter falls back to the other, so code that
     * picks a language must read the matching field and handle it being null.
     */
    private String introductionZh;
    private String introductionEn;
    private String videoZh;
    private String videoEn;
    private String videoPicUrl;
    private String videoDescriptionZh;
    private String videoDescriptionEn;
    private String blockChainUrlZh;
    private String blockChainUrlEn;
    /**
     * The introType field is a primitive int that defaults to 0, while type is a boxed Integer
     * that stays null when unset. Callers that unbox getType() into an int must check it for null
     * first or they get a NullPointerException.
     */
    private int introType;
    private Integer type;

    public String getAppcode() {
        return appcode;
    }

    public String getApptype() {
        return apptype;
    }

    public String getArid() {
        return arid;
    }

    public String getBlockChainUrlEn() {
        return blockChainUrlEn;
    }

    public String getBlockChainUrlZh() {
        return blockChainUrlZh;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDel() {
        return del;
    }

    public String getImgResId() {
        return imgResId;
    }

    public int getIntroType() {
        return introType;
    }

    public String getIntroductionEn() {
        return introductionEn;
    }

    public String getIntroductionZh() {
        return introductionZh;
    }

    public Integer getType() {
        return type;
    }

    public String getVenueuuid() {
        return venueuuid;
    }

    public String getVideoDescriptionEn() {
        return videoDescriptionEn;
    }

    public String getVideoDescriptionZh() {
        return videoDescriptionZh;
    }

    public String getVideoEn() {
        return videoEn;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public String getVideoZh() {
        return videoZh;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public void setArid(String arid) {
        this.arid = arid;
    }

    public void setBlockChainUrlEn(String blockChainUrlEn) {
        this.blockChainUrlEn = blockChainUrlEn;
    }

    public void setBlockChainUrlZh(String blockChainUrlZh) {
        this.blockChainUrlZh = blockChainUrlZh;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public void setImgResId(String imgResId) {
        this.imgResId = imgResId;
    }

    public void setIntroType(int introType) {
        this.introType = introType;
    }

    public void setIntroductionEn(String introductionEn) {
        this.introductionEn = introductionEn;
    }

    public void setIntroductionZh(String introductionZh) {
        this.introductionZh = introductionZh;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVenueuuid(String venueuuid) {
        this.venueuuid = venueuuid;
    }

    public void setVideoDescriptionEn(String videoDescriptionEn) {
        this.videoDescriptionEn = videoDescriptionEn;
    }

    public void setVideoDescriptionZh(String videoDescriptionZh) {
        this.videoDescriptionZh = videoDescriptionZh;
    }

    public void setVideoEn(String videoEn) {
        this.videoEn = videoEn;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    public void setVideoZh(String videoZh) {
        this.videoZh = videoZh;
    }
}
