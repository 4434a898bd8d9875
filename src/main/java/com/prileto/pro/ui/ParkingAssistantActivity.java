/*
 * Three buttons drive this screen. Park-here stores latitude and longitude as text in the private
 * "ParkingAssistant" preferences. Start and cancel create or stop a ParkingMeterTimer. At most one
 * timer exists at a time: starting a meter cancels the previous one, the timer calls
 * onMeterExpired when it runs out, and onDestroy cancels a timer that is still running. The saved
 * spot lives in preferences and survives restarts; the meter lasts only as long as the activity.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prileto.R;
import com.prileto.pro.logic.ParkingMeterTimer;

/**
 * Remembers where the car is parked (the device's last known location, kept in preferences) and
 * runs a parking meter countdown of the minutes entered.
 */
public class ParkingAssistantActivity extends AppCompatActivity {
    /**
     * The saved spot; a stored "latitude" is what marks a spot as saved.
     */
    SharedPreferences prefs;
    TextView parkedText;
    EditText minutesEdit;
    Button meterButton;
    Button cancelButton;
    /**
     * The running countdown, or null when no meter runs; stopMeter and onMeterExpired clear it.
     */
    ParkingMeterTimer meterTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_parking_assistant);
        setTitle("Parking Assistant");
        prefs = getSharedPreferences("ParkingAssistant", Context.MODE_PRIVATE);
        parkedText = (TextView) findViewById(R.id.parkingLocationText);
        minutesEdit = (EditText) findViewById(R.id.parkingMeterMinutes);
        meterButton = (Button) findViewById(R.id.parkingMeterButton);
        cancelButton = (Button) findViewById(R.id.parkingMeterCancelButton);
        // Shows the spot saved in an earlier session, or the no-spot text.
        showParkedLocation();

        findViewById(R.id.parkingParkHereButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parkHere();
            }
        });
        meterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMeter();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopMeter();
            }
        });
    }

    // The fine-location permission was granted before this screen opened (ActionClickListener).
    final void parkHere() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // GPS is tried first, then the network provider. Both calls return only a cached fix;
            // no new location is requested here.
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // A SecurityException is treated the same as having no fix.
            location = null;
        }
        if (location == null) {
            Toast.makeText(this, "Your location is not available yet.", Toast.LENGTH_LONG).show();
            return;
        }
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // showParkedLocation below already reads the new values.
        prefs.edit().putString("latitude", String.valueOf(location.getLatitude()))
                .putString("longitude", String.valueOf(location.getLongitude())).apply();
        showParkedLocation();
    }

    private void showParkedLocation() {
        String latitude = prefs.getString("latitude", null);
        if (latitude == null) {
            parkedText.setText("No parking spot saved.");
        } else {
            // Longitude falls back to empty text if only a latitude is stored.
            parkedText.setText("Parked at " + latitude + ", " + prefs.getString("longitude", ""));
        }
    }

    final void startMeter() {
        String minutes = minutesEdit.getText().toString();
        // Empty input returns before stopMeter, so a meter that is already running keeps going.
        if (minutes.length() == 0) {
            return;
        }
        // The running timer is cancelled first, so two countdowns never run together.
        stopMeter();
        // Minutes become milliseconds: "15" gives 15 × 60000 = 900000 ms.
        meterTimer = new ParkingMeterTimer(this, Long.parseLong(minutes) * 60000L, meterButton, cancelButton);
        meterTimer.start();
    }

    final void stopMeter() {
        if (meterTimer != null) {
            meterTimer.cancel();
            meterTimer = null;
        }
        // Resets the label, which onMeterExpired may have changed to "Meter Expired".
        meterButton.setText("Start Meter");
    }

    // Called by ParkingMeterTimer when the countdown ends.
    public void onMeterExpired() {
        // With the reference cleared, stopMeter and onDestroy do not cancel a timer that has
        // already ended.
        meterTimer = null;
        meterButton.setText("Meter Expired");
        Toast.makeText(this, "Your parking meter has expired.", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a running countdown from calling back into this activity after it
        // is destroyed.
        if (meterTimer != null) {
            meterTimer.cancel();
        }
        super.onDestroy();
    }
}
