/*
 * Tap handler on the payment web page that asks, through AlertHelper.confirmDial, whether to dial
 * the page's phone number, and passes the analytics labels along.
 */
package com.prileto.pro.ui;

import android.app.Activity;
import android.view.View;

import com.prileto.pro.logic.util.AlertHelper;
import com.prileto.pro.logic.util.ContextUtils;

final class CallPhoneClickListener implements android.view.View.OnClickListener {

    final ProPaymentWebview webview;

    CallPhoneClickListener(ProPaymentWebview proPaymentWebview) {
        webview = proPaymentWebview;
    }

    public final void onClick(View view) {
        // Devices without telephony get no reaction; the cast requires webview.context to be an
        // Activity.
        if (ContextUtils.hasSystemFeature((Activity)webview.context, "android.hardware.telephony")) {
            AlertHelper.confirmDial(webview.context, webview.getPhoneNumber(), "my_garage_virtual_service_manager",
                    "dialed_phone_number", "payment");
        }
    }
}
