/*
 * Static helpers for screens: downloads over HTTP into app-private files, a daily freshness check
 * for the cached dealer configuration, pixel sizes from dp and screen width, colours derived from
 * "#RRGGBB" strings, and text, currency and list formatting. downloadXml and checkDevCenterDate
 * share the "devCenterDate" entry of the "XMLDate" preferences: the first stores today's date
 * after a good download, the second compares it with today, so the cache counts as current until
 * the local date changes.
 */
package com.prileto.pro.logic.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prileto.pro.logic.models.DropOffState;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers: downloads into private files, colours, sizes and texts.
 */
public final class ContextUtils {

    /** The private file the dealer configuration is cached in. */
    public static final String APPS_XML = "apps.xml";

    private ContextUtils() {
    }

    // ---- downloads ----

    /**
     * Downloads the dealer configuration from url into the private file apps.xml and records the
     * day of the download in the "XMLDate" preferences. A failed download keeps the old file.
     */
    public static void downloadXml(String url, Context context) {
        try {
            // The date is written only when downloadFile returns without throwing, so a failed
            // download leaves the previous date in place.
            downloadFile(APPS_XML, url, context);
            context.getSharedPreferences("XMLDate", Context.MODE_PRIVATE).edit()
                    .putString("devCenterDate", today()).commit();
        } catch (IOException e) {
            Log.w("ContextUtils", "apps.xml download failed: " + url, e);
        }
    }

    /**
     * Saves what url serves (HttpURLConnection, on the caller's background thread) as the private
     * file name; an answer other than 200 throws and leaves the file as it was.
     */
    public static void downloadFile(String name, String url, Context context)
            throws MalformedURLException, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getResponseCode sends the request; any status but 200, such as 304 or 404, throws
            // before the file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            // The file is opened only after the status check, so a failed status never truncates
            // it; MODE_PRIVATE replaces any earlier content.
            FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Both streams are closed in the finally block, also when a read fails partway.
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * True when the cached dealer data is current: it was downloaded today (and, with needFile,
     * the apps.xml file is there). False means the start downloads it again.
     */
    public static Boolean checkDevCenterDate(Context context, boolean needFile) {
        // With needFile false only the date counts; with it, a missing file fails the check before
        // the preferences are read.
        if (needFile && !context.getFileStreamPath(APPS_XML).exists()) {
            return Boolean.FALSE;
        }
        SharedPreferences prefs = context.getSharedPreferences("XMLDate", Context.MODE_PRIVATE);
        // A missing entry falls back to a value that never equals a formatted date, so a
        // configuration never downloaded counts as not current.
        return Boolean.valueOf(today().equals(prefs.getString("devCenterDate", "")));
    }

    private static String today() {
        // The day comes from the default time zone, so freshness resets at local midnight;
        // Locale.US keeps ASCII digits whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    // ---- device ----

    public static boolean hasSystemFeature(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }

    public static int dpToPx(int dp, Context context) {
        // At density 2.0, 16 dp gives 32 px; at 1.5, 15 dp gives 22.5, rounded to 23.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The height that shows an image of w x h at the full screen width. */
    public static int calculateImageHeight(float h, float w, Context context) {
        // Height comes before width: a 400 x 300 image on a 1080-pixel-wide screen gives 1080 *
        // 300 / 400 = 810.
        return Math.round(context.getResources().getDisplayMetrics().widthPixels * h / w);
    }

    /** Sizes the view to the screen width, its height keeping the ratio of its image. */
    public static void fitImageView(ImageView imageView, Activity activity) {
        Drawable drawable = imageView.getDrawable();
        // Returning here avoids dividing by a zero width below.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // A view not yet added to a layout can have no layout params.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, 0);
        }
        params.width = width;
        // Integer division truncates: a 500 x 333 image on a 1080-wide screen gives 359640 / 500 =
        // 719.
        params.height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        imageView.setLayoutParams(params);
    }

    // ---- colours ----

    public static int parseColor(String hex) {
        // Color.parseColor throws IllegalArgumentException for text it cannot read.
        return Color.parseColor(hex);
    }

    /** The colour "#RRGGBB" at 80% brightness (the status bar under a bar of that colour). */
    public static int getDarkerColor(String hex) {
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor(hex), hsv);
        // Only the value channel shrinks, e.g. 1.0 to 0.8; hue and saturation stay.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    /** A lighter tone of the colour "#RRGGBB": a third of the way to white. */
    public static int deriveColor(String hex) {
        int color = Color.parseColor(hex);
        // Each channel moves a third of its distance to 255 with integer division: red 60 becomes
        // 60 + 195 / 3 = 125, 0 becomes 85, and 255 stays 255.
        int r = Color.red(color) + (255 - Color.red(color)) / 3;
        int g = Color.green(color) + (255 - Color.green(color)) / 3;
        int b = Color.blue(color) + (255 - Color.blue(color)) / 3;
        return Color.rgb(r, g, b);
    }

    public static Drawable createColorDrawable(String hex) {
        return new ColorDrawable(Color.parseColor(hex));
    }

    /** The bitmap tinted with the colour "#RRGGBB". */
    public static Drawable createTintedDrawable(Context context, Bitmap bitmap, String hex) {
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // MULTIPLY keeps dark pixels dark and turns white pixels into the given colour.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hex), PorterDuff.Mode.MULTIPLY));
        return drawable;
    }

    // ---- texts ----

    /** "schedule_service" becomes "Schedule Service". */
    public static String toTitleCase(String text) {
        StringBuilder sb = new StringBuilder();
        // Runs of underscores or spaces split the words; a leading separator yields an empty first
        // word, which is skipped, and the rest of each word is lowercased, so "SCHEDULE_service"
        // also gives "Schedule Service".
        for (String word : text.split("[_ ]+")) {
            if (word.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(Locale.US));
        }
        return sb.toString();
    }

    /** The stored form of a state: the back end's status string, e.g. COMPLETED is "ready_for_pickup". */
    public static String toStatusString(DropOffState state) {
        return state.status;
    }

    /** An amount such as "1234.5" as "$1,234.50"; text that is no number comes back as it is. */
    public static String formatCurrency(Context context, Object amount) {
        try {
            // Every amount is first turned into text, so the number 7 and the text "7" both give
            // "$7.00".
            return NumberFormat.getCurrencyInstance(Locale.US).format(Double.parseDouble(String.valueOf(amount)));
        } catch (NumberFormatException e) {
            return String.valueOf(amount);
        }
    }

    /** The values joined with commas, as the back end's list parameters take them. */
    public static String joinValues(List values) {
        // The list [1, 2, 3] gives "1,2,3", with no spaces.
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(value);
        }
        return sb.toString();
    }
}
