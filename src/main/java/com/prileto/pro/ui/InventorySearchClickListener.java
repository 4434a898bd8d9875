/*
 * Handles the inventory button on a push message. If the app settings carry an inventory URL it
 * just opens that. Otherwise it builds a query string of "&key=value" pairs into the activity's
 * shared inventoryQuery field and hands it to LaunchInventoryTask, which reads the same field
 * back. Query values come from the message passed to the constructor, while the analytics label
 * reads the activity's current message.
 */
package com.prileto.pro.ui;

import android.view.View;

import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.LinkOpener;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.InventoryIdResolver;
import com.prileto.pro.logic.models.AppSettings;
import com.prileto.pro.logic.models.PushMessage;

final class InventorySearchClickListener implements android.view.View.OnClickListener {

    final PushMessageDetailActivity activity;
    final PushMessage message;

    InventorySearchClickListener(PushMessageDetailActivity pushmessagedetailactivity, PushMessage pushmessage) {
        activity = pushmessagedetailactivity;
        message = pushmessage;
    }

    public final void onClick(View view) {
        AppSettings appconfig = AppConfig.getSettings(activity.context);
        // A non-empty configured URL takes precedence; the query is then neither built nor stored.
        if (appconfig.inventoryUrl != null && appconfig.inventoryUrl.length() > 0) {
            LinkOpener.open(activity.context, appconfig.inventoryUrl);
            return;
        }
        // Reset first, so a query from an earlier tap is never appended to.
        activity.inventoryQuery = "";
        if (message.inventoryId != null && !message.inventoryId.equalsIgnoreCase("")) {
            // The stored inventory id is mapped through InventoryIdResolver before it goes into
            // the query.
            activity.inventoryQuery = (new StringBuilder()).append(activity.inventoryQuery).append("&inventory_id=").append(InventoryIdResolver.resolveInventoryId(activity.context, message.inventoryId)).toString();
        }
        // A VIN or stock number identifies the vehicle directly; otherwise search by its attributes
        if (message.vin != null && !message.vin.equalsIgnoreCase("") || message.stockNumber != null && !message.stockNumber.equalsIgnoreCase("")) {
            if (message.vin != null && !message.vin.equalsIgnoreCase("")) {
                activity.inventoryQuery = (new StringBuilder()).append(activity.inventoryQuery).append("&vin=").append(message.vin).toString();
            }
            if (message.stockNumber != null && !message.stockNumber.equalsIgnoreCase("")) {
                activity.inventoryQuery = (new StringBuilder()).append(activity.inventoryQuery).append("&stock=").append(message.stockNumber).toString();
            }
        } else {
            if (message.newOrUsed != null && !message.newOrUsed.equalsIgnoreCase("")) {
                activity.inventoryQuery = (new StringBuilder()).append(activity.inventoryQuery).append("&new_used=").append(message.newOrUsed).toString();
            }
            if (message.make != null && !message.make.equalsIgnoreCase("")) {
                // Only & is percent-encoded here, and spaces are encoded at the end; other
                // reserved characters pass through unchanged. For example, make "A & B" becomes
                // "&make=A %26 B", then "&make=A%20%26%20B".
                String s = message.make.replace("&", "%26");
                activity.inventoryQuery = (new StringBuilder()).append(activity.inventoryQuery).append("&make=").append(s).toString();
            }
            if (message.model != null && !message.model.equalsIgnoreCase("")) {
                String s1 = message.model.replace("&", "%26");
                activity.inventoryQuery = (new StringBuilder()).append(activity.inventoryQuery).append("&model=").append(s1).toString();
            }
            if (message.year != null && !message.year.equalsIgnoreCase("")) {
                activity.inventoryQuery = (new StringBuilder()).append(activity.inventoryQuery).append("&year=").append(message.year).toString();
            }
        }
        // Trace with empty VIN, stock and inventory id, newOrUsed "used", make "Ford" and model "F
        // 150": "&new_used=used&make=Ford&model=F 150" becomes
        // "&new_used=used&make=Ford&model=F%20150".
        activity.inventoryQuery = activity.inventoryQuery.replace(" ", "%20");
        AnalyticsTracker.trackEvent(activity.context, "push_message_detail", "button_press", (new StringBuilder("inventory/messageId=")).append(activity.message.id).append("/subject=").append(activity.message.subject).append(activity.inventoryQuery).toString());
        (new LaunchInventoryTask(activity)).execute((new Object[] {
            activity.context, activity.inventoryQuery
        }));
    }
}
