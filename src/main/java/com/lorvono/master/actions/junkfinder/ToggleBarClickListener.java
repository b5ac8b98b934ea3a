/*
 * Shows or hides the options bar (boxesLayout) when the toggle is tapped. Hiding posts the
 * activity's runnable almost at once, slides the bar away and fades out the deleted and
 * checked-size texts if they are showing. Showing makes the bar INVISIBLE, slides the tapped view
 * in, and lets the runnable fade the bar in after 300 ms.
 */
package com.lorvono.master.actions.junkfinder;

import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.utils.ViewAnimations;

final class ToggleBarClickListener
        implements android.view.View.OnClickListener
{

    final JunkFinderActivity activity;
    final Runnable runnable;

    ToggleBarClickListener(JunkFinderActivity junkfinderactivity, Runnable runnable1)
    {
        activity = junkfinderactivity;
        runnable = runnable1;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.boxesLayout.getVisibility() == View.VISIBLE)
        {
            // The 1 ms post runs the runnable on a later pass of the handler's looper, after the
            // slide-and-hide calls below have started.
            activity.handler.postDelayed(runnable, 1L);
            ViewAnimations.slideAndHide(JunkFinderActivity.getContext(activity), activity.boxesLayout);
            ViewAnimations.slideTransition(JunkFinderActivity.getContext(activity), activity.showBoxesText);
            if (activity.deletedText.getVisibility() == View.VISIBLE)
            {
                ViewAnimations.fadeAlphaIfIdle(JunkFinderActivity.getContext(activity), activity.deletedText, false);
            }
            // The early return skips nothing, because it is the last statement of this branch.
            if (activity.findViewById(R.id.tvCheckedMB).getVisibility() == View.VISIBLE)
            {
                ViewAnimations.fadeAlphaIfIdle(JunkFinderActivity.getContext(activity), activity.findViewById(R.id.tvCheckedMB), false);
                return;
            }
        } else
        {
            // INVISIBLE: the bar keeps its space but shows nothing until the runnable
            // fades it in.
            activity.boxesLayout.setVisibility(View.INVISIBLE);
            ViewAnimations.slideInFromBottom(JunkFinderActivity.getContext(activity), view);
            // The 300 ms delay gives the slide-in time before the runnable fades the bar in.
            activity.handler.postDelayed(runnable, 300L);
            return;
        }
    }
}
