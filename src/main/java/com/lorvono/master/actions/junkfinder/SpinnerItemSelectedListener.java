/*
 * Refreshes the result list when the size spinner's selection changes, but only once the scan has
 * finished.
 */
package com.lorvono.master.actions.junkfinder;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerItemSelectedListener
        implements android.widget.AdapterView.OnItemSelectedListener
{

    final JunkFinderActivity activity;

    SpinnerItemSelectedListener(JunkFinderActivity junkfinderactivity)
    {
        activity = junkfinderactivity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // A Spinner also calls onItemSelected for its first selection at layout time. While
        // scanFinished is false, the call is ignored and the scan fills the list itself.
        if (!activity.scanFinished)
        {
            return;
        } else
        {
            activity.refreshList();
            return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
