/*
 * Shows the edited image whose path arrives in the "ImageUri" extra, stores a numbered JPEG copy
 * of it in an app folder on external storage, and sends it to share targets. onCreate sets up the
 * views, the copy, a square preview sized to the screen width, and the file Uri that the share
 * buttons reuse. onClick routes each button to a send intent, either through an open chooser or
 * limited to one app package. Back takes two presses: the first may show the rating dialog, and
 * the second leaves and cleans temporary files. Ad lifecycle calls are forwarded from onResume,
 * onPause and onDestroy.
 */
package com.elsavan.facechanger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareActivity extends Activity implements View.OnClickListener {

	private ImageButton backButton;
	private ImageButton whatsappButton;
	private ImageButton facebookButton;
	private ImageButton otherButton;
	private ImageButton instagramButton,twitterButton,flickrButton;
	Uri imageUri;
	private Intent shareIntent;
	/**
	 * True means the next back press is the first of a pair; onBackPressed flips it on each press.
	 */
	private boolean exitPending = true;
	private File savedFile;
	private ImageView imageView;
	private RelativeLayout finalImageLayout;
	private Point screenSize;
	private int screenWidth;
	private Display display;
	private TempFileCleaner cleaner;
	private AdController adController;
	/**
	 * Bitmap decoded for the JPEG copy and recycled on back; it is separate from the preview
	 * bitmap, so the shown image stays valid.
	 */
	private Bitmap bitmap;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		adController = new AdController(this);

		cleaner = new TempFileCleaner(this);

		
		SharedPreferences storage = PreferenceManager.getDefaultSharedPreferences(ShareActivity.this);
		// The "count" key numbers the saved copies: the first run reads 0 and writes 1, so its
		// file is Faco_Funia_1.jpg. "Count" with a capital C is a separate counter used by
		// onBackPressed.
		int savedCount = storage.getInt("count", 0);
		SharedPreferences.Editor editor = storage.edit();
		savedCount++;
		editor.putInt("count", savedCount);
		editor.commit();
		
		finalImageLayout = (RelativeLayout) findViewById(R.id.finalImage);
		// The launching intent must carry an "ImageUri" string. It is read here as a file path and
		// later turned into the file Uri handed to share targets.
		String imagePath = getIntent().getExtras().getString("ImageUri");
		otherButton = (ImageButton) findViewById(R.id.btn_other);
		backButton = (ImageButton) findViewById(R.id.backButton);
		whatsappButton = (ImageButton) findViewById(R.id.btn_whatsup);
		facebookButton = (ImageButton) findViewById(R.id.btn_facebook);
		imageView = (ImageView) findViewById(R.id.imageView);
		instagramButton = (ImageButton) findViewById(R.id.btn_instagram);
		twitterButton = (ImageButton)findViewById(R.id.btn_twetter);
		flickrButton = (ImageButton)findViewById(R.id.btn_flicker);

		String externalPath = Environment.getExternalStorageDirectory().toString();
		File folder = new File(externalPath + "/" + getString(R.string.app_name));
		// mkdir does nothing if the folder already exists, and its result is not checked.
		folder.mkdir();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			savedFile = new File(externalPath + "/" + getString(R.string.app_name)
					+ "/Faco_Funia_" + savedCount + ".jpg");
			FileOutputStream fOut;
			try {
				// Opening the stream creates or truncates the numbered file before any image is
				// decoded.
				fOut = new FileOutputStream(savedFile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				fOut = null;
			}
			// From here on, savedFile points at the source image, not at the numbered copy.
			savedFile = new File(imagePath);
			bitmap = BitmapFactory.decodeFile(savedFile.getAbsolutePath());
			// The copy is only written when the output file could be opened
			if (fOut != null) {
				// Re-encodes the decoded source as JPEG at quality 90 into the numbered file,
				// whatever format the source had.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
				try {
					fOut.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		} else {
			// Without mounted storage, no copy is made and this file is only remembered.
			savedFile = new File(getFilesDir(), "Faco_Funia_");
		}
		facebookButton.setOnClickListener(this);
		whatsappButton.setOnClickListener(this);
		otherButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		instagramButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);
		flickrButton.setOnClickListener(this);

		display = ((WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		 screenSize = new Point();
		// HONEYCOMB_MR1 is API 12, so getSize is used from API 13 on, and older releases fall back
		// to the deprecated getWidth.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1)
		{
			display.getSize(screenSize);
			screenWidth = screenSize.x;
		} else
			screenWidth = display.getWidth();
		
		// The width is used for both sides, so the preview area is a screen-wide square, for
		// example 720 by 720 on a 720-pixel-wide display.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		finalImageLayout.setLayoutParams(params);
		// Decoded a second time so the preview is independent of bitmap, which back presses
		// recycle.
		Bitmap previewBitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
		
		imageView.setImageBitmap(previewBitmap);
		
		
		
		
		// imageUri is a file Uri built from the same path, and every app-specific share button
		// reuses it.
		if (Uri.parse(getIntent().getStringExtra("ImageUri")) != null) {
			imageUri = Uri.fromFile(new File(getIntent().getStringExtra("ImageUri")));
		}

		try {
			// Asks for a rescan of external storage so the new copy shows up in galleries; any
			// failure is swallowed so the screen still opens.
			this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory())));
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View v) {
		if (v == otherButton) {
			// Builds its own Uri from the extra instead of using imageUri, then lets the user pick
			// any app that accepts image sends.
			if (Uri.parse(getIntent().getStringExtra("ImageUri")) != null) {
				Uri imageToSave = Uri.fromFile(new File(getIntent().getStringExtra(
						"ImageUri")));
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM, imageToSave);
				startActivity(Intent.createChooser(share, "Share image using"));

			}
		} else if (v == facebookButton) {
			try {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				// setPackage limits the chooser to one app; any exception while starting shows a
				// toast naming that app.
				shareIntent.setPackage("com.facebook.katana");
				startActivity(Intent.createChooser(shareIntent, "Your Awesome Text and Pic..."));
			} catch (Exception e) {
				Toast.makeText(this, "facebook is not installed in your device !", Toast.LENGTH_SHORT).show();
			}

		} else if (v == whatsappButton) {
			try {
				// A local intent shadows the shareIntent field and also carries a text extra
				// alongside the image.
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, "Your text here");
				shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				shareIntent.setType("image/*");
				shareIntent.setPackage("com.whatsapp");
				startActivity(Intent.createChooser(shareIntent, "Your Awesome Text and Pic..."));
			} catch (Exception e) {
				Toast.makeText(this, "Whatapp is not installed in your device !", Toast.LENGTH_SHORT).show();
			}
		}else if(v== backButton){
			// finish() does not leave this method, so the rescan, bitmap recycling and temp-file
			// cleanup after it still run. From Android 4.4 on the system refuses the broadcast.
			finish();
			try {
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
	                    .parse("file://" + Environment.getExternalStorageDirectory())));
			} catch (SecurityException e) {
			}
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			cleaner.cleanUp();

		}
		else if(v == instagramButton){
			try {
				
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				shareIntent.setPackage("com.instagram.android");
				startActivity(Intent.createChooser(shareIntent, "Your Awesome Text and Pic..."));

			} catch (Exception e) {
				Toast.makeText(this, "instagram is not installed in your device !", Toast.LENGTH_SHORT).show();
			}
		}else if(v == twitterButton){
			try {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				shareIntent.setPackage("com.twitter.android");
				startActivity(Intent.createChooser(shareIntent, "Your Awesome Text and Pic..."));
			} catch (Exception e) {
				Toast.makeText(this, "twetter is not installed in your device !", Toast.LENGTH_SHORT).show();
			}
		} else if(v == flickrButton){
			try {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				shareIntent.setPackage("com.yahoo.mobile.client.android.flickr");
				startActivity(Intent.createChooser(shareIntent, "Your Awesome Text and Pic..."));
			} catch (Exception e) {
				Toast.makeText(this, "flickr is not installed in your device !", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Recycling happens on every press, so the first press already frees the copy bitmap while
		// the preview keeps its own.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (exitPending) {
			exitPending = false;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			
			// "Count" counts first presses and is separate from the "count" used for file numbers.
			int backCount = prefs.getInt("Count", 0);
			final SharedPreferences.Editor editor = prefs.edit();
			backCount++;
			editor.putInt("Count", backCount);
			editor.commit();
			// RatingDialog sets this flag when the user picks five stars or the bad option; once
			// it is set, the first press only shows the toast.
			boolean rated = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("flage", false);
			if ((backCount % 1 == 0) && !rated) {
				RatingDialog ratingDialog = new RatingDialog(ShareActivity.this);
				ratingDialog.show();
			}else{
				Toast.makeText(getApplicationContext(), "Press again to exit", Toast.LENGTH_SHORT).show();
			}
			
		} else {
			exitPending = true;
			// super.onBackPressed finishes the activity, and cleanup still runs afterwards within
			// this call.
			super.onBackPressed();

			cleaner.cleanUp();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// adController.adView may be null, so each lifecycle method forwards only when it exists.
		if (adController.adView != null)
			adController.adView.resume();
	}

	@Override
	public void onPause() {
		// The ad is paused before the activity's own pause, and in onDestroy it is destroyed
		// before super.onDestroy.
		if (adController.adView != null) {
			adController.adView.pause();
		}
		super.onPause();
	}
	


	@Override
	public void onDestroy() {
		if (adController.adView != null) {
			adController.adView.destroy();
		}
		super.onDestroy();
	}
}
