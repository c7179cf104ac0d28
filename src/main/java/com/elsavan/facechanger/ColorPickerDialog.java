/*
 * Shows a ColorPicker centered inside an alert dialog with OK and Cancel buttons, and hands the
 * picker's current color to the listener given at construction when OK is pressed.
 */
package com.elsavan.facechanger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class ColorPickerDialog extends AlertDialog {
	private ColorPicker colorPicker;

	/**
	 * Required at construction; the positive button calls it without a null check, so a null
	 * listener only fails once OK is pressed.
	 */
	private final OnColorPickedListener listener;

	/**
	 * One handler serves both buttons: the positive case passes colorPicker.getColor() to the
	 * listener, and the negative case only dismisses, so cancelling never reaches the listener.
	 */
	private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			switch (which) {
			case BUTTON_POSITIVE:
				listener.onColorPicked(colorPicker.getColor());
				break;
			case BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			}
		}
	};

	public ColorPickerDialog(Context context, OnColorPickedListener listener) {
		super(context);
		this.listener = listener;
		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		colorPicker = new ColorPicker(context);
		colorPicker.init();
		layout.addView(colorPicker, params);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), buttonListener);
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), buttonListener);
		setView(layout);
	}

	public interface OnColorPickedListener {
		void onColorPicked(int color);
	}
}
