/*
 * Forwards a WebView's load progress to the window progress bar of the WebViewActivity it was made
 * for.
 */
package com.prileto.pro.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows a page's load progress in WebViewActivity's window progress bar (FEATURE_PROGRESS, 0-10000).
 */
final class ChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    ChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // WebView reports 0-100, so it is scaled by 100; 45% becomes 4500.
        activity.setProgress(progress * 100);
    }
}
