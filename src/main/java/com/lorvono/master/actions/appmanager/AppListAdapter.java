/*
 * Adapts the app manager's list of AppInfo entries to an expandable list. Each app is a group row
 * (checkbox, icon, label, size) with exactly one child row holding details and the whitelist and
 * disable actions. The constructor filters and sorts the list once, attaches the delete-all
 * listener and sets stop-all visibility. selectedPackages is shared with CheckChangeListener,
 * which adds and removes names as boxes change, and with the header click listeners, which act on
 * it. The expanded group's position and top offset are captured while drawing and handed to the
 * activity before a refresh.
 */
package com.lorvono.master.actions.appmanager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvono.master.R;
import com.lorvono.master.data.AutoStartScheduler;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.AppListFilter;
import com.lorvono.master.utils.RootUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AppListAdapter extends BaseExpandableListAdapter
{

    AppManagerActivity activity;
    List<AppInfo> apps;
    private int filterMode;
    LinearLayout header;
    ImageButton deleteAllButton;
    /**
     * Position of the last group drawn expanded, passed to the activity by toggleSelectedDisabled
     * together with groupTop.
     */
    private int groupPosition;
    private int groupTop;
    /**
     * Package names of checked rows. Both header buttons are turned off whenever this is found
     * empty.
     */
    ArrayList<String> selectedPackages;
    private int sortMode;
    ImageButton stopAllButton;
    ArrayList<String> whitelist;
    /**
     * When true, rows hide the whitelist action and the on-whitelist marker.
     */
    boolean whitelistHidden;
    /**
     * Set from RootUtils.isRooted, and decides whether the child row offers disabling.
     */
    boolean showDisable;

    /**
     * The list is filtered first, then the filtered result is sorted.
     */
    public AppListAdapter(AppManagerActivity activity, List<AppInfo> apps, int sortMode, int filterMode, ArrayList<String> whitelist, LinearLayout header)
    {
        groupPosition = 0;
        groupTop = 0;
        this.filterMode = 0;
        this.sortMode = 0;
        whitelistHidden = false;
        showDisable = false;
        this.activity = activity;
        this.apps = apps;
        this.apps = AppListFilter.filterAppList(activity, this.apps, filterMode);
        this.apps = AppListFilter.sortAppList(this.apps, sortMode);
        this.filterMode = filterMode;
        this.whitelist = whitelist;
        this.header = header;
        this.sortMode = sortMode;
        showDisable = RootUtils.isRooted(activity);
        deleteAllButton = (ImageButton)header.findViewById(R.id.btnDeleteAll);
        deleteAllButton.setEnabled(true);
        // In whitelist mode no listener is attached here; AppLoadTask.onPostExecute attaches
        // DeleteAllClickListener after building the adapter.
        if(!AppManagerActivity.whitelistMode)
            deleteAllButton.setOnClickListener(new StopAllClickListener2(this));
        stopAllButton = (ImageButton)header.findViewById(R.id.btnStopAll);
        // The stop-all button is shown only in filter mode 3.
        if(filterMode == 3)
        {
            stopAllButton.setEnabled(true);
            stopAllButton.setVisibility(View.VISIBLE);
        } else
            stopAllButton.setVisibility(View.GONE);
        selectedPackages = new ArrayList<String>();
        // The empty-list text view is looked up in the header's parent, not in the header itself.
        // Filter mode 4 gets the whitelist wording.
        TextView emptyView = (TextView)((View)header.getParent()).findViewById(R.id.tvEmptyList);
        if(this.apps.size() <= 0)
        {
            emptyView.setVisibility(View.VISIBLE);
            if(filterMode == 4)
            {
                emptyView.setText(activity.getString(R.string.empty_list_whitelist));
            } else
            {
                emptyView.setText(activity.getString(R.string.empty_list));
            }
        } else
        {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the selected apps and feeds the returned package list into the auto-start schedule
     * before saving it. Then it re-filters and re-sorts so the list matches the new state.
     */
    protected final void stopSelected()
    {
        Toast.makeText(activity, activity.getString(R.string.sent_stop_command), Toast.LENGTH_LONG).show();
        ArrayList<String> arraylist = AppCleaner.killProcessesQuietly(selectedPackages, activity);
        HashMap<String, Integer> hashmap = AutoStartScheduler.loadCloseCounts(activity);
        AutoStartScheduler.addPackages(hashmap, arraylist);
        AutoStartScheduler.saveCloseCounts(hashmap, activity);
        apps = AppListFilter.filterAppList(activity, apps, filterMode);
        apps = AppListFilter.sortAppList(apps, sortMode);
    }

    public final void toggleSelectedDisabled()
    {
        // Every package that disableApps returns flips the disabled flag of each matching entry,
        // so the row styling in getGroupView follows without re-reading system state. A selected
        // package that is not returned keeps its flag.
        for(String packageName : AppCleaner.disableApps(selectedPackages, activity))
        {
            for(AppInfo appinfo : apps)
            {
                if(appinfo.getPackageName().equals(packageName))
                    appinfo.setDisabled(!appinfo.isDisabled());
            }
        }

        // The expanded position, its top offset and the group count are stored on the activity
        // before refreshApps is asked to reload.
        activity.savedListPosition = groupPosition;
        activity.savedListOffset = groupTop;
        activity.groupCount = getGroupCount();
        activity.refreshApps();
    }

    /**
     * Each group has one child, so the child is the group's own AppInfo and j is ignored.
     */
    public final Object getChild(int i, int j)
    {
        return apps.get(i);
    }

    public final long getChildId(int i, int j)
    {
        // With one child per group, this is 0 for any valid call.
        return (long)j;
    }

    public final View getChildView(int i, int j, boolean flag, View view, ViewGroup viewgroup)
    {
        // A new view is inflated on every call and convertView is not reused, so each bind starts
        // from the layout's defaults.
        view = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.app_manager_list_item_details, null);
        AppInfo appinfo = getAppAt(i);
        AppInfoViewBinder.bindView(view, appinfo, filterMode, sortMode);
        TextView whitelistText = (TextView)view.findViewById(R.id.tvAddToWhitelist);
        TextView disableText = (TextView)view.findViewById(R.id.tvDisableThisApp);
        if(whitelistHidden)
        {
            whitelistText.setVisibility(View.GONE);
        } else
        {
            // setCompoundDrawables draws with the drawable's own bounds, so these are set to a
            // 32dp square first. Without setBounds the bounds stay empty and the icon does not
            // show.
            int iconSize = (int)RootUtils.dpToPx(activity, 32);
            if(appinfo.isWhitelisted())
            {
                whitelistText.setText(activity.getString(R.string.remove_from_whitelist));
                Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_whitelist_remove);
                drawable.setBounds(0, 0, iconSize, iconSize);
                whitelistText.setCompoundDrawables(drawable, null, null, null);
            } else
            {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_whitelist_add);
                drawable.setBounds(0, 0, iconSize, iconSize);
                whitelistText.setText(activity.getString(R.string.add_to_whitelist));
                whitelistText.setCompoundDrawables(drawable, null, null, null);
            }
            // The listener receives this text view so it can swap the label and icon in place
            // after toggling.
            whitelistText.setOnClickListener(new WhitelistToggleListener(this, appinfo, whitelistText));
        }
        // The disable action appears only when showDisable is set. An app the system reports as
        // disabled gets the check icon and the enable wording; otherwise the layout's default text
        // stays.
        if(showDisable)
        {
            disableText.setVisibility(View.VISIBLE);
            if(AppCleaner.isAppDisabled(activity, appinfo.getPackageName()))
            {
                int iconSize = (int)RootUtils.dpToPx(activity, 32);
                Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_check);
                drawable.setBounds(0, 0, iconSize, iconSize);
                disableText.setCompoundDrawables(drawable, null, null, null);
                disableText.setText(activity.getString(R.string.enable_this_app));
            }
            disableText.setOnClickListener(new DisableAppClickListener(this, appinfo, disableText));
        }
        return view;
    }

    public final int getChildrenCount(int i)
    {
        return 1;
    }

    public final long getGroupId(int i)
    {
        return (long)i;
    }

    public final View getGroupView(int i, boolean flag, View view, ViewGroup viewgroup)
    {
        view = ((LayoutInflater)activity.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.app_manager_list_group, null);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Drawing any row while nothing is selected disables both header buttons.
        if(selectedPackages.isEmpty())
        {
            stopAllButton.setEnabled(false);
            deleteAllButton.setEnabled(false);
        }
        header.setLayoutParams(layoutparams);
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.chkbox);
        // The listener is attached before setChecked below, so binding a selected row may fire it.
        // The listener's contains check keeps the name from being added twice.
        checkbox.setOnCheckedChangeListener(new CheckChangeListener(this, i));
        if(getAppAt(i) == null)
            return view;
        TextView infoText = (TextView)view.findViewById(R.id.tvPackageInfos);
        infoText.setText(getAppAt(i).getDataSizeText());
        ImageView iconView = (ImageView)view.findViewById(R.id.ivAppLauncherIcon);
        iconView.setImageDrawable(getAppAt(i).getIcon());
        TextView textview = (TextView)view.findViewById(R.id.tvAppName);
        textview.setText(getAppAt(i).getLabel());
        if(!whitelistHidden && getAppAt(i).isWhitelisted())
            view.findViewById(R.id.ivOnWhitelist).setVisibility(View.VISIBLE);
        if(selectedPackages.contains(getAppAt(i).getPackageName()))
            checkbox.setChecked(true);
        else
            checkbox.setChecked(false);
        // flag is the expanded state. The expanded group's position and top are recorded for
        // toggleSelectedDisabled to pass on.
        if(flag)
        {
            groupPosition = i;
            if(view != null)
                groupTop = view.getTop();
            view.setBackgroundColor(activity.getResources().getColor(R.color.white_grey_lighter));
        } else
        {
            view.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        // In sort mode 4, every draw queries the package manager again and may recolor the inner
        // layout red or green.
        if(sortMode == 4)
            getAppAt(i).highlightPermissions((RelativeLayout)view.findViewById(R.id.reLa), activity);
        // Disabled apps get white text and a faded icon. View.setAlpha(float) needs API 11.
        if(getAppAt(i).isDisabled())
        {
            textview.setTextColor(Color.WHITE);
            infoText.setTextColor(Color.WHITE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                iconView.setAlpha(0.3F);
        } else
        if(textview.getCurrentTextColor() == Color.WHITE)
        {
            // Only a row whose text is white is reset to black with a full-opacity icon; other
            // text colors from the layout are left alone.
            textview.setTextColor(Color.BLACK);
            infoText.setTextColor(Color.BLACK);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                iconView.setAlpha(1);
        }
        return view;
    }

    public final int getGroupCount()
    {
        return apps.size();
    }

    public final int getGroupPosition()
    {
        return groupPosition;
    }

    public final int getGroupTop()
    {
        return groupTop;
    }

    public final Object getGroup(int i)
    {
        return apps.get(i);
    }

    /**
     * Ids are list positions, which change when the list is filtered or sorted, so they are not
     * stable.
     */
    public final boolean hasStableIds()
    {
        return false;
    }

    public final boolean isChildSelectable(int i, int j)
    {
        return true;
    }

    public final AppInfo getAppAt(int i)
    {
        return apps.get(i);
    }

    /**
     * Returns the live list, so callers' changes show up in the adapter's selection.
     */
    public final ArrayList<String> getSelectedPackages()
    {
        return selectedPackages;
    }

    public final List<AppInfo> getApps()
    {
        return apps;
    }
}
