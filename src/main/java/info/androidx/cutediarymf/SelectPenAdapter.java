/*
 * Serves five pen-width icons as square image cells, built the same way as the colour swatches.
 * Names are resolved to drawables at bind time, and item ids equal positions.
 */
package info.androidx.cutediarymf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Pen widths of HandActivity's stroke dialog. Position 0 to 4 is the index HandActivity.setStroke
 * maps to a width (drawables pen1 to pen5).
 */
public class SelectPenAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * Each name is resolved through getIdentifier, so an unknown name gives 0 and a blank cell.
	 */
	private final static String[] mThumbIds = {
		"pen1", "pen2", "pen3", "pen4", "pen5"
	};

	public SelectPenAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		return (long) position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			// At density 1.5 this gives 48 * 1.5 = 72 pixels per side.
			int size = (int) (48 * mContext.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The padding is in raw pixels and is not scaled by density.
			imageView.setPadding(6, 6, 6, 6);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(mContext.getResources().getIdentifier(mThumbIds[position], "drawable", mContext.getPackageName()));
		return imageView;
	}
}
