/*
 * Keeps the adapter's checked set, the group's checked count and the size summary in step when one
 * child row's checkbox changes. The item's own flag is set first, then the item is added to or
 * removed from checkedItems. The group's count moves by one, the summary is shown or hidden, and
 * the total size of all checked files is rebuilt from scratch.
 */
package com.lorvono.master.actions.junkfinder;

import android.view.View;
import android.widget.CompoundButton;

import com.lorvono.master.R;
import com.lorvono.master.utils.StorageUtils;

import java.io.File;

final class ChildCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final JunkAdapter adapter;
    final JunkItem childItem;
    final int position;

    ChildCheckListener(JunkAdapter adapter, JunkItem child, int pos)
    {
        this.adapter = adapter;
        childItem = child;
        position = pos;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean ischecked)
    {
        childItem.setChecked(ischecked);
        if(ischecked == true) {
            adapter.checkedItems.add(childItem);
            // position is the group index given at construction, so the count changes on the group
            // that owns this child.
            JunkGroup group = (JunkGroup) adapter.getGroup(position);
            group.setCheckedCount(group.getCheckedCount() + 1);
        } else {
            adapter.checkedItems.remove(childItem);
            JunkGroup group = (JunkGroup) adapter.getGroup(position);
            group.setCheckedCount(group.getCheckedCount() - 1);
        }
        // The summary is shown when the first item is checked and hidden when none remain. With no
        // checked items the loop below never runs, so the hidden view keeps its old text.
        if(adapter.summaryView.getVisibility() != View.VISIBLE && adapter.checkedItems.size() > 0) {
            adapter.summaryView.setVisibility(View.VISIBLE);
        } else if(adapter.checkedItems.size() <= 0) {
            adapter.summaryView.setVisibility(View.GONE);
        }
        long size = 0;
        // The size is summed again on every change rather than adjusted by one file. An entry with
        // a null path adds nothing. For example, checked files of 1,000 and 2,500 bytes give
        // 3,500, which is passed to StorageUtils.formatSize.
        for(Object item : adapter.checkedItems) {
            JunkItem child = (JunkItem) item;
            if(child.getPath() != null) {
                File file = new File(child.getPath());
                size = size + file.length();
            }
            adapter.summaryView.setText(adapter.context.getString(R.string.checked_files) + ": " + StorageUtils.formatSize(size));
        }
    }
}
