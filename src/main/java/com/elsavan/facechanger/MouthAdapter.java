/*
 * Presents 54 mouth drawables in a Gallery, each as a white-framed 50-pixel thumbnail whose
 * position doubles as its item and id.
 */
package com.elsavan.facechanger;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class MouthAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Order is mouth_50 to mouth_66 first, then mouth_1 to mouth_37, so positions do not follow
	 * resource numbers: position 0 is mouth_50, position 16 is mouth_66 and position 17 is
	 * mouth_1.
	 */
	private Integer[] drawableIds = { R.drawable.mouth_50, R.drawable.mouth_51, R.drawable.mouth_52,
			R.drawable.mouth_53, R.drawable.mouth_54, R.drawable.mouth_55, R.drawable.mouth_56,
			R.drawable.mouth_57, R.drawable.mouth_58, R.drawable.mouth_59, R.drawable.mouth_60,
			R.drawable.mouth_61, R.drawable.mouth_62, R.drawable.mouth_63, R.drawable.mouth_64,
			R.drawable.mouth_65, R.drawable.mouth_66, R.drawable.mouth_1, R.drawable.mouth_2,
			R.drawable.mouth_3, R.drawable.mouth_4, R.drawable.mouth_5, R.drawable.mouth_6,
			R.drawable.mouth_7, R.drawable.mouth_8, R.drawable.mouth_9, R.drawable.mouth_10,
			R.drawable.mouth_11, R.drawable.mouth_12, R.drawable.mouth_13, R.drawable.mouth_14,
			R.drawable.mouth_15, R.drawable.mouth_16, R.drawable.mouth_17, R.drawable.mouth_18,
			R.drawable.mouth_19, R.drawable.mouth_20, R.drawable.mouth_21, R.drawable.mouth_22,
			R.drawable.mouth_23, R.drawable.mouth_24, R.drawable.mouth_25, R.drawable.mouth_26,
			R.drawable.mouth_27, R.drawable.mouth_28, R.drawable.mouth_29, R.drawable.mouth_30,
			R.drawable.mouth_31, R.drawable.mouth_32, R.drawable.mouth_33, R.drawable.mouth_34,
			R.drawable.mouth_35, R.drawable.mouth_36, R.drawable.mouth_37 };
	
	public MouthAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		// 17 plus 37 entries gives 54, so valid positions run from 0 to 53.
		return drawableIds.length;
	}
	@Override
	public Object getItem(int position) {
		// Returns the boxed position; turning it into a resource needs drawableIds, which is
		// private.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// Every call allocates a new view; convertView is unused.
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundColor(Color.WHITE);
		imageView.setPadding(2, 2, 2, 2);
		// An index of 54 or more throws ArrayIndexOutOfBoundsException here.
		imageView.setImageResource(drawableIds[index]);
		// 50 by 50 is in pixels, not density-independent units, and FIT_XY stretches the image
		// into the 46-pixel area inside the padding.
		imageView.setLayoutParams(new Gallery.LayoutParams(50, 50));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}
	@Override
	public int getViewTypeCount() {
		return 0;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public boolean isEmpty() {
		return false;
	}
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
