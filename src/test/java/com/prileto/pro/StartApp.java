package com.prileto.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.prileto.standin.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (mvn -q test -Dtest=StartApp): launches the app from the manifest's launcher
 * intent with the back-end stand-in running, lets the start chain run, follows every screen it
 * opens (accepting the privacy policy and picking the first location on the way) and saves a
 * screenshot of each under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Started first, so the screens' network calls find a server from the very first activity
        // onward.
        Backend.start();
        // AsyncTask background work runs at once on the calling thread. Results posted to the main
        // looper are then delivered by the idleFor calls.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted in advance, so screens that check storage or location carry on instead of
        // waiting for a permission answer.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        File dir = new File("target/screenshots");
        // Created if needed; an existing folder is kept and files with the same name are
        // overwritten.
        dir.mkdirs();

        // Starts from the manifest's launcher entry, so the test follows whichever activity the
        // app declares as its start.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Ends when a screen starts nothing, even after act, or after step 8, so a chain that
        // loops cannot run forever.
        for (int step = 1; intent != null && step <= 8; step++) {
            // Only explicit intents can be followed, because the activity class is read from the
            // intent's component name.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume and makes it visible
            // before the screenshot.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs every main-looper post due within three seconds of simulated time, including
            // timed transitions and task results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            String name = screen.getSimpleName();
            // File names carry the step number and the class name, e.g. the third screen,
            // PrivacyPolicyActivity, gives 3-PrivacyPolicyActivity.png.
            save(activity, new File(dir, step + "-" + name + ".png"));
            System.out.println("StartApp: " + step + " " + name);

            // Checked before acting, so a screen that moves on by itself is never clicked; reading
            // the intent also removes it from the shadow's queue.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                act(activity, name);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    // What a user does on the screens that wait for a choice.
    private static void act(Activity activity, String name) {
        // Only these two screens get input; on any other screen act just idles, and the walk ends
        // unless something was started meanwhile.
        if (name.equals("PrivacyPolicyActivity")) {
            view(activity, "privacyPolicyAccept").performClick();
        } else if (name.equals("LocationSelectorActivity")) {
            ((ListView) view(activity, "listViewLoc")).performItemClick(null, 0, 0);
        }
        // Lets the click's follow-up work, such as saving the choice and starting the next screen,
        // run before the caller checks for a started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Resolves the id by its name at runtime, so the test needs no compile-time R fields for the
     * app's views.
     */
    private static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // With the qualifiers 360dp by 640dp at xhdpi (density 2), this gives a 720 by 1280 pixel
        // capture.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out by hand at the exact screen size, so it has a
        // size to draw even if no layout pass has happened yet.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing into a canvas backed by the bitmap needs the native graphics mode declared on
        // the class to produce real pixels.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
