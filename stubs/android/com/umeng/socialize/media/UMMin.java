// Stand-in for the UMeng U-Share SDK's UMMin (served by no registry): a WeChat mini-program page
// to share, with a web page for older clients.
package com.umeng.socialize.media;

public class UMMin extends UMWeb {
    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
    }
}
