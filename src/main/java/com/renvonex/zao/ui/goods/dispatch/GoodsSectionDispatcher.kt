/*
 * Draws one centred, 44dp, white, full-width TextView and binds any row data to it with toString.
 * The typealiases below give fourteen names to this one class. Each of them registered with an
 * adapter builds the same heading row, and the rows differ only in the text their data carries.
 */
package com.renvonex.zao.ui.goods.dispatch

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.util.DensityUtils

/**
 * A heading row of the goods page showing its text. The page registers it for each kind of
 * section it knows; the goods detail carries only the detail pictures' heading.
 */
class GoodsSectionDispatcher(context: Context, extra: Any? = null) : ItemDispatcher(context) {

    /**
     * Built in code, so no layout is inflated for these rows.
     */
    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder = BaseViewHolder(TextView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(44))
        gravity = Gravity.CENTER
        textSize = 15f
        setBackgroundColor(0xFFFFFFFF.toInt())
    })

    /**
     * Null data clears the text; any other value shows its toString.
     */
    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        (holder?.itemView as? TextView)?.text = data?.toString()
    }

    override fun isFullScreen(): Boolean = true
}

/**
 * Each alias is the same class, so constructing any of them builds a GoodsSectionDispatcher and
 * accepts the same optional second argument.
 */
typealias GoodsSubTitleDispatcher = GoodsSectionDispatcher
typealias GoodsInfoDispatcher = GoodsSectionDispatcher
typealias GoodsCouponDispatcher = GoodsSectionDispatcher
typealias GoodsRecommendDispatcher = GoodsSectionDispatcher
typealias GoodsContactDispatcher = GoodsSectionDispatcher
typealias GoodsShopDispatcher = GoodsSectionDispatcher
typealias GoodsServiceDispatcher = GoodsSectionDispatcher
typealias GoodsSpecDispatcher = GoodsSectionDispatcher
typealias GoodsPriceDispatcher = GoodsSectionDispatcher
typealias GoodsFeatureDispatcher = GoodsSectionDispatcher
typealias GoodsGuaranteeDispatcher = GoodsSectionDispatcher
typealias GoodsSupportDispatcher = GoodsSectionDispatcher
typealias GoodsExtraDispatcher = GoodsSectionDispatcher
typealias GoodsRankDispatcher = GoodsSectionDispatcher
