/*
 * Robolectric tests of the editor screen, each of which starts it fresh on a working file in
 * startEditor. The four arrays share an index: entry i of each is a category button, the panel it
 * opens, the gallery in that panel and the overlay that a click in the gallery fills. The tests
 * cover how often the help dialog shows, panels and highlights, placing, moving, scaling, rotating
 * and deleting an overlay, and the side bar. They also cover the ways off the screen: cancel and
 * back empty the temp folder, while filter and done save the composed picture and start the next
 * screen, or show a toast when the file cannot be written.
 */
package com.elsavan.facechanger;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static com.elsavan.facechanger.Pictures.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final int[] BUTTONS = { R.id.cap_btn, R.id.goggle_btn, R.id.mustache_btn, R.id.wig_btn,
			R.id.mouth_btn, R.id.mask_btn, R.id.other_btn };
	static final int[] PANELS = { R.id.galley_cap_layout, R.id.galley_goggle_layout,
			R.id.galley_mustaches_layout, R.id.galley_wig_layout, R.id.galley_mouth_layout,
			R.id.galley_mask_layout, R.id.galley_other_layout };
	static final int[] GALLERIES = { R.id.gallery_Cap, R.id.gallery_Goggles, R.id.gallery_Mustaches,
			R.id.gallery_Wig, R.id.gallery_Mouth, R.id.gallery_Mask, R.id.gallery_Other };
	static final int[] OVERLAYS = { R.id.cap, R.id.goggles, R.id.mustaches, R.id.wigs, R.id.mouths,
			R.id.mask, R.id.other };
	private File file;
	private MainActivity activity;

	@Before
	public void startEditor() throws Exception {
		file = Pictures.workingFile();
		activity = Pictures.start(MainActivity.class, file);
	}

	@Test
	public void helpShowsOnTheFirstTwoLaunchesOnly() {
		// With the start in startEditor these make three launches, yet only two HelpDialogs may
		// have been shown.
		Pictures.start(MainActivity.class, file);
		Pictures.start(MainActivity.class, file);
		int helps = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			helps += dialog instanceof HelpDialog ? 1 : 0;
		assertEquals(2, helps);
	}

	@Test
	public void eachCategoryButtonOpensOnlyItsPanelAndHighlightsOnlyItself() {
		for (int i = 0; i < BUTTONS.length; i++) {
			activity.findViewById(BUTTONS[i]).performClick();
			// The eye panel has no button in BUTTONS and must stay hidden whichever button is
			// pressed.
			assertEquals(View.GONE, activity.findViewById(R.id.galley_eye_layout).getVisibility());
			for (int j = 0; j < BUTTONS.length; j++) {
				assertEquals(i == j ? View.VISIBLE : View.GONE, activity.findViewById(PANELS[j]).getVisibility());
				// Reads pixel (0, 0) of the button's background, which must be a BitmapDrawable.
				// Only the pressed button may show the highlight colour rgb(198, 40, 40).
				int background = pixel(activity.findViewById(BUTTONS[j]).getBackground(), 0, 0);
				assertEquals(i == j, background == Color.rgb(198, 40, 40));
			}
		}
	}

	@Test
	public void galleryClickShowsThatItemOnItsOverlay() {
		// Before a category button is pressed, a click in a gallery shows nothing.
		((Gallery) activity.findViewById(R.id.gallery_Cap)).performItemClick(null, 0, 0);
		assertEquals(View.GONE, activity.findViewById(R.id.cap).getVisibility());
		for (int i = 0; i < BUTTONS.length; i++) {
			activity.findViewById(BUTTONS[i]).performClick();
			Gallery gallery = activity.findViewById(GALLERIES[i]);
			ImageView overlay = activity.findViewById(OVERLAYS[i]);
			int last = gallery.getCount() - 1;
			// The first, middle and last item of each gallery.
			for (int position : new int[] { 0, last / 2, last }) {
				gallery.performItemClick(null, position, position);
				assertEquals(View.VISIBLE, overlay.getVisibility());
				ImageView cell = (ImageView) gallery.getAdapter().getView(position, null, gallery);
				// The overlay is matched to its gallery cell by comparing the pixel at (32, 32) of
				// both drawables.
				assertEquals(pixel(cell.getDrawable(), 32, 32), pixel(overlay.getDrawable(), 32, 32));
			}
		}
	}

	@Test
	public void oneFingerDragsAndTwoFingersScaleAndRotateAnOverlay() {
		ImageView cap = showFirstCap();
		cap.dispatchTouchEvent(touch(ACTION_DOWN, 0, 100, 200));
		// A move of 30 right and 10 up from the down point must become the translation (30, -10)
		// of the overlay's matrix.
		cap.dispatchTouchEvent(touch(ACTION_MOVE, 10, 130, 190));
		float[] values = new float[9];
		cap.getImageMatrix().getValues(values);
		assertEquals(30, values[Matrix.MTRANS_X], 0.01);
		assertEquals(-10, values[Matrix.MTRANS_Y], 0.01);
		cap.dispatchTouchEvent(touch(ACTION_UP, 20, 130, 190));

		// Fingers 100 apart on a level line, then 150 apart on an upright one: x1.5, turned 90 degrees.
		cap.dispatchTouchEvent(touch(ACTION_DOWN, 1000, 100, 100));
		// 1 << 8 puts pointer index 1 into the action's pointer-index bits, and the second finger
		// starts at (0, 100).
		cap.dispatchTouchEvent(touch(ACTION_POINTER_DOWN | 1 << 8, 1010, 100, 100, 0, 100));
		cap.dispatchTouchEvent(touch(ACTION_MOVE, 1020, 100, 100, 100, -50));
		float[] unit = { 1, 0 };
		// mapVectors ignores translation, so the unit x vector maps to (0, 1.5): scaled by 1.5 and
		// turned a quarter turn.
		cap.getImageMatrix().mapVectors(unit);
		assertEquals(0, unit[0], 0.01);
		assertEquals(1.5, unit[1], 0.01);
	}

	@Test
	public void doubleTapAsksDeleteAndYesHidesTheOverlayWhileNoKeepsIt() {
		ImageView cap = showFirstCap();
		// No comes first and Yes second, on the same overlay, so the Yes pass also shows that the
		// overlay was still there after No.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			// Two taps at (50, 50) in quick succession make the double tap that opens the dialog.
			cap.dispatchTouchEvent(touch(ACTION_DOWN, 0, 50, 50));
			cap.dispatchTouchEvent(touch(ACTION_UP, 50, 50, 50));
			cap.dispatchTouchEvent(touch(ACTION_DOWN, 150, 50, 50));
			cap.dispatchTouchEvent(touch(ACTION_UP, 200, 50, 50));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Delete", shadowOf(dialog).getTitle());
			dialog.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(button == DialogInterface.BUTTON_POSITIVE ? View.GONE : View.VISIBLE, cap.getVisibility());
		}
	}

	@Test
	public void upShowsAndDownHidesTheSideBar() {
		View sideBar = activity.findViewById(R.id.side_btn_layout);
		// Down hides the side bar and shows the up button, and up brings the bar back and shows
		// down again.
		activity.findViewById(R.id.down_btn).performClick();
		assertEquals(View.GONE, sideBar.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.up_btn).getVisibility());
		activity.findViewById(R.id.up_btn).performClick();
		assertEquals(View.VISIBLE, sideBar.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.down_btn).getVisibility());
	}

	@Test
	public void cancelAndBackCloseTheEditorAndEmptyTheTempFolder() {
		// While the editor is open the temp folder holds one file, and cancel must empty it.
		assertEquals(1, Pictures.tempFolder().list().length);
		activity.findViewById(R.id.cancel).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(0, Pictures.tempFolder().list().length);

		MainActivity again = Pictures.start(MainActivity.class, file);
		assertEquals(1, Pictures.tempFolder().list().length);
		again.onBackPressed();
		assertTrue(again.isFinishing());
		assertEquals(0, Pictures.tempFolder().list().length);
		// Only the temp copy is removed; the working file must remain.
		assertTrue(file.exists());
	}

	@Test
	public void filterSavesTheComposedPictureAndOpensTheFilterScreen() {
		savesTheComposedPictureAndOpens(R.id.filter, FilterActivity.class);
	}

	@Test
	public void doneSavesTheComposedPictureAndOpensFingerPainting() {
		savesTheComposedPictureAndOpens(R.id.done, FingerPaintingActivity.class);
	}

	@Test
	public void aWorkingFileThatCannotBeWrittenIsNotReportedAsSaved() {
		// The working file has become a folder, which cannot be opened for writing.
		assertTrue(file.delete() && file.mkdir());
		for (int button : new int[] { R.id.filter, R.id.done }) {
			activity.findViewById(button).performClick();
			// For both filter and done: no next screen starts, the editor stays open and the toast
			// text is shown.
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertFalse(activity.isFinishing());
			assertEquals("changes could not be saved", ShadowToast.getTextOfLatestToast());
		}
	}

	private void savesTheComposedPictureAndOpens(int button, Class<?> next) {
		// Places cap item 0, so the saved picture must contain it.
		showFirstCap();
		activity.findViewById(button).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		assertEquals(file.getAbsolutePath(), intent.getStringExtra("ImageUri"));
		// The picture fills the 320 x 320 square; cap_36 sits at its top-left corner.
		Bitmap saved = BitmapFactory.decodeFile(file.getAbsolutePath());
		// The saved pixel at (32, 32) must equal pixel (32, 32) of the cap_36 drawable.
		assertEquals(pixel(activity.getDrawable(R.drawable.cap_36), 32, 32), saved.getPixel(32, 32));
		// The 40 x 40 picture is drawn 8 times larger, so (40, 300) maps to (5, 37), in RED left
		// of column 10, and (280, 300) maps to (35, 37), in BLUE right of column 29.
		assertEquals(Pictures.RED, saved.getPixel(40, 300));
		assertEquals(Pictures.BLUE, saved.getPixel(280, 300));
		assertTrue(activity.isFinishing());
	}

	private ImageView showFirstCap() {
		activity.findViewById(R.id.cap_btn).performClick();
		((Gallery) activity.findViewById(R.id.gallery_Cap)).performItemClick(null, 0, 0);
		// Idling runs whatever the gallery click queued before the overlay is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.findViewById(R.id.cap);
	}

	/**
	 * Reads one ARGB pixel of a drawable's bitmap, throwing ClassCastException unless the drawable
	 * is a BitmapDrawable.
	 */
	static int pixel(Drawable drawable, int x, int y) {
		return ((BitmapDrawable) drawable).getBitmap().getPixel(x, y);
	}
}
