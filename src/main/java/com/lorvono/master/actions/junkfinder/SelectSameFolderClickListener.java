/*
 * Adds every child in the group that sits in the same folder as the chosen file to the checked
 * items. It then redraws the list, closes the dialog and refreshes the size summary.
 */
package com.lorvono.master.actions.junkfinder;

import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.utils.StorageUtils;

import java.io.File;

final class SelectSameFolderClickListener implements View.OnClickListener
{

    final JunkAdapter adapter;
    final JunkItem childItem;
    final int position;
    final FileActionDialog dialog;

    SelectSameFolderClickListener(JunkAdapter a, JunkItem item, int pos, FileActionDialog fileActionDialog)
    {
        adapter = a;
        childItem = item;
        position = pos;
        dialog = fileActionDialog;
    }

    @Override
    public final void onClick(View arg0)
    {
        File filesOfSelectedItem = new File(childItem.getPath());
        File parentFile = filesOfSelectedItem.getParentFile();
        // position selects the group whose children are scanned. Children in other groups are
        // never added, even if they sit in the same folder.
        for (JunkItem child : ((JunkGroup)adapter.getGroup(position)).getItems())
        {
            File file = new File(child.getPath());
            // Only direct siblings match. With /sdcard/a/x.tmp chosen, /sdcard/a/y.log matches,
            // but /sdcard/a/b/z.tmp does not.
            if(file.getParent().toString().equals(parentFile.toString())) {
                // It only adds items; anything already checked stays checked. It does not change
                // the children's own flags or the group's checked count.
                if(!adapter.checkedItems.contains(child))
                    adapter.checkedItems.add(child);
            }
        }

        adapter.listView.invalidateViews();
        dialog.cancel();
        if(adapter.summaryView.getVisibility() != View.VISIBLE && adapter.checkedItems.size() > 0) {
            adapter.summaryView.setVisibility(View.VISIBLE);
        } else if(adapter.checkedItems.size() <= 0) {
            adapter.summaryView.setVisibility(View.GONE);
        }
        long size = 0;
        // The size is summed again over all checked items, including those checked earlier.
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
