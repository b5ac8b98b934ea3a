package com.lorvono.master.actions.junkfinder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lorvono.master.R;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.dialogs.DialogFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Finds junk files on the storages and sorts them into the list's groups: 0 app cache files,
 * 1 temporary files (type 1), 2 installer files (type 2), 3 big files.
 */
public final class JunkFilter
{
    // Item types; a cache file keeps TYPE_OTHER and is told apart by its package name.
    static final int TYPE_OTHER = 0;
    static final int TYPE_TEMP = 1;
    static final int TYPE_APK = 2;

    // Other files are kept from this size on, the smallest big-file size the spinner offers.
    private static final long MIN_BIG_FILE_BYTES = 3 * 1024 * 1024;

    private static final String[] PICTURE_ENDINGS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private static final String[] MUSIC_ENDINGS = {".mp3", ".wav", ".ogg", ".m4a", ".aac", ".flac", ".wma", ".amr", ".mid"};
    private static final String[] VIDEO_ENDINGS = {".mp4", ".3gp", ".mkv", ".avi", ".mov", ".wmv", ".flv", ".webm", ".m4v", ".mpg", ".mpeg"};

    /**
     * Keeps user apps and updated system apps: their cache folders are matched and their icons
     * loaded.
     */
    static List<PackageInfo> filterPackages(List<PackageInfo> packages)
    {
        ArrayList<PackageInfo> result = new ArrayList<>();
        for (PackageInfo info : packages) {
            int flags = info.applicationInfo.flags;
            if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Walks every root and returns the files of interest: files in Android/data/<package>/cache of
     * the given packages, temporary files, .apk files and any other file of at least 3 MiB.
     * Runs on the scan task's thread and stops early once the activity is finishing.
     */
    static ArrayList<JunkItem> scan(JunkFinderActivity activity, List<PackageInfo> packages, ArrayList<String> roots, ScanTask task)
    {
        HashSet<String> packageNames = new HashSet<>();
        for (PackageInfo info : packages) {
            packageNames.add(info.packageName);
        }
        ArrayList<JunkItem> items = new ArrayList<>();
        ScanProgress progress = new ScanProgress();
        for (String root : roots) {
            walk(activity, new File(root), packageNames, items, progress, task);
        }
        progress.state = 1;
        task.reportProgress(progress);
        return items;
    }

    private static void walk(JunkFinderActivity activity, File dir, HashSet<String> packageNames, ArrayList<JunkItem> items,
            ScanProgress progress, ScanTask task)
    {
        // null for folders that can't be read
        File[] files = dir.listFiles();
        if (files == null || activity.isFinishing()) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(activity, file, packageNames, items, progress, task);
                continue;
            }
            progress.scannedCount++;
            JunkItem item = toJunkItem(file, packageNames);
            if (item != null) {
                items.add(item);
                progress.foundCount++;
            }
            if (progress.scannedCount % 100 == 0) {
                task.reportProgress(progress);
            }
        }
    }

    // null when the file is none of the kinds the groups show
    private static JunkItem toJunkItem(File file, HashSet<String> packageNames)
    {
        String path = file.getPath();
        String name = file.getName();
        String lower = name.toLowerCase(Locale.US);
        String packageName = cachePackage(path);
        if (packageName != null && packageNames.contains(packageName)) {
            return new JunkItem(path, name, file.length(), TYPE_OTHER, packageName);
        }
        if (lower.endsWith(".tmp") || lower.endsWith(".log") || lower.equals("thumbs.db") || path.contains("/.thumbnails/")) {
            return new JunkItem(path, name, file.length(), TYPE_TEMP, null);
        }
        if (lower.endsWith(".apk")) {
            return new JunkItem(path, name, file.length(), TYPE_APK, null);
        }
        if (file.length() >= MIN_BIG_FILE_BYTES) {
            return new JunkItem(path, name, file.length(), TYPE_OTHER, null);
        }
        return null;
    }

    // the package of a path inside .../Android/data/<package>/cache/, else null
    private static String cachePackage(String path)
    {
        int start = path.indexOf("/Android/data/");
        if (start < 0) {
            return null;
        }
        start += "/Android/data/".length();
        int end = path.indexOf('/', start);
        if (end < 0 || !path.startsWith("/cache/", end)) {
            return null;
        }
        return path.substring(start, end);
    }

    static JunkGroup collectCacheGroups(Context context, ArrayList<JunkItem> items)
    {
        JunkGroup group = new JunkGroup(context.getString(R.string.junk_group_cache));
        for (JunkItem item : items) {
            if (item.getPackageName() != null && !item.isDeleted()) {
                group.getItems().add(item);
            }
        }
        return group;
    }

    /**
     * Type 1 files are titled by their endings, type 2 files by ".apk".
     */
    static JunkGroup collectGroupsOfType(int type, ArrayList<JunkItem> items)
    {
        JunkGroup group = new JunkGroup(type == TYPE_APK ? ".apk" : ".tmp .log .thumbnails");
        for (JunkItem item : items) {
            if (item.getType() == type && !item.isDeleted()) {
                group.getItems().add(item);
            }
        }
        return group;
    }

    /**
     * The big files: every found file of at least minBytes, pictures, music and videos only when
     * their box is ticked, whitelisted paths only when showWhitelisted.
     */
    static JunkGroup collectFilteredGroups(Context context, ArrayList<JunkItem> items, int minBytes, boolean music,
            boolean pictures, boolean video, boolean showWhitelisted)
    {
        HashSet<String> whitelist = WhitelistStore.loadJunkWhitelist(context);
        JunkGroup group = new JunkGroup(context.getString(R.string.junk_group_big));
        for (JunkItem item : items) {
            String path = item.getPath();
            if (item.isDeleted() || item.getSize() < minBytes
                    || (!music && isMusicFile(path)) || (!pictures && isPictureFile(path)) || (!video && isVideoFile(path))
                    || (!showWhitelisted && whitelist.contains(path))) {
                continue;
            }
            group.getItems().add(item);
        }
        return group;
    }

    static boolean isPictureFile(String path)
    {
        return endsWithAny(path, PICTURE_ENDINGS);
    }

    static boolean isMusicFile(String path)
    {
        return endsWithAny(path, MUSIC_ENDINGS);
    }

    static boolean isVideoFile(String path)
    {
        return endsWithAny(path, VIDEO_ENDINGS);
    }

    private static boolean endsWithAny(String path, String[] endings)
    {
        String lower = path.toLowerCase(Locale.US);
        for (String ending : endings) {
            if (lower.endsWith(ending)) {
                return true;
            }
        }
        return false;
    }

    // shown once, after the first scan
    static void showJunkFinderAlert(JunkFinderActivity activity)
    {
        DialogFactory.createBuilder(activity, activity.getString(R.string.tool_title_junk_finder), activity.getString(R.string.junk_alert_text))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    // the help button's dialog
    static void showHelp(Context context)
    {
        DialogFactory.createBuilder(context, context.getString(R.string.tool_help), context.getString(R.string.junk_help_text))
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
