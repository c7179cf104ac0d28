/*
 * Shows the photo whose path arrives in the "ImageUri" extra, with a horizontal gallery of filter
 * previews under it. Tapping a preview, or shaking the device, starts a FilterTask that applies
 * that filter to the full-size bitmap in the background and shows the result. Done renders the
 * image layout to a JPEG over the input file and returns to MainActivity; cancel and back return
 * without saving. Shake detection is turned off while a task runs and during onStop, and turned
 * back on afterwards. The ad view is paused, resumed and destroyed along with the activity.
 */
package com.elsavan.facechanger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elsavan.facechanger.filters.PencilSketchFilter;
import com.elsavan.facechanger.filters.Noise;
import com.elsavan.facechanger.filters.GrayscaleFilter;
import com.elsavan.facechanger.filters.TintFilter;
import com.elsavan.facechanger.filters.RadialFilter;
import com.elsavan.facechanger.filters.EmbossFilter;
import com.elsavan.facechanger.filters.BlurFilter;
import com.elsavan.facechanger.filters.FlipFilter;
import com.elsavan.facechanger.filters.MirrorFilter;
import com.elsavan.facechanger.filters.GradientFilter;
import com.elsavan.facechanger.filters.ReliefFilter;
import com.elsavan.facechanger.filters.SolarizeFilter;
import com.elsavan.facechanger.filters.OldPhotoFilter;
import com.elsavan.facechanger.filters.Contrast;
import com.elsavan.facechanger.filters.ThresholdFilter;
import com.elsavan.facechanger.filters.ColorRamp;
import com.elsavan.facechanger.filters.Filter;
import com.elsavan.facechanger.filters.HueFilter;
import com.elsavan.facechanger.filters.ImageBuffer;
import com.elsavan.facechanger.filters.InvertFilter2;
import com.elsavan.facechanger.filters.VignetteFilter;
import com.elsavan.facechanger.filters.FilterChain;
import com.elsavan.facechanger.filters.MosaicFilter2;
import com.elsavan.facechanger.filters.PosterizeFilter2;
import com.elsavan.facechanger.filters.FrameFilter;
import com.elsavan.facechanger.filters.ShadowFilter;
import com.elsavan.facechanger.filters.PixelateFilter;
import com.elsavan.facechanger.filters.EffectRenderer;
import com.elsavan.facechanger.filters.GlowFilter;
import com.elsavan.facechanger.filters.TemperatureFilter;
import com.elsavan.facechanger.filters.BitMaskFilter;
import com.elsavan.facechanger.filters.ColorSplitFilter;
import com.elsavan.facechanger.filters.LightLeakFilter;
import com.elsavan.facechanger.noise.FractalNoise;
import com.elsavan.facechanger.noise.RadialNoise;
import com.elsavan.facechanger.noise.NoiseFilter;
import com.elsavan.facechanger.noise.StripeNoise;
import com.elsavan.facechanger.noise.TurbulenceNoise;
import com.elsavan.facechanger.noise.WaveNoise;
import com.elsavan.facechanger.filters.warp.BulgeWarp;
import com.elsavan.facechanger.filters.warp.RippleWarp;
import com.elsavan.facechanger.filters.warp.SwirlWarp;
import com.elsavan.facechanger.filters.warp.WarpFilter;
import com.elsavan.facechanger.filters.warp.WaveWarp;
import com.elsavan.facechanger.shake.ShakeDetector;
import com.elsavan.facechanger.shake.ShakeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own click listener for the cancel and done buttons and as the shake listener.
 */
public class FilterActivity extends Activity implements View.OnClickListener,
		ShakeListener {

	private ImageView imageView;
	RelativeLayout imageLayout;
	/**
	 * Path handed to MainActivity on every exit. When storage is mounted it ends up as the input
	 * file's path, so Done overwrites the input image.
	 */
	private File imageFile;

	Gallery filterGallery;
	FilterAdapter adapter;

	/**
	 * Full-size decoded input. Every FilterTask starts from this bitmap, not from the last result
	 * shown, so a new filter replaces the previous effect instead of stacking on it. Stays null
	 * when external storage is not mounted.
	 */
	private Bitmap sourceBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_filter);

		this.adController = new AdController(this);

		filterGallery = (Gallery) findViewById(R.id.filter_gallery);
		imageView = (ImageView) findViewById(R.id.imgfilter);

		String dirPath = Environment.getExternalStorageDirectory()
				.toString();
		File folder = new File(dirPath + "/" + this.getString(R.string.app_name) + "/temp");
		folder.mkdirs();
		FileOutputStream fileOutputStream = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			imageFile = new File(dirPath + "/" + this.getString(R.string.app_name) + "/temp/",
					"TEMP_PHOTO_FILE_NAME1");

			// Opening and closing the stream creates an empty temp file, or truncates an existing
			// one. Nothing is written, and imageFile is reassigned just below.
			try {
				fileOutputStream = new FileOutputStream(imageFile);
				fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Requires the launching intent to carry extras with an "ImageUri" string; a missing
			// extras bundle throws here.
			imageFile = new File(getIntent().getExtras().getString("ImageUri"));

			sourceBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

			imageView.setImageBitmap(sourceBitmap);
		} else {
			// Only the path changes on this branch; nothing is decoded, so sourceBitmap stays
			// null.
			imageFile = new File(getFilesDir(), "funny_effects.jpg");
		}

		imageLayout = (RelativeLayout) findViewById(R.id.imglyt);

		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);

		// One 70x70 thumbnail is shared by every gallery entry, so each preview filters this small
		// copy rather than the full image.
		Bitmap bitmap = ThumbnailUtils.extractThumbnail(sourceBitmap, 70, 70);
		adapter = new FilterAdapter(this, bitmap);
		filterGallery.setAdapter(adapter);
		// Position 2 in the adapter's order is the swirl warp, so the gallery opens centred on it.
		filterGallery.setSelection(2);
		filterGallery.setAnimationDuration(3000);
		filterGallery
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public final void onItemClick(AdapterView parent, View v,
							int position, long id) {
						// The preview cell was rendered from the thumbnail; the task applies the
						// same filter instance to the full sourceBitmap.
						Filter filter = (Filter) adapter
								.getItem(position);
						new FilterTask(FilterActivity.this, filter).execute();
					}
				});

		if (ShakeDetector.hasAccelerometer(this))
			ShakeDetector.register(this);

		// The shake hint is shown, starts its fade-out animation, and is removed from layout 1000
		// ms later.
		findViewById(R.id.shakeHelp).setVisibility(View.VISIBLE);
		Animation fadeout = AnimationUtils.loadAnimation(this,
				R.anim.shake_fadeout);
		findViewById(R.id.shakeHelp).startAnimation(fadeout);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				findViewById(R.id.shakeHelp).setVisibility(View.GONE);
			}

		}, 1000);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// Leaves without writing anything; MainActivity gets the unchanged file path.
			Intent in1 = new Intent(FilterActivity.this, MainActivity.class);
			in1.putExtra("ImageUri", imageFile.getAbsolutePath());
			startActivity(in1);
			finish();

			break;
		case R.id.done:
			// Switching the drawing cache off and on discards any stale cache, so the capture
			// below reflects the currently displayed filter result.
			imageLayout.setDrawingCacheEnabled(false);
			imageLayout.setDrawingCacheEnabled(true);
			int measuredWidth = imageLayout.getMeasuredWidth();
			int measuredHeight = imageLayout.getMeasuredHeight();
			// Lays the layout out at its measured size from the origin before the cache is built
			// from it.
			imageLayout.layout(0, 0, measuredWidth, measuredHeight);
			Bitmap cachedBitmap = imageLayout.getDrawingCache(true);
			
			FileOutputStream fileOutputStream = null;
			try {
				// Writes the captured layout as JPEG at quality 90 over imageFile, replacing its
				// previous contents.
				fileOutputStream = new FileOutputStream(imageFile);
				cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
						fileOutputStream);
				fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						"changes could not be saved", Toast.LENGTH_SHORT).show();
				// On a failed write the break skips navigation, so the user stays on this screen
				// with the toast.
				break;
			}
			Intent in2 = new Intent(FilterActivity.this, MainActivity.class);
			in2.putExtra("ImageUri", imageFile.getAbsolutePath());
			startActivity(in2);
			finish();
			break;
		}

	}

	public void onBackPressed() {
		Intent in = new Intent(FilterActivity.this, MainActivity.class);
		in.putExtra("ImageUri", imageFile.getAbsolutePath());
		startActivity(in);
		finish();
	}

	@Override
	public final void onShake() {
		Random r = new Random();
		// nextInt(22) yields 0 to 21, so a shake only picks among the first 22 entries, from the
		// ripple warp through ShadowFilter(false).
		int rndNum = r.nextInt(22);

		Filter filter = (Filter) adapter.getItem(rndNum);
		new FilterTask(this, filter).execute();
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(100);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Shake detection resumes in onResume, or when a FilterTask finishes.
		if (ShakeDetector.isRegistered())
			ShakeDetector.unregister();
	}

	/**
	 * Builds a fixed, ordered list of filter entries; a position in the gallery is an index into
	 * that list.
	 */
	public final class FilterAdapter extends BaseAdapter {

		private List<FilterItem> items;

		private Context context;
		/**
		 * Reassigned on every getView call, so it only holds the most recently rendered preview.
		 */
		ImageBuffer buffer = null;
		public Bitmap thumbnail = null;

		public FilterAdapter(Context con, Bitmap bitmap) {
			this.items = new ArrayList<FilterItem>();
			this.context = con;
			this.thumbnail = bitmap;

			// The order of the add calls below fixes each filter's position, which setSelection(2)
			// and onShake depend on.
			Filter filter = new RippleWarp();
			items.add(new FilterItem(bitmap, filter));

			filter = new BulgeWarp();
			items.add(new FilterItem(bitmap, filter));

			filter = new SwirlWarp();
			items.add(new FilterItem(bitmap, filter));

			filter = new WaveWarp();
			items.add(new FilterItem(bitmap, filter));

			filter = new FlipFilter(true);
			items.add(new FilterItem(bitmap, filter));

			filter = new FlipFilter(false);
			items.add(new FilterItem(bitmap, filter));

			filter = new ThresholdFilter();
			items.add(new FilterItem(bitmap, filter));

			filter = new InvertFilter2();
			items.add(new FilterItem(bitmap, filter));

			filter = new HueFilter();
			items.add(new FilterItem(bitmap, filter));

			filter = new MosaicFilter2();
			items.add(new FilterItem(bitmap, filter));

			filter = new RadialFilter();
			items.add(new FilterItem(bitmap, filter));

			filter = new GrayscaleFilter();
			items.add(new FilterItem(bitmap, filter));
			
			//FractalNoise
			FractalNoise fNoise = new FractalNoise();
			Filter fNoiseFilter = new NoiseFilter(fNoise, 0.8f);
			items.add(new FilterItem(bitmap, fNoiseFilter));
			
			//TurbulenceNoise
			TurbulenceNoise tNoise = new TurbulenceNoise();
			Filter tNoiseFilter = new NoiseFilter(tNoise, 0.8f);
			items.add(new FilterItem(bitmap, tNoiseFilter));
			
			//StripeNoise
			StripeNoise sNoise = new StripeNoise();
			Filter sNoiseFilter = new NoiseFilter(sNoise, 1.8f);
			items.add(new FilterItem(bitmap, sNoiseFilter));
			
			//RadialNoise
			RadialNoise rNoise = new RadialNoise();
			Filter rNoiseFilter = new NoiseFilter(rNoise, 0.8f);
			items.add(new FilterItem(bitmap, rNoiseFilter));
			
			//WaveNoise
			WaveNoise wNoise = new WaveNoise();
			Filter wNoiseFilter = new NoiseFilter(wNoise, 0.8f);
			items.add(new FilterItem(bitmap, wNoiseFilter));
			
			Filter frame = new FrameFilter(true, 0xffffff);
			items.add(new FilterItem(bitmap, frame));
			
			frame = new FrameFilter(false, 0);
			items.add(new FilterItem(bitmap, frame));
			
			Filter noise = new Noise();
			items.add(new FilterItem(bitmap, noise));
			
			Filter shadow1 = new ShadowFilter(true);
			items.add(new FilterItem(bitmap, shadow1));
			
			Filter shadow2 = new ShadowFilter(false);
			items.add(new FilterItem(bitmap, shadow2));
			
			Filter blur = new BlurFilter();
			items.add(new FilterItem(bitmap, blur));
			
			Filter mosaic = new MosaicFilter2();
			items.add(new FilterItem(bitmap, mosaic));
			
			Filter pencilSketch = new PencilSketchFilter();
			items.add(new FilterItem(bitmap, pencilSketch));
			
			Filter oldPhoto = new OldPhotoFilter();
			items.add(new FilterItem(bitmap, oldPhoto));
			
			Filter solarize = new SolarizeFilter();
			items.add(new FilterItem(bitmap, solarize));
			
			Filter pixelate = new PixelateFilter();
			items.add(new FilterItem(bitmap, pixelate));
			
			Filter posterize = new PosterizeFilter2();
			items.add(new FilterItem(bitmap, posterize));

			// Each ramp runs color, white, then the same color again, making a symmetric
			// three-stop ramp for the gradient filter.
			List<Integer> colorRamp = new ArrayList<Integer>();
			colorRamp.add(Color.rgb(0, 215, 255));
			colorRamp.add(Color.WHITE);
			colorRamp.add(Color.rgb(0, 215, 255));

			ColorRamp ramp = new ColorRamp(colorRamp);
			Filter gradient = new GradientFilter(ramp);
			items.add(new FilterItem(bitmap, gradient));

			colorRamp = new ArrayList<Integer>();
			colorRamp.add(Color.rgb(237, 149, 100));
			colorRamp.add(Color.WHITE);
			colorRamp.add(Color.rgb(237, 149, 100));

			ramp = new ColorRamp(colorRamp);
			gradient = new GradientFilter(ramp);
			items.add(new FilterItem(bitmap, gradient));

			colorRamp = new ArrayList<Integer>();
			colorRamp.add(Color.rgb(255, 191, 0));
			colorRamp.add(Color.WHITE);
			colorRamp.add(Color.rgb(255, 191, 0));

			ramp = new ColorRamp(colorRamp);
			gradient = new GradientFilter(ramp);
			items.add(new FilterItem(bitmap, gradient));
			
			colorRamp = new ArrayList<Integer>();
			colorRamp.add(Color.rgb(0, 165, 255));
			colorRamp.add(Color.WHITE);
			colorRamp.add(Color.rgb(0, 165, 255));

			ramp = new ColorRamp(colorRamp);
			gradient = new GradientFilter(ramp);
			items.add(new FilterItem(bitmap, gradient));
			
			Filter effect = new EffectRenderer();
			items.add(new FilterItem(bitmap, effect));
			
			Filter glowFilter = new GlowFilter();
			items.add(new FilterItem(bitmap, glowFilter));
			
			Filter temperature = new TemperatureFilter();
			items.add(new FilterItem(bitmap, temperature));
			
			Filter tint = new TintFilter(0x00ff00);
			items.add(new FilterItem(bitmap, tint));
			
			tint = new TintFilter(0x00ffff);
			items.add(new FilterItem(bitmap, tint));
			
			tint = new TintFilter(0xff0000);
			items.add(new FilterItem(bitmap, tint));
			
			Filter chain = new FilterChain();
			items.add(new FilterItem(bitmap, chain));
			
			Filter invert = new InvertFilter2();
			items.add(new FilterItem(bitmap, invert));
			
			Filter bitMask = new BitMaskFilter((byte) 0x00);
			items.add(new FilterItem(bitmap, bitMask));
			
			invert = new InvertFilter2();
			items.add(new FilterItem(bitmap, invert));
			
			noise = new Noise();
			items.add(new FilterItem(bitmap, noise));
			
			posterize = new PosterizeFilter2();
			items.add(new FilterItem(bitmap, posterize));
			
			Filter colorSplit = new ColorSplitFilter();
			items.add(new FilterItem(bitmap, colorSplit));
			
			Filter vignette = new VignetteFilter();
			items.add(new FilterItem(bitmap, vignette));
			
			filter = new MirrorFilter();
			items.add(new FilterItem(bitmap, filter));
			
			filter = new Contrast();
			items.add(new FilterItem(bitmap, filter));
			
			filter = new LightLeakFilter();
			items.add(new FilterItem(bitmap, filter));
			
			
			filter = new WarpFilter();
			items.add(new FilterItem(bitmap, filter));
			
			filter = new ReliefFilter();
			items.add(new FilterItem(bitmap, filter));
			
			filter = new EmbossFilter();
			items.add(new FilterItem(bitmap, filter));
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			// Positions at or past the end return null instead of throwing. FilterTask treats a
			// null filter as "show the source unchanged".
			return (position < items.size()) ? items.get(position).filter
					: null;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new ImageView on each call and does not reuse the recycled view passed in. It
		 * re-runs the filter on the thumbnail every time the gallery asks for the cell.
		 */
		@Override
		public final View getView(int position, View gridOrListItem,
				ViewGroup parent) {
			Filter filter = (Filter) getItem(position);
			Bitmap bitmap = items.get(position).bitmap;

			// A fresh buffer over the shared thumbnail. The filter's result is read from
			// buffer.output after writeOutput.
			buffer = new ImageBuffer(bitmap);

			if (filter != null) {
				buffer = filter.apply(buffer);
				buffer.writeOutput();
			}

			ImageView img = new ImageView(this.context);
			img.setImageBitmap(buffer.output);
			// The 70x70 thumbnail is shown in a 100x100 cell and scaled with FIT_CENTER.
			img.setLayoutParams(new Gallery.LayoutParams(100, 100));
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);

			return img;
		}

		/**
		 * Pairs a filter with the bitmap its preview is drawn from. In this adapter every entry
		 * holds the same thumbnail reference.
		 */
		private final class FilterItem {
			public Bitmap bitmap;
			public Filter filter;

			public FilterItem(Bitmap bitmap, Filter fi) {
				this.bitmap = bitmap;
				this.filter = fi;
			}
		}
	}

	/**
	 * Raw AsyncTask: doInBackground returns a Bitmap, or null on failure, as an Object, and
	 * onPostExecute casts it back.
	 */
	public final class FilterTask extends AsyncTask {

		private ProgressDialog progressDialog;
		private Filter filter;
		private Activity activity = null;

		public FilterTask(Activity activity, Filter filter) {
			this.filter = filter;
			this.activity = activity;
		}

		protected final void onPreExecute() {
			super.onPreExecute();
			// The dialog is indeterminate and is created cancelable with an empty cancel listener.
			// setCancelable(false) right after show then stops back from dismissing it.
			progressDialog = ProgressDialog.show(FilterActivity.this, "",
					"Working...", true, true,
					new DialogInterface.OnCancelListener() {
						public final void onCancel(DialogInterface dialog) {
						}
					});
			progressDialog.setCancelable(false);
			// Shake detection stays off until onPostExecute, so no shake can start another task
			// while this one runs.
			if (ShakeDetector.isRegistered())
				ShakeDetector.unregister();
		}

		@Override
		public final Object doInBackground(Object... params) {
			return applyFilter();
		}

		@Override
		protected final void onPostExecute(Object result) {
			Bitmap bitmapOut = (Bitmap) result;
			if (progressDialog.isShowing())
				progressDialog.cancel();
			// A null result, from a failed filter, leaves the previously shown image in place.
			if (bitmapOut != null) {
				super.onPostExecute(bitmapOut);
				imageView.setImageBitmap(bitmapOut);
			}

			// Re-registers only if nothing else has already done so, for example onResume, and
			// only on devices with an accelerometer.
			if (!ShakeDetector.isRegistered() && ShakeDetector.hasAccelerometer(FilterActivity.this))
				ShakeDetector.register(FilterActivity.this);
		}

		/**
		 * Wraps the full-size source in an ImageBuffer. apply may return a different buffer, and
		 * writeOutput is called before output is read. With a null filter the unfiltered buffer
		 * output is returned.
		 */
		private Bitmap applyFilter() {
			ImageBuffer buffer = null;
			try {
				buffer = new ImageBuffer(sourceBitmap);
				if (filter != null) {
					buffer = filter.apply(buffer);
					buffer.writeOutput();
				}
				return buffer.output;
			} catch (Exception e) {
				if (buffer != null && !buffer.output.isRecycled()) {
					buffer.output.recycle();
					buffer.output = null;
					System.gc();
				}
			} finally {
				if (buffer != null && buffer.source.isRecycled()) {
					buffer.source.recycle();
					buffer.source = null;
					System.gc();
				}
			}
			return null;
		}

	}

	/**
	 * Created in onCreate. Its adView may be null, which is why each lifecycle method checks it
	 * first.
	 */
	private AdController adController;

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the ad, then restarts shake detection that onStop turned off.
		if (adController.adView != null) {
			adController.adView.resume();
		}
		if (!ShakeDetector.isRegistered() && ShakeDetector.hasAccelerometer(this))
			ShakeDetector.register(this);
	}

	@Override
	public void onPause() {
		// The ad is paused before super.onPause, mirroring onResume, which resumes it after
		// super.onResume.
		if (adController.adView != null) {
			adController.adView.pause();
		}
		super.onPause();

	}

	@Override
	public void onDestroy() {
		// The ad view is destroyed and shake detection released before super.onDestroy, so neither
		// outlives the activity.
		if (adController.adView != null) {
			adController.adView.destroy();
		}

		if (ShakeDetector.isRegistered())
			ShakeDetector.unregister();

		super.onDestroy();
	}

}
