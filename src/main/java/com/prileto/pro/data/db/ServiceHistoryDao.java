/*
 * Reads and writes the service records of vehicles in the service_history table, which lives in
 * the same garage.db as the vehicles table and is created by VehicleLoader's helper. A caller
 * opens the DAO, makes any number of calls on the shared database handle and then closes it. Each
 * record is tied to a vehicle through customer_vehicle_id.
 */
package com.prileto.pro.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.prileto.pro.logic.models.ServiceHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The vehicles' service records: the service_history table of the garage database.
 */
public final class ServiceHistoryDao {

	static final String TABLE = "service_history";

	final Context context;
	SQLiteDatabase database;

	public ServiceHistoryDao(Context context) {
		this.context = context;
	}

	/**
	 * Must precede every other call, since database stays null until then.
	 */
	public ServiceHistoryDao open() {
		database = new VehicleLoader.GarageDbHelper(context).getWritableDatabase();
		return this;
	}

	public void close() {
		database.close();
	}

	public long insert(ServiceHistory history) {
		ContentValues values = new ContentValues();
		values.put("customer_vehicle_id", history.getCustomerVehicleId());
		values.put("service_type", history.getServiceType());
		values.put("requested_datetime", history.getRequestedDateTime());
		values.put("completed", history.getCompleted());
		values.put("comments", history.getComments());
		values.put("vehicle_drop_off_id", history.getVehicleDropOffId());
		// The new row id, or -1 when SQLite rejects the insert, is written back into the record
		// and returned.
		history.setId(database.insert(TABLE, null, values));
		return history.getId();
	}

	public void delete(ServiceHistory history) {
		database.delete(TABLE, "_id = ?", new String[] { String.valueOf(history.getId()) });
	}

	public long getHistoryCount(long customerVehicleId) {
		return DatabaseUtils.queryNumEntries(database, TABLE, "customer_vehicle_id = ?",
				new String[] { String.valueOf(customerVehicleId) });
	}

	/** The records of one vehicle, oldest first. */
	public List getHistories(long customerVehicleId) {
		ArrayList<ServiceHistory> list = new ArrayList<ServiceHistory>();
		// Sorting by _id gives insertion order. The cursor indexes below follow the column order
		// of the CREATE TABLE in GarageDbHelper, with 0 being _id and 6 being vehicle_drop_off_id.
		Cursor cursor = database.query(TABLE, null, "customer_vehicle_id = ?",
				new String[] { String.valueOf(customerVehicleId) }, null, null, "_id");
		while (cursor.moveToNext()) {
			ServiceHistory history = new ServiceHistory();
			history.setId(cursor.getLong(0));
			history.setCustomerVehicleId(cursor.getLong(1));
			history.setServiceType(cursor.getString(2));
			history.setRequestedDateTime(cursor.getString(3));
			history.setCompleted(cursor.getString(4));
			history.setComments(cursor.getString(5));
			history.setVehicleDropOffId(cursor.getLong(6));
			list.add(history);
		}
		cursor.close();
		return list;
	}
}
