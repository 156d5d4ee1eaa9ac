// Stand-in for the Tencent IM SDK / TUIKit (not served): called members only; IM connects to nothing.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

/** A chat row of an app's own message: its views go into the row's content frame (the row itself when it has none). */
public class MessageCustomHolder extends MessageBaseHolder implements ICustomMessageViewGroup {

    public MessageCustomHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void addMessageContentView(View view) {
        ViewGroup content = itemView.findViewWithTag("msg_content");
        ViewGroup target = content != null ? content : (ViewGroup) itemView;
        target.removeAllViews();
        target.addView(view);
    }
}
