/*
 * Adds every child in the group whose name ends with the same last four characters as the chosen
 * file to the checked items. It then updates the size summary, redraws the list and closes the
 * dialog.
 */
package com.lorvono.master.actions.junkfinder;

import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.utils.StorageUtils;

import java.io.File;

final class SelectSameTypeClickListener implements View.OnClickListener
{
    final JunkAdapter adapter;
    final JunkItem childItem;
    final int position;
    final FileActionDialog dialog;

    SelectSameTypeClickListener(JunkAdapter adapter, JunkItem item, int pos, FileActionDialog fileActionDialog)
    {
        this.adapter = adapter;
        childItem = item;
        position = pos;
        dialog = fileActionDialog;
    }

    @Override
    public final void onClick(View arg0)
    {
        // The last four characters serve as the type: "photo.jpg" gives ".jpg" and "clip.mpeg"
        // gives "mpeg"; a shorter name is used whole.
        String fileType = childItem.getName().substring(Math.max(0, childItem.getName().length() - 4), childItem.getName().length());
        for(JunkItem child : ((JunkGroup) adapter.getGroup(position)).getItems()) {
            // endsWith is case-sensitive and exact. With ".jpg" as the suffix, "a.jpg" matches,
            // but "a.JPG" and "a.jpeg" do not.
            if(child.getName().endsWith(fileType)) {
                // Matches are only added and never unchecked, and the contains check keeps an
                // already checked child from being added twice. The children's own flags and the
                // group count are left unchanged.
                if(!adapter.checkedItems.contains(child))
                    adapter.checkedItems.add(child);
            }
        }
        if(adapter.summaryView.getVisibility() != View.VISIBLE && adapter.checkedItems.size() > 0) {
            adapter.summaryView.setVisibility(View.VISIBLE);
        } else if(adapter.checkedItems.size() <= 0) {
            adapter.summaryView.setVisibility(View.GONE);
        }
        // The total is rebuilt over every checked item, so earlier selections are counted too.
        long size = 0;
        for(Object item : adapter.checkedItems) {
            JunkItem child = (JunkItem) item;
            if(child.getPath() != null) {
                File file = new File(child.getPath());
                size += file.length();
            }
            adapter.summaryView.setText(adapter.context.getString(R.string.checked_files) + ": " + StorageUtils.formatSize(size));
        }
        // invalidateViews redraws the rows after checkedItems has changed; the dialog closes last.
        adapter.listView.invalidateViews();
        dialog.cancel();
    }
}
