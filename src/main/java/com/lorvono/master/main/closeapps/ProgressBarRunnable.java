/*
 * Slides the total-free bar into place and reveals its label. With the values ResultPanels passes,
 * usedFraction holds free MiB and freeFraction holds total MiB, so xDiff works out to width × free
 * ÷ total. For example, a width of 400, 25000 free and 100000 total give an offset of 100.
 */
package com.lorvono.master.main.closeapps;

import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

final class ProgressBarRunnable implements Runnable {
	final ChartAnimationRunnable owner;

	ProgressBarRunnable(ChartAnimationRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		double xDiff = owner.usedBackground.getWidth() - owner.usedBackground.getWidth() * (1.0 - owner.usedFraction / owner.freeFraction);
		owner.totalFreeText.setVisibility(View.VISIBLE);
		ViewAnimations.fadeAlphaOnly(owner.context, owner.totalFreeText, true);
		ViewAnimations.createOvershootSlide(owner.usedBackground, owner.barView, (float) xDiff);
	}
}
