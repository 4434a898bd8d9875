/*
 * Builds roadside-assistance rows showing a name, a phone number and an icon read from app-private
 * storage. The icon rule depends on AppConfig.uploadedImages. When it is set, an "uploaded" entry
 * uses its own dealer-scoped file and anything else uses the dealer image. When it is clear, a
 * manufacturer whose name matches the entry supplies the icon, falling back to the same two files
 * when that icon file is absent.
 */
package com.prileto.pro.logic.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.ImageFileNames;
import com.prileto.pro.data.xml.AppConfigStore;
import com.prileto.pro.data.xml.ManufacturerStore;
import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.models.ManufacturerInfo;
import com.prileto.pro.logic.models.RoadsideAssistance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RoadsideAssistanceAdapter extends ArrayAdapter {

    Context context;
    private ArrayList items;

    public RoadsideAssistanceAdapter(Context context, ArrayList items) {

        super(context, R.layout.pro_roadside_assistance_list_item, items);

        this.items = items;
        this.context = context;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View currentView = view;
        // No view holder is kept, so the three child views are looked up on every call, whether
        // the row is recycled or not.
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            currentView = inflater.inflate(
                    R.layout.pro_roadside_assistance_list_item, null);

        }

        RoadsideAssistance roadSide = (RoadsideAssistance) items.get(position);
        // A null entry returns the view without filling it.
        if (roadSide != null) {

            TextView make = (TextView) currentView
                    .findViewById(R.id.roadsideAssistanceMake);

            TextView number = (TextView) currentView
                    .findViewById(R.id.roadsideAssistanceNumber);

            ImageView imageView = (ImageView) currentView
                    .findViewById(R.id.roadsideAssistanceIcon);

            // Read on every call but used only when uploadedImages is false.
            List manuIcons = ManufacturerStore.getManufacturers(getContext());

            make.setText(roadSide.getName());
            number.setText(roadSide.getNumber());
            AppConfig cfg = AppConfigStore.getConfig(getContext());
            // Config is read once per row, and in both branches a null type counts as not uploaded
            // and gets the dealer image.
            if (cfg.uploadedImages) {
                //check if it is uploaded or not.
                if (roadSide.getType() != null && roadSide.getType().equals("uploaded")) {
                    // Dealer code 12 and id 3 give "Loc12Roadside3.png".
                    String imgName = "Loc" + cfg.dealerCode + "Roadside" + roadSide.getId() + ".png";
                    imageView.setImageDrawable(Drawable.createFromPath(context.getFileStreamPath(imgName).toString()));
                } else {
                    File dealerFile = getContext().getFileStreamPath(ImageFileNames.getImageFileName(cfg.dealerCode));
                    imageView.setImageDrawable(Drawable.createFromPath(dealerFile.toString()));
                }

            } else {

                String iconId = "";
                // Takes the iconId of the first manufacturer whose name matches the entry's name,
                // ignoring case.
                for (int i = 0; manuIcons.size() > i; i++) {

                    if (((ManufacturerInfo) manuIcons.get(i)).name.equalsIgnoreCase(roadSide.getName())) {

                        iconId = ((ManufacturerInfo) manuIcons.get(i)).iconId;
                        break;
                    }
                }


                // With no match iconId stays empty and the name becomes "manuIcon.png", so the
                // existence check decides whether the fallback files are used.
                File location = context.getFileStreamPath("manuIcon" + iconId + ".png");
                if (location.exists()) {

                    imageView.setImageDrawable(Drawable.createFromPath(location.toString()));
                } else {

                    // Same choice as the uploadedImages branch, reached only when the manufacturer
                    // icon file does not exist.
                    if (roadSide.getType() != null && roadSide.getType().equals("uploaded")) {
                        String imgName = "Loc" + cfg.dealerCode + "Roadside" + roadSide.getId() + ".png";
                        imageView.setImageDrawable(Drawable.createFromPath(context.getFileStreamPath(imgName).toString()));
                    } else {
                        //here check if not Uploaded
                        File dealerFile = getContext().getFileStreamPath(ImageFileNames.getImageFileName(AppConfigStore.getConfig(context).dealerCode));
                        imageView.setImageDrawable(Drawable.createFromPath(dealerFile.toString()));
                    }
                }
            }

        }

        return currentView;

    }

}
