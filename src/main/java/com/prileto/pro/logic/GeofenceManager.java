/*
 * Keeps Play Services geofences in step with stored push messages. Each constructor connects a
 * GoogleApiClient straight away, and all the work happens later in onConnected. In registration
 * mode it first deletes expired messages from the geoMessages table, then removes geofences whose
 * message has no row there, then registers one geofence per undated message of the region,
 * reporting to GeofenceTransitionsIntentService. In removal mode it removes the given ids. Both
 * connection-failure callbacks are empty, so if the client never connects, nothing is done.
 */
package com.prileto.pro.logic;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.prileto.GeofenceTransitionsIntentService;
import com.prileto.R;
import com.prileto.pro.data.db.GeoMessageDbHelper;
import com.prileto.pro.data.xml.PushMessageStore;
import com.prileto.pro.logic.models.GeofenceEntry;
import com.prileto.pro.logic.models.GeofenceStore;
import com.prileto.pro.logic.models.PushMessage;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Runs in one of two modes chosen by the constructor used. registering is the
 * mode flag: true means register geofences, false means remove the ids in geofenceIds.
 */
public final class GeofenceManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
   /**
    * A new client is built per instance and disconnected once onConnected finishes.
    */
   GoogleApiClient apiClient;
   Context context;
   /**
    * Set only in removal mode; registration mode leaves it null.
    */
   List geofenceIds;
   /**
    * Loaded at construction and reloaded after expired messages are deleted.
    */
   ArrayList messages;
   boolean registering;
   /**
    * Set only in registration mode, and used to match messages to the current region.
    */
   String regionCode;

   // Removal mode: the given geofence ids are unregistered once connected
   public GeofenceManager(Context context, List geofenceIds) {
      // Removal mode has no location-permission check.
      this.context = context;
      this.geofenceIds = geofenceIds;
      this.registering = false;
      this.messages = PushMessageStore.loadMessages(context);
      GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
      builder.addApi(LocationServices.API);
      this.apiClient = builder.addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
      // The connection is asynchronous, and the actual work waits for onConnected.
      this.apiClient.connect();
   }

   // Registration mode: geofences of the stored push messages for the region are added once connected
   public GeofenceManager(Context context, String regionCode) {
      // Below API 23 the permission is granted at install.
      // Otherwise no field is set and no client is built, so no connection callback ever arrives.
      if(ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         this.context = context;
         this.regionCode = regionCode;
         this.registering = true;
         this.messages = PushMessageStore.loadMessages(context);
         GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
         builder.addApi(LocationServices.API);
         this.apiClient = builder.addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
         this.apiClient.connect();
      }
   }

   /**
    * A failed connection is not retried, so neither registration nor removal happens.
    */
   @Override
   public final void onConnectionFailed(ConnectionResult result) {
   }

   @Override
   public final void onConnected(Bundle connectionHint) {
      // Registration needs Play Services. If the availability check does not return SUCCESS, nothing is
      // registered and nothing is pruned.
      if(this.registering) {
         GeofenceStore geofenceStore = new GeofenceStore(this.context);
         boolean playServicesAvailable = false;
         // Collects every qualifying geofence, so all of them go out in one request.
         ArrayList geofences = new ArrayList();
         if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context) == ConnectionResult.SUCCESS) {
            Log.d("Geofence Detection", this.context.getString(R.string.play_services_available));
            playServicesAvailable = true;
         }

         if(playServicesAvailable) {
            // Expired rows are deleted before the stored check runs, so messages that just expired
            // count as not stored and their geofences are removed in the same pass.
            this.removeExpiredMessages();
            this.removeGeofencesNotStored();
            ArrayList currentMessages = this.messages;
            if(currentMessages != null) {
               int i = 0;

               while(true) {
                  if(i >= currentMessages.size()) {
                     try {
                        // When no message qualifies, no request is sent and the client is simply
                        // disconnected.
                        if(geofences.size() > 0) {
                           Intent intent = new Intent(this.context, GeofenceTransitionsIntentService.class);
                           // With FLAG_UPDATE_CURRENT, repeated
                           // registrations reuse one PendingIntent for the service with request
                           // code 0 and update its extras.
                           PendingIntent pendingIntent = PendingIntent.getService(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                           GeofencingRequest.Builder requestBuilder = new GeofencingRequest.Builder();
                           // With an enter initial trigger, a device already inside a fence when
                           // it is registered gets an enter transition right away.
                           requestBuilder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
                           requestBuilder.addGeofences(geofences);
                           LocationServices.GeofencingApi.addGeofences(this.apiClient, requestBuilder.build(), pendingIntent);
                        }
                        // These paths return after disconnecting, so they skip the disconnect at
                        // the end of the method.
                        this.apiClient.disconnect();
                        return;
                     } catch (UnsupportedOperationException e) {
                        e.printStackTrace();
                        this.apiClient.disconnect();
                        return;
                     }
                  }

                  // Only undated messages for the current region get a geofence
                  if(((PushMessage)currentMessages.get(i)).dateString.length() == 0 && ((PushMessage)currentMessages.get(i)).matchesRegion(this.regionCode)) {
                     // Coordinates and radius are stored as strings and parsed here. For example,
                     // lat "40.1", lng "-74.2" and radius "150" give a fence centred at (40.1,
                     // -74.2) with a 150 m radius.
                     GeofenceEntry entry = new GeofenceEntry(((PushMessage)currentMessages.get(i)).id, Double.parseDouble(((PushMessage)currentMessages.get(i)).lat), Double.parseDouble(((PushMessage)currentMessages.get(i)).lng), Float.parseFloat(((PushMessage)currentMessages.get(i)).radius));
                     // Each registered entry is also kept in GeofenceStore under its message id.
                     geofenceStore.put(((PushMessage)currentMessages.get(i)).id, entry);
                     geofences.add(entry.getGeofence());
                  }

                  ++i;
               }
            }
         }
      } else {
         // An empty id list sends no removal request.
         if(this.geofenceIds.size() > 0) {
            LocationServices.GeofencingApi.removeGeofences(this.apiClient, this.geofenceIds);
         }
      }
      // The client is let go once its work is done, on every path.
      this.apiClient.disconnect();
   }

   @Override
   public final void onConnectionSuspended(int cause) {
   }

   /**
    * Deletes the geoMessages row of each message whose date plus its days count is already in the
    * past. For example, a date on day 60 of the year with days "10" expires on day 70 at the same
    * time of day.
    */
   private void removeExpiredMessages() {
      if(this.messages != null) {
         SimpleDateFormat dateFormat = new SimpleDateFormat(this.context.getString(R.string.push_message_date_format));
         // The current time is taken once for the whole pass, and the expiry calendar is reset by
         // setTime for each message.
         Calendar now = Calendar.getInstance();
         Calendar expiry = Calendar.getInstance();
         int i = 0;

         while(i < this.messages.size()) {
            try {
               Date date = dateFormat.parse(((PushMessage)this.messages.get(i)).dateString);
               expiry.setTime(date);
               // Adding to the day of the year rolls over months and years as
               // needed.
               expiry.add(Calendar.DAY_OF_YEAR, Integer.parseInt(((PushMessage)this.messages.get(i)).days));
               if(now.getTime().after(expiry.getTime())) {
                  // A helper and a database are opened and closed for each expired message.
                  GeoMessageDbHelper dbHelper = new GeoMessageDbHelper(this.context);
                  String messageId = ((PushMessage)this.messages.get(i)).id;
                  SQLiteDatabase database = dbHelper.getWritableDatabase();
                  String[] args = new String[]{String.valueOf(messageId)};
                  database.delete("geoMessages", "messageId = ?", args);
                  database.close();
               }
            } catch (ParseException e) {
               e.printStackTrace();
            } catch (java.text.ParseException e) {
               e.printStackTrace();
            }

            ++i;
         }

         // Reloading lets the later steps work on the messages as stored after the deletions.
         this.messages = PushMessageStore.loadMessages(this.context);
      }
   }

   /**
    * Looks up each message id in geoMessages and removes, in one call, the geofences of every id
    * with no row.
    */
   private void removeGeofencesNotStored() {
      if(this.messages != null) {
         ArrayList staleIds = new ArrayList();
         GeoMessageDbHelper dbHelper = new GeoMessageDbHelper(this.context);
         int i = 0;

         while(true) {
            while(i < this.messages.size()) {
               String messageId = ((PushMessage)this.messages.get(i)).id;
               // SQLiteOpenHelper hands back its cached database on repeated calls, so a single
               // close of the helper after the loop is enough.
               SQLiteDatabase database = dbHelper.getWritableDatabase();
               String query = "SELECT * from geoMessages WHERE messageId = ?";
               String[] args = new String[]{String.valueOf(messageId)};
               Cursor cursor = database.rawQuery(query, args);
               boolean stored;
               if(cursor.getCount() > 0) {
                  stored = true;
               } else {
                  stored = false;
               }

               cursor.close();
               if(stored) {
                  ++i;
               } else {
                  staleIds.add(((PushMessage)this.messages.get(i)).id);
                  ++i;
               }
            }

            dbHelper.close();
            if(staleIds.size() > 0) {
               LocationServices.GeofencingApi.removeGeofences(this.apiClient, staleIds);
            }

            return;
         }
      }
   }
}
