/*
 * Binds a sign-in header from one SignBaseBean: a horizontal strip of day cells, the login area,
 * the clock-in period, the clock-in button and the running day count. bindHolder builds the
 * strip's adapter only on the first bind of a view and reuses it afterwards. It then fills the
 * strip with dayInfos and scrolls to the cell marked today. Button taps pass data.linkType to
 * clickFunc and open data.link. Tapping a day cell whose reward has a couponDto opens a
 * SignCouponDlg.
 */
package com.renvonex.zao.ui.sign.dispatch

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.utils.ColorHelper.Companion.getColor
import com.renvonex.middleware.utils.DateH
import com.renvonex.middleware.utils.dp2px
import com.renvonex.middleware.utils.getScreenWidth
import com.renvonex.zao.R
import com.renvonex.zao.bean.SignBaseBean
import com.renvonex.zao.bean.SignDateInfo
import com.renvonex.zao.common.link.LinkUtils
import com.renvonex.zao.databinding.BbSignHeaderBinding
import com.renvonex.zao.databinding.BbSignHeaderItemBinding
import com.renvonex.zao.ui.sign.SignCouponDlg
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.widget.RecyclerViewHelper

/**
 * clickFunc runs only from the sign button, and only when goLogin returns true and today is not
 * yet clocked. The coupon dialog needs mContext to be an AppCompatActivity; for any other Context
 * the as? cast gives null and the tap does nothing.
 */
class SignHeaderDispatch(
    var mContext: Context,
    var pageName: String? = null,
    private val clickFunc: (Int) -> Unit
) :
    BindingItemPatch<BbSignHeaderBinding, SignBaseBean>(mContext) {
    override val layoutId: Int = R.layout.bb_sign_header

    override fun bindHolder(
        binding: BbSignHeaderBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: SignBaseBean
    ) {

        // The adapter is created only while signRv has none, so rebinding the same view does not
        // stack another layout manager, adapter or RecyclerViewHelper attachment.
        val signAdapter =
            if (binding.signRv.adapter == null) {
                val mAdapter: QuickBindingAdapter<BbSignHeaderItemBinding, SignDateInfo> =
                    QuickBindingAdapter<BbSignHeaderItemBinding, SignDateInfo>(
                        mContext,
                        R.layout.bb_sign_header_item
                    ) { mHolder, mBinding, info, pos ->
                        mBinding.signDayTv.text =
                            if (info.today) {
                                "今日"
                            } else {
                                "-${pos + 1}-"
                            }
                        // A cell without a reward shows the check state, and a cell with a reward
                        // swaps the check icon for the coupon image.
                        if (info.reward == null) {
                            mBinding.couponIv.visibility = View.GONE
                            mBinding.signInfoIv.visibility = View.VISIBLE
                            // The == true test treats a null clock the same as false.
                            if (info.clock == true) {
                                mBinding.signDayTv.setTextColor(getColor(mContext, R.color.color_0d59eb))
                                mBinding.signInfoIv.setImageResource(R.drawable.bb_sign_state_sel)
                                mBinding.signBg.setBackgroundColor(Color.parseColor("#100e5aeb"))
                            } else {
                                mBinding.signDayTv.setTextColor(getColor(mContext, R.color.color_999999))
                                mBinding.signInfoIv.setImageResource(R.drawable.bb_sign_state_unsel)
                                mBinding.signBg.setBackgroundColor(getColor(mContext, R.color.color_globle_bg_color))
                            }
                        } else {
                            mBinding.couponIv.visibility = View.VISIBLE
                            mBinding.signInfoIv.visibility = View.GONE
                            // When getGlide returns null, the coupon image is left unloaded.
                            val glide = ImageLoaderHolder.getGlide(mContext)
                            glide?.load(info.reward?.couponSignUrl)
                                ?.placeholder(R.drawable.bb_default_photo)
                                ?.into(mBinding.couponIv)
                            // Cells are recycled, so the background is reset here; otherwise a
                            // reused cell could keep the tint of a clocked day.
                            mBinding.signBg.setBackgroundColor(getColor(mContext, R.color.color_globle_bg_color))
                        }
                        mBinding.root.setOnClickListener {
                            if (info.reward?.couponDto != null) {
                                (mContext as? AppCompatActivity)?.let { activity ->
                                    SignCouponDlg().apply {
                                        arguments = Bundle().apply {
                                            // The whole reward is passed under "coupon", not only
                                            // its couponDto.
                                            putSerializable("coupon", info.reward)
                                        }
                                    }.apply {
                                        show(activity.supportFragmentManager, "couponDlg")
                                    }
                                }
                            }
                        }

                    }
                binding.signRv.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                binding.signRv.adapter = mAdapter
                RecyclerViewHelper().attachToRecyclerView(binding.signRv)
                mAdapter
            } else {
                // On later binds this takes back the adapter that the branch above installed.
                binding.signRv.adapter as  QuickBindingAdapter<BbSignHeaderItemBinding, SignDateInfo>
            }

        if (UserManager.isLogined()) {
            binding.loginLayout.visibility = View.GONE
            binding.userIv.visibility = View.VISIBLE
            binding.userNameTv.visibility = View.VISIBLE
            UserManager.getUserDetailInfo()?.nickName?.let {
                // Nicknames longer than 14 characters are cut to their first 14 with no ellipsis;
                // a 20-character name shows only 14.
                binding.userNameTv.text = if (it.length > 14) it.subSequence(0, 14) else it
            }
            val glide = ImageLoaderHolder.getGlide(mContext)
            glide
                ?.load(UserManager.getUserDetailInfo()?.avatarUrl)
                ?.circleCrop()?.into(binding.userIv)
            binding.signDayTipTv.text = "已累计打卡"
        } else {
            binding.loginLayout.visibility = View.VISIBLE
            // INVISIBLE keeps the avatar's space in the layout, while the name is removed with
            // GONE.
            binding.userIv.visibility = View.INVISIBLE
            binding.userNameTv.visibility = View.GONE

            binding.signDayTipTv.text = "累计打卡"
            binding.loginLayout.setOnClickListener { UserManager.goLogin(mContext) }
        }

        val startStr = DateH.convert(data.startDt, "yyyy.MM.dd", "yyyy-MM-dd")
        val endStr = DateH.convert(data.endDt, "yyyy.MM.dd", "yyyy-MM-dd")

        binding.signTimeTv.text = "打卡周期：$startStr - $endStr"

        binding.signBtn.setOnClickListener {
            // Because of the short-circuit, todayClock is checked only after goLogin returns true,
            // and a day already clocked makes the tap do nothing.
            if (UserManager.goLogin(mContext) && !data.todayClock) {
                clickFunc.invoke(data.linkType)
                LinkUtils.toWeb(data.link, mContext)
            }
        }
        // Both branches build a fresh GradientDrawable with 20dp corners and differ only in
        // colours and text.
        if (data.todayClock) {
            binding.signBtn.setTextColor(getColor(mContext, R.color.color_999999))
            val signButtonDrawable = GradientDrawable()
            signButtonDrawable.setColor(getColor(mContext, R.color.color_e9e9e9))
            signButtonDrawable.cornerRadius = dp2px(20).toFloat()
            binding.signBtn.text = "打卡成功"
            binding.signBtn.background = signButtonDrawable
        } else {
            binding.signBtn.setTextColor(getColor(mContext, R.color.white))
            val signButtonDrawable = GradientDrawable()
            signButtonDrawable.setColor(getColor(mContext, R.color.color_0d59eb))
            signButtonDrawable.cornerRadius = dp2px(20).toFloat()
            // When signClockTodayTaskDto or its behaviorName is null, the label is just the fixed
            // suffix.
            binding.signBtn.text = "${data.signClockTodayTaskDto?.behaviorName ?: ""}完成打卡"
            binding.signBtn.background = signButtonDrawable
        }

        binding.signDayNumTv.text = " ${data.totalClockDays} "
        binding.signTipTv.text = data.message

        // A null dayInfos becomes an empty list, which clears the strip, and notifyDataSetChanged
        // redraws every cell.
        signAdapter.setData(data.dayInfos ?: arrayListOf())
        signAdapter.notifyDataSetChanged()

        // 滚动到今日
        data.dayInfos?.filter { it.today }
            ?.firstOrNull()
            ?.let {
                // day is treated as 1-based: day 1 scrolls to position 0, and a day of 0 or less
                // skips the scroll. Only the first entry flagged today is used.
                if (it.day > 0) {
                    val pos = it.day - 1
                    scrollToPosition(pos, binding.signRv)
                }
            }
    }

    /**
     * The offset puts the item's left edge 42dp left of the screen centre; for example, on a
     * 1080px-wide screen at density 3 the offset is 540 − 126 = 414px. If the layout manager is
     * not a LinearLayoutManager, the cast throws, the exception is printed and no scroll happens.
     */
    fun scrollToPosition(pos: Int, rv: RecyclerView) {
        try {
            (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pos, (getScreenWidth(mContext)/2)-dp2px(mContext,42))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
