package com.renvonex.zao.ui.showwindow.dispatch

import android.content.Context

/** The title, text, goods and topics of a post ([ShowDetailInfoDispatchbak]) on the page [pageName]. */
class ShowDetailInfoDispatch(context: Context, isDisplay: Boolean, isFoldFunc: (() -> Unit)?, var pageName: String) :
    ShowDetailInfoDispatchbak(context, isDisplay, isFoldFunc)
