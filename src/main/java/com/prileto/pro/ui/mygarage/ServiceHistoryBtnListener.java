/*
 * Logs the tap, then opens ServiceHistoryActivity for the page's vehicle, passing the customer
 * vehicle id and name that activity reads. The mail-form flag is not set, so that screen inserts
 * nothing.
 */
package com.prileto.pro.ui.mygarage;

import android.content.Intent;
import android.view.View;

import com.prileto.pro.logic.util.AnalyticsTracker;

final class ServiceHistoryBtnListener implements View.OnClickListener {

	final InventoryPageFragment detailView;

	ServiceHistoryBtnListener(InventoryPageFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsTracker.trackEvent(detailView.context, "my_garage_vehicle_detail", "button_press",
				"service_history" + detailView.trackingParams);
		Intent intent = new Intent(detailView.getActivity(), ServiceHistoryActivity.class);
		intent.putExtra("customerVehicleId", detailView.vehicle.getCustomerVehicleId());
		intent.putExtra("vehicleName", detailView.vehicle.getName());
		detailView.startActivity(intent);
	}
}
