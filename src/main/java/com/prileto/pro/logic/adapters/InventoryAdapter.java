/*
 * Fills each inventory list row from an Inventory item held by ArrayAdapter. getView sets the
 * title, price and mileage texts, then hands the first photo URL to one shared image loader, or
 * shows a placeholder when the item has no photos. formatPrice is static so other screens can
 * format a price the same way.
 */
package com.prileto.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.models.Inventory;
import com.prileto.pro.logic.provider.BitmapImageLoader;
import com.prileto.pro.logic.provider.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of the inventory list: the first photo, year make model, price and mileage.
 */
public final class InventoryAdapter extends ArrayAdapter {

    /**
     * One loader for the whole adapter, made in the constructor and used for every row's photo.
     */
    ImageLoader imageLoader;

    public InventoryAdapter(Context context, ArrayList vehicles) {
        super(context, R.layout.pro_inventory_list_item, vehicles);
        imageLoader = new BitmapImageLoader(context, 200);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.pro_inventory_list_item, parent, false);
        }
        Inventory vehicle = (Inventory) getItem(position);
        ((TextView) view.findViewById(R.id.inventoryListItemTitle)).setText(vehicle.year + " " + vehicle.make + " " + vehicle.model);
        ((TextView) view.findViewById(R.id.inventoryListItemPrice)).setText(formatPrice(getContext(), vehicle.price));
        ((TextView) view.findViewById(R.id.inventoryListItemMileage)).setText("Mileage: " + vehicle.mileage);
        ImageView photo = (ImageView) view.findViewById(R.id.inventoryListItemImage);
        // photos is a comma list, and only its first URL is shown: "a.jpg,b.jpg" shows a.jpg.
        // photos must not be null. Both branches set the image, so a recycled row never keeps an
        // earlier photo.
        if (vehicle.photos.length() == 0) {
            photo.setImageResource(R.drawable.inventory_list_no_image_placeholder);
        } else {
            imageLoader.display(vehicle.photos.split(",")[0], photo);
        }
        return view;
    }

    // The feed's price ("25000.0") as the dealer shows it ("$25,000").
    public static String formatPrice(Context context, String price) {
        // String.format uses the default locale with grouping and no decimals, so 25000.0 becomes
        // 25,000 under an English locale. Text that isn't a number throws NumberFormatException.
        return AppConfig.getCurrentLocation(context).getCurrencySymbol() + String.format("%1$,.0f", Double.parseDouble(price));
    }
}
