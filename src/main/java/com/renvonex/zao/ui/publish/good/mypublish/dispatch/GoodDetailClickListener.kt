/*
 * Opens the detail screen for one published good when its row is clicked, passing the good's id as
 * text and the context held by the row binder.
 */
package com.renvonex.zao.ui.publish.good.mypublish.dispatch

import android.view.View
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.ui.publish.good.mypublish.bean.MyPublishBean

class GoodDetailClickListener(var holder: MyPublishGoodBindHolder, var bean: MyPublishBean) : View.OnClickListener{

    override fun onClick(v: View?) {
        ActivityNavigator.openGoodDetail(holder.dispatch.mContext, bean.id.toString(), "")
    }
}
