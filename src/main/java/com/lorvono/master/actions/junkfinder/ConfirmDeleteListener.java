/*
 * Handles the Proceed button of the delete confirmation dialog by running the deletion of the
 * checked files.
 */
package com.lorvono.master.actions.junkfinder;

import android.content.DialogInterface;
import android.view.View;

final class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener
{
    final DeleteClickListener deleteListener;
    final View view;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener, View view)
    {
        deleteListener = deleteClickListener;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The activity comes from the DeleteClickListener that built the dialog, and view is the
        // one clicked before the dialog opened.
        JunkFinderActivity.deleteCheckedFiles(deleteListener.activity, view);
    }
}
