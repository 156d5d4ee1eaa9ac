/*
 * Renders a row holding a horizontal list of topic tags, where each tag opens a topic page.
 * createHolder inflates the row and keeps its data binding in a TitleHolder. bindHolder accepts
 * only that holder type with a list payload, then hands the row's inner RecyclerView to
 * bindTagAdapter, which builds a fresh adapter per bind.
 */
package com.renvonex.zao.ui.showwindow.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.adapter.BaseHolder
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R
import com.renvonex.zao.bean.ShowTagItemBean
import com.renvonex.zao.databinding.BbShowTagItemBinding
import com.renvonex.zao.databinding.BbShowTopicTagLayoutBinding as ShowTopicTagBinding
import com.renvonex.zao.utils.RouteConstants
import androidx.databinding.DataBindingUtil

/**
 * @page   com.renvonex.zao.ui.showwindow.dispatch
 * @des   话题标签dispatch
 */
class ShowTopicTagDispatch(var mContext: Context)
    : ItemDispatcher(mContext) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(mContext)
            .inflate(R.layout.bb_show_topic_tag_layout, parent, false)
        // The binding is kept as nullable, and bindHolder skips any holder whose binding is null.
        var binding = DataBindingUtil.bind<ShowTopicTagBinding>(itemView)
        return TitleHolder(itemView, binding)
    }

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data1: Any?) {
        // A holder of another type, a null binding, or a payload that is not an ArrayList leaves
        // the row exactly as it was.
        if (holder is TitleHolder && holder.binding != null && data1 != null && data1 is ArrayList<*>){
            var data = data1 as ArrayList<ShowTagItemBean>
            holder.binding?.let {
                bindTagAdapter(it.tagRv, data)
            }
        }
    }


    /**
     * Each call sets a new layout manager and adapter, replacing whatever a recycled row held
     * before. A null list leaves the inner RecyclerView untouched.
     */
    fun bindTagAdapter(tagRv: RecyclerView, tagList: ArrayList<ShowTagItemBean>?) {
        tagList?.let {
            val tagAdapter = BindingAdapter<BbShowTagItemBinding, ShowTagItemBean>(mContext, R.layout.bb_show_tag_item,
                 { holder, binding, item, position ->
                    binding.tagNameTv.text = item.name
                    // A tap routes to the common path, passing the app-wide ftype setting and this
                    // tag's id as topicId.
                    binding.root.setOnClickListener {
                       ARouter.getInstance().build("/hupu_blued/common_path")
                               .withString("ftype", RouteConstants.AppSettings.ftype)
                               .withInt("topicId", item.id)
                               .navigation(mContext)
                    }
                }
            )
            tagRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            tagRv.adapter = tagAdapter
            tagAdapter.setData(it)
            // setData alone may not redraw the list, so the explicit notify makes the new tags
            // show.
            tagAdapter.notifyDataSetChanged()
        }
    }

    inner class TitleHolder(view: View, var binding: ShowTopicTagBinding?) : BaseHolder(view)

}
