/*
 * Holds ViewAnimations.fadeOutBusy true while a fade-out runs and, when it ends, clears the flag
 * and sets the view to GONE, removing it from layout.
 */
package com.lorvono.master.utils;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutVisibleListener implements Animation.AnimationListener {
    final View view;

    FadeOutVisibleListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        ViewAnimations.fadeOutBusy = false;
    }

    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationStart(Animation animation) { ViewAnimations.fadeOutBusy = true; }
}
