/*
 * Staggers the appearance of dashboard views by posting timed show tasks on a Handler bound to the
 * calling thread.
 */
package com.lorvono.master.main.dashboard;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public final class ViewRevealer {

	static int baseDelay = 600;
	static int extraDelay = 850;

	/**
	 * Delays in ms for each view index; revealViews uses only the first five: 600, 720, 720, 850
	 * and 850.
	 */
	static int delays[] = {
			baseDelay,
			baseDelay + 120,
			baseDelay + 120,
			baseDelay + 250,
			baseDelay + 250,
			baseDelay + 300,
			baseDelay + 350,
			baseDelay + 400,
			baseDelay + 400,
			baseDelay + 500,
			baseDelay + 600,
			baseDelay + 600,
			baseDelay + 700
	};

	public static void revealViews(Context context, View[] views) {

		// The first five views are hidden first, so the array must hold at least five entries; any
		// extra entries are ignored.
		for (int i = 0; i < 5; i++)
			views[i].setVisibility(View.INVISIBLE);

		Handler mainHandler = new Handler();

		for (int i = 0; i < 5; i++) {

			ShowViewTask task = new ShowViewTask(views, i, context);
			ShowViewDelayedTask delayedTask = new ShowViewDelayedTask(views, i, context);
			mainHandler.postDelayed(task, delays[i]);
			// Each view gets two posts; for example, index 3 runs at 850 ms and again at 1700 ms.
			mainHandler.postDelayed(delayedTask, delays[i] + extraDelay);

		}

	}

}
