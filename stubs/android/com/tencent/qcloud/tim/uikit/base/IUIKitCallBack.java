// Stand-in for the Tencent IM SDK / TUIKit (not served): called members only; IM connects to nothing.
package com.tencent.qcloud.tim.uikit.base;

/** The result of a kit call. */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
