/*
 * Expands or collapses a group row. It fades the tapped view first, then toggles the group after a
 * short delay through GroupToggleTask.
 */
package com.lorvono.master.actions.junkfinder;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.lorvono.master.utils.ViewAnimations;

final class GroupClickListener implements View.OnClickListener
{
    JunkAdapter adapter;
    /**
     * Holds the expanded state captured when the listener was created; the task uses it to choose
     * between collapse and expand.
     */
    boolean expanded;
    ViewGroup group;
    int groupPosition;

    GroupClickListener(JunkAdapter adapter, boolean expanded, ViewGroup group, int groupPosition)
    {
        this.adapter = adapter;
        this.expanded = expanded;
        this.group = group;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View arg0)
    {
        ViewAnimations.fadeAlphaOnly(adapter.context, arg0, true);
        // The 200 ms delay lets the fade play before the list changes. new Handler() binds to the
        // calling thread's looper, which is the UI thread for a click.
        new Handler().postDelayed(new GroupToggleTask(this), 200L);
    }
}
