/*
 * Fills one tile of the publish image grid from its CommentSendImgBean, given the holder, binding
 * and position. Beans with a positive localType show the add icon, and localType 1 is the add
 * entry, which opens the chooser through AddImageClickListener. Other beans are real images or
 * videos, loaded from a local file or a scaled remote URL, and open a preview through
 * PreviewClickListener. Every tile gets a RemoveImageClickListener on its delete icon and an
 * upload tip driven by uploadState.
 */
package com.renvonex.zao.ui.publish.good.publish

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BindingHolder
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.zao.R
import com.renvonex.zao.databinding.BbPublishImgItemBinding
import com.renvonex.zao.manager.upload.GlideApp
import com.renvonex.zao.ui.comment.send.CommentSendImgBean
import java.io.File

class GoodPublishBindAdapter(val fragment: GoodPublishFragment) : Function4<BindingHolder<BbPublishImgItemBinding>,
        BbPublishImgItemBinding, CommentSendImgBean, Int, Unit> {
    override fun invoke(
        holder: BindingHolder<BbPublishImgItemBinding>, binding: BbPublishImgItemBinding, data: CommentSendImgBean,
        position: Int
    ) {
        // Visibility is reset first because a recycled view may still be hidden from an earlier
        // bind of the add entry.
        binding.root.visibility = View.VISIBLE
        if (data.localType > 0) {
            GlideApp.with(fragment.requireContext())
                .load(R.drawable.bb_bbs_add_img_icon)
                .into(binding.imgIv)
            binding.imgDelIv.visibility = View.GONE
            binding.loadingTipTv.visibility = View.GONE
            if (data.localType == 1) {
                binding.addImageTv.text = ""
                binding.root.setOnClickListener(AddImageClickListener(this@GoodPublishBindAdapter))
                // Scans the whole grid list, and a single video bean is enough to hide the add
                // entry.
                var hasMp4 = false
                for (item in (fragment.requireView().findViewById<RecyclerView>(R.id.imgRv).adapter as
                        QuickBindingAdapter<*, *>).getDataList()) {
                    if ((item as CommentSendImgBean).isVideo) {
                        hasMp4 = true
                        break
                    }
                }

                // the add entry disappears once the limit is exceeded or a video was chosen
                if ((fragment.requireView().findViewById<RecyclerView>(R.id.imgRv).adapter?.itemCount ?: 0) >
                    fragment.getMaxImgCount() || hasMp4
                ) {
                    binding.root.visibility = View.GONE
                }
            }
        } else {
            binding.addImageTv.text = ""
            // A local path is preferred; only beans without one load the remote URL, scaled to
            // 0.25, with a placeholder until it arrives.
            if (data.localUrl != null) {
                GlideApp.with(fragment.requireContext())
                    .load(File(data.localUrl ?: ""))
                    .into(binding.imgIv)
            } else {
                GlideApp.with(fragment.requireContext())
                    .load(ImageUrlUtils.getScaledUrl(fragment.requireContext(), data.remoteUrl, 0.25F))
                    .placeholder(R.drawable.bb_default_photo)
                    .into(binding.imgIv)
            }
            binding.imgDelIv.visibility = View.VISIBLE
            binding.root.setOnClickListener(PreviewClickListener(this@GoodPublishBindAdapter, data, position))
        }
        // The first-page label shows only at position 0 for an uploaded non-video bean when the
        // grid has more than two items; for example, two images plus the add entry make 3, so the
        // first image gets it.
        if ((fragment.requireView().findViewById<RecyclerView>(R.id.imgRv).adapter?.itemCount ?: 0) > 2 &&
            !data.isVideo
        ) {
            if (position == 0 && data.uploadState == 1) binding.firstPageTv.visibility = View.VISIBLE
            else binding.firstPageTv.visibility = View.GONE
        } else binding.firstPageTv.visibility = View.GONE
        binding.videoIv.visibility = if (data.isVideo) View.VISIBLE else View.GONE
        binding.imgDelIv.setOnClickListener(RemoveImageClickListener(this@GoodPublishBindAdapter, data))
        // State 1 hides the tip; state 0 shows the percent once progress exceeds zero and
        // otherwise empty text; any other state shows the tip with empty text.
        if (data.uploadState == 1) binding.loadingTipTv.visibility = View.GONE
        else {
            binding.loadingTipTv.visibility = View.VISIBLE
            if (data.uploadState == 0) {
                if (data.progress > 0) binding.loadingTipTv.text = data.progress.toString() + "%"
                else binding.loadingTipTv.text = ""
            } else {
                binding.loadingTipTv.text = ""
            }
        }
    }
}
