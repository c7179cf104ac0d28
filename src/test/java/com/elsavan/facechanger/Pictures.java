/*
 * Builds one fixed test picture and prepares the storage and screens that every screen test starts
 * from. workingFile mounts the shadowed external storage and writes the picture, scaled up, as a
 * PNG to "Face Changer/working_photo". intent passes that file's absolute path under "ImageUri",
 * and start launches a screen with it and runs whatever setup posted to the main thread. Call
 * workingFile before start, because start relies on the storage it mounts and the file it writes.
 * tempFolder names the folder the back button empties, and touch builds multi-pointer events.
 */
package com.elsavan.facechanger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The picture the tests start from, and the steps that every screen test takes. */
final class Pictures {
	static final int RED = Color.rgb(200, 60, 20);
	static final int BLUE = Color.rgb(20, 60, 200);

	/** 40 x 40: a grey ramp of 6 a column, with a RED block left and a BLUE block right in the last ten rows. */
	static Bitmap picture() {
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// Worked values: (5, 35) is RED, (35, 35) is BLUE, (15, 35) and (15, 5) are grey 90, and
		// (35, 10) is grey 210. The brightest grey, 6 * 39 = 234, stays inside 0..255.
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 40; y++)
				bitmap.setPixel(x, y, y < 30 || (x >= 10 && x < 30) ? Color.rgb(6 * x, 6 * x, 6 * x)
						: x < 10 ? RED : BLUE);
		return bitmap;
	}

	/**
	 * Mounts the storage and writes the picture, eight times enlarged, as the working file that
	 * the screens hand on: at 320 x 320 it fills their square unscaled, since the host draws no
	 * scaled bitmap.
	 */
	static File workingFile() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "Face Changer");
		dir.mkdirs();
		File file = new File(dir, "working_photo");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// With filtering off (false), each source pixel becomes a sharp 8 x 8 block, so a
			// screen pixel maps back by dividing by 8. For example, (40, 300) comes from (5, 37),
			// which is RED, and (280, 300) comes from (35, 37), which is BLUE.
			Bitmap.createScaledBitmap(picture(), 320, 320, false).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	static Intent intent(Class<? extends Activity> screen, File file) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ImageUri", file.getAbsolutePath());
	}

	static <T extends Activity> T start(Class<T> screen, File file) {
		T activity = Robolectric.buildActivity(screen, intent(screen, file)).setup().get();
		// Setup can post work to the main looper, and it runs only when the looper idles, so
		// callers see its effects before they assert.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static File tempFolder() {
		return new File(Environment.getExternalStorageDirectory(), "Face Changer/temp");
	}

	/** A touch event with one pointer per (x, y) pair, at the given milliseconds after now. */
	static MotionEvent touch(int action, long at, float... xy) {
		// An odd trailing coordinate is dropped. Five floats give two pointers.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// The down time is now and the event time is at milliseconds later. The action is passed
		// through unchanged, so a multi-pointer action must already carry its pointer index.
		return MotionEvent.obtain(now, now + at, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
