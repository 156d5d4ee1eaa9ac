/*
 * Renders a full-width home-feed card that lists a HomeGoodItem's recommended topics in a nested
 * vertical list. createHolder stretches the cell across every column of a staggered grid, and
 * bindHolder builds a new layout manager and adapter for the inner list on each bind before
 * loading the item's topics into it. Each row shows a title, intro, info text, an optional flag
 * icon, a rounded logo and a divider. Tapping a row opens that topic's theme page and records a
 * click event.
 */
package com.renvonex.zao.ui.home.recommend.dispatch

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.bean.RecommendTopic
import com.renvonex.zao.databinding.BbBbsRecTopicLayoutBinding
import com.renvonex.zao.databinding.HomeTopicRecommedItemBinding
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.view.image.transform.RoundedCornerTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 推荐话题
 */
class BbsRecTopicDispatcher(
    var mContext: Context,
    var pageName: String,
    var bbsClickFunc: ((bbs: HomeGoodItem) -> Unit)? = null
) :
    BindingItemPatch<BbBbsRecTopicLayoutBinding, HomeGoodItem>(mContext) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val holder = super.createHolder(parent)

        // Let this item span the full width in a staggered grid
        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true

        return holder
    }


    override val layoutId = R.layout.bb_bbs_rec_topic_layout

    override fun isFullScreen() = true
    override fun bindHolder(
        binding: BbBbsRecTopicLayoutBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: HomeGoodItem
    ) {
        // A new layout manager and adapter are made on each bind, so a recycled card does not keep
        // rows from the item it showed before.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recTopicRv.layoutManager = layoutManager


        val adapter = BindingAdapter<HomeTopicRecommedItemBinding, RecommendTopic>(
            mContext,
            R.layout.home_topic_recommed_item
        ) { mHolder, mBinding, bean, posi ->
            mBinding.tvTitle.text = bean.name
            mBinding.tvIntro.text = bean.intro
            mBinding.tvDesc.text = bean.info
            // Only showFlag 1 shows the icon. Any other value, such as 0, hides it with GONE so it
            // takes no space.
            if (bean.showFlag == 1) {
                mBinding.ivRec.visibility = View.VISIBLE
            } else {
                mBinding.ivRec.visibility = View.GONE
            }
            mBinding.root.setOnClickListener {
                BannerNavigator.open("renvonex://bbs/theme?id=${bean.topicId}", context, pageName = pageName)
                // The user id and nickname are null when UserManager returns no user info.
                ThemeTracker.trackThemeClick(
                    bean.topicId,
                    bean.name,
                    posi,
                    bean.info,
                    UserManager.getUserInfo()?.id,
                    UserManager.getUserInfo()?.nickName,
                )
            }

            // The corner radius is 4 dp, converted to pixels for the device's density.
            var options = RequestOptions.bitmapTransform(RoundedCornerTransform(DensityUtils2.dp2px(context, 4)))
            Glide.with(context).asBitmap().load(bean.logoUrl).apply(options).into(mBinding.ivLogo)

            // Hide the divider under the last topic
            if(posi==data.recommendTopics!!.size-1){
                // INVISIBLE keeps the row's height the same as the others. With 3 topics, only
                // position 2 hides its line. The !! can be reached only when the list is non-null,
                // because setData runs only then.
                mBinding.line.visibility = View.INVISIBLE
            }else{
                mBinding.line.visibility = View.VISIBLE
            }
        }
        binding.recTopicRv.adapter = adapter
        // Exposure is tracked once for each bind of the card, not once for each topic row.
        ThemeTracker.trackExposure()
        // When recommendTopics is null, setData is skipped.
        data.recommendTopics?.let {
            adapter.setData(it)
        }
        adapter.notifyDataSetChanged()
    }


}
