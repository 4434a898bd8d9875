/*
 * Walks the accident guide's screens under Robolectric and checks the e-mailed report they build.
 * Each child screen opened for a result goes through open. open captures the Intent the parent
 * started, pushes it onto requests and builds the child. fill or back later pops that Intent to
 * replay the child's result into the parent, so every open needs exactly one matching back,
 * innermost first. The first test records a whole accident, the second starts from an unsaved
 * accident, and the third calls AccidentReporter directly to check which report sections appear.
 */
package com.prileto.pro.ui.accidentguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.logic.AccidentReporter;
import com.prileto.pro.logic.models.FeedItem;
import com.prileto.pro.logic.models.KeyValue;
import com.prileto.pro.logic.models.PoliceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The accident guide, from its toolkit tile's Intent to the e-mailed report. */
@RunWith(RobolectricTestRunner.class)
public class AccidentGuideTest {

    /**
     * The main screen's Intent names only the component, with no extras.
     */
    private static Intent home() {
        return to(AccidentGuideMainActivity.class);
    }

    private static Intent to(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * setup() runs the lifecycle through resume, so views exist on return. Each call builds a new,
     * separate activity, which is why results must be handed back by hand.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Stack of the Intents opened for a result. back pops the newest one, so nested screens
     * (record, then emergency personnel, then a form) must be closed from the innermost outward.
     */
    private final java.util.ArrayDeque<Intent> requests = new java.util.ArrayDeque<>();

    /**
     * Clearing the parent's queue first makes the next-started lookup return only what this action
     * started. The class assertion fails if the action opened some other screen.
     */
    private <T extends Activity> T open(Activity parent, Runnable action, Class<T> cls) {
        shadowOf(parent).clearNextStartedActivities();
        action.run();
        Intent next = shadowOf(parent).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), next.getComponent().getClassName());
        requests.push(next);
        return start(cls, next);
    }

    private <T extends Activity> T open(Activity parent, int id, Class<T> cls) {
        return open(parent, () -> parent.findViewById(id).performClick(), cls);
    }

    /**
     * The item click passes a null view and uses the row for both position and id.
     */
    private <T extends Activity> T openRow(Activity parent, ListView list, int row, Class<T> cls) {
        return open(parent, () -> list.performItemClick(null, row, row), cls);
    }

    /** Fills the form's fields in order, saves it and hands its result back to the parent. */
    private long fill(Activity parent, AccidentGuideFormActivity form, String... values) {
        // Values fill fields from index 0 on, and any later fields keep their text. For example,
        // the witness edit passes three values, so the prefilled e-mail stays and later shows in
        // the report.
        for (int i = 0; i < values.length; i++) {
            form.fields[i].setText(values[i]);
        }
        // Saving must finish the form; otherwise the assertion stops the test before any result
        // reaches the parent.
        form.findViewById(R.id.proAccidentGuideFormSaveBtn).performClick();
        assertTrue(form.isFinishing());
        return back(parent, form);
    }

    /** Hands the child's result back; returns its accidentId, -7 without one. */
    private long back(Activity parent, Activity child) {
        // The result Intent is null when the child finished without setting one, as the notes
        // screen does when closed by finish(); back then returns -7.
        Intent result = shadowOf(child).getResultIntent();
        // Replays onActivityResult on the parent with the popped request, so the parent sees the
        // request it actually sent.
        shadowOf(parent).receiveResult(requests.pop(), shadowOf(child).getResultCode(), result);
        return result == null ? -7 : result.getLongExtra("accidentId", -7);
    }

    /**
     * Returns null when the click starts nothing; the last check of the second test relies on
     * this.
     */
    private static Intent clickAndGetStarted(Activity a, int id) {
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The key goes straight to onKeyDown, so the screen's own Back handling decides what result it
     * leaves.
     */
    private static void pressBack(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void recordsAnAccidentAndEmailsItsReport() {
        // the Intent that ActionClickListener sends for the ACCIDENT_GUIDE tile
        AccidentGuideMainActivity main = start(AccidentGuideMainActivity.class, home());
        // A fresh home screen's record button asks for a new accident with accidentId -1.
        Intent recordIntent = clickAndGetStarted(main, R.id.proAccidentGuideRecordBtn);
        assertEquals(-1, recordIntent.getLongExtra("accidentId", 0));
        AccidentGuideRecordActivity record = start(AccidentGuideRecordActivity.class, recordIntent);

        AccidentGuideEmergencyPersActivity pers = open(record, R.id.proAccidentGuideEmergPersBtn, AccidentGuideEmergencyPersActivity.class);
        // The first saved form creates the accident and returns its id. The ambulance and fire
        // forms must then return that same id.
        long id = fill(pers, open(pers, R.id.proAccidentGuideEmergPersPoliceInfo, AccidentGuideFormActivity.class),
                "Metro PD", "Officer Lane", "B-77", "R-2024-9");
        assertEquals(id, fill(pers, open(pers, R.id.proAccidentGuideEmergPersAmbulanceInfo, AccidentGuideFormActivity.class),
                "City Ambulance", "555-0101"));
        assertEquals(id, fill(pers, open(pers, R.id.proAccidentGuideEmergPersFireDeptInfo, AccidentGuideFormActivity.class),
                "Station 9", "555-0109"));
        // Leaving emergency personnel with Back still hands the id to the record screen, which
        // adopts it in place of -1.
        pressBack(pers);
        assertEquals(id, back(record, pers));
        assertEquals(id, record.accidentId);

        AccidentGuideWitnessActivity witnesses = open(record, R.id.proAccidentGuideWitnessesBtn, AccidentGuideWitnessActivity.class);
        fill(witnesses, open(witnesses, R.id.proAccidentGuideWitnessAddBtn, AccidentGuideFormActivity.class),
                "Ann Lee", "1 Elm St", "555-0111", "ann@example.com");
        fill(witnesses, open(witnesses, R.id.proAccidentGuideWitnessAddBtn, AccidentGuideFormActivity.class),
                "Bo Diaz", "2 Oak Ave", "555-0122", "bo@example.com");
        ListView list = (ListView) witnesses.findViewById(R.id.proAccidentGuideWitnessList);
        assertEquals(2, list.getAdapter().getCount());
        // getView with no convertView inflates a new row; row 0 is the first witness added.
        TextView phone = list.getAdapter().getView(0, null, list).findViewById(R.id.proWitnessItemPhone);
        assertEquals("555-0111", phone.getText().toString());
        // editing a witness: prefilled form, row updated
        AccidentGuideFormActivity editForm = openRow(witnesses, list, 1, AccidentGuideFormActivity.class);
        assertEquals("2 Oak Ave", editForm.fields[1].getText().toString());
        fill(witnesses, editForm, "Bo Diaz", "2 Oak Ave", "555-0199");
        pressBack(witnesses);
        back(record, witnesses);

        // Other drivers reuse the witness screen and add-button, but their form takes twelve
        // fields, and index 7 holds the vehicle model.
        AccidentGuideWitnessActivity drivers = open(record, R.id.proAccidentGuideOtherDriversBtn, AccidentGuideWitnessActivity.class);
        fill(drivers, open(drivers, R.id.proAccidentGuideWitnessAddBtn, AccidentGuideFormActivity.class),
                "Cy Moss", "3 Pine Rd", "555-0133", "cy@example.com", "D1234567", "2019", "Ford", "Focus",
                "XYZ-123", "Acme Insurance", "P-555", "555-0144");
        list = (ListView) drivers.findViewById(R.id.proAccidentGuideWitnessList);
        AccidentGuideFormActivity driverForm = openRow(drivers, list, 0, AccidentGuideFormActivity.class);
        assertEquals("Focus", driverForm.fields[7].getText().toString());
        driverForm.fields[7].setText("Fiesta");
        // Saving with no new values keeps every prefilled field plus the edited model. The count
        // staying at 1 shows that an edit replaces the row instead of adding one.
        fill(drivers, driverForm);
        assertEquals(1, list.getAdapter().getCount());
        pressBack(drivers);
        back(record, drivers);

        AccidentGuideNotesActivity notes = open(record, R.id.proAccidentGuideNotesBtn, AccidentGuideNotesActivity.class);
        notes.notesEditText.setText("Rear-ended at the light.");
        notes.findViewById(R.id.proAccidentGuideNotesSaveBtn).performClick();
        // The notes save also returns the accident's id.
        assertEquals(id, back(record, notes));

        // The e-mail button starts a chooser; the send Intent with subject and body travels in its
        // EXTRA_INTENT.
        Intent chooser = clickAndGetStarted(record, R.id.proAccidentGuideEmailBtn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Accident Report", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String report = send.getStringExtra(Intent.EXTRA_TEXT);
        // Each snippet must appear verbatim. They cover the edited witness phone, the edited
        // driver model, police, ambulance and fire details, and the notes section.
        for (String s : new String[] { "Name: Ann Lee\nAddress: 1 Elm St\nPhone: 555-0111\nE-mail: ann@example.com",
                "Name: Bo Diaz\nAddress: 2 Oak Ave\nPhone: 555-0199\nE-mail: bo@example.com\n\n", "Model of Vehicle: Fiesta", "Report Number: R-2024-9", "Ambulance Company: City Ambulance",
                "Phone Number: 555-0109", "***Notes***\n\nRear-ended at the light." }) {
            assertTrue(s + " in " + report, report.contains(s));
        }

        // the home screen lists the accident, and today's accident opens again from its button
        main = start(AccidentGuideMainActivity.class, home());
        // The home screen adds one button per stored accident, so the single accident recorded
        // above gives one child.
        LinearLayout records = (LinearLayout) main.findViewById(R.id.proAccidentGuideRecords);
        assertEquals(1, records.getChildCount());
        shadowOf(main).clearNextStartedActivities();
        ((Button) records.getChildAt(0)).performClick();
        assertEquals(id, shadowOf(main).getNextStartedActivity().getLongExtra("accidentId", 0));
        // Once an accident exists for the day, the record button reopens it by id instead of
        // sending -1.
        assertEquals(id, clickAndGetStarted(main, R.id.proAccidentGuideRecordBtn).getLongExtra("accidentId", 0));
    }

    @Test
    public void newAccidentStartsEmptyAndIsCreatedByTheFirstSave() {
        Intent intent = to(AccidentGuideEmergencyPersActivity.class);
        // Starting emergency personnel directly with -1 mimics a screen for an accident not yet
        // stored.
        intent.putExtra("accidentId", -1L);
        AccidentGuideEmergencyPersActivity pers = start(AccidentGuideEmergencyPersActivity.class, intent);
        // With nothing stored, the police and fire forms receive empty prefill extras instead of
        // missing ones.
        assertEquals("", clickAndGetStarted(pers, R.id.proAccidentGuideEmergPersPoliceInfo).getStringExtra("policeDept"));
        assertEquals("", clickAndGetStarted(pers, R.id.proAccidentGuideEmergPersFireDeptInfo).getStringExtra("fireDept"));
        AccidentGuideFormActivity form = open(pers, R.id.proAccidentGuideEmergPersAmbulanceInfo, AccidentGuideFormActivity.class);
        assertEquals("", form.fields[0].getText().toString());
        long id = fill(pers, form, "City Ambulance", "555-0101");
        // The first save creates the accident, so a positive id comes back and the ambulance
        // company shows on the screen.
        assertTrue(id > 0);
        assertEquals("City Ambulance", ((TextView) pers.findViewById(R.id.proAccidentGuideEmergPersAmbulanceComp)).getText().toString());

        // Notes left with Back return nothing; the record screen keeps its id
        Intent recordIntent = to(AccidentGuideRecordActivity.class);
        // This record Intent carries no accidentId; the screen then holds -1, the same as an
        // explicit new accident.
        AccidentGuideRecordActivity record = start(AccidentGuideRecordActivity.class, recordIntent);
        AccidentGuideNotesActivity notes = open(record, R.id.proAccidentGuideNotesBtn, AccidentGuideNotesActivity.class);
        assertEquals("", notes.notesEditText.getText().toString());
        // finish() without a result leaves a null result Intent, so back yields -7 and the record
        // screen keeps -1.
        notes.finish();
        assertEquals(-7, back(record, notes));
        assertEquals(-1, record.accidentId);
        // an accident never stored sends no report
        assertEquals(null, clickAndGetStarted(record, R.id.proAccidentGuideEmailBtn));
    }

    @Test
    public void reportListsOnlyTheSectionsThatHaveData() {
        AccidentGuideMainActivity main = start(AccidentGuideMainActivity.class, home());
        // Using AccidentReporter directly skips the screens and checks only how the report text is
        // assembled.
        AccidentReporter reporter = new AccidentReporter(main);
        // Saving notes with id -1 creates an accident and returns its new id.
        long id = reporter.saveNotes("Only notes.", -1);
        shadowOf(main).clearNextStartedActivities();
        reporter.emailReport(id);
        String report = lastReport(main);
        // The heading is an upper-case month name, a two-digit day and a four-digit year, followed
        // only by the notes section because nothing else is stored.
        assertTrue(report.matches("ACCIDENT REPORT FOR [A-Z]+ \\d\\d, \\d{4}\n\n\\*\\*\\*Notes\\*\\*\\*\n\nOnly notes."));

        // A police entry with only the department filled should print just that one line.
        reporter.savePoliceInfo(new PoliceInfo("Metro PD", "", "", "", id));
        // An ambulance entry whose values are both empty must not add an ambulance section.
        reporter.saveAmbulanceInfo(new KeyValue("", "", id));
        reporter.saveWitness(new FeedItem("Ann Lee", "", "", "", id));
        shadowOf(main).clearNextStartedActivities();
        reporter.emailReport(id);
        report = lastReport(main);
        // Witnesses come before emergency personnel. The blank officer name prints no line, and
        // sections with no data (ambulance, fire, other drivers) are left out.
        assertTrue(report.indexOf("***Witnesses***\n\nName: Ann Lee\n\n") < report.indexOf("***Emergency Personnel***\n\n-Police Officer\nPolice Department: Metro PD\n\n"));
        assertFalse(report.contains("Officer Name:"));
        assertFalse(report.contains("-Ambulance") || report.contains("-Fire Department") || report.contains("Other Drivers"));
    }

    /**
     * Reads the body of the chooser started last. Callers clear the queue before emailReport so
     * this reads the report just built.
     */
    private static String lastReport(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
