/*
 * Scans the entries of procDir whose names are all digits, reads each one's cmdline file, and
 * keeps a Process for every command line that does not start with a slash and contains a dot.
 * procDir is a public static field, so a caller can point the whole scan at another directory.
 */
package com.lorvono.master.z_utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running app processes from /proc: a process's name is its command line, and app
 * processes are named like their package (no path, with dots).
 */
public final class ProcessManager_old {

	public static String procDir = "/proc";

	public static final class Process {
		public final String name;

		Process(String name) {
			this.name = name;
		}
	}

	public static List<Process> getRunningProcesses() {
		List<Process> processes = new ArrayList<Process>();
		File[] dirs = new File(procDir).listFiles();
		if (dirs == null) {
			return processes;
		}
		for (File dir : dirs) {
			if (!dir.getName().matches("\\d+")) {
				continue;
			}
			String name = readCmdline(new File(dir, "cmdline"));
			if (name != null && !name.startsWith("/") && name.contains(".")) {
				processes.add(new Process(name));
			}
		}
		return processes;
	}

	private static String readCmdline(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			// Only the first 256 bytes are read, so a longer command line is cut there before the
			// search for its first NUL.
			byte[] buffer = new byte[256];
			int length = in.read(buffer);
			in.close();
			if (length <= 0) {
				return null;
			}
			String cmdline = new String(buffer, 0, length, "UTF-8");
			int end = cmdline.indexOf('\0');
			return (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
		} catch (IOException e) {
			return null;
		}
	}
}
