/*
 * Picks the service action from the fragment's state, in order of priority: a failed load, then an
 * active drop-off service, then scheduling. Scheduling first makes the department whose key is
 * service, matched without case, the chosen one. It then reads that current department's schedule
 * URL.
 */
package com.prileto.pro.ui.mygarage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prileto.pro.data.xml.DepartmentStore;
import com.prileto.pro.logic.models.Department;
import com.prileto.pro.logic.util.AnalyticsTracker;

import java.util.List;

/**
 * The service button: "Retry" reloads a status that failed to load, "Service Details" opens the
 * active drop-off, and "Schedule Service" opens the service department's scheduling page or the
 * in-app service guide.
 */
final class ScheduleServiceClickListener implements View.OnClickListener {

	final InventoryPageFragment detailView;

	ScheduleServiceClickListener(InventoryPageFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(View v) {
		if (detailView.loadFailed) {
			// The flag is cleared before the reload starts, so a second tap while it runs does not
			// start another reload.
			detailView.loadFailed = false;
			new DetailLoadTask(detailView).execute();
			return;
		}
		if (detailView.dropOffStatus != null && detailView.dropOffStatus.hasActiveService()) {
			InventoryPageFragment.openDropOffActivity(detailView);
			return;
		}
		AnalyticsTracker.trackEvent(detailView.context, "my_garage_vehicle_detail", "button_press",
				"schedule_service" + detailView.trackingParams);
		List<Department> departments = DepartmentStore.loadDepartments(detailView.context);
		// Only the first department keyed service is chosen; with none, the current department
		// stays as it was.
		for (int i = 0; i < departments.size(); i++) {
			if (departments.get(i).key.equalsIgnoreCase("service")) {
				DepartmentStore.saveChosenDepartment(detailView.context, i);
				break;
			}
		}
		String scheduleUrl = DepartmentStore.getCurrentDepartment(detailView.context).scheduleUrl;
		// A URL of one character or less counts as none, and the in-app guide opens for this
		// vehicle instead.
		if (scheduleUrl != null && scheduleUrl.length() > 1) {
			detailView.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scheduleUrl)));
		} else {
			Intent intent = new Intent();
			intent.setClassName(detailView.getActivity(), "com.prileto.pro.ui.serviceguide.ScheduleServiceGuideStep1");
			intent.putExtra("chosenVehicleName", detailView.vehicle.getName());
			detailView.startActivity(intent);
		}
	}
}
