/*
 * Loads installed packages off the UI thread into the activity's app list, then builds and shows
 * the app manager list. doInBackground resets the activity's apps and lookup map, then loads the
 * whitelist and, in privacy mode, the excluded packages. It passes each package through
 * createAppEntry while publishing a counter. onProgressUpdate shows that entry's icon and counter,
 * and onPostExecute builds the AppListAdapter and switches the screen from the loading views to
 * the list.
 */
package com.lorvono.master.actions.appmanager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.ViewAnimations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class AppLoadTask extends AsyncTask
{

    final AppManagerActivity activity;

    /**
     * Runs on the UI thread once loading is done. The adapter is built only here so it sees the
     * complete app list.
     */
    protected final void onPostExecute(Object obj)
    {
        activity.adapter = new AppListAdapter(activity, activity.apps, activity.sortMode, activity.filterMode, activity.whitelist, activity.selectedAppsButtons);
        activity.installedAppsList.setAdapter(activity.adapter);
        activity.loadedAppsIcon.setVisibility(View.GONE);
        activity.loadedAppsText.setVisibility(View.GONE);
        activity.loadedAppsIconBig.setVisibility(View.GONE);
        // Privacy mode shows the advisor instead of the filter and sort spinners.
        if(activity.privacyMode)
        {
            activity.showPrivacyAdvisor();
        } else
        {
            activity.filterSpinner.setVisibility(View.VISIBLE);
            activity.sorterSpinner.setVisibility(View.VISIBLE);
            activity.setUpSpinners(activity.apps);
        }
        activity.installedAppsList.setVisibility(View.VISIBLE);
        activity.selectedAppsButtons.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.reLaTitle).setVisibility(View.VISIBLE);
        ViewAnimations.bindClickAnimation(activity, activity.findViewById(R.id.reLaTitle), activity);
        activity.deleteAllButton = (ImageButton)activity.selectedAppsButtons.findViewById(R.id.btnDeleteAll);
        // In whitelist mode the adapter constructor attaches no delete-all listener, so one is
        // attached here, along with the whitelist-add icon. The spinners become INVISIBLE, which
        // keeps their space in the layout.
        if(AppManagerActivity.whitelistMode)
        {
            activity.deleteAllButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_whitelist_add));
            activity.deleteAllButton.setOnClickListener(new DeleteAllClickListener(this));
            activity.sorterSpinner.setVisibility(View.INVISIBLE);
            activity.filterSpinner.setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.tvWhiteListExplanation).setVisibility(View.VISIBLE);
            ((TextView)activity.findViewById(R.id.tvTitle)).setText(activity.context.getString(R.string.whitelist));
        }
    }

    protected final void onPreExecute()
    {
    }

    protected final void onProgressUpdate(Object aobj[])
    {
        // publishProgress is called with an IconLabel array, so this cast holds. Only the first
        // element is used.
        IconLabel[] labels = (IconLabel[])aobj;
        super.onProgressUpdate(labels);
        activity.loadedAppsIcon.setImageDrawable(labels[0].getIcon());
        activity.loadedAppsIconBig.setImageDrawable(labels[0].getIcon());
        activity.loadedAppsText.setText(labels[0].getLabel());
    }

    AppLoadTask(AppManagerActivity appmanageractivity)
    {
        activity = appmanageractivity;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the one above.
     */
    AppLoadTask(AppManagerActivity appmanageractivity, byte byte0)
    {
        this(appmanageractivity);
    }

    protected final Object doInBackground(Object aobj[])
    {
        // Fresh collections on each run mean a reload keeps no entries from a previous load.
        activity.apps = new ArrayList();
        activity.appsByPackage = new HashMap();
        PackageManager packagemanager = activity.getPackageManager();
        List<PackageInfo> packages = AppCleaner.getInstalledPackages(activity);
        activity.whitelist = WhitelistStore.getWhitelist(activity);
        // A missing stored whitelist becomes an empty list so the adapter and listeners can add to
        // it.
        if(activity.whitelist == null)
            activity.whitelist = new ArrayList();
        if(activity.privacyMode)
        {
            activity.excludedPackages = WhitelistStore.loadExcludedPackages(activity.context);
            if(activity.excludedPackages == null)
                activity.excludedPackages = new ArrayList();
        }
        int packageCount = packages.size();
        activity.permissionCount = 0;
        // Counting from 1 gives labels from "1 / N" up to "N / N", for example "3 / 120" for the
        // third of 120 packages.
        int position = 1;
        for(PackageInfo packageinfo : packages)
        {
            publishProgress(new IconLabel[] {
                new IconLabel(activity.createAppEntry(packageinfo, packagemanager), (new StringBuilder()).append(position).append(" / ").append(packageCount).toString())
            });
            position++;
        }

        // Achievements are updated only outside privacy mode.
        if(!activity.privacyMode)
        {
            AchievementModel achievementmodel = new AchievementModel(activity);
            achievementmodel.updateAppCount();
            achievementmodel.save(false);
        }
        return null;
    }
}
