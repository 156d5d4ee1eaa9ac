/*
 * Lets the user edit one profile field (nickname, sex or signature), chosen by the "fromType"
 * intent extra read in onViewCreated. Only the matching edit section is shown, and its text
 * watcher or sex buttons compare the current input with the stored UserInfoBean. That comparison
 * drives changeHeaderState, which keeps the inputEnabled flag and the header's right-button color
 * in step. Tapping the right button while enabled writes the value into the bean and calls
 * viewModel.updateData. The view model's LiveData then either finishes the activity on success or
 * shows the error and re-enables the button.
 */
package com.renvonex.zao.ui.manager.edit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.renvonex.app.event.user.UserInfoChangedEvent
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.middleware.user.UserManager
import com.renvonex.base.util.ResourceUtil
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.bean.UserInfoBean
import com.renvonex.zao.R
import com.renvonex.zao.ui.manager.useredit.UserEditViewModel
import kotlinx.android.synthetic.main.bb_user_detail_layout.*
import org.greenrobot.eventbus.EventBus

class UserEditDetailFragment : BViewModelFragment<UserEditViewModel>() {

    //当前/文字输入框是否可用
    private var inputEnabled = false
    /**
     * Sex the user has currently selected: 0, 1 or 2 as handled by selectSexLayout; it is written
     * into the bean only when saving.
     */
    private var currentSex: Int = 0
    /**
     * Loaded from UserManager in onViewCreated; edits are written into this bean before it is
     * passed to updateData.
     */
    private var userInfoBean: UserInfoBean? = null

    override val layoutId: Int = R.layout.bb_user_detail_layout

    fun getCurrentSex(): Int {
        return currentSex
    }

    fun setUserInfoBean(value: UserInfoBean?) {
        this.userInfoBean = value
    }

    fun getUserInfoBean(): UserInfoBean? {
        return this.userInfoBean
    }

    /**
     * 初始化昵称输入界面
     */
    fun initNickName() {
        edit1Layout.visibility = View.VISIBLE
        // The watcher sees every change, including the initial setText from onViewCreated, so the
        // counter and header state are set before the user types.
        inputLayout.addTextChangedListener(object : TextWatcher {
            var lastText: CharSequence? = null
            var selectionEnd: Int = 0
            // Uses the text captured in onTextChanged; nothing happens until onTextChanged has run
            // at least once.
            override fun afterTextChanged(data: Editable?) {
                //现存字段
                lastText?.apply {
                    // Save is enabled only for a changed nickname of at least 2 characters, e.g.
                    // "ab" against a stored "abc" enables it, while "a" or the unchanged name
                    // disables it.
                    if (lastText.toString() != userInfoBean?.getNickName() && lastText.toString().length >= 2) {
                        changeHeaderState(true)
                    } else {
                        changeHeaderState(false)
                    }
                    textNumTv.text = "${length}/10"
                    selectionEnd = inputLayout.selectionEnd
                    // Over 10 characters, e.g. 12 after a paste, the text is cut back to 10 and
                    // set again, which runs the watcher a second time for the shortened text.
                    if (length > 10) {
                        data?.delete(10, length)
                        inputLayout.setText(data)
                        inputLayout.setSelection(length)
                    }
                }
            }

            override fun beforeTextChanged(data: CharSequence?, star: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(data: CharSequence?, star: Int, before: Int, count: Int) {
                lastText = data
            }
        })
    }

    /**
     * 选择性别
     */
    fun selectSexLayout(sex: Int) {
        currentSex = sex
        // A missing bean or sex counts as 0, so picking the stored value disables saving.
        if (currentSex == userInfoBean?.getSex()?:0) {
            changeHeaderState(false)
        } else {
            changeHeaderState(true)
        }
        // Only one of the three check icons is shown; values other than 0, 1 or 2 leave the icons
        // as they were.
        if (sex == 0) {
            sexIv1.visibility = View.GONE
            sexIv2.visibility = View.GONE
            sexIv0.visibility = View.VISIBLE
            return
        }
        if (sex == 1) {
            sexIv1.visibility = View.VISIBLE
            sexIv2.visibility = View.GONE
            sexIv0.visibility = View.GONE
            return
        }
        if (sex == 2) {
            sexIv1.visibility = View.GONE
            sexIv2.visibility = View.VISIBLE
            sexIv0.visibility = View.GONE
            return
        }
    }

    /**
     * 初始化性别输入界面
     */
    fun initSex() {
        edit2Layout.visibility = View.VISIBLE
        sexLayout1.setOnClickListener {
            selectSexLayout(1)
        }
        sexLayout2.setOnClickListener {
            selectSexLayout(2)
        }
        sexLayout0.setOnClickListener {
            selectSexLayout(0)
        }
        // Marks the stored sex on open; since it equals the stored value, the header starts
        // disabled.
        selectSexLayout(userInfoBean?.getSex()?:0)
    }

    fun setCurrentSex(sex: Int) {
        this.currentSex = sex
    }

    /**
     * 初始化签名输入框
     */
    fun initSign() {
        edit3Layout.visibility = View.VISIBLE
        input3Layout.addTextChangedListener(object : TextWatcher {
            var lastText: CharSequence? = null
            var selectionEnd: Int = 0
            override fun afterTextChanged(data: Editable?) {
                //现存字段
                lastText?.apply {
                    // Unlike the nickname, any non-empty changed signature enables saving.
                    if (lastText.toString() != userInfoBean?.getSign() && lastText.toString().isNotEmpty()) {
                        changeHeaderState(true)
                    } else {
                        changeHeaderState(false)
                    }
                    textNum3Tv.text = "${length}/30"
                    selectionEnd = input3Layout.selectionEnd
                    // Same trimming as the nickname field, but at 30 characters.
                    if (length > 30) {
                        data?.delete(30, length)
                        input3Layout.setText(data)
                        input3Layout.setSelection(length)
                    }
                }
            }

            override fun beforeTextChanged(data: CharSequence?, star: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(data: CharSequence?, star: Int, before: Int, count: Int) {
                lastText = data
            }
        })
    }

    /**
     * 是否可以点击
     */
    fun isInputEnable(): Boolean {
        return inputEnabled
    }

    /**
     * 修改顶部布局状态
     */
    fun changeHeaderState(isEnable: Boolean) {
        // The flag and the color always change together here; setInputEnable changes only the
        // flag.
        inputEnabled = isEnable
        if (isEnable) {
            headerLayout.setRightColor(ResourceUtil.getColor(getPageContext(), R.color.color_0d59eb))
        } else {
            headerLayout.setRightColor(ResourceUtil.getColor(getPageContext(), R.color.color_b7bfcc))
        }
    }

    fun setInputEnable(boolean: Boolean) {
        this.inputEnabled = boolean
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val typeFrom = activity?.intent?.getIntExtra("fromType", 0)
        // A zero type leaves all sections as laid out, with no listeners or observers attached.
        if (typeFrom == 0) return
        edit1Layout.visibility = View.GONE
        edit2Layout.visibility = View.GONE
        edit3Layout.visibility = View.GONE
        // All three sections are hidden first so that only the branch below reveals one.
        userInfoBean = UserManager.getUser()
        if (typeFrom == RouteConstants.AppSettings.nickNameType()) {
            initNickName()
            // Set after initNickName so the watcher above processes the loaded name.
            inputLayout.setText(userInfoBean?.getNickName())
            headerLayout.setTitle("")
        } else if (typeFrom == RouteConstants.AppSettings.sexType()) {

            currentSex = userInfoBean?.getSex()?:0
            initSex()
            headerLayout.setTitle("")
        } else if (typeFrom == RouteConstants.AppSettings.signType()) {
            initSign()
            input3Layout.setText(userInfoBean?.getSign())
            headerLayout.setTitle("")
        }
        headerLayout.setRightText("")
        headerLayout.setOnRightClick {
            // Taps while disabled are ignored; a null bean also makes a tap do nothing.
            if (isInputEnable()) {
                if (typeFrom == RouteConstants.AppSettings.nickNameType()) {
                    userInfoBean?.apply {
                        setNickName(inputLayout.text.toString())
                        viewModel.updateData(this)
                        // Disabling right after submitting ignores further taps until the error
                        // observer re-enables the button.
                        changeHeaderState(false)
                    }
                } else if (typeFrom == RouteConstants.AppSettings.sexType()) {
                    userInfoBean?.apply {
                        // The sex branch leaves the button enabled after submitting, unlike the
                        // other two.
                        setSex(currentSex)
                        viewModel.updateData(this)
                    }
                } else if (typeFrom == RouteConstants.AppSettings.signType()) {
                    userInfoBean?.apply {
                        setSign(input3Layout.text.toString())
                        viewModel.updateData(this)
                        changeHeaderState(false)
                    }
                }
            }
        }
        // A successful update notifies EventBus subscribers that user info changed, then closes
        // the hosting activity.
        viewModel.updateLiveData.observe(this, Observer { totalPage ->
            //加载完成
            ToastUtil.show(getPageContext(), "")
            EventBus.getDefault().post(UserInfoChangedEvent())
            activity?.finish()
        })
        // On failure the message is shown and the button re-enabled so the user can retry.
        viewModel.updateErroData.observe(this, Observer { data ->
            ToastUtil.show(getPageContext(), data)
            changeHeaderState(true)
        })
    }

    override fun onErrorClick() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
