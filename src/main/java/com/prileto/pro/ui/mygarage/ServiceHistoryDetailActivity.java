/*
 * Shows one service record received as a serializable extra and wires its toggle button to
 * ServiceHistoryToggleListener. The DAO is built here but not opened. The labels are set from the
 * record's completed text once, at creation.
 */
package com.prileto.pro.ui.mygarage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.db.ServiceHistoryDao;
import com.prileto.pro.logic.models.ServiceHistory;

/**
 * One service record ("serviceHistory"), with the button that marks it completed or not.
 */
public class ServiceHistoryDetailActivity extends AppCompatActivity {

	ServiceHistoryDao dbAdapter;
	ServiceHistory serviceHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_service_history_detail);
		dbAdapter = new ServiceHistoryDao(this);
		// The record is deserialized from the intent, so it is a separate object from the one the
		// list screen holds.
		serviceHistory = (ServiceHistory) getIntent().getSerializableExtra("serviceHistory");
		((TextView) findViewById(R.id.serviceHistoryDetailType)).setText(serviceHistory.getServiceType());
		((TextView) findViewById(R.id.serviceHistoryDetailDate)).setText(serviceHistory.getRequestedDateTime());
		((TextView) findViewById(R.id.serviceHistoryDetailComments)).setText(serviceHistory.getComments());
		// Only the text true, ignoring case, counts as completed; null or any other text reads as
		// not completed, and the button then offers the opposite state.
		boolean completed = "true".equalsIgnoreCase(serviceHistory.getCompleted());
		((TextView) findViewById(R.id.serviceHistoryDetailState)).setText(completed ? "Completed" : "Not completed");
		Button toggle = (Button) findViewById(R.id.serviceHistoryDetailToggle);
		toggle.setText(completed ? "Mark as not completed" : "Mark as completed");
		toggle.setOnClickListener(new ServiceHistoryToggleListener(this));
	}
}
