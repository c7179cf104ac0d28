/*
 * Robolectric tests for ShareActivity, each starting from a fresh working file and a screen
 * started on it. They check the screen-wide preview and the numbered JPEG copies saved on each
 * start. They also check that every share button opens a chooser over an image send, and that the
 * back button empties the temp folder even when broadcasting is denied. The last tests cover the
 * back key's one-time rating dialog and how its buttons set the "flage" preference.
 */
package com.elsavan.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	private File file;
	private ShareActivity activity;

	@Before
	public void startShare() throws Exception {
		file = Pictures.workingFile();
		activity = Pictures.start(ShareActivity.class, file);
	}

	@Test
	public void showsThePictureInAScreenWideSquareAndSavesNumberedCopies() {
		View square = activity.findViewById(R.id.finalImage);
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals(screenWidth, square.getWidth());
		assertEquals(screenWidth, square.getHeight());
		ImageView image = activity.findViewById(R.id.imageView);
		// Per the 8x scaling, (40, 300) maps back to source (5, 37), inside the RED block.
		assertEquals(Pictures.RED, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(40, 300));

		// Each start saves one more copy. The start in startShare made _1 and this one makes _2,
		// so no _3 may exist afterwards.
		Pictures.start(ShareActivity.class, file);
		for (int n = 1; n <= 2; n++) {
			File copy = new File(file.getParentFile(), "Faco_Funia_" + n + ".jpg");
			// (280, 300) maps back to source (35, 37), inside the BLUE block.
			int saved = BitmapFactory.decodeFile(copy.getAbsolutePath()).getPixel(280, 300);
			// A JPEG copy keeps each channel within a few levels.
			for (int shift : new int[] { 0, 8, 16 })
				assertEquals(Pictures.BLUE >> shift & 0xff, saved >> shift & 0xff, 6);
		}
		assertFalse(new File(file.getParentFile(), "Faco_Funia_3.jpg").exists());
	}

	@Test
	public void noCopyIsSavedWithoutMountedStorage() {
		// startShare has already saved _1 with storage mounted, so only a missing _2 shows that
		// this start saved nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Pictures.start(ShareActivity.class, file);
		assertFalse(new File(file.getParentFile(), "Faco_Funia_2.jpg").exists());
	}

	@Test
	public void shareButtonsSendThePictureThroughAChooser() {
		int[] buttons = { R.id.btn_other, R.id.btn_facebook, R.id.btn_whatsup, R.id.btn_instagram,
				R.id.btn_twetter, R.id.btn_flicker };
		// A null entry means the "other" button targets no particular package.
		String[] packages = { null, "com.facebook.katana", "com.whatsapp", "com.instagram.android",
				"com.twitter.android", "com.yahoo.mobile.client.android.flickr" };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each round reads only the
			// chooser its own click started.
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/*", send.getType());
			assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
			assertEquals(packages[i], send.getPackage());
		}
	}

	@Test
	public void backButtonFinishesAndEmptiesTheTempFolder() throws Exception {
		// The second screen's sendBroadcast throws, so this also requires the folder to be emptied
		// when the broadcast fails.
		for (ShareActivity screen : new ShareActivity[] { activity, Pictures.start(KitKatShare.class, file) }) {
			Pictures.tempFolder().mkdirs();
			// A new file is created each round, so in the second round an empty folder cannot be
			// left over from the first.
			assertTrue(new File(Pictures.tempFolder(), "TEMP_PHOTO_FILE_NAME1").createNewFile());
			screen.findViewById(R.id.backButton).performClick();
			assertTrue(screen.isFinishing());
			assertEquals(0, Pictures.tempFolder().list().length);
		}
	}

	/** From Android 4.4 on, only the system may send ACTION_MEDIA_MOUNTED. */
	public static class KitKatShare extends ShareActivity {
		@Override
		public void sendBroadcast(Intent intent) {
			// The message copies the platform's permission denial, so the screen meets the same
			// SecurityException it would get on a device.
			throw new SecurityException("Permission Denial: not allowed to send broadcast " + intent.getAction());
		}
	}

	@Test
	public void backKeyAsksOnceThenExits() {
		activity.onBackPressed();
		Dialog rating = ShadowDialog.getLatestDialog();
		assertTrue(rating instanceof RatingDialog && rating.isShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		// A true "flage" marks the app as already rated. The back key then shows a toast instead
		// of a new dialog, and assertSame checks that the latest dialog is still the old one.
		prefs().edit().putBoolean("flage", true).commit();
		ShareActivity rated = Pictures.start(ShareActivity.class, file);
		rated.onBackPressed();
		assertSame(rating, ShadowDialog.getLatestDialog());
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(rated.isFinishing());
		rated.onBackPressed();
		assertTrue(rated.isFinishing());
	}

	@Test
	public void ratingDialogButtons() {
		for (int button : new int[] { R.id.btn_close, R.id.btn_bad, R.id.btn_5_star }) {
			// Each button gets a fresh screen and a fresh dialog, because a click dismisses the
			// dialog.
			ShareActivity screen = Pictures.start(ShareActivity.class, file);
			screen.onBackPressed();
			Dialog rating = ShadowDialog.getLatestDialog();
			rating.findViewById(button).performClick();
			assertFalse(rating.isShowing());
			// Close leaves "flage" unset (false), while "bad" and 5-star both set it. Only 5-star
			// opens the store page.
			assertEquals(button != R.id.btn_close, prefs().getBoolean("flage", false));
			Intent store = shadowOf(screen).getNextStartedActivity();
			if (button == R.id.btn_5_star) {
				assertEquals(Intent.ACTION_VIEW, store.getAction());
				assertEquals("https://play.google.com/store/apps/details?id=com.elsavan.facechanger",
						store.getDataString());
			} else {
				assertNull(store);
			}
			// Clearing the preferences makes the next round's back key show the dialog again.
			prefs().edit().clear().commit();
		}
	}

	/**
	 * These are the application's default preferences, shared by all screens, which is why a value
	 * written here is seen by screens started later.
	 */
	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}
}
