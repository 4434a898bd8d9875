/*
 * Robolectric tests of the three-step service-scheduling guide and of the Schedule Service button
 * on push messages that leads into it. Each step is started from the intent the previous screen
 * launched, so the tests move through the guide one screen at a time and check the single message
 * sent at the end. Other tests cover the gates before the guide: a missing profile, a vehicle that
 * needs migration, and a selected location that books through a web page instead. The profile and
 * vehicles are created with helpers inherited from FormsTestBase.
 */
package com.prileto.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.prileto.R;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.models.PushMessage;
import com.prileto.pro.ui.serviceguide.ScheduleServiceGuideServiceAdvisor;
import com.prileto.pro.ui.serviceguide.ScheduleServiceGuideStep1;
import com.prileto.pro.ui.serviceguide.ScheduleServiceGuideSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServiceGuideTest extends FormsTestBase {

    /**
     * Builds the row view from the adapter so the click has a real view, then idles so any work
     * the click posts has run.
     */
    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The push message's "Schedule Service Now" button, as its detail screen sets it up. */
    PushMessageDetailActivity pushMessage(String couponCode) {
        // The activity is built but never set up, so only the two fields the click listener reads
        // are filled in by hand.
        PushMessageDetailActivity detail = Robolectric.buildActivity(PushMessageDetailActivity.class).get();
        detail.context = detail;
        detail.message = new PushMessage();
        detail.message.couponCode = couponCode;
        return detail;
    }

    /**
     * Creates a profile through the settings mode of the profile screen, the same path the
     * settings button uses.
     */
    void profile() {
        makeProfile(new Intent(app, IdentityActivity.class).putExtra("typeOfMessage", "settings"));
    }

    @Test
    public void anAppointmentIsBookedThroughTheThreeSteps() {
        profile();
        addVehicle("2019 Honda Civic", "VIN123");
        PushMessageDetailActivity detail = pushMessage("SPRING10");
        // A null view is passed because the listener does not need it; with a profile present it
        // opens the first step.
        new ScheduleServiceClickListener(detail, detail.message).onClick(null);
        ScheduleServiceGuideStep1 step1 = start(ScheduleServiceGuideStep1.class, next(detail));
        ListView services = step1.findViewById(R.id.scheduleServiceGuideServiceList);
        String firstService = (String) services.getAdapter().getItem(0);
        // Only the first service is checked, and the summary later expects that one as its service
        // type.
        services.setItemChecked(0, true);
        step1.findViewById(R.id.scheduleServiceGuideNextButton).performClick();

        ScheduleServiceGuideServiceAdvisor advisors = start(ScheduleServiceGuideServiceAdvisor.class, next(step1));
        ListView list = advisors.findViewById(R.id.scheduleServiceGuideAdvisorList);
        // Row 1 selects an advisor, and the choice is stored in AppConfig rather than passed in an
        // intent.
        tapRow(list, 1);
        assertEquals("Dana Whitfield", AppConfig.getSelectedServiceAdvisor(app).getName());

        ScheduleServiceGuideSummary summary = start(ScheduleServiceGuideSummary.class, next(advisors));
        ListView rows = summary.findViewById(R.id.scheduleServiceGuideSummaryList);
        // The summary's static subtitles list the vehicle first, then the chosen service.
        assertEquals("2019 Honda Civic", ScheduleServiceGuideSummary.subtitles.get(0));
        assertEquals(firstService, ScheduleServiceGuideSummary.subtitles.get(1));
        menu(summary, R.id.menu_send);
        // Sending before a date and time are chosen sends nothing.
        assertTrue(backend.received("/api/received_messages/create_new_message").isEmpty());

        // The month is zero-based: 2027, month 2, day 3 at 8:00 becomes the requested time
        // 3/3/2027 8:00 AM.
        summary.onDateSet(null, 2027, 2, 3);
        summary.onTimeSet(null, 8, 0);
        // The notes row is third from the end and the loaner row second from the end; tapping the
        // loaner row turns it to yes, while rental stays no.
        int notesRow = rows.getCount() - 3;
        tapRow(rows, notesRow);
        Notes notes = start(Notes.class, next(summary));
        type(notes, R.id.notesEditText, "Squeaky brakes");
        menu(notes, R.id.menu_save);
        tapRow(rows, rows.getCount() - 2);
        menu(summary, R.id.menu_send);

        // The message carries the coupon code from the push message through all three steps.
        Map<String, String> sent = lastMessage();
        assertEquals("schedule_service", sent.get("message_type"));
        assertEquals(firstService, sent.get("service_type"));
        assertEquals("3/3/2027 8:00 AM", sent.get("requested_datetime"));
        assertEquals("Squeaky brakes", sent.get("comment"));
        assertEquals("SPRING10", sent.get("coupon_code"));
        assertEquals("yes", sent.get("loaner"));
        assertEquals("no", sent.get("rental"));
        assertEquals("31", sent.get("advisor_id"));
        assertEquals("VIN123", sent.get("vehicle_vin"));
        assertTrue(summary.isFinishing());
    }

    @Test
    public void withoutAProfileTheGuideAsksForOneFirst() {
        // Without a profile, the first step finishes at once and hands over to the profile screen.
        ScheduleServiceGuideStep1 gate = start(ScheduleServiceGuideStep1.class, new Intent(app, ScheduleServiceGuideStep1.class));
        assertTrue(gate.isFinishing());
        Intent toProfile = next(gate);
        assertTrue(toProfile.getBooleanExtra("fromServiceGuide", false));
        IdentityActivity identity = makeProfile(toProfile);
        // Once the profile is made, the profile screen sends the user back into the guide.
        assertEquals(ScheduleServiceGuideStep1.class.getName(), next(identity).getComponent().getClassName());
    }

    @Test
    public void aVehicleThatNeedsMigrationIsRefused() {
        profile();
        // An empty VIN marks the vehicle as one that needs migration.
        addVehicle("Old Truck", "");
        ScheduleServiceGuideStep1 step1 = start(ScheduleServiceGuideStep1.class, new Intent(app, ScheduleServiceGuideStep1.class));
        step1.findViewById(R.id.scheduleServiceGuideNextButton).performClick();
        assertTrue(dialogMessage().startsWith(app.getString(R.string.we_need_you_to_update_some_of_your_vehicle_information_)));
        // The migration dialog is shown and no next step is started.
        assertNull(next(step1));
    }

    @Test
    public void theLoginGateThenAScheduleUrlOpensTheBrowserInsteadOfTheGuide() {
        PushMessageDetailActivity detail = pushMessage("C10");
        // One listener is reused, so each of the three clicks below checks a gate against the
        // state in place at that moment.
        ScheduleServiceClickListener listener = new ScheduleServiceClickListener(detail, detail.message);

        listener.onClick(null);
        assertEquals(IdentityActivity.class.getName(), next(detail).getComponent().getClassName());

        profile();
        listener.onClick(null);
        Intent guide = next(detail);
        assertEquals(ScheduleServiceGuideStep1.class.getName(), guide.getComponent().getClassName());
        // The coupon code is passed to the first step as an extra.
        assertEquals("C10", guide.getStringExtra("couponCode"));

        // the second location's service department books on the dealer's site
        AppConfig.setSelectedLocation(app, 1);
        // With location index 1 selected, the same click opens the dealer's schedule page in the
        // browser instead of the guide.
        listener.onClick(null);
        Intent browser = next(detail);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18089/data/schedule.html", browser.getDataString());
    }
}
