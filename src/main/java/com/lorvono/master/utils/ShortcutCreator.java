/*
 * Runnable that asks the launcher, through the INSTALL_SHORTCUT broadcast, to add a home-screen
 * shortcut that opens MainActivity, and then shows a toast. It keeps the Context it was built with
 * and uses it when run.
 */
package com.lorvono.master.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lorvono.master.R;
import com.lorvono.master.main.MainActivity;

final class ShortcutCreator implements Runnable {
    final Context context;

    ShortcutCreator(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.context, MainActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // NEW_TASK is needed because the shortcut starts the activity from outside any existing
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Intent shortcutIntent = new Intent();
        // Setting duplicate to false asks the launcher not to add a second shortcut with the same
        // name and intent.
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", this.context.getString(R.string.app_name));
        shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this.context, R.drawable.ic_launcher_2));
        shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        this.context.sendBroadcast(shortcutIntent);
        // The toast appears as soon as the broadcast is sent, whether or not a launcher acts on
        // it.
        Toast.makeText(this.context, this.context.getString(R.string.icon_created), Toast.LENGTH_LONG).show();
    }
}
