/*
 * Shows the service drop-off of one vehicle: onCreate takes the vehicle name from the intent or
 * from the stored selection, loads that vehicle through VehicleLoader, builds the dropOffId and an
 * analytics suffix, binds the views and click handlers, and starts LoadDropOffTask, which
 * reloadData starts again on each refresh. The static helpers updateStatusViews, showServiceItems
 * and updateChat read the activity's fields, above all dropOffStatus, so that field must be set
 * before any of them runs. updateStatusViews sets canAddToCalendar and then invalidates the menu,
 * and onPrepareOptionsMenu reads the flag to decide whether the calendar item stays.
 */
package com.prileto.pro.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.MyWidgetProvider;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.db.VehicleLoader;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.data.xml.BackgroundImages;
import com.prileto.pro.logic.adapters.ChatListAdapter;
import com.prileto.pro.logic.models.DropOffState;
import com.prileto.pro.logic.models.DropOffStatus;
import com.prileto.pro.logic.models.Vehicle;
import com.prileto.pro.logic.util.ActionBarHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.Callback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class VehicleDropOffActivity extends AppCompatActivity implements Callback {

	/**
	 * Set to this activity in onCreate; the static helpers reach the context through it.
	 */
	Context context;

	VehicleLoader vehicleRepository;
	Vehicle vehicle;
	ActionBar actionBar;

	/**
	 * Null until set; the status helpers and the calendar menu item dereference it, so they must
	 * not run before a status is stored here.
	 */
	DropOffStatus dropOffStatus;
	String dropOffId;

	/**
	 * Cleared at the start of every updateStatusViews call and set true only for a REQUESTED
	 * drop-off that is not pending; onPrepareOptionsMenu removes the calendar item while it is
	 * false.
	 */
	boolean canAddToCalendar;

	/**
	 * Number of chat messages already in the list; 0 marks the first load, on which updateChat
	 * plays no sound.
	 */
	int chatMessageCount;
	MediaPlayer mediaPlayer;
	/**
	 * Set true by several states and set false only by FINISHED; updateStatusViews never clears it
	 * at the start, so once true it keeps the message entry visible until a FINISHED status
	 * arrives.
	 */
	boolean showMessageEntry;

	//Screen State
	boolean isHistory;
	int pendingCount;

	//UI
	RelativeLayout progressArea;
	LinearLayout progressBar;

	RelativeLayout pendingLayout;

	LinearLayout btnLeft;
	TextView btnLeftText;
	LinearLayout btnRight;
	TextView btnRightText;
	boolean initialized = false;
	/**
	 * Starts empty and gets "/key=value" segments in onCreate; appended to analytics labels, e.g.
	 * drop-off id 42 and make "X" give "/vehicle_drop_off_id=42/make=X".
	 */
	String trackingParams = "";

	/**
	 * Registered in onResume and unregistered in onPause, so it only receives broadcasts while the
	 * screen is in the foreground.
	 */
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_vehicle_drop_off);
		context = this;

		// Removes the window background, so only the layout's own background image is drawn.
		getWindow().setBackgroundDrawable(null);

		// Track the screen display
		AnalyticsTracker.trackScreen(this, "Virtual Service Manager");

		pendingCount = 0;
		chatMessageCount = 0;
		showMessageEntry = false;

		vehicleRepository = new VehicleLoader(context);

		// ----- Determine whether this is a history record
		isHistory = this.getIntent().getBooleanExtra("isHistory", false);

		// Determine which vehicle to show
		vehicleName = this.getIntent().getStringExtra("vehicleName");
		// With no name in the intent the stored selection is used; a name from the intent is saved
		// as the selection unless this is a history record, so opening history leaves the selected
		// vehicle unchanged.
		if (vehicleName == null) {
			vehicleName = ProfileStore.getSelectedVehicleName(context);
		} else {
			if (!isHistory) {
				ProfileStore.saveSelectedVehicleName(context, vehicleName);
			}
		}
		vehicleRepository.open();
		// The vehicle is dereferenced right below without a check, so the name must match a stored
		// vehicle.
		vehicle = vehicleRepository.getVehicle(vehicleName);

		// Determine drop off ID
		dropOffId = String.valueOf(vehicle.getDropOffId());
		// History records take their ID from the intent and current drop-offs use the vehicle's
		// stored drop-off id. The intent value may be null; the check below skips a null or empty ID.
		if (isHistory) {
			dropOffId = this.getIntent().getStringExtra("vehicleDropOffId");
		}

		// build the tracking parameters string
		StringBuilder b = new StringBuilder(trackingParams);
		// Each segment is added only when its value is present: non-empty for strings, above zero
		// for the customer vehicle id.
		if (dropOffId != null && dropOffId.length() > 0) {
			b.append("/vehicle_drop_off_id=" + dropOffId);
		}
		if (vehicle.getYear() != null && vehicle.getYear().length() > 0) {
			b.append("/year=" + vehicle.getYear());
		}
		if (vehicle.getMake() != null && vehicle.getMake().length() > 0) {
			b.append("/make=" + vehicle.getMake());
		}
		if (vehicle.getModel() != null && vehicle.getModel().length() > 0) {
			b.append("/model=" + vehicle.getModel());
		}
		if (vehicle.getCustomerVehicleId() > 0L) {
			b.append("/customer_vehicle_id=" + vehicle.getCustomerVehicleId());
		}
		trackingParams = b.toString();

		Log.d("TEST", "Drop off ID in VDO: " + dropOffId);

		// ----- Set up the action bar
		actionBar = ActionBarHelper.setup(this, true, "My Car");

		// ----- Background Image
		ImageView imgBkg = (ImageView) findViewById(R.id.proVehicleDropOffBackground);
		imgBkg.setImageBitmap(BackgroundImages.getBackground(context));

		// ----- Progress Area
		infoArea = (RelativeLayout) findViewById(R.id.proVehicleDropOffInfoArea);
		btnHeader = (RelativeLayout) findViewById(R.id.proVehicleDropOffBtnHeader);
		progressArea = (RelativeLayout) findViewById(R.id.proVehicleDropOffProgressArea);
		progressBar = (LinearLayout) findViewById(R.id.proVehicleDropOffProgressBar);
		messageEntry = (LinearLayout) findViewById(R.id.proVehicleDropOffMessageEntry);
		btnLeft = (LinearLayout) findViewById(R.id.proVehicleDropOffBtnLeft);
		btnRight = (LinearLayout) findViewById(R.id.proVehicleDropOffBtnRight);
		pendingLayout = (RelativeLayout) findViewById(R.id.proVehicleDropOffPendingLayout);
		btnLeftText = (TextView) findViewById(R.id.proVehicleDropOffBtnLeftText);
		btnRightText = (TextView) findViewById(R.id.proVehicleDropOffBtnRightText);
		sendButton = (ImageButton) findViewById(R.id.proVehicleDropOffMessageEntrySendBtn);
		messageEditText = (EditText) findViewById(R.id.proVehicleDropOffMessageEntryEditText);
		cancelButton = (Button) findViewById(R.id.proVehicleDropOffCancelBtn);
		chatList = (ListView) findViewById(R.id.proVehicleDropOffChat);
		// Keeps the list scrolled to the newest message whenever its data changes.
		chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		// The left button starts styled as the selected one; dimUnselectedButtons restores the
		// plain style on whichever side is not selected.
		btnLeftText.setTypeface(null, Typeface.BOLD);
		btnLeftText.setTextColor(Color.WHITE);
		btnLeft.setBackgroundColor(Color.BLACK);
		timeLabel = (TextView) findViewById(R.id.proVehicleDropOffTimeLabel);
		dateText = (TextView) findViewById(R.id.proVehicleDropOffDateText);
		timeText = (TextView) findViewById(R.id.proVehicleDropOffTimeText);
		loanerLabel = (TextView) findViewById(R.id.proVehicleDropOffLoanerLabel);
		loanerText = (TextView) findViewById(R.id.proVehicleDropOffLoanerText);
		notesText = (TextView) findViewById(R.id.proVehicleDropOffNotesText);
		serviceItemsLayout = (LinearLayout) findViewById(R.id.proVehicleDropOffServiceItems);
		scrollView = (ScrollView) findViewById(R.id.proVehicleDropOffScrollView);
		loadingLayout = (RelativeLayout) findViewById(R.id.proVehicleDropOffLoadingLayout);
		// Stays visible until a status update hides it; in the shown code only the pending
		// REQUESTED branch does so.
		loadingLayout.setVisibility(View.VISIBLE);

		btnLeft.setOnClickListener(new LeftButtonClick(this));
		btnRight.setOnClickListener(new RightButtonClick(this));
		sendButton.setOnClickListener(new SendClick(this));
		cancelButton.setOnClickListener(new CancelClick(this));
		infoArea.setOnClickListener(new InfoAreaClick(this));

		// Starts the first load of the drop-off; reloadData starts another instance of the same
		// task.
		new LoadDropOffTask(this).execute();
	}

	@Override
	protected void onResume() {
		// Listens for the app's own broadcast action; the high priority only affects ordering when
		// the broadcast is sent as an ordered one.
		IntentFilter filter = new IntentFilter("com.prileto.BROADCAST");
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		registerReceiver(refreshReceiver, filter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Must pair with the registration in onResume, since unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(refreshReceiver);
		super.onPause();
	}

	// Updates the UI for the current progress step
	private void showProgressStep(int step) {
		TextView step2 = (TextView) findViewById(R.id.proVehicleDropOffProgressBarStep2);
		TextView step3 = (TextView) findViewById(R.id.proVehicleDropOffProgressBarStep3);
		step2.setVisibility(View.VISIBLE);
		step3.setVisibility(View.VISIBLE);
		// Step one greys steps two and three, step two marks step two yellow, step three also
		// marks step three green; any other value only makes both views visible.
		if (step == stepOne) {
			step2.setBackgroundResource(0);
			step2.setTextColor(Color.GRAY);
			step3.setBackgroundResource(0);
			step3.setTextColor(Color.GRAY);
		} else if (step == stepTwo) {
			step2.setTextColor(Color.WHITE);
			step2.setBackgroundResource(R.color.yellow);
			step2.setVisibility(View.VISIBLE);
			step3.setBackgroundResource(0);
			step3.setTextColor(Color.GRAY);
		} else if (step == stepThree) {
			step2.setTextColor(Color.WHITE);
			step2.setBackgroundResource(R.color.yellow);
			step2.setVisibility(View.VISIBLE);
			step3.setTextColor(Color.WHITE);
			step3.setBackgroundResource(R.color.green);
			step3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Expects date, time and zone with no separator before the zone, as the back end writes them
	 * whatever the device's locale. Returns null when parsing fails.
	 */
	private static Date parseDate(String input) {
		// A new formatter per call, since SimpleDateFormat is not safe to share between threads;
		// Locale.US keeps parsing independent of the device language.
		SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:sszzz", Locale.US);
		Date date = null;
		try {
			date = inputDateFormat.parse(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuInflater actionBarMenuInflater = getMenuInflater();
		// The hook runs again on each invalidation, so the menu is rebuilt rather than added to.
		menu.clear();
		actionBarMenuInflater.inflate(R.menu.actionbar_vdo_activity, menu);

		// Check whether or not the Add to Calendar option may be displayed, remove
		// if it should not
		if (!this.canAddToCalendar) {
			// Removing by id is a no-op if the item is already absent, so this holds after the
			// clear above.
			menu.removeItem(R.id.menu_vdo_add_calendar);
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns to the garage tab with CLEAR_TOP and finishes this screen instead of
		// popping to the previous activity; other keys return false without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Create my car screen
			Intent mainIntent = new Intent(this, ActionBarTabs.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainIntent.putExtra("tab", "my_garage");
			startActivity(mainIntent);
			finish();
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// Opens the garage tab on top of this screen; request code 0 is passed but this
			// activity does not override onActivityResult.
			Intent intent = new Intent(this, ActionBarTabs.class);
			intent.putExtra("tab", "my_garage");
			startActivityForResult(intent, 0);
			break;
		case R.id.menu_vdo_add_calendar:

			// Track the add to calendar button
			AnalyticsTracker.trackEvent(context, "my_garage_virtual_service_manager", "button_press", "add_to_calendar" + trackingParams);

			// The event lasts four hours from the drop-off date; a 09:00 start ends at 13:00. A date
			// that can't be read adds no event.
			Calendar startCal = Calendar.getInstance();
			// dropOffStatus is set here because the item only exists while canAddToCalendar is
			// true, which updateStatusViews sets after reading the status.
			Date startDate = parseDate(dropOffStatus.getDate());
			if (startDate == null) {
				break;
			}
			startCal.setTime(startDate);
			Calendar endCal = Calendar.getInstance();
			endCal.setTime(startDate);
			endCal.add(Calendar.HOUR, 4);

			// ACTION_EDIT with the event MIME type opens a calendar editor pre-filled from these
			// extras rather than saving an event directly.
			Intent calIntent = new Intent(android.content.Intent.ACTION_EDIT);
			calIntent.setType("vnd.android.cursor.item/event");
			calIntent.putExtra("title", this.context.getResources().getString(R.string.app_name));
			calIntent.putExtra("description", "Scheduled Service");
			calIntent.putExtra("beginTime", startCal.getTimeInMillis());
			calIntent.putExtra("endTime", endCal.getTimeInMillis());
			calIntent.putExtra("eventLocation", AppConfig.getCurrentLocation(this.context).address);
			startActivity(calIntent);

			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// **************************************************************
	// When the messager refresh is triggered, this event is triggered

	@Override
	public final void reloadData() {
		// A new task object is created for every refresh instead of reusing one.
		new LoadDropOffTask(this).execute();
	}

	@Override
	public final void onCancel() {
		Log.d("TEST", "onCancel getting called");
		// Opens the garage tab without finishing this activity.
		Intent intent = new Intent(this.context, ActionBarTabs.class);
		intent.putExtra("tab", "my_garage");
		startActivity(intent);
	}

	final void playMessageSound() {
		// The completion listener releases each player after playback; the field only keeps the
		// most recent one.
		mediaPlayer = MediaPlayer.create(this, R.raw.drop_off_message_received);
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
	}

	// Resets the styling of whichever header button is not the selected side
	static void dimUnselectedButtons(VehicleDropOffActivity activity, String selectedSide) {
		// The comparison ignores case; "left" dims only the right button, "right" only the left,
		// and any other value dims both.
		if (!selectedSide.equalsIgnoreCase("left")) {
			activity.btnLeftText.setTypeface(null, Typeface.NORMAL);
			activity.btnLeftText.setTextColor(Color.parseColor("#bebebe"));
			activity.btnLeft.setBackgroundColor(Color.TRANSPARENT);
		}
		if (!selectedSide.equalsIgnoreCase("right")) {
			activity.btnRightText.setTypeface(null, Typeface.NORMAL);
			activity.btnRightText.setTextColor(Color.parseColor("#bebebe"));
			activity.btnRight.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	static void cancelDropOff(VehicleDropOffActivity activity) {
		AnalyticsTracker.trackEvent(activity.context, "my_garage_virtual_service_manager", "action_result", "drop_off_cancelled");
		// The event is tracked before the cancellation task runs, whatever its outcome.
		new CancelDropOffTask(activity).execute();
	}

	// Keeps the vehicle's drop-off for the main screen (its badge, which opens the selected vehicle, and
	// start tab) while it is active, and clears it once it is over
	public static void storeDropOffState(Context context, String vehicleName, DropOffStatus status) {
		// An active service stores the name, a count of 1 and the state's status string; otherwise
		// the count becomes 0 and the status an empty string, while the selected name stays as it
		// was.
		boolean active = status.hasActiveService();
		if (active) {
			ProfileStore.saveSelectedVehicleName(context, vehicleName);
		}
		ProfileStore.setDropOffCount(context, active ? 1 : 0);
		ProfileStore.setVehicleStatus(context, active ? status.getState().status : "");
	}

	// Shortens the longer month names
	static String abbreviateMonths(String text) {
		// Null is returned unchanged; months not listed, such as March or June, stay in full, and
		// "September" becomes "Sept" rather than "Sep".
		return text != null
				? text.replace("January", "Jan").replace("February", "Feb").replace("August", "Aug")
				.replace("September", "Sept").replace("October", "Oct").replace("November", "Nov")
				.replace("December", "Dec") : text;
	}

	// Shows the screen areas that fit the current drop off state
	static void updateStatusViews(VehicleDropOffActivity activity) {
		activity.canAddToCalendar = false;
		activity.pendingLayout.setVisibility(View.GONE);
		Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in_anim);
		if (activity.chatList.getVisibility() != View.VISIBLE) {
			activity.chatList.startAnimation(fadeIn);
			activity.chatList.setVisibility(View.VISIBLE);
		}
		// The condition reduces to: show the header unless the state is REQUESTED and pending.
		if ((activity.dropOffStatus.getState() != DropOffState.REQUESTED && activity.dropOffStatus.isPending()
				|| !activity.dropOffStatus.isPending()) && activity.btnHeader.getVisibility() != View.VISIBLE) {
			activity.btnHeader.startAnimation(fadeIn);
			activity.btnHeader.setVisibility(View.VISIBLE);
		}
		if (activity.dropOffStatus.getState() == DropOffState.CONFIRMING) {
			activity.infoArea.setVisibility(View.VISIBLE);
			activity.messageEntry.setVisibility(View.GONE);
			activity.progressArea.setVisibility(View.GONE);
			activity.timeLabel.setVisibility(View.VISIBLE);
			if (!activity.isHistory) {
				// getTimePreference must be non-null here; "next_best" and "right_now" replace the
				// date text, any other value keeps it.
				if (activity.dropOffStatus.getTimePreference().equalsIgnoreCase("next_best")) {
					activity.dateText.setText("Next Best Date/Time");
					activity.timeLabel.setVisibility(View.INVISIBLE);
					activity.timeText.setText("");
					activity.vehicle.setDropOffDate("Next Best Date/Time");
				} else if (activity.dropOffStatus.getTimePreference().equalsIgnoreCase("right_now")) {
					activity.dateText.setText("Right Now");
					activity.timeLabel.setVisibility(View.INVISIBLE);
					activity.timeText.setText("");
				}

				// Update the home screen widget
				AppWidgetManager widgetManager = AppWidgetManager.getInstance(activity.context);
				RemoteViews views = new RemoteViews(activity.context.getPackageName(), R.layout.pro_widget);
				ComponentName widget = new ComponentName(activity.context, MyWidgetProvider.class);
				views.setTextViewText(R.id.proWidgetBlank, "");
				views.setTextViewText(R.id.proWidgetStatus, "Vehicle Status");
				views.setTextViewText(R.id.proWidgetText, "Confirming");
				views.setImageViewResource(R.id.proWidgetBackground, R.drawable.chat_item_gray);
				Intent intent = new Intent(activity.context, VehicleDropOffActivity.class);
				views.setOnClickPendingIntent(R.id.proWidgetLayout, PendingIntent.getActivity(activity.context, 0, intent, 0));
				widgetManager.updateAppWidget(widget, views);
				if (activity.dropOffStatus.isMessagingEnabled()) {
					activity.showMessageEntry = true;
				}
			}
		} else if (activity.dropOffStatus.getState() == DropOffState.REQUESTED) {
			// A confirmed request shows its details and allows the calendar item; a pending one
			// hides all else and shows only the pending layout.
			if (!activity.dropOffStatus.isPending()) {
				activity.infoArea.setVisibility(View.VISIBLE);
				activity.messageEntry.setVisibility(View.GONE);
				activity.progressArea.setVisibility(View.GONE);
				activity.timeLabel.setVisibility(View.VISIBLE);
				activity.canAddToCalendar = true;
			} else {
				// Tracked on every status update that finds the request still pending, not only
				// the first.
				AnalyticsTracker.trackEvent(activity.context, "my_garage_virtual_service_manager", "action_result", "drop_off_requested");
				activity.progressArea.setVisibility(View.GONE);
				activity.loadingLayout.setVisibility(View.GONE);
				activity.btnHeader.setVisibility(View.GONE);
				activity.chatList.setVisibility(View.GONE);
				Animation pendingFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in_anim);
				if (activity.pendingLayout.getVisibility() != View.VISIBLE) {
					activity.pendingLayout.startAnimation(pendingFadeIn);
					activity.pendingLayout.setVisibility(View.VISIBLE);
				}
			}
			if (activity.dropOffStatus.isMessagingEnabled()) {
				activity.showMessageEntry = true;
			}
		} else if (activity.dropOffStatus.getState() == DropOffState.PROGRESS_STEP_ONE) {
			activity.infoArea.setVisibility(View.GONE);
			activity.messageEntry.setVisibility(View.VISIBLE);
			activity.progressArea.setVisibility(View.VISIBLE);
			activity.showProgressStep(stepOne);
			activity.showMessageEntry = true;
		} else if (activity.dropOffStatus.getState() == DropOffState.PROGRESS_STEP_TWO) {
			activity.infoArea.setVisibility(View.GONE);
			activity.messageEntry.setVisibility(View.VISIBLE);
			activity.progressArea.setVisibility(View.VISIBLE);
			activity.showProgressStep(stepTwo);
			activity.showMessageEntry = true;
		} else if (activity.dropOffStatus.getState() == DropOffState.PROGRESS_STEP_THREE) {
			activity.infoArea.setVisibility(View.GONE);
			activity.messageEntry.setVisibility(View.VISIBLE);
			activity.progressArea.setVisibility(View.VISIBLE);
			activity.showProgressStep(stepThree);
			activity.showMessageEntry = true;
		} else if (activity.dropOffStatus.getState() == DropOffState.FINISHED) {
			activity.infoArea.setVisibility(View.GONE);
			activity.messageEntry.setVisibility(View.GONE);
			activity.progressArea.setVisibility(View.VISIBLE);
			activity.showProgressStep(stepThree);
			activity.showMessageEntry = false;
		} else if (activity.dropOffStatus.getState() == DropOffState.CANCELLED
				|| activity.dropOffStatus.getState() == DropOffState.CLOSED) {
			Intent intent = new Intent(activity.context, ActionBarTabs.class);
			intent.putExtra("tab", "my_garage");
			activity.context.startActivity(intent);
		}
		// Applied last so it can override the GONE that the CONFIRMING and REQUESTED branches set.
		if (activity.showMessageEntry) {
			activity.messageEntry.setVisibility(View.VISIBLE);
		}
		// Makes onPrepareOptionsMenu run again so the calendar item follows canAddToCalendar.
		activity.supportInvalidateOptionsMenu();
	}

	// Adds one button per service item, with an icon for its status
	static void showServiceItems(VehicleDropOffActivity activity) {
		// Clears earlier buttons so repeated calls do not add duplicates.
		activity.serviceItemsLayout.removeAllViews();
		for (int i = 0; i < activity.dropOffStatus.serviceItems.size(); i++) {
			Button button = new Button(activity);
			Drawable statusIcon;
			// Status strings are compared ignoring case; any value other than the two checked gets
			// the blank icon, and a null status would throw.
			if (activity.dropOffStatus.serviceItems.get(i).getStatus().equalsIgnoreCase("item_complete")) {
				statusIcon = activity.getResources()
						.getDrawable(R.drawable.vehicle_drop_off_service_items_status_item_complete);
			} else if (activity.dropOffStatus.serviceItems.get(i).getStatus().equalsIgnoreCase("in_progress")) {
				statusIcon = activity.getResources()
						.getDrawable(R.drawable.vehicle_drop_off_service_items_status_in_progress);
			} else {
				statusIcon = activity.getResources().getDrawable(R.drawable.vehicle_drop_off_service_items_status_blank);
			}
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to 125
			// by 125 pixels first.
			statusIcon.setBounds(0, 0, 125, 125);
			button.setCompoundDrawables(statusIcon, null, null, null);
			button.setCompoundDrawablePadding(10);
			button.setBackgroundResource(R.drawable.drop_off_info);
			button.setText(activity.dropOffStatus.serviceItems.get(i).getName());
			button.setTextSize(16.0F);
			button.setTypeface(Typeface.DEFAULT_BOLD);
			// The second setGravity call replaces the first, leaving CENTER_VERTICAL as the
			// gravity.
			button.setGravity(Gravity.LEFT);
			button.setGravity(Gravity.CENTER_VERTICAL);
			button.setPadding(20, 5, 20, 5);
			button.setTextColor(Color.BLACK);
			activity.serviceItemsLayout.addView(button);
		}
	}

	// Refreshes the chat list when new messages arrived, playing a sound after the first load
	static void updateChat(VehicleDropOffActivity activity) {
		// Acts only when the list has grown; e.g. with 3 shown and 5 received it rebuilds the
		// adapter, plays the sound, stores 5 and selects index 4.
		if (activity.dropOffStatus.messages.size() > activity.chatMessageCount) {
			activity.chatAdapter = new ChatListAdapter(activity, activity.dropOffStatus.messages);
			ChatListAdapter adapter = activity.chatAdapter;
			adapter.vehicleName = activity.vehicleName;
			activity.chatList.setAdapter(adapter);
			if (activity.chatMessageCount != 0) {
				activity.playMessageSound();
			}
			activity.chatMessageCount = activity.dropOffStatus.messages.size();
			activity.chatList.setSelection(activity.chatAdapter.getCount() - 1);
		}
	}

	// ********************************************************
	// ******************** Members ***************************
	// ********************************************************

	private static int stepOne = 1;
	static int stepTwo = 2;
	static int stepThree = 3;

	/**
	 * Read in onCreate and handed to each new chat adapter.
	 */
	String vehicleName;

	ListView chatList;
	ChatListAdapter chatAdapter;

	Button cancelButton;

	RelativeLayout loadingLayout;
	LinearLayout messageEntry;
	EditText messageEditText;
	ImageButton sendButton;

	RelativeLayout btnHeader;
	RelativeLayout infoArea;
	LinearLayout serviceItemsLayout;
	TextView timeLabel;
	TextView dateText;
	TextView timeText;
	TextView loanerLabel;
	TextView loanerText;
	TextView notesText;
	ScrollView scrollView;

}
