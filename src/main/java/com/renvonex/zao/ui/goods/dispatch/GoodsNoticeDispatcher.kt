/*
 * Shows a list of notice texts in a nested RecyclerView, where tapping an entry's title or arrow
 * icon collapses or expands its body. bindHolder builds a new BindingAdapter and
 * LinearLayoutManager on every bind and passes it the whole list. Each item's click listeners call
 * expendClick on that item's own binding. The open or closed state is kept nowhere except in the
 * body view's visibility.
 */
package com.renvonex.zao.ui.goods.dispatch

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.zao.R
import com.renvonex.zao.bean.UserNoticeTextBean
import com.renvonex.zao.databinding.BbGoodsNoticeTextItemBinding
import com.renvonex.zao.databinding.BbGoodsNoticetxtLayoutBinding
import com.renvonex.zao.utils.BindingItemPatch

class GoodsNoticeDispatcher(
        var mContext: Context,
        var sendTypeFunc: ((sendType: Int) -> Unit)? =null
):BindingItemPatch<BbGoodsNoticetxtLayoutBinding, ArrayList<UserNoticeTextBean>>(mContext) {
    override val layoutId: Int = R.layout.bb_goods_noticetxt_layout

    override fun isFullScreen(): Boolean {
        return true
    }


    override fun bindHolder(
            pbinding: BbGoodsNoticetxtLayoutBinding, holder: RecyclerView.ViewHolder,
            pos: Int, list: ArrayList<UserNoticeTextBean>
    ) {
        with(pbinding) {
            val adapter =
                    BindingAdapter<BbGoodsNoticeTextItemBinding, UserNoticeTextBean>(mContext, R.layout.bb_goods_notice_text_item,
                            { holder, binding, data, position ->
                                binding.nTitleTv.text = data.title
                                // The content goes through a string template, so a null content
                                // would show as the text null instead of an empty view.
                                binding.nIntroTv.text = "${data.content}"

                                binding.expendIcon.setOnClickListener {
                                    expendClick(binding)
                                }
                                binding.nTitleTv.setOnClickListener {
                                    expendClick(binding)
                                }
                                // Only the last notice gets the bottom spacer: with 3 notices,
                                // position 2 shows it and positions 0 and 1 hide it. Both branches
                                // set the visibility, so a reused item view never keeps a spacer
                                // from an earlier position.
                                if(position==list.size-1){
                                    binding.lastIntroSpace.visibility = View.VISIBLE
                                }else{
                                    binding.lastIntroSpace.visibility = View.GONE
                                }
                            })
            recyclerView.adapter = adapter
            recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(mContext)

            recyclerView.adapter = adapter
            // The whole list is handed over on each bind, and notifyDataSetChanged redraws every
            // row.
            adapter.setData(list)
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * Toggles one item: a visible body is hidden and the icon becomes zao_icon_tab_order,
     * otherwise the body is shown with zao_icon_tab_order_open. This keeps the icon matched to the
     * body's visibility after each tap.
     */
    fun expendClick(binding: BbGoodsNoticeTextItemBinding) {
        if(binding.nIntroTv.visibility==View.VISIBLE){
            binding.nIntroTv.visibility=View.GONE
            binding.expendIcon.setImageResource(R.drawable.zao_icon_tab_order)
        }else{
            binding.nIntroTv.visibility=View.VISIBLE
            binding.expendIcon.setImageResource(R.drawable.zao_icon_tab_order_open)
        }
    }



}
