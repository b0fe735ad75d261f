/*
 * Builds the tab strip once, in onCreate: first a text tab for "0" and one for "099", then an
 * image tab for each category that has marks, using that category's first mark as the icon. A tap
 * on any tab calls setCategory, which moves the highlight and puts a new SelectMarkAdapter for
 * that category on the grid. The grid's click handler reads the name from whichever adapter is
 * current at the time. The dialog opens on the "0" tab.
 */
package info.androidx.cutediarymf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The mark picker: a strip of SelectMarkAdapter's categories ("0" the marks in use, "099" the
 * recent ones, "a01" to "x01") over a grid of the category's marks. A tap on a mark calls
 * DialogMarkImple.execMark(drawable name, code). The context must be an Activity, which
 * SelectMarkAdapter needs.
 */
public class DialogMark extends Dialog {

	/**
	 * Parallel to CATEGORY_IDS: entry i here is the category code passed to SelectMarkAdapter, and
	 * entry i there holds that category's drawable names. Both must keep the same order and
	 * length.
	 */
	private static final String[] CATEGORY = { "a01", "b01", "c01", "d01", "e01", "f01", "g01",
			"h01", "i01", "j01", "k01", "l01", "m01", "n01", "o01", "p01", "q01", "r01", "s01",
			"t01", "u01", "v01", "w01", "x01" };
	private static final String[][] CATEGORY_IDS = { SelectMarkAdapter.mCatea01Ids,
			SelectMarkAdapter.mCateb01Ids, SelectMarkAdapter.mCatec01Ids, SelectMarkAdapter.mCated01Ids,
			SelectMarkAdapter.mCatee01Ids, SelectMarkAdapter.mCatef01Ids, SelectMarkAdapter.mCateg01Ids,
			SelectMarkAdapter.mCateh01Ids, SelectMarkAdapter.mCatei01Ids, SelectMarkAdapter.mCatej01Ids,
			SelectMarkAdapter.mCatek01Ids, SelectMarkAdapter.mCatel01Ids, SelectMarkAdapter.mCatem01Ids,
			SelectMarkAdapter.mCaten01Ids, SelectMarkAdapter.mCateo01Ids, SelectMarkAdapter.mCatep01Ids,
			SelectMarkAdapter.mCateq01Ids, SelectMarkAdapter.mCater01Ids, SelectMarkAdapter.mCates01Ids,
			SelectMarkAdapter.mCatet01Ids, SelectMarkAdapter.mCateu01Ids, SelectMarkAdapter.mCatev01Ids,
			SelectMarkAdapter.mCatew01Ids, SelectMarkAdapter.mCatex01Ids };
	private static final int SELECTEDCOLOR = Color.parseColor("#FAD1D1");

	private Context mContext;
	private DialogMarkImple mImple;
	/**
	 * Used once when the dialog opens to scroll the "0" grid; -1 or a position past the end leaves
	 * the grid at the top.
	 */
	private int mSelected;
	private int mCode;
	private GridView mGrid;
	private SelectMarkAdapter mAdapter;
	/**
	 * Holds the tabs in the order they were added, so index 0 is always the "0" tab.
	 */
	private List<View> mTabs = new ArrayList<View>();

	/** context implements DialogMarkImple; selected is the position in the marks in use, or -1. */
	public DialogMark(Context context, int selected, int code) {
		this(context, (DialogMarkImple) context, selected, code);
	}

	public DialogMark(Context context, DialogMarkImple imple, int selected, int code) {
		super(context);
		mContext = context;
		mImple = imple;
		mSelected = selected;
		mCode = code;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.mark);
		setContentView(R.layout.dialogmark);

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// the cell size of SelectMarkAdapter
		int icon = dm.heightPixels > 1280 ? dm.heightPixels / 20 : 60;

		mGrid = (GridView) findViewById(R.id.mark_grid);
		mGrid.setColumnWidth(icon);
		// The grid takes half the screen height, for example 960 px on a 1920 px screen.
		mGrid.getLayoutParams().height = (int) (dm.heightPixels * 0.5);
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The name is read before dismiss, from the adapter of the category on show when
				// the mark is tapped.
				String name = (String) mAdapter.getItem(position);
				dismiss();
				mImple.execMark(name, mCode);
			}
		});

		LinearLayout tablist = (LinearLayout) findViewById(R.id.mark_tablist);
		addTextTab(tablist, "0", mContext.getText(R.string.pref_mark_inuse));
		addTextTab(tablist, "099", mContext.getText(R.string.pref_mark_recent));
		for (int i = 0; i < CATEGORY.length; i++) {
			// A category with no marks gets no tab, since it has no first mark to use as the icon.
			if (CATEGORY_IDS[i].length == 0) continue;
			ImageView tab = new ImageView(mContext);
			tab.setImageResource(mContext.getResources().getIdentifier(CATEGORY_IDS[i][0], "drawable",
					mContext.getPackageName()));
			tab.setScaleType(ImageView.ScaleType.FIT_CENTER);
			tab.setPadding(6, 6, 6, 6);
			int size = dp(44);
			addTab(tablist, tab, CATEGORY[i], new LinearLayout.LayoutParams(size, size));
		}

		findViewById(R.id.mark_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		});

		// setCategory also creates mAdapter, which the getCount check below needs, so it must run
		// first.
		setCategory("0", mTabs.get(0));
		if (mSelected >= 0 && mSelected < mAdapter.getCount()) {
			mGrid.setSelection(mSelected);
		}
	}

	private void addTextTab(LinearLayout tablist, String cate, CharSequence label) {
		TextView tab = new TextView(mContext);
		tab.setText(label);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tab.setPadding(dp(10), 0, dp(10), 0);
		addTab(tablist, tab, cate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(44)));
	}

	private void addTab(LinearLayout tablist, final View tab, final String cate, LinearLayout.LayoutParams lp) {
		tab.setTag(cate);
		tab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setCategory(cate, tab);
			}
		});
		tablist.addView(tab, lp);
		mTabs.add(tab);
	}

	/** Shows the marks of the category and marks its tab. */
	private void setCategory(String cate, View tab) {
		// All tabs are cleared before one is coloured, so only one tab is ever highlighted.
		for (View v : mTabs) {
			v.setBackgroundColor(Color.TRANSPARENT);
		}
		tab.setBackgroundColor(SELECTEDCOLOR);
		// A new adapter replaces the old one on each switch, so the grid scrolls back to the top.
		mAdapter = new SelectMarkAdapter(mContext, cate);
		mGrid.setAdapter(mAdapter);
	}

	private int dp(int v) {
		// Converts dp to pixels with the display density, truncated; for example, 44 dp at density
		// 2.0 gives 88 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				mContext.getResources().getDisplayMetrics());
	}
}
