/*
 * Runs the card payment off the UI thread. onPreExecute dismisses the confirm dialog and shows the
 * progress view, doInBackground submits the form's payload through ChatItemRepository, and
 * onPostExecute hides progress and reports the outcome to the form.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;
import android.view.View;

import com.prileto.pro.data.api.ChatItemRepository;

final class DevCenterPaymentTask extends AsyncTask {

    Boolean success;
    final ProPaymentCardForm form;

    DevCenterPaymentTask(ProPaymentCardForm proPaymentCardForm) {
        form = proPaymentCardForm;
    }

    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName("ProPaymentCardForm - DevCenterPaymentAsync (AsyncTask)");
        // The outcome travels in the success field, not the task result; AsyncTask makes fields
        // set here visible to onPostExecute on the UI thread.
        success = (new ChatItemRepository(form.context)).submitPayment(form.getPaymentPayload());
        return true;
    }

    protected final void onPostExecute(Object result) {
        // Raw AsyncTask calls this overload; the cast holds because doInBackground returns a
        // Boolean.
        onPostExecute((Boolean)result);
    }

    protected final void onPostExecute(Boolean result) {
        form.progressView.setVisibility(View.GONE);
        form.onPaymentResult(success.booleanValue());
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        form.confirmDialog.dismiss();
        form.progressView.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
