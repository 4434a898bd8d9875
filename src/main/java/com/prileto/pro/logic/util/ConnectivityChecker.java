/*
 * Tells whether the device has a connected network and, when it has none, informs the user on the
 * main thread through a Handler on the main Looper, so callers may run on worker threads.
 * checkConnection works with the static callback field: the Callback set when the check runs gets
 * the user's Retry or Close choice.
 */
package com.prileto.pro.logic.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Network checks, called from background tasks; what they show goes to the main thread.
 */
public final class ConnectivityChecker {

    /** The screen that checkConnection's dialog reports to. */
    public static Callback callback;

    private ConnectivityChecker() {
    }

    /**
     * True when the device has a connected network. Without one, and with showAlert, a toast says
     * so.
     */
    public static boolean isConnected(final Context context, boolean showAlert) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showAlert) {
            // The toast is posted to the main Looper because creating one on a thread without a
            // Looper throws.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "No network connection.", Toast.LENGTH_LONG).show();
                }
            });
        }
        return connected;
    }

    /**
     * Like isConnected; without a network it shows message in a dialog whose Retry calls
     * callback.reloadData() and whose Close calls callback.onCancel().
     */
    public static boolean checkConnection(final Context context, final String message) {
        // false suppresses the toast, so only the dialog informs the user.
        if (isConnected(context, false)) {
            return true;
        }
        final Callback target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                target.reloadData();
                            }
                        })
                        .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                target.onCancel();
                            }
                        })
                        .show();
            }
        });
        // false comes back at once while the dialog appears later, so the caller learns of the
        // outcome only through reloadData or onCancel.
        return false;
    }
}
