/*
 * Drives the main screen, ActionBarTabs, and the screens it opens. Before each test the sample
 * dealer's data is fetched from the Backend, as the app's start leaves it. open builds the
 * activity and idles its looper; pick and shown tap a drawer row and read the fragment in the
 * content frame. Tests then check started intents, preferences stored in ProfileStore and
 * DepartmentStore, and the requests the Backend received. AsyncTasks run inline so downloads and
 * image work finish before assertions, except where a test captures them to run later.
 */
package com.prileto.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.ImageFileNames;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.data.xml.AppConfigXml;
import com.prileto.pro.data.xml.DepartmentStore;
import com.prileto.pro.data.xml.PushMessageStore;
import com.prileto.pro.data.ImageDownloader;
import com.prileto.pro.logic.TileType;
import com.prileto.pro.logic.models.PushMessage;
import com.prileto.pro.logic.models.TileLink;
import com.prileto.pro.logic.models.ToolkitEntry;
import com.prileto.pro.logic.util.ContextUtils;
import com.prileto.pro.logic.views.BadgeDrawable;
import com.prileto.standin.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** The main screen as the start opens it, with the sample dealer's data from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    Backend backend;
    Application app;

    @Before
    public void startDealer() throws Exception {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Inline AsyncTasks let the downloads below and the screen's own tasks complete
        // synchronously; stop resets this.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // What the start leaves behind: the dealer's apps.xml, the first location picked, its
        // images and the background saved, the content up to date with the app version.
        ContextUtils.downloadXml(Backend.BASE + "/api/apps.xml?api_key=sample-dealer-key&bundle_id=com.prileto.pro", app);
        AppConfig.loadCachedData(app);
        // Location 0 is picked as a first start would pick it, so the drawer shows that location's
        // own tabs.
        AppConfigXml.setSelectedLocation(app, 0);
        ImageDownloader.downloadLocationImages(AppConfigXml.getSelectedLocation(app), app);
        ContextUtils.downloadFile("Background1.png", Backend.BASE + "/data/images/background_mdpi.png", app);
        // Storing the current app version as the one the content was loaded for means resume sees
        // no change and does not refetch apps.xml; resumeAsksForANewerVersion sets an older one to
        // trigger the refetch.
        ProfileStore.setStoredAppVersion(app, ProfileStore.getAppVersion(app));
    }

    @After
    public void stop() {
        ShadowPausedAsyncTask.reset();
        backend.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ActionBarTabs open(Intent intent) {
        // setup runs create, start and resume; idle then runs what those steps posted to the main
        // looper.
        ActionBarTabs tabs = Robolectric.buildActivity(ActionBarTabs.class, intent).setup().get();
        idle();
        return tabs;
    }

    ActionBarTabs open() {
        return open(new Intent(app, ActionBarTabs.class));
    }

    static Fragment shown(ActionBarTabs tabs) {
        // The fragment that currently fills the content frame, or null if none.
        return tabs.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Picks the drawer row with this title, as a tap does, and lets the delayed commit run. */
    static void pick(ActionBarTabs tabs, String title) {
        ListView list = (ListView) tabs.findViewById(R.id.slideMenuNavigationList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched on their TileLink title, and the first match wins.
            if (title.equals(((TileLink) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return;
            }
        }
        // Reaching here means no row carried the title, so the test fails with that title named.
        throw new AssertionError("no drawer row " + title);
    }

    @Test
    public void drawerShowsEachConfiguredTab() {
        ActionBarTabs tabs = open();
        ListView list = (ListView) tabs.findViewById(R.id.slideMenuNavigationList);
        // 3 section headers and 12 tabs of the sample location
        assertEquals(15, list.getAdapter().getCount());
        // Row 0 is a section header, which is not selectable.
        assertFalse(list.getAdapter().isEnabled(0));
        // the stored start tab, by default the toolkit
        assertTrue(shown(tabs) instanceof ToolkitFragment);

        pick(tabs, "About Us");
        assertTrue(shown(tabs) instanceof AboutUsFragment);
        // The action bar title follows the chosen tab.
        assertEquals("About Us", tabs.getSupportActionBar().getTitle());
        // Picking a tab also stores its code as the start tab for the next launch.
        assertEquals("about_us", ProfileStore.getStartTab(app, ""));
        pick(tabs, "Home");
        assertTrue(shown(tabs) instanceof HomeFragment);
        pick(tabs, "Privacy Policy");
        assertTrue(shown(tabs) instanceof PrivacyPolicyFragment);
        pick(tabs, "Links");
        assertTrue(shown(tabs) instanceof ProLinksFragment);

        pick(tabs, "Change Location");
        // Change Location opens the selector for a result instead of replacing the fragment.
        Intent selector = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals(LocationSelectorActivity.class.getName(), selector.getComponent().getClassName());

        // back goes to the toolkit first, and leaves from there
        tabs.onBackPressed();
        idle();
        assertTrue(shown(tabs) instanceof ToolkitFragment);
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void locationWithoutTabsGetsTheFixedDrawer() {
        AppConfigXml.setSelectedLocation(app, 1);
        ListView list = (ListView) open().findViewById(R.id.slideMenuNavigationList);
        // MAIN, OWNER'S RESOURCES and EXTRAS with their 11 tabs, Change Location among them (two locations)
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("Change Location", ((TileLink) list.getAdapter().getItem(10)).getTitle());
    }

    @Test
    public void startTabMissingFromTheLocationsDrawerFallsBackToTheToolkit() {
        // Home saved at the first location; the second one's fixed drawer has no Home
        ProfileStore.saveCurrentTab(app, "home_screen");
        AppConfigXml.setSelectedLocation(app, 1);
        ActionBarTabs tabs = open();
        assertTrue(shown(tabs) instanceof ToolkitFragment);
    }

    @Test
    public void tabExtraOfEveryCallerLandsOnItsTab() {
        // A saved start tab opens when no tab extra is given.
        ProfileStore.saveCurrentTab(app, "about_us");
        assertTrue(shown(open()) instanceof AboutUsFragment);
        // SplashScreen and PrivacyPolicyActivity send codes, MailActivity and others numbers
        Intent messages = new Intent(app, ActionBarTabs.class).putExtra("tab", "messages");
        // Tab codes and tab numbers both resolve: the string messages and the number 2 both open
        // the message list.
        assertEquals(PushMessageListFragment.class, shown(open(messages)).getClass());
        Intent showroom = new Intent(app, ActionBarTabs.class).putExtra("tab", 2);
        assertEquals(PushMessageListFragment.class, shown(open(showroom)).getClass());
        Intent garage = new Intent(app, ActionBarTabs.class).putExtra("tab", "toolkit");
        assertEquals(ToolkitFragment.class, shown(open(garage)).getClass());
    }

    @Test
    public void contactDrawerChoosesADepartment() {
        ActionBarTabs tabs = open();
        DrawerLayout drawer = (DrawerLayout) tabs.findViewById(R.id.slideMenuDrawerLayout);
        // This options item opens the department drawer from the end edge.
        tabs.onOptionsItemSelected(new RoboMenuItem(R.id.menu_open_dept_menu));
        // the drawer slides in over the frames drawn meanwhile
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888));
        // Thirty frames of 50 ms each advance 1.5 s of simulated time, and the window is drawn on
        // each frame so the drawer's slide can run to its end.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            tabs.getWindow().getDecorView().draw(canvas);
        }
        // DrawerLayout counts the drawer as open only once its slide has settled, which is why the
        // frames above are drawn first.
        assertTrue(drawer.isDrawerOpen(Gravity.END));

        ListView departments = (ListView) tabs.findViewById(R.id.slideMenuDepartmentsList);
        // There are five departments; their rows are built by the adapter directly, so name and
        // hours can be read without a layout pass.
        assertEquals(5, departments.getAdapter().getCount());
        View service = departments.getAdapter().getView(1, null, departments);
        assertEquals("Service", ((TextView) service.findViewById(R.id.deptItemName)).getText().toString());
        assertEquals("Mon-Fri 7-6", ((TextView) service.findViewById(R.id.deptItemHours)).getText().toString());

        // Choosing a row stores its index and copies that department's name and hours into the
        // drawer header.
        departments.performItemClick(service, 1, 1);
        assertEquals(1, DepartmentStore.loadChosenIndex(app));
        assertEquals("Service", ((TextView) tabs.findViewById(R.id.slideMenuDeptName)).getText().toString());
        assertEquals("Mon-Fri 7-6", ((TextView) tabs.findViewById(R.id.slideMenuDeptHours)).getText().toString());
    }

    @Test
    public void contactButtonOpensTheChosenDepartmentsForm() {
        ProfileStore.setFirstName(app, "Jane");
        // Contact preference index 2 is saved before the screen opens, so the form sent below
        // carries it.
        ProfileStore.setContactPrefIndex(app, 2);
        ActionBarTabs tabs = open();
        ListView departments = (ListView) tabs.findViewById(R.id.slideMenuDepartmentsList);
        String[] forms = {"simple_quote", "schedule_service", "order_part", "schedule_estimate", "feedback"};
        Intent form = null;
        for (int i = 0; i < forms.length; i++) {
            // Each pass chooses department i and presses the contact button; the form type follows
            // the department and the department id runs from 11 to 15.
            departments.performItemClick(null, i, i);
            tabs.findViewById(R.id.slideMenuDeptContact).performClick();
            form = shadowOf(tabs).getNextStartedActivity();
            assertEquals(forms[i], form.getStringExtra("typeOfMessage"));
            assertEquals(String.valueOf(11 + i), form.getStringExtra("deptId"));
            // The default of true makes this fail if the extra is missing.
            assertFalse(form.getBooleanExtra("isMainDept", true));
        }
        assertEquals("Customer Care", form.getStringExtra("actionBarTitle"));
        MailActivity feedback = Robolectric.buildActivity(MailActivity.class, form).setup().get();
        // The last form, feedback for department 15, is sent directly; the stored contact
        // preference index 2 arrives as Text.
        feedback.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        idle();
        Backend.Request sent = backend.received("/api/received_messages/create_new_message").get(0);
        assertEquals("feedback", sent.get("message_type"));
        // The department id travels from the contact button's extra into the sent request.
        assertEquals("15", sent.get("department_id"));
        assertEquals("Text", sent.get("preferred_contact_method"));
    }

    @Test
    public void homeTabDrawsTheConfiguredTiles() {
        ActionBarTabs tabs = open();
        pick(tabs, "Home");
        ViewGroup tiles = (ViewGroup) tabs.findViewById(R.id.homeTileLayout);
        assertEquals(5, tiles.getChildCount());
        View specials = tiles.getChildAt(4);
        assertEquals("Specials", ((TextView) specials.findViewById(R.id.homeScreenTile1x1Title)).getText().toString());
        // the 2x1 welcome tile takes the first row, the four 1x1 tiles the next two
        ViewGroup.MarginLayoutParams place = (ViewGroup.MarginLayoutParams) specials.getLayoutParams();
        // Tile 4 sits lower than tile 2, which shows that it starts a new row.
        assertTrue(place.topMargin > ((ViewGroup.MarginLayoutParams) tiles.getChildAt(2).getLayoutParams()).topMargin);

        specials.performClick();
        Intent web = shadowOf(tabs).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Web tiles open WebViewActivity with the tile's address on the Backend.
        assertEquals("http://127.0.0.1:18089/data/specials.html", web.getStringExtra("url"));

        // the My Garage tile opens its tab
        tiles.getChildAt(3).performClick();
        // The My Garage tile switches fragments in place instead of starting an activity; idle
        // lets that change run.
        idle();
        assertTrue(shown(tabs) instanceof com.prileto.pro.ui.mygarage.MyGarageFragment);
        assertEquals("My Garage", tabs.getSupportActionBar().getTitle());
    }

    @Test
    public void toolkitGridShowsTheConfiguredItems() {
        ActionBarTabs tabs = open();
        GridView grid = (GridView) tabs.findViewById(R.id.toolKitGridView);
        // Ten configured toolkit items; position 0 is roadside and position 7 is Change Location.
        assertEquals(10, grid.getAdapter().getCount());
        View roadside = grid.getAdapter().getView(0, null, grid);
        // Toolkit cells are built straight from the adapter, so their text can be read without
        // laying out the grid.
        assertEquals(app.getString(R.string.roadside), ((TextView) roadside.findViewById(R.id.toolkitGridItemText)).getText().toString());
        View changeLocation = grid.getAdapter().getView(7, null, grid);
        // Clicking the built cell itself starts the location selector, so the listener sits on the
        // cell view.
        changeLocation.performClick();
        assertEquals(LocationSelectorActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toolkitWithoutConfiguredItemsShowsTheDefaultsOverTheFadedBackground() {
        // An empty toolkitItems array makes the grid show the default list, one cell per resource
        // entry.
        AppConfig.getConfig(app).toolkitItems = new ToolkitEntry[0];
        ActionBarTabs tabs = open();
        GridView grid = (GridView) tabs.findViewById(R.id.toolKitGridView);
        assertEquals(app.getResources().getStringArray(R.array.default_toolkit_items).length, grid.getAdapter().getCount());
        // the layout pass faded the overlay into the background
        assertTrue(((android.widget.ImageView) tabs.findViewById(R.id.dashBoardBgLayout)).getDrawable() != null);
    }

    @Test
    public void defaultToolkitTitlesNameTheirTiles() {
        for (String title : app.getResources().getStringArray(R.array.default_toolkit_items)) {
            // Every default title must map to a TileType by name.
            assertTrue(title, TileType.fromString(title) != null);
        }
        assertEquals(TileType.POSTBOARD, TileType.fromString("postboard"));
        assertEquals(TileType.POSTBOARD, TileType.fromCode("messages"));
        // postboard is a name but not a code, so fromCode returns null for it.
        assertNull(TileType.fromCode("postboard"));
    }

    @Test
    public void gloveboxHasAButtonPerLink() {
        ActionBarTabs tabs = open();
        pick(tabs, "Links");
        ViewGroup buttons = (ViewGroup) tabs.findViewById(R.id.linkButtonsLayout);
        // Link buttons are numbered from 1, so the first link is id 1 and the third is id 3.
        Button website = (Button) buttons.findViewById(1);
        assertEquals("Our Website", website.getText().toString());
        assertTrue(buttons.findViewById(3) instanceof Button);
        website.performClick();
        Intent web = shadowOf(tabs).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18089/data/website.html", web.getStringExtra("url"));
        // an address with commas opens whole
        AppConfig.getCurrentLocation(app).links[0].action = "http://127.0.0.1:18089/data/website.html?tags=new,used";
        website.performClick();
        assertEquals("http://127.0.0.1:18089/data/website.html?tags=new,used", shadowOf(tabs).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aboutUsShowsTheLocation() {
        ActionBarTabs tabs = open();
        pick(tabs, "About Us");
        // The text comes from the selected location's description in the sample data.
        assertEquals("Family owned since 1962. New and used cars, service and parts under one roof.",
                ((TextView) tabs.findViewById(R.id.dashBoardAboutUsText)).getText().toString());
        // The About Us tab saves its background image to app storage under the file name held in
        // the resource.
        assertTrue(app.getFileStreamPath(app.getString(R.string.about_us_background_image)).exists());
    }

    @Test
    public void aboutUsLeftBeforeItsBlurIsDone() {
        ActionBarTabs tabs = open();
        java.util.List<Runnable> blur = new java.util.ArrayList<>();
        // Captures the About Us blur task instead of running it, then restores inline execution
        // before the tab is left.
        ShadowPausedAsyncTask.overrideExecutor(blur::add);
        pick(tabs, "About Us");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Picking Toolkit runs inline again, so only the captured blur is late.
        pick(tabs, "Toolkit");
        // Running the captured blur after its fragment is gone must leave the toolkit shown and
        // must not fail.
        blur.forEach(Runnable::run);
        idle();
        assertTrue(shown(tabs) instanceof ToolkitFragment);
    }

    @Test
    public void interruptedPermissionRequestKeepsTheMainScreen() {
        ActionBarTabs tabs = open();
        // an interrupted request delivers empty arrays
        tabs.onRequestPermissionsResult(4, new String[0], new int[0]);
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void privacyPolicyAcceptGoesOnAndDeclineLeaves() {
        Intent start = new Intent(app, PrivacyPolicyActivity.class)
                .putExtra("nextActivity", "message").putExtra("displayAcceptDeclineButtons", true);
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, start).setup().get();
        policy.findViewById(R.id.privacyPolicyAccept).performClick();
        Intent next = shadowOf(policy).getNextStartedActivity();
        assertEquals(ActionBarTabs.class.getName(), next.getComponent().getClassName());
        // Accepting opens the main screen on the messages tab and closes the policy.
        assertEquals("messages", next.getStringExtra("tab"));
        assertTrue(policy.isFinishing());

        PrivacyPolicyActivity declined = Robolectric.buildActivity(PrivacyPolicyActivity.class, start).setup().get();
        declined.findViewById(R.id.privacyPolicyDecline).performClick();
        // Declining starts nothing and closes the policy.
        assertNull(shadowOf(declined).getNextStartedActivity());
        assertTrue(declined.isFinishing());

        Intent fromTile = new Intent(app, PrivacyPolicyActivity.class).putExtra("displayAcceptDeclineButtons", false);
        PrivacyPolicyActivity view = Robolectric.buildActivity(PrivacyPolicyActivity.class, fromTile).setup().get();
        // Opened without the buttons, as from a tile, the policy hides the accept and decline row.
        assertEquals(View.GONE, view.findViewById(R.id.privacyPolicyButtons).getVisibility());
    }

    @Test
    public void changeLocationStoresThePickAndReturnsToTheMainScreen() {
        LocationSelectorActivity selector = Robolectric.buildActivity(LocationSelectorActivity.class,
                new Intent(app, LocationSelectorActivity.class)).setup().get();
        ListView list = (ListView) selector.findViewById(R.id.listViewLoc);
        // The sample data has two locations; choosing position 1 selects the location with id 2.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        idle();

        assertEquals("2", AppConfigXml.getSelectedLocation(app).id);
        // Changing location fetches the new location's main menu from the Backend.
        assertFalse(backend.received("/data/main_menu.plist").isEmpty());
        Intent main = shadowOf(selector).getNextStartedActivity();
        assertEquals(ActionBarTabs.class.getName(), main.getComponent().getClassName());
        // CLEAR_TOP returns to the existing main screen rather than stacking a second one.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(selector.isFinishing());

        // the next start restores the pick
        AppConfig.loadCachedData(app);
        assertEquals("2", AppConfigXml.getSelectedLocation(app).id);
    }

    @Test
    public void resumeAsksForANewerVersionAndRefreshesAChangedOne() {
        // The Backend reports version 2.0 while the stored content version is 0.9, so resume both
        // shows the update dialog and refetches apps.xml.
        backend.state.put("appVersion", "2.0");
        ProfileStore.setStoredAppVersion(app, "0.9");
        // The apps.xml request count before opening, so that exactly one refetch can be checked.
        int downloads = backend.received("/api/apps.xml").size();
        ActionBarTabs tabs = open();

        android.app.AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Required", shadowOf(update).getTitle().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button sends the user to the store page for the app's package.
        assertEquals("market://details?id=com.prileto.pro", shadowOf(tabs).getNextStartedActivity().getDataString());

        // the app version changed since the content was loaded: the dealer's data comes again
        assertEquals(downloads + 1, backend.received("/api/apps.xml").size());
        // After the refetch the stored content version matches the app again.
        assertEquals(ProfileStore.getAppVersion(app), ProfileStore.getStoredAppVersion(app));
    }

    @Test
    public void messagesBadgeCountsUnreadMessages() throws Exception {
        // the push messages as the start's PushXmlDownloadTask saves them
        ContextUtils.downloadFile("pushmsgs.xml", Backend.BASE + "/api/pushmsgs.xml?api_key=sample-dealer-key&bundle_id=com.prileto.pro&version=2.1", app);
        ActionBarTabs tabs = open();
        Menu menu = ((Toolbar) tabs.findViewById(R.id.toolbar)).getMenu();
        MenuItem messages = menu.findItem(R.id.action_push_notifications);
        assertTrue(messages.isVisible());
        // The messages item shows a BadgeDrawable layer over its icon while unread messages exist.
        assertTrue(((LayerDrawable) messages.getIcon()).findDrawableByLayerId(R.id.ic_badge) instanceof BadgeDrawable);
        // no vehicle is dropped off
        assertFalse(menu.findItem(R.id.action_vdo_notifications).isVisible());

        // Choosing the messages item shows the message list fragment in place.
        tabs.onOptionsItemSelected(messages);
        idle();
        assertTrue(shown(tabs) instanceof PushMessageListFragment);

        // Marking every loaded message read and then rebuilding the menu hides the messages item.
        for (Object message : PushMessageStore.loadMessages(app)) {
            PushMessageStore.setRead(app, ((PushMessage) message).id);
        }
        // supportInvalidateOptionsMenu rebuilds the toolbar menu, and idle lets that rebuild run
        // before visibility is read.
        tabs.supportInvalidateOptionsMenu();
        idle();
        assertFalse(menu.findItem(R.id.action_push_notifications).isVisible());
    }
}
