/*
 * Shared Robolectric setup for the form tests: each test gets a running Backend, the sample
 * apps.xml loaded into AppConfig, and AsyncTasks run inline. A test can then start a screen, type,
 * pick a menu item and read the result straight from the views or from what the Backend received.
 * makeProfile and addVehicle create the customer profile and a stored vehicle that many forms need
 * before they will send.
 */
package com.prileto.pro.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.prileto.R;
import com.prileto.pro.data.db.VehicleLoader;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.models.Vehicle;
import com.prileto.standin.Backend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** What the profile, form and service-guide tests share: the stand-in, inline tasks, a profile, a garage. */
public abstract class FormsTestBase {

    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // the sample dealer's configuration, as the splash screen stores it
        try (FileOutputStream out = app.openFileOutput("apps.xml", Context.MODE_PRIVATE)) {
            out.write(Files.readAllBytes(new File("stubs/data/apps.xml").toPath()));
        }
        AppConfig.loadCachedData(app);
        // Runs every AsyncTask on the calling thread, so network work finishes before the call
        // that started it returns; stopBackend resets this so the override does not outlast the
        // test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBackend() {
        ShadowPausedAsyncTask.reset();
        backend.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start and resume; idling then runs what those
        // steps posted to the main looper.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected Intent next(Activity activity) {
        // Takes the next recorded startActivity intent, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void menu(Activity activity, int id) {
        activity.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown; otherwise the text of the dialog's standard message
        // view.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Makes the profile through the profile screen as a customer would. */
    protected IdentityActivity makeProfile(Intent intent) {
        IdentityActivity identity = start(IdentityActivity.class, intent);
        type(identity, R.id.proMailFirstName, "Jane");
        type(identity, R.id.proMailLastName, "Doe");
        type(identity, R.id.proMailPhone, "5551234");
        type(identity, R.id.proMailEmail, "jane@example.com");
        // Saving through the menu is what stores the profile; the screen's next started intent is
        // left for the caller to read.
        menu(identity, R.id.menu_identity_save);
        return identity;
    }

    protected Vehicle addVehicle(String name, String vin) {
        Vehicle vehicle = new Vehicle();
        vehicle.setName(name);
        vehicle.setYear("2019");
        vehicle.setMake("Honda");
        vehicle.setModel("Civic");
        vehicle.setVin(vin);
        // Written straight to the database rather than through a screen, so forms opened
        // afterwards can find it.
        new VehicleLoader(app).open().insertVehicle(vehicle);
        return vehicle;
    }

    @SuppressWarnings("unchecked")
    protected List<Map<String, String>> stored(String name) {
        // The Backend keeps what it stored under a name in its state map; the cast assumes a list
        // of string maps.
        return (List<Map<String, String>>) backend.state.get(name);
    }

    protected Map<String, String> lastMessage() {
        List<Map<String, String>> messages = stored("messages");
        // The most recent stored message, or null when nothing was stored under messages.
        return messages == null ? null : messages.get(messages.size() - 1);
    }
}
