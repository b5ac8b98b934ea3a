/*
 * Holds one installed app's details for the app manager list: label, icon, package, times,
 * version, formatted data size, and flags such as whitelisted, system and disabled. AppListAdapter
 * reads these getters to draw rows, and the listeners flip the whitelist, selection and disabled
 * flags. highlightPermissions fills matchedPermissions on demand by asking the package manager for
 * the package's requested permissions. Until a scan passes its checks, getMatchedPermissions
 * returns the empty list made in the constructor, and each scan that passes replaces the list.
 */
package com.lorvono.master.actions.appmanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.lorvono.master.R;
import com.lorvono.master.utils.StorageUtils;

import java.util.ArrayList;

public final class AppInfo
{

    /**
     * Substrings looked for in requested permission names. matchedPermissions stores indexes into
     * this array, so reordering or inserting entries changes what stored indexes mean. Matching
     * uses contains, so "android.permission.SEND_SMS" matches index 8.
     */
    private static final String sensitivePermissions[] = {
        "MANAGE_ACCOUNTS", "ACCESS_FINE_LOCATION", "READ_CONTACTS", "WRITE_CONTACTS", "CALL_PHONE", "WRITE_SECURE_SETTINGS", "WRITE_HISTORY_BOOKMARKS", "READ_LOGS", "SEND_SMS", "PROCESS_OUTGOING_CALLS", 
        "launcher.permission.INSTALL_SHORTCUT", "READ_SOCIAL_STREAM"
    };
    private AppListAdapter adapter;
    private long cacheSizeBytes;
    private long cacheSizeText;
    private String cacheText;
    private String zeroSizeText;
    private long dataSize;
    private String dataSizeText;
    private String label;
    /**
     * Indexes into sensitivePermissions, one per matching requested permission, in the order the
     * package lists its permissions.
     */
    private ArrayList<Integer> matchedPermissions;
    private boolean preinstalled;
    private String version;
    private String packageName;
    private Drawable icon;
    private boolean whitelisted;
    /**
     * Null until setRequestedPermissions or highlightPermissions fills it.
     */
    private String requestedPermissions[];
    private ServiceInfo services[];
    private boolean selected;
    private boolean system;
    private long installTime;
    private long updateTime;
    private boolean highlighted;
    private int uid;
    private boolean disabled;

    /**
     * Argument order: uid, icon, label, package name, install time, update time, version, data
     * size in bytes, then the flags whitelisted, preinstalled, system, highlighted and disabled.
     */
    public AppInfo(AppListAdapter listAdapter, int appUid, Drawable appIcon, String appLabel, String appPackageName, long appInstallTime, 
            long appUpdateTime, String appVersion, long appDataSize, boolean isWhitelisted, boolean isPreinstalled, boolean isSystem, 
            boolean isHighlighted, boolean isDisabled)
    {
        version = "1.0";
        system = false;
        uid = 0;
        packageName = appPackageName;
        matchedPermissions = new ArrayList<Integer>();
        selected = false;
        highlighted = false;
        disabled = false;
        adapter = listAdapter;
        label = appLabel;
        packageName = appPackageName;
        installTime = appInstallTime;
        updateTime = appUpdateTime;
        version = appVersion;
        requestedPermissions = null;
        services = null;
        whitelisted = isWhitelisted;
        // The row shows the formatted text, and getDataSize gives the raw byte count.
        dataSizeText = StorageUtils.formatSize(appDataSize);
        dataSize = appDataSize;
        uid = appUid;
        icon = appIcon;
        cacheSizeBytes = 0L;
        cacheText = StorageUtils.formatSize(cacheSizeText);
        zeroSizeText = StorageUtils.formatSize(0L);
        preinstalled = isPreinstalled;
        system = isSystem;
        highlighted = isHighlighted;
        disabled = isDisabled;
    }

    /**
     * If the package is not found, requestedPermissions
     * keeps its previous value.
     */
    public final void highlightPermissions(RelativeLayout relativelayout, Context context)
    {
        try
        {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled. The array can be
            // null when the package requests none, and the check below handles that case.
            requestedPermissions = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception)
        {
            namenotfoundexception.printStackTrace();
        }
        // System apps, packages whose name contains this app's own package, and apps with no
        // permission list are skipped. For these, matchedPermissions and the row background are
        // left unchanged.
        if(!system && !packageName.contains("com.lorvono.master") && requestedPermissions != null)
        {
            // A fresh list per scan keeps repeated calls, such as every redraw in sort mode 4,
            // from piling up duplicate indexes.
            matchedPermissions = new ArrayList<Integer>();
            // Each requested permission adds at most one index: the first entry, in array order,
            // that it contains. For example, requests for READ_CONTACTS and INTERNET give [2].
            // Reassigning s below only changes the loop's local variable, not the
            // requestedPermissions array.
            for(String s : requestedPermissions)
            {
                for(int k = 0; k < sensitivePermissions.length; k++)
                    if(s.contains(sensitivePermissions[k]))
                    {
                        matchedPermissions.add(Integer.valueOf(k));
                        // no further entry can match this permission afterwards
                        s = "1.0";
                    }

            }

            // A highlighted app with sensitive permissions gets a green row, and any other gets
            // red. With no match, the layout keeps its background.
            if(matchedPermissions.size() > 0)
            {
                if(highlighted)
                {
                    if(relativelayout != null)
                        relativelayout.setBackgroundColor(context.getResources().getColor(R.color.light_green));
                } else
                if(relativelayout != null)
                {
                    relativelayout.setBackgroundColor(context.getResources().getColor(R.color.critical_red_bg));
                }
            }
        }
    }

    public final Drawable getIcon()
    {
        return icon;
    }

    public final String getLabel()
    {
        return label;
    }

    public final String getPackageName()
    {
        return packageName;
    }

    public final long getInstallTime()
    {
        return installTime;
    }

    public final long getUpdateTime()
    {
        return updateTime;
    }

    public final String getVersion()
    {
        return version;
    }

    public final ServiceInfo[] getServices()
    {
        return services;
    }

    public final void setServices(ServiceInfo aserviceinfo[])
    {
        services = aserviceinfo;
    }

    public final String getDataSizeText()
    {
        return dataSizeText;
    }

    public final long getDataSize()
    {
        return dataSize;
    }

    public final String[] getRequestedPermissions()
    {
        return requestedPermissions;
    }

    public final void setRequestedPermissions(String as[])
    {
        requestedPermissions = as;
    }

    public final void setIcon(Drawable drawable)
    {
        icon = drawable;
    }

    public final long getCacheSizeBytesRaw()
    {
        return cacheSizeText;
    }

    public final String getCacheSizeText()
    {
        return cacheText;
    }

    public final String getCacheText()
    {
        return zeroSizeText;
    }

    public final long getCacheSizeBytes()
    {
        return cacheSizeBytes;
    }

    public final boolean isWhitelisted()
    {
        return whitelisted;
    }

    public final void setWhitelisted(boolean flag)
    {
        whitelisted = flag;
    }

    public final boolean isPreinstalled()
    {
        return preinstalled;
    }

    public final void setSelected(boolean flag)
    {
        selected = flag;
    }

    public final ArrayList<Integer> getMatchedPermissions()
    {
        return matchedPermissions;
    }

    public final boolean isSystem()
    {
        return system;
    }

    public final void markHighlighted()
    {
        highlighted = true;
    }

    public final boolean isHighlighted()
    {
        return highlighted;
    }

    public final void setDisabled(boolean flag)
    {
        disabled = flag;
    }

    public final boolean isDisabled()
    {
        return disabled;
    }
}
