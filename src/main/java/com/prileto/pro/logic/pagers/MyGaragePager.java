/*
 * Loads the vehicles from VehicleLoader into a list that the adapter reads directly, so refreshing
 * the pages takes only a reload and notifyDataSetChanged. Each page is a new InventoryPageFragment
 * given only the vehicle's name. Swiping sets the action bar title to that vehicle's make. Coming
 * back to the screen with no vehicles left closes it.
 */
package com.prileto.pro.logic.pagers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.prileto.R;
import com.prileto.pro.data.db.VehicleLoader;
import com.prileto.pro.logic.models.Vehicle;
import com.prileto.pro.logic.provider.BitmapImageLoader;
import com.prileto.pro.logic.provider.ImageLoader;
import com.prileto.pro.ui.mygarage.InventoryPageFragment;

import java.util.ArrayList;

/**
 * Vehicle detail: pages through the garage's vehicles, one InventoryPageFragment each, starting
 * at the one named by "chosenVehicleName". The pages are rebuilt when the screen comes back
 * (after an edit, a mileage update or a drop-off).
 */
public class MyGaragePager extends AppCompatActivity {

	/**
	 * Raw list of Vehicle objects, replaced on each reload. The adapter reads it through its pager
	 * field, so it always sees the current list.
	 */
	ArrayList vehicles;
	ViewPager viewPager;
	VehiclePagerAdapter pagerAdapter;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_my_garage_pager);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Images are decoded at about the screen's width in pixels, and this one loader is created
		// for the whole screen.
		imageLoader = new BitmapImageLoader(this, getResources().getDisplayMetrics().widthPixels);
		vehicles = loadVehicles();
		viewPager = (ViewPager) findViewById(R.id.myGaragePagerView);
		pagerAdapter = new VehiclePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		String chosen = getIntent().getStringExtra("chosenVehicleName");
		// The loop does not stop at the first match. With duplicate names the last match is shown,
		// and with no match the pager stays on page 0.
		for (int i = 0; i < vehicles.size(); i++) {
			if (((Vehicle) vehicles.get(i)).getName().equals(chosen)) {
				viewPager.setCurrentItem(i);
			}
		}
		// Added after the start page is chosen, so only later page changes retitle the screen.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setMake(((Vehicle) vehicles.get(position)).getMake());
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		vehicles = loadVehicles();
		// Nothing is left to page through, so the screen closes instead of showing an empty pager.
		if (vehicles.size() == 0) {
			finish();
			return;
		}
		// Because getItemPosition returns POSITION_NONE, this rebuilds every page from the new
		// list.
		pagerAdapter.notifyDataSetChanged();
	}

	private ArrayList loadVehicles() {
		// The loader is opened for this one read and closed right after it.
		VehicleLoader loader = new VehicleLoader(this);
		loader.open();
		ArrayList list = (ArrayList) loader.getVehicles();
		loader.close();
		return list;
	}

	/** The make of the vehicle shown, as the screen's title. */
	public void setMake(String make) {
		getSupportActionBar().setTitle(make);
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/** One page per vehicle, each told its vehicle's name. */
	static final class VehiclePagerAdapter extends FragmentStatePagerAdapter {

		final MyGaragePager pager;

		VehiclePagerAdapter(MyGaragePager pager) {
			super(pager.getSupportFragmentManager());
			this.pager = pager;
		}

		@Override
		public Fragment getItem(int position) {
			InventoryPageFragment page = new InventoryPageFragment();
			Bundle args = new Bundle();
			// Only the name is passed, so the fragment is told which vehicle to show by name, not
			// by position or id.
			args.putString("chosenVehicleName", ((Vehicle) pager.vehicles.get(position)).getName());
			page.setArguments(args);
			return page;
		}

		@Override
		public int getCount() {
			return pager.vehicles.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Treats every existing page as gone, so notifyDataSetChanged recreates them all
			// instead of keeping fragments built from an old list.
			return PagerAdapter.POSITION_NONE;
		}
	}
}
