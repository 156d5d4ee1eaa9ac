// Stand-in for the Tencent IM SDK / TUIKit (not served): called members only; IM connects to nothing.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

/** Fills message infos from SDK messages. */
public final class MessageInfoUtil {
    public static final int MSG_TYPE_TEXT = 0;

    private MessageInfoUtil() {
    }

    public static void setMessageInfoCommonAttributes(MessageInfo info, V2TIMMessage message) {
        info.setTimMessage(message);
    }

    /** A text message's info. */
    public static MessageInfo buildTextMessage(String text) {
        MessageInfo info = new MessageInfo();
        setMessageInfoCommonAttributes(info, V2TIMMessage.createTextMessage(text));
        info.setMsgType(MSG_TYPE_TEXT);
        info.setExtra(text);
        return info;
    }
}
