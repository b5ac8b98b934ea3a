/*
 * Backs the whitelist ListView with one row per stored package name, looking up each name among
 * the installed packages to show its icon and label. It also keeps a per-package toggle state in
 * checkedStates. getView fills that state, and WhitelistToggleListener flips it while setting
 * whitelistChanged. The settings activity reads both on pause to decide which packages to keep.
 */
package com.lorvono.master.actions.oneclicksettings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.master.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the list of whitelisted apps.
 */
public final class WhitelistAdapter extends BaseAdapter {
    private Context context;
    private List<PackageInfo> installedPackages;
    private PackageManager packageManager;
    private ArrayList<String> whitelistPackages;
    /**
     * Holds a value only for packages that are installed and whose row has been drawn; a missing
     * key means the row was never bound.
     */
    HashMap<String, Boolean> checkedStates;
    /**
     * Set to true on any toggle, even one that is toggled back, and never reset here.
     */
    boolean whitelistChanged = false;

    /**
     * A null whitelist becomes an empty list. Installed packages are queried once, here.
     */
    public WhitelistAdapter(Context context, ArrayList<String> whitelistPackages) {
        this.context = context;

        if (whitelistPackages == null) {
            this.whitelistPackages = new ArrayList<>();
        } else {
            this.whitelistPackages = whitelistPackages;
        }

        packageManager = context.getPackageManager();
        this.installedPackages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);

        checkedStates = new HashMap<>();
    }

    @Override
    public int getCount() {
        // Counts every stored name, including those that are not installed.
        return whitelistPackages.size();
    }

    @Override
    public Object getItem(int position) {
        return whitelistPackages.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, matching hasStableIds returning false.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View itemView = inflater.inflate(R.layout.whitelist_item, null);

        if (getPackageAt(position) != null) {
            final String pck = getPackageAt(position);
            ImageView logo = (ImageView) itemView.findViewById(R.id.ivAppLauncherIcon);
            TextView appName = (TextView) itemView.findViewById(R.id.tvAppName);
            final ImageView toggleIcon = (ImageView) itemView.findViewById(R.id.ivAddToWhitelist);

            // Each row scans all installed packages. A whitelisted name that is not installed
            // leaves the row with the layout's default icon and text and no toggle listener.
            for (final PackageInfo pi : installedPackages) {
                if (pi.packageName.equals(pck)) {
                    // Set app icon
                    logo.setImageDrawable(pi.applicationInfo.loadIcon(packageManager));
                    // Adding app name to TextView
                    appName.setText(packageManager.getApplicationLabel(pi.applicationInfo));

                    // A package's first draw marks it as kept (true); later redraws keep whatever
                    // the toggle set.
                    if (!checkedStates.containsKey(pck)) {
                        checkedStates.put(pck, true);
                    }

                    if (checkedStates.get(pck)) {
                        setToggleIcon(toggleIcon, true);
                    } else {
                        setToggleIcon(toggleIcon, false);
                    }

                    toggleIcon.setOnClickListener(new WhitelistToggleListener(this, pck, toggleIcon));
                }
            }
        }
        return itemView;
    }

    /**
     * true shows the remove icon for a kept package, and false shows the add icon.
     */
    final void setToggleIcon(ImageView toggleIcon, boolean isChecked) {
        if(isChecked) {
            toggleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_remove));
        }else {
            toggleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_add));
        }
    }
    /**
     * Get package name of a whitelisted app at a given position.
     *
     * @param pos position in the list
     * @return package name
     */
    private String getPackageAt(int pos) {
        return whitelistPackages.get(pos);
    }

    /**
     * Get HashMap containing pairs of package names and corresponding toggle state.
     *
     * @return HashMap
     */
    public HashMap<String, Boolean> getCheckedStates() {
        return checkedStates;
    }

    public boolean isWhitelistChanged() {
        return whitelistChanged;
    }

}
