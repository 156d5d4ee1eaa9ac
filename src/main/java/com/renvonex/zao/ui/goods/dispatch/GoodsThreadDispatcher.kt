/*
 * Shows a full-width row of goods thumbnails that scrolls sideways, built from the list of
 * GoodThreadItemBean passed to bindHolder. The outer RecyclerView is given its child adapter on
 * the first bind and reuses it on later binds. Each bind feeds that adapter the new list and
 * forces a full refresh. Each cell is a square of cellWidth, loads a downscaled image and opens
 * one of two goods-thread screens when tapped.
 */
package com.renvonex.zao.ui.goods.dispatch

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.utils.dp2px
import com.renvonex.middleware.utils.image.resize
import com.renvonex.middleware.utils.screenWidth
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodThreadItemBean
import com.renvonex.zao.databinding.BbGoodThreadBinding
import com.renvonex.zao.databinding.BbGoodThreadItemBinding
import com.renvonex.zao.track.goods.trackEnd
import com.renvonex.zao.track.goods.trackStart
import com.renvonex.zao.utils.BindingItemPatch
import com.bumptech.glide.load.resource.bitmap.CenterCrop as l_2
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class GoodsThreadDispatcher(var mContext : Context) : BindingItemPatch<BbGoodThreadBinding, ArrayList<GoodThreadItemBean>>(mContext) {
    // square cells, four per screen width after 26dp of spacing
    var cellWidth = (screenWidth(mContext) - dp2px(26))/4
    override val layoutId: Int
        get() =  R.layout.bb_good_thread

    override fun bindHolder(
        binding: BbGoodThreadBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: ArrayList<GoodThreadItemBean>
    ) {
        val adapter : QuickBindingAdapter<BbGoodThreadItemBinding, GoodThreadItemBean>
        // The adapter is created only once per outer view, so its item callback is not rebuilt
        // each time the row is rebound; on later binds the existing adapter is reused.
        adapter = if (binding.threadRv.adapter == null) {
            QuickBindingAdapter<BbGoodThreadItemBinding, GoodThreadItemBean>(mContext, R.layout.bb_good_thread_item) { holder, itemBinding, bean, position ->
                val params = itemBinding.root.layoutParams
                // Integer division rounds cellWidth down: for example a 1080px screen at density 3
                // gives (1080 - 78) / 4 = 250px per side.
                params.width = cellWidth
                params.height = cellWidth
                itemBinding.root.layoutParams = params
                // with() may return null, and the safe calls then skip the image load. The URL is
                // scaled by 0.2 before loading, and the image is center-cropped before the 2dp
                // rounded corners are applied.
                ImageLoaderHolder.with(mContext)
                    ?.load(resize(mContext,bean.img, 0.2f))
                    ?.placeholder(R.drawable.bb_default_photo)
                    ?.transform(l_2(), RoundedCornersTransformation(dp2px(2), 0))
                    ?.into(itemBinding.goodsImage)
                holder.itemView.setOnClickListener {
                    trackStart(bean, "商品详情页")
                    // A type of 2 picks openGoodsThread; every other type, including unknown ones,
                    // goes to openGoodsThreadWithType.
                    if (bean.type == 2) {
                        ActivityNavigator.openGoodsThread(mContext, bean.postId)
                    } else {
                        ActivityNavigator.openGoodsThreadWithType(mContext, bean.postId)
                    }
                }
                // This runs every time a cell is bound, not only on tap, and it uses the same page
                // label as the tap.
                trackEnd(bean, "商品详情页")
            }
        } else {
            binding.threadRv.adapter as QuickBindingAdapter<BbGoodThreadItemBinding, GoodThreadItemBean>
        }
        binding.threadRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.threadRv.adapter = adapter
        // notifyDataSetChanged redraws every cell, because the adapter is not told which items
        // changed.
        adapter.setData(data)
        adapter.notifyDataSetChanged()
    }

    override fun isFullScreen(): Boolean {
        return true
    }

}
