/*
 * Dialog click handler that cancels the dialog and finishes the activity held in
 * SplashScreen.appContext, which must be an Activity for the cast to succeed.
 */
package com.prileto.pro.ui;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitDialogListener implements android.content.DialogInterface.OnClickListener {

    final SplashScreen screen;

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        ((Activity) SplashScreen.appContext).finish();
    }

    ExitDialogListener(SplashScreen splashScreen) {
       this.screen = splashScreen;
    }
}
