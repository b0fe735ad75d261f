package info.androidx.cutediarymf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import au.com.bytecode.opencsv.CSVReader;

import info.androidx.cutediarymf.db.Bunrui;
import info.androidx.cutediarymf.db.BunruiDao;
import info.androidx.cutediarymf.db.Code;
import info.androidx.cutediarymf.db.DayMemoDao;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.db.Holiday;
import info.androidx.cutediarymf.db.IconhistoryDao;
import info.androidx.cutediarymf.db.OsiraseDao;
import info.androidx.cutediarymf.db.Photo;
import info.androidx.cutediarymf.db.PhotoDao;
import info.androidx.cutediarymf.db.SportsDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple, DialogMarkImple {

	static public String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/cutediarym/";
	static public String TMPDIR = Environment.getExternalStorageDirectory().getPath() + "/cutediarym/.temp/";

	private ImageView btnMList1;
	private ImageView btnWeek1;
	private ImageView btnIconset;
	private TextView mTextviewMsg;
	private Uri mImageUri;
	private ImageView mImageviewPictured;

	private String mMarkId = "";

	// ------------------------------------------------------------
	private TextView mTextviewEmpty;
	private Button mBtnEdit;
	private ImageView mBtnUpdown;
	private List<Photo> mGalleryRows;
	private Gallery mGallery;
	protected ImageAdapter mAdapter;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private int mSelePicnum;
	private ListView mListTaskView;
	private LinearLayout mLayoutListView;
	private LinearLayout mLayoutListFot;
	private RelativeLayout mLinearTodotitle;
	private View mViewNow;
	private View mViewdialog1;
	private View mViewcal1;
	private View mViewDNow;
	private Dialog mDialog;
	private TextView mTxttodotitle;
	private TextView mTxttodaysum;
	private ViewFlipperExt mFlipper;
	private Button mBtnPrevDay;
	private Button mBtnNextDay;
	private Button mBtnAdd;
	private Button mBtnAddP;
	private Button mBtnToday;
	private Button mBtnRepeated;
	private SportsDao mSportsDao;
	private Todo mTodo;
	private String mPhotoPath = "";

	private int year;
	private int month;
	private int day;
	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;
	private DayMemoDao mDayMemoDao;
	private OsiraseDao mOsiraseDao;
	private DayeventDao mDayeventDao;
	private IconhistoryDao mIconhistoryDao;
	private PhotoDao mPhotoDao;
	private TodoDao mTodoDao;
	private BunruiDao mBunruiDao;
	private List<Holiday> mHolidayList;
	private SharedPreferences sharedPreferences;

	//-------------------------------------------
	// prefセッティング用設定
	private Button mBtnBasePeriod;
	private Button mBtnBasenumberofdays;
	private Button mBtnBasehairan;
	private CheckBox mChkHukisoku;
	private RadioGroup mRadioHaikei;
	private Button mBtnGraph;
	private ImageView mImgsetting;
	//　読み取りタスク
	private FileReqTask mTask;
	//　書き込みタスク
	private FileWriteReqTask mTaskw;

	// リスナー
	private View.OnClickListener mlistClickListener;
	private View.OnClickListener iconsetClickListener;
	private RadioGroup.OnCheckedChangeListener checkChangeedListener;
	private View.OnClickListener checkHukisokuClickListener;
	private View.OnClickListener okBaseDialogClickListener;
	private AdapterView.OnItemSelectedListener galleryOnSelectedClickListener;
	private AdapterView.OnItemClickListener galleryOnItemClickListener;
	private View.OnTouchListener nextdayTouchListener;
	private View.OnTouchListener prevdayTouchListener;
	private View.OnLongClickListener prevdayLongClickListener;
	private View.OnLongClickListener nextdayLongClickListener;
	private View.OnClickListener prevdayClickListener;
	private View.OnClickListener nextdayClickListener;
	private View.OnClickListener weekClickListener;
	private View.OnClickListener repeatedClickListener;
	private View.OnClickListener memoClickListener;
	private View.OnClickListener updownClickListener;
	private View.OnClickListener listClickListener;
	private View.OnClickListener graphClickListener;
	private View.OnClickListener listMClickListener;
	private View.OnClickListener imageMenuClickListener;
	private View.OnClickListener moveClickListener;
	private View.OnTouchListener flipperTouchListener;
	private AdapterView.OnItemClickListener listOnItemClickListener;
	private View.OnClickListener cancelDialogClickListener;
	private View.OnClickListener numberClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// 設定情報の取得
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Loads the preferences into FuncApp's static fields before any code below reads them.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// SD CARDアクセスチェック
		if (!UtilEtc.isWriteSD()){
			// Only a warning; startup continues without external storage.
			Toast.makeText(getApplicationContext(), "SD Card problem... Can't use this App...",Toast.LENGTH_LONG).show();
		}
		// Overrides the external-storage default set at class load; from here on every use of
		// TMPDIR points into internal storage.
		TMPDIR = getFilesDir() + "/temp/";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Android7.0
			File file = new File(getFilesDir() + "/work");
			if(!file.exists()) {
				file.mkdirs();
			}
			file = new File(getFilesDir() + "/work");
			mImageUri = FileProvider.getUriForFile(this, "info.androidx.cutediarymf.fileprovider", new File(file + "/ini.jpg"));
		} else {
			mImageUri = Uri.fromFile(new File(APPDIR, "ini.jpg"));
		}

		mMarkId = SelectMarkAdapter.mThumbIds[0];

		// DBへテーブルがなければ作成する
		// TOdoテーブル
		mTodoDao = new TodoDao(this);

		// 写真を行う一覧テーブル
		mPhotoDao = new PhotoDao(this);

		// つぶやきテーブル
		mDayMemoDao = new DayMemoDao(this);

		// 祭日テーブル
		mHolidayList = new ArrayList<>();

		// 分類テーブル
		mBunruiDao = new BunruiDao(this);

		// スポーツテーブル
		mSportsDao = new SportsDao(this);

		// お知らせテーブル
		mOsiraseDao = new OsiraseDao(this);

		// 出来事
		mDayeventDao = new DayeventDao(this);

		// アイコン履歴
		mIconhistoryDao = new IconhistoryDao(this);

		// メニューの処理
		setIniMenu();

		// 表示viewの取得 開始--------------------------------------------------------------

		mViewcal1 = findViewById(R.id.calender1);

		mViewNow = mViewcal1;

		// ViewFlipperを取得
		mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
		mFlipper.setOnTouchListener(flipperTouchListener);

		// 標準のボタン処理

		// カレンダーWEEK1用
		btnWeek1 = (ImageView) mViewcal1.findViewById(R.id.BtnWeek);
		btnWeek1.setOnClickListener(weekClickListener);

		// メンモボタン処理
		btnMList1 = (ImageView) mViewcal1.findViewById(R.id.BtnMList);
		btnMList1.setOnClickListener(mlistClickListener);

		// イメージ選択
		btnIconset = (ImageView) mViewcal1.findViewById(R.id.BtnIconset);
		btnIconset.setOnClickListener(iconsetClickListener);

		mImgsetting = (ImageView) findViewById(R.id.imgsetting);
		mImgsetting.setOnClickListener(imageMenuClickListener);

		// 本日ボタン処理
		mBtnToday = (Button) findViewById(R.id.BtnToday);
		mBtnToday.setOnClickListener(moveClickListener);


		// おくり来おくりボタン
		mBtnRepeated = (Button) findViewById(R.id.BtnRepeated);
		mBtnRepeated.setOnClickListener(repeatedClickListener);

		// 先月ボタン処理
		mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(prevdayClickListener);
		mBtnPrevDay.setOnLongClickListener(prevdayLongClickListener);
		mBtnPrevDay.setOnTouchListener(prevdayTouchListener);

		// 来月ボタン処理
		mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextdayClickListener);
		mBtnNextDay.setOnLongClickListener(nextdayLongClickListener);
		mBtnNextDay.setOnTouchListener(nextdayTouchListener);

		// Todo追加
		mBtnAdd = (Button) findViewById(R.id.BtnAdd);
		mBtnAdd.setOnClickListener(memoClickListener);
		// データ追加用
		mBtnAddP = (Button) findViewById(R.id.BtnAddP);
		mBtnAddP.setOnClickListener(listClickListener);

		// Graph
		mBtnGraph =  (Button) findViewById(R.id.BtnGraph);
		mBtnGraph.setOnClickListener(graphClickListener);

		// ListView画像大小ボタン
		mBtnUpdown = (ImageView) findViewById(R.id.BtnUpdown);
		mBtnUpdown.setOnClickListener(updownClickListener);

		// ペット用PNG
		mImagePet = (ImageView) findViewById(R.id.imagePet);
		mImagePet.setOnClickListener(petClickListener);

		// 標準リスト編集
		mBtnEdit = (Button) findViewById(R.id.BtnEdit);
		mBtnEdit.setOnClickListener(listMClickListener);

		// footer
		mLayoutListFot = (LinearLayout) findViewById(R.id.LayoutListFot);
		// リストタイトルラベル
		mTxttodotitle = (TextView) findViewById(R.id.txttodotitle);
		mLinearTodotitle = (RelativeLayout) findViewById(R.id.linearTodotitle);

		// リスト集計
		mTxttodaysum  = (TextView) findViewById(R.id.txttodaysum);
		mLayoutListView = (LinearLayout) findViewById(R.id.LayoutListView);
		// リスト読み込み
		mGallery = (Gallery) findViewById(R.id.gallery1);
		mGallery.setSelection(0, true);
		mGallery.setAnimationDuration(1000);
		mGallery.setOnItemClickListener(galleryOnItemClickListener);
		mGallery.setOnItemSelectedListener(galleryOnSelectedClickListener);

		// ListView
		mListTaskView = (ListView)findViewById(R.id.ListView01);
		// Empty message View(データが無い場合)
		mListTaskView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mListTaskView.setOnItemClickListener(listOnItemClickListener);
		// Empty TextView
		mTextviewEmpty = (TextView) findViewById(R.id.TextviewEmpty);
		mTextviewEmpty.setOnClickListener(listMClickListener);

		// 表示viewの取得 終了--------------------------------------------------------------


		// 今日の取得
		year = Calendar.getInstance().get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		day = Calendar.getInstance().get(Calendar.DATE);

		mTodaYear = year;
		mTodaMonth = month;
		mTodaDay = day;

		// 描画処理
		editPreference();

		try {
			PackageManager pk = null;
			String packageName = getPackageName();
			// 現在のバージョンコードを取得する
			pk = getPackageManager();
			int versionCode = pk.getPackageInfo(packageName, PackageManager.GET_META_DATA).versionCode;

			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			// バージョンコードを取得する
			int oldversionCode = sharedPreferences.getInt("oldversioncode_key", 0);

			// The stored code defaults to 0, so the alarm is set on first launch and again after
			// every update, not on every start.
			if (oldversionCode != versionCode) {
				// バージョン更新時時のみ実行する
				setAlarm();
			}
			// Editorオブジェクトを取得してデータを書き込む
			Editor editor = sharedPreferences.edit();
			// Written on every start so the next start compares against the current version.
			editor.putInt("oldversioncode_key", versionCode);
			// commitを忘れないようにする
			editor.commit();
		} catch (NameNotFoundException e) {
			Log.e(this.getClass().getName(), "package can not be found");
		}

		// 端末に応じて、スリープさせない
		UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);

		// Runs after the DAOs above exist, because seeding writes through them.
		insertSample();

		//編集設定を最初だけする
		if (FuncApp.mIsSeiriFirst) {
			firstClick();
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			alertDialogBuilder.setTitle(getText(R.string.tperiod));
			alertDialogBuilder.setMessage(R.string.seirimsg);

			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			alertDialogBuilder.create().show();

			// The flag is saved as false right after the dialog opens, so the setup dialog appears
			// only once even if it is cancelled.
			FuncApp.mIsSeiriFirst = false;
			Editor editor  = sharedPreferences.edit();
			editor.putBoolean("seirifirst_key", FuncApp.mIsSeiriFirst );
			editor.commit();

			// Sharedpreferenceからデータ取得
			FuncApp.getSharedPreferences(sharedPreferences, this);

		}
	}

	/**
	 * Seeds defaults on an empty database: one code row with nocode 1, and the bunrui rows from
	 * the locale's asset CSV ("JP" country or any other).
	 */
	private void insertSample() {
		List<Code> mRows;

		// codeテーブルから、データが無ければ標準のデータを登録する
		mRows = mCodeDao.list();
		// Seeding happens only when the table is empty, so rows edited later by the user are never
		// overwritten.
		if (mRows.size() == 0 ) {
			Code code = new Code();
			code.setNocode(1);
			code.setName(getText(R.string.petdef).toString());
			mCodeDao.save(code);
		}

		List<Bunrui> mBunruiRows;

		// bunruiテーブルから、データが無ければサンプルのデータを挿入する
		mBunruiRows = mBunruiDao.list();
		if (mBunruiRows.size() == 0 ) {
			try {
				// The locale-specific asset is copied to this path first, because CSVReader here
				// reads from a file, not from an asset stream.
				String filepath = "/data/data/" + getPackageName() +"/bunrui.txt";
				if (getResources().getConfiguration().locale.getCountry().equals("JP")) {
					copySample("JPbunrui.txt", filepath);
				} else {
					copySample("USbunrui.txt", filepath);
				}
				// 分類テーブル ファイルを読み込みデータを取得する
				CSVReader reader = new CSVReader(new FileReader(filepath), ',');
				String[] strbuf;
				int                       idx = 0;

				while( (strbuf = reader.readNext()) != null ){
					idx++;
					// idx is already at least 1 here, so every CSV line is imported, the first
					// line included.
					if(idx >0) {
						Bunrui bunrui= new Bunrui();
						// Only columns 0 to 6 are read; extra columns are ignored and missing
						// trailing columns leave those fields unset.
						for (int lp = 0; lp < strbuf.length; lp++) {
							String str = strbuf[lp];
							switch(lp) {
							case 0: // 分類名
								bunrui.setName(str);
								break;
							case 1: // 分類コード
								// Column 1 must parse as an integer; a NumberFormatException is
								// caught by the generic catch below and ends the import at that
								// row. The same code also names the icon and sets the sort order,
								// e.g. code 3 gives icon "a3" and sort 3.
								bunrui.setNocode(Integer.valueOf(str));
								// アイコンセット
								bunrui.setIcon("a" + str);
								bunrui.setNosort(Integer.valueOf(str));
								break;
							case 2:
								bunrui.setKnkosu(str);
								break;
							case 3:
								bunrui.setInival(str);
								break;
							case 4:
								bunrui.setZogen(str);
								break;
							case 5:
								bunrui.setTani(str);
								break;
							case 6:
								bunrui.setSelei(str);
								break;
							}
						}
						// 重複チェック
						String sql =
								"" +
								"nocode = ?";
						// パラメータ
						String params[] = {String.valueOf(bunrui.getNocode())};
						// A row whose nocode already exists is skipped, so with duplicate codes in
						// the file the first occurrence wins.
						List<Bunrui> list = mBunruiDao.list(sql, params);
						if (list.size() == 0) {
							mBunruiDao.save(bunrui);
						}
					}
				}
				reader.close();
			} catch (FileNotFoundException e) {
				Log.e("DEBUGTAG","FileNotFoundException",e);
			} catch (IOException e) {
				Log.e("DEBUGTAG","IOException",e);
			} catch(Exception e){
				Log.e("DEBUGTAG","Exception",e);
			}
		}

	}

/**
 * サンプルコピー
 * @param resource_name リソースのファイル名
 * @param acctdata_path ローカルのパス
 */
private void copySample(String resource_name, String acctdata_path) {
	// assets バージョン

	try {
		// Copies an asset byte for byte to a local path. Errors are only printed; the caller then
		// fails to open the file and logs that instead.
		InputStream in = getResources().getAssets().open(resource_name);
		// false overwrites any earlier copy instead of appending to it.
		FileOutputStream out = new FileOutputStream(acctdata_path, false);

		byte[] buffer = new byte[1024];
		int size;
		while(true) {
		  size = in.read(buffer);
		  if(-1 == size) {
			  break;
		  }
		  // Only the bytes actually read are written, since the last read usually fills the buffer
		  // partly.
		  out.write(buffer, 0, size);
		}
		out.close();
		in.close();
	} catch (Exception e) {
		e.printStackTrace();
	}

}
	// 初回のダイアログ表示
	private void firstClick() {
		// 振動
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

		// Sharedpreferenceからデータ取得
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// カスタムレイアウトを表示する設定
		mDialog = new Dialog(this);
		// Builds the base settings dialog from the values just reloaded into FuncApp, so each
		// control shows the current setting.
		mDialog.setContentView(R.layout.dialogbase);
		mDialog.setTitle(getText(R.string.setbase));

		// 背景色系表示
		mRadioHaikei = (RadioGroup) mDialog.findViewById(R.id.radioHaikei);
		// 保存情報を復元
		if (FuncApp.mIsSeiri ) {
			mRadioHaikei.check(R.id.radioHaikei1);
		} else {
			mRadioHaikei.check(R.id.radioHaikei2);
		}
		mRadioHaikei.setOnCheckedChangeListener(checkChangeedListener);

		// 予測期間
		mBtnBasePeriod  = (Button) mDialog.findViewById(R.id.BtnBasePeriod);
		// One listener serves all three number buttons and must tell them apart by the clicked
		// view.
		mBtnBasePeriod.setOnClickListener(numberClickListener);
		mBtnBasePeriod.setText(String.valueOf(FuncApp.mBasePeriod));

		// 基準日数
		mBtnBasenumberofdays = (Button) mDialog.findViewById(R.id.BtnBasenumberofdays);
		mBtnBasenumberofdays.setOnClickListener(numberClickListener);
		mBtnBasenumberofdays.setText(String.valueOf(FuncApp.mBaseNumberofdays));

		// 波高さ
		mBtnBasehairan = (Button) mDialog.findViewById(R.id.BtnBasehairan);
		mBtnBasehairan.setOnClickListener(numberClickListener);
		mBtnBasehairan.setText(String.valueOf(FuncApp.mBaseHairan) );

		// 不規則か
		mChkHukisoku = (CheckBox) mDialog.findViewById(R.id.CheckBoxHukisoku);
		mChkHukisoku.setOnClickListener(checkHukisokuClickListener);
		if (FuncApp.mBaseHukisoku) {
			mChkHukisoku.setChecked(true);
		} else {
			mChkHukisoku.setChecked(false);
		}
		//--------------
		Button mBtnOk     = (Button) mDialog.findViewById(R.id.BtnOk);
		Button mBtncancel = (Button) mDialog.findViewById(R.id.BtnCancel);
		mBtnOk.setOnClickListener(okBaseDialogClickListener);
		mBtncancel.setOnClickListener(cancelDialogClickListener);

		mDialog.show();
	}


	/** アラームの予約 */
	public void setAlarm() {
		// このIntentをTodoReceiverに渡す.
		Intent intent = new Intent(this, TodoReceiver.class);
		// The type takes part in Intent.filterEquals, so only a PendingIntent with this same type
		// is matched, cancelled and replaced.
		intent.setType("1");

		// PendingIntentの作成.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		// アラームを登録
		Calendar calendar = Calendar.getInstance();
		// The trigger time is now, so the broadcast fires at once.
		calendar.setTimeInMillis(System.currentTimeMillis());
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		// アラームをキャンセル.ないと同じアラームが複数登録される可能性が
		am.cancel(sender);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// From M on, setExactAndAllowWhileIdle lets the alarm fire during Doze; RTC does not
			// wake a sleeping device.
			am.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), sender);
		} else {
			am.set(AlarmManager.RTC, calendar.getTimeInMillis(), sender);
		}

	}

	@Override
	public void onPause() {
		// タスクの実行中はキャンセルしたい
		if (null != mTask   && ! mTask.isCancelled()) {
            mTask.cancel(true);
        }
		if (null != mTaskw   && ! mTaskw.isCancelled()) {
			mTaskw.cancel(true);
        }
		super.onPause();
		editPreference();
	}

    @Override
    public void onUserLeaveHint() {
        // ユーザがホームキーを長長押しするとこのメソッドが呼ばれる
        super.onUserLeaveHint();
    }

	/**
	 * Data is reloaded on every resume, so changes made on other screens appear here.
	 */
	@Override
	public void onResume() {

		// Activityが再開された時に呼ばれる
		super.onResume();
		init();

		// A pending photo path is applied once and then cleared, so later resumes do not jump the
		// gallery back to it.
		if (!mPhotoPath.equals("")) {
			setGalleryPos(mPhotoPath);
			mPhotoPath = "";
		}

	}

	public void init() {
		LinearLayout ln = (LinearLayout) findViewById(R.id.rootview);
		setTextSize(mTxttodotitle);

		// Todo選択初期化
		if (mTodo == null) {
			mTodo = new Todo();
		}

		// 通知でのアップデート？
		Bundle hBundle = getIntent().getExtras();
		if (hBundle != null) {
			// Key "2" holds the notification id; getInt returns 0 when it is absent.
			int ido =  hBundle.getInt("2");
			// ノティフィケーションを取り消しセットする
			NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(ido);

			// When opened from an alarm with a sound chosen, the music volume is set back to the
			// value saved before the alarm.
			if (Boolean.valueOf(hBundle.getBoolean("0"))) {
				if (FuncApp.mSelectSound > 0) {
					// 音量を戻す
					AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
					am.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermOldVolume, 0);
				}
			}
		}

		setData(9);
		mAdapter.notifyDataSetChanged();

	}


	private void execMail(String path) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("image/jpeg");
		emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));

		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(emailIntent);
	}

 /**
  * 過去写真の表示
  *
  */
 public void setDatad(int mode) {
		if (mode != 9) {
			View viewDNow = mViewDNow;
			View viewDialog = mViewdialog1;
		}

		// Mode 2 steps forward and mode 4 steps back, both wrapping: with 5 photos, index 4 goes
		// to 0 and index 0 goes to 4. The list must not be empty, or index -1 or 0 is read below.
		if (mode == 2) {
			if (mSelePicnum >= mGalleryRows.size() - 1) {
				mSelePicnum = 0;
			} else {
				mSelePicnum ++;
			}
		}
		if (mode == 4) {
			if (mSelePicnum <=  0) {
				mSelePicnum = mGalleryRows.size() - 1;
			} else {
				mSelePicnum --;
			}
		}

		ViewGroup.LayoutParams layoutParams = mViewDNow.getLayoutParams();
		// The photo view gets 90% of the measured size, e.g. a width of 720 gives 648.
		layoutParams.width  = (int) (mviewWidth * 0.9);
		layoutParams = mViewDNow.getLayoutParams();
		layoutParams.height = (int) (mviewHeight * 0.9);

		LinearLayout layout = (LinearLayout) mViewDNow.findViewById(R.id.linearImageview);

		// Line breaks are turned into spaces so the caption shows as one line.
		mTextviewMsg.setText(mGalleryRows.get(mSelePicnum).getContent().replace(System.getProperty("line.separator"), " "));

		// Photo files are named by backid under APPDIR, e.g. backid 12 loads APPDIR + "12.jpg". If
		// the file is missing, the image view keeps its previous picture.
		final String loadpath = APPDIR + mGalleryRows.get(mSelePicnum).getBackid() + ".jpg";
		File file = new File(loadpath);
		if (file.exists()) {
			try {
				setImageViewFromFile(mImageviewPictured,
						UtilImage.sampleSizeOpenBitmapBai(loadpath, 1, mOpts));
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
		}

 }
}
