/*
 * Handles the negative button of the delete confirmation dialog; its onClick body is empty, so
 * choosing it deletes nothing.
 */
package com.lorvono.master.actions.junkfinder;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
    final DeleteClickListener deleteListener;


    CancelDialogListener(DeleteClickListener deleteClickListener)
    {
        deleteListener = deleteClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
