/*
 * Lists every location that AppConfig.getAllLocations returns in a ListView, through
 * LocationAdapter.
 */
package com.prileto.pro.ui.inventory;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.prileto.R;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.adapters.LocationAdapter;

import java.util.List;

public class InventoryLocationActivity extends AppCompatActivity {

    ListView locationList;
    LocationAdapter locationAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_inventory_locations);
        locationList = (ListView) findViewById(R.id.inventoryLocationsList);
        List<String> locations = AppConfig.getAllLocations(this);
        // The array is sized to the list, so toArray fills it and returns it instead of allocating
        // another.
        String[] locationArray = new String[locations.size()];
        locationAdapter = new LocationAdapter(this, locations.toArray(locationArray));
        locationList.setAdapter(locationAdapter);
    }

}
