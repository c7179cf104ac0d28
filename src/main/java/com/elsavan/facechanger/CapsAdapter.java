/*
 * Feeds a Gallery with cap thumbnails from a fixed array of drawable ids, one cell per entry. The
 * gallery asks getCount for the size and getView for each cell. getItem and getItemId both hand
 * back the position itself, so a selection means something only when read against this array's
 * order. The list never changes after construction.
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
 * Gallery adapter over the 39 cap drawables, in the order of MainActivity's caps array:
 * cap_36 to cap_44 come first, so position 0 shows cap_36 and position 9 shows cap_1.
 */
public final class CapsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * cap_7, cap_19, cap_21, cap_30 and cap_34 are not listed, so a position and a cap number
	 * drift apart further down the list; for example, position 15 shows cap_8.
	 */
	private Integer[] drawableIds = { R.drawable.cap_36, R.drawable.cap_37, R.drawable.cap_38,
			R.drawable.cap_39, R.drawable.cap_40, R.drawable.cap_41, R.drawable.cap_42, R.drawable.cap_43,
			R.drawable.cap_44, R.drawable.cap_1, R.drawable.cap_2, R.drawable.cap_3, R.drawable.cap_4,
			R.drawable.cap_5, R.drawable.cap_6, R.drawable.cap_8, R.drawable.cap_9, R.drawable.cap_10,
			R.drawable.cap_11, R.drawable.cap_12, R.drawable.cap_13, R.drawable.cap_14, R.drawable.cap_15,
			R.drawable.cap_16, R.drawable.cap_17, R.drawable.cap_18, R.drawable.cap_20, R.drawable.cap_22,
			R.drawable.cap_23, R.drawable.cap_24, R.drawable.cap_25, R.drawable.cap_26, R.drawable.cap_27,
			R.drawable.cap_28, R.drawable.cap_29, R.drawable.cap_31, R.drawable.cap_32, R.drawable.cap_33,
			R.drawable.cap_35 };
	
	public CapsAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		// The gallery shows exactly 39 cells, one per array entry.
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
		// index comes straight from the gallery and is used unchecked, so it must lie in 0..38.
		imageView.setImageResource(drawableIds[index]);
		// Gallery.LayoutParams takes raw pixels, so a cell is 50 px on every screen and looks
		// smaller on denser screens.
		imageView.setLayoutParams(new Gallery.LayoutParams(50, 50));
		// FIT_XY stretches each drawable to fill the cell inside the padding and ignores its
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
