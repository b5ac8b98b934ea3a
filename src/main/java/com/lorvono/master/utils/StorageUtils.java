/*
 * Measures storage and memory. StatFs gives block counts and sizes for the data partition and for
 * each volume from StorageVolumes, RAM figures come from /proc/meminfo and ActivityManager, and
 * formatSize turns byte counts into text. getStorageInfo adds up every volume into a ScanResult,
 * splitting internal from external. The per-path helpers return 0 when StatFs rejects a path, so
 * sums simply skip such volumes.
 */
package com.lorvono.master.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.lorvono.master.main.closeapps.ScanResult;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.List;

public class StorageUtils {

	private static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	public static long getDataAvailableBytes() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());		
		// Block counts and sizes are held as long before multiplying, so large partitions do not
		// overflow int.
		long availableBlocks = stat.getAvailableBlocks();
		long blockSize = stat.getBlockSize();		
		return availableBlocks * blockSize;
	}

	public static int getAvailableMemoryPercent(Context applicationContext) {
		long tot = getTotalMemoryKb();
		long av = getAvailableMemoryBytes(applicationContext) / 1024;
		// tot is in kB and av is converted to kB, so this is 100 * av / tot; e.g. 2,000,000 kB
		// total and 500,000 kB free gives 100 / 4 = 25.
		return (int) Math.round(100d / ((double) tot / (double) av));
	}

	public static long getAllStorageTotalBytes() {
		long total = 0;
		for (StorageVolume storage : StorageVolumes.getStorageVolumes()) {
			total += (StorageUtils.getTotalBytesOfPath(storage.path));
		}
		return total;
	}

	public static long getAllStorageAvailableBytes() {
		long total = 0;
		for (StorageVolume storage : StorageVolumes.getStorageVolumes()) {
			total += (StorageUtils.getAvailableBytesOfPath(storage.path));
		}
		return total;
	}

	
	public static String formatSize(long size) {
		String suffix = "B";

		float fsize = size;
		// Negative sizes are shown as their absolute value, with no sign.
		if (size < 0) fsize *= -1;

		if (fsize >= 1024) {
			suffix = "KB";
			fsize /= 1024;
			// Each step divides by 1024 and GB is the largest unit: 1536 gives "1.50 KB",
			// 3,221,225,472 gives "3.00 GB", and 2 TB gives "2048.00 GB".
			if (fsize >= 1024) {
				suffix = "MB";
				fsize /= 1024;
			}
			if (fsize >= 1024) {
				suffix = "GB";
				fsize /= 1024;
			}
		}

		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(fsize) + " " + suffix;
	}

	/**
	 * Returns device's total RAM
	 * @return RAM size in kB
	 */
	public static synchronized int getTotalMemoryKb() {
		int res = 0;
		// Reads only the first line of /proc/meminfo, e.g. "MemTotal:  3844096 kB". Cutting at "
		// kB" and taking the last space-separated token yields 3844096. On an IOException the
		// result stays 0.
		try (RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r")) {
			String load = reader.readLine();
			String value = load.split(" kB")[0];
			String[] values = value.split(" ");
			value = values[values.length - 1];
			res = Integer.parseInt(value);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return res;
	}
	
	
	public static long getAvailableMemoryBytes(Context applicationContext) {
		ActivityManager activityManager = (ActivityManager) applicationContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);
		// availMem is in bytes, unlike getTotalMemoryKb.
		return mi.availMem;
	}

	/**
	 * resulting values in bytes, convert to kb/mb/gb for user view
	 * 
	 */
	public static ScanResult getStorageInfo() {

		Log.d("%%%", "SPACE INFO");
		String spaceInfo = "1.0";
		ScanResult res = new ScanResult();

		Environment.getDataDirectory();

		// get external storage (sd card)
		{

			List<StorageVolume> storageInfos = null;
			// Only a primary external storage in MEDIA_MOUNTED state fills the result. When it is
			// read-only or absent, the ScanResult is returned as newly constructed.
			if (isSdCardMounted()) {
				storageInfos = StorageVolumes.getStorageVolumes();
				Log.d("%%%", "sto count = " + storageInfos.size());

				File path = Environment.getDataDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();
				long internalBytes = blockSize * totalBlocks;
				Log.d("%%%", "int = " + formatSize(internalBytes));

				Log.d("%%%",
						"ext = "
								+ (isSdCardMounted() ? formatSize(getExternalStorageTotalBytes()) : "NO SD"));

				for (StorageVolume storageInfo : storageInfos) {
					// spaceInfo and the log lines only feed debug logging and do not affect the
					// result.
					spaceInfo += "Nr. " + storageInfo.index
							+ ", Name: " + storageInfo.getDisplayName()
							+ ", Internal=" + storageInfo.internal
							+ ", Path=" + storageInfo.path
							+ ", ReadOnly=" + storageInfo.readOnly
							+ ", Space=" + formatSize(getTotalBytesOfPath(storageInfo.path)) 
							+ "\n";
					
					// Volumes flagged internal add to the internal totals, all others to the
					// external ones.
					if (storageInfo.internal) {
						res.totalInternalBytes += getTotalBytesOfPath(storageInfo.path);
						res.freeInternalBytes += getAvailableBytesOfPath(storageInfo.path);
					} else {
						res.totalExternalBytes += getTotalBytesOfPath(storageInfo.path);
						res.freeExternalBytes += getAvailableBytesOfPath(storageInfo.path);
					}
				}
				
				res.storageInfos = storageInfos;
			}
		}
		
		Log.d("%%%", "info = " + spaceInfo);
		return res;
	}

	/**
	 * @return total bytes of the primary external storage, 0 if it is not mounted
	 */
	private static long getExternalStorageTotalBytes() {
		if (!isSdCardMounted()) {
			return 0;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long totalBlocks = stat.getBlockCount();
		return stat.getBlockSize() * totalBlocks;
	}

	/**
	 * @return total number of bytes on storage, 0 if the path can't be queried
	 */
	private static long getTotalBytesOfPath(String path) {
		File file = new File(path);
		long blockCount = 0;
		long blockSize = 0;
		try {
			StatFs stat = new StatFs(file.getPath());
			blockSize = stat.getBlockSize();
			blockCount = stat.getBlockCount();
		} catch (IllegalArgumentException e) {
		}
		return blockCount * blockSize;
	}

	public static long getAvailableBytesOfPath(String path) {
		File file = new File(path);
		long av = 0;
		long blockSize = 0;
		try {
			StatFs stat = new StatFs(file.getPath());
			blockSize = stat.getBlockSize();
			av = stat.getAvailableBlocks();
		} catch (IllegalArgumentException e) {
		}
		return av * blockSize;
	}

}
