/*
 * Wraps SharedPreferences for the user's profile and the app's flags. Each public getter or setter
 * reads or writes one fixed key through the private helpers. A few values, the dealer address and
 * the stored app version, live in the separate "XMLDate" file instead. Every write uses commit,
 * which blocks until the value is on disk, so a setter that returns has already persisted its
 * value.
 */
package com.prileto.pro.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.prileto.pro.data.xml.AppConfig;

import org.apache.http.client.CookieStore;

/**
 * The user's profile and the app's small state, kept in the "UserData" preferences (the file
 * DepartmentStore uses too), so every value outlives the process. A getter with a default returns
 * that very default object when nothing was stored.
 */
public final class ProfileStore {

    /**
     * DepartmentStore writes to this file too, so a key reused there overwrites the value kept
     * here.
     */
    static final String PREFS = "UserData";

    private ProfileStore() {
    }

    private static SharedPreferences prefs(Context context) {
        // Android caches the preferences instance per name, so fetching it on every call costs no
        // file read after the first.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key, String def) {
        // def is returned only when the key is absent; a stored empty string comes back as it is.
        return prefs(context).getString(key, def);
    }

    private static void put(Context context, String key, String value) {
        // commit writes synchronously and reports whether it succeeded; these setters discard that
        // result.
        prefs(context).edit().putString(key, value).commit();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Public, unlike the other writers, so callers can store any int key in this file directly.
     */
    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    // ---- start ----

    /** True once the user declined the location request on the splash screen. */
    public static boolean isLocationRequestSkipped(Context context) {
        return prefs(context).getBoolean("locationRequestSkipped", false);
    }

    public static void setAccepted(Context context, boolean skipped) {
        // The argument is stored under locationRequestSkipped, so passing true marks the request
        // as declined for isLocationRequestSkipped.
        putBoolean(context, "locationRequestSkipped", skipped);
    }

    /** SplashScreen drops the back end's session cookies at start; nothing reads them, so none are kept. */
    public static void setCookieStore(Context context, CookieStore store) {
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        putBoolean(context, "firstRun", firstRun);
    }

    public static void saveFirstLaunch(Context context, boolean firstLaunch) {
        putBoolean(context, "firstLaunch", firstLaunch);
    }

    public static void saveHasNetwork(Context context, boolean hasNetwork) {
        putBoolean(context, "hasNetwork", hasNetwork);
    }

    public static String getSplashVersion(Context context) {
        return get(context, "splashVersion", "");
    }

    public static void setSplashVersion(Context context, String version) {
        put(context, "splashVersion", version);
    }

    /** The data of the chosen location; "" when none (setLocationData(ctx, null) clears it). */
    public static String readCachedData(Context context) {
        return get(context, "locationData", "");
    }

    public static void setLocationData(Context context, String data) {
        // Passing null removes the key, because SharedPreferences treats putString(key, null) as
        // remove.
        put(context, "locationData", data);
    }

    public static void setProfileValue(Context context, String value) {
        put(context, "profileValue", value);
    }

    // ---- location ----

    public static int getSavedLocationId(Context context, int def) {
        // Callers supply the value to use when no location id was saved yet.
        return prefs(context).getInt("savedLocationId", def);
    }

    public static void setSavedLocationId(Context context, int id) {
        putInt(context, "savedLocationId", id);
    }

    /** True once a location was picked (AppConfig.setSelectedLocation). */
    public static boolean isLocationChosen(Context context) {
        return prefs(context).getBoolean("locationChosen", false);
    }

    public static void setLocationChosen(Context context, boolean chosen) {
        putBoolean(context, "locationChosen", chosen);
    }

    public static String getServiceAdvisorId(Context context) {
        return get(context, "serviceAdvisorId", "");
    }

    public static void setServiceAdvisorId(Context context, String id) {
        put(context, "serviceAdvisorId", id);
    }

    /** The id of the location in use (the saved location id is its list index). */
    public static int getDefaultLocationId(Context context) {
        // The current location's id must be a decimal integer: "42" gives 42, and any other text
        // makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(AppConfig.getCurrentLocation(context).id);
    }

    /** 9999 means no preferred location. */
    public static int getPreferredLocationId(Context context) {
        return prefs(context).getInt("preferredLocationId", 9999);
    }

    public static void setPreferredLocationId(Context context, int id) {
        putInt(context, "preferredLocationId", id);
    }

    /** The dealer's address, which the splash screen stores in "XMLDate" as location_address. */
    public static String getDealerLocation(Context context) {
        // Reads the "XMLDate" file, not UserData, and returns "" until an address has been stored.
        return context.getSharedPreferences("XMLDate", Context.MODE_PRIVATE).getString("location_address", "");
    }

    // ---- profile ----

    public static String getProfileId(Context context, String def) {
        return get(context, "profileId", def);
    }


    public static boolean hasProfile(Context context) {
        // Only the key's presence is tested, so an empty id stored by setCustomerId still counts
        // as a profile.
        return prefs(context).contains("profileId");
    }

    /** The back end's id of this customer: the profile id, "" without a profile. */
    public static String getCustomerId(Context context) {
        return getProfileId(context, "");
    }

    /** Stores the id the back end gave the saved profile; from then on there is a profile. */
    public static void setCustomerId(Context context, String id) {
        put(context, "profileId", id);
    }

    public static String getProfileStatus(Context context) {
        return get(context, "profileStatus", "");
    }

    public static void setProfileStatus(Context context, String status) {
        put(context, "profileStatus", status);
    }

    public static String getProfileData(Context context) {
        return get(context, "profileData", "");
    }

    public static String getFirstName(Context context) {
        return getFirstName(context, "");
    }

    public static String getFirstName(Context context, String def) {
        return get(context, "firstName", def);
    }

    public static void setFirstName(Context context, String value) {
        put(context, "firstName", value);
    }

    public static String getLastName(Context context) {
        return getLastName(context, "");
    }

    public static String getLastName(Context context, String def) {
        return get(context, "lastName", def);
    }

    public static void setLastName(Context context, String value) {
        put(context, "lastName", value);
    }

    /** "First Last". */
    public static String getName(Context context) {
        // trim drops the joining space when a part is missing: first name "Ann" with no last name
        // gives "Ann", and neither name gives "".
        return (getFirstName(context) + " " + getLastName(context)).trim();
    }

    public static String getPhone(Context context) {
        return getPhone(context, "");
    }

    public static String getPhone(Context context, String def) {
        return get(context, "phone", def);
    }

    public static void setPhone(Context context, String value) {
        put(context, "phone", value);
    }

    public static String getEmail(Context context) {
        return getEmail(context, "");
    }

    public static String getEmail(Context context, String def) {
        return get(context, "email", def);
    }

    public static void setEmail(Context context, String value) {
        put(context, "email", value);
    }

    public static String getRewardsNumber(Context context) {
        return get(context, "rewardsNumber", "");
    }

    public static void setRewardsNumber(Context context, String value) {
        put(context, "rewardsNumber", value);
    }

    public static String getZipCode(Context context) {
        return get(context, "zipCode", "");
    }

    public static void setZipCode(Context context, String value) {
        put(context, "zipCode", value);
    }

    public static String getAccountNumber(Context context) {
        return get(context, "accountNumber", "");
    }

    public static void setAccountNumber(Context context, String value) {
        put(context, "accountNumber", value);
    }

    /** The preferred contact method: 0 phone, 1 e-mail, 2 text. */
    public static int getContactPrefIndex(Context context) {
        // With nothing stored this returns 0, phone.
        return prefs(context).getInt("contactPrefIndex", 0);
    }

    public static void setContactPrefIndex(Context context, int index) {
        putInt(context, "contactPrefIndex", index);
    }

    // ---- main screen, garage ----

    public static String getStartTab(Context context, String def) {
        // Returns the tab saveCurrentTab last stored, or def before any was saved.
        return get(context, "currentTab", def);
    }

    public static void saveCurrentTab(Context context, String tab) {
        put(context, "currentTab", tab);
    }

    /** The installed version name. */
    public static String getAppVersion(Context context) {
        try {
            // The catch covers only the package lookup failing, and it yields "" then.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The version whose content was last downloaded (the start stores it in "XMLDate"), "" before. */
    public static String getStoredAppVersion(Context context) {
        return context.getSharedPreferences("XMLDate", Context.MODE_PRIVATE).getString("appVersionNumber", "");
    }

    public static void setStoredAppVersion(Context context, String version) {
        // Writes the same "XMLDate" key that getStoredAppVersion reads.
        context.getSharedPreferences("XMLDate", Context.MODE_PRIVATE).edit().putString("appVersionNumber", version).commit();
    }

    public static int getDropOffCount(Context context) {
        return prefs(context).getInt("dropOffCount", 0);
    }

    public static void setDropOffCount(Context context, int count) {
        putInt(context, "dropOffCount", count);
    }

    /** The drop-off status of the vehicle in service, "" when none. */
    public static String getVehicleStatus(Context context) {
        return get(context, "vehicleStatus", "");
    }

    public static void setVehicleStatus(Context context, String status) {
        put(context, "vehicleStatus", status);
    }

    public static String getSelectedVehicleName(Context context) {
        return get(context, "selectedVehicleName", "");
    }

    public static void saveSelectedVehicleName(Context context, String name) {
        put(context, "selectedVehicleName", name);
    }

    // ---- messages, news ----

    public static long getLastUpdate(Context context, String id) {
        // Each id gets its own key; for example, id "7" uses lastUpdate7. A result of 0 means
        // nothing was stored for that id.
        return prefs(context).getLong("lastUpdate" + id, 0);
    }

    public static void setLastUpdate(Context context, String id, long time) {
        prefs(context).edit().putLong("lastUpdate" + id, time).commit();
    }

    public static long getLastFeedTime(Context context) {
        // Returns 0 until setLastFeedTime stores a time.
        return prefs(context).getLong("lastFeedTime", 0);
    }

    public static void setLastFeedTime(Context context, long time) {
        prefs(context).edit().putLong("lastFeedTime", time).commit();
    }

    /** The key of the stored news feed. */
    public static String getFeedKey(Context context, String def) {
        return get(context, "feedKey", def);
    }

    public static void setFeedKey(Context context, String key) {
        put(context, "feedKey", key);
    }
}
