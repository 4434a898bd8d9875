/*
 * Shows one vehicle of the pager. The vehicle is looked up in InventoryState by the position
 * stored in the fragment's arguments, so the list must be published there before any page is made.
 * Every action view routes to onClick, which picks a target screen by view id, logs an analytics
 * event and starts the screen with the vehicle and its title attached. The favorite state lives in
 * FavoritesDatabase: the button label is read again on each resume and flipped by toggleFavorite.
 */
package com.prileto.pro.ui.inventory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.database.FavoritesDatabase;
import com.prileto.pro.data.inventory.InventoryState;
import com.prileto.pro.logic.adapters.InventoryAdapter;
import com.prileto.pro.logic.models.Inventory;
import com.prileto.pro.logic.models.OfferLogixDeal;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.ui.LoanCalculatorActivity;
import com.prileto.pro.ui.MailActivity;

/**
 * One vehicle of the showroom: photo, price and details, and its actions (photos, more details,
 * favorite, quote, question, test drive, loan calculator, OfferLogix payments, call).
 */
public class InventoryPageFragment extends Fragment implements View.OnClickListener {

    Inventory vehicle;
    ImageView imageView;
    Button favoriteButton;

    /**
     * The position is kept in the arguments Bundle, which Android restores when it recreates the
     * fragment.
     */
    public static InventoryPageFragment newInstance(int position) {
        InventoryPageFragment fragment = new InventoryPageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pro_inventory_page_fragment, container, false);
        vehicle = InventoryState.getVehicle(getArguments().getInt("position"));
        ((TextView) view.findViewById(R.id.inventoryPageTitle)).setText(vehicle.year + " " + vehicle.make + " " + vehicle.model);
        ((TextView) view.findViewById(R.id.inventoryPagePrice)).setText(InventoryAdapter.formatPrice(getActivity(), vehicle.price));
        ((TextView) view.findViewById(R.id.inventoryPageDetails)).setText(vehicle.condition + " " + vehicle.body
                + "\nMileage: " + vehicle.mileage + "\nStock #: " + vehicle.stockNumber + "\nVIN: " + vehicle.vin);
        imageView = (ImageView) view.findViewById(R.id.inventoryPageImage);
        // photos is a comma-separated list of URLs. An empty string shows the placeholder;
        // otherwise only the first entry is loaded, so "a.jpg,b.jpg" loads a.jpg. The host
        // activity must be an InventoryFragmentStatePager, since its image fetcher does the
        // loading.
        if (vehicle.photos.length() == 0) {
            imageView.setImageResource(R.drawable.inventory_detail_no_image_placeholder);
        } else {
            ((InventoryFragmentStatePager) getActivity()).getImageFetcher().display(vehicle.photos.split(",")[0], imageView);
        }
        favoriteButton = (Button) view.findViewById(R.id.inventoryPageFavorite);
        // The photo and every action button share this fragment's onClick; views not listed here
        // never reach it.
        int[] buttons = {R.id.inventoryPageImage, R.id.inventoryPagePhotos, R.id.inventoryPageMoreDetails, R.id.inventoryPageFavorite,
                R.id.inventoryPageQuote, R.id.inventoryPageQuestion, R.id.inventoryPageTestDrive, R.id.inventoryPageLoan, R.id.inventoryPageOfferLogix, R.id.inventoryPageCall};
        for (int id : buttons) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The call button is hidden when the vehicle's phone string is empty.
        view.findViewById(R.id.inventoryPageCall).setVisibility(vehicle.phone.length() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        FavoritesDatabase database = new FavoritesDatabase(getActivity());
        database.open();
        // Read on every resume, so a favorite changed on another screen shows the right label
        // here.
        favoriteButton.setText(database.isFavorite(vehicle) ? R.string.remove_from_favorites : R.string.add_to_favorites);
        database.close();
    }

    @Override
    public void onClick(View view) {
        String title = vehicle.year + " " + vehicle.make + " " + vehicle.model;
        Intent intent = null;
        // Each branch either sets intent or, for the favorite button, toggles in place. intent
        // stays null for any id without a target screen.
        int id = view.getId();
        if (id == R.id.inventoryPageImage || id == R.id.inventoryPagePhotos) {
            intent = new Intent(getActivity(), InventoryThumbGridActivity.class);
        } else if (id == R.id.inventoryPageMoreDetails) {
            intent = new Intent(getActivity(), InventoryMoreDetailsActivity.class);
        } else if (id == R.id.inventoryPageQuote || id == R.id.inventoryPageQuestion || id == R.id.inventoryPageTestDrive) {
            intent = new Intent(getActivity(), MailActivity.class);
            // Quote, question and test drive all open MailActivity and differ only in
            // typeOfMessage.
            intent.putExtra("typeOfMessage", id == R.id.inventoryPageQuote ? "quote" : id == R.id.inventoryPageQuestion ? "vehicle_question" : "test_drive");
        } else if (id == R.id.inventoryPageLoan) {
            intent = new Intent(getActivity(), LoanCalculatorActivity.class);
            intent.putExtra("vehiclePrice", vehicle.price);
        } else if (id == R.id.inventoryPageOfferLogix) {
            // The detail screen starts from the vehicle's price; its down payment button asks
            // OfferLogix for the deals.
            intent = new Intent(getActivity(), OfferLogixDetailActivity.class);
            intent.putExtra("offerLogixDeal", new OfferLogixDeal(getString(R.string.vehicle_price), vehicle.price, "0", "0", "0", "0"));
            intent.putExtra("carType", vehicle.year + " " + vehicle.model);
            intent.putExtra("chosenVehicle", vehicle);
        } else if (id == R.id.inventoryPageCall) {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
            // itself.
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + vehicle.phone));
        } else if (id == R.id.inventoryPageFavorite) {
            toggleFavorite();
        }
        // An event is logged for every tapped view, favorite included. Its label is the view's
        // resource entry name followed by "/vin_no=" and the VIN.
        AnalyticsTracker.trackEvent(getActivity(), "inventory_detail", "button_press",
                getResources().getResourceEntryName(id) + "/vin_no=" + vehicle.vin);
        if (intent != null) {
            // These two extras go on every intent started here, the dial intent included.
            intent.putExtra("nChosenVehicle", vehicle);
            intent.putExtra("actionBarTitle", title);
            startActivity(intent);
        }
    }

    private void toggleFavorite() {
        // Reads the stored state at tap time rather than trusting the button label, then flips
        // both the stored state and the label.
        FavoritesDatabase database = new FavoritesDatabase(getActivity());
        database.open();
        if (database.isFavorite(vehicle)) {
            database.removeFavorite(vehicle);
            favoriteButton.setText(R.string.add_to_favorites);
        } else {
            database.addFavorite(vehicle);
            favoriteButton.setText(R.string.remove_from_favorites);
        }
        database.close();
    }

    // Called when the pager drops this page: the photo is let go.
    public void releaseResources() {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
