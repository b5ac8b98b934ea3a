/*
 * Carries the arguments of a deferred showResult call and, when run, passes them unchanged to
 * ResultPanels.bindResult. The panel views were looked up before the delay, so the bind targets
 * those same view instances. showResult posts this runnable 500 ms after it starts the slide-out,
 * so the new panel is bound only after the old one has had that long to leave.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class DelayedResultRunnable implements Runnable {
	final Context context;
	final RelativeLayout reLaOneTouch;
	final int mode;
	final ScanResult scanResult;
	final LinearLayout liLaResultInfoOneTouch;
	final LinearLayout liLaResultInfoOneTouch2;
	final LinearLayout liLaResultSpace;
	final LinearLayout liLaResultBattery;
	final LinearLayout liLaRam;

	DelayedResultRunnable(Context context, RelativeLayout reLaOneTouch,
			int mode, ScanResult scanResult,
			LinearLayout liLaResultInfoOneTouch,
			LinearLayout liLaResultInfoOneTouch2,
			LinearLayout liLaResultSpace, LinearLayout liLaResultBattery,
			LinearLayout liLaRam) {
		this.context = context;
		this.reLaOneTouch = reLaOneTouch;
		this.mode = mode;
		this.scanResult = scanResult;
		this.liLaResultInfoOneTouch = liLaResultInfoOneTouch;
		this.liLaResultInfoOneTouch2 = liLaResultInfoOneTouch2;
		this.liLaResultSpace = liLaResultSpace;
		this.liLaResultBattery = liLaResultBattery;
		this.liLaRam = liLaRam;
	}

	@Override
	public void run() {
		ResultPanels.bindResult(context, reLaOneTouch, mode, scanResult, liLaResultInfoOneTouch, liLaResultInfoOneTouch2,
				liLaResultSpace, liLaResultBattery, liLaRam);
	}
}
