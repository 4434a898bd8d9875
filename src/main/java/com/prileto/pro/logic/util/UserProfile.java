/*
 * Brings old data up to date in two independent ways. migrate rewrites a stored old-format profile
 * string into the separate ProfileStore fields and flags it as done. For vehicles, needsMigration
 * decides, migrateVehicle builds the scanner intent only when it says yes, and showUpdatePrompt
 * lets the user start that intent. showSuccessMessage is the toast a caller can show once the
 * update has come back.
 */
package com.prileto.pro.logic.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.logic.models.Vehicle;

/**
 * Brings a profile or a vehicle of an older app version up to date.
 */
public final class UserProfile {

    private final Context context;

    public UserProfile(Context context) {
        this.context = context;
    }

    /**
     * Copies an old profile (ProfileStore.getProfileData, "name=value" pairs joined with '&') into
     * the profile fields and marks it migrated (status "1").
     */
    public void migrate() {
        // An empty stored string splits into one empty pair, which has no '=' and is skipped, so
        // nothing is copied.
        for (String pair : ProfileStore.getProfileData(context).split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            // Only the first '=' splits the pair, so a value may contain '=': "email=a=b" gives
            // the name "email" and the value "a=b".
            String name = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // Names must match exactly. Unknown names are ignored, and when a name repeats, the
            // later pair is written last and so wins.
            if (name.equals("firstName")) {
                ProfileStore.setFirstName(context, value);
            } else if (name.equals("lastName")) {
                ProfileStore.setLastName(context, value);
            } else if (name.equals("phone")) {
                ProfileStore.setPhone(context, value);
            } else if (name.equals("email")) {
                ProfileStore.setEmail(context, value);
            } else if (name.equals("zipCode")) {
                ProfileStore.setZipCode(context, value);
            }
        }
        // The status is set even when no pair matched, so migrate does not run its copy again just
        // because the old data was empty.
        ProfileStore.setProfileStatus(context, "1");
    }

    /** A vehicle without a VIN must be updated before it can be booked for service. */
    public static boolean needsMigration(Vehicle vehicle) {
        // A null VIN and a present but empty VIN both count, so a blank field still leads to the
        // update.
        return vehicle.getVin() == null || vehicle.getVin().length() == 0;
    }

    /**
     * The intent of the update for a vehicle that needs it (the VIN scanner, QrActivity, told the
     * screen it came from and the vehicle), or null when the vehicle is up to date.
     */
    public Intent migrateVehicle(Vehicle vehicle, String from) {
        // The null return is what callers test to skip the prompt for an up-to-date vehicle.
        if (!needsMigration(vehicle)) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.prileto.pro.ui.QrActivity");
        // "fromMigration" and "vehicle" are the extra names CameraActivity copies back into its
        // result beside the scanned "vin", which lets a caller tie the VIN to this vehicle.
        intent.putExtra("fromWhatActivity", from);
        intent.putExtra("fromMigration", true);
        intent.putExtra("vehicle", vehicle);
        return intent;
    }

    /** Asks for the update with message; Update starts intent. The progress view is hidden. */
    public void showUpdatePrompt(String message, final Intent intent, View progress) {
        // The progress view is hidden before the dialog appears, and choosing Later starts nothing
        // and leaves it hidden.
        progress.setVisibility(View.GONE);
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    public void showSuccessMessage() {
        Toast.makeText(context, "Your vehicle was updated.", Toast.LENGTH_LONG).show();
    }
}
