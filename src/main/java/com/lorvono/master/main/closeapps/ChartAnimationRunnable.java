/*
 * Runs the delayed chart step of the free-space result: it starts the bar slide when barView has
 * no tag, animates a ring for each volume whose total is non-zero, and hides the panel of any
 * volume whose total is 0. The fields hold values that ResultPanels computed before posting this
 * runnable. ProgressBarRunnable reads barView, usedBackground, the two fractions, totalFreeText
 * and context back from this instance 600 ms later.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.master.views.RoundInfoView;

final class ChartAnimationRunnable implements Runnable {
	final View barView;
	final TranslateAnimation barAnimation;
	final double externalTotalGb;
	final RoundInfoView externalChart;
	final double externalPercent;
	final TextView externalLabel;
	final TextView externalFreeText;
	final LinearLayout externalPanel;
	final double internalTotalGb;
	final RoundInfoView internalChart;
	final double internalPercent;
	final TextView internalLabel;
	final TextView internalFreeText;
	final LinearLayout internalPanel;
	final View usedBackground;
	final double usedFraction;
	final double freeFraction;
	final TextView totalFreeText;
	final Context context;

	ChartAnimationRunnable(View barView, TranslateAnimation barAnimation,
			double externalTotalGb, RoundInfoView externalChart,
			double externalPercent, TextView externalLabel,
			TextView externalFreeText, LinearLayout externalPanel,
			double internalTotalGb, RoundInfoView internalChart,
			double internalPercent, TextView internalLabel,
			TextView internalFreeText, LinearLayout internalPanel,
			View usedBackground, double usedFraction, double freeFraction,
			TextView totalFreeText, Context context) {
		this.barView = barView;
		this.barAnimation = barAnimation;
		this.externalTotalGb = externalTotalGb;
		this.externalChart = externalChart;
		this.externalPercent = externalPercent;
		this.externalLabel = externalLabel;
		this.externalFreeText = externalFreeText;
		this.externalPanel = externalPanel;
		this.internalTotalGb = internalTotalGb;
		this.internalChart = internalChart;
		this.internalPercent = internalPercent;
		this.internalLabel = internalLabel;
		this.internalFreeText = internalFreeText;
		this.internalPanel = internalPanel;
		this.usedBackground = usedBackground;
		this.usedFraction = usedFraction;
		this.freeFraction = freeFraction;
		this.totalFreeText = totalFreeText;
		this.context = context;
	}

	@Override
	public void run() {
		if (barView.getTag() == null) {
			barView.startAnimation(barAnimation);
		}
		// A volume whose total rounds down to 0 MiB is treated as absent, so its panel is set to
		// GONE instead of showing an empty ring.
		if (externalTotalGb != 0.0) {
			externalChart.animateRing(externalChart.getHeight(), 0, 360);
			// The ring gets the used share and the text gets the free share. For a free percentage
			// of 25.7, the cast gives 25, the ring is set to 75 and the text gains " (25%)".
			externalChart.setPercent(100 - (int) externalPercent, externalLabel, null);
			externalChart.startArcAnimation();
			// The suffix is added once per bind, because bindResult sets this text afresh before
			// it posts this runnable.
			externalFreeText.setText(externalFreeText.getText() + " ("
					+ (int) externalPercent + "%)");
			externalChart.setVisibility(View.VISIBLE);
			externalPanel.setVisibility(View.VISIBLE);
		} else {
			externalPanel.setVisibility(View.GONE);
		}
		if (internalTotalGb != 0.0) {
			internalChart.animateRing(internalChart.getHeight(), 0, 360);
			// The internal branch casts once and uses the same truncated value for both the ring
			// and the text.
			int value = (int) internalPercent;
			internalChart.setVisibility(View.VISIBLE);
			internalChart.setPercent(100 - value, internalLabel, null);
			internalChart.startArcAnimation();
			internalFreeText.setText(internalFreeText.getText() + " ("
					+ value + "%)");
			internalPanel.setVisibility(View.VISIBLE);
		} else {
			internalPanel.setVisibility(View.GONE);
		}

		new Handler().postDelayed(new ProgressBarRunnable(this), 600);
	}
}
