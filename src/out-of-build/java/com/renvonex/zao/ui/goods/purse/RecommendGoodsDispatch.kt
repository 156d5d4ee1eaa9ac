/*
 * Binds a horizontal strip of recommended goods as a full-screen list item, using the binding that
 * BindingItemPatch supplies for layoutId. An empty or null list hides the strip. Otherwise the
 * nested adapter is set up on the first bind and reused afterwards, then given the new list.
 */
package com.renvonex.zao.ui.goods.purse

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.R
import com.renvonex.zao.bean.RecommendGoods
import com.renvonex.zao.databinding.BbRecommendGoodsLayoutBinding
import com.renvonex.zao.ui.goods.adapter.RecommendGoodsAdapter
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.DecorationUtils

class RecommendGoodsDispatch constructor(var mContext: Context) :
    BindingItemPatch<BbRecommendGoodsLayoutBinding, ArrayList<RecommendGoods>>(mContext) {

    override val layoutId: Int = R.layout.bb_recommend_goods_layout

    override fun bindHolder(
        binding: BbRecommendGoodsLayoutBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        goodsInfoList: ArrayList<RecommendGoods>
    ) {
        val adapter: RecommendGoodsAdapter
        if (goodsInfoList.isNullOrEmpty()) {
            binding.showGoodsRv.visibility = View.GONE
            return
        }
        binding.showGoodsRv.visibility = View.VISIBLE
        // Setup runs only while no adapter is attached, so the spacing decoration is added once
        // rather than stacking on each rebind.
        if (binding.showGoodsRv.adapter == null) {
            // The item click callback is empty, so taps on goods do nothing here.
            adapter = RecommendGoodsAdapter(mContext) { pos, bean -> }
            binding.showGoodsRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            binding.showGoodsRv.adapter = adapter
            binding.showGoodsRv.addItemDecoration(DecorationUtils.spaceDecoration(6))
        } else {
            // The cast relies on this view only ever receiving the adapter set during the first
            // bind.
            adapter = binding.showGoodsRv.adapter as RecommendGoodsAdapter
        }
        adapter.setData(goodsInfoList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Always reports true to BindingItemPatch.
     */
    override fun isFullScreen(): Boolean {
        return true
    }

}
