/*
 * Shows VIN scanning instructions, then hands off to CameraActivity once camera access is
 * available. onCreate picks one of two instruction texts from the "fromWhatActivity" extra.
 * startScanner either requests CAMERA or opens the camera directly, and onRequestPermissionsResult
 * resumes that same path after a grant. openCameraActivity forwards the launching intent's extras
 * and finishes this screen, so that intent is the shared state every step reads.
 */
package com.prileto.pro.ui;

import static android.Manifest.permission.CAMERA;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.xml.BackgroundImages;
import com.prileto.pro.logic.util.ActionBarHelper;
import com.prileto.pro.logic.util.PermissionHelper;

public class QrActivity extends AppCompatActivity {
    Button scanButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_vinreader);

        ImageView bgLayout = (ImageView) findViewById(R.id.proVinReaderBackground);
        TextView tvInstructions = (TextView) findViewById(R.id.proVinReaderInstructions);
        bgLayout.setImageBitmap(BackgroundImages.getBackground(this));
        // getStringExtra gives null when the extra is missing, so the caller must supply
        // "fromWhatActivity". The value "inventory", in any letter case, selects the
        // window-sticker text; any other value selects the driver's own-vehicle text.
        if (getIntent().getStringExtra("fromWhatActivity").equalsIgnoreCase("inventory")) {
            tvInstructions.setText("Please scan the VIN " +
                    "(Vehicle Identification Number) barcode " +
                    "possibly found on the window sticker. " +
                    "Otherwise, VIN will be either on the " +
                    "dashboard on the driver's side or on " +
                    "the door post of the driver's side door.\n\n" +
                    "It is 17 characters in length.");
        } else {
            tvInstructions.setText("Please scan your VIN (Vehicle " +
                    "Identification Number) barcode found on " +
                    "the dashboard on the driver's side or " +
                    "on the door post of the driver's side door." +
                    "\n\n" +
                    "It is 17 characters in length.");
        }

        ActionBarHelper.setup(this,true,"Vin Scanner");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        scanButton = (Button)findViewById(R.id.scanButton);
    }

    public void startScanner(View v) {
        // A request is made only when both conditions hold. Below Android 6.0 (M), permissions are
        // granted at install time, so an unmet check on those versions still falls through to
        // openCameraActivity. Request code 1 is what onRequestPermissionsResult later hands to
        // PermissionHelper on a denial.
        if (ContextCompat.checkSelfPermission(this, CAMERA)
                != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{CAMERA}, 1);
        } else {
            openCameraActivity();
        }
    }

    private void openCameraActivity() {
        Intent cameraIntent = new Intent();
        cameraIntent.setClass(this, CameraActivity.class);
        // The value is passed through unchanged, so CameraActivity sees the same origin that chose
        // the instructions here.
        cameraIntent.putExtra("fromWhatActivity",getIntent().getStringExtra("fromWhatActivity"));
        // The migration flag and the "vehicle" parcelable travel together, and only when the flag
        // is true; a false or missing flag sends neither.
        if (getIntent().getBooleanExtra("fromMigration",false)){
            cameraIntent.putExtra("fromMigration",getIntent().getBooleanExtra("fromMigration",false));
            // The cast selects the putExtra(String, Parcelable) overload for the generic
            // getParcelableExtra result.
            cameraIntent.putExtra("vehicle", (Parcelable) getIntent().getParcelableExtra("vehicle"));
        }
        startActivity(cameraIntent);
        // Finishing removes this screen from the back stack, so leaving the camera does not come
        // back to the instructions.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the first result is read, matching the single CAMERA permission requested in
        // startScanner. An interrupted request delivers empty arrays and is let go.
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCameraActivity();
        } else {
            PermissionHelper.handleResult(this, requestCode, permissions[0], false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case android.R.id.home:
                // Up navigation opens ActionBarTabs as a new activity with request code 0 instead
                // of finishing. The item is still passed on to the superclass afterward.
                Intent intent = new Intent(this, ActionBarTabs.class);
                startActivityForResult(intent, 0);
        }
        return super.onOptionsItemSelected(item);
    }

}
