/*
 * Runs the diary's top screen. On start it checks that the database opens, offers a first-run
 * restore of an earlier backup, and reschedules an hourly broadcast when the installed version
 * code changes. It then shows a reorderable grid of launch shortcuts from ApplistDao, with add and
 * delete tiles appended. Feature buttons open the other screens, and the options menu leads to
 * settings, password setup, import/export/web backup, recovery and battery settings. A stored
 * password gates the screen through DialogCalc, whose answers come back to execCalc or backCalc
 * keyed by NUM_PASS, NUM_REPASS or NUM_PASSINPUT; onStop and onDestroy copy the database aside
 * unless startup found it broken.
 */
package info.androidx.cutediarymf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.Toast;

import info.androidx.cutediarymf.db.Applist;
import info.androidx.cutediarymf.db.ApplistDao;
import info.androidx.cutediarymf.db.DatabaseOpenHelper;
import info.androidx.cutediarymf.util.AbstractBaseActivity;
import info.androidx.cutediarymf.util.UtilCipher;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilFile;
import info.androidx.cutediarymf.util.UtilImage;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

/**
 * Cute Diary TOP.  エントリコンポーネント
 */
public class TopActivity extends AbstractBaseActivity implements DialogCalcImple{

	/**
	 * Menu System.
	 */
	private static final int LIST_IMPORT = 0;
	/**
	 * These are the row indices of R.array.impexp_entries in the file menu dialog. selectitem
	 * holds one of them, and the OK handler switches on it.
	 */
	private static final int LIST_EXPORT = 1;
	private static final int LIST_CLOUD = 2;


	/** Database. */
	private ApplistDao mApplistDao;
	/**
	 * mAdapter backs the main grid and holds the sentinel tiles that setList appends. mAppAdapter
	 * backs the app picker dialog that setAppList builds.
	 */
	private ArrayAdapter<Applist> mAdapter;
	private ArrayAdapter<Applist> mAppAdapter;

	/** 通知ID取得用キー. */
	public static final String ALARM_ID = "2";
	/** Extras取得用キー. */
	public static final String KEY_ID = "3";

	/**
	 * Set by onUserLeaveHint and cleared in onResume and onActivityResult. While it is true,
	 * passwordInputClick asks for the password even when bolLogin is already true.
	 */
	private boolean mIsHomeBtn=false;	//ホームボタン押下フラッグ


	private Button mBtnCalendar;
	private Button mBtnJikanwari;
	private Button mBtnNote;
	private Button mBtnCamera;
	private Button mBtnStopper;

	private ImageView mImageMenu;

	/** アプリ一覧表示ラインビュー. */
	private GridView mListView;
	/** アプリ選択ダイアログ表示ビュー. */
	private ListView mlistApplist;
	/** ダイアログ選択肢ビュー. */
	private Dialog mDialog;
	/** panelWrapperView. */
	private AppSortableGridViewLayout mLayout;

	// 復旧方法選択
	private RadioGroup mRadioRecover;
	/**
	 * These are kept so onPause can cancel an import or export that is still running.
	 * mTaskNetrecover is not cancelled there.
	 */
	private FileReqTask mTask;
	private FileWriteReqTask mTaskw;
	private NetRecoverTask mTaskNetrecover;
	/**
	 * Holds the grid entry last tapped in applistSelectClickListener.
	 */
	private Applist mApplist;

	/** 一覧の最終表示位置 */
	private int mLastposition = 0;

	/** メニュー呼び出し起動定義、リスト入れ替え起動定義. */
	public static final int CALENDAR_ID = Menu.FIRST;
	/**
	 * Request codes for startActivityForResult. onActivityResult only acts on PREFERENCE_ID, so
	 * the rest only tag the launch.
	 */
	public static final int EDIT_ID = Menu.FIRST + 1;
	public static final int LIST_ID = Menu.FIRST + 2;
	public static final int SEEK_ID = Menu.FIRST + 3;
	public static final int TEDIT_ID = Menu.FIRST + 4;
	public static final int JIKANWARI_ID = Menu.FIRST + 6;
	public static final int NOTE_ID = Menu.FIRST + 7;
	public static final int HAND_ID = Menu.FIRST + 8;
	public static final int APP_ID = Menu.FIRST + 9;

	/**
	 * Takes Menu.FIRST + 5, the value skipped in the public sequence above. A RESULT_OK with this
	 * code reloads the FuncApp settings.
	 */
	private static  final int PREFERENCE_ID = Menu.FIRST + 5;

	/** 設定. */
	private SharedPreferences sharedPreferences;
	/** パスワードボタン. */
	public static final int NUM_PASS = 5;
	/**
	 * Passed to DialogCalc and returned as retNum, so execCalc and backCalc know which input
	 * answered: 5 is the new password, 6 its confirmation, 7 the login check.
	 */
	public static final int NUM_REPASS = 6;
	public static final int NUM_PASSINPUT = 7;

	/**
	 * Each button's tag holds the real entered value; its text shows the entry or "***".
	 */
	private Button mBtnPass;	//パスワード文字
	private Button mBtnRepass;	//パスワード確認文字

	//ファイルメニュー設定選択肢
	private int selectitem=0;

	/**
	 * It is static, so it outlives this Activity instance for the life of the process. It becomes
	 * true after a correct password and false after back or a failed check.
	 */
	private static boolean bolLogin = false;	//ログイン判定

	/**
	 * Path of a backup file passed in by a VIEW intent. An empty string means there is nothing to
	 * restore.
	 */
	private String mNextfilename="";
	/**
	 * Set when the database cannot be opened at startup. It makes savebackup skip, so the damaged
	 * file is not copied over the backup.
	 */
	private boolean mIsErr = false;	//エラー判定


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//タイトル表示なし。

		setContentView(R.layout.top);

		int mOldversionCode = 0;

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The version code stored on the last run. A value of 0 means no earlier run was recorded,
		// which triggers the first-run restore offer below.
		mOldversionCode = sharedPreferences.getInt("oldversioncode_key", 0);

		//パスワード設定
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// 権限のチェック。
		UtilEtcCmn.checkPermission(this);

		// SDカード接続
		UtilEtc.isMountedExSD();

		//保存フォルダ作成
		File dir = new File(MainActivity.APPDIR);
		// mkdirs also creates missing parent folders. Its result is not checked.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// TMPDIR names internal storage from the program's start, so every screen writes and
		// reads the icons and pages in one folder.
		MainActivity.TMPDIR = getFilesDir() + "/temp/";
		File tmp = new File(MainActivity.TMPDIR);
		if (!tmp.exists()) {
			tmp.mkdirs();
		}

		try {
			// deleteFile returns false for a missing file rather than throwing, so the catch only
			// covers unexpected failures.
			deleteFile("sound.exec");		// 中間ファイル残りを消す。
		} catch (Exception e) {
		}

		// セッティングデータ
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);
		new AdsStatusTask(TopActivity.this, getText(R.string.FREE).toString(), new FuncApp()).execute();

		//backup
		UtilEtc.verupBackup(this);

		//エラー回復処理(データベースファイル壊れている場合)
		try{
			// Opening the database writable proves the file can be used. Any exception sets mIsErr
			// and calls UtilCipher.recoverBeforFile instead.
			DatabaseOpenHelper helper = new DatabaseOpenHelper(this);
			SQLiteDatabase db = helper.getWritableDatabase();
			db.close();
			helper.close();
		} catch (Exception e) {
			mIsErr = true;

			UtilCipher.recoverBeforFile(this);
		}

		PackageInfo packageInfo = null;
		try {
			String packageName = this.getPackageName();
			packageInfo = this.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
			int newversionCode = packageInfo.versionCode;

			// On first run, if APPDIR has no .db-BEF file, the internal .db-BEF and .db-PREF files
			// are copied there first. The restore offer is then shown only if .db-BEF now exists.
			if (mOldversionCode <= 0) {	//初回起動時は内部のバックアップをコピーする
				if (!UtilFile.existsFile(MainActivity.APPDIR + "CUTEDIARYM.db-BEF")) {
					UtilFileCmn.copyFile(this.getFilesDir() + "/CUTEDIARYM.db-BEF", MainActivity.APPDIR + "CUTEDIARYM.db-BEF");
					UtilFileCmn.copyFile(this.getFilesDir() + "/CUTEDIARYM.db-PREF", MainActivity.APPDIR + "CUTEDIARYM.db-PREF");
				}
				boolean hasBackup = UtilFile.existsFile(MainActivity.APPDIR + "CUTEDIARYM.db-BEF");	//バックアップファイル存在判定

				if(hasBackup){	//バックアップファイル存在時は確認させる
					AlertDialog.Builder builder = new AlertDialog.Builder(TopActivity.this);
					builder.setTitle(R.string.recovery);
					builder.setMessage(R.string.recoveryreinstall);
					builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						//リストア
							UtilCipher.recoverBeforFile(TopActivity.this);
							// Reloads the grid from the database after the restore.
							setList();
						}
					});
					builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
						}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			}

			// On first run the stored 0 differs from the installed code, so the alarm is scheduled
			// on a fresh install as well as after each update.
			if (mOldversionCode != newversionCode) {
				this.setAlarm();
			}
			SharedPreferences.Editor ed = sharedPreferences.edit();
			ed.putInt("oldversioncode_key", newversionCode);
			// commit writes synchronously, so a crash later in onCreate still leaves the new code
			// stored.
			ed.commit();
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(this.getClass().getName(), "package can not be found");
		}

		// Databaseの設定.
		mApplistDao = new ApplistDao(this);

		// ボタン取得とリスナーセット.
		mBtnCalendar = (Button) findViewById(R.id.BtnCalendar);
		// One listener serves the four feature buttons and picks the screen by comparing the
		// clicked view with each field.
		mBtnCalendar.setOnClickListener(newClickListener);

		mBtnJikanwari = (Button) findViewById(R.id.BtnJikanwari);
		mBtnJikanwari.setOnClickListener(newClickListener);

		mBtnNote = (Button) findViewById(R.id.BtnNote);
		mBtnNote.setOnClickListener(newClickListener);

		mBtnCamera = (Button) findViewById(R.id.BtnCamera);
		mBtnCamera.setOnClickListener(newClickListener);

		mBtnStopper= (Button) findViewById(R.id.BtnStopper);
		// The stopper button opens the password setup dialog, not a feature screen.
		mBtnStopper.setOnClickListener(stopperClickListener);


		// リスト一覧あれば表示する(一覧の該当をクリックで呼び出しまたは ダイアログより選択時呼び出し).
		mLayout = (AppSortableGridViewLayout) findViewById(R.id.gridlayout);
		mListView = (GridView) findViewById(R.id.grid_applist);
		mListView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mListView.setOnItemClickListener(applistSelectClickListener);
		// setList needs mApplistDao and mLayout, so it must run after both are assigned.
		setList();

		// menuアイコンを作成
		mImageMenu = (ImageView) findViewById(R.id.imageMenu);
		mImageMenu.setOnClickListener(imageMenuClickListener);





		//(外部からファイルを渡されて起動した場合の挙動)
		if (getIntent() != null && "android.intent.action.VIEW".equals(getIntent().getAction())) {
			mNextfilename ="";
			Uri u = getIntent().getData();
			if (u != null && u.getPath() != null) {
				Log.v("aaa",u.getScheme());
				if (u.getScheme().equals("file")) {
					mNextfilename = u.getPath();
				}else if (this.getIntent().getScheme().equals("content")) {
					try {
						//コンテントプロバイダから取得したデータを処理する
						mNextfilename = MainActivity.ZIPDIR + "atache";
						// Removes the copy left by an earlier launch before writing the new one.
						UtilFile.deleteFile(mNextfilename);

						//データを取り出す
						InputStream input = getContentResolver().openInputStream(getIntent().getData());
						File f = new File(mNextfilename);
						byte[] buffer   = new byte[1024];
						FileOutputStream  output = null;

						try {
							output = new FileOutputStream(f);
							int bytesRead = 0;
							// read returns -1 at end of stream, so the loop copies 1024-byte
							// chunks until the stream is exhausted.
							while ((bytesRead = input.read(buffer)) >= 0) {
								output.write(buffer, 0, bytesRead);
							}
						}finally {
							// The finally block closes both streams even when the copy throws. The
							// outer catch then empties mNextfilename, so no restore is offered.
							if (output != null) {
								output.close();
								output = null;
							}
							if (input != null) {
								input.close();
							}
						}

					} catch (Exception e) {
						mNextfilename ="";
						//エラー処理
						Log.e("DEBUGTAG", "Exception", e);
					}
				}
				// Only a non-empty path reaches this confirmation. OK starts NetRecoverTask on
				// that file.
				if (!mNextfilename.equals("")) {
					//バックアップリストア実行しますがいいですか？
					AlertDialog.Builder builder = new AlertDialog.Builder(TopActivity.this);
					builder.setTitle(R.string.netrecover);
					builder.setMessage(R.string.msgnetrecover);
					builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mTaskNetrecover = new NetRecoverTask(TopActivity.this,mNextfilename);
							mTaskNetrecover.execute();
						}
					});
					builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
						}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			}
		}


		UtilNetCmn.mustBackupCmn(this,"CUTEDIARYM.db",MainActivity.ZIPDIR,MainActivity.APPDIR, "cutediarym", "info.androidx.cutediarymf");

		//パスワード確認
		passwordInputClick();

		//広告バナー設定
		AdsViewCmn.setAds(this, TopActivity.this.getText(R.string.FREE).toString(), new FuncApp());
	}

	/**
	 * アラーム設定.
	 */
	public void setAlarm() {
		Intent intent = new Intent(this, TodoReceiver.class);
		intent.setType("1");
		// FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent. am.cancel then clears
		// its schedule, so repeated calls leave a single alarm.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// 現在時刻を取得
		SystemClock.elapsedRealtime();
		// alermmanagerに設定
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		Calendar alarmCal = Calendar.getInstance();
		alarmCal.setTimeInMillis(System.currentTimeMillis());
		// 初回は1分後、以降1時間おきに発動
		alarmCal.add(Calendar.SECOND, 60);
		// The first firing is 60 s from now, then it repeats every 1000*60*60 = 3,600,000 ms (one
		// hour). RTC_WAKEUP uses wall-clock time and wakes the device.
		am.setRepeating(AlarmManager.RTC_WAKEUP, alarmCal.getTimeInMillis() , 1000 * 60 * 60, sender);
	}



	/**
	 * リスト設定すべて.
	 */
	public void setList() {
		// Rows come sorted by nosort and then classn. nosort is the column that
		// applistDialogClickListener rewrites.
		List<Applist> list = mApplistDao.list(null, null, "nosort,classn");
		Applist app = new Applist();
		// Rowid -1 marks the add tile. Rowid -2, the delete tile, is added only when at least one
		// stored row exists. Example: 0 stored apps gives [add]; 3 stored apps give 3 apps + add +
		// delete = 5 tiles.
		app.setRowid((long) -1);
		app.setIcon("topadd");
		list.add(app);

		if(list.size()>1){
			app = new Applist();
			app.setRowid((long) -2);
			app.setIcon("topdelete");
			list.add(app);
		}


		mAdapter = new ApplistAdapter(this, R.layout.applist_row, list);

		mLayout.setData(mAdapter,list);
		// Restores the scroll position saved by applistSelectClickListener, skipping an empty
		// grid. Resetting it to 0 means only the reload right after a tap scrolls back.
		if(mLastposition !=0 ){
			if(mListView.getAdapter().getCount()>0){
				mListView.setSelection(mLastposition);
			}
		}
		mLastposition = 0;
	}

	/**
	 * パッケージリスト設定.
	 * @param list リスト
	 */
	public void setAppList(List<Applist> list) {
		// Builds a new untitled dialog on each call and keeps it in mDialog, which
		// applistDialogClickListener dismisses after a pick.
		UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);

		mDialog = new Dialog(this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialogapplist);

		mlistApplist = (ListView) mDialog.findViewById(R.id.list_applist);
		mlistApplist.setOnItemClickListener(applistDialogClickListener);
		mlistApplist.setEmptyView(mDialog.findViewById(R.id.TextviewEmpty));

		mAppAdapter = new DialogAppListAdapter(this, R.layout.dialogapplist_row, list);
		mlistApplist.setAdapter(mAppAdapter);

		mDialog.show();
	}

	// メニュークリックリスナー
	private View.OnClickListener imageMenuClickListener = new View.OnClickListener() {
		// imageMenuクリック
		public void onClick(View v) {
			//バイブ
			UtilEtc.exeVibrator(TopActivity.this, FuncApp.mIsVibrate);
			// Shows the same menu that onCreateOptionsMenu builds.
			openOptionsMenu(); // Menu呼び出し.
		}
	};


	//起動時のパスワード入力設定
	private void passwordInputClick() {
		// Asks for the password only when this process has not logged in or the user came back
		// from Home. An empty stored password skips the prompt entirely.
		if((!bolLogin ) || mIsHomeBtn){
			//パスワード確認
			if ((!FuncApp.mPassword.equals(""))) {	//パスワードなければ確認なし
				UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);

				// Reloads FuncApp so a password changed elsewhere is the one checked. The answer
				// arrives in execCalc with NUM_PASSINPUT, and backing out arrives in backCalc.
				FuncApp.getSharedPreferences(sharedPreferences, this);	//パスワード設定更新

				DialogCalc dialogCalc = new DialogCalc(
						this,
						"",
						NUM_PASSINPUT,
						false,
						this.getText(R.string.password).toString());
					dialogCalc.setEmpty(true);
					dialogCalc.show();
			}
		}
	}

	@Override
	public void onPause() {
		// cancel(true) may interrupt a task's worker thread. Null checks cover tasks never
		// started.
		if (mTask != null && !mTask.isCancelled()) {
			mTask.cancel(true);
		}
		if (mTaskw != null && !mTaskw.isCancelled()) {
			mTaskw.cancel(true);
		}
		super.onPause();
		editPreference();
	}

	//プリアレンス更新
	public void editPreference(){
	}

	@Override
	public void onBackPressed() {
		// Clears bolLogin so the next launch asks for the password again. The default back
		// handling is not called, so whether the screen closes depends on
		// AdsViewCmn.getEndViewsetAdsStatus.
		bolLogin = false;
		AdsViewCmn.getEndViewsetAdsStatus(TopActivity.this, TopActivity.this.getText(R.string.FREE).toString(), new FuncApp(),FuncApp.mIsOpenEnd);

	}

	// ホームボタンが押されると呼び出されます。
	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Called when the user navigates away, for example with Home. The flag makes onResume ask
		// for the password.
		mIsHomeBtn = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String SETING = getText(R.string.setting).toString();
		String FILEMENU = getText(R.string.cmnimpexp).toString();
		String RECOVERY = getText(R.string.recovery).toString();
		String BATTERY = getText(R.string.battery).toString();
		String PASSWORD = getText(R.string.password).toString();

		super.onCreateOptionsMenu(menu);
		// These item ids must match the cases in onMenuItemSelected.
		menu.add(0, 1, 0, SETING).setIcon(android.R.drawable.ic_menu_preferences );
		menu.add(0, 2, 0, PASSWORD).setIcon(R.drawable.password);
		menu.add(0, 3, 0, FILEMENU).setIcon(android.R.drawable.ic_menu_upload );
		menu.add(0, 11, 0, RECOVERY).setIcon(android.R.drawable.ic_menu_directions);
		menu.add(0, 15, 0, BATTERY).setIcon(android.R.drawable.ic_dialog_info);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int viewId, MenuItem item) {
		super.onMenuItemSelected(viewId, item);
		switch (item.getItemId()) {
		case 1 : //preference
			startActivityForResult(new Intent(this, PreferenceAppActivity.class), PREFERENCE_ID);
			return true;
		case 2 : //password
			passwordSettingClick();
			return true;
		case 3 : //ファイルメニュー選択画面
			// Web sync is preselected, so pressing OK without picking a row runs the web backup.
			// Each row tap overwrites selectitem.
			selectitem = LIST_CLOUD; //Web同期
			AlertDialog.Builder builder = new AlertDialog.Builder(TopActivity.this);
			builder.setTitle(R.string.cmnimpexp);
			builder.setSingleChoiceItems(R.array.impexp_entries, LIST_CLOUD,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						selectitem = which;
					}
				}
			);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					AlertDialog.Builder confirm = new AlertDialog.Builder(TopActivity.this);
					// Import and export each ask for a second confirmation before starting their
					// task; web backup runs at once.
					switch(selectitem){
					case LIST_IMPORT: //Import
						confirm.setTitle(R.string.imp);
						confirm.setMessage(MainActivity.APPDIR+getText(R.string.importmsg).toString()+"CUTEDIARYM.db");
						confirm.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								mTask = new FileReqTask(TopActivity.this);
								mTask.execute();
							}
						});
						confirm.create().show();
						break;
					case LIST_EXPORT: //export
						confirm.setTitle(R.string.exp);
						confirm.setMessage(MainActivity.APPDIR+getText(R.string.exportmsg).toString()+"CUTEDIARYM.db");
						confirm.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								mTaskw = new FileWriteReqTask(TopActivity.this);
								mTaskw.execute();
							}
						});
						confirm.create().show();
						break;
					case LIST_CLOUD: //web
						UtilNetCmn.netbackupCmn(TopActivity.this,"CUTEDIARYM.db",MainActivity.ZIPDIR,MainActivity.APPDIR, "cutediarym", "info.androidx.cutediarymf");
						break;
					}
				}
			});
			builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
				}
			});
			builder.create().show();
			return true;
		case 10 : //復旧
			copytoSdcard(); //sdcard backup
			return true;
		case 11 : //前回保存状態に回復
			recoverSdcard(); //sdbakupcard
			return true;
		case 12 : //インターネットバックアップ
			UtilNetCmn.netbackupCmn(this,"CUTEDIARYM.db",MainActivity.ZIPDIR,MainActivity.APPDIR, "cutediarym", "info.androidx.cutediarymf");
			return true;
		case 15 : //省エネワークリスト設定
			UtilEtcCmn.checkPowerPermission(this);
			return true;
		}

		// Unmatched ids also return true, so the selection counts as consumed.
		return true;
	}


	/**
	 * 外部ストレージ操作
	 */
	private void recoverSdcard() {
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.dialogrecover);

		mDialog.setTitle(getText(R.string.recovery));

		mRadioRecover = (RadioGroup) mDialog.findViewById(R.id.radioRecover);
		// The first radio option is preselected, so OK always has a choice.
		mRadioRecover.check(R.id.radioRecover1);

		Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
		Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
		// BackUpボタンをおした場合のリスナ−を設定
		btnOk.setOnClickListener(okRecoverDialogClickListener);
		btnCancel.setOnClickListener(cancelDialogClickListener);

		mDialog.show();
	}

	/**
	 * 外部ストレージ操作
	 */
	private void copytoSdcard() {
		AlertDialog.Builder builder = new AlertDialog.Builder(TopActivity.this);
		builder.setTitle(R.string.sdcopy);
		builder.setMessage(R.string.sdcopysummary);
		// The positive button copies to outside storage and the negative one copies back from it.
		// Each asks for a second confirmation before running its library task with "cutediarym".
		builder.setPositiveButton(R.string.sdcopytoout,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AlertDialog.Builder builder = new AlertDialog.Builder(TopActivity.this);
				builder.setTitle(R.string.sdcopy);
				builder.setMessage(R.string.sdcopytoout);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new FileSdToOutTask(TopActivity.this, "cutediarym").execute();
					}
				});
				builder.create().show();
			}
		});
	    builder.setNegativeButton(R.string.sdcopyfromout,new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog,int which) {
	        	AlertDialog.Builder builder = new AlertDialog.Builder(TopActivity.this);
				builder.setTitle(R.string.sdcopy);
				builder.setMessage(R.string.sdcopyfromout);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new FileSdFromOutTask(TopActivity.this, "cutediarym").execute();
					}
				});
				builder.create().show();
	        }
	    });
	    //アラートダイアログのキャンセルが可能かどうかを設定します
	    builder.setCancelable(true);
	    AlertDialog alert = builder.create();
	    alert.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// onActivityResult runs before onResume, so clearing the flag here stops a password prompt
		// after returning from a screen this one started.
		mIsHomeBtn = false;
		if(requestCode == PREFERENCE_ID && resultCode == RESULT_OK){
			FuncApp.getSharedPreferences(sharedPreferences, this);	//パスワード設定更新
		}
	}

	/**
	 * パスワード設定
	 */
	private void passwordSettingClick() {
		UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);

		FuncApp.getSharedPreferences(sharedPreferences, this);	//パスワード設定更新

		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.passset);
		mDialog.setTitle(getText(R.string.passwordsettingtitle));

		TableRow tableRowTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);

		mBtnPass = (Button) mDialog.findViewById(R.id.BtnPass);
		mBtnPass.setOnClickListener(numberClickListener);
		mBtnRepass = (Button) mDialog.findViewById(R.id.BtnRepass);
		mBtnRepass.setOnClickListener(numberClickListener);


		// Tags carry the real password, and the text shows "***" when one exists. Saving with both
		// fields blank stores "", which turns off the startup prompt.
		if(FuncApp.mPassword.equals("")){
			mBtnPass.setText("");
			mBtnPass.setTag("");
			mBtnRepass.setText("");
			mBtnRepass.setTag("");
		}else{
			mBtnPass.setText("***");
			mBtnPass.setTag(FuncApp.mPassword);
			mBtnRepass.setText("***");
			mBtnRepass.setTag(FuncApp.mPassword);
		}


		Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
		Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
		// BackUpボタンをおした場合のリスナ−を設定
		btnOk.setOnClickListener(okPassSettingDialogClickListener);
		btnCancel.setOnClickListener(cancelDialogClickListener);

		mDialog.show();
	}

	/**
	 * パスワード設定ボタンリスナー.
	 */
	private View.OnClickListener stopperClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TopActivity.this, FuncApp.mIsVibrate);
			passwordSettingClick();
		}
	};

	// 機能ボタンクリックリスナー
	private View.OnClickListener newClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TopActivity.this, FuncApp.mIsVibrate);

			// Each feature screen is started for a result, so onActivityResult clears mIsHomeBtn
			// when the user returns.
			if (v == mBtnCalendar) {
				Intent intent = new Intent(TopActivity.this, MainActivity.class);
				startActivityForResult(intent, CALENDAR_ID);

			} else if (v == mBtnJikanwari) {
				Intent intent = new Intent(TopActivity.this, JikanEditActivity.class);
				startActivityForResult(intent, JIKANWARI_ID);

			} else if (v == mBtnNote) {
				Intent intent = new Intent(TopActivity.this, TaglistActivity.class);
				intent.putExtra("KEY_FIRST", true);
				startActivityForResult(intent, NOTE_ID);

			} else if (v == mBtnCamera) {

				Intent intent = new Intent(TopActivity.this, HandActivity.class);
				startActivityForResult(intent, HAND_ID);

			}
		}
	};



	/**
	 * アプリ表示リストクリックリスナー(アプリ新しい起動 or アプリリスト追加呼び出し).
	 */
	private AdapterView.OnItemClickListener applistSelectClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			UtilEtc.exeVibrator(TopActivity.this, FuncApp.mIsVibrate);
			try {
				// Saves the first visible position so the next setList can scroll back to it.
				mLastposition = mListView.getFirstVisiblePosition();
				mApplist = mAdapter.getItem(position);
				// A rowid of 0 or more is a stored app, launched by package and class name. -1
				// runs AppListTask, and -2 does nothing in this listener. Any exception, such as
				// ActivityNotFoundException for an uninstalled app, is swallowed.
				if (mApplist.getRowid() >= 0) {
					Intent intent = new Intent();
					intent.setClassName(mApplist.getPackagen(), mApplist.getClassn());
					startActivityForResult(intent,APP_ID);
				} else {
					if(mApplist.getRowid() == -1) {
						//リスト制作
						AppListTask task = new AppListTask(TopActivity.this);
						task.execute();
					}

				}

			}catch (Exception e) {
				//エラー処理
			}
		}
	};

	/**
	 * ダイアログランチャー選択クリックリスナ−.
	 */
	private AdapterView.OnItemClickListener applistDialogClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//バイブ
			UtilEtc.exeVibrator(TopActivity.this, FuncApp.mIsVibrate);

			//並び替え
			for(int i=0; i < mAdapter.getCount(); i++){
				Applist applist = mAdapter.getItem(i);
				if(applist.getRowid()>=0){
					applist.setNosort(i);
					mApplistDao.save(applist);
				}
			}


			//選択したアプリを保存
			Applist applist = mAppAdapter.getItem(position);
			// Saves the icon as TMPDIR + package + ".png". The cast requires the icon to be a
			// BitmapDrawable, and a null icon skips the save.
			if(applist.getIcond() != null) UtilImage.savePicturePng(((BitmapDrawable) applist.getIcond()).getBitmap(), MainActivity.TMPDIR + applist.getPackagen() +".png",100);
			mApplistDao.save(applist);

			//一覧取り集めして表示
			setList();
			//ダイアログ終了
			mDialog.dismiss();
		}
	};

	/**
	 * 再読み込みダイヤアログリスナー.
	 */
	private View.OnClickListener okRecoverDialogClickListener = new View.OnClickListener() {
		// OKボタンをおした場合のリスナ−を設定.
		public void onClick(View v) {

			//バックアップリストア実行しますがいいですか？
			AlertDialog.Builder builder = new AlertDialog.Builder(TopActivity.this);
			builder.setTitle(R.string.recovery);
			builder.setMessage(R.string.execMsg);
			builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					//実行

					DatabaseOpenHelper helper = new DatabaseOpenHelper(TopActivity.this);
					try {
						helper.close();
					}catch (Exception e){
					}

			    	//一旦、バックアップ
					UtilCipher.prebackupFile(TopActivity.this);
			    	//リストア
					int checkedRadioButton = mRadioRecover.getCheckedRadioButtonId();

					// Option 1 calls recoverBeforFile; option 2 passes the installed versionCode
					// and option 3 that code minus one. Example: installed code 42 gives 41 for
					// option 3.
					if (checkedRadioButton == R.id.radioRecover1) {
						UtilCipher.recoverBeforFile(TopActivity.this);
					} else if(checkedRadioButton == R.id.radioRecover2){
						try {
							String packageName = TopActivity.this.getPackageName();
							PackageManager mdPackageManager = TopActivity.this.getPackageManager();
							PackageInfo mdPackageInfo = mdPackageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
							UtilCipher.versionRecoverFile(TopActivity.this, mdPackageInfo.versionCode);
						}catch (Exception e){
							Log.e("err",e.toString(),e);
						}
					} else if(checkedRadioButton == R.id.radioRecover3){
						try {
							String packageName = TopActivity.this.getPackageName();
							PackageManager mdPackageManager = TopActivity.this.getPackageManager();
							PackageInfo mdPackageInfo = mdPackageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
							UtilCipher.versionRecoverFile(TopActivity.this, mdPackageInfo.versionCode-1);
						}catch (Exception e){
							Log.e("err",e.toString(),e);
						}
					}
					// init and setList then refresh the notification state and the grid after the
					// restore.
					init();
					setList();
				}
	        });
			builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
	           }
			});

			builder.create().show();

			// The recovery dialog is dismissed right after the confirmation is shown.
			// mRadioRecover still holds the checked choice when OK is pressed.
			mDialog.dismiss();
		}
	};

	/**
	 * 操作ダイヤアログリスナー.
	 */
	private View.OnClickListener okPassSettingDialogClickListener = new View.OnClickListener() {
		// OKボタンをおした場合のリスナ−を設定.
		public void onClick(View v) {

			//バイブ
			UtilEtc.exeVibrator(TopActivity.this, FuncApp.mIsVibrate);

			// Compares the two tags. A match, including two empty values, is stored under
			// "password_key" and FuncApp is reloaded. A mismatch shows a message and leaves the
			// dialog open.
			if(mBtnPass.getTag().toString().equals(mBtnRepass.getTag().toString())){
				SharedPreferences.Editor ed = sharedPreferences.edit();
				ed.putString("password_key",mBtnPass.getTag().toString());
				ed.commit();

				FuncApp.getSharedPreferences(sharedPreferences, TopActivity.this);	//パスワード設定更新

				mDialog.dismiss();
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(TopActivity.this);
		 	      	builder.setTitle(getText(R.string.passwordsettingtitle));
		          	builder.setMessage(R.string.passwordconfirm);
		 	      	builder.create().show();
			}
		}
	};

	/**
	 * キャンセルリスナー.
	 */
	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		// キャンセルボタンをおした場合のリスナ−を設定.
		public void onClick(View v) {
			//バイブ
			UtilEtc.exeVibrator(TopActivity.this, FuncApp.mIsVibrate);

			//ダイアログ終了
			mDialog.dismiss();
		}
	};

	/**
	 * キーボードリスナー.
	 */
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		// キーボードボタンをおした場合のリスナ−を設定.
		public void onClick(View v) {
			//バイブ
			UtilEtc.exeVibrator(TopActivity.this, FuncApp.mIsVibrate);
      		DialogCalc dialogCalc;
      		// Opens an empty DialogCalc for the tapped field. Its answer comes back to execCalc as
      		// NUM_PASS or NUM_REPASS.
      		if(v == mBtnPass){
      			dialogCalc = new DialogCalc(
  					TopActivity.this,
  		 			"",
  		 			NUM_PASS ,
  					false,
  					TopActivity.this.getText(R.string.password).toString());
      			dialogCalc.setEmpty(true);
      			dialogCalc.show();
      		}
      		if(v == mBtnRepass){
      			dialogCalc = new DialogCalc(
  					TopActivity.this,
  		 			"",
  		 			NUM_REPASS ,
  					false,
  					TopActivity.this.getText(R.string.password).toString());
      			dialogCalc.setEmpty(true);
      			dialogCalc.show();
      		}

		}
	};



	/**
	 *  実行完了から呼び出し先への情報返信.
	 *
	 * @param retMsg 情報
	 * @param conMsg 確認情報
	 * @param retNum 返信元番号
	 */
	@Override
	public void execCalc(String retMsg, String conMsg, int retNum) {
		if(retNum == NUM_PASS){
			if( conMsg .equals("")){
				conMsg = "";
			}
		    // The tag keeps the value for the comparison in okPassSettingDialogClickListener.
		    mBtnPass.setTag(conMsg);
			if( conMsg .equals("")){
				mBtnPass.setText("");
			}else{
				mBtnPass.setText(conMsg);
			}
		}
		if(retNum == NUM_REPASS){
			if( conMsg .equals("")){
				conMsg = "";
			}
			mBtnRepass.setTag(conMsg);
			if( conMsg .equals("")){
				mBtnRepass.setText("");
			}else{
				mBtnRepass.setText(conMsg);
			}
		}
		if(retNum == NUM_PASSINPUT){
			//パスワード判定
			try {
				// Login succeeds when either returned string equals the stored password; otherwise
				// finish closes the screen. Any exception also clears bolLogin and finishes.
				if(
						FuncApp.mPassword.equals(retMsg) ||
						FuncApp.mPassword.equals(conMsg)
					){
					bolLogin = true;
				}else{
					finish();
				}
			}catch (Exception e){
				bolLogin = false;
				finish();
			}

    	}
	}

	@Override
	public void onResume() {
		super.onResume();
		// init runs on every resume, so a notification from the launching intent is cleared each
		// time the screen returns.
		init();
		if(mIsHomeBtn){
			//パスワード確認
			passwordInputClick();
		}
		// Cleared after the check, so only a return from Home triggers it.
		mIsHomeBtn = false;
	}

	/**
	 * 初期化.
	 */
	public void init() {
		// The extras come from the intent that launched this screen. getInt returns 0 if ALARM_ID
		// is missing, so notification 0 is cancelled in that case.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			//通知を消す
			NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			int mnotificationid = extras.getInt(ALARM_ID);
			notificationManager.cancel(mnotificationid);

			extras.getLong(KEY_ID);
		}

	}

	/**
	 * バックキーで呼び出し先よりもどってきた場合の挙動.
	 *
	 * @param retNumber 呼び出し元番号
	 */
	@Override
	public void backCalc(int retNumber) {
		// Backing out of the login dialog closes the screen, so the password cannot be skipped.
		if(retNumber == NUM_PASSINPUT){
			finish();
		}
	}

	@Override
	public void onStop() {
		// Saves before super.onStop so the copy happens while the screen is still stopping.
		savebackup();
		super.onStop();
	}

	//最終バックアップ
	private void savebackup(){
		// Opening the database readable first checks it still works before it is copied aside. A
		// failure only shows a toast pointing to the recover menu.
		if (!mIsErr) {
			try{
				DatabaseOpenHelper helper = new DatabaseOpenHelper(this);
				SQLiteDatabase db = helper.getReadableDatabase();
				db.close();
				helper.close();
				UtilCipher.backupBeforFile(this);
				this.requestBackup();
			} catch (Exception e) {
				Toast toast = Toast.makeText(getApplicationContext(),"DATABASE Problem... Menu > recover ",Toast.LENGTH_LONG);
						toast.show();
			}
		}

	}

	//	バックアップ要求
    public void requestBackup()
    {
    	BackupManager bakupManager= new BackupManager(this);
    	// dataChanged tells Android's backup service that this app has new data to back up.
    	bakupManager.dataChanged();
    }


	@Override
	public void onDestroy() {
		//最終バックアップ
		savebackup();

		// Ad teardown and view cleanup are wrapped so a failure is logged and super.onDestroy
		// still runs.
		try{
			AdsViewCmn.execFinish(this);
			UtilEtc.cleanupView(findViewById(R.id.rootview));

		} catch (Exception e) {
			//エラー処理
			Log.e("DEBUGTAG", "Exception", e);
		}

		super.onDestroy();
		// doStandby runs after the Activity is torn down.
		UtilEtc.doStandby(this, false);
	}

}
