/*
 * Calls SplashScreen.finishLoading on the main thread once the base task completes; nothing is
 * added to the background work here.
 */
package com.prileto.pro.ui;

import com.prileto.pro.logic.BaseAsyncTask;

final class FinishLoadTask extends BaseAsyncTask {

    final SplashScreen screen;

    protected final void onPostExecute(Object result) {
        SplashScreen.finishLoading(screen);
    }

    FinishLoadTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }
}
