/*
 * Drives the click listener ClickListenerFactory builds for each tile type and checks what it
 * starts: a screen, a mail form with its message type, the bank list dialog, a permission request
 * or a phone call. click clears earlier started intents, runs the listener on a plain Activity and
 * returns the one intent started, or null if none was. setUp loads the shared tool configuration
 * and reports telephony as present, so only the dial test changes that. Permission requests show
 * up as started intents with the ASK action, and their request codes identify which request was
 * made.
 */
package com.prileto.pro.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.ui.ToolScreensTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each toolkit/home tile type through the listener ClickListenerFactory builds for it. */
@RunWith(RobolectricTestRunner.class)
public class TileActionsTest {
    /**
     * The action of the intent the platform starts for Activity.requestPermissions, so a
     * permission request shows up as a started activity.
     */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";
    private Activity host;

    @Before
    public void setUp() throws Exception {
        ToolScreensTest.loadConfig();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Telephony on by default; the dial test turns it off to check the no-phone path.
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
    }

    private Intent click(TileType type, String title) {
        // Without this, a tile that starts nothing would return an intent left over from an
        // earlier click.
        shadowOf(host).clearNextStartedActivities();
        // The listener is run with a null view, so these tiles act on the host and the title
        // alone.
        ClickListenerFactory.createTitledClickListener(host, type, title, "toolkit").onClick(null);
        return shadowOf(host).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Drops the UI package prefix, so screens in subpackages keep it, e.g.
        // accidentguide.AccidentGuideMainActivity.
        return intent.getComponent().getClassName().replace("com.prileto.pro.ui.", "");
    }

    @Test
    public void tilesOpenTheirScreens() {
        assertEquals("FlashlightActivity", screen(click(TileType.FLASHLIGHT, "")));
        assertEquals("RoadsideAssistanceActivity", screen(click(TileType.ROADSIDE, "")));
        assertEquals("NCompassTracActivity", screen(click(TileType.REWARDS_POINTS, "")));
        assertEquals("accidentguide.AccidentGuideMainActivity", screen(click(TileType.ACCIDENT_GUIDE, "")));
        Intent vin = click(TileType.INVENTORY_VIN_SCANNER, "");
        assertEquals("QrActivity", screen(vin));
        assertEquals("inventory", vin.getStringExtra("fromWhatActivity"));
        Intent page = click(TileType.URL, "http://127.0.0.1:18089/data/bank1.html");
        assertEquals("WebViewActivity", screen(page));
        assertEquals("http://127.0.0.1:18089/data/bank1.html", page.getStringExtra("url"));
        assertEquals("WebViewActivity", screen(click(TileType.KBB, "")));
        assertEquals("WebViewActivity", screen(click(TileType.LOCAL_GAS_PRICES, "")));
        Intent update = click(TileType.UPDATE, "");
        assertEquals("market://details?id=" + host.getString(R.string.bundle_id), update.getDataString());
        // These two types start nothing, so click returns null for them.
        for (TileType none : new TileType[] { TileType.IMAGE_ONLY, TileType.EXPRESS_DROP_OFF }) {
            assertNull(click(none, ""));
        }
    }

    @Test
    public void formTilesOpenTheMailFormWithTheirType() {
        // Each row holds the tile type, the expected message type and the expected bar title.
        // EXPRESS_PICKUP drops the given title (null), and REFERRAL_FORM replaces "Apply Now" with
        // its own title.
        String[][] forms = { { "EXPRESS_PICKUP", "express_pickup", null }, { "CREDIT_FORM", "credit_form", "Apply Now" },
                { "SIMPLE_CREDIT_FORM", "simple_credit_form", "Apply Now" }, { "REFERRAL_FORM", "referral_form", "Referral Program" } };
        for (String[] form : forms) {
            Intent mail = click(TileType.valueOf(form[0]), "Apply Now");
            assertEquals("MailActivity", screen(mail));
            assertEquals(form[1], mail.getStringExtra("typeOfMessage"));
            // Every form tile opens the mail form for the main department.
            assertTrue(mail.getBooleanExtra("isMainDept", false));
            assertEquals(form[2], mail.getStringExtra("actionBarTitle"));
        }
    }

    @Test
    public void banksTileListsTheBanksAndOpensTheChosenOne() {
        click(TileType.BANKS, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView banks = (ListView) dialog.findViewById(R.id.bankDialogListView);
        assertEquals(2, banks.getAdapter().getCount());
        // Picking the second bank opens that bank's page and closes the dialog.
        banks.performItemClick(banks.getAdapter().getView(1, null, banks), 1, 1);
        assertEquals("http://127.0.0.1:18089/data/bank2.html", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void dialTileNeedsTelephonyAndTheCallPermission() {
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        assertNull(click(TileType.DIAL_PHONE_NUMBER, "5550100123"));
        // Without telephony the tile starts nothing and only shows the no-phone toast.
        assertEquals(host.getString(R.string.noPhoneMessage), ShadowToast.getTextOfLatestToast());

        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // without the permission (refused so far) it only asks for it, and dials nothing
        assertEquals(ASK, click(TileType.DIAL_PHONE_NUMBER, "5550100123").getAction());
        // Dialing uses request code 2; the parking tile below uses 4.
        assertEquals(2, shadowOf(host).getLastRequestedPermission().requestCode);

        shadowOf(host).grantPermissions(Manifest.permission.CALL_PHONE);
        click(TileType.DIAL_PHONE_NUMBER, "5550100123");
        // With the permission granted, the tile asks for confirmation first, and the call starts
        // only after the positive button.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog hands the button click on through a main-looper message, so the looper must
        // idle before the call intent exists.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100123", call.getDataString());
    }

    @Test
    public void scheduleServiceTileAsksForAProfileFirst() {
        // With no customer id stored, the tile opens the identity screen in settings mode instead
        // of the guide.
        Intent login = click(TileType.SCHEDULE_SERVICE, "");
        assertEquals("IdentityActivity", screen(login));
        assertEquals("settings", login.getStringExtra("typeOfMessage"));
        // Storing any customer id is enough for the same tile to open step 1 of the guide.
        ProfileStore.setCustomerId(host, "42");
        assertEquals("serviceguide.ScheduleServiceGuideStep1", screen(click(TileType.SCHEDULE_SERVICE, "")));
    }

    @Test
    public void parkingTileAsksForTheLocationFirst() {
        // Without the location permission, the first click only asks for it and opens no screen.
        assertEquals(ASK, click(TileType.PARKING_ASSISTANT, "").getAction());
        assertEquals(4, shadowOf(host).getLastRequestedPermission().requestCode);
        shadowOf(host).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("ParkingAssistantActivity", screen(click(TileType.PARKING_ASSISTANT, "")));
    }
}
