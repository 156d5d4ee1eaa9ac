// Stand-in for the Tencent IM SDK / TUIKit (not served): called members only; IM connects to nothing.
package com.tencent.qcloud.tim.uikit.base;

/** What the conversation list shows for an app's own (custom) last message. */
public interface TUIConversationControllerListener {
    CharSequence getConversationDisplayString(IBaseInfo info);
}
