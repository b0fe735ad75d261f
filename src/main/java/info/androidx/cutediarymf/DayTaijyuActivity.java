/*
 * Shows and edits one day's health record for the currently selected pet: weights, body fat,
 * temperature, blood pressure, pulse, wake and bed times, sleep hours, seven condition checkboxes
 * and a free-text note. onCreate picks the record to edit from the intent extras: a row id, a
 * date, or neither, which means today's date with a new record saved at once. onResume then fills
 * every widget from that record through outInfo. The listeners write user input straight into
 * mDayevent, the single record that every method here reads and writes. Numbers come back from
 * DialogCalc through execCalc, and wake times from a time picker, which also triggers
 * setSleephour. save() persists the record on back-key down, before switching screens, in
 * onDestroy and when the pet changes in selectPet.
 */
package info.androidx.cutediarymf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.util.LinedEditText;
import info.androidx.cutediarymf.util.RecodeDateTime;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilImage;
import info.androidx.cutediarymf.util.UtilString;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import net.simonvt.timepicker.TimePicker;
import net.simonvt.timepicker.TimePickerDialog;

/**
 * Implementing DialogCalcImple lets each DialogCalc opened here hand its result back through
 * execCalc, together with the mode code it was opened with.
 */
public class DayTaijyuActivity extends FontAbstractBaseActivity implements DialogCalcImple{
	/**
	 * Intent extra naming the day to edit. onCreate checks it only when KEY_ROWID is absent.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	/**
	 * Intent extra holding a row id. When present, it takes precedence over KEY_HIDUKE in
	 * onCreate.
	 */
	public static final String KEY_ROWID = "KEY_ROWID";

	// 画面レイアウト---------------------------
	private Button mBtnKiroku;
	private Button mBtnTaijyu;
	private Button mBtnKenko;
	private Button mBtnPeriod;
	
	private LinearLayout mLinearLine;

	// 詳細
	private LinedEditText mEditContent;
	private Button mBtnWeight1;
	private Button mBtnTaisibo1;
	private Button mBtnTaion1;
	private Button mBtnKetuatu11;
	private Button mBtnKetuatu12;
	private Button mBtnMyaku1;
	
	private Button mBtnWeight2;
	private Button mBtnTaisibo2;
	private Button mBtnTaion2;
	private Button mBtnKetuatu21;
	private Button mBtnKetuatu22;
	private Button mBtnMyaku2;
	
	private Button mBtnWaketime;
	private Button mBtnSleeptime;
	private Button mBtnSleephour;
	private Button mBtnWaketimeClear;
	private Button mBtnSleeptimeClear;
	
	// コンディション
	private CheckBox mChkCondition1;
	private CheckBox mChkCondition2;
	private CheckBox mChkCondition3;
	private CheckBox mChkCondition4;
	private CheckBox mChkCondition5;
	private CheckBox mChkCondition6;
	private CheckBox mChkCondition7;
	
	private Dialog mDialogHiduke;
	
	// viewの動作---------------------------
	private SharedPreferences sharedPreferences;
	private Uri mImageUri;
	private TableLayout mTabilecontents;
	/**
	 * Record being edited. Every widget mirrors its fields, and save() replaces it with the object
	 * that the DAO's save returns.
	 */
	private Dayevent mDayevent;
	private Long mrowid;
	/**
	 * Reused by setTitleEx as the target calendar when it parses the record's date.
	 */
	private Calendar mTmpcal = Calendar.getInstance(); // 再利用
	/**
	 * Day string used in every lookup by date. It is set from the KEY_HIDUKE extra, or to today's
	 * date when no extras are given.
	 */
	private String mHiduke;
	// 日付セレクター用
	private int mPosition = -1;
	// 行選択
	private int mLine = 0;
	// Bitmap用
	private Bitmap mBitmap;
	/**
	 * Decode options shared by every pet-image load. outInfo sets them before each decode.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	public static final int mCompresssize = 80;

	/**
	 * Request code passed with every startActivityForResult call in nextClickListener.
	 */
	private static final int SPORTS_ID = 3;
	private static final int TAIJYU_ID = 2;
	private static final int KIROKU_ID = 1;
	private static final int LIST_ID = 5;

	/**
	 * Mode codes handed to DialogCalc and matched in execCalc. execCalc here acts on the blood
	 * pressure, weight, body fat, temperature, pulse and sleep codes. Any other code falls through
	 * without effect. NUM_SUMPRICE shares the value 0 with NUM_MARK.
	 */
	public static final int NUM_MARK = 0;
	public static final int NUM_WEIGHT = 1;
	public static final int NUM_HEIGHT = 2;
	public static final int NUM_KAZU = 3;
	public static final int NUM_KETUATU11 = 4;
	public static final int NUM_KETUATU12 = 5;
	public static final int NUM_KETUATU21 = 6;
	public static final int NUM_KETUATU22 = 7;
	public static final int NUM_TAION1 = 8;
	public static final int NUM_TAION2 = 9;
	public static final int NUM_MYAKU1 = 10;
	public static final int NUM_MYAKU2 = 11;
	public static final int NUM_SLEEP = 12;
	public static final int NUM_WEIGHT1 = 13;
	public static final int NUM_WEIGHT2 = 14;
	public static final int NUM_TAISIBO1 = 15;
	public static final int NUM_TAISIBO2 = 16;
	public static final int NUM_SUMPRICE = 0;
	
	private DayeventDao mDayeventDao;
	
	private final int REPEAT_INTERVAL = 20;
	private final int MESSAGE_WHAT = 100; // 処理番号
	private boolean mBolTouch;
	private boolean mIs24Hours = true;
	
	public static final int REQUEST_EDIT = 0;
	
	private View mNowView; // 現在ボタンを操作しているView

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 通常のTitleバーを消す
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the soft keyboard hidden when the screen opens, even though the note field is
		// editable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.daytaijyu); // xml
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// FuncApp loads the preferences into static fields such as mPet, mIs24Hours and mIsSeiri.
		// The 24-hour flag is copied here for all time formatting below.
		FuncApp.getSharedPreferences(sharedPreferences, this);
		mIs24Hours = FuncApp.mIs24Hours;

		// DB取得
		mrowid = null;

		mDayeventDao = new DayeventDao(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.get(KEY_ROWID) != null) {
				mrowid = extras.getLong(KEY_ROWID);
				// Loads the stored row directly. The finish call below handles the case where no
				// row exists for that id.
				mDayevent = mDayeventDao.load(mrowid);
				if(mDayevent == null){
					finish();
				}
			} else if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);

				// The pet id is concatenated into the clause and the date is bound as an argument.
				// The first match is used; otherwise a fresh record is created, and it is not
				// stored until save() runs.
				String where = "hiduke = ? AND idpet = " + FuncApp.mPet;
				String whereArgs[] = { mHiduke };
				List<Dayevent> listEvent = mDayeventDao.list(where, whereArgs,"hiduke");
				if(listEvent.size() > 0){
					mDayevent = listEvent.get(0);
				}else{
					mDayevent = new Dayevent();
					mDayevent.setIdpet(FuncApp.mPet);
					mDayevent.setHiduke(mHiduke);
				}
			}
		} else {
			// Calendar.MONTH is zero-based, hence the +1. With no extras, today's record is
			// created and saved at once, and the object returned by the DAO is kept.
			mHiduke = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DATE));
			mDayevent = new Dayevent();
			mDayevent.setIdpet(FuncApp.mPet);
			mDayevent.setHiduke(mHiduke);
			mDayevent = mDayeventDao.save(mDayevent);
		}

		mImagePet = (ImageView) this.findViewById(R.id.imagePet);
        mImagePet.setOnClickListener(petClickListener);

    	// ボタン
		mBtnKiroku = (Button) this.findViewById(R.id.BtnKiroku);
		mBtnKiroku.setOnClickListener(nextClickListener);
		
		mBtnTaijyu = (Button) this.findViewById(R.id.BtnTaijyu);
		mBtnTaijyu.setOnClickListener(nextClickListener);
		
		mBtnKenko = (Button) this.findViewById(R.id.BtnKenko);
		mBtnKenko.setOnClickListener(nextClickListener);

		mBtnPeriod = (Button) this.findViewById(R.id.BtnPeriod);
		mBtnPeriod.setOnClickListener(nextClickListener);
		
		// The period-screen button is shown only when FuncApp.mIsSeiri is set.
		if (FuncApp.mIsSeiri) {
			mBtnPeriod.setVisibility(LinearLayout.VISIBLE);
		} else {
			mBtnPeriod.setVisibility(LinearLayout.GONE);
		}
		

		mBtnWaketime = (Button)this.findViewById(R.id.BtnWaketime);
		// Wake and bed buttons share jikanClickListener, which tells them apart by comparing view
		// identity.
		mBtnWaketime.setOnClickListener(jikanClickListener);
		
		mBtnWaketimeClear = (Button)this.findViewById(R.id.BtnWaketimeClear);
		mBtnWaketimeClear.setOnClickListener(clearJikanClickListener);
		
		mBtnSleeptime = (Button)this.findViewById(R.id.BtnSleeptime);
		mBtnSleeptime.setOnClickListener(jikanClickListener);

		mBtnSleeptimeClear = (Button)this.findViewById(R.id.BtnSleeptimeClear);
		mBtnSleeptimeClear.setOnClickListener(clearJikanClickListener);

		mBtnSleephour = (Button)this.findViewById(R.id.BtnSleephour);
		// Sleep hours go through the numeric dialog like the measurements, so a computed value can
		// be overridden by hand.
		mBtnSleephour.setOnClickListener(numberClickListener);

		// 詳細----------------------------------------
		mEditContent = (LinedEditText) this.findViewById(R.id.EditContent);
		
		mBtnWeight1 = (Button)this.findViewById(R.id.BtnWeight1);
		mBtnTaisibo1 = (Button)this.findViewById(R.id.BtnTaisibo1);
		mBtnTaion1 = (Button)this.findViewById(R.id.BtnTaion1);
		mBtnKetuatu11 = (Button)this.findViewById(R.id.BtnKetuatu11);
		mBtnKetuatu12 = (Button)this.findViewById(R.id.BtnKetuatu12);
		mBtnMyaku1 = (Button)this.findViewById(R.id.BtnMyaku1);

		mBtnWeight2 = (Button)this.findViewById(R.id.BtnWeight2);
		mBtnTaisibo2 = (Button)this.findViewById(R.id.BtnTaisibo2);
		mBtnTaion2 = (Button)this.findViewById(R.id.BtnTaion2);
		mBtnKetuatu21 = (Button)this.findViewById(R.id.BtnKetuatu21);
		mBtnKetuatu22 = (Button)this.findViewById(R.id.BtnKetuatu22);
		mBtnMyaku2 = (Button)this.findViewById(R.id.BtnMyaku2);

		mBtnWeight1.setOnClickListener(numberClickListener);
		mBtnTaisibo1.setOnClickListener(numberClickListener);
		mBtnTaion1.setOnClickListener(numberClickListener);
		mBtnKetuatu11.setOnClickListener(numberClickListener);
		mBtnKetuatu12.setOnClickListener(numberClickListener);
		mBtnMyaku1.setOnClickListener(numberClickListener);
		
		mBtnWeight2.setOnClickListener(numberClickListener);
		mBtnTaisibo2.setOnClickListener(numberClickListener);
		mBtnTaion2.setOnClickListener(numberClickListener);
		mBtnKetuatu21.setOnClickListener(numberClickListener);
		mBtnKetuatu22.setOnClickListener(numberClickListener);
		mBtnMyaku2.setOnClickListener(numberClickListener);
		
		// チェックボックス----------------------------------------
		mChkCondition1 = (CheckBox) this.findViewById(R.id.ChkCondition1);
		mChkCondition1.setOnClickListener(checkClickListener);

		mChkCondition2 = (CheckBox) this.findViewById(R.id.ChkCondition2);
		mChkCondition2.setOnClickListener(checkClickListener);

		mChkCondition3 = (CheckBox) this.findViewById(R.id.ChkCondition3);
		mChkCondition3.setOnClickListener(checkClickListener);

		mChkCondition4 = (CheckBox) this.findViewById(R.id.ChkCondition4);
		mChkCondition4.setOnClickListener(checkClickListener);

		mChkCondition5 = (CheckBox) this.findViewById(R.id.ChkCondition5);
		mChkCondition5.setOnClickListener(checkClickListener);

		mChkCondition6 = (CheckBox) this.findViewById(R.id.ChkCondition6);
		mChkCondition6.setOnClickListener(checkClickListener);

		mChkCondition7 = (CheckBox) this.findViewById(R.id.ChkCondition7);
		mChkCondition7.setOnClickListener(checkClickListener);

		setIniFontTable();
	}
	
	@Override
	public void onResume() {
		super.onResume(); // Always call the superclass method first
		// Title and widgets are refilled from mDayevent on every resume.
		setTitleEx();
		outInfo();
	}
	
	// 選択中のペットの情報を画面に表示
	private void outInfo(){
		// A sample size of 2 decodes at half width and half height, so a 1024x768 image becomes
		// 512x384. RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
		mOpts.inSampleSize = 2;// 2の場合は縦横半分
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;// 少しサイズ軽め
		
		// The image path is keyed by pet id; pet 3, for example, reads APPDIR + "C3.jpg".
		String filename = MainActivity.APPDIR + "C" + FuncApp.mPet + ".jpg";
		// 画像ファイルが存在した
		if (new File(filename).exists()) {
			mBitmap = UtilImage.sampleSizeOpenBitmap(filename, mOpts);
			mImagePet.setImageBitmap(mBitmap);
			mImagePet.setBackgroundResource(R.drawable.pet_selection_empty);
		} else {
			// With no image file, the picture is cleared and the placeholder background is shown
			// instead.
			mImagePet.setImageResource(0);
			mImagePet.setBackgroundResource(R.drawable.pet_selection);
		}
		
		// 時間関連
		mBtnWaketime.setText(UtilString.getHour12(mDayevent.getKisyo(),mIs24Hours));
		mBtnSleeptime.setText(UtilString.getHour12(mDayevent.getSyusin(),mIs24Hours));
		mBtnSleephour.setText(UtilEtc.getCalcLocateString(mDayevent.getSleepingtime()) + getText(R.string.jikana).toString());
		
		mBtnKetuatu11.setText(mDayevent.getKetuatu11());
		mBtnKetuatu12.setText(mDayevent.getKetuatu12());
		mBtnKetuatu21.setText(mDayevent.getKetuatu21());
		mBtnKetuatu22.setText(mDayevent.getKetuatu22());
		mBtnWeight1.setText(mDayevent.getWeight1());
		mBtnWeight2.setText(mDayevent.getWeight2());
		mBtnTaisibo1.setText(mDayevent.getBodyfatper());
		mBtnTaisibo2.setText(mDayevent.getBodyfatper2());
		mBtnMyaku1.setText(mDayevent.getMyaku1());
		mBtnMyaku2.setText(mDayevent.getMyaku2());
		mBtnTaion1.setText(mDayevent.getTaion1());
		mBtnTaion2.setText(mDayevent.getTaion2());
		
		mEditContent.setText(mDayevent.getContent());
		
		// All boxes are cleared first, because outInfo also runs after selectPet, and ticks from
		// the previous record would otherwise remain.
		mChkCondition1.setChecked(false);
		mChkCondition2.setChecked(false);
		mChkCondition3.setChecked(false);
		mChkCondition4.setChecked(false);
		mChkCondition5.setChecked(false);
		mChkCondition6.setChecked(false);
		mChkCondition7.setChecked(false);
		
		// Conditions are stored as codes, each followed by a pipe, such as "2|5|". String.split
		// drops the trailing empty piece, giving ["2","5"]. An empty string yields [""], which
		// matches no box, and unknown codes are ignored.
		String condis[] = mDayevent.getCondition().split("\\|");
		for (int i = 0; i < condis.length; i++) {
			if (condis[i].equals("1")) {
				mChkCondition1.setChecked(true);
			}
			if (condis[i].equals("2")) {
				mChkCondition2.setChecked(true);
			}
			if (condis[i].equals("3")) {
				mChkCondition3.setChecked(true);
			}
			if (condis[i].equals("4")) {
				mChkCondition4.setChecked(true);
			}
			if (condis[i].equals("5")) {
				mChkCondition5.setChecked(true);
			}
			if (condis[i].equals("6")) {
				mChkCondition6.setChecked(true);
			}
			if (condis[i].equals("7")) {
				mChkCondition7.setChecked(true);
			}
		}
	}
	
	// ペット切替時にその日のデータを読み直す
	@Override
	public void selectPet(){
		// FuncApp.mPet already names the new pet here, so the current record is stored as it is.
		mDayevent.setContent(mEditContent.getText().toString());
		// The note text is copied into the record just above, because the edit field is not
		// mirrored into mDayevent as the user types.
		mDayeventDao.save(mDayevent);
		// The lookup uses the pet id now held in FuncApp.mPet, so this finds the new pet's record
		// for the same day.
		String where = "hiduke = ? AND idpet = " + FuncApp.mPet;
		String whereArgs[] = { mHiduke };
		List<Dayevent> listEvent = mDayeventDao.list(where, whereArgs,"hiduke");
		if(listEvent.size() > 0){
			mDayevent = listEvent.get(0);
		}else{
			mDayevent = new Dayevent();
			mDayevent.setHiduke(mHiduke);
			mDayevent.setIdpet(FuncApp.mPet);
		}
		// Repaints every widget from the newly chosen record.
		outInfo();
	}

	private void setTitleEx() {
		// 中央日付表示-------------------
		String strKei = "";

		// The date line is written only when the record carries a date.
		if (!mDayevent.getHiduke().equals("")) {
			TextView txtyear = (TextView) findViewById(R.id.txtyear);

			// 年齢計算
			if (!mSeleCode.getTanjyobi().equals("")) {
				strKei = UtilString.getKeikaNen(mSeleCode.getTanjyobi(), mDayevent.getHiduke(),
					getText(R.string.umarey).toString(), getText(R.string.umared).toString());
			}

			// The date is parsed into the reused mTmpcal and shown without a time, followed by the
			// age text, if any.
			txtyear.setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mDayevent.getHiduke(), mTmpcal).getTimeInMillis()) + " " + strKei);
		}
	}
	
	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(DayTaijyuActivity.this, FuncApp.mIsVibrate);
			// The string is rebuilt from scratch from all seven boxes on every click; with boxes 2
			// and 5 ticked, for example, it becomes "2|5|". This is the exact form that outInfo
			// parses back.
			String condis = "";
			if (mChkCondition1.isChecked()) {
				condis += "1|";
			}
			if (mChkCondition2.isChecked()) {
				condis += "2|";
			}
			if (mChkCondition3.isChecked()) {
				condis += "3|";
			}
			if (mChkCondition4.isChecked()) {
				condis += "4|";
			}
			if (mChkCondition5.isChecked()) {
				condis += "5|";
			}
			if (mChkCondition6.isChecked()) {
				condis += "6|";
			}
			if (mChkCondition7.isChecked()) {
				condis += "7|";
			}
			mDayevent.setCondition(condis);
		}
	};

	@Override
	// ディスパッチイベントのオーバーライド
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Saves only on the key-down half of a back press, so one press saves once. The event is
		// still passed on, so normal back handling follows.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				save();
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	private void save() {
		// Creates a record for mHiduke if none is loaded, so the steps below always have one to
		// work on.
		if (mDayevent == null) {
			mDayevent = new Dayevent();
			mDayevent.setHiduke(mHiduke);
		}
		
		// The note is copied here because it lives only in the edit field until saved.
		mDayevent.setContent(mEditContent.getText().toString());

		String where = "hiduke = ? AND idpet = " + FuncApp.mPet;
		String whereArgs[] = { mHiduke };
		// Before saving, the row id of the first existing row for this date and pet is copied onto
		// the record. This ties the save to that row even when the record was built fresh in
		// memory.
		List<Dayevent> listEvent = mDayeventDao.list(where, whereArgs,"hiduke,_id");
		if(listEvent.size() > 0){
			mDayevent.setRowid(listEvent.get(0).getRowid());
		}
		// The DAO's return value replaces mDayevent, so later saves work on the object that the
		// DAO returned.
		mDayevent = mDayeventDao.save(mDayevent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 睡眠時間セット
	private void setSleephour() {
		// Sleep hours are computed only when the record has both a date and a wake time. Otherwise
		// the label is just refreshed below.
		if (!mDayevent.getHiduke().equals("") && !mDayevent.getKisyo().equals("")) {
			double hour = 0;
			try {
				//前日の就寝時刻をDBから得る
				Calendar cal = Calendar.getInstance();
				// Clearing the calendar zeroes its time fields, so only the date set below counts.
				cal.clear();
				// The date is read by fixed positions: year at 0-4, month at 5-7 and day at 8-10.
				// The month is reduced by one for Calendar.
				int year = Integer.parseInt(mDayevent.getHiduke().substring(0, 4));
				int month = Integer.parseInt(mDayevent.getHiduke().substring(5, 7)) - 1;
				int day = Integer.parseInt(mDayevent.getHiduke().substring(8, 10));
				cal.set(year, month, day);
				// Steps back one day, and Calendar rolls the month and year when needed. The
				// bedtime comes from the previous day's record.
				cal.add(Calendar.DATE, -1);

				String hiduke = UtilString.dateformat(cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH) + 1), cal.get(Calendar.DATE));

				// DBにあるかチェック
				String where = "hiduke = ? AND idpet = " + FuncApp.mPet;
				String whereArgs[] = { hiduke };

				// If the previous day has no record, the stored sleep time is left as it is.
				List<Dayevent> listDayevent = mDayeventDao.list(where, whereArgs, "hiduke,_id");
				if (listDayevent.size() > 0) {
					Dayevent dayevent = listDayevent.get(0);
					
					Calendar syusinkt = Calendar.getInstance();
					Calendar kisyokt = Calendar.getInstance();
					
					// 時分を比較し昨日より早かったら同じ日
					if (Integer.parseInt(dayevent.getSyusin().substring(0, 2)) < Integer.parseInt(mDayevent.getKisyo().substring(0, 2))) {
						dayevent.setHiduke(mDayevent.getHiduke());
					}
						
					// Builds "date hour:minute:00" strings for both times and parses them into
					// calendars.
					syusinkt = UtilString.toCalendar(dayevent.getHiduke() + " " + dayevent.getSyusin() + ":00", syusinkt);
					kisyokt = UtilString.toCalendar(mDayevent.getHiduke() + " " + mDayevent.getKisyo() + ":00", kisyokt);
					
					long longsyusin = syusinkt.getTimeInMillis();
					long longkisyo = kisyokt.getTimeInMillis();
					
					// 時間をミリ秒で取得し、時間を算出
					hour = ((longkisyo - longsyusin) / (1000 * 60 * 60d));
					try {
						// 計算結果形式
						DecimalFormat dformat = new DecimalFormat("#0.0");
						String rtnnum = dformat.format(hour);
						mDayevent.setSleepingtime(rtnnum);
					} catch (Exception e) {
						mDayevent.setSleepingtime("");
					}
				}
			} catch (Exception e) {
				// Any parse failure, for example an empty bedtime on the previous day making
				// substring throw, clears the sleeping time.
				mDayevent.setSleepingtime(""); // 睡眠時間をクリア
			}
		}
		
		// 画面に表示
		mBtnSleephour.setText(UtilEtc.getCalcLocateString(mDayevent.getSleepingtime()) + getText(R.string.jikana).toString());
	}

	@Override
	public void backCalc(int mode) {
		
	}
	
	@Override
	public void execCalc(String data, String info, int mode) {
		// A dialog result of "0" is treated as no value, so both the field and the button end up
		// blank.
		if (data.equals("0")) data = "";

		// Each mode code updates both the button text and the matching record field, so the screen
		// and mDayevent stay in step until save().
		if (NUM_KETUATU11 == mode) {
			mBtnKetuatu11.setText(data);
			mDayevent.setKetuatu11(data);
		}
		if (NUM_KETUATU12 == mode) {
			mBtnKetuatu12.setText(data);
			mDayevent.setKetuatu12(data);
		}
		if (NUM_KETUATU21 == mode) {
			mBtnKetuatu21.setText(data);
			mDayevent.setKetuatu21(data);
		}
		if (NUM_KETUATU22 == mode) {
			mBtnKetuatu22.setText(data);
			mDayevent.setKetuatu22(data);
		}
		if (NUM_WEIGHT1 == mode) {
			mBtnWeight1.setText(data);
			mDayevent.setWeight1(data);
		}
		if (NUM_WEIGHT2 == mode) {
			mBtnWeight2.setText(data);
			mDayevent.setWeight2(data);
		}
		if (NUM_TAISIBO1 == mode) {
			mBtnTaisibo1.setText(data);
			mDayevent.setBodyfatper(data);
		}
		if (NUM_TAISIBO2 == mode) {
			mBtnTaisibo2.setText(data);
			mDayevent.setBodyfatper2(data);
		}
		if (NUM_TAION1 == mode) {
			mBtnTaion1.setText(data);
			mDayevent.setTaion1(data);
		}
		if (NUM_TAION2 == mode) {
			mBtnTaion2.setText(data);
			mDayevent.setTaion2(data);
		}
		if (NUM_MYAKU1 == mode) {
			mBtnMyaku1.setText(data);
			mDayevent.setMyaku1(data);
		}
		if (NUM_MYAKU2 == mode) {
			mBtnMyaku2.setText(data);
			mDayevent.setMyaku2(data);
		}
		
		// A manually entered sleep value replaces any computed one. The unit text is appended only
		// to the label, not to the stored value.
		if (NUM_SLEEP == mode) {
			mDayevent.setSleepingtime(data);
			mBtnSleephour.setText(UtilEtc.getCalcLocateString(data) + getText(R.string.jikana).toString());
		}
	}
	
	@Override
	public void onDestroy() {
		// Saves before the superclass teardown, so leaving the screen by any route stores the
		// record.
		save();
		super.onDestroy();
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

    	super.onCreateOptionsMenu(menu);
    	
    	return true;
    }

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		item.getItemId();
		return true;
	}

	
	/*****************************************
	 * ボタンのリスナー処理
	 ******************************************/
	// 画面切替ボタン処理
	private View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(DayTaijyuActivity.this, FuncApp.mIsVibrate);
			// Saves before leaving, so the next screen, which looks up the same date, sees the
			// current data.
			save();

			// Each branch opens another day screen for the same date and finishes this one.
			// mBtnTaijyu reopens this same activity, which reloads the record from storage.
			if (v == mBtnKiroku) {
				Intent intent = new Intent(DayTaijyuActivity.this, DayEditActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivityForResult(intent, SPORTS_ID);
				finish();
			}
			if (v == mBtnTaijyu) {
				Intent intent = new Intent(DayTaijyuActivity.this, DayTaijyuActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivityForResult(intent, SPORTS_ID);
				finish();
			}
			if (v == mBtnKenko) {
				Intent intent = new Intent(DayTaijyuActivity.this, DaySportsActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivityForResult(intent, SPORTS_ID);
				finish();
			}
			
			if (v == mBtnPeriod) {
				Intent intent = new Intent(DayTaijyuActivity.this, DayPeriodActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivityForResult(intent, SPORTS_ID);
				finish();
			}
		}
	};

	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mDialogHiduke.dismiss();
		}
	};
	
	private View.OnClickListener clearJikanClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(DayTaijyuActivity.this, FuncApp.mIsVibrate);
			// Clearing the wake time also clears the sleep hours, since they are derived from it.
			// The label then keeps only the unit text.
			if (v == mBtnWaketimeClear) {
				mBtnWaketime.setText("");
				mDayevent.setKisyo("");
				mBtnSleephour.setText(getText(R.string.jikana).toString());
				mDayevent.setSleepingtime("");
			} 
			// Clearing the bedtime leaves this day's sleep hours unchanged, because they are
			// computed from the previous day's bedtime.
			if (v == mBtnSleeptimeClear) {
				mBtnSleeptime.setText("");
				mDayevent.setSyusin("");
			}
		}
	};
	
	// 就寝、起床時間設定
	private View.OnClickListener jikanClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View seleView) {
			UtilEtc.exeVibrator(DayTaijyuActivity.this, FuncApp.mIsVibrate);
			// The picker starts at the current time unless a stored time is found below.
			Calendar currentCal = Calendar.getInstance();
			int hour = currentCal.get(Calendar.HOUR_OF_DAY);
			int minute = currentCal.get(Calendar.MINUTE);
			
			String baseTime = "";
			if (seleView == mBtnWaketime) {
				baseTime = mDayevent.getKisyo();
			}
			if (seleView == mBtnSleeptime) {
				baseTime = mDayevent.getSyusin();
			}
			
			// A stored time is used as the starting point only when it splits on ':' into exactly
			// two parts.
			if (!baseTime.equals("")) {
				String data[] = baseTime.split(":");
				if (data.length == 2) {
					hour = Integer.valueOf(data[0]).intValue();
					minute = Integer.valueOf(data[1]).intValue();
				}
			}
			
			// FuncApp.isnewtimepicker chooses between the simonvt picker and the platform one.
			// Both listeners apply the same logic.
			if (FuncApp.isnewtimepicker) {
				TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
					@Override  
					public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
						// Stores "hour:minute" built with UtilString.pad. setSleephour later reads
						// the first two characters as the hour.
						String time = UtilString.pad(hourOfDay) + ":" + UtilString.pad(minuteOfHour);
						if (seleView == mBtnWaketime) {
							mDayevent.setKisyo(time);
							mBtnWaketime.setText(UtilString.getHour12(mDayevent.getKisyo(), mIs24Hours));
							// Only a new wake time recomputes sleep hours. A bedtime set here is
							// used when the following day computes its own hours.
							setSleephour();
						}
						if (seleView == mBtnSleeptime) {
							mDayevent.setSyusin(time);
							mBtnSleeptime.setText(UtilString.getHour12(mDayevent.getSyusin(), mIs24Hours));
						}
					}
				};
				new TimePickerDialog(DayTaijyuActivity.this, listener, hour, minute, mIs24Hours).show();
			} else {
				android.app.TimePickerDialog.OnTimeSetListener listener = new android.app.TimePickerDialog.OnTimeSetListener() {
					@Override  
					public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minuteOfHour) {
						// Same logic as the simonvt branch, for the platform picker.
						String time = UtilString.pad(hourOfDay) + ":" + UtilString.pad(minuteOfHour);
						if (seleView == mBtnWaketime) {
							mDayevent.setKisyo(time);
							mBtnWaketime.setText(UtilString.getHour12(mDayevent.getKisyo(), mIs24Hours));
							setSleephour();
						}
						if (seleView == mBtnSleeptime) {
							mDayevent.setSyusin(time);
							mBtnSleeptime.setText(UtilString.getHour12(mDayevent.getSyusin(), mIs24Hours));
						}
					}
				};
				new android.app.TimePickerDialog(DayTaijyuActivity.this, listener, hour, minute, mIs24Hours).show();
			}
		}
	};

	// 数値入力処理
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		@Override  
		public void onClick(View v) {
			// Each measurement button opens DialogCalc seeded with the current value, or blank if
			// checkNum rejects it. The button passes its own mode code, which execCalc uses to
			// route the result back to the same field and button.
			if (v == mBtnKetuatu11) {
				UtilEtc.exeVibrator(DayTaijyuActivity.this, FuncApp.mIsVibrate);
				String data = mDayevent.getKetuatu11();
				if (!UtilString.checkNum(data)) data = "";
				new DialogCalc(DayTaijyuActivity.this, data, NUM_KETUATU11, false, getText(R.string.ketuatu).toString()).show();
			}
			if (v == mBtnKetuatu12) {
				UtilEtc.exeVibrator(DayTaijyuActivity.this, FuncApp.mIsVibrate);
				String data = mDayevent.getKetuatu12();
				if (!UtilString.checkNum(data)) data = "";
				new DialogCalc(DayTaijyuActivity.this, data, NUM_KETUATU12, false, getText(R.string.ketuatu).toString()).show();
			}
			if (v == mBtnKetuatu21) {
				UtilEtc.exeVibrator(DayTaijyuActivity.this, FuncApp.mIsVibrate);
				String data = mDayevent.getKetuatu21();
				if (!UtilString.checkNum(data)) data = "";
				new DialogCalc(DayTaijyuActivity.this, data, NUM_KETUATU21, false, getText(R.string.ketuatu).toString()).show();
			}
			if (v == mBtnKetuatu22) {
				UtilEtc.exeVibrator(DayTaijyuActivity.this, FuncApp.mIsVibrate);
				String data = mDayevent.getKetuatu22();
				if (!UtilString.checkNum(data)) data = "";
				new DialogCalc(DayTaijyuActivity.this, data, NUM_KETUATU22, false, getText(R.string.ketuatu).toString()).show();
			}
			
			if (v == mBtnWeight1) {
				// 体重ボタンが押された
				UtilEtc.exeVibrator(DayTaijyuActivity.this, FuncApp.mIsVibrate);
				String data = mDayevent.getWeight1();
				if (!UtilString.checkNum(data)) data = "";
				new DialogCalc(DayTaijyuActivity.this, data, NUM_WEIGHT1, false, getText(R.string.weight).toString()).show();
			}
			if (v == mBtnWeight2) {
				// 体重ボタンが押された
				UtilEtc.exeVibrator(DayTaijyuActivity.this, FuncApp.mIsVibrate);
				String data = mDayevent.getWeight2();
				if (!UtilString.checkNum(data)) data = "";
				new DialogCalc(DayTaijyuActivity.this, data, NUM_WEIGHT2, false, getText(R.string.weight).toString()).show();
			}
			
			if (v == mBtnTaisibo1) {
				// 体脂肪ボタンが押された
				UtilEtc.exeVibrator(DayTaijyuActivity.this, FuncApp.mIsVibrate);
				String data = mDayevent.getBodyfatper();
				if (!UtilString.checkNum(data)) data = "";
				new DialogCalc(DayTaijyuActivity.this, data, NUM_TAISIBO1, false, getText(R.string.taisibo).toString()).show();
			}
			if (v == mBtnTaisibo2) {
				// 体脂肪ボタンが押された
				UtilEtc.exeVibrator(DayTaijyuActivity.this, FuncApp.mIsVibrate);
				String data = mDayevent.getBodyfatper2();
				if (!UtilString.checkNum(data)) data = "";
				new DialogCalc(DayTaijyuActivity.this, data, NUM_TAISIBO2, false, getText(R.string.taisibo).toString()).show();
			}
			if (v == mBtnTaion1) {
				// 体温ボタンが押された
				UtilEtc.exeVibrator(DayTaijyuActivity.this, FuncApp.mIsVibrate);
				String data = mDayevent.getTaion1();
				if (!UtilString.checkNum(data)) data = "";
				new DialogCalc(DayTaijyuActivity.this, data, NUM_TAION1, false, getText(R.string.taion).toString()).show();
			}
			if (v == mBtnTaion2) {
				// 体温ボタンが押された
				UtilEtc.exeVibrator(DayTaijyuActivity.this, FuncApp.mIsVibrate);
				String data = mDayevent.getTaion2();
				if (!UtilString.checkNum(data)) data = "";
				new DialogCalc(DayTaijyuActivity.this, data, NUM_TAION2, false, getText(R.string.taion).toString()).show();
			}
			if (v == mBtnMyaku1) {
				// 脈拍ボタンが押された
				UtilEtc.exeVibrator(DayTaijyuActivity.this, FuncApp.mIsVibrate);
				String data = mDayevent.getMyaku1();
				if (!UtilString.checkNum(data)) data = "";
				new DialogCalc(DayTaijyuActivity.this, data, NUM_MYAKU1, false, getText(R.string.myaku).toString()).show();
			}
			if (v == mBtnMyaku2) {
				// 脈拍ボタンが押された
				UtilEtc.exeVibrator(DayTaijyuActivity.this, FuncApp.mIsVibrate);
				String data = mDayevent.getMyaku2();
				if (!UtilString.checkNum(data)) data = "";
				new DialogCalc(DayTaijyuActivity.this, data, NUM_MYAKU2, false, getText(R.string.myaku).toString()).show();
			}
			
			if (v == mBtnSleephour) {
				// 睡眠時間ボタンが押された
				String data = ((Button) v).getText().toString().replace(getText(R.string.jikana).toString(), "");
				new DialogCalc(DayTaijyuActivity.this, data, NUM_SLEEP).show();
			}
		}
	};
}
