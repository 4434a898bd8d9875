/*
 * Builds the app's main screen: a toolbar and status bar colored from the dealer config, a left
 * drawer listing navigation tiles, a right department drawer, and a content frame that shows one
 * tab at a time. The tile list comes from the dealer's tabs config when one is present, and
 * otherwise from a fixed list. Drawer clicks, toolbar badges, back presses and selectInitialTab
 * all lead to showTab. showTab either opens a link or activity, or builds a fragment, then saves
 * the tab code and commits the fragment at once or after a 150 ms delay. The fields
 * pendingFragment, commitPending and currentFragment carry that state between showTab and the
 * delayed runnable. onCreate must fill navItems and navAdapter and create deptDrawer before
 * selectInitialTab runs, because showTab looks tiles up through the adapter and then updates the
 * department drawer.
 */
package com.prileto.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.ImageFileNames;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfigStore;
import com.prileto.pro.data.xml.BackgroundImages;
import com.prileto.pro.data.xml.ConfigValues;
import com.prileto.pro.data.xml.PushMessageStore;
import com.prileto.pro.data.xml.TabsStore;
import com.prileto.pro.logic.DepartmentDrawer;
import com.prileto.pro.logic.LinkOpener;
import com.prileto.pro.logic.TileType;
import com.prileto.pro.logic.UpdateChecker;
import com.prileto.pro.logic.adapters.NavigationAdapter;
import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.models.PushMessage;
import com.prileto.pro.logic.models.TileLink;
import com.prileto.pro.logic.provider.BitmapImageLoader;
import com.prileto.pro.logic.provider.ImageLoader;
import com.prileto.pro.logic.provider.ImageStorage;
import com.prileto.pro.logic.util.BitmapMerger;
import com.prileto.pro.logic.util.ContextUtils;
import com.prileto.pro.logic.util.PermissionHelper;
import com.prileto.pro.logic.views.BadgeDrawable;
import com.prileto.pro.ui.inventory.InventoryFragment;
import com.prileto.pro.ui.mygarage.MyGarageFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *	Activity with action bar navigation tabs.
 */

public class ActionBarTabs extends AppCompatActivity
{
	/**
	 * Request code for the location permission; a grant under this code rebuilds the department
	 * list.
	 */
	private static final int LOCATION_PERMISSION_RESPONSE = 1;

	/**
	 * Intent action that selectInitialTab checks in order to start on the messages tab.
	 */
	private static final String OPEN_POST_BOARD_ACTION = "OPEN_POSTBOARD";

	final int startTab = 1;

	/**
	 * Loaded once in onCreate; it supplies the primary color, the dealer id and the inventory
	 * settings that showTab uses.
	 */
	AppConfig dealerConfig;

	ListView navigationList;
	TextView deptNameView;
	TextView deptHoursView;
	ImageView deptImage;
	ListView departmentsList;

	/**
	 * Drawer entries in display order, header rows included; openTab searches this array by type.
	 */
	TileLink[] navItems;
	NavigationAdapter navAdapter;

	Context context = this;

	ActionBarDrawerToggle drawerToggle;

	/**
	 * Set by showTab. The immediate path commits the fragment and clears both fields. The delayed
	 * path leaves them set for the runnable posted to the handler.
	 */
	Fragment pendingFragment;
	boolean commitPending;

	/**
	 * The fragment last committed to content_frame. Tabs that open a link reuse it as the pending
	 * fragment, so the frame keeps its content.
	 */
	public Fragment currentFragment;

	/**
	 * Created while the activity is constructed, so posted runnables run on that thread's looper.
	 */
	private Handler handler = new Handler();

	private ImageLoader imageCache;

	DrawerLayout drawerLayout;
	LinearLayout leftDrawer;
	LinearLayout rightDrawer;

	DepartmentDrawer deptDrawer;
	ImageView logoImage;

	/* Lifecycle Methods */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_slide_menu_navigation);

		// Runs before the first getConfig call below.
		AppConfigStore.init();

		dealerConfig = AppConfigStore.getConfig(context);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Color.parseColor throws IllegalArgumentException if the configured color string is not
		// in a format it accepts.
		toolbar.setBackgroundColor(Color.parseColor(dealerConfig.getPrimaryColor()));
		setSupportActionBar(toolbar);

		// Create the status bar color only on API 21 and up (versions that support it)
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// The status bar takes a darker shade of the toolbar color.
			window.setStatusBarColor(ContextUtils.getDarkerColor(dealerConfig.getPrimaryColor()));
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.slideMenuDrawerLayout);
		leftDrawer = (LinearLayout) findViewById(R.id.left_drawer);
		rightDrawer = (LinearLayout) findViewById(R.id.right_drawer);

		// The toggle is bound to the toolbar so the drawer icon follows the left drawer;
		// onPostCreate syncs its state.
		drawerToggle = new ActionBarTabsDrawerListener(this, this, drawerLayout, toolbar);
		drawerToggle.setDrawerIndicatorEnabled(true);
		drawerLayout.addDrawerListener(drawerToggle);

		ImageView bg = (ImageView) findViewById(R.id.slideMenuDrawerBg);
		bg.setImageBitmap(BackgroundImages.getBackground(context));

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		getSupportActionBar();

		logoImage = (ImageView) findViewById(R.id.slideMenuImage);
		deptImage = (ImageView) findViewById(R.id.slideMenuDeptImage);
		deptHoursView = (TextView) findViewById(R.id.slideMenuDeptHours);
		deptNameView = (TextView) findViewById(R.id.slideMenuDeptName);

		navigationList = (ListView)findViewById(R.id.slideMenuNavigationList);
		departmentsList = (ListView)findViewById(R.id.slideMenuDepartmentsList);

		// The logo is read from the app's private file named after the dealer id and decoded with
		// 300 dp, converted to pixels for this display, as the size target.
		Bitmap image = BitmapMerger.decodeScaled(getFileStreamPath(ImageFileNames.logoFileName(AppConfigStore.getConfig
				(context).dealerId)),
				ContextUtils.dpToPx(300,context));

		logoImage.setImageBitmap(image);

		Display display = getWindowManager().getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);

		// The image loader gets the display width in pixels.
		imageCache = new BitmapImageLoader(this, outSize.x);
		imageCache.setCacheDirectory(ImageStorage.getDirectory(this, "images"));
		imageCache.setCacheEnabled(true);

		//Check dealerConfig for tabs, make navItems from there if configured, otherwise build a list of tabs
		String tabsConfig = AppConfigStore.getConfig(context).tabsConfig;
		// A non-empty tabs config replaces the fixed list below; an empty or null one falls
		// through to it.
		if(tabsConfig != null && tabsConfig.length() > 0)
		{
			navItems = buildNavItems();
		}
		else
		{
			// Header tiles split the drawer into sections, and the order of the add calls is the
			// drawer order. Each type string is a tile code.
			ArrayList<TileLink> coreItems = new ArrayList<>();

			TileLink main = new TileLink();
			main.setTitle("MAIN");
			main.markAsHeader();
			coreItems.add(main);

			TileLink homeScreen = new TileLink();
			homeScreen.setTitle("Showroom");
			homeScreen.setType("inventory");
			coreItems.add(homeScreen);

			TileLink myCar = new TileLink();
			myCar.setTitle("My Garage");
			myCar.setType("my_garage");
			coreItems.add(myCar);

			TileLink postboard = new TileLink();
			postboard.setTitle("Messages");
			postboard.setType("messages");
			coreItems.add(postboard);

			TileLink toolkit = new TileLink();
			toolkit.setTitle("Toolkit");
			toolkit.setType("toolkit");
			coreItems.add(toolkit);

			TileLink ownersResources = new TileLink();
			ownersResources.setTitle("OWNER'S RESOURCES");
			ownersResources.markAsHeader();
			coreItems.add(ownersResources);

			TileLink dealerNews = new TileLink();
			dealerNews.setTitle("Dealer News");
			dealerNews.setType("dealer_news");
			coreItems.add(dealerNews);

			TileLink manufacturerNews = new TileLink();
			manufacturerNews.setTitle("Manufacturer News");
			manufacturerNews.setType("manufacturer_news");
			coreItems.add(manufacturerNews);

			TileLink proLinks = new TileLink();
			proLinks.setTitle("Digital Glovebox");
			proLinks.setType("links");
			coreItems.add(proLinks);

			TileLink extras = new TileLink();
			extras.setTitle("EXTRAS");
			extras.markAsHeader();
			coreItems.add(extras);

			// Change Location appears only when there is more than one dealer location and the
			// user has not picked a default location.
			if(AppConfigStore.getDealerLocations(context).size() > 1 && !ConfigValues.isDefaultLocation(context))
			{
				TileLink locationItem = new TileLink();
				locationItem.setTitle("Change Location");
				locationItem.setType("change_location");
				coreItems.add(locationItem);
			}

			TileLink about = new TileLink();
			about.setTitle("About Us");
			about.setType("about_us");
			coreItems.add(about);

			TileLink settings = new TileLink();
			settings.setTitle("Settings");
			settings.setType("settings");
			coreItems.add(settings);

			TileLink privacyPolicy = new TileLink();
			privacyPolicy.setTitle("Privacy Policy");
			privacyPolicy.setType("privacy_policy");
			coreItems.add(privacyPolicy);

			navItems = coreItems.toArray(new TileLink[coreItems.size()]);
		}

		// The adapter must exist before selectInitialTab, which finds the start tile through it.
		navAdapter = new NavigationAdapter(context, navItems);
		navigationList.setAdapter(navAdapter);
		navigationList.setOnItemClickListener(new NavItemClickListener());

		// Created before selectInitialTab because every showTab call ends with
		// deptDrawer.selectItem.
		deptDrawer = new DepartmentDrawer(context, deptImage, departmentsList, drawerLayout, rightDrawer);

		selectInitialTab();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{

	}

	@Override
	protected void onResume()
	{
		// Rebuilds the options menu on each resume, so the badge counts are read again.
		supportInvalidateOptionsMenu();

		UpdateChecker.checkForUpdate(context);
		// Refresh content when the stored version has changed
		String databaseVersion = ProfileStore.getAppVersion(this);
		String storedDatabaseVersion = ProfileStore.getStoredAppVersion(this);
		// A refresh task starts only when the current and stored versions differ.
		if(!storedDatabaseVersion.equals(databaseVersion))
		{
			new RefreshTask(this).execute();
		}

		super.onResume();
	}

	/* Action Bar Methods */

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.action_bar_tabs_menu, menu);

		// A badge appears only for a count above zero; otherwise the item is hidden. For example,
		// 3 unread messages put a badge showing 3 on the icon. countUnreadPush runs twice here,
		// loading messages twice.
		MenuItem badge = menu.findItem(R.id.action_push_notifications);
		if(countUnreadPush() > 0)
		{
			// The cast requires the menu icon to be a LayerDrawable with an ic_badge layer.
			setBadgeCount((LayerDrawable) badge.getIcon(), countUnreadPush());
		}
		else
		{
			badge.setVisible(false);
		}

		MenuItem vdoBadge = menu.findItem(R.id.action_vdo_notifications);
		// The drop-off badge follows the same rule, using the stored drop-off count.
		if(ProfileStore.getDropOffCount(context) > 0)
		{
			setBadgeCount((LayerDrawable) vdoBadge.getIcon(), ProfileStore.getDropOffCount(context));
		}
		else
		{
			vdoBadge.setVisible(false);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The home button is handled first, then the switch. A home press matches no case and
		// returns true at the end.
		super.onOptionsItemSelected(item);

		// If Home Button is Pressed
		if (item.getItemId() == android.R.id.home)
		{
			// Open or Close the Navigation Drawer
			if (drawerLayout.isDrawerOpen(Gravity.START))
			{
				drawerLayout.closeDrawer(Gravity.START);
			}
			else
			{
				drawerLayout.openDrawer(Gravity.START);
			}

			// After the left drawer toggles, the right drawer closes, so at most one of them is
			// left open.
			if (drawerLayout.isDrawerOpen(Gravity.END))
			{
				drawerLayout.closeDrawer(Gravity.END);
			}

		}

		switch (item.getItemId())
		{
			case R.id.action_vdo_notifications:
				Intent vdoIntent = new Intent(this, VehicleDropOffActivity.class);
				startActivity(vdoIntent);
				return true;
			case R.id.action_push_notifications:
				openTab(TileType.POSTBOARD);
				return true;
			case R.id.notification_settings:
				// Returning false lets the menu selection go on to the fragments'
				// onOptionsItemSelected; the same holds for refresh, VIN scanner and add vehicle.
				return false;
			case R.id.menu_refresh:
				return false;
			case R.id.menu_vin_scanner:
				return false;
			// Toggles the department drawer, then closes the left one, mirroring the home button.
			case R.id.menu_open_dept_menu:

				if (drawerLayout.isDrawerOpen(Gravity.END))
				{
					drawerLayout.closeDrawer(Gravity.END);
				}
				else
				{
					drawerLayout.openDrawer(Gravity.END);
				}

				if (drawerLayout.isDrawerOpen(Gravity.START))
				{
					drawerLayout.closeDrawer(Gravity.START);
				}

				return true;

			case R.id.menu_add_vehicle:
				return false;
		}

		return true;
	}

	/**
	 *	Finds the current count of unread Push Notifications from the message list.
	 */

	private int countUnreadPush()
	{
		// Loads the dealer's messages, keeps only those that filterMessages passes, and counts the
		// ones not yet read.
		ArrayList<PushMessage> messages = PushMessageStore.loadMessages(this, dealerConfig.dealerId);
		int count = 0;
		ArrayList<PushMessage> myMessages = PushMessageStore.filterMessages(context, messages, dealerConfig.dealerId);
		for(PushMessage message : myMessages)
		{
			if(!message.isRead(context))
			{
				count++;
			}
		}

		return count;
	}

	/**
	 *	Sets the new Push Notification count into the badge.
	 */

	private void setBadgeCount(LayerDrawable icon, int count)
	{
		// The badge is drawn in the dealer's primary color.
		BadgeDrawable badge = new BadgeDrawable(Color.parseColor(dealerConfig.getPrimaryColor()));
		badge.setCount(count);

		// mutate() gives this icon its own drawable state, so replacing a layer does not change
		// other drawables loaded from the same resource.
		icon.mutate();
		icon.setDrawableByLayerId(R.id.ic_badge, badge);
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		// Syncs the toggle icon once the drawer state has been restored.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Returning from the location selector
		if(requestCode == 1)
		{
			selectInitialTab();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Only the first permission's result is read. A denial shows the rationale for whatever
		// request code arrived. An interrupted request delivers empty arrays and is let go.
		if(grantResults.length == 0)
		{
			return;
		}
		if(grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			switch(requestCode)
			{
				case LOCATION_PERMISSION_RESPONSE:
					// A granted location permission rebuilds the department drawer.
					deptDrawer.reloadDepartments();
					break;
			}
		}
		else
		{
			// A denial goes to PermissionHelper with the first permission and false as the granted
			// flag.
			PermissionHelper.handleResult(context, requestCode, permissions[0], false);
		}

	}

	/**
	 *	Changes tabs.
	 */

	private void showTab(TileLink navItem, boolean delayed)
	{
		TileType typeKey = navItem.getType();
		// For URL tiles the code is the link that gets opened.
		String url = navItem.getCode();
		String title = navItem.getTitle();

		ActionBar actionBar = getSupportActionBar();

		// Every branch leaves this true except Change Location, which starts an activity and
		// commits nothing.
		commitPending = true;

		// Branches that don't set a code save "toolkit"; a URL tile, for example, stores "toolkit"
		// as the current tab.
		String currentTabString = "toolkit";

		if(typeKey == TileType.URL)
		{
			LinkOpener.open(context, url, "WebView " + title);
			// The link opens on its own, and the current fragment is committed again, so the frame
			// does not change.
			pendingFragment = currentFragment;
		}
		else if(typeKey == TileType.INVENTORY)
		{
			// The inventory choice goes in order: a non-empty override URL opens as a link;
			// otherwise inventoryEnabled "true" or a non-empty baseUrl shows InventoryFragment;
			// otherwise the fallback URL opens. For example, inventoryEnabled "false" with an
			// empty baseUrl opens the fallback.
			if(dealerConfig.inventoryOverrideUrl != null && dealerConfig.inventoryOverrideUrl.length() > 0)
			{
				LinkOpener.open(context, dealerConfig.inventoryOverrideUrl, "WebView Inventory Override");
				pendingFragment = currentFragment;
			}
			else if(dealerConfig.inventoryEnabled.equals("true") || (dealerConfig.baseUrl != null && dealerConfig.baseUrl.length() > 0))
			{
				pendingFragment = new InventoryFragment();
				actionBar.setTitle(title);
				currentTabString = "inventory";
			}
			else
			{
				LinkOpener.open(context, dealerConfig.inventoryFallbackUrl, "WebView Inventory Fallback");
				pendingFragment = currentFragment;
			}
		}
		else if(typeKey == TileType.HOMESCREEN)
		{
			pendingFragment = new HomeFragment();
			actionBar.setTitle(title);
			currentTabString = "home_screen";
		}
		else if(typeKey == TileType.MY_GARAGE)
		{
			pendingFragment = new MyGarageFragment();
			actionBar.setTitle(title);
			currentTabString = "my_garage";
		}
		else if(typeKey == TileType.POSTBOARD)
		{
			pendingFragment = new PushMessageListFragment();
			actionBar.setTitle(title);
			currentTabString = "messages";
		}
		else if(typeKey == TileType.TOOLKIT)
		{
			pendingFragment = new ToolkitFragment();
			actionBar.setTitle(title);
			currentTabString = "toolkit";
		}
		else if (typeKey == TileType.DEALER_NEWS)
		{
			// Both news tabs use RssFeedFragment; only the "feed" argument, "dealer" or
			// "manufacturer", differs.
			pendingFragment = new RssFeedFragment();

			Bundle bundle = new Bundle();
			bundle.putString("feed", "dealer");
			pendingFragment.setArguments(bundle);

			currentTabString = "dealer_news";
			actionBar.setTitle(title);
		}
		else if (typeKey == TileType.MANUFACTURER_NEWS)
		{
			pendingFragment = new RssFeedFragment();

			Bundle bundle = new Bundle();
			bundle.putString("feed", "manufacturer");
			pendingFragment.setArguments(bundle);

			currentTabString = "manufacturer_news";
			actionBar.setTitle(title);
		}
		else if(typeKey == TileType.LINKS)
		{
			pendingFragment = new ProLinksFragment();
			currentTabString = "links";
			actionBar.setTitle(title);
		}
		else if(typeKey == TileType.CHANGE_LOCATION)
		{
			Intent locationIntent = new Intent(context, LocationSelectorActivity.class);
			commitPending = false;
			// Request code 1 brings control back to onActivityResult, which picks the start tab
			// again.
			startActivityForResult(locationIntent, 1);
		}
		else if(typeKey == TileType.SETTINGS)
		{
			pendingFragment = new SettingsFragment();
			currentTabString = "settings";
			actionBar.setTitle(title);
		}
		else if(typeKey == TileType.ABOUT_US)
		{
			pendingFragment = new AboutUsFragment();
			currentTabString = "about_us";
			actionBar.setTitle(title);
		}
		else if(typeKey == TileType.PRIVACY_POLICY)
		{
			pendingFragment = new PrivacyPolicyFragment();
			currentTabString = "privacy_policy";
			actionBar.setTitle(title);
		}

		// The tab code is saved before the commit. A drawer click takes the delayed path, which
		// posts ActionBarTabsRunnable after 150 ms.
		if(commitPending)
		{
			ProfileStore.saveCurrentTab(context, currentTabString);

			if(!delayed)
			{
				FragmentManager fragmentManager = getSupportFragmentManager();
				// With no pending fragment, nothing is committed, and commitPending stays true.
				if (pendingFragment != null)
				{
					fragmentManager.beginTransaction().replace(R.id.content_frame, pendingFragment).commit();

					currentFragment = pendingFragment;
					pendingFragment = null;
					commitPending = false;
				}
			}
			else
			{
				handler.postDelayed(new ActionBarTabsRunnable(this), 150);
			}
		}

		// The department drawer is told the tile type on every call, whether or not a fragment was
		// committed.
		deptDrawer.selectItem(typeKey.toString());
	}

	/**
	 *	Handles the click events for the navigation drawer.
	 */

	private class NavItemClickListener implements ListView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			TileLink navItem = (TileLink) navAdapter.getItem(position);
			// Drawer clicks use the 150 ms delayed commit.
			showTab(navItem, true);
		}
	}

	/**
	 *	Open tabs through code.
	 */

	public final void openTab(TileType tab)
	{
		// The last matching item wins because the loop does not break. Items where isHeader() is true are
		// skipped. With no match, an empty TileLink is shown.
		TileLink tile = new TileLink();
		for (TileLink item : navItems)
		{
			if (!item.isHeader() && item.getType() == tab)
			{
				tile = item;
			}
		}

		// The current fragment is removed in its own transaction before showTab commits the new
		// one immediately.
		getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
		showTab(tile, false);
	}

	public final ImageLoader getImageCache()
	{
		return imageCache;
	}

	/* Stock Android Back Button Methods */

	@Override
	public void onBackPressed()
	{
		// Back closes an open drawer first, checking the left drawer before the right, and goes no
		// further.
		if(drawerLayout.isDrawerOpen(Gravity.START))
		{
			drawerLayout.closeDrawer(Gravity.START);
			return;
		}
		else if(drawerLayout.isDrawerOpen(Gravity.END))
		{
			drawerLayout.closeDrawer(Gravity.END);
			return;
		}

		//Track the current fragment
		String currentName = currentFragment.getClass().getName();

		//Determine what we will be navigating to by checking Tile enum
		String backName = "";
		// The back target is always the toolkit tile; the switch maps its type to a fragment class
		// name, and a type with no fragment leaves the name empty.
		TileType nextTile = TileType.fromCode("toolkit");

		switch(nextTile)
		{
			//Load a URL
			case URL:
			case CHANGE_LOCATION:
				backName = "";
				break;

			//Load a Fragment
			case INVENTORY:
				backName = InventoryFragment.class.getName();
				break;
			case HOMESCREEN:
				backName = HomeFragment.class.getName();
				break;
			case MY_GARAGE:
				backName = MyGarageFragment.class.getName();
				break;
			case POSTBOARD:
				backName = PushMessageListFragment.class.getName();
				break;
			case TOOLKIT:
				backName = ToolkitFragment.class.getName();
				break;
			case MANUFACTURER_NEWS:
			case DEALER_NEWS:
				backName = RssFeedFragment.class.getName();
				break;
			case LINKS:
				backName = ProLinksFragment.class.getName();
				break;
			case SETTINGS:
				break;
			case ABOUT_US:
				backName = AboutUsFragment.class.getName();
				break;
			case PRIVACY_POLICY:
				backName = PrivacyPolicyFragment.class.getName();
				break;
		}


		// On the back target's fragment, the normal back behavior runs; on any other fragment,
		// back switches to the toolkit. For example, back from My Garage opens Toolkit, and back
		// from Toolkit goes through the system.
		if(currentName.equals(backName))
		{
			//Actually go back
			super.onBackPressed();
		}
		else
		{
			//Switch to the back tab, based on the "next" content_frame
			openTab(TileType.fromCode("toolkit"));
		}
	}

	/**
	 *	Builds the tab list as configured by the dealer config.
	 */

	private TileLink[] buildNavItems()
	{
		ArrayList<TileLink> coreItems = new ArrayList<>();

		// Maps a section index to that section's tiles.
		HashMap<Integer, ArrayList<TileLink>> tabs = TabsStore.getTabs(this);

		// Key 99 holds the section headers, each followed by its tabs under the section index
		ArrayList<TileLink> topMisc = tabs.get(99);
		// Each header at index x is followed by the tiles stored under key x. For example, headers
		// [A, B] give A, the tiles under 0, B, the tiles under 1.
		for(int x = 0; topMisc.size() > x; x++)
		{
			coreItems.add(topMisc.get(x));

			ArrayList<TileLink> miscTabs = tabs.get(x);

			for(int i = 0; miscTabs.size() > i; i++)
			{
				coreItems.add(miscTabs.get(i));
			}
		}

		// Change Location is removed from the configured list when the dealer has a single
		// location.
		coreItems = removeChangeLocation(coreItems);

		// A Privacy Policy entry is appended at the end when the config lacks one, so it is always
		// reachable.
		if(!hasPrivacyPolicy(coreItems))
		{
			TileLink privacyPolicy = new TileLink();
			privacyPolicy.setTitle("Privacy Policy");
			privacyPolicy.setType("privacy_policy");
			coreItems.add(privacyPolicy);
		}

		return coreItems.toArray(new TileLink[coreItems.size()]);
	}

	/**
	 *	Checks to see if Privacy Policy is configured.
	 */

	private static boolean hasPrivacyPolicy(ArrayList<TileLink> allTabs)
	{
		boolean hasPrivacyPolicy = false;

		// Scans the whole list with no early exit; any privacy policy tile makes the result true.
		for(TileLink tile : allTabs)
		{
			if(tile.getType() == TileType.PRIVACY_POLICY)
			{
				hasPrivacyPolicy = true;
			}
		}

		return hasPrivacyPolicy;
	}

	/**
	 *	Checks to see if Change Location button should show.
	 */

	private ArrayList<TileLink> removeChangeLocation(ArrayList<TileLink> allTabs)
	{
		// Only exactly one location removes the entry, and only the first non-header Change
		// Location tile is taken out; zero locations keep it.
		if(AppConfigStore.getDealerLocations(context).size() == 1)
		{
			for(int x = 0; allTabs.size() > x; x++)
			{
				TileLink tile = allTabs.get(x);
				if(!tile.isHeader() && tile.getType() == TileType.CHANGE_LOCATION)
				{
					allTabs.remove(x);
					break;
				}
			}
		}

		return allTabs;
	}

	/**
	 *	Finds the correct tab to show based on a hierarchy system.
	 */

	private void selectInitialTab()
	{
		// Later checks override earlier ones: stored tab (default "toolkit"), then active vehicle
		// service, then the post board action, then a "tab" extra: a tab code ("messages",
		// "my_garage") or a number in the old tab order (0 toolkit, 1 showroom, 2 messages,
		// 3 my garage). The legacy "postboard" value maps to "messages".
		String startTab = ProfileStore.getStartTab(context, "toolkit");
		if(startTab.equals("postboard"))
		{
			startTab = "messages";
		}

		// Show My Garage while a vehicle service is active
		String status = ProfileStore.getVehicleStatus(context);
		if(getIntent() != null) Log.d("TEST", "Intent Action: " + getIntent().getAction());
		if(status.equalsIgnoreCase("dropped_off") ||
				status.equalsIgnoreCase("in_progress") ||
				status.equalsIgnoreCase("ready_for_pickup"))
		{
			startTab = "my_garage";
		}

		if(getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(OPEN_POST_BOARD_ACTION))
		{
			startTab = "messages";
		}

		if(getIntent() != null && getIntent().getStringExtra("tab") != null)
		{
			startTab = getIntent().getStringExtra("tab");
		}

		// An int "tab" extra is checked after the string one, so it wins when both are set. A
		// value of 4 or more is ignored and leaves the earlier choice; for example, 2 selects
		// "messages".
		if(getIntent() != null && getIntent().getIntExtra("tab", -1) != -1)
		{
			int extra = getIntent().getIntExtra("tab", -1);
			Log.d("TEST", "Fragment int " + extra);
			String[] numberedTabs = {"toolkit", "inventory", "messages", "my_garage"};
			if(extra < numberedTabs.length)
			{
				startTab = numberedTabs[extra];
			}
		}

		// Also reached after the location selector returns, so the same precedence applies again.
		// A start tab that this location's drawer lacks (Home saved at a location with a tabs
		// config, then a location without one) falls back to the toolkit.
		TileLink startItem = navAdapter.getTileByType(TileType.fromCode(startTab));
		if(startItem == null)
		{
			startItem = navAdapter.getTileByType(TileType.TOOLKIT);
		}
		// The start tab commits at once, not through the delay used for drawer clicks.
		showTab(startItem, false);
	}
}
