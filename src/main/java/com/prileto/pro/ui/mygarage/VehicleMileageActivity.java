/*
 * Shows the passed vehicle's current mileage text in an edit field. On save, it writes the trimmed
 * text through a new VehicleLoader opened and closed within the click, then returns RESULT_OK.
 */
package com.prileto.pro.ui.mygarage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.prileto.R;
import com.prileto.pro.data.db.VehicleLoader;
import com.prileto.pro.logic.models.Vehicle;

/**
 * Updates the current mileage of the vehicle passed as "chosenVehicle".
 */
public class VehicleMileageActivity extends AppCompatActivity implements View.OnClickListener {

	Vehicle vehicle;
	EditText mileageEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_vehicle_mileage);
		// The vehicle arrives as a parcelable extra; without it, the name lookup below throws and
		// the screen cannot open.
		vehicle = getIntent().getParcelableExtra("chosenVehicle");
		setTitle(vehicle.getName());
		mileageEdit = (EditText) findViewById(R.id.vehicleMileageEdit);
		mileageEdit.setText(vehicle.getCurrentMileageText());
		findViewById(R.id.vehicleMileageSave).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		VehicleLoader loader = new VehicleLoader(this);
		loader.open();
		loader.updateMileage(vehicle, mileageEdit.getText().toString().trim());
		loader.close();
		setResult(RESULT_OK);
		finish();
	}
}
