/*
 * Runs a scanner on the legacy Camera API. It pushes every preview frame through a ZXing reader
 * limited to four barcode formats, and the first accepted text decides where the user goes next.
 * The preview starts only when both the camera, opened in onResume, and the preview surface exist,
 * whichever arrives second starting it. onPause releases the camera, and the scanned flag makes
 * sure only one result is ever handled.
 */
package com.prileto.pro.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.prileto.R;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * The VIN scanner's camera: decodes each preview frame until a 17-character VIN barcode is read.
 * From the inventory ("fromWhatActivity" = "inventory") the VIN opens the inventory list searched
 * by that VIN; otherwise it goes back to the caller as the "vin" extra, with the "vehicle" being
 * migrated when "fromMigration" is set; from the profile ("rewards") any code read is the rewards
 * card's number, sent back as "rewardsNumber".
 */
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Non-null only between onResume and onPause; the other callbacks test it before use.
     */
    Camera camera;
    /**
     * The preview surface, kept from surfaceCreated until surfaceDestroyed.
     */
    SurfaceHolder holder;
    /**
     * One reader is kept for all frames and reset after each one.
     */
    MultiFormatReader reader;
    /**
     * Set once a code is accepted; later frames return at once.
     */
    boolean scanned;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_camera_activity);
        setTitle("Vin Scanner");
        SurfaceView preview = (SurfaceView) findViewById(R.id.cameraPreview);
        preview.getHolder().addCallback(this);

        Map hints = new EnumMap(DecodeHintType.class);
        // Restricting the formats keeps each frame's decode shorter than trying every format ZXing
        // knows.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.CODE_39, BarcodeFormat.CODE_128,
                BarcodeFormat.DATA_MATRIX, BarcodeFormat.QR_CODE));
        // TRY_HARDER trades speed for better reads of small or skewed codes, which matters since a
        // decode runs on every frame.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws a RuntimeException when no camera is free, which leaves camera
            // null and the screen without a preview.
            camera = Camera.open();
            camera.setPreviewCallback(this);
            // The surface may already exist when the activity resumes, so the preview starts here
            // as well as in surfaceCreated.
            if (holder != null) {
                startPreview();
            }
        } catch (RuntimeException e) {
            Log.e("CameraActivity", "camera not available", e);
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is removed before release so no frame is delivered for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("CameraActivity", "preview", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (scanned) {
            return;
        }
        // The preview size from the camera's current parameters gives the frame's width and
        // height, needed to read the buffer.
        Camera.Size size = cam.getParameters().getPreviewSize();
        // The Y plane of the NV21 frame is the grey image.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        try {
            // decodeWithState reuses the hints set in onCreate, so no fresh hint lookup is done
            // per frame.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            String vin = result.getText().trim();
            // A VIN is 17 characters long; a rewards card's number is taken as it is.
            if (vin.length() == 17 || "rewards".equals(getIntent().getStringExtra("fromWhatActivity"))) {
                scanned = true;
                vinScanned(vin);
            }
        } catch (Exception e) {
            // no barcode in this frame
        } finally {
            // The reset in finally clears the reader's state after every frame, whether it decoded
            // or not.
            reader.reset();
        }
    }

    final void vinScanned(String vin) {
        // This check ignores case, while the "rewards" checks match exactly.
        if ("inventory".equalsIgnoreCase(getIntent().getStringExtra("fromWhatActivity"))) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.prileto.pro.ui.inventory.InventoryListViewActivity");
            // The VIN is passed as a query fragment beginning with '&', for the list screen to add
            // to its search.
            intent.putExtra("appendString", "&vin=" + vin);
            intent.putExtra("newOrUsed", "all");
            // This branch starts a new screen and sets no result, so a caller waiting for a result
            // gets the default cancelled result.
            intent.putExtra("isSearch", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("vin", vin);
            if ("rewards".equals(getIntent().getStringExtra("fromWhatActivity"))) {
                // In the rewards flow the same text goes back under both "vin" and
                // "rewardsNumber".
                intent.putExtra("rewardsNumber", vin);
            }
            if (getIntent().getBooleanExtra("fromMigration", false)) {
                intent.putExtra("fromMigration", true);
                // The vehicle is handed back unchanged, so the caller pairs it with the new "vin".
                intent.putExtra("vehicle", (Parcelable) getIntent().getParcelableExtra("vehicle"));
            }
            setResult(RESULT_OK, intent);
        }
        // The scanner closes in both branches, which also releases the camera through onPause.
        finish();
    }
}
