/*
 * Shows the coupon reward tied to a sign-in, read from the serializable "coupon" argument.
 * onCreateView inflates the layout and clears the window background. onViewCreated then fills in
 * the validity text, threshold, title, image and button. The button either claims the coupon
 * through VoteUtils or simply closes the dialog.
 */
package com.renvonex.zao.ui.sign

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renvonex.middleware.dialog.BaseDialog
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.utils.DateUtil
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.CouponReward
import com.renvonex.zao.event.coupon.CouponGetEvent
import com.renvonex.zao.ui.home.VoteUtils
import org.greenrobot.eventbus.EventBus

/**
 * @des   签到优惠券展示dialog
 */
class SignCouponDlg : BaseDialog() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bb_sign_coupon_dlg, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // as? yields null when the argument is missing or of another type. The same happens when
        // couponDto is null, and in both cases every view keeps its layout defaults.
        val reward = arguments?.getSerializable("coupon") as? CouponReward
        // When expiryType is 1, the text shows a fixed date range formatted yyyy.MM.dd. Otherwise
        // it shows a relative window: effectiveDay 7 gives "领取后7天内使用".
        reward?.couponDto?.let { couponDto ->
            var couponLimitText = if (couponDto.expiryType == 1) {
                "有效期: ${
                    DateUtil.formatter.format(
                        couponDto.effectiveDate,
                        "yyyy.MM.dd"
                    )
                } - ${DateUtil.formatter.format(couponDto.expiryDate, "yyyy.MM.dd")}"
            } else {
                "领取后${couponDto.effectiveDay}天内使用"
            }
            requireView().findViewById<TextView>(R.id.couponLimitTv).text = couponLimitText

            requireView().findViewById<TextView>(R.id.couponPriceTv).text =
                "—— 本券满${couponDto.thresholdPrice}元可用 ——"

            // The title has three states. canReward with getReward shows the coupon as already
            // obtained. canReward alone shows check-in success. Without canReward it shows the
            // days still needed: needDay 2 gives "再打卡2日即可获得".
            if(reward.canReward){
                if(reward.getReward){
                    requireView().findViewById<TextView>(R.id.couponTitleTv).text =
                        "已获得"
                }else{
                    requireView().findViewById<TextView>(R.id.couponTitleTv).text =
                        "打卡成功，获得优惠券！"
                }
            }else{
                requireView().findViewById<TextView>(R.id.couponTitleTv).text =
                    "再打卡${reward.needDay}日即可获得"
            }



            // If the provider returns null for the host context, the image is not loaded.
            ImageLoaderHolder.GlideProvider.with(getHostContext())?.let {
               it.load(reward.explainCouponPopUrl).placeholder(R.drawable.bb_default_photo)
                .into(requireView().findViewById<ImageView>(R.id.couponIv))
            }


            // Claiming is offered only when the reward is reachable and not yet taken, the same
            // case as the check-in success title.
            if(!reward.getReward && reward.canReward){
                requireView().findViewById<TextView>(R.id.signBtn).text = "立即领取"
                requireView().findViewById<TextView>(R.id.signBtn).setOnClickListener {
                    // On success the dialog shows a toast, posts CouponGetEvent for subscribers,
                    // and dismisses. On failure it stays open, so the user can tap again.
                    VoteUtils.claimCoupon(couponDto.id,reward.signId,reward.day){
                        if(it){
                            ToastUtils.show("领取成功")
                            EventBus.getDefault().post(CouponGetEvent())
                            dismiss()
                        }else{
                            ToastUtils.show("领取失败")
                        }

                    }
                }
            }else{
                requireView().findViewById<TextView>(R.id.signBtn).text = "好的，我知道了"
                requireView().findViewById<TextView>(R.id.signBtn).setOnClickListener {
                    dismiss()
                }
            }

        }
    }


}
