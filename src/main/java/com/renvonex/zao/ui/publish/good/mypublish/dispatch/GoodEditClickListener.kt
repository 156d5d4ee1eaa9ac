/*
 * Fetches the full listing through the dispatch's view model, then opens the publish page with it
 * for editing.
 */
package com.renvonex.zao.ui.publish.good.mypublish.dispatch

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.zao.ui.publish.good.mypublish.bean.MyPublishBean

/** "编辑": opens the publish page on the listing. */
class GoodEditClickListener(private val holder: MyPublishGoodBindHolder, private val bean: MyPublishBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A failed fetch gives null, and then nothing opens.
        holder.dispatch.presenter.requestPrice(bean.id) { good ->
            good ?: return@requestPrice
            ARouter.getInstance().build("/hupu_blued/public_good_path")
                .withSerializable("editPublishGood", good)
                .navigation(holder.dispatch.mContext)
        }
    }
}
