/*
 * Builds the clean-up screen: four buttons for cache cleaning, ending apps, junk files and
 * auto-start, each wired to its listener, plus a line with the number of running background
 * processes. The result panels, their texts, context and the interstitial ad are package-private
 * fields that the cache and memory listeners read and change directly. Those fields must therefore
 * be set in onCreate before any click. An interstitial ad is created and starts loading at the end
 * of onCreate.
 */
package com.lorvono.master.antivirus.actions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.actions.AutoStartClickListener;
import com.lorvono.master.actions.JunkFinderClickListener;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.ViewAnimations;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class CleanUpActivity extends Activity {

    private TextView cleanCacheButton;
    private TextView endAppsButton;
    private TextView junkFilesButton;
    private TextView historyResultText;
    private TextView autoStartButton;
    TextView cacheResultText;
    TextView endAppsResultText;
    TextView backgroundProcessesText;
    /**
     * Holds this activity; the listeners pass it to ViewAnimations.
     */
    Context context;
    LinearLayout cacheResultLayout;
    LinearLayout historyResultLayout;
    LinearLayout endAppsResultLayout;
    /**
     * Shared with the junk-finder listener and shown by the cache listener once loaded.
     */
    InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.clean_up);

        context = this;
        cleanCacheButton = (TextView) findViewById(R.id.btnCleanCache);
        endAppsButton = (TextView) findViewById(R.id.btnEndApps);
        junkFilesButton = (TextView) findViewById(R.id.btnFindJunkFiles);
        autoStartButton = (TextView) findViewById(R.id.btnAutoStartManager);
        cacheResultText = (TextView) findViewById(R.id.tvResultCache);
        historyResultText = (TextView) findViewById(R.id.tvResultHistory);
        endAppsResultText = (TextView) findViewById(R.id.tvResultEndApps);
        cacheResultLayout = (LinearLayout) findViewById(R.id.liLaResultCache);
        historyResultLayout = (LinearLayout) findViewById(R.id.liLaResultHistory);
        endAppsResultLayout = (LinearLayout) findViewById(R.id.liLaResultEndApps);

        //Create the interstitial
        interstitialAd = new InterstitialAd(this);
        // The ad unit id has to be set before loadAd is called below.
        interstitialAd.setAdUnitId(getResources().getString(R.string.big_ads_id));

        cleanCacheButton.setOnClickListener(new CacheCleanClickListener(this));
        endAppsButton.setOnClickListener(new MemoryCleanClickListener(this));
        junkFilesButton.setOnClickListener(new JunkFinderClickListener(this, interstitialAd));
        autoStartButton.setOnClickListener(new AutoStartClickListener(this));

        backgroundProcessesText = (TextView) findViewById(R.id.tvRunningBackgroundProcesses);
        // Counted once here; MemoryCleanClickListener refreshes this text after ending apps.
        backgroundProcessesText.setText(getString(R.string.running_background_processes) + ": " + AppCleaner.getRunningProcessCount(getBaseContext()));
        ViewAnimations.bindClickAnimation(this, findViewById(R.id.reLaTitle), this);

        //Ads
        //Create ad request
        AdRequest adRequest = new AdRequest.Builder().build();

        //Begin loading the interstitial
        interstitialAd.loadAd(adRequest);

        //Show AD
        if(interstitialAd.isLoaded()) {
            // loadAd only starts the load, so the ad is shown here only if it is already loaded at
            // this point.
            interstitialAd.show();
        }
    }

    @Override
    protected void onResume() {
        // The status bar color is set on every resume.
        ViewAnimations.setStatusBarColor(this, getResources().getColor(R.color.amber_purple_dark));
        super.onResume();
    }
}
