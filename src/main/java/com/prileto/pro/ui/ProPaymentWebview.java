/*
 * Loads the invoice page for the "chat_item" extra's id from the appcenter back end into a
 * WebView. It wires OpenCardFormListener to the pay-by-card button and CallPhoneClickListener to
 * the call button. vehicleName from the intent is kept in a field next to the chat item.
 * getPhoneNumber gives the dealer phone from the XML AppConfig.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.prileto.R;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.models.ChatItem;
import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * A payment request of the drop-off chat ("chat_item"): the invoice page from the back end, a
 * button to pay by card and one to call the dealer.
 */
public class ProPaymentWebview extends AppCompatActivity {

	Context context;
	ChatItem chatItem;
	String vehicleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_payment_webview);
		context = this;
		chatItem = getIntent().getParcelableExtra("chat_item");
		vehicleName = getIntent().getStringExtra("vehicleName");
		AnalyticsTracker.trackScreen(this, "Payment Invoice");
		WebView webView = (WebView) findViewById(R.id.proPaymentWebview);
		webView.setOnTouchListener(new FocusOnTouchListener(this));
		webView.loadUrl(getString(R.string.appcenter) + "/api/payments/invoice?chat_item_id=" + chatItem.id);
		findViewById(R.id.proPaymentPayByCardBtn).setOnClickListener(new OpenCardFormListener(this));
		findViewById(R.id.proPaymentCallBtn).setOnClickListener(new CallPhoneClickListener(this));
	}

	/** The dealer's phone number, for the call button. */
	String getPhoneNumber() {
		// The number is read from the config on every call, not cached in the activity.
		return AppConfig.getConfig(context).dealerPhone;
	}
}
