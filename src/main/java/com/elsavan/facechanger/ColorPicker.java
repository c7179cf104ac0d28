/*
 * Draws nine colour swatches side by side across its width and remembers the one touched last,
 * which getColor returns. init must run before the first draw, because onDraw uses the Paint that
 * init creates. The height is fixed and the width follows what the parent offers.
 */
package com.elsavan.facechanger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A strip of colours for ColorPickerDialog. A touch picks the colour under the finger; the picked
 * one is drawn at full height, the others inset.
 */
public final class ColorPicker extends View {
	static final int[] COLORS = { Color.RED, Color.rgb(255, 128, 0), Color.YELLOW,
			Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE, Color.BLACK };
	private Paint paint;
	private int selected;

	public ColorPicker(Context context) {
		super(context);
	}

	public void init() {
		paint = new Paint();
		selected = 0;
	}

	public int getColor() {
		return COLORS[selected];
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 56 dp is converted with the screen density; at density 2 the strip is 112 px high.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				(int) (56 * getResources().getDisplayMetrics().density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = (float) getWidth() / COLORS.length;
		float inset = getHeight() / 4f;
		for (int i = 0; i < COLORS.length; i++) {
			paint.setColor(COLORS[i]);
			canvas.drawRect(i * cell, i == selected ? 0 : inset, (i + 1) * cell,
					i == selected ? getHeight() : getHeight() - inset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps x to a cell. On a 900 px strip, a touch at 450 gives 450 × 9 / 900 = 4.5, which is
		// cut to 4, cyan. The clamp keeps drags past either end on the first or last swatch.
		int index = (int) (event.getX() * COLORS.length / getWidth());
		selected = Math.max(0, Math.min(COLORS.length - 1, index));
		invalidate();
		return true;
	}
}
