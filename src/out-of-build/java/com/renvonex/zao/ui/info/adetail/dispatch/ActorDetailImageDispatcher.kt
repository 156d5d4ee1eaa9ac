/*
 * Shows a bean's pictures as a horizontal thumbnail strip with a total count label. Tapping a
 * thumbnail records a click and opens an image list at that index. Tapping the item itself routes
 * through ARouter with the full list, id and name. The inner adapter is built once per item
 * binding and then reused. The current bean is kept in the RecyclerView's tag, so the reused click
 * handlers read the latest data.
 */
package com.renvonex.zao.ui.info.adetail.dispatch

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.R
import com.renvonex.zao.bean.InfosBaseBean
import com.renvonex.zao.databinding.BbActorImageItemBinding
import com.renvonex.zao.databinding.BbInfoActorImageBinding
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.RouteConstants

class ActorDetailImageDispatcher(var mContext: Context, var pageName: String? = null) :
    BindingItemPatch<BbInfoActorImageBinding, InfosBaseBean>(mContext) {

    var viewPager: ViewPager? = null

    override val layoutId: Int = R.layout.bb_info_actor_image

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun bindHolder(
        binding: BbInfoActorImageBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: InfosBaseBean
    ) {
        // When pictureList is null nothing is rebound, so a recycled item keeps its previous
        // count, thumbnails and click handler.
        data.pictureList?.let { pictureList ->
            // Only the first 20 pictures are shown in the horizontal strip
            val pic = ArrayList<String>().apply {
                pictureList.forEachIndexed { index, s ->
                    if (index < 20) add(s)
                }
            }
            // The label counts the whole list, so 35 pictures show a count of 35 while only 20
            // thumbnails are drawn.
            binding.imageCountTv.text = "全部${data.pictureList?.size ?: 0}"
            // The thumbnail click lambda is created only once, on the first bind, so it reads the
            // bean from this tag instead of relying on its captured data, which could be stale
            // after recycling.
            binding.mRecyclerView.tag = data
            // Each binding gets its adapter and layout manager once; later binds only replace the
            // data.
            if (binding.mRecyclerView.adapter == null) {
                val adapter = QuickBindingAdapter<BbActorImageItemBinding, String>(
                    mContext,
                    R.layout.bb_actor_image_item
                ) { mHolder, mBinding, bean, pos ->
                    ImageLoaderHolder.GlideProvider[mContext]
                        ?.load(bean)
                        ?.placeholder(R.drawable.bb_default_photo)
                        ?.into(mBinding.imageView)
                    mBinding.root.setOnClickListener {
                        //跳转到相册
                        val current = binding.mRecyclerView.tag as? InfosBaseBean ?: data
                        BannerTracker.tracker.trackClick(current)
                        // The full list is passed, so a thumbnail index from the capped strip (0
                        // to 19) points at the same picture in it.
                        ActivityNavigator.openImageList(
                            mContext as Activity,
                            pos,
                            current.pictureList
                        )
                    }
                }
                binding.mRecyclerView.layoutManager =
                    LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                binding.mRecyclerView.adapter = adapter
            }
            (binding.mRecyclerView.adapter as QuickBindingAdapter<BbActorImageItemBinding, String>).apply {
                setData(pic)
                notifyDataSetChanged()
            }
            // This listener is set again on every bind, so it always captures the current bean.
            binding.root.setOnClickListener {
                //跳转到相册
                data.pictureList?.apply {
                    ARouter.getInstance()
                        .build("/hupu_blued/common_path")
                        .withString("ftype", RouteConstants.AppSettings.ftype())
                        .withSerializable(
                            "imgList",
                            this
                        )
                        .withInt("chracter_id", data.id)
                        .withString("chracter_name", data.name)
                        .navigation(mContext)
                }
            }
        }
    }
}
