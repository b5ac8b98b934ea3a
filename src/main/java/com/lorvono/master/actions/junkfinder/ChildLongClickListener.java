/*
 * Opens the options for one child row when the row is long-pressed.
 */
package com.lorvono.master.actions.junkfinder;

import android.view.View;

final class ChildLongClickListener implements View.OnLongClickListener
{
    final JunkAdapter adapter;
    final JunkItem childItem;
    final int position;

    ChildLongClickListener(JunkAdapter adapter1, JunkItem child, int pos)
    {
        adapter = adapter1;
        childItem = child;
        position = pos;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        adapter.showItemOptions(childItem, position);
        // Returning false reports the long press as not consumed, so the framework goes on with
        // its normal handling of the touch.
        return false;
    }
}
