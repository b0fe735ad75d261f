/*
 * Supplies a list of strings to an adapter view, one inflated cell per string showing the text
 * padded by a space on each side. getItem returns null for a position past the end of the list,
 * while getView reads the list directly.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Option strip of a category in DayEditActivity's record dialog (the GalleryBunrui "Group"): one
 * categorisele cell per option string. The item id is the position.
 */
public class BunruiSeleAdapter extends BaseAdapter {

	private Activity mActivity = null;
	private LayoutInflater inflater;
	private List<String> mBunruiLists;

	public BunruiSeleAdapter(Activity activity, List<String> bunrui_list) {
		super();
		this.mActivity = activity;
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBunruiLists = bunrui_list;
	}

	public int getCount() {
		return mBunruiLists.size();
	}

	public String getItem(int i) {
		if (mBunruiLists.size() > i) {
			return mBunruiLists.get(i);
		} else {
			return null;
		}
	}

	public long getItemId(int i) {
		return (long) i;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		View vi = view;
		// A cell is inflated only when none is offered for reuse; a reused cell just has its text
		// replaced.
		if (view == null)
			vi = inflater.inflate(R.layout.categorisele, null);
		TextView TxtCode = (TextView) vi.findViewById(R.id.textMemo);
		// A string such as "Walk" shows as " Walk ".
		TxtCode.setText(" " + mBunruiLists.get(i) + " ");
		return vi;
	}
}
