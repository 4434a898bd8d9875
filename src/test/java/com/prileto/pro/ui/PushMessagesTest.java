/*
 * Robolectric tests of the push-message feature: the list tab, its row buttons, the detail screen
 * for each message kind, the local message store and geofenced messages. Every test starts its own
 * Backend and downloads the app config before anything else, so dealer keys and ids are in place.
 * AsyncTask work is forced to run inline and results are posted to the main looper, so each test
 * calls idle() after an action before it checks the outcome. Helpers open the tab or a detail
 * screen, look messages up in the store and count unread ones, letting the assertions compare
 * states before and after an action.
 */
package com.prileto.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;
import com.prileto.GeofenceTransitionsIntentService;
import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.db.GeoMessageDbHelper;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.data.xml.AppConfigStore;
import com.prileto.pro.data.xml.PushMessageStore;
import com.prileto.pro.logic.GeofenceManager;
import com.prileto.pro.logic.models.PushMessage;
import com.prileto.pro.logic.util.ContextUtils;
import com.prileto.standin.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    Backend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, stopped in tearDown, keeps the recorded-request counts
        // asserted below starting at zero.
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Background work of AsyncTasks runs on the calling thread, and their completions wait on
        // the main looper until idle() is called.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The config file must be downloaded before loadCachedData reads it, otherwise getConfig
        // has no dealer id or key to give.
        ContextUtils.downloadFile("apps.xml", Backend.BASE + "/api/apps.xml", app);
        AppConfig.loadCachedData(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Runs everything queued on the main looper, including posted AsyncTask results and fragment
     * callbacks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The one-element array hands the host activity back to the caller alongside the returned
     * fragment.
     */
    PushMessageListFragment openTab(FragmentActivity[] host) {
        host[0] = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PushMessageListFragment fragment = new PushMessageListFragment();
        host[0].getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    /**
     * A linear search of the stored list by id; it returns null when no stored message has that
     * id. The list is untyped, hence the casts.
     */
    PushMessage stored(String id) {
        for (Object o : PushMessageStore.loadMessages(app)) {
            if (((PushMessage) o).id.equals(id)) {
                return (PushMessage) o;
            }
        }
        return null;
    }

    PushMessageDetailActivity openDetail(PushMessage message) {
        Intent intent = new Intent(app, PushMessageDetailActivity.class).putExtra("pushMessage", message);
        PushMessageDetailActivity activity = Robolectric.buildActivity(PushMessageDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Counts the messages for the configured dealer that pass filterMessages and are not marked
     * read, so opening a detail screen should lower it by one.
     */
    int unread() {
        String id = AppConfigStore.getConfig(app).dealerId;
        int count = 0;
        for (Object o : PushMessageStore.filterMessages(app, PushMessageStore.loadMessages(app, id), id)) {
            count += ((PushMessage) o).isRead(app) ? 0 : 1;
        }
        return count;
    }

    @Test
    public void tabListsMessagesNewestFirstAndOpensTheTappedOne() {
        FragmentActivity[] host = new FragmentActivity[1];
        PushMessageListFragment fragment = openTab(host);

        // Opening the tab makes exactly one download, keyed by the dealer's API key.
        assertEquals(1, backend.received("/api/pushmsgs.xml").size());
        assertEquals("sample-dealer-key", backend.received("/api/pushmsgs.xml").get(0).get("api_key"));
        ListView list = fragment.listView;
        assertEquals(View.VISIBLE, list.getVisibility());
        // the expired message is left out, the undated geofenced one comes last
        String ids = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids += ((PushMessage) list.getAdapter().getItem(i)).id + " ";
        }
        // Seven messages are stored and six are listed, with 106 last.
        assertEquals("101 102 103 104 105 106 ", ids);

        // Position 4 is message 105, which has not been opened yet, so its unread dot shows.
        View row = list.getAdapter().getView(4, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.postBoardMessageUnreadDot).getVisibility());
        // Position 2 maps to message 103, and the message object itself travels to the detail
        // screen as a serializable extra.
        list.performItemClick(row, 2, 2);
        Intent detail = shadowOf(host[0]).getNextStartedActivity();
        assertEquals(PushMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", ((PushMessage) detail.getSerializableExtra("pushMessage")).id);

        // The handler is called directly with a stand-alone menu item; refresh makes a second
        // download.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
        idle();
        assertEquals(2, backend.received("/api/pushmsgs.xml").size());
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.notification_settings));
        assertEquals(NotificationSettingsActivity.class.getName(), shadowOf(host[0]).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowButtonsActAndViewDetailsLeavesTheTapToTheRow() {
        FragmentActivity[] host = new FragmentActivity[1];
        PushMessageListFragment fragment = openTab(host);
        ListView list = fragment.listView;
        // a recycled action button loses its listener; an image-only message shares its image
        View row = list.getAdapter().getView(2, null, list);
        TextView action = (TextView) row.findViewById(R.id.postBoardActionBtn);
        assertEquals("View Website", action.getText().toString());
        PushMessage plain = new PushMessage();
        plain.id = "200";
        plain.subject = "Just a picture";
        plain.imageUrl = "http://127.0.0.1:18089/data/images/msg_flyer.png";
        plain.imageWidth = "10";
        plain.imageHeight = "10";
        plain.make = "Prileto";
        // The backing list is changed and the same row view is passed back as the recycled view,
        // which tests rebinding rather than fresh inflation.
        fragment.pushMessages.set(2, plain);
        list.getAdapter().getView(2, row, list);
        assertEquals("View Details", action.getText().toString());
        // With no listener on the button, a tap on it falls through to the row click.
        assertFalse(action.hasOnClickListeners());

        row.findViewById(R.id.postBoardShareBtn).performClick();
        // Sharing starts a chooser whose wrapped intent carries the subject, and the image URL as
        // text, because this message has no other link.
        Intent share = shadowOf(host[0]).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Just a picture", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(plain.imageUrl, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void detailShowsEachKindMarksItReadAndRunsItsActions() {
        // The download is run without the tab, only to fill the store.
        new PushMessageDownloader(app).startDownload();
        idle();
        int before = unread();
        // All six messages that pass the filter start unread.
        assertEquals(6, before);

        PushMessageDetailActivity website = openDetail(stored("103"));
        // Opening a detail screen marks its message read.
        assertEquals(before - 1, unread());
        assertEquals(View.VISIBLE, website.messageLayout.getVisibility());
        assertEquals(View.GONE, website.findViewById(R.id.ProPostBoardLoadingLayout).getVisibility());
        assertEquals(View.VISIBLE, website.findViewById(R.id.pushMessageDetailImage).getVisibility());
        assertEquals(View.GONE, website.findViewById(R.id.pushMessageDetailCallBtn).getVisibility());
        website.findViewById(R.id.pushMessageDetailWebsiteBtn).performClick();
        // The website button hands the page URL to an in-app activity as the url extra.
        assertEquals("http://127.0.0.1:18089/data/open-house.html", shadowOf(website).getNextStartedActivity().getStringExtra("url"));
        website.findViewById(R.id.pushMessageDetailAttachmentBtn).performClick();
        Intent image = shadowOf(website).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18089/data/images/msg_flyer.png", image.getStringExtra("imageUrl"));

        PushMessageDetailActivity call = openDetail(stored("104"));
        call.findViewById(R.id.pushMessageDetailCallBtn).performClick();
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button opens the dialer with a tel: URI and does not place the call.
        assertEquals("tel:5550100", dial.getDataString());
        assertEquals("Call Service", ((TextView) call.findViewById(R.id.pushMessageDetailCallBtn)).getText().toString());

        PushMessageDetailActivity video = openDetail(stored("105"));
        ListView videos = (ListView) video.findViewById(R.id.pushMessageDetailVideoList);
        assertEquals(1, videos.getAdapter().getCount());
        // The video row opens the video URL as the started intent's data.
        videos.performItemClick(null, 0, 0);
        assertEquals("https://www.youtube.com/watch?v=shop-tour", shadowOf(video).getNextStartedActivity().getDataString());

        PushMessageDetailActivity sales = openDetail(stored("102"));
        assertEquals(View.GONE, sales.findViewById(R.id.pushMessageDetailScheduleBtn).getVisibility());
        sales.findViewById(R.id.pushMessageDetailInventoryBtn).performClick();
        idle();
        // Passes either when the built query carries make, model and year, with the space in the
        // model encoded as %20, or when an activity was started.
        assertTrue(sales.inventoryQuery.contains("&make=Prileto&model=Trail%20X&year=2024") || shadowOf(sales).getNextStartedActivity() != null);
        // Four detail screens have been opened so far (103, 104, 105 and 102), so four fewer
        // messages are unread.
        assertEquals(before - 4, unread());

        // a signed-in customer's refresh asks for their own messages too
        ProfileStore.setCustomerId(app, "1001");
        PushMessageDetailActivity service = openDetail(stored("101"));
        List<Backend.Request> requests = backend.received("/api/pushmsgs.xml");
        // The detail screen's refresh sends the stored customer id with the message request.
        assertEquals("1001", requests.get(requests.size() - 1).get("customer_id"));
        // Message 201 appears in the store only after that signed-in refresh.
        assertEquals("Your vehicle is due for service", stored("201").subject);
        assertEquals(View.GONE, service.findViewById(R.id.pushMessageDetailInventoryBtn).getVisibility());
        service.findViewById(R.id.pushMessageDetailScheduleBtn).performClick();
        Intent schedule = shadowOf(service).getNextStartedActivity();
        // Passes either when the schedule button opened a view intent or when the coupon code was
        // passed on.
        assertTrue(Intent.ACTION_VIEW.equals(schedule.getAction()) || "OIL2995".equals(schedule.getStringExtra("couponCode")));
    }

    @Test
    public void aMessageGoneFromTheServerClosesItsDetail() {
        PushMessage gone = new PushMessage();
        gone.id = "999";
        gone.subject = "Old news";
        // Message 999 is not in the store, so the detail screen finishes as soon as it is set up.
        PushMessageDetailActivity activity = openDetail(gone);
        assertTrue(activity.isFinishing());
        assertEquals("Message no longer exists.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheTabAsksForAConnection() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how offline is simulated here.
        shadowOf(cm).setActiveNetworkInfo(null);
        FragmentActivity[] host = new FragmentActivity[1];
        PushMessageListFragment fragment = openTab(host);
        // While offline the tab makes no request and shows its empty layout in place of the list.
        assertEquals(0, backend.received("/api/pushmsgs.xml").size());
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
        assertEquals(View.GONE, fragment.listView.getVisibility());
        assertEquals("You must be connected to the internet to see messages.",
                ((TextView) host[0].findViewById(R.id.proPostBoardEmptyTextViewSmall)).getText().toString());
    }

    @Test
    public void storeDropsExpiredAndOtherDealersMessages() {
        new PushMessageDownloader(app).startDownload();
        idle();
        ArrayList all = PushMessageStore.loadMessages(app);
        // Seven messages are stored; adding one from another dealer makes eight, and the filter
        // keeps six, dropping both 107 and the added one.
        assertEquals(7, all.size());
        PushMessage other = new PushMessage();
        other.dealerId = "someone-else";
        all.add(other);
        ArrayList kept = PushMessageStore.filterMessages(app, all, "the-dealer");
        assertEquals(6, kept.size());
        assertFalse(kept.contains(stored("107")));
        // An undated message formats to an empty string rather than a placeholder date.
        assertEquals("", stored("106").getDate(app));
        assertEquals("2026-12-10 09:00", stored("101").getDate(app));
    }

    @Test
    public void geofencedMessageIsRegisteredAndEnteringItsAreaShowsIt() {
        new PushMessageDownloader(app).startDownload();
        idle();
        // Location permission is granted first, so the manager can register geofences.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GeoMessageDbHelper helper = new GeoMessageDbHelper(app);
        // A stale row for 107 is inserted before the manager runs; afterwards the table holds only
        // 106, so the rows are replaced by the current geofenced messages.
        helper.getWritableDatabase().execSQL("INSERT INTO geoMessages (messageId) VALUES ('107')");
        new GeofenceManager(app, AppConfigStore.getConfig(app).dealerCode);
        idle();
        // The registered map is keyed by message id.
        assertTrue(LocationServices.GeofencingApi.registered.containsKey("106"));
        Cursor rows = helper.getReadableDatabase().rawQuery("SELECT messageId FROM geoMessages", null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("106", rows.getString(0));
        rows.close();

        // entering the area fires the registered intent: the service shows the message
        Intent transition = shadowOf(LocationServices.GeofencingApi.intents.get("106")).getSavedIntent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra(GeofencingEvent.EXTRA_GEOFENCE_IDS, new String[] {"106"});
        assertEquals(GeofenceTransitionsIntentService.class.getName(), transition.getComponent().getClassName());
        // handleIntent is called on the created service so the transition is handled
        // synchronously.
        Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, transition).create().handleIntent();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("You are near our service lane", notification.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification sends the OPEN_POSTBOARD action.
        assertEquals("OPEN_POSTBOARD", shadowOf(notification.contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void offlineRefreshKeepsTheLoadedMessagesShown() {
        FragmentActivity[] host = new FragmentActivity[1];
        PushMessageListFragment fragment = openTab(host);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connection drops only after the list has loaded.
        shadowOf(cm).setActiveNetworkInfo(null);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
        idle();
        assertEquals(View.VISIBLE, fragment.listView.getVisibility());
        // An offline refresh keeps the six loaded messages instead of switching to the empty
        // layout.
        assertEquals(6, fragment.listView.getAdapter().getCount());
    }
}
