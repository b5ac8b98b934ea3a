/*
 * Lists installed packages that request the boot-completed or wake-lock permission, each row
 * showing icon, label and a checkbox ticked when the package name is in checkedPackageNames. The
 * constructor scans once into allPackages (every match) and userPackages (non-system matches) and
 * starts out showing userPackages; showAllPackages switches between them. Each checkbox gets an
 * AutoStartCheckListener that edits checkedPackageNames, the same list object the constructor
 * received, so the caller reads the choices back through getCheckedPackageNames.
 */
package com.lorvono.master.actions.autostartmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.master.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter for ListViews so they can be used.
 */
public final class AutoStartAdapter extends BaseAdapter{
	/**
	 * Points at either userPackages or allPackages, and visiblePackageNames must stay in step
	 * with it position by position.
	 */
	private List<PackageInfo> shownPackages;
	private List<PackageInfo> allPackages;
	private List<PackageInfo> userPackages;
	/**
	 * Package names the user has ticked; shared with the caller and changed in place by
	 * AutoStartCheckListener.
	 */
	ArrayList<String> checkedPackageNames;
	private Context context;
	private PackageManager packageManager;
	/**
	 * Names of the shown packages in list order; getItem and getView index into it, so it needs
	 * one entry per shownPackages element.
	 */
	private ArrayList<String> visiblePackageNames = new ArrayList<String>();
	
	public AutoStartAdapter(Context context, ArrayList<String> checkedPackageNames) {
		this.context = context;
		
		// A null list is replaced by an empty one, so later contains, add and remove calls always
		// have a list to work on.
		if(checkedPackageNames != null) {
			this.checkedPackageNames = checkedPackageNames;
		} else {
			this.checkedPackageNames = new ArrayList<String>();
		}
		
		packageManager = context.getPackageManager();
		
		// Also fills userPackages and visiblePackageNames as a side effect, so it must run before
		// shownPackages is assigned.
		allPackages = loadAutoStartPackages();
		shownPackages = userPackages;
	}
	
	@Override
	public final int getCount() 
	{ 
		return shownPackages.size();
	}
	
	@Override
	public final Object getItem(int position)
	{
		// Returns the package name string, not the PackageInfo.
		return visiblePackageNames.get(position);
	}
	
	@Override
	public final long getItemId(int position)
	{
		return 2;
	}	
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.autostart_manager_file_item, null);
		
		if(visiblePackageNames.get(position) != null)
		{
			ImageView iconView = (ImageView) row.findViewById(R.id.ivIcon);
			
			CheckBox box = (CheckBox) row.findViewById(R.id.chkboxFile);
			TextView labelView = (TextView) row.findViewById(R.id.tvFileName);
			
			PackageInfo packageInfo = shownPackages.get(position);
			
			if (packageInfo != null) {
				iconView.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
				labelView.setText(packageManager.getApplicationLabel(packageInfo.applicationInfo));
				
				// The box is set before its listener is attached, so this initial setChecked adds
				// or removes nothing in checkedPackageNames.
				box.setChecked(checkedPackageNames.contains(packageInfo.packageName));
				
				box.setOnCheckedChangeListener(new AutoStartCheckListener(this, packageInfo));
			}
		} 		
		
		return row;
	}
	
	/**
	 * Returns every package that requests either permission, system apps included. userPackages
	 * receives only the non-system ones.
	 */
	private List<PackageInfo> loadAutoStartPackages(){		
		List<PackageInfo> packages = com.lorvono.master.utils.AppCleaner.getInstalledPackages(context);
		List<PackageInfo> autoStart = new ArrayList<PackageInfo>();
		PackageManager pk = context.getPackageManager();
		String permissions[];
		userPackages = new ArrayList<PackageInfo>();
		
		for (PackageInfo info : packages){
			try 
			{
				// Permissions come from a fresh lookup with GET_PERMISSIONS; a package no longer
				// found throws NameNotFoundException and is left out of both lists.
				PackageInfo pakInfo = pk.getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS);
			    
			    permissions = pakInfo.requestedPermissions;
			    
			    if(permissions != null){
			        for(int i = 0; i < permissions.length; i++){
			            // Matching is by substring of the full permission name, e.g.
			            // android.permission.WAKE_LOCK matches. The break after the first hit
			            // keeps a package requesting both permissions from being added twice.
			            if(permissions[i].contains("RECEIVE_BOOT_COMPLETED") || permissions[i].contains("WAKE_LOCK")){
			                autoStart.add(info);
			                
			                // if system apps shouldn't be shown
			                if(!com.lorvono.master.utils.AppListFilter.isSystemApp(info.applicationInfo)){
				                userPackages.add(info);
				                visiblePackageNames.add(info.packageName);
			                }
			                break;
			            }
			        }
			    }
			} 
			catch (PackageManager.NameNotFoundException e) 
			{
				e.printStackTrace();
			}
		}

		return autoStart;
	}

	public ArrayList<String> getCheckedPackageNames() {
		return checkedPackageNames;
	}
	
	// zeige alle Apps
	public void showAllPackages(boolean showAll) {
		if(showAll) {
			shownPackages = allPackages;
		} else {
			shownPackages = userPackages;
		}
		
		// Rebuilt from the chosen list so getItem and getView stay aligned with shownPackages; the
		// caller must set the adapter on the list again for the change to show.
		visiblePackageNames = new ArrayList<String>();
		
		for(PackageInfo app : shownPackages)
		{
			visiblePackageNames.add(app.packageName);
		}
	}
}
