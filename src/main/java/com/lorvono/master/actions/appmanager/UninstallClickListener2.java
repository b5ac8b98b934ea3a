/*
 * Handles the uninstall button for one app row. On a rooted device a system app gets a
 * confirmation dialog whose buttons are DeleteConfirmListener and DeleteCancelListener; both hold
 * this instance to reach its context, AppInfo and button. Any other app goes to
 * AppActions.uninstallApp. The fields are package-visible so those listeners can read them.
 */
package com.lorvono.master.actions.appmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.lorvono.master.R;
import com.lorvono.master.dialogs.DialogFactory;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.RootUtils;
import com.lorvono.master.utils.ViewAnimations;

final   class UninstallClickListener2 implements View.OnClickListener {
   final Context context;
   final AppInfo appItem;
   final ImageButton uninstallButton;
    UninstallClickListener2(Context context, AppInfo appItem, ImageButton uninstallButton) {
      this.context = context;
      this.appItem = appItem;
      this.uninstallButton = uninstallButton;
   }

    public final void onClick(View v) {
      ViewAnimations.fadeAlphaOnly(this.context, v, true);
      // Non-system apps, and system apps on devices that are not rooted, take the else branch.
      if(RootUtils.isRooted(this.context) && this.appItem.isSystem()) {
         AlertDialog.Builder dialog;
         if(this.appItem.isSystem()) {
            dialog = DialogFactory.createBuilder(this.context, this.context.getString(R.string.caution), this.context.getString(R.string.do_you_really_want_to_delete_root));
            dialog.setPositiveButton(this.context.getString(R.string.delete), new DeleteConfirmListener(this));
            dialog.setNegativeButton(this.context.getString(R.string.cancel), new DeleteCancelListener(this));
            dialog.create();
            dialog.show();
         }
      } else {
         AppActions.uninstallApp(this.context, this.appItem.getPackageName());
      }

      // This runs on every click, whichever branch was taken; in the root case that is before the
      // user answers the dialog.
      AppCleaner.scheduleRefreshForApp(this.appItem.getPackageName(), this.context, this.appItem);
   }
}
