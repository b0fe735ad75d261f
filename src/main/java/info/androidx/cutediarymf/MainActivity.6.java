package info.androidx.cutediarymf;

import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.cutediarymf.db.DayMemo;
import info.androidx.cutediarymf.db.DayMemoDao;
import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.db.Holiday;
import info.androidx.cutediarymf.db.Osirase;
import info.androidx.cutediarymf.db.OsiraseDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.UtilString;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** 
 * メインアクティビティ
 */
public class MainActivity extends AbstractPetSelectivity 
                            implements DialogCalcImple, DialogMarkImple{

    public static final boolean FREE = false;
    
    private FuncApp			mFuncApp = new FuncApp();

	/**
	 * データベース
	 */
    private TodoDao     	mTodoDao;							//やることDB
    private List<Todo>  	mTodoList;							//やることList絞り込み
    private OsiraseDao 		mOsiraseDao;						//おしらせDB
    private List<Osirase>  	mOsiraseList;                       //おしらせList
    private DayMemoDao		mDayMemoDao;						//メモDB
    private List<DayMemo>	mDayMemolist;						//メモList
    private DayeventDao		mDayeventDao;						//カレンダー
    private List<Dayevent>  mDayeventlist;						//カレンダーList絞り込み
    private List<Dayevent>  mDiedtlist;                         //体重記録の一覧
    private List<Dayevent>  mPreSeiriList;						//翌々月1日以前の開始・終了の一覧
    private List<Dayevent>  mPreSeiriStartList;					//翌々月1日以前の開始の一覧
    private List<Dayevent>  mNextSeiriList;                     //表示月より後の開始・終了
    private List<Holiday>   mHolidayList;                       //表示月の祝日
	private Todo			mTodo;								//編集Todo
    
    /**
     * 計算用
     */
    private int		  		day;								//表示されている日
    private int				year, month;						//表示されている年、月
    private int           	startDay;                           //月初日の列位置
    private int				lastDate;                           //末日
    private String			mSeekString = "";                   //検索
    
    /**
     * This is a shared scratch calendar that several methods overwrite. Its value does not persist
     * between calls.
     */
    private Calendar    	mTmpcal = Calendar.getInstance();	//date
    
    //カレンダーのView
    private View			mViewNow;
    //カレンダーのボタン
    private ImageView		btnWeek1;
    private ImageView 		btnMList1;
    private ImageView		btnIconset;
    private View [][][]    	calviews;                           //カレンダーのセル
    private TextView [][][] cells;                              //カレンダーのセルのテキスト
    private float			mIniCalenSize;						//カレンダーの文字サイズ初期値を保存しておく
    
    //Flipperのタッチ用のリスナー
    private View.OnTouchListener   	flipperTouchListener;
    //lonclickのリスナー
    private View.OnLongClickListener calenLongClickListener;
    //週ボタンのリスナー
    private View.OnClickListener		weekClickListener;
    
    private boolean   mBolOneDayDone;							//処理がすでに済んでいるか

    /**
     * 選択モード
     */
    private boolean mMode;
    private boolean mModeTmp;

    private void calcFields() {
        int  limit;
        String where;
        //検索文字列の引用符をエスケープ
        String seek = mSeekString.replace("'", "''");

        Calendar cal = Calendar.getInstance();
        String  day1;
        cal.clear();
        cal.set(year, month - 1, 1);
        //日の週
        startDay = cal.get(Calendar.DAY_OF_WEEK);// 月の最初の日
        //次の月の一日
        cal.add(Calendar.MONTH, 1);
        //前日　つまり末日
        cal.add(Calendar.DATE, -1);
        //最後の日
        lastDate = cal.get(Calendar.DATE);

        //月の日から始まる 0始まり
        startDay = startDay - 1 + (7 - FuncApp.mStartweek_key);
        // Columns are zero-based from the configured first weekday. For example, if the month
        // starts on a Wednesday (DAY_OF_WEEK 4) and mStartweek_key is 1, then (4 - 1 + 6) % 7 = 2,
        // so day 1 sits in column 2.
        startDay = startDay % 7;
        
	//この日大丈夫か
	mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
		// Reading the field rejects a day that the new month lacks, such as 31 after moving to a
		// 30-day month. The day is then clamped to the month's last date.
		try {
			mTmpcal.get(Calendar.DAY_OF_MONTH);
		} catch (Exception e) {
			day = lastDate;
		}
      
        //*******************************************************
        //データベース検索
        //*******************************************************
        //ホリデー
        day1 = UtilString.dateformat(year, month, 1);
        // cal was moved to the month's last day above. It is reset to the first, which the weekday
        // lookups in the cell loop rely on.
        cal.set(year, month -1, 1);
        limit =  cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        String day2 = UtilString.dateformat(year, month, limit);
        mHolidayList = mFuncApp.getHoliday(this, day1, day2);
        
        where = "(hiduke >= ?" + " and hiduke <= ?)";
        where = where + " and idpet = " + FuncApp.mPet;
        String[] wherecon = {day1, day2};
        //メモ
        mDayMemolist = mDayMemoDao.list(where, wherecon, "idpet,hiduke");

        //やること
        where = "(hiduke >= ?" + " and hiduke <= ?)";
        where = where + " and idpet = " + FuncApp.mPet;
		    
        //検索条件
        if (!mSeekString.equals("")) {
        	where = where + " and (title like '%" + seek + "%'";
        	where = where + " OR content like '%" + seek + "%')";
        }

       	//数の多いのでここでロード
     	String[] wherecon2 = { day1, day2};
		mTodoList = mTodoDao.list(where, wherecon2, "idpet,hiduke,sports,jikanfrom,_id");
		
        //おしらせ
        //数の多いのでここでロード
        where = "";
        //検索条件
        if (!mSeekString.equals("")) {
        	where = " (title like '%" + seek + "%'";
        	where = where + " OR content like '%" + seek + "%')";
        }
		// Notices have no date bound because they recur. They are matched to each day and pet
		// later in getListSelecedAllTask.
		mOsiraseList = mOsiraseDao.list(where,null, "idpet,priority,jikanfrom,title,_id");

		
		//カレンダー
		int yeartmp = year;
		// This is the first day two months after the displayed one, used as the upper bound for
		// the period queries. December gives February of the next year.
		int monthtmp = month + 2;
		if (monthtmp >= 13) {
			yeartmp = yeartmp + 1;
			monthtmp = 2;
		}
		String nextday = UtilString.dateformat(yeartmp,monthtmp,1);

        where = "(hiduke >= ?" + " and hiduke <= ?)";
        // The search text is concatenated into SQL literals after its quotes are doubled. Only the
        // date bounds are bound through "?".
        if (!mSeekString.equals("")) {
        	where = where + " and (title like '%" + seek + "%'";
        	where = where + " OR content like '%" + seek + "%')";
        }

        //カレンダー
      	String[] wherecon3 = {day1, day2};
     	mDayeventlist = mDayeventDao.list(where, wherecon3, "hiduke,_id");
     	
    	//最近の体重記録何件か
		where = "hiduke <= '" + day2 + "'";
		where += " AND weight > 0";
		// The 32 most recent weight records up to the month's end, newest first.
		mDiedtlist = mDayeventDao.listLimit(where, "hiduke DESC,_id", 32);
 
		if (FuncApp.mIsSeiri) {
			//翌々月1日以前の開始・終了
			where = "hiduke <= '" + nextday + "'";
			where += " AND (" + "start = 'Y'";
			where += " OR " + "end = 'Y')";
			mPreSeiriList = mDayeventDao.listLimit(where, "hiduke DESC", 8);
			//翌々月1日以前の開始のみ
			where = "hiduke <= '" + nextday + "'";
			where += " AND " + "start = 'Y'";
			mPreSeiriStartList = mDayeventDao.listLimit(where, "hiduke DESC", 8);
			//表示月の一つ先
			where = "hiduke > '" + day2 + "'";
			where += " AND (" + "start = 'Y'";
			where += " OR " + "end = 'Y')";
			mNextSeiriList = mDayeventDao.listLimit(where, "hiduke", 1);
		}

		//カレンダーのView
        int myCellWidth;
        int[] myCellWidth2 = new int[]{0,0,0,0,0,0,0};
        int cellInitWidth = 0;
        int viewWidth = mviewWidth;
        //幅のある横画面の時
        if (getResources().getConfiguration().orientation  == Configuration.ORIENTATION_LANDSCAPE)  {
			// In landscape the calendar takes half the width.
			viewWidth = viewWidth * 1 / 2;
	        cellInitWidth = viewWidth / 7;
			myCellWidth = viewWidth / 7;
       	} else {
       		cellInitWidth = viewWidth / 7;
       		myCellWidth = cellInitWidth;
       	}
		// 1dp単位で微調整（amari）
		int amari = viewWidth - cellInitWidth * 7;

      	// Columns 0 through amari get one extra pixel. amari is at most 6, so the index stays
      	// inside the seven-element array. For example, 1080 / 7 = 154 with amari 2, so columns 0
      	// to 2 are 155 wide.
      	for (int i2 = amari; i2 >= 0; i2--) myCellWidth2[i2] = 1;

 		//セルの高さ（広告とタイトルを除いた分）
        double width;
        LinearLayout layout_ads = (LinearLayout) findViewById(R.id.ads);
       	// When the FREE resource is "Y", the calendar gets a smaller share of the height left
       	// after the ad area. For example, (1200 - 100) * 0.35 = 385 gives 64-pixel rows across six
       	// rows.
       	if (getText(R.string.FREE).equals("Y")){
       		if (FuncApp.mCalenderwide)
       			width = (mviewHeight - layout_ads.getLayoutParams().height) * 0.40;
       		else
       			width = (mviewHeight - layout_ads.getLayoutParams().height) * 0.30;
        } else {
       		if (FuncApp.mCalenderwide)
       			width = (mviewHeight - layout_ads.getLayoutParams().height) * 0.45;
       		else
       			width = (mviewHeight - layout_ads.getLayoutParams().height) * 0.35;
        }
        int myCellHeight = (int)(width / 6.0);

        LinearLayout layout = (LinearLayout)mViewNow.findViewById(R.id.linearlayoutweekbutton);

        layout.setOnClickListener(weekClickListener);
        
        layout.getLayoutParams().width = cellInitWidth * 3;
        layout.getLayoutParams().height = myCellHeight ;
        
        btnWeek1.getLayoutParams().width = cellInitWidth;
        btnWeek1.getLayoutParams().height = myCellHeight ;
        
        btnMList1.getLayoutParams().width = cellInitWidth;
        btnMList1.getLayoutParams().height = myCellHeight ;
        
        btnIconset.getLayoutParams().width = cellInitWidth;
        btnIconset.getLayoutParams().height = myCellHeight ;
        
        //フォントの大きさ
        if (FuncApp.mCalenfontsize == null) FuncApp.mCalenfontsize = "3";
        // Size "3" or any unknown value keeps factor 1.0. Sizes "4" and "5" grow more on screens
        // whose scaled density is below 1.
        float fontkeisu = (float)1.0;
        if (FuncApp.mCalenfontsize.equals("1")) { fontkeisu = (float)0.6;}
        if (FuncApp.mCalenfontsize.equals("2")) { fontkeisu = (float)0.8;}
        if (FuncApp.mCalenfontsize.equals("4")) { 
        	if (mScaledDensity < 1.0) {
        		fontkeisu = (float)1.5;
        	} else {
        		fontkeisu = (float)1.2;
        	}
        }
        if (FuncApp.mCalenfontsize.equals("5")) { 
        	if (mScaledDensity < 1.0) {
        		fontkeisu = (float)2.0;
        	} else {
        		fontkeisu = (float)1.4;
        	}
        }
        float fontx = (float)0;

    	//*******************************************************
    	//表示
    	//*******************************************************
    	
		//選択中の日付
  		UtilString.toCalendar(mTodo.getHiduke(), mTmpcal);
      			
    	//cellクラスのロードとタイトルの処理
     	int day_of_week = 0; 
     	int week_of_month = 0;       	
    	for (int i1 = 0; i1 < mCellsId.length; i1++) {
            for (int j1 = 0; j1 < mCellsId[i1].length; j1++) {
		  		//インスタンスがないときは作成
		  		if (calviews[0][i1][j1] == null) {
		  			calviews[0][i1][j1] = mViewNow.findViewById(mCellsId[i1][j1]);

		  			TextView btn = (TextView) calviews[0][i1][j1].findViewById(R.id.calcell);
		  			cells[0][i1][j1] = btn;
		  			cells[0][i1][j1].setOnTouchListener(flipperTouchListener);
		  			cells[0][i1][j1].setOnLongClickListener(calenLongClickListener);
			    }
			    //各クラス初期化
		        mBolOneDayDone = false; //処理がすでに済んでいるかどうか 
            	//日の週に合わせる 0-6
            	int wrs = (FuncApp.mStartweek_key + j1)  % 7;
		        TextView btn = cells[0][i1][j1];
	  		    //先頭の行のみタイトルを宣言
            	if (i1 == 0) {
				    // For a column index above 6, the title text would go to this unattached view.
				    TextView textView = new TextView(this);
					switch (j1) {
						case 0: textView = (TextView) mViewNow.findViewById(R.id.caltitle01); break;
						case 1: textView  = (TextView) mViewNow.findViewById(R.id.caltitle02); break;
						case 2: textView  = (TextView) mViewNow.findViewById(R.id.caltitle03); break;
						case 3: textView  = (TextView) mViewNow.findViewById(R.id.caltitle04); break;
						case 4: textView  = (TextView) mViewNow.findViewById(R.id.caltitle05); break;
						case 5: textView  = (TextView) mViewNow.findViewById(R.id.caltitle06); break;
						case 6: textView  = (TextView) mViewNow.findViewById(R.id.caltitle07); break;
					}
					//週の名前をつけるのは、振り分けられるので、ここで行う
					textView.setText(this.getText(ConstApp.WEEKNANME[wrs]));
					if (wrs == 0) {
						textView.setTextColor(FuncApp.mFont_WeekTitleSunColor);
					} else if (wrs == 6) {
						textView.setTextColor(FuncApp.mFont_WeekTitleSatColor);
					} else {	
						textView.setTextColor(FuncApp.mFont_WeekTitleColor);
					}
					textView.setWidth(myCellWidth + myCellWidth2[j1]);
					setTextSize(textView);
				}
       			
				//ボタンの動的サイズ
				RelativeLayout  linearLayout = (RelativeLayout) calviews[0][i1][j1];
            	linearLayout.getLayoutParams().width = myCellWidth + myCellWidth2[j1];
            	linearLayout.getLayoutParams().height = myCellHeight;
				linearLayout.setBackgroundResource(R.drawable.oneback);
            	
				//日付のテキストビュー（枠）大きさを変更すると、その先の文字サイズを変更
            	TextView txv = (TextView)linearLayout.findViewById(R.id.calday);
            	TextView txc = (TextView)linearLayout.findViewById(R.id.calcell);
            	// The base size is captured only once. setTextSize below changes txv, so reading
            	// it again on a later refresh would multiply the factor into an already scaled
            	// size.
            	if (mIniCalenSize == 0) mIniCalenSize = txv.getTextSize();
		  		//通常サイズにして、指定のフォントの大きさを代入
            	 if (fontx == 0) {
 					fontx = (float) (mIniCalenSize * fontkeisu * mScaledDensity);
 		         }
            	//フォントの大きさを計算して入れる
            	txv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontx);
            	// The touch layer's text is fully transparent. The visible number is drawn by
            	// calday.
            	txc.setTextColor(Color.parseColor("#00000000"));
			  	txc.getLayoutParams().height = myCellHeight;
			  	
            	txc.getLayoutParams().width = myCellWidth + myCellWidth2[j1];
			  	//日にち
            	txv.getLayoutParams().height = myCellHeight;
            	txv.getLayoutParams().width = myCellWidth + myCellWidth2[j1];
      			txv.setBackgroundResource(0);
				//アイコンのチェック
				ImageView img1rt = (ImageView)linearLayout.findViewById(R.id.calcellimgrt);
				ImageView img2rt = (ImageView)linearLayout.findViewById(R.id.calcellimgrt2);
				ImageView img3rt = (ImageView)linearLayout.findViewById(R.id.calcellimgrt3);
				ImageView img = (ImageView)linearLayout.findViewById(R.id.calcellimg);
				ImageView tenkiA = (ImageView)linearLayout.findViewById(R.id.calcellimgt);
				ImageView tenkiP = (ImageView)linearLayout.findViewById(R.id.calcellimg3);
				TextView txt1 = (TextView)linearLayout.findViewById(R.id.calcelltxttm);
				TextView txt2 = (TextView)linearLayout.findViewById(R.id.calcelltxtbm);

				tenkiP.setBackgroundResource(0);
				tenkiA.setBackgroundResource(0);
  				img.setBackgroundResource(0);
				img1rt.setBackgroundResource(0);
				img2rt.setBackgroundResource(0);
				img3rt.setBackgroundResource(0);
			  	txt1.setText("");
			  	txt2.setText("");
		  		txt1.setBackgroundResource(0);
		   		txt2.setBackgroundResource(0);
		   		//アイコンはセルの1/3の大きさ
       			img1rt.getLayoutParams().height = myCellHeight * 1/3;    
       			img2rt.getLayoutParams().height = myCellHeight * 1/3;    
       			img3rt.getLayoutParams().height = myCellHeight * 1/3; 
       			img1rt.getLayoutParams().width = (myCellWidth + myCellWidth2[j1])* 1/3;
       			img2rt.getLayoutParams().width = (myCellWidth + myCellWidth2[j1])* 1/3;
       			img3rt.getLayoutParams().width = (myCellWidth + myCellWidth2[j1])* 1/3;
       			img.getLayoutParams().height = myCellHeight * 1/3;    
       			tenkiA.getLayoutParams().height = myCellHeight * 1/3;    
       			tenkiP.getLayoutParams().height = myCellHeight * 1/3; 
       			img.getLayoutParams().width = (myCellWidth + myCellWidth2[j1] )* 1/3;
       			tenkiA.getLayoutParams().width = (myCellWidth + myCellWidth2[j1]) * 1/3;
       			tenkiP.getLayoutParams().width = (myCellWidth + myCellWidth2[j1]) * 1/3;
       			txt1.getLayoutParams().height = myCellHeight * 2/5;   
       			txt2.getLayoutParams().height = myCellHeight * 2/5;  
       			txt1.getLayoutParams().width = 
       				(myCellWidth + myCellWidth2[j1] ) * 1/3;    
       			txt2.getLayoutParams().width = 
				(myCellWidth + myCellWidth2[j1] ) * 1/3;    
       		
       			int calc1 = i1 * mCellsId[i1].length + j1;
       			int day_of_month = calc1 - startDay + 1;
       			// calc1 is the cell's index in reading order, and the cell shows a date only when
       			// 0 <= calc1 - startDay < lastDate. With startDay 2 and lastDate 30, cells 2
       			// through 31 hold days 1 through 30.
       			if (calc1 - startDay >= 0 && ((lastDate + startDay - calc1) > 0)) {
				    //日付の表示
       				String daydate = UtilString.dateformat(year, month, day_of_month);

	       			// cal still points at the first of the month (reset above), so the first
	       			// in-range cell takes that weekday. Each later cell adds one, wrapping from 7
	       			// to 1 and starting a new week.
	       			if (day_of_week == 0) {
	       				//初めの曜日は月初日の曜日
	       				day_of_week = cal.get(Calendar.DAY_OF_WEEK);
	       			} else {
	       				day_of_week++;
	       				//週が変わる
	       				if (day_of_week > 7) {
	       					week_of_month++;
	       					day_of_week =  1;
	       				}
	       			}
	       			//日の週が分からない
	       			if (week_of_month == 0) {
	       				week_of_month = cal.get(Calendar.WEEK_OF_MONTH);
	       			}
       				
       				btn.setText(String.valueOf(day_of_month));
       				//キー
       				txv.setText(String.valueOf(day_of_month));
				    // The tag carries the day number for the listeners. Out-of-month cells get an
				    // empty tag.
				    txv.setTag(R.string.keyday, String.valueOf(day_of_month));
       				//その日の予定
       				List<Todo> mydata = getListSelecedAllTask(day_of_month, false
       						, mTodoList, limit);
       				//今選択されている日の背景色
       				if (mydata.size() >0) {
       					setCalenColor(btn, daydate, new Todo(),
       								year, month, day_of_month, day_of_week, week_of_month, 
       								limit, wrs, mydata);
       				} else {
       					setCalenColor(btn, daydate, null,
       								year, month, day_of_month, 0, 0, 
       								0, wrs, null);
       				}
		  		} else {
       				//月の範囲外
		  			setCalenColor(btn, null, null,0,0,0,0,0,0,0,null);
       				btn.setText("");
       				txv.setText("");
       				txv.setTag(R.string.keyday, "");
		  		}
		  	}
        }
	}
    
    /**
     * カレンダーの表示に関する処理。
     * 前月、次月、次年、前年の移動とカレンダー更新
     * 0:次年、1:前年、2:次月、4:前月、それ以外:移動なし
     * @param direction 移動の方向の指定
     */
    public void setData(int direction) {
    	
    	//現在の選択モードを退避
    	mModeTmp = mMode;
    	// The selection mode is turned off while the month is rebuilt and restored at the end.
    	mMode = false;
        //**************************
        //移動方向に応じて年月を変更
        //**************************
        if (direction == 0) {
            year++;
        }
        if (direction == 1) {
            year--;
        }
        if (direction == 2) {
            month++;
            if (month >= 13) {
                year++;
                month = 1;
            } 
        }
        if (direction == 4) {
            month--;
            if (month <= 0) {
                year--;
                month = 12;
            }
        }

        mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);

        //日本のときは年月を漢字付きで表示
        String country = getResources().getConfiguration().locale.getCountry();
        TextView txtyear = (TextView)findViewById(R.id.txtyear);
        TextView txtmonth = (TextView)findViewById(R.id.txtmonth);
        
        // For Japan, the year and numeric month get kanji suffixes. Elsewhere the full month name
        // is shown.
        if (country.equals("JP")) {
        	txtyear.setText((new SimpleDateFormat("yyyy")).format(mTmpcal.getTime())+ "年");
        	txtmonth.setText((new SimpleDateFormat("M")).format(mTmpcal.getTime())+ "月");
        } else {
        	txtyear.setText((new SimpleDateFormat("yyyy")).format(mTmpcal.getTime()));
        	txtmonth.setText((new SimpleDateFormat("MMMM")).format(mTmpcal.getTime()));
        }
    	setTextSize(txtmonth);
		setTextSize(txtyear);

        LinearLayout  linearlayout = (LinearLayout)findViewById(R.id.rootview);
        //カレンダーの計算
        calcFields();

        //選択中の予定を表示
	    selectedTask();
    	

	    mMode = mModeTmp;
	}

	/**
	 * listSelectを使わず内部でリストを作る
	 */
    private List<Todo> getListSelecedAllTask(int day_of_month, boolean sports,
    		List<Todo>mTodoList,int maxDay) {
    	
    	List<Todo> listSelected = new ArrayList<Todo>();
   		String daydate = UtilString.dateformat(year, month, day_of_month);
    	
		mTmpcal = UtilString.toCalendar(year, month, day_of_month, mTmpcal);
    	
		int day_of_week;
		int week_of_month;
		int week_struc;
		// The same clamp as in calcFields. If the date is rejected, the day (and the field day)
		// becomes the month's last date, and the weekday values that chkCalen needs are recomputed
		// from it.
		try {
			day_of_week = mTmpcal.get(Calendar.DAY_OF_WEEK);
			week_of_month = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			week_struc =  mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		} catch (Exception e) {
			mTmpcal = Calendar.getInstance();
			mTmpcal.set(year, month-1, 1);
			day = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			day_of_month = day;
			daydate = UtilString.dateformat(year, month, day_of_month);
			mTmpcal.set(year, month-1, day);
			day_of_week = mTmpcal.get(Calendar.DAY_OF_WEEK);
			week_of_month = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			week_struc =  mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		}
		
    	mTmpcal = UtilString.toCalendar(year, month, day_of_month, mTmpcal);

		List<Todo> todoList1;
		// A null list means no preloaded month data, so this day is queried on its own. The pet
		// filter applies unless mIsAllorOne is set.
		if (mTodoList == null) {
	        //*******************************************************
	        //データベース検索
	        //*******************************************************
			String where = "hiduke = ?";
			//データーを取得
			if (!FuncApp.mIsAllorOne){
				where = "hiduke = ?";
				where = where + " AND idpet = " + FuncApp.mPet;
			}
		    //検索条件
		    if (!mSeekString.equals("")) {
		    	//検索文字列の引用符をエスケープ
		    	String seek = mSeekString.replace("'", "''");
		    	where = where + " AND (title like '%" + seek + "%'";
		    	where = where + " OR content like '%" + seek + "%')";
		    }
		    String[] wherecon = { daydate };

			todoList1 = mTodoDao.list(where, wherecon, "idpet,hiduke,sports,priority,jikanfrom,_id");
		} else {
			todoList1 = mTodoList;
		}

		if (mOsiraseList != null) {
			for (Osirase mLisObj : mOsiraseList) {
				if (!FuncApp.mIsAllorOne) {
					if(!(mLisObj.getIdpet() == FuncApp.mPet)) continue;
				}
					boolean selectok = false;
					
					selectok = CalenUtil.chkCalen(mLisObj, year, month, day_of_month
							,day_of_week, week_of_month, week_struc, maxDay);

					if (selectok) {
		                //おしらせ
	 					Todo todoObj = new Todo();
	 					todoObj.setRowid(mLisObj.getRowid() * -1);
	 					todoObj.setTitle(mLisObj.getTitle());
	 					todoObj.setIdpet(mLisObj.getIdpet());
	 					todoObj.setIdosirase(mLisObj.getRowid());
	 					todoObj.setHiduke(daydate);
	 					//このタイミングでは、既読は関係ない　削除された場合は、その日は表示されない
	 					todoObj.setJikanFrom(mLisObj.getJikanFrom());
	 					todoObj.setJikanTo(mLisObj.getJikanTo());
	 					todoObj.setIcon(mLisObj.getIcon());
	 					
	 					//もしすでに対象の日にちに選択状態のものがあるのなら、表示しないか、別のオブジェクトにChange
	                    for (Todo data : todoList1) {
	                    	if(data.getHiduke().equals(daydate) && 
	                    			data.getIdosirase().equals(mLisObj.getRowid())) {
	                        	selectok = true;
	                        	if (data.getDelosirase().equals("Y")) {
	                    			selectok = false;
	                    		} else {
			                    	todoObj = data;
	                    		}
	                        	break;
	                        }
	                    }     
	                    if (selectok) listSelected.add(todoObj);
					}
			}
		}
	    
        if (todoList1 != null) {
        	//おしらせに紐づかないものをここで追加
            for (Todo todo : todoList1) {
            	
            	if (todo.getHiduke().equals(daydate)){
            		//おしらせに紐づくものは除外
            		boolean onlystrage = false;
		            if (mOsiraseList != null) {
                        for (Osirase data : mOsiraseList) {
                        	if (todo.getIdosirase().equals(data.getRowid())) {
                        		onlystrage = true;
                        		break;
                        	}
                        }
		            }
		            if (!onlystrage) listSelected.add(todo);
            	}
            }
        }

		//idpet順に並べる
		Collections.sort(listSelected, new Comparator<Todo>() {
	         @Override
	         public int compare(Todo arg0, Todo arg1) {
	        	 return arg0.getIdpet().intValue() - arg1.getIdpet().intValue();
	         }
	     });
	    
		for (Dayevent event : mDayeventlist) {
            if (event.getHiduke().equals(daydate)){
            	String contenttmp = FuncApp.getHealthContent(this, event, false).toString();
            	//健康記録の表示
            	
            	String contentkibun = FuncApp.outKibunString(event);
    			if (!(contenttmp + contentkibun).equals("")) {
                	Todo todo = new Todo();
				    todo.setRowid((long)-99999);
                	todo.setSports("U");
                	todo.setHiduke(event.getHiduke());
                	todo.setTitle(contenttmp);
                	todo.setContent(contentkibun);
                	
     			    // Health and period rows use fixed negative ids and the sports codes "U" and
     			    // "U2". They are inserted at index 0 after sorting, so they always lead the
     			    // list, with the period row above the health row.
     			    listSelected.add(0,todo);
    			}
            	
            	//月経記録の表示
           		contenttmp = FuncApp.getPeriodContent(this, event, false).toString();
            	if (!contenttmp.equals("")) {
                	Todo todo = new Todo();
				    todo.setRowid((long)-99998);
                	todo.setSports("U2");
                	todo.setHiduke(event.getHiduke());
                	todo.setTitle(contenttmp);
                	// A period record whose sex flag is "Y" gets the heart icon.
                	if (event.getSex().equals("Y")) todo.setIcon("heart");
				    
				    listSelected.add(0,todo);
            	}

				// Only the first event matching the date is used. mDayeventlist must already be
				// loaded by calcFields.
				break;
            }
		}
		return listSelected;
    }

}
