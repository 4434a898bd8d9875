/*
 * Tests the Showroom tab's inventory search and results against Backend, a local HTTP server
 * started before each test and stopped after. setUp writes the app configuration and a background
 * image into the app's private files so AppConfig and the screens can load as after a splash
 * download. AsyncTask work runs inline, and idle() drains the main looper so loaded data reaches
 * the views before assertions run. Search choices pass through the InventorySearchData singleton,
 * which the search steps write and the Host fragment reads back to build each query.
 */
package com.prileto.pro.ui.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Button;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.database.FavoritesDatabase;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.data.xml.InventorySearchData;
import com.prileto.pro.logic.SearchFilterType;
import com.prileto.pro.logic.models.Inventory;
import com.prileto.pro.ui.LoanCalculatorActivity;
import com.prileto.pro.ui.MailActivity;
import com.prileto.standin.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/** The Showroom tab's inventory on the stand-in's 36 vehicles: search, results, pages, photos, favorites. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {
    /**
     * Application context, used for files, strings, system services and the databases.
     */
    private Context context;
    /**
     * Server that answers inventory, image and message requests and records each request it
     * receives.
     */
    private Backend backend;

    /** Hosts the Showroom tab's fragment as ActionBarTabs does. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle state) {
            // The theme is set before super.onCreate so AppCompat's setup runs with it.
            setTheme(R.style.AppTheme);
            super.onCreate(state);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.inventoryPager);
            setContentView(frame);
            // commitNow adds the fragment synchronously, so its views exist as soon as setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(R.id.inventoryPager, new InventoryFragment()).commitNow();
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // apps.xml is copied into private storage, where loadCachedData reads the cached
        // configuration.
        try (FileOutputStream out = context.openFileOutput("apps.xml", Context.MODE_PRIVATE)) {
            out.write(Files.readAllBytes(new File("stubs/data/apps.xml").toPath()));
        }
        AppConfig.loadCachedData(context);
        // The dealer background that the splash screen downloads.
        Files.copy(new File("stubs/data/images/inv_silver.png").toPath(),
                context.getFileStreamPath("Background" + AppConfig.getConfig(context).backgroundId + ".png").toPath());
        backend = Backend.start();
        // AsyncTask background work runs on the calling thread. What it posts to the main thread
        // still waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, including AsyncTask completions and
        // fragment work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // idle() after setup lets loads started during creation finish before the caller inspects
        // views.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent next(Activity activity, Class<?> type) {
        // Returns the most recently started Intent and asserts which screen it targets.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.inventorylistView);
    }

    private static Inventory row(Activity activity, int i) {
        // Result rows are Inventory objects taken straight from the list's adapter.
        return (Inventory) list(activity).getAdapter().getItem(i);
    }

    @Test
    public void searchByStepsReturnsTheChoiceAndCountsItsMatches() {
        // Host needs no extras, so a null Intent is used.
        Host host = start(Host.class, null);
        host.findViewById(R.id.inventoryFragmentMakes).performClick();
        ShadowActivity.IntentForResult step = shadowOf(host).getNextStartedActivityForResult();
        InventorySearchActivity search = start(InventorySearchActivity.class, step.intent);
        ListView options = (ListView) search.findViewById(R.id.proInventorySearchListView);
        // The make step offers six options, and the second one is picked below.
        assertEquals(6, options.getAdapter().getCount());
        assertEquals("Ford", options.getAdapter().getItem(1));
        ((ViewGroup) options.getAdapter().getView(1, null, options)).getChildAt(0).performClick();
        search.findViewById(R.id.inventorySearchDone).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The search screen's result is replayed into Host, which then shows the choice under the
        // makes button.
        shadowOf(host).receiveResult(step.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("Ford", ((TextView) host.findViewById(R.id.inventoryFragmentMakesText)).getText().toString());

        // The price step: a bar of the dealer's price increments over the Fords' prices.
        host.findViewById(R.id.inventoryFragmentPrice).performClick();
        step = shadowOf(host).getNextStartedActivityForResult();
        search = start(InventorySearchActivity.class, step.intent);
        SeekBar bar = (SeekBar) search.findViewById(R.id.proInventoryPriceSeekBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Picking one notch below the bar's top sets a maximum price. That value is then read back
        // from the shared InventorySearchData.
        bar.setProgress(bar.getMax() - 1);
        search.findViewById(R.id.inventorySearchDone).performClick();
        idle();
        shadowOf(host).receiveResult(step.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        int maxPrice = InventorySearchData.getInstance(context).getMaxPrice();
        assertEquals("< $" + maxPrice, ((TextView) host.findViewById(R.id.inventoryFragmentPriceText)).getText().toString());

        // Search Now counts the matches and passes the query's appendString and the count on to
        // the results screen.
        host.findViewById(R.id.inventoryFragmentSearchNow).performClick();
        idle();
        Intent results = next(host, InventoryListViewActivity.class);
        assertTrue(results.getStringExtra("appendString").contains("&make=Ford&max_price=" + maxPrice));
        int count = results.getIntExtra("numOfVehicles", -1);
        // With the make and price limits, the expected count is between one and eight vehicles.
        assertTrue(count > 0 && count < 9);
        InventoryListViewActivity list = start(InventoryListViewActivity.class, results);
        assertEquals(count, list(list).getAdapter().getCount());
        // The last row is checked against both filters, the make and the price ceiling.
        assertEquals("Ford", row(list, count - 1).make);
        assertTrue(Double.parseDouble(row(list, count - 1).price) <= maxPrice);
    }

    @Test
    public void textSearchFindsTheWordAndNoMatchShowsTheEmptyView() {
        Host host = start(Host.class, null);
        ((TextView) host.findViewById(R.id.inventoryFragmentTextSearch)).setText("Mustang");
        host.findViewById(R.id.inventoryFragmentSearchNow).performClick();
        idle();
        Intent results = next(host, InventoryListViewActivity.class);
        // The free-text search matches three vehicles, and the count Intent and the loaded list
        // agree.
        assertEquals(3, results.getIntExtra("numOfVehicles", -1));
        InventoryListViewActivity list = start(InventoryListViewActivity.class, results);
        assertEquals(3, list(list).getAdapter().getCount());
        assertEquals("Mustang", row(list, 0).model);

        ((TextView) host.findViewById(R.id.inventoryFragmentTextSearch)).setText("Zeppelin");
        host.findViewById(R.id.inventoryFragmentSearchNow).performClick();
        idle();
        results = next(host, InventoryListViewActivity.class);
        // A search with no matches still opens the results screen, which shows its empty layout.
        assertEquals(0, results.getIntExtra("numOfVehicles", -1));
        list = start(InventoryListViewActivity.class, results);
        assertEquals(View.VISIBLE, list.findViewById(R.id.inventoryNoInventoryLayout).getVisibility());
    }

    @Test
    public void queryLeavesTheCurrentStepOutOfItsOptions() {
        InventorySearchData data = InventorySearchData.getInstance(context);
        // reset clears choices left in the singleton by earlier searches, so only the values set
        // here reach the query.
        data.reset();
        data.setFilterStep(SearchFilterType.NEWUSED);
        data.addValue("new");
        data.setFilterStep(SearchFilterType.MAKE);
        data.addValue("Jeep");
        data.setMaxPrice(30000);
        data.setSearchText("Grand Cherokee");
        // Parameters follow a fixed order: the configured inventory ids, new/used, make, maximum
        // price, then the text. The text is percent-encoded, with spaces as %20.
        String all = "&inventory_id=inv-dt,inv-ws&new_used=new&make=Jeep&max_price=30000&q=Grand%20Cherokee";
        assertEquals(all, data.buildQueryString(true));
        // Passing false drops the current step's parameter. MAKE is the current step, so only
        // &make=Jeep disappears while new_used stays; this lets a step count its options without
        // its own choice.
        assertEquals(all.replace("&make=Jeep", ""), data.buildQueryString(false));
        // The text is one value, whatever it holds.
        data.setSearchText("Black & White");
        // The & inside the text is encoded as %26, so it cannot split into a second parameter.
        assertTrue(data.buildQueryString(true).endsWith("&max_price=30000&q=Black%20%26%20White"));
    }

    private InventoryListViewActivity allVehicles() {
        Intent intent = new Intent(context, InventoryListViewActivity.class);
        // An empty appendString means no filters, and 36 is the full inventory size the list can
        // page through.
        intent.putExtra("newOrUsed", "all").putExtra("isSearch", true).putExtra("appendString", "").putExtra("numOfVehicles", 36);
        return start(InventoryListViewActivity.class, intent);
    }

    @Test
    public void resultsAreSortedAndPagedTwentyAtATime() {
        InventoryListViewActivity list = allVehicles();
        // Only the first page of 20 loads, and the first request is sorted newest year first.
        assertEquals(20, list(list).getAdapter().getCount());
        assertEquals("year_DESC", backend.received("/api/inventory_items.xml").get(0).get("sort"));
        assertEquals("2026", row(list, 0).year);

        // Navigation item 9 selects an ascending price sort, which reloads the list and sends a
        // new request.
        list.getSupportActionBar().setSelectedNavigationItem(9);
        idle();
        List<Backend.Request> sent = backend.received("/api/inventory_items.xml");
        assertEquals("price_ASC", sent.get(sent.size() - 1).get("sort"));
        assertTrue(Double.parseDouble(row(list, 0).price) <= Double.parseDouble(row(list, 19).price));

        // The arguments mean first visible 0, 20 visible, 20 total. The last row is on screen, so
        // page 2 loads and adds the remaining 16 rows.
        list.onScroll(list(list), 0, 20, 20);
        idle();
        assertEquals(36, list(list).getAdapter().getCount());
        // Index sent.size() is the first request after the price-sort reload, which is the page
        // request.
        assertEquals("2", backend.received("/api/inventory_items.xml").get(sent.size()).get("page"));

        // A total of exactly one page asks for no second, empty page.
        list.reloadInventory();
        idle();
        // After a reload, setting the total to the 20 rows already loaded means a scroll to the
        // end must send no further request.
        list.totalVehicles = 20;
        int before = backend.received("/api/inventory_items.xml").size();
        list.onScroll(list(list), 0, 20, 20);
        assertEquals(before, backend.received("/api/inventory_items.xml").size());
    }

    @Test
    public void offlineResultsShowTheEmptyViewAndAStepTheConnectionError() {
        // With the server stopped, the list's load fails: the empty layout shows and the progress
        // layout is hidden.
        backend.stop();
        InventoryListViewActivity list = allVehicles();
        assertEquals(View.VISIBLE, list.findViewById(R.id.inventoryNoInventoryLayout).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.inventoryProgressBarLayout).getVisibility());

        Host host = start(Host.class, null);
        host.findViewById(R.id.inventoryFragmentYears).performClick();
        InventorySearchActivity search = start(InventorySearchActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        // Null network info makes the step's connection check fail. Done then shows the
        // no_connection dialog and the step stays open.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search.findViewById(R.id.inventorySearchDone).performClick();
        idle();
        assertEquals(context.getString(R.string.no_connection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(search.isFinishing());
    }

    @Test
    public void vehiclePagesOpenDetailsPhotosQuotesAndKeepFavorites() {
        InventoryListViewActivity list = allVehicles();
        Inventory first = row(list, 0);
        list(list).performItemClick(null, 0, 0);
        InventoryFragmentStatePager pages = start(InventoryFragmentStatePager.class, next(list, InventoryFragmentStatePager.class));
        // The pager gets one page per loaded row, 20 and not 36, and page 0 is the vehicle
        // clicked.
        assertEquals(20, pages.inventoryPager.getAdapter().getCount());
        View page = pages.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(first.year + " " + first.make + " " + first.model, ((TextView) page.findViewById(R.id.inventoryPageTitle)).getText().toString());

        page.findViewById(R.id.inventoryPageQuote).performClick();
        Intent mail = next(pages, MailActivity.class);
        assertEquals("quote", mail.getStringExtra("typeOfMessage"));
        // The quote form receives the vehicle as a parcel, matched here by VIN.
        assertEquals(first.vin, ((Inventory) mail.getParcelableExtra("nChosenVehicle")).vin);
        page.findViewById(R.id.inventoryPageLoan).performClick();
        // The loan calculator receives the vehicle's price string unchanged.
        assertEquals(first.price, next(pages, LoanCalculatorActivity.class).getStringExtra("vehiclePrice"));

        page.findViewById(R.id.inventoryPageMoreDetails).performClick();
        InventoryMoreDetailsActivity details = start(InventoryMoreDetailsActivity.class, next(pages, InventoryMoreDetailsActivity.class));
        assertTrue(shadowOf((android.webkit.WebView) details.findViewById(R.id.inventoryMoreDetailsDescriptionWebView))
                .getLastLoadDataWithBaseURL().data.contains(first.model));

        page.findViewById(R.id.inventoryPagePhotos).performClick();
        InventoryThumbGridActivity grid = start(InventoryThumbGridActivity.class, next(pages, InventoryThumbGridActivity.class));
        GridView thumbs = (GridView) grid.findViewById(R.id.inventoryThumbGrid);
        // photos is a comma-separated list of image URLs; the grid shows one thumbnail per entry.
        int photos = first.photos.split(",").length;
        assertEquals(photos, thumbs.getAdapter().getCount());
        // Clicking the last thumbnail opens the image pager already at that index.
        thumbs.performItemClick(null, photos - 1, 0);
        InventoryImageActivity images = start(InventoryImageActivity.class, next(grid, InventoryImageActivity.class));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) images.findViewById(R.id.inventoryImagePager);
        assertEquals(photos, pager.getAdapter().getCount());
        assertEquals(photos - 1, pager.getCurrentItem());
        // Removing Backend.BASE leaves the path the server recorded, which proves the full image
        // was fetched.
        assertTrue(backend.received(first.photos.split(",")[photos - 1].substring(Backend.BASE.length())).size() > 0);

        page.findViewById(R.id.inventoryPageFavorite).performClick();
        // Marking a favorite flips the button to its remove label. A new Host then shows the
        // favorites button because one favorite is stored.
        assertEquals(context.getString(R.string.remove_from_favorites), ((TextView) page.findViewById(R.id.inventoryPageFavorite)).getText().toString());
        Host host = start(Host.class, null);
        assertEquals(View.VISIBLE, host.findViewById(R.id.inventoryFragmentFavorites).getVisibility());
        host.findViewById(R.id.inventoryFragmentFavorites).performClick();
        Intent favorites = next(host, InventoryListViewActivity.class);
        InventoryListViewActivity favoriteList = start(InventoryListViewActivity.class, favorites);
        assertEquals(first.vin, row(favoriteList, 0).vin);
        // The favorites list shows the saved vehicle, and its title carries the count.
        assertEquals("Favorites (1)", favoriteList.getSupportActionBar().getTitle().toString());

        // A second click removes the favorite from FavoritesDatabase. Reopening the same favorites
        // Intent then shows the no-favorites title.
        page.findViewById(R.id.inventoryPageFavorite).performClick();
        FavoritesDatabase database = new FavoritesDatabase(context);
        database.open();
        assertEquals(0, database.getFavorites().size());
        database.close();
        favoriteList = start(InventoryListViewActivity.class, favorites);
        assertEquals(context.getString(R.string.no_favorites_selected), favoriteList.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void testDriveButtonSendsTheVehicle() {
        ProfileStore.setFirstName(context, "Jane");
        InventoryListViewActivity list = allVehicles();
        Inventory first = row(list, 0);
        list(list).performItemClick(null, 0, 0);
        InventoryFragmentStatePager pages = start(InventoryFragmentStatePager.class, next(list, InventoryFragmentStatePager.class));
        pages.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.inventoryPageTestDrive).performClick();
        MailActivity form = start(MailActivity.class, next(pages, MailActivity.class));
        ((Button) form.findViewById(R.id.messageDateTimeButton)).setText("1/15/2027 3:05 PM");
        // A RoboMenuItem with the send id triggers the send action without inflating a menu.
        form.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_send));
        idle();
        Backend.Request sent = backend.received("/api/received_messages/create_new_message").get(0);
        assertEquals("test_drive", sent.get("message_type"));
        assertEquals(first.vin, sent.get("vehicle_vin"));
        // The vehicle's year and model go as separate fields, joined here to compare with the row.
        assertEquals(first.year + " " + first.model, sent.get("vehicle_year") + " " + sent.get("vehicle_model"));
        assertEquals("1/15/2027 3:05 PM", sent.get("requested_datetime"));
    }
}
