/*
 * Click handler that submits the goods form. It builds a publish bean from the fragment and shows
 * loading. An existing good is updated through the view model after a confirmation dialog; a new
 * one is published directly.
 */
package com.renvonex.zao.ui.publish.good.publish

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.zao.utils.QuickJumpUtil

internal class OnViewCreatedClickListener(private val fragment: GoodPublishFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A null bean ends the click here, before loading is shown.
        fragment.buildPublishBean()?.let { pra ->
            fragment.showLoading()
            // On edit, confirming runs updateGood, and the trailing lambda only hides loading
            // without submitting.
            if (fragment.isEdit()) {
                // 修改提交
                fragment.activity?.let { activity ->
                    activity.supportFragmentManager?.let { fm ->
                        QuickJumpUtil.openConfirmDlg(fm, "确认提交", "修改商品描述提交时会重新审核\n请确认是否需要修改", "确定提交", "取消",
                            { (fragment.getViewModel() as GoodPublishViewModel).updateGood(pra,{ success, publishId ->
                                fragment.hideLoading()
                                if (success) {
                                    // The save flag is cleared before navigating away and
                                    // finishing the activity.
                                    fragment.setNeedSave(false)
                                    // Opens the good's display page, passing publishId as a
                                    // string.
                                    ARouter.getInstance().build("/hupu_blued/show_public_good_path")
                                        .withString("publishId", publishId.toString())
                                        .navigation(fragment.getHostContext())
                                    fragment.getActivity()?.finish()
                                }
                            }) }
                        ) { fragment.hideLoading() }
                    }
                }
            } else {
                // 普通提交发布
                (fragment.getViewModel() as GoodPublishViewModel).publishGood(pra, { fragment.hideLoading() })
            }
        }
    }
}
