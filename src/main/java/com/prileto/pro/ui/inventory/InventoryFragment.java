/*
 * Drives the inventory search screen. Once the activity exists, it resets the shared
 * InventorySearchData, finds its views, colors the search button and hides filter rows that the
 * current location does not enable. It wires each row to an OptionClickListener that opens
 * InventorySearchActivity; results come back through onActivityResult under request code 42 and
 * replace the search data before the labels are redrawn. The listener classes read and write the
 * package-visible fields directly, so onActivityCreated must set those fields before any click can
 * reach them. Favorites are reloaded from the database on creation and on every resume.
 */
package com.prileto.pro.ui.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.database.FavoritesDatabase;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.data.xml.BackgroundImages;
import com.prileto.pro.data.xml.InventorySearchData;
import com.prileto.pro.logic.SearchFilterType;
import com.prileto.pro.logic.util.AlertHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.BitmapMerger;
import com.prileto.pro.logic.util.FeatureFlags;

import java.util.ArrayList;
import java.util.Map;

public class InventoryFragment extends Fragment {

	/**
	 * Set to the hosting activity in onActivityCreated and null until then; the listeners and
	 * SearchTask use it for analytics and intents.
	 */
	Context context;
	/**
	 * Holds the singleton from InventorySearchData.getInstance at first, then the copy returned by
	 * the search activity. The listeners read this field on each call, so they always see the
	 * current object.
	 */
	InventorySearchData searchData;
	
	/**
	 * Stays empty unless the current location config carries a saved location.
	 */
	String savedLocation = "";
	String[] optionLabels;
	int optionCount = 0;
	
	LinearLayout optionsLayout, locationsLayout, newAndUsedLayout, makesLayout, modelsLayout, yearsLayout, stylesLayout, priceLayout, favoritesLayout;
    RelativeLayout progressBarLayout;
	
	TextView locationsText, newAndUsedText, makesText, modelsText, yearsText, stylesText, priceText;
	EditText searchEditText;
	Button searchButton;
	View stylesDivider;
	ImageView backgroundImage;
	
	/**
	 * Replaced wholesale by loadFavorites; FavoritesClickListener reads its size to choose which
	 * screen to open.
	 */
	ArrayList favorites = new ArrayList(); //Favorites loaded from the favorites database
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container there is nothing to attach the layout to, so no view is created.
		if (container == null) {
            return null;
        }

		return inflater.inflate(R.layout.pro_inventory_activity, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

		context = getActivity();
		searchData = InventorySearchData.getInstance(context);
		// The search data is a shared instance, so reset clears any filters left from an earlier
		// screen before this one builds its labels.
		searchData.reset();

		//Setup ActionBar menu
		setHasOptionsMenu(true);
		
		// Views are looked up through the activity rather than getView(); by this callback the
		// fragment's layout is part of the activity's hierarchy, so these ids resolve.
		optionsLayout = (LinearLayout)getActivity().findViewById(R.id.inventoryFragmentOptions);
		locationsLayout = (LinearLayout)getActivity().findViewById(R.id.inventoryFragmentLocations);
		newAndUsedLayout = (LinearLayout)getActivity().findViewById(R.id.inventoryFragmentNewAndUsed);
		makesLayout = (LinearLayout)getActivity().findViewById(R.id.inventoryFragmentMakes);
		modelsLayout = (LinearLayout)getActivity().findViewById(R.id.inventoryFragmentModels);
		yearsLayout = (LinearLayout)getActivity().findViewById(R.id.inventoryFragmentYears);
		stylesLayout = (LinearLayout)getActivity().findViewById(R.id.inventoryFragmentStyles);
		priceLayout = (LinearLayout)getActivity().findViewById(R.id.inventoryFragmentPrice);
		favoritesLayout = (LinearLayout)getActivity().findViewById(R.id.inventoryFragmentFavorites);
		
		locationsText = (TextView)getActivity().findViewById(R.id.inventoryFragmentLocationsText);
		newAndUsedText = (TextView)getActivity().findViewById(R.id.inventoryFragmentNewAndUsedText);
		makesText = (TextView)getActivity().findViewById(R.id.inventoryFragmentMakesText);
		modelsText = (TextView)getActivity().findViewById(R.id.inventoryFragmentModelsText);
		yearsText = (TextView)getActivity().findViewById(R.id.inventoryFragmentYearsText);
		stylesText = (TextView)getActivity().findViewById(R.id.inventoryFragmentStylesText);
		priceText = (TextView)getActivity().findViewById(R.id.inventoryFragmentPriceText);
		
		searchButton = (Button)getActivity().findViewById(R.id.inventoryFragmentSearchNow);
		progressBarLayout = (RelativeLayout)getActivity().findViewById(R.id.inventoryFragmentProgressBarLayout);
	        		
		searchEditText = (EditText)getActivity().findViewById(R.id.inventoryFragmentTextSearch);
		
		/************************************************************************
		* Configure search button color from AppConfig data
		************************************************************************/
		String buttonColor;
        String buttonColorForPress;
		buttonColor = AppConfig.getCurrentLocation(context).getPrimaryColor();
        // View.setBackground exists only from API 16, so older devices get a flat color with no
        // pressed state.
        if (Build.VERSION.SDK_INT < 16) {
            searchButton.setBackgroundColor(Color.parseColor(buttonColor));
        } else {
            // Inserting two hex digits after the '#' turns #RRGGBB into #AARRGGBB: "#1A2B3C"
            // becomes "#991A2B3C" when pressed and "#551A2B3C" otherwise, giving two translucent
            // versions of one color. The config color must be six-digit #RRGGBB, because an
            // eight-digit value would grow to ten digits and Color.parseColor would throw.
            buttonColorForPress = new StringBuilder(buttonColor.trim()).insert(1, "99").toString();
            buttonColor = new StringBuilder(buttonColor.trim()).insert(1, "55").toString();
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(buttonColorForPress)));
            // The empty state set matches any state, and StateListDrawable uses the first matching
            // entry, so this entry must come after the pressed one.
            states.addState(new int[] {}, new ColorDrawable(Color.parseColor(buttonColor)));
            searchButton.setBackground(states);
        }
		
		//Set OnClickListeners and action-listeners for buttons, edittexts, etc
		locationsLayout.setOnClickListener(optionClickListener(SearchFilterType.LOCATION));
		newAndUsedLayout.setOnClickListener(optionClickListener(SearchFilterType.NEWUSED));
		makesLayout.setOnClickListener(optionClickListener(SearchFilterType.MAKE));
		modelsLayout.setOnClickListener(optionClickListener(SearchFilterType.MODEL));
		yearsLayout.setOnClickListener(optionClickListener(SearchFilterType.YEAR));
		stylesLayout.setOnClickListener(optionClickListener(SearchFilterType.STYLE));
		priceLayout.setOnClickListener(optionClickListener(SearchFilterType.PRICE));
		searchButton.setOnClickListener(new SearchClickListener(this));

        // The watcher copies every edit into searchData, so the query built at search time
        // includes the typed text.
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

		// Must run after the layouts are found, because it hides rows by changing their
		// visibility; it also sets stylesDivider, which hideStylesOption needs.
		hideUnusedOptions();
		
		// Location options are loaded before updateSearchLabels so that the location label is
		// built from the configured list.
		searchData.setFilterOptions(SearchFilterType.LOCATION, AppConfig.getCurrentLocation(context).locations);
		updateSearchLabels();
		
		optionLabels = new String[6];
					
		//Record the saved location, if any
		if (AppConfig.getCurrentLocation(getActivity()).savedLocation != null) {
			savedLocation = AppConfig.getCurrentLocation(getActivity()).savedLocation;
       	}
		
        backgroundImage = (ImageView)getView().findViewById(R.id.inventoryBg);
        
    	//Show the favorites option if any favorites are stored
    	refreshFavoritesButton();
    		
		// BitmapMerger combines the custom background with the default bitmap, and the result
		// fills the background image view.
		Bitmap customBitmap = BackgroundImages.getBackground(getActivity());
		Bitmap defaultBitmap = BackgroundImages.getBitmap(context);
		Bitmap lastBitmap= BitmapMerger.merge(context, customBitmap, defaultBitmap);
	
		backgroundImage.setImageBitmap(lastBitmap);
	}
	
	@Override 
	public void onResume() {
		// Reloading here lets the favorites row appear or disappear after favorites change on
		// another screen.
		refreshFavoritesButton();//Check to see if a favorite was removed/added
				
		// Logs the name of every live thread under the "Threads" tag; for the four named AsyncTask
		// threads it also logs isAlive.
		for(Map.Entry<Thread, StackTraceElement[]> info: Thread.getAllStackTraces().entrySet()){
			if(info.getKey().getName().equalsIgnoreCase("InventorySearchActivity - ParseSearchOptions (AsyncTask)")){
				Log.d("Threads", "InventorySearchActivity - ParseSearchOptions (AsyncTask)" + " isAlive: " + info.getKey().isAlive());
			}else if(info.getKey().getName().equalsIgnoreCase("InventoryDetailFragment - GetInventoryButtonOrder (AsyncTask)")){
				Log.d("Threads", "InventoryDetailFragment - GetInventoryButtonOrder (AsyncTask)" + " isAlive: " + info.getKey().isAlive());
			}else if(info.getKey().getName().equalsIgnoreCase("InventorySearchActivity - NextSearchAsync (AsyncTask)")){
				Log.d("Threads", "InventorySearchActivity - NextSearchAsync (AsyncTask)" + " isAlive: " + info.getKey().isAlive());
			}else if(info.getKey().getName().equalsIgnoreCase("ToolkitFragment - cleanCache (AsyncTask)")){
				Log.d("Threads", "ToolkitFragment - cleanCache (AsyncTask)" + " isAlive: " + info.getKey().isAlive());
			}else{
				Log.d("Threads", info.getKey().getName());
			}
			
		}

		super.onResume();
	}
	
	/**
	 * Each filter row gets its own listener bound to its filter type.
	 */
	private View.OnClickListener optionClickListener(SearchFilterType filterType) {
        return new OptionClickListener(this, filterType);
    }

	private void hideUnusedOptions() {		
		View locationsDividerBottom = getActivity().findViewById(R.id.inventoryFragmentLocationDivider);
		View newAndUsedDividerBottom = getActivity().findViewById(R.id.inventoryFragmentNewAndUsedDivider);
		View yearsDividerBottom = getActivity().findViewById(R.id.inventoryFragmentYearsDivider);
		View makesDividerBottom = getActivity().findViewById(R.id.inventoryFragmentMakesDivider);
		View modelsDividerBottom = getActivity().findViewById(R.id.inventoryFragmentModelsDivider);
		stylesDivider = getActivity().findViewById(R.id.inventoryFragmentStylesDivider);
		View priceDividerBottom = getActivity().findViewById(R.id.inventoryFragmentPriceDivider);
			
		//Update the number of search steps that will be shown.
		if (AppConfig.getLocations(context).size() > 1)
			optionCount++;
		else {
			locationsDividerBottom.setVisibility(View.GONE);
			locationsLayout.setVisibility(View.GONE);
		}
		SearchFilterType[] optionOrder = getOptionOrder();
		SearchFilterType[] enabledOptionOrder = AppConfig.getCurrentLocation(context).getFilterSteps();
		// From here on, optionCount holds the number of filter steps that the current location
		// enables.
		optionCount = enabledOptionOrder.length;
        // The indices line up with getOptionOrder: NEWUSED, YEAR, MAKE, MODEL, STYLE, PRICE. Each
        // entry starts true and is cleared when the matching type appears among the enabled steps.
        // For steps {MAKE, PRICE}, indices 2 and 5 clear, so the new/used, year, model and style
        // rows are hidden.
        boolean[] optionsToHide = {true, true, true, true, true, true};
        SearchFilterType[] order = getOptionOrder();
		
		for (SearchFilterType step : enabledOptionOrder) {
            for (int i = 0; i < 6; i++)
                if (step == order[i])
                    optionsToHide[i] = false;
		}
        for (int i = 0; i < 6; i++) {
            if (optionsToHide[i]) {
                // LOCATION is handled above and never appears in the order array. STYLE goes
                // through hideStylesOption, which onActivityResult can undo once models are
                // chosen.
                switch (optionOrder[i]) {
                    case NEWUSED:
                        newAndUsedDividerBottom.setVisibility(View.GONE);
                        newAndUsedLayout.setVisibility(View.GONE);
                        break;
                    case YEAR:
                        yearsDividerBottom.setVisibility(View.GONE);
                        yearsLayout.setVisibility(View.GONE);
                        break;
                    case MAKE:
                        makesDividerBottom.setVisibility(View.GONE);
                        makesLayout.setVisibility(View.GONE);
                        break;
                    case MODEL:
                        modelsDividerBottom.setVisibility(View.GONE);
                        modelsLayout.setVisibility(View.GONE);
                        break;
                    case STYLE:
                        hideStylesOption();
                        break;
                    case PRICE:
                        priceDividerBottom.setVisibility(View.GONE);
                        priceLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }
	}

	@Override
	public void onStart() {		
		// Records a screen view each time the fragment starts, including when the user returns
		// from other screens.
		AnalyticsTracker.trackScreen(getActivity(), "Inventory");
		
		super.onStart();
	}
    
    /************************************************************************
     * Look at the result of the InventorySearchActivity
     *************************************************************************/	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//If search options were set, come back with new InventorySearchData set
        switch (requestCode) {
            // 42 is the request code that OptionClickListener passes to startActivityForResult;
            // other codes and cancelled results leave the search data unchanged.
            case 42:   //Returned from InventorySearchActivity
                if (resultCode == Activity.RESULT_OK) {
                    // The returned object replaces the field, and the fragment's context is set on
                    // it before its labels are read.
                    searchData = data.getParcelableExtra("searchData");
                    searchData.setContext(context);
                    updateSearchLabels();

                    //Update the style sub-step
                    if (searchData.getModelOptions() != null && searchData.getModelOptions().size() > 0) {
                        if (AppConfig.getCurrentLocation(context).isFilterEnabled(SearchFilterType.STYLE)) {
                            stylesDivider.setVisibility(View.VISIBLE);
                            stylesLayout.setVisibility(View.VISIBLE);
                        }
                    } else
                        hideStylesOption();
                }
                break;
        }
	}

	/**
	 * Redraws every option label and the search button text from the current searchData; called
	 * after setup and after each search result.
	 */
	private void updateSearchLabels() {
		//Update the option TextViews
		locationsText.setText(searchData.getLocationsLabel());
		newAndUsedText.setText(searchData.getTypesLabel());
		makesText.setText(searchData.getMakesLabel());
		modelsText.setText(searchData.getModelsLabel());
		yearsText.setText(searchData.getYearsLabel());
		stylesText.setText(searchData.getBodyStylesLabel());
		priceText.setText(searchData.getPriceLabel());
		
		//Update the search button title
		searchButton.setText(searchData.getBrowseLabel());
	}
	
	private void hideStylesOption() {
		stylesDivider.setVisibility(View.GONE);
		stylesLayout.setVisibility(View.GONE);
	}

	/**
	 * Opens the database, swaps in a fresh favorites list and closes the database again on every
	 * call, with nothing cached between calls.
	 */
	private void loadFavorites() {
		FavoritesDatabase favDbh = new FavoritesDatabase(getActivity());
		favDbh.open();
		favorites = favDbh.getFavorites();
		favDbh.close();
	}

	/**
	 * Shows the favorites row only when at least one favorite exists, and attaches a new
	 * FavoritesClickListener on each refresh.
	 */
	private void refreshFavoritesButton() {
		loadFavorites();
		if (favorites.size() > 0)
			favoritesLayout.setVisibility(View.VISIBLE);
		else
			favoritesLayout.setVisibility(View.GONE);
		favoritesLayout.setOnClickListener(new FavoritesClickListener(this));

	}

    /**
     * Fixed display order of the six optional filter rows; hideUnusedOptions relies on it matching
     * its six-slot array. A new array is returned on every call.
     */
    private static SearchFilterType[] getOptionOrder() {
        return new SearchFilterType[] {SearchFilterType.NEWUSED, SearchFilterType.YEAR, SearchFilterType.MAKE,
                                       SearchFilterType.MODEL, SearchFilterType.STYLE, SearchFilterType.PRICE};
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuInflater menuInf = getActivity().getMenuInflater();
        menuInf.inflate(R.menu.inventory_menu, menu);
        if (FeatureFlags.isEnabled(context, "vin_scanning"))
            menu.findItem(R.id.menu_vin_scanner).setVisible(false);
        super.onCreateOptionsMenu(menu, menuInf);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Returns true for every item, so any selection is reported as handled; only the VIN
        // scanner item starts an action.
        switch(item.getItemId()) {
            case R.id.menu_vin_scanner:
                AlertHelper.startVinScanner(getActivity(), "inventory");
                break;
        }
        return true;
    }
}
