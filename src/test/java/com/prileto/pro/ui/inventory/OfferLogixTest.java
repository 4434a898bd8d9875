/*
 * Robolectric tests of the OfferLogix payment screens, run against a local Backend. Each test
 * seeds the dealer config, downloads the first inventory vehicle from the Backend and opens
 * OfferLogixDetailActivity for it with a "Vehicle Price" deal whose other amounts are "0".
 * recalculate enters a down payment through the screen's dialog and drains the main looper. The
 * tests then check the quote request the Backend recorded, the list and detail activities built
 * from the captured intents, and the intent handed to MailActivity. AsyncTasks are forced to run
 * inline, so a download finishes inside the click that starts it.
 */
package com.prileto.pro.ui.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.models.Inventory;
import com.prileto.pro.logic.models.OfferLogixDeal;
import com.prileto.pro.logic.tasks.BaseAsyncTask;
import com.prileto.pro.ui.MailActivity;
import com.prileto.standin.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/** OfferLogix payments for a vehicle of the stand-in, from the vehicle page's Payment Options. */
@RunWith(RobolectricTestRunner.class)
public class OfferLogixTest {
    private Context context;
    private Backend backend;
    /**
     * Built by open; a test that calls open again replaces it along with vehicle.
     */
    private OfferLogixDetailActivity detail;
    private Inventory vehicle;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The config file is copied into the app's private files before loadCachedData runs,
        // because that call reads the cached copy.
        try (FileOutputStream out = context.openFileOutput("apps.xml", Context.MODE_PRIVATE)) {
            out.write(Files.readAllBytes(new File("stubs/data/apps.xml").toPath()));
        }
        AppConfig.loadCachedData(context);
        // A fresh Backend per test, stopped in tearDown, so backend.received only holds requests
        // made by the current test.
        backend = Backend.start();
        // Runs every AsyncTask on the calling thread; it has to be set before open builds the
        // activity, or the detail screen's tasks would stay queued.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        open("used");
    }

    /**
     * newUsed goes into the query string unescaped, so a caller can append more parameters, as
     * "new&inventory_id=inv-ws" does.
     */
    private void open(String newUsed) throws Exception {
        ArrayList vehicles = new ArrayList();
        BaseAsyncTask.parseInventory(BaseAsyncTask.download(Backend.BASE + "/api/inventory_items.xml?new_used=" + newUsed), vehicles);
        // Only the first parsed vehicle is used; get(0) throws if the Backend returns no items.
        vehicle = (Inventory) vehicles.get(0);
        Intent intent = new Intent(context, OfferLogixDetailActivity.class)
                .putExtra("offerLogixDeal", new OfferLogixDeal("Vehicle Price", vehicle.price, "0", "0", "0", "0"))
                .putExtra("carType", vehicle.year + " " + vehicle.model).putExtra("chosenVehicle", vehicle);
        detail = Robolectric.buildActivity(OfferLogixDetailActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Depth-first, pre-order search that returns the first EditText under view, or null if there
     * is none; for a non-ViewGroup the loop condition fails at once.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Opens the down payment dialog, fills its first EditText and confirms. The idle call runs the
     * main-thread work that was posted, so the error dialog or the next started activity is in
     * place when this returns.
     */
    private void recalculate(String downPayment) {
        detail.findViewById(R.id.offerLogixDetailDownPaymentButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(downPayment);
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downPaymentGivesDealsWhoseDetailRequestsAQuote() {
        recalculate("2000");
        // The first request the Backend recorded on the quote path; its VIN, down payment and
        // source fields are checked.
        Backend.Request sent = backend.received("/quote/vindecoderaj.php").get(0);
        assertEquals(vehicle.vin, sent.get("VIN"));
        assertEquals("2000", sent.get("DownPayment"));
        assertEquals("finance", sent.get("Source"));
        Intent listIntent = shadowOf(detail).getNextStartedActivity();
        OfferLogixListActivity list = Robolectric.buildActivity(OfferLogixListActivity.class, listIntent).setup().get();
        ListView deals = (ListView) list.findViewById(R.id.offerLogixList);
        // The Backend's quote response for this vehicle yields three deals.
        assertEquals(3, deals.getAdapter().getCount());

        // Position 1 picks the second deal, the 60-month finance program checked below.
        deals.performItemClick(null, 1, 1);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        OfferLogixDetailActivity chosen = Robolectric.buildActivity(OfferLogixDetailActivity.class, detailIntent).setup().get();
        assertEquals("finance Finance 60", ((TextView) chosen.findViewById(R.id.offerLogixDetailProgram)).getText().toString());
        // The expected payment comes from the standard amortization formula P·r / (1 − (1+r)^−60),
        // with r = 4.9/1200 per month. For example, a principal of 20000 gives about 376.5, and
        // the screen's figure must match it to within a cent.
        double principal = Double.parseDouble(vehicle.price) - 2000;
        double rate = 4.9 / 1200;
        assertEquals(principal * rate / (1 - Math.pow(1 + rate, -60)), Double.parseDouble(chosen.deal.getMonthlyPayment()), 0.01);

        // The quote button hands the chosen deal and the vehicle to MailActivity under
        // "offerLogixDeal" and "nChosenVehicle".
        chosen.findViewById(R.id.offerLogixDetailQuoteButton).performClick();
        Intent mail = shadowOf(chosen).getNextStartedActivity();
        assertEquals(MailActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals("quote", mail.getStringExtra("typeOfMessage"));
        assertEquals("finance Finance 60", ((OfferLogixDeal) mail.getParcelableExtra("offerLogixDeal")).getProgramName());
        assertEquals(vehicle.vin, ((Inventory) mail.getParcelableExtra("nChosenVehicle")).vin);
    }

    @Test
    public void aVehicleIsQuotedWithItsOwnLocationsSources() throws Exception {
        // Reopens the detail screen for the new vehicle picked by inventory_id; the quote still
        // has to carry the "finance" source.
        open("new&inventory_id=inv-ws");
        recalculate("2000");
        assertEquals("finance", backend.received("/quote/vindecoderaj.php").get(0).get("Source"));
    }

    @Test
    public void downPaymentAbovePriceShowsTheError() {
        // A down payment far above the price has to stop at the error dialog: no list is started
        // and the progress view is hidden again.
        recalculate("99999999");
        assertEquals(context.getString(R.string.cannot_calculate_payments_with_value),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(View.GONE, detail.progressView.getVisibility());
    }
}
