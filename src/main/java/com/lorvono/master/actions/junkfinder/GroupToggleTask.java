/*
 * Does the delayed expand or collapse that GroupClickListener schedules.
 */
package com.lorvono.master.actions.junkfinder;

import android.widget.ExpandableListView;

/**
 * It extends Thread, but it is used only as a Runnable posted to a Handler, so run executes on
 * that handler's looper thread and not on a new thread.
 */
final class GroupToggleTask extends Thread
{
    GroupClickListener groupClickListener;

    GroupToggleTask(GroupClickListener groupClickListener)
    {
        this.groupClickListener = groupClickListener;
    }

    @Override
    public final void run()
    {
        // group must be an ExpandableListView, or the cast throws ClassCastException.
        if (groupClickListener.expanded)
        {
            ((ExpandableListView)groupClickListener.group).collapseGroup(groupClickListener.groupPosition);
        } else
        {
            ((ExpandableListView)groupClickListener.group).expandGroup(groupClickListener.groupPosition);
        }
    }
}
