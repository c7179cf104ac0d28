/*
 * Deletes the entries directly inside the temp folder, rebuilding its path from external storage
 * and the app name on every cleanUp call.
 */
package com.elsavan.facechanger;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Empties the app's temp folder, <external storage>/<app_name>/temp/.
 */
public final class TempFileCleaner {
	private Context context;

	public TempFileCleaner(Context context) {
		this.context = context;
	}

	public void cleanUp() {
		File dir = new File(Environment.getExternalStorageDirectory() + "/"
				+ context.getString(R.string.app_name) + "/temp");
		File[] files = dir.listFiles();
		// listFiles gives null when the folder is missing or unreadable, so nothing is deleted
		// then.
		if (files != null) {
			for (File file : files) {
				// Failed deletes are ignored, and a non-empty subfolder stays.
				file.delete();
			}
		}
	}
}
