/*
 * Counts a parking meter down in one-second ticks, writing the time left as h:mm:ss plus a caption
 * into the primary button as HTML. When the count reaches zero it calls the parking activity's
 * expiry handler. The context must be a ParkingAssistantActivity and the views must be Buttons.
 */
package com.prileto.pro.logic;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.prileto.pro.ui.ParkingAssistantActivity;

public final class ParkingMeterTimer extends CountDownTimer {
   Button primaryButton;
   Button secondaryButton;
   ParkingAssistantActivity parkingActivity;

   public ParkingMeterTimer(Context context, long millisInFuture, View primaryView, View secondaryView) {
      // The second argument is the tick interval, set to one second.
      super(millisInFuture, 1000L);
      this.primaryButton = (Button)primaryView;
      this.secondaryButton = (Button)secondaryView;
      this.parkingActivity = (ParkingAssistantActivity)context;
   }

   @Override
   public final void onFinish() {
      this.parkingActivity.onMeterExpired();
   }

   @Override
   public final void onTick(long millisUntilFinished) {
      StringBuilder html = new StringBuilder("<big>");
      // Example: 3,725,000 ms gives 5 seconds, 2 minutes and 1 hour, shown as "1:02:05". Hours
      // wrap at 24 and are not zero-padded.
      int seconds = (int)(millisUntilFinished / 1000L) % 60;
      int minutes = (int)(millisUntilFinished / 60000L % 60L);
      int hours = (int)(millisUntilFinished / 3600000L % 24L);
      StringBuilder time = new StringBuilder(String.valueOf(hours)).append(":");
      if(minutes >= 10) {
         time.append(minutes).append(":");
      } else {
         time.append("0").append(minutes).append(":");
      }

      if(seconds >= 10) {
         time.append(seconds);
      } else {
         time.append("0").append(seconds);
      }

      String text = html.append(time.toString()).append("</big><br/><small>Meter Time Left</small>").toString();
      this.primaryButton.setText(Html.fromHtml(text));
   }
}
