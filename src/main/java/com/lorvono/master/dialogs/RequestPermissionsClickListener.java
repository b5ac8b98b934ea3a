/*
 * Next action for PermissionDialog's runtime-permission step. It copies
 * PermissionUtils.pendingPermissions into an array, asks the hosting activity for them, and
 * dismisses the dialog either way.
 */
package com.lorvono.master.dialogs;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lorvono.master.utils.PermissionUtils;

final class RequestPermissionsClickListener implements View.OnClickListener {
    final PermissionDialog dialog;

    RequestPermissionsClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A null list is only logged and nothing is requested. Otherwise the dialog's context must
        // be an Activity for the cast, and results come back to its onRequestPermissionsResult
        // under request code 22.
        if (PermissionUtils.pendingPermissions != null) {
            String[] permissions = new String[PermissionUtils.pendingPermissions.size()];
            PermissionUtils.pendingPermissions.toArray(permissions);
            Log.d("%%%", "asking now= " + permissions);
            ((Activity) this.dialog.context).requestPermissions(permissions, 22);
        } else {
            Log.d("%%%", "asking .. no. is null");
        }
        this.dialog.dismiss();
    }
}
