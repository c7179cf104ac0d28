/*
 * Robolectric tests of the filter screen, driven through its gallery, an accelerometer shake, the
 * shake hint, and the done, cancel and back paths. Each test starts the activity on a fresh
 * working file from Pictures and reads the shown picture from the imgfilter view. After each click
 * or sensor event the paused main looper is idled so that FilterTask's result is delivered. Done
 * must write the filtered picture and restart MainActivity with the file's path, while cancel and
 * back must leave the file's bytes untouched.
 */
package com.elsavan.facechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.elsavan.facechanger.shake.ShakeDetector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

// A phone tall enough to show the 320 x 320 picture unscaled between the buttons and the gallery.
@Config(qualifiers = "h640dp")
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
	private File file;

	@Before
	public void setUp() throws Exception {
		// ShakeDetector keeps in a static field, for the whole process, whether there is an accelerometer.
		Field hasSensor = ShakeDetector.class.getDeclaredField("hasSensor");
		hasSensor.setAccessible(true);
		// Setting the field to null drops whatever an earlier test cached, so an accelerometer
		// added in one test is not hidden by an answer kept from another.
		hasSensor.set(null, null);
		// FilterTask's background work runs at once; its result still waits for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		file = Pictures.workingFile();
	}

	@Test
	public void galleryPreviewsEveryFilterAndATapShowsItsResult() {
		FilterActivity activity = Pictures.start(FilterActivity.class, file);
		Gallery gallery = activity.findViewById(R.id.filter_gallery);
		Adapter adapter = gallery.getAdapter();
		// 53 gallery items, the same count that FiltersTest checks item by item.
		assertEquals(53, adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			assertNotNull(adapter.getItem(i));
			ImageView preview = (ImageView) adapter.getView(i, null, gallery);
			// Every preview, built by the adapter without a recycled view, is a bitmap 70 pixels
			// wide.
			assertEquals(70, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
		}
		Bitmap source = shown(activity);
		// These are the first, a middle and the last position. Each result is compared with the
		// picture shown at start, not with the previous result.
		for (int position : new int[] { 0, 12, adapter.getCount() - 1 }) {
			gallery.performItemClick(null, position, position);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(shown(activity).sameAs(source));
		}
	}

	@Test
	public void aShakePastTheThresholdRunsAFilterAndVibrates() {
		SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// The sensor is registered before the activity starts, so ShakeDetector, whose cache setUp
		// cleared, finds it.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		FilterActivity activity = Pictures.start(FilterActivity.class, file);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		Bitmap source = shown(activity);
		// Readings one second apart keep the 200 ms interval from blocking any of the first three.
		long now = System.nanoTime();
		for (float x : new float[] { 0, 5, 25 }) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setTimestamp(now += 1_000_000_000L).setValues(new float[] { x, 0, 9.8f }).build());
			shadowOf(Looper.getMainLooper()).idle();
			// The first reading is the baseline and a change of 5 is under the threshold of 15.
			if (x < 25) {
				assertFalse(shadowOf(vibrator).isVibrating());
				// assertSame demands the very same Bitmap object, so no filter result may have
				// replaced it yet.
				assertSame(source, shown(activity));
			}
		}
		// The change from 5 to 25 is 20, past the threshold, so the vibrator runs for 100 ms and a
		// new picture is shown.
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		Bitmap shaken = shown(activity);
		assertFalse(shaken.sameAs(source));
		// The shake swings back 50 ms later: within the 200 ms interval, so no second filter runs.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setTimestamp(now + 50_000_000L).setValues(new float[] { 0, 0, 9.8f }).build());
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(shaken, shown(activity));
	}

	@Test
	public void shakeHintIsGoneAfterASecond() {
		// Only create() runs, so the hint is checked at once. idleFor moves the paused looper's
		// clock on by one second, so the step that hides the hint runs.
		FilterActivity activity = Robolectric.buildActivity(FilterActivity.class,
				Pictures.intent(FilterActivity.class, file)).create().get();
		View hint = activity.findViewById(R.id.shakeHelp);
		assertEquals(View.VISIBLE, hint.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, hint.getVisibility());
	}

	@Test
	public void doneWritesTheShownPictureAndReopensTheEditor() {
		FilterActivity activity = Pictures.start(FilterActivity.class, file);
		Gallery gallery = activity.findViewById(R.id.filter_gallery);
		// Position 7 is the inverting item that FiltersTest also checks on RED.
		gallery.performItemClick(null, 7, 7);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.done).performClick();
		assertReopensEditor(activity);
		// InvertFilter2 turned RED into (55, 195, 235); JPEG keeps it within a few levels.
		int saved = BitmapFactory.decodeFile(file.getAbsolutePath()).getPixel(40, 300);
		assertEquals(55, Color.red(saved), 6);
		assertEquals(195, Color.green(saved), 6);
		assertEquals(235, Color.blue(saved), 6);
	}

	@Test
	public void cancelAndBackReopenTheEditorOnTheUnchangedFile() throws Exception {
		// The file's whole byte content is the reference, so any rewrite of the file fails the
		// test.
		byte[] before = Files.readAllBytes(file.toPath());
		// The first pass uses the cancel button and the second the back key, each on a fresh
		// activity over the same file.
		for (boolean back : new boolean[] { false, true }) {
			FilterActivity activity = Pictures.start(FilterActivity.class, file);
			Gallery gallery = activity.findViewById(R.id.filter_gallery);
			gallery.performItemClick(null, 7, 7);
			shadowOf(Looper.getMainLooper()).idle();
			if (back)
				activity.onBackPressed();
			else
				activity.findViewById(R.id.cancel).performClick();
			assertReopensEditor(activity);
			assertArrayEquals(before, Files.readAllBytes(file.toPath()));
		}
	}

	private void assertReopensEditor(FilterActivity activity) {
		// The next started activity must be MainActivity with the working file's absolute path in
		// the ImageUri extra, and this screen must be finishing.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(file.getAbsolutePath(), intent.getStringExtra("ImageUri"));
		assertTrue(activity.isFinishing());
	}

	private static Bitmap shown(FilterActivity activity) {
		// The shown picture is the bitmap inside the imgfilter view's BitmapDrawable. The cast
		// fails if the view holds another kind of drawable.
		ImageView image = activity.findViewById(R.id.imgfilter);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}
}
