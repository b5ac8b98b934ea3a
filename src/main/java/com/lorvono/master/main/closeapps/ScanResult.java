/*
 * Holds the outcome of a scan for ResultPanels to display. The constructor leaves closedApps null,
 * so it must be set before a mode 0 bind. It sets both texts to "0 B", whose leading '0'
 * ResultPanels reads as nothing freed.
 */
package com.lorvono.master.main.closeapps;

import android.content.pm.ApplicationInfo;

import com.lorvono.master.utils.StorageVolume;

import java.util.ArrayList;
import java.util.List;

public final class ScanResult {
	public ArrayList<String> closedPackages;
	public String freedCacheText;
	public String freedMemoryText;
	public ArrayList<ApplicationInfo> closedApps;
	public boolean allDone;
	public boolean showAdditionalInfo;
	public List<StorageVolume> storageInfos;
	public long totalInternalBytes;
	public long freeInternalBytes;
	public long totalExternalBytes;
	public long freeExternalBytes;

	public ScanResult() {
		closedPackages = new ArrayList<String>();
		this.freedCacheText = "0 B";
		this.freedMemoryText = "0 B";
		closedApps = null;
		allDone = false;
		showAdditionalInfo = false;
	}
}
