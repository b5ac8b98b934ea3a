/*
 * Fills an app-detail view from an AppInfo and wires its buttons to the listener classes in this
 * package. bindView looks the package up through PackageManager, stores the requested permissions
 * and services back into the AppInfo, then writes labelled text rows. Services and permissions
 * become newline-joined strings in TextViews. For sortMode 4 the permissions are shown at once,
 * beside a block for matched critical permissions whose click opens a dialog; otherwise a button
 * reveals them. The last looked-up PackageInfo sits in a static field that each call overwrites.
 */
package com.lorvono.master.actions.appmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class AppInfoViewBinder {
   // Package looked up by the last bindView call.
   static PackageInfo packageInfo = new PackageInfo();

   /**
    * filterMode 4 skips loading permissions, and only filterMode 3 shows the stop button. sortMode
    * 4 shows permissions expanded together with the critical-permission block; any other value
    * puts them behind a toggle.
    */
   public static void bindView(View container, AppInfo appItem, int filterMode, int sortMode) {
      Context context = container.getContext();
      PackageManager pkgManager = context.getPackageManager();

      // A NameNotFoundException from any of the three lookups is only printed, and binding goes
      // on. The AppInfo keeps whatever permissions and services it held before the lookup that
      // failed.
      try {
         // Flags 0 are enough here because this lookup only supplies applicationInfo, whose
         // package name feeds the two flag-specific lookups below.
         packageInfo = pkgManager.getPackageInfo(appItem.getPackageName(), 0);
         // With filterMode 4 the AppInfo keeps any permissions set on it earlier, so the
         // permission section below can still appear.
         if(filterMode != 4) {
            // Without GET_PERMISSIONS requestedPermissions is not
            // filled in.
            appItem.setRequestedPermissions(pkgManager.getPackageInfo(packageInfo.applicationInfo.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions);
         }

         // Without GET_SERVICES services is not filled in.
         appItem.setServices(pkgManager.getPackageInfo(packageInfo.applicationInfo.packageName, PackageManager.GET_SERVICES).services);
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }

      ((TextView)container.findViewById(R.id.tvPackageName)).setText(context.getString(R.string.package_name) + ": " + appItem.getPackageName());
      ((TextView)container.findViewById(R.id.tvFirstInstallTime)).setText(context.getString(R.string.install_time) + ": " + new Date(appItem.getUpdateTime()));
      ((TextView)container.findViewById(R.id.tvLastUpdateTime)).setText(context.getString(R.string.last_update) + ": " + new Date(appItem.getInstallTime()));
      ((TextView)container.findViewById(R.id.tvVersionName)).setText(context.getString(R.string.version) + ": " + appItem.getVersion());
      ((TextView)container.findViewById(R.id.tvPackageSize)).setText(context.getString(R.string.package_size) + ": " + appItem.getDataSizeText());
      TextView tvInfo;
      // A zero value leaves the row untouched, neither hiding it nor changing its text, so it
      // keeps whatever visibility and text the layout or an earlier bind gave it.
      if(appItem.getCacheSizeBytesRaw() != 0L) {
         tvInfo = (TextView)container.findViewById(R.id.tvCacheSize);
         tvInfo.setVisibility(View.VISIBLE);
         tvInfo.setText(context.getString(R.string.cache_size) + ": " + appItem.getCacheSizeText());
      }

      // This row is gated on getCacheSizeBytes while the row above uses getCacheSizeBytesRaw, so
      // the two checks are independent and either row can appear alone.
      if(appItem.getCacheSizeBytes() != 0L) {
         tvInfo = (TextView)container.findViewById(R.id.tvUsedSpace);
         tvInfo.setVisibility(View.VISIBLE);
         tvInfo.setText(context.getString(R.string.used_space) + ": " + appItem.getCacheText());
      }

      String[] requestedPermissions = appItem.getRequestedPermissions();
      ServiceInfo[] services = appItem.getServices();
      String permission;
      int i;
      // A null array skips this whole block, leaving the services button and text at their
      // existing visibility, with no listener attached.
      if(services != null) {
         Button btnShowServices = (Button)container.findViewById(R.id.btnServices);
         TextView tvServices = (TextView)container.findViewById(R.id.tvServices);
         permission = "";
         btnShowServices.setVisibility(View.VISIBLE);
         i = services.length;

         // Each service class name is followed by a blank line; two services A and B give
         // "A\n\nB\n\n".
         for(int index = 0; index < i; ++index) {
            ServiceInfo servicesNew = services[index];
            permission = permission + servicesNew.name + "\n\n";
         }

         tvServices.setText(permission);
         // The list starts collapsed. ServicesToggleListener flips its visibility and rewrites the
         // button label with the same count, for example the show text plus " (3)" for three
         // services.
         tvServices.setVisibility(View.GONE);
         btnShowServices.setText(context.getString(R.string.button_show_services) + " (" + services.length + ")");
         btnShowServices.setOnClickListener(new ServicesToggleListener(tvServices, btnShowServices, context, services));
      }

      if(requestedPermissions != null) {
         String[] permissions;
         TextView tvPermsCriticalPerms;
         // sortMode 4 shows the full list and its title immediately. The critical block is made
         // visible only when the AppInfo has at least one matched index.
         if(sortMode == 4) {
            tvPermsCriticalPerms = (TextView)container.findViewById(R.id.tvPermissions);
            container.findViewById(R.id.tvPermissionsTitle).setVisibility(View.VISIBLE);
            tvPermsCriticalPerms.setVisibility(View.VISIBLE);
            if(appItem.getMatchedPermissions() != null && appItem.getMatchedPermissions().size() > 0) {
               TextView criticalPermsExplained = (TextView)container.findViewById(R.id.tvPermissionsCritical);
               RelativeLayout criticalPerms = (RelativeLayout)container.findViewById(R.id.reLaCriticalPermissions);
               Button warningButton = (Button)container.findViewById(R.id.btnWarning);
               container.findViewById(R.id.tvPermissionsCriticalTitle).setVisibility(View.VISIBLE);
               criticalPerms.setVisibility(View.VISIBLE);
               criticalPermsExplained.setVisibility(View.VISIBLE);
               // Each matched entry indexes both resource arrays, so the two arrays must stay the
               // same length and order. An index past either array throws
               // ArrayIndexOutOfBoundsException.
               ArrayList<Integer> matchedIndexes = appItem.getMatchedPermissions();
               permissions = context.getResources().getStringArray(R.array.array_critical_permissions);
               String[] explanations = context.getResources().getStringArray(R.array.array_critical_permissions_explained);
               String criticalExplainedText = "";
               String criticalMatchedPerms = "";
               Iterator<Integer> indexIterator = matchedIndexes.iterator();

               while(indexIterator.hasNext()) {
                  Integer index = indexIterator.next();
                  // For matched indexes [2, 5], the inline text is permissions[2] + "\n" +
                  // permissions[5] + "\n". The dialog text adds "\n- ", the matching explanation
                  // and a blank line after each name.
                  criticalExplainedText = criticalExplainedText + permissions[index.intValue()] + "\n";
                  criticalMatchedPerms = criticalMatchedPerms + permissions[index.intValue()] + "\n- " + explanations[index.intValue()] + "\n\n";
               }

               criticalPermsExplained.setText(criticalExplainedText);
               // One listener instance serves both the block and the warning button, so either one
               // opens the same dialog with the same text.
               CriticalPermissionsClickListener criticalListener = new CriticalPermissionsClickListener(context, appItem, criticalMatchedPerms);
               criticalPerms.setOnClickListener(criticalListener);
               warningButton.setOnClickListener(criticalListener);
            }

            permission = "";
            permissions = requestedPermissions;
            i = requestedPermissions.length;

            // One permission per line; an empty array gives an empty string in a visible text
            // view.
            for(int index = 0; index < i; ++index) {
               String perms = permissions[index];
               permission = permission + perms + "\n";
            }

            tvPermsCriticalPerms.setText(permission);
         } else {
            // Outside sortMode 4 the list starts hidden behind a button whose label carries the
            // count, for example the show text plus " (12)" for twelve permissions.
            Button btnShowPermissions = (Button)container.findViewById(R.id.btnPermissions);
            tvPermsCriticalPerms = (TextView)container.findViewById(R.id.tvPermissions);
            tvPermsCriticalPerms.setVisibility(View.GONE);
            permission = "";
            btnShowPermissions.setVisibility(View.VISIBLE);
            i = requestedPermissions.length;

            for(int index = 0; index < i; ++index) {
               String perm = requestedPermissions[index];
               permission = permission + perm + "\n";
            }

            tvPermsCriticalPerms.setText(permission);
            btnShowPermissions.setText(context.getString(R.string.button_show_permissions) + " (" + requestedPermissions.length + ")");
            // The listener gets the same array, so the label it rewrites on each click keeps the
            // same count.
            btnShowPermissions.setOnClickListener(new PermissionsToggleListener(context, tvPermsCriticalPerms, btnShowPermissions, requestedPermissions));
            tvPermsCriticalPerms.setText(permission);
         }
      }

      // The uninstall, more-info and start buttons are wired on every bind. The uninstall listener
      // also receives its button so that DeleteConfirmListener can swap the icon after a delete.
      ImageButton button = (ImageButton)container.findViewById(R.id.btnUninstall);
      button.setOnClickListener(new UninstallClickListener2(context, appItem, button));
      button = (ImageButton)container.findViewById(R.id.btnMoreInfos);
      button.setOnClickListener(new MoreInfoClickListener(context, appItem));
      button = (ImageButton)container.findViewById(R.id.btnStartApp);
      button.setOnClickListener(new StartAppClickListener(context, appItem));
      // The stop button is shown and wired only for filterMode 3; otherwise it keeps its layout
      // visibility and gets no listener.
      if(filterMode == 3) {
         button = (ImageButton)container.findViewById(R.id.btnStopApp);
         button.setVisibility(View.VISIBLE);
         button.setOnClickListener(new StopAppClickListener(context, appItem));
      }

   }
}
