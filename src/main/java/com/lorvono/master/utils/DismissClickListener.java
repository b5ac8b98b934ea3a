/*
 * Dialog button handler that dismisses the dialog whichever button was pressed; RootUtils uses it
 * for its close button.
 */
package com.lorvono.master.utils;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
