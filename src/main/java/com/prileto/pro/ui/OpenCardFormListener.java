/*
 * Opens ProPaymentCardForm from the payment web page, passing the page's chatItem as "chat_item"
 * and forwarding the "vehicleName" extra from the page's own launch intent.
 */
package com.prileto.pro.ui;

import android.content.Intent;
import android.view.View;

final class OpenCardFormListener implements android.view.View.OnClickListener {

    final ProPaymentWebview webview;

    OpenCardFormListener(ProPaymentWebview proPaymentWebview) {
        webview = proPaymentWebview;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(webview.context, com.prileto.pro.ui.ProPaymentCardForm.class);
        intent.putExtra("chat_item", webview.chatItem);
        intent.putExtra("vehicleName", webview.getIntent().getStringExtra("vehicleName"));
        webview.startActivity(intent);
    }
}
