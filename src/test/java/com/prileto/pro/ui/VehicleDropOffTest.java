/*
 * Robolectric tests for the vehicle drop-off flow between the garage screens,
 * VehicleDropOffActivity and the drop-off records that GarageApi keeps in Backend. setUp starts
 * Backend before GarageTestSupport.setUp prepares the app, and tearDown stops Backend. dropOff()
 * stores a vehicle, creates a record and links the two through VehicleLoader, and open() builds
 * the screen. Tests then change the record's fields and call reloadData or send the app broadcast,
 * idling after each step so loaders and requests finish before the assertions.
 */
package com.prileto.pro.ui;

import static com.prileto.pro.ui.mygarage.GarageTestSupport.idle;
import static com.prileto.pro.ui.mygarage.GarageTestSupport.store;
import static com.prileto.pro.ui.mygarage.GarageTestSupport.stored;
import static com.prileto.pro.ui.mygarage.GarageTestSupport.text;
import static com.prileto.pro.ui.mygarage.GarageTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.prileto.R;
import com.prileto.pro.data.MyWidgetProvider;
import com.prileto.pro.data.db.VehicleLoader;
import com.prileto.pro.logic.models.ChatItem;
import com.prileto.pro.logic.models.Vehicle;
import com.prileto.pro.logic.pagers.MyGaragePager;
import com.prileto.pro.ui.mygarage.GarageTestSupport;
import com.prileto.pro.ui.mygarage.MyGarageFragment;
import com.prileto.standin.Backend;
import com.prileto.standin.GarageApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VehicleDropOffTest {

	Application app;
	Backend backend;

	@Before
	public void setUp() throws Exception {
		// Backend is started before the app setup, and tearDown stops it after every test.
		backend = Backend.start();
		app = GarageTestSupport.setUp();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** A stored vehicle whose drop-off the stand-in keeps, opened as the vehicle page opens it. */
	GarageApi.DropOff dropOff(String status, boolean pending) {
		// The local vehicle always gets status "pending", whatever status the record has. The
		// returned record's status and pending fields are what Backend reports afterwards, and
		// tests change them to move the screen through its states.
		Vehicle vehicle = store("2020", "Audi", "A4", "WAUENAF40LA000006");
		GarageApi.DropOff d = GarageApi.newDropOff(backend);
		d.status = status;
		d.pending = pending;
		// open() returns the loader ready for use, and it has to be closed after the two updates.
		VehicleLoader loader = new VehicleLoader(app).open();
		loader.updateDropOffId(vehicle, d.id);
		loader.updateDropOffStatus(vehicle, "pending");
		loader.close();
		return d;
	}

	ActivityController<VehicleDropOffActivity> open() {
		// Built with the extras the vehicle page sends. The idle lets the screen's load of the
		// drop-off finish before the controller is returned.
		Intent intent = new Intent(app, VehicleDropOffActivity.class).putExtra("isDropOffPending", true)
				.putExtra("vehicleName", "2020 Audi A4").putExtra("vehicleDropOffId", 0);
		ActivityController<VehicleDropOffActivity> controller = Robolectric.buildActivity(VehicleDropOffActivity.class, intent).setup();
		idle();
		return controller;
	}

	static ChatItem chatRow(VehicleDropOffActivity activity, int i) {
		// Reads the model behind a chat row straight from the adapter, without inflating a view.
		return (ChatItem) activity.chatList.getAdapter().getItem(i);
	}

	@Test
	public void dropOffRequestedFromAVehicleShowsItsStatusAndChat() {
		// Starting from the detail pager of a stored vehicle, the drop-off button and the
		// confirming dialog send the create request. The vehicle's local row then holds status
		// "pending" and the new drop-off id.
		store("2021", "BMW", "X3", "5UXTY5C01M9000007");
		Intent detail = new Intent(app, MyGaragePager.class).putExtra("chosenVehicleName", "2021 BMW X3");
		ActivityController<MyGaragePager> pager = Robolectric.buildActivity(MyGaragePager.class, detail).setup();
		idle();
		pager.get().findViewById(R.id.proMyGarageDetailDropOffBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2021 BMW X3", backend.received("/api/vehicle_drop_offs/create").get(0).get("vehicle_name"));
		Vehicle vehicle = stored("2021 BMW X3");
		assertEquals("pending", vehicle.getDropOffStatus());
		String id = String.valueOf(vehicle.getDropOffId());

		// The pager opens the drop-off screen next. Building that screen from the same Intent
		// shows its pending layout.
		Intent opened = shadowOf(pager.get()).getNextStartedActivity();
		assertEquals(VehicleDropOffActivity.class.getName(), opened.getComponent().getClassName());
		VehicleDropOffActivity screen = Robolectric.buildActivity(VehicleDropOffActivity.class, opened).setup().get();
		idle();
		assertEquals(View.VISIBLE, screen.pendingLayout.getVisibility());

		// The dealer takes the car in and writes; the app's broadcast reloads the screen.
		GarageApi.DropOff d = GarageApi.dropOffs(backend).get(id);
		d.status = "dropped_off";
		d.pending = false;
		d.addChat("incoming_message", "We have your car.", "", "");
		// The ordered broadcast with the app's action makes the screen reload from Backend. The
		// idle lets the reload finish, after which the chat shows two rows with the new message at
		// index 1.
		app.sendOrderedBroadcast(new Intent("com.prileto.BROADCAST"), null);
		idle();
		assertEquals(View.VISIBLE, screen.chatList.getVisibility());
		assertEquals(2, screen.chatList.getAdapter().getCount());
		assertEquals("We have your car.", chatRow(screen, 1).text);
	}

	@Test
	public void droppedOffVehicleBadgesTheMainScreenUntilItsDropOffIsOver() {
		GarageApi.DropOff d = dropOff("dropped_off", false);
		// The garage pager is built and idled first, with the vehicle in "dropped_off". Then the
		// main screen opens on the garage fragment with the drop-off badge visible.
		Robolectric.buildActivity(MyGaragePager.class, new Intent(app, MyGaragePager.class)).setup();
		idle();
		ActivityController<ActionBarTabs> main = Robolectric.buildActivity(ActionBarTabs.class).setup();
		idle();
		assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyGarageFragment);
		MenuItem badge = ((Toolbar) main.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_vdo_notifications);
		assertTrue(badge.isVisible());

		// The car is picked up; the badge opens the drop-off, which is then over.
		d.status = "picked_up";
		// With the record now "picked_up", the badge opens the drop-off screen, which loads the
		// finished drop-off. Pausing and resuming the main screen then refreshes the menu and
		// hides the badge.
		main.get().onOptionsItemSelected(badge);
		Robolectric.buildActivity(VehicleDropOffActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		idle();
		main.pause().resume();
		idle();
		assertFalse(((Toolbar) main.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_vdo_notifications).isVisible());
	}

	@Test
	public void messageSentIsShownInTheChat() {
		GarageApi.DropOff d = dropOff("in_progress", false);
		VehicleDropOffActivity screen = open().get();
		// The request carries the typed text and the record's id. The entry field is cleared, and
		// chat row 1 shows the text as an outgoing message.
		type(screen, R.id.proVehicleDropOffMessageEntryEditText, "When will it be ready?");
		screen.sendButton.performClick();
		idle();
		assertEquals("When will it be ready?", backend.received("/api/vehicle_drop_offs/message").get(0).get("message"));
		assertEquals(d.id, backend.received("/api/vehicle_drop_offs/message").get(0).get("id"));
		assertEquals("", screen.messageEditText.getText().toString());
		View row = screen.chatList.getAdapter().getView(1, null, screen.chatList);
		assertEquals("When will it be ready?", text(row, R.id.proChatListOutMsgText));
	}

	@Test
	public void dropOffCancelledGoesBackToTheGarage() {
		GarageApi.DropOff d = dropOff("confirmed", false);
		VehicleDropOffActivity screen = open().get();
		// A confirmed cancel sets the record to "cancelled" and clears the local status. It then
		// opens the main screen on the "my_garage" tab, where no badge is shown.
		screen.cancelButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("cancelled", d.status);
		assertEquals("", stored("2020 Audi A4").getDropOffStatus());
		Intent garage = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActionBarTabs.class.getName(), garage.getComponent().getClassName());
		assertEquals("my_garage", garage.getStringExtra("tab"));
		ActionBarTabs main = Robolectric.buildActivity(ActionBarTabs.class, garage).setup().get();
		assertFalse(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_vdo_notifications).isVisible());
	}

	@Test
	public void paymentRequestIsDeclinedByTheBackEndOrByTheUser() throws Exception {
		GarageApi.DropOff d = dropOff("ready_for_pickup", false);
		d.addChat("payment", "Your invoice is ready", "pending", "120.50");
		d.addChat("payment", "Parts deposit", "pending", "40");
		VehicleDropOffActivity screen = open().get();
		ListView chat = screen.chatList;
		View payment = chat.getAdapter().getView(1, null, chat);
		// The total is shown with a dollar sign and two decimals, so "120.50" becomes "$120.50".
		assertEquals("$120.50", text(payment, R.id.proChatPaymentTotal));

		// The payment path runs through the invoice webview, the card form and a confirming
		// dialog. The submit request carries the card number, the answer is a decline, and closing
		// the decline message starts nothing.
		payment.findViewById(R.id.proChatPaymentMakePaymentBtn).performClick();
		Intent invoice = shadowOf(screen).getNextStartedActivity();
		ProPaymentWebview webview = Robolectric.buildActivity(ProPaymentWebview.class, invoice).setup().get();
		webview.findViewById(R.id.proPaymentPayByCardBtn).performClick();
		Intent card = shadowOf(webview).getNextStartedActivity();
		ProPaymentCardForm form = Robolectric.buildActivity(ProPaymentCardForm.class, card).setup().get();
		type(form, R.id.proPaymentCardName, "Pat Driver");
		type(form, R.id.proPaymentCardNumber, "4111111111111111");
		form.findViewById(R.id.proPaymentCardSubmit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("4111111111111111", backend.received("/api/payments/submit").get(0).get("card_number"));
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(result).getMessage().toString().startsWith("Your payment was declined"));
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(shadowOf(form).getNextStartedActivity());

		View deposit = chat.getAdapter().getView(2, null, chat);
		// "No thanks" followed by the dialog's negative button declines the deposit.
		deposit.findViewById(R.id.proChatPaymentNoThanksBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// The decline request can reach Backend after idle() returns, so the test polls for it at
		// most 100 × 50 ms, about five seconds, before asserting.
		for (int i = 0; i < 100 && backend.received("/api/payments/decline").isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals("3", backend.received("/api/payments/decline").get(0).get("chat_item_id"));
		assertEquals("We look forward to seeing you in the Service Dept!",
				text(deposit, R.id.proChatPaymentFasterProcessingLabel));
	}

	@Test
	public void aPaymentRowReusedForAnApprovedPaymentShowsTheCompletedStamp() {
		GarageApi.DropOff d = dropOff("ready_for_pickup", false);
		d.addChat("payment", "Parts deposit", "user_declined", "40");
		d.addChat("payment", "Your invoice is ready", "payment_approved", "120.50");
		ListView chat = open().get().chatList;
		// The view built for the declined row is passed back as convertView for the approved row.
		// The stamp must be set on that reused view, so no image from the declined row remains.
		View row = chat.getAdapter().getView(1, null, chat);
		chat.getAdapter().getView(2, row, chat);
		ImageView stamp = (ImageView) row.findViewById(R.id.proChatPaymentCompletedStamp);
		assertEquals(R.drawable.chat_payment_completed_stamp, shadowOf(stamp.getDrawable()).getCreatedFromResId());
	}

	/** Records what the screen sends to the home-screen widget host (AppWidgetManager's service). */
	static List<Object[]> recordWidgetUpdates(AppWidgetManager widgets) throws Exception {
		// Reflection on the platform's hidden widget service interface. A proxy records the
		// arguments of every updateAppWidgetProvider call and returns null for every method.
		// Replacing AppWidgetManager's mService sends later widget updates to that proxy, and the
		// returned list grows as updates arrive, so it has to be installed before the calls it
		// should catch.
		List<Object[]> sent = new ArrayList<>();
		Class<?> service = Class.forName("com.android.internal.appwidget.IAppWidgetService");
		Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] { service }, (p, m, args) -> {
			if (m.getName().equals("updateAppWidgetProvider")) {
				sent.add(args);
			}
			return null;
		});
		Field field = AppWidgetManager.class.getDeclaredField("mService");
		field.setAccessible(true);
		field.set(widgets, proxy);
		return sent;
	}

	@Test
	public void eachDropOffStateShowsItsAreasAndConfirmingUpdatesTheWidget() throws Exception {
		GarageApi.DropOff d = dropOff("confirmed", false);
		VehicleDropOffActivity screen = open().get();
		// Installed after open(), so the list only holds updates caused by the reload below.
		List<Object[]> widgetUpdates = recordWidgetUpdates(AppWidgetManager.getInstance(screen));
		d.status = "pending_review";
		d.timeOption = "next_best";
		// "pending_review" with the "next_best" time option shows the info area with "Next Best
		// Date/Time". The first widget update names MyWidgetProvider and carries RemoteViews,
		// which apply() inflates under a FrameLayout so their texts can be read.
		screen.reloadData();
		idle();
		assertEquals(View.VISIBLE, screen.infoArea.getVisibility());
		assertEquals("Next Best Date/Time", screen.dateText.getText().toString());
		assertEquals(new ComponentName(app, MyWidgetProvider.class), widgetUpdates.get(0)[0]);
		View widget = ((RemoteViews) widgetUpdates.get(0)[1]).apply(app, new FrameLayout(app));
		assertEquals("Vehicle Status", text(widget, R.id.proWidgetStatus));
		assertEquals("Confirming", text(widget, R.id.proWidgetText));

		// state: info area, progress area, message entry, calendar item
		Object[][] states = {
				{ "confirmed", View.VISIBLE, View.GONE, View.VISIBLE, true },
				{ "dropped_off", View.GONE, View.VISIBLE, View.VISIBLE, false },
				{ "in_progress", View.GONE, View.VISIBLE, View.VISIBLE, false },
				{ "ready_for_pickup", View.GONE, View.VISIBLE, View.VISIBLE, false },
				{ "picked_up", View.GONE, View.VISIBLE, View.GONE, false } };
		// Each row of the table gives a status followed by its expected info, progress and entry
		// visibility and its calendar flag. Every assertion message starts with the status, so a
		// failure names its row.
		for (Object[] state : states) {
			d.status = (String) state[0];
			screen.reloadData();
			idle();
			assertEquals(state[0] + " info", state[1], screen.infoArea.getVisibility());
			assertEquals(state[0] + " progress", state[2], screen.progressArea.getVisibility());
			assertEquals(state[0] + " entry", state[3], screen.messageEntry.getVisibility());
			assertEquals(state[0] + " calendar", state[4], screen.canAddToCalendar);
		}
		// After the loop ends on "picked_up", step 3 of the progress bar is visible.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.proVehicleDropOffProgressBarStep3).getVisibility());

		// A confirmed appointment goes to the calendar as a four-hour event.
		d.status = "confirmed";
		screen.reloadData();
		idle();
		// The calendar event is an ACTION_EDIT Intent whose end minus begin is 4 × 3600 × 1000 =
		// 14,400,000 ms.
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_vdo_add_calendar));
		Intent event = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, event.getAction());
		assertEquals(4 * 3600 * 1000L, event.getLongExtra("endTime", 0) - event.getLongExtra("beginTime", 0));

		d.pending = true;
		d.status = "confirmed";
		screen.reloadData();
		idle();
		// With pending set, the pending layout shows and the chat is hidden, even though the
		// status is "confirmed".
		assertEquals(View.VISIBLE, screen.pendingLayout.getVisibility());
		assertEquals(View.GONE, screen.chatList.getVisibility());

		d.status = "closed";
		// A "closed" status makes the screen leave for the main screen.
		screen.reloadData();
		idle();
		assertEquals(ActionBarTabs.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addToCalendarReadsTheBackEndDateInAnyLocaleAndSkipsAnUnreadableOne() {
		GarageApi.DropOff d = dropOff("confirmed", false);
		Locale locale = Locale.getDefault();
		// Under th_TH, Calendar.getInstance returns a Buddhist calendar, so a parse that depended
		// on the default locale would give a different instant. The expected beginTime is the one
		// that a locale-independent reading of the back-end date gives.
		Locale.setDefault(new Locale("th", "TH"));
		try {
			VehicleDropOffActivity screen = open().get();
			screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_vdo_add_calendar));
			assertEquals(1797843600000L, shadowOf(screen).getNextStartedActivity().getLongExtra("beginTime", 0));
			// A date that cannot be parsed makes the calendar item start no Intent at all instead
			// of failing.
			d.date = "Next week";
			screen.reloadData();
			idle();
			screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_vdo_add_calendar));
			assertNull(shadowOf(screen).getNextStartedActivity());
		} finally {
			// The default locale is restored in finally, so later tests run under the original
			// locale even when an assertion fails.
			Locale.setDefault(locale);
		}
	}
}
