/*
 * Robolectric tests for standalone tool activities. Each activity is built with the Intent its
 * caller would send and is driven through its views, through shadows of system services and
 * through its own callbacks. Tests that download start Backend and make AsyncTasks run inline, and
 * the @After hook stops Backend only when a test started one. loadConfig() writes the sample
 * apps.xml into internal storage and parses it through AppConfig. The web page, rewards points,
 * roadside and VIN instruction tests need that configuration before their screens start.
 */
package com.prileto.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code39Writer;
import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.logic.LinkOpener;
import com.prileto.standin.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The toolkit's own screens, each started with the Intent its tile or caller sends. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    /**
     * Stays null unless a test starts Backend, so stopStandIn only stops an instance that actually
     * exists.
     */
    private Backend backend;

    @After
    public void stopStandIn() {
        if (backend != null) {
            backend.stop();
        }
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() drives the activity through resume, so its views and listeners exist when it is
        // returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent intent(Class<?> cls) {
        // An explicit Intent with no extras; each test adds the extras its caller would send.
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void flashlightTurnsTheTorchOnAndOff() throws Exception {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Registers camera "0" with default characteristics so the flashlight finds a camera to
        // toggle. The first click turns the torch on and the second turns it off.
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        FlashlightActivity flashlight = start(FlashlightActivity.class, intent(FlashlightActivity.class));
        flashlight.findViewById(R.id.flashlightButton).performClick();
        assertTrue(shadowOf(manager).getTorchMode("0"));
        flashlight.findViewById(R.id.flashlightButton).performClick();
        assertFalse(shadowOf(manager).getTorchMode("0"));
    }

    @Test
    public void parkingAssistantRemembersTheSpotAndTheMeterExpires() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.5);
        here.setLongitude(-74.25);
        // The park button reads this last known GPS fix, which the screen formats as "Parked at
        // latitude, longitude".
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ParkingAssistantActivity parking = start(ParkingAssistantActivity.class, intent(ParkingAssistantActivity.class));
        parking.findViewById(R.id.parkingParkHereButton).performClick();
        assertEquals("Parked at 40.5, -74.25", ((TextView) parking.findViewById(R.id.parkingLocationText)).getText().toString());
        // the spot is still there when the screen opens again
        parking = start(ParkingAssistantActivity.class, intent(ParkingAssistantActivity.class));
        assertEquals("Parked at 40.5, -74.25", ((TextView) parking.findViewById(R.id.parkingLocationText)).getText().toString());

        ((EditText) parking.findViewById(R.id.parkingMeterMinutes)).setText("1");
        // A one-minute meter. idleFor advances the looper clock and runs the messages that fall
        // due. After 30 s the button still shows the time left, and after 61 s in total it reads
        // expired and a toast is shown.
        parking.findViewById(R.id.parkingMeterButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(((TextView) parking.findViewById(R.id.parkingMeterButton)).getText().toString().contains("Meter Time Left"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Meter Expired", ((TextView) parking.findViewById(R.id.parkingMeterButton)).getText().toString());
        assertEquals("Your parking meter has expired.", ShadowToast.getTextOfLatestToast());
    }

    /** An NV21 preview frame showing the VIN's Code 39 barcode. */
    private static byte[] frame(Camera camera, String vin) throws Exception {
        // The frame size comes from the shadow camera's preview parameters, so the buffer matches
        // what the activity's preview callback expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The barcode is encoded at the full frame width and half the frame height.
        BitMatrix bars = new Code39Writer().encode(vin, BarcodeFormat.CODE_39, size.width, size.height / 2);
        // NV21 is a full-size luminance plane followed by an interleaved chroma plane of half that
        // size, hence width × height × 3 / 2 bytes. A 640×480 frame, for example, needs 307200 +
        // 153600 = 460800 bytes.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        // Filling every byte with 255 makes the luminance plane white, so only the bars written
        // below are dark.
        java.util.Arrays.fill(data, (byte) 255);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < Math.min(size.width, bars.getWidth()); x++) {
                // Bars are written into luminance rows shifted down by a quarter of the height,
                // which centres the half-height barcode. Columns are clipped to the frame width,
                // and each set module becomes 0, which is black.
                data[(y + size.height / 4) * size.width + x] = (byte) (bars.get(x, y) ? 0 : 255);
            }
        }
        return data;
    }

    @Test
    public void vinScannerDecodesTheBarcodeAndSearchesTheInventory() throws Exception {
        // QrActivity forwards fromWhatActivity to the camera
        Intent intent = intent(CameraActivity.class);
        intent.putExtra("fromWhatActivity", "inventory");
        CameraActivity camera = start(CameraActivity.class, intent);
        // invokePreviewCallback delivers the frame to the preview callback that the activity
        // registered on its camera field, which is where decoding starts.
        shadowOf(camera.camera).invokePreviewCallback(frame(camera.camera, "1HGCM82633A004352"));
        Intent search = shadowOf(camera).getNextStartedActivity();
        assertEquals("com.prileto.pro.ui.inventory.InventoryListViewActivity", search.getComponent().getClassName());
        // For "inventory" the VIN is passed on as an appendString query fragment, and the camera
        // screen finishes.
        assertEquals("&vin=1HGCM82633A004352", search.getStringExtra("appendString"));
        assertTrue(camera.isFinishing());

        // from elsewhere the VIN goes back to the caller
        intent.putExtra("fromWhatActivity", "my_garage");
        // The same Intent object with a changed extra. This time the scanner returns RESULT_OK
        // with the VIN in the "vin" extra instead of starting a search.
        camera = start(CameraActivity.class, intent);
        shadowOf(camera.camera).invokePreviewCallback(frame(camera.camera, "1HGCM82633A004352"));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals("1HGCM82633A004352", shadowOf(camera).getResultIntent().getStringExtra("vin"));
    }

    @Test
    public void addressEntryReturnsTheAddressOrNothing() {
        // as MailActivity opens it
        Intent intent = intent(AddressActivity.class);
        intent.putExtra("address", "1 Main St");
        intent.putExtra("city", "Springfield");
        intent.putExtra("state", "IL");
        intent.putExtra("zip", "62701");
        AddressActivity address = start(AddressActivity.class, intent);
        // The fields are filled from the extras. The zip changed before OK is the one returned in
        // the result Intent.
        assertEquals("Springfield", address.cityField.getText().toString());
        address.zipField.setText("62704");
        address.okButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        assertEquals("62704", shadowOf(address).getResultIntent().getStringExtra("zip"));
    }

    /** The sample dealer's configuration, as SplashScreen leaves it. */
    public static void loadConfig() throws Exception {
        // Writes the same sample file that SplashScreenTest caches, then loadCachedData parses it
        // into AppConfig, so screens can read the configuration without a splash run.
        Context context = RuntimeEnvironment.getApplication();
        try (java.io.FileOutputStream out = context.openFileOutput("apps.xml", Context.MODE_PRIVATE)) {
            out.write(java.nio.file.Files.readAllBytes(new java.io.File("stubs/data/apps.xml").toPath()));
        }
        com.prileto.pro.data.xml.AppConfig.loadCachedData(context);
    }

    @Test
    public void webPageOpensTheLinkAndHidesItsLoadingView() throws Exception {
        loadConfig();
        // The flashlight screen serves only as a host activity for LinkOpener to start from. The
        // title passed in comes back in the "ganScreenTitle" extra.
        Activity host = start(FlashlightActivity.class, intent(FlashlightActivity.class));
        LinkOpener.open(host, Backend.BASE + "/data/images/icon1.png", "WebView Bank");
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals("WebView Bank", page.getStringExtra("ganScreenTitle"));
        // The controller is kept so that the activity's lifecycle can be driven again below.
        org.robolectric.android.controller.ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, page).setup();
        WebViewActivity web = screen.get();
        assertEquals(Backend.BASE + "/data/images/icon1.png", shadowOf(web.webView).getLastLoadedUrl());
        View loading = web.findViewById(R.id.webViewLoadingLayout);
        // onPageFinished is called by hand on the WebViewClient the activity installed, because no
        // real page load happens under the shadow WebView. Calling it must hide the loading
        // layout.
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, web.url);
        assertEquals(View.GONE, loading.getVisibility());
        // leaving for another app and coming back wakes the page again
        screen.pause().stop().restart().start().resume();
        // After the screen is paused, stopped and resumed, the WebView has received both its own
        // onPause and its own onResume.
        assertTrue(shadowOf(web.webView).wasOnPauseCalled() && shadowOf(web.webView).wasOnResumeCalled());
    }

    @Test
    public void imageViewerShowsTheDownloadedImage() {
        // This test downloads an image, so it starts Backend and runs AsyncTasks inline. The idle
        // lets the post-execute step set the bitmap and hide the progress bar.
        backend = Backend.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = intent(ImageActivity.class);
        intent.putExtra("imageUrl", Backend.BASE + "/data/images/icon1.png");
        ImageActivity image = start(ImageActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(image.bitmap != null);
        assertEquals(View.GONE, image.progressBar.getVisibility());
    }

    @Test
    public void rewardsPointsShowTheAccountBalanceOrAskAgain() throws Exception {
        backend = Backend.start();
        loadConfig();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        // The account number and zip are stored before the start, so the screen queries the points
        // right away. The response fills in the balance and the name and stores the first name,
        // and the request carries the stored zip.
        ProfileStore.setAccountNumber(context, "1000200030");
        ProfileStore.setZipCode(context, "90210");
        NCompassTracActivity points = start(NCompassTracActivity.class, intent(NCompassTracActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1250", points.pointsBalance.getText().toString());
        assertEquals("Dana Sample", points.userNameView.getText().toString());
        assertEquals("Dana", ProfileStore.getFirstName(context, ""));
        assertEquals("90210", backend.received("/ncompasstrac/points").get(0).get("zip"));

        // a wrong account: back to the form, with a message
        points.accountNumEdit.setText("999");
        points.zipCodeEdit.setText("90210");
        shadowOf(points).clickMenuItem(R.id.ncompass_trac_menu_save);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, points.editView.getVisibility());
        assertTrue(points.editing);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void roadsideListsTheServicesAndCallsTheChosenOne() throws Exception {
        loadConfig();
        RoadsideAssistanceActivity roadside = start(RoadsideAssistanceActivity.class, intent(RoadsideAssistanceActivity.class));
        ListView list = (ListView) roadside.findViewById(R.id.roadsideAssistanceListView);
        // the manufacturers' services first, then the dealer's
        assertEquals(4, list.getAdapter().getCount());
        // The row at position 3 is the last one, the dealer's own service.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("Springfield Towing", ((TextView) row.findViewById(R.id.roadsideAssistanceMake)).getText().toString());

        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(roadside.getPackageManager());
        // Without the telephony feature, a click only shows the noPhoneMessage toast.
        pm.setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        list.performItemClick(row, 3, 3);
        assertEquals(roadside.getString(R.string.noPhoneMessage), ShadowToast.getTextOfLatestToast());

        pm.setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        list.performItemClick(row, 3, 3);
        // With telephony, the click requests CALL_PHONE with code 1 instead of dialling straight
        // away.
        assertEquals(1, shadowOf(roadside).getLastRequestedPermission().requestCode);
        String[] call = { Manifest.permission.CALL_PHONE };
        // Clears the queue so that the null checks below reflect only what the permission results
        // start.
        shadowOf(roadside).clearNextStartedActivities();
        roadside.onRequestPermissionsResult(1, call, new int[] { PackageManager.PERMISSION_DENIED });
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(roadside).getNextStartedActivity());
        // an interrupted request delivers empty arrays
        roadside.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(null, shadowOf(roadside).getNextStartedActivity());

        // Both the granted permission and the granted result are needed. The confirmation dialog's
        // positive button then starts ACTION_CALL with the row's number as a tel: URI.
        shadowOf(roadside).grantPermissions(Manifest.permission.CALL_PHONE);
        roadside.onRequestPermissionsResult(1, call, new int[] { PackageManager.PERMISSION_GRANTED });
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(roadside).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:5550100188", dial.getDataString());
    }

    @Test
    public void vinScannerInstructionsOpenTheCameraOnceAllowed() throws Exception {
        loadConfig();
        Intent intent = intent(QrActivity.class);
        intent.putExtra("fromWhatActivity", "inventory");
        QrActivity qr = start(QrActivity.class, intent);
        // The instructions come from the loaded configuration, and the scan button asks for the
        // camera permission with request code 1.
        assertTrue(((TextView) qr.findViewById(R.id.proVinReaderInstructions)).getText().toString().contains("window sticker"));
        qr.findViewById(R.id.scanButton).performClick();
        assertEquals(1, shadowOf(qr).getLastRequestedPermission().requestCode);
        // an interrupted request delivers empty arrays and leaves the instructions up
        qr.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(qr.isFinishing());
        shadowOf(qr).grantPermissions(Manifest.permission.CAMERA);
        // Clears the queue so that the Intent read next is the one started by the granted result.
        shadowOf(qr).clearNextStartedActivities();
        qr.onRequestPermissionsResult(1, new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_GRANTED });
        // The instructions screen forwards fromWhatActivity to CameraActivity and finishes itself.
        Intent camera = shadowOf(qr).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("inventory", camera.getStringExtra("fromWhatActivity"));
        assertTrue(qr.isFinishing());
    }
}
