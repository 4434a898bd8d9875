/*
 * Edits the vehicle form through two parallel tables: FIELD_IDS gives each field's view and
 * fieldValues gives the vehicle's value in the same order, so index i always pairs one view with
 * one vehicle property. onCreate opens a VehicleLoader, loads the named vehicle or starts a blank
 * one, and fills the fields. The save click validates, copies the trimmed texts back by index,
 * writes the vehicle, closes the loader and finishes.
 */
package com.prileto.pro.ui.mygarage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.db.VehicleLoader;
import com.prileto.pro.logic.models.Vehicle;
import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * Adds a vehicle to the garage, or edits the one named by the extra "chosenVehicleName": the
 * fields that the vehicle's detail page shows. A name, year, make and model are required; an
 * empty name becomes "year make model".
 */
public class VehicleAddEditView extends AppCompatActivity implements View.OnClickListener {

	/** The form's fields, in the order of fieldValues. */
	static final int[] FIELD_IDS = { R.id.vehicleEditName, R.id.vehicleEditYear, R.id.vehicleEditMake,
			R.id.vehicleEditModel, R.id.vehicleEditVin, R.id.vehicleEditLicPlate, R.id.vehicleEditOilType,
			R.id.vehicleEditTireSize, R.id.vehicleEditRadioCode, R.id.vehicleEditKeyCode,
			R.id.vehicleEditDatePur, R.id.vehicleEditPricePaid, R.id.vehicleEditInitMileage,
			R.id.vehicleEditInsurCo, R.id.vehicleEditPolicyNo };

	/**
	 * Opened in onCreate and closed only after a successful save; a failed check leaves it open
	 * for the next try.
	 */
	VehicleLoader vehicleLoader;
	Vehicle vehicle;
	/**
	 * True when the extra names an existing vehicle; an unknown name falls back to adding a new
	 * vehicle.
	 */
	boolean editing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_vehicle_add_edit);
		vehicleLoader = new VehicleLoader(this);
		vehicleLoader.open();
		String name = getIntent().getStringExtra("chosenVehicleName");
		vehicle = name == null ? null : vehicleLoader.getVehicle(name);
		editing = vehicle != null;
		if (!editing) {
			vehicle = new Vehicle();
		}
		setTitle(editing ? "Edit Vehicle" : "Add Vehicle");
		String[] values = fieldValues(vehicle);
		for (int i = 0; i < FIELD_IDS.length; i++) {
			((EditText) findViewById(FIELD_IDS[i])).setText(values[i]);
		}
		findViewById(R.id.vehicleEditSave).setOnClickListener(this);
		AnalyticsTracker.trackScreen(this, editing ? "Edit Vehicle" : "Add Vehicle");
	}

	/**
	 * The order here must match FIELD_IDS: name, year, make, model and VIN, then the remaining
	 * fields through the policy number.
	 */
	private static String[] fieldValues(Vehicle v) {
		return new String[] { v.getName(), v.getYear(), v.getMake(), v.getModel(), v.getVin(),
				v.getLicensePlate(), v.getOilType(), v.getTireSize(), v.getRadioCode(), v.getKeyCode(),
				v.getDatePurchased(), v.getPricePaid(), v.getInitialMileage(), v.getInsuranceCompany(),
				v.getPolicyNumber() };
	}

	/**
	 * Returns the trimmed text of the field at that index, so spaces alone count as empty; indexes
	 * follow FIELD_IDS, for example 1 is the year.
	 */
	private String text(int index) {
		return ((EditText) findViewById(FIELD_IDS[index])).getText().toString().trim();
	}

	/** Save: checks the required fields, stores the vehicle and returns RESULT_OK. */
	@Override
	public void onClick(View v) {
		if (text(1).length() == 0 || text(2).length() == 0 || text(3).length() == 0) {
			Toast.makeText(this, "Please enter the year, make and model.", Toast.LENGTH_LONG).show();
			return;
		}
		// For example, an empty name with year 2012, make Ford and model Focus saves as 2012 Ford
		// Focus.
		String name = text(0).length() > 0 ? text(0) : text(1) + " " + text(2) + " " + text(3);
		Vehicle other = vehicleLoader.getVehicle(name);
		// A name found on another vehicle, with a different id, is refused; finding the vehicle
		// itself is allowed, so an edit can keep its name.
		if (other != null && other.getId() != vehicle.getId()) {
			Toast.makeText(this, "A vehicle with this name is already in your garage.", Toast.LENGTH_LONG).show();
			return;
		}
		vehicle.setName(name);
		vehicle.setYear(text(1));
		vehicle.setMake(text(2));
		vehicle.setModel(text(3));
		vehicle.setVin(text(4));
		vehicle.setLicensePlate(text(5));
		vehicle.setOilType(text(6));
		vehicle.setTireSize(text(7));
		vehicle.setRadioCode(text(8));
		vehicle.setKeyCode(text(9));
		vehicle.setDatePurchased(text(10));
		vehicle.setPricePaid(text(11));
		vehicle.setInitialMileage(text(12));
		vehicle.setInsuranceCompany(text(13));
		vehicle.setPolicyNumber(text(14));
		if (editing) {
			vehicleLoader.updateVehicle(vehicle);
		} else {
			vehicleLoader.insertVehicle(vehicle);
			// With a profile the back end gets the new vehicle now; otherwise the profile's save sends it.
			if (ProfileStore.hasProfile(this)) {
				new VehicleSyncTask(getApplicationContext(), vehicle).execute();
			}
		}
		vehicleLoader.close();
		setResult(RESULT_OK);
		finish();
	}
}
