/*
 * Edits and saves the user's contact profile, then sends the user on to the next screen based on
 * what the launching intent asked for. onCreate fills the form from ProfileStore and AppConfig and
 * decides whether this is a new profile. It also sets up the location and contact-preference
 * spinners and applies feature-flag visibility. The save menu item validates the inputs, writes
 * new or changed data back to ProfileStore and AppConfig, starts SaveProfileTask and logs an
 * analytics event. It then picks the next screen from the intent's extras. The profileAction and
 * profileType strings chosen in onCreate name the success event here and the failure event logged
 * through trackProfileFailure.
 */
package com.prileto.pro.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.db.VehicleLoader;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.util.ActionBarHelper;
import com.prileto.pro.logic.util.AlertHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.FeatureFlags;
import com.prileto.pro.logic.helpers.VehicleSyncHelper;
import com.prileto.pro.logic.models.Inventory;
import com.prileto.pro.logic.models.Vehicle;
import com.prileto.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the form's views and the state that onCreate sets and the save handler reads; the
 * listeners and the save task are each constructed with this instance.
 */
@SuppressLint("ParserError")
public class IdentityActivity extends AppCompatActivity {

    /* Edit Text fields */
    EditText firstNameField, lastNameField, phoneField, emailField, rewardsNumberField, zipCodeField;

    /* Spinners */
    Spinner contactPrefSpinner, locationSpinner;
    TextView privacyPolicyLabel;

    /* Layouts */
    LinearLayout rewardsSection;

    /* ImageViews */
    ImageView rewardsIcon;

    /* Integers */
    int locationIndex, contactPrefIndex;

    /* Booleans */
    boolean isNewProfile = false;

    /* Strings */
    String[] contactPrefOptions;
    String[] selectionValues = new String[2];
    /**
     * Chosen together in onCreate: "create_profile" and "creation" for a new profile,
     * "edit_profile" and "edit" otherwise. The second value is spliced into result labels such as
     * "profile_creation_succeeded" or "profile_edit_failed".
     */
    String profileAction, profileType;

    /* Context */
    Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize action bar.
        ActionBarHelper.setup(this, false, "User Profile");

        // The layout must be set before the findViewById calls below, and removing the window
        // background leaves only the layout's own backgrounds to draw.
        setContentView(R.layout.pro_identity_builder_activity);
        getWindow().setBackgroundDrawable(null);

        // Get contact preferences array from string xml.
        contactPrefOptions = getResources().getStringArray(R.array.contact_pref);

        // Assign views.
        firstNameField = (EditText)findViewById(R.id.proMailFirstName);
        lastNameField = (EditText)findViewById(R.id.proMailLastName);
        phoneField = (EditText)findViewById(R.id.proMailPhone);
        emailField = (EditText)findViewById(R.id.proMailEmail);
        rewardsNumberField = (EditText)findViewById(R.id.proMailRewardsNumber);
        rewardsSection = (LinearLayout)findViewById(R.id.proMailRewardsSection);
        rewardsIcon = (ImageView)findViewById(R.id.proMailRewardsIcon);
        zipCodeField = (EditText)findViewById(R.id.proMailZipCode);
        contactPrefSpinner = (Spinner)findViewById(R.id.proIdentityContactPrefSpinner);
        locationSpinner = (Spinner)findViewById(R.id.proIdentityLocationSpinner);
        privacyPolicyLabel = (TextView)findViewById(R.id.proIdentityShowPrivacyPolicy);

        // Populate fields with data from the profile store.
        firstNameField.setText(ProfileStore.getFirstName(context));
        lastNameField.setText(ProfileStore.getLastName(context));
        phoneField.setText(ProfileStore.getPhone(context));
        emailField.setText(ProfileStore.getEmail(context));
        rewardsNumberField.setText(ProfileStore.getRewardsNumber(context));
        zipCodeField.setText(ProfileStore.getZipCode(context));

        // The current location may supply a hint. Wrapping it in <i> tags and passing it through
        // Html.fromHtml shows it in italics, while a null or empty hint keeps the layout's own
        // hint.
        String rewardsHint = AppConfig.getCurrentLocation(context).getRewardsHint();
        if (rewardsHint != null && rewardsHint.length() > 0) {
            rewardsNumberField.setHint(Html.fromHtml("<i>" + rewardsHint + "</i>"));
        }

        // If either the lastname fields is blank, set this as a new profile.
        if (ProfileStore.getLastName(context).equalsIgnoreCase("empty") || ProfileStore.getLastName(context).equalsIgnoreCase("") || ProfileStore.getProfileStatus(context).equals("false") || ProfileStore.getProfileStatus(context).equals("")) {
            // A profile counts as new when the stored last name is blank or "empty" in any case,
            // or when the stored profile status is "false" or blank. A new profile skips change
            // detection on save and always writes every field.
            isNewProfile = true;
            profileAction = "create_profile";
            profileType = "creation";
            AnalyticsTracker.trackScreen(context, "Create Profile");
        } else {
            profileAction = "edit_profile";
            profileType = "edit";
            AnalyticsTracker.trackScreen(context, "Edit Profile");
        }

        // The string resource may hold markup, so it goes through Html.fromHtml rather than plain
        // setText.
        privacyPolicyLabel.setText(Html.fromHtml(getString(R.string.show_privacy_policy)));

        List locationOptions = AppConfig.getLocations(context);
        int savedLocationIndex = AppConfig.getLocationIndex(context);
        int finalLocationIndex = 0;

        // A saved location index is kept only while it is below the list size; otherwise the first
        // location is used. With three locations and a saved index of 5, finalLocationIndex stays
        // 0.
        if (savedLocationIndex < locationOptions.size()) {
            finalLocationIndex = savedLocationIndex;
        }

        /*
            If this is a new profile (no profile value stored), set the default store as the selected location.
         */
        if (isNewProfile) {
            // For a new profile the default location index replaces the saved one, even when the
            // saved one is in range.
            finalLocationIndex = AppConfig.getDefaultLocationIndex(context);
        }

        ArrayAdapter locationSpinnerArrayAdapter = new ArrayAdapter(this, R.layout.pro_settings_identity_spinner_item, locationOptions);
        locationSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationSpinner.setAdapter(locationSpinnerArrayAdapter);

        locationSpinner.setSelection(finalLocationIndex); // Set preselected location.
        locationSpinner.setOnItemSelectedListener(new IdentitySpinnerListener(this));

        /* Configure the contact preferences spinner */
        ArrayAdapter<CharSequence> contactPrefSpinnerAdapter = ArrayAdapter.createFromResource(this, R.array.contact_pref, R.layout.pro_settings_identity_spinner_item);
        contactPrefSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contactPrefSpinner.setAdapter(contactPrefSpinnerAdapter);

        // The adapter reads the same R.array.contact_pref as contactPrefOptions, so the stored
        // index is applied as a position in that array.
        contactPrefSpinner.setSelection(ProfileStore.getContactPrefIndex(context));
        contactPrefSpinner.setOnItemSelectedListener(new ContactPrefSpinnerListener(this));

        // Check for any feature flags that override this layout's appearance.
        if (FeatureFlags.isEnabled(context, "rewards_program")) {
            // When rewards_program is on, the rewards section and zip code field are hidden and
            // rewards_barcode_scanner is not checked at all. Only when rewards_program is off can
            // that second flag hide just the rewards icon.
            rewardsSection.setVisibility(View.GONE);
            zipCodeField.setVisibility(View.GONE);
        } else if (FeatureFlags.isEnabled(context, "rewards_barcode_scanner")) {
            rewardsIcon.setVisibility(View.GONE);
        }

        // Checked independently of the flags above, so either rewards_program or ncompasstrac can
        // hide the zip field.
        if (FeatureFlags.isEnabled(context, "ncompasstrac")) {
            zipCodeField.setVisibility(View.GONE);
        }

        // Both click listeners are built with this activity.
        rewardsIcon.setOnClickListener(new RewardsIconClickListener(this));
        privacyPolicyLabel.setOnClickListener(new PrivacyClickListener(this));
    }

    /**
     * Returning true makes the R.menu.identity items show; its save item is handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.identity, menu);
        return true;
    }

    /**
     * Handles only the save item; anything else goes to the superclass. Save runs three stages in
     * order: validation, a conditional write to storage, then navigation chosen from the launching
     * intent's extras.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles item selection for action bar.
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_identity_save:
                boolean shouldFinish = false; // The activity is only allowed to finish if there are no errors in the inputs.
                // The press is logged before validation, so rejected input is still counted.
                AnalyticsTracker.trackEvent(context, profileAction, "button_press", "save");

                // If all field data is valid, save the profile.
                if (firstNameField.getText().toString().length() == 0) {
                    // Checks run in this order and stop at the first failure: first name, last
                    // name, phone and email both empty, then a non-empty email failing
                    // Patterns.EMAIL_ADDRESS. A failure shows one alert and leaves shouldFinish
                    // false, so the form stays open. Phone text is never format-checked, and a
                    // phone alone passes with an empty email.
                    showErrorMessage(R.string.blank_name);
                } else if (lastNameField.getText().toString().length() == 0) {
                    showErrorMessage(R.string.blank_name);
                } else if (phoneField.getText().toString().length() == 0 && emailField.getText().toString().length() == 0) {
                    showErrorMessage(R.string.blank_email_or_phone);
                } else if (emailField.getText().toString().length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
                    showErrorMessage(R.string.emailInvalid);
                } else {
                    // Valid input always reaches the finish() after this block, whichever screen
                    // is started below.
                    shouldFinish = true;

                    // Determine if the client's profile has changed.
                    boolean hasChanged = false;

                    // Change detection runs only for an existing profile. The else-if chain stops
                    // at the first field whose text differs from its stored value; comparison is
                    // exact, so an added trailing space counts as a change.
                    if (!isNewProfile) {
                        ProfileStore.getContactPrefIndex(context);
                        int lastPrivacyIndex = ProfileStore.getContactPrefIndex(context);
                        int lastLocationIndex = AppConfig.getLocationIndex(context);

                        if (!firstNameField.getText().toString().equals(ProfileStore.getFirstName(context))) {
                            hasChanged = true;
                        } else if (!lastNameField.getText().toString().equals(ProfileStore.getLastName(context))) {
                            hasChanged = true;
                        } else if (!phoneField.getText().toString().equals(ProfileStore.getPhone(context))) {
                            hasChanged = true;
                        } else if (!emailField.getText().toString().equals(ProfileStore.getEmail(context))) {
                            hasChanged = true;
                        } else if (!rewardsNumberField.getText().toString().equals(ProfileStore.getRewardsNumber(context))) {
                            hasChanged = true;
                        } else if (!zipCodeField.getText().toString().equals(ProfileStore.getZipCode(context))) {
                            hasChanged = true;
                        } else if (lastPrivacyIndex != contactPrefIndex) {
                            hasChanged = true;
                        } else if (lastLocationIndex != locationIndex) {
                            hasChanged = true;
                        }
                    }

                    // Storage is written before the background task is started, and the success
                    // event is logged as soon as the task is started, not when it ends. An
                    // unchanged existing profile writes nothing and logs no result, but still
                    // navigates below.
                    if (isNewProfile || hasChanged) {
                        ProfileStore.setFirstName(context, firstNameField.getText().toString());
                        ProfileStore.setLastName(context, lastNameField.getText().toString());
                        ProfileStore.setPhone(context, phoneField.getText().toString());
                        ProfileStore.setEmail(context, emailField.getText().toString());
                        ProfileStore.setRewardsNumber(context, rewardsNumberField.getText().toString());
                        ProfileStore.setZipCode(context, zipCodeField.getText().toString());
                        ProfileStore.setContactPrefIndex(context, contactPrefIndex);
                        AppConfig.setSelectedLocation(context, locationIndex);

                        // Save profile data in the background.
                        new SaveProfileTask(this).execute();
                        AnalyticsTracker.trackEvent(context, profileAction, "action_result", "profile_" + profileType + "_succeeded");
                    }

                    // The typeOfMessage extra is checked first. "settings" in any case returns
                    // RESULT_OK with an empty intent, and any other non-null value opens
                    // MailActivity. Only when the extra is absent are fromServiceGuide and then
                    // fromDropOffButton consulted.
                    if(getIntent().getStringExtra("typeOfMessage") !=null && getIntent().getStringExtra("typeOfMessage").equalsIgnoreCase("settings")){
                        Intent mReturnIntent = new Intent();
                        setResult(Activity.RESULT_OK, mReturnIntent);
                        finish();
                    } else if (getIntent().getStringExtra("typeOfMessage") != null) {  // We were looking for a specific result earlier. Pass it back.
                        Intent mailActivityIntent = new Intent(this, MailActivity.class);

                        // Each branch copies what the mail screen needs. test_drive defaults
                        // isMainDept to false and forwards the vehicle extra as is. credit_form
                        // forces isMainDept to true. Other types default it to true and pass the
                        // vehicle through getChosenVehicle.
                        if (getIntent().getStringExtra("typeOfMessage").equals("test_drive")) {  // Return the result to the test drive screen.
                            mailActivityIntent.putExtra("typeOfMessage", "test_drive");
                            mailActivityIntent.putExtra("deptId", getIntent().getStringExtra("deptId"));
                            mailActivityIntent.putExtra("isMainDept", getIntent().getBooleanExtra("isMainDept", false));
                            mailActivityIntent.putExtra("actionBarTitle", "Test Drive");
                            mailActivityIntent.putExtra("nChosenVehicle", (Parcelable) getIntent().getParcelableExtra("nChosenVehicle"));
                        } else if (getIntent().getStringExtra("typeOfMessage").equals("credit_form")) {  // Return the result to the finance request screen.
                            mailActivityIntent.putExtra("typeOfMessage", "credit_form");
                            mailActivityIntent.putExtra("isMainDept", true);
                            mailActivityIntent.putExtra("nChosenVehicle", (Parcelable) getIntent().getParcelableExtra("nChosenVehicle"));
                            mailActivityIntent.putExtra("actionBarTitle", "Finance Request");
                        } else {  // Return the result to the contact us screen.
                            mailActivityIntent.putExtra("typeOfMessage", getIntent().getStringExtra("typeOfMessage"));
                            mailActivityIntent.putExtra("deptId", getIntent().getStringExtra("deptId"));
                            mailActivityIntent.putExtra("isMainDept", getIntent().getBooleanExtra("isMainDept", true));
                            mailActivityIntent.putExtra("actionBarTitle", getIntent().getStringExtra("actionBarTitle"));
                            mailActivityIntent.putExtra("offerLogixDeal", (Parcelable) getIntent().getParcelableExtra("offerLogixDeal"));
                            mailActivityIntent.putExtra("nChosenVehicle", getChosenVehicle());
                        }

                        // Only a new profile sets a result, RESULT_OK carrying the mail intent,
                        // for a caller that started this screen for a result.
                        if (isNewProfile) {
                            setResult(Activity.RESULT_OK, mailActivityIntent);
                        }

                        // Request code 0 is ignored by onActivityResult here, which acts only on
                        // code 1.
                        startActivityForResult(mailActivityIntent, 0);
                    } else if (getIntent().getBooleanExtra("fromServiceGuide", false)) {
                        Intent mailActivityIntent = new Intent(this, ScheduleServiceGuideStep1.class);
                        startActivityForResult(mailActivityIntent, 0);
                    } else if (getIntent().getBooleanExtra("fromDropOffButton", false)) {
                        Intent appIntent = new Intent (this, ActionBarTabs.class);
                        // Opens the tab screen on tab 3 with loadDropOff set.
                        appIntent.putExtra("tab", 3);
                        appIntent.putExtra("loadDropOff", true);
                        startActivity(appIntent);
                    } else {
                        finish(); // Return to previous activity.
                    }
                }

                // For the mail, service guide and drop-off branches, this closes the form after
                // the next screen starts, so back from that screen does not return here.
                if (shouldFinish) {
                    finish();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns the nChosenVehicle extra cast to Inventory; if a NullPointerException is thrown
     * while reading it, a new Inventory is returned instead.
     */
    private Inventory getChosenVehicle() {
        Inventory chosenVehicle;

        try {
            chosenVehicle = (Inventory) getIntent().getParcelableExtra("nChosenVehicle");
        } catch (NullPointerException e) {
            chosenVehicle = new Inventory();
        }

        return chosenVehicle;
    }

    /**
     * The alert title always comes from R.string.blank_field1, including for the invalid-email
     * message.
     */
    private void showErrorMessage(int messageId) {
        String message = getString(messageId);
        AlertHelper.showAlert(context, getString(R.string.blank_field1), message);
    }

    /**
     * Only request code 1 with a non-null rewardsNumber extra changes anything: the returned
     * number replaces the rewards field's text. Other codes and a null data intent are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && data != null) {
            if (data.getStringExtra("rewardsNumber") != null) {
                rewardsNumberField.setText(data.getStringExtra("rewardsNumber"));
            }
        }
    }

    // Passes every stored vehicle to the vehicle sync helper.
    static void syncVehicles(IdentityActivity activity) {
        VehicleSyncHelper syncHelper = new VehicleSyncHelper(activity);
        VehicleLoader dataSource = new VehicleLoader(activity);
        // The loader must be opened before getVehicles is read, and it is closed once each vehicle
        // has been passed to syncVehicle.
        dataSource.open();
        for (Vehicle vehicle : (ArrayList<Vehicle>) dataSource.getVehicles()) {
            syncHelper.syncVehicle(vehicle, activity);
        }
        dataSource.close();
    }

    /**
     * Logs the failure counterpart of the success event from the action and type set in onCreate,
     * so the names are filled in only after onCreate has run.
     */
    static void trackProfileFailure(IdentityActivity activity) {
        AnalyticsTracker.trackEvent(activity.context, activity.profileAction, "action_result", "profile_" + activity.profileType + "_failed");
    }

}
