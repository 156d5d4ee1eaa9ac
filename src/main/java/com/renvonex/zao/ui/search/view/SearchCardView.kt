/*
 * Binds one search result resource card into this frame layout, and the resource's type decides
 * which child views are shown. setResourceCard first hides the whole card, then reveals it when a
 * resource is given. It resets both card variants to hidden and fills in one of them: the full
 * image for type 1, or the icon-and-text layout for types 2 to 5. A click on either variant
 * navigates with the resource's scheme and the page name, then passes the resource to the caller's
 * callback.
 */
package com.renvonex.zao.ui.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.KeyboardHelper
import com.renvonex.zao.R
import com.renvonex.zao.bean.ResourceDto
import kotlin.jvm.JvmOverloads

/**
 * The context is asserted non-null before it reaches the superclass, so constructing with a null
 * context throws.
 */
class SearchCardView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context!!, attrs, defStyle) {

    /**
     * Each call rebinds the same child views, found by id in this view's hierarchy, so the card
     * can be reused across resources. The click listeners set here replace those from earlier
     * calls.
     */
    fun setResourceCard(resourceDto: ResourceDto? = null, pageName : String , context: Context?, cardClick: (resouce: ResourceDto) -> Unit){
        visibility = GONE
        resourceDto?.let {
            visibility = VISIBLE
            // Both variants are reset before the branch so that an earlier binding of another type
            // does not stay visible.
            findViewById<ImageView>(R.id.defineCardImg).visibility = GONE
            findViewById<ConstraintLayout>(R.id.unDefineCardLayout).visibility = GONE
            // Unknown types fall to the else branch. Each known branch acts only when its matching
            // info object is present.
            when(it.resourceType){
                3 -> {//盲盒券
                    it.boxTopicInfo?.let {boxData->
                        findViewById<ConstraintLayout>(R.id.csLayout).visibility = VISIBLE
                        findViewById<TextView>(R.id.infoTv).visibility = GONE
                        findViewById<ConstraintLayout>(R.id.unDefineCardLayout).visibility = VISIBLE
                        // If no request manager is returned, the safe calls skip the image load
                        // and the ImageView keeps whatever it showed before.
                        ImageLoaderHolder.getRequestManager(context)
                            ?.load(boxData.image)
                            ?.into(findViewById<ImageView>(R.id.goodsIconIv))
                        KeyboardHelper.setRadius(findViewById<ImageView>(R.id.goodsIconIv), 4)
                        findViewById<TextView>(R.id.goodsNameTv).text = boxData.name
                        findViewById<TextView>(R.id.priceTv).text = boxData.price
                        findViewById<TextView>(R.id.goToSeeTv).text = "抽一发"
                        // Old tags are removed first so that rebinding does not append to the tags
                        // of an earlier resource.
                        findViewById<LinearLayout>(R.id.tagLayout).removeAllViews()
                        boxData.tags?.forEach {item ->
                            val view = LayoutInflater.from(context).inflate(R.layout.bb_search_card_tag,findViewById(R.id.tagLayout),false)
                            findViewById<LinearLayout>(R.id.tagLayout).addView(view)
                            view?.findViewById<TextView>(R.id.couponNameTv)?.text = "$item"
                        }
                        // Inside the listener, it still refers to the resource rather than the box
                        // info, so navigation uses the resource's scheme and the callback receives
                        // the whole resource.
                        findViewById<ConstraintLayout>(R.id.unDefineCardLayout).setOnClickListener { _ ->
                            BannerNavigator.navigate(it.scheme, context,pageName)
                            cardClick?.let {click -> click(it) }
                        }
                    }

                }
                2 -> {//优选页
                    it.collectionPageInfo?.let {page ->
                        findViewById<TextView>(R.id.infoTv).visibility = VISIBLE
                        findViewById<ConstraintLayout>(R.id.csLayout).visibility = GONE
                        findViewById<ConstraintLayout>(R.id.unDefineCardLayout).visibility = VISIBLE
                        ImageLoaderHolder.getRequestManager(context)?.load(page.image)?.into(findViewById<ImageView>(R.id.goodsIconIv))
                        KeyboardHelper.setRadius(findViewById<ImageView>(R.id.goodsIconIv), 4)
                        findViewById<TextView>(R.id.goodsNameTv).text = page.name
                        findViewById<TextView>(R.id.infoTv).text = "${page.goodsCount}款优选好物"
                        findViewById<TextView>(R.id.goToSeeTv).text = "去看看"
                        findViewById<ConstraintLayout>(R.id.unDefineCardLayout).setOnClickListener { _ ->
                            BannerNavigator.navigate(it.scheme, context,pageName)
                            cardClick?.let {click -> click(it) }
                        }
                    }
                }
                4 -> {//话题
                    it.topicInfo?.let {topic ->
                        findViewById<TextView>(R.id.infoTv).visibility = VISIBLE
                        findViewById<ConstraintLayout>(R.id.csLayout).visibility = GONE
                        findViewById<ConstraintLayout>(R.id.unDefineCardLayout).visibility = VISIBLE
                        ImageLoaderHolder.getRequestManager(context)?.load(topic.image)?.into(findViewById<ImageView>(R.id.goodsIconIv))
                        KeyboardHelper.setRadius(findViewById<ImageView>(R.id.goodsIconIv), 4)
                        findViewById<TextView>(R.id.goodsNameTv).text = topic.name
                        // Joins threadCount and viewCountStr around a middle dot, each followed by
                        // its fixed label.
                        findViewById<TextView>(R.id.infoTv).text = "${topic.threadCount}篇日志 · ${topic.viewCountStr}次浏览"
                        findViewById<TextView>(R.id.goToSeeTv).text = "去看看"
                        findViewById<ConstraintLayout>(R.id.unDefineCardLayout).setOnClickListener { _ ->
                            BannerNavigator.navigate(it.scheme, context,pageName)
                            cardClick?.let {click -> click(it) }
                        }
                    }
                }
                1 -> {//自定义卡片
                    it.searchCardInfo?.let {defineInfo ->
                        findViewById<ImageView>(R.id.defineCardImg).visibility = VISIBLE
                        ImageLoaderHolder.getRequestManager(context)?.load(defineInfo.image)?.into(findViewById<ImageView>(R.id.defineCardImg))
                        KeyboardHelper.setRadius(findViewById<ImageView>(R.id.defineCardImg), 4)
                        findViewById<ImageView>(R.id.defineCardImg).setOnClickListener { _ ->
                            BannerNavigator.navigate(it.scheme, context,pageName)
                            cardClick?.let {click -> click(it) }
                        }
                    }
                }
                5 -> {//数据卡片
                    it.dataCardInfo?.let {data ->
                        findViewById<TextView>(R.id.infoTv).visibility = VISIBLE
                        findViewById<ConstraintLayout>(R.id.csLayout).visibility = GONE
                        findViewById<ConstraintLayout>(R.id.unDefineCardLayout).visibility = VISIBLE
                        ImageLoaderHolder.getRequestManager(context)?.load(data.image)?.into(findViewById<ImageView>(R.id.goodsIconIv))
                        KeyboardHelper.setRadius(findViewById<ImageView>(R.id.goodsIconIv), 4)
                        findViewById<TextView>(R.id.goodsNameTv).text = data.name
                        // infoTv was made visible a few lines above but is hidden again here and
                        // shown only for a positive count. For example, goodsCount 12 shows the
                        // count text, while 0 or null leaves it hidden.
                        findViewById<TextView>(R.id.infoTv).visibility = GONE
                        data.goodsCount?.let {count->
                            if(count > 0){
                                findViewById<TextView>(R.id.infoTv).text = "${data.goodsCount}款优选好物"
                                findViewById<TextView>(R.id.infoTv).visibility = VISIBLE
                            }
                        }
                        findViewById<TextView>(R.id.goToSeeTv).text = "去看看"
                        findViewById<ConstraintLayout>(R.id.unDefineCardLayout).setOnClickListener { _ ->
                            BannerNavigator.navigate(it.scheme, context,pageName)
                            cardClick?.let {click -> click(it) }
                        }
                    }
                }
                else -> {
                    // For any type outside 1 to 5, the card becomes gone again, undoing the
                    // visible state set before the branch.
                    visibility = GONE
                }
            }

        }


    }
}
