/*
 * Decides login from whether ProfileStore holds a profile and sends a user who has none to the
 * profile screen, both through the Context given at construction.
 */
package com.prileto.pro.logic.util;

import android.content.Context;
import android.content.Intent;

import com.prileto.pro.data.ProfileStore;

/**
 * The user counts as logged in once a profile (its id) is stored; the login is the profile
 * screen.
 */
public final class LoginManager {

    private final Context context;

    public LoginManager(Context context) {
        this.context = context;
    }

    public boolean isLoggedIn() {
        return ProfileStore.hasProfile(context);
    }

    /** Opens the profile screen (IdentityActivity), which returns here once the profile is saved. */
    public void showLogin() {
        Intent intent = new Intent();
        // The screen is named by a string, so renaming that class fails only at run time, when
        // startActivity finds no matching activity.
        intent.setClassName(context, "com.prileto.pro.ui.IdentityActivity");
        intent.putExtra("typeOfMessage", "settings");
        context.startActivity(intent);
    }
}
