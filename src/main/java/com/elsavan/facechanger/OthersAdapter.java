/*
 * Feeds a Gallery with thumbnails for the other category from a fixed array of 13 drawable ids.
 * getView builds one cell per position, and getItem and getItemId give the position back, so a
 * picked item maps to a drawable only through this array's order.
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

/**
 * Gallery adapter over the 13 drawables of the other category, in the order of MainActivity's
 * others array: eye_1 to eye_4, other_8, other_9, then other_1 to other_7.
 */
public final class OthersAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Position 4 shows other_8 and position 5 shows other_9, so other_1 lands at position 6 and
	 * other_7, the last entry, at position 12.
	 */
	private Integer[] drawableIds = { R.drawable.eye_1, R.drawable.eye_2, R.drawable.eye_3,
			R.drawable.eye_4, R.drawable.other_8, R.drawable.other_9, R.drawable.other_1,
			R.drawable.other_2, R.drawable.other_3, R.drawable.other_4, R.drawable.other_5,
			R.drawable.other_6, R.drawable.other_7 };
	
	public OthersAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		// The gallery shows exactly 13 cells.
		return drawableIds.length;
	}
	@Override
	public Object getItem(int position) {
		// The position is returned as the item, so callers map it back through this array order.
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
		// A new view is built on every call without reusing convertView. Each cell is a 50 x 50 px
		// thumbnail with 2 px padding and a white background.
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundColor(Color.WHITE);
		imageView.setPadding(2, 2, 2, 2);
		// index is used unchecked, so it must lie in 0..12.
		imageView.setImageResource(drawableIds[index]);
		// Sizes here are raw pixels and are not scaled by screen density.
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
		// The array always holds entries, so this is always false.
		return false;
	}
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
