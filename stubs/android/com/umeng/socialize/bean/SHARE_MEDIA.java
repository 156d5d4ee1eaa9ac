// Stand-in for the UMeng U-Share SDK's SHARE_MEDIA (com.umeng.socialize, served by no registry):
// the platforms the app shares to and signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
