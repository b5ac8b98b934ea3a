/*
 * Fades the options bar in or out, depending on whether it is currently showing.
 * ToggleBarClickListener posts it.
 */
package com.lorvono.master.actions.junkfinder;

import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

final class ToggleBarRunnable implements Runnable
{
    final JunkFinderActivity activity;

    ToggleBarRunnable(JunkFinderActivity junkfinderactivity)
    {
        activity = junkfinderactivity;
    }

    @Override
    public final void run()
    {
        // The last argument is true exactly when the bar is not VISIBLE, for example after the
        // click listener sets it to INVISIBLE, and false while it is VISIBLE.
        ViewAnimations.fadeAlphaIfIdle(JunkFinderActivity.getContext(activity), activity.boxesLayout, activity.boxesLayout.getVisibility() != View.VISIBLE);
    }
}
