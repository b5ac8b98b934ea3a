/*
 * Listener with empty callbacks that slideInShortly attaches, so its slide has no side effects at
 * start, repeat or end.
 */
package com.lorvono.master.utils;

import android.view.animation.Animation;

final class ShortlySlideListener implements Animation.AnimationListener {

    ShortlySlideListener() {}

    @Override public void onAnimationEnd(Animation animation) {}
    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationStart(Animation animation) {}
}
