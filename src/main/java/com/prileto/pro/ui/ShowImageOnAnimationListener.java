/*
 * Animation listener that makes the given image view visible as soon as its animation starts, so
 * the view can stay hidden until then. The end and repeat callbacks do nothing.
 */
package com.prileto.pro.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class ShowImageOnAnimationListener
    implements android.view.animation.Animation.AnimationListener {

    final SplashScreen screen;
    final ImageView imageView;

    public final void onAnimationEnd(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        imageView.setVisibility(View.VISIBLE);
    }

    ShowImageOnAnimationListener(SplashScreen splashScreen, ImageView imageView) {
       this.screen = splashScreen;
        this.imageView = imageView;
    }
}
