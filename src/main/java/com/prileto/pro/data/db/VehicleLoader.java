/*
 * Stores the customer's vehicles in the vehicles table of garage.db and maps rows to Vehicle
 * objects and back. The twenty text fields travel as one array: values writes Vehicle.getTexts()
 * into TEXT_COLUMNS position by position, and read fills an array in the same order.
 * GarageDbHelper builds the table from the same list, so the three always agree. Single-field
 * updates go through update, which changes one column of the row with the vehicle's _id.
 */
package com.prileto.pro.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prileto.pro.logic.models.Vehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's garage: the vehicles table in SQLite. open() must be called before
 * any read or write.
 */
public final class VehicleLoader {

	static final String TABLE = "vehicles";
	/** The text columns, in the order of Vehicle.getTexts(). */
	static final String[] TEXT_COLUMNS = { "name", "year", "make", "model", "vin", "license_plate",
			"oil_type", "tire_size", "radio_code", "key_code", "date_purchased", "price_paid",
			"initial_mileage", "current_mileage", "insurance_company", "policy_number",
			"photo_location", "drop_off_status", "appointment_time", "drop_off_date" };

	final Context context;
	SQLiteDatabase database;

	public VehicleLoader(Context context) {
		this.context = context;
	}

	public VehicleLoader open() {
		// Every other method uses the handle set here, so this has to run first.
		database = new GarageDbHelper(context).getWritableDatabase();
		return this;
	}

	public void close() {
		database.close();
	}

	public List getVehicles() {
		ArrayList<Vehicle> vehicles = new ArrayList<Vehicle>();
		// Ordered by _id, so vehicles come back in the order they were inserted.
		Cursor cursor = database.query(TABLE, null, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			vehicles.add(read(cursor));
		}
		cursor.close();
		return vehicles;
	}

	/** The vehicle stored under this name, or null. */
	public Vehicle getVehicle(String name) {
		// name is not unique in the table; with several matches, the first row the cursor yields
		// is returned.
		Cursor cursor = database.query(TABLE, null, "name = ?", new String[] { name }, null, null, null);
		Vehicle vehicle = cursor.moveToFirst() ? read(cursor) : null;
		cursor.close();
		return vehicle;
	}

	/** Stores a new vehicle and gives it its row id. */
	public long insertVehicle(Vehicle vehicle) {
		// values(vehicle) holds no _id, so the row gets a fresh id; the vehicle's id is then
		// overwritten with it, or with -1 on failure.
		vehicle.setId(database.insert(TABLE, null, values(vehicle)));
		return vehicle.getId();
	}

	public void updateVehicle(Vehicle vehicle) {
		// Rewrites every column except _id; a vehicle whose id matches no row changes nothing.
		database.update(TABLE, values(vehicle), "_id = ?", new String[] { String.valueOf(vehicle.getId()) });
	}

	public void deleteVehicle(Vehicle vehicle) {
		database.delete(TABLE, "_id = ?", new String[] { String.valueOf(vehicle.getId()) });
	}

	public void updateDropOffId(Vehicle vehicle, String dropOffId) {
		update(vehicle, "drop_off_id", dropOffId);
	}

	public void updateCustomerVehicleId(Vehicle vehicle, String customerVehicleId) {
		update(vehicle, "customer_vehicle_id", customerVehicleId);
	}

	public void updateDropOffStatus(Vehicle vehicle, String status) {
		update(vehicle, "drop_off_status", status);
	}

	public void updateAppointmentTime(Vehicle vehicle, String time) {
		update(vehicle, "appointment_time", time);
	}

	public void updatePhotoLocation(Vehicle vehicle, String path) {
		update(vehicle, "photo_location", path);
	}

	public void updateMileage(Vehicle vehicle, String mileage) {
		update(vehicle, "current_mileage", mileage);
	}

	/**
	 * Shared by the single-field update methods above: only the named column changes, and the rest
	 * of the row is kept.
	 */
	private void update(Vehicle vehicle, String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		database.update(TABLE, values, "_id = ?", new String[] { String.valueOf(vehicle.getId()) });
	}

	private static ContentValues values(Vehicle vehicle) {
		ContentValues values = new ContentValues();
		values.put("customer_vehicle_id", vehicle.getCustomerVehicleId());
		values.put("drop_off_id", vehicle.getDropOffId());
		String[] texts = vehicle.getTexts();
		for (int i = 0; i < TEXT_COLUMNS.length; i++) {
			// A texts array shorter than TEXT_COLUMNS throws ArrayIndexOutOfBoundsException; null
			// entries are stored as "" to match the column default.
			values.put(TEXT_COLUMNS[i], texts[i] == null ? "" : texts[i]);
		}
		return values;
	}

	private static Vehicle read(Cursor cursor) {
		Vehicle vehicle = new Vehicle();
		// Columns are looked up by name, so the column order does not matter; a missing column
		// throws IllegalArgumentException.
		vehicle.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
		vehicle.setCustomerVehicleId(cursor.getLong(cursor.getColumnIndexOrThrow("customer_vehicle_id")));
		vehicle.setDropOffId(cursor.getLong(cursor.getColumnIndexOrThrow("drop_off_id")));
		String[] texts = new String[TEXT_COLUMNS.length];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = cursor.getString(cursor.getColumnIndexOrThrow(TEXT_COLUMNS[i]));
		}
		vehicle.setTexts(texts);
		return vehicle;
	}

	/** The garage database: the vehicles and service_history tables. */
	static final class GarageDbHelper extends SQLiteOpenHelper {

		GarageDbHelper(Context context) {
			super(context, "garage.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The vehicles table gets _id and the two numeric ids defaulting to 0, then one TEXT
			// column defaulting to "" per TEXT_COLUMNS entry.
			StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, customer_vehicle_id INTEGER DEFAULT 0,"
					+ " drop_off_id INTEGER DEFAULT 0");
			for (String column : TEXT_COLUMNS) {
				sql.append(", ").append(column).append(" TEXT DEFAULT ''");
			}
			db.execSQL(sql.append(")").toString());
			// service_history is created here because ServiceHistoryDao opens the same file
			// through this helper; its column order is what ServiceHistoryDao.getHistories reads
			// by index.
			db.execSQL("CREATE TABLE " + ServiceHistoryDao.TABLE
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, customer_vehicle_id INTEGER,"
					+ " service_type TEXT, requested_datetime TEXT, completed TEXT, comments TEXT,"
					+ " vehicle_drop_off_id INTEGER DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
