/*
 * Checks or unchecks a whole group. It sets the group's flag and adds or removes both the group
 * and all of its children in the adapter's checkedItems. It then updates the size summary and
 * redraws the list so each child's checkbox shows the new state.
 */
package com.lorvono.master.actions.junkfinder;

import android.view.View;
import android.widget.CompoundButton;

import com.lorvono.master.R;
import com.lorvono.master.utils.StorageUtils;

import java.io.File;

final class GroupCheckListener implements CompoundButton.OnCheckedChangeListener
{
    JunkAdapter adapter;
    JunkGroup groupItem;

    GroupCheckListener(JunkAdapter adapter, JunkGroup groupItem)
    {
        this.adapter = adapter;
        this.groupItem = groupItem;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean ischecked)
    {
        groupItem.setChecked(ischecked);
        if(ischecked == true) {
            // The group object itself goes into checkedItems along with its children.
            adapter.checkedItems.add(groupItem);
            // A group whose item list is null adds or removes only itself.
            if(groupItem.getItems() != null) {
                for (JunkItem child : groupItem.getItems()) {
                    // The contains check keeps a child that was already checked on its own from
                    // being added a second time.
                    if (!adapter.checkedItems.contains(child))
                        adapter.checkedItems.add(child);
                }
            }

        }
        else {
            adapter.checkedItems.remove(groupItem);
            if(groupItem.getItems() != null) {
                for (JunkItem child : groupItem.getItems()) {
                    if (adapter.checkedItems.contains(child))
                        adapter.checkedItems.remove(child);
                }
            }
        }
        // Unlike ChildCheckListener, this listener does not change the group's checked count.
        if(adapter.summaryView.getVisibility() != View.VISIBLE && adapter.checkedItems.size() > 0) {
            adapter.summaryView.setVisibility(View.VISIBLE);
        } else if(adapter.checkedItems.size() <= 0) {
            adapter.summaryView.setVisibility(View.GONE);
        }
        long size = 0;
        // The total counts only entries with a path; entries whose path is null add 0 bytes.
        for(Object item : adapter.checkedItems) {
            JunkItem child = (JunkItem) item;
            if(child.getPath() != null) {
                File file = new File(child.getPath());
                size += file.length();
            }
            adapter.summaryView.setText(adapter.context.getString(R.string.checked_files) + ": " + StorageUtils.formatSize(size));
        }
        // notifyDataSetChanged rebinds the visible rows, so each child's checkbox reflects the
        // group change.
        adapter.notifyDataSetChanged();

    }
}
