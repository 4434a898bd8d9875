/*
 * Starts service scheduling for a message. It tracks the tap, then requires the user to be logged
 * in or the app to be on its default location; otherwise it shows the login. When allowed, it
 * selects the department whose code is "service" and opens its scheduleUrl in a viewer. If there
 * is no usable URL, it opens the in-app scheduling guide with the message's coupon code.
 */
package com.prileto.pro.logic.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prileto.pro.data.xml.ConfigValues;
import com.prileto.pro.data.xml.DepartmentStore;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.LoginManager;
import com.prileto.pro.logic.models.Department;
import com.prileto.pro.logic.models.PushMessage;
import com.prileto.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import java.util.List;

final class ScheduleServiceClickListener implements View.OnClickListener {
	final PushMessage pushMessage;
	final PushMessageAdapter adapter;

	ScheduleServiceClickListener(PushMessageAdapter adapter, PushMessage pushMessage){
		this.adapter = adapter;
		this.pushMessage = pushMessage;
	}

	@Override
	public void onClick(View v) {
		AnalyticsTracker.trackEvent(adapter.context, "push_messages_list", "button_press", "schedule_service/message_id=" + pushMessage.id + "/subject=" + pushMessage.subject);

		LoginManager loginManager = new LoginManager(adapter.context);
	    if(loginManager.isLoggedIn() || ConfigValues.isDefaultLocation(adapter.context)){
		    List<Department> departments = DepartmentStore.loadDepartments(adapter.context);

	        // Saves the index of the first department whose code is exactly "service"
	        // (case-sensitive). If none matches, nothing is saved and the previously chosen
	        // department stays current.
	        for(int i = 0; i < departments.size(); i++){
	            Department department = departments.get(i);
	            if(department.code.equals("service")){
	                //we found the department, so now we set it as current department
	                DepartmentStore.saveChosenDepartment(adapter.context, i);
	                break;
	            }
	        }

	        // Read back after the save, so it is the service department whenever one was found
	        // above.
	        Department currentDepartment = DepartmentStore.getCurrentDepartment(adapter.context);

	        String scheduleUrl = currentDepartment.scheduleUrl;

	        // A length above 1 is required, so a one-character URL goes to the guide just like
	        // null or empty.
	        if (scheduleUrl != null && scheduleUrl.length() > 1) {
                //open the schedule url
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(scheduleUrl));
                adapter.context.startActivity(intent);
	        } else {
                Intent intent = new Intent(adapter.context, ScheduleServiceGuideStep1.class);
				intent.putExtra("couponCode", pushMessage.couponCode);
                adapter.context.startActivity(intent);
	       }
	    }else{
		    loginManager.showLogin();
	    }
	}
}
