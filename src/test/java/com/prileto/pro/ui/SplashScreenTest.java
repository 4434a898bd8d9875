/*
 * Robolectric tests that drive the app's launcher activity through its start-up. setUp grants the
 * storage and location permissions, makes AsyncTasks run inline and resets AppConfigStore. Each
 * test then arranges preferences, cached files, network state or Backend responses before launch()
 * builds the activity and drains the main looper. Assertions read the requests Backend received,
 * the files written to internal storage, the stored preferences, the dialogs shown and the Intent
 * the splash started next. dialog() idles the looper before reading the latest AlertDialog, so
 * each dialog check has to follow the click that raises that dialog.
 */
package com.prileto.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.data.xml.AppConfigStore;
import com.prileto.standin.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The start: SplashScreen as the launcher starts it, its permission gate, the download chain
 * against the stand-in and the screen it opens (asserted on the started Intent). The screen is
 * loaded by name, so these tests are skipped while SplashScreen is not in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * The application from RuntimeEnvironment. All file, preference and system-service setup goes
     * through it, so the activity built later sees the same state.
     */
    private Application app;
    private Backend backend;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A new Backend for every test. The requests it records are what the assertions read
        // through received(path), and its on() rules change the files it serves.
        backend = Backend.start();
        // Runs each AsyncTask's background work synchronously on the calling thread. The download
        // chain therefore finishes inside launch()'s looper idle rather than on another thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Both permissions are granted by default, so the start passes the permission gate; the
        // refusal tests deny one of them again before launching.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // as in a new process: nothing parsed yet
        AppConfigStore.init();
    }

    /**
     * Resolves the launcher Intent from the package manager instead of naming a class, so
     * whichever activity the manifest declares as launcher is the one tested. A null action keeps
     * the launcher's own action, while an action such as "OPEN_POSTBOARD" imitates an opening from
     * a push.
     */
    private Activity launch(String action) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (action != null) {
            intent.setAction(action);
        }
        Class<? extends Activity> screen;
        try {
            // asSubclass turns the loaded class into an Activity class with a checked cast; a
            // class that is not an Activity throws ClassCastException instead of being launched.
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A false assumption marks the test as skipped rather than failed. The return only
            // satisfies the compiler, because assumeTrue throws.
            assumeTrue("SplashScreen is not in the build yet", false);
            return null;
        }
        // setup() runs create, start, post-create, resume and visible. The idle after it lets
        // posted work and the inline AsyncTask callbacks finish before any assertion.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent next(Activity splash) {
        // Each call takes the next Intent from the shadow's queue of started activities, so
        // repeated calls walk the queue in order and return null once it is empty.
        return shadowOf(splash).getNextStartedActivity();
    }

    private void acceptPrivacyPolicy() {
        // Writes the flag the splash reads from the "UserData" preferences. commit() is
        // synchronous, so the value is already stored when launch() runs.
        app.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().putBoolean("privacyPolicyAccepted", true).commit();
    }

    private void cacheSampleDealer() throws Exception {
        // Copies the sample apps.xml from the project's stubs folder into internal storage, as a
        // previous successful download would have left it.
        try (FileOutputStream out = app.openFileOutput("apps.xml", Context.MODE_PRIVATE)) {
            out.write(Files.readAllBytes(new File("stubs/data/apps.xml").toPath()));
        }
    }

    private void noNetwork() {
        // With a null active network, code that asks ConnectivityManager sees the device as
        // offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private AlertDialog dialog(String message) {
        // Idles first so that a dialog posted by the preceding click is actually shown. It then
        // asserts the message of the most recent AlertDialog, so a different dialog or no dialog
        // fails here.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void firstStartDownloadsTheDealerAndOpensThePolicyBeforeTheMainScreen() throws Exception {
        // the dealer in default-location mode: no location choice needed
        backend.on("/api/apps.xml", (b, r) -> b.file("apps.xml").replaceFirst("baseUrl=\"\"", "baseUrl=\"default_location\""));

        Activity splash = launch(null);

        // The first recorded apps.xml request carries the values the splash adds to it: the sample
        // dealer key and the app type "pro".
        Backend.Request request = backend.received("/api/apps.xml").get(0);
        assertEquals("sample-dealer-key", request.get("api_key"));
        assertEquals("pro", request.get("app_type"));
        // The served apps.xml, with its rewritten baseUrl, is saved under the same name in
        // internal storage.
        assertTrue(new String(Files.readAllBytes(app.getFileStreamPath("apps.xml").toPath()), "UTF-8").contains("default_location"));
        // Every image and plist that the sample configuration refers to must have been fetched and
        // saved. length() returns 0 for a missing file, so this loop also checks that each file
        // exists.
        for (String file : new String[] {"Background1.png", "ScreenBackground1.png",
                "LocationImage1.png", "LocationImage2.png", "LocationIcon1.png", "LocationLogo2.png", "CustomHeader1.png",
                "Loc1Link2.png", "Loc1Item3.png", "Loc1Roadside1.png", "MainMenuItems1.plist"}) {
            assertTrue(file, app.getFileStreamPath(file).length() > 0);
        }
        // Push messages are fetched as part of the same start-up chain.
        assertFalse(backend.received("/api/pushmsgs.xml").isEmpty());
        // a new install: the version changed; the device is online
        assertTrue(SplashScreen.versionChanged);
        assertTrue(app.getSharedPreferences("UserData", Context.MODE_PRIVATE).getBoolean("hasNetwork", false));

        // The policy screen opens first, with nextActivity "actionBarTabs" and the accept and
        // decline buttons, so the main screen waits until the policy is accepted. The splash
        // finishes itself after starting it.
        Intent policy = next(splash);
        assertEquals("com.prileto.pro.ui.PrivacyPolicyActivity", policy.getComponent().getClassName());
        assertEquals("actionBarTabs", policy.getStringExtra("nextActivity"));
        assertTrue(policy.getBooleanExtra("displayAcceptDeclineButtons", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedLocationOpensTheMainScreenOnItsMessagesFromAPush() throws Exception {
        // A cached configuration, an accepted policy and a saved, chosen location together skip
        // both the policy screen and the location selector.
        cacheSampleDealer();
        acceptPrivacyPolicy();
        ProfileStore.setSavedLocationId(app, 1);
        ProfileStore.setLocationChosen(app, true);

        // The push action makes the main screen open on its "messages" tab.
        Activity splash = launch("OPEN_POSTBOARD");

        Intent tabs = next(splash);
        assertEquals("com.prileto.pro.ui.ActionBarTabs", tabs.getComponent().getClassName());
        assertEquals("messages", tabs.getStringExtra("tab"));
        // The location resolved from the saved id is the one that AppConfig and ProfileStore
        // report once the start is over.
        assertEquals("Prileto Motors Westside", AppConfig.getCurrentLocation(app).name);
        assertEquals("2500 West Avenue, Springfield", ProfileStore.getDealerLocation(app));
        // the splash image of the cached apps.xml
        assertEquals("2", ProfileStore.getSplashVersion(app));
        // The splash image named in the cached configuration is downloaded and saved under this
        // file name.
        assertTrue(app.getFileStreamPath("splashScreenMainImage.png").length() > 0);
    }

    @Test
    public void severalLocationsWithoutAChoiceOpenTheSelector() {
        acceptPrivacyPolicy();

        // Neither a saved nor a chosen location exists, and the served configuration has several
        // locations, so the selector opens and no location is marked as chosen.
        Activity splash = launch(null);

        assertEquals("com.prileto.pro.ui.LocationSelectorActivity", next(splash).getComponent().getClassName());
        assertFalse(AppConfig.isLocationChosen(app));
    }

    @Test
    public void aSingleLocationIsChosenByItself() {
        // only the Westside location (id 2): the selection is its list index 0
        backend.on("/api/apps.xml", (b, r) -> b.file("apps.xml").replaceFirst("(?s)<location id=\"1\".*?</location>", ""));
        acceptPrivacyPolicy();

        Activity splash = launch(null);

        // With a single location the splash chooses it itself: it opens the main screen, stores
        // index 0 and stores that location's address.
        assertEquals("com.prileto.pro.ui.ActionBarTabs", next(splash).getComponent().getClassName());
        assertEquals(0, AppConfig.getLocationIndex(app));
        assertEquals("2500 West Avenue, Springfield", ProfileStore.getDealerLocation(app));
    }

    @Test
    public void aLocationWithoutLogoOrItemImagesGetsNoLogo() {
        // Inside location 2, $1 keeps the text before the logo element and $2 keeps the text
        // between the logo and the first item element. Both self-closing elements are dropped, and
        // the rest of the file is untouched.
        backend.on("/api/apps.xml", (b, r) -> b.file("apps.xml").replaceFirst("(?s)(<location id=\"2\".*?)<logo .*?/>(.*?)<item .*?/>", "$1$2"));

        launch(null);

        // Location 1 still gets its logo. Location 2 gets no logo file at all, not an empty one.
        assertTrue(app.getFileStreamPath("LocationLogo1.png").exists());
        assertFalse(app.getFileStreamPath("LocationLogo2.png").exists());
    }

    @Test
    public void firstStartWithoutNetworkEndsInTheNoNetworkDialog() {
        noNetwork();
        Activity splash = launch(null);

        // Two steps: the positive button of the connectivity notice leads to the first-start
        // refusal, because no cached apps.xml exists, and that dialog's negative button ends the
        // start.
        AlertDialog check = dialog("The Device doesn't seem to be connected to the internet.");
        check.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog noNetwork = dialog("You must be connected to the internet to run this app the first time.");
        noNetwork.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The splash finishes without starting any screen, without requesting the configuration
        // and without writing apps.xml.
        assertTrue(splash.isFinishing());
        assertNull(next(splash));
        assertTrue(backend.received("/api/apps.xml").isEmpty());
        assertFalse(app.getFileStreamPath("apps.xml").exists());
    }

    @Test
    public void laterStartOfflineWorksOnTheCachedDealer() throws Exception {
        // A cached configuration and a selected location index 0 make offline work possible, so
        // the second dialog offers offline mode instead of refusing.
        cacheSampleDealer();
        acceptPrivacyPolicy();
        AppConfig.setSelectedLocation(app, 0);
        noNetwork();
        Activity splash = launch(null);

        dialog("The Device doesn't seem to be connected to the internet.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog("Would like to work in offline mode?  Some functionality will not be available.")
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The main screen opens from the cache with no download, and index 0 resolves to the first
        // location in the cached file.
        assertEquals("com.prileto.pro.ui.ActionBarTabs", next(splash).getComponent().getClassName());
        assertTrue(backend.received("/api/apps.xml").isEmpty());
        assertEquals("Prileto Motors Downtown", AppConfig.getCurrentLocation(app).name);
        // The default of true in getBoolean means this assertion only passes if an explicit false
        // was written.
        assertFalse(app.getSharedPreferences("UserData", Context.MODE_PRIVATE).getBoolean("hasNetwork", true));
    }

    @Test
    public void refusedStoragePermissionStopsTheStart() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Because storage is denied, the launch requests it with request code 1.
        Activity splash = launch(null);
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        // an interrupted request (empty results) is no answer
        splash.onRequestPermissionsResult(1, new String[0], new int[0]);

        // Only a real denial, not the empty result before it, raises the refusal dialog. The idle
        // shows that dialog, and its negative button finishes the splash.
        splash.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No download began: the progress text view is not found and Backend received no apps.xml
        // request.
        assertTrue(splash.isFinishing());
        assertNull(splash.findViewById(R.id.splashProgressText));
        assertTrue(backend.received("/api/apps.xml").isEmpty());
    }

    // A refusal that offers no rationale (don't ask again), or an interrupted request, starts without location.
    @Test
    public void refusedOrInterruptedLocationRequestStartsWithoutLocation() {
        // Storage stays granted, so the request made at launch is the location request, code 2.
        // Each pass of the loop launches a new splash, once for a denial and once for empty
        // results.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        acceptPrivacyPolicy();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        for (int[] result : new int[][] {{PackageManager.PERMISSION_DENIED}, {}}) {
            Activity splash = launch(null);
            assertEquals(2, shadowOf(splash).getLastRequestedPermission().requestCode);
            next(splash); // the request's own Intent
            // For the empty result the permission array is empty as well, matching what an
            // interrupted request delivers.
            splash.onRequestPermissionsResult(2, result.length == 0 ? new String[0] : location, result);
            shadowOf(Looper.getMainLooper()).idle();
            // Both cases continue the start and reach the selector, because no location has been
            // chosen.
            assertEquals("com.prileto.pro.ui.LocationSelectorActivity", next(splash).getComponent().getClassName());
        }
    }
}
