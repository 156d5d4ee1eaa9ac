package com.renvonex.zao.ui.webview

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.app.BBAppManager
import com.renvonex.middleware.js.x5.X5WebView
import com.renvonex.zao.R
import com.renvonex.zao.main.HomeActivity
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import internal.core.web.js.x5.X5WebViewClient

/**
 * A page showing a web page in an X5 web view under a title bar, with pull-to-refresh; subclasses
 * hear when a page has loaded ([onPageFinished]).
 */
abstract class WebViewX5BaseFragment<VM : ViewModel> : BViewModelFragment<VM>() {
    override val layoutId: Int = R.layout.bb_webview_layout

    private var photoPermissionEnabled = false

    val webView: X5WebView?
        get() = view?.findViewById(R.id.webView)

    val refresh_layout: SmartRefreshLayout
        get() = requireView().findViewById(R.id.refresh_layout)

    fun getTitleBar(): TitleHeaderLayout = requireView().findViewById(R.id.titleBar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
    }

    open fun initWebView() {
        val web = webView ?: return
        web.webViewClient = object : X5WebViewClient(web) {
            override fun onPageFinished(view: com.tencent.smtt.sdk.WebView?, url: String?) {
                super.onPageFinished(view, url)
                this@WebViewX5BaseFragment.onPageFinished(url)
            }
        }
    }

    open fun onPageFinished(url: String?) {}

    /** Whether files the user picks for the page's file inputs reach the page. */
    fun setPhotoPermissionManagerEnabled(enabled: Boolean) {
        photoPermissionEnabled = enabled
    }

    fun finishSelf() {
        activity?.finish()
    }

    /** Back to the home page, closing everything above it. */
    fun finishToRoot() {
        BBAppManager.instance.finishToActivity(HomeActivity::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (photoPermissionEnabled) webView?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        webView?.destroy()
        super.onDestroyView()
    }
}
