// Stand-in for com.zhihu.matisse.SelectionCreator (Matisse picker, served by no registry): the
// called members only. forResult opens the system content picker for the chosen types.
package com.zhihu.matisse

import android.content.Intent
import com.zhihu.matisse.engine.ImageEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

class SelectionCreator internal constructor(private val matisse: Matisse, private val mimeTypes: Set<MimeType>) {
    private var maxSelectable = 1

    /**
     * Matisse applies these settings to its own picker screen (theme, counter, camera capture,
     * image engine); this stub ignores them and returns itself.
     */
    fun showSingleMediaType(single: Boolean) = this
    fun captureStrategy(strategy: CaptureStrategy) = this
    fun theme(themeId: Int) = this
    fun countable(countable: Boolean) = this
    fun capture(enable: Boolean) = this
    fun restrictOrientation(orientation: Int) = this
    fun thumbnailScale(scale: Float) = this
    fun imageEngine(engine: ImageEngine) = this

    fun maxSelectable(max: Int) = apply { maxSelectable = max }

    fun forResult(requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType(if (mimeTypes.size == 1) mimeTypes.first().mimeType else mimeTypes.first().mimeType.substringBefore('/') + "/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.map { it.mimeType }.toTypedArray())
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
        matisse.fragment.startActivityForResult(intent, requestCode)
    }
}
