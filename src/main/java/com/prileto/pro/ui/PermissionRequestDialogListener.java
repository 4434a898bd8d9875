/*
 * Dialog button handler that asks the system for one permission with a given request code, then
 * closes the dialog. The result is delivered to the activity held in SplashScreen.appContext,
 * which must be an Activity or the cast throws.
 */
package com.prileto.pro.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRequestDialogListener implements android.content.DialogInterface.OnClickListener {
    final SplashScreen splashScreen;
    final String permission;
    final int requestCode;


    PermissionRequestDialogListener(SplashScreen splashScreen, String permission, int requestCode) {
        this.splashScreen = splashScreen;
        this.permission = permission;
        this.requestCode = requestCode;
    }


    public final void onClick(DialogInterface dialog, int which) {
        String[] requestPermissions = new String[]{permission};
        // The request goes through the static appContext, not the splashScreen field, so that
        // activity's onRequestPermissionsResult receives requestCode.
        ActivityCompat.requestPermissions((Activity) SplashScreen.appContext, requestPermissions, requestCode);
        dialog.dismiss();
    }
}
