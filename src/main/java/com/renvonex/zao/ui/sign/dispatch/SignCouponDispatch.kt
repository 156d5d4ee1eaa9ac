/*
 * Binds a sign-in reward row, showing the rewardDays list of each SignBaseBean as a three-column
 * grid inside the row's RecyclerView. The grid adapter is created on the first bind of that
 * RecyclerView and reused on later binds, with the list swapped in and every cell refreshed each
 * time. Each cell labels its coupon by claim state, loads its image through Glide, and on tap
 * opens SignCouponDlg with the reward passed as a Serializable argument.
 */
package com.renvonex.zao.ui.sign.dispatch

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.common.SimpleBus
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.zao.R
import com.renvonex.zao.bean.CouponRewardBase
import com.renvonex.zao.bean.SignBaseBean
import com.renvonex.zao.databinding.BbSignCouponBinding
import com.renvonex.zao.databinding.BbSignCouponItemBinding
import com.renvonex.zao.ui.sign.SignCouponDlg
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.view.anim.ViewAnimUtils

class SignCouponDispatch(var mContext: Context, var pageName: String? = null) :
    BindingItemPatch<BbSignCouponBinding, SignBaseBean>(
        mContext
    ) {

    override val layoutId: Int = R.layout.bb_sign_coupon

    override fun bindHolder(
        binding: BbSignCouponBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: SignBaseBean
    ) {

        // When rewardDays is null nothing is bound, so a recycled row keeps whatever grid it
        // showed before.
        data.rewardDays?.let { rewardList ->
            val adapter = if (binding.couponRv.adapter == null) {
                // Built once per RecyclerView; the lambda runs for every cell and sets its label,
                // colour, image, day number and click handler.
                val mAdapter = QuickBindingAdapter<BbSignCouponItemBinding, CouponRewardBase>(
                    mContext,
                    R.layout.bb_sign_coupon_item,
                    {
                        // Three states: canReward with getReward gives the "already obtained"
                        // label in red, canReward alone gives "claim now" in red plus an
                        // animation, and anything else gives "obtainable" in grey.
                        itemHolder,
                        itemBinding,
                        bean,
                        itemPosition ->
                        if (bean.canReward) {
                            // 可领取，判断是否已领取
                            if (bean.getReward) {
                                itemBinding.couponTipTv.text = "已获得"
                                itemBinding.couponTipTv.setTextColor(
                                    SimpleBus.getColor(
                                        mContext,
                                        R.color.color_ff3d39,
                                    )
                                )
                            } else {
                                // The coupon image is animated only in the claimable but not yet
                                // claimed state.
                                ViewAnimUtils.startAnim((itemBinding.couponIv))
                                itemBinding.couponTipTv.text = "立即领取"
                                itemBinding.couponTipTv.setTextColor(
                                    SimpleBus.getColor(
                                        mContext,
                                        R.color.color_ff3d39,
                                    )
                                )
                            }
                        } else {
                            // 不可领取
                            itemBinding.couponTipTv.text = "可获得"
                            itemBinding.couponTipTv.setTextColor(
                                SimpleBus.getColor(
                                    mContext,
                                    R.color.color_999999,
                                )
                            )
                        }
                        // If the provider returns null no image is loaded; otherwise the
                        // placeholder shows until the URL loads.
                        ImageLoaderHolder.GlideProvider.getGlide(mContext)
                            ?.load(bean.reward?.explainCouponPopUrl)?.placeholder(
                                R.drawable.bb_default_photo
                            )?.into(itemBinding.couponIv)
                        // The day number is padded with one space on each side.
                        itemBinding.signDayNumTv.text = " ${bean.day} "
                        // A tap does nothing unless the reward has a couponDto and the context is
                        // an AppCompatActivity.
                        itemBinding.root.setOnClickListener {
                            bean.reward?.couponDto?.let {
                                // 点击后，弹出弹框展示优惠券
                                (mContext as? AppCompatActivity)?.let { context ->
                                    SignCouponDlg().apply {
                                        arguments = Bundle().apply {
                                            // Copies the cell's claimed flag onto the reward
                                            // before it is serialized, so the dialog receives it
                                            // with the coupon.
                                            bean.reward.getReward = bean.getReward
                                            putSerializable("coupon", bean.reward)
                                        }
                                    }.show(
                                        context.supportFragmentManager,
                                        "couponDlg"
                                    )
                                }
                            }
                        }
                    })
                with(binding.couponRv) {
                    // Three cells per grid row.
                    layoutManager = GridLayoutManager(mContext, 3)
                    this.adapter = mAdapter
                }
                mAdapter
            } else {
                // The unchecked cast relies on any adapter already set on couponRv having been
                // created by the branch above.
                binding.couponRv.adapter as QuickBindingAdapter<BbSignCouponItemBinding, CouponRewardBase>
            }
            // The whole list is replaced and every cell rebound, which runs the per-cell lambda
            // again.
            adapter.setData(rewardList)
            adapter.notifyDataSetChanged()
        }
    }
}
