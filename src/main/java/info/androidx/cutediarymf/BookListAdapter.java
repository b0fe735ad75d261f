/*
 * Draws each Photo of the list as a grid cell: it reuses or inflates the given layout, writes the
 * date, and loads the image file named after the photo's backid, falling back to the photo
 * drawable when the file is absent. items is the list also given to the superclass, and getCount
 * and getItem read it directly.
 */
package info.androidx.cutediarymf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Photo;

import java.io.File;
import java.util.List;

/**
 * Grid cells of BookListActivity: a thumbnail of APPDIR + backid + ".jpg" over the photo's date.
 */
public class BookListAdapter extends ArrayAdapter<Photo> {

	private List<Photo> items;
	private LayoutInflater inflater;
	private int mResource;
	private BitmapFactory.Options mBmOp;

	public BookListAdapter(Context context, int textViewResourceId, List<Photo> objects) {
		super(context, textViewResourceId, objects);
		items = objects;
		mResource = textViewResourceId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBmOp = new BitmapFactory.Options();
		// Thumbnails are decoded at a quarter of each side.
		mBmOp.inSampleSize = 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Text and image are both set on every call, so a recycled cell never keeps an earlier
			// photo.
			convertView = inflater.inflate(mResource, null);
		}
		Photo photo = items.get(position);
		ImageView imagview = (ImageView) convertView.findViewById(R.id.imagePhoto);
		TextView txtview = (TextView) convertView.findViewById(R.id.txtHiduke);
		txtview.setText(photo.getHiduke());
		File file = new File(MainActivity.APPDIR + photo.getBackid() + ".jpg");
		if (file.exists()) {
			imagview.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), mBmOp));
		} else {
			imagview.setImageResource(R.drawable.photo);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Photo getItem(int position) {
		return items.get(position);
	}
}
