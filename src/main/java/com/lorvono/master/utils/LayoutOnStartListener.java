/*
 * When the fade-in begins it requests a new layout and makes the view VISIBLE, so a view that was
 * GONE or INVISIBLE is shown as it fades in.
 */
package com.lorvono.master.utils;

import android.view.View;
import android.view.animation.Animation;

final class LayoutOnStartListener implements Animation.AnimationListener {
    final View view;

    LayoutOnStartListener(View view) {
        this.view = view;
    }

    @Override public void onAnimationEnd(Animation animation) {}
    @Override public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {
        view.requestLayout();
        view.setVisibility(View.VISIBLE);
    }
}
