/*
 * Shows a bottom-anchored dialog that displays a WeChat account, lets the user switch it and asks
 * them to confirm. newInstance may store a UserWechatBean in the arguments. onViewCreated calls
 * updateView, which wires the click listeners and fills the views through setData. Tapping the
 * account row or the change link runs BindingHolder.login and then WechatUtils.pay, whose callback
 * refreshes the views via setData. Every dismissal reports through confirmClick whether the
 * confirm button caused it, using the confirmCliked flag.
 */
package com.renvonex.zao.ui.goods.box.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvonex.middleware.dialog.BaseDialog
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.PublishSuccessEvent
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.sharelib.BindingHolder
import com.renvonex.zao.R
import com.renvonex.zao.bean.UserWechatBean
import com.renvonex.zao.ui.goods.WechatUtils

class BoxRecycleAccountDialog : BaseDialog() {

    var contentView: View? = null

    /**
     * Set only by confirm, right before dismiss, so that onDismiss can tell a confirm apart from
     * the close icon, a back press or an outside tap.
     */
    var confirmCliked = false

    /**
     * Receives the negated flag: the close icon leaves confirmCliked false, so it gets true; the
     * confirm button sets the flag to true first, so it gets false.
     */
    var confirmClick: ((cancel: Boolean) -> Unit)? = null

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawableResource(R.color.translate)
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.decorView?.setPadding(0, 0, 0, 0)
            val lp = window?.attributes
            // Anchors the window to the bottom at full width with a fixed 345 dp height, and the
            // padding removed above lets the content reach the screen edges.
            lp?.gravity = Gravity.BOTTOM
            lp?.height = DensityUtils2.dp2px(345)
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = lp
            window?.setGravity(Gravity.BOTTOM)
        }
        return dialog
    }


    companion object {

        fun newInstance(userWechatBean: UserWechatBean?): BoxRecycleAccountDialog {
            return BoxRecycleAccountDialog().apply {
                // With a null bean no arguments are set, so updateView reads null and setData
                // shows the unbound state.
                userWechatBean?.let {
                    arguments = Bundle().apply {
                        putSerializable("account", userWechatBean)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the layout root's size params are ignored and the window
        // size set in onCreateDialog applies.
        contentView = inflater.inflate(R.layout.bb_box_recycle_account_confim_dialog, null, false)
        return contentView
    }

    override fun onDismiss(dialog: DialogInterface) {
        Log.e("", "    onDismiss")
        super.onDismiss(dialog)
        // true when the dialog was closed without pressing the confirm button
        confirmClick?.invoke(!confirmCliked)
        // Cleared so a later dismissal of the same instance counts as a cancel unless confirm is
        // pressed again.
        confirmCliked = false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because updateView uses requireView, which throws until onCreateView has
        // returned a view.
        updateView()
    }


    private fun confirm() {
        confirmCliked = true
        dismiss()
    }

    fun updateView() {
        requireView().findViewById<TextView>(R.id.changeWxTv).setOnClickListener {
            // The change link and the account row run the same flow: after a successful login,
            // WechatUtils.pay is called and the bean it passes back goes to setData to refresh the
            // shown account.
            BindingHolder.login(getDialogContext() as AppCompatActivity, doOnLoginSuccess = {
                WechatUtils.pay(it) {
                    setData(it)
                }
            }, tokenInvalidCallback = {
                if (it) {
                    ToastUtil.showToast(getDialogContext(), "")
                }
            })
        }
        requireView().findViewById<ConstraintLayout>(R.id.wxLayout).setOnClickListener {
            BindingHolder.login(getDialogContext() as AppCompatActivity, doOnLoginSuccess = {
                WechatUtils.pay(it) {
                    setData(it)
                }
            }, tokenInvalidCallback = {
                if (it) {
                    ToastUtil.showToast(getDialogContext(), "")
                }
            })
        }
        requireView().findViewById<TextView>(R.id.confirmBtn).setOnClickListener {
            confirm()
        }
        
        requireView().findViewById<ImageView>(R.id.closeIv).setOnClickListener { 
            dismiss()
        }
        // Reads back the bean stored by newInstance, and a missing bundle or key yields null.
        val bean = arguments?.getSerializable("account")?.let {
            it as UserWechatBean?
        }
        setData(bean)
    }

    fun setData(bean: UserWechatBean?) {
        // Uses view? rather than requireView, so a login callback that arrives after the view is
        // destroyed does nothing instead of throwing.
        view?.findViewById<TextView>(R.id.wxNameTv)?.let {
            bean?.let {
                ImageLoaderHolder.with(getDialogContext())?.load(bean.wechatPicture)?.into(requireView().findViewById<ImageView>(R.id.headIv))
                requireView().findViewById<TextView>(R.id.wxNameTv).text = bean.wechatNickname
                requireView().findViewById<TextView>(R.id.changeWxTv).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.confirmBtn).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.curAccountTv).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.wxNameTv).setTextColor(PublishSuccessEvent.getColor(getDialogContext(), R.color.color_1E1E1E))
                requireView().findViewById<TextView>(R.id.wxTip).text = ""
            }
            // With no account the confirm button is hidden, so confirmClick receives true until a
            // bean is set and the button reappears.
            if (bean == null) {
                requireView().findViewById<TextView>(R.id.changeWxTv).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.confirmBtn).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.curAccountTv).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.wxNameTv).setTextColor(PublishSuccessEvent.getColor(getDialogContext(), R.color.color_999999))
                requireView().findViewById<TextView>(R.id.wxTip).text = "本次收益将打款至您的微信账号，请提供可正常交易的微信号并进行绑定"
            }
        }

    }
}
