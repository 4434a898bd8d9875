/*
 * Builds advisor-choice rows with a name and a photo for each ServiceAdvisor. Each row takes one
 * of three looks: a fixed "Any Advisor" placeholder, a remote photo loaded by URL, or a generic
 * profile placeholder. Rows are recycled through a ServiceAdvisorViewHolder kept in the view's
 * tag.
 */
package com.prileto.pro.logic.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.logic.models.ServiceAdvisor;
import com.prileto.pro.logic.provider.BitmapImageLoader;
import com.prileto.pro.logic.provider.ImageLoader;

import java.util.List;

public final class ServiceAdvisorAdapter extends ArrayAdapter {

    Context context;
    List advisors;
    ImageLoader imageLoader;

    public ServiceAdvisorAdapter(Activity context, List advisors) {
        // The layout handed to the superclass is not used by getView, which inflates its own
        // advisor list item layout.
        super(
                context,
                android.R.layout.simple_list_item_single_choice,
                advisors
        );
        this.context = context;
        this.advisors = advisors;
        imageLoader = new BitmapImageLoader(context, 200);
    }

    @Override
    public final int getCount() {
        // Counts the advisors field, so a null list throws here.
        return advisors.size();
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View currentView = view;
        ServiceAdvisorViewHolder itemViewHolder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            currentView = inflater.inflate(R.layout.schedule_service_guide_service_advisor_list_item, null);
            itemViewHolder = new ServiceAdvisorViewHolder();
            itemViewHolder.nameView = (TextView) currentView.findViewById(R.id.ScheduleServiceGuideAdvisorName);
            itemViewHolder.photoView = (ImageView) currentView.findViewById(R.id.ScheduleServiceGuideAdvisorImage);
            currentView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ServiceAdvisorViewHolder) view.getTag();
        }

        if (advisors != null) {
            // The name is set first and replaced below for the "any" entry.
            itemViewHolder.nameView.setText(((ServiceAdvisor) advisors.get(position)).getName());
            // Padding and scale type are set on every bind because a recycled row keeps whatever
            // the last item set.
            itemViewHolder.photoView.setPadding(0, 0, 0, 0);

            // Both id and name must be non-null for this test. Then either an id of "0" or a name
            // equal to "any" in any case selects the placeholder.
            if (
                    (((ServiceAdvisor) advisors.get(position)).getId() != null) &&
                            (((ServiceAdvisor) advisors.get(position)).getName() != null) &&
                            (
                                    (((ServiceAdvisor) advisors.get(position)).getId().equals("0")) ||
                                            (((ServiceAdvisor) advisors.get(position)).getName().equalsIgnoreCase("any"))
                            )
                    ) {
                itemViewHolder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                itemViewHolder.photoView.setImageResource(R.drawable.schedule_service_guide_any_advisor_image_placeholder);

                itemViewHolder.nameView.setText("Any Advisor");

            } else if (
                    (((ServiceAdvisor) advisors.get(position)).getPhotoPath() != null) &&
                            !(((ServiceAdvisor) advisors.get(position)).getPhotoPath().equals("/user_photos/thumb/missing.png")) &&
                            !(((ServiceAdvisor) advisors.get(position)).getPhotoPath().equals(""))
                    ) {

                itemViewHolder.photoView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Drops any query string before loading, so "/photos/a.png?v=2" loads
                // "/photos/a.png".
                String advisorImgUrl = ((ServiceAdvisor) advisors.get(position)).getPhotoPath().split("\\?")[0];
                imageLoader.display(advisorImgUrl, itemViewHolder.photoView);

            } else {
                // Reached for a null or empty path or for the known missing-photo path.
                itemViewHolder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                itemViewHolder.photoView.setImageResource(R.drawable.schedule_service_guide_profile_image_placeholder);
            }
        }


        return currentView;

    }


}
