/*
 * Long-pressing a junk item asks the adapter to show options for that item and its group.
 * Returning false reports the long click as not consumed.
 */
package com.lorvono.master.actions.junkfinder;

import android.view.View;
import android.view.ViewGroup;

final class JunkItemLongClickListener implements View.OnLongClickListener {
    final JunkAdapter adapter;
    final JunkItem item;
    final int groupIndex;
    final ViewGroup container;

    JunkItemLongClickListener(JunkAdapter adapter, JunkItem item, int groupIndex, ViewGroup container) {
        this.adapter = adapter;
        this.item = item;
        this.groupIndex = groupIndex;
        this.container = container;
    }

    public final boolean onLongClick(View view) {
        adapter.showItemOptions(item, groupIndex);
        return false;
    }
}
