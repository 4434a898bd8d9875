/*
 * Touch listener that gives a view focus on press or release if it does not already have it.
 */
package com.prileto.pro.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

final class FocusOnTouchListener implements android.view.View.OnTouchListener {

    final Activity activity;

    // The web page screens: ProPaymentWebview and WebViewActivity.
    FocusOnTouchListener(Activity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
            if (!view.hasFocus()) {
                view.requestFocus();
            }
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after the focus request.
        return false;
    }
}
