/*
 * Robolectric tests of the profile and notification-settings screens, which drive
 * SettingsFragment, IdentityActivity and NotificationSettingsActivity as a user would and check
 * both the views and the requests recorded by the backend inherited from FormsTestBase. The first
 * test follows one profile from the settings button through creation, the vehicle list saved with
 * it and a later edit. The second checks validation refusals and a failed save. The third
 * round-trips the notification switches. Indexes such as get(0) and get(1) on recorded requests
 * rely on them being kept in arrival order.
 */
package com.prileto.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest extends FormsTestBase {

    @Test
    public void profileMadeFromSettingsIsSentWithTheGarageThenEdited() {
        // The vehicle exists before the profile is made, so the save can be checked for attaching
        // the returned customer id to it.
        addVehicle("2019 Honda Civic", "VIN123");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment settings = new SettingsFragment();
        // commitNow attaches the fragment synchronously, so its views can be found on the very
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();

        host.findViewById(R.id.settings_identity_button).performClick();
        // The click is captured as a pending start-for-result rather than run, and the same intent
        // is reused below both to create the profile and to edit it.
        Intent toProfile = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("settings", toProfile.getStringExtra("typeOfMessage"));

        IdentityActivity identity = makeProfile(toProfile);
        assertTrue(identity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(identity).getResultCode());
        Map<String, String> sent = backend.received("/api/customers/save_profile").get(0).params;
        assertEquals("Jane", sent.get("first_name"));
        assertEquals("jane@example.com", sent.get("email_address"));
        assertEquals("Phone", sent.get("preferred_contact_method"));
        // the customer id the stand-in answered goes with the garage's vehicles
        assertEquals("2019 Honda Civic", stored("vehicles").get(0).get("name"));
        // The value 1001 comes from the backend's answer to the save, not from the form.
        assertEquals("1001", stored("vehicles").get(0).get("customer_id"));

        // The result is delivered by hand with a null data intent, so the label refresh below
        // cannot depend on anything returned in that intent.
        settings.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("Edit Profile: Jane Doe", text(host, R.id.settings_identity_text));

        // Reopening with the original intent shows the saved fields filled in, so an edit differs
        // from creation only by the stored state.
        IdentityActivity edit = start(IdentityActivity.class, toProfile);
        assertEquals("Jane", text(edit, R.id.proMailFirstName));
        type(edit, R.id.proMailPhone, "5559999");
        menu(edit, R.id.menu_identity_save);
        Map<String, String> edited = backend.received("/api/customers/save_profile").get(1).params;
        // The second save carries the id from the first one, so the edit goes against the same
        // customer.
        assertEquals("1001", edited.get("customer_id"));
        assertEquals("5559999", edited.get("phone_number"));
    }

    @Test
    public void profileRefusalsAndAFailedSave() {
        Intent intent = new Intent(app, IdentityActivity.class).putExtra("typeOfMessage", "settings");
        // Each row holds first name, last name, phone, email and a label for the failure; the
        // messages array must stay in the same order as these rows.
        String[][] refused = {
                {"", "Doe", "5551234", "", "blank_name"},
                {"Jane", "", "5551234", "", "blank_name"},
                {"Jane", "Doe", "", "", "blank_email_or_phone"},
                {"Jane", "Doe", "", "jane@", "emailInvalid"}};
        int[] messages = {R.string.blank_name, R.string.blank_name, R.string.blank_email_or_phone, R.string.emailInvalid};
        // A fresh activity for each row keeps one refusal's typed text from leaking into the next.
        for (int i = 0; i < refused.length; i++) {
            IdentityActivity identity = start(IdentityActivity.class, intent);
            type(identity, R.id.proMailFirstName, refused[i][0]);
            type(identity, R.id.proMailLastName, refused[i][1]);
            type(identity, R.id.proMailPhone, refused[i][2]);
            type(identity, R.id.proMailEmail, refused[i][3]);
            menu(identity, R.id.menu_identity_save);
            // The first argument only names the failing case when the assertion fails.
            assertEquals(refused[i][4], app.getString(messages[i]), dialogMessage());
            assertFalse(identity.isFinishing());
        }
        // None of the four refusals reached the network.
        assertTrue(backend.received("/api/customers/save_profile").isEmpty());

        // A handler that returns null makes the save fail: exactly one request is recorded, a
        // toast is shown, and no vehicle sync follows.
        backend.on("/api/customers/save_profile", (b, r) -> null);
        makeProfile(intent);
        assertEquals("Your profile could not be sent to the dealer. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.received("/api/customers/save_profile").size());
        assertTrue(backend.received("/api/customers/sync_vehicle").isEmpty());
    }

    @Test
    public void notificationSettingsAreSavedAndReadBack() {
        // The customer id is set directly, so the screen has an id to send without a profile being
        // made.
        ProfileStore.setCustomerId(app, "1001");
        NotificationSettingsActivity first = start(NotificationSettingsActivity.class, new Intent(app, NotificationSettingsActivity.class));
        // All three switches start checked.
        assertTrue(first.salesSwitch.isChecked() && first.serviceSwitch.isChecked() && first.generalSwitch.isChecked());
        first.serviceSwitch.performClick();
        menu(first, R.id.menu_identity_save);
        assertTrue(first.isFinishing());
        // The switch state is sent as the string false, not as a boolean.
        assertEquals("false", backend.received("/api/notification_settings/update").get(0).get("service"));

        NotificationSettingsActivity again = start(NotificationSettingsActivity.class, new Intent(app, NotificationSettingsActivity.class));
        // Index 1 is the load made by the second start, which shows the settings are fetched on
        // every open with the stored customer id.
        assertEquals("1001", backend.received("/api/notification_settings").get(1).get("customer_id"));
        assertTrue(again.salesSwitch.isChecked());
        assertFalse(again.serviceSwitch.isChecked());
        assertTrue(again.generalSwitch.isChecked());
    }
}
