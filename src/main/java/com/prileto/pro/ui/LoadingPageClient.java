/*
 * Ties a WebView's page-load callbacks to WebViewActivity. Every page start shows the given
 * loading layout. Every finish hides it, sets activity.pageLoaded and then calls setupActionBar,
 * in that order.
 */
package com.prileto.pro.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * Shows the loading layout while a page loads in WebViewActivity; when it has loaded, the action
 * bar takes the page's title.
 */
final class LoadingPageClient extends WebViewClient {
    final WebViewActivity activity;
    final RelativeLayout loadingLayout;

    LoadingPageClient(WebViewActivity activity, RelativeLayout loadingLayout) {
        this.activity = activity;
        this.loadingLayout = loadingLayout;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // This runs for every main-frame navigation, including links followed inside the page, so
        // the loading layout comes back each time.
        loadingLayout.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        loadingLayout.setVisibility(View.GONE);
        activity.pageLoaded = true;
        activity.setupActionBar();
        super.onPageFinished(view, url);
    }
}
