package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.db.Osirase;
import info.androidx.cutediarymf.db.OsiraseDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.Kubun;
import info.androidx.cutediarymf.util.RecodeDateTime;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 週のビューを表示するアクティビティ。
 *
 */
public class WeekActivity extends Activity {
	/** 変数キー値で日付を使用する。 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	/** 変数キー値で画面のステータスバーの大きさを使用する。 */
	public static final String KEY_STATUS = "KEY_STATUS";
	/**
	 * ID配列。
	 */
	public static final Integer[] mWeekView = { R.id.weekviewcell1, R.id.weekviewcell2,
			R.id.weekviewcell3,R.id.weekviewcell4, R.id.weekviewcell5,
			R.id.weekviewcell6, R.id.weekviewcell7 };
	/** 次月に移動する定数。 */
	private static final int NEXTCALNUM = 0;
	/** 前月に移動する定数。 */
	private static final int PREVCALNUM = 1;
	/** 次週に移動する定数。 */
	private static final int NEXTCAL = 2;
	private static final int NOWCAL = 3;
	/** 前週に移動する定数。 */
	private static final int PREVCAL = 4;
	/** 初期表示の定数。 */
	public static final int INICAL = 9;

	/** DBを操作するクラス。 */
	private TodoDao mTodoDao;
	/** DBを操作するクラス。 */
	private DayeventDao mDayeventDao;
	/** DBを操作するクラス。 */
	private OsiraseDao mOsiraseDao;
	private Osirase mOsirase;
	/** 選択された月(yyyy-mm)を保持。 */
	private String mNengetu;
	/** 選択された日付(yyyy-mm-dd)を保持。 */
	private String mHiduke;
	/** 選択された開始日付(yyyy-mm-dd)を保持。 */
	private String mStartHiduke;
	/** 選択された終了日付(yyyy-mm-dd)を保持。 */
	private String mEndHiduke;
	/** 日付計算用。 */
	private Calendar mTmpcal = Calendar.getInstance();
	/**
	 * Used only by initView's date conversion, so building the day headers leaves mTmpcal to
	 * setData.
	 */
	private Calendar mTmpcal2 = Calendar.getInstance();
	/**
	 * Zero-padded year-month-day strings sort as text in date order, which the hiduke range
	 * queries in setData rely on.
	 */
	private DateFormat dfyyyymmdd=new SimpleDateFormat("yyyy-MM-dd");
	/** スライド更新する。 */
	private ViewFlipperExt mFlipper;
	/**
	 * Set on ACTION_DOWN and compared with the ACTION_UP position to classify a swipe.
	 */
	private float lastTouchX;
	private float lastTouchY;
    /** オリジナル祝日の一覧。 */
    private List<Osirase> mOsiraseList;
	/**
	 * year, month and day come from the intent date, then are overwritten for each day inside
	 * setData's loop.
	 */
	private int year;
  	private int month;
	private int day;
	/**
	 * Cell size is computed once in onCreate and applied to every cell by initView.
	 */
	private int mViewHeight;
	private int mViewWidth;
	/**
	 * Two layouts take turns: mViewNow is the one being filled, so the flipper can animate from
	 * the old week to the new one.
	 */
	private View mViewWeek1;
	private View mViewWeek2;
	private View mViewNow;
    private SharedPreferences sharedPreferences;
    private int mStatusBarHeight;

	/** Activity生成のライフサイクルメソッド。 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or the platform rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.weekview);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);

        //DBマネージャ作成
        mTodoDao = new TodoDao(this);
        mDayeventDao = new DayeventDao(this);
        mOsiraseDao = new OsiraseDao(this);

        // The substring parses below assume the extra is year-month-day text: characters 0-3 give
        // the year, 5-6 the month and 8-9 the day.
        mHiduke = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
              if (extras.get(KEY_HIDUKE) != null) {
            	  mHiduke = extras.getString(KEY_HIDUKE);
                  mNengetu = mHiduke.substring(0, 7);

      			year = Integer.parseInt(mHiduke.substring(0, 4));
      			month = Integer.parseInt(mHiduke.substring(5, 7));
      			day = Integer.parseInt(mHiduke.substring(8, 10));

              }
              if (extras.get(KEY_STATUS) != null) {
            	  mStatusBarHeight = extras.getInt(KEY_STATUS);
              }
          }

        // KDPI holds the status-bar height. A few exact width-plus-height sums get a fixed value;
        // any other display uses the height of a platform drawable.
        int KDPI = 0;
        Display mDisplay = getWindowManager().getDefaultDisplay();
		int iDisplayWidth = mDisplay.getWidth();
		int iDisplayHeight = mDisplay.getHeight();
		int iSum = iDisplayWidth + iDisplayHeight ;

		if(iSum == 560){
			KDPI = 19;
		}else if(iSum == 800){
			KDPI = 25;
		}else if(iSum == 1280){
			KDPI = 38;
		}else if(iSum == 1334){
			KDPI = 29;
		}else{
			int resourceId = getResources().getIdentifier("stat_notify_sync_noanim", "drawable", "android");
			Bitmap image = BitmapFactory.decodeResource(getResources(),resourceId);
			KDPI = image.getHeight();
		}

		// A positive height passed in KEY_STATUS overrides every estimate above.
		if(mStatusBarHeight > 0){
			KDPI = mStatusBarHeight;
		}

        int usableHeight = 0;
        int iHeight = 0;
        int iWidth = 0;
        // Landscape gives three columns by two rows, portrait two columns by three rows, with
        // integer division. For example, portrait 480x800 with KDPI 25 gives usableHeight 775,
        // iHeight 258 and iWidth 240.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横向き

        	usableHeight = iDisplayHeight - KDPI;
            iHeight = 1 * usableHeight / 2;
            iWidth = 1 * iDisplayWidth / 3;
        }
        else {
                //縦向き

        	usableHeight = iDisplayHeight - KDPI;
            iHeight = 1 * usableHeight / 3;
            iWidth = 1 * iDisplayWidth / 2;
        }
        mViewHeight = iHeight;
        mViewWidth = iWidth;

        mViewWeek1 = findViewById(R.id.LinearLayoutWeek1);
        mViewWeek2 = findViewById(R.id.LinearLayoutWeek2);
        // INICAL does not swap layouts, so the first fill goes into LinearLayoutWeek1.
        mViewNow = mViewWeek1;

        mFlipper = (ViewFlipperExt)findViewById(R.id.flipper);
        mFlipper.setOnTouchListener(flipperTouchListener);

        Calendar.getInstance();
		String sql = "";
		// In single-pet mode the title gets the pet name and the holiday rules are filtered to
		// that pet; otherwise an empty filter is passed.
		if(!FuncApp.mIsAllorOne){
			this.setTitle(getString(R.string.app_name)
					+ " " + FuncApp.getNowCode(this).getName());
			sql += "idpet = "+FuncApp.mPet;
		}

		// Loaded only here, so the later reloads from onActivityResult reuse this list.
		mOsiraseList = mOsiraseDao.list(sql, null, "priority,jikanfrom,title,_id");

		setData(INICAL);
	}

	/**
	 * 動的なデータを日付にセットする。
	 */
	public void setData(int kubun) {

        mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);

        // Any move fills the other layout, so the flipper can slide from the old week to the new
        // one; INICAL refills the current layout in place.
        if(kubun != INICAL) {
			if(mViewNow == mViewWeek1){
				mViewNow = mViewWeek2;
			}else{
				mViewNow = mViewWeek1;
			}
		}

		if (kubun ==  NEXTCALNUM) {
        	mTmpcal.add(Calendar.MONTH, 1);
        }
		if (kubun == PREVCALNUM) {
        	mTmpcal.add(Calendar.MONTH, -1);
        }
		if (kubun == NEXTCAL) {
        	mTmpcal.add(Calendar.DAY_OF_MONTH, +7);
        }
		if (kubun == PREVCAL) {
        	mTmpcal.add(Calendar.DAY_OF_MONTH, -7);
        }
    	// The shifted date is written back into mHiduke, so the next swipe and the reload after an
    	// editor start from the new week.
    	mHiduke = dfyyyymmdd.format(mTmpcal.getTime());
    	mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);


		// 画面を表示
		initView();

		Calendar calendar = UtilString.toCalendar(mHiduke,mTmpcal);
		int intweek = 0;
		intweek = calendar.get(Calendar.DAY_OF_WEEK);
		mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);
		// 週の開始日までの日数
		if((-(intweek-1-FuncApp.mStartweek_key)) > 0){
			intweek = -(intweek-1-FuncApp.mStartweek_key) - 7;
		}else{
			intweek = FuncApp.mStartweek_key - intweek+1;
		}
		mTmpcal.add(Calendar.DAY_OF_MONTH, (intweek));
		String hidukeFrom = dfyyyymmdd.format(mTmpcal.getTime());

		// hidukeFrom and hidukeTo bound an inclusive seven-day range for both queries.
		mTmpcal.add(Calendar.DAY_OF_MONTH, +6);
		String hidukeTo = dfyyyymmdd.format(mTmpcal.getTime());


    	String where ="";
    	where +=" (hiduke >= ?";
    	where +=" and hiduke <= ?)";
		if(!FuncApp.mIsAllorOne){
			where +=" and idpet = "+FuncApp.mPet;
		}
    	String whereArgs[] = { hidukeFrom,hidukeTo};

    	List<Todo> todos = mTodoDao.list(where, whereArgs, "hiduke,sports,priority,jikanfrom,_id");

		where = "";
		where += "(hiduke >= ?";
		where += " and hiduke <= ?)";
		String whereArgs2[] = { hidukeFrom,hidukeTo};

		List<Dayevent> days = mDayeventDao.list(where, whereArgs2, "hiduke,_id");


    	// calendar restarts at the first day of the week and advances one day at the end of each
    	// iteration.
    	calendar = UtilString.toCalendar(hidukeFrom,mTmpcal);

    	for(int k=0;k<7;k++){

    		List<Todo> folderListA = new ArrayList<Todo>();


    		year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
	    	day = calendar.get(Calendar.DAY_OF_MONTH);

    	  	int intWeek = 0;
    	  	int intWeekcount = 0;
        	int intWeekMonth = 0;
        	int lastDate = 1;
        	try {
          		intWeek = calendar.get(Calendar.DAY_OF_WEEK);
              	intWeekcount = calendar.get(Calendar.WEEK_OF_MONTH);
              	intWeekMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
              	lastDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
      		} catch (Exception e) {
          		intWeek = calendar.get(Calendar.DAY_OF_WEEK);
             	intWeekcount = calendar.get(Calendar.WEEK_OF_MONTH);
              	intWeekMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
              	lastDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
      		}

        	// Records are assigned to this cell by string equality between their hiduke and this
        	// value.
        	String Hiduke = UtilString.dateformat(year, month, day);


        	/*
        	 *
        	 * オリジナル祝日のTITLE設置
        	 *
        	 */

            if(mOsiraseList != null){
                // Each holiday rule is tested against this day, using its weekday, week of month,
                // weekday occurrence and month length.
                for (Osirase osirase : mOsiraseList) {

    		    	boolean b = CalenUtil.chkCalen(osirase,year,month,day,intWeek,intWeekcount,intWeekMonth,lastDate);

    		    	if(b){

    		    		Todo todo = new Todo();
    		        	todo.setTitle(osirase.getTitle());
    		        	todo.setIdpet(osirase.getIdpet());
    		        	todo.setIdosirase(osirase.getRowid());
    		        	todo.setHiduke(Hiduke);
    		        	todo.setJikanFrom(osirase.getJikanFrom());
    		        	todo.setJikanTo(osirase.getJikanTo());
    		        	todo.setIcon(osirase.getIcon());

    		        	boolean f = true;
						for(int ii=0;ii<todos.size();ii++){
							if(((Todo)todos.get(ii)).getHiduke().equals((Hiduke))){
								if(((Todo)todos.get(ii)).getIdosirase().equals(osirase.getRowid())){
									if(((Todo)todos.get(ii)).getDelosirase().equals("Y")){
										f = false;
									}else{
										todo = ((Todo)todos.get(ii));
									}
									break;
								}

							}
						}
		            	if(f)folderListA.add(todo);
    		    	}

                }
            }

        	/* 通常のTODO設置 */
			if(todos != null){
				for(int ii=0;ii<todos.size();ii++){
					if(((Todo)todos.get(ii)).getHiduke().equals((Hiduke))){
		        		boolean f = false;
		        		if(this.mOsiraseList != null){
				        	for (Osirase osirase : mOsiraseList) {
								if(((Todo)todos.get(ii)).getIdosirase().equals(osirase.getRowid())){
									f = true;
									break;
								}
		        			}
		        		}
						if(!f)folderListA.add(todos.get(ii));
					}
				}
			}

			// その日の最初の記録だけを使用する
			if(days != null){
	    		// Only the first day event for the day is used. The health row and then the period
	    		// row are inserted at index 0, so the period row ends up on top.
	    		for (Dayevent dayevent : days) {
	    			if(dayevent.getHiduke().equals((Hiduke))){
						String message2 = "";
						message2 = FuncApp.getHealthContent(this,dayevent, false).toString();
						String kibun = FuncApp.outKibunString(dayevent);

						if(!(message2 + kibun).equals("")){
							Todo todo = new Todo();
							// The negative row ids and the sports codes "U" and "U2" mark these
							// synthetic rows; the click listener routes those codes to the day
							// screens.
							todo.setRowid(-99999L);
							todo.setSports("U");
				        	todo.setHiduke(dayevent.getHiduke());
				        	todo.setTitle(message2);
				        	todo.setContent(kibun);
							folderListA.add(0,todo);
						}

						String message3 = "";
						message3 = FuncApp.getPeriodContent(this,dayevent, false).toString();
						if(!message3.equals("")){
							Todo todo = new Todo();
							todo.setRowid(-99998L);
							todo.setSports("U2");
				        	todo.setHiduke(dayevent.getHiduke());
				        	todo.setTitle(message3);
				        	// The heart icon is set only when the event's sex flag is "Y".
				        	if(dayevent.getSex().equals("Y")){
				        		todo.setIcon("heart");
				        	}
							folderListA.add(0,todo);
						}

						break;
	    			}
	    		}
    		}


			// Looks up the k-th cell inside mViewNow, the layout initView just prepared, and gives
			// it a fresh adapter for this day.
			ListView listView =  (ListView) mViewNow.findViewById(mWeekView[k]).findViewById(R.id.ListView01);
			listView.setOnItemClickListener(listOnItemClickListener);

            TodoListAdapter adapter = new TodoListAdapter(this,R.layout.mainlist_row,folderListA,FuncApp.mIsAllorOne);
            listView.setAdapter(adapter);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
    	}

	}

	/**
	 * アクティビティに戻ってきたときに呼び出される。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// Every launch from the click listener uses request code 0, so returning from any editor
		// refills the current week in place without flipping.
		if (requestCode == 0) {
			setData(INICAL);
		}


	}






	/**
	 * Labels the seven cells of mViewNow with their dates, sets their sizes and listeners, and
	 * empties their lists before setData fills them.
	 */
	private void initView(){
		Calendar calendar = UtilString.toCalendar(mHiduke,mTmpcal2);
		int intweek = calendar.get(Calendar.DAY_OF_WEEK);
		// 週の開始日に移動する
		if((-(intweek-1-FuncApp.mStartweek_key)) > 0){
			intweek = -(intweek-1-FuncApp.mStartweek_key) - 7;
		}else{
			intweek = FuncApp.mStartweek_key - intweek+1;
		}
		calendar.add(Calendar.DAY_OF_MONTH, (intweek));

		for(int i=0;i<mWeekView.length;i++){
			final View child =  mViewNow.findViewById(mWeekView[i]);

			LinearLayout layoutView =  (LinearLayout) child.findViewById(R.id.weekviewcell);
			layoutView.getLayoutParams().width = mViewWidth;

			// Cells at index 5 and 6 get half the height of the others.
			if(i >= 5){
				layoutView.getLayoutParams().height = mViewHeight / 2;
			}else{
				layoutView.getLayoutParams().height = mViewHeight;
			}
			layoutView.setOnTouchListener(flipperTouchListener);
			layoutView.setOnLongClickListener(weekLongClickListener);

			TextView view =  (TextView) child.findViewById(R.id.TextviewTitle);
			// intKey is 0 for Sunday and 6 for Saturday, which pick the Sunday and Saturday header
			// colors and index the day-name table.
			int intKey = calendar.get(Calendar.DAY_OF_WEEK)-1;

			if(intKey == 0){
				view.setTextColor(FuncApp.mFont_WeekTitleSunColor);
			}else if(intKey == 6){
				view.setTextColor(FuncApp.mFont_WeekTitleSatColor);
			}else{
				view.setTextColor(FuncApp.mFont_WeekTitleColor);
			}

			view.setText(RecodeDateTime.toStaticStringNotime(calendar.getTimeInMillis())+ " " +getText(ConstApp.WEEKNANME[intKey]));
	        view.setOnTouchListener(flipperTouchListener);
	        view.setOnLongClickListener(weekLongClickListener);

	        ListView listView =  (ListView) child.findViewById(R.id.ListView01);
			TextView viewNothing =  (TextView) child.findViewById(R.id.TextviewEmpty);
			viewNothing.setOnTouchListener(flipperTouchListener);
			viewNothing.setOnLongClickListener(weekLongClickListener);

		    // The empty-text view shows while a list has no items, including after
		    // setAdapter(null) clears the previous week.
		    listView.setEmptyView(viewNothing);

		    listView.setOnTouchListener(flipperTouchListener);
		    listView.setAdapter(null);
			calendar.add(Calendar.DAY_OF_MONTH, 1);

		}

	}
    /**
     * PGの終了時に呼び出される。
     */
	@Override
	public void onDestroy() {
		super.onDestroy();


	}

    // アイテムを選択したときの動作
    private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			UtilEtc.exeVibrator(WeekActivity.this,FuncApp.mIsVibrate);
			Todo todo = (Todo) parent.getAdapter().getItem(position);

			if(todo.getSports().equals("U")){
	        	Intent intent = new Intent(WeekActivity.this, DayTaijyuActivity.class);
	        	intent.putExtra("KEY_HIDUKE", todo.getHiduke());
				startActivityForResult(intent, 0);
				return;
			}else if(todo.getSports().equals("U2")){
	        	Intent intent = new Intent(WeekActivity.this, DayPeriodActivity.class);
	        	intent.putExtra("KEY_HIDUKE", todo.getHiduke());
				startActivityForResult(intent, 0);
				return;
			}else if(todo.getSports().equals("Y")){
				Intent intent = new Intent(WeekActivity.this, TodoEditSportsActivity.class);
				intent.putExtra("KEY_TODO", todo);
				startActivityForResult(intent, 0);
				return;
			}else{
				Intent intent = new Intent(WeekActivity.this, TodoEditActivity.class);
				intent.putExtra("KEY_TODO", todo);
				startActivityForResult(intent, 0);
				return;
			}

		}
    };

	// スライド画面のときの動作
	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	    	// Maps the sensitivity setting 1 to 5 to a pixel threshold; any other value keeps 25.
	    	int Touchsensitivity = 25;
	    	switch(FuncApp.mTouchsensitivity){
	    		case 1:
	    			Touchsensitivity = 10;
	    			break;
	    		case 2:
	    			Touchsensitivity = 15;
	    			break;
	    		case 3:
	    			Touchsensitivity = 25;
	    			break;
	    		case 4:
	    			Touchsensitivity = 30;
	    			break;
	    		case 5:
	    			Touchsensitivity = 40;
	    			break;
	    	}

	    	//	スライドボタンが押された時
	    	switch (event.getAction()){
	        	// 画面にタッチした時
	    		case MotionEvent.ACTION_DOWN:
	    			// Returns false so the touched view still gets its own click, long-click and
	    			// scroll handling.
	    			lastTouchX = event.getX();
	    			lastTouchY = event.getY();

	    			return false;
	        	// 画面を離した時
	    		case MotionEvent.ACTION_UP:
	    			float dx = event.getX();
	    			float dy = event.getY();

	    			// 0:移動なし 1:上 2:下 3:右 4:左 (リストの大きな縦移動は+10)
	    			int move = 0;
	    			// Vertical movement is checked first. A horizontal move past the threshold
	    			// wins if there is no vertical move or it is larger. With threshold 25, moving
	    			// 40 right and 30 up first sets 1, then 40>30 sets 3.
	    			if(lastTouchY > dy){
	    				if(lastTouchY - dy > Touchsensitivity)move = 1;
	    			}
	    			if(lastTouchY < dy){
	    				if(dy - lastTouchY > Touchsensitivity)move = 2;
	    			}

							if(lastTouchX < dx){
								if(dx - lastTouchX > Touchsensitivity && (move == 0 || Math.abs(dx - lastTouchX) > Math.abs(dy - lastTouchY)))move = 3;
							}
							if(lastTouchX > dx){
								if(lastTouchX - dx > Touchsensitivity && (move == 0 || Math.abs(dx - lastTouchX) > Math.abs(dy - lastTouchY)))move = 4;
							}

							// Large vertical moves on a list get +10, but only codes 3 and 4 are
							// acted on, so vertical gestures return false and the list keeps
							// scrolling.
							if(v instanceof ListView){
								if(move == 1 || move == 2){
									if(Math.abs(lastTouchY - dy) > Touchsensitivity * 5)move += 10;
								}
							}
	    			if(move == 0){
	    				// clickのとき
	    				Log.v("aaa","click");
	    				return false;
	    			}
	    			// アイテムの移動
	    			if(move == 3){
	    				Log.v("aaa","right");
						// A right swipe goes to the previous week: the animations are set and the
						// hidden layout is filled before the flipper shows it.
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						setData(PREVCAL);
						mFlipper.showPrevious();

	    				return true;
	    			}
	    			if(move == 4){
	    				Log.v("aaa","left");
						// A left swipe goes to the next week, in the same order: animations, then
						// setData(NEXTCAL), then showNext.
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
	    				setData(NEXTCAL);
	    				mFlipper.showNext();

	    				return true;
	    			}
	    			return false;
	        	// 画面をスクロールしている時
	    		case MotionEvent.ACTION_MOVE:
	    			return false;
	    	}
	    	return false;
	    }
	};



	/**
	 * Returns false, so long-clicks on the cells are not consumed.
	 */
	private View.OnLongClickListener weekLongClickListener = new View.OnLongClickListener() {
	    @Override
	    public boolean onLongClick(View v) {
			return false;
	    }
	};



}
