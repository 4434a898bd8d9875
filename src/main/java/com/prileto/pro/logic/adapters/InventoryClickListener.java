/*
 * Opens inventory for a message. When the dealer config has a website URL, that is opened instead.
 * Otherwise it builds a query of "&key=value" pairs in the adapter's shared queryString, tracks
 * it, and starts an InventorySearchTask, which reads that same field.
 */
package com.prileto.pro.logic.adapters;

import android.view.View;

import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.LinkOpener;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.InventoryIdResolver;
import com.prileto.pro.logic.models.DealerConfig;
import com.prileto.pro.logic.models.PushMessage;

final class InventoryClickListener implements View.OnClickListener {
	final PushMessage pushMessage;
	final PushMessageAdapter adapter;

	InventoryClickListener(PushMessageAdapter adapter, PushMessage pushMessage){
		this.adapter = adapter;
		this.pushMessage = pushMessage;
	}

	@Override
	public void onClick(View v) {
		DealerConfig appConfig = AppConfig.getConfig(adapter.context);
		// A non-empty website URL wins over every message field, so no search runs and queryString
		// is left untouched.
		if(appConfig.websiteUrl != null && appConfig.websiteUrl.length() > 0){
			LinkOpener.open(adapter.context, appConfig.websiteUrl);
		}else{
			// queryString lives on the adapter, where InventorySearchTask takes it when built and
			// writes it back normalized. Each click starts it from empty.
			adapter.queryString = "";
			// inventory_id is added whenever it is present, whichever branch below runs.
			if(pushMessage.inventoryId != null && !pushMessage.inventoryId.equalsIgnoreCase("")){
				adapter.queryString += "&inventory_id=" + InventoryIdResolver.resolveInventoryId(adapter.context, pushMessage.inventoryId);
			}
			// VIN or stock pins down a vehicle, so when either is present the descriptive filters
			// new_used, make, model and year are skipped entirely.
			if((pushMessage.vin != null && !pushMessage.vin.equalsIgnoreCase(""))
				|| (pushMessage.stock != null && !pushMessage.stock.equalsIgnoreCase(""))){
				if(pushMessage.vin != null && !pushMessage.vin.equalsIgnoreCase("")){
					adapter.queryString += "&vin=" + pushMessage.vin;
				}
				if(pushMessage.stock != null && !pushMessage.stock.equalsIgnoreCase("")){
					adapter.queryString += "&stock=" + pushMessage.stock;
				}
			}else{
				if(pushMessage.newOrUsed != null && !pushMessage.newOrUsed.equalsIgnoreCase("")){
					adapter.queryString += "&new_used=" + pushMessage.newOrUsed;
				}
				if(pushMessage.make != null && !pushMessage.make.equalsIgnoreCase("")){
					// Only '&' is escaped, so a value like "A&B" stays one parameter ("A%26B");
					// spaces are handled after joining.
					String make = pushMessage.make.replace("&", "%26");
					adapter.queryString += "&make=" + make;
				}
				if(pushMessage.model != null && !pushMessage.model.equalsIgnoreCase("")){
					String model = pushMessage.model.replace("&", "%26");
					adapter.queryString += "&model=" + model;
				}
				if(pushMessage.year != null && !pushMessage.year.equalsIgnoreCase("")){
					adapter.queryString += "&year=" + pushMessage.year;
				}
			}
			// Spaces are encoded once over the joined string, so every value is covered;
			// "&model=Grand Cherokee" becomes "&model=Grand%20Cherokee".
			adapter.queryString = adapter.queryString.replace(" ", "%20");

			//track event before doing the action
			AnalyticsTracker.trackEvent(adapter.context, "push_messages_list", "button_press", "inventory/message_id=" + pushMessage.id + "/subject=" + pushMessage.subject + adapter.queryString);
			// The task constructor copies adapter.queryString, so it must be built only after the
			// string is complete.
			new InventorySearchTask(adapter).execute(adapter.context, adapter.queryString);
		}
	}
}
