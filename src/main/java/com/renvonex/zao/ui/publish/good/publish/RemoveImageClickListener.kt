/*
 * Deletes a tile's bean from the grid's backing list when its delete icon is tapped, then redraws
 * the whole grid.
 */
package com.renvonex.zao.ui.publish.good.publish

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.zao.R
import com.renvonex.zao.databinding.BbPublishImgItemBinding
import com.renvonex.zao.ui.comment.send.CommentSendImgBean

class RemoveImageClickListener(val binder: GoodPublishBindAdapter, val bean: CommentSendImgBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        (binder.fragment.requireView().findViewById<RecyclerView>(R.id.imgRv).adapter as?
                QuickBindingAdapter<BbPublishImgItemBinding, CommentSendImgBean>)?.let {
            // Removal matches the bean by equality rather than by position, so earlier removals
            // cannot shift the target; the full refresh rebinds every tile, letting the add entry
            // reappear once below the limit.
            it.getDataList().remove(bean)
            it.notifyDataSetChanged()
        }
    }
}
