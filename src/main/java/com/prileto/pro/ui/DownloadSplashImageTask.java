/*
 * Loads splash data on a worker thread and, when its version differs from the stored one,
 * downloads a splash image sized for the screen density and saves it as splashScreenMainImage.png.
 * On the main thread it then puts the splash drawable into the splashMainImage view and starts the
 * splash animation.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.SplashDataSource;
import com.prileto.pro.logic.util.Downloader;
import com.prileto.pro.logic.models.SplashData;

final class DownloadSplashImageTask extends AsyncTask {

    final SplashScreen screen;
    SplashData splashData;

    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - downloadSplashScreenData (AsyncTask)");
        splashData = SplashDataSource.load(SplashScreen.appContext);
        Context context = SplashScreen.appContext;
        String storedVersion = ProfileStore.getSplashVersion(context);
        boolean versionChanged;
        // The comparison ignores case. The new version is stored once its image is fetched, so a
        // failed download is tried again at the next start.
        if (splashData.getVersion().equalsIgnoreCase(storedVersion)) {
            versionChanged = false;
        } else {
            versionChanged = true;
        }
        if (versionChanged) {
            int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            Bitmap bitmap;
            // Low and medium density both take the mdpi image, high takes hdpi, and every other
            // density takes xhdpi. For example, a densityDpi of 320 falls through to the last
            // branch.
            if (densityDpi == DisplayMetrics.DENSITY_LOW)
                bitmap = Downloader.downloadBitmap(splashData.getMdpiUrl());
            else
                if (densityDpi == DisplayMetrics.DENSITY_MEDIUM)
                    bitmap = Downloader.downloadBitmap(splashData.getMdpiUrl());
                else
                    if (densityDpi == DisplayMetrics.DENSITY_HIGH)
                        bitmap = Downloader.downloadBitmap(splashData.getHdpiUrl());
                    else
                        bitmap = Downloader.downloadBitmap(splashData.getXhdpiUrl());
            // saveBitmap is called even when the download returned null; the version is recorded
            // only when a bitmap came back.
            screen.saveBitmap(bitmap, "splashScreenMainImage.png");
            if (bitmap != null)
                ProfileStore.setSplashVersion(context, splashData.getVersion());
        }
        return null;
    }

    protected final void onPostExecute(Object result) {
        ImageView imageview = (ImageView)screen.findViewById(R.id.splashMainImage);
        // When no drawable is available, the view keeps whatever image its layout gives it.
        Drawable drawable = SplashScreen.loadSplashDrawable(screen);
        if (drawable != null)
            imageview.setImageDrawable(drawable);
        // The animation starts whether or not a new image was set.
        imageview.startAnimation(SplashScreen.createSplashAnimation(screen, imageview));
        super.onPostExecute(result);
    }

    DownloadSplashImageTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }
}
