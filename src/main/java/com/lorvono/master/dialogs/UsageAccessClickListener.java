/*
 * Next action for PermissionDialog's first step: it opens the system Usage Access settings screen
 * by its action string, then dismisses the dialog.
 */
package com.lorvono.master.dialogs;

import android.content.Intent;
import android.view.View;

final class UsageAccessClickListener implements View.OnClickListener {
    final PermissionDialog dialog;

    UsageAccessClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.context.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
        this.dialog.dismiss();
    }
}
