package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.cutediarymf.db.CodeDao;
import info.androidx.cutediarymf.db.OsiraseDao;
import info.androidx.cutediarymf.db.Sports;
import info.androidx.cutediarymf.db.SportsDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodoMonthListAdapter extends BaseExpandableListAdapter {

	private int mviewWidth = 0;
	private int mviewHeight = 0;
	/**
	 * Reused by getGroupView: it is passed into UtilString.toCalendar and replaced by the Calendar
	 * that call returns.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	/**
	 * Group i is groups.get(i) and its children are children.get(i), so both lists must have the
	 * same length and order; getChildrenCount and getChild index children by group position.
	 */
	private ArrayList<String> groups;
	private ArrayList<ArrayList<Todo>> children;
	private Context mcontext;
	private LayoutInflater inflater;
	private boolean mBolAllorOne;

	private CodeDao mCodeDao;
	private OsiraseDao mOsiraseDao;
	
	// コンストラクタ
	public TodoMonthListAdapter(Context context,
			ArrayList<String> groups,
			ArrayList<ArrayList<Todo>> children, boolean bolAllorOne) {
		mcontext = context;
		// Both lists are assigned, not copied, so the caller's later edits change what this
		// adapter returns.
		this.groups = groups;
		this.children = children;

		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		Activity act = (Activity)context;
	    Display disp = act.getWindowManager().getDefaultDisplay();
	    mviewWidth = disp.getWidth();
	    mviewHeight = disp.getHeight();

		mCodeDao = new CodeDao(context);
		mOsiraseDao = new OsiraseDao(context);
		mBolAllorOne = bolAllorOne;
		mOpts.inSampleSize = 2;
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;

		// レイアウトインフレーターを取得
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mSportsDao = new SportsDao(mcontext);
		mSportslist = mSportsDao.list(null, null, "nocode");

	}
	private SportsDao mSportsDao;
	private List<Sports> mSportslist;
	/**
	 * 子ビューを表示
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		final Todo  obj = (Todo)getChild(groupPosition, childPosition);
		View view = convertView;

		if(view == null) {
			view = inflater.inflate(R.layout.todolist_row, null);
		}

		LinearLayout framelayout = (LinearLayout)view.findViewById(R.id.layoutrow);
		TextView tex_select = (TextView)view.findViewById(R.id.text_select);
		tex_select.setVisibility(View.VISIBLE);

		// A null child leaves the row exactly as inflated or recycled.
		if(obj == null) {

		}else{
			
			// The sports code picks the label resource: "Y" tsports, "U" ttaijyu, "U2" tperiod,
			// and any other value tkiroku.
			if (obj.getSports().equals("Y")) {
				tex_select.setText(R.string.tsports);
			} else if (obj.getSports().equals("U")) {
				tex_select.setText(R.string.ttaijyu);
			} else if (obj.getSports().equals("U2")) {
				tex_select.setText(R.string.tperiod);
			} else {
				tex_select.setText(R.string.tkiroku);
			}
			// The label appears only on the first row of each run of equal sports codes, except
			// that "U" rows always keep it; for children Y, Y, U, U the label shows on rows 0, 2
			// and 3.
			if (childPosition > 0) {
				Todo  obj0 = (Todo)getChild(groupPosition, childPosition-1);
				if (obj0.getSports().equals(obj.getSports())) {
					if (!obj.getSports().equals("U")) tex_select.setVisibility(View.GONE);
				}
			}

			ImageView imgView = (ImageView)view.findViewById(R.id.imgDot);
			// "U" rows get no icon. With an empty icon name, "U2" rows also get none, and other
			// rows show repeatcalendar when idosirase is above 0, or alarm otherwise.
			if (obj.getSports().equals("U")) {
				imgView.setVisibility(View.GONE);
			} else {
				imgView.setVisibility(View.VISIBLE);
				if( obj.getIcon().equals("") ) {
					if (obj.getSports().equals("U2")) {
						imgView.setVisibility(View.GONE);
					} else {
						if (obj.getIdosirase() > 0) {
							imgView.setBackgroundResource(R.drawable.repeatcalendar);
						} else {
							imgView.setBackgroundResource(R.drawable.alarm);
						}
					}
				}else {
					// getIdentifier returns 0 when no drawable has that name, and
					// setBackgroundResource(0) then removes the background.
					int resID = mcontext.getResources().getIdentifier(obj.getIcon(), "drawable", mcontext.getPackageName());
					imgView.setBackgroundResource(resID);
				}
			}

			imgView = (ImageView)view.findViewById(R.id.imgCheck);
			if( obj.getCheckm().equals("Y") ) {
				imgView.setImageResource(R.drawable.checkmark_on);
			}else {
				// Resource 0 clears the image, so a recycled row does not keep a previous
				// checkmark.
				imgView.setImageResource(0);
			}

			TextView tex = (TextView)view.findViewById(R.id.TextviewTitle);
			tex.setVisibility(View.VISIBLE);
			String title = obj.getTitle();

			//運動
			if (obj.getSports().equals("Y")) {
				// Finds the first Sports row whose nocode equals idbunrui and appends up to three
				// "item:value unit" pairs, skipping values that are empty or "0". The first pair
				// written starts a new line and later ones follow a space; with kazu "30", kazu2
				// "" and kazu3 "5", the title gets "\n" + koumoku + ":30" + tani + " " + koumoku3
				// + ":5" + tani3.
				for(Sports  sobj : mSportslist){
					if (sobj.getNocode() == obj.getIdbunrui()) {
						int icount = 0;
						if (!obj.getKazu().equals("") && !obj.getKazu().equals("0")) {
							icount++;
							title += "\n" + sobj.getKoumoku() + ":" + obj.getKazu() + sobj.getTani();
						}
						if (!obj.getKazu2().equals("") && !obj.getKazu2().equals("0")) {
							if (icount == 0) title += "\n";
							else  title += " ";
							icount++;
							title += sobj.getKoumoku2() + ":" + obj.getKazu2() + sobj.getTani2();
						}
						if (!obj.getKazu3().equals("") && !obj.getKazu3().equals("0")) {
							if (icount == 0) title += "\n";
							else  title += " ";
							icount++;
							title += sobj.getKoumoku3() + ":" + obj.getKazu3() + sobj.getTani3();
						}
						break;
					}

				}

			}

			tex.setText(title);
			// Rows with delosirase "Y" get a grey background and the hoff text before the title;
			// other rows get a transparent background, clearing what a recycled row had.
			if (obj.getDelosirase().equals("Y")) {
				framelayout.setBackgroundColor(Color.parseColor("#DFdcdcdc"));
				tex.setText(mcontext.getText(R.string.hoff) + "  " + title);
			} else {
				framelayout.setBackgroundColor(Color.parseColor("#00000000"));
				tex.setText(title);
			}

			tex = (TextView)view.findViewById(R.id.TextviewContents);
			// Hidden only when content and both times are empty. Otherwise the text is the from
			// time, then " - " and the to time (each shown through getHour12 in 12- or 24-hour
			// form), then a space and the first line of content.
			if (obj.getContent().equals("") && obj.getJikanFrom().equals("") && obj.getJikanTo().equals("")) {
				tex.setVisibility(View.GONE);
			} else {
				title = "";
				if (!obj.getJikanFrom().equals("")) title += UtilString.getHour12(obj.getJikanFrom(), FuncApp.mIs24Hours);
				if (!obj.getJikanTo().equals("")) title += " - " + UtilString.getHour12(obj.getJikanTo(), FuncApp.mIs24Hours);
				tex.setVisibility(View.VISIBLE);
				String[] sarr = obj.getContent().split("\n");
				if (sarr.length > 0) {
					title += " " + sarr[0];
				}else{
					title += " " + obj.getContent();
				}
				tex.setText(title);
			}
			// "U" rows replace the contents line with the whole content converted by changeHtml,
			// and hide the title when it is blank after trimming.
			if (obj.getSports().equals("U")) {
				if(!obj.getContent().equals("")){
					tex.setText(FuncApp.changeHtml(mcontext, obj.getContent()));
				}
				tex = (TextView)view.findViewById(R.id.TextviewTitle);
				if (tex.getText().toString().trim().equals("")) {
					tex.setVisibility(View.GONE);
				}

			}

		}

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws IndexOutOfBoundsException if children has fewer lists than groups.
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		String group = (String)getGroup(groupPosition);
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.expandrow1, null);
		}

		TextView txview = (TextView)convertView.findViewById(R.id.textgroup);
		// Expects a yyyy-mm-dd shaped string: year from characters 0–3, month 5–6, day 8–9; a
		// shorter or non-numeric string throws here.
		mTmpcal = UtilString.toCalendar(Integer.parseInt(group.substring(0, 4)), Integer.parseInt(group.substring(5, 7)), Integer.parseInt(group.substring(8, 10)),
				mTmpcal);
		// 曜日の取得
		int yobi = mTmpcal.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so yobi-1 indexes WEEKNANME from 0 to
		// 6.
		txview.setText(group+"(" + mcontext.getText(ConstApp.WEEKNANME[yobi-1]) + ")");

		return convertView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child and group ids are simply their positions.
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
}
