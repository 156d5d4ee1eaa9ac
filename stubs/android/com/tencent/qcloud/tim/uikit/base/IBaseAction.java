// Stand-in for the Tencent IM SDK / TUIKit (not served): called members only; IM connects to nothing.
package com.tencent.qcloud.tim.uikit.base;

/** Marker type of the kit. */
public interface IBaseAction {
}
