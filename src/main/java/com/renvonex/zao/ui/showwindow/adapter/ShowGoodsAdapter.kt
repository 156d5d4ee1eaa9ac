/*
 * Adapter for the goods a post names. setData swaps in a new list, and the item count follows it.
 * Each holder shows the logo, the name and a "¥"-prefixed formatted price. A tap calls click, then
 * opens the goods detail under the fixed page name "日志详情页".
 */
package com.renvonex.zao.ui.showwindow.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodBean

/** The goods a post names, in a row; a tap opens the goods (and tells [click]). */
class ShowGoodsAdapter(private val context: Context, private val click: (Int, GoodBean) -> Unit) :
    RecyclerView.Adapter<BaseViewHolder>() {
    private var goods: List<GoodBean> = emptyList()

    /**
     * Does not notify the adapter; the caller must trigger a redraw for the new goods to show.
     */
    fun setData(list: List<GoodBean>) {
        goods = list
    }

    override fun getItemCount() = goods.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.bb_show_goods_item, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = goods[position]
        ImageLoaderHolder.with(context).load(item.logoUrl).into(holder.getView(R.id.goodsIv) as ImageView)
        (holder.getView(R.id.goodsNameTv) as TextView).text = item.productName
        (holder.getView(R.id.goodsPriceTv) as TextView).text = "¥${ImageUrlUtils.formatPrice(item.price)}"
        holder.itemView.setOnClickListener {
            // click gets the position as it was at bind time; the goods page opens after it.
            click(position, item)
            ActivityNavigator.openGoodsDetail(context, item.id, "日志详情页")
        }
    }
}
