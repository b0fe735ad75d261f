package info.androidx.cutediarymf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.db.Osirase;
import info.androidx.cutediarymf.db.OsiraseDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月別TODOリスト表示.
 */
public class TodoMonthListActivity extends Activity {
	/** Bundleの日付のキー */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	/**
	 * Request code for the day view started by bookClickListener.
	 */
	private static final int BOOK_ID = Menu.FIRST;
	/* アクセスオブジェクト */
	private TodoDao mTodoDao;
	private Todo mTodo;
	/* アクセスオブジェクト */
	private OsiraseDao mOsiraseDao;
	private Osirase mOsirase;
	/* アクセスオブジェクト */
	private DayeventDao mDayeventDao;
	/*オブジェクト */
	private ExpandableListView mExapandlistView;
	/**Exapandリストのアダプター.	 */
	private ExpandableListAdapter mExpAdapter;
	/* リスト番号 */
	private int mListNum = 0;//0=月リスト 1=リスト
	/** リスト選択番号 */
	private int mSeleHusen = 0;
	/*ボタン*/
	private ImageView mBtnNextDay;
	private ImageView mBtnPrevDay;
	/**画面.	 */
	private static Display mDisplay;
	/**ダイヤログ.	 */
	private Dialog mDialog;
	/**エディットボックス.	 */
	private EditText mEditTextTag;
	/**選択している日付.	 */
	private String mHiduke;
	/**選択している日付(年月).	 */
	private String mNengetu;
	/**選択日年.*/
	private int year;
	/**選択日月.*/
	private int month;
	/**選択日.*/
	private int day;

	/**一時カレンダ	 */
	private Calendar mTmpcal = Calendar.getInstance();
	/**お知らせリスト.	 */
	private List<Osirase> mOsiraseList;
	/**空ビューテキスト */
	private TextView mTextEmpty;
	/**シェアードプリファレンス.	 */
	private SharedPreferences sharedPreferences;
	/*検索用のワード*/
	private String mSeekWord;
	/**グループデータ.	 */
	private ArrayList<String> groupData;
	/**子データ.	 */
	private ArrayList<ArrayList<Todo>> childData;

	
	private static final String KEY1 = "GROUP";
	private static final String KEY2 = "CHILD";
	
	/**
	 * 新規または編集開始.
	 */
	private Button.OnClickListener bookClickListener = new Button.OnClickListener() {
		public void onClick(final View v) {
			UtilEtc.exeVibrator(TodoMonthListActivity.this,FuncApp.mIsVibrate);
			// Opens the day view for the selected date, passed in the same date format that
			// mHiduke uses.
			Intent i = new Intent(TodoMonthListActivity.this, BookViewActivity.class);

			i.putExtra(KEY_HIDUKE, UtilString.dateformat(year,month,day));
			startActivityForResult(i,BOOK_ID);
		}
	};
	/**
	 * 次の月へ.
	 */
	private Button.OnClickListener nextClickListener = new Button.OnClickListener() {
		public void onClick(final View v) {

			UtilEtc.exeVibrator(TodoMonthListActivity.this,FuncApp.mIsVibrate);

			//選択中の日付から1か月進める
			mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);

			// Calendar.add clamps the day to the new month's length, so the 31st of January moves
			// to the last day of February; month is stored 1-based while Calendar counts from 0.
			mTmpcal.add(Calendar.MONTH, 1);
			year = mTmpcal.get(Calendar.YEAR);
			month = mTmpcal.get(Calendar.MONTH) + 1;
			day = mTmpcal.get(Calendar.DATE);
			mHiduke = UtilString.dateformat(year,month,day);
			
			// mHiduke already holds the new date, which setList reads to pick the month.
			setList();
		}
	};

	/**
	 * 前の月へ.
	 */
	private Button.OnClickListener prevClickListener = new Button.OnClickListener() {
		public void onClick(final View v) {

			UtilEtc.exeVibrator(TodoMonthListActivity.this,FuncApp.mIsVibrate);

			//選択中の日付から1か月戻す
			mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
			// Same stepping as the next button in the other direction, with the day clamped the
			// same way.
			mTmpcal.add(Calendar.MONTH, -1);
			year = mTmpcal.get(Calendar.YEAR);
			month = mTmpcal.get(Calendar.MONTH) + 1;
			day = mTmpcal.get(Calendar.DATE);
			mHiduke = UtilString.dateformat(year,month,day);
			setList();
		}
	};
	
	/**
	 * タッチ　SUB用（子メニュー）.
	 */
	public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long rowCount) {
			UtilEtc.exeVibrator(TodoMonthListActivity.this,FuncApp.mIsVibrate);
			Intent i;
			Todo item =(Todo) mExpAdapter.getChild(groupPosition, childPosition);
			if(item.getSports().equals("U")){
				 i = new Intent(TodoMonthListActivity.this, DayTaijyuActivity.class);	//体重用
				
				i.putExtra(KEY_HIDUKE, item.getHiduke());
				startActivityForResult(i,0);
			}else if(item.getSports().equals("U2")){
				i = new Intent(TodoMonthListActivity.this, DayPeriodActivity.class);	//生理用
				
				i.putExtra(KEY_HIDUKE, item.getHiduke());
				startActivityForResult(i,0);
			}else if(item.getSports().equals("Y")){
				i = new Intent(TodoMonthListActivity.this, TodoEditSportsActivity.class);	//スポーツ用
				i.putExtra("KEY_TODO", item);
				startActivityForResult(i,0);
			}else{
				i = new Intent(TodoMonthListActivity.this, TodoEditActivity.class);	//普通用
				i.putExtra("KEY_TODO", item);
				startActivityForResult(i,0);
			}
			
			// Returning false leaves the click unconsumed.
			return false;
		}
	};
	
	/**
	 * 画面を生成する.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.todomonthlist);
		mDisplay = getWindowManager().getDefaultDisplay();
		// シェアードプリファレンス
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Called before any FuncApp setting is read here or in setList.
		FuncApp.getSharedPreferences(sharedPreferences,this);
		
		mListNum = 0;
		// 日記アクセスオブジェクト
		mTodoDao = new TodoDao(this);
		mOsiraseDao = new OsiraseDao(this);
		mDayeventDao = new DayeventDao(this);
		
		mSeekWord = "";
		
		LinearLayout Wlayout = (LinearLayout) findViewById(R.id.main);

		mExapandlistView = (ExpandableListView) findViewById(R.id.ExpandableListView);
		mTextEmpty = (TextView) findViewById(R.id.TextviewEmpty);

		mExapandlistView.setEmptyView(mTextEmpty);

		// 前の月ボタン
		mBtnPrevDay = (ImageView) findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(prevClickListener);
		
		// 次の月ボタン
		mBtnNextDay = (ImageView) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextClickListener);
		
		mHiduke = "";
 		Bundle extras = getIntent().getExtras();
		// The date is read by fixed positions: characters 0-3 are the year, 5-6 the month and 8-9
		// the day. setList takes substring(0,7), so the activity needs KEY_HIDUKE in its intent;
		// without it mHiduke stays empty.
		if (extras != null && extras.get(KEY_HIDUKE) != null) {
			mHiduke = extras.getString(KEY_HIDUKE);
			mNengetu = mHiduke.substring(0,7);
			year = Integer.parseInt(mHiduke.substring(0,4));
			month = Integer.parseInt(mHiduke.substring(5,7));
			day = Integer.parseInt(mHiduke.substring(8,10));
		}
		
		// When entries are shown per pet, the title gets the current code's name.
		if(!FuncApp.mIsAllorOne){
			this.setTitle(getString(R.string.app_name) + " " + FuncApp.getNowCode(this).getName());
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding on every resume makes edits from the screens started by this list visible
		// when they return.
		outList();
	}
	public void outList() {
		if (mListNum == 0) {
			setList();
		}
	}

	
	/**
	 * リスト表示.
	 * 
	 */
	public void setList() {
		
		// The first seven characters hold year and month, shown in the empty-view text when no day
		// has entries.
		mNengetu = mHiduke.substring(0,7);
		mTextEmpty.setText(mNengetu + " " +
				getText(R.string.emptymemo).toString());
		
		Calendar cal = Calendar.getInstance();
		List<Todo> todoList = null;
		List<Dayevent> dayeventList = null;
		String selection = "";
		String[] osiraseArgs = null;
		// The notice query gets the search filter and, in per-pet mode, the current pet; notices
		// are read once per month and tested against each day below.
		if(!mSeekWord.equals("")){
			selection = "content" + " like ?";
			osiraseArgs = new String[] { "%" + mSeekWord + "%" };
		}
		if(!FuncApp.mIsAllorOne){	//ペット別の時
			if(!selection.equals("")){
				selection += " and ";
			}
			selection +="idpet = " + FuncApp.mPet;
		}

		mOsiraseList = mOsiraseDao.list(selection, osiraseArgs,"idpet,jikanfrom,title,_id"); // おしらせの読み込み
		
		groupData = new ArrayList<String>();
		childData = new ArrayList<ArrayList<Todo>>();

		Calendar checkcal = Calendar.getInstance();
		checkcal.clear();
		// clear() drops the current time fields so only the first of the selected month is set;
		// getActualMaximum then gives the month's day count, e.g. 29 for February of a leap year.
		checkcal.set(year,month - 1, 1);
		
		int ActualMaximum = checkcal.getActualMaximum(Calendar.DAY_OF_MONTH);
		for(int dd = 1;dd<=ActualMaximum; dd++){
			
			cal = UtilString.toCalendar(year, month, dd, cal);
			
			int youbi; 
			int weekOfMonth;
			int dayOfWeekInMonth;
			try{
				youbi = cal.get(Calendar.DAY_OF_WEEK);
				weekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);
				dayOfWeekInMonth = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			} catch (Exception e){
				youbi = cal.get(Calendar.DAY_OF_WEEK);
				weekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);
				dayOfWeekInMonth = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			}
			String strHiduke = UtilString.dateformat(year,month,dd);

			
			String[] selectionArgs = { strHiduke };
			if(!FuncApp.mIsAllorOne){	//ペット別の時
				// Each day's query rebuilds selection from scratch, with the date bound as an
				// argument and the search word appended when one is set.
				selection ="hiduke = ? AND idpet = " + FuncApp.mPet;
			}else{
				selection ="hiduke = ?";
			}
			if(!mSeekWord.equals("")){
				selection += " AND content" + " like ?";
				selectionArgs = new String[] { strHiduke, "%" + mSeekWord + "%" };
			}
			
			todoList = mTodoDao.list(selection,selectionArgs, "idpet,hiduke,sports,jikanfrom,_id");
			ArrayList<Todo> child = new ArrayList<Todo>();
			
			boolean bolData = false;
			if (mOsiraseList != null) {
				
				for(Osirase osirase : mOsiraseList){
					//Rowid=idosirase="_id"
					boolean check = CalenUtil.chkCalen(osirase, year, month, dd, youbi, weekOfMonth, dayOfWeekInMonth ,ActualMaximum );
					
					if(check){
						Todo todo = new Todo();
						// A notice occurrence becomes a new row whose rowid is the notice id
						// negated, e.g. notice 12 gives -12, and whose idosirase points back to
						// the notice.
						todo.setRowid(osirase.getRowid() *-1);			//お知らせの_idを負の値で入れる
						todo.setTitle(osirase.getTitle());
						todo.setIdosirase(osirase.getRowid());
						todo.setHiduke(strHiduke);					//日付
						todo.setJikanFrom(osirase.getJikanFrom());		//開始時間
						todo.setJikanTo(osirase.getJikanTo());			//終了時間
						todo.setIcon(osirase.getIcon());
						//ボードに登録されているか調べる
						for( Todo bdao : todoList){
							if(bdao.getIdosirase().equals(osirase.getRowid())){
								todo = bdao;
								break;
							}
						}
						child.add(todo);
						bolData = true;
					}
					
				}
			}
			if(todoList!=null){
				for (int i = 0; i < todoList.size(); i++) {
					boolean boot = false;
					// Saved rows linked to any loaded notice are skipped here: those whose notice
					// falls on this day were already listed above, and the others are not listed.
					if(mOsiraseList != null){
						for(Osirase osirase : mOsiraseList){
							//Rowid=idosirase="_id"
							if(todoList.get(i).getIdosirase().equals(osirase.getRowid())){
								boot = true;
								break;
							}
						}
					}
					if(!boot){
						//おしらせに登録されておらず、ボード上に存在するデータを追加する
						child.add(todoList.get(i));
						bolData = true;
					}
				}
			}
			//日付の健康記録
			String[] selectionArgs2 = { strHiduke };
			
			// Only the first day event of the date is used, because the loop ends with a break.
			dayeventList = mDayeventDao.list("hiduke = ?", selectionArgs2, "hiduke,_id");
			if(dayeventList != null){
				for (Dayevent dayevent : dayeventList){
					
					String text1 = FuncApp.getHealthContent(TodoMonthListActivity.this,dayevent,false).toString();
					
					String text2 = FuncApp.outKibunString(dayevent);
					
					String sentence = text1 + text2;
					
					// A health row is added only when health text or mood text exists; it takes
					// the fixed rowid -99999 and code U, with the health text as title and the
					// mood text as content.
					if(!sentence.equals("")){
						Todo todo = new Todo();
						todo.setRowid(-99999L);		//体重のプレビュー
						todo.setSports("U");
						todo.setHiduke(dayevent.getHiduke());					//日付
						todo.setTitle(text1);								//ボード上の体重コンテンツ
						todo.setContent(text2);								//健康記録のコンテンツ（気分・便通）
						// Rows inserted at index 0 go before the notice and saved rows; the period
						// row, inserted after it, ends up above the health row.
						child.add(0, todo);	
						bolData = true;
					}
					
					String textPeriod = FuncApp.getPeriodContent(TodoMonthListActivity.this,dayevent,false).toString();
					if(!textPeriod.equals("")){
						Todo todo = new Todo();
						todo.setRowid(-99998L);		//生理記録のプレビュー
						todo.setSports("U2");
						todo.setHiduke(dayevent.getHiduke());					//日付
						todo.setTitle(textPeriod);							//ボード上の生理コンテンツ
						// A "Y" sex flag gives the period row the heart icon.
						if(dayevent.getSex().equals("Y")){
							todo.setIcon("heart");
						}
						child.add(0, todo);
						bolData = true;
					}
					//先頭の1件のみ使用する
					break;
				}				
			}
			// Days with no rows get no group, so a month with no entries leaves the adapter empty
			// and shows mTextEmpty.
			if(bolData){
				groupData.add(strHiduke);
				childData.add(child);
			}
		}
		// ExpandableListAdapterを作成
		mExpAdapter = new TodoMonthListAdapter(this,groupData,childData,FuncApp.mIsAllorOne);
		
		mExapandlistView.setAdapter(mExpAdapter);

		
		mExapandlistView.setOnChildClickListener(childClickListener);
		
		for (int i = 0; i < mExpAdapter.getGroupCount(); i++) {
			if(!mExapandlistView.isGroupExpanded(i)){
				mExapandlistView.expandGroup(i);
			}
		}
	}

	
	/**
	 * メニューを表示する.
	 * 
	 * @param menu
	 *            メニュー
	 * @return 表示を行わないとき false
	 * @see android.app.Activity#onCreateOptionsMenu (android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, 0, Menu.NONE, R.string.todosearch).setIcon(android.R.drawable.ic_menu_search);
		return true;
	}
	/**
	 * メニューを押したとき.
	 * 
	 * @param featureId
	 *            機能ID
	 * @param item
	 *            アイテム
	 * @return 常にtrue
	 */
	@Override
	public boolean onMenuItemSelected(final int featureId,
			final MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		// Item 0 is the search entry added in onCreateOptionsMenu; it opens a dialog whose
		// register button runs the search.
		case 0:		//検索
			mDialog = new Dialog(TodoMonthListActivity.this);
			// 検索ダイヤログ
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);
			TableRow tableRowTag = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
			mEditTextTag = (EditText)mDialog.findViewById(R.id.EditTextTag);
			
			final Button btnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
			
			btnRegist.setText(R.string.todosearch);
			
			Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);

			btnRegist.setOnClickListener(seekDialogClickListener);
			btnCancel.setOnClickListener(cancelDialogClickListener);

			mDialog.show();
			break;
		default:
			break;
		}
		return true;
	}
	/**
	 * 検索を実行する.
	 */
	private Button.OnClickListener seekDialogClickListener = new Button.OnClickListener() {
		public void onClick(final View v) {

			
			// An empty word clears the filter, since setList adds the like clause only for a
			// non-empty word; the word stays in effect for month changes and resumes.
			mSeekWord = mEditTextTag.getText().toString();
			setList();
			mDialog.dismiss();

		}
	};
	/**
	 * ダイアログをクローズする.
	 */
	private Button.OnClickListener cancelDialogClickListener = new Button.OnClickListener() {
		public void onClick(final View v) {
			// Closes the dialog without changing the search word.
			mDialog.dismiss();
		}
	};
	
}
