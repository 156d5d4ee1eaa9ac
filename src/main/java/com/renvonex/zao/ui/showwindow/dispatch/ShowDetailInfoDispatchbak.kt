/*
 * Binds one detail row of a list: a horizontal goods strip, the title, a topic tag strip and a
 * foldable content block. createHolder inflates the row layout and wraps its data binding in a
 * TitleHolder. bindHolder then reads the ShowUnionBean's showBaseBean and fills each part, reusing
 * any goods adapter already attached to a recycled view. How much content shows depends on
 * isDisplay, the bean's sourceType and isRecommend, and the row position. After layout, a listener
 * that removes itself measures the real line count to decide whether the expand button and shade
 * appear and whether isFoldFunc runs.
 */
package com.renvonex.zao.ui.showwindow.dispatch

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.adapter.BindingHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.util.text.TextLayoutHelper
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.bean.ShowTagItemBean
import com.renvonex.zao.bean.ShowUnionBean
import com.renvonex.zao.databinding.BbShowDetailLayoutBinding
import com.renvonex.zao.databinding.BbShowTagItemBinding
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.statistics.StatisticsHelper.Tracker
import com.renvonex.zao.ui.showwindow.adapter.ShowGoodsAdapter
import com.renvonex.zao.ui.showwindow.util.LinkTextHelper
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.utils.RouteConstants

/**
 * isFoldFunc is called only when measured content has more lines than its current limit; a true
 * isDisplay lifts the four-line limit for non-recommended content.
 */
open class ShowDetailInfoDispatchbak(var mContext: Context, var isDisplay: Boolean, var isFoldFunc: (() -> Unit)? = null) :
    ItemDispatcher(mContext) {
    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.bb_show_detail_layout, parent, false)
        // The binding is kept nullable, and bindHolder does nothing for a holder whose binding is
        // null.
        val binding = DataBindingUtil.bind<BbShowDetailLayoutBinding>(itemView)
        return TitleHolder(itemView, binding)
    }

    inner class TitleHolder(itemView: View, var binding: BbShowDetailLayoutBinding?) :
        BaseViewHolder(itemView)

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data1: Any?) {
        /**
         * Holders or data of other types are skipped, as is a bean whose showBaseBean is null.
         */
        if (holder is TitleHolder && data1 is ShowUnionBean) {
            holder.binding?.let { binding ->
                data1.showBaseBean?.let { showBase ->
                    if (showBase.goodsInfoList.isNullOrEmpty()) {
                        binding.showGoodsRv.visibility = View.GONE
                    } else {
                        binding.showGoodsRv.visibility = View.VISIBLE
                        var adapter: ShowGoodsAdapter? = null
                        // The adapter, layout manager and spacing decoration are attached only
                        // once per RecyclerView; adding the decoration on every bind would stack
                        // another 10 of spacing each time the view is recycled.
                        if (binding.showGoodsRv.adapter == null) {
                            adapter = ShowGoodsAdapter(mContext) { pos: Int, goodsBean: GoodBean ->
                                if (goodsBean.goodsType == 1) {
                                    val name = goodsBean.productName
                                    val price = goodsBean.price
                                    Tracker.trackGoodsClick("日志详情页", name, price.toFloat())
                                }
                            }
                            binding.showGoodsRv.layoutManager =
                                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                            binding.showGoodsRv.adapter = adapter
                            binding.showGoodsRv.addItemDecoration(DecorationUtils.spaceDecoration(10))
                        } else {
                            // This cast relies on the only adapter ever set on this list being the
                            // ShowGoodsAdapter above.
                            adapter = binding.showGoodsRv.adapter as ShowGoodsAdapter

                        }
                        adapter.setData(showBase.goodsInfoList!!)
                        adapter.notifyDataSetChanged()
                    }
                    LinkTextHelper.setLinkText(binding.showTitleTv, showBase.title, showBase.linkTitle)
                    // Visibility follows topics, while the strip itself is filled from topicList;
                    // a null topicList leaves the strip's previous adapter in place.
                    if (showBase.topics.isNullOrEmpty()) {
                        binding.showTagLayout.visibility = View.GONE
                    } else {
                        binding.showTagLayout.visibility = View.VISIBLE
                    }
                    bindTagAdapter(binding.tagRv, showBase.topicList)
                    LinkTextHelper.setLinkText(binding.showContentTv, showBase.content, showBase.linkContent)
                    // The content block is shown only when the link text produced is non-empty.
                    if (binding.showContentTv.text.isNotEmpty()) {
                        binding.contentLayout.visibility = View.VISIBLE
                        LinkTextHelper.setLinkText(binding.showContentTv, showBase.content, showBase.linkContent)
                        // Line limits: recommended content gets 1, non-displayed content with a
                        // non-zero sourceType gets 4, and everything else gets 1000. For example,
                        // isDisplay false with sourceType 2 gives 4.
                        if (showBase.isRecommend) {
                            binding.showContentTv.maxLines = 1
                        } else {
                            if (!isDisplay && showBase.sourceType != 0) {
                                binding.showContentTv.maxLines = 4
                            } else {
                                binding.showContentTv.maxLines = 1000
                            }
                        }

                        // Only row 0, when displayed or with sourceType 0, hides the controls
                        // without measuring. Any other row, for example isDisplay true at position
                        // 3, shows the shade and waits for measurement.
                        if ((isDisplay || showBase.sourceType == 0) && position == 0) {
                            binding.openAllContentTv.visibility = View.GONE
                            binding.shadeLayout.visibility = View.GONE
                        } else {
                            binding.shadeLayout.visibility = View.VISIBLE
                            // Recommended content expands in place; other content navigates to the
                            // bean's link.
                            binding.openAllContentTv.setOnClickListener {
                                if (showBase.isRecommend) {
                                    binding.openAllContentTv.visibility = View.GONE
                                    binding.showContentTv.maxLines = 1000
                                } else {
                                    BannerNavigator.navigate(showBase.link, context as Activity)
                                }
                            }
                            // Measuring after layout means the view's width is known. The listener
                            // removes itself, so it runs once per registration.
                            binding.showContentTv.viewTreeObserver.addOnGlobalLayoutListener(object :
                                ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    val layout = TextLayoutHelper.getTextParams(binding.showContentTv)
                                    TextLayoutHelper.measure(binding.showContentTv.text,layout)
                                    val lineHeight = TextLayoutHelper.getLineCount(binding.showContentTv.text,layout)
                                    binding.showContentTv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    // Recommended content measuring exactly 2 lines is shown in
                                    // full at 2 lines with no controls. Otherwise the controls
                                    // appear only on overflow. With maxLines 4 and 6 measured
                                    // lines, 6 > 4 shows the button and shade and calls
                                    // isFoldFunc; with 3 lines both stay hidden.
                                    if (showBase.isRecommend && lineHeight == 2) {
                                        binding.openAllContentTv.visibility = View.GONE
                                        binding.shadeLayout.visibility = View.GONE
                                        binding.showContentTv.maxLines = 2
                                    } else {
                                        if (lineHeight > binding.showContentTv.maxLines) {
                                            binding.openAllContentTv.visibility = View.VISIBLE
                                            binding.shadeLayout.visibility = View.VISIBLE
                                            isFoldFunc?.invoke()
                                        } else {
                                            binding.openAllContentTv.visibility = View.GONE
                                            binding.shadeLayout.visibility = View.GONE
                                        }
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * A new adapter replaces any previous one on each call with a non-null list. Tapping a tag
     * routes with the topic ftype and that tag's id.
     */
    fun bindTagAdapter(tagRv: RecyclerView, tagList: ArrayList<ShowTagItemBean>?) {
        tagList?.let {
            val adapter = BindingAdapter(
                mContext,
                R.layout.bb_show_tag_item
            ) { holder: BindingHolder<BbShowTagItemBinding>, binding: BbShowTagItemBinding, showTagItemBean: ShowTagItemBean, position: Int ->
                binding.tagNameTv.text = showTagItemBean.name
                binding.root.setOnClickListener {
                    ARouter.getInstance().build("/hupu_blued/common_path")
                        .withString("ftype", RouteConstants.AppSettings.topicFtype())
                        .withInt("topicId", showTagItemBean.id)
                        .navigation(mContext)
                }
            }
            tagRv.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            tagRv.adapter = adapter
            adapter.setData(it)
            adapter.notifyDataSetChanged()
        }

    }
}
