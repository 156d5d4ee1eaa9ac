/*
 * Renders one purse change section inside a list, with a nested vertical list of purse records.
 * createHolder inflates the section layout and keeps its binding in a TitleHolder. bindHolder
 * accepts only a non-null ArrayList payload and fills the nested RecyclerView through bindAdapter.
 * When isAll is false, it also reveals the header views and wires the "all" link to open the full
 * purse list. Each nested row shows the item text, a signed amount, settle type and status text
 * and the date, and a tap opens the detail route with that row's id.
 */
package com.renvonex.zao.ui.goods.purse.dispatch

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.ResUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.PurseInfoItem
import com.renvonex.zao.databinding.BbPurseChangeItemLayoutBinding
import com.renvonex.zao.databinding.BbPurseChangeLayoutBinding
import com.renvonex.zao.ui.goods.wallet.helper.PurseTextHelper
import com.renvonex.zao.utils.RouteConstants

/**
 * isAll decides whether bindHolder reveals the title, the all link and the divider; when it is
 * true they keep whatever visibility the layout gives them.
 */
class PurseDispatch(var mContext: Context, var isAll: Boolean) : ItemDispatcher(mContext) {
    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.bb_purse_change_layout, parent, false)
        // The binding is nullable, and bindHolder returns without drawing anything when it is
        // null.
        val binding: BbPurseChangeLayoutBinding? = DataBindingUtil.bind(view)
        return TitleHolder(view, binding)
    }

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        if (holder is TitleHolder) {
            val titleHolder = holder as TitleHolder
            if (titleHolder.binding == null || data == null) {
                return
            }
            // Generic element types are erased at runtime, so only the ArrayList type can be
            // checked here; the elements are treated as PurseInfoItem when the rows bind.
            if (data !is ArrayList<*>) {
                return
            }
            val list = data as ArrayList<PurseInfoItem>
            titleHolder.binding?.run {
                bindAdapter(recyclerView, list)
                if (!isAll) {
                    detailTitle.visibility = View.VISIBLE
                    allTv.visibility = View.VISIBLE
                    divider.visibility = View.VISIBLE
                    // The listener receives the list, this dispatcher and the holder, but onClick
                    // reads only the dispatcher's context.
                    allTv.setOnClickListener(AllClickListener(list, this@PurseDispatch, holder))
                }
            }
        }
    }

    fun bindAdapter(tagRv: RecyclerView, list: ArrayList<PurseInfoItem>?) {
        if (list == null)
            return
        // The lambda runs once per row and fills that row's binding from its PurseInfoItem.
        val adapter = BindingAdapter<BbPurseChangeItemLayoutBinding, PurseInfoItem>(mContext,
            R.layout.bb_purse_change_item_layout, { holder, binding, data, position ->
                binding.run {
                    goodsNameTv.text = data.content
                    // trade type 20 is shown without a leading plus sign
                    amountTv.text = if (data.tradeType == 20) {
                        PurseTextHelper.formatAmount(data.amount)
                    } else {
                        "+${PurseTextHelper.formatAmount(data.amount)}"
                    }

                    settleTypeTv.text = PurseTextHelper.getSettleTypeText(data.settleType)
                    settleStatus.text = PurseTextHelper.getSettleStatusText(data.settleStatus)

                    // settle status 40 is shown in grey
                    if (data.settleStatus == 40) {
                        binding.settleStatus.setTextColor(ResUtils.getColor(context, R.color.color_999999))
                    } else {
                        binding.settleStatus.setTextColor(ResUtils.getColor(context, R.color.color_ff6434))
                    }

                    createDateTv.text = data.createDate
                    // The tap routes with the purse detail type and this row's id as purseInfoId,
                    // navigating from mContext.
                    root.setOnClickListener { v ->
                        ARouter.getInstance().build("/hupu_blued/common_path").withString("ftype", RouteConstants.purseDetailType()).withInt("purseInfoId",data.id).navigation(mContext)
                    }
                }
            })
        // A new layout manager and adapter replace any earlier ones on every bind, so the rows are
        // always rebuilt from the list passed in.
        tagRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        tagRv.adapter = adapter
        Log.e("PurseDispatch", "list size = " + list.size)
        adapter.setData(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * Navigation depends only on dispatch.mContext; the captured list and holder are not read.
     */
    class AllClickListener(
        private val list: ArrayList<PurseInfoItem>,
        private val dispatch: PurseDispatch,
        private val holder: RecyclerView.ViewHolder
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            ActivityNavigator.navigate(
                dispatch.mContext,
                RouteConstants.purseListType())

        }

    }

    /**
     * As an inner class, each holder keeps a reference to its PurseDispatch.
     */
    inner class TitleHolder(view: View, var binding: BbPurseChangeLayoutBinding?) : BaseViewHolder(view)
}
