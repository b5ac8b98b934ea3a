package com.lorvono.master.actions.junkfinder;

import android.app.AlertDialog;
import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.dialogs.DialogFactory;

/**
 * Asks for confirmation first when collectCheckedMediaPaths returns a non-empty collection.
 * Otherwise it deletes at once through deleteCheckedFiles.
 */
final class DeleteClickListener implements View.OnClickListener
{
    final JunkFinderActivity activity;

    DeleteClickListener(JunkFinderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        if(JunkFinderActivity.collectCheckedMediaPaths(activity).size() > 0) {
            AlertDialog.Builder builder = DialogFactory.createBuilder(JunkFinderActivity.getContext(activity), JunkFinderActivity.getContext(activity).getString(R.string.caution), JunkFinderActivity.getContext(activity).getString(R.string.delete_critical_files));
            // Proceed runs the same deleteCheckedFiles path with the originally clicked view.
            builder.setPositiveButton(JunkFinderActivity.getContext(activity).getString(R.string.proceed), new ConfirmDeleteListener(this, v));
            builder.setNegativeButton(JunkFinderActivity.getContext(activity).getString(R.string.cancel), new CancelDialogListener(this));
            builder.show();
        } else {
            JunkFinderActivity.deleteCheckedFiles(activity, v);
        }
    }
}
