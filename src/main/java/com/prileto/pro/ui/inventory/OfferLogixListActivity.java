/*
 * Turns the parcelled deals array into two-line rows of program name and payment text. It passes
 * the same typed array to the row listener, so a tapped position picks the matching deal.
 */
package com.prileto.pro.ui.inventory;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prileto.R;
import com.prileto.pro.logic.models.Inventory;
import com.prileto.pro.logic.models.OfferLogixDeal;
import com.prileto.pro.logic.util.ActionBarHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * The deals OfferLogix offers for the vehicle, one row each; a row opens its detail.
 */
public class OfferLogixListActivity extends AppCompatActivity {

    Context context;
    Inventory vehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_offerlogix_list);
        context = this;
        AnalyticsTracker.trackScreen(this, "Inventory OfferLogix List");
        // Kept on the activity, which the row listener receives along with the deals.
        vehicle = (Inventory) getIntent().getParcelableExtra("chosenVehicle");
        ActionBarHelper.setup(this, true, getIntent().getStringExtra("carType"));
        // The extra is required, since a missing dealsArray fails at extras.length. Each element
        // is cast to OfferLogixDeal, so the sender must fill the array with deals only.
        Parcelable[] extras = getIntent().getParcelableArrayExtra("dealsArray");
        OfferLogixDeal[] deals = new OfferLogixDeal[extras.length];
        String[] rows = new String[extras.length];
        for (int i = 0; i < extras.length; i++) {
            deals[i] = (OfferLogixDeal) extras[i];
            // Row i matches deals[i]; the second line uses the same payment format as the detail
            // screen.
            rows[i] = deals[i].getProgramName() + "\n" + getString(R.string.offerlogix_payment, deals[i].getMonthlyPayment(), deals[i].getLoanTerm());
        }
        ListView list = (ListView) findViewById(R.id.offerLogixList);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new OfferLogixListItemClickListener(this, deals));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
