/*
 * Runs deleteRecursive on the app's cache directory off the UI thread and returns its Boolean
 * result.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;

/**
 * Cleans the app's cache folder when the toolkit tab is destroyed.
 */
final class ToolkitDestroyTask extends AsyncTask<Void, Void, Boolean> {
    final ToolkitFragment fragment;

    ToolkitDestroyTask(ToolkitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        Thread.currentThread().setName("ToolkitFragment - cleanCache (AsyncTask)");
        // fragment.context is read on the background thread, so it must be set before the task
        // starts.
        return ToolkitFragment.deleteRecursive(fragment.context.getCacheDir());
    }
}
