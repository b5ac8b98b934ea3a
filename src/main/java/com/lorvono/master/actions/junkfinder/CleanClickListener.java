package com.lorvono.master.actions.junkfinder;

import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

final class CleanClickListener implements android.view.View.OnClickListener
{

    final JunkFinderActivity activity;

    CleanClickListener(JunkFinderActivity junkfinderactivity)
    {
        activity = junkfinderactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // The fade is started first and then the help dialog, both using the object returned by
        // getContext.
        ViewAnimations.fadeAlphaOnly(JunkFinderActivity.getContext(activity), view, true);
        JunkFilter.showHelp(JunkFinderActivity.getContext(activity));
    }
}
