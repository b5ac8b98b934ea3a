/*
 * Persists the scheduled tasks as one Java-serialized ArrayList in schedulers.s under the app's
 * data directory. saveSchedulers replaces the whole file and loadSchedulers reads it back. The two
 * query methods reload it on every call, so they see the last saved state.
 */
package com.lorvono.master.utils;

import android.content.Context;

import com.lorvono.master.actions.autoactions.actions.scheduler.ScheduledTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public final class SchedulerStorage {

	public static void saveSchedulers(Context c, ArrayList<ScheduledTask> tasks) {

		String list = "";
		for (ScheduledTask task : tasks) {
			list += "task " + task.getName() + ", fallback=" + task.getFallback() + "# ";
		}

		File file = new File(c.getApplicationInfo().dataDir + "/schedulers.s");
		// FileOutputStream creates or truncates the file, so each save overwrites the previous
		// list; I/O errors are only printed and the caller is not told.
		try (ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(file))) {
			if (!file.exists()) {
				file.createNewFile();
			}
			out.writeObject(tasks);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static ArrayList<ScheduledTask> loadSchedulers(Context c) {

		// Stays an empty list when the file is missing or cannot be read or deserialized.
		ArrayList<ScheduledTask> res = new ArrayList<>();
		File file = new File(c.getApplicationInfo().dataDir + "/schedulers.s");
		if (file.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(
						file))) {
				res = (ArrayList<ScheduledTask>) in.readObject();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		return res;
	}

	public static boolean hasActiveScheduler(Context c) {

		// Returns true at the first active task, and false when none is active or nothing is
		// stored.
		ArrayList<ScheduledTask> sch = SchedulerStorage.loadSchedulers(c);
		if (sch != null) {
			for (ScheduledTask task : sch) {
				if (task.isActive()) {
					return true;
				}
			}
		}

		return false;
	}

	public static boolean hasEnabledScheduler(Context c) {

		ArrayList<ScheduledTask> sch = SchedulerStorage.loadSchedulers(c);
		if (sch != null) {
			for (ScheduledTask task : sch) {
				if (task.isEnabled()) {
					return true;
				}
			}
		}

		return false;
	}

}
