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
        // Like the spinner listener, toggles before the scan ends (box states restored after a
        // rotation) leave the list to the scan.
        if (activity.scanFinished) {
            activity.refreshList();
        }
    }
}
