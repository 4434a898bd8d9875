/*
 * Builds tile click listeners, with an empty title when none is given.
 */
package com.prileto.pro.logic;

import android.content.Context;
import android.view.View;

public final class ClickListenerFactory {
   public static View.OnClickListener createClickListener(Context context, TileType type, String eventLabel) {
      // The empty title suits tiles that never read title.
      return createTitledClickListener(context, type, "", eventLabel);
   }

   public static View.OnClickListener createTitledClickListener(Context context, TileType type, String title, String eventLabel) {
      return new ActionClickListener(context, eventLabel, type, title);
   }
}
