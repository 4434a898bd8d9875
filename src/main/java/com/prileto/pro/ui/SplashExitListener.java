/*
 * Dialog button handler that cancels the dialog and finishes the activity held in
 * SplashScreen.appContext, leaving the splash screen.
 */
package com.prileto.pro.ui;

import android.app.Activity;
import android.content.DialogInterface;

final class SplashExitListener implements android.content.DialogInterface.OnClickListener {
    final SplashScreen splashScreen;


    SplashExitListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }


    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        ((Activity) SplashScreen.appContext).finish();
    }
}
