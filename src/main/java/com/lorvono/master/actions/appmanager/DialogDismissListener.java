/*
 * Negative-button handler for the disable-instead dialog built by DeleteConfirmListener; a click
 * only dismisses that dialog.
 */
package com.lorvono.master.actions.appmanager;

import android.content.DialogInterface;

 final class DialogDismissListener implements DialogInterface.OnClickListener {
     final DeleteConfirmListener parent;

     DialogDismissListener(DeleteConfirmListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
