/*
 * Deletes one file chosen from the per-file options dialog. On success it takes the item out of
 * its group, marks it deleted, rebuilds the list and closes the dialog; on failure it shows a
 * toast and leaves the dialog open. In both cases it then refreshes the checked-size summary.
 */
package com.lorvono.master.actions.junkfinder;

import android.view.View;
import android.widget.Toast;

import com.lorvono.master.R;
import com.lorvono.master.utils.StorageUtils;

import java.io.File;

final class DeleteFileClickListener implements View.OnClickListener
{
    final JunkAdapter adapter;
    final JunkItem childItem;
    final int position;
    final FileActionDialog dialog;

    DeleteFileClickListener(JunkAdapter adapter, JunkItem child, int pos, FileActionDialog dia)
    {
        this.adapter = adapter;
        childItem = child;
        position = pos;
        dialog = dia;
    }

    @Override
    public final void onClick(View arg0)
    {
        File file = new File(childItem.getPath());
        // File.delete returns false rather than throwing when the file can't be removed, which
        // leads to the toast branch.
        boolean deleted = file.delete();
        if (deleted)
        {
            ((JunkGroup)adapter.getGroup(position)).getItems().remove(childItem);
            childItem.markDeleted();
            // Setting the same adapter again makes the list rebuild its rows, so the removed child
            // disappears.
            adapter.listView.setAdapter(adapter);
            adapter.listView.invalidateViews();
            dialog.cancel();
        } else
        {
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.cant_delete), Toast.LENGTH_LONG).show();
        }
        if(adapter.summaryView.getVisibility() != View.VISIBLE && adapter.checkedItems.size() > 0) {
            adapter.summaryView.setVisibility(View.VISIBLE);
        } else if(adapter.checkedItems.size() <= 0) {
            adapter.summaryView.setVisibility(View.GONE);
        }
        // The deleted item is not removed from checkedItems here. For a file that no longer
        // exists, File.length returns 0, so it adds nothing to the total.
        long size = 0;
        for(Object item : adapter.checkedItems) {
            JunkItem child = (JunkItem) item;
            if(child.getPath() != null) {
                File files = new File(child.getPath());
                size = size + files.length();
            }
            adapter.summaryView.setText(adapter.context.getString(R.string.checked_files) + ": " + StorageUtils.formatSize(size));
        }
    }
}
