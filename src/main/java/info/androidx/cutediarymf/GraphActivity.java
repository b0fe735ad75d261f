/*
 * Draws one diary graph for the current pet in a WebView. setData moves the shown year, month or
 * week, rebinds the buttons and sizes the view. getItemData queries day entries for the chosen
 * period and measure and turns them into JavaScript-style array text, which the asset page
 * graph.html reads through a GraphObj registered under the name graph. The measure comes from the
 * intent: negative codes are the built-in GRAPH_* measures, and other values are a movement
 * category whose Sports row onCreate loads; the change button switches between the two pairs of a
 * measure or among a movement's up to three items. Swipes, the previous/next buttons and the
 * period button all end in setData, which needs onCreate to have set webview and mViewNow first,
 * while year, month and day keep the position between calls and the static Calendar mTmpcal serves
 * every instance as scratch space. The options menu saves a JPEG of the screen and hands it to a
 * send intent.
 */
package info.androidx.cutediarymf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.cutediarymf.db.BunruiDao;
import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.db.Sports;
import info.androidx.cutediarymf.db.SportsDao;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.Kubun;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/** Graph */
public class GraphActivity extends AbstractPetSelectivity {
	/** intent Key:Date */
	public final static String KEY_HIDUKE = "KEY_HIDUKE";
	/** intent Key:Status bar height */
	public final static String KEY_STATUS = "KEY_STATUS";
	/** intent Key:bottom button height */
	public final static String KEY_BTMBTN = "KEY_BTMBTN";
	/** intent Key:Type of activity */
	public final static String KEY_SYUBETU = "KEY_SYUBETU";
	/** intent Key:Name of activity */
	public final static String KEY_NAME = "KEY_NAME";

	/** Sleep hours */
	public final static int GRAPH_SLEEPHOUR = -1;
	/** Weight */
	public final static int GRAPH_WEIGHT = -2;
	/** Body fat rate */
	public final static int GRAPH_BODYFATPER = -3;
	/** Body temperature */
	public final static int GRAPH_TAION = -4;
	/** Blood pressure */
	public final static int GRAPH_KETUATU = -5;
	/** Pulse beat */
	public final static int GRAPH_MYAKU = -6;

	/** Next year */
	private static final int NEXTCALNUM = 0;
	/** Previous year */
	private static final int PREVCALNUM = 1;
	/** Previous */
	private static final int PREVCAL = 4;
	/** Current */
	private static final int NOWCAL = 3;
	/** Next */
	private static final int NEXTCAL = 2;

	/** Period: one week */
	private static final int GRAPH_MONTH0 = 0;
	/** Period: one month */
	private static final int GRAPH_MONTH1 = 1;
	/** Period: three months */
	private static final int GRAPH_MONTH2 = 2;
	/** Period: six months */
	private static final int GRAPH_MONTH3 = 3;
	/** Period: twelve months */
	private static final int GRAPH_MONTH4 = 4;

	/** Initial display */
	public static final int INICAL = 9;

	/** Weight */
	public static final int SELE_GRAPH_WEIGHT =1;
	/** Body fat rate */
	public static final int SELE_GRAPH_BODYFATPER= 2;
	/** Morning */
	public static final int SELE_KETUATU_ASA = 1;
	/** Evening */
	public static final int SELE_KETUATU_BAN = 2;
	/** 1st item */
	public static final int SELE_KOUMOKU1 = 1;
	/** 2nd item */
	public static final int SELE_KOUMOKU2 = 2;
	/** 3rd item */
	public static final int SELE_KOUMOKU3 = 3;

	/** Activity title */
	private String mSubtitle;
	/** Date of log */
	private String mHiduke;
	/** Status bar height */
	private int mStatusBarHeight;
	/** Bottom button height */
	private int mBtmbtnHeight;
	/** Get preference */
	private SharedPreferences sharedPreferences;
	/** Year */
	private int year;
	/** Month */
	private int month;
	/** Day */
	private int day;
	/** Flipper */
	private ViewFlipperExt mFlipper;
	/** Movement table */
	private SportsDao mSportsDao;
	/** Categories */
	private BunruiDao mBunruiDao;
	/** Movement data */
	private Sports mSports;
	/** View for graph drawing */
	private WebView webview;
	/**
	 * Which of the movement's up to three items is graphed (SELE_KOUMOKU1..3); changeClickListener
	 * cycles it, and setData resets it to item 1 when the movement has at most one named item.
	 */
	public int mSELE_GRAPH = SELE_KOUMOKU1;
	/**
	 * Morning or evening blood-pressure pair, toggled by the change button only while mNowGraph is
	 * GRAPH_KETUATU.
	 */
	public int mSELE_KETUATU = SELE_KETUATU_ASA;
	/**
	 * Weight or body-fat pair, toggled by the change button only while mNowGraph is GRAPH_WEIGHT.
	 */
	public int mSELE_WEIGHT = SELE_GRAPH_WEIGHT;

	/**
	 * Net count of zoom steps. While it is non-zero the touch listener ignores swipes and lets the
	 * web view handle the touch; setData sets it back to 0 because each page load starts at scale
	 * 100.
	 */
	private int webviewzoom = 0;
	/** Change type button */
	private Button mBtnChange;
	/** Calendar instance */
	private static Calendar mTmpcal;
	/** Next */
	private Button mBtnNextDay;
	/** Previous */
	private Button mBtnPrevDay;
	/** Change graph of every day/month */
	private Button mBtnChangeMonth;
	/** Enlarge button */
	private Button mBtnZoomin;
	/** Reduce button */
	private Button mBtnZoomout;
	/** Day log entries */
	private DayeventDao mDayeventDao;
	/** Handler */
	private Handler mHandler;
	/** Text of title */
	private TextView mTxtmonth;
	/** Graph type */
	private int mNowGraph = -1;
	/** Period of graph */
	private int mNowGraphMonth = GRAPH_MONTH1;
	/** Todo table */
	private TodoDao mTodoDao;
	private LinearLayout mViewGraph1;
	private LinearLayout mViewGraph2;
	/**
	 * Container the graphone layout is inflated into; setData looks up every button here on each
	 * call.
	 */
	private LinearLayout mViewNow;

	private int mIntChangecnt = 0;

	/**
	 * True when the release string reads as 3.0 or later; it chooses the zoom-out behaviour and
	 * whether the page URL gets a cache-busting query.
	 */
	public static boolean bolNewV;

	// Decide from the OS release whether Android 3.0 or later is running
	static {
		// Reads the first three characters of the release as a number when UtilString.checkNum
		// accepts them, e.g. "4.0.3" gives 4.0 and "2.3.6" gives 2.3. If they are not numeric and
		// SDK_INT is 9 or more, 2.3 is assumed, and a release shorter than three characters is
		// parsed whole. Anything left unparsed stays 0.0, so bolNewV ends up false.
		int sdkInt = Build.VERSION.SDK_INT;
		String release = Build.VERSION.RELEASE;
		float version = 0.0f;
		if (release.length() >= 3) {
			String head = release.substring(0, 3);
			if (UtilString.checkNum(head)) {
				version = Float.valueOf(head);
			} else if (sdkInt >= 9) {
				version = 2.3f;
			}
		} else if (UtilString.checkNum(release)) {
			version = Float.valueOf(release);
		}
		if (version >= 3.0f) {
			bolNewV = true;
		} else {
			bolNewV = false;
		}
		// mTmpcal is static, so every instance shares this one Calendar; setData and getItemData
		// both reassign it before reading it.
		mTmpcal = Calendar.getInstance();
	}

	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features have to be requested before setContentView, so this order must stay.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.graph);
		
		this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(this.sharedPreferences, this);
		
		this.mDayeventDao = new DayeventDao(this);
		this.mTodoDao= new TodoDao(this);
		this.mBunruiDao= new BunruiDao(this);

		// Empty placeholder until a category row is found; the default branches of setData and
		// getItemData call its getters.
		this.mSports = new Sports();
		this.mSportsDao = new SportsDao(this);
		this.mHiduke = "";
		// The position starts at today. month is kept 1-based (Calendar.MONTH + 1), and every
		// conversion back to Calendar subtracts 1.
		this.year = Calendar.getInstance().get(Calendar.YEAR);
		this.month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		this.day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		this.mStatusBarHeight=0;
		this.mBtmbtnHeight=0;
		
		// Every extra is optional; missing ones keep today's date, zero heights and mNowGraph -1,
		// which equals GRAPH_SLEEPHOUR.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if(extras.get(KEY_HIDUKE)!=null) {
				// A supplied date sets year and month only; day keeps today's day of month for the
				// one-week period.
				this.mHiduke = extras.getString(KEY_HIDUKE);
				GraphActivity.mTmpcal = UtilString.toCalendar(this.mHiduke, GraphActivity.mTmpcal);
				this.year = GraphActivity.mTmpcal.get(Calendar.YEAR);
				this.month = GraphActivity.mTmpcal.get(Calendar.MONTH) + 1;
			}
			if(extras.get(KEY_STATUS)!=null) {
				this.mStatusBarHeight = extras.getInt(KEY_STATUS);
			}
			if(extras.get(KEY_BTMBTN)!=null) {
				this.mBtmbtnHeight = extras.getInt(KEY_BTMBTN);
			}
			if(extras.get(KEY_SYUBETU)!=null) {
				// Negative values select the built-in GRAPH_* measures. Zero or more is a movement
				// code, looked up by nocode here and used as idbunrui in getItemData's query.
				this.mNowGraph = extras.getInt(KEY_SYUBETU);
				if (this.mNowGraph >= 0) {
					String strWhere = "";
					strWhere = strWhere + "nocode = ?";
					String[] bindParams = new String[] { String.valueOf(this.mNowGraph) };
					List<Sports> listSports = this.mSportsDao.list(strWhere, bindParams);
					// When no row matches, mSports stays the placeholder; the change button then
					// acts only if its getRowid() is non-null.
					if (listSports.size() > 0) {
						this.mSports = listSports.get(0);
					}

				}
			}
			if(extras.get(KEY_NAME)!=null) {
				this.mSubtitle = extras.getString(KEY_NAME);
			}
		}

		this.mViewGraph1 = (LinearLayout)findViewById(R.id.LinearLayoutWeek1);
		this.mViewNow = this.mViewGraph1;

		// Cleared first so the container holds exactly one graphone layout.
		this.mViewNow.removeAllViews();
		
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vw = inflater.inflate(R.layout.graphone, null);
		this.mViewNow.addView(vw);

		// The web view is inside the inflated layout, so it is found through vw.
		this.webview = (WebView)vw.findViewById(R.id.web_view);
		WebSettings websettings = this.webview.getSettings();
		// JavaScript lets the page reach the object that setData adds with addJavascriptInterface.
		websettings.setJavaScriptEnabled(true);
		// The web view shares the flipper's touch listener, which tells the two apart with
		// instanceof WebView and asks the web view for a longer swipe.
		this.webview.setOnTouchListener(this.flipperTouchListener);
		this.webview.setOnClickListener(this.webViewClickListener);
		
		// mImagePet and petClickListener are not declared in this class, so they come from the
		// superclass.
		this.mImagePet=(ImageView)findViewById(R.id.imagePet);
		this.mImagePet.setOnClickListener(this.petClickListener);

		this.mTxtmonth = (TextView)findViewById(R.id.txtmonth);

		this.mFlipper = (ViewFlipperExt)findViewById(R.id.flipper);
		this.mFlipper.setOnTouchListener(this.flipperTouchListener);
	}

	
	/**
	 * Redraws on every resume with INICAL, which matches no navigation constant, so the position
	 * does not change.
	 */
	@Override
	public void onResume(){
		super.onResume();
		this.setData(INICAL);
	}
	
	/**
	 * Zoom in calls zoomIn and counts the step. On 3.0 or later, zoom out counts down and, once
	 * the count reaches 0, reloads graph.html at scale 100 instead of zooming; in, in, out, out
	 * therefore gives one zoomOut and then a reload. Before 3.0 it only calls zoomOut, so the
	 * count can fall below 0, and swipes stay ignored until setData resets it.
	 */
	private OnClickListener zoomClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(GraphActivity.this,FuncApp.mIsVibrate);

			if (GraphActivity.this.mBtnZoomin == v) {
				GraphActivity.this.webview.zoomIn();
				GraphActivity.this.webviewzoom = GraphActivity.this.webviewzoom + 1;
			}

			if (GraphActivity.this.mBtnZoomout == v) {
				GraphActivity.this.webviewzoom = GraphActivity.this.webviewzoom - 1;
				if(bolNewV){
					if(GraphActivity.this.webviewzoom<=0){
						GraphActivity.this.webview.setInitialScale(100);
						GraphActivity.this.webview.loadUrl("file:///android_asset/graph.html");
						GraphActivity.this.webviewzoom = 0;
					}else{
						GraphActivity.this.webview.zoomOut();
					}
				}else{
					GraphActivity.this.webview.zoomOut();
				}
			}
		}
	};

	/**
	 * Steps forward one week or one month, depending on the period, through setData(NEXTCAL).
	 */
	private OnClickListener nextClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(GraphActivity.this,FuncApp.mIsVibrate);
			GraphActivity.this.setData(NEXTCAL);
		}
	};

	/**
	 * Same as the next button, stepping back with PREVCAL.
	 */
	private OnClickListener prevClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(GraphActivity.this,FuncApp.mIsVibrate);
			GraphActivity.this.setData(PREVCAL);
		}
	};

	/**
	 * For movements, the selection moves to the next item with a non-empty name and wraps around,
	 * e.g. with items 1 and 3 named it goes 1, 3, 1. It stays put when no other item is named.
	 * Blood pressure and weight only toggle between their two pairs, and every press redraws
	 * without moving the position.
	 */
	private OnClickListener changeClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(GraphActivity.this,FuncApp.mIsVibrate);
			if (GraphActivity.this.mNowGraph == GRAPH_KETUATU) {
				if (GraphActivity.this.mSELE_KETUATU == SELE_KETUATU_ASA) {
					GraphActivity.this.mSELE_KETUATU = SELE_KETUATU_BAN;
				} else {
					GraphActivity.this.mSELE_KETUATU = SELE_KETUATU_ASA;
				}

			} else if (GraphActivity.this.mNowGraph == GRAPH_WEIGHT) {
				if (GraphActivity.this.mSELE_WEIGHT == SELE_GRAPH_WEIGHT) {
					GraphActivity.this.mSELE_WEIGHT = SELE_GRAPH_BODYFATPER;
				} else {
					GraphActivity.this.mSELE_WEIGHT = SELE_GRAPH_WEIGHT;
				}
			} else {
				if (GraphActivity.this.mSports.getRowid() != null) {
					GraphActivity.this.mBtmbtnHeight = 0;
					if (GraphActivity.this.mSELE_GRAPH == SELE_KOUMOKU1) {
						if (!GraphActivity.this.mSports.getKoumoku2().equals("")) {
							GraphActivity.this.mSELE_GRAPH = SELE_KOUMOKU2;
						} else if (!GraphActivity.this.mSports.getKoumoku3().equals("")) {
							GraphActivity.this.mSELE_GRAPH = SELE_KOUMOKU3;
						} else {
							GraphActivity.this.mSELE_GRAPH = SELE_KOUMOKU1;
						}
					} else if (GraphActivity.this.mSELE_GRAPH == SELE_KOUMOKU2) {
						if (!GraphActivity.this.mSports.getKoumoku3().equals("")) {
							GraphActivity.this.mSELE_GRAPH = SELE_KOUMOKU3;
						} else if (!GraphActivity.this.mSports.getKoumoku().equals("")) {
							GraphActivity.this.mSELE_GRAPH = SELE_KOUMOKU1;
						} else {
							GraphActivity.this.mSELE_GRAPH = SELE_KOUMOKU2;
						}
					} else if (GraphActivity.this.mSELE_GRAPH == SELE_KOUMOKU3) {
						if (!GraphActivity.this.mSports.getKoumoku().equals("")) {
							GraphActivity.this.mSELE_GRAPH = SELE_KOUMOKU1;
						} else if (!GraphActivity.this.mSports.getKoumoku2().equals("")) {
							GraphActivity.this.mSELE_GRAPH = SELE_KOUMOKU2;
						} else {
							GraphActivity.this.mSELE_GRAPH = SELE_KOUMOKU3;
						}
					}
				}
			}

			GraphActivity.this.setData(INICAL);
		}
	};

	/**
	 * Where the current touch went down; read again at ACTION_UP to measure the swipe.
	 */
	private float lastTouchX;
	private float lastTouchY; 
	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			final int normalswipe = 0;
			final int swipeup = 1;
			final int swipedown = 2;
			final int swiperight = 3;
			final int swipeleft = 4;
			final int webviewswipeup = 11;
			final int webviewswipedown = 12;
			final int webviewswiperight = 13;
			final int webviewswipeleft = 14;
			
			// While zoomed, returns false at once so the web view receives the touch unchanged.
			if(GraphActivity.this.webviewzoom!=0)
				return false;

			// Minimum travel in pixels for a swipe, taken from touch-sensitivity setting 1..5; any
			// other value keeps 25.
			int threshold = 25;
			switch(FuncApp.mTouchsensitivity){
			case 1:threshold = 10;break;
			case 2:threshold = 15;break;
			case 3:threshold = 25;break;
			case 4:threshold = 30;break;
			case 5:threshold = 40;break;
			default:break;
			}


			// Only DOWN and UP are handled; the moves in between are not looked at.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = event.getX();
				lastTouchY = event.getY();

				break;
			case MotionEvent.ACTION_UP:
				float currentX = event.getX();
				float currentY = event.getY();

				int swipeaction = normalswipe;
				boolean upper = false;
				boolean down = false;
				boolean right = false;
				boolean left = false;
				// One of upper/down and one of right/left is set, unless that coordinate did not
				// change at all, which clears both.
				if (lastTouchY > currentY) {
					upper = true;
				}else{
					down =  true;
				}
				if(lastTouchY == currentY){
					upper = false;
					down =  false;
				}

				if (lastTouchX < currentX) {
					right = true;
				}else{
					left =  true;
				}
				if(lastTouchX == currentX){
					right = false;
					left =  false;
				}

				// UP
				if (upper && (lastTouchY - currentY) > threshold) {
					swipeaction = swipeup;
				}

				if (down && (currentY - lastTouchY) > threshold) {
					swipeaction = swipedown;
				}


				// right
				if (right && (currentX - lastTouchX) > threshold) {
					// A horizontal swipe replaces a vertical one only when it travelled farther.
					// For example, dx 60 and dy -40 with threshold 25 first give swipeup, then
					// swiperight because 60 > 40.
					if (swipeaction == normalswipe || Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY) ) 
						swipeaction = swiperight;
				}

				// left
				if (left && (lastTouchX - currentX) > threshold) {
					if (swipeaction == normalswipe || Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY) ) 
						swipeaction = swipeleft;
				}

				if(v instanceof WebView){
				// On the web view a swipe must travel more than five thresholds (125 px at the
				// default 25). Adding 10 turns it into the matching webviewswipe* code; shorter
				// swipes keep the plain code, which the switch below drops for a web view.
				if ((swipeaction == swipeup  || swipeaction == swipedown) && Math.abs(lastTouchY - currentY) > (threshold*5)) {
					swipeaction = swipeaction + 10;
				}
				if ((swipeaction == swiperight  || swipeaction == swipeleft) && Math.abs(lastTouchX- currentX) > (threshold*5)) {
					swipeaction = swipeaction + 10;
				}
				}

				// Up and down move a whole year through setData(0) and setData(1), which equal
				// NEXTCALNUM and PREVCALNUM; left and right step one period.
				switch(swipeaction){
				case swipeup :
					if(v instanceof WebView)break;
					Log.v("aaa","up");
					mFlipper.setInAnimation(Kubun.outToButtom);
					mFlipper.setOutAnimation(Kubun.outToUp);
					setData(0);
					mFlipper.showNext();
					break;

				case swipedown :
					if(v instanceof WebView)break;
					Log.v("aaa","down");
					mFlipper.setInAnimation(Kubun.inFromUp);
					mFlipper.setOutAnimation(Kubun.inFromButtom);
					setData(1);
					mFlipper.showNext();
					break;
				case swiperight :
					if(v instanceof WebView)break;
					Log.v("aaa","right");
					mFlipper.setInAnimation(Kubun.inFromLeft);
					mFlipper.setOutAnimation(Kubun.outToRight);
					setData(PREVCAL);
					mFlipper.showPrevious();
					// true consumes the UP event here; every other path falls through to return
					// false.
					return true;
				case swipeleft :
					if(v instanceof WebView)break;
					Log.v("aaa","left");
					mFlipper.setInAnimation(Kubun.inFromRight);
					mFlipper.setOutAnimation(Kubun.outToLeft);
					setData(NEXTCAL);
					mFlipper.showNext();
					return true;
				// A tap, or a swipe under the threshold, on the web view is passed to
				// webViewClickListener.
				case normalswipe :
					Log.v("aaa","click");
					if(v instanceof WebView)
						webViewClickListener.onClick(v);
					break;
				case webviewswipeup:
					Log.v("aaa","up");
					mFlipper.setInAnimation(Kubun.outToButtom);
					mFlipper.setOutAnimation(Kubun.outToUp);
					setData(0);
					mFlipper.showNext();
					break;
				case webviewswipedown:
					Log.v("aaa","down");
					mFlipper.setInAnimation(Kubun.inFromUp);
					mFlipper.setOutAnimation(Kubun.inFromButtom);
					setData(1);
					mFlipper.showNext();
					break;
				case webviewswiperight:
					Log.v("aaa","right");
					mFlipper.setInAnimation(Kubun.inFromLeft);
					mFlipper.setOutAnimation(Kubun.outToRight);
					setData(PREVCAL);
					mFlipper.showPrevious();
					break;
				case webviewswipeleft:
					Log.v("aaa","left");
					mFlipper.setInAnimation(Kubun.inFromRight);
					mFlipper.setOutAnimation(Kubun.outToLeft);
					setData(NEXTCAL);
					mFlipper.showNext();
					break;
				}
				break;
			}
			return false;
		}
	};
	/**
	 * Cycles the period from week to month, three, six and twelve months and back to week, then
	 * redraws in place.
	 */
	private OnClickListener changeMonthClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(GraphActivity.this,FuncApp.mIsVibrate);
			switch (GraphActivity.this.mNowGraphMonth) {
			case GRAPH_MONTH0:
				GraphActivity.this.mNowGraphMonth = GRAPH_MONTH1;
				break;
			case GRAPH_MONTH1:
				GraphActivity.this.mNowGraphMonth = GRAPH_MONTH2;
				break;
			case GRAPH_MONTH2:
				GraphActivity.this.mNowGraphMonth = GRAPH_MONTH3;
				break;
			case GRAPH_MONTH3:
				GraphActivity.this.mNowGraphMonth = GRAPH_MONTH4;
				break;
			case GRAPH_MONTH4:
				GraphActivity.this.mNowGraphMonth = GRAPH_MONTH0;
				break;
			}
			GraphActivity.this.setData(INICAL);
		}
	};

	private OnClickListener webViewClickListener = new OnClickListener() {
		public void onClick(View v) {
		}
	};		

	

	/**
	 * Fills graph for the current position. It sets the mTxtmonth title and queries one row per
	 * matching entry over the period. It then turns the rows into up to two series of
	 * [index,value,caption] points plus one axis label per row, with the highest and lowest point
	 * captioned by its value. The data and labels are JavaScript array literals held as text, read
	 * by graph.html through the getters.
	 */
	private void getItemData(GraphObj graph) {
		String kmk = "";
		// kmk is the suffix on every title: empty for body measures, the sleep-hours text, or the
		// movement name.
		switch(this.mNowGraph) {
		case GraphActivity.GRAPH_WEIGHT:
		case GraphActivity.GRAPH_BODYFATPER:
		case GraphActivity.GRAPH_MYAKU:
		case GraphActivity.GRAPH_KETUATU:
		case GraphActivity.GRAPH_TAION:
			break;
		case GraphActivity.GRAPH_SLEEPHOUR:
			kmk = " " + this.getText(R.string.sleephour);
			break;
		default:
			kmk = " " + this.mSports.getName();
			break;
		}
		// Day 1 of the shown month; getActualMaximum below relies on this to find the month's last
		// day, e.g. 29 for a leap-year February.
		GraphActivity.mTmpcal = UtilString.toCalendar(this.year,this.month,1, GraphActivity.mTmpcal);
		DateFormat df = null;
		// A Japanese locale gets its own year-first pattern; others get the full month name
		// followed by the year.
		if(this.getResources().getConfiguration().locale.getCountry().equals("JP")){
			df = new SimpleDateFormat("yyyy\u5e74MMMMM");
		}else{
			df = new SimpleDateFormat("MMMMM yyyy");
		}
		graph.setTitle(df.format(mTmpcal.getTime()) + kmk);

		// The default period is the whole shown month, from day 1 to its actual last day.
		String periodStart = UtilString.dateformat(this.year,this.month,1);

		String periodEnd = "";
		int lastDay = GraphActivity.mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
		periodEnd = UtilString.dateformat(this.year,this.month,lastDay);

		// Start of a multi-month period, without changing the displayed year and month
		int startYear = this.year;
		int startMonth = this.month;
		// Multi-month periods end on the shown month's last day and start 2, 5 or 11 months
		// earlier on day 1. The year is borrowed by adding 12 first, e.g. month 1 over three
		// months gives 1 + 12 - 2 = 11 of the previous year. The title then shows only month
		// numbers, such as 11 - 1.
		switch(this.mNowGraphMonth) {
		case GRAPH_MONTH0:
			// One week ends on the current day and starts six days earlier, seven days inclusive;
			// Calendar.add carries across month and year ends. substring(5) drops the first five
			// characters of each formatted date for the title.
			periodEnd = UtilString.dateformat(this.year,this.month,this.day);
			GraphActivity.mTmpcal.set(this.year,this.month - 1,this.day);
			GraphActivity.mTmpcal.add(Calendar.DATE,-6);

			periodStart = UtilString.dateformat(GraphActivity.mTmpcal.get(Calendar.YEAR),GraphActivity.mTmpcal.get(Calendar.MONTH) + 1,GraphActivity.mTmpcal.get(Calendar.DATE));
			
			graph.setTitle(periodStart.substring(5) + " - " + periodEnd.substring(5) + kmk);

			break;
		case GRAPH_MONTH1:
			periodStart = UtilString.dateformat(this.year,this.month,1);
			break;
		case GRAPH_MONTH2:

			if(startMonth - 2 < 1){
				startYear = startYear - 1;
				startMonth = startMonth + 12;
			}
			startMonth = startMonth - 2;
			periodStart = UtilString.dateformat(startYear,startMonth,1);
			graph.setTitle( startMonth + " - " + this.month + kmk);
			break;
		case GRAPH_MONTH3:
			if(startMonth - 5 < 1){
				startYear = startYear - 1;
				startMonth = startMonth + 12;

			}
			startMonth = startMonth - 5;
			periodStart = UtilString.dateformat(startYear,startMonth,1);
			graph.setTitle( startMonth + " - " + this.month + kmk);
			break;
		case GRAPH_MONTH4:
			if(startMonth - 11 < 1){
				startYear = startYear - 1;
				startMonth = startMonth + 12;
			}
			startMonth = startMonth - 11;
			periodStart = UtilString.dateformat(startYear,startMonth,1);
			graph.setTitle( startMonth + " - " + this.month + kmk);
			break;
		}

		// The title is shown in the text view above the graph and then cleared in graph, so the page
		// always receives an empty title.
		this.mTxtmonth.setText(graph.getTitle());
		graph.setTitle("");

		List<Dayevent> listDayevent = null;
		String strWhere = "";
		String[] bindParams = new String[] { 
				periodStart,
				periodEnd	};

		// Rows come in date order, then by _id, so the x-axis indexes follow time; both period
		// ends are inclusive.
		String strOrder = "hiduke,_id";

		strWhere = strWhere + "(hiduke >= ?" + " and hiduke <= ?)";
		// Only entries of the current pet, FuncApp.mPet, are read.
		strWhere = strWhere + " and idpet = " + FuncApp.mPet;

		// Each body measure keeps only rows where at least one of its two values is above 0.
		switch (this.mNowGraph) {
		case GRAPH_SLEEPHOUR:
			strWhere = strWhere + " and sleepingtime > 0";

			listDayevent = this.mDayeventDao.list(strWhere, bindParams, strOrder);
			break;

		case GRAPH_MYAKU:
			strWhere = strWhere + " and (myaku1 > 0";
			strWhere = strWhere + " or myaku2 > 0)";			
			listDayevent = this.mDayeventDao.list(strWhere, bindParams, strOrder);
			break;

		case GRAPH_KETUATU:

			if (this.mSELE_KETUATU == SELE_KETUATU_ASA) {
				strWhere = strWhere + " and (ketuatu11 > 0";
				strWhere = strWhere + " or ketuatu12 > 0)";
			} else {
				strWhere = strWhere + " and ( ketuatu21 > 0";
				strWhere = strWhere + " or ketuatu22 > 0)";
			}
			listDayevent = this.mDayeventDao.list(strWhere, bindParams, strOrder);
			break;

		case GRAPH_TAION:
			strWhere = strWhere + " and (taion1 > 0";
			strWhere = strWhere + " or taion2 > 0)";
			listDayevent = this.mDayeventDao.list(strWhere, bindParams, strOrder);
			break;

		case GRAPH_WEIGHT:
			if (this.mSELE_WEIGHT == SELE_GRAPH_WEIGHT) {
				strWhere = strWhere + " and (weight1 > 0";
				strWhere = strWhere + " or weight2 > 0)";
				listDayevent = this.mDayeventDao.list(strWhere, bindParams, strOrder);
			} else {
				strWhere = strWhere + " and (bodyfatper > 0";
				strWhere = strWhere + " or bodyfatper2 > 0)";
				listDayevent = this.mDayeventDao.list(strWhere, bindParams, strOrder);
			}
			break;
	
		default:
			strWhere = strWhere + " and idbunrui = " + String.valueOf(this.mNowGraph);
			strWhere = strWhere + " and sports = 'Y'";
			strWhere = strWhere + " and (kazu > 0";
			strWhere = strWhere + " or kazu2 > 0";
			strWhere = strWhere + " or kazu3 > 0)";
			listDayevent = this.mTodoDao.listKazuGroupDayevent(strWhere, bindParams, strOrder);
		}

		String strLabelKbn1 = "";
		String strLabelKbn2 = "";
		String strLabelKbn3 = "";
		String strLabelKbn4 = "";
		// The graph's LabelKbn slots start empty here and are only shifted among themselves below.
		graph.setLabelKbn1(strLabelKbn1);
		graph.setLabelKbn2(strLabelKbn2);
		graph.setLabelKbn3(strLabelKbn3);
		graph.setLabelKbn4(strLabelKbn4);


		if (this.mNowGraph == GRAPH_MYAKU) {
			strLabelKbn1 = this.getText(R.string.myaku).toString() + " " + this.getText(R.string.asa).toString();
			strLabelKbn2 = this.getText(R.string.myaku).toString() + " " + this.getText(R.string.ban).toString();
		} else if (this.mNowGraph == GRAPH_KETUATU) {
			if (this.mSELE_KETUATU == SELE_KETUATU_ASA) {
				strLabelKbn1 = this.getText(R.string.ketuatu).toString() + " "+ this.getText(R.string.asa).toString()+ " " + this.getText(R.string.ue).toString();
				strLabelKbn2 = this.getText(R.string.ketuatu).toString() + " "+ this.getText(R.string.asa).toString()+ " " + this.getText(R.string.sita).toString();

			} else {
				strLabelKbn1 = this.getText(R.string.ketuatu).toString() + " "+ this.getText(R.string.ban).toString()+ " " + this.getText(R.string.ue).toString();
				strLabelKbn2 = this.getText(R.string.ketuatu).toString() + " "+ this.getText(R.string.ban).toString()+ " " + this.getText(R.string.sita).toString();
			}
		} else if (this.mNowGraph == GRAPH_TAION) {
			strLabelKbn1 = this.getText(R.string.taion).toString() + " "+ this.getText(R.string.asa).toString();
			strLabelKbn2 = this.getText(R.string.taion).toString() + " "+ this.getText(R.string.ban).toString();
		} else if (this.mNowGraph == GRAPH_WEIGHT) {
			if (this.mSELE_WEIGHT == SELE_GRAPH_WEIGHT) {
				strLabelKbn1 = this.getText(R.string.weight).toString()
						+ " "
						+ this.getText(R.string.asa).toString();
				strLabelKbn2 = this.getText(R.string.weight).toString()
						+ " "
						+ this.getText(R.string.ban).toString();
			} else {
				strLabelKbn1 = this.getText(R.string.taisibo).toString()
						+ " "
						+ this.getText(R.string.asa).toString();
				strLabelKbn2 = this.getText(R.string.taisibo).toString()
						+ " "
						+ this.getText(R.string.ban).toString();
			}

		} else if (this.mNowGraph == GRAPH_SLEEPHOUR) {
			strLabelKbn1 = this.getText(R.string.jikan).toString();
			strLabelKbn2 = "";
		} else {
			if (this.mSELE_GRAPH == SELE_KOUMOKU1) {
				strLabelKbn1 = "";
				strLabelKbn2 = "";
				// The unit is added in parentheses only when it is set and differs from the item
				// name, e.g. item Run with unit km gives " Run(km)".
				if (!this.mSports.getTani().equals("") && !this.mSports.getKoumoku().equals(this.mSports.getTani())) {
					strLabelKbn2 = "("+this.mSports.getTani()+")";
				}
				strLabelKbn1 = " " + this.mSports.getKoumoku()+ strLabelKbn2;
			} else {
				strLabelKbn1 = "";
			}
			if (this.mSELE_GRAPH == SELE_KOUMOKU2) {
				strLabelKbn1 = "";
				strLabelKbn2 = "";
				if (!this.mSports.getTani2().equals("") && !this.mSports.getKoumoku2().equals(this.mSports.getTani2())) {
					strLabelKbn2 = "("+this.mSports.getTani2()+")";
				}
				strLabelKbn1 = " " + this.mSports.getKoumoku2()+ strLabelKbn2;
			}
			if (this.mSELE_GRAPH == SELE_KOUMOKU3) {
				strLabelKbn1 = "";
				strLabelKbn2 = "";
				if (!this.mSports.getTani3().equals("") && !this.mSports.getKoumoku3().equals(this.mSports.getTani3())) {
					strLabelKbn2 = "("+this.mSports.getTani3()+")";
				}
				strLabelKbn1 = " " + this.mSports.getKoumoku3()+ strLabelKbn2;
			}
			// Only one series for a movement item
			strLabelKbn2 = "";
		}


		Dayevent dbInfo = null;
		
		int cnt1 = 0;
		// With no rows, one placeholder entry dated periodStart is added so the loop still yields
		// one axis label, and cnt1 starts at 1 so the first series is not shifted away below.
		if (listDayevent.size() == 0) {
			Dayevent ev = new Dayevent();
			ev.setHiduke(periodStart);
			listDayevent.add(ev);
			cnt1 = 1;
		}
		int intCntLabel = 1;
		int cnt2 = 0;
		// Current values of the 1st and 2nd series
		String strg1 = "";
		String strg2 = "";
		// Values of the previous entry
		String strg3 = "";
		String strg4 = "";
		// Data of the 1st and 2nd series
		String strgbf1 = "";
		String strgbf2 = "";
		// Points of maximum and minimum
		String strgmax1 = "";
		String strgmin1 = "";
		String strgmax2 = "";
		String strgmin2 = "";
		// Points of maximum and minimum with their value as caption
		String strganbf1 = "";
		String strganl1 = "";
		String strganbf2 = "";
		String strganl2 = "";
		// Running extremes start at 0 and 99999, so only values above 0 can become a maximum and
		// only values below 99999 a minimum.
		double max1 = 0;
		double min1 = 99999;
		double max2 = 0;
		double min2 = 99999;

		int intKeyKojin = 0;
		String strLabel = "";
		
		// Each row is x index intCntLabel, starting at 1, and adds at most one point to each
		// series and exactly one axis label.
		Iterator<Dayevent> itr = listDayevent.iterator();
		while (itr.hasNext()) {
			dbInfo = itr.next();
			if (intCntLabel > 1) {
				strLabel = strLabel + ",";
			} 
			if(this.mNowGraph == GRAPH_MYAKU){
				strg1= dbInfo.getMyaku1();
				strg2= dbInfo.getMyaku2();
				// A missing or zero value is overwritten in the entry with the previous row's
				// value (strg3/strg4). The point added below still uses strg1 and strg2 as read
				// before that overwrite.
				if (!UtilString.checkNum(strg1) || Double.valueOf(strg1) == 0) {
					dbInfo.setMyaku1(strg3);
				}
				if (!UtilString.checkNum(strg2) || Double.valueOf(strg2) == 0) {
					dbInfo.setMyaku2(strg4);
				}
			} else if(this.mNowGraph == GRAPH_KETUATU){

				if (this.mSELE_KETUATU == SELE_KETUATU_ASA) {
					strg1= dbInfo.getKetuatu11();
					strg2= dbInfo.getKetuatu12();

				} else {
					strg1= dbInfo.getKetuatu21();
					strg2= dbInfo.getKetuatu22();
				}
				if (!UtilString.checkNum(strg1) || Double.valueOf(strg1) == 0) {
					if (this.mSELE_KETUATU == SELE_KETUATU_ASA) {
						dbInfo.setKetuatu11(strg3);
					}else{
						dbInfo.setKetuatu21(strg3);
					}
				}
				if (!UtilString.checkNum(strg2) || Double.valueOf(strg2) == 0) {
					if (this.mSELE_KETUATU == SELE_KETUATU_ASA) {
						dbInfo.setKetuatu12(strg4);
					}else{
						dbInfo.setKetuatu22(strg4);
					}
				}
			} else if(this.mNowGraph == GRAPH_TAION){
				strg1= dbInfo.getTaion1();
				strg2= dbInfo.getTaion2();
				if (!UtilString.checkNum(strg1) || Double.valueOf(strg1) == 0) {
					dbInfo.setTaion1(strg3);
				}
				if (!UtilString.checkNum(strg2) || Double.valueOf(strg2) == 0) {
					dbInfo.setTaion2(strg4);
				}
			} else if(this.mNowGraph == GRAPH_WEIGHT){
				if (this.mSELE_WEIGHT == SELE_GRAPH_WEIGHT) {
					strg1= dbInfo.getWeight1();
					strg2= dbInfo.getWeight2();
				}else{
					strg1= dbInfo.getBodyfatper();
					strg2= dbInfo.getBodyfatper2();
				}
				if (!UtilString.checkNum(strg1) || Double.valueOf(strg1) == 0) {
					if (this.mSELE_WEIGHT == SELE_GRAPH_WEIGHT) {
						dbInfo.setWeight1(strg3);
					}else{
						dbInfo.setBodyfatper(strg3);
					}
				}
				if (!UtilString.checkNum(strg2) || Double.valueOf(strg2) == 0) {
					if (this.mSELE_WEIGHT == SELE_GRAPH_WEIGHT) {
						dbInfo.setWeight2(strg4);
					}else{
						dbInfo.setBodyfatper2(strg4);
					}
				}
			} else if(this.mNowGraph == GRAPH_SLEEPHOUR){
				strg1= dbInfo.getSleepingtime();
				if (!UtilString.checkNum(strg1) || Double.valueOf(strg1) == 0) {
					dbInfo.setSleepingtime(strg3);
				}
				strg2 = "";

			}else{

				strg1 = "";
				if (this.mSELE_GRAPH == SELE_KOUMOKU1) {
					strg1= String.valueOf(dbInfo.getKazu());
				}

				if (this.mSELE_GRAPH == SELE_KOUMOKU2) {
					strg1= dbInfo.getKazu2();
				}
				if (this.mSELE_GRAPH == SELE_KOUMOKU3) {
					strg1= dbInfo.getKazu3();
				}
				if (!UtilString.checkNum(strg1) || Double.valueOf(strg1) == 0) {
					if (this.mSELE_GRAPH == SELE_KOUMOKU1) {
						dbInfo.setKazu(strg3);
					}
					if (this.mSELE_GRAPH == SELE_KOUMOKU2) {
						dbInfo.setKazu2(strg3);
					}
					if (this.mSELE_GRAPH == SELE_KOUMOKU3) {
						dbInfo.setKazu3(strg3);
					}
				}
				strg2 = "";

			}
			// Points are written as [index,value,''], so values 5, 8, 3 give
			// [1,5,''],[2,8,''],[3,3,'']. The first maximum and first minimum are also kept with
			// the value as caption, here [2,8,'8'] and [3,3,'3']. Non-numeric text is still
			// written but is left out of the extremes.
			if (!strg1.equals("")) {

				cnt1 = cnt1 + 1;
				if (cnt1 > 1) {
					strgbf1 = strgbf1 + ",";
				}
				String strPoint = "[" + String.valueOf(intCntLabel) + ","
						+ strg1 + ",'']";
				strgbf1 = strgbf1 + strPoint;
				if (UtilString.checkNum(strg1)) {
					if (max1 < Double.valueOf(strg1)) {
						max1 = Double.valueOf(strg1);
						strganbf1 = "[" + String.valueOf(intCntLabel) + ","
								+ strg1 + ",'" + strg1 + "']";
						strgmax1 = strPoint;
					}
					if (min1 > Double.valueOf(strg1)) {
						min1 = Double.valueOf(strg1);
						strganl1 = "[" + String.valueOf(intCntLabel) + ","
								+ strg1 + ",'" + strg1 + "']";
						strgmin1 = strPoint;
					}
				}

			}

			if (!strg2.equals("")) {

				cnt2 = cnt2 + 1;
				if (cnt2 > 1) {
					strgbf2 = strgbf2 + ",";
				}
				String strPoint = "[" + String.valueOf(intCntLabel) + ","
						+ strg2 + ",'']";
				strgbf2 = strgbf2 + strPoint;
				if (UtilString.checkNum(strg2)) {
					if (max2 < Double.valueOf(strg2)) {
						max2 = Double.valueOf(strg2);
						strganbf2 = "[" + String.valueOf(intCntLabel) + ","
								+ strg2 + ",'" + strg2 + "']";
						strgmax2 = strPoint;
					}
					if (min2 > Double.valueOf(strg2)) {
						min2 = Double.valueOf(strg2);
						strganl2 = "[" + String.valueOf(intCntLabel) + ","
								+ strg2 + ",'" + strg2 + "']";
						strgmin2 = strPoint;
					}
				}


			}

			// Thin out the axis labels when there are many entries
			boolean bolLabelshow = true;
			// 40 or more rows show every 8th label, 28 to 39 every 5th, 14 to 27 every 3rd, and
			// fewer show all. The others get a blank ' ', so the label array stays as long as the
			// data; 30 rows, for example, label indexes 5, 10, ..., 30.
			if (listDayevent.size() >= 40) {
				if (intCntLabel % 8 != 0) {
					bolLabelshow = false;
				}
			} else {
				if (listDayevent.size() >= 28) {
					if (intCntLabel % 5 != 0) {
						bolLabelshow = false;
					}
				} else {
					if (listDayevent.size() >= 14) {
						if (intCntLabel % 3 != 0) {
							bolLabelshow = false;
						}
					}
				}
			}

			// The month prefix is added only when year*10000+month differs from that of the last
			// shown label, so the first shown label of a month carries the month and later ones
			// only the last two characters. Characters 5-6 of hiduke are taken as the month, with
			// a leading zero dropped.
			String plusDate = "";
			if (intKeyKojin != dbInfo.getHidukey() * 10000
					+ dbInfo.getHidukem()) {
				plusDate = dbInfo.getHiduke().substring(5, 7) + "/";
				if (plusDate.substring(0, 1).equals("0")) {
					plusDate = plusDate.substring(1);
				}
			}
			if (!bolLabelshow) {
				strLabel = strLabel + "' '";
			} else {
				strLabel = strLabel + "'" + plusDate
						+ dbInfo.getHiduke().substring(dbInfo.getHiduke().length() - 2)
						+ "'";
			}

			// The key changes only for shown labels, so a month change hidden among blank labels
			// still prefixes the next shown one.
			if (bolLabelshow) {
				intKeyKojin = dbInfo.getHidukey() * 10000
						+ dbInfo.getHidukem();
			}
			intCntLabel++;

			// Carried to the next row for the gap filling above.
			strg3 = strg1;
			strg4 = strg2;
		}
		String strData1 = "[" + strgbf1 + "]";
		String strData2 = "[" + strgbf2 + "]";
		String strData3 = "[]";
		String strData4 = "[]";

		// strData3 and strData4 are always [] here, so the first two series decide. When both are
		// empty, the page gets a single NO DATA point with dataEmpty "Y", and the reshuffling
		// below is skipped.
		if (strData1.equals("[]") || strData1.equals("")) {
			if (strData2.equals("[]") || strData2.equals("")) {
				if (strData3.equals("[]") || strData3.equals("")) {
					if (strData4.equals("[]") || strData4.equals("")) {
						graph.setDataEmpty("Y");
						strData1 = "[[1,0,'NO DATA']]";
					}
				}
			}

		}

		if (graph.getDataEmpty().equals("")) {

			// Move series without data to the back
			for (int intI = 0; intI < 4; intI++) {

				if (cnt1 == 0) {
					graph.setLabelKbn1(graph.getLabelKbn2());
					graph.setLabelKbn2(graph.getLabelKbn3());
					graph.setLabelKbn3(graph.getLabelKbn4());
					graph.setLabelKbn4("");
					strLabelKbn1 = strLabelKbn2;
					strLabelKbn2 = "";
					strData1 = strData2;
					strData2 = strData3;
					strData3 = strData4;
					cnt1 = cnt2;
					strgmax1 = strgmax2;
					strgmin1 = strgmin2;
					strganbf1 = strganbf2;
					strganl1 = strganl2;
					cnt2 = 0;
					strData4 = "";
					strgmax2 = "";
					strgmin2 = "";
					strganbf2 = "";
					strganl2 = "";
				}

				if (cnt2 == 0) {
					graph.setLabelKbn2(graph.getLabelKbn3());
					graph.setLabelKbn3(graph.getLabelKbn4());
					graph.setLabelKbn4("");
					strLabelKbn2 = "";
					strgmax2 = "";
					strgmin2 = "";
					strganbf2 = "";
					strganl2 = "";
					strData2 = strData3;
					strData3 = "";
				} else {
					strData3 = strData4;
				}
				graph.setLabelKbn3(graph.getLabelKbn4());
				graph.setLabelKbn4("");
				graph.setLabelKbn4("");
				strData4 = "";
			}

			// Series 2 is appended after series 1 only when its label text is non-empty, giving
			// text such as [[1,5,'']],[[1,70,'']]; movement and sleep graphs therefore send a
			// single series.
			if (!strLabelKbn2.equals("")) {
				strData1 = strData1 + "," + strData2;
			}
			if (!strLabelKbn3.equals("")) {
				strData1 = strData1 + "," + strData3;
			}
			if (!strLabelKbn4.equals("")) {
				strData1 = strData1 + "," + strData4;
			}


		}

		strLabel = "[" + strLabel + "]";

		// Line breaks in item names are stripped from the series labels.
		strLabelKbn1 = strLabelKbn1.replaceAll("\n", "");
		strLabelKbn2 = strLabelKbn2.replaceAll("\n", "");
		strLabelKbn3 = strLabelKbn3.replaceAll("\n", "");
		strLabelKbn4 = strLabelKbn4.replaceAll("\n", "");
		graph.setLabel1(strLabelKbn1);
		graph.setLabel2(strLabelKbn2);
		graph.setLabel3(strLabelKbn3);
		graph.setLabel4(strLabelKbn4);

		// Show the value at the maximum and minimum points
		if(cnt1 + cnt2 > 0){
			if(!strgmax1.equals("")){
				strData1 = strData1.replace(strgmax1, strganbf1).replace(strgmin1, strganl1)	;
			}
			if(!strgmax2.equals("")){
				strData1 = strData1.replace(strgmax2, strganbf2).replace(strgmin2, strganl2)	;
			}
		}
		// getData thus returns one or two array literals separated by a comma, and getLabel the
		// matching label array.
		graph.setData(strData1);
		graph.setLabel(strLabel);
	}

	/**
	 * Moves the position for num: NEXTCAL/PREVCAL step a week or a month, NEXTCALNUM/PREVCALNUM a
	 * year, and any other value such as INICAL moves nothing. It then rebinds mViewNow's buttons,
	 * sizes the web view, fills a new GraphObj and reloads graph.html.
	 */
	public void setData(int num) {
		this.webviewzoom = 0;
		// mTmpcal is reset from mHiduke on each call; the position itself lives in year, month and
		// day.
		GraphActivity.mTmpcal = UtilString.toCalendar(this.mHiduke, GraphActivity.mTmpcal);
		if (num == NEXTCAL) {
			if (this.mNowGraphMonth == GRAPH_MONTH0) {
				// Week step: month - 1 because Calendar months are 0-based. For example, day 28 of
				// month 2 in a non-leap year plus 7 rolls over to day 7 of month 3.
				GraphActivity.mTmpcal.set(this.year,this.month - 1,this.day);
				GraphActivity.mTmpcal.add(Calendar.DATE,7);
				this.year = GraphActivity.mTmpcal.get(Calendar.YEAR);
				this.month = GraphActivity.mTmpcal.get(Calendar.MONTH) + 1;
				this.day = GraphActivity.mTmpcal.get(Calendar.DATE);
			} else {
				// The month step wraps at the year end: month 12 plus one gives month 1 of year +
				// 1.
				this.month++;
				if (this.month >= 13) {
					this.year++;
					this.month = 1;
				}
			}
		}

		if (num == PREVCAL) {
			if (this.mNowGraphMonth == GRAPH_MONTH0) {
				GraphActivity.mTmpcal.set(this.year,this.month - 1,this.day);
				GraphActivity.mTmpcal.add(Calendar.DATE,-7);
				this.year = GraphActivity.mTmpcal.get(Calendar.YEAR);
				this.month = GraphActivity.mTmpcal.get(Calendar.MONTH) + 1;
				this.day = GraphActivity.mTmpcal.get(Calendar.DATE);
			} else {
				this.month--;
				if (this.month <= 0) {
					this.year--;
					this.month = 12;
				}
			}
		}


		// Year steps leave month and day as they are.
		if (num == NEXTCALNUM) {
			this.year++;
		}
		if (num == PREVCALNUM) {
			this.year--;
		}
		// Looked up and rebound on every call; the listeners are fields, so rebinding sets the
		// same objects again.
		this.mBtnPrevDay = (Button)this.mViewNow.findViewById(R.id.BtnPrevDay);
		this.mBtnPrevDay.setOnClickListener(this.prevClickListener);
		this.mBtnNextDay = (Button)this.mViewNow.findViewById(R.id.BtnNextDay);
		this.mBtnNextDay.setOnClickListener(this.nextClickListener);
		this.mBtnZoomout = (Button)this.mViewNow.findViewById(R.id.BtnZoomout);
		this.mBtnZoomout.setOnClickListener(this.zoomClickListener);
		this.mBtnZoomin = (Button)this.mViewNow.findViewById(R.id.BtnZoomin);
		this.mBtnZoomin.setOnClickListener(this.zoomClickListener);
		this.mBtnChange = (Button)this.mViewNow.findViewById(R.id.BtnChange);
		this.mBtnChange.setOnClickListener(this.changeClickListener);
		// The change button is hidden for sleep, temperature and pulse, left as it is for blood
		// pressure and weight, and shown for movements with two or more named items. Single-item
		// movements are forced back to item 1.
		switch(this.mNowGraph){
		case GRAPH_SLEEPHOUR:
			this.mBtnChange.setVisibility(View.GONE);
			break;
		case GRAPH_KETUATU:
		case GRAPH_WEIGHT:
			break;
		case GRAPH_TAION:
			this.mBtnChange.setVisibility(View.GONE);
			break;
		case GRAPH_MYAKU:
			this.mBtnChange.setVisibility(View.GONE);
			break;
		default:
			int intKmkCnt = 0;
			if (!this.mSports.getKoumoku().equals("")) {
				intKmkCnt++;
			}

			if (!this.mSports.getKoumoku2().equals("")) {
				intKmkCnt++;
			}

			if (!this.mSports.getKoumoku3().equals("")) {
				intKmkCnt++;
			}

			if (intKmkCnt > 1) {
				this.mBtnChange.setVisibility(View.VISIBLE);
			} else {
				this.mSELE_GRAPH = SELE_KOUMOKU1;

				this.mBtnChange.setVisibility(View.GONE);


			}
			break;
		}
		this.mBtnChangeMonth = (Button)this.mViewNow.findViewById(R.id.BtnChangeMonth);
		this.mBtnChangeMonth.setOnClickListener(this.changeMonthClickListener);
		// The button background shows the current period.
		switch (this.mNowGraphMonth) {
		case GRAPH_MONTH0:
			this.mBtnChangeMonth.setBackgroundResource(R.drawable.zmonth0);
			break;
		case GRAPH_MONTH1:
			this.mBtnChangeMonth.setBackgroundResource(R.drawable.month1);
			break;
		case GRAPH_MONTH2:
			this.mBtnChangeMonth.setBackgroundResource(R.drawable.month3);
			break;
		case GRAPH_MONTH3:
			this.mBtnChangeMonth.setBackgroundResource(R.drawable.month6);
			break;
		case GRAPH_MONTH4:
			this.mBtnChangeMonth.setBackgroundResource(R.drawable.zmonth12);
			break;
		}
		
		
		// Seconds plus milliseconds of now, appended as a query so that web views before 3.0 see a
		// new URL on each load.
		String strnocash  = String.valueOf(Calendar.getInstance().get(Calendar.SECOND)) +  String.valueOf(Calendar.getInstance().get(Calendar.MILLISECOND)); 
		this.mHandler = new Handler();
		
		// A new GraphObj on each call, so the page reads the data built by this call.
		GraphObj graph = new GraphObj();
		
		//Get current screen orientation  
		int orientation = this.getResources().getConfiguration().orientation;
		
		this.mBtnPrevDay.setVisibility(View.VISIBLE);
		this.mBtnNextDay.setVisibility(View.VISIBLE);
		// The previous button's layout height is taken off the view height in the three known
		// orientations; an undefined orientation keeps 0.
		int intTxtHeight = 0;
		switch (orientation) {
		case Configuration.ORIENTATION_SQUARE:	
			intTxtHeight = this.mBtnPrevDay.getLayoutParams().height;
			break;
		case Configuration.ORIENTATION_UNDEFINED:	
			break;
		case Configuration.ORIENTATION_LANDSCAPE:	
			intTxtHeight = this.mBtnPrevDay.getLayoutParams().height;
			break;
		case Configuration.ORIENTATION_PORTRAIT:


			intTxtHeight = this.mBtnPrevDay.getLayoutParams().height;
			break;
		}
		// Size comes from the inherited mviewWidth and mviewHeight. For example, 480 x 800 with a
		// 38 status bar and a 48 button gives a web view height of 712 and a graph size of 432 x
		// 655.
		int intwidth = this.mviewWidth - 10;
		int intheight = this.mviewHeight
		- this.mStatusBarHeight
		- intTxtHeight
		- 2;
		this.webview.getLayoutParams().height=intheight;
		graph.setWidth(String.valueOf((int)(intwidth *0.92)));
		graph.setHeight(String.valueOf((int)(intheight *0.92)));
		this.getItemData(graph);
		
		webview.setPadding(0, 0, 0, 0);
		// The page starts unzoomed, matching webviewzoom 0.
		webview.setInitialScale(100);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		// graph is filled by getItemData above before the page loads, so the page reads the current
		// period through the name "graph". Each call registers a new object under that name.
		webview.addJavascriptInterface(graph, "graph");
		if(bolNewV){
			webview.loadUrl("file:///android_asset/graph.html");
		}else{
			webview.loadUrl("file:///android_asset/graph.html?sss=" + strnocash);
		}
		this.webviewzoom = 0;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The single menu item, id Menu.FIRST, sends a screenshot.
		menu.add(0, Menu.FIRST, 0, R.string.mail).setIcon(
				android.R.drawable.ic_menu_send);

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		if (item.getItemId() == Menu.FIRST) {
			
			// Captures the whole window through the root view's drawing cache; the bitmap is made
			// before the cache is switched off again.
			View vw = this.mViewNow.getRootView();
			vw.setDrawingCacheEnabled(true);
			Bitmap bmp = Bitmap.createBitmap(vw.getDrawingCache());
			vw.setDrawingCacheEnabled(false);
			
			if (bmp != null) {
				
				this.outputPicture(bmp);
			}
		}

		return true;
	} 

	/**
	 * Writes bmp as a JPEG at quality 50 to MainActivity.SCREENFILE, after creating APPDIR and
	 * deleting any old file, then starts the send intent. An IOException is only printed, and
	 * sending still goes ahead.
	 */
	private void outputPicture(Bitmap bmp) {
		try {
			new File(MainActivity.APPDIR).mkdirs();

			File f = new File(MainActivity.SCREENFILE);
			if (f.exists()) {
				f.delete();
			}

			// Append mode, but the old file was deleted just above, so the file normally holds
			// only this image.
			FileOutputStream fos = new FileOutputStream(MainActivity.SCREENFILE,true);
			bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

		this.execMail();
	}

	private void execMail() {
		Intent sendIntent= new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/jpg");
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + MainActivity.SCREENFILE));
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		this.startActivity(sendIntent);
	}
    
    /**
     * Called when a pet is chosen; redraws in place with INICAL, and the query picks up the pet
     * from FuncApp.mPet.
     */
    @Override 
    public void selectPet(){
    	this.setData(INICAL);
    }

	class GraphObj {
		private String mGraphdata = "";
		private String mGraphlabel = "";
		private String mGraphlabel1 = "";
		private String mGraphlabel2 = "";
		private String mGraphlabel3 = "";
		private String mGraphlabel4 = "";
		private String mGraphlabelKbn1 = "";
		private String mGraphlabelKbn2 = "";
		private String mGraphlabelKbn3 = "";
		private String mGraphlabelKbn4 = "";
		private String mGraphWidth = "";
		private String mGraphHeight = "";
		private String mGraphTitle = "";
		private String mDataEmpty = "";

		GraphObj() {
		}

		GraphObj(String str) {
			this.setData(str);
		}

		public void setData(String str) {
			this.mGraphdata = str;
		}

		@android.webkit.JavascriptInterface
		public String getData() {
			return this.mGraphdata;
		}

		public void setDataEmpty(String str) {
			this.mDataEmpty = str;
		}

		@android.webkit.JavascriptInterface
		public String getDataEmpty() {
			return this.mDataEmpty;
		}

		public void setLabel(String str) {
			this.mGraphlabel = str;
		}

		@android.webkit.JavascriptInterface
		public String getLabel() {
			return this.mGraphlabel;
		}

		public void setLabel1(String str) {
			this.mGraphlabel1 = str;
		}

		@android.webkit.JavascriptInterface
		public String getLabel1() {
			return this.mGraphlabel1;
		}

		public void setLabel2(String str) {
			this.mGraphlabel2 = str;
		}

		@android.webkit.JavascriptInterface
		public String getLabel2() {
			return this.mGraphlabel2;
		}

		public void setLabel3(String str) {
			this.mGraphlabel3 = str;
		}

		@android.webkit.JavascriptInterface
		public String getLabel3() {
			return this.mGraphlabel3;
		}
		public void setLabel4(String str) {
			this.mGraphlabel4 = str;
		}

		@android.webkit.JavascriptInterface
		public String getLabel4() {
			return this.mGraphlabel4;
		}
		public void setLabelKbn1(String str) {
			this.mGraphlabelKbn1 = str;
		}

		public String getLabelKbn1() {
			return this.mGraphlabelKbn1;
		}

		public void setLabelKbn2(String str) {
			this.mGraphlabelKbn2 = str;
		}

		public String getLabelKbn2() {
			return this.mGraphlabelKbn2;
		}

		public void setLabelKbn3(String str) {
			this.mGraphlabelKbn3 = str;
		}

		public String getLabelKbn3() {
			return this.mGraphlabelKbn3;
		}
		public void setLabelKbn4(String str) {
			this.mGraphlabelKbn4 = str;
		}

		public String getLabelKbn4() {
			return this.mGraphlabelKbn4;
		}

		public void setWidth(String str) {
			this.mGraphWidth = str;
		}

		@android.webkit.JavascriptInterface
		public String getWidth() {
			return this.mGraphWidth;
		}

		public void setHeight(String str) {
			this.mGraphHeight = str;
		}

		@android.webkit.JavascriptInterface
		public String getHeight() {
			return this.mGraphHeight;
		}

		public void setTitle(String str) {
			this.mGraphTitle = str;
		}

		@android.webkit.JavascriptInterface
		public String getTitle() {
			return this.mGraphTitle;
		}

		public void setResult(String str) {
			GraphActivity.this.mHandler.post(new Runnable() {
				public void run() {
				}
			});
		}
	}
}
