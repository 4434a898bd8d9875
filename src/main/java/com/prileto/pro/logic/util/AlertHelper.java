/*
 * Builds AlertDialogs and explicit intents that several screens share: a plain alert, a dial
 * confirmation that reports to AnalyticsTracker before calling, and starts of the QR and
 * add-vehicle screens by class-name string. Each method shows or starts something at once from the
 * given context, passing the source screen as "fromWhatActivity" where a screen is started.
 */
package com.prileto.pro.logic.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;


/**
 * Dialogs and screen starts shared by many screens.
 */
public final class AlertHelper {

    private AlertHelper() {
    }

    /** A plain message with an OK button. */
    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Asks "Call <number>?"; on Call it reports the event (category, action, label) and dials the
     * number with ACTION_CALL. Callers check telephony and the CALL_PHONE permission first.
     */
    public static void confirmDial(final Context context, final String number, final String category,
                                   final String action, final String label) {
        new AlertDialog.Builder(context)
                .setMessage("Call " + number + "?")
                .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The event is sent only when Call is chosen, never on Cancel, and before
                        // the call starts.
                        AnalyticsTracker.trackEvent(context, category, action, label);
                        // ACTION_CALL places the call without a further prompt from the dialer,
                        // which is why the confirmation comes first; without the CALL_PHONE
                        // permission startActivity throws a SecurityException.
                        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** Opens the VIN scanner's instructions (QrActivity) for the screen named by from. */
    public static void startVinScanner(Context context, String from) {
        // from is the event category, so the scanner's button presses are grouped by the screen
        // that opened it.
        AnalyticsTracker.trackEvent(context, from, "button_press", "vin_scanner");
        Intent intent = new Intent();
        // The class is named by a string, so a renamed activity fails only at run time, with
        // ActivityNotFoundException.
        intent.setClassName(context, "com.prileto.pro.ui.QrActivity");
        intent.putExtra("fromWhatActivity", from);
        context.startActivity(intent);
    }

    /**
     * Opens the add-vehicle screen of My Garage (ui.mygarage.VehicleAddEditView, without
     * "chosenVehicleName": add mode) for a result, with request code 75 (the code MailActivity reloads its vehicles on).
     */
    public static void openAddVehicle(Activity activity, String from) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.prileto.pro.ui.mygarage.VehicleAddEditView");
        intent.putExtra("fromWhatActivity", from);
        // The result comes back to the activity's onActivityResult with request code 75.
        activity.startActivityForResult(intent, 75);
    }
}
