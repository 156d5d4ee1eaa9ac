/*
 * Shows a purse goods section as one outer list row that holds a nested vertical RecyclerView of
 * goods. createHolder inflates the section layout and keeps its data binding in a TitleHolder.
 * bindHolder passes list data to bindAdapter, which builds a new BindingAdapter for the inner list
 * on every bind. Each goods row shows a name, a count and an image, and a tap on it navigates
 * through BannerNavigator with the item's schema and the pageName given at construction.
 */
package com.renvonex.zao.ui.goods.purse.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseHolder
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.adapter.BindingHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.zao.R
import com.renvonex.zao.bean.PurseGoodeInfo
import com.renvonex.zao.databinding.BbPurseGoodsItemBinding
import com.renvonex.zao.databinding.BbPurseGoodsListLayoutBinding
import com.renvonex.zao.navigation.BannerNavigator

class PurseGoodsDispatch(mContext: Context,pageName:String) : ItemDispatcher(mContext) {

    var mContext : Context = mContext
    var pageName:String = pageName

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(mContext).inflate(R.layout.bb_purse_goods_list_layout, parent, false)
        // DataBindingUtil.bind can give null, so the binding stays nullable and bindHolder skips
        // rows that have none.
        val binding: BbPurseGoodsListLayoutBinding? = DataBindingUtil.bind(itemView)
        return TitleHolder(itemView, binding)
    }

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        if(holder !is TitleHolder)return
        holder.binding?.let{
            data?.let{
                // Only the list shape can be checked at runtime, so the element type is assumed;
                // data that is not a list leaves the row unchanged.
                if(data !is ArrayList<*>)return
                val itemData = data as ArrayList<PurseGoodeInfo>?
                bindAdapter(holder.binding!!.recyclerView,itemData!!)
            }
        }

    }

    fun bindAdapter(recyclerView: RecyclerView,list:ArrayList<PurseGoodeInfo>){
        // A fresh adapter and layout manager are set on each bind, so rebinding the outer row
        // rebuilds the inner list.
        val adapter =
            BindingAdapter<BbPurseGoodsItemBinding, PurseGoodeInfo>(mContext, R.layout.bb_purse_goods_item) { holder: BindingHolder<BbPurseGoodsItemBinding>, binding: BbPurseGoodsItemBinding, data: PurseGoodeInfo, position: Int ->
                binding.goodNameTv.text = data.goodsName
                // A count of 3 shows as "x3".
                binding.goodNumTv.text = "x" + data.count
                ImageLoaderHolder.GlideProvider.with(mContext)?.load(data.url)
                        ?.into(binding.goodImg)
                binding.root.setOnClickListener{
                    BannerNavigator.navigate(data.schema,mContext,pageName = pageName)
                }
            }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        // The list is assigned before notifyDataSetChanged so the redraw uses the new items.
        adapter.data = list
        adapter.notifyDataSetChanged()
    }

    inner class TitleHolder : BaseHolder{
        var binding : BbPurseGoodsListLayoutBinding? = null
        constructor(itemView: View,binding: BbPurseGoodsListLayoutBinding?) : super(itemView){
            this.binding = binding
        }

    }



}
