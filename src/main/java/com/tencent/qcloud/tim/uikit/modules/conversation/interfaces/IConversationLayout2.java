package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * 会话列表的相关操作
 */
public interface IConversationLayout2 {

    // 会话置顶操作
    void setConversationTop(ConversationInfo conversationInfo, final IUIKitCallBack callBack);

    //删除会话项及其聊天记录
    void deleteConversation(int position, ConversationInfo conversationInfo);

    // 清空该会话的接受消息
    void clearConversationMessage(int position, ConversationInfo conversationInfo);
}
