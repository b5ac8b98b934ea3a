/*
 * Sets the view to VISIBLE when the fade-in-fade-out-once animation starts and again when it ends,
 * so the view stays shown afterwards.
 */
package com.lorvono.master.utils;

import android.view.View;
import android.view.animation.Animation;

final class FadeOnceListener implements Animation.AnimationListener {
    final View view;

    FadeOnceListener(View view) {
        this.view = view;
    }

    @Override public void onAnimationEnd(Animation animation) { view.setVisibility(View.VISIBLE); }
    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationStart(Animation animation) { view.setVisibility(View.VISIBLE); }
}
