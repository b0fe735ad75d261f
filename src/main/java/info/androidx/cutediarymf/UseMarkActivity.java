/*
 * Builds a pick list from FuncApp.getImageList followed by every category array of
 * SelectMarkAdapter, keeps the chosen marks in an insertion-ordered set, and writes that set back
 * to the preferences. onCreate fills mSelected and mAllList once. After that, the grid adapter
 * reads both, the item listener changes only mSelected and asks for a redraw, and the save
 * listener joins mSelected and closes the screen. Grid positions are indexes into mAllList, which
 * does not change after onCreate, so a position always maps to the same mark.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import info.androidx.cutediarymf.util.UtilEtc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Choice of the marks in use (FuncApp.mImageList, mark category "0"): every mark of the full list
 * and the categories of SelectMarkAdapter in a grid, the ones in use highlighted; a tap adds or removes
 * one. Save stores them comma-joined under FuncApp.KEY_IMAGELIST, marks already in use keeping
 * their order and new ones following in the order they were tapped, and finishes with RESULT_OK.
 */
public class UseMarkActivity extends Activity {

	/**
	 * Every mark shown in the grid, in the order built in onCreate; grid position n is
	 * mAllList.get(n).
	 */
	private List<String> mAllList;
	/**
	 * Marks in use: duplicates collapse, and iteration follows first insertion, which is also the
	 * saved order.
	 */
	private LinkedHashSet<String> mSelected;
	private MarkAdapter mAdapter;
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usemark);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Runs before FuncApp.getImageList is read below; the save listener repeats this call
		// after writing.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mSelected = new LinkedHashSet<String>(FuncApp.getImageList());
		// Seeded with the marks in use so they come first in the grid; addAll then appends only
		// names not yet present. Example: in use b,a and a first category a,c give the grid b,a,c.
		LinkedHashSet<String> all = new LinkedHashSet<String>(mSelected);
		String[][] cates = { SelectMarkAdapter.mThumbIds, SelectMarkAdapter.mCatea01Ids, SelectMarkAdapter.mCateb01Ids,
				SelectMarkAdapter.mCatec01Ids, SelectMarkAdapter.mCated01Ids, SelectMarkAdapter.mCatee01Ids,
				SelectMarkAdapter.mCatef01Ids, SelectMarkAdapter.mCateg01Ids, SelectMarkAdapter.mCateh01Ids,
				SelectMarkAdapter.mCatei01Ids, SelectMarkAdapter.mCatej01Ids, SelectMarkAdapter.mCatek01Ids,
				SelectMarkAdapter.mCatel01Ids, SelectMarkAdapter.mCatem01Ids, SelectMarkAdapter.mCaten01Ids,
				SelectMarkAdapter.mCateo01Ids, SelectMarkAdapter.mCatep01Ids, SelectMarkAdapter.mCateq01Ids,
				SelectMarkAdapter.mCater01Ids, SelectMarkAdapter.mCates01Ids, SelectMarkAdapter.mCatet01Ids,
				SelectMarkAdapter.mCateu01Ids, SelectMarkAdapter.mCatev01Ids, SelectMarkAdapter.mCatew01Ids,
				SelectMarkAdapter.mCatex01Ids };
		for (String[] cate : cates) {
			all.addAll(Arrays.asList(cate));
		}
		mAllList = new ArrayList<String>(all);

		GridView gridView = (GridView) findViewById(R.id.gridview);
		mAdapter = new MarkAdapter();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(markClickListener);
		Button btnRegist = (Button) findViewById(R.id.BtnRegist);
		btnRegist.setOnClickListener(registClickListener);
	}

	private AdapterView.OnItemClickListener markClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			UtilEtc.exeVibrator(UseMarkActivity.this, FuncApp.mIsVibrate);
			String name = mAllList.get(position);
			// remove returns false when the mark was not in use, so the same tap adds it at the
			// end of the order. Taking a mark out and tapping it again moves it to the end.
			if (!mSelected.remove(name)) {
				mSelected.add(name);
			}
			// Redraws the cells so each highlight follows mSelected.
			mAdapter.notifyDataSetChanged();
		}
	};

	private View.OnClickListener registClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(UseMarkActivity.this, FuncApp.mIsVibrate);
			// The mark lists need at least one mark.
			if (mSelected.size() == 0) {
				Toast.makeText(getApplicationContext(), R.string.scr_usemark_none, Toast.LENGTH_SHORT).show();
				return;
			}
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Example: marks b, a, c in use are stored as "b,a,c". commit writes synchronously, so
			// the next call reads the new value.
			editor.putString(FuncApp.KEY_IMAGELIST, TextUtils.join(",", mSelected));
			editor.commit();
			FuncApp.getSharedPreferences(sharedPreferences, UseMarkActivity.this);
			setResult(RESULT_OK);
			finish();
		}
	};

	/**
	 * Cells of the grid: the mark, on a coloured ground and opaque when it is in use.
	 */
	private class MarkAdapter extends BaseAdapter {
		public int getCount() {
			return mAllList.size();
		}

		public Object getItem(int position) {
			return mAllList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(UseMarkActivity.this);
				// 48 dp converted to pixels: a density of 2.0 gives 96 px square cells. The
				// padding below is in raw pixels.
				int size = (int) (48 * getResources().getDisplayMetrics().density);
				imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setPadding(6, 6, 6, 6);
			} else {
				imageView = (ImageView) convertView;
			}
			String name = mAllList.get(position);
			// The mark name is used as a drawable resource name in this package.
			imageView.setImageResource(getResources().getIdentifier(name, "drawable", getPackageName()));
			boolean use = mSelected.contains(name);
			// Background and alpha are set on every call, recycled views included, so a reused
			// cell never keeps the look of the mark it showed before.
			imageView.setBackgroundColor(use ? Color.parseColor("#FFD27F") : Color.TRANSPARENT);
			imageView.setAlpha(use ? 1.0f : 0.35f);
			return imageView;
		}
	}
}
