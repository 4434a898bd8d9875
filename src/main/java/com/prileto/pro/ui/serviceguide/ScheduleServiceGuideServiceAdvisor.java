/*
 * Lists the configured service advisors in single-choice mode and stores the tapped position as
 * the selected advisor. The tap also decides where the flow goes. When the extras carry services,
 * the whole extras bundle is forwarded to the summary. Otherwise the activity just finishes,
 * leaving the pick for the screen that opened it.
 */
package com.prileto.pro.ui.serviceguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prileto.R;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.adapters.ServiceAdvisorAdapter;
import com.prileto.pro.logic.models.ServiceAdvisor;
import com.prileto.pro.logic.util.AnalyticsTracker;

import java.util.List;

/**
 * The location's service advisors, one to pick; the pick is what AppConfig.getSelectedServiceAdvisor
 * returns. Reached from the guide (its choices in the extras go on to the summary) or from the
 * express pickup form (which only needs the pick).
 */
public class ScheduleServiceGuideServiceAdvisor extends AppCompatActivity implements AdapterView.OnItemClickListener {

	Context context;
	List advisors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.schedule_service_guide_service_advisor);
		setTitle("Service Advisor");
		AnalyticsTracker.trackScreen(context, "Schedule Service Guide Service Advisor");

		advisors = AppConfig.getServiceAdvisors(context);
		ListView list = (ListView) findViewById(R.id.scheduleServiceGuideAdvisorList);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ServiceAdvisorAdapter(this, advisors));
		list.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same list the adapter was built from, so it names the tapped
		// advisor.
		ServiceAdvisor advisor = (ServiceAdvisor) advisors.get(position);
		AnalyticsTracker.trackEvent(context, "my_garage_schedule_service_guide_service_advisor", "button_press",
				"advisor/id=" + advisor.getId() + "/name=" + advisor.getName());
		// Only the position is passed, so the pick follows the order of the configured advisor
		// list.
		AppConfig.setSelectedServiceAdvisor(context, position);
		if (getIntent().hasExtra("services")) {
			Intent intent = new Intent(this, ScheduleServiceGuideSummary.class);
			// All incoming extras, namely the vehicle, services and coupon code, pass on
			// unchanged.
			intent.putExtras(getIntent());
			startActivity(intent);
		}
		finish();
	}
}
