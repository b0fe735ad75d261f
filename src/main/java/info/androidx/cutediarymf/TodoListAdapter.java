package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.cutediarymf.db.BunruiDao;
import info.androidx.cutediarymf.db.CodeDao;
import info.androidx.cutediarymf.db.Sports;
import info.androidx.cutediarymf.db.SportsDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.UtilString;

import java.util.List;

/**
 * TodoListのAdapterクラス.
 */
public class TodoListAdapter extends ArrayAdapter<Todo> {

	/** BundleのRowIDのキー */
	public static final String KEY_ROWID = "KEY_ROWID";
	/**
	 * 編集完了.
	 */
	public static final int ACTIVITY_EDIT = 0;
	/** Sharedpreferences */
	private SharedPreferences sharedPreferences;
	/** 全体表示か個別表示かのフラグ */
	private boolean mBolAllorOne = false;
	/* コンテキスト */
	private Context mcontext;
	/* Todoのオブジェクト */
	private List<Todo> items;

	/**レイアウトIF.*/
	private LayoutInflater inflater;
	/* 幅と高さ */
	private int mviewWidth = 0; // Todoの幅
	private int mviewHeight = 0; // Todoの高さ
	/* アクセスオブジェクト 共用*/
	private TodoDao mMemoDao;
	private CodeDao mCodeDao;
	private BunruiDao mBunruiDao;
	private SportsDao mSportsDao;
	/**
	 * Read once in the constructor and reused by every getView call, so Sports rows added later
	 * are not seen until a new adapter is built.
	 */
	private List<Sports> mSportslist;
	/**チェックフラグ.	 */
	private String mCheck = "N";
	/**プレビューチェックボックス.	 */
	private CheckBox mCheckBoxHandDetail;
	

	/**
	 * コンストラクタ.
	 * 
	 * @param context
	 *            コンテキスト
	 * @param textViewResourceId
	 *            リソースID
	 * @param items
	 *            TODOリスト
	 * @param bolXML
	 *            全体表示か個別表示かのフラグ
	 */
	public TodoListAdapter(final Context context, final int textViewResourceId,
			final List<Todo> items,boolean bolXML) {
		super(context, textViewResourceId, items);
		
		
		this.mcontext = context;
		// The context must be an Activity, since it is cast to reach the window manager; the
		// screen size is kept in mviewWidth and mviewHeight.
		Display d = ((Activity) mcontext).getWindowManager()
				.getDefaultDisplay();
		this.mviewWidth = d.getWidth();
		this.mviewHeight = d.getHeight();
		
		mMemoDao = new TodoDao(context);
		mCodeDao = new CodeDao(context);
		mBunruiDao = new BunruiDao(context);
		
		mSportsDao = new SportsDao(mcontext);
		// Loaded sorted by nocode; getView scans it for the entry whose nocode equals an item's
		// idbunrui.
		mSportslist = mSportsDao.list(null,null, "nocode");
		
		mBolAllorOne = bolXML;
		
		// The same list passed to super is kept here, and getCount, getItem and remove work on it
		// directly.
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		
	}

	/**
	 * Viewを生成する.
	 * 
	 * @param position
	 *            位置
	 * @param convertView
	 *            ビュー
	 * @param parent
	 *            親のView
	 * @return Viewを生成
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// ListViewの１行分のLayoutを作成
		
		View rowView;
		rowView = convertView;

		// Inflate only when the ListView offers no recycled row; the views below are reset
		// explicitly because a recycled row keeps whatever visibility and images the previous item
		// left.
		if (null == rowView) {
			rowView = (View) inflater.inflate(R.layout.todolist_row, null);
		}

		TextView tvSelect  = (TextView) rowView.findViewById(R.id.text_select);
		tvSelect.setVisibility(View.VISIBLE);
		
		Todo item = items.get(position);
		if (item != null) {
			
			if(item.getSports().equals("Y")){
				tvSelect.setText(R.string.tsports);
			}else if(item.getSports().equals("U")){
				tvSelect.setText(R.string.ttaijyu);
			}else if(item.getSports().equals("U2")){
				tvSelect.setText(R.string.tperiod);
			}else{
				tvSelect.setText(R.string.tkiroku);
			}
			// The label is shown only at the first row of a run of equal sports codes, so the list
			// must arrive sorted by sports for it to act as a section header; for codes Y, Y, N it
			// shows at rows 0 and 2 and is hidden at row 1. Rows with code U always keep their
			// label.
			if (position > 0) {
				if (items.get(position-1).getSports().equals(item.getSports())   && !item.getSports().equals("U") ) {
					tvSelect.setVisibility(View.GONE);
				}
			}

			
			
			// アイコンを更新する
			ImageView imgDot = (ImageView) rowView.findViewById(R.id.imgDot);
			if(item.getSports().equals("U")){
				imgDot.setVisibility(View.GONE);
			}else{
				imgDot.setVisibility(View.VISIBLE);
				String strIcon = item.getIcon();
				// With no icon name, U2 rows show no icon, rows linked to a notice (idosirase
				// above zero) get the repeat icon and the rest get the alarm icon.
				if (strIcon.equals("")) {
					//アイコンが設定されていないとき
					if(item.getSports().equals("U2")){
						imgDot.setVisibility(View.GONE);
					}else{
						if (item.getIdosirase() > 0) {
							imgDot.setBackgroundResource(R.drawable.repeatcalendar);
						} else {
							imgDot.setBackgroundResource(R.drawable.alarm);
						}
					}
				} else {
					// The icon is stored as a drawable name and resolved at run time; an unknown
					// name yields 0, which clears the background.
					int resourceId = mcontext.getResources().getIdentifier(
							strIcon, "drawable", mcontext.getPackageName());
					imgDot.setBackgroundResource(resourceId);
				}
			}
			//チェックのON/OFF
			ImageView imgCheck = (ImageView) rowView.findViewById(R.id.imgCheck);
			if(item.getCheckm().equals("Y")){	//チェックする
				imgCheck.setImageResource(R.drawable.checkmark_on);
			}else{				//チェックしない
				// Resource 0 clears the image so a recycled row does not keep a previous check
				// mark.
				imgCheck.setImageResource(0);
			}
			// タイトルを更新する
			TextView textviewTitle = (TextView) rowView
					.findViewById(R.id.TextviewTitle);
			textviewTitle.setVisibility(View.VISIBLE);
			String strBarText = item.getTitle();

			if(item.getSports().equals("Y")){
				//スポーツの詳細データを追加するため分類を検索する
				for( Sports sports : mSportslist){
					
					// Only the first Sports entry matching the item's category is used. Each of
					// the three values is appended as label:value unit when it is neither empty
					// nor "0"; the first shown value starts a new line and later ones follow after
					// a space, so values "30", "" and "5" give the title, a newline, the first
					// pair, a space, then the third pair.
					if(sports.getNocode() == item.getIdbunrui().intValue()){
						int shownCount = 0;
						if(!item.getKazu().equals("") && !item.getKazu().equals("0")){
							strBarText += "\n";
							strBarText += sports.getKoumoku() + ":" + item.getKazu() + sports.getTani() ;
							shownCount +=1;
						}
						if(!item.getKazu2().equals("") && !item.getKazu2().equals("0")){
							if(shownCount==0){
								strBarText += "\n";
							}else{
								strBarText += " ";
							}
							strBarText += sports.getKoumoku2() + ":" + item.getKazu2() + sports.getTani2() ;
							shownCount +=1;
						}
						if(!item.getKazu3().equals("") && !item.getKazu3().equals("0")){
							if(shownCount==0){
								strBarText += "\n";
							}else{
								strBarText += " ";
							}
							strBarText += sports.getKoumoku3() + ":" + item.getKazu3() + sports.getTani3() ;
							shownCount +=1;
						}
						break;
					}
				}
			}
			textviewTitle.setText(strBarText);

			// コンテンツを更新する
			TextView textviewContents = (TextView) rowView
					.findViewById(R.id.TextviewContents);
			
			String strContentText = "";
			// Content is left empty only when the text and both times are empty; otherwise it is
			// built as from-time, " - " to-time, then the first line of the text.
			if(item.getContent().equals("") && item.getJikanFrom().equals("") && item.getJikanTo().equals("")){
				//コンテンツ無し
				strContentText = "";
				textviewContents.setText(strContentText);
			}else{
				if(!item.getJikanFrom().equals("")){
					// Times are formatted in 12- or 24-hour style according to FuncApp.mIs24Hours.
					strContentText += UtilString.getHour12(item.getJikanFrom(),FuncApp.mIs24Hours);
				}
				if(!item.getJikanTo().equals("")){
					strContentText += " - " + UtilString.getHour12(item.getJikanTo(),FuncApp.mIs24Hours);
				}
				textviewContents.setVisibility(View.VISIBLE);
				
				String staAry[];
			
				staAry = item.getContent().split("\n");
				// split drops trailing empty strings, so text made only of newlines gives an empty
				// array and the whole text is appended instead; text "a\nb" contributes " a".
				if(staAry.length > 0){
					strContentText += " " + staAry[0];
				}else{
					strContentText += " " + item.getContent();
				}
				//コンテンツをセットする、1行のみ（実際は改行無）
				textviewContents.setText(strContentText);
				
			}
			//Html化、体重のコンテンツのみ
			if(item.getSports().equals("U") && !item.getContent().equals("")){
				textviewContents.setText(FuncApp.changeHtml(mcontext,item.getContent()));
				String strTitle = textviewTitle.getText().toString().trim();
				if(strTitle.equals("")){
					textviewTitle.setVisibility(View.GONE);
				}
			}

			
		}
		return rowView;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getPosition(java.lang.Object)
	 */
	@Override
	public int getPosition(final Todo item) {
		for (int i = 0; i < items.size(); i++) {
			Long rowid = items.get(i).getRowid();
			// Matches by rowid value, treating two null rowids as equal; returns -1 when nothing
			// matches.
			if (rowid == null ? item.getRowid() == null : rowid.equals(item.getRowid())) {
				return i;
			}
		}
		return -1;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#remove(java.lang.Object)
	 */
	@Override
	public void remove(final Todo object) {
		for (int i = 0; i < items.size(); i++) {
			Long rowid = items.get(i).getRowid();
			if (rowid == null ? object.getRowid() == null : rowid.equals(object.getRowid())) {
				// Only the first matching item is removed; the loop stops right after, so the
				// shifted indices are never read.
				items.remove(i);
				break;
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getItem(int)
	 */
	@Override
	public Todo getItem(final int position) {
		return items.get(position);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(final int position) {
		// A row without a rowid reports id -1 instead of unboxing a null Long.
		if (items.get(position).getRowid() == null) {
			return -1;
		}
		return items.get(position).getRowid();
	}

}
