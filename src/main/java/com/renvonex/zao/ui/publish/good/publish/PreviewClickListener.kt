/*
 * Opens a preview for a tapped grid tile once its upload has finished. It gathers the remote URLs
 * of every bean in the grid, keeping images apart from a video, then opens either the image
 * preview at the tapped position or the video detail screen.
 */
package com.renvonex.zao.ui.publish.good.publish

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.bean.VideoDetailBean
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.R
import com.renvonex.zao.databinding.BbPublishImgItemBinding
import com.renvonex.zao.ui.comment.send.CommentSendImgBean

class PreviewClickListener(val binder: GoodPublishBindAdapter, val bean: CommentSendImgBean, val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Taps on tiles still uploading or failed do nothing.
        if (bean.uploadState == 1) {
            val adapter = binder.fragment.requireView().findViewById<RecyclerView>(R.id.imgRv).adapter as?
                    QuickBindingAdapter<BbPublishImgItemBinding, CommentSendImgBean>
            if (adapter != null) {
                var videoUrl: String? = null
                val showResultList = arrayListOf<String>()
                // Beans without a remote URL, such as the add entry or pending uploads, are
                // skipped, so the image list can be shorter than the grid; if several videos
                // exist, the last one wins.
                for (item in adapter.getDataList())
                {
                    if (item.remoteUrl != null) {
                        if (item.isVideo) videoUrl = item.remoteUrl
                        else showResultList.add(item.remoteUrl!!)
                    }
                }
                // an uploaded video is played instead of previewing the images
                if (videoUrl == null) ActivityNavigator.toImagePreview(binder.fragment.requireActivity(), position, showResultList)
                else ActivityNavigator.toVideoDetail(binder.fragment.requireContext(), VideoDetailBean(videoUrl))
            }
        }
    }
}
