package com.galtenia.basic.standard;

import com.galtenia.dao.model.Message;

/**
 * 短信消息发送统一标准接口
 *
 */
public interface SendMsgProcessor {
    /**
     * 发送单条短信
     * @param msg 待发送短信实体类
     * @return 发送成功
     */
    public String send(Message msg);
}
