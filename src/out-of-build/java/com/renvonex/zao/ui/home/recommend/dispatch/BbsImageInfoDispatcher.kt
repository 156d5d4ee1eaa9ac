/*
 * Binds a recycler item that shows a community post's pictures either as a small grid or as one
 * scaled image. createHolder makes the item span the full row in staggered grids, and bindHolder
 * picks the mode from the size of disPlayImgList. Grid mode builds a GridLayoutManager and a
 * nested BindingAdapter whose cells load thumbnails, draw long-image and "+N" overlays and open
 * the image browser. Single mode sizes singleImgIv from the first imgInfos entry. Both modes size
 * views from mImgWidth and mImgMaxHeight, which are fixed once in init; image taps open the
 * browser and send tracking, and other taps go to bbsClickFunc.
 */
package com.renvonex.zao.ui.home.recommend.dispatch

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.bean.HomeSensorBean
import com.renvonex.zao.bean.ImgInfo
import com.renvonex.zao.databinding.BbBbsImageinfoBinding
import com.renvonex.zao.databinding.BbBbsImgItemBinding
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.utils.BindingItemPatch
import i.c.a.n.m.d.l_2
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 功能：社区图片展示
 */
class BbsImageInfoDispatcher(
    var mContext: Context,
    var sensorBean: HomeSensorBean,
    var bbsClickFunc: ((HomeGoodItem) -> Unit)? = null
) :
    BindingItemPatch<BbBbsImageinfoBinding, HomeGoodItem>(mContext) {
    override val layoutId: Int = R.layout.bb_bbs_imageinfo

    /**
     * Set once in init and never recomputed, so a later change of screen width is not reflected
     * until a new dispatcher is created.
     */
    var mImgWidth = 0
    /**
     * Caps the height only in single-image mode; grid cells ignore it.
     */
    var mImgMaxHeight = 0

    init {
        // Usable image width is the screen width less 30dp.
        mImgWidth = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(30)
        // Below this, the constructor arguments are already available, so mContext can be used
        // here.
        mImgMaxHeight = DensityUtils.dp2px(200)
    }

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val holder = super.createHolder(parent)
        val layoutParams = holder.itemView?.layoutParams
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            // In a staggered grid this item spans every column.
            layoutParams.isFullSpan = true
        }
        return holder
    }

    override fun bindHolder(
        binding: BbBbsImageinfoBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: HomeGoodItem
    ) {
        // Grid mode reads disPlayImgList, but single mode below reads imgInfos.
        if (data.disPlayImgList.size > 1) {
            // In grid mode the long-image badge is shown per cell, not on the item.
            binding.singleImgIv.visibility = View.GONE
            binding.bigImgCv.visibility = View.GONE
            binding.imageInfoRv.visibility = View.VISIBLE

            val layoutParams = binding.imageInfoRv.layoutParams

            // 根据 disPlayImgList 的 size，设置列数
            val count = if (data.disPlayImgList.size == 4 || data.disPlayImgList.size == 2) {
                val wid = mImgWidth * 2 / 3
                layoutParams.width = wid
                2
            } else {
                layoutParams.width = mImgWidth
                3
            }
            binding.imageInfoRv.layoutParams = layoutParams

            // A new layout manager and adapter are created on every bind, so recycled items never
            // keep the previous post's grid.
            val layoutManager = GridLayoutManager(mContext, count)
            binding.imageInfoRv.layoutManager = layoutManager

            val categoryAdapter = BindingAdapter<BbBbsImgItemBinding, ImgInfo>(
                mContext, R.layout.bb_bbs_img_item
            ) { _, mBinding, bean, mPos ->

                val layoutParams2 = mBinding.imgParent.layoutParams
                // Cells are always square, a third of the usable width, whatever the column count.
                layoutParams2.width = mImgWidth / 3
                layoutParams2.height = mImgWidth / 3
                mBinding.imgParent.layoutParams = layoutParams2
                mBinding.goodThreadImgIv.visibility = View.VISIBLE
                if (bean.url == null) {
                    // INVISIBLE rather than GONE keeps the empty cell's space in the grid.
                    mBinding.goodThreadImgIv.visibility = View.INVISIBLE
                }
                // 长图逻辑
                val width = bean.width?.toIntOrNull() ?: 0
                val height = bean.height?.toIntOrNull() ?: 0
                mBinding.bigImgCv.visibility =
                    if ((if (height <= 0) 1 else height).toFloat() / (if (width <= 0) 1 else width) > 3) View.VISIBLE else View.GONE

                // The "+N" overlay sits on the last visible cell, so N excludes the cells already
                // shown; 7 images in search show "+5" on the third cell.
                if (data.fromSearch == 1) {
                    // 搜索结果页的图片列表最多只展示3个
                    mBinding.moreIvLayout.visibility =
                        if ((data.imgInfos?.size ?: 0) > 3 && mPos == 2 && !bean.url.isNullOrEmpty())
                            View.VISIBLE else View.GONE
                    mBinding.moreIvTv.text = "+${(data.imgInfos?.size ?: 0) - 2}"
                } else {
                    // Outside search the overlay is on the ninth cell; 12 images show "+4".
                    mBinding.moreIvLayout.visibility =
                        if ((data.imgInfos?.size ?: 0) > 9 && mPos == 8 && !bean.url.isNullOrEmpty())
                            View.VISIBLE else View.GONE
                    mBinding.moreIvTv.text = "+${(data.imgInfos?.size ?: 0) - 8}"
                }
                // The load is skipped when no Glide instance is returned; smallUrl is preferred
                // and url is the fallback.
                val glide = mContext.let { ImageLoaderHolder.obtainGlide(it) }
                glide?.load(ImageUrlUtils.getOptUrl(mContext, bean.smallUrl ?: bean.url))
                    ?.placeholder(R.drawable.bb_default_photo)
                    ?.into(mBinding.goodThreadImgIv)

                // The cell's listener handles taps on the cell, so they do not reach the item root
                // listener set at the end of bindHolder.
                mBinding.root.setOnClickListener {
                    // Cells without a url fall through to the post click instead of the image
                    // browser.
                    if (bean.url != null) {
                        if (bean.url != null) {
                            val imgList = arrayListOf<String>()
                            data.imgInfos?.forEach {
                                // Null urls become empty strings so list indexes stay aligned with
                                // mPos, the start position.
                                imgList.add(it.url ?: "")
                            }
                            // The cast assumes mContext is an AppCompatActivity; any other Context
                            // throws ClassCastException here.
                            ActivityNavigator.startImgBrowser(
                                (mContext as AppCompatActivity),
                                mPos,
                                imgList,
                                data.userName
                            )
                            // Tracking runs only after the browser has been started, and only on
                            // the path with a url.
                            BannerTracker.clickHomeBanner(data, sensorBean)
                            ThemeTracker.clickTheme(data, sensorBean, true)
                            ThemeTracker.clickTabTheme(data, sensorBean.pageName)
                        }
                    } else {
                        bbsClickFunc?.invoke(data)
                    }
                }
            }
            // setData replaces the adapter's list before the full refresh is requested.
            binding.imageInfoRv.adapter = categoryAdapter
            categoryAdapter.setData(data.disPlayImgList)
            categoryAdapter.notifyDataSetChanged()
        } else {
            binding.singleImgIv.visibility = View.VISIBLE
            binding.imageInfoRv.visibility = View.GONE
            // When imgInfos is null or empty, nothing below runs, so the single view's size,
            // image, listener and badge are left unchanged.
            val imgInfo = data.imgInfos?.firstOrNull()
            if (imgInfo != null) {
                var wid = imgInfo.width?.toIntOrNull() ?: 0
                var height = imgInfo.height?.toIntOrNull() ?: 0
                // Replacing non-positive sizes with 1 keeps the divisions below from dividing by
                // zero.
                if (wid <= 0) wid = 1
                if (height <= 0) height = 1
                val lp = binding.singleImgIv.layoutParams
                // Fit the box by aspect ratio: wider than mImgWidth:mImgMaxHeight fills the width,
                // otherwise fills the max height. With a 1000x600 box, a 2000x1000 image (2.0 >
                // 1.67) becomes 1000x500, and a 500x1000 image becomes 300x600.
                if (wid / height.toFloat() > mImgWidth / mImgMaxHeight.toFloat()) {
                    lp.width = mImgWidth
                    lp.height = mImgWidth * height / wid
                } else {
                    lp.height = mImgMaxHeight
                    lp.width = mImgMaxHeight * wid / height
                }

                // 不让比例高过 3
                if (lp.width != 0 && lp.height > lp.width * 3) {
                    lp.width = lp.height / 3
                }
                // 不让比例宽过 3
                if (lp.height != 0 && lp.width > lp.height * 3) {
                    lp.height = lp.width / 3
                }
                binding.singleImgIv.layoutParams = lp
                mContext.let {
                    ImageLoaderHolder.obtainGlide(it)?.run {
                        // The loaded image is cropped to these bounds by the transforms, with 4dp
                        // rounded corners.
                        load(ImageUrlUtils.getOptUrl(it, imgInfo.smallUrl ?: imgInfo.url, 600))
                            .placeholder(R.drawable.bb_default_photo)
                            .transform(
                                l_2(),
                                RoundedCornersTransformation(DensityUtils.dp2px(4), 0)
                            )
                            .into(binding.singleImgIv)
                    }
                }

                // Opens the browser at index 0 with only this image, even if imgInfos has more
                // entries.
                binding.singleImgIv.setOnClickListener {
                    val imgList = arrayListOf<String>()
                    imgList.add(imgInfo.url ?: "")
                    ActivityNavigator.startImgBrowser(
                        (mContext as AppCompatActivity),
                        0,
                        imgList,
                        data.userName
                    )
                    ThemeTracker.clickTabTheme(data, sensorBean.pageName)
                    BannerTracker.clickHomeBanner(
                        data,
                        sensorBean
                    )
                    // This call has no third argument, unlike the grid-cell click.
                    ThemeTracker.clickTheme(data, sensorBean)
                }
                // The badge uses the raw sizes with 1 substituted, not the clamped view size, so a
                // 1:10 image still shows it.
                if (height.toFloat() / wid > 3) {
                    binding.bigImgCv.visibility = View.VISIBLE
                } else {
                    binding.bigImgCv.visibility = View.GONE
                }
            }
        }
        // Taps not consumed by an image open the post itself.
        binding.root.setOnClickListener { bbsClickFunc?.invoke(data) }

    }

}
