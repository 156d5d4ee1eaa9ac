package com.renvonex.middleware.bean;

import java.io.Serializable;

/**
 * One picture of the photo viewer ("/hupu_photo/image_path", extra "imgList").
 */
public class ImageInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
