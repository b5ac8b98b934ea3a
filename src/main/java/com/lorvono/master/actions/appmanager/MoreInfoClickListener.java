/*
 * Hands the app's package name to AppActions.openAppSettings when the more-info button is clicked,
 * first running a ViewAnimations fade on the clicked view.
 */
package com.lorvono.master.actions.appmanager;

import android.content.Context;
import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

 final class MoreInfoClickListener implements View.OnClickListener {
   final AppInfo appItem;
   final Context context;

   MoreInfoClickListener(Context context, AppInfo appItem) {
      this.context = context;
      this.appItem = appItem;
   }

   public final void onClick(View v) {
      ViewAnimations.fadeAlphaOnly(this.context, v, true);
       AppActions.openAppSettings(this.context, this.appItem.getPackageName());
   }
}
