// Stand-in for the Tencent IM SDK / TUIKit (not served): called members only; IM connects to nothing.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

/** A conversation of the conversation list. */
public class ConversationInfo {
    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
