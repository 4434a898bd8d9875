/*
 * Turns a tile tap into one app action. Every tap is first logged to analytics, and then a switch
 * on the tile type picks what happens: open a link, open a tab in the host screen, start another
 * activity, show a bank-choice dialog, or request a runtime permission. Several branches cast the
 * context to ActionBarTabs or Activity, so these tiles need the listener built with the
 * tab-hosting activity as context. What title holds depends on the action: an address for URL
 * tiles, an action bar title for credit forms, and the argument passed to the dial confirmation
 * for phone tiles.
 */
package com.prileto.pro.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfigParser;
import com.prileto.pro.data.xml.ConfigValues;
import com.prileto.pro.data.xml.DepartmentStore;
import com.prileto.pro.logic.adapters.BankDialogAdapter;
import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.models.Department;
import com.prileto.pro.logic.util.AlertHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.ContextUtils;
import com.prileto.pro.logic.util.LoginManager;
import com.prileto.pro.ui.ActionBarTabs;
import com.prileto.pro.ui.FlashlightActivity;
import com.prileto.pro.ui.IdentityActivity;
import com.prileto.pro.ui.LoanCalculatorActivity;
import com.prileto.pro.ui.LocationSelectorActivity;
import com.prileto.pro.ui.MailActivity;
import com.prileto.pro.ui.NCompassTracActivity;
import com.prileto.pro.ui.ParkingAssistantActivity;
import com.prileto.pro.ui.PrivacyPolicyActivity;
import com.prileto.pro.ui.RoadsideAssistanceActivity;
import com.prileto.pro.ui.accidentguide.AccidentGuideMainActivity;
import com.prileto.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds everything one tile needs, so a single listener instance serves one tile for its whole
 * life.
 */
final class ActionClickListener implements View.OnClickListener {
   final Context context;
   /**
    * Used as the analytics category for every tap, and handed on to the dial confirmation for
    * phone tiles.
    */
   final String eventLabel;
   final TileType action;
   /**
    * Empty when the listener was made through the untitled factory method.
    */
   final String title;

   ActionClickListener(Context context, String eventLabel, TileType action, String title) {
      this.context = context;
      this.eventLabel = eventLabel;
      this.action = action;
      this.title = title;
   }

   @Override
   public final void onClick(View view) {
      // Logging comes before the switch, so even tiles that do nothing else (EXPRESS_DROP_OFF,
      // IMAGE_ONLY, unlisted types) still record a button_press event.
      AnalyticsTracker.trackEvent(this.context, this.eventLabel, "button_press", this.action.toString());
      switch(this.action) {
      case INVENTORY:
         // Inventory picks the first match in this order: a non-empty inventoryUrl opens as a
         // link; otherwise a webview flag of "true" or a non-empty alternate URL opens the
         // inventory tab; otherwise the fallback URL opens.
         AppConfig config = AppConfigParser.load(this.context);
         if(config.inventoryUrl != null && config.inventoryUrl.length() > 0) {
            LinkOpener.open(this.context, config.inventoryUrl);
            return;
         }

         // && binds tighter than ||, so this reads as webView == "true" OR (alternate URL non-null
         // and non-empty).
         if(config.inventoryWebView.equals("true") || config.inventoryAlternateUrl != null && config.inventoryAlternateUrl.length() > 0) {
            ((ActionBarTabs)this.context).openTab(TileType.INVENTORY);
            return;
         }

         LinkOpener.open(this.context, config.inventoryFallbackUrl, "WebView Inventory Fallback");
         return;
      case BANKS:
         AppConfig bankConfig = AppConfigParser.load(this.context);
         HashMap bankIndexes = new HashMap();

         for(int i = 0; i < bankConfig.menuItems.length; i++) {
            if(bankConfig.menuItems[i].type.equals("bank")) {
               bankIndexes.put(bankConfig.menuItems[i].key, i);
            }
         }

         ArrayList banks = new ArrayList();

         // Bank menu items are kept in config order, and the dialog row position indexes this same
         // list.
         for(int i = 0; i < bankConfig.menuItems.length; i++) {
            if(bankConfig.menuItems[i].type.equals("bank")) {
               banks.add(bankConfig.menuItems[i]);
            }
         }

         Dialog dialog;
         // Holo dialog theme from API 14 upward, with the app's own dialog style below that.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            dialog = new Dialog(this.context, android.R.style.Theme_Holo_Dialog);
         } else {
            dialog = new Dialog(this.context, R.style.dialog_title_style);
         }

         dialog.setContentView(R.layout.bank_dialog_layout);
         dialog.setTitle("Please choose your bank");
         ListView bankListView = (ListView)dialog.findViewById(R.id.bankDialogListView);
         // Needs the context to be an Activity.
         BankDialogAdapter bankAdapter = new BankDialogAdapter((Activity)this.context, banks);
         bankListView.setAdapter(bankAdapter);
         dialog.show();
         // The item listener gets the same list and dialog, so it can map a tapped row to its bank
         // and close the dialog.
         bankListView.setOnItemClickListener(new BankItemClickListener(this.context, banks, dialog));
         return;
      // These tile types are tabs, and the action value itself names the tab to open.
      case HOMESCREEN:
      case MY_GARAGE:
      case DEALER_NEWS:
      case LINKS:
      case TOOLKIT:
      case POSTBOARD:
      case SETTINGS:
      case MANUFACTURER_NEWS:
      case ABOUT_US:
         ((ActionBarTabs)this.context).openTab(this.action);
         return;
      case URL:
         // For URL tiles, title carries the address to open.
         LinkOpener.open(this.context, this.title);
         return;
      // Nothing happens beyond the analytics event.
      case EXPRESS_DROP_OFF:
         return;
      case EXPRESS_PICKUP:
         Intent pickupIntent = new Intent(this.context, MailActivity.class);
         pickupIntent.putExtra("typeOfMessage", "express_pickup");
         // isMainDept true marks the message for the main department, as in the other mail forms
         // here.
         pickupIntent.putExtra("isMainDept", true);
         this.context.startActivity(pickupIntent);
         return;
      case IMAGE_ONLY:
         return;
      case CREDIT_FORM:
         Intent creditFormIntent = new Intent(this.context, MailActivity.class);
         creditFormIntent.putExtra("typeOfMessage", "credit_form");
         creditFormIntent.putExtra("isMainDept", true);
         creditFormIntent.putExtra("actionBarTitle", this.title);
         this.context.startActivity(creditFormIntent);
         return;
      case SIMPLE_CREDIT_FORM:
         Intent simpleCreditIntent = new Intent(this.context, MailActivity.class);
         simpleCreditIntent.putExtra("typeOfMessage", "simple_credit_form");
         simpleCreditIntent.putExtra("isMainDept", true);
         simpleCreditIntent.putExtra("actionBarTitle", this.title);
         this.context.startActivity(simpleCreditIntent);
         return;
      case KBB:
         LinkOpener.open(this.context, ConfigValues.getLogoUrl(this.context));
         return;
      case LOCAL_GAS_PRICES:
         LinkOpener.open(this.context, ConfigValues.getHomeUrl(this.context));
         return;
      case PRIVACY_POLICY:
         Intent privacyIntent = new Intent(this.context, PrivacyPolicyActivity.class);
         // The policy screen is asked to hide its accept/decline buttons, because here it is only
         // viewed.
         privacyIntent.putExtra("displayAcceptDeclineButtons", false);
         this.context.startActivity(privacyIntent);
         return;
      case REFERRAL_FORM:
         Intent referralIntent = new Intent(this.context, MailActivity.class);
         referralIntent.putExtra("typeOfMessage", "referral_form");
         referralIntent.putExtra("isMainDept", true);
         // Unlike the other forms, the referral form uses a fixed title instead of the tile's
         // title.
         referralIntent.putExtra("actionBarTitle", "Referral Program");
         this.context.startActivity(referralIntent);
         return;
      case REWARDS_POINTS:
         this.context.startActivity(new Intent(this.context, NCompassTracActivity.class));
         return;
      case SCHEDULE_SERVICE:
         LoginManager loginManager = new LoginManager(this.context);
         // Without a stored profile, outside the default location, the click shows the login (the
         // profile screen) instead of scheduling.
         if(!loginManager.isLoggedIn() && !ConfigValues.isDefaultLocation(this.context)) {
            loginManager.showLogin();
            return;
         }

         // If no department has type "service", nothing is saved and the department chosen earlier
         // stays current.
         List departments = DepartmentStore.loadDepartments(this.context);
         int index = 0;

         // Select the first service department
         while(departments.size() > index) {
            if(((Department)departments.get(index)).type.equals("service")) {
               DepartmentStore.saveChosenDepartment(this.context, index);
               break;
            }

            ++index;
         }

         String serviceUrl = DepartmentStore.getCurrentDepartment(this.context).url;
         // The length must exceed 1, so an empty or single-character URL (for example "#") leads
         // to the in-app scheduling guide instead of a browser.
         if(serviceUrl != null && serviceUrl.length() > 1) {
            // ACTION_VIEW hands the service URL to whatever app handles it, usually a browser.
            Intent serviceIntent = new Intent("android.intent.action.VIEW");
            serviceIntent.setData(Uri.parse(serviceUrl));
            this.context.startActivity(serviceIntent);
            return;
         }

         this.context.startActivity(new Intent(this.context, ScheduleServiceGuideStep1.class));
         return;
      case INVENTORY_VIN_SCANNER:
         AlertHelper.startVinScanner(this.context, "inventory");
         return;
      case FLASHLIGHT:
         Intent flashlightIntent = new Intent(this.context, FlashlightActivity.class);
         this.context.startActivity(flashlightIntent);
         return;
      case LOAN_CALCULATORS:
         Intent loanIntent = new Intent(this.context, LoanCalculatorActivity.class);
         this.context.startActivity(loanIntent);
         return;
      case PARKING_ASSISTANT:
         // On API 23+ without the permission, only the request (code 4) is sent, and this tap does
         // not start the parking screen. Below API 23 the check is skipped because the permission
         // comes with install.
         if(ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
            ActivityCompat.requestPermissions((Activity)this.context, locationPermissions, 4);
            return;
         }

         Intent parkingIntent = new Intent(this.context, ParkingAssistantActivity.class);
         this.context.startActivity(parkingIntent);
         return;
      case ROADSIDE:
         Intent roadsideIntent = new Intent(this.context, RoadsideAssistanceActivity.class);
         this.context.startActivity(roadsideIntent);
         return;
      case ACCIDENT_GUIDE:
         this.context.startActivity(new Intent(this.context, AccidentGuideMainActivity.class));
         return;
      case CHANGE_LOCATION:
         Intent locationIntent = new Intent(this.context, LocationSelectorActivity.class);
         this.context.startActivity(locationIntent);
         return;
      case DIAL_PHONE_NUMBER:
         // Devices without telephony get a long toast instead of a dial attempt.
         if(ContextUtils.hasSystemFeature(this.context, "android.hardware.telephony")) {
            if(ContextCompat.checkSelfPermission(this.context, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               String[] callPermissions = new String[]{"android.permission.CALL_PHONE"};
               // Request code 2 is used for the call permission. Like parking, the tap ends here
               // and does not dial.
               ActivityCompat.requestPermissions((Activity)this.context, callPermissions, 2);
               return;
            }

            // A confirmation step comes before any call. The title is passed as what to dial, and
            // "phone_number_dialed" is passed for analytics.
            AlertHelper.confirmDial(this.context, this.title, this.action.toString(), this.eventLabel, "phone_number_dialed");
            return;
         }

         Toast.makeText(this.context, this.context.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
         return;
      case UPDATE:
         // Builds a Play Store market link from the bundle_id string resource.
         Uri marketUri = Uri.parse("market://details?id=" + this.context.getString(R.string.bundle_id));
         Intent updateIntent = new Intent("android.intent.action.VIEW", marketUri);
         this.context.startActivity(updateIntent);
         return;
      case WELCOME_TILE:
         // Only users without a stored profile are sent to the identity screen, with request code
         // 2 (1 is the location selector's). Otherwise the case falls through to default and nothing happens.
         if(!ProfileStore.hasProfile(this.context)) {
            Intent identityIntent = new Intent(this.context, IdentityActivity.class);
            identityIntent.putExtra("typeOfMessage", "settings");
            ((ActionBarTabs)this.context).startActivityForResult(identityIntent, 2);
            return;
         }
      // Tile types with no case here, and welcome tiles for users with a profile, do nothing
      // beyond the analytics event.
      default:
         break;
      }
   }
}
