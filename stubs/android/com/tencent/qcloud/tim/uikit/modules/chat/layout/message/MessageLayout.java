// Stand-in for the Tencent IM SDK / TUIKit (not served): called members only; IM connects to nothing.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** The chat's message list; here only its item click listener type. */
public final class MessageLayout {
    private MessageLayout() {
    }

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);
    }
}
