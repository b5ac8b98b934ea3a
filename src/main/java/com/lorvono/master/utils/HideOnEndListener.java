/*
 * Hides the view with GONE once its animation ends; slideAndHide attaches it so the view
 * disappears after sliding, and the other callbacks do nothing.
 */
package com.lorvono.master.utils;

import android.view.View;
import android.view.animation.Animation;

final class HideOnEndListener implements Animation.AnimationListener {
    final View view;

    HideOnEndListener(View view) {
        this.view = view;
    }

    @Override public void onAnimationEnd(Animation animation) { view.setVisibility(View.GONE); }
    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationStart(Animation animation) {}
}
