/*
 * Supplies a fixed, ordered set of 50 goggle drawables to a Gallery, with one white-framed
 * 50-by-50 thumbnail per position. The array index is the only key: getCount, getItem, getItemId
 * and getView all work from the same position, so reordering the array changes which drawable each
 * position means.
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

public final class GogglesAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Position n shows drawableIds[n], so goggle_1 is position 0 and goggle_50 is position 49.
	 */
	private Integer[] drawableIds = { R.drawable.goggle_1, R.drawable.goggle_2, R.drawable.goggle_3,
			R.drawable.goggle_4, R.drawable.goggle_5, R.drawable.goggle_6, R.drawable.goggle_7,
			R.drawable.goggle_8, R.drawable.goggle_9, R.drawable.goggle_10, R.drawable.goggle_11,
			R.drawable.goggle_12, R.drawable.goggle_13, R.drawable.goggle_14, R.drawable.goggle_15,
			R.drawable.goggle_16, R.drawable.goggle_17, R.drawable.goggle_18, R.drawable.goggle_19,
			R.drawable.goggle_20, R.drawable.goggle_21, R.drawable.goggle_22, R.drawable.goggle_23,
			R.drawable.goggle_24, R.drawable.goggle_25, R.drawable.goggle_26, R.drawable.goggle_27,
			R.drawable.goggle_28, R.drawable.goggle_29, R.drawable.goggle_30, R.drawable.goggle_31,
			R.drawable.goggle_32, R.drawable.goggle_33, R.drawable.goggle_34, R.drawable.goggle_35,
			R.drawable.goggle_36, R.drawable.goggle_37, R.drawable.goggle_38, R.drawable.goggle_39,
			R.drawable.goggle_40, R.drawable.goggle_41, R.drawable.goggle_42, R.drawable.goggle_43,
			R.drawable.goggle_44, R.drawable.goggle_45, R.drawable.goggle_46, R.drawable.goggle_47,
			R.drawable.goggle_48, R.drawable.goggle_49, R.drawable.goggle_50 };

	public GogglesAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return drawableIds.length;
	}
	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself, not the drawable id; the resource is looked up only
		// in getView.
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
		// A new ImageView is built on every call and convertView is ignored, so no view is
		// recycled. An index outside 0 to 49 throws ArrayIndexOutOfBoundsException.
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundColor(Color.WHITE);
		imageView.setPadding(2, 2, 2, 2);
		imageView.setImageResource(drawableIds[index]);
		// Gallery.LayoutParams takes pixels, so the thumbnail is 50 by 50 pixels at any screen
		// density; 2 pixels of padding per side leave 46 by 46, which FIT_XY fills, showing the
		// white background as a frame.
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
