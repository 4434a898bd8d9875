/*
 * Shows the selected location's image and about-us text, then starts AboutUsBlurImageTask with
 * that image's bitmap. The context field is set in onActivityCreated and read later by the blur
 * task's onPostExecute, so it must be assigned before the task starts. The image file and the text
 * both come from the AppConfig that AppConfigXml reports as the selected location.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.ImageFileNames;
import com.prileto.pro.data.xml.AppConfigXml;
import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * Fragment showing information about the dealership organization.
 */
public class AboutUsFragment extends Fragment {

    /** The aboutUs context handler */
    Context context;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so no view is inflated and null
        // is returned.
        if (container == null) { return null; }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assigned first, because the analytics call and AboutUsBlurImageTask both read this
        // field.
        context = this.getActivity();
        AnalyticsTracker.trackScreen(context, "About Us");

        AppConfig config = AppConfigXml.getSelectedLocation(this.getActivity());

        ImageView dashBoardAboutUsImage = (ImageView) this.getActivity().findViewById(R.id.dashBoardAboutUsImage);
        // The image is read from the app's private files directory, under a name ImageFileNames
        // derives from the location id.
        BitmapDrawable launchDrawable = (BitmapDrawable)Drawable.createFromPath(getActivity().getFileStreamPath(ImageFileNames.getLocationImageFileName(config.id)).toString());
        dashBoardAboutUsImage.setImageDrawable(launchDrawable);

        TextView aboutUsText = (TextView) this.getActivity().findViewById(R.id.dashBoardAboutUsText);
        aboutUsText.setText(config.aboutUsText);

        AboutUsBlurImageTask blurImageTask = new AboutUsBlurImageTask(this);
        // AboutUsBlurImageTask's onPostExecute later loads the file named by the same
        // about_us_background_image string, so the name passed here and the one read there match.
        blurImageTask.execute(context, 0, launchDrawable.getBitmap(), getString(R.string.about_us_background_image));
    }
}
