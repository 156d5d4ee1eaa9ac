/*
 * Runs a withdraw-to-Alipay screen: it reads a UserPurse from the host activity's intent, shows
 * the withdrawable and daily-remaining amounts, and lets the user type an amount or fill in the
 * full balance. A TextWatcher keeps the shared inputPrice field in step with the edit text, and it
 * styles the confirm button and the status line against currentCashAmount. The view model supplies
 * the authorized Alipay account, which setAlichat renders, and the withdrawal result. Each of
 * these is observed once. A non-null result is tracked and closes the page. A stored Alipay auth
 * code, if present, is submitted last.
 */
package com.renvonex.zao.ui.goods.purse

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.zao.R
import com.renvonex.zao.bean.UserAliBean
import com.renvonex.zao.bean.UserPurse
import com.renvonex.zao.test.observeOnce
import com.renvonex.zao.ui.goods.GoodsUtils
import com.renvonex.zao.utils.QuickJumpUtil

import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.middleware.util.PriceInputFilter as NumberInputFilter
import com.renvonex.middleware.util.ColorUtils
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.common.sp.SpUtils
import com.renvonex.middleware.util.toast.ToastUtils

import kotlinx.android.synthetic.main.bb_purse_getcash_layout.*

class PurseGetAliCashFragment: BViewModelFragment<PurseMainViewModel>(){

    // Set from the intent in onViewCreated, then read by every listener below.
    var userPurse: UserPurse? = null
    // The amount last parsed by the watcher. The confirm listener reads this value rather than
    // reparsing the text. It becomes 0 when the text does not parse.
    var inputPrice: Float = 0F
    var aliUserPurse: UserAliBean? = null

    override val layoutId: Int = R.layout.bb_purse_getcash_layout

    override fun onErrorClick() {}

    // Loads the avatar circle-cropped, with the Alipay icon as placeholder. TextUtils.isEmpty
    // treats a null nickname as empty, so the fixed label also covers a missing account.
    fun setAlichat(){
        ImageLoaderHolder.with(hostActivity())
            ?.load(aliUserPurse?.avatar)
            ?.circleCrop()
            ?.placeholder(R.drawable.bb_alipay_icon)
            ?.into(userIconIv)
        if (TextUtils.isEmpty(aliUserPurse?.nick_name)){
            wechatNicknameTV.text = "已授权的支付宝帐号"
        } else {
            wechatNicknameTV.text = aliUserPurse?.nick_name
        }
    }
    // The watcher calls this only when userPurse.button is true, so a purse with button false
    // keeps its greyed state.
    fun setConfirmBtn(isClickable:Boolean){
        if (isClickable) {
            confirmBtn.isClickable = true
            confirmBtn.setTextColor(ColorUtils.getColor(hostContext(), R.color.white))
            confirmBtn.setBackgroundResource(R.drawable.bb_shape_gradient_blue20_btn)
        } else {
            confirmBtn.isClickable = false
            confirmBtn.setTextColor(ColorUtils.getColor(hostContext(), R.color.color_999999))
            confirmBtn.setBackgroundResource(R.drawable.bb_shape_unclickable_gray_20)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerLayout.setTitle("")

        userPurse = hostActivity()?.intent?.getSerializableExtra("userPurse") as UserPurse

        amountCurEt.hint = "${GoodsUtils.getPrice(userPurse?.currentCashAmount)}元"
        amountTodayTv.text = "今日提现额度剩余${GoodsUtils.getPrice(userPurse?.dailyCashAmount)}元"

        // observeOnce handles a single emission, so later updates to the account are not rendered
        // here.
        getViewModel().aliUserData().observeOnce(this) { aliBean ->
            aliUserPurse = aliBean
            setAlichat()
        }

        // A null result is ignored and the page stays open.
        getViewModel().cashResult().observeOnce(this){ getNum ->
            getNum ?: return@observeOnce
            StatisticsHelper.Tracker.trackCashOut(getNum.toString())
            ToastUtils.show(hostContext(), "")
            closePage()
        }
        confirmBtn.setOnClickListener{
            val inputPriceStr = amountCurEt?.text?.toString()?.trim()
            if (!TextUtils.isEmpty(inputPriceStr)){
                // For example, with inputPrice 5 and a balance of 30, the text becomes "10". With
                // a balance of 8, the text is cleared. Either setText fires the watcher again,
                // which recomputes inputPrice.
                if (inputPrice < 10){
                    ToastUtils.show(hostContext(), "")
                    if ((userPurse?.currentCashAmount ?: 0.0F) > inputPrice){
                        amountCurEt.setText("10")
                        amountCurEt.setSelection(amountCurEt.text.length)
                    }else {
                        amountCurEt.setText("")
                    }
                } else {
                    QuickJumpUtil.openConfirmDlg(childFragmentManager, "", "提现成功后金额将打款至您的支付宝账号，请确认是否提现","",""
                        , {
                        // This runs only from the dialog's confirm callback. The dismiss callback
                        // does nothing.
                        getViewModel().withdraw(inputPrice,0)
                    },{
                        })
                }
            }
        }
        getToTv.text = "提现到支付宝"
        chageWechatTv.visibility = View.GONE
        getAllTv.setOnClickListener {
            // a missing purse falls back to an Int 0, which never equals 0.0F
            if ((userPurse?.currentCashAmount ?: 0) != 0.0F){
                amountCurEt.setText(userPurse?.currentCashAmount?.toString())
                amountCurEt.requestFocus()
                amountCurEt.setSelection(amountCurEt.text.length)
            }

        }
        // The aliased price filter shapes the characters before the watcher parses them.
        amountCurEt.filters = arrayOf(NumberInputFilter())
        amountCurEt.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val inputPriceStr = s?.toString()?.trim()
                if (!TextUtils.isEmpty(inputPriceStr)) {
                    inputPrice = inputPriceStr?.toFloatOrNull()?:0F
                    // An amount of exactly 0 leaves the button and the status line as they were.
                    if (inputPrice != 0.0F) {
                        // For example, typing 50 against a balance of 30 shows the red over-limit
                        // line. When the button flag is set, it also disables the button.
                        if (inputPrice > (userPurse?.currentCashAmount ?: 0F)) {
                            if (userPurse?.button == true) {
                                setConfirmBtn(false)
                            }
                            amountTodayTv.text = "超过可提现金额"
                            amountTodayTv.setTextColor(ColorUtils.getColor(hostContext(), R.color.color_FFFF4747))
                        } else {
                            if (userPurse?.button == true) {
                                setConfirmBtn(true)
                            }
                            amountTodayTv.text = "今日提现额度剩余${GoodsUtils.getPrice(userPurse?.dailyCashAmount)}元"
                            amountTodayTv.setTextColor(ColorUtils.getColor(hostContext(), R.color.color_cccccc))
                        }

                    }
                }else{
                    if (userPurse?.button == true) {
                        setConfirmBtn(false)
                    }
                    amountTodayTv.text = "今日提现额度剩余${GoodsUtils.getPrice(userPurse?.dailyCashAmount)}元"
                    amountTodayTv.setTextColor(ColorUtils.getColor(hostContext(), R.color.color_cccccc))
                }
            }
            override fun beforeTextChanged(s: CharSequence?,start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?,start: Int, before: Int, count: Int) { }
        })
        // With button true, the button starts non-clickable but keeps its current styling until
        // the watcher restyles it. With button false, the button is greyed and shows buttonDesc
        // instead.
        if (userPurse?.button == true){
            confirmBtn.isClickable = false
        }else{
            setConfirmBtn(false)
            confirmBtn.text = userPurse?.buttonDesc
        }
        // The get-all link appears only when the balance is at least 10, the same minimum the
        // confirm listener enforces.
        if ((userPurse?.currentCashAmount ?: 0F) >= 10){
            getAllTv.visibility = View.VISIBLE
        }

        // Reads the "aliAuthCode" preference, with null as the default, so the submission happens
        // only when a code was saved.
        val authCode = SpUtils.getInstance(context).getString("aliAuthCode",null)
        authCode?.let { getViewModel().submitAliAuthCode(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
