/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (play-services-base):
 * connect() reports the connection to the callbacks on the main thread, as the real client does
 * asynchronously; nothing leaves the device.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            // The listener is dropped and never called, whereas the real client reports connection
            // failures to it.
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Builder builder;

    GoogleApiClient(Builder builder) {
        this.builder = builder;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionCallbacks callback : builder.callbacks) {
                    // Every connect() succeeds with a null hint here, where the real client can
                    // fail or suspend.
                    callback.onConnected(null);
                }
            }
        });
    }

    /** The stand-in holds no connection to Play services, so there is nothing to close. */
    public void disconnect() {
    }
}
