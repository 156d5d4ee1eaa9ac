/*
 * Binds a list of RecommendHotBean entries into a full-width row whose inner RecyclerView shows
 * each entry as an image and a title. The first bind creates the adapter and a grid layout manager
 * and attaches them to standLayout. Later binds of the same view reuse that adapter by casting it
 * back. Each bind replaces the adapter's data and redraws the whole inner list. Tapping an item
 * logs a click, then navigates by the item's link value with the page name given at construction.
 */
package com.renvonex.zao.ui.recommend.dispatch

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.R
import com.renvonex.zao.bean.RecommendHotBean
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.adapter.BindingHolder
import com.renvonex.middleware.image.ImageLoaderHolder
import app.core.main.databinding.BbGoodIndexTopicBinding
import app.core.main.databinding.BbGoodsIndexCategoryItemBinding
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.utils.BindingItemPatch

/**
 * Same item binding as the horizontal strip, laid out as a five-column grid with no scroll
 * indicator.
 */
class GoodsIndexTopicDispatcher2(var mContext: Context, var pageName: String? = null) :
    BindingItemPatch<BbGoodIndexTopicBinding, ArrayList<RecommendHotBean>>(mContext) {

    override val layoutId: Int
        get() = R.layout.bb_good_index_topic

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun bindHolder(
        binding: BbGoodIndexTopicBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: ArrayList<RecommendHotBean>
    ) {
        // The adapter is null only on the first bind of this view, so a recycled view keeps its
        // adapter and layout manager instead of rebuilding them.
        val adapter =
            if (binding.standLayout.adapter == null) {
                BindingAdapter<BbGoodsIndexCategoryItemBinding, RecommendHotBean>(
                    mContext,
                    R.layout.bb_goods_index_category_item
                ) { mHolder: BindingHolder<BbGoodsIndexCategoryItemBinding>, mBinding: BbGoodsIndexCategoryItemBinding, bean: RecommendHotBean, position: Int ->
                    //设置图片
                    val requestManager = ImageLoaderHolder.glideProvider.requestManager(mContext)
                    // If the request manager is null the load is skipped, and topicImage may still
                    // show the image from an earlier bind.
                    requestManager?.load(bean.factoryImg)?.placeholder(R.drawable.bb_default_photo)
                        ?.into(mBinding.topicImage)
                    mBinding.topicTitle.text = bean.factoryName
                    mBinding.root.setOnClickListener {
                        // The reported index is offset by five, so the first grid item (position
                        // 0) is logged as 5.
                        StatisticsHelper.tracker.trackClick(
                            bean.factoryName,
                            position + 5
                        )
                        // The safe cast passes null when mContext is not an Activity.
                        BannerNavigator.navigator.navigate(bean.linkVal, mContext as? Activity, null, pageName = pageName)
                    }

                }.also {
                    // The grid has five columns, so each row holds five items and the rest wrap to
                    // new rows.
                    binding.standLayout.layoutManager = GridLayoutManager(mContext, 5)
                    binding.standLayout.adapter = it
                }
            } else {
                (binding.standLayout.adapter
                        as BindingAdapter<BbGoodsIndexCategoryItemBinding, RecommendHotBean>)
            }

        // The data must be replaced before the refresh, or the grid would redraw the previous
        // list.
        adapter.setData(data)
        adapter.notifyDataSetChanged()
        // Set on every bind, not only on first creation, so a recycled row always gets this
        // background.
        binding.topicBackground.setBackgroundResource(R.drawable.bb_goods_index_shape_bottom)
    }
}
