/*
 * Switches the torch of the first camera the system lists through CameraManager. One button flips
 * it, and onPause always sends off. Torch calls are skipped when no camera id was found.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.prileto.R;

/**
 * Turns the camera's torch on and off with one button; leaving the screen turns it off.
 */
public class FlashlightActivity extends AppCompatActivity {
    CameraManager cameraManager;
    String cameraId;
    boolean torchOn;
    Button torchButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_flashlight);
        setTitle("Flashlight");
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            // With no camera the list is empty and indexing throws, so the catch leaves cameraId
            // null and every later setTorch returns at once.
            cameraId = cameraManager.getCameraIdList()[0];
        } catch (Exception e) {
            Log.e("FlashlightActivity", "no camera", e);
        }
        torchButton = (Button) findViewById(R.id.flashlightButton);
        torchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTorch(!torchOn);
            }
        });
    }

    final void setTorch(boolean on) {
        if (cameraId == null) {
            return;
        }
        try {
            cameraManager.setTorchMode(cameraId, on);
            // The flag and label change only after setTorchMode succeeds, so on a
            // CameraAccessException they keep showing the earlier state.
            torchOn = on;
            torchButton.setText(on ? "Turn Off" : "Turn On");
        } catch (CameraAccessException e) {
            Log.e("FlashlightActivity", "torch", e);
        }
    }

    @Override
    protected void onPause() {
        // Runs whether or not the torch is on, so leaving the screen always sends off.
        setTorch(false);
        super.onPause();
    }
}
