package com.lorvono.master.actions.junkfinder;

import android.view.View;

import java.io.File;
import java.util.List;

final class SameFolderClickListener implements View.OnClickListener{
	final JunkAdapter adapter;
	final JunkItem item;
	final int groupIndex;
	final FileActionDialog dialog;

	SameFolderClickListener(JunkAdapter adapter, JunkItem junkItem, int groupIndex, FileActionDialog dialog) {
		this.adapter = adapter;
		this.item = junkItem;
		this.groupIndex = groupIndex;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// get the directory
		File folder;
		// The item's path must be non-null, and its parent is the folder to match.
		folder = new File(item.getPath()).getParentFile();
		
		// get the junkitems in this group
		JunkGroup group = (JunkGroup) adapter.getGroup(groupIndex);
		// Only items in the same group are considered.
		List<JunkItem> allItems = group.getItems();
						
		// iterate over each child
		for (JunkItem item : allItems) {
			// if the parent path is the same
			File file = new File(item.getPath());
			// Compares parent directories as strings; items already checked are not added again.
			if (file.getParent().toString().equals(folder.toString())) {
				// include it in checked items list

				if (!adapter.checkedItems.contains(item))
					adapter.checkedItems.add(item);
				item.setChecked(true);
			}
		}
		
		// refresh the list
		adapter.listView.invalidateViews();
		dialog.cancel();
	}
}
