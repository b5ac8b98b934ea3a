/*
 * View click listener that closes its CriticalPermissionsDialog by simulating a back press, so the
 * dialog's cancel path runs.
 */
package com.lorvono.master.dialogs;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final CriticalPermissionsDialog dialog;

    DismissClickListener(CriticalPermissionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.onBackPressed();
    }
}
