// Stand-in for the Tencent IM SDK / TUIKit (not served): called members only; IM connects to nothing.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

/** A chat row that takes an app's own message view. */
public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);
}
