/*
 * Collects the service guide's first answers and hands them on as extras. onCreate sends a
 * customer without a profile to IdentityActivity and ends. Otherwise it fills the service list
 * from the current department's comma-separated service types and the vehicle spinner from the
 * garage. The Next click checks that there is a vehicle and that it needs no migration, then
 * gathers the checked services. It starts the advisor screen when more than one advisor is
 * configured, else the summary, and finishes this screen either way.
 */
package com.prileto.pro.ui.serviceguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.db.VehicleLoader;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.data.xml.DepartmentStore;
import com.prileto.pro.logic.models.Vehicle;
import com.prileto.pro.logic.util.AlertHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.UserProfile;
import com.prileto.pro.ui.IdentityActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of the service guide: the garage vehicle, the services of the current department and
 * a coupon code. A customer without a profile makes one first; a vehicle that needs migration is
 * refused. Next goes to the advisor pick (when there is a choice), then to the summary.
 */
public class ScheduleServiceGuideStep1 extends AppCompatActivity implements View.OnClickListener {

	Context context;
	List vehicles;
	List<String> serviceTypes;
	Spinner vehicleSpinner;
	Button addVehicleButton;
	ListView serviceList;
	EditText couponEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// finish and return stop the rest of onCreate, so no layout is set for a screen that is
		// already closing.
		if (!ProfileStore.hasProfile(context)) {
			Intent identityIntent = new Intent(this, IdentityActivity.class);
			identityIntent.putExtra("fromServiceGuide", true);
			startActivity(identityIntent);
			finish();
			return;
		}

		setContentView(R.layout.schedule_service_guide_step1);
		setTitle("Schedule Service");
		AnalyticsTracker.trackScreen(context, "Schedule Service Guide");

		vehicleSpinner = (Spinner) findViewById(R.id.scheduleServiceGuideVehicleSpinner);
		addVehicleButton = (Button) findViewById(R.id.scheduleServiceGuideAddVehicleButton);
		serviceList = (ListView) findViewById(R.id.scheduleServiceGuideServiceList);
		couponEdit = (EditText) findViewById(R.id.scheduleServiceGuideCouponEditText);
		addVehicleButton.setOnClickListener(this);
		findViewById(R.id.scheduleServiceGuideNextButton).setOnClickListener(this);

		// A coupon code passed in the extras prefills the field; without one, the field stays as
		// laid out.
		if (getIntent().getStringExtra("couponCode") != null) {
			couponEdit.setText(getIntent().getStringExtra("couponCode"));
		}

		serviceTypes = new ArrayList<String>();
		String allServiceTypes = DepartmentStore.getCurrentDepartment(context).serviceTypes;
		if (allServiceTypes != null) {
			// Empty entries and surrounding spaces are dropped; for example, "Oil Change, , Tires"
			// gives two rows, Oil Change and Tires.
			for (String serviceType : allServiceTypes.split(",")) {
				if (serviceType.trim().length() > 0) {
					serviceTypes.add(serviceType.trim());
				}
			}
		}
		serviceList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		serviceList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, serviceTypes));

		setupVehicles();
	}

	/**
	 * Also called from onActivityResult, so each call rebuilds the names from a fresh read of the
	 * garage and replaces the spinner's adapter.
	 */
	private void setupVehicles() {
		vehicles = new VehicleLoader(this).open().getVehicles();
		List<String> names = new ArrayList<String>();
		for (Object vehicle : vehicles) {
			names.add(((Vehicle) vehicle).getName());
		}
		// Names are added in the order of vehicles. The selection below uses indexOf, which gives
		// -1 for a missing or null name, and max turns that into 0, the first vehicle.
		vehicleSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names));
		// The vehicle page names its vehicle; other callers leave the first selected.
		vehicleSpinner.setSelection(Math.max(0, names.indexOf(getIntent().getStringExtra("chosenVehicleName"))));
		// An empty garage hides the spinner and shows the add-vehicle button in its place.
		vehicleSpinner.setVisibility(vehicles.isEmpty() ? View.GONE : View.VISIBLE);
		addVehicleButton.setVisibility(vehicles.isEmpty() ? View.VISIBLE : View.GONE);
	}

	public void onClick(View view) {
		if (view == addVehicleButton) {
			AnalyticsTracker.trackEvent(context, "my_garage_schedule_service_guide_step1", "button_press", "add_vehicle");
			AlertHelper.openAddVehicle(this, "service_guide");
			return;
		}
		if (vehicles.isEmpty()) {
			AlertHelper.showAlert(context, "Schedule Service", getString(R.string.please_create_a_vehicle));
			return;
		}
		// The selected position indexes vehicles directly; an empty garage never gets here because
		// of the check above.
		Vehicle vehicle = (Vehicle) vehicles.get(vehicleSpinner.getSelectedItemPosition());
		if (UserProfile.needsMigration(vehicle)) {
			AlertHelper.showAlert(context, "Schedule Service", getString(R.string.we_need_you_to_update_some_of_your_vehicle_information_)
					+ " \n\n" + getString(R.string.notice_you_will_not_be_able_to_create_service_appointments_with_this_vehicle_until_you_perform_this_update_));
			return;
		}

		ArrayList<String> services = new ArrayList<String>();
		SparseBooleanArray checked = serviceList.getCheckedItemPositions();
		// Checked positions line up with serviceTypes, since the adapter was built from that list;
		// positions never checked read as false.
		for (int i = 0; i < serviceTypes.size(); i++) {
			if (checked.get(i)) {
				services.add(serviceTypes.get(i));
			}
		}
		AnalyticsTracker.trackEvent(context, "my_garage_schedule_service_guide_step1", "button_press", "next");

		// With one advisor or none, the advisor step is skipped.
		Intent intent = new Intent(this, AppConfig.getServiceAdvisors(context).size() > 1
				? ScheduleServiceGuideServiceAdvisor.class : ScheduleServiceGuideSummary.class);
		intent.putExtra("vehicle", vehicle);
		intent.putStringArrayListExtra("services", services);
		intent.putExtra("couponCode", couponEdit.getText().toString());
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The only screen started for a result is the add-vehicle screen.
		if (resultCode == RESULT_OK) {
			setupVehicles();
		}
	}
}
