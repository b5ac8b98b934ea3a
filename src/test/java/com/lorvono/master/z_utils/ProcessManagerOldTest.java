/*
 * Builds a fake proc directory in a temporary folder, where numbered folders hold cmdline files
 * with NUL-separated arguments. It then points ProcessManager_old at that folder and checks that
 * only two of the five entries come back as processes.
 */
package com.lorvono.master.z_utils;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ProcessManagerOldTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each fake process is a folder named by its pid that holds a cmdline file with the given
	 * bytes.
	 */
	private void process(String pid, String cmdline) throws IOException {
		File dir = folder.newFolder(pid);
		FileOutputStream out = new FileOutputStream(new File(dir, "cmdline"));
		out.write(cmdline.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void listsAppProcessesOnly() throws IOException {
		process("12", "com.example.app\0");
		process("13", "/system/bin/daemon\0--flag\0");
		process("14", "");
		process("15", "com.example.app:remote\0");
		folder.newFolder("self");
		// This must be set before the call below, which reads procDir.
		ProcessManager_old.procDir = folder.getRoot().getPath();

		List<ProcessManager_old.Process> processes = ProcessManager_old.getRunningProcesses();

		assertEquals(2, processes.size());
		String names = processes.get(0).name + "," + processes.get(1).name;
		assertEquals(true, names.contains("com.example.app,") || names.startsWith("com.example.app:remote,"));
	}
}
