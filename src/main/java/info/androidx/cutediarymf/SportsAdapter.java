package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Sports;

import java.util.List;

/**
 * Grid adapter of the health items of DaySportsActivity: each cell is the item's icon (a drawable
 * name) over its name. The two sentinel tiles (rowid -2, -1) carry only an icon.
 */
public class SportsAdapter extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater inflater;
	private List<Sports> items;

	public SportsAdapter(Activity activity, List<Sports> items) {
		mActivity = activity;
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Sports getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.iconname_row, null);
		}
		Sports item = items.get(position);
		ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
		TextView txtName = (TextView) view.findViewById(R.id.txtName);
		// getIdentifier returns 0 for an unknown or empty name, which clears the image.
		imgIcon.setImageResource(mActivity.getResources().getIdentifier(item.getIcon(), "drawable", mActivity.getPackageName()));
		txtName.setText(item.getName());
		return view;
	}
}
