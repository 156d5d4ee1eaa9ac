package com.renvonex.zao.ui.autho.dispatch

import android.content.Context
import android.graphics.Color
import com.renvonex.zao.bean.SpecialAuthoBean

/** A moderator power in force on the post; a tap takes it back. */
class AdminClickDispatcher(context: Context, click: (SpecialAuthoBean) -> Unit) : AuthClickDispatcher(context, click) {
    override val actionText = "撤销"
    override val actionColor = Color.parseColor("#FF3D39")
}
