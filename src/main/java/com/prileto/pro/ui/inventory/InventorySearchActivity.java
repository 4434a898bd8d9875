/*
 * Drives one step of the inventory search over a shared InventorySearchData, which travels in and
 * out as a parcelable extra. showStep swaps in the fragment for the current filter step. The Done
 * button runs InventorySearchTask. setLoading, nextStep, skipStep and showConnectionError are the
 * entry points open to the fragments and tasks of this package.
 */
package com.prileto.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.prileto.R;
import com.prileto.pro.data.xml.InventorySearchData;
import com.prileto.pro.logic.SearchFilterType;
import com.prileto.pro.logic.util.AlertHelper;

/**
 * One search step: the options of searchData's filter step (a check list, or the price bar for
 * PRICE) loaded from the back end. Done checks the connection and moves on: a step opened from
 * the search screen returns the search data to it; a guided search (custom flag) walks on through
 * the dealer's steps and ends by opening the results.
 */
public class InventorySearchActivity extends AppCompatActivity {

    Context context;
    public InventorySearchData searchData;
    View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_inventory_search_activity);
        context = this;
        // The extra is required: the next line calls setContext on it.
        searchData = getIntent().getParcelableExtra("searchData");
        searchData.setContext(this);
        progressView = findViewById(R.id.inventorySearchProgress);
        findViewById(R.id.inventorySearchDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new InventorySearchTask(InventorySearchActivity.this).execute();
            }
        });
        showStep();
    }

    private void showStep() {
        // PRICE gets the price bar; every other filter step gets the check list.
        Fragment fragment = searchData.getFilterStep() == SearchFilterType.PRICE ? new PriceFilterFragment() : new InventorySearchListFragment();
        // replace keeps a single step fragment in the container, so advancing does not stack up
        // old steps.
        getSupportFragmentManager().beginTransaction().replace(R.id.inventorySearchContainer, fragment).commit();
    }

    public void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void nextStep() {
        // There are three outcomes. A guided search with steps left advances in place. A guided
        // search on its last step runs SearchCountTask with the full query string. A step opened
        // from the search screen returns the edited data with RESULT_OK and closes.
        if (searchData.isCustomFlag() && !searchData.isLastStep()) {
            searchData.advanceFilterStep();
            showStep();
        } else if (searchData.isCustomFlag()) {
            new SearchCountTask(this).execute(context, searchData.buildQueryString(true));
        } else {
            Intent data = new Intent();
            data.putExtra("searchData", searchData);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    // A guided search passes over a step that offers no real choice.
    public void skipStep() {
        nextStep();
    }

    static void showConnectionError(InventorySearchActivity activity) {
        // Hides the progress view before showing the alert, so the screen is usable again behind
        // it.
        activity.setLoading(false);
        AlertHelper.showAlert(activity, activity.getString(R.string.error), activity.getString(R.string.no_connection));
    }
}
