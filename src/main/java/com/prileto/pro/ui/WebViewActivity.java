/*
 * Shows the page whose address comes in the intent's "url" extra inside a WebView with JavaScript
 * and DOM storage enabled, logging the screen under the "ganScreenTitle" extra. The action bar
 * takes the page title or, failing that, the current location's default title and logo. Back steps
 * through the WebView's history before leaving, and the WebView is saved, restored, paused and
 * resumed along with the activity.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.prileto.R;
import com.prileto.pro.data.ImageFileNames;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.util.AnalyticsTracker;

public class WebViewActivity extends AppCompatActivity {
	// ********************************************************
	// ********************* Overrides ************************
	// ********************************************************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes before
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.shared_dealerappwebview);
		String screenName = getIntent().getStringExtra("ganScreenTitle");
		AnalyticsTracker.trackScreen(this, screenName);
		url = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.webview);
		// Restores the WebView's history saved by onSaveInstanceState; loadUrl below still loads
		// the intent's URL.
		if (savedInstanceState != null)
			webView.restoreState(savedInstanceState);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		setupActionBar();

		// For URLs with the checked substring, known old Android versions in the user agent are
		// rewritten to "Android 2.0", and any other agent is replaced by a fixed mobile one.
		if ((url != null) && (url.contains("twitter"))) {
			String agent = webView.getSettings().getUserAgentString();
			if (agent.contains("Android 2.3.3")) {
				agent = agent.replace("Android 2.3.3", "Android 2.0");
				webView.getSettings().setUserAgentString(agent);
			} else if (agent.contains("Android 2.1")) {
				agent = agent.replace("Android 2.1", "Android 2.0");
				webView.getSettings().setUserAgentString(agent);
			} else if (agent.contains("Android 2.2")) {
				agent = agent.replace("Android 2.2", "Android 2.0");
				webView.getSettings().setUserAgentString(agent);
			} else {
				String newUA = "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
				webView.getSettings().setUserAgentString(newUA);
			}
		}

		final RelativeLayout webLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutWebview);
		final RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.webViewLoadingLayout);

		webView.setWebViewClient(new LoadingPageClient(this, loadingLayout));
		webView.setWebChromeClient(new ChromeClient(this));


		webView.requestFocus(View.FOCUS_DOWN);
		webView.setOnTouchListener(new FocusOnTouchListener(this));

		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl(url);
		webLayout.setBackgroundColor(Color.WHITE);
	}

	/*
	 * Sets up the action bar
	 */
	final void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.show();
			String pageTitle = webView.getTitle();
			// Falls back to the location's default title when the WebView has no title yet.
			if (pageTitle != null && pageTitle.length() > 0) {
				actionBar.setTitle(pageTitle);
			} else {
				actionBar.setTitle(AppConfig.getCurrentLocation(this).defaultTitle);
			}

			actionBar.setDisplayHomeAsUpEnabled(true);

			String fileName = ImageFileNames.logoFileName(AppConfig.getCurrentLocation(this).logoFileName);
			// The logo is read from the app's private files directory under the name built from
			// the location's logo file name.
			Drawable logo = Drawable.createFromPath(getFileStreamPath(fileName).toString());
			actionBar.setLogo(logo);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while there is one and only then to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		webView.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		// Pauses the WebView together with the activity and resumes it after super.onResume.
		webView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	// ********************************************************
	// ******************** Members ***************************
	// ********************************************************

	Context context;
	/**
	 * Null when the intent has no "url" extra; the user agent check tests for null first.
	 */
	String url = null;
	WebView webView;
	boolean pageLoaded;

}
