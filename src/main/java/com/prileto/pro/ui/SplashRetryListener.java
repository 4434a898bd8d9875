/*
 * Dialog button handler that passes its splash screen to the static SplashScreen.workOffline. It
 * does not dismiss the dialog itself.
 */
package com.prileto.pro.ui;

import android.content.DialogInterface;

final class SplashRetryListener implements android.content.DialogInterface.OnClickListener {
    final SplashScreen splashScreen;

    SplashRetryListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }


    public final void onClick(DialogInterface dialog, int which) {
        SplashScreen.workOffline(splashScreen);
    }
}
