/*
 * Shared by slideOut and slideOutBoost: at start the view is made VISIBLE and tagged "slideout",
 * so either method skips a second start; at the end it goes GONE and the tag becomes "1.0".
 */
package com.lorvono.master.utils;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutTagListener implements Animation.AnimationListener {
    final View view;

    SlideOutTagListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        view.setTag("1.0");
    }

    @Override public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
        view.setTag("slideout");
    }
}
