/*
 * Builds the app's main screen and keeps it running. onCreate loads the banner and interstitial
 * ads and stores this activity in hostContext and the static appContext. It then prepares the
 * whitelist store, the achievement model and the reminder alarm, wires the three header buttons to
 * listeners that point back at this activity, and fills the pager. onResume and onPause flip the
 * static resumed flag and dispatch start and stop events, and onResume repeats the permission
 * request while permissionRequired holds. onBackPressed hides the help screen or closes the
 * activity, depending on what is visible and on backPressStage, then shows a loaded interstitial.
 */
package com.lorvono.master.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lorvono.master.R;
import com.lorvono.master.common.Holder;
import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.dialogs.PermissionDialog;
import com.lorvono.master.main.dashboard.DashboardFragment;
import com.lorvono.master.notification.ReminderService;
import com.lorvono.master.utils.AnalyticsHolder;
import com.lorvono.master.utils.PermissionUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Host screen: a pager with the dashboard and the info page, a banner ad, an interstitial and the
 * header buttons for info, recommend and settings.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Set to this activity in onCreate, so it is null before the first onCreate and afterwards
     * points at the most recently created MainActivity.
     */
    public static Context appContext;

    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;

    /**
     * The info, recommend and settings listeners read this field for their animations and dialogs,
     * so it is set in onCreate before any of them is created.
     */
    Context hostContext; //Shall be the same as static appContext in MainActivity
    private ImageButton infoButton;
    private ImageButton settingsButton;
    private ImageButton recommendButton;

    private AchievementModel achievementModel;

    /**
     * True from the end of onResume until onPause runs, so code reading it sees false while the
     * activity is paused.
     */
    public static boolean resumed = false;

    private RelativeLayout moreAppsLayout;
    private ScrollView adsScrollView;
    private Button moreAppsButton;
    private Holder helpAdapter;
    /**
     * Package-private so MainAdListener can load a fresh ad into it after each close.
     */
    InterstitialAd interstitialAd;
    private ImageButton closeAdsButton;

    private final int permissionRequestCode = 123;
    private PermissionDialog permissionDialog;

    /**
     * Becomes true on API 23 and later; onResume keeps asking for permissions while it stays true.
     */
    private boolean permissionRequired = false;
    private boolean pendingFlag = false;
    /**
     * Read by onBackPressed: 0 makes back finish the activity, 1 dispatches
     * back_pressed_close_result and resets to 0, and any other value does nothing on that path.
     */
    public static int backPressStage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this call has to come
        // before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);


        AdView lAdBanner = (AdView) this.findViewById(R.id.adView);
        // One request serves both the banner and the interstitial's first load; later interstitial
        // loads come from MainAdListener.
        final AdRequest adRequest = new AdRequest.Builder().build();
        lAdBanner.loadAd(adRequest);

        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(this.getResources().getString(R.string.big_ads_id));
        this.interstitialAd.setAdListener(new MainAdListener(this));
        this.interstitialAd.loadAd(adRequest);

        // Both context fields are set before WhitelistStore.init, the achievement model and the
        // alarm receive hostContext, and before any listener that reads it exists.
        hostContext = this;
        appContext =  this;
        WhitelistStore.init(hostContext);
        achievementModel = new AchievementModel(hostContext);
        ReminderService.scheduleAlarm(hostContext);

        infoButton = (ImageButton) findViewById(R.id.btnInfo);
        infoButton.setOnClickListener(new InfoClickListener(this));

        recommendButton = (ImageButton) findViewById(R.id.btnRecommendThisApp);
        recommendButton.setOnClickListener(new RecommendClickListener(this));

        settingsButton = (ImageButton) findViewById(R.id.btnSettings);
        settingsButton.setOnClickListener(new SettingsClickListener(this));

        setupFragments();

        moreAppsLayout = (RelativeLayout) findViewById(R.id.reLaMoreAppsAd);
        adsScrollView = (ScrollView) findViewById(R.id.svAds);
        moreAppsButton = (Button) findViewById(R.id.btnMoreApps);
        closeAdsButton = (ImageButton) findViewById(R.id.btnCloseAds);
        // Online means an active network exists and is connected or connecting; with no active
        // network getActiveNetworkInfo returns null and the flag stays false.
        boolean isOnline = false;
        ConnectivityManager connMgr = (ConnectivityManager)
                hostContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            isOnline = true;
        }

        // AnalyticsHolder's objects are created only when online, so offline launches leave those
        // static fields as they were.
        if (isOnline) {
            AnalyticsHolder.analytics = GoogleAnalytics.getInstance(hostContext);
            AnalyticsHolder.analytics.g();
            AnalyticsHolder.tracker = AnalyticsHolder.analytics.newTracker("UA-XXXXXXXX-X");
            AnalyticsHolder.tracker.b();
            AnalyticsHolder.tracker.d();
            AnalyticsHolder.tracker.c();
        }

        // Runtime permission requests exist only from Android 6.0, so older versions never enter
        // the request path in onResume.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionRequired = true;
        }
    }

    /**
     * Each call builds a new adapter with fresh DashboardFragments. It runs from onCreate and
     * again on every configuration change that reaches this activity.
     */
    private void setupFragments() {

        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> frags = new ArrayList<Fragment>();
        // Page 0 is the FragmentAction dashboard and page 1 the FragmentInfo one, because
        // MainPagerAdapter uses list order as page order.
        DashboardFragment mainFrag = DashboardFragment.newInstance("FragmentAction");
        frags.add(mainFrag);
        frags.add(DashboardFragment.newInstance("FragmentInfo"));
        pagerAdapter = new MainPagerAdapter(fm, frags);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionRequired) {
            // Asks again on each resume until checkAndRequestPermissions returns false.
            // permissionDialog is not assigned in this class, so null is passed.
            permissionRequired = PermissionUtils.checkAndRequestPermissions(this, permissionDialog);
        }
        resumed = true;
        // Paired with the stop event in onPause, which is sent before resumed turns false.
        com.lorvono.master.events.EventHub.dispatch("start");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 22 comes from the permission dialog. Handled codes return without calling
            // super; other codes fall through to the superclass.
            case 22:
            case permissionRequestCode: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                else {
                    // Reached when the arrays are empty or the first permission was denied; for
                    // example grantResults {} or {PERMISSION_DENIED} both show this toast, while
                    // {PERMISSION_GRANTED} shows nothing.
                    Toast.makeText(this, "WRITE_EXTERNAL_STORAGE Denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        // Stop is dispatched while resumed is still true and before the superclass pauses.
        com.lorvono.master.events.EventHub.dispatch("stop");
        resumed = false;
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupFragments();
    }

    @Override
    public void onBackPressed() {
        // Both branches below apply the same back handling; whether the ad is loaded only matters
        // for the final show call.
        if (interstitialAd.isLoaded()) {
            if (moreAppsLayout != null && moreAppsLayout.getVisibility() != View.GONE && helpAdapter != null) {
                // The more-apps overlay is showing; leave the screen as it is.
            } else if(findViewById(R.id.reLaHelpScreen) != null && findViewById(R.id.reLaHelpScreen).getVisibility() == View.VISIBLE) {
                // A visible help screen is hidden and the activity stays open.
                findViewById(R.id.reLaHelpScreen).setVisibility(View.GONE);
            } else {
                // With backPressStage 0 the activity finishes; with 1 it sends
                // back_pressed_close_result and returns to 0, so a later back press with nothing
                // visible finishes.
                if(backPressStage == 0) finish();
                else if(backPressStage == 1) {
                    com.lorvono.master.events.EventHub.dispatch("back_pressed_close_result");
                    backPressStage = 0;
                }
            }
        }
        else if(moreAppsLayout != null && moreAppsLayout.getVisibility() != View.GONE && helpAdapter != null) {
            // The more-apps overlay is showing; leave the screen as it is.
        } else if(findViewById(R.id.reLaHelpScreen) != null && findViewById(R.id.reLaHelpScreen).getVisibility() == View.VISIBLE) {
            findViewById(R.id.reLaHelpScreen).setVisibility(View.GONE);
        } else {
            if(backPressStage == 0) finish();
            else if(backPressStage == 1) {
                com.lorvono.master.events.EventHub.dispatch("back_pressed_close_result");
                backPressStage = 0;
            }
        }
        // Checked again after the handling above, so a loaded interstitial is shown even when
        // finish() was just called.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

}
