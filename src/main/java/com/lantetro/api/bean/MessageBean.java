package com.lantetro.api.bean;

import com.lantetro.api.enums.MessageEnum;

import lombok.Getter;

/**
 * 前端消息：title 为消息编码（订阅按 title 过滤），value 为 JSON 文本
 */
@Getter
public class MessageBean {

    public String title;
    public String value;

    public MessageEnum getType() {
        return MessageEnum.getEnum(title);
    }
}
