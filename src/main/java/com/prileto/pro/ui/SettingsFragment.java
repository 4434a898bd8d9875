/*
 * Settings screen with three rows. The identity row opens the profile form, the push message row
 * opens notification settings, and the update row forces an update check. The identity row shows
 * the stored name when the activity is created and again when the form returns RESULT_OK with
 * request code 1. Click handling lives in small listener classes that hold this fragment and read
 * its context field.
 */
package com.prileto.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfigStore;
import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.util.AnalyticsTracker;

public final class SettingsFragment extends Fragment {
    TextView pushMessageText;
    Context context;
    AppConfig customerInfo;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        if (container == null) {
            return null;
        } else {
            return inflater.inflate(R.layout.pro_settings_fragment, container, false);
        }
    }


    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

        AnalyticsTracker.trackScreen(context, "Settings");

        // Load config
        customerInfo = AppConfigStore.getConfig(context);

        // Find Views
        RelativeLayout identityButton = (RelativeLayout) getActivity().findViewById(R.id.settings_identity_button);
        // Runs after context is assigned above, which ProfileStore needs to read the name.
        updateIdentityText();
        // Set Click Listener For Identity button
        identityButton.setOnClickListener(new SettingsIdentityClickListener(this));

        // Find Push Message Text
        pushMessageText = (TextView) getActivity().findViewById(R.id.settings_push_message_text);

        // Find Settings Menu Buttons
        RelativeLayout pushButton = (RelativeLayout) getActivity().findViewById(R.id.settings_push_message_btn);
        RelativeLayout updateButton = (RelativeLayout) getActivity().findViewById(R.id.settings_check_update_btn);

        // Push Message Button & Update Button
        pushButton.setOnClickListener(new SettingsPushMessageClickListener(this));
        updateButton.setOnClickListener(new SettingsUpdateClickListener(this));
    }


    /**
     * Update the user's identity text
     */
    private void updateIdentityText() {
        String firstName = ProfileStore.getFirstName(context);
        String lastName = ProfileStore.getLastName(context);

        // With an empty first name the layout's own text stays. Example: first "A" and last "B"
        // give "Edit Profile: A B"; an empty last name leaves a trailing space.
        if (!firstName.equals("")) {
            TextView identityText = (TextView) getActivity().findViewById(R.id.settings_identity_text);
            identityText.setText("Edit Profile: " + firstName + " " + lastName);
        }
    }

    // Result of the identity form started with startActivityForResult
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one SettingsIdentityClickListener uses. A cancelled edit
        // leaves the text unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Re-reads the stored name, so an edit shows without rebuilding the fragment.
            updateIdentityText();
        }
    }
}
