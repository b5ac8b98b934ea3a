/*
 * Flips one package's toggle state in the adapter, swaps its icon to match and marks the whitelist
 * as changed, so the settings screen rebuilds the list on pause.
 */
package com.lorvono.master.actions.oneclicksettings;

import android.view.View;
import android.widget.ImageView;

final class WhitelistToggleListener implements View.OnClickListener {
    final WhitelistAdapter adapter;
    final String packageName;
    final ImageView toggleIcon;

    WhitelistToggleListener(WhitelistAdapter adapter, String packageName, ImageView toggleIcon) {
        this.adapter = adapter;
        this.packageName = packageName;
        this.toggleIcon = toggleIcon;
    }

    public final void onClick(View view) {
        // The key is set in getView before this listener is attached.
        if (adapter.checkedStates.get(packageName)) {
            adapter.checkedStates.put(packageName, false);
            adapter.setToggleIcon(toggleIcon, false);
        } else {
            adapter.checkedStates.put(packageName, true);
            adapter.setToggleIcon(toggleIcon, true);
        }

        adapter.whitelistChanged = true;
    }
}
