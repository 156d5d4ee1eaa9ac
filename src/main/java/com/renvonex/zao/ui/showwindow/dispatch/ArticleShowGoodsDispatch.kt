/*
 * Shows a list of goods as a horizontal strip of cards inside one row of an outer RecyclerView.
 * createHolder inflates the row and keeps its data binding in a TitleHolder. bindHolder turns each
 * GoodBean into a RichEditCardInfo and hands the list to a ShowCardAdapter on the inner list. The
 * adapter, layout manager and spacing are set up on the first bind and reused when the holder is
 * recycled, so later binds only swap the data.
 */
package com.renvonex.zao.ui.showwindow.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.adapter.BaseViewHolder as ItemViewHolder
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.databinding.BbShowGoodsLayoutBinding
import com.renvonex.zao.ui.showwindow.adapter.ShowCardAdapter
import com.renvonex.zao.utils.DecorationUtils
import com.zw.richeditor.bean.RichEditCardInfo

class ArticleShowGoodsDispatch(var mContext: Context, var pageName: String) : ItemDispatcher(mContext) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.bb_show_goods_layout, parent, false)
        // The binding can be null, and bindHolder then leaves the row untouched.
        val binding = DataBindingUtil.bind<BbShowGoodsLayoutBinding>(view)
        return TitleHolder(view, binding)
    }

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        // Any holder or data of another type is ignored without error.
        if (holder is TitleHolder && holder.binding != null && data != null && data is ArrayList<*>) {
            // This cast is unchecked, so a non-GoodBean element only fails with ClassCastException
            // inside the loop below.
            data as ArrayList<GoodBean>
            val lists = ArrayList<RichEditCardInfo>()
            for (item in data) {
                val info =
                    RichEditCardInfo(4, goodsId = item.id, cardUrl = item.logoUrl, title = item.productName, price = item.price, marketPrice = item.goodsType, priceChannel = item.priceChannel)
                lists.add(info)
            }

            holder.binding?.run {
                if (data.isNotEmpty()) {
                    showGoodsRv.visibility = View.VISIBLE
                    val mAdapter: ShowCardAdapter
                    // A null adapter means this holder is being bound for the first time; recycled
                    // holders reuse the existing adapter.
                    if (showGoodsRv.adapter == null) {
                        mAdapter = ShowCardAdapter(mContext, { pos, bean -> }, pageName)
                        showGoodsRv.layoutManager =
                            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                        showGoodsRv.adapter = mAdapter
                    } else {
                        mAdapter = showGoodsRv.adapter as ShowCardAdapter
                    }
                    val mHorizontalDecoration: RecyclerView.ItemDecoration =
                        DecorationUtils.horizontalDecoration(10)
                    // The count check stops a recycled row from stacking another 10-unit gap on
                    // every bind.
                    if (showGoodsRv.itemDecorationCount == 0) showGoodsRv.addItemDecoration(mHorizontalDecoration)
                    mAdapter.refreshData(lists)
                    mAdapter.notifyDataSetChanged()
                }else{
                    // Hiding the list leaves the adapter's earlier items in place.
                    showGoodsRv.visibility = View.GONE
                }
            }
        }
    }

    inner class TitleHolder(view: View, var binding: BbShowGoodsLayoutBinding?) :
        ItemViewHolder(view)

}
