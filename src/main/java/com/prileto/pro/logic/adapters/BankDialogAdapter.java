package com.prileto.pro.logic.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.xml.AppConfigStore;
import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.models.BankItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists bank items, each with a name and an icon read from an app-private file chosen by the
 * item's source.
 */
public final class BankDialogAdapter extends ArrayAdapter {

    private Context context;
    private ArrayList items;

    public BankDialogAdapter(Activity context, ArrayList items) {
        super(context, R.layout.bank_dialog_list_item, items);

        this.items = items;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return super.getCount();

    }

    /**
     * Method responsible for configuring the View for a given item in the
     * list.
     *
     * @param position The position of the item the list.
     * @param view     The view to be configured.
     * @param parent   The parent of the view.
     * @return view The view representing the item in the list.
     */
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View currentView = view;
        ImageTextViewHolder itemViewHolder;

        // Child views are inflated and looked up only for a new row; recycled rows reuse the
        // holder stored in their tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            currentView = inflater.inflate(R.layout.bank_dialog_list_item, null);
            itemViewHolder = new ImageTextViewHolder();
            itemViewHolder.image = (ImageView) currentView.findViewById(R.id.bankDialogIcon);
            itemViewHolder.label = (TextView) currentView.findViewById(R.id.bankDialogName);
            currentView.setTag(itemViewHolder);

        } else {
            itemViewHolder = (ImageTextViewHolder) view.getTag();

        }

        if (items != null) {

            itemViewHolder.label.setText(((BankItem) items.get(position)).name);
            String manuIconIndex = ((BankItem) items.get(position)).icon;
            // The icon's origin is in source (type is "bank" for every item listed); a null source
            // throws here. Source "uploaded" uses a dealer-specific file: dealer code 12
            // and id 5 give "Loc12Link5.png".
            if (((BankItem) items.get(position)).source.equals("uploaded")) {

                AppConfig cfg = AppConfigStore.getConfig(context);
                File location = context.getFileStreamPath("Loc" + cfg.dealerCode + "Link" + ((BankItem) items.get(position)).id + ".png");
                // createFromPath returns null for a missing or undecodable file, which leaves the
                // image empty.
                itemViewHolder.image.setImageDrawable(Drawable.createFromPath(location.toString()));

            } else if (((BankItem) items.get(position)).source.equals("manufacturer_icon")) {

                // Manufacturer icons are named by the item's icon value: icon "3" gives
                // "manuIcon3.png".
                File location = context.getFileStreamPath("manuIcon" + manuIconIndex + ".png");

                itemViewHolder.image.setImageDrawable(Drawable.createFromPath(location.toString()));

            } else {

                // Any other source falls back to the file named exactly by the dealer code.
                File location = context.getFileStreamPath(AppConfigStore.getConfig(context).dealerCode);

                itemViewHolder.image.setImageDrawable(Drawable.createFromPath(location.toString()));

            }

        }

        return currentView;

    }

}
