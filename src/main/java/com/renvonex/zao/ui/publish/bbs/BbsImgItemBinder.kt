/*
 * Binds one entry of the post editor's media grid, drawing a CommentSendImgBean either as an add
 * tile or as a thumbnail of an image or video. Each bind sets visibility, thumbnail, cover label,
 * video badge and progress text from the bean's localType, uploadState, progress and isVideo. Tap
 * handlers read the grid's live adapter data through the fragment's imgRv. They open the picker,
 * open a preview, or delete the entry and then refresh the placeholders and the publish button.
 */
package com.renvonex.zao.ui.publish.bbs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BindingHolder
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.bean.VideoDetailBean
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.databinding.BbPublishImgItemBinding
import com.renvonex.zao.manager.upload.GlideApp
import com.renvonex.zao.ui.comment.send.CommentSendImgBean
import java.io.File

/**
 * Called with the holder, its binding, the bean and its index; every view state is set on each
 * call because a recycled binding keeps whatever the previous item left.
 */
class BbsImgItemBinder( private val fragment: BbsPublishFragment) : Function4<BindingHolder<BbPublishImgItemBinding>, BbPublishImgItemBinding, CommentSendImgBean, Int, Unit> {
    override fun invoke(holder: BindingHolder<BbPublishImgItemBinding>, binding: BbPublishImgItemBinding, data: CommentSendImgBean, index: Int) {
        val it = binding
        val mData = data
        val position = index
        // Reset first, because a recycled row may have been hidden by the add-tile rule further
        // down.
        it.root.visibility = View.VISIBLE
        //显示添加按钮
        if (mData.localType > 0) {
            GlideApp.with(fragment.hostContext())?.load(R.drawable.bb_bbs_add_img_icon)?.into(it.imgIv)
            it.imgDelIv.visibility = View.GONE
            it.loadingTipTv.visibility = View.GONE
            // Only localType 1 gets a click handler and the hide rule; other positive types just
            // show the plus icon.
            if (mData.localType == 1) {
                it.addImageTv.text = ""
                it.root.setOnClickListener {
                    val imgRv: RecyclerView = fragment.findCachedViewById(R.id.imgRv) as RecyclerView
                    val adapter = imgRv.adapter as? QuickBindingAdapter<*, *>
                    val size = adapter?.data?.size ?: 0
                    // The list counts as full at imgMaxCount()+1 entries, so with a max of 9 the
                    // toast appears at 10 entries.
                    if (size == (fragment.imgMaxCount()+1)) {
                        ToastUtils.showToast(
                            fragment.hostContext(),
                            "${fragment.imgMaxCount()}"
                        )
                    } else {
                        // Requests imgMaxCount() - size + 1 items, so a max of 9 with 4 entries
                        // asks for 6; the picked results go to refreshImgList with false.
                        fragment.imgChooseManager().chooseImg(
                            fragment,
                            fragment.imgMaxCount() - size + 1
                        ) {
                            fragment.refreshImgList(it, false)
                        }
                    }
                }

                val imgRv: RecyclerView = fragment.findCachedViewById(R.id.imgRv) as RecyclerView
                val adapter = imgRv.adapter as QuickBindingAdapter<BbPublishImgItemBinding, CommentSendImgBean>
                // A video anywhere in the list hides the tile, as does more than imgMaxCount()
                // items, e.g. 10 items with a max of 9.
                val isExistVideo =
                    adapter.data.any { it.isVideo }
                //超过了最大数量或含视频，不显示加号
                if ((imgRv.adapter?.itemCount ?: 0) > fragment.imgMaxCount() || isExistVideo) {
                    it.root.visibility = View.GONE
                }
            }
        } else {
            it.addImageTv.text = ""
            // A local file path is preferred; otherwise the remote URL is scaled by 0.25 and
            // loaded behind a default photo placeholder.
            if (mData.localUrl != null) {
                GlideApp.with(fragment.hostContext())?.load(File(mData.localUrl))?.into(it.imgIv)
            } else {
                GlideApp.with(fragment.hostContext())
                    ?.load(ImageUrlUtils.scaleUrl(fragment.hostContext(), mData.remoteUrl,0.25f))
                    ?.placeholder(R.drawable.bb_default_photo)
                    ?.into(it.imgIv)

            }

            //显示删除按钮
            it.imgDelIv.visibility = View.VISIBLE
            it.root.setOnClickListener {
                // 1: upload finished
                if (mData.uploadState == 1) {
                    val imgRv: RecyclerView = fragment.findCachedViewById(R.id.imgRv) as RecyclerView
                    val adapter = imgRv.adapter as? QuickBindingAdapter<*, *>
                    if (adapter != null) {
                        // Collects the remote URLs of all entries; a video URL is kept apart, and
                        // if there are several videos the last one wins.
                        var hasVideoUrl: String? = null
                        val images = arrayListOf<String>()
                        adapter.data.forEach {
                            if ((it as CommentSendImgBean).remoteUrl!=null) {
                                if (it.isVideo) {
                                    hasVideoUrl = it.remoteUrl
                                } else {
                                    images.add(it.remoteUrl!!)
                                }
                            }
                        }
                        // Without a video, the preview opens at the tapped image's index in the
                        // collected list; any video opens its detail page instead.
                        if(hasVideoUrl==null){
                            ActivityNavigator.openImagePreview(fragment.bbsContext(), images.indexOf(mData.remoteUrl),images)
                        }else{
                            ActivityNavigator.openVideoDetail(fragment.hostContext(), VideoDetailBean(hasVideoUrl!!))
                        }

                    }
                }
            }
        }
//        封面显示 主题
        val imgRv: RecyclerView = fragment.findCachedViewById(R.id.imgRv) as RecyclerView
        // The cover label needs more than two adapter items, a non-video bean, position 0 and a
        // finished upload.
        if ((imgRv.adapter?.itemCount ?: 0) > 2 && !mData.isVideo) {
            if (position == 0 && mData.uploadState == 1 ) {
                it.firstPageTv.visibility = View.VISIBLE
            } else {
                it.firstPageTv.visibility = View.GONE
            }
        }else{
            it.firstPageTv.visibility = View.GONE
        }
        it.videoIv.visibility = if(mData.isVideo) View.VISIBLE else View.GONE
        it.imgDelIv.setOnClickListener {
            val imgRv: RecyclerView = fragment.findCachedViewById(R.id.imgRv) as RecyclerView
            val adapter = imgRv.adapter as? QuickBindingAdapter<*, *>
            var wasVideo = false
            if (adapter != null) {
                // Captured before removal so that the placeholder choice below still knows what
                // was deleted.
                wasVideo = mData.isVideo
                adapter.data.remove(mData)
                // If a picture was removed and one entry remains, that entry is cleared too; after
                // a video is removed, the last entry stays.
                if(adapter.data.size==1&&!wasVideo){
                    adapter.data.clear()
                }
                adapter.notifyDataSetChanged()
            }
            // A placeholder is hidden only when the list is empty: the video one if a video was
            // removed, otherwise the image one.
            if (imgRv.adapter?.itemCount == 0) {
                if(wasVideo){
                    fragment.setVideoPlaceholderVisible(false)
                }else{
                    fragment.setImgPlaceholderVisible(false)
                }
            }
            if (fragment.checkPublishable(false)) {
                fragment.setPublishEnabled(true)
            } else {
                fragment.setPublishEnabled(false)
            }
        }

        // 1: finished, 0: uploading, otherwise failed
        if (mData.uploadState == 1){
            it.loadingTipTv.visibility = View.GONE
        }else{
            it.loadingTipTv.visibility = View.VISIBLE
            // While uploading, the percentage shows only once progress is above 0, e.g. 35 gives
            // "35%"; failed items keep the tip visible but blank.
            if (mData.uploadState == 0){
                if (mData.progress>0) {
                    it.loadingTipTv.text = "${mData.progress}%"
                }else{
                    it.loadingTipTv.text = ""
                }
            }else{
                it.loadingTipTv.text = ""
            }
        }
    }


}
