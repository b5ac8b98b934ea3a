/*
 * Dialog button handler that marks one app as disabled through AppCleaner, then mirrors that on
 * the AppInfo item and on a status TextView by showing a check icon and new text.
 */
package com.lorvono.master.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvono.master.R;
import com.lorvono.master.actions.appmanager.AppInfo;

import java.io.IOException;

final class EnableAppClickListener implements DialogInterface.OnClickListener {
    final AppInfo appItem;
    final Context context;
    final int iconSize;
    final TextView statusText;

    EnableAppClickListener(AppInfo appItem, Context context, int iconSize, TextView statusText) {
        this.appItem = appItem;
        this.context = context;
        this.iconSize = iconSize;
        this.statusText = statusText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The item flag and the view change only after this call returns normally; on either
            // exception they keep their previous state.
            AppCleaner.setPackageDisabled(appItem.getPackageName(), true);
            appItem.setDisabled(true);
            Drawable check = context.getResources().getDrawable(R.drawable.ic_check);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to an
            // iconSize square here; otherwise the icon keeps empty bounds.
            check.setBounds(0, 0, iconSize, iconSize);
            statusText.setCompoundDrawables(check, null, null, null);
            statusText.setText(context.getResources().getString(R.string.enable_this_app));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "exit code err = " + e, Toast.LENGTH_LONG).show();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
