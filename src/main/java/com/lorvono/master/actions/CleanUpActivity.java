/*
 * Hosts the clean-up screen. onCreate inflates the layout, looks up the buttons, result texts and
 * result panels, and attaches one listener per button. Each listener is given this activity so it
 * can reach the package-private views, context and ad. onCreate also shows the running background
 * process count and starts loading an interstitial ad, and onResume recolors the status bar each
 * time the screen returns.
 */
package com.lorvono.master.actions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.ViewAnimations;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class CleanUpActivity extends Activity {

	/**
	 * Both the cache and end-apps listeners fade out every one of these panels that is visible
	 * before showing their own, so a tap leaves only its own result fading in.
	 */
	LinearLayout cacheResultLayout, historyResultLayout, endAppsResultLayout;
	TextView cacheResultText, endAppsResultText, runningProcessesText;
	Context context;
	private TextView cleanCacheButton, junkFilesButton, autoStartButton, endAppsButton, historyResultText;

	InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, because the platform rejects
		// feature requests made after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.clean_up);

		context = this;

		// Buttons
		cleanCacheButton = (TextView) findViewById(R.id.btnCleanCache);
		endAppsButton = (TextView) findViewById(R.id.btnEndApps);
		junkFilesButton = (TextView) findViewById(R.id.btnFindJunkFiles);
		autoStartButton = (TextView) findViewById(R.id.btnAutoStartManager);

		// Results
		cacheResultText = (TextView) findViewById(R.id.tvResultCache);
		historyResultText = (TextView) findViewById(R.id.tvResultHistory);
		endAppsResultText = (TextView) findViewById(R.id.tvResultEndApps);

		// Layouts
		cacheResultLayout = (LinearLayout) findViewById(R.id.liLaResultCache);
		historyResultLayout = (LinearLayout) findViewById(R.id.liLaResultHistory);
		endAppsResultLayout = (LinearLayout) findViewById(R.id.liLaResultEndApps);

		// add ads
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.big_ads_id));

		/**
		 * Button listener
		 */
		cleanCacheButton.setOnClickListener(new CleanCacheClickListener(this));

		endAppsButton.setOnClickListener(new EndAppsClickListener(this));

		junkFilesButton.setOnClickListener(new JunkFinderClickListener(this, interstitialAd));

		autoStartButton.setOnClickListener(new AutoStartClickListener(this));

		// show number of running background processes
		runningProcessesText = (TextView) findViewById(R.id.tvRunningBackgroundProcesses);
		runningProcessesText.setText(getString(R.string.running_background_processes) + ": " + AppCleaner.getRunningProcessCount(getBaseContext()));

		View titleLayout = findViewById(R.id.reLaTitle);
		ViewAnimations.bindClickAnimation(this, titleLayout, this);

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		// loadAd returns before the ad arrives, so on a fresh screen this check usually fails; the
		// listeners check again on each tap.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	@Override
	protected void onResume() {
		ViewAnimations.setStatusBarColor(this, getResources().getColor(R.color.amber_purple_dark));
		super.onResume();
	}
}
