// Stand-in for com.zhihu.matisse.Matisse (Zhihu's Matisse image/video picker, served by no
// registry): the called members only. The picker is the system's content picker.
package com.zhihu.matisse

import android.content.Intent
import androidx.fragment.app.Fragment

/** Entry of the picker: [from] a fragment, then [SelectionCreator.forResult]. */
class Matisse private constructor(internal val fragment: Fragment) {

    fun choose(mimeTypes: Set<MimeType>): SelectionCreator = SelectionCreator(this, mimeTypes)

    companion object {
        /** Result extra holding the chosen files' paths. */
        const val EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path"

        @JvmStatic
        fun from(fragment: Fragment): Matisse = Matisse(fragment)

        /** The paths the picker answered with (empty when none). */
        @JvmStatic
        fun obtainPathResult(data: Intent?): List<String> =
            data?.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH)
                ?: data?.data?.path?.let { listOf(it) }
                ?: emptyList()
    }
}
