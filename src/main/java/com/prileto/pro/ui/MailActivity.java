/*
 * Builds one contact or request form whose visible rows, checks and posted fields all depend on
 * the "typeOfMessage" extra, then sends it to the app center server as a form-encoded POST.
 * onCreate either forwards to IdentityActivity when no first name is stored, or binds every view,
 * fills the option spinners and hides the rows the type does not use, setting formName for
 * analytics on the way. The Send menu item runs the type's field checks, and submitForm then
 * checks the date/time and location before starting SendMessageTask. postMessage gathers profile
 * values, on-screen fields, intent extras and the address strings that onActivityResult stored,
 * and returns the response stream. Static helpers take the activity as an argument and cover the
 * birth date picker, business address, extra credit fields and the cached header image.
 */
package com.prileto.pro.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prileto.R;
import com.prileto.pro.data.ImageFileNames;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.db.VehicleLoader;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.data.xml.ConfigValues;
import com.prileto.pro.data.xml.DepartmentStore;
import com.prileto.pro.logic.models.Inventory;
import com.prileto.pro.logic.models.OfferLogixDeal;
import com.prileto.pro.logic.models.Vehicle;
import com.prileto.pro.logic.util.AlertHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.ContextUtils;
import com.prileto.pro.logic.util.Downloader;
import com.prileto.pro.ui.serviceguide.ScheduleServiceGuideServiceAdvisor;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Lint's NewApi check is turned off for the whole class; the one newer call here, setAlpha in
 * onCreate, has its own SDK_INT guard.
 */
@SuppressLint("NewApi")
public class MailActivity extends AppCompatActivity {
	/**
	 * Static, so every instance shares one button. Its text is also the date/time state: the
	 * literal "Set the Date/Time" means nothing is chosen, which the menu and validateDateTime
	 * test for, and any other text is posted as requested_datetime.
	 */
	static Button dateTimeButton;
	/**
	 * Set from the intent in each onCreate and read by every type branch in onCreate, the menu
	 * handler and postMessage. Without the extra it is null, and the first equalsIgnoreCase in
	 * onCreate throws NullPointerException.
	 */
	static String messageType;
	static boolean isDateSelected;
	/**
	 * Within this class the flag is only ever set to true, in showTimePickerDialog, so after the
	 * first call that method stops showing the time picker.
	 */
	static boolean isTimePickerShown;
	static boolean isEmailEnabled;
	static int requestCodeA, requestCodeB, requestCodeC, requestCodeD, requestCodeE;
	
	/**
	 * One RelativeLayout per form row. onCreate sets their visibility by type, and some visibility
	 * is read later as state: validateDateTime only asks for a date while dateTimeLayout is
	 * VISIBLE.
	 */
	RelativeLayout identityLayout, firstNameLayout, lastNameLayout, emailLayout, phoneLayout, vehicleLayout, dateTimeLayout, 
	serviceLayout, locationLayout, yearLayout, makeLayout, modelLayout, partLayout, damageLayout, sendingLayout, addressLayout, 
	birthDateLayout, resTypeLayout, yearsAtResLayout, downPaymentLayout, tradeInAmountLayout, serviceAdvisorLayout, 
	applicantInfoLayout, loanInfoLayout, employerInfoLayout, salesRepLayout, streetAddressLayout, cityLayout, stateLayout, zipCodeLayout;
	/**
	 * Tapping it runs MoreFieldsClick. toggleMoreFields flips the fourteen extra credit rows that
	 * hideExtraFields hides.
	 */
	LinearLayout moreFieldsLayout;
	Button createVehicleButton, serviceSelector, locationSelectorButton;

	Button createIdentityButton, addressButton, birthDateButton, businessAddressButton, serviceAdvisorButton;
	TextView moreFieldsText, resMonthlyPaymentSymbol, downPaymentSymbol, desiredPaymentSymbol, tradeInAmountSymbol, monthlySalarySymbol, otherIncomeAmtSymbol;
	EditText monthsAtResEdit, downPaymentEdit, resMonthlyPaymentEdit, desiredPaymentEdit, tradeInAmountEdit, employerEdit, occupationEdit, monthlySalaryEdit, 
	timeOnJobYearsEdit, timeOnJobMonthsEdit, businessPhoneEdit, otherIncomeSourceEdit, otherIncomeAmtEdit, salesRepEdit, streetAddressEdit, cityEdit, zipCodeEdit;
	EditText firstNameEdit;
	EditText lastNameEdit;
	EditText emailEdit;
	EditText phoneEdit;
	EditText yearEdit;
	EditText makeEdit;
	EditText modelEdit;
	EditText partEdit;
	EditText damageEdit;
	EditText serviceEdit;
	/**
	 * A spinner position maps back to text through the matching options array (resTypeOptions,
	 * yesNoOptions, loanTermOptions, tradeInStatusOptions, stateNames). A vehicleSpinner position
	 * is an index into vehicles.
	 */
	Spinner vehicleSpinner, loanTermSpinner, tradeInStatusSpinner, stateSpinner;
	Spinner resTypeSpinner, coApplicantSpinner, tradeInSpinner;
	/**
	 * Hidden unless the referral form finds a header image URL for the current location.
	 * showHeaderImage fills it from the cached file.
	 */
	ImageView messageImage;
	TextView privacyPolicyText;
	EditText commentsEdit;
	EditText yearsAtResEdit;
	RelativeLayout commentsLayout;
	RelativeLayout desiredPaymentLayout;
	RelativeLayout loanTermLayout;
	RelativeLayout resMonthlyPaymentLayout;
	RelativeLayout coApplicantLayout;
	RelativeLayout tradeInLayout;
	RelativeLayout tradeInStatusLayout;
	ListView serviceTypeList;
	/**
	 * Set as a side effect of getServiceTypes to the comma-split list of the current department's
	 * service types.
	 */
	String[] serviceTypes;
	
	RelativeLayout otherIncomeSourceLayout, otherIncomeAmtLayout, businessPhoneLayout, businessAddressLayout, 
	employerLayout, occupationLayout, monthlySalaryLayout, timeOnJobLayout;
	
	/**
	 * Holds the same text as the literal that the date/time checks compare the button against.
	 * Those checks use the literal, so both have to change together.
	 */
	private final String defaultDateText = "Set the Date/Time";
	
	/**
	 * The home address parts come back from AddressActivity under request code 100 and are sent
	 * back into it by setAddress, so it opens prefilled. postMessage joins them into home_address.
	 * They start as "" so that join works before any address is picked.
	 */
	String address = "", city = "", state = "", zip = "";
	/**
	 * The same for the business address, under request code 101. postMessage joins these into
	 * business_address.
	 */
	String businessAddress = "", businessCity = "", businessState = "", businessZip = "";
	/**
	 * Indexed by ProfileStore.getContactPrefIndex in postMessage: 0 Phone, 1 Email, 2 Text.
	 * Any other index throws ArrayIndexOutOfBoundsException there.
	 */
	String[] contactMethods = new String[] { "Phone", "Email", "Text"};
	/**
	 * Created on the first showBirthDatePicker call at January 1st of the current year and kept on
	 * the activity, so each later opening starts from whatever date it holds.
	 */
	Calendar calendar;
	/**
	 * Set to this activity in onCreate. showDatePickerDialog and showTimePickerDialog cast it to
	 * FragmentActivity to reach the support fragment manager.
	 */
	Context context;
	/**
	 * Built once in onCreate around serviceTypeList, so its items are the department's service
	 * types as they were when the form opened.
	 */
	Dialog serviceTypeDialog = null;
	String actionBarTitle;
	/**
	 * Analytics category for every trackEvent call in this class. It is set by the type branches
	 * in onCreate; a type that matches no branch leaves it null.
	 */
	String formName;
	/**
	 * Replaced by a new loader on each setupVehicleSpinner call, which opens it, reads it and
	 * closes it.
	 */
	VehicleLoader vehicleLoader;
	/**
	 * Raw list of Vehicle objects. It is null until a load succeeds. Its order matches the spinner
	 * options built from it, so a spinner position indexes the same vehicle here.
	 */
	ArrayList vehicles = null;
	/**
	 * From the "isMainDept" extra, false when absent. When true, the service selector gets no
	 * click listener, the service row stays hidden for schedule_service, and postMessage sends no
	 * department_id.
	 */
	boolean isMainDept;
	/**
	 * Reset to false at the start of onCreate. Only toggleMoreFields changes it after that.
	 */
	boolean isMoreFieldsShown;
	
	/**
	 * These four arrays are the exact lists given to the spinner adapters in onCreate, so
	 * postMessage can turn a selected position back into its text. Each starts with "", so an
	 * untouched spinner posts an empty value.
	 */
	String[] resTypeOptions;
	String[] yesNoOptions;
	String[] loanTermOptions;
	String[] tradeInStatusOptions;
	String[] stateNames;

	/**
	 * Reads the launch extras, records a screen view and inflates the layout. It then either hands
	 * off to IdentityActivity or configures the rows for the message type. All view lookups come
	 * after setContentView, because findViewById only searches the inflated layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    
	    this.context = this;
	    
	    isMoreFieldsShown = false;
	    
	    messageType = this.getIntent().getStringExtra("typeOfMessage");
	    isMainDept = this.getIntent().getBooleanExtra("isMainDept", false);
	    actionBarTitle = this.getIntent().getStringExtra("actionBarTitle");
	    
	    if (messageType.equalsIgnoreCase("credit_form"))
	    {
	    	AnalyticsTracker.trackScreen(context, "Credit Form");
	    }
	    else if (messageType.equalsIgnoreCase("simple_credit_form"))
	    {
	    	AnalyticsTracker.trackScreen(context, "Simple Credit Form");
	    }
	    else
	    {
	    	// Any other type is reported as the type string converted by ContextUtils.toTitleCase,
	    	// followed by " Form".
	    	String upper_camel_title = ContextUtils.toTitleCase(messageType);
	    	AnalyticsTracker.trackScreen(context, upper_camel_title + " Form");
	    }
	    
	    this.setContentView(R.layout.pro_mail_activity);
	    
	    /* Layouts */
	    identityLayout = (RelativeLayout) this.findViewById(R.id.messageIdentityLayout);
	    firstNameLayout = (RelativeLayout) this.findViewById(R.id.messageFirstNameLayout);
	    lastNameLayout = (RelativeLayout) this.findViewById(R.id.messageLastNameLayout);
	    emailLayout = (RelativeLayout) this.findViewById(R.id.messageUserEmailLayout);
	    phoneLayout = (RelativeLayout) this.findViewById(R.id.messageUserPhoneLayout);
	    vehicleLayout = (RelativeLayout) this.findViewById(R.id.messageVehicleLayout);
	    dateTimeLayout = (RelativeLayout) this.findViewById(R.id.messageDateTimeLayout);
	    serviceAdvisorLayout = (RelativeLayout) this.findViewById(R.id.messageServiceAdvisorLayout);
	    serviceLayout = (RelativeLayout) this.findViewById(R.id.messageServiceLayout);
	    locationLayout = (RelativeLayout) this.findViewById(R.id.messageLocationLayout);
	    yearLayout = (RelativeLayout) this.findViewById(R.id.messageYearLayout);
	    makeLayout = (RelativeLayout) this.findViewById(R.id.messageMakeLayout);
	    modelLayout = (RelativeLayout) this.findViewById(R.id.messageModelLayout);
	    partLayout = (RelativeLayout) this.findViewById(R.id.messagePartLayout);
	    commentsLayout = (RelativeLayout) this.findViewById(R.id.messageCommentsLayout);
	    damageLayout = (RelativeLayout) this.findViewById(R.id.messageDamageLayout);
	    addressLayout = (RelativeLayout) this.findViewById(R.id.messageAddressLayout);
	    
	    birthDateLayout = (RelativeLayout) this.findViewById(R.id.messageBirthDateLayout);
	    resTypeLayout = (RelativeLayout) this.findViewById(R.id.messageResTypeLayout);
	    yearsAtResLayout = (RelativeLayout) this.findViewById(R.id.messageYearsAtResLayout);
	    resMonthlyPaymentLayout = (RelativeLayout) this.findViewById(R.id.messageResMonthlyPaymentLayout);
	    loanTermLayout = (RelativeLayout) this.findViewById(R.id.messageLoanTermLayout);
	    desiredPaymentLayout = (RelativeLayout) this.findViewById(R.id.messageDesiredPaymentLayout);
	    downPaymentLayout = (RelativeLayout) this.findViewById(R.id.messageDownPaymentLayout);
	    coApplicantLayout = (RelativeLayout) this.findViewById(R.id.messageCoApplicantLayout);
	    tradeInLayout = (RelativeLayout) this.findViewById(R.id.messageTradeInLayout);
	    tradeInStatusLayout = (RelativeLayout) this.findViewById(R.id.messageTradeInStatusLayout);
	    tradeInAmountLayout = (RelativeLayout) this.findViewById(R.id.messageTradeInAmountLayout);
	    employerLayout = (RelativeLayout) this.findViewById(R.id.messageEmployerLayout);
	    occupationLayout = (RelativeLayout) this.findViewById(R.id.messageOccupationLayout);
	    monthlySalaryLayout = (RelativeLayout) this.findViewById(R.id.messageMonthlySalaryLayout);
	    timeOnJobLayout = (RelativeLayout) this.findViewById(R.id.messageTimeOnJobLayout);
	    businessPhoneLayout = (RelativeLayout) this.findViewById(R.id.messageBusinessPhoneLayout);
	    businessAddressLayout = (RelativeLayout) this.findViewById(R.id.messageBusinessAddressLayout);
	    otherIncomeSourceLayout = (RelativeLayout) this.findViewById(R.id.messageOtherIncomeSourceLayout);
	    otherIncomeAmtLayout = (RelativeLayout) this.findViewById(R.id.messageOtherIncomeAmtLayout);
	    applicantInfoLayout = (RelativeLayout) this.findViewById(R.id.messageApplicantInfoLayout);
	    loanInfoLayout = (RelativeLayout) this.findViewById(R.id.messageLoanInfoLayout);
	    employerInfoLayout = (RelativeLayout) this.findViewById(R.id.messageEmployerInfoLayout);
	    moreFieldsLayout = (LinearLayout) this.findViewById(R.id.messageMoreFieldsLayout);

	    salesRepLayout = (RelativeLayout) this.findViewById(R.id.messageSalesRepLayout);
	    streetAddressLayout = (RelativeLayout) this.findViewById(R.id.messageStreetAddressLayout);
	    cityLayout = (RelativeLayout) this.findViewById(R.id.messageCityLayout);
	    stateLayout = (RelativeLayout) this.findViewById(R.id.messageStateLayout);
	    zipCodeLayout = (RelativeLayout) this.findViewById(R.id.messageZipCodeLayout);
	    
	    sendingLayout = (RelativeLayout) this.findViewById(R.id.proMailSendingImage);
	    
	    /* Form Fields */
	    messageImage = (ImageView) this.findViewById(R.id.messageImage);
	    firstNameEdit = (EditText) this.findViewById(R.id.messageFirstNameEditText);
	    lastNameEdit = (EditText) this.findViewById(R.id.messageLastNameEditText);
	    emailEdit = (EditText) this.findViewById(R.id.messageUserEmailEditText);
	    phoneEdit = (EditText) this.findViewById(R.id.messageUserPhoneEditText);
	    yearEdit = (EditText) this.findViewById(R.id.messageYearEditText);
	    makeEdit = (EditText) this.findViewById(R.id.messageMakeEditText);
	    modelEdit = (EditText) this.findViewById(R.id.messageModelEditText);
	    partEdit = (EditText) this.findViewById(R.id.messagePartEditText);
	    damageEdit = (EditText) this.findViewById(R.id.messageDamageEditText);
	    commentsEdit = (EditText) this.findViewById(R.id.messageCommentsEditText);
	    serviceEdit = (EditText) this.findViewById(R.id.messageServiceEditText);
	    yearsAtResEdit = (EditText) this.findViewById(R.id.messageYearsAtResEditText);
	    monthsAtResEdit = (EditText) this.findViewById(R.id.messageMonthsAtResEditText);
	    resMonthlyPaymentEdit = (EditText) this.findViewById(R.id.messageResMonthlyPaymentEditText);
	    downPaymentEdit = (EditText) this.findViewById(R.id.messageDownPaymentEditText);
	    desiredPaymentEdit = (EditText) this.findViewById(R.id.messageDesiredPaymentEditText);
	    tradeInAmountEdit = (EditText) this.findViewById(R.id.messageTradeInAmountEditText);
	    employerEdit = (EditText) this.findViewById(R.id.messageEmployerEditText);
	    occupationEdit = (EditText) this.findViewById(R.id.messageOccupationEditText);
	    monthlySalaryEdit = (EditText) this.findViewById(R.id.messageMonthlySalaryEditText);
	    timeOnJobYearsEdit = (EditText) this.findViewById(R.id.messageTimeOnJobYearsEditText);
	    timeOnJobMonthsEdit = (EditText) this.findViewById(R.id.messageTimeOnJobMonthsEditText);
	    businessPhoneEdit = (EditText) this.findViewById(R.id.messageBusinessPhoneEditText);
	    otherIncomeSourceEdit = (EditText) this.findViewById(R.id.messageOtherIncomeSourceEditText);
	    otherIncomeAmtEdit = (EditText) this.findViewById(R.id.messageOtherIncomeAmtEditText);
	    
	    salesRepEdit = (EditText) this.findViewById(R.id.messageSalesRepEditText);	    
	    streetAddressEdit = (EditText) this.findViewById(R.id.messageStreetAddressEditText);
	    cityEdit = (EditText) this.findViewById(R.id.messageCityEditText);
	    zipCodeEdit = (EditText) this.findViewById(R.id.messageZipCodeEditText);
	    
	    moreFieldsText = (TextView) this.findViewById(R.id.messageMoreFieldsText);
	    resMonthlyPaymentSymbol = (TextView) this.findViewById(R.id.messageResMonthlyPaymentSymbol);
	    downPaymentSymbol = (TextView) this.findViewById(R.id.messageDownPaymentSymbol);
	    desiredPaymentSymbol = (TextView) this.findViewById(R.id.messageDesiredPaymentSymbol);
	    tradeInAmountSymbol = (TextView) this.findViewById(R.id.messageTradeInAmountSymbol);
	    monthlySalarySymbol = (TextView) this.findViewById(R.id.messageMonthlySalarySymbol);
	    otherIncomeAmtSymbol = (TextView) this.findViewById(R.id.messageOtherIncomeAmtSymbol);
	    
	    
	    vehicleSpinner = (Spinner) this.findViewById(R.id.messageVehicleSpinner);
	    resTypeSpinner = (Spinner) this.findViewById(R.id.messageResTypeSpinner);
	    loanTermSpinner = (Spinner) this.findViewById(R.id.messageLoanTermSpinner);
	    coApplicantSpinner = (Spinner) this.findViewById(R.id.messageCoApplicantSpinner);
	    tradeInSpinner = (Spinner) this.findViewById(R.id.messageTradeInSpinner);
	    tradeInStatusSpinner = (Spinner) this.findViewById(R.id.messageTradeInStatusSpinner);
	    stateSpinner = (Spinner) this.findViewById(R.id.messageStateSpinner);
	    
	    /* Button Click Listeners */
	    serviceSelector = (Button) this.findViewById(R.id.messageServiceSelector);
	    
	    this.locationSelectorButton = (Button) this.findViewById(R.id.messageLocationSelectorBtn);
	    // The location row is shown by showLocationIfEnabled only for default-location builds.
	    // validateLocation then insists that a preferred location exists before sending.
	    this.locationSelectorButton.setOnClickListener(new PreferredLocationClickListener(this));
	    
	    this.createVehicleButton = (Button) this.findViewById(R.id.messageCreateVehicleButton);
	    dateTimeButton = (Button) this.findViewById(R.id.messageDateTimeButton);
	    serviceAdvisorButton = (Button) this.findViewById(R.id.messageServiceAdvisorButton);
	    createIdentityButton = (Button) this.findViewById(R.id.messageCreateIdentityButton);
	    businessAddressButton = (Button) this.findViewById(R.id.messageBusinessAddressButton);
	    this.createVehicleButton.setOnClickListener(new MailFirstButtonListener(this));
	    addressButton = (Button) this.findViewById(R.id.messageAddressButton);
	    birthDateButton = (Button) this.findViewById(R.id.messageBirthDateButton);
	    birthDateButton.setOnClickListener(new MailSecondButtonListener(this));
	    businessAddressButton.setOnClickListener(new MailThirdButtonListener(this));
	    serviceAdvisorButton.setOnClickListener(new MailFourthButtonListener(this));
	    // The row is clickable whatever the type, but only the credit form leaves it visible;
	    // hideCommonFields hides it for the other types.
	    moreFieldsLayout.setOnClickListener(new MoreFieldsClick(this));
	    
	    
    	
	    /* Set Text */
	    privacyPolicyText = (TextView)findViewById(R.id.messageShowPrivacyPolicy);
	    // Html.fromHtml renders the markup in the string resource, so the privacy link text can
	    // carry formatting.
	    privacyPolicyText.setText(Html.fromHtml(getString(R.string.show_privacy_policy)));    
	    privacyPolicyText.setOnClickListener(new PrivacyPolicyClick(this));
	   
	    // The current location's currency symbol is put before each money field. It is set once
	    // here and not refreshed if the location changes.
	    String baseCurrency = AppConfig.getCurrentLocation(this.context).getCurrencySymbol();
	    
	    resMonthlyPaymentSymbol.setText(baseCurrency);
	    downPaymentSymbol.setText(baseCurrency);
	    desiredPaymentSymbol.setText(baseCurrency);
	    tradeInAmountSymbol.setText(baseCurrency);
	    monthlySalarySymbol.setText(baseCurrency);
	    otherIncomeAmtSymbol.setText(baseCurrency);
	    
	    // "9999" is the fallback passed to the profile lookup. Getting it back means no first name
	    // is stored, and the form cannot run without one, except simple_credit_form, which
	    // collects name fields on screen.
	    String storedFirstName = ProfileStore.getFirstName(this.context, "9999");
        if (storedFirstName.equals("9999") && !messageType.equals("simple_credit_form"))
        {
            // Redirect to IdentityActivity
            Intent intent = new Intent(MailActivity.this, IdentityActivity.class);
            if (messageType.equals("test_drive"))
            {
                intent.putExtra("typeOfMessage", "test_drive");
                intent.putExtra("deptId", this.getIntent().getStringExtra("deptId"));
                intent.putExtra("isMainDept", isMainDept);
                intent.putExtra("actionBarTitle","Test Drive");
                // The cast picks the putExtra(String, Parcelable) overload. A missing vehicle
                // extra is passed on as null.
                intent.putExtra("nChosenVehicle", (Parcelable) this.getIntent().getParcelableExtra("nChosenVehicle"));
                this.startActivityForResult(intent, 0);
                this.finish();
            }
            else if (messageType.equals("credit_form"))
            {
                intent.putExtra("typeOfMessage","credit_form");
                // credit_form always forwards isMainDept as true and a fixed title, rather than
                // the values this activity received.
                intent.putExtra("isMainDept",true);
                intent.putExtra("nChosenVehicle", (Parcelable) this.getIntent().getParcelableExtra("nChosenVehicle"));
                intent.putExtra("actionBarTitle","Finance Request");
                this.startActivityForResult(intent, 0);
                this.finish();
            }
            else if (messageType.equals("referral_form"))
            {
                intent.putExtra("typeOfMessage","referral_form");
                intent.putExtra("isMainDept",true);
                intent.putExtra("actionBarTitle","Referral Program");
                this.startActivityForResult(intent, 0);
                this.finish();
            }
            else if (messageType.equals("express_pickup"))
            {
                intent.putExtra("typeOfMessage", "express_pickup");
                intent.putExtra("isMainDept", true);
                intent.putExtra("actionBarTitle", "Express Pickup");
                this.startActivityForResult(intent, 0);
                this.finish();
            }
            else
            {
                // Other types pass their extras on, so that IdentityActivity reopens the form with
                // them once the profile exists.
                intent.putExtra("typeOfMessage", messageType);
                intent.putExtra("deptId", this.getIntent().getStringExtra("deptId"));
                intent.putExtra("isMainDept", isMainDept);
                intent.putExtra("actionBarTitle", actionBarTitle);
                intent.putExtra("offerLogixDeal", (Parcelable) this.getIntent().getParcelableExtra("offerLogixDeal"));
                intent.putExtra("nChosenVehicle", (Parcelable) this.getIntent().getParcelableExtra("nChosenVehicle"));
                this.startActivityForResult(intent, 0);
                this.finish();
            }
        }
        else
        {
            // All three branches below apply the same settings: up navigation, which
            // onOptionsItemSelected handles as android.R.id.home, and the title from the
            // "actionBarTitle" extra.
            ActionBar ab = this.getSupportActionBar();

            if (messageType.equals("schedule_service"))
            {	
                if (messageType.equals("express_pickup"))
                {
                    ab.setDisplayHomeAsUpEnabled(true);
                    ab.setTitle(actionBarTitle);	            		
                }
                else
                {
                    ab.setDisplayHomeAsUpEnabled(true);
                    ab.setTitle(actionBarTitle);
                }
            }
            else
            {
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle(actionBarTitle);
            }
            
            // setAlpha exists from Honeycomb on, so older devices skip the dimming. The edit is
            // disabled at every API level, so the trade-in amount starts dimmed and not editable.
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    		if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB)
    			tradeInAmountLayout.setAlpha((float) 0.6);

   		    tradeInAmountEdit.setEnabled(false);
   		    
	    	
	        // Add items to spinner.
	        String[] options = {"", getString(R.string.own), getString(R.string.rent)};
    		resTypeOptions = options;
    		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
    				R.layout.shared_spinner_center_view, options);
    		aa.setDropDownViewResource(R.layout.shared_dropdown_item);
    		resTypeSpinner.setAdapter(aa);

    		// Add items to spinner.
    		String[] options2 = {"", getString(R.string.yes), getString(R.string.no)};
    		yesNoOptions = options2;
    		ArrayAdapter<String> aa2 = new ArrayAdapter<String>(this,
    				R.layout.shared_spinner_center_view, options2);
    		aa2.setDropDownViewResource(R.layout.shared_dropdown_item);
    		coApplicantSpinner.setAdapter(aa2);
    		
    		// The trade-in spinner shares the yes/no adapter with the co-applicant spinner, so
    		// both positions index yesNoOptions.
    		tradeInSpinner.setAdapter(aa2);
		    
		    // Add items to spinner.
    		String[] options3 = {"", "12 " + getString(R.string.months), "24 " + getString(R.string.months), "36 " + getString(R.string.months), "48 " + getString(R.string.months), "60 " + getString(R.string.months), "72 " + getString(R.string.months), "84 " + getString(R.string.months), "96 " + getString(R.string.months)};
    		loanTermOptions = options3;
    		ArrayAdapter<String> aa3 = new ArrayAdapter<String>(this,
    				R.layout.shared_spinner_center_view, options3);
    		aa3.setDropDownViewResource(R.layout.shared_dropdown_item);
    		loanTermSpinner.setAdapter(aa3);
    		
    		String[] options4 = {"", getString(R.string.own), getString(R.string.owe)};
    		tradeInStatusOptions = options4;
    		ArrayAdapter<String> aa4 = new ArrayAdapter<String>(this,
    				R.layout.shared_spinner_center_view, options4);
    		aa4.setDropDownViewResource(R.layout.shared_dropdown_item);
    		tradeInStatusSpinner.setAdapter(aa4);
    		
    		// The states come from a resource array. The simple credit checks reject position 0,
    		// so the first entry of that array acts as "no state".
    		stateNames = getResources().getStringArray(R.array.states);
    		ArrayAdapter<String> aa5 = new ArrayAdapter<String>(this,
    				R.layout.shared_spinner_center_view, stateNames);
    		aa5.setDropDownViewResource(R.layout.shared_dropdown_item);
    		stateSpinner.setAdapter(aa5);
    		
    		tradeInStatusSpinner.setOnItemSelectedListener(new TradeInStatusSelectedListener(this));
    		
    		// The service type chooser is a plain ListView inside an AlertDialog.
    		// ServiceTypePickItemListener handles a tap on one of its items.
    		serviceTypeList = new ListView(context);
            
    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    		builder.setTitle("Choose Service Type");
    		
    		//set content area
    		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
    				R.layout.shared_dropdown_item, this.getServiceTypes());
    		serviceTypeList.setAdapter(adapter);
    		builder.setView(serviceTypeList);
    		
    		serviceTypeDialog = builder.create(); 
    		
    		// Only non-main departments wire the selector button to show the dialog. For main
    		// departments the button does nothing.
    		if (!isMainDept)
    		{
    			this.serviceSelector.setOnClickListener(new MailDialogShowListener(this));
    		}
    		
    		serviceTypeList.setOnItemClickListener(new ServiceTypePickItemListener(this));

        	this.setupVehicleSpinner();
	        
	        createIdentityButton.setOnClickListener(new IdentityClickListener(this));
	        // The name is read again here. This branch only runs when a stored first name exists
	        // or the type is simple_credit_form, so the button can still keep its layout text in
	        // the latter case.
	        String firstName = ProfileStore.getFirstName(this.context, "9999");
	        String lastName = ProfileStore.getLastName(this.context, "9999");
	        
	        if (!firstName.equals("9999"))
	        {
	            createIdentityButton.setText(firstName + " " + lastName);
	        }
	        
	        serviceAdvisorButton.setText(AppConfig.getSelectedServiceAdvisor(this.context).getName());

	        // First chain of type branches: feedback, quote or vehicle_question, referral_form,
	        // simple_credit_form. A second, separate chain follows for the other types. Each
	        // branch hides the unused rows and then calls hideCommonFields, which hides the
	        // contact and credit rows.
	        if (messageType.equalsIgnoreCase("feedback")) {
	        	formName = "feedback_form";
	        	this.showLocationIfEnabled();
	        	vehicleLayout.setVisibility(View.GONE);
	        	serviceLayout.setVisibility(View.GONE);
	        	dateTimeLayout.setVisibility(View.GONE);
	        	serviceAdvisorLayout.setVisibility(View.GONE);
	        	yearLayout.setVisibility(View.GONE);
	        	makeLayout.setVisibility(View.GONE);
	        	modelLayout.setVisibility(View.GONE);
	        	partLayout.setVisibility(View.GONE);
	        	damageLayout.setVisibility(View.GONE);
	        	this.hideCommonFields();
	        } else if (messageType.equalsIgnoreCase("quote") || messageType.equalsIgnoreCase("vehicle_question")) {
	        	
	        	if (messageType.equalsIgnoreCase("vehicle_question")) {
	        		formName = "vehicle_question_form";
	        	} else if (messageType.equalsIgnoreCase("quote")) {
	        		formName = "quote_form";
	        	}
	        	
	        	locationLayout.setVisibility(View.GONE);
	        	serviceLayout.setVisibility(View.GONE);
	        	dateTimeLayout.setVisibility(View.GONE);
	        	serviceAdvisorLayout.setVisibility(View.GONE);
	        	yearLayout.setVisibility(View.GONE);
	        	makeLayout.setVisibility(View.GONE);
	        	modelLayout.setVisibility(View.GONE);
	        	partLayout.setVisibility(View.GONE);
	        	damageLayout.setVisibility(View.GONE);
	        	this.hideCommonFields();
	        	
	        	// Get vehicle data
	      		if (messageType.equalsIgnoreCase("vehicle_question") || messageType.equalsIgnoreCase("quote"))
	      		{
	      			// quote and vehicle_question expect an Inventory in the "nChosenVehicle"
	      			// extra. Without it, the make check below throws NullPointerException.
	      			Inventory mInventory = this.getIntent().getParcelableExtra("nChosenVehicle");
	      			
	      			EditText comments = (EditText) this.findViewById(R.id.messageCommentsEditText);
	      			
	      			if (messageType.equalsIgnoreCase("vehicle_question")) {
	      				// The cursor is moved to the end of the prefilled question so typing
	      				// continues after it.
	      				comments.setText(R.string.i_have_a_question_about_this_vehicle);
	      				comments.setSelection(comments.getText().length());
	      			}
	      			
	      			// When the chosen vehicle has a make, a fixed "year make model" label replaces
	      			// the garage spinner and the Create Vehicle button.
	      			if (mInventory.make != null)
	      			{
	      				vehicleSpinner.setVisibility(View.GONE);
	      				createVehicleButton.setVisibility(View.GONE);
	      				
	      				TextView vehicleText = (TextView)this.findViewById(R.id.messageVehicleText);
	      				vehicleText.setVisibility(View.VISIBLE);
	      				vehicleText.setText(mInventory.year + " " + mInventory.make + " " + mInventory.model);
	      			}
	      		}
	        	
	        } else if (messageType.equalsIgnoreCase("referral_form")) {
	        	formName = "referral_form";
	        	this.showLocationIfEnabled();
	        	vehicleLayout.setVisibility(View.GONE);
	        	serviceLayout.setVisibility(View.GONE);
	        	dateTimeLayout.setVisibility(View.GONE);
	        	serviceAdvisorLayout.setVisibility(View.GONE);
	        	yearLayout.setVisibility(View.GONE);
	        	makeLayout.setVisibility(View.GONE);
	        	modelLayout.setVisibility(View.GONE);
	        	partLayout.setVisibility(View.GONE);
	        	damageLayout.setVisibility(View.GONE);
	        	this.hideCommonFields();
	        	// hideCommonFields just hid these rows. The referral form shows them again to
	        	// collect the referred person's name and phone and the sales rep.
	        	firstNameLayout.setVisibility(View.VISIBLE);
	        	lastNameLayout.setVisibility(View.VISIBLE);
	        	phoneLayout.setVisibility(View.VISIBLE);
	        	salesRepLayout.setVisibility(View.VISIBLE);

	        	// The header image is only attempted when the location has a non-empty URL. The
	        	// image view is made visible before ImageLoadTask starts.
	        	if (AppConfig.getCurrentLocation(this.context).getHeaderImageUrl() != null && !AppConfig.getCurrentLocation(this.context).getHeaderImageUrl().equals(""))
	        	{
	        		messageImage.setVisibility(View.VISIBLE);
	        		new ImageLoadTask(this).execute();
	        	}
	        	
	        } else if (messageType.equalsIgnoreCase("simple_credit_form")) {
	        	formName = "simple_credit_form";
	        	// The identity row is hidden because this form takes first name, last name and
	        	// email on screen and posts those instead of the stored profile.
	        	identityLayout.setVisibility(View.GONE);
	        	vehicleLayout.setVisibility(View.GONE);
	        	serviceLayout.setVisibility(View.GONE);
	        	dateTimeLayout.setVisibility(View.GONE);
	        	serviceAdvisorLayout.setVisibility(View.GONE);
	        	yearLayout.setVisibility(View.GONE);
	        	makeLayout.setVisibility(View.GONE);
	        	modelLayout.setVisibility(View.GONE);
	        	partLayout.setVisibility(View.GONE);
	        	damageLayout.setVisibility(View.GONE);
	        	commentsLayout.setVisibility(View.GONE);
	        	this.hideCommonFields();
	        	firstNameLayout.setVisibility(View.VISIBLE);
	        	lastNameLayout.setVisibility(View.VISIBLE);
	        	emailLayout.setVisibility(View.VISIBLE);
	        	streetAddressLayout.setVisibility(View.VISIBLE);
	        	cityLayout.setVisibility(View.VISIBLE);
	        	stateLayout.setVisibility(View.VISIBLE);
	        	zipCodeLayout.setVisibility(View.VISIBLE);
	        	
	        	// Prefilled from the profile with "" as the fallback, so a missing profile value
	        	// leaves the field empty rather than showing a marker.
	        	firstNameEdit.setText(ProfileStore.getFirstName(this.context, ""));
				lastNameEdit.setText(ProfileStore.getLastName(this.context, ""));
				emailEdit.setText(ProfileStore.getEmail(this.context, ""));
	        	
	        }
	        
			// Second chain. A type matched by the first chain matches none of these branches, so
			// their visibility settings never mix.
			if (messageType.equalsIgnoreCase("schedule_service"))
			{
				formName = "schedule_service_guide";
				this.showLocationIfEnabled();
				serviceAdvisorLayout.setVisibility(View.GONE); 
				yearLayout.setVisibility(View.GONE);
				makeLayout.setVisibility(View.GONE);
				modelLayout.setVisibility(View.GONE);
				partLayout.setVisibility(View.GONE);
				damageLayout.setVisibility(View.GONE);
				serviceLayout.setVisibility(View.GONE);
				this.hideCommonFields();
				
				// The service row is shown only when the department lists at least two types,
				// which the comma test detects: "Oil,Tires" shows the row, "Oil" keeps it hidden.
				// Main departments never show it.
				if (!isMainDept)
				{
					if (DepartmentStore.getCurrentDepartment(this.context).serviceTypes.contains(","))
					{
						serviceLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			else if (messageType.equalsIgnoreCase("simple_quote"))
			{
				formName = "simple_quote_form";
				this.showLocationIfEnabled();
				vehicleLayout.setVisibility(View.GONE);
				serviceLayout.setVisibility(View.GONE);
				dateTimeLayout.setVisibility(View.GONE);
				serviceAdvisorLayout.setVisibility(View.GONE);
				partLayout.setVisibility(View.GONE);
				damageLayout.setVisibility(View.GONE);
				// simple_quote keeps the year, make and model rows, because postMessage posts
				// those three edits for this type.
				this.hideCommonFields();
			}
			else if (messageType.equalsIgnoreCase("order_part"))
			{
				formName = "order_part_form";
				vehicleLayout.setVisibility(View.GONE);
				serviceLayout.setVisibility(View.GONE);
				dateTimeLayout.setVisibility(View.GONE);
				serviceAdvisorLayout.setVisibility(View.GONE);
				yearLayout.setVisibility(View.GONE);
				makeLayout.setVisibility(View.GONE);
				modelLayout.setVisibility(View.GONE);
				damageLayout.setVisibility(View.GONE);
				// order_part keeps partLayout, and postMessage sends partEdit as partNumber.
				this.hideCommonFields();
				this.showLocationIfEnabled();
			}
			else if (messageType.equalsIgnoreCase("schedule_estimate"))
			{
				formName = "schedule_estimate_form";
				this.showLocationIfEnabled();
				serviceLayout.setVisibility(View.GONE);
				serviceAdvisorLayout.setVisibility(View.GONE);
				yearLayout.setVisibility(View.GONE);
				makeLayout.setVisibility(View.GONE);
				modelLayout.setVisibility(View.GONE);
				partLayout.setVisibility(View.GONE);
				// schedule_estimate keeps the vehicle, date/time and damage rows, which
				// postMessage posts through addVehicleParams, the date button and damageEdit.
				this.hideCommonFields();
			}
			else if (messageType.equalsIgnoreCase("express_pickup"))
			{
				formName = "express_pickup_form";

				// With zero or one advisor there is nothing to choose, so the row is hidden.
				// Otherwise the button shows the currently selected advisor.
				List serviceAdvisors = AppConfig.getServiceAdvisors(this.context);
				if (serviceAdvisors.size() <= 1)
				{
					serviceAdvisorLayout.setVisibility(View.GONE);
				}
				else
				{
					serviceAdvisorButton.setText(AppConfig.getSelectedServiceAdvisor(this.context).getName());
				}
				
				this.showLocationIfEnabled();
				vehicleLayout.setVisibility(View.GONE);
				serviceLayout.setVisibility(View.GONE);
				yearLayout.setVisibility(View.GONE);
				makeLayout.setVisibility(View.GONE);
				modelLayout.setVisibility(View.GONE);
				partLayout.setVisibility(View.GONE);
				damageLayout.setVisibility(View.GONE);
				this.hideCommonFields();
			}
			else if (messageType.equalsIgnoreCase("credit_form"))
			{
				formName = "credit_form";
				this.showLocationIfEnabled();
				identityLayout.setVisibility(View.GONE);
				vehicleLayout.setVisibility(View.GONE);
				serviceLayout.setVisibility(View.GONE);
				serviceAdvisorLayout.setVisibility(View.GONE);
				yearLayout.setVisibility(View.GONE);
				makeLayout.setVisibility(View.GONE);
				modelLayout.setVisibility(View.GONE);
				partLayout.setVisibility(View.GONE);
				damageLayout.setVisibility(View.GONE);
				commentsLayout.setVisibility(View.GONE);
				dateTimeLayout.setVisibility(View.GONE);
				
				firstNameEdit.setText(ProfileStore.getFirstName(this.context, ""));
				lastNameEdit.setText(ProfileStore.getLastName(this.context, ""));
				emailEdit.setText(ProfileStore.getEmail(this.context, ""));
				phoneEdit.setText(ProfileStore.getPhone(this.context, ""));
				
				// isMoreFieldsShown was reset to false at the start of onCreate, so the credit
				// form always opens with the extra rows hidden, and the More Fields row toggles
				// them.
				if (!isMoreFieldsShown)
				{
					this.hideExtraFields();
				}
			}
			else if (messageType.equalsIgnoreCase("test_drive"))
			{
				formName = "test_drive_form";
				// Get vehicle data
				Inventory mInventory = this.getIntent().getParcelableExtra("nChosenVehicle");
								
				vehicleSpinner.setVisibility(View.GONE);
				createVehicleButton.setVisibility(View.GONE);
				// The identity row is shown explicitly for test drives, next to the fixed vehicle
				// label.
				identityLayout.setVisibility(View.VISIBLE);
				
				TextView vehicleText = (TextView)this.findViewById(R.id.messageVehicleText);
				vehicleText.setVisibility(View.VISIBLE);
				vehicleText.setText(mInventory.year + " " + mInventory.make + " " + mInventory.model);
				serviceLayout.setVisibility(View.GONE);
				serviceAdvisorLayout.setVisibility(View.GONE);
				yearLayout.setVisibility(View.GONE);
				makeLayout.setVisibility(View.GONE);
				modelLayout.setVisibility(View.GONE);
				partLayout.setVisibility(View.GONE);
				damageLayout.setVisibility(View.GONE);
				this.hideCommonFields();
			}
        }

	}
  
    /**
     * Refreshes the labels that other screens can change while this form is paused: the identity
     * name after IdentityActivity, the advisor after the advisor screen, and the location name. It
     * runs after onCreate as well, so the first display gets the same values.
     */
    @Override
	protected void onResume()
	{
    	String firstName = ProfileStore.getFirstName(this.context, "9999");
        String lastName = ProfileStore.getLastName(this.context, "9999");
        String advisorName = AppConfig.getSelectedServiceAdvisor(this.context).getName();
        if (!firstName.equals("9999"))
        {
            createIdentityButton.setText(firstName + " " + lastName);
            serviceAdvisorButton.setText(advisorName);
        }
        
        List serviceAdvisors = AppConfig.getServiceAdvisors(this.context);
        // With more than one advisor, the advisor button shows the current selection even when no
        // name is stored.
        if (serviceAdvisors.size() > 1)
        {
            serviceAdvisorButton.setText(advisorName);
        }
        
        // Set Location
        String location = ConfigValues.getBaseUrl(this.context);
        // For default-location builds the selector button shows the preferred location's name.
        // Other builds leave its layout text.
        if (location.equals("default_location"))
        {
        	this.locationSelectorButton.setText(AppConfig.getPreferredLocation(this.context).name);
        }
		
		
		super.onResume();
	}
	
	/**
	 * Runs from onCreate and again after a vehicle is created (code 75). Each run opens a new
	 * VehicleLoader and closes it once read. A load failure is printed and leaves vehicles as it
	 * was.
	 */
	private void setupVehicleSpinner()
	{
    	vehicleLoader = new VehicleLoader(this);
        
        try
    	{
	        vehicleLoader.open();

	        // The cast assumes getVehicles returns an ArrayList. A failure here skips close(), and
	        // the catch only prints the stack trace.
	        vehicles = (ArrayList<Vehicle>) vehicleLoader.getVehicles();
	        vehicleLoader.close();
	        
	    
    	} catch (Exception e) {
    	    e.printStackTrace();
    	}
        
    	// Without saved vehicles the spinner is hidden and the Create Vehicle button stays.
        if (vehicles == null || vehicles.size() == 0)
        {
        	vehicleSpinner.setVisibility(View.GONE);
        }
        else
        {
        	// Add data to spinner.
    		List<String> options = new ArrayList<String>();
    		// The options are added in list order, which keeps spinner position i pointing at
    		// vehicles.get(i) for addVehicleParams.
    		for (Vehicle v : (ArrayList<Vehicle>) vehicles)
    			options.add(v.getName());
    		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
    				R.layout.shared_spinner_center_view, options);
    		aa.setDropDownViewResource(R.layout.shared_dropdown_item);
    		vehicleSpinner.setAdapter(aa);
    		vehicleSpinner.setOnItemSelectedListener(new VehicleSelectedListener(this));
    		// This method never makes the spinner VISIBLE again; the vehicle-created branch of
    		// onActivityResult does that after calling it.
    		createVehicleButton.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Inflates the email action bar menu, whose send item is handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.action_bar_email, menu);
	    return true;
	}
	
	/**
	 * Send runs the checks for the current type and stops at the first failure, showing an alert
	 * or toast; when they pass, submitForm runs. Home returns to a tab of ActionBarTabs or
	 * finishes. super is called in every case and its result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    // Handle presses on the action bar items
	    switch (item.getItemId()) {
	        case R.id.menu_send:

	        	// schedule_service requires a chosen date/time and then a garage vehicle, which is
	        	// present exactly when the spinner is not GONE. Only then does it ask whether to
	        	// send or save as history. The two dialog listeners decide what happens next; this
	        	// branch does not call submitForm.
	        	if (messageType.equalsIgnoreCase("schedule_service"))
	        	{
	        		// Is a time selected?
	        		if (dateTimeButton.getText().toString().equals("Set the Date/Time"))
	        		{
	        			String text = getString(R.string.please_choose_a_date_time_for_the_service);
	        	    	Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
	    			    toast.show();
	        		}
	        		// Has a vehicle been created?
	        		else if (vehicleSpinner.getVisibility() == View.GONE)
	        		{
	        			android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
	    		        alert.setMessage(R.string.please_create_a_vehicle)
	    		        .setNegativeButton(R.string.ok, new CancelDialogListener(this));
	    		        android.app.AlertDialog alert2 = alert.create();
	    		        alert2.show();
	        		}
	        		else
	        		{
		        		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        	        builder.setMessage(R.string.send_this_to_the_dealer_and_save_select_no_to_only_save_this_as_a_service_history_)
		        	        	   .setCancelable(true)
		        		       .setNegativeButton("No, save only as history", new OpenServiceHistoryListener(this))
		        		       
		        		       .setPositiveButton(R.string.yes_send_to_dealer, new SaveServiceHistoryListener(this));
		                AlertDialog alert = builder.create();
		        	    alert.show();
	        		}
	        	}
	        	else if (messageType.equalsIgnoreCase("credit_form"))
	        	{
	        		// The birth date button still showing the setDateOfBirth prompt means no date
	        		// was picked. The remaining checks run in field order, so only the first blank
	        		// field is reported and focused.
	        		if (birthDateButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.setDateOfBirth)))
	        		{
	        			android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
		        		alert.setTitle("Need More Information");
		    	        alert.setMessage("Please fill in your date of birth.")
		    	        .setCancelable(true)
		    	        .setNegativeButton(R.string.ok, new DateDialogDismissListener(this));
		    	        android.app.AlertDialog alert2 = alert.create();
		    	        alert2.show();
	        		}
	        		else if (firstNameEdit.getText().toString().equalsIgnoreCase(""))
	        		{
	        			AlertHelper.showAlert(this, this.getString(R.string.missing_required_field), this.getString(R.string.first_name_cannot_be_blank));
	        			firstNameEdit.requestFocus();
	        		}
	        		else if (lastNameEdit.getText().toString().equalsIgnoreCase(""))
	        		{
	        			AlertHelper.showAlert(this, this.getString(R.string.missing_required_field), this.getString(R.string.last_name_cannot_be_blank));
	        			lastNameEdit.requestFocus();
	        		}
	        		else if (emailEdit.getText().toString().equalsIgnoreCase(""))
	        		{
	        			AlertHelper.showAlert(this, this.getString(R.string.missing_required_field), this.getString(R.string.email_cannot_be_blank));
	        			emailEdit.requestFocus();
	        		}
	        		else if (phoneEdit.getText().toString().equalsIgnoreCase(""))
	        		{
	        			AlertHelper.showAlert(this, this.getString(R.string.missing_required_field), this.getString(R.string.phone_number_cannot_be_blank));
	        			phoneEdit.requestFocus();
	        		}
	        		else
	        		{
	        			submitForm();
	        		}
	        	}
	        	else if (messageType.equalsIgnoreCase("simple_credit_form"))
	        	{
	        		// The state check uses position 0 of stateNames as "nothing selected". The
	        		// edits must not be empty, but whitespace counts as filled.
	        		if (firstNameEdit.getText().toString().equalsIgnoreCase(""))
	        		{
	        			AlertHelper.showAlert(this, this.getString(R.string.missing_required_field), this.getString(R.string.first_name_cannot_be_blank));
	        			firstNameEdit.requestFocus();
	        		}
	        		else if (lastNameEdit.getText().toString().equalsIgnoreCase(""))
	        		{
	        			AlertHelper.showAlert(this, this.getString(R.string.missing_required_field), this.getString(R.string.last_name_cannot_be_blank));
	        			lastNameEdit.requestFocus();
	        		}
	        		else if (streetAddressEdit.getText().toString().equalsIgnoreCase(""))
	        		{
	        			AlertHelper.showAlert(this, this.getString(R.string.missing_required_field), this.getString(R.string.address_cannot_be_blank));
	        			streetAddressEdit.requestFocus();
	        		}
	        		else if (cityEdit.getText().toString().equalsIgnoreCase(""))
	        		{
	        			AlertHelper.showAlert(this, this.getString(R.string.missing_required_field), this.getString(R.string.city_cannot_be_blank));
	        			cityEdit.requestFocus();
	        		}
	        		else if (stateSpinner.getSelectedItemPosition() == 0)
	        		{
	        			AlertHelper.showAlert(this, this.getString(R.string.missing_required_field), this.getString(R.string.state_cannot_be_blank));
	        			stateSpinner.requestFocus();
	        		}
	        		else if (zipCodeEdit.getText().toString().equalsIgnoreCase(""))
	        		{
	        			AlertHelper.showAlert(this, this.getString(R.string.missing_required_field), this.getString(R.string.zip_code_cannot_be_blank));
	        			zipCodeEdit.requestFocus();
	        		}
	        		else
	        		{
	        			submitForm();
	        		}
	        	}
	        	else if (messageType.equalsIgnoreCase("schedule_estimate") && vehicleSpinner.getVisibility() == View.GONE)
	        	{
	        		// Like schedule_service, an estimate needs a garage vehicle to send.
	        		android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
	        		alert.setMessage(R.string.please_create_a_vehicle)
	        		.setNegativeButton(R.string.ok, new CancelDialogListener(this));
	        		alert.create().show();
	        	}
	        	else
	        	{
	        		// Every other type has no field checks here. submitForm still checks the
	        		// date/time and location.
	        		submitForm();
	        	}
	        	
	            break;
	        // Home goes to tab 0 for feedback and tab 1 for quote and vehicle_question. quote is
	        // taken by the second branch, so the third branch is reached only by express_pickup,
	        // which also goes to tab 1. Any other type just finishes this form.
	        case android.R.id.home:
	        	// app icon in action bar clicked; go home
	    	    Intent intent = new Intent(this, ActionBarTabs.class);
	    	    
	    	    if (messageType.equals("feedback"))
	            {
	    	    	intent.putExtra("tab", 0);
	    			this.startActivityForResult(intent, 0);
	            }
	    	    else if (messageType.equals("quote") || messageType.equals("vehicle_question"))
	            {
	    	    	intent.putExtra("tab", 1);
	    			this.startActivityForResult(intent, 0);
	            }
	    		else if (messageType.equals("quote") || messageType.equals("express_pickup"))
	    		{
	    			intent.putExtra("tab", 1);
	    			this.startActivityForResult(intent, 0);
	    		}	
	    	    else
	    	    {
	    	    	finish();
	    	    }
	    	    
	            break;
	        default:
	            break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Splits the current department's comma-separated service types into a list and stores the
	 * array in serviceTypes. Null or empty text gives an empty list and leaves the field alone.
	 * Entries are not trimmed: "Oil, Tires" gives "Oil" and " Tires". String.split drops trailing
	 * empty strings, so "Oil,Tires," gives two entries.
	 */
	final ArrayList getServiceTypes()
    {
    	String allServiceTypes = DepartmentStore.getCurrentDepartment(this.context).serviceTypes;
    
    	if ((allServiceTypes == null) || (allServiceTypes.equalsIgnoreCase("")))
    	{
    		return new ArrayList();
    	}
    	else
    	{
    		this.serviceTypes = allServiceTypes.split("[,]");
    		ArrayList<String> list = new ArrayList<String>(this.serviceTypes.length);
    		for (String serviceType : this.serviceTypes)
    		{
    			list.add(serviceType);
    		}
    		return list;
    	}
    }
	
	/**
	 * The location row only appears when ConfigValues reports a default-location build. It stays
	 * hidden otherwise, matching validateLocation, which only checks for a preferred location in
	 * that case.
	 */
	private void showLocationIfEnabled()
	{
		if (ConfigValues.isDefaultLocation(this.context))
		{
        	locationLayout.setVisibility(View.VISIBLE);
        }
    }
	
	/**
	 * Hides the contact fields and all credit rows, the extra ones included. Branches that need
	 * some of these rows make them visible again after the call.
	 */
	private void hideCommonFields()
	{
		firstNameLayout.setVisibility(View.GONE);
		lastNameLayout.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
		addressLayout.setVisibility(View.GONE);
		birthDateLayout.setVisibility(View.GONE);
		resTypeLayout.setVisibility(View.GONE);
		yearsAtResLayout.setVisibility(View.GONE);
		downPaymentLayout.setVisibility(View.GONE);
		coApplicantLayout.setVisibility(View.GONE);
		tradeInLayout.setVisibility(View.GONE);
		applicantInfoLayout.setVisibility(View.GONE);
		loanInfoLayout.setVisibility(View.GONE);
		moreFieldsLayout.setVisibility(View.GONE);
		
		this.hideExtraFields();
	}
	
	/**
	 * Hides exactly the fourteen rows that toggleMoreFields shows. It does not touch
	 * isMoreFieldsShown or the More Fields label, so callers keep those in step.
	 */
	final void hideExtraFields()
	{
		resMonthlyPaymentLayout.setVisibility(View.GONE);
		loanTermLayout.setVisibility(View.GONE);
		desiredPaymentLayout.setVisibility(View.GONE);
		tradeInStatusLayout.setVisibility(View.GONE);
		tradeInAmountLayout.setVisibility(View.GONE);
		employerLayout.setVisibility(View.GONE);
		occupationLayout.setVisibility(View.GONE);
		monthlySalaryLayout.setVisibility(View.GONE);
		timeOnJobLayout.setVisibility(View.GONE);
		businessPhoneLayout.setVisibility(View.GONE);
		businessAddressLayout.setVisibility(View.GONE);
		otherIncomeSourceLayout.setVisibility(View.GONE);
		otherIncomeAmtLayout.setVisibility(View.GONE);
		employerInfoLayout.setVisibility(View.GONE);
		
	}
	
	/**
	 * The date check runs before the location check. Each failing check shows its own alert, and
	 * only a form that passes both starts SendMessageTask.
	 */
	final void submitForm()
	{
		if (this.validateDateTime())
        {
        	if (this.validateLocation()) {
	        	new SendMessageTask(this).execute();
        	}
        }
	}
	
	/**
	 * The date is required only while the date/time row is visible, so types that hide the row
	 * pass. The alert's OK button is handled by OpenDateTimePickerListener.
	 */
	private boolean validateDateTime()
	{
		if (dateTimeLayout.getVisibility() == View.VISIBLE && dateTimeButton.getText().toString().equalsIgnoreCase("Set the Date/Time"))
		{
			android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
	    	alert.setTitle(R.string.need_additional_data);
	        alert.setMessage(R.string.please_enter_a_date)
	        .setCancelable(true)
	        .setNegativeButton(R.string.ok, new OpenDateTimePickerListener(this));
	        android.app.AlertDialog alert2 = alert.create();
	        alert2.show();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Only default-location builds need a preferred location. Other builds always pass.
	 */
	private boolean validateLocation()
	{
		if (ConfigValues.isDefaultLocation(this.context))
		{
			boolean hasPreferredLocation = AppConfig.hasPreferredLocation(this.context);
    		if (!hasPreferredLocation)
    		{
    			AlertHelper.showAlert(this.context, "Location Error", "Please select a Location");
    			return false;
    		}
        }
		
		return true;
	}
	
	/**
	 * Blocking POST to the app center's is_server_online path. It returns true only when the whole
	 * body, with its lines joined without separators, equals "yes" ignoring case. A protocol or
	 * I/O error, or a missing body, gives false.
	 */
	final boolean isServerOnline()
	{
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(this
				.getString(R.string.appcenter) + "/is_server_online");
		InputStream is = null;
		try {
			HttpEntity entity = httpclient.execute(httppost).getEntity();

			is = entity != null ? entity.getContent() : null;
			// Read response to string; a response without a body reads as empty
			StringBuilder sb;
			sb = is != null ? readStream(is) : new StringBuilder();
			if (sb.toString().equalsIgnoreCase("yes"))
			{
				return true;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Blocking POST of the whole form to create_new_message. Pairs go in this order: bundle,
	 * location, type, contact, contact method, comment, optional vehicle, department,
	 * type-specific fields, platform. It returns the response body stream, which the caller must
	 * read and close. It returns null when there is no body or on ClientProtocolException or
	 * IOException, including the encoding failure UrlEncodedFormEntity can throw.
	 */
	public final InputStream postMessage()
	{
		String vehicleString = "";
		HttpClient httpclient = new DefaultHttpClient();
        String link = this.getString(R.string.appcenter);
        link = link + "/api/received_messages/create_new_message";
        HttpPost httppost = new HttpPost(link);
		InputStream is = null;
		try
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			// Bundle ID
            String bundleId = this.getString(R.string.bundle_id);
			nameValuePairs.add(new BasicNameValuePair("bundle_identifier",bundleId));

			// Location ID: the user's chosen location if one is set, else the default one
			String locationId = ConfigValues.isDefaultLocation(context) && ProfileStore.getPreferredLocationId(context) != 9999
					? String.valueOf(ProfileStore.getPreferredLocationId(context))
					: String.valueOf(ProfileStore.getDefaultLocationId(context));
            
            String sourceId = AppConfig.getSourceId(context, locationId);
            
            nameValuePairs.add(new BasicNameValuePair("location_id",sourceId));
			
			// Message type
			nameValuePairs.add(new BasicNameValuePair("message_type",messageType));
			
			// Both credit forms post the names as edited on screen. Other types read them from the
			// stored profile, with "n/a" for a missing email or phone.
			if (messageType.equalsIgnoreCase("credit_form"))
			{
				String firstname = firstNameEdit.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("first_name",firstname));
				
				String lastname  = lastNameEdit.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("last_name",lastname));
				
				String useremail = emailEdit.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("email_address",useremail));
				
				String userphone = phoneEdit.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("phone_number",userphone));
			}
			else if (messageType.equalsIgnoreCase("simple_credit_form"))
			{
				String firstname = firstNameEdit.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("first_name",firstname));
				
				String lastname  = lastNameEdit.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("last_name",lastname));
				
				String useremail = emailEdit.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("email_address",useremail));
				
				String address = streetAddressEdit.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("address",address));
				
				String city = cityEdit.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("city",city));
				
				// The selected position indexes stateNames, which is the array behind the state
				// spinner adapter.
				String state = stateNames[stateSpinner.getSelectedItemPosition()];
				nameValuePairs.add(new BasicNameValuePair("state",state));
				
				String zipCode = zipCodeEdit.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("zip_code",zipCode));
			}
			else
			{
				String firstname = ProfileStore.getFirstName(context);
				nameValuePairs.add(new BasicNameValuePair("first_name",firstname));
				
				String lastname  = ProfileStore.getLastName(context);
				nameValuePairs.add(new BasicNameValuePair("last_name",lastname));
				
				String useremail = ProfileStore.getEmail(context, "n/a");
				nameValuePairs.add(new BasicNameValuePair("email_address",useremail));
				
				String userphone = ProfileStore.getPhone(this.context, "n/a");
				nameValuePairs.add(new BasicNameValuePair("phone_number",userphone));
			}
			
			
			// Preferred contact method
			String contactMethod = contactMethods[ProfileStore.getContactPrefIndex(this.context)];
    		nameValuePairs.add(new BasicNameValuePair("preferred_contact_method", contactMethod));
            
    		String comments;
    		if (messageType.equalsIgnoreCase("quote"))
    		{
    			comments = commentsEdit.getText().toString();
    			
    			// The deal summary is appended to the user's comment using US currency format. A
    			// purchase price of "25000" becomes "$25,000.00" and a payment of "399.5" becomes
    			// "$399.50". A non-numeric price throws NumberFormatException from parseDouble.
    			OfferLogixDeal offerLogixDeal = (OfferLogixDeal)this.getIntent().getParcelableExtra("offerLogixDeal");
    			if (offerLogixDeal != null)
    			{
    				NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);
    				comments = comments + "\n\nProgram: " + offerLogixDeal.getProgramName() +
    						"\nPurchase Price: " + formatter.format(Double.parseDouble(offerLogixDeal.getPurchasePrice())) +     	
    						"\nMonthly Payment: " + formatter.format(Double.parseDouble(offerLogixDeal.getMonthlyPayment()))  + 
    						"\nTerm: " + offerLogixDeal.getLoanTerm() + " months";
    			}
    		}
    		else
    		{
    			comments = commentsEdit.getText().toString();
    		}
    		
    		
    		nameValuePairs.add(new BasicNameValuePair("comment",comments));
    		
    		// quote and vehicle_question always enter this block and need the vehicle extra. The
    		// three form types enter only when the extra is present.
    		if (messageType.equalsIgnoreCase("quote")
    				|| messageType.equalsIgnoreCase("vehicle_question") 
    				|| ((messageType.equalsIgnoreCase("credit_form") || messageType.equalsIgnoreCase("test_drive") || messageType.equalsIgnoreCase("simple_credit_form")) && (this.getIntent().getParcelableExtra("nChosenVehicle")) != null))
    		{
	            // Vehicle data
	            Inventory mInventory = this.getIntent().getParcelableExtra("nChosenVehicle");
	            
	            // Finds the location whose code matches the vehicle's location code. With no
	            // match, index 0 stays, so the first location is used; an empty location list
	            // throws at the get below.
	            List<com.prileto.pro.logic.models.AppConfig> listOfLocations = AppConfig.getLocations(this.context);
	            int indexOfLocation = 0;
	            for (int ii = 0; listOfLocations.size() > ii; ii++)
    			{
    				if (listOfLocations.get(ii).code.equalsIgnoreCase(mInventory.locationCode))
    				{
    					indexOfLocation = ii;
    					break;
    				}
    			}

	            // vehicleString only feeds the analytics label. Stock "A12", year "2019" and make
	            // "Ford" give "/stock_no=A12/year=2019/make=Ford", and the label becomes "send"
	            // plus that text.
	            if ((mInventory.stockNumber != null) && (mInventory.stockNumber.length() > 0))
	                vehicleString +=  "/stock_no=" + mInventory.stockNumber;   // Stock
	            if ((mInventory.vin != null) && (mInventory.vin.length() > 0))
	                vehicleString +=  "/vin_no=" + mInventory.vin;         // VIN
	            if ((mInventory.year != null) && (mInventory.year.length() > 0))
	                vehicleString +=  "/year=" + mInventory.year;           // Year
	            if ((mInventory.make != null) && (mInventory.make.length() > 0))
	                vehicleString +=  "/make=" + mInventory.make;           // Make
	            if ((mInventory.model != null) && (mInventory.model.length() > 0))
	                vehicleString +=  "/model=" + mInventory.model;          // Model    
	            
	            String sourceId2 = AppConfig.getSourceId(context, listOfLocations.get(indexOfLocation).id);
	            // The location_id added earlier stays in the list, so a vehicle message posts two
	            // location_id pairs: first the general one, then the one for the vehicle's
	            // location.
	            nameValuePairs.add(new BasicNameValuePair("location_id",sourceId2));
	            nameValuePairs.add(new BasicNameValuePair("vehicle_stock",mInventory.stockNumber));
	            nameValuePairs.add(new BasicNameValuePair("vehicle_vin",mInventory.vin));
	            nameValuePairs.add(new BasicNameValuePair("vehicle_year",mInventory.year));
	            nameValuePairs.add(new BasicNameValuePair("vehicle_make",mInventory.make));
	            nameValuePairs.add(new BasicNameValuePair("vehicle_model",mInventory.model));
	            nameValuePairs.add(new BasicNameValuePair("vehicle_mileage",mInventory.mileage));
	            nameValuePairs.add(new BasicNameValuePair("vehicle_price",mInventory.price));
	            
    		}
    		
    		// Get Department ID
    		if (!isMainDept)
    		{
    			// A missing or empty "deptId" extra falls back to the current department's id.
    			String deptId = this.getIntent().getStringExtra("deptId");
	            if ((deptId == null) || (deptId.equalsIgnoreCase("")))
	            {
	                deptId = DepartmentStore.getCurrentDepartment(this.getBaseContext()).id;
	            }
	            
	            nameValuePairs.add(new BasicNameValuePair("department_id",deptId));
    		}
            
            // Message type
            if (messageType.equalsIgnoreCase("schedule_service"))
            {
            	// addVehicleParams reads the vehicle selected in the garage spinner. The requested
            	// time is the date button's text in the format onActivityResult writes.
            	this.addVehicleParams(nameValuePairs);
            	String serviceType = serviceEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("service_type",serviceType));
            	String requestedTime = dateTimeButton.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("requested_datetime",requestedTime));
            	
            }
            else if (messageType.equals("simple_quote"))
            {
            	String year = yearEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("vehicle_year",year));
            	String make = makeEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("vehicle_make",make));
            	String model = modelEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("vehicle_model",model));
            }
            else if (messageType.equals("order_part"))
            {
            	String partNumber = partEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("partNumber",partNumber));
            }
            else if (messageType.equals("schedule_estimate"))
            {
            	this.addVehicleParams(nameValuePairs);
            	String damageDescription = damageEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("damage_description",damageDescription));
            	String requestedTime = dateTimeButton.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("requested_datetime",requestedTime));
            }
            else if (messageType.equals("express_pickup"))
            {
            	String requestedTime = dateTimeButton.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("requested_datetime",requestedTime));

            	String advisorId =  AppConfig.getSelectedServiceAdvisor(this.context).getId();
                // An advisor id of "0" is sent as empty.
                advisorId = advisorId.equalsIgnoreCase("0") ? "" : advisorId;
            	nameValuePairs.add(new BasicNameValuePair("advisor_id", advisorId));
            }
            else if (messageType.equals("test_drive"))
            {
            	String requestedTime = dateTimeButton.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("requested_datetime",requestedTime));
            }
            else if (messageType.equals("credit_form"))
            {
            	// Joins the address parts, skipping empty ones. Address A, city C, state S and zip
            	// Z give "A, C, S Z". Only A and Z give "A Z". Only C gives "C ".
            	String homeAddress = "";
            	if (!address.equalsIgnoreCase(""))
            	{
            		homeAddress += address;
            		if (city.equalsIgnoreCase("") && state.equalsIgnoreCase(""))
                	{
                		homeAddress += " ";
                	}
                	else
                	{
                		homeAddress += ", ";
                	}
            	}
            	
            	if (!city.equalsIgnoreCase(""))
            	{
            		homeAddress += city;
            		if (!state.equalsIgnoreCase(""))
                	{
            			homeAddress += ", ";
                	}
                	else
                	{
                		homeAddress += " ";
                	}
            	}
            	
            	if (!state.equalsIgnoreCase(""))
            	{
            		homeAddress += state;
                	if (!zip.equalsIgnoreCase(""))
                	{
                		homeAddress += " ";
                	}
            	}
            	
            	if (!zip.equalsIgnoreCase(""))
            	{
            		homeAddress += zip;
            	}
            	nameValuePairs.add(new BasicNameValuePair("home_address",homeAddress));
            	
            	// An unparseable button text is posted unchanged, because formatBirthDate returns
            	// its input on ParseException.
            	String formattedBirthDate = formatBirthDate(birthDateButton.getText().toString());
            	nameValuePairs.add(new BasicNameValuePair("birth_date",formattedBirthDate));
            	
            	String residenceType = resTypeOptions[resTypeSpinner.getSelectedItemPosition()];
            	nameValuePairs.add(new BasicNameValuePair("residence_type",residenceType));
            	
            	// Years "2" and months "6" give "2 years, 6 months". Only months "6" gives "6
            	// months". Both empty give "".
            	String yearsAtRes = "";
            	if (!yearsAtResEdit.getText().toString().equalsIgnoreCase(""))
            	{
            		yearsAtRes = yearsAtResEdit.getText().toString() + " years";
            		if (!monthsAtResEdit.getText().toString().equalsIgnoreCase(""))
            		{
            			yearsAtRes += ", ";
            		}
            	}
            	
            	if (!monthsAtResEdit.getText().toString().equalsIgnoreCase(""))
            	{
            		yearsAtRes += monthsAtResEdit.getText().toString() + " months";
            	}
            	nameValuePairs.add(new BasicNameValuePair("years_at_residence",yearsAtRes));
            	
            	String downPayment = downPaymentEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("down_payment",downPayment));
            	
            	String coApplicant = yesNoOptions[coApplicantSpinner.getSelectedItemPosition()];
            	nameValuePairs.add(new BasicNameValuePair("co_applicant",coApplicant));
            	
            	String tradeIn = yesNoOptions[tradeInSpinner.getSelectedItemPosition()];
            	nameValuePairs.add(new BasicNameValuePair("trade_in",tradeIn));
            	
            	String residencePayment = resMonthlyPaymentEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("residence_payment",residencePayment));
            	
            	String loanTerm = loanTermOptions[loanTermSpinner.getSelectedItemPosition()];
            	nameValuePairs.add(new BasicNameValuePair("loan_term",loanTerm));
            	
            	String desiredPayment = desiredPaymentEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("desired_payment",desiredPayment));
            	
            	String tradeInStatus = tradeInStatusOptions[tradeInStatusSpinner.getSelectedItemPosition()];
            	nameValuePairs.add(new BasicNameValuePair("trade_in_status",tradeInStatus));
            	
            	String tradeInAmount = tradeInAmountEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("trade_in_amount",tradeInAmount));
            	
            	String employer = employerEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("employer",employer));
            	
            	String occupation = occupationEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("occupation",occupation));
            	
            	String monthlySalary = monthlySalaryEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("monthly_salary",monthlySalary));
            	
            	// Same joining rule as the residence time: years "3" and months "1" give "3 years,
            	// 1 months".
            	String timeOnJob = "";
            	if (!timeOnJobYearsEdit.getText().toString().equalsIgnoreCase(""))
            	{
            		timeOnJob = timeOnJobYearsEdit.getText().toString() + " years";
            		if (!timeOnJobMonthsEdit.getText().toString().equalsIgnoreCase(""))
            		{
            			timeOnJob += ", ";
            		}
            	}
            	
            	if (!timeOnJobMonthsEdit.getText().toString().equalsIgnoreCase(""))
            	{
            		timeOnJob += timeOnJobMonthsEdit.getText().toString() + " months";
            	}
            	nameValuePairs.add(new BasicNameValuePair("time_on_job",timeOnJob));
            	
            	String businessPhone = businessPhoneEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("business_phone",businessPhone));
            	
            	// Same joining rule as the home address, using the parts returned under request
            	// code 101.
            	String businessAddy = "";
            	
            	if (!businessAddress.equalsIgnoreCase(""))
        		{
        			businessAddy += businessAddress;
        			if (businessCity.equalsIgnoreCase("") && businessState.equalsIgnoreCase(""))
                	{
                		businessAddy += " ";
                	}
                	else
                	{
                		businessAddy += ", ";
                	}
        		}
        		
        		if (!businessCity.equalsIgnoreCase(""))
        		{
        			businessAddy += businessCity;
        			if (!businessState.equalsIgnoreCase(""))
                	{
        				businessAddy += ", ";
                	}
                	else
                	{
                		businessAddy += " ";
                	}
        		}
        		
        		if (!businessState.equalsIgnoreCase(""))
        		{
        			businessAddy += businessState;
                	if (!businessZip.equalsIgnoreCase(""))
                	{
                		businessAddy += " ";
                	}
        		}
        		
        		if (!businessZip.equalsIgnoreCase(""))
        		{
        			businessAddy += businessZip;
        		}
            	
            	nameValuePairs.add(new BasicNameValuePair("business_address",businessAddy));
            	
            	String otherIncomeSource = otherIncomeSourceEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("other_income_source",otherIncomeSource));
            	
            	String otherIncomeAmount = otherIncomeAmtEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("other_income_amount",otherIncomeAmount));
            	
            }
            else if (messageType.equals("referral_form"))
            {
            	// With both name fields empty this posts a single space.
            	String referralName = firstNameEdit.getText().toString() + " " + lastNameEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("referral_name",referralName));
            	
            	String referralNumber = phoneEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("referral_phone_number",referralNumber));
            	
            	String salesRep = salesRepEdit.getText().toString();
            	nameValuePairs.add(new BasicNameValuePair("sales_representative",salesRep));
            	
            }
            
            nameValuePairs.add(new BasicNameValuePair("platform_type","Android"));
            
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            
			// The event is recorded before the request, so a send that then fails is still
			// counted.
			AnalyticsTracker.trackEvent(context, formName, "button_press", "send" + vehicleString);
            
			// Execute HTTP Post Request
			HttpEntity entity = httpclient.execute(httppost).getEntity();

			is = entity != null ? entity.getContent() : null;
			return is;
		} catch (ClientProtocolException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}
	
	// Read an InputStream line by line into a StringBuilder, then close it
	private static StringBuilder readStream(InputStream is) {
		// Each line is appended without its line separator, so a body of "a" and "b" on two lines
		// reads as "ab". An IOException is printed and the partial text is returned.
		StringBuilder sb;
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb;
	}
	
	/**
	 * Posts the VIN, year, make and model of the garage vehicle selected in the spinner, with
	 * "N/A" for an empty VIN. The list must hold the selected position. For schedule_service and
	 * schedule_estimate the send checks refuse to submit while the spinner is hidden, which is the
	 * case when vehicles is null or empty.
	 */
	private void addVehicleParams(List<NameValuePair> nameValuePairs)
	{
    	if (!((Vehicle)vehicles.get(vehicleSpinner.getSelectedItemPosition())).getVin().matches(""))
    		nameValuePairs.add(new BasicNameValuePair("vehicle_vin",((Vehicle)vehicles.get(vehicleSpinner.getSelectedItemPosition())).getVin()));
    	else
    		nameValuePairs.add(new BasicNameValuePair("vehicle_vin","N/A"));
    	
    	nameValuePairs.add(new BasicNameValuePair("vehicle_year",((Vehicle)vehicles.get(vehicleSpinner.getSelectedItemPosition())).getYear()));
    	nameValuePairs.add(new BasicNameValuePair("vehicle_make",((Vehicle)vehicles.get(vehicleSpinner.getSelectedItemPosition())).getMake()));
    	nameValuePairs.add(new BasicNameValuePair("vehicle_model",((Vehicle)vehicles.get(vehicleSpinner.getSelectedItemPosition())).getModel()));
	}
	
	/**
	 * The View parameter fits the layout onClick signature and is ignored.
	 */
	public void setDateTime(View v)
	{
		this.showDatePickerDialog(v);
	}
	
	/**
	 * Opens AddressActivity prefilled with the current home address. Its result comes back under
	 * request code 100.
	 */
	public void setAddress(View v)
	{
		Intent intent = new Intent(this, AddressActivity.class);
		intent.putExtra("address", address);
		intent.putExtra("city", city);
		intent.putExtra("state", state);
		intent.putExtra("zip", zip);
		this.startActivityForResult(intent, 100);
	}
	
	/**
	 * Handles each returned screen by request code: 42 date/time, 75 vehicle created, 100 home
	 * address, 101 business address, 102 profile created. Cancelled results change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  
	  switch(requestCode)
	  {
	  case 42:
		// Date and time chosen
		if (resultCode == RESULT_OK) {
			int year = data.getIntExtra("year", 0);
			int month = data.getIntExtra("month", 0);
			int day = data.getIntExtra("day", 0);
			int hour = data.getIntExtra("hour", 0);
			int minute = data.getIntExtra("minute", 0);
		    
			// Update dateTimeButton with user-entered date. 
			String datetimeSelected = month + "/" + day + "/" + year;
			String amOrpm = "AM";
			if (hour > 12)
			{
				hour -= 12;
				amOrpm = "PM";
			}
			else if (hour == 12)
			{
				amOrpm = "PM";
			}
			else if (hour == 0)
			{
				hour = 12;
				amOrpm = "AM";
			}
			
			String minuteString = String.valueOf(minute);
			if (minute < 10)
			{
				minuteString = "0" + minuteString;
			}
			datetimeSelected += " " + String.valueOf(hour) + ":" + minuteString + " " + amOrpm;
			dateTimeButton.setText(datetimeSelected);
		  }
		  break;
	  case 75:
		  // Vehicle created
		    if (resultCode == RESULT_OK) {
		    	
		    	// setupVehicleSpinner only hides the spinner and never shows it, so this branch
		    	// makes it VISIBLE once vehicles exist.
		    	this.setupVehicleSpinner();
		    	if (vehicles.size() != 0)
		        {
		        	vehicleSpinner.setVisibility(View.VISIBLE);
		    		createVehicleButton.setVisibility(View.GONE);
		        }
		    }
		  break;
	  case 100:
		  // Make sure the request was successful
		    if (resultCode == RESULT_OK) {
		        address = data.getStringExtra("address");
		        city = data.getStringExtra("city");
		        state = data.getStringExtra("state");
		        zip = data.getStringExtra("zip");
		        
		        // The button shows only "city, state". The street and zip are kept in the fields
		        // for home_address.
		        addressButton.setText(city + ", " + state);
		    }
		  break;
	  case 101:
		// Make sure the request was successful
		    if (resultCode == RESULT_OK) {
		        businessAddress = data.getStringExtra("address");
		        businessCity = data.getStringExtra("city");
		        businessState = data.getStringExtra("state");
		        businessZip = data.getStringExtra("zip");
		        
		        businessAddressButton.setText(businessCity + ", " + businessState);
		    }
		  break;
	  case 102:
		  // Make sure the request was successful
		    if (resultCode == RESULT_OK) {
		    	// Only an OK result from this request code records profile creation.
		    	AnalyticsTracker.trackEvent(context, formName, "action_result", "profile_created");
		    }
		  break;
	  default:
		  break;
	  }
	}
	
	/**
	 * Rewrites a "MM/dd/yyyy" date with the full US month name, for example month 03 becoming
	 * "March". It returns the input unchanged when it cannot be parsed. SimpleDateFormat is
	 * lenient by default, so an out-of-range month such as 13 rolls over into the next year rather
	 * than failing.
	 */
	private static String formatBirthDate(String date)
	{
		SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
				
		Calendar cal = Calendar.getInstance();
		
		String formattedDate;
		try {
			cal.setTime(inputFormat.parse(date));
			formattedDate = outputFormat.format(cal.getTime());
			date = formattedDate;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return date;
	}
	
	public void showDatePickerDialog(View v) {
	    // The fragment gets this activity's context and is shown under the "datePicker" tag.
	    final DialogFragment newFragment = new DatePickerFragment(this.context);
	    newFragment.show(((FragmentActivity)context).getSupportFragmentManager(), "datePicker");
	    
	}
	
	public void showTimePickerDialog(View v) {
	    final DialogFragment newFragment = new TimePickerFragment(this.context);
	    // Because the static flag is only ever set to true here, only the first call in the
	    // process shows the picker. Later calls build a fragment and drop it.
	    if (!isTimePickerShown)
	    {
	    	newFragment.show(((FragmentActivity)context).getSupportFragmentManager(), "timePicker");
	    }
	    isTimePickerShown = true;
	    
	}
	
	/**
	 * Used by saveHeaderImage to pick which header image size to download.
	 */
	final int getDensityDpi() 
	{
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    return metrics.densityDpi;
	}

	@Override
	public void onBackPressed()
	{
		// Logged under formName, which is null for types that set none.
		AnalyticsTracker.trackEvent(context, formName, "button_press", "cancel");
		super.onBackPressed();
	}
	
	static void openAddVehicle(MailActivity activity)
	{
		// Records the tap and then lets AlertHelper open the add-vehicle flow, tagged with
		// "mail_activity".
		AnalyticsTracker.trackEvent(activity.context, activity.formName, "button_press", "add_vehicle");
		AlertHelper.openAddVehicle(activity, "mail_activity");
	}
	
	static void showBirthDatePicker(MailActivity activity)
	{
		// Start the picker at January 1st of the current year
		if (activity.calendar == null)
		{
			activity.calendar = Calendar.getInstance();
			activity.calendar.set(Calendar.MONTH, 0);
			activity.calendar.set(Calendar.DAY_OF_MONTH, 1);
		}
		new DatePickerDialog(activity.context, new RequestDateSetListener(activity), activity.calendar.get(Calendar.YEAR),
				activity.calendar.get(Calendar.MONTH), activity.calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	static void openBusinessAddress(MailActivity activity)
	{
		Intent intent = new Intent(activity, AddressActivity.class);
		intent.putExtra("address", activity.businessAddress);
		intent.putExtra("city", activity.businessCity);
		intent.putExtra("state", activity.businessState);
		intent.putExtra("zip", activity.businessZip);
		// Request code 101 must match the business-address case in onActivityResult.
		activity.startActivityForResult(intent, 101);
	}
	
	/**
	 * Opens the advisor chooser without expecting a result. onResume shows the new selection when
	 * this form comes back.
	 */
	static void openServiceAdvisor(MailActivity activity)
	{
		AnalyticsTracker.trackEvent(activity.context, activity.formName, "button_press", "service_advisor");
		activity.startActivity(new Intent(activity, ScheduleServiceGuideServiceAdvisor.class));
	}
	
	/**
	 * Shows or hides the fourteen extra credit rows, flips the row's label and the flag, and
	 * records which way it went. tradeInAmountLayout keeps the dimming and disabled state onCreate
	 * gave it.
	 */
	static void toggleMoreFields(MailActivity activity)
	{
		if (!activity.isMoreFieldsShown)
		{
			AnalyticsTracker.trackEvent(activity.context, activity.formName, "button_press", "show_more_fields");
			activity.resMonthlyPaymentLayout.setVisibility(View.VISIBLE);
			activity.loanTermLayout.setVisibility(View.VISIBLE);
			activity.desiredPaymentLayout.setVisibility(View.VISIBLE);
			activity.tradeInStatusLayout.setVisibility(View.VISIBLE);
			activity.tradeInAmountLayout.setVisibility(View.VISIBLE);
			activity.employerLayout.setVisibility(View.VISIBLE);
			activity.occupationLayout.setVisibility(View.VISIBLE);
			activity.monthlySalaryLayout.setVisibility(View.VISIBLE);
			activity.timeOnJobLayout.setVisibility(View.VISIBLE);
			activity.businessPhoneLayout.setVisibility(View.VISIBLE);
			activity.businessAddressLayout.setVisibility(View.VISIBLE);
			activity.otherIncomeSourceLayout.setVisibility(View.VISIBLE);
			activity.otherIncomeAmtLayout.setVisibility(View.VISIBLE);
			activity.employerInfoLayout.setVisibility(View.VISIBLE);
			activity.moreFieldsText.setText(R.string.show_less_fields);
			activity.isMoreFieldsShown = true;
		}
		else
		{
			AnalyticsTracker.trackEvent(activity.context, activity.formName, "button_press", "show_less_fields");
			activity.hideExtraFields();
			activity.moreFieldsText.setText(R.string.show_more_fields);
			activity.isMoreFieldsShown = false;
		}
	}
	
	// Formats a 24-hour time as h:mm AM/PM
	public static String formatTime(int hour, int minute)
	{
		String amOrpm;
		if (hour > 12)
		{
			hour -= 12;
			amOrpm = "PM";
		}
		else if (hour == 12)
		{
			amOrpm = "PM";
		}
		else
		{
			if (hour == 0)
			{
				hour = 12;
			}
			amOrpm = "AM";
		}
		String minuteString = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
		return String.valueOf(hour) + ":" + minuteString + " " + amOrpm;
	}
	
	/**
	 * The header image is cached under a file name derived from the current location id in the
	 * app's private files directory. This only tests whether that file exists and logs the answer.
	 */
	static boolean headerImageExists(MailActivity activity)
	{
		String fileName = ImageFileNames.getHeaderImageFileName(AppConfig.getCurrentLocation(activity.context).id);
		if (activity.context.getFileStreamPath(fileName).exists())
		{
			Log.d("TEST", "File Exists");
			return true;
		}
		Log.d("TEST", "File doesn't exist");
		return false;
	}
	
	/**
	 * Downloads the header image for the current location and writes it to the cached file,
	 * replacing any earlier one. Low and medium densities use the base URL, high uses the Hdpi
	 * URL, and every other density uses the Xhdpi URL. A URL containing "missing.png" is skipped,
	 * and a null URL throws at that check.
	 */
	static void saveHeaderImage(MailActivity activity)
	{
		com.prileto.pro.logic.models.AppConfig location = AppConfig.getCurrentLocation(activity.context);
		String url;
		// Pick the image size that fits the screen density
		if (activity.getDensityDpi() == DisplayMetrics.DENSITY_LOW)
		{
			url = location.getHeaderImageUrl();
		}
		else if (activity.getDensityDpi() == DisplayMetrics.DENSITY_MEDIUM)
		{
			url = location.getHeaderImageUrl();
		}
		else if (activity.getDensityDpi() == DisplayMetrics.DENSITY_HIGH)
		{
			url = location.getHeaderImageUrlHdpi();
		}
		else
		{
			url = location.getHeaderImageUrlXhdpi();
		}
		if (!url.contains("missing.png"))
		{
			Bitmap bitmap = Downloader.downloadBitmap(url);
			if (bitmap == null)
			{
				// A failed download writes no file, so the next opening downloads again.
				return;
			}
			String fileName = ImageFileNames.getHeaderImageFileName(AppConfig.getCurrentLocation(activity.context).id);
			// Any exception while writing is printed and swallowed, and no file or a partial
			// file may remain.
			try
			{
				FileOutputStream stream = activity.context.openFileOutput(fileName, Context.MODE_PRIVATE);
				// PNG is lossless, so the quality value 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Loads the cached header file into the image view with a fade-in. If the file is missing or
	 * cannot be decoded, Drawable.createFromPath returns null and the view is cleared.
	 */
	static void showHeaderImage(MailActivity activity)
	{
		String fileName = ImageFileNames.getHeaderImageFileName(AppConfig.getCurrentLocation(activity.context).id);
		Drawable drawable = Drawable.createFromPath(activity.context.getFileStreamPath(fileName).toString());
		Animation animation = AnimationUtils.loadAnimation(activity.context, R.anim.fade_in_anim);
		activity.messageImage.startAnimation(animation);
		activity.messageImage.setImageDrawable(drawable);
	}
	
}
