/*
 * Shows one vehicle's service records as rows added to a linear layout. onCreate reads the vehicle
 * id and name from the intent and opens a ServiceHistoryDao. When the intent comes from the mail
 * form, it inserts a new not-completed record. It then reads that vehicle's records and closes the
 * DAO. Each row shows the type, the requested date and a green or grey state, and a click goes to
 * ServiceHistoryClickListener.
 */
package com.prileto.pro.ui.mygarage;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.db.ServiceHistoryDao;
import com.prileto.pro.logic.models.ServiceHistory;

import java.util.List;

/**
 * A vehicle's service history ("customerVehicleId"). Started from MailActivity's form
 * ("fromMailActivity"), it first saves the form's request as a record.
 */
public class ServiceHistoryActivity extends AppCompatActivity {

	/**
	 * Static, so one record is shared by all instances and outlives the activity.
	 */
	static ServiceHistory selectedServiceHistory;

	Context context;
	List serviceHistories;
	String vehicleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_service_history);
		context = this;
		vehicleName = getIntent().getStringExtra("vehicleName");
		// A missing id gives 0L, which is both stored on an inserted record and used for the
		// lookup below.
		long customerVehicleId = getIntent().getLongExtra("customerVehicleId", 0L);
		ServiceHistoryDao dao = new ServiceHistoryDao(this);
		dao.open();
		if (getIntent().getBooleanExtra("fromMailActivity", false)) {
			ServiceHistory history = new ServiceHistory();
			history.setCustomerVehicleId(customerVehicleId);
			history.setServiceType(getIntent().getStringExtra("service_type"));
			history.setRequestedDateTime(getIntent().getStringExtra("requested_datetime"));
			history.setComments(getIntent().getStringExtra("comments"));
			// Completed is kept as the text true or false; a new request always starts as false.
			history.setCompleted("false");
			dao.insert(history);
		}
		// Read after the insert, so a record just added from the mail form appears in the list.
		serviceHistories = dao.getHistories(customerVehicleId);
		dao.close();

		LinearLayout list = (LinearLayout) findViewById(R.id.serviceHistoryList);
		findViewById(R.id.serviceHistoryEmpty).setVisibility(serviceHistories.isEmpty() ? View.VISIBLE : View.GONE);
		for (int i = 0; i < serviceHistories.size(); i++) {
			ServiceHistory history = (ServiceHistory) serviceHistories.get(i);
			LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.pro_service_history_row, list, false);
			// The row's id is its index in serviceHistories, which the click listener reads.
			row.setId(i);
			((TextView) row.findViewById(R.id.serviceHistoryRowType)).setText(history.getServiceType());
			((TextView) row.findViewById(R.id.serviceHistoryRowDate)).setText(history.getRequestedDateTime());
			TextView state = (TextView) row.findViewById(R.id.serviceHistoryRowState);
			// Any value other than true, ignoring case, including null, shows as not completed.
			boolean completed = "true".equalsIgnoreCase(history.getCompleted());
			state.setText(completed ? "Completed" : "Not completed");
			state.setTextColor(completed ? Color.rgb(0, 128, 0) : Color.GRAY);
			row.setOnClickListener(new ServiceHistoryClickListener(this, row));
			list.addView(row);
		}
	}
}
