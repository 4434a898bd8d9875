package com.prileto.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.prileto.R;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.data.xml.DepartmentStore;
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

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    void profile() {
        makeProfile(new Intent(app, IdentityActivity.class).putExtra("typeOfMessage", "settings"));
    }

    @Test
    public void anAppointmentIsBookedThroughTheThreeSteps() {
        profile();
        addVehicle("2019 Honda Civic", 42);
        ScheduleServiceGuideStep1 step1 = start(ScheduleServiceGuideStep1.class,
                new Intent(app, ScheduleServiceGuideStep1.class).putExtra("couponCode", "SPRING10"));
        ListView services = step1.findViewById(R.id.scheduleServiceGuideServiceList);
        String firstService = (String) services.getAdapter().getItem(0);
        services.setItemChecked(0, true);
        step1.findViewById(R.id.scheduleServiceGuideNextButton).performClick();

        ScheduleServiceGuideServiceAdvisor advisors = start(ScheduleServiceGuideServiceAdvisor.class, next(step1));
        ListView list = advisors.findViewById(R.id.scheduleServiceGuideAdvisorList);
        tapRow(list, 1);
        String advisorId = AppConfig.getSelectedServiceAdvisor(app).getId();

        ScheduleServiceGuideSummary summary = start(ScheduleServiceGuideSummary.class, next(advisors));
        ListView rows = summary.findViewById(R.id.scheduleServiceGuideSummaryList);
        assertEquals("2019 Honda Civic", ScheduleServiceGuideSummary.subtitles.get(0));
        assertEquals(firstService, ScheduleServiceGuideSummary.subtitles.get(1));
        menu(summary, R.id.menu_send);
        assertTrue(backend.received("/api/received_messages/create_new_message").isEmpty());

        summary.onDateSet(null, 2027, 2, 3);
        summary.onTimeSet(null, 8, 0);
        int notesRow = rows.getCount() - 3;
        tapRow(rows, notesRow);
        Notes notes = start(Notes.class, next(summary));
        type(notes, R.id.notesEditText, "Squeaky brakes");
        menu(notes, R.id.menu_save);
        tapRow(rows, rows.getCount() - 2);
        menu(summary, R.id.menu_send);

        Map<String, String> sent = lastMessage();
        assertEquals("schedule_service", sent.get("message_type"));
        assertEquals(firstService, sent.get("service_type"));
        assertEquals("3/3/2027 8:00 AM", sent.get("requested_datetime"));
        assertEquals("Squeaky brakes", sent.get("comment"));
        assertEquals("SPRING10", sent.get("coupon_code"));
        assertEquals("yes", sent.get("loaner"));
        assertEquals("no", sent.get("rental"));
        assertEquals("0".equals(advisorId) ? "" : advisorId, sent.get("advisor_id"));
        assertEquals("VIN123", sent.get("vehicle_vin"));
        assertTrue(summary.isFinishing());
    }

    @Test
    public void withoutAProfileTheGuideAsksForOneFirst() {
        ScheduleServiceGuideStep1 gate = start(ScheduleServiceGuideStep1.class, new Intent(app, ScheduleServiceGuideStep1.class));
        assertTrue(gate.isFinishing());
        Intent toProfile = next(gate);
        assertTrue(toProfile.getBooleanExtra("fromServiceGuide", false));
        IdentityActivity identity = makeProfile(toProfile);
        assertEquals(ScheduleServiceGuideStep1.class.getName(), next(identity).getComponent().getClassName());
    }

    @Test
    public void aVehicleThatNeedsMigrationIsRefused() {
        profile();
        addVehicle("Old Truck", 0);
        ScheduleServiceGuideStep1 step1 = start(ScheduleServiceGuideStep1.class, new Intent(app, ScheduleServiceGuideStep1.class));
        step1.findViewById(R.id.scheduleServiceGuideNextButton).performClick();
        assertTrue(dialogMessage().startsWith(app.getString(R.string.we_need_you_to_update_some_of_your_vehicle_information_)));
        assertNull(next(step1));
    }

    @Test
    public void theLoginGateThenAScheduleUrlOpensTheBrowserInsteadOfTheGuide() {
        PushMessageDetailActivity detail = Robolectric.buildActivity(PushMessageDetailActivity.class).get();
        PushMessage message = new PushMessage();
        message.couponCode = "C10";
        detail.context = detail;
        detail.message = message;
        ScheduleServiceClickListener listener = new ScheduleServiceClickListener(detail, message);

        listener.onClick(null);
        assertNull(next(detail));

        profile();
        listener.onClick(null);
        Intent guide = next(detail);
        assertEquals(ScheduleServiceGuideStep1.class.getName(), guide.getComponent().getClassName());
        assertEquals("C10", guide.getStringExtra("couponCode"));

        DepartmentStore.getCurrentDepartment(app).scheduleUrl = "http://127.0.0.1:18089/schedule";
        listener.onClick(null);
        Intent browser = next(detail);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18089/schedule", browser.getDataString());
    }
}
