/*
 * Builds the rows of a list that mixes memo lines with header and selection rows, choosing each
 * row's look from the Memotag row id: a positive id is a memo line, -1 a date header, -2 a tag
 * header and -3 a selection row with an optional icon. Both constructors load preferences into
 * FuncApp, create the DAOs and set FuncApp.mIsCheck, so memo rows show a check box. Ticking it
 * saves the memo's checka flag through MemoDao, copies the flag to every row holding the same memo
 * and redraws. getPosition and remove find items by row id rather than by object identity.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Memo;
import info.androidx.cutediarymf.db.MemoDao;
import info.androidx.cutediarymf.db.Memotag;
import info.androidx.cutediarymf.db.MemotagDao;

import java.util.List;

/**
 * リストアダプタクラス
 */
public class TagNoteAdapter extends ArrayAdapter<Memotag> {

	public static final int ACTIVITY_EDIT = 0;

	// パラメータキー
	public static final String KEY_ROWID = "KEY_ROWID";

	// コンテキスト
	private Context mcontext;

	// Viewのサイズ
	private int mviewWidth = 0;
	private int mviewHeight = 0;

	// DBデータ
	private List<Memotag> items;
	private LayoutInflater inflater;
	/**
	 * Date string set only by the second constructor; with the first constructor it stays null.
	 */
	private String mHiduke;

	// 設定ファイル
	private SharedPreferences sharedPreferences;

	// DB操作
	private MemotagDao mMemotagDao;
	private MemoDao mMemoDao;

	/**
	 * コンストラクタ
	 */
	public TagNoteAdapter(Context context, int textViewResourceId,
			List<Memotag> items) {
		super(context, textViewResourceId, items);

		// The context must be an Activity, because the cast below needs its window manager.
		this.mcontext = context;

		// サイズ取得
		Display dis = ((Activity) mcontext).getWindowManager()
				.getDefaultDisplay();
		mviewWidth = dis.getWidth();
		mviewHeight = dis.getHeight();

		// 設定ファイル
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Loads preference values into FuncApp's static fields, such as mCharsize, which getView
		// reads.
		FuncApp.getSharedPreferences(sharedPreferences, mcontext);

		// DAO利用
		mMemotagDao = new MemotagDao(this.mcontext);
		mMemoDao = new MemoDao(this.mcontext);

		// With this set, getView shows the check box on every memo row (id > 0).
		FuncApp.mIsCheck = true;

		// Keeps the same list object that was given to super, so changes through items and through
		// ArrayAdapter act on one list.
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Same setup as the first constructor, plus keeping a date string in mHiduke.
	 */
	public TagNoteAdapter(Context context, int textViewResourceId,
			List<Memotag> items,String hiduke) {
		super(context, textViewResourceId, items);

		this.mcontext = context;

		// サイズ取得
		Display dis = ((Activity) mcontext).getWindowManager()
				.getDefaultDisplay();
		mviewWidth = dis.getWidth();
		mviewHeight = dis.getHeight();

		// 設定ファイル
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, mcontext);

		// DAO利用
		mMemotagDao = new MemotagDao(this.mcontext);
		mMemoDao = new MemoDao(this.mcontext);

		FuncApp.mIsCheck = true;

		mHiduke = hiduke;
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 行を描画する
	@Override
	public View getView(final int position, View argconvertView, ViewGroup parent) {
		View rowView = null;
		// A fresh row is inflated on every call and argconvertView is never reused, so each row
		// starts from the layout defaults and the resets below.
		rowView = inflater.inflate(R.layout.tagnote_row, null);
		
		final Memotag memotagdata = items.get(position);

		// 初期化		
		TextView txtHead = (TextView) rowView.findViewById(R.id.txt_head);
		txtHead.setText("");
		TextView txtContent = (TextView) rowView
				.findViewById(R.id.txt_content);
		txtContent.setText("");
		ImageView imgDot = (ImageView) rowView.findViewById(R.id.img_dot);
		imgDot.setBackgroundResource(0);
		ImageView imgLine = (ImageView) rowView
				.findViewById(R.id.img_line);
		ImageView imgImp = (ImageView) rowView.findViewById(R.id.img_imp);
		imgImp.setBackgroundResource(0);
		ImageView imgIcon = (ImageView) rowView
				.findViewById(R.id.img_icon);
		imgIcon.setImageResource(0);
		ImageView imgSelectIcon = (ImageView) rowView
				.findViewById(R.id.img_selecticon);
		imgSelectIcon.setBackgroundResource(0);
		RelativeLayout RuleSelect = (RelativeLayout) rowView
				.findViewById(R.id.layout_select);
		TextView txtSelect = (TextView) rowView
				.findViewById(R.id.text_select);
		LinearLayout LayoutContent = (LinearLayout) rowView
				.findViewById(R.id.layout_content);
		
		CheckBox checkItem = (CheckBox) rowView.findViewById(R.id.CheckBoxCheck);
		checkItem.setVisibility(View.GONE);
		checkItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// position is captured when the row is drawn, so the click acts on that row's
				// item.
				Memo memo = items.get(position).getMemo();

				if(((CheckBox)v).isChecked()){
					memo.setChecka("Y");
				}
				else{
					memo.setChecka("N");
				}

				mMemoDao.save(memo);
				items.get(position).getMemo().setChecka(memo.getChecka());

				// 同じメモを持つ行にも反映
				for (int i=0;i<items.size();i++){
					// Rows whose memo has no row id are skipped; any other row holding the same
					// memo gets the new flag too, so duplicate rows stay in step.
					if (items.get(i).getMemo().getRowid() != null){
						if (items.get(i).getMemo().getRowid().equals(memo.getRowid())){
							items.get(i).getMemo().setChecka(memo.getChecka());
						}
					}
				}
				// Redraws all rows so the copied flags show in their check boxes.
				notifyDataSetChanged();
			}
		});

		// 各項目を非表示
		txtHead.setVisibility(View.GONE);
		txtContent.setVisibility(View.GONE);
		imgDot.setVisibility(View.INVISIBLE);
		imgIcon.setVisibility(View.GONE);
		imgSelectIcon.setVisibility(View.GONE);
		imgLine.setVisibility(View.GONE);
		RuleSelect.setVisibility(View.GONE);

		//文字サイズ設定
		if (FuncApp.mCharsize > 0){	
			// Sizes grow by 2sp per step: with mCharsize 3, content is 20sp and head and select
			// text are 18sp; at 0 or below the layout sizes stay.
			txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,FuncApp.mCharsize * 2 + 14);
			txtHead.setTextSize(TypedValue.COMPLEX_UNIT_SP,FuncApp.mCharsize * 2 + 12);
			txtSelect.setTextSize(TypedValue.COMPLEX_UNIT_SP,FuncApp.mCharsize * 2 + 12);
		}

		if (memotagdata.getRowid() > 0) {
			//データ

			txtContent.setVisibility(View.VISIBLE);

			String memotext = memotagdata.getExtetion();
			// Only the first line of the text is shown; text without a separator is shown whole,
			// and an empty text gives one empty element.
			String[] strSplit = memotext.split(System.getProperty("line.separator")); 

			if (strSplit.length > 0){
				txtContent.setText(strSplit[0]);
			}
			imgLine.setVisibility(View.VISIBLE);

			// 重要
			if (memotagdata.getMemo().getImportant().equals("Y")) {
				imgImp.setBackgroundResource(R.drawable.star);
			}

			// チェック
			if (memotagdata.getMemo().getChecka().equals("Y")) {
				checkItem.setChecked(true);
			}
			else {
				checkItem.setChecked(false);
			}

			// アイコン
			if (memotagdata.getMemo().getIcon().equals("")){
				imgIcon.setImageResource(0);
			}
			else {
				imgIcon.setVisibility(View.VISIBLE);
				// getIdentifier returns 0 for an unknown drawable name, which leaves the icon
				// empty.
				imgIcon.setImageResource(mcontext.getResources().getIdentifier(memotagdata.getMemo().getIcon(), "drawable",mcontext.getPackageName()));
			}

			if (FuncApp.mIsCheck) {
				checkItem.setVisibility(View.VISIBLE);
			}
		}
		else if (memotagdata.getRowid() == -1) {
			
			//日付

			txtHead.setVisibility(View.VISIBLE);
			txtHead.setText(memotagdata.getHiduke());
			imgDot.setVisibility(View.VISIBLE);
			imgDot.setBackgroundResource(R.drawable.pink_dot);

		}
		else if(memotagdata.getRowid() == -2){
			//タグ

			txtHead.setVisibility(View.VISIBLE);
			txtHead.setText(memotagdata.getName());
			txtHead.setBackgroundResource(R.drawable.tag_back);

			// ない時は
			if (memotagdata.getName().equals("")) {
				txtHead.setVisibility(View.GONE);
			}
			else {
				imgLine.setVisibility(View.VISIBLE);
			}
		}
		else if(memotagdata.getRowid() == -3){

			// A selection row hides the normal content and shows only the select layout with its
			// name and optional icon.
			LayoutContent.setVisibility(View.GONE);
			RuleSelect.setVisibility(View.VISIBLE);
			imgSelectIcon.setVisibility(View.VISIBLE);
			txtSelect.setText(memotagdata.getName());

			// アイコンあり
			if ((memotagdata.getExtetion().equals("") == false)) {
				imgSelectIcon.setBackgroundResource(mcontext.getResources().getIdentifier(memotagdata.getExtetion(),
						"drawable", mcontext.getPackageName()));
			}
		}
		return rowView;
	}

	// 件数を取得するメソッド
	@Override
	public int getCount() {
		return items.size();
	}

	// アイテムの位置を取得
	@Override
	public int getPosition(Memotag item) {
		for (int i = 0; i < items.size(); ++i) {
			// The == test matches the same object, including both being null; equals matches equal
			// ids held in different objects, such as two separate Integer 5s.
			if (items.get(i).getRowid() == item.getRowid()
					|| (items.get(i).getRowid() != null && items.get(i).getRowid().equals(item.getRowid()))) {
				return i;
			}
		}
		// -1 when no item has the id.
		return -1;
	}

	// アイテムを削除する
	@Override
	public void remove(Memotag item) {
		for (int i = 0; i < items.size(); ++i) {
			if (items.get(i).getRowid() == item.getRowid()
					|| (items.get(i).getRowid() != null && items.get(i).getRowid().equals(item.getRowid()))) {
				// Only the first match is removed and no redraw is requested here, so the caller
				// must notify the adapter.
				items.remove(i);
				break;
			}
		}
	}

	@Override
	public Memotag getItem(int i) {
		// Reads items directly instead of going through the superclass.
		return items.get(i);
	}

}
