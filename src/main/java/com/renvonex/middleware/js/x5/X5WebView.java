/*
 * Configures an X5 SDK WebView for JavaScript bridging and exposes the bridge through thin
 * delegating methods. Both constructors end in setupWebView, which builds the bridge and chrome
 * client, installs both clients, then applies settings and accepts cookies. registerBridge,
 * callHandler and registerHandler forward to the bridge field. onActivityResult forwards results
 * to the stored chrome client, so the host must pass its own results in. A static helper walks a
 * view's context chain to its Activity.
 */
package com.renvonex.middleware.js.x5;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import internal.core.web.js.x5.X5ChromeClient;
import internal.core.web.js.x5.X5WebViewClient;

public class X5WebView extends WebView {
	public internal.core.web.js.x5.X5JsBridge bridge;
	public X5ChromeClient chromeClient;

	public X5WebView(Context context) {
		this(context, null);
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupWebView();
	}

	/**
	 * Runs from the constructor, so the bridge and chrome client exist before any caller can reach
	 * the delegating methods; calling it again replaces both fields with new instances.
	 */
	public void setupWebView() {
		this.bridge = new internal.core.web.js.x5.X5JsBridge(this);
		this.chromeClient = new X5ChromeClient(this);
		setWebChromeClient(this.chromeClient);
		setWebViewClient(createWebViewClient());

		// Drop the legacy search box bridge injected by some WebView versions
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			removeJavascriptInterface("searchBoxJavaBridge_");
		}

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			settings.setLoadWithOverviewMode(true);
			settings.setDomStorageEnabled(true);
		}
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			settings.setMediaPlaybackRequiresUserGesture(false);
		}

		settings.setGeolocationEnabled(true);
		// Pages loaded from file URLs may not read other files or other origins, while general
		// file access is still switched on further down.
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);

		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setAllowFileAccess(true);
		requestFocus();
		setFocusableInTouchMode(true);

		CookieManager.getInstance().setAcceptCookie(true);
	}

	/**
	 * Called during construction through setupWebView, so a subclass override runs before that
	 * subclass's own field initialisers.
	 */
	public X5WebViewClient createWebViewClient() {
		return new X5WebViewClient(this);
	}

	public void openInBrowser(String url, Activity activity) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void registerBridge(Object mAlien, internal.core.web.js.x5.X5JsBridge.Callback beforeWork,internal.core.web.js.x5.X5JsBridge.Callback afterWork) {
		this.bridge.registerBridge(mAlien, beforeWork, afterWork);
	}

	public void callHandler(String methodName, Object data, internal.core.web.js.x5.X5JsBridge.Callback beforeWork, internal.core.web.js.x5.X5JsBridge.Callback J_CallBack) {
		this.bridge.callHandler(methodName, data, beforeWork, J_CallBack);
	}

	public void registerHandler(String tag, internal.core.web.js.x5.X5JsBridge.Handler handler) {
		this.bridge.registerHandler(tag, handler);
	}

	public WebChromeClient getWvjbChromeClient() {
		return this.chromeClient;
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (chromeClient != null)
			chromeClient.onActivityResult(requestCode,resultCode,data);
	}

	// Walks the context wrappers of the view up to its hosting Activity
	public static Activity getActivity(View view) {
		Context context = view.getContext();
		// Steps through wrapped base contexts: a theme wrapper around an Activity yields the
		// Activity on the second pass, while a chain ending in a context that is not a wrapper
		// returns null.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity)context;
			}
			context = ((ContextWrapper)context).getBaseContext();
		}
		return null;
	}
}
