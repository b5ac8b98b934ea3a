/*
 * Raises ViewAnimations.slideOutFromBottomBusy while the bottom slide-out runs; at the end it
 * clears the flag and sets the view to GONE, so later calls to slideOutFromBottom can start again.
 */
package com.lorvono.master.utils;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutFromBottomListener implements Animation.AnimationListener {
    final View view;

    SlideOutFromBottomListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewAnimations.slideOutFromBottomBusy = false;
        view.setVisibility(View.GONE);
    }

    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationStart(Animation animation) { ViewAnimations.slideOutFromBottomBusy = true; }
}
