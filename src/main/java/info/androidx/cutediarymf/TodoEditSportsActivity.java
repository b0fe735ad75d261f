package info.androidx.cutediarymf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Osirase;
import info.androidx.cutediarymf.db.OsiraseDao;
import info.androidx.cutediarymf.db.Sports;
import info.androidx.cutediarymf.db.SportsDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.LinedEditText;
import info.androidx.cutediarymf.util.RecodeDateTime;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilFile;
import info.androidx.cutediarymf.util.UtilString;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;
import net.simonvt.timepicker.TimePicker;
import net.simonvt.timepicker.TimePickerDialog;

// フィットネスレコード
public class TodoEditSportsActivity extends AbstractPetSelectivity implements DialogCalcImple,
		DialogMarkImple {
	// 削除
	private Button mBtnDelete;
	// 前の日へ
	private Button mBtnPrevMove;
	// 次の日へ
	private Button mBtnNextMove;
	// タイトル表示用
	private TextView mTextTitle;

	// チェック
	private ImageView mImageCheck;
	// お知らせ内容
	private TextView mTxtMedicinecontents;
	// 時間（開始）
	private Button mBtnJikanfrom;
	// 時間クリア（開始）
	private Button mBtnJikanfromClear;
	// 時間（終了）
	private Button mBtnJikanto;
	// 時間クリア（終了）
	private Button mBtnJikantoClear;
	private Button mBtnPicture;

	// 内容
	private LinedEditText mEditTextMemo;
	private EditText mEditTextTag;

	private ArrayAdapter<String> mDayAdapter;

	// タイトルアイコン
	private ImageView mImgIcon;
	// 数値ボタン（項目1の値）
	private Button mBtnValue;
	// 変化量（項目1の−）
	private Button mBtnZogenm;
	// 変化量（項目1の＋）
	private Button mBtnZogenp;
	// 数値ボタン（項目2の値）
	private Button mBtnValue2;
	// 変化量（項目2の−）
	private Button mBtnZogenm2;
	// 変化量（項目2の＋）
	private Button mBtnZogenp2;
	// 数値ボタン（項目3の値）
	private Button mBtnValue3;
	// 変化量（項目3の−）
	private Button mBtnZogenm3;
	// 変化量（項目3の＋）
	private Button mBtnZogenp3;

	private Button mBtnPhoto;
	private Button mBtnImgClear;

	private Uri mImageUri;
	private Bitmap mBitmap;
	private ImageView mImageImage;
	private String mImageType;

	// アラーム
	private Button mBtnAlarm;
	private Dialog mDialog;
	private TableRow mTableLayoutTitle;
	private Button mBtnRhiduke;
	private Button mBtnRhidukeClear;
	private Button mBtnRjikan;

	private SharedPreferences sharedPreferences;

	private TodoDao mTodoDao;
	private Todo mTodo;
	private OsiraseDao mOsiraseDao;
	private Osirase mOsirase;
	private SportsDao mSportsDao;
	private Sports mSports;

	public final static int mCompresssize = 80;
	public static final String KEY_MEDICINEID = "KEY_MEDICINEID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_TODO = "KEY_TODO";
	public static final String KEY_ROWID = "KEY_ROWID";

	public static final int REQUEST_EDIT = 0;

	private Long mrowid;

	private static Display mDisplay;
	/**
	 * Delay in milliseconds between repeated steps while a plus or minus button is held, so 20
	 * gives up to 50 steps a second.
	 */
	private final int REPEAT_INTERVAL = 20;
	/**
	 * Code of the first repeat message, which release removes. Later repeats are posted through
	 * obtainMessage with code 0, and they stop because handleMessage checks mBolTouch.
	 */
	private final int MESSAGE_WHAT = 100;
	/**
	 * Set by the first long click so that a held button starts only one repeat chain. It is reset
	 * on release or cancel.
	 */
	private boolean mIsFirstContinue = false;
	/**
	 * Base calendar that setTitleEx reuses when it converts the hiduke string.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private int mPosition = -1;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private View mNowView;
	private GridView mGridview;
	/**
	 * Never changed in this class. It is passed to getHour12 and to the platform time picker.
	 */
	private boolean mIs24Hours = true;
	/**
	 * True from a long click until the finger lifts or the touch is cancelled; the repeat Handler
	 * steps only while it is set.
	 */
	private boolean mBolTouch;
	private boolean mIsRadioUpdate = false;

	private String mDetailfile = "";
	private String mDetailfiles = "";

	// オプションスイッチ
	// 写真表示
	private boolean mBolPhoto = false;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	/**
	 * Menu ids are Menu.FIRST and Menu.FIRST + 1. onMenuItemSelected subtracts Menu.FIRST to get
	 * case 0 (reminder) or case 1 (mail).
	 */
	private static final int TODO_ID = Menu.FIRST;

	/**
	 * Request codes handed to DialogCalc and DialogMark and matched again in execCalc and execMark
	 * to decide which field a result belongs to.
	 */
	public static final int NUM_MARK = 0;
	public static final int NUM_KAZU = 2;
	public static final int NUM_KAZU2 = 3;
	public static final int NUM_KAZU3 = 4;
	public static final int NUM_SUMPRICE = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 入力ソフト起動抑止
		this.getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.todoeditsports);
		mDisplay = this.getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		FuncApp.getSharedPreferences(sharedPreferences, this);
		mImageUri = Uri.fromFile(new File(
				info.androidx.cutediarymf.MainActivity.APPDIR + "ini.jpg"));

		mrowid = null;

		mTodoDao = new TodoDao(this);

		mOsiraseDao = new OsiraseDao(this);

		mSportsDao = new SportsDao(this);

		LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.LinearLayout01);

		mEditTextMemo = (LinedEditText) findViewById(R.id.EditContent);
		mIsRadioUpdate = false;

		// mImagePet is not declared in this class, so it is the superclass field that the pet
		// selection works through.
		mImagePet = (ImageView) findViewById(R.id.imagePet);
		mImagePet.setOnClickListener(petClickListener);

		// 削除
		mBtnDelete = (Button) findViewById(R.id.BtnDelete);
		mBtnDelete.setOnClickListener(deleteClickListener);

		// 前の日へ
		mBtnPrevMove = (Button) findViewById(R.id.BtnPrevMove);
		mBtnPrevMove.setOnClickListener(prevMoveClickListener);
		// 次の日へ
		mBtnNextMove = (Button) findViewById(R.id.BtnNextMove);
		mBtnNextMove.setOnClickListener(nextMoveClickListener);
		mImageCheck = (ImageView) findViewById(R.id.imageCheck);
		mImageCheck.setOnClickListener(checkClickListener);

		// タイトル表示用
		mTextTitle = (TextView) findViewById(R.id.TextTitle);

		mTxtMedicinecontents = (TextView) findViewById(R.id.osirasecontents);

		// 時間
		mBtnJikanfrom = (Button) findViewById(R.id.BtnJikanfrom);
		mBtnJikanfrom.setOnClickListener(jikanClickListener);
		// 時間クリア
		mBtnJikanfromClear = (Button) findViewById(R.id.BtnJikanfromClear);
		mBtnJikanfromClear.setOnClickListener(clearClickListener);
		// 時間（終了）
		mBtnJikanto = (Button) findViewById(R.id.BtnJikanto);
		mBtnJikanto.setOnClickListener(jikanClickListener);
		// 時間クリア（終了）
		mBtnJikantoClear = (Button) findViewById(R.id.BtnJikantoClear);
		mBtnJikantoClear.setOnClickListener(clearClickListener);
		// アラーム
		mBtnAlarm = (Button) findViewById(R.id.ImgAlarm);
		mBtnAlarm.setOnClickListener(alarmClickListener);

		// タイトルアイコン
		mImgIcon = (ImageView) findViewById(R.id.ImgIcon);
		// 数値ボタン（項目1の値）
		mBtnValue = (Button) findViewById(R.id.BtnValue);
		// Each value button opens the calculator dialog for its own field.
		mBtnValue.setOnClickListener(numberClickListener);
		// 変化量（項目1の−）
		mBtnZogenm = (Button) findViewById(R.id.BtnZogenm);
		// Each plus and minus button gets three listeners: a click steps once, a long click starts
		// the repeat, and the touch listener stops it on release.
		mBtnZogenm.setOnClickListener(zogenClickListener);
		mBtnZogenm.setOnTouchListener(zogenTouchListener);
		mBtnZogenm.setOnLongClickListener(zogenLongClickListener);
		// 変化量（項目1の＋）
		mBtnZogenp = (Button) findViewById(R.id.BtnZogenp);
		mBtnZogenp.setOnClickListener(zogenClickListener);
		mBtnZogenp.setOnTouchListener(zogenTouchListener);
		mBtnZogenp.setOnLongClickListener(zogenLongClickListener);
		// 数値ボタン（項目2の値）
		mBtnValue2 = (Button) findViewById(R.id.BtnValue2);
		mBtnValue2.setOnClickListener(numberClickListener);
		// 変化量（項目2の−）
		mBtnZogenm2 = (Button) findViewById(R.id.BtnZogenm2);
		mBtnZogenm2.setOnClickListener(zogenClickListener);
		mBtnZogenm2.setOnTouchListener(zogenTouchListener);
		mBtnZogenm2.setOnLongClickListener(zogenLongClickListener);
		// 変化量（項目2の＋）
		mBtnZogenp2 = (Button) findViewById(R.id.BtnZogenp2);
		mBtnZogenp2.setOnClickListener(zogenClickListener);
		mBtnZogenp2.setOnTouchListener(zogenTouchListener);
		mBtnZogenp2.setOnLongClickListener(zogenLongClickListener);
		// 数値ボタン（項目3の値）
		mBtnValue3 = (Button) findViewById(R.id.BtnValue3);
		mBtnValue3.setOnClickListener(numberClickListener);
		// 変化量（項目3の−）
		mBtnZogenm3 = (Button) findViewById(R.id.BtnZogenm3);
		mBtnZogenm3.setOnClickListener(zogenClickListener);
		mBtnZogenm3.setOnTouchListener(zogenTouchListener);
		mBtnZogenm3.setOnLongClickListener(zogenLongClickListener);
		// 変化量（項目3の＋）
		mBtnZogenp3 = (Button) findViewById(R.id.BtnZogenp3);
		mBtnZogenp3.setOnClickListener(zogenClickListener);
		mBtnZogenp3.setOnTouchListener(zogenTouchListener);
		mBtnZogenp3.setOnLongClickListener(zogenLongClickListener);

		mTodo = new Todo();
		mTodo.setIdpet(FuncApp.mPet);
		mOsirase = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.get(KEY_TODO) != null) {
				mTodo = (Todo) extras.get(KEY_TODO);
				mOsirase = mOsiraseDao.load(mTodo.getIdosirase());
				if (mOsirase == null) {
					if (mTodo.getIdosirase() > 0) {
						// お知らせを選択していたがすでに削除されている。
						mTodo.setIdosirase(0L);
					}
				} else {
					// With a linked Osirase, a null or negative rowid is normalised to null.
					if (mTodo.getRowid() == null || mTodo.getRowid() < 0) {
						// 新規扱い
						mTodo.setRowid(null);
					}
				}
				outInfo();
			}
			if (extras.get(KEY_HIDUKE) != null) {
				String strwkdate = extras.getString(KEY_HIDUKE);
				mTodo.setHiduke(strwkdate);
			}
		}
		if (mTodo.getBackid() == null) {
			mTodo.setBackid(mTodoDao.getMaxId() + 1);
		}

		mIsRadioUpdate = true;

		setTitleEx();

	}

	private void outInfo() {
		String strwhere = "";
		strwhere += "nocode = ?";
		String strwhereary[] = { String.valueOf(mTodo.getIdbunrui()) };
		mSports = mSportsDao.load(strwhere, strwhereary);
		// No matching row leaves an empty Sports so that the reads below still have an object.
		if (mSports == null) {
			mSports = new Sports();
		}
		mTodo.setTitle(mSports.getName());
		mTodo.setIcon(mSports.getIcon());
		// With a linked Osirase the notice text is shown, and hidden when empty, and the delete
		// button is hidden.
		if (mOsirase != null) {
			mTextTitle.setText(mTodo.getTitle());
			mTxtMedicinecontents.setText(mOsirase.getContent());
			if (mOsirase.getContent().equals("")) {
				mTxtMedicinecontents.setVisibility(View.GONE);
			} else {
				mTxtMedicinecontents.setVisibility(View.VISIBLE);
			}

			mTodo.getJikanFrom().equals("");
			// 削除ボタンを表示しない。
			mBtnDelete.setVisibility(View.INVISIBLE);
		} else {
			mTextTitle.setText(mTodo.getTitle());
		}

		// Times are stored as HH:mm strings and shown through getHour12.
		mBtnJikanfrom.setText(UtilString.getHour12(mTodo.getJikanFrom(),
				mIs24Hours));
		mBtnJikanto
				.setText(UtilString.getHour12(mTodo.getJikanTo(), mIs24Hours));

		mEditTextMemo.setText(mTodo.getContent());

		// An empty icon clears the image with resource 0. Otherwise the drawable is looked up by
		// name, and getIdentifier returns 0 when no such drawable exists, which also clears it.
		if (mTodo.getIcon().equals("")) {
			mImgIcon.setImageResource(0);
		} else {
			int rid = getResources().getIdentifier(mSports.getIcon(),
					"drawable", getPackageName());
			mImgIcon.setImageResource(rid);
		}

		// Button text is the value followed by its unit, for example kazu 5 with tani km shows
		// 5km. zogenClickListener and saveTodo strip the unit off again.
		mBtnValue.setText(mTodo.getKazu() + mSports.getTani());
		mBtnValue2.setText(mTodo.getKazu2() + mSports.getTani2());
		mBtnValue3.setText(mTodo.getKazu3() + mSports.getTani3());

		TextView textView = (TextView) findViewById(R.id.TextKoumoku);
		textView.setText(mSports.getKoumoku());
		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutKazu);
		// A row whose item label is empty is hidden. Rows are only ever hidden here, never made
		// visible again, including when outInfo runs again after a pet change.
		if (mSports.getKoumoku().equals("")) {
			textView.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
		}

		textView = (TextView) findViewById(R.id.TextKoumoku2);
		textView.setText(mSports.getKoumoku2());
		layout = (LinearLayout) findViewById(R.id.layoutKazu2);
		if (mSports.getKoumoku2().equals("")) {
			textView.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
		}

		textView = (TextView) findViewById(R.id.TextKoumoku3);
		textView.setText(mSports.getKoumoku3());
		layout = (LinearLayout) findViewById(R.id.layoutKazu3);
		if (mSports.getKoumoku3().equals("")) {
			textView.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
		}

		outCheck();
	}

	private void setTitleEx() {
		if (!mTodo.getHiduke().equals("")) {
			TextView year = (TextView) findViewById(R.id.txtyear);
			year.setText(RecodeDateTime
					.toStaticStringNotime(UtilString.toCalendar(
							mTodo.getHiduke(), mTmpcal).getTimeInMillis()));
		}

	}

	@Override
	public void selectPet() {
		Todo one = mTodo;
		mTodo = new Todo();
		mTodo.setIdpet(FuncApp.mPet);
		mTodo.setHiduke(one.getHiduke());
		mTodo.setBackid(one.getBackid());
		outInfo();
	}

	/**
	 * Only the exact string Y shows as checked; any other value shows unchecked.
	 */
	private void outCheck() {
		// チェックマーク
		if (mTodo.getCheckm().equals("Y")) {
			mImageCheck.setImageResource(R.drawable.checkbox_on);
		} else {
			mImageCheck.setImageResource(R.drawable.checkbox_off);
		}

	}

	/**
	 * Removes the four image files derived from backid; backid 42 deletes 42a1.jpg, 42a1s.jpg,
	 * 42a2.jpg and 42a2s.jpg.
	 */
	private void deleteImageFile() {
		UtilFile.deleteFile(info.androidx.cutediarymf.MainActivity.APPDIR
				+ mTodo.getBackid() + "a1.jpg");
		UtilFile.deleteFile(info.androidx.cutediarymf.MainActivity.APPDIR
				+ mTodo.getBackid() + "a1s.jpg");
		UtilFile.deleteFile(info.androidx.cutediarymf.MainActivity.APPDIR
				+ mTodo.getBackid() + "a2.jpg");
		UtilFile.deleteFile(info.androidx.cutediarymf.MainActivity.APPDIR
				+ mTodo.getBackid() + "a2s.jpg");
	}

	/**
	 * Opens DialogCalc seeded with the field's stored value, or empty when checkNum rejects it.
	 * The result arrives in execCalc, tagged with the NUM_ code given here.
	 */
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == mBtnValue) {
				UtilEtc.exeVibrator(TodoEditSportsActivity.this,
						FuncApp.mIsVibrate);
				String value = mTodo.getKazu();
				if (!UtilString.checkNum(value)) {
					value = "";
				}
				DialogCalc dlg = new DialogCalc(TodoEditSportsActivity.this,
						value, NUM_KAZU, false, getText(R.string.kazu)
								.toString());
				dlg.show();
			}
			if (v == mBtnValue2) {
				UtilEtc.exeVibrator(TodoEditSportsActivity.this,
						FuncApp.mIsVibrate);
				String value = mTodo.getKazu2();
				if (!UtilString.checkNum(value)) {
					value = "";
				}
				DialogCalc dlg = new DialogCalc(TodoEditSportsActivity.this,
						value, NUM_KAZU2, false,
						getText(R.string.kazu).toString());
				dlg.show();
			}
			if (v == mBtnValue3) {
				UtilEtc.exeVibrator(TodoEditSportsActivity.this,
						FuncApp.mIsVibrate);
				String value = mTodo.getKazu3();
				if (!UtilString.checkNum(value)) {
					value = "";
				}
				DialogCalc dlg = new DialogCalc(TodoEditSportsActivity.this,
						value, NUM_KAZU3, false,
						getText(R.string.kazu).toString());
				dlg.show();
			}
		}
	};

	/**
	 * After confirmation, deletes the image files and the record, then closes the screen.
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditSportsActivity.this, FuncApp.mIsVibrate);
			AlertDialog.Builder alertDlg = new AlertDialog.Builder(
					TodoEditSportsActivity.this);
			alertDlg.setTitle(mTodo.getTitle());
			alertDlg.setMessage(R.string.deleteMsg);
			alertDlg.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							deleteImageFile();
							mTodoDao.delete(mTodo);
							finish();
						}
					});
			alertDlg.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDlg.create().show();
		}
	};

	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditSportsActivity.this, FuncApp.mIsVibrate);
			if (mTodo.getCheckm().equals("Y")) {
				mTodo.setCheckm("N");
			} else {
				mTodo.setCheckm("Y");
			}
			outCheck();
		}
	};

	// アイコン
	private View.OnClickListener iconClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditSportsActivity.this, FuncApp.mIsVibrate);
			DialogMark dlg = new DialogMark(TodoEditSportsActivity.this, -1,
					NUM_MARK);
			dlg.show();
		}
	};

	// アイコンクリア
	private View.OnClickListener iconClearClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditSportsActivity.this, FuncApp.mIsVibrate);
			mImgIcon.setImageResource(0);
			mTodo.setIcon("");
		}
	};

	// アラーム
	private View.OnClickListener alarmClickListener = new View.OnClickListener() {
		// Builds the reminder dialog. mBtnRhiduke, mBtnRhidukeClear and mBtnRjikan point into this
		// dialog and are replaced each time it opens. The same setup appears in menu case 0.
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditSportsActivity.this, FuncApp.mIsVibrate);
			mDialog = new Dialog(TodoEditSportsActivity.this);
			mDialog.setContentView(R.layout.dialogreminder);
			mDialog.setTitle(R.string.reminder);
			mTableLayoutTitle = (TableRow) mDialog
					.findViewById(R.id.TableRowTitle);
			Button btnregist = (Button) mDialog.findViewById(R.id.BtnRegist);
			Button btncancel = (Button) mDialog.findViewById(R.id.BtnCancel);
			btnregist.setOnClickListener(registRemainderDialogClickListener);
			btncancel.setOnClickListener(cancelDialogClickListener);

			mBtnRhiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
			mBtnRhiduke.setOnClickListener(hidukeClickListener);
			mBtnRhidukeClear = (Button) mDialog.findViewById(R.id.BtnHidukeClear);
			mBtnRhidukeClear.setOnClickListener(clearClickListener);
			mBtnRjikan = (Button) mDialog.findViewById(R.id.BtnJikan);
			mBtnRjikan.setOnClickListener(jikanClickListener);

			// Shows the stored reminder time, then the date, which also fills an empty time with
			// the current time.
			mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(),
					mIs24Hours));
			setHideuke(mBtnRhiduke);
			mDialog.show();
		}
	};

	// 前日へ
	private View.OnClickListener prevMoveClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditSportsActivity.this, FuncApp.mIsVibrate);
			// Asks for confirmation and then moves the record one day back, or one day forward in
			// the listener below.
			exeMovdHand(-1);
		}
	};
	// 翌日へ
	private View.OnClickListener nextMoveClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditSportsActivity.this, FuncApp.mIsVibrate);
			exeMovdHand(1);
		}
	};
	// 時間
	private View.OnClickListener jikanClickListener = new View.OnClickListener() {
		// Opens a time picker for whichever of the three time buttons was tapped, seeded from that
		// field. An empty end time falls back to the start time, and an empty field falls back to
		// the current time.
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditSportsActivity.this, FuncApp.mIsVibrate);
			final View seleView = v;
			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			String strwk = "";
			if (seleView == mBtnJikanfrom) {
				strwk = mTodo.getJikanFrom();
			}
			if (seleView == mBtnJikanto) {
				strwk = mTodo.getJikanTo();
				if (strwk.equals("") && !mTodo.getJikanFrom().equals("")) {
					strwk = mTodo.getJikanFrom();
				}
			}
			if (seleView == mBtnRjikan) {
				strwk = mTodo.getRjikan();
			}
			if (!strwk.equals("")) {
				// A stored HH:mm such as 07:30 splits into hour 7 and minute 30. Any string that
				// does not split into exactly two parts keeps the current time.
				String[] ara = strwk.split(":");
				if (ara.length == 2) {
					hour = Integer.valueOf(ara[0]);
					minute = Integer.valueOf(ara[1]);
				}
			}

			// FuncApp.isnewtimepicker chooses the library picker or the platform picker. Both
			// listeners do the same work, but the library picker is always opened in 24-hour mode.
			if (FuncApp.isnewtimepicker) {
				TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minuteOfHour) {
						// The result is stored as pad(hour) + ":" + pad(minute), the form that the
						// split above reads back.
						if (seleView == mBtnJikanfrom) {
							mTodo.setJikanFrom(UtilString.pad(hourOfDay) + ":"
									+ UtilString.pad(minuteOfHour));
							mBtnJikanfrom.setText(UtilString.getHour12(
									mTodo.getJikanFrom(), mIs24Hours));
						}
						if (seleView == mBtnJikanto) {
							mTodo.setJikanTo(UtilString.pad(hourOfDay) + ":"
									+ UtilString.pad(minuteOfHour));
							mBtnJikanto.setText(UtilString.getHour12(
									mTodo.getJikanTo(), mIs24Hours));
						}
						if (seleView == mBtnRjikan) {
							mTodo.setRjikan(UtilString.pad(hourOfDay) + ":"
									+ UtilString.pad(minuteOfHour));
							mBtnRjikan.setText(UtilString.getHour12(
									mTodo.getRjikan(), mIs24Hours));
							// 日付が未入力なら今日の日付をセットする
							if (mTodo.getRhiduke().equals("")) {
								// Calendar.MONTH is zero-based, hence the plus one before
								// formatting today's date.
								Calendar cnow = Calendar.getInstance();
								String strdate = UtilString.dateformat(
										cnow.get(Calendar.YEAR),
										cnow.get(Calendar.MONTH) + 1,
										cnow.get(Calendar.DAY_OF_MONTH));
								mTodo.setRhiduke(strdate);
								mBtnRhiduke.setText(mTodo.getRhiduke());
							}
						}
					}
				};
				TimePickerDialog dpd = new TimePickerDialog(
						TodoEditSportsActivity.this, timePickerListener, hour,
						minute, true);
				dpd.show();
			} else {
				// Same handling as the branch above, for the platform picker classes.
				android.app.TimePickerDialog.OnTimeSetListener timePickerListener = new android.app.TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(android.widget.TimePicker view,
							int hourOfDay, int minuteOfHour) {
						if (seleView == mBtnJikanfrom) {
							mTodo.setJikanFrom(UtilString.pad(hourOfDay) + ":"
									+ UtilString.pad(minuteOfHour));
							mBtnJikanfrom.setText(UtilString.getHour12(
									mTodo.getJikanFrom(), mIs24Hours));
						}
						if (seleView == mBtnJikanto) {
							mTodo.setJikanTo(UtilString.pad(hourOfDay) + ":"
									+ UtilString.pad(minuteOfHour));
							mBtnJikanto.setText(UtilString.getHour12(
									mTodo.getJikanTo(), mIs24Hours));
						}
						if (seleView == mBtnRjikan) {
							mTodo.setRjikan(UtilString.pad(hourOfDay) + ":"
									+ UtilString.pad(minuteOfHour));
							mBtnRjikan.setText(UtilString.getHour12(
									mTodo.getRjikan(), mIs24Hours));
							// 日付が未入力なら今日の日付をセットする
							if (mTodo.getRhiduke().equals("")) {
								Calendar cnow = Calendar.getInstance();
								String strdate = UtilString.dateformat(
										cnow.get(Calendar.YEAR),
										cnow.get(Calendar.MONTH) + 1,
										cnow.get(Calendar.DAY_OF_MONTH));
								mTodo.setRhiduke(strdate);
								mBtnRhiduke.setText(mTodo.getRhiduke());
							}
						}
					}
				};
				android.app.TimePickerDialog dpd = new android.app.TimePickerDialog(
						TodoEditSportsActivity.this, timePickerListener, hour,
						minute, mIs24Hours);
				dpd.show();
			}
		}
	};

	// クリアする
	private View.OnClickListener clearClickListener = new View.OnClickListener() {
		// Clears the tapped field and its button. Clearing the reminder date also clears the
		// reminder time.
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditSportsActivity.this, FuncApp.mIsVibrate);
			Button button = (Button) v;
			if (v == mBtnJikanfromClear) {
				mBtnJikanfrom.setText("");
				mTodo.setJikanFrom("");
			}
			if (v == mBtnJikantoClear) {
				mBtnJikanto.setText("");
				mTodo.setJikanTo("");
			}

			if (v == mBtnRhidukeClear) {
				mBtnRhiduke.setText("");
				mTodo.setRhiduke("");
				mTodo.setRjikan("");
				mBtnRjikan.setText("");

			}
		}
	};
	// 登録ボタン
	private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			saveTodo();
			mDialog.dismiss();
		}
	};
	private View.OnClickListener registRemainderDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mTodo = mTodoDao.save(mTodo);
			mBtnAlarm.setText(mTodo.getRhiduke() + " "
					+ UtilString.getHour12(mTodo.getRjikan(), mIs24Hours));
			// アラーム
			Calendar cnow = Calendar.getInstance();
			int year = cnow.get(Calendar.YEAR);
			int month = cnow.get(Calendar.MONTH) + 1;
			int day = cnow.get(Calendar.DAY_OF_MONTH);
			int hour = cnow.get(Calendar.HOUR_OF_DAY);
			int minute = cnow.get(Calendar.MINUTE);
			String strcdate = UtilString.dateformat(year, month, day);
			String strctime = UtilString.timeFormat(hour, minute);
			AlarmManager mAl = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent i = new Intent(getApplicationContext(), TodoReceiver.class);
			i.setType(mTodo.getRowid() + "@");
			i.putExtra("KEY", mTodo.getRowid());
			i.putExtra("TODO", "Y");
			PendingIntent mPi = PendingIntent.getBroadcast(
					getApplicationContext(), 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// The alarm moment is the reminder date and time with zero seconds.
			Calendar wkcal = UtilString.toCalendar(mTodo.getRhiduke() + " "
					+ mTodo.getRjikan() + ":00", cnow);
			// These are plain string comparisons, so they follow date and time order only while
			// both sides share one fixed-width layout. A reminder today at 08:00 when the time is
			// 09:15 compares lower, so nothing is set and nothing is cancelled.
			if (mTodo.getRhiduke().compareTo(strcdate) >= 0) {
				// 今日で時刻が過ぎている場合は何もしない
				if (!(mTodo.getRhiduke().equals(strcdate)
						&& mTodo.getRjikan().compareTo(strctime) < 0)) {
					// ここで登録した時間になったら通知が発動します！
					mAl.set(AlarmManager.RTC_WAKEUP, wkcal.getTimeInMillis(), mPi);
				}
			} else {
				mAl.cancel(mPi);
			}

			mDialog.dismiss();
		}
	};
	// 日付ボタン
	private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
		// Opens a date picker seeded from the stored reminder date. When parsing fails the failure
		// is logged and today is used.
		public void onClick(View v) {
			Calendar cal = Calendar.getInstance();
			try {
				cal = UtilString.toCalendar(mTodo.getRhiduke(), cal);
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
			if (cal == null) {
				cal = Calendar.getInstance();
			}
			int _year = cal.get(Calendar.YEAR);
			// The month stays zero-based because both picker classes take it that way.
			int _month = cal.get(Calendar.MONTH);
			int _dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

			if (FuncApp.isnewtimepicker) {
				DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Zero-padding by prefixing and keeping the last digits: year 987 becomes
						// 0000987 and then 0987, and month index 2 becomes 3, then 003, then 03,
						// giving yyyy-MM-dd.
						String stryear = "0000" + String.valueOf(year);
						String strmonth = "00" + String.valueOf(monthOfYear + 1);
						String strday = "00" + String.valueOf(dayOfMonth);
						String strdate = stryear.substring(stryear.length() - 4)
								+ "-"
								+ strmonth.substring(strmonth.length() - 2)
								+ "-" + strday.substring(strday.length() - 2);
						mTodo.setRhiduke(strdate);
						setHideuke();
					}
				};

				DatePickerDialog dpd = new DatePickerDialog(
						TodoEditSportsActivity.this, dateSetListener, _year,
						_month, _dayOfMonth);
				dpd.onCreatePanelView(_year);
				dpd.onCreatePanelView(_month);
				dpd.onCreatePanelView(_dayOfMonth);
				dpd.show();
			} else {
				android.app.DatePickerDialog.OnDateSetListener dateSetListener = new android.app.DatePickerDialog.OnDateSetListener() {
					public void onDateSet(android.widget.DatePicker view,
							int year, int monthOfYear, int dayOfMonth) {
						String stryear = "0000" + String.valueOf(year);
						String strmonth = "00" + String.valueOf(monthOfYear + 1);
						String strday = "00" + String.valueOf(dayOfMonth);
						String strdate = stryear.substring(stryear.length() - 4)
								+ "-"
								+ strmonth.substring(strmonth.length() - 2)
								+ "-" + strday.substring(strday.length() - 2);
						mTodo.setRhiduke(strdate);
						setHideuke();
					}
				};

				android.app.DatePickerDialog dpd = new android.app.DatePickerDialog(
						TodoEditSportsActivity.this, dateSetListener, _year,
						_month, _dayOfMonth);
				dpd.onCreatePanelView(_year);
				dpd.onCreatePanelView(_month);
				dpd.onCreatePanelView(_dayOfMonth);
				dpd.show();
			}

		}
	};

	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};

	/**
	 * Starts the repeat chain on the first long click only. Returning false leaves the press
	 * unconsumed, so the click listener also fires once when the finger lifts.
	 */
	private View.OnLongClickListener zogenLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			mBolTouch = true;
			mNowView = v;
			if (!(mIsFirstContinue)) {
				mIsFirstContinue = true;
				Message msg = new Message();
				msg.what = MESSAGE_WHAT;
				continueHandler.sendMessageDelayed(msg, REPEAT_INTERVAL);
			}
			return false;
		}
	};

	/**
	 * Stops the repeat when the finger lifts or the touch is cancelled. Returning false lets the
	 * button's own click and long-click handling continue.
	 */
	private View.OnTouchListener zogenTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (mBolTouch) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mBolTouch = false;
					mIsFirstContinue = false;
					continueHandler.removeMessages(MESSAGE_WHAT);
					break;
				}
			}
			return false;
		}
	};

	/**
	 * Each message applies one step to the held button and posts the next after REPEAT_INTERVAL.
	 * Once mBolTouch is false the chain ends at the next message.
	 */
	private Handler continueHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (mBolTouch) {
				zogenClickListener.onClick(mNowView);
				continueHandler.sendMessageDelayed(obtainMessage(),
						REPEAT_INTERVAL);
			}
		}

	};
	private View.OnClickListener zogenClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditSportsActivity.this, FuncApp.mIsVibrate);
			// Zero is the floor that a minus step cannot go below.
			Double dzogen = Double.valueOf(0);
			if (v == mBtnZogenm || v == mBtnZogenp) {
				String strzogen = mBtnValue.getText().toString();
				if (!mSports.getTani().equals("")) {
					strzogen = strzogen.replace(mSports.getTani(), "");
				}
				if (UtilString.checkNum(strzogen)) {
					Double dzo = Double.valueOf(strzogen);
					if (v == mBtnZogenm) {
						// Subtracting past zero clamps to zero, so 2 minus a step of 5 gives 0.
						dzo = dzo - Double.valueOf(mSports.getZogen());
						// 減らしてマイナスになる場合は0にする
						if (dzo < 0) {
							dzo = dzogen;
						}
					} else {
						dzo = dzo + Double.valueOf(mSports.getZogen());
					}
					// The format uses a dot separator in every locale and up to 20 fraction
					// digits, so the text parses back with Double.valueOf.
					DecimalFormat decimalFormat = new DecimalFormat(
							"#########.####################", new DecimalFormatSymbols(Locale.US));
					// 四捨五入処理を入れる（誤差対応）
					dzo = dzo + 0.000000000005;
					// Adding 5e-12 and flooring at nine decimals removes binary drift. 0.1 + 0.2 =
					// 0.30000000000000004 becomes 300000000.005 after scaling, floors to
					// 300000000, and shows as 0.3.
					dzo = Math.floor(dzo * 1000000000);
					dzo = dzo / 1000000000;
					mBtnValue.setText(decimalFormat.format(dzo)
							+ mSports.getTani());
				}
			}
			if (v == mBtnZogenm2 || v == mBtnZogenp2) {
				String strzogen = mBtnValue2.getText().toString();
				if (!mSports.getTani2().equals("")) {
					strzogen = strzogen.replace(mSports.getTani2(), "");
				}
				if (UtilString.checkNum(strzogen)) {
					Double dzo = Double.valueOf(strzogen);
					if (v == mBtnZogenm2) {
						// Same stepping and clamping as the first item, using the second unit and
						// step.
						dzo = dzo - Double.valueOf(mSports.getZogen2());
						// 減らしてマイナスになる場合は0にする
						if (dzo < 0) {
							dzo = dzogen;
						}
					} else {
						dzo = dzo + Double.valueOf(mSports.getZogen2());
					}
					DecimalFormat decimalFormat = new DecimalFormat(
							"#########.####################", new DecimalFormatSymbols(Locale.US));
					// 四捨五入処理を入れる（誤差対応）
					dzo = dzo + 0.000000000005;
					dzo = Math.floor(dzo * 1000000000);
					dzo = dzo / 1000000000;

					mBtnValue2.setText(decimalFormat.format(dzo)
							+ mSports.getTani2());
				}
			}

			if (v == mBtnZogenm3 || v == mBtnZogenp3) {
				String strzogen = mBtnValue3.getText().toString();
				if (!mSports.getTani3().equals("")) {
					strzogen = strzogen.replace(mSports.getTani3(), "");
				}
				if (UtilString.checkNum(strzogen)) {
					Double dzo = Double.valueOf(strzogen);
					if (v == mBtnZogenm3) {
						// Same stepping and clamping as the first item, using the third unit and
						// step.
						dzo = dzo - Double.valueOf(mSports.getZogen3());
						// 減らしてマイナスになる場合は0にする
						if (dzo < 0) {
							dzo = dzogen;
						}
					} else {
						dzo = dzo + Double.valueOf(mSports.getZogen3());
					}
					DecimalFormat decimalFormat = new DecimalFormat(
							"#########.####################", new DecimalFormatSymbols(Locale.US));
					// 四捨五入処理を入れる（誤差対応）
					dzo = dzo + 0.000000000005;
					dzo = Math.floor(dzo * 1000000000);
					dzo = dzo / 1000000000;
					mBtnValue3.setText(decimalFormat.format(dzo)
							+ mSports.getTani3());
				}
			}
		}
	};

	/**
	 * Asks before moving. A negative argument shows the previous-day message, and any other value
	 * shows the next-day message.
	 */
	private void exeMovdHand(final int intmove) {
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
		alertDlg.setTitle(mTodo.getTitle());
		if (intmove < 0) {
			alertDlg.setMessage(R.string.moveprev);
		} else {
			alertDlg.setMessage(R.string.movenext);
		}
		alertDlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				moveHand(intmove);
			}
		});
		alertDlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDlg.create().show();

	}

	private void moveHand(int intmove) {
		Calendar calendar = Calendar.getInstance();
		// Clearing first leaves the time fields at zero so that only the date is set. The month
		// getter is one-based, hence the minus one.
		calendar.clear();
		calendar.set(mTodo.getHidukey(), mTodo.getHidukem() - 1,
				mTodo.getHiduked());
		calendar.add(Calendar.DATE, intmove);
		String strvar = UtilString.dateformat(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
		mTodo.setHiduke(strvar);
		mTodo = mTodoDao.save(mTodo);
		setTitleEx();
	}

	private void saveTodo() {
		mTodo.setContent(mEditTextMemo.getText().toString());
		String strwk;

		// An empty button stores an empty value. Otherwise every occurrence of the unit string is
		// removed from the text.
		if (mBtnValue.getText().toString().equals("")) {
			mTodo.setKazu("");
		} else {
			if (mSports.getTani().equals("")) {
				strwk = mBtnValue.getText().toString();
			} else {
				strwk = mBtnValue.getText().toString()
						.replace(mSports.getTani(), "");
			}
			mTodo.setKazu(strwk);
		}
		if (mBtnValue2.getText().toString().equals("")) {
			mTodo.setKazu2("");
		} else {
			if (mSports.getTani2().equals("")) {
				strwk = mBtnValue2.getText().toString();
			} else {
				strwk = mBtnValue2.getText().toString()
						.replace(mSports.getTani2(), "");
			}
			mTodo.setKazu2(strwk);
		}
		if (mBtnValue3.getText().toString().equals("")) {
			mTodo.setKazu3("");
		} else {
			if (mSports.getTani3().equals("")) {
				strwk = mBtnValue3.getText().toString();
			} else {
				strwk = mBtnValue3.getText().toString()
						.replace(mSports.getTani3(), "");
			}
			mTodo.setKazu3(strwk);
		}

		// Only the two full-size image names are checked, not the s variants.
		boolean bolImage = false;
		bolImage |= UtilFile
				.existsFile(info.androidx.cutediarymf.MainActivity.APPDIR
						+ mTodo.getBackid() + "a1.jpg");
		bolImage |= UtilFile
				.existsFile(info.androidx.cutediarymf.MainActivity.APPDIR
						+ mTodo.getBackid() + "a2.jpg");

		if (!mTodo.getTitle().equals("") || !mTodo.getContent().equals("")
				|| !mTodo.getJikanFrom().equals("")
				|| !mTodo.getJikanTo().equals("") || bolImage) {
			mTodo = mTodoDao.save(mTodo);
		}
	}

	/**
	 * Saves on the back key's down event, before the default handling closes the screen.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			saveTodo();

		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Also saves when the user leaves the screen, for example with the home key.
	 */
	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		saveTodo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, TODO_ID, 0, R.string.reminder).setIcon(android.R.drawable.ic_lock_idle_alarm);
		menu.add(0, TODO_ID + 1, 0, R.string.mail).setIcon(android.R.drawable.ic_menu_send);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		boolean bolRet = true;

		// Maps the menu id back to 0 (reminder) or 1 (mail).
		int idx = item.getItemId() - Menu.FIRST;
		switch (idx) {
		// Same dialog setup as the alarm button. The date is shown through the no-argument
		// setHideuke.
		case 0:
			// アラーム
			mDialog = new Dialog(TodoEditSportsActivity.this);
			mDialog.setContentView(R.layout.dialogreminder);
			mDialog.setTitle(R.string.reminder);
			mTableLayoutTitle = (TableRow) mDialog
					.findViewById(R.id.TableRowTitle);
			Button btnregist = (Button) mDialog.findViewById(R.id.BtnRegist);
			Button btncancel = (Button) mDialog.findViewById(R.id.BtnCancel);
			btnregist.setOnClickListener(registRemainderDialogClickListener);
			btncancel.setOnClickListener(cancelDialogClickListener);

			mBtnRhiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
			mBtnRhiduke.setOnClickListener(hidukeClickListener);
			mBtnRhidukeClear = (Button) mDialog.findViewById(R.id.BtnHidukeClear);
			mBtnRhidukeClear.setOnClickListener(clearClickListener);
			mBtnRjikan = (Button) mDialog.findViewById(R.id.BtnJikan);
			mBtnRjikan.setOnClickListener(jikanClickListener);

			mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(),
					mIs24Hours));
			setHideuke();
			mDialog.show();

			break;
		case 1:
			execMail();
			break;
		}
		return bolRet;
	}

	/**
	 * Shows the reminder date in the device's short date format. Only mBtnRhiduke gets a stored
	 * date; any other button passes an empty string to toCalendar. When the time is empty it is
	 * filled with the current time. Any exception blanks the button and is logged.
	 */
	private void setHideuke(Button button) {

		String strhiduke = "";
		if (button == mBtnRhiduke) {
			strhiduke = mTodo.getRhiduke();
		}

		try {
			Calendar cal = UtilString.toCalendar(strhiduke,
					Calendar.getInstance());
			SimpleDateFormat simpledateformat = new SimpleDateFormat(
					"yyyy-MM-dd");
			button.setText(DateFormat.getDateFormat(this).format(
					cal.getTime()));
			if (button == mBtnRhiduke && mTodo.getRjikan().equals("")) {
				// 時間に未入力の場合は現在の時間をセットします。
				Calendar cnow = Calendar.getInstance();
				int hour = cnow.get(Calendar.HOUR_OF_DAY);
				int minute = cnow.get(Calendar.MINUTE);
				mTodo.setRjikan(UtilString.pad(hour) + ":"
						+ UtilString.pad(minute));
				mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(),
						mIs24Hours));
			}
		} catch (Exception e) {
			button.setText("");
			Log.e("error -- ", e.toString(), e);
		}

	}

	/**
	 * Variant fixed to the reminder date button, called after the date picker returns and from the
	 * menu.
	 */
	private void setHideuke() {

		String strhiduke = mTodo.getRhiduke();
		Button button = mBtnRhiduke;

		try {
			Calendar cal = UtilString.toCalendar(strhiduke,
					Calendar.getInstance());
			SimpleDateFormat simpledateformat = new SimpleDateFormat(
					"yyyy-MM-dd");
			button.setText(DateFormat.getDateFormat(this).format(
					cal.getTime()));
			if (mTodo.getRjikan().equals("")) {
				// 時間に未入力の場合は現在の時間をセットします。
				Calendar cnow = Calendar.getInstance();
				int hour = cnow.get(Calendar.HOUR_OF_DAY);
				int minute = cnow.get(Calendar.MINUTE);
				mTodo.setRjikan(UtilString.pad(hour) + ":"
						+ UtilString.pad(minute));
				mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(),
						mIs24Hours));
			}
		} catch (Exception e) {
			button.setText("");
			Log.e("error -- ", e.toString(), e);
		}

	}

	private void execMail() {
		String strwk = "";

		if (!mTodo.getJikanFrom().equals("")) {
			strwk = getText(R.string.jikan) + ":" + mTodo.getJikanFrom() + " - "
					+ mTodo.getJikanTo() + "\n";
		}
		strwk += mTodo.getContent();

		// メール作成画面などのアプリを呼び出す
		Intent mailer = new Intent(Intent.ACTION_SEND);
		mailer.setType("text/plain");
		mailer.putExtra(Intent.EXTRA_SUBJECT, mTodo.getTitle());
		mailer.putExtra(Intent.EXTRA_TEXT, strwk);

		// NEW_TASKを明示的に指定
		mailer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(mailer);

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		if (mTodo != null && mTodo.getRowid() != null) {
			savedInstanceState.putLong("rowid", mTodo.getRowid());
		} else {
			savedInstanceState.putLong("rowid", -1);
		}
		savedInstanceState.putString("mImageType", mImageType);

		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		mImageType = savedInstanceState.getString("mImageType");
		long rowid = savedInstanceState.getLong("rowid");
		if (rowid >= 0) {
			mTodo = mTodoDao.load(rowid);
		} else if (mTodo == null) {
			mTodo = new Todo();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void execCalc(String value, String headvalue, int intnum) {
		if (value.equals("0")) {
			value = "";
		}

		if (NUM_KAZU == intnum) {
			mBtnValue.setText(value);
			mTodo.setKazu(value);
		}
		if (NUM_KAZU2 == intnum) {
			mBtnValue2.setText(value);
			mTodo.setKazu2(value);
		}
		if (NUM_KAZU3 == intnum) {
			mBtnValue3.setText(value);
			mTodo.setKazu3(value);
		}

	}

	@Override
	public void backCalc(int intnum) {
	}

	@Override
	public void execMark(String value, int intnum) {
		if (NUM_MARK == intnum) {
			// アイコン
			int rid = getResources().getIdentifier(value, "drawable",
					getPackageName());
			mImgIcon.setImageResource(rid);
			mTodo.setIcon(value);
		}
	}

}
