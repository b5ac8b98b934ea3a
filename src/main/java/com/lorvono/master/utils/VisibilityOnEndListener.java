/*
 * Applies a chosen visibility when a fade-out ends and then requests layout so the parent
 * re-measures; fadeInOutWithVisibility passes its hideState here, such as View.GONE or
 * View.INVISIBLE.
 */
package com.lorvono.master.utils;

import android.view.View;
import android.view.animation.Animation;

final class VisibilityOnEndListener implements Animation.AnimationListener {
    final View view;
    final int visibility;

    VisibilityOnEndListener(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(visibility);
        view.requestLayout();
    }

    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationStart(Animation animation) {}
}
