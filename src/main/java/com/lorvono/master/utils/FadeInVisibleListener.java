/*
 * Keeps the view visible at both ends of a fade-in and holds ViewAnimations.fadeInBusy true while
 * it runs, which fadeAlphaIfIdle reads to avoid restarting the fade.
 */
package com.lorvono.master.utils;

import android.view.View;
import android.view.animation.Animation;

final class FadeInVisibleListener implements Animation.AnimationListener {
    final View view;

    FadeInVisibleListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.VISIBLE);
        ViewAnimations.fadeInBusy = false;
    }

    @Override public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
        ViewAnimations.fadeInBusy = true;
    }
}
