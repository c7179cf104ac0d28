/*
 * Loads the picture named by the "ImageUri" extra and lays a PaintView over it. Colours chosen in
 * the colour dialog apply to strokes begun after the choice. On Done, the whole paint layout,
 * picture and strokes together, is captured through the drawing cache and written as PNG over the
 * same file. Only if that write succeeds is ShareActivity started with the path, after which this
 * screen closes.
 */
package com.elsavan.facechanger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finger painting over the edited picture. Done writes the painted picture over the "ImageUri"
 * file and opens ShareActivity on it.
 */
public class FingerPaintingActivity extends Activity implements View.OnClickListener,
		ColorPickerDialog.OnColorPickedListener {
	private RelativeLayout paintLayout;
	private PaintView paintView;
	private File imageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finger_painting);
		// The extra holds a filesystem path, not a content URI, and that file is both read here
		// and overwritten on Done.
		imageFile = new File(getIntent().getExtras().getString("ImageUri"));
		((ImageView) findViewById(R.id.paintPhoto)).setImageBitmap(BitmapFactory
				.decodeFile(imageFile.getAbsolutePath()));

		// The paint view covers exactly the picture.
		paintLayout = (RelativeLayout) findViewById(R.id.paintLayout);
		paintView = new PaintView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// ALIGN_TOP and ALIGN_BOTTOM give the overlay the picture view's vertical extent, so the
		// strokes and the captured layout line up with the photo.
		params.addRule(RelativeLayout.ALIGN_TOP, R.id.paintPhoto);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.paintPhoto);
		paintLayout.addView(paintView, params);

		findViewById(R.id.color_btn).setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.color_btn:
			new ColorPickerDialog(this, this).show();
			break;
		case R.id.done:
			paintLayout.setDrawingCacheEnabled(true);
			// The cache is a bitmap of the layout as it appears on screen, so the saved picture
			// has the view's displayed size rather than the source file's pixel size.
			Bitmap painted = paintLayout.getDrawingCache(true);
			try (FileOutputStream out = new FileOutputStream(imageFile)) {
				painted.compress(Bitmap.CompressFormat.PNG, 90, out);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						"changes could not be saved", Toast.LENGTH_SHORT).show();
				// After a failed write, the break keeps the user on this screen with the strokes
				// intact, and ShareActivity is not opened.
				break;
			}
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("ImageUri", imageFile.getAbsolutePath());
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public void onColorPicked(int color) {
		// The view reads this value at the next ACTION_DOWN, so strokes already drawn keep their
		// colour.
		paintView.color = color;
	}

	/**
	 * Draws the finger's strokes, each in the colour that was current when it began.
	 */
	static final class PaintView extends View {
		/**
		 * paths and paints are parallel lists in which entry i of one pairs with entry i of the
		 * other; both only grow.
		 */
		private final List<Path> paths = new ArrayList<Path>();
		private final List<Paint> paints = new ArrayList<Paint>();
		int color = Color.RED;

		PaintView(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				Path path = new Path();
				path.moveTo(event.getX(), event.getY());
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(color);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeCap(Paint.Cap.ROUND);
				// The stroke is 6 dp wide, which is 12 px at density 2.
				paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
				paths.add(path);
				paints.add(paint);
			} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				// Move events extend the newest path, the one that the last ACTION_DOWN started.
				paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
			}
			// Every event redraws all strokes, including ACTION_UP, which adds nothing to the
			// paths.
			invalidate();
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			for (int i = 0; i < paths.size(); i++) {
				canvas.drawPath(paths.get(i), paints.get(i));
			}
		}
	}
}
