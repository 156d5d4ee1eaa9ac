/*
 * Binds one second-level section of an info index page: an optional header image, a title, and a
 * nested three-column grid of child entries. Binding only happens when the item's bean is an
 * InfosIndexBean. The header image navigates through imgLink when tapped. It records an exposure
 * event at bind time and a click event on tap. Each child cell navigates through its schema with
 * pageName, records a theme event whose card label depends on the parent's bindingTargetType, and
 * then votes for the child id. The type field picks the page label that every tracking call sends.
 */
package com.renvonex.zao.ui.info.index

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.KeyboardHelper
import com.renvonex.zao.R
import com.renvonex.zao.bean.InfosIndexBean
import com.renvonex.zao.bean.InfosIndexBeanWithFirstName
import com.renvonex.zao.databinding.BbInfosIndexItemBinding
import com.renvonex.zao.databinding.BbInfosRightItemBinding
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.utils.BindingItemPatch

class InfosIndexRightGridDispatcher(
        context: Context,
        var pageName: String? = null,
        // 0 tracks as the category page, anything else as the document page
        var type: Int) :
        BindingItemPatch<BbInfosRightItemBinding, InfosIndexBeanWithFirstName>(context) {

    override val layoutId: Int = R.layout.bb_infos_right_item

    override fun bindHolder(
            binding: BbInfosRightItemBinding,
            holder: RecyclerView.ViewHolder,
            position: Int,
            data1: InfosIndexBeanWithFirstName
    ) {
        val dataDTO: InfosIndexBeanWithFirstName = data1
        // Beans of any other type set nothing, so the holder keeps whatever views it showed for
        // the item it last bound.
        if (dataDTO.bean is InfosIndexBean) {
            val bean = dataDTO.bean as InfosIndexBean
            // The image is hidden first so that a recycled holder which showed an image before
            // stays hidden when this item has no imgSrc.
            binding.rightSecondResImg.visibility = View.GONE
            if (bean.imgSrc != null) {
                binding.rightSecondResImg.visibility = View.VISIBLE
                ImageLoaderHolder.with(context)?.load(bean.imgSrc)?.into(binding.rightSecondResImg)
                // The listener reads type when tapped, not when bound, so changing type after
                // binding changes the label sent on the next click; navigation runs before
                // tracking.
                binding.rightSecondResImg.setOnClickListener {
                    BannerNavigator.navigate(bean.imgLink, context)
                    if (type == 0) {
                        BannerTracker.trackClick(
                            "\u5206\u7c7b",
                            1,
                            "\u4e8c\u7ea7\u76ee\u5f55",
                            dataDTO.firstName,
                            bean.name
                        )
                    }else{
                        BannerTracker.trackClick(
                            "\u8d44\u6599",
                            1,
                            "\u4e8c\u7ea7\u76ee\u5f55",
                            dataDTO.firstName,
                            bean.name
                        )
                    }

                }

                KeyboardHelper.setRadius(binding.rightSecondResImg, 6)

                // This exposure event fires inside bindHolder, so it repeats every time the holder
                // is rebound, for example after scrolling back or after notifyDataSetChanged.
                if (type == 0) {
                    BannerTracker.trackEvent(
                        "\u5206\u7c7b",
                        1,
                        "\u4e8c\u7ea7\u76ee\u5f55",
                        dataDTO.firstName,
                        bean.name
                    )
                }else{
                    BannerTracker.trackEvent(
                        "\u8d44\u6599",
                        1,
                        "\u4e8c\u7ea7\u76ee\u5f55",
                        dataDTO.firstName,
                        bean.name
                    )
                }
            }
            binding.categoryRightTitleTv.text = bean.name


            // A fresh child adapter is built on every bind, capturing this bean, dataDTO, pageName
            // and type; its lambda binds one child cell at a time.
            val childAdapter =
                BindingAdapter<BbInfosIndexItemBinding, InfosIndexBean>(context, R.layout.bb_infos_index_item) { mHolder, mBinding, mData, mPosition ->
                    mBinding.root.setOnClickListener {
                        val schema = mData.schema
                        // The as? cast passes null instead of throwing when the context is not an
                        // AppCompatActivity.
                        BannerNavigator.navigate(schema, context as? AppCompatActivity, pageName = pageName)
                        // The match is an exact string comparison with "1". For example, "1" sends
                        // the first card label, while "2", an empty string or null send the
                        // second.
                        if ("1" == bean.bindingTargetType) {
                            if (type == 0) {
                                ThemeTracker.trackEvent(
                                    "\u5206\u7c7b",
                                    mData.name,
                                    "\u8d44\u6599\u5361",
                                    dataDTO.firstName,
                                    bean.name
                                )
                            } else {
                                ThemeTracker.trackEvent(
                                    "\u8d44\u6599",
                                    mData.name,
                                    "\u8d44\u6599\u5361",
                                    dataDTO.firstName,
                                    bean.name
                                )
                            }
                        } else {
                            if (type == 0) {
                                ThemeTracker.trackEvent(
                                    "\u5206\u7c7b",
                                    mData.name,
                                    "\u975e\u8d44\u6599\u5361",
                                    dataDTO.firstName,
                                    bean.name
                                )
                            } else {
                                ThemeTracker.trackEvent(
                                    "\u8d44\u6599",
                                    mData.name,
                                    "\u975e\u8d44\u6599\u5361",
                                    dataDTO.firstName,
                                    bean.name
                                )
                            }
                        }

                        // The vote comes last, after navigation and tracking, with an empty
                        // callback, so its outcome does not affect this cell.
                        VoteUtils.vote(mData.id) { }
                    }
                    mBinding.topicTitle.text = mData.name
                    // The same drawable serves as the placeholder while loading and as the error
                    // image.
                    ImageLoaderHolder.with(context)?.load(mData.picture)?.placeholder(R.drawable.bb_default_photo)
                        ?.error(R.drawable.bb_default_photo)?.into(mBinding.picture)
                }
            // Three columns means, for example, 7 children lay out as rows of 3, 3 and 1.
            binding.goodsRv.layoutManager = GridLayoutManager(context, 3)
            binding.goodsRv.adapter = childAdapter

            // childList must be non-null here, because the !! throws NullPointerException
            // otherwise. The notify call that follows makes the grid redraw with the new list.
            childAdapter.setData(bean.childList!!)
            childAdapter.notifyDataSetChanged()
        }
    }
}
