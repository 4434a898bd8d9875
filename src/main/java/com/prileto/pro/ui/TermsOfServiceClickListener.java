/*
 * Opens a fixed web address through LinkOpener, labeled "WebView Terms of Service", when the view
 * it listens to is tapped.
 */
package com.prileto.pro.ui;

import android.view.View;

import com.prileto.pro.logic.LinkOpener;

final class TermsOfServiceClickListener implements android.view.View.OnClickListener {

    final ProPaymentCardForm form;

    TermsOfServiceClickListener(ProPaymentCardForm proPaymentCardForm) {
        form = proPaymentCardForm;
    }

    public final void onClick(View view) {
        LinkOpener.open(form.context, "http://www.google.com", "WebView Terms of Service");
    }
}
