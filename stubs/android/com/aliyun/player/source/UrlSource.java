// Stand-in for com.aliyun.player.source.UrlSource (Aliyun video player SDK, served by no
// registry): the called members only.
package com.aliyun.player.source;

/** A video source given by its address. */
public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
