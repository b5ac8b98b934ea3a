/*
 * Holds one storage mount point's path, its internal and read-only flags and its index, and builds
 * the name shown to users.
 */
package com.lorvono.master.utils;

public final class StorageVolume {

	public final String path;
	public final boolean internal;
	public final boolean readOnly;
	// -1 for the primary external storage
	public final int index;

	StorageVolume(String path, boolean internal, boolean readOnly, int index) {
		this.path = path;
		this.internal = internal;
		this.readOnly = readOnly;
		this.index = index;
	}

	public final String getDisplayName() {
		// Only indices above 1 are numbered, e.g. "SD card 2"; a read-only internal volume reads
		// "Internal SD card (Read only)".
		StringBuilder res = new StringBuilder();
		if (internal) {
			res.append("Internal SD card");
		} else if (index > 1) {
			res.append("SD card " + index);
		} else {
			res.append("SD card");
		}
		if (readOnly) {
			res.append(" (Read only)");
		}

		return res.toString();
	}
}
