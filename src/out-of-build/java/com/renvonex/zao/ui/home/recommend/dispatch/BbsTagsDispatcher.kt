/*
 * Binds one home-feed item that pairs a clickable board area with a horizontal strip of topic
 * tags. createHolder marks each new holder full-span when it sits in a staggered grid. bindHolder
 * then hands taps on the board area to the optional bbsClickFunc. It fills the tag strip from the
 * item's topicList, reusing one tag adapter per strip across recycled binds. Tapping a tag routes
 * to a topic page by its id.
 */
package com.renvonex.zao.ui.home.recommend.dispatch

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.bean.ShowTagItemBean
import com.renvonex.zao.databinding.BbBbsTagLayoutBinding
import com.renvonex.zao.databinding.BbShowTagItemBinding
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.RouteConstants

class BbsTagsDispatcher(var mContext: Context, var pageName:String,
                        var bbsClickFunc:((HomeGoodItem)->Unit)? = null):
    BindingItemPatch<BbBbsTagLayoutBinding, HomeGoodItem>(mContext){

    /**
     * Half of the screen width that DensityUtils2 reports; for example, 1080 gives 540.
     */
    var mImgWidth = DensityUtils2.getScreenWidth(mContext) / 2

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val holder = super.createHolder(parent)
        // Let this item span all columns of a staggered grid
        val lp = holder.itemView?.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        lp?.let {
            it.isFullSpan = true
        }
        return holder
    }

    override fun bindHolder(
        binding: BbBbsTagLayoutBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        mData: HomeGoodItem
    ) {
        // The listener is set again on every bind so it captures this bind's mData rather than the
        // item a recycled view last showed.
        binding.bbsLayout.setOnClickListener {
            bbsClickFunc?.invoke(mData)
        }
        val topicList = mData.topicList
        if(topicList != null){
            val tagRv = binding.tagRv
            tagRv.visibility = View.VISIBLE
            // The adapter is built only when the strip has none, so later binds of a recycled
            // holder reuse it.
            val adapter = if(null == tagRv.adapter){
                QuickBindingAdapter<BbShowTagItemBinding, ShowTagItemBean>(
                    mContext,R.layout.bb_show_tag_item){ holder, binding, data, position ->
                    binding.tagNameTv.text = data.name
                    binding.root.setOnClickListener {
                        ARouter.getInstance().build("/hupu_blued/common_path")
                            .withString("ftype", RouteConstants.topicFtype)
                            .withInt("topicId", data.id)
                            .navigation(mContext)
                    }
                }
            }else{
                tagRv.adapter as QuickBindingAdapter<BbShowTagItemBinding, ShowTagItemBean>
            }
            adapter.let {
                // A null adapter here means it was just created, so the layout manager and adapter
                // are attached only once per strip.
                if(tagRv.adapter == null){
                    tagRv.layoutManager = LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false)
                    tagRv.adapter = it
                }
                // New data plus a full refresh replaces whatever tags the recycled strip showed
                // before.
                it.setData(topicList)
                it.notifyDataSetChanged()
            }
        }else{
            // Only a null list hides the strip; an empty list leaves it visible with no tags.
            binding.tagRv.visibility = View.GONE
        }
    }

    override val layoutId: Int = R.layout.bb_bbs_tag_layout

}
