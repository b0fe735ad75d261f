/*
 * Shows a graph of one daily measurement from the diary over a window of 1, 3, 6 or 12 months that
 * ends at a chosen month. onResume and every button call setData, which first shifts year and
 * month according to a mode code and then calls getItemData. getItemData queries Dayevent rows and
 * walks backward one day at a time, filling days that have no record with values carried from a
 * later record. It hands the resulting list to GraphView, sets DivisionView's range from it and
 * writes the average into the subtitle. The options menu captures the graph layout as a JPEG and
 * offers it through a send intent. mTmpcal is a static Calendar reused as scratch space by several
 * methods, so its contents are only meaningful right after the call that set it.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Graph2Activity extends Activity {

	/**
	 * Mode codes for setData: 1 moves the year back by one and 0 moves it forward. INICAL (9)
	 * matches no branch, so it redraws without moving year or month.
	 */
	private static final int PREVCALNUM = 1; 
	private static final int NEXTCALNUM = 0;
	public static final int INICAL = 9;
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_STATUS = "KEY_STATUS";
	public static final String KEY_BTMBTN = "KEY_BTMBTN";
	public static final String KEY_SYUBETU = "KEY_SYUBETU";
    /**
     * Graph type codes stored in mNowGraph. GRAPH_SLEEP/GRAPH_SLEEPHOUR share -1 and
     * GRAPH_TEMP/GRAPH_TAION share -4, so either name of a pair matches the same switch case or
     * comparison.
     */
    public static final int GRAPH_WEIGHT = -2;
    public static final int GRAPH_BODYFATPER = -3;
    public static final int GRAPH_SLEEP = -1;
    public static final int GRAPH_SLEEPHOUR = -1;
    public static final int GRAPH_TEMP = -4;
    public static final int GRAPH_TAION = -4;
    public static final int GRAPH_KETUATU = -5;
    public static final int GRAPH_MYAKU = -6;
    /**
     * Window codes for mNowGraphMonth. From the month ranges in getItemData, they cover 1, 3, 6
     * and 12 months.
     */
    public static final int GRAPH_MONTH1 = 1;
    public static final int GRAPH_MONTH2 = 2;
    public static final int GRAPH_MONTH3 = 3;
    public static final int GRAPH_MONTH4 = 4;

	/**
	 * Shared scratch calendar, created in the static initializer and reassigned by onCreate,
	 * setData and getItemData.
	 */
	private static Calendar mTmpcal ;
	
	/**
	 * Month-step mode codes for setData: NEXTCAL and PREVCAL move by one month with year wrap.
	 * NOWCAL, like INICAL, changes nothing.
	 */
	private static final int NOWCAL = 3;
	private static final int NEXTCAL = 2;
	private static final int PREVCAL = 4;

	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;

	private Handler mHandler;

    
	private int year; 
	private int month; 
	private int day; 

	/**
	 * Date string passed in through KEY_HIDUKE. It stays empty when the extra is absent.
	 */
	private String mHiduke; 

	private DayeventDao mDayeventDao; 

	private TextView mTxtTitle; 
	private TextView mTxtSubTitle; 

	private ImageView mBtnPrevDay; 
	private ImageView mBtnNextDay; 
	private ImageView mBtnFit; 
	private Button mBtnChange; 
	private Button mBtnChangeMonth; 
	
	private ViewFlipperExt mFlipper;
	private int webviewzoom=0;//webview縮尺

			/**
			 * Defaults to the weight graph and can be overridden by the KEY_SYUBETU extra in
			 * onCreate.
			 */
			private int mNowGraph=GRAPH_WEIGHT;//現在のグラフ種別
			private int mNowGraphMonth=GRAPH_MONTH1;//現在のグラフの月


	 private DateFormat dfyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Both heights default to 0 in onCreate and are replaced only when the matching extra is
	 * present.
	 */
	private int mStatusBarHeight; 
	 private int mBtmbtnHeight; 
  	 
	 private Display mDisplay;
	//OSのバージョンが3.0以上か否か
	
	public static boolean bolNewV; 
	
	private RightHorizontalScrollView mRightHorizontalScrollView;
	/**
	 * Toggled by the fit button and passed to GraphView on each redraw.
	 */
	private boolean mIsFit=false; 

	private LinearLayout mGraphmain;
	static{
	    // Takes the first three characters of the release string and parses them when
	    // UtilString.checkNum accepts them, so "4.0.3" gives 4.0. When a non-numeric release comes
	    // with SDK 9 or higher, 2.3 is assumed. bolNewV is true from 3.0 upward.
	    int ver =  Build.VERSION.SDK_INT;
	    float fver = 0;
	    String sver = Build.VERSION.RELEASE;
	    if ( sver.length() >= 3 ) {
	    	sver = sver.substring(0, 3);
	    	if( UtilString.checkNum(sver )) fver = Float.valueOf(sver);
	    	else
	    		if( ver >= 9) fver = (float)2.3;
	    } else if( UtilString.checkNum(sver )) fver = Float.valueOf(sver);
		
	    if( fver >= 3 ) bolNewV = true;		
	    else bolNewV = false;		
	    mTmpcal = Calendar.getInstance();
	    

	}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			setContentView(R.layout.graph2);
			/* ディスプレイ情報収集 */
			mDisplay = getWindowManager().getDefaultDisplay();

			mDayeventDao = new DayeventDao(this);
		    
		    
			mHiduke = "";
			Calendar cal = Calendar.getInstance(); 
			year = cal.get(Calendar.YEAR); 
			month = cal.get(Calendar.MONTH) + 1; 
			day = cal.get(Calendar.DATE);
			mStatusBarHeight=0;//ステータスバーのたかさ
			mBtmbtnHeight=0;//下側ボタンのたかさ
			// The year, month and day from the KEY_HIDUKE extra replace today's date, which was
			// set above as the default. Each extra is read only if present.
			Bundle extras = getIntent().getExtras();
		    if( extras != null){
		    	if(extras.get("KEY_HIDUKE")!=null){
		 	    	mHiduke = extras.getString("KEY_HIDUKE");
		 	    	
		 				mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);
		 			    year = mTmpcal.get(Calendar.YEAR); 
		 			    month = mTmpcal.get(Calendar.MONTH) + 1; 
		 			    day = mTmpcal.get(Calendar.DATE);
		 			    
		 	    }		
		    	if(extras.get(KEY_STATUS)!=null){
		    		mStatusBarHeight = extras.getInt(KEY_STATUS);    		
		    	}		
		    	if(extras.get(KEY_BTMBTN)!=null){
		    		mBtmbtnHeight = extras.getInt(KEY_BTMBTN);    		
		    	}   	
		    	if(extras.get(KEY_SYUBETU)!=null){
		    		mNowGraph = extras.getInt(KEY_SYUBETU);   
		    		
		    	}   			    	
		    }
		    mGraphmain = (LinearLayout) findViewById(R.id.graphmain);
			
			mTxtTitle = (TextView) findViewById(R.id.TxtTitle); 
			mTxtSubTitle = (TextView) findViewById(R.id.TxtSubTitle); 



			mBtnFit = (ImageView) findViewById(R.id.BtnFit);
			mBtnFit.setOnClickListener(fitClickListener);
			mBtnPrevDay = (ImageView) findViewById(R.id.BtnPrevDay); 
			mBtnPrevDay.setOnClickListener(moveClickListener); 
			mBtnNextDay = (ImageView) findViewById(R.id.BtnNextDay);
			mBtnNextDay.setOnClickListener(moveClickListener); 
					

			mTodaYear = Calendar.getInstance().get(Calendar.YEAR);
			mTodaMonth = Calendar.getInstance().get(Calendar.MONTH)+1;
			mTodaDay = Calendar.getInstance().get(Calendar.DATE);
			
			// The change button appears only for the weight graph. Its listener swaps only between
			// weight and body fat.
			mBtnChange = (Button) findViewById(R.id.BtnChange);
			mBtnChange.setVisibility(View.INVISIBLE);
			if( mNowGraph == GRAPH_WEIGHT ) mBtnChange.setVisibility(View.VISIBLE);
			else mBtnChange.setVisibility(View.GONE);
			
			
			
		}

		@Override
		public void onResume(){
			super.onResume();
			// Redraws on every resume with the mode that does not move year or month.
			setData(Graph2Activity.INICAL);//年月を設定する	
		}
	
		/**
		 * データを取得して画面に表示する
		 */
		private void getItemData() {

			String yearStr="";//表示する年


			String sItemNm="";//表示するステータス名

			
			// sItemNm takes the localized name of the current graph type and is used later as the
			// subtitle prefix. An unknown type leaves it empty.
			switch(mNowGraph){
			case GRAPH_WEIGHT:
				yearStr = getText(R.string.weight).toString();
				break;
			case GRAPH_MYAKU:
				yearStr = getText(R.string.myaku).toString();
				break;
			case GRAPH_BODYFATPER:
				yearStr = getText(R.string.taisibo).toString();
				break;
			case GRAPH_TEMP:
				yearStr = getText(R.string.taion).toString();
				break;
			case GRAPH_SLEEP:
				yearStr = getText(R.string.sleephour).toString();
				break;
			case GRAPH_KETUATU:
				yearStr = getText(R.string.ketuatu).toString();
				break;
			}
		sItemNm = yearStr;
			
			// A device country of "JP" selects the Japanese year-month title. Any other country
			// gets the US format, full month name then year.
			String Language = (getResources().getConfiguration()).locale.getCountry();
		
  		String startDate="";//開始日付
  		int retuDate=0;
  	String endDate ="";

			// The query ends at the last day of the displayed month. getActualMaximum gives its
			// length, for example 28 or 29 for February.
			startDate = UtilString.dateformat(year,month,1);
    		mTmpcal = UtilString.toCalendar(year,month,1,mTmpcal);
    		retuDate = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);  
			endDate = UtilString.dateformat(year,month,retuDate);

			// Each window moves the query start back to the first day of an earlier month,
			// wrapping the year. With month=1, GRAPH_MONTH2 gives 1+12-2=11 of the previous year
			// and the title "11 - 1".
			switch(mNowGraphMonth){
			case GRAPH_MONTH1:

	    		mTmpcal = UtilString.toCalendar(year,month,1,mTmpcal);
				SimpleDateFormat formatter = null; 

				if( Language.equals("JP")){
					formatter = new SimpleDateFormat("yyyy年MM月",Locale.JAPAN); 
				}
				else{
					formatter = new SimpleDateFormat("MMMMM yyyy",Locale.US); 
				}
    		
				// The one-month window still queries from the first day of the previous month,
				// because the backward walk can cross into it (see the end test in the loop).
				int fomonth=month;
				int foyear=year;
				
				if(fomonth-1 < 1){
					fomonth=fomonth+12-1;
					foyear=foyear-1;
				}else{
					fomonth=fomonth-1;
				}
				startDate = UtilString.dateformat(foyear,fomonth,1);
				
				yearStr = formatter.format(mTmpcal.getTime());
				
				break;
			case GRAPH_MONTH2:
				
				int fomonth2=month;
				int foyear2=year;
				
				if(fomonth2-2 < 1){
					fomonth2=fomonth2+12-2;
					foyear2=foyear2-1;
				}else{
					fomonth2=fomonth2-2;
				}
				startDate = UtilString.dateformat(foyear2,fomonth2,1);
				
				
				yearStr = fomonth2 + " - "+ month;
				break;
			case GRAPH_MONTH3:
				
				int fomonth3=month;
				int foyear3=year;
				
				if(fomonth3-5 < 1){
					fomonth3=fomonth3+12-5;
					foyear3=foyear3-1;
				}else{
					fomonth3=fomonth3-5;
				}
				startDate = UtilString.dateformat(foyear3,fomonth3,1);
				
				yearStr = fomonth3 + " - "+ month;
				break;
			case GRAPH_MONTH4:
				
				int fomonth4=month;
				int foyear4=year;
				
				if(fomonth4-11 < 1){
					fomonth4=fomonth4+12-11;
					foyear4=foyear4-1;
				}else{
					fomonth4=fomonth4-11;
				}
				startDate = UtilString.dateformat(foyear4,fomonth4,1);
				
				yearStr = fomonth4 + " - "+ month;
				break;
			default:
				yearStr = "";
				break;
			}
			
			mTxtTitle.setText(yearStr); 

			// Keeps only rows dated within the range that have at least one positive value for the
			// graphed measure. An unrecognised type adds no value filter.
			String selection = "(hiduke >= ?" + " and hiduke <= ?)"; 
			switch(mNowGraph){
				case GRAPH_WEIGHT:
					selection += " and (weight1 > 0";
					selection += " or weight2 > 0)";
					break;
				case GRAPH_MYAKU:
					selection += " and (myaku1 > 0";
					selection += " or myaku2 > 0)";
					break;
				case GRAPH_TEMP:
					selection += " and (taion1 > 0";
					selection += " or taion2 > 0)";
					break;
				case GRAPH_BODYFATPER:
					selection += " and (bodyfatper > 0";
					selection += " or bodyfatper2 > 0)";
					break;
				case GRAPH_KETUATU:
					selection += " and (ketuatu11 > 0";
					selection += " or ketuatu12 > 0";
					selection += " or ketuatu21 > 0";
					selection += " or ketuatu22 > 0)";
					break;
				case GRAPH_SLEEP:
					selection += " and sleepingtime > 0";
					break;
				
			}
			
			
			String[] selectionArgs = new String[] {startDate,endDate} ; 
			// Ordered by hiduke and then _id, so the last element is the latest matching record.
			List<Dayevent> aList = mDayeventDao.list(selection,selectionArgs,"hiduke,_id"); 

			Dayevent aobj_pre=null; 	
			Dayevent aObject=null; 

			int endDay=0;  

			boolean bol_pre=false;
			
			List<Dayevent> retList = new ArrayList<Dayevent>();//返却するリストです。
			int nowYear=year;
			int nowMonth=month;
			
			Calendar clPreco=null;
			
			// Chooses the walk's starting day and a seed record. If the latest record is in the
			// displayed month, the walk starts on its date. Otherwise, or when nothing matched, it
			// starts on the month's last day, and the seed has every value set to "0".
			if(aList.size() > 0){
				Calendar clPrecord=Calendar.getInstance();	
				//aListから最後のレコードを読み取る
				aobj_pre = aList.get(aList.size()-1);

				//年月と最後のレコードの年月が違う場合
				clPrecord.set(aobj_pre.getHidukey(), aobj_pre.getHidukem() - 1, aobj_pre.getHiduked());
				if(clPrecord.get(Calendar.MONTH) + 1 != month){
					mTmpcal = Calendar.getInstance();
					clPreco = UtilString.toCalendar(endDate,mTmpcal);			
					aobj_pre= new Dayevent();
					aobj_pre.setWeight1("0");
					aobj_pre.setWeight2("0");
					aobj_pre.setMyaku1("0");
					aobj_pre.setMyaku2("0");
					aobj_pre.setBodyfatper("0");
					aobj_pre.setBodyfatper2("0");
					aobj_pre.setTaion1("0");
					aobj_pre.setTaion2("0");
					aobj_pre.setKetuatu11("0");
					aobj_pre.setKetuatu12("0");
					aobj_pre.setKetuatu21("0");
					aobj_pre.setKetuatu22("0");
					aobj_pre.setSleepingtime("0");
				}else{
					clPreco = clPrecord;
				}
			
			}else{
				mTmpcal = Calendar.getInstance();
				clPreco = UtilString.toCalendar(endDate,mTmpcal);			
				aobj_pre= new Dayevent();
				aobj_pre.setWeight1("0");
				aobj_pre.setWeight2("0");
				aobj_pre.setMyaku1("0");
				aobj_pre.setMyaku2("0");
				aobj_pre.setBodyfatper("0");
				aobj_pre.setBodyfatper2("0");
				aobj_pre.setTaion1("0");
				aobj_pre.setTaion2("0");
				aobj_pre.setKetuatu11("0");
				aobj_pre.setKetuatu12("0");
				aobj_pre.setKetuatu21("0");
				aobj_pre.setKetuatu22("0");
				aobj_pre.setSleepingtime("0");
			}

			// endDay is the starting day of month. It equals retuDate only when the walk starts on
			// the month's last day.
			endDay = clPreco.get(Calendar.DATE);			
			
			int i=0;
			
			// The seed's values are parsed once. Unparseable strings become 0. These floats fill
			// days reached before any record has been matched.
			float PreTaionAmWeightval=UtilString.checkNum(aobj_pre.getTaion1()) ? Float.valueOf(aobj_pre.getTaion1()) : 0;//前回の体温
			
			float PreTaionPmWeightval=UtilString.checkNum(aobj_pre.getTaion2()) ? Float.valueOf(aobj_pre.getTaion2()) : 0;//前回の体温
			float preWeightval1=UtilString.checkNum(aobj_pre.getWeight1()) ? Float.valueOf(aobj_pre.getWeight1()) : 0;//前回の体重1個目
			float preWeightval2=UtilString.checkNum(aobj_pre.getWeight2()) ? Float.valueOf(aobj_pre.getWeight2()) : 0;//前回の体重2個目
			float preMyakuval1=UtilString.checkNum(aobj_pre.getMyaku1()) ? Float.valueOf(aobj_pre.getMyaku1()) : 0;//前回の脈拍1個目
			float preMyakuval2=UtilString.checkNum(aobj_pre.getMyaku2()) ? Float.valueOf(aobj_pre.getMyaku2()) : 0;//前回の脈拍2個目
			float preBodyfatperval1=UtilString.checkNum(aobj_pre.getBodyfatper()) ? Float.valueOf(aobj_pre.getBodyfatper()) : 0;//前回の体脂肪1個目
			float preBodyfatperval2=UtilString.checkNum(aobj_pre.getBodyfatper2()) ? Float.valueOf(aobj_pre.getBodyfatper2()) : 0;//前回の体脂肪2個目
			float preKetuatu11val=UtilString.checkNum(aobj_pre.getKetuatu11()) ? Float.valueOf(aobj_pre.getKetuatu11()) : 0;
			float preKetuatu12val=UtilString.checkNum(aobj_pre.getKetuatu12()) ? Float.valueOf(aobj_pre.getKetuatu12()) : 0;
			float preKetuatu21val=UtilString.checkNum(aobj_pre.getKetuatu21()) ? Float.valueOf(aobj_pre.getKetuatu21()) : 0;
			float preKetuatu22val=UtilString.checkNum(aobj_pre.getKetuatu22()) ? Float.valueOf(aobj_pre.getKetuatu22()) : 0;
			float preSleepingtimeval=UtilString.checkNum(aobj_pre.getSleepingtime()) ? Float.valueOf(aobj_pre.getSleepingtime()) : 0;
			
			//前回ヒットしたレコード
			aobj_pre = null;
			
			// Each pass handles one day, from the start day going backward. At most 365 days are
			// produced, whatever the window.
			for(i = 0 ;i<365 ;i++){
			
				// cl is the same object as clPreco, so the add at the end of the loop moves
				// clPreco too.
				Calendar cl = clPreco;				
							
				bol_pre=false;
				
				int clMonth = cl.get(Calendar.MONTH) + 1;
				int clDay = cl.get(Calendar.DATE);
				
				//表示する期間を過ぎたら終了する
				int diffMonth = month;
				// Wraps the year so that month differences stay positive. For example, with
				// month=2 and clMonth=12, diffMonth becomes 14, and 14-12=2 is still inside a
				// 3-month window.
				if( diffMonth < clMonth ) diffMonth += 12;
				boolean bolEnd = false;
				switch(mNowGraphMonth){
				case GRAPH_MONTH1:
					// The one-month window stops on the first earlier-month day whose day number
					// is at most endDay, with a cap of 31 days. Example: month=5 with the latest
					// record on May 20 walks May 20..1 and Apr 30..21, then stops at Apr 20.
					if( retuDate == endDay ) bolEnd = ( month != clMonth );
					else bolEnd = ( clDay <= endDay && month != clMonth );
					if( i > 30 ) bolEnd = true;
					break;
				case GRAPH_MONTH2:
					// Stops once the day is three or more months before the displayed month, so
					// month=5 keeps March through May. The 6-month and 12-month cases use the same
					// rule.
					bolEnd = ( diffMonth - clMonth >= 3 );
					break;
				case GRAPH_MONTH3:
					bolEnd = ( diffMonth - clMonth >= 6 );
					break;
				case GRAPH_MONTH4:
					bolEnd = ( diffMonth - clMonth >= 12 );
					break;
				}
				if( bolEnd ) break;
				
				String ymd = UtilString.dateformat(cl.get(Calendar.YEAR),clMonth,clDay);
				
			    // Linear scan for a record whose hiduke equals this day. When several rows share a
			    // date, the first in _id order wins because of the break.
			    Iterator<Dayevent> iterator = aList.iterator(); 
			    while (iterator.hasNext()) { 
			    
			    	Dayevent aobj = (Dayevent) iterator.next(); 
			    	
			    	if(aobj.getHiduke().equals(ymd)){
			    		bol_pre=true;
			    		
			    		//体温の場合で設定が試算の場合
		    			if(	mNowGraph == GRAPH_TAION && (!FuncApp.mIsGraphTaion) ){
		    				

		    				// Empty or "0" taion values in the matched record are filled from the
		    				// nearest later matched record. This changes the objects held in
		    				// aList.
		    				if(aobj_pre != null){
		    					
			    				if(aobj.getTaion1().equals("") || aobj.getTaion1().equals("0") ){
			    					aobj.setTaion1(aobj_pre.getTaion1());
			    				}
			    				if(aobj.getTaion2().equals("") || aobj.getTaion2().equals("0")){
			    					
			    					aobj.setTaion2(aobj_pre.getTaion2());
			    				}
		    					
		    				}

		    				aobj.setRowid(null);		    				
		    			}
			    		
			    		retList.add(aobj);
			    		aobj_pre = aobj;
			    		break;
			    	}
			    }
			    		

			    		
				// When no record matches the day, a filler entry is built. Before any match it
				// takes the seed floats, which String.valueOf writes as, for example, "0.0". After
				// a match it copies the nearest later record.
				if( bol_pre==false){//if record dont hit
					aObject= new Dayevent();
					aObject.setHiduke(ymd);

	    			if(aobj_pre==null){
	    				    				
	    				aObject.setWeight1(String.valueOf(preWeightval1));
	    				aObject.setWeight2(String.valueOf(preWeightval2));
	    				
						aObject.setBodyfatper(String.valueOf(preBodyfatperval1));
						aObject.setBodyfatper2(String.valueOf(preBodyfatperval2));
						
	    				aObject.setTaion1(String.valueOf(PreTaionAmWeightval));
	    				aObject.setTaion2(String.valueOf(PreTaionPmWeightval));

	    				aObject.setMyaku1(String.valueOf(preMyakuval1));
	    				aObject.setMyaku2(String.valueOf(preMyakuval2));

	    				aObject.setKetuatu11(String.valueOf(preKetuatu11val));
	    				aObject.setKetuatu12(String.valueOf(preKetuatu12val));
	    				aObject.setKetuatu21(String.valueOf(preKetuatu21val));
	    				aObject.setKetuatu22(String.valueOf(preKetuatu22val));
	    				aObject.setSleepingtime(String.valueOf(preSleepingtimeval));
	    				
	    				
	    				
	    			}else{
	    				
	    				
	    			//1個目の体重が無かった場合
	    				if( aobj_pre.getWeight1().equals("")  ){
	    					aObject.setWeight1(aobj_pre.getWeight2());
	    					aObject.setWeight2(aobj_pre.getWeight2());
							 	
	    				}else{
	    					aObject.setWeight1(aobj_pre.getWeight1());
	    					aObject.setWeight2(aobj_pre.getWeight1());
	    				
	    				}

	    			if( aobj_pre.getMyaku1().equals("")  ){
	    						aObject.setMyaku1(aobj_pre.getMyaku2());
	    						aObject.setMyaku2(aobj_pre.getMyaku2());
							 	
	    					}else{
	    						aObject.setMyaku1(aobj_pre.getMyaku1());
	    						aObject.setMyaku2(aobj_pre.getMyaku1());
	    					
	    					}	    			
	    			
	    			if( aobj_pre.getBodyfatper().equals("")  ){
	    				aObject.setBodyfatper(aobj_pre.getBodyfatper2());
	    				aObject.setBodyfatper2(aobj_pre.getBodyfatper2());
						 	
    				}else{
    					aObject.setBodyfatper(aobj_pre.getBodyfatper());
    					aObject.setBodyfatper2(aobj_pre.getBodyfatper());
    				
    				}		    				
	    				
	    				aObject.setTaion1(aobj_pre.getTaion1());
	    				aObject.setTaion2(aobj_pre.getTaion2());

	    				// Ketuatu values are never carried into filler days. Taion and sleeping
	    				// time are carried as they are.
	    				aObject.setKetuatu11("0");
	    				aObject.setKetuatu12("0");
	    				aObject.setKetuatu21("0");
	    				aObject.setKetuatu22("0");
	    				
	    				aObject.setSleepingtime(aobj_pre.getSleepingtime());
	    				
	    				
	    			}
	    			
	    			// retList gets exactly one entry per walked day, ordered from newest to
	    			// oldest.
	    			retList.add(aObject);
			
				}
				
				cl.add(Calendar.DATE, -1);
				
				
			}
		DivisionView v = (DivisionView)findViewById(R.id.div_view);
		mRightHorizontalScrollView = (RightHorizontalScrollView) findViewById(R.id.rightHorizontalScrollView);	
		
		// The graph gets the display width minus the fixed width of the DivisionView beside it.
		GraphView mv = new GraphView(this,retList,(mDisplay.getWidth()-v.getLayoutParams().width),mIsFit,mNowGraphMonth,mNowGraph,mBtnChange);
		
		v.setNowGraph(mNowGraph);		
		// The axis range comes from the GraphView just built, so it follows the current data.
		v.setRange(mv.getMaxWeight(), mv.getMinWeight());
		
		v.invalidate();

		LinearLayout ll_graph = (LinearLayout) findViewById(R.id.graph_view);
		// Clearing the container first makes each redraw replace the previous graph rather than
		// adding another.
		ll_graph.removeAllViews();
		ll_graph.addView(mv);	
	
		// Ketuatu shows two averages joined by "/". The other types show one. "#,###.##" formats
		// 1234.567 as "1,234.57".
		if( mNowGraph == GRAPH_KETUATU){
			DecimalFormat filter = new DecimalFormat( "#,###.##" );
			String pointstr1=filter.format(mv.getHeikin1());
			String pointstr2=filter.format(mv.getHeikin2());

			mTxtSubTitle.setText(sItemNm + " " + getText(R.string.heikin) + ":" + pointstr1 + "/" + pointstr2); 
		
		}else{
			DecimalFormat filter = new DecimalFormat( "#,###.##" );
			String pointstr=filter.format(mv.getHeikin());
			
			mTxtSubTitle.setText(sItemNm + " " + getText(R.string.heikin) + ":" + pointstr); 
		}
	
		// Posted so that the scroll runs after layout, which leaves the newest end of the graph in
		// view.
		mRightHorizontalScrollView.post(new Runnable() { 
			  public void run() { 
				  mRightHorizontalScrollView.fullScroll(View.FOCUS_RIGHT); 
			  }
		});
				
		}
		

		/**
		 * viewsを設定する
		 * @param mode : 表示する年月の移動モード
		 */
		public void setData(int mode) {
			
			// Resets the zoom to 100% on each call.
			webviewzoom = 0;//webview縮尺は100%で
			
			
			String gymd = mHiduke;
  			mTmpcal = UtilString.toCalendar(gymd,mTmpcal);

			// The year mode codes are applied first, then the month codes. Month 12 plus one
			// becomes January of the next year, and month 1 minus one becomes December of the
			// previous year.
			if( mode == NEXTCALNUM ) year = year + 1;
			if( mode == PREVCALNUM ) year = year - 1;
			
//月が人っている場合は、年度をプラスする	    		
    		if( mode == NEXTCAL ){
    			month = month + 1;
    			
    			if( month >= 13 ){
        			month = 1; 
    				year = year + 1;
    			}
    		}

    		if( mode == PREVCAL ){
    			month = month - 1;
    			
    			if( month <= 0 ){
        			month = 12; 
    				year = year - 1;
    			}
    		}

		getItemData();	
		
		// Listeners are attached on every call. mBtnChangeMonth is first looked up here, not in
		// onCreate.
		mBtnChange.setOnClickListener(changeClickListener);
		  	 
		mBtnChangeMonth = (Button) findViewById(R.id.BtnChangeMonth);	
	  	 mBtnChangeMonth.setOnClickListener(changeMonthClickListener);
	  	 
			// Sets the month button's image to match the current window: 1, 3, 6 or 12 months.
			switch(mNowGraphMonth){
			case GRAPH_MONTH1:
        		mBtnChangeMonth.setBackgroundResource(R.drawable.month1);  	 
				break;
			case GRAPH_MONTH2:
	       		mBtnChangeMonth.setBackgroundResource(R.drawable.month3);  	 
				break;
			case GRAPH_MONTH3:
	      		mBtnChangeMonth.setBackgroundResource(R.drawable.month6);   	 
				break;
			case GRAPH_MONTH4:
	     		mBtnChangeMonth.setBackgroundResource(R.drawable.zmonth12);	 
				break;
			}	
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			super.onCreateOptionsMenu(menu);

			// Adds the single send item, id 1, which onMenuItemSelected checks for.
			menu.add(0, 1, 0, R.string.mail).setIcon(android.R.drawable.ic_menu_send);
		   return true;
		}
		
	/**
	 * メニューが選択されたときの処理
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
				
		// The bitmap is created before the drawing cache is turned off, because turning it off
		// releases the cache.
		if( item.getItemId() == 1 ){
	      Bitmap bmp;
	      LinearLayout ll = mGraphmain;
	   // キャッシュを有効にする
	   	ll.setDrawingCacheEnabled(true);
	 
	   	// Bitmapを作成する
	   	bmp = Bitmap.createBitmap( ll.getDrawingCache() );
	 
	   	// キャッシュを無効にする
	   	ll.setDrawingCacheEnabled( false ); 

	   	if( bmp != null ){
	   	// 保存実行
	   	outputPicture(bmp);
	   	}
		}

		return true;
	}

		/**
		 * Pushしたときの処理
		 */
		private View.OnClickListener changeClickListener = new View.OnClickListener() {

			// Swaps weight and body fat and then redraws. Any other graph type is left as it is.
			public void onClick(View v) {	
				UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
				switch(mNowGraph){
					case GRAPH_WEIGHT :
						mNowGraph = GRAPH_BODYFATPER;
						break;
					case GRAPH_BODYFATPER :
						mNowGraph = GRAPH_WEIGHT;
						break;
				}
				setData(INICAL);//年月を設定する	

			}

		};
		
		/**
		 * メール呼び出し
		 */
		private void execMail(){
			
    		Intent intent = new Intent(Intent.ACTION_SEND);
    		intent.setType("image/jpg");

    		intent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://" + MainActivity.SCREENFILE));
    
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
  	      startActivity(intent);				
		}
	/**
	 * 保存処理
	 * @param screenvalue 保存する画像のデータ
	 */
	private void outputPicture(Bitmap screenvalue){

		// Creates the app directory if needed and deletes any old screenshot. The stream opens in
		// append mode, but the deletion means it starts empty. JPEG quality is 50.
		try{
		//アプリ格納ディレクトリ
		File f = new File(MainActivity.APPDIR);
		f.mkdirs();

		FileOutputStream out = null;
			
			//ファイル削除
			File file = new File(MainActivity.SCREENFILE);
			if( file.exists() )
				file.delete();			
			
			
		out = new FileOutputStream(MainActivity.SCREENFILE , true);

		screenvalue.compress(Bitmap.CompressFormat.JPEG, 50, out);
		out.close();

		}catch(IOException e){
			e.printStackTrace();

		}
		// execMail runs after the try block, so the send intent starts even when writing the file
		// threw.
		execMail();
		
	}

	
	/**
	 * 拡大縮小ボタン
	 */
	private View.OnClickListener fitClickListener = new View.OnClickListener() {

		// Flips between fitted and unfitted graph width, swaps the icon to match and redraws.
		public void onClick(View v) {
			
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
			
			mIsFit = !mIsFit; 

			if( mIsFit )
				mBtnFit.setImageResource(R.drawable.zzshrink);
			else
				mBtnFit.setImageResource(R.drawable.zzexpand);				

			setData(INICAL);//年月を設定する	
			 	
		}

	};
		
	/**
	 * グラフ月切替
	 */
	private View.OnClickListener changeMonthClickListener = new View.OnClickListener() {

		// Cycles the window 1 → 3 → 6 → 12 → 1 months and then redraws.
		public void onClick(View v) {
			
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
			
			switch(mNowGraphMonth){
			case GRAPH_MONTH1:
				mNowGraphMonth = GRAPH_MONTH2;
				break;
			case GRAPH_MONTH2:
				mNowGraphMonth = GRAPH_MONTH3;
				break;
			case GRAPH_MONTH3:
				mNowGraphMonth = GRAPH_MONTH4;
				break;
			case GRAPH_MONTH4:
				mNowGraphMonth = GRAPH_MONTH1;
				break;
			}

	  	 
			setData(INICAL);//年月を設定する	
			
				
		}

	};
	
	/**
	 * グラフ移動
	 */
	private View.OnClickListener moveClickListener = new View.OnClickListener() {

		// The previous and next arrows move the displayed month by one, and setData wraps the
		// year.
		public void onClick(View v) {
			
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);

			if( v == mBtnPrevDay ){
				setData(PREVCAL);//年月を設定する	
			}

			if( v == mBtnNextDay ){
				setData(NEXTCAL);//年月を設定する	
			}
				
		}

	};

}
