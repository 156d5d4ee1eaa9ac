/*
 * Drives the SMS-code login on the shared form. Asking for a code validates the number and calls
 * the view model, and its answer on dataLiveData starts a 60-second countdown on the code button.
 * The login tap validates the number and the code, then calls login with the optional third-party
 * bean from the activity's intent; that bean also sets the title. observeLogin handles the answer.
 */
package com.renvonex.zao.ui.login.phone

import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.view.View
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.OuthLoginBean

/**
 * Login with the phone number and an SMS code (a new number registers). With an "outhBean" extra
 * the number is bound to that third-party account.
 */
class LoginFragment : LoginBaseFragment() {
    /**
     * Holds the running countdown so onDestroyView can cancel it.
     */
    private var timer: CountDownTimer? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read from the activity's intent; when present, the same login call binds the number to
        // that account.
        val outhBean = activity?.intent?.getSerializableExtra("outhBean") as? OuthLoginBean
        textView(R.id.titleTv).text = if (outhBean == null) "验证码登录" else "绑定手机号"
        textView(R.id.firstEt).apply {
            hint = "请输入手机号"
            inputType = InputType.TYPE_CLASS_PHONE
        }
        textView(R.id.secondEt).apply {
            hint = "请输入验证码"
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        val codeTv = textView(R.id.getCodeTv)
        codeTv.visibility = View.VISIBLE
        codeTv.setOnClickListener {
            // An invalid number shows a toast inside phone() and sends nothing.
            phone()?.let { viewModel.load(it) }
        }
        viewModel.dataLiveData.observe(viewLifecycleOwner) {
            ToastUtils.showToast(mContext, "验证码已发送")
            // The button stays disabled until the countdown finishes, so no other code can be
            // requested in the meantime.
            codeTv.isEnabled = false
            timer = object : CountDownTimer(60_000, 1_000) {
                override fun onTick(left: Long) {
                    // Shows whole seconds left, rounded down: 59_400 ms shows "59s".
                    codeTv.text = "${left / 1000}s"
                }

                override fun onFinish() {
                    codeTv.text = "获取验证码"
                    codeTv.isEnabled = true
                }
            }.start()
        }
        textView(R.id.loginBtn).setOnClickListener {
            val phone = phone() ?: return@setOnClickListener
            val code = text(R.id.secondEt)
            if (code.isEmpty()) {
                ToastUtils.showToast(mContext, "请输入验证码")
                return@setOnClickListener
            }
            // outhBean is null for a plain login.
            viewModel.login(phone, code, outhBean)
        }
        observeLogin()
    }

    /** The number typed, or null (with a toast) when it is no mainland mobile number. */
    private fun phone(): String? {
        val phone = text(R.id.firstEt)
        // matches needs the whole trimmed text to fit: a 1 followed by ten digits, eleven in all.
        // So 13900001111 passes, while a twelve-digit number or a +86 form does not.
        if (!phone.matches(Regex("1\\d{10}"))) {
            ToastUtils.showToast(mContext, "请输入正确的手机号")
            return null
        }
        return phone
    }

    override fun onDestroyView() {
        // Stops the ticks before the view goes, since they write to codeTv.
        timer?.cancel()
        super.onDestroyView()
    }
}
