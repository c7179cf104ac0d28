/*
 * Feeds a Gallery with wig thumbnails from a fixed array of drawable ids. The gallery takes its
 * size from getCount and each cell from getView. getItem and getItemId return the position, so a
 * selected position identifies a wig only through this array's order. The list never changes after
 * construction.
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
 * Gallery adapter over the 67 wig drawables, in the order of MainActivity's wigs array.
 * wig_50 and wig_63 are absent, so position 49 shows wig_51.
 */
public final class WigsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Up to wig_49, the position is the wig number minus one. From wig_51 on it is the number
	 * minus two, and from wig_64 on the number minus three. So position 61 shows wig_64, and
	 * position 66, the last, shows wig_69.
	 */
	private Integer[] drawableIds = { R.drawable.wig_1, R.drawable.wig_2, R.drawable.wig_3,
			R.drawable.wig_4, R.drawable.wig_5, R.drawable.wig_6, R.drawable.wig_7, R.drawable.wig_8,
			R.drawable.wig_9, R.drawable.wig_10, R.drawable.wig_11, R.drawable.wig_12, R.drawable.wig_13,
			R.drawable.wig_14, R.drawable.wig_15, R.drawable.wig_16, R.drawable.wig_17, R.drawable.wig_18,
			R.drawable.wig_19, R.drawable.wig_20, R.drawable.wig_21, R.drawable.wig_22, R.drawable.wig_23,
			R.drawable.wig_24, R.drawable.wig_25, R.drawable.wig_26, R.drawable.wig_27, R.drawable.wig_28,
			R.drawable.wig_29, R.drawable.wig_30, R.drawable.wig_31, R.drawable.wig_32, R.drawable.wig_33,
			R.drawable.wig_34, R.drawable.wig_35, R.drawable.wig_36, R.drawable.wig_37, R.drawable.wig_38,
			R.drawable.wig_39, R.drawable.wig_40, R.drawable.wig_41, R.drawable.wig_42, R.drawable.wig_43,
			R.drawable.wig_44, R.drawable.wig_45, R.drawable.wig_46, R.drawable.wig_47, R.drawable.wig_48,
			R.drawable.wig_49, R.drawable.wig_51, R.drawable.wig_52, R.drawable.wig_53, R.drawable.wig_54,
			R.drawable.wig_55, R.drawable.wig_56, R.drawable.wig_57, R.drawable.wig_58, R.drawable.wig_59,
			R.drawable.wig_60, R.drawable.wig_61, R.drawable.wig_62, R.drawable.wig_64, R.drawable.wig_65,
			R.drawable.wig_66, R.drawable.wig_67, R.drawable.wig_68, R.drawable.wig_69 };
	
	public WigsAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		// The gallery shows exactly 67 cells.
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
		// index is used unchecked, so it must lie in 0..66.
		imageView.setImageResource(drawableIds[index]);
		// Gallery.LayoutParams takes raw pixels, so a cell is 50 px regardless of screen density.
		imageView.setLayoutParams(new Gallery.LayoutParams(50, 50));
		// FIT_XY stretches each wig drawable to fill the cell inside the padding and ignores its
		// aspect ratio.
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
