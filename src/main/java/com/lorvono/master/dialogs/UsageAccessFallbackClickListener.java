/*
 * Next action for PermissionDialog's usage-only step. It opens the same Usage Access settings
 * screen, taking the context from getContext(), then dismisses the dialog.
 */
package com.lorvono.master.dialogs;

import android.content.Intent;
import android.view.View;

final class UsageAccessFallbackClickListener implements View.OnClickListener {
    final PermissionDialog dialog;

    UsageAccessFallbackClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.getContext().startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
        this.dialog.dismiss();
    }
}
