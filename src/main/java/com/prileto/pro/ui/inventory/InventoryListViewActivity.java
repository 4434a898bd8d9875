/*
 * Lists inventory vehicles, either favorites read from FavoritesDatabase or pages fetched from the
 * inventory web API. buildQueryUrl turns the intent extras, chosen locations, current page and
 * sort order into a request URL. onScroll asks FetchInventoryTask for the next page when the list
 * reaches a page boundary, and reloadInventory starts over at page 1. In favorites mode, onResume
 * rereads the database and switches to fetching new vehicles when it is empty. onDestroy starts
 * FavoritesSyncTask if the screen was ever resumed.
 */
package com.prileto.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.prileto.R;
import com.prileto.pro.data.database.FavoritesDatabase;
import com.prileto.pro.logic.adapters.InventoryAdapter;
import com.prileto.pro.logic.models.Inventory;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.ui.ActionBarTabs;

import java.util.ArrayList;

public class InventoryListViewActivity extends AppCompatActivity implements AbsListView.OnScrollListener {

    public static int sortIndex;
    FavoritesDatabase favoritesStore;
    /**
     * Set in onResume; onDestroy syncs favorites only when it is true.
     */
    boolean resumed;
    /**
     * When true, buildQueryUrl adds no location filter.
     */
    boolean isSearch;
    RelativeLayout progressLayout;
    RelativeLayout noInventoryLayout;
    /**
     * "favorites" selects database mode, "all" omits the new_used filter, and any other value is
     * sent as new_used; onResume may change it to "new".
     */
    String newOrUsed;
    /**
     * Sent as the sort parameter of every query; "year_DESC" until the sort menu changes it.
     */
    String sortOrder;
    ListView listView;
    ArrayList vehicles = new ArrayList();
    InventoryAdapter adapter;
    // Contains the query and append string
    String query;
    Inventory currentVehicle = null;
    /**
     * Replaced by the "appendString" extra in onCreate, so it is null when that extra is missing,
     * which buildQueryUrl checks.
     */
    String appendString = "";
    /**
     * 1-based number of the page requested next; onScroll raises it and reloadInventory resets it.
     */
    int page = 1;
    /**
     * Used only to detect page boundaries while scrolling; it is not sent in the query.
     */
    int pageSize = 20;
    /**
     * From the "numOfVehicles" extra, 0 when missing, in which case onScroll never requests
     * another page.
     */
    int totalVehicles;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pro_inventory_list_view);
        context = this;

        // Track this new Activity in analytics
        AnalyticsTracker.trackScreen(context, "Inventory List");

        // Set the default sort option
        sortOrder = "year_DESC";

        progressLayout = (RelativeLayout) findViewById(R.id.inventoryProgressBarLayout);
        progressLayout.setVisibility(View.VISIBLE);
        noInventoryLayout = (RelativeLayout) findViewById(R.id.inventoryNoInventoryLayout);
        listView = (ListView) findViewById(R.id.inventorylistView);
        listView.setVisibility(View.GONE);

        // Grab the state extra and perform our search
        newOrUsed = this.getIntent().getStringExtra("newOrUsed");
        appendString = this.getIntent().getStringExtra("appendString");
        totalVehicles = this.getIntent().getIntExtra("numOfVehicles", 0);
        isSearch = this.getIntent().getBooleanExtra("isSearch", false);
        favoritesStore = new FavoritesDatabase(this);

        // Make sure the List View is cleared
        vehicles.clear();

        // The "newOrUsed" extra is required, since it is dereferenced here and a missing value
        // throws NullPointerException. Favorites are shown at once from the database, with no
        // fetch.
        if (newOrUsed.equals("favorites")) {
            favoritesStore.open();
            vehicles = favoritesStore.getFavorites();
            adapter = new InventoryAdapter(this, vehicles);
            favoritesStore.close();
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle("");
        // The sort dropdown exists only for fetched inventory; favorites keep their database
        // order.
        if (!newOrUsed.equals("favorites")) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            // The position of each label is the index the navigation callback receives, so this
            // order ties each label to its sort.
            String[] sortOptions = {this.getString(R.string.year_new_to_old_),
                    this.getString(R.string.year_old_to_new_), this.getString(R.string.make_a_z_),
                    this.getString(R.string.make_z_a_), this.getString(R.string.model_a_z_),
                    this.getString(R.string.model_z_a_), this.getString(R.string.miles_high_to_low_),
                    this.getString(R.string.miles_low_to_high_), this.getString(R.string.price_high_to_low_),
                    this.getString(R.string.price_low_to_high_)};
            ArrayAdapter<String> sortAdapter = new ArrayAdapter<String>(
                    getApplicationContext(), R.layout.pro_inventory_sort_list_item_closed,
                    sortOptions);
            sortAdapter.setDropDownViewResource(R.layout.pro_inventory_sort_list_item);
            actionBar.setListNavigationCallbacks(sortAdapter, new SortNavigationListener(this));
        }


        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new InventoryItemClickListener(this));
    }

    /**
     * Rebuilds the query from scratch on each call, stores the full URL in the query field and
     * returns it. For example, newOrUsed "used", locations "3" and "7", no appendString, page 2
     * and the default sort give the API URL followed by
     * "&inventory_id=3,7&new_used=used&page=2&sort=year_DESC".
     */
    final String buildQueryUrl() {

        // Build the query
        query = "";
        String apiUrl = getString(R.string.appcenter) + "/api/inventory_items.xml?api_key=" + getString(R.string.api_key) + "&bundle_id=" + getString(R.string.bundle_id);
        String inventoryId = "";
        ArrayList<String> locationIds;
        if (isSearch || newOrUsed.equals("favorites")) {
            // "0" means no inventory_id parameter is added below.
            inventoryId = "0";
        } else {
            // Grab the list of dealership locations
            locationIds = this.getIntent().getStringArrayListExtra("locationChosenArray");
            // A missing location extra falls back to "0", so all locations are queried.
            if (locationIds == null) {
                locationIds = new ArrayList<String>();
                locationIds.add("0");
            }

            // Iterate through our locations and add them to the query
            if (locationIds.size() > 1) {
                for (int i = 0; i < locationIds.size(); i++) {
                    if (i > 0) {
                        inventoryId += ",";
                    }
                    Log.d("TEST", "Location chosen is " + locationIds.get(i));
                    inventoryId += locationIds.get(i);
                }
            } else {
                inventoryId = locationIds.get(0);
            }
        }
        // Let's build our XML parser query
        // First, we need to determine our locations.
        if (!inventoryId.equals("0")) {
            query += "&inventory_id=" + inventoryId;
        }
        // Now we can apply whether it is new or used
        if (!newOrUsed.equals("all")) {
            query += "&new_used=" + newOrUsed;
        }
        // Added verbatim, with no separator inserted in front.
        if (appendString != null) {
            query += appendString;
        }
        // Apply the appropriate page
        query += "&page=" + page;
        query += "&sort=" + sortOrder;
        query = apiUrl + query;
        Log.d("TEST", "This is the query : " + query);
        return query;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Find out if we have completed all of the items in the list
        int lastVisible = firstVisibleItem + visibleItemCount;
        // The test checks for equality, so it fires only when the last visible row lands exactly
        // on a page boundary. For example, first=12, visible=8 on page 1 gives 20 == 1*20. The
        // next page is then fetched if totalVehicles is more than 20.
        boolean atEndOfPage = (lastVisible == (page * pageSize));
        // Stops paging once the rows reached cover the total, for example 40 shown of 40.
        boolean isLessThanTotal = (lastVisible < totalVehicles);
        // If so, perform the query and generate more vehicles
        if (atEndOfPage && isLessThanTotal && (!newOrUsed.equals("favorites"))) {
            // Increase our page number
            page++;
            // page rises before the URL is built, so the request asks for the next page. Further
            // scroll callbacks at the same position no longer match the old boundary, so one
            // boundary starts one fetch.
            new FetchInventoryTask(this).execute(buildQueryUrl());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onResume() {
        ActionBar actionBar = getSupportActionBar();

        // Favorites are reread on every resume, so changes made on other screens appear when
        // returning here.
        if (newOrUsed.equals("favorites")) {
            favoritesStore.open();
            vehicles = favoritesStore.getFavorites();
            favoritesStore.close();
            if (vehicles.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);

                adapter = new InventoryAdapter(this, vehicles);
                actionBar.setTitle(getString(R.string.favorites) + " (" + vehicles.size() + ")");
            } else {
                // Run the new inventory query so the user has something to browse
                newOrUsed = "new";
                adapter = new InventoryAdapter(this, vehicles);
                new FetchInventoryTask(this).execute(buildQueryUrl());
                actionBar.setTitle(getString(R.string.no_favorites_selected));
                actionBar.setSubtitle(getString(R.string.browse_our_inventory_to_find_a_favorite_));
            }
            listView.setAdapter(adapter);
        }
        // Marks the screen as resumed, which onDestroy checks before syncing favorites.
        resumed = true;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // A screen destroyed before it ever resumed starts no sync.
        if (resumed) {
            new FavoritesSyncTask(this).execute();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            // Up opens ActionBarTabs on tab 1 instead of finishing this activity.
            case android.R.id.home:
                intent = new Intent(this, ActionBarTabs.class);
                intent.putExtra("tab", 1);
                startActivityForResult(intent, 0);
        }

        return super.onOptionsItemSelected(item);
    }

    // Reports the chosen sort order to analytics
    void trackSortOrder() {
        // The label carries the current sort key, for example "sort/order=year_DESC".
        AnalyticsTracker.trackEvent(context, "inventory_list", "button_press",
                "sort/order=" + sortOrder);
    }

    // Starts again from the first page, e.g. after the sort order changed
    void reloadInventory() {
        page = 1;
        // In favorites mode only the list is emptied; no adapter is made and nothing is fetched.
        vehicles.clear();
        if (!newOrUsed.equals("favorites")) {
            // A new adapter over the emptied list is set, and the fetch for page 1 is started.
            adapter = new InventoryAdapter(this, vehicles);
            new FetchInventoryTask(this).execute(buildQueryUrl());
            listView.setAdapter(adapter);
        }
    }
}
