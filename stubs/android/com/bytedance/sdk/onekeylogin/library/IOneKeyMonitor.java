// Stand-in for the ByteDance one-key login SDK's IOneKeyMonitor (com.bytedance.sdk.onekeylogin,
// served by no registry): the SDK's event monitor; nothing in the app implements it.
package com.bytedance.sdk.onekeylogin.library;

public interface IOneKeyMonitor {
}
