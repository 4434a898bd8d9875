/*
 * Exercises MailActivity for each message type. open builds the form's intent, the test fills the
 * views, and send or refused presses the send menu item and checks the create-message requests the
 * Backend received. Most types need a stored profile, made once through IdentityActivity. Without
 * one the form closes at once and routes through the profile screen, which hands the same message
 * type back. Date and time come from the static dateTimeButton and its chained picker fragments.
 */
package com.prileto.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.prileto.R;
import com.prileto.pro.logic.models.Inventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MailFormsTest extends FormsTestBase {

    /**
     * Path of the request that delivers a message; send and refused count requests to it before
     * and after pressing send.
     */
    static final String CREATE = "/api/received_messages/create_new_message";

    Inventory car() {
        Inventory car = new Inventory();
        car.year = "2024";
        car.make = "Mazda";
        car.model = "CX-5";
        car.stockNumber = "S1";
        car.vin = "JM3KF";
        car.price = "30000";
        car.mileage = "12";
        car.locationCode = "";
        return car;
    }

    MailActivity open(String type, boolean mainDept, Inventory car) {
        Intent intent = new Intent(app, MailActivity.class).putExtra("typeOfMessage", type)
                .putExtra("isMainDept", mainDept).putExtra("actionBarTitle", "Form");
        // The vehicle extra is added only when a car is given, so forms opened without one carry
        // no vehicle.
        if (car != null) {
            intent.putExtra("nChosenVehicle", car);
        }
        return start(MailActivity.class, intent);
    }

    static boolean shown(MailActivity form, int id) {
        return form.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The date button's picker, then the time picker it chains to. */
    static void pickDateTime(MailActivity form) {
        // DatePicker months count from zero, so 2027, 0, 15 is January 15, 2027; with the time
        // 15:05 the button reads 1/15/2027 3:05 PM.
        MailActivity.dateTimeButton.performClick();
        idle();
        ((DatePickerFragment) form.getSupportFragmentManager().findFragmentByTag("datePicker")).onDateSet(null, 2027, 0, 15);
        idle();
        ((TimePickerFragment) form.getSupportFragmentManager().findFragmentByTag("timePicker")).onTimeSet(null, 15, 5);
    }

    Map<String, String> send(MailActivity form) {
        int before = backend.received(CREATE).size();
        menu(form, R.id.menu_send);
        // Exactly one new request must arrive and the form must close; its parameters are taken by
        // position, as the first request after the earlier count.
        assertEquals("sent", before + 1, backend.received(CREATE).size());
        assertTrue(form.isFinishing());
        return backend.received(CREATE).get(before).params;
    }

    void refused(MailActivity form, String message) {
        int before = backend.received(CREATE).size();
        menu(form, R.id.menu_send);
        assertEquals(message, dialogMessage());
        // A refusal shows a dialog with this message and leaves the request count unchanged.
        assertEquals(before, backend.received(CREATE).size());
    }

    @Test
    public void quoteWithoutProfileGoesThroughTheProfileAndIsSent() {
        MailActivity gate = open("quote", false, car());
        // Without a profile the quote form finishes immediately, and its next intent leads to
        // IdentityActivity.
        assertTrue(gate.isFinishing());
        Intent toProfile = next(gate);
        assertEquals(IdentityActivity.class.getName(), toProfile.getComponent().getClassName());

        IdentityActivity identity = makeProfile(toProfile);
        Intent back = next(identity);
        // The profile screen hands the message type back, so the reopened form is again the quote
        // and still shows the chosen vehicle.
        assertEquals("quote", back.getStringExtra("typeOfMessage"));
        MailActivity form = start(MailActivity.class, back);
        assertEquals("2024 Mazda CX-5", text(form, R.id.messageVehicleText));
        assertEquals("Jane Doe", text(form, R.id.messageCreateIdentityButton));
        type(form, R.id.messageCommentsEditText, "Best price?");

        Map<String, String> sent = send(form);
        assertEquals("quote", sent.get("message_type"));
        assertEquals("Jane", sent.get("first_name"));
        assertEquals("jane@example.com", sent.get("email_address"));
        assertEquals("Best price?", sent.get("comment"));
        assertEquals("S1", sent.get("vehicle_stock"));
        assertEquals("JM3KF", sent.get("vehicle_vin"));
        assertEquals("Android", sent.get("platform_type"));
        assertEquals("Your message has been sent.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTypeShowsItsRowsSendsItsFieldsAndRefuses() {
        // A profile made from the settings path lets every form below send without the profile
        // detour.
        makeProfile(new Intent(app, IdentityActivity.class).putExtra("typeOfMessage", "settings"));

        MailActivity feedback = open("feedback", true, null);
        assertFalse(shown(feedback, R.id.messageVehicleLayout) || shown(feedback, R.id.messageDateTimeLayout));
        type(feedback, R.id.messageCommentsEditText, "Great service");
        assertEquals("Great service", send(feedback).get("comment"));

        MailActivity question = open("vehicle_question", true, car());
        // The vehicle question opens with the standard question text already in the comment box.
        assertTrue(text(question, R.id.messageCommentsEditText).startsWith(app.getString(R.string.i_have_a_question_about_this_vehicle)));
        assertEquals("2024", send(question).get("vehicle_year"));

        MailActivity referral = open("referral_form", true, null);
        assertTrue(shown(referral, R.id.messageSalesRepLayout) && shown(referral, R.id.messageFirstNameLayout));
        type(referral, R.id.messageFirstNameEditText, "Ann");
        type(referral, R.id.messageLastNameEditText, "Lee");
        type(referral, R.id.messageUserPhoneEditText, "5550101");
        type(referral, R.id.messageSalesRepEditText, "Bob");
        Map<String, String> sent = send(referral);
        // The referral's first and last names are sent joined by a space.
        assertEquals("Ann Lee", sent.get("referral_name"));
        assertEquals("5550101", sent.get("referral_phone_number"));
        assertEquals("Bob", sent.get("sales_representative"));

        MailActivity simpleQuote = open("simple_quote", true, null);
        type(simpleQuote, R.id.messageYearEditText, "2015");
        type(simpleQuote, R.id.messageMakeEditText, "Ford");
        assertEquals("Ford", send(simpleQuote).get("vehicle_make"));

        MailActivity part = open("order_part", true, null);
        assertTrue(shown(part, R.id.messagePartLayout));
        type(part, R.id.messagePartEditText, "Wiper 22in");
        assertEquals("Wiper 22in", send(part).get("partNumber"));

        MailActivity pickup = open("express_pickup", true, null);
        // Express pickup refuses to send until a date is chosen.
        refused(pickup, app.getString(R.string.please_enter_a_date));
        pickDateTime(pickup);
        assertEquals("1/15/2027 3:05 PM", MailActivity.dateTimeButton.getText().toString());
        // the picker opens again once closed
        MailActivity.dateTimeButton.performClick();
        idle();
        ((DatePickerFragment) pickup.getSupportFragmentManager().findFragmentByTag("datePicker")).onDateSet(null, 2027, 0, 16);
        idle();
        ((TimePickerFragment) pickup.getSupportFragmentManager().findFragmentByTag("timePicker")).onTimeSet(null, 9, 30);
        // Only the second pick is sent, so a later pick replaces the earlier one.
        assertEquals("1/16/2027 9:30 AM", send(pickup).get("requested_datetime"));

        MailActivity estimate = open("schedule_estimate", true, null);
        pickDateTime(estimate);
        // With a date but no stored vehicle the estimate is refused; after addVehicle, a freshly
        // opened form finds that vehicle and sends its VIN.
        refused(estimate, app.getString(R.string.please_create_a_vehicle));
        addVehicle("2019 Honda Civic", "VIN123");
        estimate = open("schedule_estimate", true, null);
        pickDateTime(estimate);
        type(estimate, R.id.messageDamageEditText, "Dent");
        sent = send(estimate);
        assertEquals("Dent", sent.get("damage_description"));
        assertEquals("VIN123", sent.get("vehicle_vin"));

        MailActivity service = open("schedule_service", false, null);
        // A service request outside the main department warns with a toast rather than a dialog
        // when no date is set, and once a date is set it asks for confirmation before sending.
        menu(service, R.id.menu_send);
        assertEquals(app.getString(R.string.please_choose_a_date_time_for_the_service), ShadowToast.getTextOfLatestToast());
        pickDateTime(service);
        menu(service, R.id.menu_send);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // This send is checked through the Backend's stored messages rather than the create
        // request count, taking the last one; the model comes from the vehicle added above.
        sent = lastMessage();
        assertEquals("schedule_service", sent.get("message_type"));
        assertEquals("Civic", sent.get("vehicle_model"));
        assertNotNull(sent.get("department_id"));

        MailActivity simpleCredit = open("simple_credit_form", true, null);
        // The simple credit form hides the profile row and copies the profile's first name into
        // its own field.
        assertFalse(shown(simpleCredit, R.id.messageIdentityLayout));
        assertEquals("Jane", text(simpleCredit, R.id.messageFirstNameEditText));
        // Checks run in order, address first and then state, so each refusal names the first blank
        // field.
        refused(simpleCredit, app.getString(R.string.address_cannot_be_blank));
        type(simpleCredit, R.id.messageStreetAddressEditText, "1 Main St");
        type(simpleCredit, R.id.messageCityEditText, "Springfield");
        refused(simpleCredit, app.getString(R.string.state_cannot_be_blank));
        simpleCredit.stateSpinner.setSelection(5);
        type(simpleCredit, R.id.messageZipCodeEditText, "12345");
        sent = send(simpleCredit);
        // Spinner position 5 is sent as CA; no phone was entered, so no phone_number parameter is
        // sent.
        assertEquals("CA", sent.get("state"));
        assertNull(sent.get("phone_number"));

        MailActivity credit = open("credit_form", true, null);
        assertFalse(shown(credit, R.id.messageEmployerLayout));
        // Tapping the more-fields row reveals the employer row, which was hidden until then.
        credit.findViewById(R.id.messageMoreFieldsLayout).performClick();
        assertTrue(shown(credit, R.id.messageEmployerLayout));
        refused(credit, "Please fill in your date of birth.");
        credit.birthDateButton.performClick();
        // The birth date picker is answered through its listener: month 4 is May, sent as May 07,
        // 1990.
        shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback().onDateSet(null, 1990, 4, 7);
        type(credit, R.id.messageUserPhoneEditText, "5550000");
        type(credit, R.id.messageEmployerEditText, "Acme");
        sent = send(credit);
        assertEquals("May 07, 1990", sent.get("birth_date"));
        assertEquals("5550000", sent.get("phone_number"));
        assertEquals("Acme", sent.get("employer"));
    }

    @Test
    public void nothingIsSentWhileTheServerIsOffline() {
        makeProfile(new Intent(app, IdentityActivity.class).putExtra("typeOfMessage", "settings"));
        // The Backend answers the online check with no. That must stop the send before any create
        // request, keep the form open and hide the sending image.
        backend.on("/is_server_online", (b, r) -> "no");
        MailActivity feedback = open("feedback", true, null);
        menu(feedback, R.id.menu_send);
        assertEquals("The dealer's server is not available right now. Please try again later.", dialogMessage());
        assertTrue(backend.received(CREATE).isEmpty());
        assertFalse(feedback.isFinishing());
        assertEquals(View.GONE, feedback.findViewById(R.id.proMailSendingImage).getVisibility());
    }
}
