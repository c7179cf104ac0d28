/*
 * Robolectric tests of the finger-painting screen and its ColorPicker strip. Strokes are made by
 * sending down, move and up events to the paint view, and colours are picked through the dialog
 * that the colour button opens. The drawn paths are read back from a shadow canvas. Done must
 * rewrite the working file and start ShareActivity with its path.
 */
package com.elsavan.facechanger;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.elsavan.facechanger.Pictures.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FingerPaintingActivityTest {
	@Test
	public void strokesTakeThePickedColourAndDoneSavesThemAndOpensShare() throws Exception {
		File file = Pictures.workingFile();
		FingerPaintingActivity activity = Pictures.start(FingerPaintingActivity.class, file);
		RelativeLayout paintLayout = activity.findViewById(R.id.paintLayout);
		// The paint view is the second child of paintLayout.
		View paintView = paintLayout.getChildAt(1);
		// Strokes are drawn at heights 50, 100 and 150, one for each colour state.
		drag(paintView, 50);
		pickColour(activity, 5, DialogInterface.BUTTON_POSITIVE);
		drag(paintView, 100);
		pickColour(activity, 2, DialogInterface.BUTTON_NEGATIVE);
		// The order is default red, then cell 5 confirmed with OK, then cell 2 dismissed with
		// Cancel, which must leave the blue chosen before.
		drag(paintView, 150);

		// The host's canvas keeps no pixels of a path, so the strokes are read from what the
		// layout that done saves draws: default red, then blue picked with OK, kept on Cancel.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
		paintLayout.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		assertEquals(3, drawn.getPathPaintHistoryCount());
		int[] colours = { Color.RED, Color.BLUE, Color.BLUE };
		for (int i = 0; i < 3; i++) {
			assertEquals(colours[i], drawn.getDrawnPathPaint(i).getColor());
			RectF bounds = new RectF();
			drawn.getDrawnPath(i).computeBounds(bounds, true);
			// Each drag runs from x 20 to x 300 at one height, so its path bounds form a flat
			// rectangle: for the second stroke, (20, 100, 300, 100).
			assertEquals(new RectF(20, 50 * (i + 1), 300, 50 * (i + 1)), bounds);
		}

		// Deleting the file first means that it exists afterwards only if done writes it anew.
		// Pixel (40, 300) must then read back exactly RED.
		assertTrue(file.delete());
		activity.findViewById(R.id.done).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(file.getAbsolutePath(), share.getStringExtra("ImageUri"));
		assertEquals(Pictures.RED, BitmapFactory.decodeFile(file.getAbsolutePath()).getPixel(40, 300));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pickerPicksTheColourUnderTheFinger() {
		ColorPicker picker = new ColorPicker(RuntimeEnvironment.getApplication());
		picker.init();
		// A width of 90 gives nine 10-pixel cells, one per entry of ColorPicker.COLORS, and
		// touching at i x 10 + 5 hits the centre of cell i.
		picker.layout(0, 0, 90, 56);
		// Before any touch the picker reports red.
		assertEquals(Color.RED, picker.getColor());
		for (int i = 0; i < 9; i++) {
			picker.dispatchTouchEvent(touch(ACTION_DOWN, 0, i * 10 + 5, 20));
			assertEquals(ColorPicker.COLORS[i], picker.getColor());
		}
		// A finger moved past either end keeps the colour at that end.
		picker.dispatchTouchEvent(touch(ACTION_MOVE, 10, 120, 20));
		// x 120 lies past the last cell, which holds black, and x -10 lies before the first cell,
		// which holds red.
		assertEquals(Color.BLACK, picker.getColor());
		picker.dispatchTouchEvent(touch(ACTION_MOVE, 20, -10, 20));
		assertEquals(Color.RED, picker.getColor());
	}

	private static void drag(View paintView, float y) {
		paintView.dispatchTouchEvent(touch(ACTION_DOWN, 0, 20, y));
		paintView.dispatchTouchEvent(touch(ACTION_MOVE, 10, 160, y));
		paintView.dispatchTouchEvent(touch(ACTION_MOVE, 20, 300, y));
		paintView.dispatchTouchEvent(touch(ACTION_UP, 30, 300, y));
	}

	/** Opens the colour dialog, touches the cell of the strip at that index and presses the button. */
	private static void pickColour(FingerPaintingActivity activity, int cell, int button) {
		activity.findViewById(R.id.color_btn).performClick();
		// Idling runs the queued work so that the dialog is showing before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup custom = dialog.findViewById(android.R.id.custom);
		// The picker is the first child of the first child of the dialog's custom frame.
		View picker = ((ViewGroup) custom.getChildAt(0)).getChildAt(0);
		// (cell + 0.5) x width / 9 is the centre of the cell, so cell 5 of a 90-pixel strip is
		// touched at 49.5.
		picker.dispatchTouchEvent(touch(ACTION_DOWN, 0, (cell + 0.5f) * picker.getWidth() / 9, 20));
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
