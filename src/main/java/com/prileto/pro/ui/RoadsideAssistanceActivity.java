/*
 * Lists roadside assistance phone entries and dials one after confirmation. onCreate fills entries
 * either from the app configuration alone or from every stored manufacturer's entries followed by
 * the configuration's. It then binds them to a RoadsideListAdapter with a
 * RoadsideItemClickListener. dialNumber hands an entry's number and name to AlertHelper, and
 * onRequestPermissionsResult calls it for selectedIndex after a grant, so both rely on entries,
 * which is built once in onCreate.
 */
package com.prileto.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import com.prileto.R;
import com.prileto.pro.data.xml.BackgroundImages;
import com.prileto.pro.data.xml.ConfigStore;
import com.prileto.pro.data.xml.ManufacturerStore;
import com.prileto.pro.logic.util.ActionBarHelper;
import com.prileto.pro.logic.util.AlertHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.PermissionHelper;
import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.models.ManufacturerInfo;
import com.prileto.pro.logic.models.RoadsideAssistance;

import java.util.ArrayList;
import java.util.List;

public class RoadsideAssistanceActivity extends AppCompatActivity {

    // Create a new empty list
    final ArrayList entries = new ArrayList();
    Context context = this;
    Activity activity = this;
    /**
     * Index into entries that is dialed after a permission grant; it stays 0 unless something
     * assigns it before the result arrives.
     */
    int selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_roadside_assistance_activity);
        // Clearing the window background leaves the background ImageView to paint what shows
        // behind the list.
        getWindow().setBackgroundDrawable(null);

        AnalyticsTracker.trackScreen(this, "Roadside Assistance");

        ActionBarHelper.setup(context, true, "Roadside Assistance");

        ImageView bgLayout = (ImageView) findViewById(R.id.roadsideAssistanceBgLayout);
        bgLayout.setImageBitmap(BackgroundImages.getBackground(context));

        AppConfig appConfig = ConfigStore.getConfig(this);

        // With useOwnAssistance set, only the configured entries appear. Otherwise each
        // manufacturer's entries come first, in store order, and the configured ones are appended.
        // For example, a config with 2 entries and one manufacturer with 3 gives 5 rows, with the
        // configured ones at indexes 3 and 4.
        if (appConfig.useOwnAssistance) {
            for (int y = 0; appConfig.roadsideEntries.length > y; y++) {
                entries.add(appConfig.roadsideEntries[y]);
            }
        } else {
            List manufacturerStore = ManufacturerStore.getManufacturers(context);
            for (int x = 0; manufacturerStore.size() > x; x++) {
                for (int y = 0; y < ((ManufacturerInfo) manufacturerStore.get(x)).roadsideAssistance.length; y++) {
                    entries.add(((ManufacturerInfo) manufacturerStore.get(x)).roadsideAssistance[y]);
                }
            }
            for (int y = 0; appConfig.roadsideEntries.length > y; y++) {
                entries.add(appConfig.roadsideEntries[y]);
            }
        }
        ListView listView = (ListView) findViewById(R.id.roadsideAssistanceListView);
        listView.setAdapter(new RoadsideListAdapter(this, this, entries));
        listView.setClickable(true);
        // Single choice mode lets the list mark one entry as checked at a time.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        listView.setOnItemClickListener(new RoadsideItemClickListener(this));
    }

    /**
     * index must lie within entries. The entry's number is passed to AlertHelper.confirmDial
     * together with the strings "roadside_assistance" and "dialed_phone_number" and the entry's
     * name.
     */
    void dialNumber(int index) {
        AlertHelper.confirmDial(
                context,
                ((RoadsideAssistance) entries.get(index)).getNumber(),
                "roadside_assistance",
                "dialed_phone_number",
                ((RoadsideAssistance) entries.get(index)).getName()
        );
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                               String permissions[], int[] grantResults) {
        // Only the first result is read; a grant dials the entry at selectedIndex. An interrupted
        // request delivers empty arrays and is let go.
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission is accepted
            dialNumber(selectedIndex);
        } else {
            // Permission is declined
            PermissionHelper.handleResult(context, requestCode, permissions[0], false);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up opens ActionBarTabs with request code 0, and the item is still passed on to
                // the superclass afterward.
                Intent intent = new Intent(this, ActionBarTabs.class);
                startActivityForResult(intent, 0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
