/*
 * Shows the description and options of one vehicle, passed as the parcelable "nChosenVehicle"
 * extra, each in its own WebView. The action bar title comes from the "actionBarTitle" extra, and
 * Up finishes the activity.
 */
package com.prileto.pro.ui.inventory;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.logic.models.Inventory;
import com.prileto.pro.logic.util.ActionBarHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;

public class InventoryMoreDetailsActivity extends AppCompatActivity {

    Inventory vehicle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Report on Analytics
        AnalyticsTracker.trackScreen(this, "Inventory More Details");

        // Use the passed-in intent bundle to store our current vehicle
        vehicle = (Inventory) this.getIntent().getParcelableExtra("nChosenVehicle");

        setContentView(R.layout.pro_inventory_more_details);

        // Now we deal with the action bar
        ActionBarHelper.setup(this, true,
                this.getIntent().getStringExtra("actionBarTitle"));

        // Now, we will set the values of our views
        // Load in the description via a web view.
        WebView descriptionWebView = (WebView) findViewById(
                R.id.inventoryMoreDetailsDescriptionWebView);
        // Matches only the empty string, which shows a fixed "No Details Available." text.
        if (vehicle.description.equalsIgnoreCase("")) {
            descriptionWebView.loadDataWithBaseURL(null,
                    "No Details Available.", "text/html", "UTF-8", null);
        } else {
            // Loaded as HTML with a null base URL, so markup in the description is rendered.
            descriptionWebView.loadDataWithBaseURL(null, vehicle.description,
                    "text/html", "UTF-8", null);
        }

        // Load in the options if there are any
        WebView optionsWebView = (WebView) findViewById(
                R.id.inventoryMoreDetailsOptionsWebView);
        if (!vehicle.options.equalsIgnoreCase("")) {
            // Options are comma-separated, and each comma becomes a list item boundary:
            // "Sunroof,Leather" becomes "<ul><li>Sunroof</li><li>Leather</li></ul>".
            optionsWebView.loadDataWithBaseURL(
                    null, "<ul>" + "<li>"
                    + vehicle.options.replaceAll(",", "</li><li>")
                    + "</li></ul>", "text/html", "UTF-8", null);
        } else {
            // With no options, both the header and its web view are hidden, so no empty section
            // remains.
            TextView optionsHeader = (TextView) findViewById(R.id.inventoryMoreDetailsOptionsHeader);
            optionsWebView.setVisibility(View.GONE);
            optionsHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this screen, and the item still goes to the superclass.
                finish();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

}
