/*
 * Dialog button listener that cancels its dialog, whichever button index was pressed.
 */
package com.lorvono.master.dialogs;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
