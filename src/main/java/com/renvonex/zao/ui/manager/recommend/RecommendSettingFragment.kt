/*
 * Shows a switch for whether recommendation is on, keeping the switch icon and tip text in step
 * with a 1/0 status. On view creation it observes the view model's live data, requests the current
 * status and wires the switch click. Each fetched status redraws the switch, and a status of 0
 * also brings up a dialog offering to turn it on. Turning off always goes through a confirm
 * dialog, while turning on from the switch happens at once. Confirmed changes are sent through the
 * view model.
 */
package com.renvonex.zao.ui.manager.recommend

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvonex.zao.R
import com.renvonex.zao.utils.QuickJumpUtil

import com.renvonex.middle.ware.movie.fragment.BViewModelFragment

/**
 * 推荐青友设置
 */
class RecommendSettingFragment : BViewModelFragment<RecommendSettingViewModel>() {
    /**
     * Mirrors the shown status (1 on, anything else off). The click handler reads it to choose
     * between asking before turning off and turning on directly.
     */
    var switchOn = 1
    override val layoutId: Int
        get() = R.layout.bb_setting_recommend_layout
    public override fun onErrorClick() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.liveData.observe(this) {
            // The switch is made visible here, once a status has been received.
            requireView().findViewById<ImageView>(R.id.btnSwitch).visibility=View.VISIBLE
            switchOn = it.openStatus
            if (switchOn == 0) {
                //这里提示要不要开启推荐
                QuickJumpUtil.openConfirmDlg(
                    mActivity.supportFragmentManager, "", mActivity.resources.getString(
                    R.string.setting_recommend_pop_open
                ), "", "", { changeBtnStatus(1, true) }) {}
            }
            // Passes false, so showing a fetched status only repaints and never writes it back.
            changeBtnStatus(it.openStatus, false)


        }
        // Runs after the observer is registered, so the result is delivered to it.
        viewModel.getOpenStatus()
        requireView().findViewById<ImageView>(R.id.btnSwitch).setOnClickListener {
            if (switchOn == 1) {
                //这里提示要不要关闭推荐
                QuickJumpUtil.openConfirmDlg(
                    mActivity.supportFragmentManager, "", mActivity.resources.getString(
                    R.string.setting_recommend_pop_close
                ), "", "", { changeBtnStatus(0, true) }) {}
            } else {
                changeBtnStatus(1, true)
            }
        }

    }


    /**
     * With needSet false it only repaints. For example, changeBtnStatus(0, true) sets switchOn to
     * 0, sends openStatus 0 and shows the off icon with the open tip.
     */
    fun changeBtnStatus(isOpen: Int, needSet: Boolean) {
        switchOn = isOpen
        if (needSet) {
            viewModel.setRecommendStatus(isOpen)
        }
        if (isOpen == 1) {
            //现在是开，点击是关
            requireView().findViewById<TextView>(R.id.recommendTip1Tv).text =
                mActivity.resources.getString(R.string.setting_recommend1_close)
            requireView().findViewById<ImageView>(R.id.btnSwitch)
                .setBackgroundResource(R.drawable.bb_icon_switch_on)
        } else {
            //现在是关，点击是开
            requireView().findViewById<TextView>(R.id.recommendTip1Tv).text =
                mActivity.resources.getString(R.string.setting_recommend1_open)
            requireView().findViewById<ImageView>(R.id.btnSwitch)
                .setBackgroundResource(R.drawable.bb_icon_switch_off)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
