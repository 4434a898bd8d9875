/*
 * Shows one saved vehicle's detail screen: its stored fields, mileage, photo and a
 * service/drop-off panel. onActivityCreated binds the views and starts DetailLoadTask. The static
 * helpers take the fragment as a parameter and read or write its package-visible fields (vehicle,
 * vehicleLoader, dropOffStatus, trackingParams), so vehicle must be set before any of them run.
 * updateServiceStatus maps the current DropOffStatus onto the button text, colours and visibility,
 * and writes some states back through vehicleLoader. A broadcast receiver is registered in
 * onResume and removed in onPause, so the two calls must stay paired.
 */
package com.prileto.pro.ui.mygarage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.db.VehicleLoader;
import com.prileto.pro.data.xml.AppConfigParser;
import com.prileto.pro.logic.util.AlertHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.BitmapMerger;
import com.prileto.pro.logic.util.ContextUtils;
import com.prileto.pro.logic.util.FeatureFlags;
import com.prileto.pro.logic.util.LoginManager;
import com.prileto.pro.logic.util.UserProfile;
import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.models.DropOffState;
import com.prileto.pro.logic.models.DropOffStatus;
import com.prileto.pro.logic.models.Vehicle;
import com.prileto.pro.logic.pagers.MyGaragePager;
import com.prileto.pro.ui.IdentityActivity;
import com.prileto.pro.ui.VehicleDropOffActivity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class InventoryPageFragment extends Fragment {

	/**
	 * Set to the host activity in onActivityCreated; the static helpers use it for toasts,
	 * dialogs, analytics and content lookups.
	 */
	Context context;
	UserProfile userProfile;
	LoginManager loginManager;
	AppConfig appConfig;

	String chosenVehicleName;
	Vehicle vehicle;
	/**
	 * The vehicleList null check in onResume means populateDetails only runs once the list has
	 * been filled.
	 */
	ArrayList vehicleList;
	VehicleLoader vehicleLoader;
	DropOffStatus dropOffStatus;

	/**
	 * 200 dp converted to pixels for the current screen density.
	 */
	int imageSize;
	int screenWidth;
	/**
	 * Both flags are read once per activity creation. When vsmDropOffEnabled is true,
	 * updateServiceStatus hides the drop-off button for every state.
	 */
	boolean vsmSchedulerEnabled;
	boolean vsmDropOffEnabled;

	/**
	 * Set only on the retry path of updateServiceStatus, when no drop-off status could be
	 * obtained.
	 */
	boolean loadFailed;
	/**
	 * Suffix appended to each analytics label, built by buildTrackingParams, for example
	 * "/year=2015/make=.../model=...".
	 */
	String trackingParams;

	// member sub-views
	TextView yearModelText, licPlateText, oilTypeText, tireSizeText,
			radioCdText, keyCodeText, datePurText, pricePaidText,
			initMileageText, insurCoText, policyNoText, vinText, mileageText,
			scheduleServiceBtnText, dropOffBtnText;
	ImageView largeImage, addToCalendarBtn;
	ProgressBar migrationProgress;

	LinearLayout scheduleServiceBtn, scheduleServiceLayout,
			dropOffBtn, serviceHistoryBtn, vsmBtnDesc;
	TextView serviceHistoryBtnText;
	TextView vsmDescText;

	/**
	 * Request codes that onActivityResult compares with requestCode to decide how the returned
	 * image URI is handled.
	 */
	final int pickGalleryRequest = 1;
	final int pickFileRequest = 2;

	@Override
	public final View onCreateView(final LayoutInflater layoutInflater,
								   final ViewGroup container, Bundle savedInstanceState) {
		// With no parent container there is no layout to attach to, so no view is inflated.
		if (container == null) {
			return null;
		}
		return layoutInflater.inflate(
                R.layout.pro_mygarage_detail_activity, container, false);

	}

	/**
	 * Binds every view by id, colours the two service button labels with the configured primary
	 * colour and attaches the click listeners. It then starts DetailLoadTask as the last step, so
	 * that every field the task's callbacks may touch is already assigned. Color.parseColor throws
	 * if the configured primary colour is not a valid colour string.
	 */
	@Override
	public final void onActivityCreated(final Bundle bundle) {
		super.onActivityCreated(bundle);
		this.setHasOptionsMenu(true);
		context = getActivity();

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		imageSize = ContextUtils.dpToPx(200, context);
		screenWidth = displayMetrics.widthPixels;

		appConfig = AppConfigParser.load(context);
		vsmSchedulerEnabled = FeatureFlags.isEnabled(context, "vsm_scheduler");
		vsmDropOffEnabled = FeatureFlags.isEnabled(context, "vsm_drop_off");
		userProfile = new UserProfile(getActivity());
		loginManager = new LoginManager(context);
		// The host activity can ask for a success message through the "displaySuccessMessage"
		// extra; it defaults to false.
		if (getActivity().getIntent().getBooleanExtra("displaySuccessMessage",
				false)) {
			userProfile.showSuccessMessage();
		}

		yearModelText = (TextView) getView().findViewById(
				R.id.myGarageDetailYearModel);

		mileageText = (TextView) getView().findViewById(
				R.id.myGarageDetailMileage);

		migrationProgress = (ProgressBar) getView().findViewById(R.id.proMyGarageDetailMigrationProgress);

		addToCalendarBtn = (ImageView) getView().findViewById(R.id.proMyGarageAddToCalendarBtn);
        addToCalendarBtn.setOnClickListener(new AddToCalendarClickListener(this));

		scheduleServiceLayout = (LinearLayout) getView().findViewById(R.id.proMyGarageDetailScheduleServiceLayout);
		scheduleServiceBtn = (LinearLayout) getView().findViewById(R.id.proMyGarageDetailScheduleServiceBtn);
		scheduleServiceBtnText = (TextView) getView().findViewById(R.id.proMyGarageDetailScheduleServiceBtnText);
		scheduleServiceBtnText.setTextColor(Color.parseColor(appConfig.getPrimaryColor()));
		scheduleServiceBtn.setOnClickListener(new ScheduleServiceClickListener(this));

		dropOffBtn = (LinearLayout) getView().findViewById(R.id.proMyGarageDetailDropOffBtn);
		dropOffBtnText = (TextView) getView().findViewById(R.id.proMyGarageDetailDropOffBtnText);
		dropOffBtnText.setTextColor(Color.parseColor(appConfig.getPrimaryColor()));
		dropOffBtn.setOnClickListener(new DropOffClickListener(this));

		// The schedule button is forced visible here, but updateServiceStatus later decides
		// whether its parent layout is shown.
		scheduleServiceBtn.setVisibility(View.VISIBLE);

		serviceHistoryBtn = (LinearLayout) getView().findViewById(R.id.proMyGarageDetailServiceHistoryBtn);
		serviceHistoryBtnText = (TextView) getView().findViewById(R.id.proMyGarageDetailServiceHistoryBtnText);
		serviceHistoryBtn.setOnClickListener(new ServiceHistoryBtnListener(this));

		vsmBtnDesc = (LinearLayout) getView().findViewById(R.id.proMyGarageDetailVsmBtnDesc);
		vsmDescText = (TextView) getView().findViewById(R.id.proMyGarageDetailVsmBtnDescText);

		licPlateText = (TextView) getView().findViewById(R.id.myGarageDetailLicPlate);
		oilTypeText = (TextView) getView().findViewById(R.id.myGarageDetailOilType);
		tireSizeText = (TextView) getView().findViewById(R.id.myGarageDetailTireSize);
		radioCdText = (TextView) getView().findViewById(R.id.myGarageDetailRadioCD);
		keyCodeText = (TextView) getView().findViewById(R.id.myGarageDetailKeyCode);
		datePurText = (TextView) getView().findViewById(R.id.myGarageDetailDatePur);
		pricePaidText = (TextView) getView().findViewById(R.id.myGarageDetailPricePaid);
		initMileageText = (TextView) getView().findViewById(R.id.myGarageDetailInitMileage);
		insurCoText = (TextView) getView().findViewById(R.id.myGarageDetailInsurCo);
		policyNoText = (TextView) getView().findViewById(R.id.myGarageDetailPolicyNo);
        vinText = (TextView) getView().findViewById(R.id.myGarageDetailVin);

		largeImage = (ImageView) getView().findViewById(R.id.myGarageDetailLargeImage);

		new DetailLoadTask(this).execute();
	}

	final void loadHistory() {
		new HistoryLoadTask(this).execute();
	}

	/**
	 * Each optional field is shown only when it has at least two characters, so a null, empty or
	 * one-character value hides that row's container. If no field qualifies, the whole details
	 * container is hidden. The year and model line is always written.
	 */
	final void populateDetails() {
		// Set to true by any field that has at least two characters; decides at the end whether
		// the details block stays visible.
		Boolean hasDetails = false;
		try {
			if(vehicle.getLicensePlate() != null && vehicle.getLicensePlate().length() > 1) {
				licPlateText.setText(vehicle.getLicensePlate());
				hasDetails = true;
			} else {
				LinearLayout licPlateContainer = (LinearLayout) getView().findViewById(R.id.myGarageDetailLicPlateContainer);
				licPlateContainer.setVisibility(View.GONE);
			}
			if(vehicle.getOilType() != null && vehicle.getOilType().length() > 1) {
				oilTypeText.setText(vehicle.getOilType());
				hasDetails = true;
			} else {
				LinearLayout oilTypeContainer = (LinearLayout) getView().findViewById(R.id.myGarageDetailOilTypeContainer);
				oilTypeContainer.setVisibility(View.GONE);
			}
			if(vehicle.getTireSize() != null && vehicle.getTireSize().length() > 1) {
				tireSizeText.setText(vehicle.getTireSize());
				hasDetails = true;
			} else {
				LinearLayout tireSizeContainer = (LinearLayout) getView().findViewById(R.id.myGarageDetailTireSizeContainer);
				tireSizeContainer.setVisibility(View.GONE);
			}
			if(vehicle.getRadioCode() != null && vehicle.getRadioCode().length() > 1) {
				radioCdText.setText(vehicle.getRadioCode());
				hasDetails = true;
			} else {
				LinearLayout radioCDContainer = (LinearLayout) getView().findViewById(R.id.myGarageDetailRadioCDContainer);
				radioCDContainer.setVisibility(View.GONE);
			}
			if(vehicle.getKeyCode() != null && vehicle.getKeyCode().length() > 1) {
				keyCodeText.setText(vehicle.getKeyCode());
				hasDetails = true;
			} else {
				LinearLayout keyCodeContainer = (LinearLayout) getView().findViewById(R.id.myGarageDetailKeyCodeContainer);
				keyCodeContainer.setVisibility(View.GONE);
			}
			if(vehicle.getDatePurchased() != null && vehicle.getDatePurchased().length() > 1) {
				datePurText.setText(vehicle.getDatePurchased());
				hasDetails = true;
			} else {
				LinearLayout datePurContainer = (LinearLayout) getView().findViewById(R.id.myGarageDetailDatePurContainer);
				datePurContainer.setVisibility(View.GONE);
			}
			if(vehicle.getPricePaid() != null && vehicle.getPricePaid().length() > 1) {
				pricePaidText.setText(vehicle.getPricePaid());
				hasDetails = true;
			} else {
				LinearLayout pricePaidContainer = (LinearLayout) getView().findViewById(R.id.myGarageDetailPricePaidContainer);
				pricePaidContainer.setVisibility(View.GONE);
			}
			if(vehicle.getInitialMileage() != null && vehicle.getInitialMileage().length() > 1) {
				initMileageText.setText(vehicle.getInitialMileage());
				hasDetails = true;
			} else {
				LinearLayout initMileageContainer = (LinearLayout) getView().findViewById(R.id.myGarageDetailInitMileageContainer);
				initMileageContainer.setVisibility(View.GONE);
			}
			if(vehicle.getInsuranceCompany() != null && vehicle.getInsuranceCompany().length() > 1) {
				insurCoText.setText(vehicle.getInsuranceCompany());
				hasDetails = true;
			} else {
				LinearLayout insurCoContainer = (LinearLayout) getView().findViewById(R.id.myGarageDetailInsurCoContainer);
				insurCoContainer.setVisibility(View.GONE);
			}
			if(vehicle.getPolicyNumber() != null && vehicle.getPolicyNumber().length() > 1) {
				policyNoText.setText(vehicle.getPolicyNumber());
				hasDetails = true;
			} else {
				LinearLayout policyNoContainer = (LinearLayout) getView().findViewById(R.id.myGarageDetailPolicyNoContainer);
				policyNoContainer.setVisibility(View.GONE);
			}
			if(vehicle.getVin() != null && vehicle.getVin().length() > 1) {
				vinText.setText(vehicle.getVin());
				hasDetails = true;
			} else {
				LinearLayout vinContainer = (LinearLayout) getView().findViewById(R.id.myGarageDetailVinContainer);
				vinContainer.setVisibility(View.GONE);
			}

			yearModelText.setText(vehicle.getYear() + " " + vehicle.getModel());

			if(!hasDetails) {
				LinearLayout detailsContainer = (LinearLayout) getView().findViewById(R.id.myGarageDetailDetailsContainer);
				detailsContainer.setVisibility(View.GONE);
			}

		} catch (NullPointerException e) {
		}

		// The default is used when the mileage text is empty or missing. Otherwise the number gets
		// grouping separators, so 45210 becomes "45,210 miles" when no other unit is configured.
		String mileage = "0 " + getDistanceUnit();

		try {
			if (vehicle.getCurrentMileageText().length() > 0) {
				DecimalFormat form = new DecimalFormat("#,###,###");
				mileage = form.format(vehicle.getCurrentMileage()) + " " + getDistanceUnit();
			}
		} catch (NullPointerException e) {
			mileage = "0 " + getDistanceUnit();
		}

		mileageText.setText(mileage);

	}

	/**
	 * Parses the app configuration again on each call. A configured unit of two or more characters
	 * replaces the default "miles"; null, empty or one-character values keep "miles".
	 */
	private String getDistanceUnit() {
		String unit = "miles";

		AppConfig config = AppConfigParser.load(context);

		if (config.distanceUnit != null && config.distanceUnit.length() > 1) {
			unit = config.distanceUnit;
		}

		return unit;
	}

	/**
	 * Picks one of three image sources from the stored photo location. A value without "http" is
	 * treated as a local file. A value containing "http" is handed to the pager's image loader. A
	 * null or empty value gets the placeholder. The click listener is attached first, so the image
	 * is clickable in every case.
	 */
	final void loadImage() {
		largeImage.setOnClickListener(new LargeImageClickListener(this));

		if (vehicle.getPhotoLocation() != null && vehicle.getPhotoLocation().length() != 0
				&& !vehicle.getPhotoLocation().contains("http")) {
			Log.d("TEST", "Photo Loc = " + vehicle.getPhotoLocation() + vehicle.getPhotoLocation().length());

			try {
				File imageFile = new File(vehicle.getPhotoLocation());
				// Decodes the file scaled against the screen width. A null bitmap or any exception
				// falls back to the placeholder.
				Bitmap originalVehImage = BitmapMerger.decodeScaled(imageFile, screenWidth);

				if (originalVehImage != null) {
					largeImage.setImageBitmap(originalVehImage);
					largeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ContextUtils.fitImageView(largeImage, getActivity());
					// The decoded bitmap is also passed on to BackgroundImageTask together with
					// the context, 0 and a string resource.
					new BackgroundImageTask(this).execute(context,
							0, originalVehImage,
							getString(R.string.my_garage_background_image));
				} else {
					showPlaceholderImage();
				}
			} catch (Exception e) {
				showPlaceholderImage();
				e.printStackTrace();
			}
		} else if (vehicle.getPhotoLocation() != null && vehicle.getPhotoLocation().length() != 0) {
			largeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Any text before the first "http" is dropped, so the loader receives only the part
			// from the scheme onward.
			int httpStart = vehicle.getPhotoLocation().indexOf("http");
			((MyGaragePager) getActivity()).getImageLoader().display(
					vehicle.getPhotoLocation().substring(httpStart), largeImage);
		} else {
			showPlaceholderImage();
		}
	}

	/**
	 * CENTER_INSIDE keeps the placeholder drawable unscaled-up and whole, unlike the photo paths,
	 * which crop to fill.
	 */
	private void showPlaceholderImage() {
		largeImage.setImageResource(R.drawable.inventory_detail_no_image_placeholder);
		largeImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	/**
	 * Only RESULT_OK is handled; a cancelled or failed pick leaves the vehicle unchanged. The
	 * chosen URI is turned into a path, saved on both the in-memory vehicle and the database row,
	 * and then the image is reloaded.
	 */
	public final void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch (resultCode) {
		case Activity.RESULT_OK:
			AnalyticsTracker.trackEvent(context, "my_garage_vehicle_detail",
					"action_result", "photo_taken" + trackingParams);

			String realPath = null;
			Uri selectedUri = null;

			if (requestCode == pickGalleryRequest) {
				selectedUri = imageReturnedIntent.getData();
			} else if (requestCode == pickFileRequest) {
				selectedUri = imageReturnedIntent.getData();
				// Opening the stream only probes the URI, so it is closed at once. An IOException is
				// logged and the path lookup still goes ahead.
				try {
					context.getContentResolver()
							.openInputStream(selectedUri).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Kept as the fallback, in case the media-store lookup below gives no path.
			String imagePath = selectedUri.getPath();
			// The "_data" column holds a filesystem path for media-store URIs. When the query
			// returns no cursor, no such column or no row, the URI's own path is stored instead.
			String[] filePathColumn = { "_data" };
			Cursor cursor = getActivity()
					.getContentResolver()
					.query(selectedUri, filePathColumn, null,
							null, null);
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex("_data");
				if (columnIndex >= 0 && cursor.moveToFirst()) {
					realPath = cursor.getString(columnIndex);
				}
				cursor.close();
			}

			// vehicleLoader must be opened before the update calls; the same open-then-update
			// order is used in every helper below that writes.
			vehicleLoader.open();
			if (realPath != null) {
				vehicle.setPhotoLocation(realPath);
				vehicleLoader.updatePhotoLocation(vehicle, realPath);
			} else {
				vehicle.setPhotoLocation(imagePath);
				vehicleLoader.updatePhotoLocation(vehicle, imagePath);
			}

			loadImage();

		}
	}

	/**
	 * Menu entries are inflated through the activity's MenuInflater, not the one passed in, and
	 * that same inflater is handed to the superclass.
	 */
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.my_garage_detail_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
	}

	/**
	 * Edit and add require a login and otherwise show the login screen. Mileage editing does not
	 * check login. Each handled item returns true, so the event is consumed.
	 */
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			return true;
		case R.id.menu_edit_vehicle:
			AnalyticsTracker.trackEvent(context, "my_garage_vehicle_detail",
					"button_press", "edit_vehicle" + trackingParams);
			if (loginManager.isLoggedIn()) {

				userProfile = new UserProfile(context);
				// A vehicle that needs migration runs MigrateVehicleTask in place of opening the
				// edit screen.
				if (UserProfile.needsMigration(vehicle)) {
					new MigrateVehicleTask(this).execute();
				} else {
					Intent editIntent = new Intent(getActivity(),
							VehicleAddEditView.class);
					editIntent.putExtra("chosenVehicleName", vehicle.getName());
					// Started through the activity, so the result goes to the activity's
					// onActivityResult rather than this fragment's.
					getActivity().startActivityForResult(editIntent, 0);
				}
			} else {
				loginManager.showLogin();
			}
			return true;
		case R.id.menu_edit_mileage:
			AnalyticsTracker.trackEvent(context, "my_garage_vehicle_detail",
					"button_press", "update_mileage" + trackingParams);
			Intent mileageIntent = new Intent(getActivity(),
					VehicleMileageActivity.class);
			mileageIntent.putExtra("chosenVehicle", vehicle);
			startActivity(mileageIntent);
			return true;
		case R.id.menu_delete_vehicle:
			String dropOffValue = vehicle.getDropOffStatus();

			Log.d("TEST", "Status on delete is: " + dropOffValue);
			// Any non-empty drop-off status blocks deletion with a one-button warning; only an
			// empty status reaches the confirmation dialog.
			if (!dropOffValue.equalsIgnoreCase("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.you_cannot_delete_a_vehicle_that_is_currently_dropped_off_)
						.setCancelable(false)
						.setPositiveButton("OK", new DeleteWarningOkListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				// A separate loader is opened here and handed to the confirm listener, which does
				// the delete if the user agrees.
				VehicleLoader dataUtil = new VehicleLoader(context);
				dataUtil.open();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setMessage(R.string.are_you_sure_you_want_to_delete_this_vehicle_)
						.setCancelable(false)
						.setPositiveButton(R.string.yes, new ConfirmDeleteListener(this,
								dataUtil))
						.setNegativeButton(R.string.no, new CancelDeleteListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			}

			return true;
		case R.id.menu_add_vehicle:
			if (loginManager.isLoggedIn()) {
				AlertHelper.openAddVehicle(getActivity(), "");
			} else {
				loginManager.showLogin();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The receiver is registered with priority 1000 so that, for ordered broadcasts of this
	 * action, it is called ahead of lower-priority receivers. The details are repainted on resume
	 * in case the vehicle changed while the screen was hidden.
	 */
	public final void onResume() {
		IntentFilter intentFilter = new IntentFilter(
                "com.prileto.BROADCAST");
		intentFilter
				.setPriority(1000);
		context.registerReceiver(refreshReceiver, intentFilter);

		if (vehicleList != null) {
			populateDetails();
		}

		super.onResume();
	}

	/**
	 * Unregisters the receiver added in onResume; a second unregister without a register in
	 * between would throw IllegalArgumentException.
	 */
	public final void onPause() {
		context.unregisterReceiver(refreshReceiver);
		super.onPause();
	}

	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	/**
	 * Expects the date, the time and then a time-zone name with no space between them, as the back
	 * end writes them whatever the device's locale. Returns null on any parse failure.
	 */
	static Date parseDate(String dateString) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:sszzz", Locale.US);
			Date date = dateFormat.parse(dateString);
			return date;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Hiding the drop-off button lowers the layout's weight sum from 10 to 6.5; showDropOffButton
	 * restores 10. Both changes must stay together with their visibility change.
	 */
	final void hideDropOffButton() {
		dropOffBtn.setVisibility(View.GONE);
		scheduleServiceLayout.setWeightSum(6.5f);
	}

	final void showDropOffButton() {
		dropOffBtn.setVisibility(View.VISIBLE);
		scheduleServiceLayout.setWeightSum(10);
	}
	
	/**
	 * Sends a screen view before the fragment becomes visible, on every start including a return
	 * from another screen.
	 */
	public final void onStart() {
		AnalyticsTracker.trackScreen(context, "My Garage Detail");
		super.onStart();
	}

	/**
	 * With exactly one vehicle its name is used directly; otherwise the name comes from the
	 * launching intent's "chosenVehicleName" extra, which may be null.
	 */
	static String getChosenVehicleName(InventoryPageFragment fragment, ArrayList list) {
		if (list.size() == 1) {
			return ((Vehicle) list.get(0)).getName();
		}
		return fragment.getActivity().getIntent().getStringExtra("chosenVehicleName");
	}

	/**
	 * With one vehicle, or with none matching chosenVehicleName, the first list element is
	 * returned. With several it returns the first one whose name equals chosenVehicleName, so that
	 * field must already be set.
	 */
	static Vehicle findChosenVehicle(InventoryPageFragment fragment, ArrayList list) {
		if (list.size() != 1) {
			fragment.setHasOptionsMenu(true);
			for (Vehicle candidate : (ArrayList<Vehicle>) list) {
				if (candidate.getName().equals(fragment.chosenVehicleName)) {
					return candidate;
				}
			}
		}
		return (Vehicle) list.get(0);
	}

	/**
	 * For a vehicle with customer id 42 the suffix ends in "/customer_vehicle_id=42"; an id of 0
	 * or less adds nothing.
	 */
	static void buildTrackingParams(InventoryPageFragment fragment) {
		fragment.trackingParams = "/year=" + fragment.vehicle.getYear() + "/make=" + fragment.vehicle.getMake()
				+ "/model=" + fragment.vehicle.getModel();
		if (fragment.vehicle.getCustomerVehicleId() > 0L) {
			fragment.trackingParams = fragment.trackingParams + "/customer_vehicle_id="
					+ fragment.vehicle.getCustomerVehicleId();
		}
	}

	/**
	 * Hides both the service button row and the status description below it.
	 */
	static void hideServiceButtons(InventoryPageFragment fragment) {
		fragment.scheduleServiceLayout.setVisibility(View.GONE);
		fragment.vsmBtnDesc.setVisibility(View.GONE);
	}

	/**
	 * Requires the host activity to be a MyGaragePager; any other host makes the cast throw
	 * ClassCastException.
	 */
	static void sendMakeToPager(InventoryPageFragment fragment) {
		String make = fragment.vehicle.getMake();
		((MyGaragePager) fragment.getActivity()).setMake(make);
	}

	/**
	 * Three gates in order: no stored profile id sends the user to IdentityActivity with drop-off
	 * extras; a vehicle needing migration starts MigrateVehicleTask; only then is the drop-off
	 * confirmation dialog shown. The "notAvailable" default lets a missing profile id be told
	 * apart from a stored one.
	 */
	static void startDropOff(InventoryPageFragment fragment) {
		// a profile is required before a vehicle can be dropped off
		if (ProfileStore.getProfileId(fragment.context, "notAvailable").equals("notAvailable")) {
			Toast.makeText(fragment.context,
					R.string.a_profile_needs_to_be_created_before_you_can_drop_off_your_vehicle,
					Toast.LENGTH_LONG).show();
			Intent identityIntent = new Intent(fragment.getActivity(), IdentityActivity.class);
			identityIntent.putExtra("fromDropOffButton", true);
			identityIntent.putExtra("isDropOffPending", true);
			identityIntent.putExtra("vehicleName", fragment.vehicle.getName());
			identityIntent.putExtra("vehicleDropOffId", 0);
			fragment.getActivity().startActivity(identityIntent);
			return;
		}
		if (UserProfile.needsMigration(fragment.vehicle)) {
			new MigrateVehicleTask(fragment).execute();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
		builder.setMessage(fragment.getString(R.string.dropOffOnlyDialog))
				.setCancelable(false)
				.setNegativeButton(fragment.getString(R.string.no_thanks), new DropOffDeclineListener(fragment))
				.setPositiveButton(R.string.yes, new DropOffConfirmListener(fragment));
		builder.create().show();
	}

	/**
	 * Creates a four-hour calendar event starting at the appointment date. A date that doesn't
	 * match parseDate's pattern adds no event.
	 */
	static void addToCalendar(InventoryPageFragment fragment) {
		AnalyticsTracker.trackEvent(fragment.context, "my_garage_vehicle_detail", "button_press",
				"add_to_calendar" + fragment.trackingParams);
		// For a parsed start of 09:00 the event runs until 13:00; adding to Calendar.HOUR moves
		// the absolute time the same way HOUR_OF_DAY would.
		Calendar beginTime = Calendar.getInstance();
		Date date = parseDate(fragment.dropOffStatus.getDate());
		if (date == null) {
			return;
		}
		beginTime.setTime(date);
		Calendar endTime = Calendar.getInstance();
		endTime.setTime(date);
		endTime.add(Calendar.HOUR, 4);
		Intent calendarIntent = new Intent(Intent.ACTION_EDIT);
		calendarIntent.setType("vnd.android.cursor.item/event");
		calendarIntent.putExtra("title", fragment.context.getResources().getString(R.string.app_name));
		calendarIntent.putExtra("description", "Scheduled Service");
		calendarIntent.putExtra("beginTime", beginTime.getTimeInMillis());
		calendarIntent.putExtra("endTime", endTime.getTimeInMillis());
		// The event location comes from the stored dealer location.
		calendarIntent.putExtra("eventLocation", ProfileStore.getDealerLocation(fragment.context));
		fragment.startActivity(calendarIntent);
	}

	/**
	 * values[1] must hold a decimal number: Long.valueOf throws NumberFormatException otherwise.
	 * The id and the "pending" status are each set on the in-memory vehicle and then written to
	 * the database, so both stay in step.
	 */
	static void markDropOffPending(InventoryPageFragment fragment, String[] values) {
		fragment.vehicleLoader.open();
		fragment.vehicle.setDropOffId(Long.valueOf(values[1]).longValue());
		fragment.vehicleLoader.updateDropOffId(fragment.vehicle, String.valueOf(values[1]));
		fragment.vehicle.setDropOffStatus("pending");
		fragment.vehicleLoader.updateDropOffStatus(fragment.vehicle, "pending");
	}

	/**
	 * Opens the drop-off screen as pending with a drop-off id of 0 and records the press in
	 * analytics first.
	 */
	static void openDropOffActivity(InventoryPageFragment fragment) {
		AnalyticsTracker.trackEvent(fragment.context, "my_garage_vehicle_detail", "button_press",
				"drop_off" + fragment.trackingParams);
		Intent dropOffIntent = new Intent(fragment.getActivity(), VehicleDropOffActivity.class);
		dropOffIntent.putExtra("isDropOffPending", true);
		dropOffIntent.putExtra("vehicleName", fragment.vehicle.getName());
		dropOffIntent.putExtra("vehicleDropOffId", 0);
		fragment.getActivity().startActivity(dropOffIntent);
	}

	/**
	 * Makes the service history button visible and fades it in with the fade_in_anim animation.
	 */
	static void showServiceHistoryButton(InventoryPageFragment fragment) {
		Animation fadeIn = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_in_anim);
		fragment.serviceHistoryBtn.setVisibility(View.VISIBLE);
		fragment.serviceHistoryBtn.startAnimation(fadeIn);
	}

	/**
	 * Shortens only the seven long month names listed; names such as "March" or "June" pass
	 * through unchanged. For example "September 5" becomes "Sept 5", and null is returned as null.
	 */
	static String abbreviateMonths(String text) {
		return text != null
				? text.replace("January", "Jan").replace("February", "Feb").replace("August", "Aug")
				.replace("September", "Sept").replace("October", "Oct").replace("November", "Nov")
				.replace("December", "Dec") : text;
	}

	/**
	 * With a status present, the service row is shown and each DropOffState sets its own label,
	 * description text, colour and drop-off button visibility; PENDING_REVIEW, CONFIRMED and
	 * DROPPED_OFF also persist status or appointment time. With no status and showRetry true, the
	 * row becomes a retry button and loadFailed is set. Service history loading is started at the
	 * end in every case.
	 */
	static void updateServiceStatus(InventoryPageFragment fragment, boolean showRetry) {
		if (fragment.dropOffStatus != null) {
			// A drop-off's status from the back end goes to the main screen's badge and start tab.
			if (fragment.vehicle.getDropOffId() != 0L) {
				VehicleDropOffActivity.storeDropOffState(fragment.context, fragment.vehicle.getName(), fragment.dropOffStatus);
			}
			fragment.migrationProgress.setVisibility(View.GONE);
			fragment.scheduleServiceLayout.setVisibility(View.VISIBLE);
			if (fragment.dropOffStatus.hasActiveService()) {
				fragment.vsmBtnDesc.setVisibility(View.VISIBLE);
			}
			// The calendar button is hidden by default and shown again only for a confirmed
			// appointment that is not pending.
			fragment.addToCalendarBtn.setVisibility(View.GONE);
			if (fragment.vsmDropOffEnabled) {
				fragment.hideDropOffButton();
			}
			// The stored status string is derived from the state, and the appointment text depends
			// on the time preference: "next_best" and "right_now" (any case) map to fixed labels,
			// and anything else is date plus time.
			if (fragment.dropOffStatus.getState() == DropOffState.PENDING_REVIEW) {
				fragment.vehicleLoader.open();
				fragment.vehicle.setDropOffStatus(ContextUtils.toStatusString(fragment.dropOffStatus.getState()));
				fragment.vehicleLoader.updateDropOffStatus(fragment.vehicle, fragment.vehicle.getDropOffStatus());
				if (fragment.dropOffStatus.getTimePreference() != null
						&& fragment.dropOffStatus.getTimePreference().equalsIgnoreCase("next_best")) {
					fragment.vehicle.setAppointmentTime("Next Best Date/Time");
				} else if (fragment.dropOffStatus.getTimePreference() != null
						&& fragment.dropOffStatus.getTimePreference().equalsIgnoreCase("right_now")) {
					fragment.vehicle.setAppointmentTime("Right Now");
				} else {
					fragment.vehicle.setAppointmentTime(
							fragment.dropOffStatus.getDate() + " - " + fragment.dropOffStatus.getTime());
				}
				fragment.vehicleLoader.updateAppointmentTime(fragment.vehicle, fragment.vehicle.getAppointmentTime());
				fragment.scheduleServiceBtnText.setText("Service Details");
				fragment.vsmDescText.setText(R.string.date_time_not_yet_confirmed_in_review);
				fragment.vsmBtnDesc.setBackgroundColor(Color.LTGRAY);
				fragment.hideDropOffButton();
			} else if (fragment.dropOffStatus.getState() == DropOffState.CONFIRMED) {
				// A confirmed appointment that is not pending stores "date - time" and turns on
				// the calendar button. A pending one only shows a green "pending drop-off" note.
				if (!fragment.dropOffStatus.isPending()) {
					fragment.vehicleLoader.open();
					fragment.vehicle.setAppointmentTime(
							fragment.dropOffStatus.getDate() + " - " + fragment.dropOffStatus.getTime());
					fragment.vehicleLoader.updateAppointmentTime(fragment.vehicle, fragment.vehicle.getAppointmentTime());
					fragment.scheduleServiceBtnText.setText("Service Details");
					fragment.vsmDescText.setText("Appt. Confirmed - " + fragment.vehicle.getAppointmentTime());
					fragment.vsmBtnDesc.setBackgroundColor(Color.parseColor(fragment.getString(R.color.green)));
					fragment.addToCalendarBtn.setVisibility(View.VISIBLE);
					fragment.hideDropOffButton();
				} else {
					fragment.scheduleServiceBtnText.setText("Service Details");
					fragment.vsmDescText.setText(R.string.pending_drop_off_please_wait_);
					fragment.vsmBtnDesc.setBackgroundColor(Color.parseColor(fragment.getString(R.color.green)));
					fragment.hideDropOffButton();
				}
			} else if (fragment.dropOffStatus.getState() == DropOffState.DROPPED_OFF) {
				fragment.scheduleServiceBtnText.setText("Service Details");
				fragment.vsmDescText.setText(R.string.vehicle_dropped_off_pending_service);
				fragment.vsmBtnDesc.setBackgroundColor(Color.parseColor(fragment.getString(R.color.blue)));
				fragment.vehicleLoader.open();
				fragment.vehicle.setDropOffStatus(ContextUtils.toStatusString(fragment.dropOffStatus.getState()));
				fragment.vehicleLoader.updateDropOffStatus(fragment.vehicle, fragment.vehicle.getDropOffStatus());
				fragment.hideDropOffButton();
			} else if (fragment.dropOffStatus.getState() == DropOffState.IN_PROGRESS) {
				if (fragment.dropOffStatus.getStatusMessage() == null
						|| fragment.dropOffStatus.getStatusMessage().equalsIgnoreCase("")) {
					fragment.scheduleServiceBtnText.setText("Service Details");
				}
				// A null count shows "Items", "1" shows "1 Item" and any other value n shows "n
				// Items", placed between the two string resources.
				String items = fragment.dropOffStatus.getRemainingItems() == null ? "Items"
						: fragment.dropOffStatus.getRemainingItems().equalsIgnoreCase("1") ? "1 Item"
						: fragment.dropOffStatus.getRemainingItems() + " Items";
				fragment.vsmDescText.setText(fragment.getString(R.string.service_in_progress_) + items
						+ fragment.getString(R.string._remaining));
				fragment.vsmBtnDesc.setBackgroundColor(Color.parseColor(fragment.getString(R.color.yellow)));
				fragment.hideDropOffButton();
			} else if (fragment.dropOffStatus.getState() == DropOffState.COMPLETED) {
				fragment.scheduleServiceBtnText.setText("Service Details");
				fragment.vsmDescText.setText("All Service Completed - Ready for Pickup");
				fragment.vsmBtnDesc.setBackgroundColor(Color.parseColor(fragment.getString(R.color.green)));
				fragment.hideDropOffButton();
			} else if (fragment.dropOffStatus.getState() == DropOffState.NO_APPOINTMENT) {
				fragment.scheduleServiceBtnText.setText(R.string.schedule_service);
				fragment.vsmBtnDesc.setVisibility(View.GONE);
				if (!fragment.vsmDropOffEnabled) {
					fragment.showDropOffButton();
				}
			} else if (fragment.dropOffStatus.getState() == DropOffState.PICKED_UP) {
				fragment.scheduleServiceBtnText.setText(R.string.schedule_service);
				fragment.vsmBtnDesc.setVisibility(View.GONE);
				fragment.loadHistory();
				if (!fragment.vsmDropOffEnabled) {
					fragment.showDropOffButton();
				}
			} else if (fragment.dropOffStatus.getState() == DropOffState.CLOSED) {
				fragment.scheduleServiceBtnText.setText(R.string.schedule_service);
				fragment.vsmBtnDesc.setVisibility(View.GONE);
				fragment.loadHistory();
				if (!fragment.vsmDropOffEnabled) {
					fragment.showDropOffButton();
				}
			}
		} else if (showRetry) {
			fragment.migrationProgress.setVisibility(View.GONE);
			Animation fadeIn = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_in_anim);
			fragment.scheduleServiceLayout.startAnimation(fadeIn);
			fragment.scheduleServiceLayout.setVisibility(View.VISIBLE);
			fragment.addToCalendarBtn.setVisibility(View.GONE);
			fragment.vsmBtnDesc.setVisibility(View.GONE);
			fragment.hideDropOffButton();
			fragment.scheduleServiceBtnText.setText(R.string.retry);
			fragment.hideDropOffButton();
			fragment.loadFailed = true;
		}
		fragment.loadHistory();
	}
}
