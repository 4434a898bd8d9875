/*
 * Checks network connectivity off the main thread while the search activity shows its loading
 * state. It then either moves the search on to its next step or shows a connection error.
 */
package com.prileto.pro.ui.inventory;

import android.os.AsyncTask;

import com.prileto.pro.logic.util.ConnectivityChecker;

public final class InventorySearchTask extends AsyncTask {
    final InventorySearchActivity activity;
    boolean connected;

    public InventorySearchTask(InventorySearchActivity inventorySearchActivity) {
        super();
        activity = inventorySearchActivity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        {
            if (connected) {
                activity.nextStep();
            } else {
                InventorySearchActivity.showConnectionError(activity);
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.setLoading(true);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        {
            // The result is kept in a field, and onPostExecute reads it on the main thread after
            // this method returns.
            connected = ConnectivityChecker.isConnected(activity.context, true);
            return null;
        }
    }
}
