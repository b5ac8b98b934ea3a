/*
 * Deletes one junk file from storage when its dialog's delete control is clicked. Only after
 * File.delete returns true is the item dropped from junkEntries, its group, checkedItems and the
 * list, and the dialog closed; otherwise a toast reports the failure and the dialog stays open.
 */
package com.lorvono.master.actions.junkfinder;

import android.view.View;
import android.widget.Toast;

import com.lorvono.master.R;

import java.io.File;

final class JunkDeleteClickListener implements View.OnClickListener {
    final JunkAdapter adapter;
    final JunkItem item;
    final int groupIndex;
    final FileActionDialog dialog;

    JunkDeleteClickListener(JunkAdapter adapter, JunkItem item, int groupIndex, FileActionDialog dialog) {
        this.adapter = adapter;
        this.item = item;
        this.groupIndex = groupIndex;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if ((new File(item.getPath())).delete()) {
            adapter.junkEntries.remove(item.getPath());
            adapter.junkEntries.remove(this.item);
            ((JunkGroup) adapter.getGroup(groupIndex)).getItems().remove(item);
            adapter.checkedItems.remove(item);
            item.markDeleted();
            // Setting the adapter again makes the list reload its rows from the shortened group.
            adapter.listView.setAdapter(adapter);
            adapter.listView.invalidateViews();
            dialog.cancel();
        } else {
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.cant_delete), Toast.LENGTH_LONG).show();
        }
    }
}
