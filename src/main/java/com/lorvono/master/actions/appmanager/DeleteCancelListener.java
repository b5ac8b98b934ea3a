/*
 * Negative-button handler for the root delete prompt from UninstallClickListener2. It closes the
 * dialog and shows a cancel toast, using the parent listener's context.
 */
package com.lorvono.master.actions.appmanager;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lorvono.master.R;

   final class DeleteCancelListener implements DialogInterface.OnClickListener {
     final UninstallClickListener2 parent;

     DeleteCancelListener(UninstallClickListener2 uninstallClickListener2) {
        this.parent = uninstallClickListener2;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Toast.makeText(this.parent.context, this.parent.context.getString(R.string.cancel), Toast.LENGTH_LONG).show();
    }
}
