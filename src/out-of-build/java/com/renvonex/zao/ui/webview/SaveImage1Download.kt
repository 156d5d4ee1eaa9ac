/*
 * Downloads the image at the parent's URL through Glide and saves the downloaded file into the
 * device photo album.
 */
package com.renvonex.zao.ui.webview

import com.bumptech.glide.Glide
import common.core.base.image.ImageSaver

internal class SaveImage1Download(
    private val parent: SaveImage1
) : Function0<Unit> {
    override fun invoke() {
        // Calling get() on the submitted request blocks the current thread until the download
        // finishes or fails.
        val file = Glide.with(parent.fragment.getHostContext())
            .downloadOnly()
            .load(parent.imageUrl)
            .submit()
            .get()
        ImageSaver.saveToAlbum(parent.fragment.getHostContext(), file, parent.imageUrl, null)
    }
}
