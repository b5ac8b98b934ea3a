/*
 * Positive-button handler for the disable-instead dialog. It disables the package through
 * AppCleaner, then checks the result and reports it in a toast. It reaches the context and AppInfo
 * through two parent links, DeleteConfirmListener and then UninstallClickListener2.
 */
package com.lorvono.master.actions.appmanager;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lorvono.master.R;
import com.lorvono.master.utils.AppCleaner;

import java.io.IOException;

 final class DisableConfirmListener
implements DialogInterface.OnClickListener {
    final DeleteConfirmListener parent;

    DisableConfirmListener(DeleteConfirmListener deleteConfirmListener) {
        this.parent = deleteConfirmListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            AppCleaner.setPackageDisabled(this.parent.parent.appItem.getPackageName(), true);
            // Success is judged by reading the disabled state back, not by the call returning. A
            // call that returns without effect therefore still shows the failure toast.
            if (AppCleaner.isAppDisabled(this.parent.parent.context, this.parent.parent.appItem.getPackageName())) {
                Toast.makeText(this.parent.parent.context, this.parent.parent.context.getString(R.string.done), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this.parent.parent.context, this.parent.parent.context.getString(R.string.could_not_disable), Toast.LENGTH_LONG).show();
            return;
        }
        catch (IOException e) {
            Toast.makeText(this.parent.parent.context, this.parent.parent.context.getString(R.string.could_not_disable), Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return;
        }
        catch (InterruptedException e2) {
            Toast.makeText(this.parent.parent.context, this.parent.parent.context.getString(R.string.could_not_disable), Toast.LENGTH_LONG).show();
            e2.printStackTrace();
            return;
        }
    }
}
