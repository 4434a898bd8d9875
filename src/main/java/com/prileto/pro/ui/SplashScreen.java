/*
 * Runs the app's start screen: it asks for storage permission and then location permission, and
 * calls initialize only once both requests are settled. initialize shows the splash layout, loads
 * or flags the cached apps.xml, records whether the app version changed, builds the API request
 * URL from string resources and starts the background tasks. After that, most of the work is done
 * by static helpers that take the screen as a parameter and read the static appContext set in
 * onCreate, so they rely on onCreate having run in the current process. These helpers share the
 * screen's locations list, prefsEditor and offlineMode, and together with the intent flags read in
 * initialize these fields decide which screen opens next.
 */
package com.prileto.pro.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.ImageFileNames;
import com.prileto.pro.data.LocationSettings;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.BackgroundImages;
import com.prileto.pro.data.xml.ConfigValues;
import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.models.LocationItem;
import com.prileto.pro.logic.util.Callback;
import com.prileto.pro.logic.util.ContextUtils;
import com.prileto.pro.logic.util.Downloader;
import com.prileto.pro.logic.util.PermissionHelper;
import com.prileto.pro.logic.util.UserProfile;
import com.prileto.pro.ui.serviceguide.ScheduleServiceGuideStep1;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sdk.client.SdkClient;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements Callback, so reloadData restarts loading through AccessNetworkTask and onCancel
 * closes the screen.
 */
public class SplashScreen extends Activity implements Callback {

    /**
     * Static flags that last for the whole process and can be read outside this activity;
     * versionChanged is written by checkVersionChanged, and firstLaunch is written only by
     * workOffline, which sets it to true.
     */
    public static Boolean firstLaunch;
    public static Boolean versionChanged;
    public static Boolean hasNetwork;
    /**
     * Holds the most recently created SplashScreen, used both as a Context and, through casts, as
     * the Activity; every static helper reads it, so it must be set before any of them runs.
     */
    static Context appContext = null;
    /**
     * Navigation flags copied from the launching intent in initialize; openNextActivity checks
     * vdoMessage, then openServiceGuide, then openPostboard, so the first one that is set wins.
     */
    boolean vdoMessage;
    boolean openServiceGuide;
    boolean openPostboard;
    TextView progressText;
    /**
     * Set by selectLocation when no location can be chosen automatically; openNextActivity then
     * sends the user to LocationSelectorActivity instead of the main screens.
     */
    boolean offlineMode = false;
    /**
     * Both point at the "XMLDate" preferences; prefsEditor is created in saveAppVersion and reused
     * by selectLocation to store the location address.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Built in initialize; fetchAppData and workOffline pass it to their tasks as the only request
     * argument.
     */
    String apiUrl;
    int retryCount = 0;
    /**
     * Raw list of location entries that the helpers cast to AppConfig; loadLocations must fill it
     * before any download helper walks over it.
     */
    List locations;
    UserProfile locationTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before anything else, because the permission requests below and all static helpers
        // go through it.
        appContext = this;

        // Storage is asked first. The return ends onCreate here, and onRequestPermissionsResult
        // resumes the start with request code 1; the SDK test limits the runtime request to API 23
        // and later.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] PermissionsStorage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions((Activity) appContext, PermissionsStorage, 1);
            return;
        }
        // Location is asked only once storage is already granted and ProfileStore does not mark
        // the location request as skipped; request code 2 identifies this request.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ProfileStore.isLocationRequestSkipped(appContext)) {
            final String[] PermissionsLocation = {Manifest.permission.ACCESS_FINE_LOCATION};
            ActivityCompat.requestPermissions((Activity) appContext, PermissionsLocation, 2);
            return;
        }
        // Reached only when no request is pending, as on later starts with both permissions
        // already granted.
        initialize();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first entry of grantResults is read, because every request here asks for
        // exactly one permission. An interrupted request delivers empty arrays: a location
        // request then goes on as refused, a storage request is asked again at the next start.
        if (grantResults.length == 0) {
            if (requestCode == 2)
                initialize();
            return;
        }
        // After storage is granted, the location check from onCreate runs again here, so the two
        // requests happen one after the other and initialize runs once, at the end of the chain.
        if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ProfileStore.isLocationRequestSkipped(appContext)) {
                final String[] PermissionsLocation = {Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions((Activity) appContext, PermissionsLocation, 2);       //2 = LOCATION REQUEST
                return;
            }
            initialize();

        } else if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // A denied storage request does not call initialize; what happens next is left to
            // PermissionHelper.handleResult, which is given the denied permission.
            PermissionHelper.handleResult(appContext, requestCode, permissions[0], true);
        } else if (requestCode == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initialize();
        } else {
            // This covers a denied location request. The retry dialog appears only when the system
            // offers a rationale; otherwise (don't ask again) the start goes on without location.
            String permission = permissions[0];
            String rationale = getString(R.string.location_permission_splash_screen_rationale);

            if (shouldShowRequestPermissionRationale(permission)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                builder.setMessage(rationale);
                // The retry listener gets this screen, the permission and its request code, so it
                // can ask for the same permission again; the deny button hands only the screen to
                // SplashAcceptListener.
                builder.setPositiveButton(R.string.permission_retry, new PermissionRequestDialogListener(this, permission, requestCode));
                builder.setNegativeButton(R.string.permission_deny, new SplashAcceptListener(this));
                builder.show();
            } else {
                initialize();
            }
        }
    }


    final void initialize() {
        // The layout must be set before findViewById below looks up the progress text.
        setContentView(R.layout.shared_splash);

        new DownloadSplashImageTask(this).execute();
        ensureDataFile();
        // checkVersionChanged must read the stored version before saveAppVersion overwrites it
        // with the current one; in the reverse order versionChanged would come out false on every
        // start.
        checkVersionChanged();
        saveAppVersion();
        // Stores a null cookie store for this context on every start.
        ProfileStore.setCookieStore(appContext, null);
        progressText = (TextView) findViewById(R.id.splashProgressText);
        // The query string is joined from string resources in a fixed order: api_key, app_type,
        // bundle_id, testing and version. api_key= is appended directly after api_path, so that
        // resource must end where parameters can begin, and the values are inserted without URL
        // encoding.
        apiUrl = getString(R.string.appcenter) + getString(R.string.api_path) + "api_key=" + getString(R.string.api_key) + "&app_type=" + getString(R.string.liteOrPro) + "&bundle_id=" + getString(R.string.bundle_id) + "&testing=" + getString(R.string.testing) + "&version=" + getString(R.string.version);

        // An extra that is missing counts as false.
        vdoMessage = getIntent().getBooleanExtra("isVDOMessage", false);
        openServiceGuide = getIntent().getBooleanExtra("openServiceGuide", false);
        // Only the action OPEN_POSTBOARD sets the flag; openNextActivity then opens the tabs
        // screen with the messages tab.
        if (getIntent().getAction().equals("OPEN_POSTBOARD"))
            openPostboard = true;
        else
            openPostboard = false;

        // Starts the download chain with apiUrl, so the URL has to be built above first.
        fetchAppData();
        // Push messages are downloaded apart from the configuration chain, so neither one waits
        // for the other.
        new PushMessageDownloader(appContext).startDownload();

        // Asks for the current messaging token; the returned Task is not kept here.
        FirebaseMessaging.getInstance().getToken();
    }


    final void fetchAppData() {
        new CheckDevCenterDateTask(this).execute(apiUrl);
    }

    @Override
    public final void reloadData() {
        // Callback entry point that starts an AccessNetworkTask for this screen.
        new AccessNetworkTask(this).execute();
    }

    final boolean appsFileMissing() {
        // apps.xml lives in the app's private files directory; when it is absent the start counts
        // as a first run, which also changes the wording of the no-network dialog.
        return !(getBaseContext().getFileStreamPath("apps.xml").exists());
    }

    @Override
    public final void onCancel() {
        // Cancelling closes the splash screen without opening any other activity.
        finish();
    }

    /**
     * Returns the raw densityDpi value, such as 120, 160, 240, 320 or 480. The download helpers
     * compare it for exact equality, so any other value, for example 213 or 400, falls to their
     * last branch.
     */
    static int getDensityDpi() {
        return appContext.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Only the exact empty string counts as empty; a string of spaces passes. The argument must
     * not be null.
     */
    static boolean isNotEmpty(String text) {
        return !text.equals("");
    }

    private void ensureDataFile() {
        // With a cached apps.xml its data is loaded right away; without one only the first-run
        // flag is stored.
        if (!appsFileMissing()) {
            com.prileto.pro.data.xml.AppConfig.loadCachedData(appContext);
        } else {
            ProfileStore.setFirstRun(appContext, true);
        }
    }

    private void saveAppVersion() {
        // Stores the current versionName under appVersionNumber with a synchronous commit, so the
        // next start compares against it. If the package lookup fails nothing is stored, but
        // prefsEditor is still created for selectLocation.
        prefs = getSharedPreferences("XMLDate", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        String applicationVersion = null;
        try {
            applicationVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            prefsEditor.putString("appVersionNumber", applicationVersion);
            prefsEditor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void checkVersionChanged() {
        prefs = getSharedPreferences("XMLDate", Context.MODE_PRIVATE);
        String applicationVersion = null;
        try {
            applicationVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The default "0" makes the very first start count as a version change unless the
            // current name is "0" itself; the comparison ignores case, so "1.2A" and "1.2a" count
            // as equal.
            String savedVersion = prefs.getString("appVersionNumber", "0");
            // versionChanged is set to true when the stored and current version names differ and
            // false when they match. If the package lookup fails, the static field keeps whatever
            // value it had before.
            if (!(savedVersion.equalsIgnoreCase(applicationVersion))) {
                versionChanged = true;
            } else {
                versionChanged = false;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    final void saveBitmap(Bitmap mBitmap, String fileName) {
        // A failed download (null bitmap) keeps the earlier file, because opening the file
        // would already empty it.
        if (mBitmap == null) {
            return;
        }
        // openFileOutput writes to the app's private files directory and replaces any file with
        // that name; try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = openFileOutput(fileName, MODE_PRIVATE)) {
            // PNG is lossless, so the quality value 100 is ignored. Failures are only logged.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void retryAccessNetwork(SplashScreen screen) {
        // The dialog is built on appContext rather than on the screen argument, so appContext must
        // still refer to that screen. On a first run the only button is Ok, handled by
        // ExitDialogListener; otherwise No goes to SplashExitListener and Yes to
        // SplashRetryListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        boolean firstRun = screen.appsFileMissing();
        builder.setTitle("No network detected.");
        if (firstRun) {
            builder.setMessage("You must be connected to the internet to run this app the first time.")
                    .setCancelable(true);
            builder.setNegativeButton("Ok", new ExitDialogListener(screen));
        } else {
            builder.setMessage("Would like to work in offline mode?  Some functionality will not be available.")
                    .setCancelable(true);
            builder.setNegativeButton("No", new SplashExitListener(screen)).setPositiveButton("Yes", new SplashRetryListener(screen));
        }
        builder.create().show();
    }

    static void selectLocation(SplashScreen screen) {
        List locations = screen.locations;
        // A single location is selected automatically
        if (locations != null && locations.size() == 1) {
            // The selection is a list index, and prefsEditor must already exist from
            // saveAppVersion.
            com.prileto.pro.data.xml.AppConfig.setSelectedLocation(appContext, 0);
            // getLocationIndex reads back the index stored just before, which is 0, so the address
            // of the first and only entry is saved under location_address.
            screen.prefsEditor.putString("location_address",
                    ((AppConfig) screen.locations.get(com.prileto.pro.data.xml.AppConfig.getLocationIndex(appContext))).address);
            screen.prefsEditor.commit();
            // FinishLoadTask is given the context, the value 1, the current background bitmap and
            // its file name; all four branches of this method pass the same arguments.
            new FinishLoadTask(screen)
                    .execute(appContext, 1, BackgroundImages.getBitmap(appContext), ImageFileNames.getBackgroundFileName(appContext));
            return;
        }
        // Second case: a location was chosen earlier and its saved id differs from the -1 default,
        // so the saved selection is restored.
        if (com.prileto.pro.data.xml.AppConfig.isLocationChosen(appContext) && ProfileStore.getSavedLocationId(appContext, -1) != -1) {
            com.prileto.pro.data.xml.AppConfig.restoreSavedLocation(appContext);
            new FinishLoadTask(screen)
                    .execute(appContext, 1, BackgroundImages.getBitmap(appContext), ImageFileNames.getBackgroundFileName(appContext));
            return;
        }
        // Third case: when the configuration's base URL is the literal default_location, the saved
        // location is restored as well.
        if (ConfigValues.getBaseUrl(appContext).equals("default_location")) {
            com.prileto.pro.data.xml.AppConfig.restoreSavedLocation(appContext);
            new FinishLoadTask(screen)
                    .execute(appContext, 1, BackgroundImages.getBitmap(appContext), ImageFileNames.getBackgroundFileName(appContext));
            return;
        }
        // The user still has to pick a location
        screen.offlineMode = true;
        // Same call as in the other branches; only offlineMode differs, and with it set
        // openNextActivity opens LocationSelectorActivity.
        new FinishLoadTask(screen)
                .execute(appContext, 1, BackgroundImages.getBitmap(appContext), ImageFileNames.getBackgroundFileName(appContext));
    }

    // DownloadXmlTask: a new apps.xml replaces the parsed model and settings.
    static void resetXmlState() {
        com.prileto.pro.data.xml.AppConfig.loadCachedData(appContext);
    }

    static void parseXmlConfig(SplashScreen screen) {
        // loadLocations must run first so that screen.locations is filled; the SDK and analytics
        // setup read values from the same parsed configuration.
        loadLocations(screen);
        initSdk();
        initTrackers(screen);
    }

    static void parseXmlLinks(SplashScreen screen) {
        applyCurrentLocation();
    }

    // The dealer background is saved as Background<backgroundId>.png, the file that
    // CheckDevCenterDateTask looks for and the screens show.
    static void downloadBackgroundImages() {
        // backgroundImages must hold at least four URLs, ordered mdpi, hdpi, xhdpi, and then one
        // for every other density.
        String[] images = com.prileto.pro.data.xml.AppConfig.getConfig(appContext).backgroundImages;
        String imageUrl;
        // For example, densityDpi 240 takes images[1], while 480 or 213 take images[3].
        if (getDensityDpi() == 120 || getDensityDpi() == 160) {
            imageUrl = images[0];
        } else if (getDensityDpi() == 240) {
            imageUrl = images[1];
        } else if (getDensityDpi() == 320) {
            imageUrl = images[2];
        } else {
            imageUrl = images[3];
        }
        // saveBitmap is an instance method, so the static helper reaches it by casting appContext
        // back to the screen.
        if (isNotEmpty(imageUrl)) {
            ((SplashScreen) appContext).saveBitmap(Downloader.downloadBitmap(imageUrl),
                    "Background" + com.prileto.pro.data.xml.AppConfig.getConfig(appContext).backgroundId + ".png");
        }
    }

    // The end of the download chain: the cached location data decides whether the location is
    // selected (and its data loaded) again.
    static void continueLoading(SplashScreen screen) {
        new CheckDataEmptyTask(screen).execute();
    }

    static void handleDataEmpty(SplashScreen screen, Boolean dataEmpty) {
        // true means a location has to be selected again; false skips straight to finishLoading.
        if (dataEmpty) {
            selectLocation(screen);
        } else {
            finishLoading(screen);
        }
    }

    // The privacy policy comes first until the user has accepted it; PrivacyPolicyActivity
    // records the acceptance in "UserData".
    static void finishLoading(SplashScreen screen) {
        // A missing key counts as false, so a fresh install shows the privacy policy before
        // anything else.
        boolean accepted = screen.getSharedPreferences("UserData", Context.MODE_PRIVATE)
                .getBoolean("privacyPolicyAccepted", false);
        openNextActivity(screen, !accepted);
    }

    // "Yes" in the no-network dialog: the start goes on with the cached apps.xml and skips every
    // download.
    static void workOffline(SplashScreen screen) {
        firstLaunch = true;
        // firstLaunch is set before the task starts; the task receives apiUrl as a one-element
        // array.
        new DownloadXmlTask(screen).execute(new String[] {screen.apiUrl});
    }

    static void startImageDownload(SplashScreen screen) {
        new DownloadImagesTask(screen).execute();
    }

    static void openNextActivity(SplashScreen screen, boolean showPrivacyPolicy) {
        // Online path: the target follows the intent flags, with the main tabs screen as the
        // fallback. nextActivity names the same target as a string, for use as an extra when the
        // policy screen comes first.
        if (!screen.offlineMode) {
            Intent intent;
            String nextActivity;
            if (screen.vdoMessage) {
                intent = new Intent(screen, VehicleDropOffActivity.class);
                nextActivity = "vehicleDropOff";
            } else if (screen.openServiceGuide) {
                intent = new Intent(screen, ScheduleServiceGuideStep1.class);
                nextActivity = "scheduleServiceGuide";
            } else if (screen.openPostboard) {
                intent = new Intent(screen, ActionBarTabs.class);
                intent.putExtra("tab", "messages");
                nextActivity = "message";
            } else {
                intent = new Intent(screen, ActionBarTabs.class);
                nextActivity = "actionBarTabs";
            }
            // The policy intent replaces the chosen one, so extras such as tab=messages are not
            // carried over; only the nextActivity name says where to go.
            if (showPrivacyPolicy) {
                intent = new Intent(screen, PrivacyPolicyActivity.class);
                intent.putExtra("nextActivity", nextActivity);
                intent.putExtra("displayAcceptDeclineButtons", true);
            }
            screen.startActivity(intent);
            // finish removes the splash screen from the back stack, so Back does not return to it.
            screen.finish();
            return;
        }
        // Offline path: the intent flags are ignored. The policy screen, when needed, continues to
        // locationSelector; otherwise LocationSelectorActivity opens directly.
        if (showPrivacyPolicy) {
            Intent intent = new Intent(screen, PrivacyPolicyActivity.class);
            intent.putExtra("nextActivity", "locationSelector");
            intent.putExtra("displayAcceptDeclineButtons", true);
            screen.startActivity(intent);
            screen.finish();
            return;
        }
        screen.startActivity(new Intent(screen, LocationSelectorActivity.class));
        screen.finish();
    }

    static void initSdk() {
        String key = ConfigValues.getSdkKey(appContext);
        // A key of length 0 or 1 counts as absent, so the SDK is initialized only with a key of at
        // least two characters.
        if (key.length() > 1) {
            SdkClient.initialize(appContext, key);
        }
    }

    static void initTrackers(SplashScreen screen) {
        String[] trackingIds = ConfigValues.getAnalyticsIds(appContext);
        // One tracker is created for each configured id, and queued hits are dispatched after each
        // one; an empty array skips the loop, and the trackers are not kept here.
        if (trackingIds.length > 0) {
            for (int i = 0; i < trackingIds.length; i++) {
                GoogleAnalytics.getInstance(screen).newTracker(trackingIds[i]);
                GoogleAnalytics.getInstance(screen).dispatchLocalHits();
            }
        }
    }

    static void loadLocations(SplashScreen screen) {
        // Replaces the screen's list with the parsed locations. Every download helper below reads
        // this list except downloadLinkImages, which fetches the locations itself.
        screen.locations = com.prileto.pro.data.xml.AppConfig.getLocations(appContext);
    }

    // The image variants below are picked by the screen density
    static void downloadAboutUsImages(SplashScreen screen) {
        for (int i = 0; i < screen.locations.size(); i++) {
            String imageUrl;
            // Densities 120 and 160 share the mdpi image, and every density other than 240 or 320
            // gets xxhdpi. Each file is named after the location id, so a new download replaces
            // the earlier file.
            if (getDensityDpi() == 120) {
                imageUrl = ((AppConfig) screen.locations.get(i)).imageMdpi;
            } else if (getDensityDpi() == 160) {
                imageUrl = ((AppConfig) screen.locations.get(i)).imageMdpi;
            } else if (getDensityDpi() == 240) {
                imageUrl = ((AppConfig) screen.locations.get(i)).imageHdpi;
            } else if (getDensityDpi() == 320) {
                imageUrl = ((AppConfig) screen.locations.get(i)).imageXhdpi;
            } else {
                imageUrl = ((AppConfig) screen.locations.get(i)).imageXxhdpi;
            }
            if (isNotEmpty(imageUrl)) {
                screen.saveBitmap(Downloader.downloadBitmap(imageUrl),
                        ImageFileNames.getLocationImageFileName(((AppConfig) screen.locations.get(i)).id));
            }
        }
    }

    static void downloadRoadsideImages(SplashScreen screen) {
        // The density is read once. Only entries whose type equals "uploaded", ignoring case, get
        // an image; for example, location 7 with entry 3 is saved as Loc7Roadside3.png.
        int density = getDensityDpi();
        for (int i = 0; i < screen.locations.size(); i++) {
            for (int j = 0; j < ((AppConfig) screen.locations.get(i)).roadsideEntries.length; j++) {
                if (((AppConfig) screen.locations.get(i)).roadsideEntries[j].getType() != null
                        && ((AppConfig) screen.locations.get(i)).roadsideEntries[j].getType()
                        .equalsIgnoreCase("uploaded")) {
                    String imageUrl;
                    if (density == 120) {
                        imageUrl = ((AppConfig) screen.locations.get(i)).roadsideEntries[j].getImageMdpi();
                    } else if (density == 160) {
                        imageUrl = ((AppConfig) screen.locations.get(i)).roadsideEntries[j].getImageMdpi();
                    } else if (density == 240) {
                        imageUrl = ((AppConfig) screen.locations.get(i)).roadsideEntries[j].getImageHdpi();
                    } else if (density == 320) {
                        imageUrl = ((AppConfig) screen.locations.get(i)).roadsideEntries[j].getImageXhdpi();
                    } else {
                        imageUrl = ((AppConfig) screen.locations.get(i)).roadsideEntries[j].getImageXxhdpi();
                    }
                    if (isNotEmpty(imageUrl)) {
                        screen.saveBitmap(Downloader.downloadBitmap(imageUrl),
                                "Loc" + ((AppConfig) screen.locations.get(i)).id
                                + "Roadside"
                                + ((AppConfig) screen.locations.get(i)).roadsideEntries[j].getId()
                                + ".png");
                    }
                }
            }
        }
    }

    static void downloadLogos(SplashScreen screen) {
        int density = getDensityDpi();
        for (int i = 0; i < screen.locations.size(); i++) {
            // Each location starts without a URL, so one that sets none gets no logo.
            String imageUrl = "";
            // A non-empty logoMdpi marks the location as having its own logo; the other density
            // variants are then used without checking them. Density 480 and any unlisted density
            // both take logoXxhdpi.
            if (((AppConfig) screen.locations.get(i)).logoMdpi != null
                    && ((AppConfig) screen.locations.get(i)).logoMdpi.length() > 0) {
                if (density == 120) {
                    imageUrl = ((AppConfig) screen.locations.get(i)).logoMdpi;
                } else if (density == 160) {
                    imageUrl = ((AppConfig) screen.locations.get(i)).logoMdpi;
                } else if (density == 240) {
                    imageUrl = ((AppConfig) screen.locations.get(i)).logoHdpi;
                } else if (density == 320) {
                    imageUrl = ((AppConfig) screen.locations.get(i)).logoXhdpi;
                } else if (density == 480) {
                    imageUrl = ((AppConfig) screen.locations.get(i)).logoXxhdpi;
                } else {
                    imageUrl = ((AppConfig) screen.locations.get(i)).logoXxhdpi;
                }
            } else if (screen.locations.get(i) != null
                    && ((AppConfig) screen.locations.get(i)).details != null) {
                // Without its own logo the location falls back to the images of its items
                Log.d("LAMC", ((AppConfig) screen.locations.get(i)).details);
                // When several items have an mdpi image, each one overwrites imageUrl, so the
                // image of the last such item becomes the logo.
                List list = Arrays.asList(((AppConfig) screen.locations.get(i)).items);
                for (int j = 0; j < list.size(); j++) {
                    if (((LocationItem) list.get(j)).imageMdpi != null
                            && ((LocationItem) list.get(j)).imageMdpi.length() > 0) {
                        imageUrl = density == 120 ? ((LocationItem) list.get(j)).imageMdpi
                                : density == 160 ? ((LocationItem) list.get(j)).imageMdpi
                                : density == 240 ? ((LocationItem) list.get(j)).imageHdpi
                                : density == 320 ? ((LocationItem) list.get(j)).imageXhdpi
                                : ((LocationItem) list.get(j)).imageXxhdpi;
                    }
                }
            }
            if (isNotEmpty(imageUrl)) {
                screen.saveBitmap(Downloader.downloadBitmap(imageUrl),
                        ImageFileNames.logoFileName(((AppConfig) screen.locations.get(i)).id));
            }
        }
    }

    static void downloadLinkImages(SplashScreen screen) {
        // Reads the locations again from the parsed configuration instead of screen.locations, and
        // casts them to ArrayList, so getLocations must return an ArrayList.
        ArrayList list = (ArrayList) com.prileto.pro.data.xml.AppConfig.getLocations(appContext);
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < ((AppConfig) list.get(i)).links.length; j++) {
                String imageUrl;
                // Only three variants are used: mdpi for 120 and 160, hdpi for 240 and xhdpi for
                // every other density. For example, location 7 with link 2 is saved as
                // Loc7Link2.png.
                if (getDensityDpi() == 120) {
                    imageUrl = ((AppConfig) list.get(i)).links[j].imageMdpi;
                } else if (getDensityDpi() == 160) {
                    imageUrl = ((AppConfig) list.get(i)).links[j].imageMdpi;
                } else if (getDensityDpi() == 240) {
                    imageUrl = ((AppConfig) list.get(i)).links[j].imageHdpi;
                } else {
                        imageUrl = ((AppConfig) list.get(i)).links[j].imageXhdpi;
                }
                if (isNotEmpty(imageUrl)) {
                    screen.saveBitmap(Downloader.downloadBitmap(imageUrl),
                            "Loc" + ((AppConfig) list.get(i)).id + "Link"
                            + ((AppConfig) list.get(i)).links[j].id + ".png");
                }
            }
        }
    }

    static void downloadToolkitIcons(SplashScreen screen) {
        for (int i = 0; i < screen.locations.size(); i++) {
            for (int j = 0; j < ((AppConfig) screen.locations.get(i)).items.length; j++) {
                String imageUrl;
                // Density 480 takes the xxhdpi icon, while 320 and any unlisted density, such as
                // 213 or 640, take xhdpi; each icon is named from both the location id and the
                // item id.
                if (getDensityDpi() == 120) {
                    imageUrl = ((AppConfig) screen.locations.get(i)).items[j].imageMdpi;
                } else if (getDensityDpi() == 160) {
                    imageUrl = ((AppConfig) screen.locations.get(i)).items[j].imageMdpi;
                } else if (getDensityDpi() == 240) {
                    imageUrl = ((AppConfig) screen.locations.get(i)).items[j].imageHdpi;
                } else if (getDensityDpi() != 320 && getDensityDpi() == 480) {
                    imageUrl = ((AppConfig) screen.locations.get(i)).items[j].imageXxhdpi;
                } else {
                    imageUrl = ((AppConfig) screen.locations.get(i)).items[j].imageXhdpi;
                }
                if (isNotEmpty(imageUrl)) {
                    screen.saveBitmap(Downloader.downloadBitmap(imageUrl),
                            ImageFileNames.getToolkitIconFileName(((AppConfig) screen.locations.get(i)).id,
                            ((AppConfig) screen.locations.get(i)).items[j].id));
                }
            }
        }
    }

    static void downloadMenuData(SplashScreen screen) {
        // Only the current location's menu is fetched and saved as MainMenuItems<id>.plist. A null
        // or empty URL skips the download, and URL or network errors are only logged.
        AppConfig location = com.prileto.pro.data.xml.AppConfig.getCurrentLocation(screen);
        String menuItemsUrl = location.menuItemsUrl;
        String id = location.id;
        if (menuItemsUrl != null) {
            try {
                if (!menuItemsUrl.equalsIgnoreCase("")) {
                    ContextUtils.downloadFile("MainMenuItems" + id + ".plist", menuItemsUrl, screen);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static void applyCurrentLocation() {
        // The default location is applied only when the base URL is the literal default_location
        // and no location has been chosen yet; in every other case the current location's settings
        // are applied.
        if (ConfigValues.getBaseUrl(appContext).equals("default_location")
                && !com.prileto.pro.data.xml.AppConfig.isLocationChosen(appContext)) {
            LocationSettings.apply(com.prileto.pro.data.xml.AppConfig.getDefaultLocation(appContext), appContext);
            return;
        }
        LocationSettings.apply(com.prileto.pro.data.xml.AppConfig.getCurrentLocation(appContext), appContext);
    }

    static void downloadIconAssets(SplashScreen screen) {
        for (int i = 0; i < screen.locations.size(); i++) {
            String imageUrl;
            // Same density mapping as the header images: mdpi for 120 and 160, hdpi for 240 and
            // xhdpi for all others. Each file is named by ImageFileNames.getImageFileName from the
            // location id.
            if (getDensityDpi() == 120) {
                imageUrl = ((AppConfig) screen.locations.get(i)).iconMdpi;
            } else if (getDensityDpi() == 160) {
                imageUrl = ((AppConfig) screen.locations.get(i)).iconMdpi;
            } else if (getDensityDpi() == 240) {
                imageUrl = ((AppConfig) screen.locations.get(i)).iconHdpi;
            } else {
                imageUrl = ((AppConfig) screen.locations.get(i)).iconXhdpi;
            }
            if (isNotEmpty(imageUrl)) {
                screen.saveBitmap(Downloader.downloadBitmap(imageUrl),
                        ImageFileNames.getImageFileName(((AppConfig) screen.locations.get(i)).id));
            }
        }
    }

    static void downloadHeaderImages(SplashScreen screen) {
        for (int i = 0; i < screen.locations.size(); i++) {
            String imageUrl;
            // Saved as CustomHeader<id>.png, so location 7 gets CustomHeader7.png.
            if (getDensityDpi() == 120) {
                imageUrl = ((AppConfig) screen.locations.get(i)).headerMdpi;
            } else if (getDensityDpi() == 160) {
                imageUrl = ((AppConfig) screen.locations.get(i)).headerMdpi;
            } else if (getDensityDpi() == 240) {
                imageUrl = ((AppConfig) screen.locations.get(i)).headerHdpi;
            } else {
                imageUrl = ((AppConfig) screen.locations.get(i)).headerXhdpi;
            }
            if (isNotEmpty(imageUrl)) {
                screen.saveBitmap(Downloader.downloadBitmap(imageUrl),
                        "CustomHeader" + ((AppConfig) screen.locations.get(i)).id
                        + ".png");
            }
        }
    }

    static Drawable loadSplashDrawable(SplashScreen screen) {
        // Reads splashScreenMainImage.png from the private files directory; createFromPath returns
        // null when the file is missing or cannot be decoded.
        return Drawable.createFromPath(screen.getFileStreamPath("splashScreenMainImage.png").toString());
    }

    static Animation createSplashAnimation(SplashScreen screen, ImageView view) {
        // The fade-in is loaded from resources through appContext, and
        // ShowImageOnAnimationListener receives the screen and the view; the returned animation is
        // not started here, so the caller has to start it.
        Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.fade_in_anim);
        animation.setAnimationListener(new ShowImageOnAnimationListener(screen, view));
        return animation;
    }
}
