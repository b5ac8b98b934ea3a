/*
 * Frees memory and storage and manages installed apps. Cleaning reads the whitelist store
 * settings, kills background processes through ActivityManager and asks PackageManager by
 * reflection to trim caches. It measures available memory before and after, and adds freed bytes
 * and closed-app counts to the stored achievements. App management disables and enables packages
 * by running pm through su, and checks whether any package is a system app before uninstalling.
 * Several methods post delayed runnables on a new Handler, so they must be called on a thread with
 * a Looper.
 */
package com.lorvono.master.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvono.master.R;
import com.lorvono.master.actions.appmanager.AppActions;
import com.lorvono.master.actions.appmanager.AppInfo;
import com.lorvono.master.actions.appmanager.AppListAdapter;
import com.lorvono.master.actions.appmanager.AppManagerActivity;
import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.dialogs.DialogFactory;
import com.lorvono.master.main.closeapps.ScanResult;
import com.lorvono.master.z_utils.ProcessManager_old;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppCleaner
{
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("M-d-yyyy HH:mm:ss");

  /**
   * Returns a short text report for one cleanup pass. With end-apps enabled and 3 processes
   * closed, the text starts with "03 ", the apps_closed string and a newline, and a cache line
   * follows when cache cleaning is enabled. With neither setting on, the text is just "0". The
   * freed amount shown in the delayed toast is the after reading minus the before reading.
   */
  public static String cleanAndReport(Context context, boolean onlySelectedCloseButWhitelist)
  {
    WhitelistStore clearSettings = new WhitelistStore();
    clearSettings.load(context);
    long availableMemoryBytesBefore = StorageUtils.getAvailableMemoryBytes(context);
    int closedAppsCount = 0;
    String statusMessage = "0";
    if(clearSettings.isEndAppsEnabled())
    {
      // A null target list makes killSelectedProcesses fetch the running processes itself.
      closedAppsCount = killSelectedProcesses(context, onlySelectedCloseButWhitelist, null).size();
      statusMessage = "0" + closedAppsCount + " " + context.getString(R.string.apps_closed) + "\n";
    }

    if(clearSettings.isCleanCacheEnabled())
    {
      String cacheStatus = freeStorage(context);
      statusMessage = statusMessage + context.getString(R.string.cleared_cache) + ": " + cacheStatus + "\n";
    }

    long availableMemoryBytesAfter = StorageUtils.getAvailableMemoryBytes(context);
    long freedMemory = availableMemoryBytesAfter - availableMemoryBytesBefore;
    String formattedFreedMemory = StorageUtils.formatSize(freedMemory);
    (new Handler()).postDelayed(new FreeMemoryToastRunnable(formattedFreedMemory, context), 500L);
    AchievementModel achievementModel = new AchievementModel(context);
    // Freed bytes and closed counts are added to the stored totals, so each run accumulates
    // instead of replacing them.
    achievementModel.setFreedMemory(freedMemory + achievementModel.getFreedMemory());
    achievementModel.setClosedAppsCount(achievementModel.getClosedAppsCount() + closedAppsCount);
    achievementModel.save(true);
    return statusMessage;
  }

  /**
   * Runs the same cleanup as cleanAndReport but returns the parts in a ScanResult and shows no
   * toast. A non-null appsToClose limits killing to that list; null means all running processes.
   * The cache step runs after the memory difference is taken, so freed cache does not count toward
   * freedMemoryText.
   */
  public static ScanResult cleanAndCollect(Context context, boolean onlySelectedCloseButWhitelist, ArrayList<String> appsToClose)
  {
    long availableMemoryBefore = StorageUtils.getAvailableMemoryBytes(context);
    WhitelistStore clearSettings = new WhitelistStore();
    clearSettings.load(context);
    ScanResult cleaningResultModel = new ScanResult();
    if(clearSettings.isEndAppsEnabled())
    {
      cleaningResultModel.closedPackages = killSelectedProcesses(context, onlySelectedCloseButWhitelist, appsToClose);
    }

    long availableMemoryAfter = StorageUtils.getAvailableMemoryBytes(context);
    long freedMemory = availableMemoryAfter - availableMemoryBefore;
    if(freedMemory < 0L)
    {
      // A negative difference is flipped, so a 40 MB drop is reported as 40 MB.
      freedMemory = -freedMemory;
    }

    cleaningResultModel.freedMemoryText = StorageUtils.formatSize(freedMemory);
    if(clearSettings.isCleanCacheEnabled())
    {
      cleaningResultModel.freedCacheText = freeStorage(context);
    }

    AchievementModel achievementModel = new AchievementModel(context);
    achievementModel.setFreedMemory(freedMemory + achievementModel.getFreedMemory());
    // closedPackages is read here even when end-apps is off, so a new ScanResult must start with a
    // non-null list.
    achievementModel.setClosedAppsCount(achievementModel.getClosedAppsCount() + cleaningResultModel.closedPackages.size());
    // This equals 100 × available kB / total kB, rounded. With 2,000,000 kB total and 500,000 kB
    // available it gives 100 / 4 = 25; zero available gives 0.
    int memoryUsedPercentage = (int)Math.round(100.0D / ((double)StorageUtils.getTotalMemoryKb() / (double)(StorageUtils.getAvailableMemoryBytes(context) / 1024L)));
    // Only a higher value replaces the stored record.
    if(achievementModel.getMemoryRecord() < memoryUsedPercentage)
    {
      achievementModel.setMemoryRecord(memoryUsedPercentage);
    }

    achievementModel.save(true);
    return cleaningResultModel;
  }

  /**
   * Asks the system to free cache space and returns the formatted change in free bytes on the data
   * partition, measured before and after the reflected call.
   */
  public static String freeStorage(Context context)
  {
    PackageManager pm = context.getPackageManager();
    // Looks up the hidden PackageManager method by reflection.
    Method[] methods = pm.getClass().getDeclaredMethods();
    long availableBytes = StorageUtils.getDataAvailableBytes();
    int methodCount = methods.length;

    for(int index = 0; index < methodCount; ++index)
    {
      Method m = methods[index];
      if(m.getName().equals("freeStorageAndNotify"))
      {
        try
        {
          if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
          {
            // Volume uuid (null is internal storage), bytes wanted, observer.
            Object[] args = new Object[3];
            // Long.MAX_VALUE asks for as much space as the system can free, while the volume and
            // observer slots stay null.
            args[1] = Long.MAX_VALUE;
            m.invoke(pm, args);
          }
          else
          {
            m.invoke(pm, Long.MAX_VALUE, null);
          }
          // The loop stops after the first call that does not throw, and a failing call lets it
          // try the next declared method with the same name.
          break;
        }
        catch(InvocationTargetException invocationException)
        {
          // The reflected method's own exception is unwrapped so that its cause is printed.
          Throwable e = invocationException.getCause();
          e.printStackTrace();
        }
        catch(Exception exception)
        {
          exception.printStackTrace();
        }
      }
    }

    return StorageUtils.formatSize(StorageUtils.getDataAvailableBytes() - availableBytes);
  }

  /**
   * Kills background processes from targetProcesses, or from all running processes when it is
   * null, and returns the names it counts as closed. With onlySelected false, every name not
   * containing this app's package is killed. With onlySelected true, the whitelist is the only
   * filter. A kill counts only if available memory then rises above the highest reading so far.
   */
  public static ArrayList<String> killSelectedProcesses(Context context, boolean onlySelected, ArrayList<String> targetProcesses)
  {
    if(targetProcesses == null)
    {
      targetProcesses = getRunningProcesses(context);
    }

    ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    ArrayList<String> whitelist = WhitelistStore.getWhitelist(context);
    ArrayList<String> closedProcesses = new ArrayList();
    long availableBytes = StorageUtils.getAvailableMemoryBytes(context);
    String packageName;
    long availableBytesNow;
    if(!onlySelected)
    {
      Iterator<String> processIterator = targetProcesses.iterator();

      while(processIterator.hasNext())
      {
        packageName = processIterator.next();
        if(!packageName.contains("com.lorvono.master"))
        {
          mActivityManager.killBackgroundProcesses(packageName);
          availableBytesNow = StorageUtils.getAvailableMemoryBytes(context);
          // For example, readings of 500 MB before and 520 MB after a kill record that process and
          // raise the bar to 520 MB; a later reading of 515 MB records nothing.
          if(availableBytes < availableBytesNow)
          {
            closedProcesses.add(packageName);
            availableBytes = availableBytesNow;
          }
        }
      }
    }
    else
    {
      Iterator<String> processIterator = targetProcesses.iterator();

      while(processIterator.hasNext())
      {
        packageName = processIterator.next();
        if(!whitelist.contains(packageName))
        {
          mActivityManager.killBackgroundProcesses(packageName);
          availableBytesNow = StorageUtils.getAvailableMemoryBytes(context);
          if(availableBytes < availableBytesNow)
          {
            closedProcesses.add(packageName);
            availableBytes = availableBytesNow;
          }
        }
      }
    }

    return closedProcesses;
  }

  /**
   * Below Lollipop the names come from ActivityManager's running app processes, and from Lollipop
   * on they come from ProcessManager_old. Either way these are process names, which can differ
   * from package names.
   */
  public static ArrayList<String> getRunningProcesses(Context context)
  {
    ArrayList<String> processNames = new ArrayList();
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
    {
      ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
      for(ActivityManager.RunningAppProcessInfo info : processes) {
        processNames.add(info.processName);
      }
    }
    else
    {
      List<ProcessManager_old.Process> processes = ProcessManager_old.getRunningProcesses();
      for(ProcessManager_old.Process info : processes) {
        processNames.add(info.name);
      }
    }

    return processNames;
  }

  /**
   * Applies the same two filters as killSelectedProcesses to all running processes, with no memory
   * checks. The result comes from RootUtils.filterInstalledPackages, given the list taken before
   * killing and a fresh list taken after.
   */
  public static ArrayList<String> killProcessesExceptWhitelist(Context context, boolean onlySelectedCloseButWhitelist)
  {
    ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    ArrayList<String> whitelist = WhitelistStore.getWhitelist(context);
    ArrayList<String> runningProcesses = getRunningProcesses(context);
    String packageName;
    if(!onlySelectedCloseButWhitelist)
    {
      Iterator<String> processIterator = runningProcesses.iterator();

      while(processIterator.hasNext())
      {
        packageName = processIterator.next();
        if(!packageName.contains("com.lorvono.master"))
        {
          mActivityManager.killBackgroundProcesses(packageName);
        }
      }
    }
    else
    {
      Iterator<String> processIterator = runningProcesses.iterator();

      while(processIterator.hasNext())
      {
        packageName = processIterator.next();
        if(!whitelist.contains(packageName))
        {
          mActivityManager.killBackgroundProcesses(packageName);
        }
      }
    }

    return RootUtils.filterInstalledPackages(context, runningProcesses, getRunningProcesses(context));
  }

  /**
   * Returns true whenever no exception is thrown, including for names that contain this app's
   * package, which are skipped without a kill.
   */
  public static boolean killProcess(Context context, String processName)
  {
    ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    boolean closed = false;

    try
    {
      if(!processName.contains("com.lorvono.master"))
      {
        mActivityManager.killBackgroundProcesses(processName);
      }

      closed = true;
    }
    catch(Exception ignored)
    {
    }

    return closed;
  }

  public static int getRunningProcessCount(Context context)
  {
    return getRunningProcesses(context).size();
  }

  public static List<PackageInfo> getInstalledPackages(Context context)
  {
    return context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
  }

  /**
   * Calls AppActions.uninstallApp for each package, then schedules the delayed refresh of
   * appInfoList.
   */
  public static void stopApps(ArrayList<String> packages, Context context, List<AppInfo> appInfoList)
  {
    Iterator<String> packageIterator = packages.iterator();

    while(packageIterator.hasNext())
    {
      String packageName = packageIterator.next();
      AppActions.uninstallApp(context, packageName);
    }

    scheduleRefresh(packages, context, appInfoList);
  }

  /**
   * Posts UninstalledPackagesRunnable to run 10 s later on the calling thread's Looper.
   */
  static void scheduleRefresh(ArrayList<String> packages, Context context, List<AppInfo> appInfoList)
  {
    (new Handler()).postDelayed(new UninstalledPackagesRunnable(context, packages, appInfoList), 10000L);
  }

  public static void scheduleRefreshForApp(String packageName, Context context, AppInfo appInfo)
  {
    (new Handler()).postDelayed(new UninstalledPackageRunnable(context, packageName, appInfo), 10000L);
  }

  /**
   * Every package whose kill call does not throw is listed as closed, with no memory, whitelist or
   * self check.
   */
  public static ArrayList<String> killProcessesQuietly(ArrayList<String> processList, Context context)
  {
    ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    ArrayList<String> closedApps = new ArrayList();
    String packageName;
    Iterator<String> processIterator = processList.iterator();

    while(processIterator.hasNext())
    {
      packageName = processIterator.next();

      try
      {
        mActivityManager.killBackgroundProcesses(packageName);
        closedApps.add(packageName);
      }
      catch(Exception ignored)
      {
      }
    }

    return closedApps;
  }

  /**
   * Flips each package's state through su and returns the packages whose state actually changed.
   * disabledCount counts packages that ended up disabled, and disableAttempts counts every disable
   * attempt. An IOException or an interrupt stops the loop and skips the toasts, but the list
   * built so far is still returned.
   */
  public static ArrayList<String> disableApps(ArrayList<String> packages, Context context)
  {
    ArrayList<String> packagesToRemove = new ArrayList();
    int disabledCount = 0;

    try
    {
      int disableAttempts = 0;
      Iterator<String> packageIterator = packages.iterator();

      while(packageIterator.hasNext())
      {
        String app = packageIterator.next();
        // A package that is already disabled is enabled instead; that branch adds the package to
        // the list on success but changes neither counter.
        if(isAppDisabled(context, app))
        {
          setPackageDisabled(app, false);
          if(!isAppDisabled(context, app))
          {
            packagesToRemove.add(app);
          }
        }
        else
        {
          // For example, take three packages: one already disabled and re-enabled, and two
          // disabled of which one sticks. The result holds two names, disableAttempts is 2,
          // disabledCount is 1, and the toast shows 1.
          setPackageDisabled(app, true);
          ++disableAttempts;
          if(isAppDisabled(context, app))
          {
            ++disabledCount;
            packagesToRemove.add(app);
          }
        }
      }

      // When only enables happened, no toast is shown.
      if(disabledCount > 0)
      {
        Toast.makeText(context, context.getString(R.string.disabled_apps) + ": " + disabledCount, Toast.LENGTH_LONG).show();
      }
      else if(disableAttempts > 0)
      {
        Toast.makeText(context, context.getString(R.string.could_not_disable), Toast.LENGTH_LONG).show();
      }
    }
    catch(IOException e)
    {
      e.printStackTrace();
    }
    catch(InterruptedException e)
    {
      e.printStackTrace();
    }

    return packagesToRemove;
  }

  /**
   * Any app whose source lies outside /data/, such as under /system/, counts as a system app.
   */
  public static boolean isSystemApp(ApplicationInfo appInfo)
  {
    return !appInfo.sourceDir.startsWith("/data/");
  }

  /**
   * Turns each running process name into its package's ApplicationInfo. Names with no matching
   * package are logged and skipped, so closedApps can be shorter than the process list. Nothing is
   * killed here.
   */
  public static ScanResult loadInstalledApps(Context context)
  {
    ScanResult scanResult = new ScanResult();
    ArrayList<String> processList = getRunningProcesses(context);
    ArrayList<ApplicationInfo> runningApps = new ArrayList();
    Iterator<String> processIterator = processList.iterator();

    while(processIterator.hasNext())
    {
      String process = processIterator.next();

      try
      {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(process, 0);
        runningApps.add(packageInfo.applicationInfo);
      }
      catch(PackageManager.NameNotFoundException e)
      {
        e.printStackTrace();
      }
    }

    scanResult.closedApps = runningApps;
    return scanResult;
  }

  public static boolean containsString(String text, ArrayList<String> whiteList)
  {
    return whiteList.contains(text);
  }

  /**
   * A disabled app is enabled at once, without a prompt, and the button turns back into a disable
   * button with a 32 dp close icon; su failures show a toast with the exception. An enabled app
   * gets the caution dialog, whose proceed button carries EnableAppClickListener.
   */
  public static void toggleAppDisabled(Context context, AppInfo appInfo, TextView disableAppButton)
  {
    int iconSize = (int)RootUtils.dpToPx(context, 32);
    if(isAppDisabled(context, appInfo.getPackageName()))
    {
      try
      {
        setPackageDisabled(appInfo.getPackageName(), false);
        // The model is updated only after setPackageDisabled returns without throwing.
        appInfo.setDisabled(false);
        Drawable closeIcon = context.getResources().getDrawable(R.drawable.ic_close);
        closeIcon.setBounds(0, 0, iconSize, iconSize);
        disableAppButton.setCompoundDrawables(closeIcon, null, null, null);
        disableAppButton.setText(context.getResources().getString(R.string.disable_this_app));
      }
      catch(IOException e)
      {
        e.printStackTrace();
        Toast.makeText(context, "exit code err = " + e, Toast.LENGTH_LONG).show();
      }
      catch(InterruptedException e)
      {
        e.printStackTrace();
        Toast.makeText(context, "exit code err = " + e, Toast.LENGTH_LONG).show();
      }
    }
    else
    {
      Log.d("%%%", "dis 0");
      AlertDialog.Builder myAlertDialog = DialogFactory.createBuilder(context, context.getString(R.string.caution), context.getString(R.string.disable_app_warning));
      myAlertDialog.setPositiveButton(context.getString(R.string.proceed), new EnableAppClickListener(appInfo, context, iconSize, disableAppButton));
      myAlertDialog.setNegativeButton(context.getString(R.string.cancel), new DismissDialogListener());
      myAlertDialog.create();
      myAlertDialog.show();
    }
  }

  // true runs "pm disable", false runs "pm enable".
  public static void setPackageDisabled(String packageName, boolean disable) throws IOException, InterruptedException
  {
    if(disable)
    {
      Process proc = Runtime.getRuntime().exec("su");
      DataOutputStream os = new DataOutputStream(proc.getOutputStream());
      os.writeBytes("pm disable " + packageName + "\n");
      // Writing exit makes the shell end after the command, which lets waitFor return.
      os.writeBytes("exit\n");
      os.flush();
      proc.waitFor();
      proc.destroy();
    }
    else
    {
      Process proc = Runtime.getRuntime().exec("su");
      DataOutputStream os = new DataOutputStream(proc.getOutputStream());
      os.writeBytes("pm enable " + packageName + "\n");
      os.writeBytes("exit\n");
      os.flush();
      proc.waitFor();
      proc.destroy();
    }

  }

  /**
   * Only COMPONENT_ENABLED_STATE_DISABLED counts, so a package disabled by the user or left at its
   * default state reads as not disabled.
   */
  public static boolean isAppDisabled(Context context, String packageName)
  {
    PackageManager pm = context.getPackageManager();
    int settingState = pm.getApplicationEnabledSetting(packageName);
    return settingState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
  }

  /**
   * If any package is a system app, the whole batch waits on a root-delete confirmation handled by
   * DeleteAppsClickListener. Otherwise each package goes through AppActions.forceUninstall and the
   * counts are shown in toasts. A name that is not found stops the scan and skips the deletes, but
   * the refresh at the end still runs.
   */
  public static void uninstallApps(ArrayList<String> packages, AppManagerActivity context, List<AppInfo> installedAppList, AppListAdapter appListAdapter)
  {
    boolean containsSystemApp = false;
    Toast.makeText(context, context.getString(R.string.uninstalling), Toast.LENGTH_LONG).show();
    PackageManager packageManager = context.getPackageManager();

    try
    {
      Iterator<String> packageIterator = packages.iterator();

      while(packageIterator.hasNext())
      {
        String packageName = packageIterator.next();
        ApplicationInfo applicationInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo;
        if(AppListFilter.isSystemApp(applicationInfo))
        {
          containsSystemApp = true;
          break;
        }
      }

      String message;
      if(containsSystemApp)
      {
        AlertDialog.Builder builder = DialogFactory.createBuilder(context, context.getString(R.string.caution), context.getString(R.string.do_you_really_want_to_delete_root));
        builder.setPositiveButton(context.getString(R.string.delete), new DeleteAppsClickListener(packages, context, installedAppList));
        builder.setNegativeButton(context.getString(R.string.cancel), new DismissDialogClickListener());
        builder.create();
        builder.show();
      }
      else
      {
        int deletedCount = 0;
        Iterator<String> deleteIterator = packages.iterator();

        while(deleteIterator.hasNext())
        {
          String packageName = deleteIterator.next();
          if(AppActions.forceUninstall(context, packageName))
          {
            ++deletedCount;
            // A toast with the running count follows each success, so deleting two apps shows 1
            // and then 2.
            Toast.makeText(context, context.getString(R.string.deleted_apps) + ": " + deletedCount, Toast.LENGTH_LONG).show();
          }
        }

        if(deletedCount != 0)
        {
          // For example, 5 packages with 3 deleted reports 3 deleted and 2 not deleted.
          if(packages.size() > deletedCount)
          {
            message = context.getString(R.string.total_deleted_apps) + ": " + deletedCount + ". " + context.getString(R.string.not_deleted_apps) + ": " + (packages.size() - deletedCount);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
          }
          else
          {
            Toast.makeText(context, context.getString(R.string.done), Toast.LENGTH_LONG).show();
          }

          scheduleRefresh(packages, context, installedAppList);
        }
        else if(packages.size() > 1)
        {
          Toast.makeText(context, context.getString(R.string.could_not_delete), Toast.LENGTH_LONG).show();
        }
        else
        {
          Toast.makeText(context, context.getString(R.string.could_not_delete_one), Toast.LENGTH_LONG).show();
        }
      }
    }
    catch(PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }

    // This runs in every branch, even while the confirmation dialog is still open.
    context.savedListPosition = appListAdapter.getGroupPosition();
    context.refreshApps();
  }
}
