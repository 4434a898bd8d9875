/*
 * Chooses between the in-app WebViewActivity and a system ACTION_VIEW intent from the shape of the
 * URL alone.
 */
package com.prileto.pro.logic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prileto.pro.ui.WebViewActivity;

/**
 * Opens a link: web pages in the app's WebViewActivity (the title is the analytics screen name it
 * tracks), any other scheme (market:, tel: ...) in the app the system picks.
 */
public final class LinkOpener {

	public static void open(Context context, String url) {
		// The screen name defaults to "WebView".
		open(context, url, "WebView");
	}

	public static void open(Context context, String url, String title) {
		Intent intent;
		if (url != null && !url.startsWith("http") && url.contains(":")) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		} else {
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("ganScreenTitle", title);
		}
		context.startActivity(intent);
	}
}
