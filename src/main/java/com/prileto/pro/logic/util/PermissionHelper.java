/*
 * Explains a refused permission in a dialog whose text is built from the permission's own name.
 * The dialog offers the system's details page for this app. Its dismiss listener runs however the
 * dialog goes away and can also finish the calling screen.
 */
package com.prileto.pro.logic.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * What a screen does when the user refused a permission it asked for.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * Says that the feature needs the permission and offers the app's settings page, where it can
     * be allowed. With closeScreen, the screen (an Activity) closes when the dialog goes away.
     */
    public static void handleResult(final Context context, int requestCode, String permission, final boolean closeScreen) {
        // Keeps the text after the last dot, turns underscores into spaces and lowercases it, so
        // "android.permission.ACCESS_FINE_LOCATION" gives "access fine location". A name without a
        // dot is used whole, because lastIndexOf gives -1 and the substring starts at 0.
        String name = permission.substring(permission.lastIndexOf('.') + 1).replace('_', ' ').toLowerCase();
        new AlertDialog.Builder(context)
                .setTitle("Permission needed")
                .setMessage("This feature needs the " + name + " permission. You can allow it in the app's settings.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "package:" URI points the settings page at this app rather than at a
                        // general list.
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName())));
                    }
                })
                .setNegativeButton("OK", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissal follows either button, so with closeScreen the screen also
                        // closes after Settings is tapped. A Context that is not an Activity is
                        // never finished.
                        if (closeScreen && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }
}
