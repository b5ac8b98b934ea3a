/*
 * Listener with empty callbacks that slideTransition attaches, so that animation changes no view
 * state or flags.
 */
package com.lorvono.master.utils;

import android.view.animation.Animation;

final class SlideNoopListener implements Animation.AnimationListener {

    SlideNoopListener() {}

    @Override public void onAnimationEnd(Animation animation) {}
    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationStart(Animation animation) {}
}
