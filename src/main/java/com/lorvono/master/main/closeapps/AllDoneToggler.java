/*
 * Switches the one-touch panel between its all-done message and its result details: after each
 * call exactly one of the two is visible, and the other is set to GONE rather than INVISIBLE, so
 * it takes no space.
 */
package com.lorvono.master.main.closeapps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvono.master.R;

public final class AllDoneToggler {
	public static void setAllDoneVisible(RelativeLayout reLaOneTouch, boolean visible) {
		LinearLayout liLaAllDone = (LinearLayout) reLaOneTouch.findViewById(R.id.liLaAllDone);
		RelativeLayout reLaInside = (RelativeLayout) reLaOneTouch.findViewById(R.id.reLaResultInfoOneTouchDetails);
		if (visible) {
			liLaAllDone.setVisibility(View.VISIBLE);
			reLaInside.setVisibility(View.GONE);
		} else {
			liLaAllDone.setVisibility(View.GONE);
			reLaInside.setVisibility(View.VISIBLE);
		}
	}
}
