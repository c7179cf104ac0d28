/*
 * Feeds 29 mask drawables to a Gallery as 50-by-50-pixel thumbnails, using each array position as
 * both item and id.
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

public final class MasksAdapter extends BaseAdapter {
	private Context context;
	/**
	 * mask_5, mask_6, mask_11 and mask_21 are not listed, so positions are not mask numbers:
	 * position 4 is mask_7 and position 28 is mask_33.
	 */
	private Integer[] drawableIds = { R.drawable.mask_1, R.drawable.mask_2, R.drawable.mask_3,
			R.drawable.mask_4, R.drawable.mask_7, R.drawable.mask_8, R.drawable.mask_9,
			R.drawable.mask_10, R.drawable.mask_12, R.drawable.mask_13, 
			R.drawable.mask_14, R.drawable.mask_15, R.drawable.mask_16,
			R.drawable.mask_17, R.drawable.mask_18, R.drawable.mask_19,
			R.drawable.mask_20, R.drawable.mask_22, R.drawable.mask_23,
			R.drawable.mask_24, R.drawable.mask_25, R.drawable.mask_26,
			R.drawable.mask_27, R.drawable.mask_28, R.drawable.mask_29,
			R.drawable.mask_30, R.drawable.mask_31, R.drawable.mask_32,
			R.drawable.mask_33 };
	
	public MasksAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return drawableIds.length;
	}
	@Override
	public Object getItem(int position) {
		// Item and id are both the position; no resource id leaves the adapter through these
		// methods.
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
		// Each call constructs a fresh ImageView and ignores convertView; indexes 0 to 28 are
		// valid and any other index throws.
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundColor(Color.WHITE);
		imageView.setPadding(2, 2, 2, 2);
		// FIT_XY stretches the mask into the 46-by-46 area left inside the 2-pixel padding, so the
		// white background shows as a border.
		imageView.setImageResource(drawableIds[index]);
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
