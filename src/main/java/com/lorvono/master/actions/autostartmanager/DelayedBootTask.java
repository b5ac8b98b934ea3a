/*
 * Repeats AutoStartReceiver.killAutoStartApps with the settings, context and package list it was
 * built with; the receiver posts it on its handler 4000 ms after the first kill at boot.
 */
package com.lorvono.master.actions.autostartmanager;

import android.content.Context;

import java.util.ArrayList;

final class DelayedBootTask implements Runnable{
	final AutoStartReceiver receiver;
	final com.lorvono.master.data.WhitelistStore settings;
	final Context context;
	final ArrayList packageNames;

	DelayedBootTask(AutoStartReceiver receiver, com.lorvono.master.data.WhitelistStore settings, Context context, ArrayList packageNames) {
		this.receiver = receiver;
		this.settings = settings;
		this.context = context;
		this.packageNames = packageNames;
	}

	@Override
	public final void run() {
		AutoStartReceiver.killAutoStartApps(settings, context, packageNames);
	}
}
