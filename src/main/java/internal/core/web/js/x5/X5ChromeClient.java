/*
 * Opens the system picker for a web page's file input and hands the one picked URI back to the
 * page. The hosting activity must pass its own onActivityResult calls on to this client.
 */
package internal.core.web.js.x5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.renvonex.middleware.js.x5.X5WebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/** Lets the page pick a file: the phone's picker opens, and its result comes back through {@link #onActivityResult}. */
public class X5ChromeClient extends WebChromeClient {
    public static final int FILE_REQUEST = 0x5c1;
    private final X5WebView webView;
    private ValueCallback<Uri[]> fileCallback;

    public X5ChromeClient(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        Activity activity = X5WebView.getActivity(webView);
        if (activity == null) {
            // Without an activity nothing can be started, so the chooser is declined.
            return false;
        }
        // A later chooser replaces a callback that is still waiting.
        fileCallback = callback;
        activity.startActivityForResult(params.createIntent(), FILE_REQUEST);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_REQUEST || fileCallback == null) {
            return;
        }
        // Only data.getData() is read; a cancel or a missing URI answers null.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        fileCallback.onReceiveValue(uri == null ? null : new Uri[] {uri});
        // Cleared so that a repeated result is ignored.
        fileCallback = null;
    }
}
