/*
 * Shows either the witnesses or the other drivers of one accident and opens the edit form for a
 * row. loadList fills items and sets a matching adapter, and the click methods index into that
 * same items list, so positions stay aligned with the rows. The form's result carries the accident
 * id, which may be new; it replaces accidentId before the list reloads. Back passes that id on to
 * the caller.
 */
package com.prileto.pro.ui.accidentguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.prileto.R;
import com.prileto.pro.logic.AccidentReporter;
import com.prileto.pro.logic.adapters.OtherDriverListAdapter;
import com.prileto.pro.logic.adapters.WitnessListAdapter;
import com.prileto.pro.logic.models.FeedItem;
import com.prileto.pro.logic.models.OtherDriver;

import java.util.List;

/**
 * Lists the witnesses or the other drivers of one accident ("witnessType" extra). The add button
 * and a tap on a row open AccidentGuideFormActivity; its result reloads the list.
 */
public class AccidentGuideWitnessActivity extends Activity {
	Context context;
	long accidentId;
	WitnessType witnessType;
	AccidentReporter accidentReporter;
	ListView listView;
	/**
	 * Holds witness rows (read as FeedItem) or OtherDriver rows, depending on witnessType. It is
	 * replaced on every loadList.
	 */
	List items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_accident_guide_witness);
		context = this;
		accidentId = getIntent().getLongExtra("accidentId", -1);
		// Any value other than "otherDriver", including a missing extra, selects WITNESS.
		witnessType = "otherDriver".equals(getIntent().getStringExtra("witnessType")) ? WitnessType.OTHER_DRIVER : WitnessType.WITNESS;
		accidentReporter = new AccidentReporter(this);
		setTitle(witnessType == WitnessType.WITNESS ? "Witnesses" : "Other Drivers");

		listView = (ListView)findViewById(R.id.proAccidentGuideWitnessList);
		listView.setOnItemClickListener(new WitnessItemClickListener(this));
		findViewById(R.id.proAccidentGuideWitnessAddBtn).setOnClickListener(new FormClickListener(this));
		loadList();
	}

	/**
	 * Reads from storage on each call and sets a new adapter instead of updating the old one.
	 */
	private void loadList() {
		if (witnessType == WitnessType.WITNESS) {
			items = accidentReporter.loadWitnesses(accidentId);
			listView.setAdapter(new WitnessListAdapter(this, items));
		} else {
			items = accidentReporter.loadOtherDrivers(accidentId);
			listView.setAdapter(new OtherDriverListAdapter(this, items));
		}
	}

	// Opens the form to edit the witness at position.
	void witnessClick(int position) {
		// Expects items to hold witnesses, since the row is read as a FeedItem.
		FeedItem witness = (FeedItem)items.get(position);
		Intent intent = new Intent(context, AccidentGuideFormActivity.class);
		intent.putExtra("isEdit", true);
		intent.putExtra("witnessType", "witness");
		intent.putExtra("accidentId", accidentId);
		intent.putExtra("id", witness.getId());
		intent.putExtra("name", witness.getName());
		intent.putExtra("address", witness.getAddress());
		intent.putExtra("phone", witness.getPhone());
		intent.putExtra("email", witness.getEmail());
		// Request code 100 marks a witness edit; onActivityResult handles it the same way as 101.
		startActivityForResult(intent, 100);
	}

	// Opens the form to edit the other driver at position.
	void driverClick(int position) {
		// Expects items to hold other drivers, since the row is read as an OtherDriver.
		OtherDriver driver = (OtherDriver)items.get(position);
		Intent intent = new Intent(context, AccidentGuideFormActivity.class);
		intent.putExtra("isEdit", true);
		intent.putExtra("witnessType", "otherDriver");
		intent.putExtra("accidentId", accidentId);
		intent.putExtra("id", driver.getId());
		intent.putExtra("name", driver.getName());
		intent.putExtra("address", driver.getAddress());
		intent.putExtra("phone", driver.getPhone());
		intent.putExtra("email", driver.getEmail());
		intent.putExtra("licenseNumber", driver.getLicenseNumber());
		intent.putExtra("year", driver.getYear());
		intent.putExtra("make", driver.getMake());
		intent.putExtra("model", driver.getModel());
		intent.putExtra("licensePlate", driver.getLicensePlate());
		intent.putExtra("insuranceName", driver.getInsuranceName());
		intent.putExtra("policyNumber", driver.getPolicyNumber());
		intent.putExtra("insurancePhone", driver.getInsurancePhone());
		// Request code 101 marks an other-driver edit, and the intent carries the vehicle and
		// insurance fields as well as the contact fields.
		startActivityForResult(intent, 101);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 100 || requestCode == 101) && resultCode == RESULT_OK) {
			// Unlike the record screen, this uses -1 as the fallback, so a result without the
			// extra sets the id to -1.
			accidentId = data.getLongExtra("accidentId", -1);
			loadList();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hands the current accident id to the record screen, which may be new.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("accidentId", accidentId);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
