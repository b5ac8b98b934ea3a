/*
 * Lists storage volumes from the primary external storage directory plus the dev_mount lines of
 * /etc/vold.fstab, then drops any volume whose free space matches an earlier one. When primary
 * storage is mounted, read-write or read-only, it goes first with index -1.
 */
package com.lorvono.master.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class StorageVolumes {

	public static List<StorageVolume> getStorageVolumes() {

		List<StorageVolume> res = new ArrayList<StorageVolume>();


		final String extSdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		boolean extSdIsInternal = !Environment.isExternalStorageRemovable();

		String extSdState = Environment.getExternalStorageState();
		if (extSdState.equals(Environment.MEDIA_MOUNTED)
				|| extSdState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// add external storage
			boolean extSdIsReadOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);

			// parse list of all mount points
			HashSet<String> mountedPoints = new HashSet<String>();
			for (String mountPoint : readVoldMountPoints()) {
				// Keeps the text from the first "/" and then the path up to the next space, so
				// "dev_mount sdcard /mnt/sdcard auto ..." yields "/mnt/sdcard". The index is the
				// list size at insertion, so HashSet iteration order decides it.
				mountPoint = mountPoint.substring(mountPoint.indexOf("/"));
				if (mountPoint != null && mountPoint.indexOf(" ") != -1) {
					res.add(new StorageVolume(
							mountPoint.substring(0, mountPoint.indexOf(" ")),
							false, false, res.size()));
				}
			}
			// Inserted at position 0 after the loop, so deduplication keeps the primary volume
			// over a vold entry with the same free space.
			res.add(0, new StorageVolume(extSdPath, extSdIsInternal, extSdIsReadOnly, -1));

		} else {
			// external storage is removed(sd card not inserted)
			HashSet<String> mountedPoints = new HashSet<String>();
			mountedPoints = readVoldMountPoints();
			for (String mountPoint : mountedPoints) {
				mountPoint = mountPoint.substring(mountPoint.indexOf("/"));
				if (mountPoint != null && mountPoint.indexOf(" ") != -1) {
					res.add(new StorageVolume(
							mountPoint.substring(0, mountPoint.indexOf(" ")),
							false, false, res.size()));
				}
			}
			mountedPoints.contains(extSdPath);
		}

		return removeDuplicateVolumes(res);
	}

	/**
	 * @return List that contains no two Storages with the same amount of free space.
	 */
	private static List<StorageVolume> removeDuplicateVolumes(List<StorageVolume> storages) {
		List<StorageVolume> res = new ArrayList<StorageVolume>();
		HashSet<Float> existingSpace = new HashSet<Float>();

		for (StorageVolume storage : storages) {
			// Free bytes are compared as float, so counts that round to the same float, or several
			// unreadable paths at 0, count as duplicates and only the first is kept.
			float free = StorageUtils.getAvailableBytesOfPath(storage.path);
			if (!existingSpace.contains(free)) {
				existingSpace.add(free);
				res.add(storage);
			}
		}
		return res;
	}

	private static HashSet<String> readVoldMountPoints() {
		HashSet<String> mount = new HashSet<String>();
		BufferedReader buf_reader;
		try {
			buf_reader = new BufferedReader(new FileReader("/etc/vold.fstab"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return mount;
		}
		String line;
		try (BufferedReader reader = buf_reader) {
			while ((line = buf_reader.readLine()) != null) {
				// Only lines starting with dev_mount are kept; a missing file gives an empty set
				// and a read error keeps the lines read so far.
				if (line.indexOf("dev_mount") == 0) {
					mount.add(line);
				}
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return mount;
	}
}
