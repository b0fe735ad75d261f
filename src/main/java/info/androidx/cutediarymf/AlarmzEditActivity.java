package info.androidx.cutediarymf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.cutediarymf.db.Osirase;
import info.androidx.cutediarymf.db.OsiraseDao;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.simonvt.timepicker.TimePicker;
import net.simonvt.timepicker.TimePickerDialog;

/***************************************************************************************************
 * アラーム画面活動
 * 
 ***************************************************************************************************
 */
public class AlarmzEditActivity extends Activity implements DialogCalcImple {
	private static final int EDIT_ID = 0;

	/** ボタンリクエスト */
	private static final int REQUEST_TEXT = 0;

	/** ディスプレイ */
	private static Display mDisplay;

	/** おしらせDAO */
	private OsiraseDao mOsiraseDao;

	/** おしらせ */
	private Osirase mOsirase;
	private Long mrowid;

	/** ２４時間表示かどうか */
	private boolean mIs24Hours;

	/**
	 * False while onCreate fills in the views and set to true at its very end, marking that the
	 * initial load has finished.
	 */
	private boolean mIsRadioUpdate = false;

	/** タイトル */
	private TextView mTxtTitle;

	/** 日付 */
	private TextView mTxtHiduke;

	/** 時間帯 */
	private TextView mTxtJikan;

	/** 曜日 */
	private TextView mTxtWeek;

	/** 指定日 */
	private TextView mTxtSiteibi;

	/** 内容 */
	private TextView mTxtContent;

	/** 曜日行 */
	private TableRow mRowWeek;

	/** 指定日行 */
	private TableRow mRowSiteibi;

	/** 内容行 */
	private TableRow mRowContent;

	/** 時間ａボタン */
	private Button mBtnJikana;

	/** 時間ａクリアボタン */
	private Button mBtnJikanaClear;

	/** 時間ｂボタン */
	private Button mBtnJikanb;

	/** 時間ｂクリアボタン */
	private Button mBtnJikanbClear;

	/** 時間ｃボタン */
	private Button mBtnJikanc;

	/** 時間ｃクリアボタン */
	private Button mBtnJikancClear;

	/** アラームａチェックボックス */
	private CheckBox mCheckBoxAlarma;

	/** アラームｂチェックボックス */
	private CheckBox mCheckBoxAlarmb;

	/** アラームｃチェックボックス */
	private CheckBox mCheckBoxAlarmc;

	/** 登録ボタン */
	private Button btnRegist;

	/** イメージビュー */
	private ImageView imageviewIcon;

	/** プリファレンス */
	private SharedPreferences sharedPreferences;

	/** バイブ振動設定値 */
	private final static int INIVIBRATOR = 30;

	private Vibrator vibrator;

	/** ビットマップ */
	private Bitmap mBitmap;

	/** ビットマップオプション */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	/** 月 */
	public final static int NUM_TUKI = 1;

	/** ダイアログ */
	private Dialog mDialog;

	/**
	 * アクティビティ処理メソッド
	 * 
	 * @param savedInstanceState
	 *            状態系
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// アプリ表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// softkeyboard表示させないような処理を行う
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.alarmz);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		mDisplay = getWindowManager().getDefaultDisplay();

		// プリファレンスを取得
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Runs before any click handler can fire; those handlers read the static
		// FuncApp.mIsVibrate and FuncApp.isnewtimepicker flags.
		FuncApp.getSharedPreferences(sharedPreferences, this);
		// 画面縦のみ固定
		UtilEtc.setScreenOrientation(this);

		// 24時間の設定
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		mrowid = null;

		// 画面表示項目の認識
		mOsiraseDao = new OsiraseDao(this);

		mIsRadioUpdate = false;

		// 登録ボタン
		btnRegist = (Button) findViewById(R.id.BtnRegist);
		// The listener fields are assigned in field initializers, so they already exist when
		// onCreate wires them to the views.
		btnRegist.setOnClickListener(registClickListener);

		// 画面各種文字表記
		mTxtTitle = (TextView) findViewById(R.id.lblTitle);
		mTxtHiduke = (TextView) findViewById(R.id.lblHiduke);
		mTxtJikan = (TextView) findViewById(R.id.lblJikan);
		mTxtWeek = (TextView) findViewById(R.id.lblWeek);
		mTxtSiteibi = (TextView) findViewById(R.id.lblSiteibi);
		mTxtContent = (TextView) findViewById(R.id.lblContent);

		// 行表記
		mRowWeek = (TableRow) findViewById(R.id.rowWeek);
		mRowSiteibi = (TableRow) findViewById(R.id.rowSiteibi);
		mRowContent = (TableRow) findViewById(R.id.rowContent);

		// 繰り返しは設定されてなければ文字は非表示する
		mRowWeek.setVisibility(View.GONE);
		mRowSiteibi.setVisibility(View.GONE);
		// Each row becomes visible again only in the edit branch below, and only when its text is
		// non-empty, so a new record shows none of them.
		mRowContent.setVisibility(View.GONE);

		// 時間関連
		mBtnJikana = (Button) findViewById(R.id.BtnJikana);
		mBtnJikana.setOnClickListener(jikanClickListener);
		mBtnJikanaClear = (Button) findViewById(R.id.BtnJikanaClear);
		mBtnJikanaClear.setOnClickListener(clearClickListener);
		mBtnJikanb = (Button) findViewById(R.id.BtnJikanb);
		mBtnJikanb.setOnClickListener(jikanClickListener);
		mBtnJikanbClear = (Button) findViewById(R.id.BtnJikanbClear);
		mBtnJikanbClear.setOnClickListener(clearClickListener);
		mBtnJikanc = (Button) findViewById(R.id.BtnJikanc);
		mBtnJikanc.setOnClickListener(jikanClickListener);
		mBtnJikancClear = (Button) findViewById(R.id.BtnJikancClear);
		mBtnJikancClear.setOnClickListener(clearClickListener);
		mCheckBoxAlarma = (CheckBox) findViewById(R.id.CheckBoxAlarma);
		mCheckBoxAlarma.setOnClickListener(checkClickListener);
		mCheckBoxAlarmb = (CheckBox) findViewById(R.id.CheckBoxAlarmb);
		mCheckBoxAlarmb.setOnClickListener(checkClickListener);
		mCheckBoxAlarmc = (CheckBox) findViewById(R.id.CheckBoxAlarmc);
		mCheckBoxAlarmc.setOnClickListener(checkClickListener);

		// 引き継いだ情報を保持する
		Bundle extras = getIntent().getExtras();
		// おしらせが指定なしの場合（新規の場合）
		if (extras == null || extras.get("KEY_OSIRASE") == null) {
			// New record: only the start date is filled in, and the stored times stay at whatever
			// a fresh Osirase holds.
			mOsirase = new Osirase();
			Calendar mCal = Calendar.getInstance();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// 日付の情報が含まれいるかチェック
			if (extras != null && extras.get("KEY_HIDUKEFROM") != null) {
				// The caller's date string is stored as given, with no check against the
				// yyyy-MM-dd form used for the default.
				mOsirase.setHidukeFrom(extras.getString("KEY_HIDUKEFROM"));
			} else {
				mOsirase.setHidukeFrom(sdf.format(mCal.getTime()));
			}
			mBtnJikana.setText("");
		} else {
			// おしらせ情報が存在するのでその情報で詳細を表示する
			mOsirase = (Osirase) extras.get("KEY_OSIRASE");
			mTxtTitle.setText(mOsirase.getTitle());

			// Both ends go through getHour12 with the 24-hour preference, so the range follows the
			// same display rule as the time buttons.
			mTxtJikan.setText(UtilString.getHour12(mOsirase.getJikanFrom(), mIs24Hours) + " - "
					+ UtilString.getHour12(mOsirase.getJikanTo(), mIs24Hours));
			// Any exception while parsing or formatting the dates leaves the date label blank
			// instead of failing onCreate.
			try {
				Calendar mCal = Calendar.getInstance();
				SimpleDateFormat dateCal = new SimpleDateFormat("yyyy-MM-dd");
				// The label uses the device's locale date format, not the yyyy-MM-dd storage form.
				DateFormat df = android.text.format.DateFormat.getDateFormat(this);
				Calendar calfrm = UtilString.toCalendar(mOsirase.getHidukeFrom(), mCal);

				String strHiduke = "";
				if (calfrm != null) {
					strHiduke = df.format(calfrm.getTime());
				}

				// The end date is parsed with calfrm as its second argument; if calfrm is null but
				// calto is not, the label reads " - " followed by the end date only.
				Calendar calto = UtilString.toCalendar(mOsirase.getHidukeTo(), calfrm);
				if (calto != null) {
					strHiduke += " - " + df.format(calto.getTime());
				}

				mTxtHiduke.setText(strHiduke);
			} catch (Exception e) {
				mTxtHiduke.setText("");
			}

			// 繰り返し文字続く
			String strRepeat = "";

			// A weekday counts only when its flag equals "Y"; the chosen day names are joined
			// Sunday to Saturday with no separator, so Monday and Wednesday give the mon text
			// directly followed by the wed text.
			if (mOsirase.getSun().equals("Y")) {
				strRepeat += getText(R.string.sun);
			}
			if (mOsirase.getMon().equals("Y")) {
				strRepeat += getText(R.string.mon);
			}
			if (mOsirase.getTue().equals("Y")) {
				strRepeat += getText(R.string.tue);
			}
			if (mOsirase.getWed().equals("Y")) {
				strRepeat += getText(R.string.wed);
			}
			if (mOsirase.getThu().equals("Y")) {
				strRepeat += getText(R.string.thu);
			}
			if (mOsirase.getFri().equals("Y")) {
				strRepeat += getText(R.string.fri);
			}
			if (mOsirase.getSat().equals("Y")) {
				strRepeat += getText(R.string.sat);
			}

			if (!strRepeat.equals("")) {
				mRowWeek.setVisibility(View.VISIBLE);
				mTxtWeek.setText(strRepeat);
			}

			// 指定日文字続く
			String strSiteibi = "";
			// Specific days are stored '@'-separated; entries that pass UtilString.checkNum are
			// joined with commas, so "3@15" shows as "3,15" when both entries pass.
			String[] strDays = mOsirase.getDays().split("@");
			for (int i = 0; i < strDays.length; i++) {
				if (UtilString.checkNum(strDays[i])) {
					if (!strSiteibi.equals("")) {
						strSiteibi += ",";
					}
					strSiteibi += strDays[i];
				}
			}

			if (!strSiteibi.equals("")) {
				mRowSiteibi.setVisibility(View.VISIBLE);
				mTxtSiteibi.setText(strSiteibi);
			}

			if (!mOsirase.getContent().equals("")) {
				mTxtContent.setText(mOsirase.getContent());
				mRowContent.setVisibility(View.VISIBLE);
			}

			// 時間
			mBtnJikana.setText(UtilString.getHour12(mOsirase.getJikana(), mIs24Hours));
			mBtnJikanb.setText(UtilString.getHour12(mOsirase.getJikanb(), mIs24Hours));
			mBtnJikanc.setText(UtilString.getHour12(mOsirase.getJikanc(), mIs24Hours));

			// "Y" checks the box and any other value clears it, matching the "Y" or "" that
			// regist_onClick writes back.
			if (mOsirase.getAlarma().equals("Y")) {
				mCheckBoxAlarma.setChecked(true);
			} else {
				mCheckBoxAlarma.setChecked(false);
			}
			if (mOsirase.getAlarmb().equals("Y")) {
				mCheckBoxAlarmb.setChecked(true);
			} else {
				mCheckBoxAlarmb.setChecked(false);
			}
			if (mOsirase.getAlarmc().equals("Y")) {
				mCheckBoxAlarmc.setChecked(true);
			} else {
				mCheckBoxAlarmc.setChecked(false);
			}

		}

		mIsRadioUpdate = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery position is first stored as the icon string and then parsed back to index
		// SelectGallaryAdapter.mThumbIds; if a later step throws, the exception is only logged and
		// the new icon value stays in mOsirase.
		if (requestCode == REQUEST_TEXT && resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				try {
					mOsirase.setIcon(String.valueOf(extras.getInt("POSITION")));
					mBitmap = BitmapFactory.decodeResource(getResources(),
							SelectGallaryAdapter.mThumbIds[Integer.valueOf(mOsirase.getIcon())]);
					imageviewIcon.setImageBitmap(mBitmap);
				} catch (Exception e) {
					Log.e("error -- ", e.toString(), e);
				}
			}
		}
	}

	/**
	 * 登録ボタン押下時 入力内容をおしらせに反映する
	 * 
	 * @param v
	 *            ビュー
	 */
	private void regist_onClick(View v) {
		mOsirase.setJikana(mOsirase.getJikana());
		mOsirase.setJikanb(mOsirase.getJikanb());
		mOsirase.setJikanc(mOsirase.getJikanc());

		// Each check box becomes "Y" when checked and "" otherwise; these are the values onCreate
		// reads back.
		if (mCheckBoxAlarma.isChecked()) {
			mOsirase.setAlarma("Y");
		} else {
			mOsirase.setAlarma("");
		}
		if (mCheckBoxAlarmb.isChecked()) {
			mOsirase.setAlarmb("Y");
		} else {
			mOsirase.setAlarmb("");
		}
		if (mCheckBoxAlarmc.isChecked()) {
			mOsirase.setAlarmc("Y");
		} else {
			mOsirase.setAlarmc("");
		}

		// 全部の日付がNOの場合は全てYにする
		String str = mOsirase.getSun() + mOsirase.getMon() + mOsirase.getTue() + mOsirase.getWed()
				+ mOsirase.getThu()
				+ mOsirase.getFri() + mOsirase.getSat();
		// The concatenation is empty only when all seven flags are ""; any set flag leaves them
		// all untouched, and a null flag would appear as "null" and also count as set.
		if (str.equals("")) {
			mOsirase.setSun("Y");
			mOsirase.setMon("Y");
			mOsirase.setTue("Y");
			mOsirase.setWed("Y");
			mOsirase.setThu("Y");
			mOsirase.setFri("Y");
			mOsirase.setSat("Y");
		}

		// 全部の週がNOの場合は全てYにする
		str = mOsirase.getWeek1() + mOsirase.getWeek2() + mOsirase.getWeek3() + mOsirase.getWeek4()
				+ mOsirase.getWeek5() + mOsirase.getWeek6();
		// The same fill-all rule applies to the six week flags.
		if (str.equals("")) {
			mOsirase.setWeek1("Y");
			mOsirase.setWeek2("Y");
			mOsirase.setWeek3("Y");
			mOsirase.setWeek4("Y");
			mOsirase.setWeek5("Y");
			mOsirase.setWeek6("Y");
		}
	}

	/**
	 * 登録ボタンクリック時のイベントを処理する
	 * 
	 */
	private OnClickListener registClickListener = new OnClickListener() {

		// Order matters: the view state is copied into mOsirase before saving, and the alarm and
		// result are set only after the save.
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmzEditActivity.this, FuncApp.mIsVibrate);
			regist_onClick(v);

			// おしらせ更新＃処理
			mOsirase = mOsiraseDao.save(mOsirase);

			// 保存しました。
			Toast.makeText(getApplicationContext(), R.string.savemessage, Toast.LENGTH_SHORT).show();

			setAlarm();

			// mOsirase was replaced by the DAO's return value, so the row id sent back is the one
			// the save produced.
			Intent intent2 = new Intent();

			// 保存した情報を設定する
			intent2.putExtra("KEY_ROWID", String.valueOf(mOsirase.getRowid()));
			setResult(RESULT_OK, intent2);

			// アクティビティ終了する。
			finish();
		}
	};

	/**
	 * アラームを設定する　既存のアラームをキャンセルしてから設定する
	 */
	public void setAlarm() {

		// The schedule does not depend on the times entered: the intent carries no extras, the
		// first broadcast is due at the current time, and it repeats every 60 * 1000 * 60 =
		// 3,600,000 ms (one hour).
		Intent intent = new Intent(this, TodoReceiver.class);
		// The type is part of intent matching, so the same type and request code 0 let
		// FLAG_CANCEL_CURRENT and am.cancel find the earlier PendingIntent; each call therefore
		// replaces the previous alarm instead of adding another.
		intent.setType("1");

		// PendingIntentの作成
		PendingIntent pending = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// アラームを鳴らすタイミングを設定する
		long time = System.currentTimeMillis();

		// アラームを取得
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// キャンセルして、インテントを新規でセット
		am.cancel(pending);
		// アラームを1時間ごとに繰り返しでセットする。
		am.setRepeating(AlarmManager.RTC_WAKEUP, time, (60 * 1000 * 60), pending);

	}

	/**
	 * 時間指定ボタン押下イベント
	 * 
	 */
	private OnClickListener jikanClickListener = new OnClickListener() {

		// The picker starts at the current hour and minute unless the pressed button already has a
		// stored time.
		public void onClick(View seleView) {
			UtilEtc.exeVibrator(AlarmzEditActivity.this, FuncApp.mIsVibrate);
			Calendar mCal = Calendar.getInstance();
			int hour = mCal.get(Calendar.HOUR_OF_DAY);
			int minute = mCal.get(Calendar.MINUTE);

			// 今設定されている時間を設定する
			String strJikan = "";
			// A view that matches none of the three buttons keeps strJikan as "", so the current
			// time is used.
			if (seleView == mBtnJikana) {
				strJikan = mOsirase.getJikana();
			}
			if (seleView == mBtnJikanb) {
				strJikan = mOsirase.getJikanb();
			}
			if (seleView == mBtnJikanc) {
				strJikan = mOsirase.getJikanc();
			}
			// 時間が設定されていれば設定する
			if (!strJikan.equals("")) {
				String[] parts = strJikan.split(":");
				// 正しい時間の場合に設定する
				if (parts.length == 2) {
					// Only a value that splits into exactly two parts is used, e.g. "07:30" gives
					// hour 7 and minute 30; other shapes fall back to the current time.
					hour = Integer.valueOf(parts[0]);
					minute = Integer.valueOf(parts[1]);
				}
			}

			// FuncApp.isnewtimepicker picks the net.simonvt picker or the framework picker; both
			// listeners store and display the result in the same way.
			if (FuncApp.isnewtimepicker) {
				TimePickerDialog.OnTimeSetListener rsListener = new TimePickerDialog.OnTimeSetListener() {

					public void onTimeSet(TimePicker timePicker,
							int hourOfDay,
							int minute) {
						if (seleView == mBtnJikana) {
							// Stored as pad(hour) + ":" + pad(minute) in 24-hour form whatever the
							// display mode, which is the colon form parsed above; only the button
							// text goes through getHour12.
							mOsirase.setJikana(
									UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
							mBtnJikana.setText(UtilString.getHour12(mOsirase.getJikana(),
									mIs24Hours));
						}
						if (seleView == mBtnJikanb) {
							mOsirase.setJikanb(
									UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
							mBtnJikanb.setText(UtilString.getHour12(mOsirase.getJikanb(),
									mIs24Hours));
						}
						if (seleView == mBtnJikanc) {
							mOsirase.setJikanc(
									UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
							mBtnJikanc.setText(UtilString.getHour12(mOsirase.getJikanc(),
									mIs24Hours));
						}

					}
				};

				TimePickerDialog tp = new TimePickerDialog(AlarmzEditActivity.this,
						rsListener, hour, minute, mIs24Hours);

				tp.show();
			} else {

				// Framework picker path, with the same per-button handling as the listener above.
				android.app.TimePickerDialog.OnTimeSetListener rsListener = new android.app.TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(
							android.widget.TimePicker view, int hourOfDay, int minute) {
						if (seleView == mBtnJikana) {
							mOsirase.setJikana(
									UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
							mBtnJikana.setText(UtilString.getHour12(mOsirase.getJikana(),
									mIs24Hours));
						}
						if (seleView == mBtnJikanb) {
							mOsirase.setJikanb(
									UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
							mBtnJikanb.setText(UtilString.getHour12(mOsirase.getJikanb(),
									mIs24Hours));
						}
						if (seleView == mBtnJikanc) {
							mOsirase.setJikanc(
									UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
							mBtnJikanc.setText(UtilString.getHour12(mOsirase.getJikanc(),
									mIs24Hours));
						}
					}
				};

				android.app.TimePickerDialog tp = new android.app.TimePickerDialog(
						AlarmzEditActivity.this, rsListener, hour, minute, mIs24Hours);

				tp.show();
			}

		}
	};

	/**
	 * 時間のクリアボタンを押した時のイベント
	 * 
	 */
	private OnClickListener clearClickListener = new OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmzEditActivity.this, FuncApp.mIsVibrate);
			Button btn = (Button) v;
			// Clearing empties both the button and the stored time, so the next picker for that
			// slot opens at the current time.
			if (v == mBtnJikanaClear) {
				mBtnJikana.setText("");
				mOsirase.setJikana("");
			}
			if (v == mBtnJikanbClear) {
				mBtnJikanb.setText("");
				mOsirase.setJikanb("");
			}
			if (v == mBtnJikancClear) {
				mBtnJikanc.setText("");
				mOsirase.setJikanc("");
			}
		}
	};

	/**
	 * チェックボタンを押した時のイベント
	 * 
	 */
	private OnClickListener checkClickListener = new OnClickListener() {

		// Only gives feedback; the checked state is read when registering or leaving with the back
		// key.
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmzEditActivity.this, FuncApp.mIsVibrate);

		}
	};

	/**
	 * 数字ボタン押下イベント
	 * 
	 */
	private OnClickListener numberClickListener = new OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmzEditActivity.this, FuncApp.mIsVibrate);

		}
	};

	public void selectPet() {
	}

	/**
	 * 数値画像ダイアログ結果処理
	 * 
	 * @param textNo
	 *            テキストボックス№
	 * @param Text
	 *            文字
	 * @param Code
	 *            　転送コード
	 */
	public void execCalc(String textNo, String Text, int Code) {
	}

	/**
	 * ダイアログ マイナスの場合
	 * 
	 * @param Code
	 *            　転送コード
	 */
	public void backCalc(int Code) {
	}

	/**
	 * @param event
	 *            キーイベント
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ★返るボタンで自分用に変更
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Acts only on ACTION_DOWN: regist_onClick(null) first copies the check box and flag
			// state, then the record goes to AlarmyEditActivity without being saved here.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				regist_onClick(null);
				Intent intent2 = new Intent(AlarmzEditActivity.this, AlarmyEditActivity.class);
				intent2.putExtra("KEY_OSIRASE", mOsirase);

				startActivityForResult(intent2, REQUEST_TEXT);

				// アクティビティ終了する。
				finish();

			}
		}
		return super.dispatchKeyEvent(event);
	}

}
