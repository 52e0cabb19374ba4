/*
 * Holds one message's title, creation time and network id; it is Serializable so it can be put
 * into a Bundle as a fragment argument.
 */
package com.evtevio.necc.view.activity.msg;

import java.io.Serializable;

/**
 * 网络消息实体
 */
public class MsgEntity implements Serializable {
    String title;//标题
    String createTime;//创建时间
    String nmuuid;//网络的唯一ID

    public MsgEntity() {
    }

    /**
     * The parameter order is createTime, title, nmuuid, which is not the field order.
     */
    public MsgEntity(String createTime, String title, String nmuuid) {
        this.createTime = createTime;
        this.title = title;
        this.nmuuid = nmuuid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNmuuid() {
        return nmuuid;
    }

    public String getTitle() {
        return title;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setNmuuid(String nmuuid) {
        this.nmuuid = nmuuid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
