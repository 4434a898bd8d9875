/*
 * Checks two utilities under Robolectric. ContextUtils.downloadXml must leave an existing apps.xml
 * untouched when its download does not succeed. BaseAsyncTask must write a bitmap to app storage,
 * shrunk and blurred in mode 0 and unchanged in mode 1, and return false for a null bitmap. Saved
 * images are read back through decode, which loads the file bytes and rebuilds the bitmap.
 */
package com.prileto.pro.logic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.prileto.R;
import com.prileto.pro.logic.BaseAsyncTask;
import com.prileto.standin.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The configuration download and the background blur that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aFailedDownloadKeepsTheCachedFile() throws Exception {
        Backend backend = Backend.start();
        File file = context.getFileStreamPath("apps.xml");
        // Seeds a known cached copy first, so any overwrite by the download would show up as
        // changed file contents.
        Files.write(file.toPath(), "<apps/>".getBytes(StandardCharsets.UTF_8));

        ContextUtils.downloadXml(context.getString(R.string.appcenter) + "/api/none.xml?", context);
        assertEquals("<apps/>", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // After the failed download the date check is expected to report false.
        assertFalse(ContextUtils.checkDevCenterDate(context, true));
        backend.stop();
    }

    /**
     * Native graphics mode is needed so that drawing, scaling and blurring change real pixels that
     * getPixel can read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blurTaskSavesABlurredCopyAndOtherModesSaveTheBitmapAsItIs() throws Exception {
        Bitmap halves = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(halves);
        canvas.drawColor(Color.BLACK);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        // Left half black, right half white, which gives one hard edge at x = 20.
        canvas.drawRect(20, 0, 40, 40, white);

        assertEquals(Boolean.TRUE, new BaseAsyncTask().execute(context, 0, halves, "blurred.png").get(10, TimeUnit.SECONDS));
        Bitmap blurred = decode("blurred.png");
        // Mode 0 saves at a quarter of the size: 40 pixels become 10, so the edge at x = 20 lands
        // at x = 5. The pixel at x = 4 beside it takes a grey value from the blur, and x = 3 must
        // differ from it.
        assertEquals(10, blurred.getWidth());
        int edge = Color.red(blurred.getPixel(4, 5));
        assertTrue("soft edge " + edge, edge > 0 && edge < 255);
        assertNotEquals(Color.red(blurred.getPixel(3, 5)), edge);

        new BaseAsyncTask().execute(context, 1, halves, "plain.png").get(10, TimeUnit.SECONDS);
        Bitmap plain = decode("plain.png");
        assertEquals(40, plain.getWidth());
        assertEquals(Color.BLACK, plain.getPixel(19, 5));
        assertEquals(Color.WHITE, plain.getPixel(20, 5));

        // With no bitmap the task reports false and writes no file under the given name.
        assertEquals(Boolean.FALSE, new BaseAsyncTask().execute(context, 0, null, "none.png").get(10, TimeUnit.SECONDS));
        assertFalse(context.getFileStreamPath("none.png").exists());
    }

    private Bitmap decode(String name) throws Exception {
        byte[] png = Files.readAllBytes(context.getFileStreamPath(name).toPath());
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }
}
