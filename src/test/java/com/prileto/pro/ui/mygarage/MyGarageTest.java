/*
 * Robolectric tests of the garage: the tab's list, the vehicle pages in MyGaragePager, the add,
 * edit and mileage forms, photos, drop-offs, calendar entries and service history, all run against
 * a local Backend. Each test starts the Backend and runs GarageTestSupport.setUp, then stores
 * vehicles straight into the database. It builds the pager with pager(name) and reaches a page
 * fragment through openDetail. Screens that a page launches are built from the captured
 * next-started intent, so one flow can be followed across several activities.
 */
package com.prileto.pro.ui.mygarage;

import static com.prileto.pro.ui.mygarage.GarageTestSupport.idle;
import static com.prileto.pro.ui.mygarage.GarageTestSupport.store;
import static com.prileto.pro.ui.mygarage.GarageTestSupport.stored;
import static com.prileto.pro.ui.mygarage.GarageTestSupport.text;
import static com.prileto.pro.ui.mygarage.GarageTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.db.ServiceHistoryDao;
import com.prileto.pro.data.db.VehicleLoader;
import com.prileto.pro.logic.models.ServiceHistory;
import com.prileto.pro.logic.models.Vehicle;
import com.prileto.pro.logic.pagers.MyGaragePager;
import com.prileto.pro.ui.serviceguide.ScheduleServiceGuideStep1;
import com.prileto.standin.Backend;
import com.prileto.standin.GarageApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyGarageTest {

	Application app;
	Backend backend;

	@Before
	public void setUp() throws Exception {
		// Started before the app set-up and stopped in tearDown, so recorded requests belong to
		// one test.
		backend = Backend.start();
		app = GarageTestSupport.setUp();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** The vehicle page the pager shows for the intent a garage row tap sends. */
	static InventoryPageFragment openDetail(ActivityController<MyGaragePager> controller) {
		// setup takes the pager through create, start and resume. idle lets the posted loading
		// finish before the first fragment, the first page, is read.
		controller.setup();
		idle();
		return (InventoryPageFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
	}

	static ActivityController<MyGaragePager> pager(String name) {
		// name must equal the stored year-make-model name, or the pager has no matching vehicle.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyGaragePager.class);
		intent.putExtra("numOfVehicles", 1);
		intent.putExtra("chosenVehicleName", name);
		return Robolectric.buildActivity(MyGaragePager.class, intent);
	}

	@Test
	public void vehicleAddedFromTheGarageTabIsListedAndShown() {
		// Clearing the UserData preferences undoes the profile that setUp put in place, so the
		// first tap below is treated as logged out.
		app.getSharedPreferences("UserData", 0).edit().clear().commit();
		// A plain AppCompatActivity hosts the fragment; commitNow attaches it synchronously, so
		// its views can be searched at once.
		ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
		MyGarageFragment garage = new MyGarageFragment();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, garage).commitNow();
		idle();
		ListView list = (ListView) host.get().findViewById(R.id.myGarageListView);
		assertEquals(View.GONE, list.getVisibility());

		// Not logged in: the tap on the empty garage asks for the profile first.
		host.get().findViewById(R.id.proMyGarageTabEmptyAddVehicle).performClick();
		assertEquals("com.prileto.pro.ui.IdentityActivity",
				shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

		// With the customer id set again, the same tap now opens the add form instead of the
		// identity screen.
		ProfileStore.setCustomerId(app, "42");
		host.get().findViewById(R.id.proMyGarageTabEmptyAddVehicle).performClick();
		Intent add = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(VehicleAddEditView.class.getName(), add.getComponent().getClassName());
		VehicleAddEditView form = Robolectric.buildActivity(VehicleAddEditView.class, add).setup().get();
		type(form, R.id.vehicleEditYear, "2019");
		type(form, R.id.vehicleEditMake, "Honda");
		type(form, R.id.vehicleEditModel, "Civic");
		type(form, R.id.vehicleEditVin, "1HGFC2F59KA000001");
		type(form, R.id.vehicleEditLicPlate, "ABC123");
		form.findViewById(R.id.vehicleEditSave).performClick();
		// RESULT_OK is how the form reports a successful save.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		// Back on the garage tab, the first vehicle shows in the list, with the add row after it.
		host.pause().resume();
		idle();
		assertEquals(View.VISIBLE, list.getVisibility());
		// Two entries: the one stored vehicle plus the trailing add row.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2019 Honda Civic", text(row, R.id.myGarageListItemName));
		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(host.get()).getNextStartedActivity();
		assertEquals("2019 Honda Civic", detail.getStringExtra("chosenVehicleName"));
		// The add row after the vehicles adds another.
		list.performItemClick(null, 1, 1);
		assertEquals(VehicleAddEditView.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

		// Reuses the intent sent by the row tap, so the page is opened exactly as the tab would
		// open it.
		InventoryPageFragment page = openDetail(Robolectric.buildActivity(MyGaragePager.class, detail));
		assertEquals("2019 Civic", text(page.getView(), R.id.myGarageDetailYearModel));
		assertEquals("ABC123", text(page.getView(), R.id.myGarageDetailLicPlate));
		assertEquals("Schedule Service", text(page.getView(), R.id.proMyGarageDetailScheduleServiceBtnText));
		// Without a scheduling page of the service department, the button opens the service guide.
		page.scheduleServiceBtn.performClick();
		assertEquals("com.prileto.pro.ui.serviceguide.ScheduleServiceGuideStep1",
				shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());

		// With its only vehicle deleted, the garage tab shows the empty view again.
		page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete_vehicle));
		// Confirms the delete dialog; the idle call then lets the deletion finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// pause and resume make the tab reload its list from the database.
		host.pause().resume();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, host.get().findViewById(R.id.proMyGarageTabEmptyAddVehicle).getVisibility());
	}

	@Test
	public void vehicleEditedAndGivenMileage() {
		store("2018", "Ford", "Focus", "1FADP3F20JL000002");
		ActivityController<MyGaragePager> controller = pager("2018 Ford Focus");
		InventoryPageFragment page = openDetail(controller);

		// The edit menu item starts VehicleAddEditView already filled from the stored vehicle.
		page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit_vehicle));
		Intent edit = shadowOf(controller.get()).getNextStartedActivity();
		VehicleAddEditView form = Robolectric.buildActivity(VehicleAddEditView.class, edit).setup().get();
		assertEquals("Focus", text(form.findViewById(android.R.id.content), R.id.vehicleEditModel));
		type(form, R.id.vehicleEditOilType, "5W-30");
		form.findViewById(R.id.vehicleEditSave).performClick();

		page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit_mileage));
		Intent mileage = shadowOf(controller.get()).getNextStartedActivity();
		VehicleMileageActivity mileageForm = Robolectric.buildActivity(VehicleMileageActivity.class, mileage).setup().get();
		type(mileageForm, R.id.vehicleMileageEdit, "12345");
		mileageForm.findViewById(R.id.vehicleMileageSave).performClick();
		assertTrue(mileageForm.isFinishing());

		// Back on the pager, the page shows the stored changes.
		controller.pause().stop().restart().start().resume();
		// The restart sequence makes the pager reload, and the page is fetched again because the
		// old fragment reference may no longer be shown.
		idle();
		page = (InventoryPageFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
		assertEquals("5W-30", text(page.getView(), R.id.myGarageDetailOilType));
		// Mileage is shown with a thousands separator and a " mi" suffix: 12345 becomes "12,345
		// mi".
		assertEquals("12,345 mi", text(page.getView(), R.id.myGarageDetailMileage));
	}

	@Test
	public void photoPickedFromTheGalleryIsStoredAndBlurredBehindThePage() throws Exception {
		store("2017", "Mazda", "3", "JM1BN1U70H1000003");
		ActivityController<MyGaragePager> controller = pager("2017 Mazda 3");
		InventoryPageFragment page = openDetail(controller);

		// Tapping the large image opens a chooser dialog; item 0 starts the gallery pick.
		page.largeImage.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent pick = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		File photo = new File(app.getFilesDir(), "car.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A real 64×48 PNG on disk gives the decoding and blurring code an actual bitmap to
			// work on.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Feeds the result straight to the page with request code 1, as if the gallery had
		// returned a file URI.
		page.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		idle();
		assertEquals(photo.getPath(), stored("2017 Mazda 3").getPhotoLocation());
		// The blurred background is written to a file named by the my_garage_background_image
		// string.
		assertTrue(app.getFileStreamPath(app.getString(R.string.my_garage_background_image)).exists());

		// A document provider's cursor has no path column: the URI's own path is stored.
		Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A12");
		// A cursor that has no column at all and throws on getColumnIndexOrThrow mimics a provider
		// without a file path column; close does nothing so the page can close it.
		shadowOf(app.getContentResolver()).setCursor(document, new BaseCursor() {
			@Override public int getColumnIndex(String name) { return -1; }
			@Override public int getColumnIndexOrThrow(String name) { throw new IllegalArgumentException(name); }
			@Override public void close() { }
		});
		page.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(document));
		// Without a path column, the stored location falls back to the URI's decoded path.
		assertEquals(document.getPath(), stored("2017 Mazda 3").getPhotoLocation());
	}

	@Test
	public void deleteIsRefusedWhileADropOffIsActiveAndOtherwiseConfirmed() {
		Vehicle busy = store("2016", "Kia", "Soul", "KNDJP3A50G7000004");
		VehicleLoader loader = new VehicleLoader(app).open();
		// A "pending" drop-off status is what makes the delete be refused.
		loader.updateDropOffStatus(busy, "pending");
		loader.close();
		ActivityController<MyGaragePager> controller = pager("2016 Kia Soul");
		InventoryPageFragment page = openDetail(controller);
		page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete_vehicle));
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.you_cannot_delete_a_vehicle_that_is_currently_dropped_off_),
				shadowOf(warning).getMessage().toString());
		// The positive button only dismisses the warning; the vehicle and its status stay as they
		// were.
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("pending", stored("2016 Kia Soul").getDropOffStatus());

		loader = new VehicleLoader(app).open();
		// An empty status clears the drop-off, so the next delete is offered, confirmed, removes
		// the vehicle and finishes the pager.
		loader.updateDropOffStatus(busy, "");
		loader.close();
		controller = pager("2016 Kia Soul");
		page = openDetail(controller);
		page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete_vehicle));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(stored("2016 Kia Soul"));
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void dropOffOfAVehicleWithoutVinPromptsForTheUpdate() {
		// An empty VIN makes the drop-off button prompt for vehicle details; no create request
		// reaches the Backend.
		store("2015", "Toyota", "Corolla", "");
		InventoryPageFragment page = openDetail(pager("2015 Toyota Corolla"));
		page.dropOffBtn.performClick();
		idle();
		String prompt = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(prompt.startsWith(app.getString(R.string.we_need_you_to_update_some_of_your_vehicle_information_)));
		assertTrue(backend.received("/api/vehicle_drop_offs/create").isEmpty());
	}

	@Test
	public void addToCalendarReadsTheDropOffDateInAnyLocaleAndSkipsAnUnreadableOne() {
		Vehicle vehicle = store("2020", "Audi", "A4", "WAUENAF40LA000006");
		// Registers a drop-off on the Backend and links its id to the vehicle; its date field is
		// changed later in the test.
		GarageApi.DropOff d = GarageApi.newDropOff(backend);
		VehicleLoader loader = new VehicleLoader(app).open();
		loader.updateDropOffId(vehicle, d.id);
		loader.close();
		Locale locale = Locale.getDefault();
		// A non-English default locale checks that the date is parsed the same way whatever the
		// locale; the finally block restores the default so later tests are unaffected.
		Locale.setDefault(new Locale("th", "TH"));
		try {
			InventoryPageFragment page = openDetail(pager("2020 Audi A4"));
			page.addToCalendarBtn.performClick();
			// beginTime is the drop-off date parsed into epoch milliseconds.
			assertEquals(1797843600000L, shadowOf(page.getActivity()).getNextStartedActivity().getLongExtra("beginTime", 0));
			// An unreadable date makes the button start nothing instead of a calendar entry with a
			// wrong time.
			d.date = "Next week";
			page = openDetail(pager("2020 Audi A4"));
			page.addToCalendarBtn.performClick();
			assertNull(shadowOf(page.getActivity()).getNextStartedActivity());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void serviceHistoryIsListedAndToggled() {
		Vehicle vehicle = store("2014", "Subaru", "Outback", "4S4BRBCC5E3000005");
		VehicleLoader loader = new VehicleLoader(app).open();
		// customerVehicleId 77 is the key that ties this vehicle to the service history records
		// below.
		vehicle.setCustomerVehicleId(77L);
		loader.updateVehicle(vehicle);
		loader.close();
		// The record MailActivity's "save only as history" sends.
		Intent fromMail = new Intent(app, ServiceHistoryActivity.class)
				.putExtra("fromMailActivity", true).putExtra("service_type", "Oil change")
				.putExtra("requested_datetime", "12/20/2026 9:00 AM").putExtra("customerVehicleId", 77L)
				.putExtra("comments", "Front left tire too");
		// The extras ask the screen to save the record first and then list it; its first row has
		// view id 0.
		ServiceHistoryActivity history = Robolectric.buildActivity(ServiceHistoryActivity.class, fromMail).setup().get();
		View row = history.findViewById(0);
		assertEquals("Oil change", text(row, R.id.serviceHistoryRowType));
		// A new record starts out not completed.
		assertEquals("Not completed", text(row, R.id.serviceHistoryRowState));

		// The vehicle page offers the history once there is one.
		InventoryPageFragment page = openDetail(pager("2014 Subaru Outback"));
		assertEquals(View.VISIBLE, page.serviceHistoryBtn.getVisibility());

		row.performClick();
		Intent detail = shadowOf(history).getNextStartedActivity();
		ServiceHistoryDetailActivity detailScreen = Robolectric.buildActivity(ServiceHistoryDetailActivity.class, detail).setup().get();
		// The toggle stores completed as the string "true", then starts the history list again.
		detailScreen.findViewById(R.id.serviceHistoryDetailToggle).performClick();
		ServiceHistoryDao dao = new ServiceHistoryDao(app).open();
		assertEquals("true", ((ServiceHistory) dao.getHistories(77L).get(0)).getCompleted());
		dao.close();
		Intent back = shadowOf(detailScreen).getNextStartedActivity();
		ServiceHistoryActivity relisted = Robolectric.buildActivity(ServiceHistoryActivity.class, back).setup().get();
		assertEquals("Completed", text(relisted.findViewById(0), R.id.serviceHistoryRowState));
	}

	@Test
	public void vehiclesAddedAfterTheProfileGetTheirOwnIdsAndHistories() {
		// Forms built without an intent are in add mode; each save has to assign the vehicle its
		// own positive customerVehicleId.
		for (String model : new String[] { "Civic", "F-150" }) {
			VehicleAddEditView form = Robolectric.buildActivity(VehicleAddEditView.class).setup().get();
			type(form, R.id.vehicleEditYear, "2021");
			type(form, R.id.vehicleEditMake, "Make");
			type(form, R.id.vehicleEditModel, model);
			form.findViewById(R.id.vehicleEditSave).performClick();
		}
		long civic = stored("2021 Make Civic").getCustomerVehicleId();
		long f150 = stored("2021 Make F-150").getCustomerVehicleId();
		assertTrue(civic > 0 && f150 > 0 && civic != f150);

		// A record saved for the F-150, as MailActivity's "save only as history" sends it, is the F-150's only.
		Robolectric.buildActivity(ServiceHistoryActivity.class, new Intent(app, ServiceHistoryActivity.class)
				.putExtra("fromMailActivity", true).putExtra("customerVehicleId", f150)).setup();
		// Only the F-150 has a history, so only its page shows the history button.
		assertEquals(View.VISIBLE, openDetail(pager("2021 Make F-150")).serviceHistoryBtn.getVisibility());
		assertEquals(View.GONE, openDetail(pager("2021 Make Civic")).serviceHistoryBtn.getVisibility());
	}

	@Test
	public void eachPageShowsItsOwnVehiclesRowsAndSchedulesIt() {
		Vehicle civic = store("2019", "Honda", "Civic", "1HGFC2F59KA000001");
		// Only the Civic gets a plate and an insurer; on the F-150 page those rows must be hidden.
		civic.setLicensePlate("DRV 4821");
		civic.setInsuranceCompany("Acme Mutual");
		VehicleLoader loader = new VehicleLoader(app).open();
		loader.updateVehicle(civic);
		loader.close();
		store("2021", "Ford", "F-150", "1FTFW1E50MF000008");
		MyGaragePager pager = pager("2019 Honda Civic").setup().get();
		idle();
		// Both stored vehicles get a page, even though the intent's numOfVehicles extra is 1.
		assertEquals(2, pager.getSupportFragmentManager().getFragments().size());
		for (Object f : pager.getSupportFragmentManager().getFragments()) {
			InventoryPageFragment page = (InventoryPageFragment) f;
			int shown = page.vehicle.getModel().equals("Civic") ? View.VISIBLE : View.GONE;
			assertEquals(shown, page.getView().findViewById(R.id.myGarageDetailLicPlateContainer).getVisibility());
			assertEquals(shown, page.getView().findViewById(R.id.myGarageDetailInsurCoContainer).getVisibility());
			// Each page's schedule button opens step 1 of the service guide with that page's
			// vehicle already chosen in the spinner.
			page.scheduleServiceBtn.performClick();
			Intent guide = shadowOf(pager).getNextStartedActivity();
			ScheduleServiceGuideStep1 step1 = Robolectric.buildActivity(ScheduleServiceGuideStep1.class, guide).setup().get();
			assertEquals(page.vehicle.getName(), ((Spinner) step1.findViewById(R.id.scheduleServiceGuideVehicleSpinner)).getSelectedItem());
		}
	}
}
