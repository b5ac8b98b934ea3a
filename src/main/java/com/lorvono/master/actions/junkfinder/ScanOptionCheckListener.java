package com.lorvono.master.actions.junkfinder;

import android.widget.CompoundButton;

final class ScanOptionCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final JunkFinderActivity activity;

    ScanOptionCheckListener(JunkFinderActivity junkfinderactivity)
    {
        activity = junkfinderactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Every toggle refreshes the list, with no scanFinished test, unlike the spinner listener.
        activity.refreshList();
    }
}
