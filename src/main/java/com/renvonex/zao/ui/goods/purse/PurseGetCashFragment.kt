/*
 * Drives a withdrawal screen: it reads the account and purse objects from the host activity's
 * intent, shows the linked WeChat avatar and nickname, and lets the user type an amount that a
 * text watcher checks against the current cash balance. The confirm button opens a confirmation
 * dialog whose positive action calls the view model's withdraw with the last parsed amount, and a
 * non-null priceResult closes the screen. Rebinding WeChat triggers refreshPurse, whose response
 * replaces both cached objects and redraws the WeChat header. The watcher, the button styling and
 * the visibility checks all read the shared userPurse field.
 */
package com.renvonex.zao.ui.goods.purse

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renvonex.middleware.image.ImageLoaderHolder as GlideHolder
import com.renvonex.middleware.util.PublishSuccessEvent
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.middleware.util.PriceInputFilter as DecimalInputFilter
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.sharelib.BindingHolder
import com.renvonex.zao.R
import com.renvonex.zao.bean.UserAccount
import com.renvonex.zao.bean.UserPurse
import com.renvonex.zao.test.observeOnce
import com.renvonex.zao.ui.goods.GoodsUtils
import com.renvonex.zao.ui.goods.WechatUtils
import com.renvonex.zao.utils.QuickJumpUtil
import com.renvonex.zao.view.header.TitleHeaderLayout

/**
 * 钱包----提现Fragment
 */
class PurseGetCashFragment : BViewModelFragment<PurseMainViewModel>() {

    override val layoutId: Int = R.layout.bb_purse_getcash_layout

    /**
     * Replaced by the purse response and read by setWechat for the avatar and nickname.
     */
    var userAccount: UserAccount? = null
    var userPurse: UserPurse? = null

    /**
     * Last amount parsed by the text watcher. The confirm click and the withdraw call read this
     * instead of the field text, so it keeps its previous value when the field is emptied or
     * parses to zero.
     */
    var inputPrice = 0f
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TitleHeaderLayout>(R.id.headerLayout)
                .setTitle("")
        // Both extras are read before setWechat, so the header shows intent data until a refreshed
        // purse arrives.
        userAccount = activity?.intent?.getSerializableExtra("wechaInfo") as UserAccount
        userPurse = activity?.intent?.getSerializableExtra("userPurse") as UserPurse
        setWechat()

        requireView().findViewById<EditText>(R.id.amountCurEt).hint = "${GoodsUtils.getPrice(userPurse?.currentCashAmount)}元"
        requireView().findViewById<TextView>(R.id.amountTodayTv).text = "今日提现额度剩余${GoodsUtils.getPrice(userPurse?.dailyCashAmount)}元"

        // When the purse response arrives, both cached objects are replaced and the WeChat header
        // is redrawn; the hint and quota labels set above are not refreshed here.
        viewModel.userPurseResp.observeOnce(this) {
            userPurse = it?.purseDto
            userAccount = it?.userAccount
            setWechat()
        }
        // A non-null withdrawal result is sent to statistics as text, shown as a toast, and closes
        // this fragment.
        viewModel.priceResult.observeOnce(this) {
            if (it != null) {
                StatisticsHelper.track(it.toString())
                ToastUtils.show(context, "")
                pop()
            }
        }

        requireView().findViewById<TextView>(R.id.confirmBtn).setOnClickListener {
            val inputAmount = requireView().findViewById<EditText>(R.id.amountCurEt)?.toString()?.trim()
            if (!TextUtils.isEmpty(inputAmount)) {
                if (inputPrice < 10) {
                    ToastUtils.show(context, "")
                    // Amounts under 10 are rejected. With a balance of 50 and an input of 5, the
                    // field is reset to 10 with the cursor at the end; with a balance of 3 and an
                    // input of 5, it is cleared.
                    if (userPurse?.currentCashAmount ?: 0f > inputPrice) {
                        requireView().findViewById<EditText>(R.id.amountCurEt).setText("10")
                        requireView().findViewById<EditText>(R.id.amountCurEt).setSelection(requireView().findViewById<EditText>(R.id.amountCurEt).text.length)
                    } else {
                        requireView().findViewById<EditText>(R.id.amountCurEt).setText("")
                    }
                } else {
                    // The withdrawal only runs from the dialog's confirm callback; the other
                    // callback does nothing.
                    QuickJumpUtil.openConfirmDlg(childFragmentManager, "",
                            "提现成功后金额将打款至您的微信账号，请确认是否提现",
                            "",
                            "",
                            {
                                viewModel.withdraw(inputPrice, 1)
                            },
                            {
                            })
                }
            }
        }

        // Login runs first; on success WeChat binding is attempted, and a completed bind refreshes
        // the purse, which feeds the observer above.
        requireView().findViewById<TextView>(R.id.chageWechatTv).setOnClickListener {
            BindingHolder.login(context as AppCompatActivity, {
                WechatUtils.bindWechat(it) {
                    viewModel.refreshPurse()
                }
            }) {
                if (it) {
                    ToastUtils.show(context, "")
                }
            }
        }

        requireView().findViewById<TextView>(R.id.getAllTv).setOnClickListener {
            // Fills the field with the full current balance, focuses it and moves the cursor to
            // the end; the new text also fires the watcher, which validates the amount.
            if (userPurse?.currentCashAmount ?: 0 != 0f) {
                requireView().findViewById<EditText>(R.id.amountCurEt).setText(userPurse?.currentCashAmount?.toString())
                requireView().findViewById<EditText>(R.id.amountCurEt).requestFocus()
                requireView().findViewById<EditText>(R.id.amountCurEt).setSelection(requireView().findViewById<EditText>(R.id.amountCurEt).text.length)
            }
        }


        // The decimal filter limits what reaches the watcher, so toFloatOrNull normally parses; if
        // it doesn't, the amount falls back to 0 and the checks below are skipped.
        requireView().findViewById<EditText>(R.id.amountCurEt).filters = arrayOf(DecimalInputFilter())
        requireView().findViewById<EditText>(R.id.amountCurEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val inputAmount = s?.toString()?.trim()
                if (!TextUtils.isEmpty(inputAmount)) {
                    inputPrice = s?.toString()?.trim()?.toFloatOrNull() ?: 0f
                    if (inputPrice != 0f) {
                        // Example: with a balance of 20, an input of 25 turns the quota line red
                        // as over the limit and disables the button, while 15 restores the grey
                        // daily-quota text and enables it. The button is restyled only when the
                        // purse's button flag is true.
                        if (inputPrice > (userPurse?.currentCashAmount ?: 0f)) {
                            if (userPurse?.button == true)
                                setConfirmBtn(false)
                            requireView().findViewById<TextView>(R.id.amountTodayTv).text = "超过可提现金额"
                            requireView().findViewById<TextView>(R.id.amountTodayTv).setTextColor(PublishSuccessEvent.getColor(context, R.color.color_FFFF4747))
                        } else {
                            if (userPurse?.button == true)
                                setConfirmBtn(true)
                            requireView().findViewById<TextView>(R.id.amountTodayTv).text = "今日提现额度剩余${GoodsUtils.getPrice(userPurse?.dailyCashAmount)}元"
                            requireView().findViewById<TextView>(R.id.amountTodayTv).setTextColor(PublishSuccessEvent.getColor(context, R.color.color_cccccc))
                        }
                    }
                } else {
                    // Clearing the field disables the button under the same flag and restores the
                    // daily-quota text.
                    if (userPurse?.button == true)
                        setConfirmBtn(false)
                    requireView().findViewById<TextView>(R.id.amountTodayTv).text = "今日提现额度剩余${GoodsUtils.getPrice(userPurse?.dailyCashAmount)}元"
                    requireView().findViewById<TextView>(R.id.amountTodayTv).setTextColor(PublishSuccessEvent.getColor(context, R.color.color_cccccc))
                }
            }

        })

        // With the flag true, the button starts unclickable until the watcher enables it; with it
        // false, the button is greyed and its text is replaced by buttonDesc.
        if (userPurse?.button == true) {
            requireView().findViewById<TextView>(R.id.confirmBtn).isClickable = false
        } else {
            setConfirmBtn(false)
            requireView().findViewById<TextView>(R.id.confirmBtn).text = userPurse?.buttonDesc
        }

        // The take-all link is made visible only when the balance is at least 10, the same minimum
        // the confirm click checks.
        if (userPurse?.currentCashAmount ?: 0f >= 10f) {
            requireView().findViewById<TextView>(R.id.getAllTv).visibility = View.VISIBLE
        }
    }

    override fun onErrorClick() {

    }
    /*显示微信用户信息*/
    fun setWechat() {
        GlideHolder.with(activity)?.load(userAccount?.wechatPicture)?.circleCrop()?.into(requireView().findViewById<ImageView>(R.id.userIconIv))
        requireView().findViewById<TextView>(R.id.wechatNicknameTV).text = userAccount?.wechatNickname
    }

    /**
     * Switches clickability together with white-on-gradient or grey-on-grey styling, so the
     * button's look always follows its enabled state.
     */
    fun setConfirmBtn(isClickable: Boolean) {
        if (isClickable) {
            requireView().findViewById<TextView>(R.id.confirmBtn).isClickable = true
            requireView().findViewById<TextView>(R.id.confirmBtn).setTextColor(PublishSuccessEvent.getColor(context, R.color.white))
            requireView().findViewById<TextView>(R.id.confirmBtn).setBackgroundResource(R.drawable.bb_shape_gradient_blue20_btn)
        } else {
            requireView().findViewById<TextView>(R.id.confirmBtn).isClickable = false
            requireView().findViewById<TextView>(R.id.confirmBtn).setTextColor(PublishSuccessEvent.getColor(context, R.color.color_999999))
            requireView().findViewById<TextView>(R.id.confirmBtn).setBackgroundResource(R.drawable.bb_shape_unclickable_gray_20)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
