/*
 * Keeps the adapter's checked package list in step with one row's checkbox: ticking appends the
 * row's package name, unticking removes the first equal entry if there is one.
 */
package com.lorvono.master.actions.autostartmanager;

import android.content.pm.PackageInfo;
import android.widget.CompoundButton;

final class AutoStartCheckListener implements CompoundButton.OnCheckedChangeListener{
	final AutoStartAdapter adapter;
	final PackageInfo packageInfo;

	AutoStartCheckListener(AutoStartAdapter adapter, PackageInfo packageInfo) {
		this.adapter = adapter;
		this.packageInfo = packageInfo;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(!isChecked) {
			String removeFromList = null;
			// The name is looked up first so remove is only called with a stored entry; an absent
			// name leaves the list unchanged.
			for(String name : adapter.checkedPackageNames) {
				if(name.equals(packageInfo.packageName)) {
					removeFromList = name;
					break;
				}
			}
			
			if(removeFromList != null) {
				adapter.checkedPackageNames.remove(removeFromList);
			}
		} else {
			adapter.checkedPackageNames.add(packageInfo.packageName);
		}
	}
}
