package com.lorvono.master.actions.junkfinder;

import android.view.View;

import java.util.List;

final class SameExtensionClickListener implements View.OnClickListener{
	final JunkAdapter adapter;
	final JunkItem item;
	final int groupIndex;
	final FileActionDialog dialog;

	SameExtensionClickListener(JunkAdapter adapter, JunkItem junkItem, int groupIndex, FileActionDialog dialog) {
		this.adapter = adapter;
		this.item = junkItem;
		this.groupIndex = groupIndex;
		this.dialog = dialog;
	}

	/**
	 * The extension is the last four characters, e.g. "clip.mp4" gives ".mp4" and "a.jpeg" gives
	 * "jpeg"; a shorter name is used whole. Matching is by suffix, within this group only.
	 */
	@Override
	public final void onClick(View v) {
		// get the file extension
		String extension = item.getName().substring(Math.max(0, item.getName().length()-4), item.getName().length());
		
		// get the junkitems in this group
		JunkGroup group = (JunkGroup) adapter.getGroup(groupIndex);
		List<JunkItem> allItems = group.getItems();
		
		// iterate over each child
		for (JunkItem item : allItems) {
			// if the extension is the same
			if (item.getName().endsWith(extension)) {
				// include it in checked items list
				if (!adapter.checkedItems.contains(item))
					adapter.checkedItems.add(item);
				item.setChecked(true);
			}	
		}
		
		// refresh the list
		adapter.listView.setAdapter(adapter);
		// The adapter is set again before invalidating so rows redraw with the new checked items.
		adapter.listView.invalidateViews();
		dialog.cancel();
	}
}
