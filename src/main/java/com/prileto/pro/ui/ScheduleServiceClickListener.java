/*
 * Handles the schedule-service button of a push message: after logging the tap it either prompts
 * for login or selects the first service department in DepartmentStore. It then reads the store's
 * current department. A usable scheduleUrl is opened with a VIEW intent; otherwise the in-app
 * service guide starts with the message's coupon code.
 */
package com.prileto.pro.ui;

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

final class ScheduleServiceClickListener implements android.view.View.OnClickListener {

    final PushMessageDetailActivity activity;
    final PushMessage message;

    ScheduleServiceClickListener(PushMessageDetailActivity pushmessagedetailactivity, PushMessage pushmessage) {
        activity = pushmessagedetailactivity;
        message = pushmessage;
    }

    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(activity.context, "push_message_detail", "button_press", "schedule_service/messageId=" + activity.message.id + "/subject=" + activity.message.subject);
        LoginManager loginManager = new LoginManager(activity.context);
        // A user who is not logged in gets through only in default-location mode, as in the
        // push list's listener; otherwise a login prompt is shown.
        if (loginManager.isLoggedIn() || ConfigValues.isDefaultLocation(activity.context)) {
            List departments = DepartmentStore.loadDepartments(activity.context);
            // Only the first department typed "service" is saved as chosen; with none, the earlier
            // choice is left as it is.
            for (int i = 0; departments.size() > i; i++) {
                if (((Department)departments.get(i)).type.equals("service")) {
                    DepartmentStore.saveChosenDepartment(activity.context, i);
                    break;
                }
            }

            String scheduleUrl = DepartmentStore.getCurrentDepartment(activity.context).scheduleUrl;
            // A null URL or one of at most one character counts as unusable: "" and "/" both lead
            // to the guide.
            if (scheduleUrl == null || scheduleUrl.length() <= 1) {
                Intent intent = new Intent(activity.context, ScheduleServiceGuideStep1.class);
                intent.putExtra("couponCode", message.couponCode);
                activity.context.startActivity(intent);
                return;
            }
            // Any other value is parsed as a URI and handed to whatever app handles VIEW for it.
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.setData(Uri.parse(scheduleUrl));
            activity.context.startActivity(viewIntent);
            return;
        } else {
            loginManager.showLogin();
            return;
        }
    }
}
