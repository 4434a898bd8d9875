/*
 * Dialog button handler for accepting on the splash screen. It records the acceptance, continues
 * the splash screen's setup, then closes the dialog.
 */
package com.prileto.pro.ui;

import android.content.DialogInterface;

import com.prileto.pro.data.ProfileStore;

final class SplashAcceptListener implements android.content.DialogInterface.OnClickListener {
    final SplashScreen splashScreen;


    SplashAcceptListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }


    public final void onClick(DialogInterface dialog, int which) {
        // Saved before initialize runs, so the choice is stored whatever setup then does.
        ProfileStore.setAccepted(SplashScreen.appContext, true);
        splashScreen.initialize();
        dialog.dismiss();
    }
}
