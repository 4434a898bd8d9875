/*
 * Static helpers shared by the garage tests. setUp prepares the application: inline AsyncTasks,
 * media info, the cached dealer config and a customer id. store and stored write and read
 * vehicles, and idle, text and type drive the UI. Each database helper opens and closes its own
 * VehicleLoader, so no handle outlives a call.
 */
package com.prileto.pro.ui.mygarage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.db.VehicleLoader;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.models.Vehicle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** Set-up shared by the garage and drop-off tests: the dealer config, a profile, stored vehicles. */
public final class GarageTestSupport {

	/**
	 * Only static members; the class is never instantiated.
	 */
	private GarageTestSupport() {
	}

	/** AsyncTasks run at once; the sample dealer's config and a customer profile are in place. */
	public static Application setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Gives every media source an empty MediaInfo, which Robolectric's MediaPlayer shadow
		// needs before a source can be set.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// REPLACE_EXISTING lets the copy overwrite a config already in place from an earlier test.
		Files.copy(Paths.get("stubs/data/apps.xml"), app.getFileStreamPath("apps.xml").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		AppConfig.loadCachedData(app);
		// Customer id "42" gives the screens that check the profile a logged-in customer.
		ProfileStore.setCustomerId(app, "42");
		return app;
	}

	/**
	 * The name joins year, make and model with single spaces, for example "2018 Ford Focus";
	 * stored and the pager intents look vehicles up by that exact string.
	 */
	public static Vehicle store(String year, String make, String model, String vin) {
		Vehicle vehicle = new Vehicle();
		vehicle.setName(year + " " + make + " " + model);
		vehicle.setYear(year);
		vehicle.setMake(make);
		vehicle.setModel(model);
		vehicle.setVin(vin);
		VehicleLoader loader = new VehicleLoader(RuntimeEnvironment.getApplication()).open();
		loader.insertVehicle(vehicle);
		loader.close();
		return vehicle;
	}

	public static Vehicle stored(String name) {
		VehicleLoader loader = new VehicleLoader(RuntimeEnvironment.getApplication()).open();
		// Returns whatever getVehicle gives back; the tests rely on null once the vehicle has been
		// deleted.
		Vehicle vehicle = loader.getVehicle(name);
		loader.close();
		return vehicle;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Casts to TextView, so an id that names another kind of view fails with a ClassCastException.
	 */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void type(android.app.Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}
}
