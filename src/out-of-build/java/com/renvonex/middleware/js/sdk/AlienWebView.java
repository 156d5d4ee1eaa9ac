/*
 * Sets up a platform WebView the same way as the X5 variant, with a JsBridge, a chrome client and
 * a view client, and delegates bridge calls to that bridge. The chrome and view clients come from
 * overridable factory methods called inside setupWebView. The stored chrome client is what
 * getWvjbChromeClient returns. Unlike the X5 variant, it leaves render priority, app cache,
 * database and general file access at their defaults.
 */
package com.renvonex.middleware.js.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import internal.core.web.js.sdk.JsBridge;
import internal.core.web.js.sdk.BaseViewModelFragment;
import internal.core.web.js.sdk.WvjbChromeClient;
import internal.core.web.js.sdk.BindingHolder;

public class AlienWebView extends WebView {
	public JsBridge bridge;
	public WebChromeClient chromeClient;

	public AlienWebView(Context context) {
		this(context, null);
	}

	public AlienWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupWebView();
	}

	public void setupWebView() {
		this.bridge = new JsBridge(this);
		// Both factories run during construction, before a subclass's own fields are initialised,
		// so overrides must not depend on them.
		this.chromeClient = createChromeClient();
		setWebChromeClient(this.chromeClient);
		setWebViewClient(createWebViewClient());

		// Drop the legacy search box bridge injected by some WebView versions
		if (BaseViewModelFragment.j()) {
			removeJavascriptInterface("searchBoxJavaBridge_");
		}
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		if (BaseViewModelFragment.g()) {
			settings.setLoadWithOverviewMode(true);
			settings.setDomStorageEnabled(true);
		}
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			settings.setMediaPlaybackRequiresUserGesture(false);
		}

		settings.setGeolocationEnabled(true);
		// Pages loaded from file URLs may not read other files or other origins.
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);

		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);

		requestFocus();
		setFocusableInTouchMode(true);

		CookieManager.getInstance().setAcceptCookie(true);
	}

	public WebChromeClient createChromeClient() {
		return new WvjbChromeClient(this);
	}

	public WebChromeClient getWvjbChromeClient() {
		return this.chromeClient;
	}

	public WebViewClient createWebViewClient() {
		return new BindingHolder(this);
	}

	public void openInBrowser(String url, Activity activity) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Failures such as no app handling the URI are only printed; nothing is returned to
			// the caller.
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void registerBridge(Object mAlien, JsBridge.Callback beforeWork,JsBridge.Callback afterWork) {
		this.bridge.registerBridge(mAlien, beforeWork, afterWork);
	}

	public void callHandler(String methodName, Object data, JsBridge.Callback beforeWork, JsBridge.Callback J_CallBack) {
		this.bridge.callHandler(methodName, data, beforeWork, J_CallBack);
	}

	public void registerHandler(String tag, JsBridge.Handler handler) {
		this.bridge.registerHandler(tag, handler);
	}

}
