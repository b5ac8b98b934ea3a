/*
 * Positive-button handler for the root delete prompt. It asks AppActions.forceUninstall to remove
 * the package and, on success, changes the icons. On failure it offers to disable the app instead,
 * in a second dialog whose buttons are DisableConfirmListener and DialogDismissListener; both hold
 * this listener to reach the shared context and AppInfo.
 */
package com.lorvono.master.actions.appmanager;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorvono.master.R;
import com.lorvono.master.dialogs.DialogFactory;

 final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final UninstallClickListener2 parent;

   DeleteConfirmListener(UninstallClickListener2 parent) {
      this.parent = parent;
   }

   public void onClick(DialogInterface dialog, int which) {
      if(AppActions.forceUninstall(this.parent.context, this.parent.appItem.getPackageName())) {
         // The AppInfo's icon is replaced as well, so later readers of it, such as the
         // critical-permissions dialog, show the close icon.
         this.parent.appItem.setIcon(this.parent.context.getResources().getDrawable(R.drawable.ic_close));
         this.parent.uninstallButton.setImageDrawable(this.parent.context.getResources().getDrawable(R.drawable.ic_check));
      } else {
         AlertDialog.Builder dialog2 = DialogFactory.createBuilder(this.parent.context, this.parent.context.getString(R.string.caution), this.parent.context.getString(R.string.could_not_delete_disabled_instead));
         dialog2.setPositiveButton(this.parent.context.getString(R.string.disable_this_app), new DisableConfirmListener(this));
         dialog2.setNegativeButton(this.parent.context.getString(R.string.cancel), new DialogDismissListener(this));
         dialog2.create();
         dialog2.show();
      }

   }
}
