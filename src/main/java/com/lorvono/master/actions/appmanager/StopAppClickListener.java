/*
 * Handles the stop button, which AppInfoViewBinder wires only for filterMode 3. It asks
 * AppCleaner.killProcess to end the package and shows a toast either way. Close counts live in a
 * map, keyed by package name, that is loaded from and saved back through AutoStartScheduler.
 */
package com.lorvono.master.actions.appmanager;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lorvono.master.R;
import com.lorvono.master.data.AutoStartScheduler;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.ViewAnimations;

import java.util.HashMap;

 /**
  * Kills the app's process and, only on success, counts the close.
  */
 final class StopAppClickListener implements View.OnClickListener {
   final AppInfo appItem;
   final Context context;

   StopAppClickListener(Context context, AppInfo appItem) {
      this.context = context;
      this.appItem = appItem;
   }

   public final void onClick(View v) {
      ViewAnimations.fadeAlphaOnly(this.context, v, true);
      if(AppCleaner.killProcess(this.context, this.appItem.getPackageName())) {
         Toast.makeText(this.context, this.context.getResources().getString(R.string.killed), Toast.LENGTH_LONG).show();
          HashMap<String, Integer> autoStart = AutoStartScheduler.loadCloseCounts(this.context);
          // Reading, counting and saving must stay in this order or the change is lost.
          AutoStartScheduler.incrementCloseCount(autoStart, this.appItem.getPackageName());
          AutoStartScheduler.saveCloseCounts(autoStart, this.context);
      } else {
         // A failed kill leaves the stored counts as they were.
         Toast.makeText(this.context, this.context.getResources().getString(R.string.not_killed), Toast.LENGTH_LONG).show();
      }

   }
}
