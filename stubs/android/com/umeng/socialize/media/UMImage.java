// Stand-in for the UMeng U-Share SDK's UMImage (served by no registry): an image to share, from a
// web address or a local file.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, File file) {
    }
}
