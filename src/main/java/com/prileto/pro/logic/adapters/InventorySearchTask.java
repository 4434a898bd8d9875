/*
 * Takes a vehicle count as the task result. In onPostExecute it either alerts that nothing matched
 * or opens InventoryListViewActivity, passing it the normalized query of the click that created
 * this task.
 */
package com.prileto.pro.logic.adapters;

import android.content.Intent;

import com.prileto.pro.logic.tasks.BaseAsyncTask;
import com.prileto.pro.logic.util.AlertHelper;
import com.prileto.pro.logic.util.InventoryIdResolver;
import com.prileto.pro.ui.inventory.InventoryListViewActivity;

final class InventorySearchTask extends BaseAsyncTask {
	final PushMessageAdapter adapter;
	// the query of the click that made this task; a later click may replace the adapter's
	final String query;

	InventorySearchTask(PushMessageAdapter adapter){
		this.adapter = adapter;
		this.query = adapter.queryString;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The result is unboxed as an Integer; 0 means no match, and any other value is passed on
		// as numOfVehicles.
		Integer count = (Integer)result;

		if(count.intValue() == 0){
			AlertHelper.showAlert(adapter.context, "Not Available", "The vehicle(s) you are looking for are no longer available. Please contact us for similar inbound vehicles and specials.");
		}else{
			Intent intent = new Intent(adapter.context,	InventoryListViewActivity.class);
			// The normalized query is written back to the adapter and also sent as "appendString",
			// so the adapter field holds the last search that was opened.
			adapter.queryString = InventoryIdResolver.normalizeQuery(adapter.context, query);
			intent.putExtra("appendString", adapter.queryString);
			intent.putExtra("newOrUsed", "all");
			intent.putExtra("isSearch", true);
			intent.putExtra("numOfVehicles", count);

            adapter.context.startActivity(intent);
		}

		super.onPostExecute(result);
	}
}
