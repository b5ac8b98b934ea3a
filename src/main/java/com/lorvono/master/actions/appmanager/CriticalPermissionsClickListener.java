/*
 * Opens a CriticalPermissionsDialog for one app when the critical-permission block or warning
 * button set up by AppInfoViewBinder is clicked. It passes the app's icon, its label and the
 * prepared permission-and-explanation text.
 */
package com.lorvono.master.actions.appmanager;

import android.content.Context;
import android.view.View;

import com.lorvono.master.dialogs.CriticalPermissionsDialog;

 final class CriticalPermissionsClickListener implements View.OnClickListener {
   final AppInfo appItem;
   final Context context;
   final String criticalText;

   CriticalPermissionsClickListener(Context context, AppInfo appItem, String criticalText) {
      this.context = context;
      this.appItem = appItem;
      this.criticalText = criticalText;
   }

   public final void onClick(View v) {
      CriticalPermissionsDialog mCriticalPermissionsDialog = new CriticalPermissionsDialog(this.context);
      // The dialog is shown before populate runs, so populate fills a dialog that is already on
      // screen.
      mCriticalPermissionsDialog.show();
      mCriticalPermissionsDialog.populate(this.appItem.getIcon(), this.appItem.getLabel(), this.criticalText);
   }
}
