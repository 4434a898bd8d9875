/*
 * Reads boolean feature switches from the app's private preferences; nothing here writes them.
 */
package com.prileto.pro.logic.util;

import android.content.Context;

/**
 * The dealer's feature switches by name (vin_scanning, vsm_scheduler, vsm_drop_off,
 * rewards_program, ...), kept in the "FeatureFlags" preferences; a switch that was never set is
 * off.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    public static boolean isEnabled(Context context, String name) {
        // A key stored with a non-boolean value makes getBoolean throw a ClassCastException
        // instead of returning false.
        return context.getSharedPreferences("FeatureFlags", Context.MODE_PRIVATE).getBoolean(name, false);
    }
}
