/*
 * Lists 35 moustache drawables, moustaches_1 through moustaches_35 in order, for a Gallery, and
 * builds one framed thumbnail per position on demand.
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

public final class MoustachesAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Position n maps to moustaches_(n+1), so position 0 is moustaches_1 and position 34 is
	 * moustaches_35.
	 */
	private Integer[] drawableIds = { R.drawable.moustaches_1, R.drawable.moustaches_2, R.drawable.moustaches_3,
			R.drawable.moustaches_4, R.drawable.moustaches_5, R.drawable.moustaches_6, R.drawable.moustaches_7,
			R.drawable.moustaches_8, R.drawable.moustaches_9, R.drawable.moustaches_10, R.drawable.moustaches_11,
			R.drawable.moustaches_12, R.drawable.moustaches_13, R.drawable.moustaches_14, 
			R.drawable.moustaches_15,	R.drawable.moustaches_16, R.drawable.moustaches_17,
			R.drawable.moustaches_18,	R.drawable.moustaches_19, R.drawable.moustaches_20,
			R.drawable.moustaches_21,	R.drawable.moustaches_22, R.drawable.moustaches_23,
			R.drawable.moustaches_24,	R.drawable.moustaches_25, R.drawable.moustaches_26,
			R.drawable.moustaches_27,	R.drawable.moustaches_28, R.drawable.moustaches_29,
			R.drawable.moustaches_30,	R.drawable.moustaches_31, R.drawable.moustaches_32,
			R.drawable.moustaches_33,	R.drawable.moustaches_34, R.drawable.moustaches_35 };

	public MoustachesAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		// The size comes from the array, so adding a resource to drawableIds is enough to grow the
		// list.
		return drawableIds.length;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		// Ids equal positions and hasStableIds is false, so an id names a slot, not a particular
		// drawable.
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
		// No view reuse: every call allocates a new ImageView. Valid indexes run from 0 to 34.
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundColor(Color.WHITE);
		imageView.setPadding(2, 2, 2, 2);
		imageView.setImageResource(drawableIds[index]);
		// The 50-pixel square holds a 46-pixel image after 2 pixels of padding per side, and
		// FIT_XY fills it without keeping the aspect ratio.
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
