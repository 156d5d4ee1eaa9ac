/*
 * Handles taps on the grid's add entry: it counts the grid items and either toasts the limit or
 * asks the fragment's image chooser for just the free slots.
 */
package com.renvonex.zao.ui.publish.good.publish

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R

class AddImageClickListener(val parent: GoodPublishBindAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        val listSize = (parent.fragment.requireView().findViewById<RecyclerView>(R.id.imgRv).adapter as?
                QuickBindingAdapter<*, *>)?.getDataList()?.size ?: 0
        // The count includes the add entry, so max plus one means full; with max 9 and 4 items, 6
        // images are requested.
        if (listSize == parent.fragment.getMaxImgCount() + 1) {
            ToastUtils.showToast(parent.fragment.requireContext(), "" + parent.fragment.getMaxImgCount() + "")
            return
        }
        parent.fragment.getImageChooseManager().chooseImg(parent.fragment, parent.fragment.getMaxImgCount() - listSize + 1,
            ImageChooseCallback(this))
    }
}
