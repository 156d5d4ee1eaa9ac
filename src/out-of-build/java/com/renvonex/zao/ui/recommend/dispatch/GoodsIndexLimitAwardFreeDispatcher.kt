/*
 * Binds a full-width recommendation row with up to three areas: a limit section fed by the card
 * whose cardType is 5, a box-activity area fed by boxActivityArea, and a free area fed by the card
 * whose cardType is 1. bindHolder first sizes the two side panels from the screen width, then
 * scans recommendCards to pick the cards, and shows or hides each area depending on whether its
 * data has entries. The limit section lists its items in a four-column grid whose adapter is built
 * on the first bind and reused on later binds. Each tap is routed through BannerNavigator with the
 * page name given at construction and paired with a tracking call.
 */
package com.renvonex.zao.ui.recommend.dispatch

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.image.ImageLoader
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.CardDetailBean
import com.renvonex.zao.bean.RecommendBean
import com.renvonex.zao.bean.RecommendCard
import com.renvonex.zao.databinding.BbGoodIndexLimitAwardFreeBinding
import com.renvonex.zao.databinding.BbGoodsIndexLimitItemBinding
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.ui.goods.GoodsUtils
import com.renvonex.zao.utils.BindingItemPatch

class GoodsIndexLimitAwardFreeDispatcher(
    var mContext : Context,var pageName: String
) :
    BindingItemPatch<BbGoodIndexLimitAwardFreeBinding, RecommendBean>(
        mContext
    )  {
    /**
     * The layout inflated for this row; its binding is the BbGoodIndexLimitAwardFreeBinding handed
     * to bindHolder.
     */
    override val layoutId: Int
        get() = R.layout.bb_good_index_limit_award_free

    override fun bindHolder(
        binding: BbGoodIndexLimitAwardFreeBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: RecommendBean
    ) {

        // Both widths come from the screen width less 20dp. For example, a 1080px screen at
        // density 3 gives (1080-60)/2 = 510 for each half panel and 1020/4 = 255 for each limit
        // grid cell, with integer division.
        var imgWidthHalf= (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(20))/2
        var imgWidth= (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(20))/4
        // Left margin for the two thumbnails in each side panel. With the numbers above, (510/2 -
        // 195)/2 = 30px for the first thumbnail and 60px for the second.
        val mLinePadding = (imgWidthHalf / 2 - DensityUtils.dip2px(65)) / 2

        // The free and award panels each take half the usable width, so they sit side by side
        // under the limit grid.
        binding.freeLayout.layoutParams=(binding.freeLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = imgWidthHalf
        }
        binding.awardLayout.layoutParams=(binding.awardLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = imgWidthHalf
        }

        // The two flags record whether a qualifying card was found, and the two nullable fields
        // keep that card.
        var limitBean:RecommendCard? =null
        var awardUserListBean:RecommendCard? =null
        var mLimitIsEmpty = false
        var  mAwardFreeIsEmpty = false

//        初始化限时和赏金；
        data.recommendCards?.forEach {
            // A card counts only when its items list has at least one entry. If several cards
            // share a type, the last one in the list wins because later matches overwrite earlier
            // ones.
            if (it.cardType==5 && (it.items?.size ?: 0)>0){
                mLimitIsEmpty=true
                limitBean=it
            }
            if (it.cardType==1 && (it.items?.size ?: 0)>0){
                mAwardFreeIsEmpty=true
                awardUserListBean=it
            }
        }
        // True only when boxActivityImg is non-null and has at least one element. A null area or a
        // null list both leave the box area hidden.
        var mBoxActivityIsEmpty=!data.boxActivityArea?.boxActivityImg.isNullOrEmpty()
//        限时
        if (mLimitIsEmpty){
            binding.limitLayout.visibility=View.VISIBLE
            binding.limitLayout.setOnClickListener {
                // The whole limit section opens the first item's schema, and nothing happens when
                // the list is empty or that schema is null or empty.
                if (limitBean?.items!=null && !limitBean!!.items.isNullOrEmpty())
                if (limitBean?.items!![0]!=null && !TextUtils.isEmpty(limitBean?.items!![0]?.schema)){
                    BannerNavigator.handle(limitBean?.items!![0]?.schema, mContext, pageName = pageName)
                    BannerTracker.trackLimitClick()
                }
            }

            limitBean?.let {bean->
                binding.titleTv.text=bean.title
                binding.subTitleTv.text=bean.content//            倒计时
                // The countdown view is given the card's countDown value on each bind, so a
                // rebound row restarts from the new card's value.
                binding.countDownView.setTime(bean.countDown)

                val s0: RecyclerView = binding.recyclerView
                var limitAdapter: QuickBindingAdapter<BbGoodsIndexLimitItemBinding, CardDetailBean>? = null
                // The adapter is created once per RecyclerView. The item lambda keeps the imgWidth
                // from the bind that created it, so later binds only swap in new data.
                if (s0.adapter == null) {
                    limitAdapter =
                        QuickBindingAdapter<BbGoodsIndexLimitItemBinding, CardDetailBean>(mContext,R.layout.bb_goods_index_limit_item ) { holder, mBinding, bean1, position1 ->
                            ImageLoader.getRequestManager(mContext)?.load(bean1.avatar)?.placeholder(R.drawable.bb_default_photo)?.into(mBinding.goodsIv)
                            mBinding.limitItemLayout.layoutParams =
                                (mBinding.limitItemLayout.layoutParams as LinearLayout.LayoutParams).apply {
                                    this.width = imgWidth
                                }
                            mBinding.priceTv.setText(
                                GoodsUtils.getPrice(bean1.spikePrice).toString()
                            )
                            mBinding.prePriceTv.setText(
                                GoodsUtils.getPrice(bean1.originalPrice).toString()
                            )

//                        点击限时商品；
                            mBinding.goodsIv.setOnClickListener {
                                BannerNavigator.handle(bean1.schema, mContext, pageName = pageName)
                                BannerTracker.trackLimitClick()
                            }
                        }

                    // Four spans match the quarter-width cells set on each item.
                    s0.layoutManager = GridLayoutManager(mContext, 4)
                    s0.adapter = limitAdapter
                } else {
                    // This unchecked cast relies on the adapter having been set by the branch
                    // above on an earlier bind.
                    limitAdapter = s0.adapter as QuickBindingAdapter<BbGoodsIndexLimitItemBinding, CardDetailBean>
                }
                // A null items list becomes an empty list, so the grid clears instead of keeping
                // the previous card's entries.
                limitAdapter.setDatas(bean.items?: arrayListOf())
                limitAdapter.notifyDataSetChanged()
            }

        }else{
            binding.limitLayout.visibility=View.GONE
        }

//        开箱活动；
        if (mBoxActivityIsEmpty){
            binding.awardLayout.visibility = View.VISIBLE
            data.boxActivityArea?.let { boxActivityArea->
                var mNameList = arrayListOf<String>()
                // Draw-history entries without a userNameWithGrade are skipped. The switcher
                // cycles the remaining names using the bottom-in and top-out animations.
                boxActivityArea.boxDrawHistory?.forEach {
                    if (it.userNameWithGrade!=null){
                        mNameList.add(it.userNameWithGrade!!)
                    }
                }
                binding.nameSwitcher.setTextList(mNameList,R.anim.anim_bottom_in,R.anim.anim_top_out)

                // The first thumbnail is inset by one padding step and the second by two, which
                // spreads them across the half-width panel.
                binding.image1Iv.layoutParams  =(binding.image1Iv.layoutParams as ConstraintLayout.LayoutParams).apply {
                    this.marginStart=mLinePadding
                }

                binding.image2Iv.layoutParams =(binding.image2Iv.layoutParams as ConstraintLayout.LayoutParams).apply {
                    this.marginStart=mLinePadding*2
                }

                // With fewer than two images, the second slot's image and listener are cleared.
                // Tapping the whole award area opens the first image's schema.
                boxActivityArea.boxActivityImg?.elementAtOrNull(0)?.let { bean->
                    ImageLoader.getRequestManager(mContext)?.load(bean.lotteryImgUrl)
                        ?.into(binding.image1Iv)

                    // This listener and the panel listener below open the same schema and both
                    // record a box click.
                    binding.image1Iv.setOnClickListener {
                        BannerNavigator.handle(bean.schema, mContext, pageName = pageName)
                        StatisticsHelper.trackBoxClick()
                    }

                    binding.awardLayout.setOnClickListener {
                        BannerNavigator.handle(bean.schema, mContext, pageName = pageName)
                        StatisticsHelper.trackBoxClick()
                    }

                }

                // The second slot comes from index 1. The run branch clears it so that a recycled
                // view does not keep the previous row's image or listener.
                boxActivityArea.boxActivityImg?.elementAtOrNull(1)?.let { bean->
                    ImageLoader.getRequestManager(mContext)?.load(bean.lotteryImgUrl)
                        ?.into(binding.image2Iv)
                    binding.image2Iv.setOnClickListener {
                        BannerNavigator.handle(bean.schema, mContext, pageName = pageName)
                        StatisticsHelper.trackBoxClick()
                    }
                } ?: run {
                    binding.image2Iv.setImageDrawable(null)
                    binding.image2Iv.setOnClickListener(null)
                }
            }
        }else{

            binding.awardLayout.visibility = View.GONE
        }

//      赏金；
        if (mAwardFreeIsEmpty){
            binding.freeLayout.visibility = View.VISIBLE
            awardUserListBean?.let {
                binding.ftitleTv.text=it.title

                binding.contentTv.text=it.content

                // These margins are the same as those used in the award panel, so the two side
                // panels line up.
                binding.fimage1Iv.layoutParams  =(binding.fimage1Iv.layoutParams as ConstraintLayout.LayoutParams).apply {
                    this.marginStart=mLinePadding
                }

                binding.fimage2Iv.layoutParams =(binding.fimage2Iv.layoutParams as ConstraintLayout.LayoutParams).apply {
                    this.marginStart=mLinePadding*2
                }

                // With fewer than two items, the second slot's avatar and listener are cleared.
                // Tapping the whole free area opens the first item's schema.
                it.items?.elementAtOrNull(0)?.let { bean->
                    ImageLoader.getRequestManager(mContext)?.load(bean.avatar)
                        ?.into(binding.fimage1Iv)
                    // The free-area listeners record the click before navigating, the reverse of
                    // the order used in the limit and box areas.
                    binding.fimage1Iv.setOnClickListener {
                        BannerTracker.trackFreeClick()
                        BannerNavigator.handle(bean.schema, context, pageName = pageName)
                    }

                    binding.freeLayout.setOnClickListener {
                        BannerTracker.trackFreeClick()
                        BannerNavigator.handle(bean.schema, mContext, pageName = pageName)
                    }

                }

                // Avatars come from the card's second item. As in the award panel, a missing
                // second item clears the slot.
                it.items?.elementAtOrNull(1)?.let { bean->
                    ImageLoader.getRequestManager(mContext)?.load(bean.avatar)
                        ?.into(binding.fimage2Iv)
                    binding.fimage2Iv.setOnClickListener {
                        BannerTracker.trackFreeClick()
                        BannerNavigator.handle(bean.schema, context, pageName = pageName)
                    }
                } ?: run {
                    binding.fimage2Iv.setImageDrawable(null)
                    binding.fimage2Iv.setOnClickListener(null)
                }
            }
        }else{
            binding.freeLayout.visibility = View.GONE
        }

//        控制模块坐左和右侧的列表布局
        binding.hDivider.visibility = if (mLimitIsEmpty) View.VISIBLE else View.GONE
        // hDivider follows the limit section and vDivider follows the box area, so a divider is
        // shown only when the area beside it is visible.
        binding.vDivider.visibility = if (mBoxActivityIsEmpty) View.VISIBLE else View.GONE
    }

    /**
     * Always returns true for every item of this dispatcher, whatever data it holds.
     */
    override fun isFullScreen(): Boolean {
        return true
    }
}
