package com.prileto.pro.data;

import android.appwidget.AppWidgetProvider;

/**
 * The home-screen widget showing the vehicle's drop-off status; the drop-off screen updates its
 * views (layout pro_widget).
 */
public class MyWidgetProvider extends AppWidgetProvider {
}
