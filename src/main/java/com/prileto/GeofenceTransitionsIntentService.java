/*
 * Turns geofence entries into notifications. onHandleIntent keeps only error-free enter
 * transitions and matches each triggering geofence's request id against the ids of the stored push
 * messages. showNotification then posts each match. A message's id hash is both its notification
 * id and its PendingIntent request code, so each message owns one notification slot.
 */
package com.prileto;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.prileto.pro.data.xml.PushMessageStore;
import com.prileto.pro.logic.models.PushMessage;
import com.prileto.pro.ui.SplashScreen;

/**
 * Receives the geofence transitions that GeofenceManager registered and, on entering a message's
 * area, shows that message as a notification which opens the messages tab.
 */
public class GeofenceTransitionsIntentService extends IntentService {

    public GeofenceTransitionsIntentService() {
        super("GeofenceTransitionsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // Exit and dwell transitions, and events the location service flagged as failed, end here
        // without a notification.
        if (event.hasError() || event.getGeofenceTransition() != Geofence.GEOFENCE_TRANSITION_ENTER) {
            return;
        }
        for (Geofence geofence : event.getTriggeringGeofences()) {
            // The store is read again for every triggering geofence, so two geofences entered at
            // once cost two loads.
            for (Object o : PushMessageStore.loadMessages(this)) {
                PushMessage message = (PushMessage) o;
                // A geofence whose request id matches no stored message id shows nothing, and
                // every stored message with that id is shown.
                if (message.id.equals(geofence.getRequestId())) {
                    showNotification(message);
                }
            }
        }
    }

    private void showNotification(PushMessage message) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later drop notifications that have no channel; creating the existing
            // "messages" channel again does not add a second one.
            manager.createNotificationChannel(new NotificationChannel("messages", "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(this, SplashScreen.class);
        open.setAction("OPEN_POSTBOARD");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, message.id.hashCode(), open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "messages")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.subject)
                .setContentText(message.summary)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Posting under the same id replaces the message's earlier notification, so entering its
        // area again doesn't stack copies.
        manager.notify(message.id.hashCode(), builder.build());
    }
}
