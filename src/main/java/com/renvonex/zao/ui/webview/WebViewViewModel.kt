package com.renvonex.zao.ui.webview

import com.renvonex.middleware.viewmodel.BaseStateModel

/** View model of a web page; the page's data come from the page itself. */
class WebViewViewModel : BaseStateModel()
