/*
 * Sets ViewAnimations.slideInFromBottomBusy while the bottom slide-in runs and clears it at the
 * end, letting slideInFromBottom ignore calls made in between.
 */
package com.lorvono.master.utils;

import android.view.animation.Animation;

final class SlideInFromBottomListener implements Animation.AnimationListener {

    SlideInFromBottomListener() {}

    @Override
    public void onAnimationEnd(Animation animation) { ViewAnimations.slideInFromBottomBusy = false; }
    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationStart(Animation animation) { ViewAnimations.slideInFromBottomBusy = true; }
}
