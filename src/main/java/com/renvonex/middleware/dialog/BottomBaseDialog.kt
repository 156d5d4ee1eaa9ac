package com.renvonex.middleware.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A dialog that slides up from the bottom of the screen (a bottom sheet). */
open class BottomBaseDialog : BaseDialog() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), theme)

    /** Height (px) the sheet opens at; by default the height of its content. */
    open fun getBottomSheetDialogDefaultHeight(): Int = BottomSheetBehavior.PEEK_HEIGHT_AUTO

    override fun onStart() {
        super.onStart()
        val sheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        BottomSheetBehavior.from(sheet).apply {
            peekHeight = getBottomSheetDialogDefaultHeight()
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
