/*
 * Shows a list of RecommendHotBean entries as a horizontal strip in which each cell is a fifth of
 * the usable screen width and shows an image and a title. Exposure and click are tracked per
 * entry, and a tap navigates to the entry's link. bindHolder creates the inner adapter once per
 * binding and reuses it on later binds. When there are more than five entries, an indicator is
 * shown, and ScrollListener moves it sideways in step with the strip's scroll, using perWidth and
 * setInDacatorPosition.
 */
package com.renvonex.zao.ui.recommend.dispatch

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.R
import com.renvonex.zao.bean.RecommendHotBean
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.adapter.BindingHolder
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.zao.databinding.BbGoodIndexTopicBinding
import com.renvonex.zao.databinding.BbGoodsIndexCategoryItemBinding
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.utils.BindingItemPatch

class GoodsIndexTopicDispatcher(var mContext: Context, var pageName: String? = null) :
    BindingItemPatch<BbGoodIndexTopicBinding, ArrayList<RecommendHotBean>>(mContext) {

    override val layoutId: Int
    get() = R.layout.bb_good_index_topic

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * The screen width minus 20dp, split five ways, so that five cells fill the row. For example,
     * a 1080px screen at density 3 gives (1080 - 60) / 5 = 204px.
     */
    val perWidth = (DensityUtils2.screenWidth(mContext) - DensityUtils2.dp2px(20)) / 5

    override fun bindHolder(
        binding: BbGoodIndexTopicBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: ArrayList<RecommendHotBean>
    ) {
        // The adapter and layout manager are attached only the first time, and later binds cast
        // the existing adapter back and swap in new data.
        val adapter =
            if (binding.standLayout.adapter == null) {
                BindingAdapter<BbGoodsIndexCategoryItemBinding, RecommendHotBean>(
                    mContext,
                    R.layout.bb_goods_index_category_item
                ) { mHolder: BindingHolder<BbGoodsIndexCategoryItemBinding>, mBinding: BbGoodsIndexCategoryItemBinding, bean: RecommendHotBean, position: Int ->
                    //设置图片
                    val requestManager = ImageLoaderHolder.glideProvider.requestManager(mContext)
                    requestManager?.load(bean.factoryImg)?.placeholder(R.drawable.bb_default_photo)
                        ?.into(mBinding.topicImage)
                    mBinding.topicTitle.text = bean.factoryName

                    // This runs each time the callback runs for an item, so an entry that is bound
                    // again is reported again.
                    StatisticsHelper.tracker.trackExposure(
                        bean.factoryName,
                        position
                    )

                    mBinding.root.setOnClickListener {
                        StatisticsHelper.tracker.trackClick(
                            bean.factoryName,
                            position
                        )
                        // When the context is not an Activity, null is passed instead.
                        BannerNavigator.navigator.navigate(bean.linkVal, mContext as? Activity, null, pageName = pageName)
                    }
                    // This overrides the width from the item layout, so exactly five cells fit the
                    // screen.
                    mBinding.root.layoutParams.width = perWidth
                }.also {
                    binding.standLayout.layoutManager =
                        LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                    binding.standLayout.adapter = it
                }
            } else {
                (binding.standLayout.adapter
                        as BindingAdapter<BbGoodsIndexCategoryItemBinding, RecommendHotBean>)
            }

        adapter.setData(data)
        adapter.notifyDataSetChanged()

        // Both views are hidden first, so that a reused holder which now has five or fewer entries
        // does not keep an indicator from earlier data.
        binding.cIndicator.visibility = View.GONE
        binding.indicatorLayout.visibility = View.GONE

        if(data.size > 5){
            binding.cIndicator.visibility = View.VISIBLE
            binding.indicatorLayout.visibility = View.VISIBLE
        }

        binding.standLayout.addOnScrollListener(ScrollListener(binding, this, data))
    }

    class ScrollListener(private val binding: BbGoodIndexTopicBinding, private val dispatcher: GoodsIndexTopicDispatcher, private val data: ArrayList<RecommendHotBean>): RecyclerView.OnScrollListener(){

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // The same guard as in bindHolder, which also keeps the divisor below from being zero.
            if(data.size > 5) {
                //按滚动距离移动指示器
                dispatcher.setInDacatorPosition(
                    binding.cIndicator,
                    (recyclerView.computeHorizontalScrollOffset() * DensityUtils2.dp2px(14)
                            / ((data.size - 5) * dispatcher.perWidth))
                )
            }
        }
    }


    /**
     * The indicator's parent must be a ConstraintLayout, or the cast fails. The params are
     * assigned back so that the new margin triggers a relayout.
     */
    fun setInDacatorPosition(cIndicator: View, px: Int){
        var lp = cIndicator.layoutParams as ConstraintLayout.LayoutParams
        lp.leftMargin = px
        cIndicator.layoutParams = lp
    }
}
