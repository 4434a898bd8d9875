/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (play-services-base),
 * which can't be had here: only the members the app calls.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
}
