package com.prileto.pro.ui;

import android.graphics.BitmapFactory;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.prileto.R;
import com.prileto.pro.logic.BaseAsyncTask;

import java.io.File;

/**
 * Blur the image drawable on a background thread before showing it.
 */
final class AboutUsBlurImageTask extends BaseAsyncTask {
    /** Fragment reference. */
    final AboutUsFragment fragment;

    /**
     * Constructor.
     * @param fragment fragment implementation context
     */
    AboutUsBlurImageTask(AboutUsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Thread.currentThread().setName("AboutUsFragment - BlurImageAsync (AsyncTask)");
        // Nothing is shown once the user has left the screen: getActivity() is null after the
        // fragment detaches.
        if (fragment.getActivity() == null) {
            return;
        }
        ImageView background = (ImageView) fragment.getActivity().findViewById(R.id.aboutUsFragmentBg);

        // Same file name that AboutUsFragment passed to execute.
        File f = fragment.context.getFileStreamPath(fragment.getString(R.string.about_us_background_image));

        Animation in = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_in_anim);
        // The fade starts before the bitmap is set, so the new image appears through the
        // animation.
        background.startAnimation(in);
        background.setImageBitmap(BitmapFactory.decodeFile(f.toString()));
    }
}
