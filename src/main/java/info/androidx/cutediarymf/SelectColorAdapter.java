/*
 * Serves the fifteen swatch names as square image cells. Each name is resolved to a drawable when
 * its cell is bound, and every item id is simply its position.
 */
package info.androidx.cutediarymf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Colours of HandActivity's colour dialog. Position 0 to 14 is the index HandActivity.setPaint
 * maps to a line colour, in the same order (drawables scolor_*).
 */
public class SelectColorAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * The names are looked up with getIdentifier at run time, so a misspelt name resolves to 0 and
	 * leaves an empty cell instead of failing to compile.
	 */
	private final static String[] mThumbIds = {
		"scolor_black", "scolor_blue", "scolor_brown", "scolor_white", "scolor_green",
		"scolor_navy", "scolor_orange", "scolor_pink", "scolor_red", "scolor_violet",
		"scolor_drgrn", "scolor_drorg", "scolor_fusia", "scolor_ligblue", "scolor_yew"
	};

	public SelectColorAdapter(Context c) {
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
			// Converts 48 density-independent pixels to physical pixels; at density 2.0 that is 48
			// * 2.0 = 96, and the cast drops any fraction.
			int size = (int) (48 * mContext.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setPadding(6, 6, 6, 6);
		} else {
			// A recycled cell already has its size, scale and padding, so only the image below has
			// to be reset.
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(mContext.getResources().getIdentifier(mThumbIds[position], "drawable", mContext.getPackageName()));
		return imageView;
	}
}
