package com.lorvono.master.actions.junkfinder;

import android.app.AlertDialog;
import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.dialogs.DialogFactory;

/**
 * Asks for confirmation first when access$7000 returns a non-empty collection. Otherwise it
 * deletes at once through access$4800.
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
        if(JunkFinderActivity.access$7000(activity).size() > 0) {
            AlertDialog.Builder builder = DialogFactory.createBuilder(JunkFinderActivity.access$5700(activity), JunkFinderActivity.access$5700(activity).getString(R.string.caution), JunkFinderActivity.access$5700(activity).getString(R.string.delete_critical_files));
            // Proceed runs the same access$4800 path with the originally clicked view.
            builder.setPositiveButton(JunkFinderActivity.access$5700(activity).getString(R.string.proceed), new ConfirmDeleteListener(this, v));
            builder.setNegativeButton(JunkFinderActivity.access$5700(activity).getString(R.string.cancel), new CancelDialogListener(this));
            builder.show();
        } else {
            JunkFinderActivity.access$4800(activity, v);
        }
    }
}
