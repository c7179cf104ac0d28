/*
 * Lets the user place decorative overlays (caps, goggles, moustaches, wigs, mouths, masks and
 * other items) on a photo whose file path arrives in the "ImageUri" extra, then move, scale and
 * rotate them by touch. A category button stores a code in selectedCategory, shows that category's
 * gallery and raises its overlay view. A later gallery click reads that code to pick the drawable
 * array and attaches a new TouchTransformListener to the overlay. Every listener keeps its own
 * matrices but feeds the activity's single GestureDetector, and a double tap asks whether to hide
 * the touched overlay. The done and filter buttons render the photo layout into tempFile through
 * savePhoto, and only when the write succeeds do they open the next activity with that path and
 * finish.
 */
package com.elsavan.facechanger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.FloatMath;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Decoded copy of the incoming photo, shown in photoView; onBackPressed recycles it and sets
	 * it back to null.
	 */
	private Bitmap bitmap = null;

	/**
	 * Default shared preferences, used only for the "Help1" counter that limits how often the help
	 * dialog appears.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private AdController adHelper;
	private TempFileCleaner cleanupHelper;

	/**
	 * File that savePhoto writes the composite into and whose path is passed to the next activity;
	 * onCreate sets it last to the incoming image path when storage is mounted, otherwise to a
	 * file in the app's private files directory.
	 */
	private File tempFile;

	private RelativeLayout photoLayout;
	static ImageView photoView;
	static ImageView capView;
	static ImageView goggleView;
	static ImageView mustacheView;
	static ImageView wigView;
	static ImageView mouthView;
	static ImageView maskView;
	static ImageView otherView;
	private Gallery capGallery;
	private Gallery goggleGallery;
	private Gallery mustacheGallery;
	private Gallery wigGallery;
	private Gallery mouthGallery;
	private Gallery maskGallery;
	private Gallery otherGallery;
	/**
	 * Drawable ids for the cap gallery; onItemClick indexes this array with the clicked position,
	 * so its order must match the order in which the cap gallery's adapter presents items.
	 */
	private Integer[] caps = { R.drawable.cap_36, R.drawable.cap_37,
			R.drawable.cap_38, R.drawable.cap_39, R.drawable.cap_40,
			R.drawable.cap_41, R.drawable.cap_42, R.drawable.cap_43,
			R.drawable.cap_44, R.drawable.cap_1, R.drawable.cap_2,
			R.drawable.cap_3, R.drawable.cap_4, R.drawable.cap_5,
			R.drawable.cap_6, R.drawable.cap_8, R.drawable.cap_9,
			R.drawable.cap_10, R.drawable.cap_11, R.drawable.cap_12,
			R.drawable.cap_13, R.drawable.cap_14, R.drawable.cap_15,
			R.drawable.cap_16, R.drawable.cap_17, R.drawable.cap_18,
			R.drawable.cap_20, R.drawable.cap_22, R.drawable.cap_23,
			R.drawable.cap_24, R.drawable.cap_25, R.drawable.cap_26,
			R.drawable.cap_27, R.drawable.cap_28, R.drawable.cap_29,
			R.drawable.cap_31, R.drawable.cap_32, R.drawable.cap_33,
			R.drawable.cap_35 };

	/**
	 * Goggle drawables, looked up by gallery position when selectedCategory is 3.
	 */
	private Integer[] goggles = { R.drawable.goggle_1, R.drawable.goggle_2,
			R.drawable.goggle_3, R.drawable.goggle_4, R.drawable.goggle_5,
			R.drawable.goggle_6, R.drawable.goggle_7, R.drawable.goggle_8,
			R.drawable.goggle_9, R.drawable.goggle_10, R.drawable.goggle_11,
			R.drawable.goggle_12, R.drawable.goggle_13, R.drawable.goggle_14,
			R.drawable.goggle_15, R.drawable.goggle_16, R.drawable.goggle_17,
			R.drawable.goggle_18, R.drawable.goggle_19, R.drawable.goggle_20,
			R.drawable.goggle_21, R.drawable.goggle_22, R.drawable.goggle_23,
			R.drawable.goggle_24, R.drawable.goggle_25, R.drawable.goggle_26,
			R.drawable.goggle_27, R.drawable.goggle_28, R.drawable.goggle_29,
			R.drawable.goggle_30, R.drawable.goggle_31, R.drawable.goggle_32,
			R.drawable.goggle_33, R.drawable.goggle_34, R.drawable.goggle_35,
			R.drawable.goggle_36, R.drawable.goggle_37, R.drawable.goggle_38,
			R.drawable.goggle_39, R.drawable.goggle_40, R.drawable.goggle_41,
			R.drawable.goggle_42, R.drawable.goggle_43, R.drawable.goggle_44,
			R.drawable.goggle_45, R.drawable.goggle_46, R.drawable.goggle_47,
			R.drawable.goggle_48, R.drawable.goggle_49, R.drawable.goggle_50, };
	/**
	 * Moustache drawables, looked up by gallery position when selectedCategory is 4.
	 */
	private Integer[] moustaches = new Integer[] { R.drawable.moustaches_1,
			R.drawable.moustaches_2, R.drawable.moustaches_3,
			R.drawable.moustaches_4, R.drawable.moustaches_5,
			R.drawable.moustaches_6, R.drawable.moustaches_7,
			R.drawable.moustaches_8, R.drawable.moustaches_9,
			R.drawable.moustaches_10, R.drawable.moustaches_11,
			R.drawable.moustaches_12, R.drawable.moustaches_13,
			R.drawable.moustaches_14, R.drawable.moustaches_15,
			R.drawable.moustaches_16, R.drawable.moustaches_17,
			R.drawable.moustaches_18, R.drawable.moustaches_19,
			R.drawable.moustaches_20, R.drawable.moustaches_21,
			R.drawable.moustaches_22, R.drawable.moustaches_23,
			R.drawable.moustaches_24, R.drawable.moustaches_25,
			R.drawable.moustaches_26, R.drawable.moustaches_27,
			R.drawable.moustaches_28, R.drawable.moustaches_29,
			R.drawable.moustaches_30, R.drawable.moustaches_31,
			R.drawable.moustaches_32, R.drawable.moustaches_33,
			R.drawable.moustaches_34, R.drawable.moustaches_35 };
	/**
	 * Wig drawables, looked up by gallery position when selectedCategory is 5.
	 */
	private Integer[] wigs = new Integer[] { R.drawable.wig_1, R.drawable.wig_2,
			R.drawable.wig_3, R.drawable.wig_4, R.drawable.wig_5,
			R.drawable.wig_6, R.drawable.wig_7, R.drawable.wig_8,
			R.drawable.wig_9, R.drawable.wig_10, R.drawable.wig_11,
			R.drawable.wig_12, R.drawable.wig_13, R.drawable.wig_14,
			R.drawable.wig_15, R.drawable.wig_16, R.drawable.wig_17,
			R.drawable.wig_18, R.drawable.wig_19, R.drawable.wig_20,
			R.drawable.wig_21, R.drawable.wig_22, R.drawable.wig_23,
			R.drawable.wig_24, R.drawable.wig_25, R.drawable.wig_26,
			R.drawable.wig_27, R.drawable.wig_28, R.drawable.wig_29,
			R.drawable.wig_30, R.drawable.wig_31, R.drawable.wig_32,
			R.drawable.wig_33, R.drawable.wig_34, R.drawable.wig_35,
			R.drawable.wig_36, R.drawable.wig_37, R.drawable.wig_38,
			R.drawable.wig_39, R.drawable.wig_40, R.drawable.wig_41,
			R.drawable.wig_42, R.drawable.wig_43, R.drawable.wig_44,
			R.drawable.wig_45, R.drawable.wig_46, R.drawable.wig_47,
			R.drawable.wig_48, R.drawable.wig_49, R.drawable.wig_51,
			R.drawable.wig_52, R.drawable.wig_53, R.drawable.wig_54,
			R.drawable.wig_55, R.drawable.wig_56, R.drawable.wig_57,
			R.drawable.wig_58, R.drawable.wig_59, R.drawable.wig_60,
			R.drawable.wig_61, R.drawable.wig_62, R.drawable.wig_64,
			R.drawable.wig_65, R.drawable.wig_66, R.drawable.wig_67,
			R.drawable.wig_68, R.drawable.wig_69 };
	/**
	 * Mouth drawables, looked up by gallery position when selectedCategory is 6; the first
	 * seventeen entries come before the group marked png, so position 0 is mouth_50 and position
	 * 17 is mouth_1.
	 */
	private Integer[] mouths = new Integer[] { R.drawable.mouth_50,
			R.drawable.mouth_51, R.drawable.mouth_52, R.drawable.mouth_53,
			R.drawable.mouth_54, R.drawable.mouth_55, R.drawable.mouth_56,
			R.drawable.mouth_57, R.drawable.mouth_58, R.drawable.mouth_59,
			R.drawable.mouth_60, R.drawable.mouth_61, R.drawable.mouth_62,
			R.drawable.mouth_63, R.drawable.mouth_64, R.drawable.mouth_65,
			R.drawable.mouth_66,
			// png
			R.drawable.mouth_1, R.drawable.mouth_2, R.drawable.mouth_3,
			R.drawable.mouth_4, R.drawable.mouth_5, R.drawable.mouth_6,
			R.drawable.mouth_7, R.drawable.mouth_8, R.drawable.mouth_9,
			R.drawable.mouth_10, R.drawable.mouth_11, R.drawable.mouth_12,
			R.drawable.mouth_13, R.drawable.mouth_14, R.drawable.mouth_15,
			R.drawable.mouth_16, R.drawable.mouth_17, R.drawable.mouth_18,
			R.drawable.mouth_19, R.drawable.mouth_20, R.drawable.mouth_21,
			R.drawable.mouth_22, R.drawable.mouth_23, R.drawable.mouth_24,
			R.drawable.mouth_25, R.drawable.mouth_26, R.drawable.mouth_27,
			R.drawable.mouth_28, R.drawable.mouth_29, R.drawable.mouth_30,
			R.drawable.mouth_31, R.drawable.mouth_32, R.drawable.mouth_33,
			R.drawable.mouth_34, R.drawable.mouth_35, R.drawable.mouth_36,
			R.drawable.mouth_37 };
	/**
	 * Mask drawables, looked up by gallery position when selectedCategory is 8.
	 */
	private Integer[] masks = new Integer[] { R.drawable.mask_1,
			R.drawable.mask_2, R.drawable.mask_3, R.drawable.mask_4,
			R.drawable.mask_7, R.drawable.mask_8, R.drawable.mask_9,
			R.drawable.mask_10, R.drawable.mask_12, R.drawable.mask_13,
			R.drawable.mask_14, R.drawable.mask_15, R.drawable.mask_16,
			R.drawable.mask_17, R.drawable.mask_18, R.drawable.mask_19,
			R.drawable.mask_20, R.drawable.mask_22, R.drawable.mask_23,
			R.drawable.mask_24, R.drawable.mask_25, R.drawable.mask_26,
			R.drawable.mask_27, R.drawable.mask_28, R.drawable.mask_29,
			R.drawable.mask_30, R.drawable.mask_31, R.drawable.mask_32,
			R.drawable.mask_33 };
	/**
	 * Drawables for the "other" gallery, eye and other items mixed, looked up when
	 * selectedCategory is 10.
	 */
	private Integer[] others = new Integer[] { R.drawable.eye_1,
			R.drawable.eye_2, R.drawable.eye_3, R.drawable.eye_4,
			R.drawable.other_8, R.drawable.other_9, R.drawable.other_1,
			R.drawable.other_2, R.drawable.other_3, R.drawable.other_4,
			R.drawable.other_5, R.drawable.other_6, R.drawable.other_7 };
	/**
	 * One detector shared by every TouchTransformListener; its listener only answers double taps,
	 * so onTouchEvent reports true for a double tap.
	 */
	private GestureDetector gestureDetector;
	/**
	 * Result of the latest detector call, written by TouchTransformListener.onTouch just before it
	 * decides whether to show the delete prompt.
	 */
	private boolean gestureHandled;
	private Point screenSize;
	private Display display;
	private int screenWidth;
	/**
	 * Code of the category whose button was pressed last (1 cap, 3 goggles, 4 moustache, 5 wig, 6
	 * mouth, 8 mask, 10 other); 0 until a button is pressed.
	 */
	private int selectedCategory = 0;
	/**
	 * Number of launches on which the help dialog has already been shown, loaded from the "Help1"
	 * preference.
	 */
	private int helpShownCount = 0;

	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = prefs.edit();
		// The counter makes the help appear on the first two launches only: a stored 0 shows it
		// and saves 1, a 1 shows it and saves 2, and from 2 on it is skipped.
		helpShownCount = prefs.getInt("Help1", 0);
		if (helpShownCount < 2) {
			HelpDialog dlg = new HelpDialog(this);
			dlg.setCancelable(true);
			dlg.show();
			prefsEditor.putInt("Help1", ++helpShownCount);
			// commit writes synchronously, so the new count is stored before the rest of setup
			// runs.
			prefsEditor.commit();
		}

		adHelper = new AdController(this);

		cleanupHelper = new TempFileCleaner(this);
		gestureDetector = new GestureDetector(this, new DoubleTapListener());

		WindowManager wm = (WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		screenSize = new Point();
		// HONEYCOMB_MR1 is API 12; newer releases fill a Point with getSize, older ones fall back
		// to Display.getWidth. Only the width is kept because onStart uses it for both sides of
		// the photo area.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			display.getSize(screenSize);
			screenWidth = screenSize.x;
		} else {
			screenWidth = display.getWidth();
		}
		photoLayout = (RelativeLayout) findViewById(R.id.mainPhoto);
		photoView = (ImageView) findViewById(R.id.image);
		capView = (ImageView) findViewById(R.id.cap);
		goggleView = (ImageView) findViewById(R.id.goggles);
		mustacheView = (ImageView) findViewById(R.id.mustaches);
		wigView = (ImageView) findViewById(R.id.wigs);
		mouthView = (ImageView) findViewById(R.id.mouths);
		maskView = (ImageView) findViewById(R.id.mask);
		otherView = (ImageView) findViewById(R.id.other);

		// All twelve buttons share this activity as click listener; onClick tells them apart by
		// view id.
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);
		findViewById(R.id.cap_btn).setOnClickListener(this);
		findViewById(R.id.goggle_btn).setOnClickListener(this);
		findViewById(R.id.mustache_btn).setOnClickListener(this);
		findViewById(R.id.wig_btn).setOnClickListener(this);
		findViewById(R.id.mouth_btn).setOnClickListener(this);
		findViewById(R.id.mask_btn).setOnClickListener(this);
		findViewById(R.id.other_btn).setOnClickListener(this);
		findViewById(R.id.filter).setOnClickListener(this);
		findViewById(R.id.up_btn).setOnClickListener(this);
		findViewById(R.id.down_btn).setOnClickListener(this);

		// Every gallery gets the same item click listener, which is why onItemClick relies on
		// selectedCategory rather than on which gallery fired.
		capGallery = (Gallery) findViewById(R.id.gallery_Cap);
		capGallery.setSpacing(5);
		capGallery.setAdapter(new CapsAdapter(this));
		capGallery.setOnItemClickListener(this);
		goggleGallery = (Gallery) findViewById(R.id.gallery_Goggles);
		goggleGallery.setSpacing(5);
		goggleGallery.setAdapter(new GogglesAdapter(this));
		goggleGallery.setOnItemClickListener(this);
		mustacheGallery = (Gallery) findViewById(R.id.gallery_Mustaches);
		mustacheGallery.setSpacing(5);
		mustacheGallery.setAdapter(new MoustachesAdapter(this));
		mustacheGallery.setOnItemClickListener(this);
		wigGallery = (Gallery) findViewById(R.id.gallery_Wig);
		wigGallery.setSpacing(5);
		wigGallery.setAdapter(new WigsAdapter(this));
		wigGallery.setOnItemClickListener(this);
		mouthGallery = (Gallery) findViewById(R.id.gallery_Mouth);
		mouthGallery.setSpacing(5);
		mouthGallery.setAdapter(new MouthAdapter(this));
		mouthGallery.setOnItemClickListener(this);
		maskGallery = (Gallery) findViewById(R.id.gallery_Mask);
		maskGallery.setSpacing(5);
		maskGallery.setAdapter(new MasksAdapter(this));
		maskGallery.setOnItemClickListener(this);
		otherGallery = (Gallery) findViewById(R.id.gallery_Other);
		otherGallery.setSpacing(5);
		otherGallery.setAdapter(new OthersAdapter(this));
		otherGallery.setOnItemClickListener(this);

		String ext = Environment.getExternalStorageDirectory().toString();
		// Creates the app's temp folder on external storage, along with any missing parents;
		// mkdirs does nothing if it already exists.
		File dir = new File(ext + "/" + getString(R.string.app_name) + "/temp");
		dir.mkdirs();

		String state = Environment.getExternalStorageState();
		// Only when external storage is mounted is the incoming photo decoded and shown; in the
		// other branch no bitmap is loaded and tempFile points into internal storage.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			tempFile = new File(ext + "/" + getString(R.string.app_name)
					+ "/temp/", "TEMP_PHOTO_FILE_NAME1");
			try {
				// Opening and closing a FileOutputStream creates the named file, or truncates it
				// to zero bytes if it exists.
				new FileOutputStream(tempFile).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// From here tempFile names the incoming image itself, so a later savePhoto writes the
			// composite over that path.
			tempFile = new File(getIntent().getExtras().getString("ImageUri"));
			bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
			photoView.setImageBitmap(bitmap);
		} else {
			tempFile = new File(getFilesDir(), "funyy_effects.jpg");
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The photo area is a centred square as wide as the screen.
		// Setting it in onStart reapplies it each time the screen becomes visible.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		photoLayout.setLayoutParams(lp);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; the steps after it still run during
		// this call.
		super.onBackPressed();
		this.finish();
		cleanupHelper.cleanUp();
		if (bitmap != null) {
			// The view is cleared before recycling so it never keeps drawing a bitmap whose pixels
			// have been freed.
			photoView.setImageBitmap(null);
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			this.finish();
			cleanupHelper.cleanUp();
			break;
		case R.id.done:
			// Save final image to device
			photoLayout.setDrawingCacheEnabled(false);
			// On a failed write savePhoto has already shown an error toast, and the activity stays
			// open with nothing started.
			if (!savePhoto())
				break;
			Intent intent = new Intent(getBaseContext(),
					FingerPaintingActivity.class);
			// The next activity receives the saved file's path under the same "ImageUri" key this
			// activity reads in onCreate.
			intent.putExtra("ImageUri", tempFile.getAbsolutePath());
			startActivity(intent);
			Toast.makeText(getApplicationContext(),
					"changes are saved successfully", Toast.LENGTH_SHORT).show();
			cleanupHelper.cleanUp();
			this.finish();
			break;
		case R.id.up_btn:
			// The up and down buttons toggle the side button panel: up shows it and swaps itself
			// for down, down hides it and swaps back.
			findViewById(R.id.side_btn_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.up_btn).setVisibility(View.GONE);
			findViewById(R.id.down_btn).setVisibility(View.VISIBLE);
			break;
		case R.id.down_btn:
			findViewById(R.id.down_btn).setVisibility(View.GONE);
			findViewById(R.id.up_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.side_btn_layout).setVisibility(View.GONE);
			break;
		case R.id.filter:
			// Closing the galleries first keeps their panels out of the layout while the filter
			// path saves and leaves.
			hideAllPanels();
			photoLayout.setDrawingCacheEnabled(false);
			if (!savePhoto())
				break;
			Intent intent1 = new Intent(getBaseContext(), FilterActivity.class);
			intent1.putExtra("ImageUri", tempFile.getAbsolutePath());
			startActivity(intent1);
			Toast.makeText(getApplicationContext(),
					"changes are saved successfully", Toast.LENGTH_SHORT).show();
			this.finish();
			cleanupHelper.cleanUp();
			break;
		case R.id.goggle_btn:
			// Each category button follows the same order: reset all panels and button images,
			// raise the overlay so it draws and receives touches above its siblings, record the
			// category code for onItemClick, then show its gallery and the highlighted button
			// image.
			hideAllPanels();
			goggleView.bringToFront();
			selectedCategory = 3;
			findViewById(R.id.galley_goggle_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.goggle_btn).setBackgroundResource(
					R.drawable.btn_goggle_hover);
			break;
		case R.id.mouth_btn:
			hideAllPanels();
			mouthView.bringToFront();
			selectedCategory = 6;
			findViewById(R.id.galley_mouth_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.mouth_btn).setBackgroundResource(
					R.drawable.btn_mouth_hover);
			break;
		case R.id.mustache_btn:
			hideAllPanels();
			mustacheView.bringToFront();
			selectedCategory = 4;
			findViewById(R.id.galley_mustaches_layout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.mustache_btn).setBackgroundResource(
					R.drawable.btn_mustache_hover);
			break;
		case R.id.wig_btn:
			hideAllPanels();
			wigView.bringToFront();
			selectedCategory = 5;
			findViewById(R.id.galley_wig_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.wig_btn).setBackgroundResource(
					R.drawable.btn_wig_hover);
			break;
		case R.id.cap_btn:
			hideAllPanels();
			capView.bringToFront();
			selectedCategory = 1;
			findViewById(R.id.galley_cap_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.cap_btn).setBackgroundResource(
					R.drawable.btn_cap_hover);
			break;
		case R.id.mask_btn:
			hideAllPanels();
			maskView.bringToFront();
			selectedCategory = 8;
			findViewById(R.id.galley_mask_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.mask_btn).setBackgroundResource(
					R.drawable.btn_mask_hover);
			break;
		case R.id.other_btn:
			hideAllPanels();
			otherView.bringToFront();
			selectedCategory = 10;
			findViewById(R.id.galley_other_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.other_btn).setBackgroundResource(
					R.drawable.btn_other_hover);
			break;
		}
	}

	/**
	 * Hides every gallery panel, the eye panel included, and restores each category button's
	 * normal background, so only the next selection ends up highlighted.
	 */
	private void hideAllPanels() {
		findViewById(R.id.galley_cap_layout).setVisibility(View.GONE);
		findViewById(R.id.galley_goggle_layout).setVisibility(View.GONE);
		findViewById(R.id.galley_mustaches_layout).setVisibility(View.GONE);
		findViewById(R.id.galley_wig_layout).setVisibility(View.GONE);
		findViewById(R.id.galley_mouth_layout).setVisibility(View.GONE);
		findViewById(R.id.galley_mask_layout).setVisibility(View.GONE);
		findViewById(R.id.galley_eye_layout).setVisibility(View.GONE);
		findViewById(R.id.galley_other_layout).setVisibility(View.GONE);
		findViewById(R.id.cap_btn).setBackgroundResource(R.drawable.btn_cap);
		findViewById(R.id.goggle_btn).setBackgroundResource(
				R.drawable.btn_goggle);
		findViewById(R.id.mustache_btn).setBackgroundResource(
				R.drawable.btn_mustache);
		findViewById(R.id.wig_btn).setBackgroundResource(R.drawable.btn_wig);
		findViewById(R.id.mouth_btn)
				.setBackgroundResource(R.drawable.btn_mouth);
		findViewById(R.id.mask_btn).setBackgroundResource(
				R.drawable.btn_mask_normal);
		findViewById(R.id.other_btn).setBackgroundResource(
				R.drawable.btn_other_normal);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// When selectedCategory matches no filled branch, including its initial 0, a gallery click
		// changes nothing.
		if (selectedCategory == 1) {
			// Showing the overlay here also brings back one that an earlier double tap hid.
			capView.setVisibility(View.VISIBLE);
			capView.setImageResource(caps[position]);
			capView.setFocusable(true);
			capView.setFocusableInTouchMode(true);
			// A new listener starts with identity matrices, so picking a new item puts that
			// overlay back at its untransformed position on its first touch.
			capView.setOnTouchListener(new TouchTransformListener());
		} else if (selectedCategory == 2) {
		} else if (selectedCategory == 3) {
			goggleView.setVisibility(View.VISIBLE);
			goggleView.setImageResource(goggles[position]);
			goggleView.setFocusable(true);
			goggleView.setFocusableInTouchMode(true);
			goggleView.setOnTouchListener(new TouchTransformListener());
		} else if (selectedCategory == 4) {
			mustacheView.setVisibility(View.VISIBLE);
			mustacheView.setImageResource(moustaches[position]);
			mustacheView.setFocusable(true);
			mustacheView.setFocusableInTouchMode(true);
			mustacheView.setOnTouchListener(new TouchTransformListener());
		} else if (selectedCategory == 5) {
			wigView.setVisibility(View.VISIBLE);
			wigView.setImageResource(wigs[position]);
			wigView.setFocusable(true);
			wigView.setFocusableInTouchMode(true);
			wigView.setOnTouchListener(new TouchTransformListener());
		} else if (selectedCategory == 6) {
			mouthView.setVisibility(View.VISIBLE);
			mouthView.setImageResource(mouths[position]);
			mouthView.setFocusable(true);
			mouthView.setFocusableInTouchMode(true);
			mouthView.setOnTouchListener(new TouchTransformListener());
		} else if (selectedCategory == 7) {
		} else if (selectedCategory == 8) {
			maskView.setVisibility(View.VISIBLE);
			maskView.setImageResource(masks[position]);
			maskView.setFocusable(true);
			maskView.setFocusableInTouchMode(true);
			maskView.setOnTouchListener(new TouchTransformListener());
		} else if (selectedCategory == 9) {

		} else if (selectedCategory == 10) {
			otherView.setVisibility(View.VISIBLE);
			otherView.setImageResource(others[position]);
			otherView.setFocusable(true);
			otherView.setFocusableInTouchMode(true);
			otherView.setOnTouchListener(new TouchTransformListener());
		}

	}

	/** Returns false, after telling the user, when the picture could not be written. */
	private boolean savePhoto() {

		// Capture renders photoLayout, photo and visible overlays together, at its measured size
		// laid out from 0,0, into one bitmap.
		photoLayout.setDrawingCacheEnabled(true);
		int measuredWidth = photoLayout.getMeasuredWidth();
		int measuredHeight = photoLayout.getMeasuredHeight();
		photoLayout.layout(0, 0, measuredWidth, measuredHeight);
		Bitmap b = photoLayout.getDrawingCache(true);
		try {
			FileOutputStream out = new FileOutputStream(tempFile);
			// PNG is lossless, so the quality argument 90 has no effect on the output even though
			// the file may carry a .jpg name.
			b.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
		} catch (IOException e1) {
			e1.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"changes could not be saved", Toast.LENGTH_SHORT).show();
			return false;
		}

		// Media scanning and the mount broadcast are best effort: any exception is swallowed and
		// the save still counts as successful.
		try {
			MediaScannerConnection.scanFile(MainActivity.this,
					new String[] { tempFile.getPath() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});
			Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://"
							+ Environment.getExternalStorageDirectory()));
			sendBroadcast(intent);
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Gesture listener whose only override reports each double tap as handled; every other
	 * callback keeps the base class's false result.
	 */
	private final class DoubleTapListener extends
			GestureDetector.SimpleOnGestureListener {
		private DoubleTapListener() {
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The ad view may be absent, so every lifecycle forward to it checks for null first;
		// resume runs after super, pause and destroy before it.
		if (adHelper.adView != null) {
			adHelper.adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (adHelper.adView != null) {
			adHelper.adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adHelper.adView != null) {
			adHelper.adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Applies drag, pinch-scale and two-finger rotation to one overlay through its image matrix.
	 * Each gesture snapshots the matrix at its start into savedMatrix, and every move rebuilds
	 * currentMatrix from that snapshot plus the total change since the start, so small errors do
	 * not add up across events.
	 */
	final class TouchTransformListener implements View.OnTouchListener {
		ImageView targetView;
		float downX;
		float downY;
		float moveX;
		float moveY;
		private float startRotation;
		/**
		 * Matrix as it stood when the current drag or pinch began; each move starts again from it.
		 */
		private Matrix savedMatrix = new Matrix();
		/**
		 * Matrix applied to the view after every event; it survives between gestures on the same
		 * overlay.
		 */
		private Matrix currentMatrix = new Matrix();
		PointF startPoint = new PointF();
		PointF midPoint = new PointF();
		/**
		 * Finger distance at the start of a pinch, the divisor for the scale factor; set from
		 * spacing on each second-finger press.
		 */
		float startSpacing = 1f;
		/**
		 * NONE ignores moves, DRAG translates with one finger, ZOOM scales and rotates with two.
		 */
		int touchMode = NONE;
		static final int NONE = 0;
		static final int DRAG = 1;
		static final int ZOOM = 2;

		@Override
		public final boolean onTouch(final View view, MotionEvent event) {
			// Cast without a check, so this listener expects to be attached only to ImageViews.
			targetView = (ImageView) view;

			// Each touch event goes through the shared detector first; only a recognised double
			// tap makes the result true.
			MainActivity.this.gestureHandled = MainActivity.this.gestureDetector
					.onTouchEvent(event);

			// A double tap asks whether to remove the touched item
			if (gestureHandled) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);
				builder.setTitle("Delete");
				builder.setMessage("Are you sure you want to delete")
						.setCancelable(true)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public final void onClick(
											DialogInterface dialog,
											int which) {
										// Yes hides the overlay instead of removing it; choosing
										// an item from its gallery makes it visible again.
										view.setVisibility(View.GONE);
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public final void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}

			// Masking drops the pointer index bits, so a press or release of any extra finger
			// matches the POINTER cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// A new first finger snapshots the matrix and the touch point; moves then
				// translate relative to both.
				savedMatrix.set(currentMatrix);
				startPoint.set(event.getX(), event.getY());
				downX = event.getX();
				downY = event.getY();
				touchMode = DRAG;

				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				// Lifting any finger ends the gesture, so after a pinch the finger still down does
				// nothing until a new first press starts a drag.
				touchMode = NONE;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger records starting angle, distance and midpoint between the first
				// two pointers and switches to ZOOM.
				startRotation = rotation(event);
				startSpacing = spacing(event);
				savedMatrix.set(currentMatrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				touchMode = ZOOM;
				break;
			case MotionEvent.ACTION_MOVE:
				moveX = event.getX();
				moveY = event.getY();
				if (touchMode == DRAG) {
					currentMatrix.set(savedMatrix);
					// The offset is from the press point, not the previous event: pressing at
					// (100,100) and moving to (130,90) translates the snapshot by (30,-10).
					float x = event.getX() - startPoint.x;
					float y = event.getY() - startPoint.y;
					currentMatrix.postTranslate(x , y);

				} else if (touchMode == ZOOM) {
					float newDist = spacing(event);
					currentMatrix.set(savedMatrix);
					// Distances of 10 pixels or less skip scaling, so fingers pressed close
					// together cannot shrink or blow up the overlay; rotation below still applies.
					if (newDist > 10f) {
						// Example: fingers starting 50 apart and now 100 apart give a scale of 2,
						// centred on the midpoint captured when the second finger landed.
						float scale = (newDist / startSpacing);
						currentMatrix.postScale(scale, scale, midPoint.x,midPoint.y);
					}
					float rotation = rotation(event) - startRotation;
					// Rotation pivots on the view's centre, unlike scaling, which uses the finger
					// midpoint; integer division rounds odd sizes down, so a width of 301 pivots
					// at 150.
					currentMatrix.postRotate(rotation,
							targetView.getMeasuredWidth() / 2,
							targetView.getMeasuredHeight() / 2);
				}
				break;
			}
			// The matrix is applied on every event, including presses and releases, where it
			// simply repeats the current one.
			targetView.setImageMatrix(currentMatrix);
			return true;
		}

		/**
		 * Straight-line distance between the first two pointers; fingers at (0,0) and (30,40) give
		 * 50. It needs two pointers, so it is only called on two-finger events.
		 */
		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		}

		/**
		 * Angle in degrees of the line from the second pointer to the first, via atan2; a change
		 * of that line from (10,0) to (0,10) raises it from 0 to 90, which the move branch turns
		 * into a 90 degree rotation.
		 */
		private float rotation(MotionEvent event) {
			double delta_x = (event.getX(0) - event.getX(1));
			double delta_y = (event.getY(0) - event.getY(1));
			double radians = Math.atan2(delta_y, delta_x);
			return (float) Math.toDegrees(radians);
		}
	}
}
