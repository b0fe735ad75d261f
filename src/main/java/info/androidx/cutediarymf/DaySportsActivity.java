package info.androidx.cutediarymf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.db.Osirase;
import info.androidx.cutediarymf.db.OsiraseDao;
import info.androidx.cutediarymf.db.Sports;
import info.androidx.cutediarymf.db.SportsDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.RecodeDateTime;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilImage;
import info.androidx.cutediarymf.util.UtilString;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.List;

import net.simonvt.datepicker.DatePickerDialog;
import net.simonvt.timepicker.TimePickerDialog;

/**
 * Implements DialogCalcImple and DialogMarkImple so that DialogCalc and DialogMark can report back
 * through execCalc, backCalc and execMark, together with the integer code that opened them.
 */
public class DaySportsActivity extends FontAbstractBaseActivity implements DialogCalcImple, DialogMarkImple {

	private static final int KIROKU_ID = Menu.FIRST;
	private static final int TAIJYU_ID = Menu.FIRST + 1;
	/**
	 * Used as the request code for every sibling screen started from nextClickListener;
	 * onActivityResult only forwards to super, so the code is never checked here.
	 */
	private static final int SPORTS_ID = Menu.FIRST + 2;
	private static final int LIST_ID = 5;
	/**
	 * Extra keys read in onCreate; when both are present, KEY_ROWID wins and KEY_HIDUKE is
	 * ignored.
	 */
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	private DayeventDao mDayeventDao;
	private OsiraseDao mOsiraseDao;
	private Dayevent mDayevent;

	private List<Osirase> mOsiraseList;
	private TodoDao mTodoDao;
	private SportsDao mSportsDao;
	private Todo mTodo;
	private Sports mSports;

	private TableRow mTableLayoutTitle;
	private TableLayout mTabilecontents;
	private DatePicker mDatePicker;
	private Dialog mDialog;
	private Dialog mDialogIcon;
	private Dialog mDialogHiduke;
	private Long mrowid;
	/**
	 * Date string of the day shown, taken from the KEY_HIDUKE extra or built from today; selectPet
	 * and save use it as the bound query argument.
	 */
	private String mHiduke;
	/**
	 * Time for the dialog being shown, reset to the current hour and minute each time a dialog
	 * opens and replaced when the time picker returns.
	 */
	private String mJikanFrom;
	private int mPosition = -1;
	private int mLine = 0;
	private EditText mEditContent;
	private EditText mEditTitle;
	private GridView mGridview;
	private ImageView mImgPhoto1;
	private Button mBtnJikanfrom;
	private Button mBtnValue;
	private Button mBtnValue2;
	private Button mBtnValue3;
	private Button mBtnZogenm;
	private Button mBtnZogenm2;
	private Button mBtnZogenm3;
	private Button mBtnZogenp;
	private Button mBtnZogenp2;
	private Button mBtnZogenp3;

	private Button mBtnKiroku;
	private Button mBtnTaijyu;
	private Button mBtnKenko;
	private Button mBtnPeriod;

	private Button mBtnRhiduke;
	private Button mBtnRhidukeClear;
	private Button mBtnRjikan;
	private Button mBtnAddTodo;
	private LinearLayout mLinearLine;
	private ImageView mBtnGroup;
	private ImageView mBtnGroupEdit;
	private SportsAdapter mSportsAdapter;
	private DialogSportsEdit mDialogSportsEdit;

	/**
	 * Reused by setTitleEx as the base Calendar handed to UtilString.toCalendar, so that no new
	 * Calendar is built on each resume.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	/**
	 * Decode options that outInfo sets to half-size sampling and RGB_565 before loading the pet
	 * photo.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private Uri mImageUri;
	private Bitmap mBitmap;
	public static final int mCompresssize = 80;

	public static final int REQUEST_EDIT = 0;

	private ArrayAdapter<Todo> mAdapter;

	private SharedPreferences sharedPreferences;

	// 繰り返し
	private View mNowView;
	/**
	 * True from a long press until the matching ACTION_UP or ACTION_CANCEL; continueHandler
	 * repeats only while this is set, so clearing it ends the chain even if a message is still
	 * queued.
	 */
	private boolean mBolTouch;
	/**
	 * Delay in milliseconds between repeated steps; at 20 ms a held button steps about 50 times a
	 * second, less whatever time the handler itself takes.
	 */
	private final int REPEAT_INTERVAL = 20; // 繰り返しの間隔

	/**
	 * The what code of the first delayed message, which the touch listener uses to remove it when
	 * the button is released.
	 */
	private final int MESSAGE_WHAT = 100;
	/**
	 * Keeps a second long press, arriving before release, from starting a second chain of messages
	 * that would double the stepping speed.
	 */
	private boolean mIsFirstContinue = false;
	/**
	 * Copied from FuncApp in onCreate and passed to both time pickers and to UtilString.getHour12,
	 * so pickers and button labels follow the same 12/24-hour setting.
	 */
	private boolean mIs24Hours = true; // 時刻表示

	// ボタンイベント
	private OnClickListener nextClickListener = new OnClickListener() {

		// Each navigation button vibrates, saves the day, starts the matching day screen with the
		// same date, then finishes this one so it does not remain under the new screen; BtnKenko
		// restarts this same activity for the date.
		public void onClick(View v) {

			UtilEtc.exeVibrator(DaySportsActivity.this, FuncApp.mIsVibrate);
			// Saved before the next screen loads the day record, since this one closes.
			save();

			if (v == mBtnKiroku) {
				Intent intent = new Intent(DaySportsActivity.this,
						DayEditActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivityForResult(intent, SPORTS_ID);
				finish();
			}

			if (v == mBtnTaijyu) {
				Intent intent = new Intent(DaySportsActivity.this,
						DayTaijyuActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivityForResult(intent, SPORTS_ID);
				finish();
			}
			if (v == mBtnKenko) {
				Intent intent = new Intent(DaySportsActivity.this,
						DaySportsActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivityForResult(intent, SPORTS_ID);
				finish();
			}
			if (v == mBtnPeriod) {
				Intent intent = new Intent(DaySportsActivity.this,
						DayPeriodActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivityForResult(intent, SPORTS_ID);
				finish();
			}
		}
	};

	private OnItemLongClickListener galleryOnItemLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v,
				int position, long id) {
			// Only real Sports rows (rowid 0 or more) open the editor for that row; the two
			// sentinels return false, so the long press is reported as not handled.
			mSports = mSportsAdapter.getItem(position);
			if (mSports.getRowid() >= 0) {
				// 項目編集
				UtilEtc.exeVibrator(DaySportsActivity.this, FuncApp.mIsVibrate);
				mDialogSportsEdit = new DialogSportsEdit(
						DaySportsActivity.this, mSports.getRowid());
				mDialogSportsEdit.show();
				return true;
			}
			return false;
		}

	};

	private OnItemClickListener galleryOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			UtilEtc.exeVibrator(DaySportsActivity.this, FuncApp.mIsVibrate);
			mSports = mSportsAdapter.getItem(position);
			// 項目選択処理

			if (mSports.getRowid() >= 0) {

				mTodo = new Todo();

				mDialog = new Dialog(DaySportsActivity.this);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDialog.setContentView(R.layout.dialogsports);

				TextView txtw = (TextView) mDialog.findViewById(R.id.appsubtext);
				txtw.setText(mSports.getName());
				
				TextView txtKzKoumoku =(TextView) mDialog.findViewById(R.id.TextKoumoku);
				txtKzKoumoku.setText(mSports.getKoumoku());
				LinearLayout layoutKazu = (LinearLayout) mDialog.findViewById(R.id.layoutKazu);
				// An empty label hides both the label and its value row, so a Sports row with
				// fewer than three configured values shows only those it has; the second and third
				// blocks below apply the same rule.
				if (mSports.getKoumoku().equals("")) {
					txtKzKoumoku.setVisibility(View.GONE); 
					layoutKazu.setVisibility(View.GONE); 
				}
				TextView txtKzKoumoku2 =(TextView) mDialog.findViewById(R.id.TextKoumoku2);
				txtKzKoumoku2.setText(mSports.getKoumoku2());
				LinearLayout layoutKazu2 = (LinearLayout) mDialog.findViewById(R.id.layoutKazu2);
				if (mSports.getKoumoku2().equals("")) {
					txtKzKoumoku2.setVisibility(View.GONE); 
					layoutKazu2.setVisibility(View.GONE); 
				}
				TextView txtKzKoumoku3 =(TextView) mDialog.findViewById(R.id.TextKoumoku3);
				txtKzKoumoku3.setText(mSports.getKoumoku3());
				LinearLayout layoutKazu3 = (LinearLayout) mDialog.findViewById(R.id.layoutKazu3);
				if (mSports.getKoumoku3().equals("")) {
					txtKzKoumoku3.setVisibility(View.GONE); 
					layoutKazu3.setVisibility(View.GONE); 
				}
				mJikanFrom = "";

				/* 時刻を決める */
				Calendar cl = Calendar.getInstance();
				int hour = cl.get(Calendar.HOUR_OF_DAY);
				int minute = cl.get(Calendar.MINUTE);

				// The default time is the moment the dialog opens, joined as hour, colon and
				// minute, each through UtilString.pad.
				mJikanFrom = UtilString.pad(hour) + ":" + UtilString.pad(minute);

				/** 時刻 */
				mBtnJikanfrom = ((Button) mDialog.findViewById(R.id.BtnJikanfrom));
				mBtnJikanfrom.setOnClickListener(jikanClickListener);

				mBtnJikanfrom.setText(mJikanFrom);
				
				ImageView imgPhoto1 = (ImageView) mDialog.findViewById(R.id.imgPhoto1);

				// getIdentifier returns 0 when no drawable has that name, so an unknown icon name
				// falls back to pet_selection_empty instead of showing nothing.
				int resId = DaySportsActivity.this.getResources().getIdentifier(
						mSports.getIcon(), "drawable",
						DaySportsActivity.this.getPackageName());

				if (resId <= 0) {
					imgPhoto1
							.setImageResource(R.drawable.pet_selection_empty);
				} else {
					imgPhoto1.setImageResource(resId);
				}

				mEditContent = ((EditText) mDialog
						.findViewById(R.id.EditTextContent));
				
				mBtnValue = ((Button) mDialog.findViewById(R.id.BtnValue));
				
				// The label is the initial value followed by the unit text, for example "10" and
				// "kg" give "10kg"; every later reader strips that unit text to get the number
				// back.
				mBtnValue.setText(mSports.getInival() + mSports.getTani());
				mBtnValue.setOnClickListener(numberClickListener);
				


				// Each minus and plus button gets three listeners: click for a single step, long
				// click to start repeating, and touch to stop repeating on release.
				mBtnZogenm = ((Button) mDialog
						.findViewById(R.id.BtnZogenm));
				mBtnZogenm
						.setOnClickListener(zogenClickListener);
				mBtnZogenm.setOnTouchListener(zogenTouchListener);
				mBtnZogenm.setOnLongClickListener(zogenLongClickListener);

				mBtnZogenp = ((Button) mDialog
						.findViewById(R.id.BtnZogenp));
				mBtnZogenp
						.setOnClickListener(zogenClickListener);
				mBtnZogenp.setOnTouchListener(zogenTouchListener);
				mBtnZogenp.setOnLongClickListener(zogenLongClickListener);

				mBtnValue2 = ((Button) mDialog
						.findViewById(R.id.BtnValue2));
				
				mBtnValue2.setText(mSports.getInival2() + mSports.getTani2());
				mBtnValue2.setOnClickListener(numberClickListener);

				mBtnZogenm2 = ((Button) mDialog
						.findViewById(R.id.BtnZogenm2));
				mBtnZogenm2
						.setOnClickListener(zogenClickListener);
				mBtnZogenm2.setOnTouchListener(zogenTouchListener);
				mBtnZogenm2.setOnLongClickListener(zogenLongClickListener);

				mBtnZogenp2 = ((Button) mDialog
						.findViewById(R.id.BtnZogenp2));
				mBtnZogenp2
						.setOnClickListener(zogenClickListener);
				mBtnZogenp2.setOnTouchListener(zogenTouchListener);
				mBtnZogenp2.setOnLongClickListener(zogenLongClickListener);
				
				mBtnValue3 = ((Button) mDialog
						.findViewById(R.id.BtnValue3));
				
				mBtnValue3.setText(mSports.getInival3() + mSports.getTani3());
				mBtnValue3.setOnClickListener(numberClickListener);

				mBtnZogenm3 = ((Button) mDialog
						.findViewById(R.id.BtnZogenm3));
				mBtnZogenm3
						.setOnClickListener(zogenClickListener);
				mBtnZogenm3.setOnTouchListener(zogenTouchListener);
				mBtnZogenm3.setOnLongClickListener(zogenLongClickListener);

				mBtnZogenp3 = ((Button) mDialog
						.findViewById(R.id.BtnZogenp3));
				mBtnZogenp3
						.setOnClickListener(zogenClickListener);
				mBtnZogenp3.setOnTouchListener(zogenTouchListener);
				mBtnZogenp3.setOnLongClickListener(zogenLongClickListener);

				// The OK and Cancel listeners are attached after show(); setContentView has
				// already built the views, so findViewById finds them either way.
				mDialog.show();

				Button btnAdd = (Button) mDialog.findViewById(R.id.BtnAdd);

				// ダイアログ ＯＫボタンのイベント
				btnAdd.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						UtilEtc.exeVibrator(DaySportsActivity.this, FuncApp.mIsVibrate);

						mTodo.setSports("Y");
						mTodo.setTitle(mSports.getName());
						mTodo.setIdbunrui(mSports.getNocode());
						
						// Each value is read back from its button: empty text gives an empty kazu,
						// no unit keeps the text as it is, and otherwise every occurrence of the
						// unit text is removed, so "10kg" with unit "kg" becomes "10".
						if (mBtnValue
								.getText().toString()
								.equals("")) {
							mTodo.setKazu("");
						} else if (mSports.getTani().equals("")) {
							mTodo.setKazu(mBtnValue
									.getText().toString());
						} else {
							String val = mBtnValue
									.getText().toString();
							val = val.replace(mSports.getTani(),
									"");
							mTodo.setKazu(val);
						}
						if (mBtnValue2
								.getText().toString()
								.equals("")) {
							mTodo.setKazu2("");
						} else if (mSports.getTani2().equals("")) {
							mTodo.setKazu2(mBtnValue2
									.getText().toString());
						} else {
							String val = mBtnValue2
									.getText().toString();
							val = val.replace(mSports.getTani2(),
									"");
							mTodo.setKazu2(val);
						}
						if (mBtnValue3
								.getText().toString()
								.equals("")) {
							mTodo.setKazu3("");
						} else if (mSports.getTani3().equals("")) {
							mTodo.setKazu3(mBtnValue3
									.getText().toString());
						} else {
							String val = mBtnValue3
									.getText().toString();
							val = val.replace(mSports.getTani3(),
									"");
							mTodo.setKazu3(val);
						}
						mTodo.setContent(mEditContent
								.getText().toString());
						mTodo.setValue("");
						// The date comes from mDayevent rather than mHiduke, so it is set on every
						// onCreate path that leaves mDayevent loaded or built.
						mTodo.setHiduke(mDayevent.getHiduke());
						// backid is one more than what mTodoDao.getMaxId() returns at the moment
						// of saving.
						mTodo.setBackid(mTodoDao.getMaxId() + 1);

						mTodo.setJikanFrom(mJikanFrom);

						Calendar nowtime = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"HH:mm");

						// mJikanFrom is normally the time set when the dialog opened, so this
						// fills in the current 24-hour HH:mm only if it has somehow been left
						// empty.
						if (mTodo.getJikanFrom().equals("")) {
							mTodo.setJikanFrom(sdf
									.format(nowtime.getTime()));
						}
						mTodo.setIcon(mSports.getIcon());
						mTodo.setIdpet(FuncApp.mPet);

						// Saving also closes the whole activity, so one tap on OK records exactly
						// one entry and returns to the previous screen.
						mTodoDao.save(mTodo);
						mDialog.dismiss();
						finish();

					}
				});

				// 説明キャンセルボタンのイベント
				Button btnCancel = (Button) mDialog
						.findViewById(R.id.BtnCancel);
				btnCancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						UtilEtc.exeVibrator(DaySportsActivity.this, FuncApp.mIsVibrate);
						mDialog.dismiss();
					}
				});

			} else if (mSports.getRowid() == -2) {

				mDialog = new Dialog(DaySportsActivity.this);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDialog.setContentView(R.layout.dialogtodo2);

				mJikanFrom = "";

				// 時刻を決める
				Calendar cl = Calendar.getInstance();
				int hour = cl.get(Calendar.HOUR_OF_DAY);
				int minute = cl.get(Calendar.MINUTE);

				mJikanFrom = UtilString.pad(hour) + ":" + UtilString.pad(minute);
				// 時刻
				mBtnJikanfrom = ((Button) mDialog.findViewById(R.id.BtnJikanfrom));
				mBtnJikanfrom.setOnClickListener(jikanClickListener);

				mBtnJikanfrom.setText(mJikanFrom);

				mImgPhoto1 = (ImageView) mDialog.findViewById(R.id.imgPhoto1);

				int resId = DaySportsActivity.this.getResources().getIdentifier(
						mSports.getIcon(), "drawable", DaySportsActivity.this.getPackageName());

				if (resId <= 0) {
					mImgPhoto1
							.setImageResource(R.drawable.pet_selection_empty);
				} else {
					mImgPhoto1.setImageResource(resId);
				}

				// Tapping the icon opens DialogMark with code NUM_MARK; the chosen name comes back
				// through execMark, which updates both this image and the icon of mSports.
				mImgPhoto1.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						UtilEtc.exeVibrator(DaySportsActivity.this, FuncApp.mIsVibrate);
						final DialogMark dialog = new DialogMark(
								DaySportsActivity.this, -1, NUM_MARK);
						dialog.show();
					}
				});

				mEditContent = ((EditText) mDialog
						.findViewById(R.id.EditTextContent));

				mEditTitle = ((EditText) mDialog
						.findViewById(R.id.EditTitle));

				mDialog.show();

				Button btnAdd = (Button) mDialog.findViewById(R.id.BtnAdd);

				//
				// ダイアログ ＯＫボタンのイベント
				//
				btnAdd.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						UtilEtc.exeVibrator(DaySportsActivity.this, FuncApp.mIsVibrate);
						Todo todo = new Todo();

						todo.setTitle(mEditTitle.getText().toString());
						todo.setContent(mEditContent.getText()
								.toString());
						todo.setHiduke(mDayevent.getHiduke());
						todo.setBackid(mTodoDao.getMaxId() + 1);

						todo.setJikanFrom(mJikanFrom);

						Calendar nowtime = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"HH:mm");

						if (todo.getJikanFrom().equals("")) {
							todo.setJikanFrom(sdf.format(nowtime
									.getTime()));
						}
						// The icon is taken from mSports, so a choice made through execMark on
						// this sentinel is what gets saved.
						todo.setIcon(mSports.getIcon());
						todo.setIdpet(FuncApp.mPet);

						mTodoDao.save(todo);
						mDialog.dismiss();
						finish();

					}
				});

				// 説明キャンセルボタンのイベント
				Button btnCancel = (Button) mDialog
						.findViewById(R.id.BtnCancel);
				btnCancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						UtilEtc.exeVibrator(DaySportsActivity.this, FuncApp.mIsVibrate);
						mDialog.dismiss();
					}
				});
			} else {
				// 項目設定
				mDialogSportsEdit = new DialogSportsEdit(
						DaySportsActivity.this, null);
				mDialogSportsEdit.show();
			}

		}

	};

	private OnClickListener hidukeClickListener = new OnClickListener() {

		// Opens a date picker for the reminder date; only mBtnRhiduke is handled, and its start
		// date is read from mTodo, falling back to today when parsing throws or returns null.
		public void onClick(final View seleView) {

			DatePickerDialog.OnDateSetListener callBack = null;
			android.app.DatePickerDialog.OnDateSetListener callBack2 = null;

			// 標準の開始日時を設定
			Calendar cl = Calendar.getInstance();

			try {

				if (seleView == mBtnRhiduke) {
					
					cl = UtilString.toCalendar(mTodo.getRhiduke(), cl);

				}

			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}

			if (cl == null) {
				cl = Calendar.getInstance();
			}

			int mYear = cl.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based and both pickers expect it that way, so it is passed
			// unchanged here and one is added only in the callbacks.
			int mMonth = cl.get(Calendar.MONTH);
			int mDay = cl.get(Calendar.DATE);

			// FuncApp.isnewtimepicker chooses between the net.simonvt picker and the platform
			// picker; both callbacks build the same string and call setHideuke.
			if (FuncApp.isnewtimepicker == true) {

				// 日付設定するコールバック
				callBack = new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(net.simonvt.datepicker.DatePicker view,
							int selYear, int selMonth, int selDay) {

						// Builds yyyy-MM-dd by prefixing zeros and keeping the last digits: year 5
						// gives "0005", zero-based month 2 gives "03", day 7 gives "07", and
						// together "0005-03-07".
						String strHh = "0000" + String.valueOf(selYear);
						String strHh2 = strHh.substring(strHh.length() - 4);
						strHh = "00" + String.valueOf(selMonth + 1);
						strHh2 = strHh2
								+ "-"
								+ strHh.substring(strHh.length() - 2);
						strHh = "00" + String.valueOf(selDay);
						strHh2 = strHh2
								+ "-"
								+ strHh.substring(strHh.length() - 2);

						if (seleView == mBtnRhiduke) {
							mTodo.setRhiduke(strHh2);
						}

						setHideuke(seleView);
					}

				};

				DatePickerDialog dateDlg = new DatePickerDialog(
						DaySportsActivity.this, callBack, mYear, mMonth, mDay);
				dateDlg.onCreatePanelView(mYear);
				dateDlg.onCreatePanelView(mMonth);
				dateDlg.onCreatePanelView(mDay);
				dateDlg.show();

			} else {

				// 日付設定するコールバック
				callBack2 = new android.app.DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int selYear,
							int selMonth, int selDay) {

						String strHh = "0000" + String.valueOf(selYear);
						String strHh2 = strHh.substring(strHh.length() - 4);
						strHh = "00" + String.valueOf(selMonth + 1);
						strHh2 = strHh2
								+ "-"
								+ strHh.substring(strHh.length() - 2);
						strHh = "00" + String.valueOf(selDay);
						strHh2 = strHh2
								+ "-"
								+ strHh.substring(strHh.length() - 2);

						if (seleView == mBtnRhiduke) {
							mTodo.setRhiduke(strHh2);
						}

						setHideuke(seleView);
					}

				};


				android.app.DatePickerDialog dateDlg3 = new android.app.DatePickerDialog(
						DaySportsActivity.this, callBack2, mYear, mMonth, mDay);
				dateDlg3.onCreatePanelView(mYear);
				dateDlg3.onCreatePanelView(mMonth);
				dateDlg3.onCreatePanelView(mDay);
				dateDlg3.show();
				

			}
		}

	};

	private OnClickListener clearClickListener = new OnClickListener() {

		// Clears the reminder date and time together, on mTodo and on both buttons, so a time is
		// never left without its date.
		public void onClick(final View v) {

			UtilEtc.exeVibrator(DaySportsActivity.this, FuncApp.mIsVibrate);
			final Button btn = (Button) v;

			if (v == mBtnRhidukeClear) {
				mBtnRhiduke.setText("");
				mTodo.setRhiduke("");
				mTodo.setRjikan("");
				mBtnRjikan.setText("");
			}
		}

	};

	/**
	 * 長押しリスナー
	 */
	private OnLongClickListener zogenLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View view) {
			// Starts repeat stepping. Returning false leaves the long press unconsumed, so the
			// framework still delivers a normal click on release, which adds one more step.
			mBolTouch = true; // 長押し中
			mNowView = view;
			// 最初の繰り返しの間隔をあける向け、直接呼び出さない
			if (!mIsFirstContinue) {
				mIsFirstContinue = true;
				Message msg = new Message();
				msg.what = MESSAGE_WHAT;
				continueHandler.sendMessageDelayed(msg, REPEAT_INTERVAL);
			}
			return false;
		}
	};

	/**
	 * タッチリスナー
	 */
	private OnTouchListener zogenTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Repetition ends on ACTION_UP or ACTION_CANCEL after a long press. Removing pending
			// MESSAGE_WHAT messages drops a step that is already queued.
			if (mBolTouch
					&& (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
				mBolTouch = false;
				mIsFirstContinue = false;
				continueHandler.removeMessages(MESSAGE_WHAT);
			}
			// Returns false so the button keeps its normal touch handling, including the pressed
			// state, the click and the long click.
			return false;
		}
	};
	
	/**
	 * ハンドラ
	 */
	private Handler continueHandler = new Handler() {
		// Replays one step on the held button and queues the next tick, so the chain runs until
		// the touch listener clears mBolTouch.
		public void handleMessage(Message msg) {
			if (mBolTouch) {
				zogenClickListener.onClick(mNowView);
				continueHandler.sendMessageDelayed(
						obtainMessage(), REPEAT_INTERVAL);
			}
		}
	};

	private OnClickListener zogenClickListener = new OnClickListener() {

		// Handles all six step buttons. Each block strips the unit text, checks that what remains
		// is numeric, adds or subtracts the matching zogen value and writes the result back with
		// its unit.
		public void onClick(final View view) {

			UtilEtc.exeVibrator(DaySportsActivity.this, FuncApp.mIsVibrate);

			if (view == mBtnZogenm
					|| view == mBtnZogenp) {
				String strHobbyVal = mBtnValue.getText()
						.toString();

				if (!mSports.getTani().equals("")) {
					strHobbyVal = strHobbyVal.replace(
							mSports.getTani(), "");
				}

				// Non-numeric text, such as an empty value or one with leftover characters, makes
				// the tap do nothing.
				if (UtilString.checkNum(strHobbyVal)) {
					Double dbzogenval = Double
							.valueOf(strHobbyVal);
					if (view == mBtnZogenm) {
						dbzogenval = dbzogenval
								- Double.valueOf(mSports
										.getZogen());
						// Only the minus step is clamped, at zero; the plus step has no upper
						// limit.
						if (dbzogenval < 0) {
							dbzogenval = Double.valueOf(0);
						}
					} else {
						dbzogenval = dbzogenval
								+ Double.valueOf(mSports
										.getZogen());
					}

					// No grouping, up to 20 fraction digits and no trailing zeros; Locale.US fixes
					// the decimal separator as '.', so Double.valueOf can read the label again on
					// the next step whatever the device locale.
					DecimalFormat format = new DecimalFormat(
							"#########.####################", new DecimalFormatSymbols(Locale.US));
					// Trims binary rounding error to nine decimals: 0.1 + 0.2 =
					// 0.30000000000000004, plus 5e-12 is 0.300000000005, times 1e9 is
					// 300000000.005, floor gives 300000000, divided by 1e9 gives 0.3, shown as
					// "0.3".
					dbzogenval = dbzogenval + 0.000000000005d;
					dbzogenval = Math.floor(dbzogenval * 1000000000d) / 1000000000d;

					String str = format.format(dbzogenval);

					mBtnValue.setText(str
							+ mSports.getTani());

				}
			}

			if (view == mBtnZogenm2
					|| view == mBtnZogenp2) {
				String strHobbyVal = mBtnValue2.getText()
						.toString();

				if (!mSports.getTani2().equals("")) {
					strHobbyVal = strHobbyVal.replace(
							mSports.getTani2(), "");
				}

				if (UtilString.checkNum(strHobbyVal)) {
					Double dbzogenval = Double
							.valueOf(strHobbyVal);
					if (view == mBtnZogenm2) {
						dbzogenval = dbzogenval
								- Double.valueOf(mSports
										.getZogen2());
						if (dbzogenval < 0) {
							dbzogenval = Double.valueOf(0);
						}
					} else {
						dbzogenval = dbzogenval
								+ Double.valueOf(mSports
										.getZogen2());
					}

					DecimalFormat format = new DecimalFormat(
							"#########.####################", new DecimalFormatSymbols(Locale.US));
					// Same nine-decimal trimming as for the first value.
					dbzogenval = dbzogenval + 0.000000000005d;
					dbzogenval = Math.floor(dbzogenval * 1000000000d) / 1000000000d;

					String str = format.format(dbzogenval);

					mBtnValue2.setText(str
							+ mSports.getTani2());

				}
			}

			if (view == mBtnZogenm3
					|| view == mBtnZogenp3) {
				String strHobbyVal = mBtnValue3.getText()
						.toString();

				if (!mSports.getTani3().equals("")) {
					strHobbyVal = strHobbyVal.replace(
							mSports.getTani3(), "");
				}

				if (UtilString.checkNum(strHobbyVal)) {
					Double dbzogenval = Double
							.valueOf(strHobbyVal);
					if (view == mBtnZogenm3) {
						dbzogenval = dbzogenval
								- Double.valueOf(mSports
										.getZogen3());
						if (dbzogenval < 0) {
							dbzogenval = Double.valueOf(0);
						}
					} else {
						dbzogenval = dbzogenval
								+ Double.valueOf(mSports
										.getZogen3());
					}

					DecimalFormat format = new DecimalFormat(
							"#########.####################", new DecimalFormatSymbols(Locale.US));
					// Same nine-decimal trimming as for the first value.
					dbzogenval = dbzogenval + 0.000000000005d;
					dbzogenval = Math.floor(dbzogenval * 1000000000d) / 1000000000d;

					String str = format.format(dbzogenval);

					mBtnValue3.setText(str
							+ mSports.getTani3());

				}
			}

		}
	};

	private OnClickListener addTodoClickListener = new OnClickListener() {

		public void onClick(final View view) {

			UtilEtc.exeVibrator(DaySportsActivity.this, FuncApp.mIsVibrate);
			Todo todo = new Todo();

			todo.setContent(mEditContent.getText().toString());

			todo.setHiduke(mDayevent.getHiduke());
			todo.setBackid(mTodoDao.getMaxId() + 1);

			Calendar nowtime = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			todo.setJikanFrom(sdf.format(nowtime.getTime()));
			todo.setIdpet(FuncApp.mPet);

			mTodoDao.save(todo);
			setAlarm();

		}
	};

	private OnClickListener memoClickListener = new OnClickListener() {

		public void onClick(final View view) {

			UtilEtc.exeVibrator(DaySportsActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(DaySportsActivity.this,
					TodoEditActivity.class);
			intent.putExtra(KEY_HIDUKE, UtilString.dateformat(
					mDayevent.getHidukey(), mDayevent.getHidukem(),
					mDayevent.getHiduked()));
			startActivityForResult(intent, LIST_ID);

		}
	};

	private OnClickListener cancelDialogClickListener = new OnClickListener() {
		public void onClick(View v) {
			mDialogHiduke.dismiss();
		}
	};

	private OnClickListener numberClickListener = new OnClickListener() {

		// Opens DialogCalc for the tapped value button with its number stripped of unit text, or
		// an empty start when that text is not numeric; the NUM_KAZU code sent with it tells
		// execCalc which button to update.
		public void onClick(View view) {

			UtilEtc.exeVibrator(DaySportsActivity.this, FuncApp.mIsVibrate);
			
			String strNum = "";

			if (view == mBtnValue) {

				strNum = mBtnValue.getText().toString();
				if (!mSports.getTani().equals("")) {
					strNum = strNum.replace(mSports.getTani(),
							"");
				}
				if (!UtilString.checkNum(strNum)) {
					strNum = "";
				}
				DialogCalc dialogCalc = new DialogCalc(
						DaySportsActivity.this, strNum, DaySportsActivity.NUM_KAZU, false,
						mSports.getTani());
				dialogCalc.show();
			}

			if (view == mBtnValue2) {

				strNum = mBtnValue2.getText().toString();
				if (!mSports.getTani2().equals("")) {
					strNum = strNum.replace(mSports.getTani2(),
							"");
				}
				if (!UtilString.checkNum(strNum)) {
					strNum = "";
				}
				DialogCalc dialogCalc = new DialogCalc(
						DaySportsActivity.this, strNum, DaySportsActivity.NUM_KAZU2, false,
						mSports.getTani2());
				dialogCalc.show();
			}

			if (view == mBtnValue3) {

				strNum = mBtnValue3.getText().toString();
				if (!mSports.getTani3().equals("")) {
					strNum = strNum.replace(mSports.getTani3(),
							"");
				}
				if (!UtilString.checkNum(strNum)) {
					strNum = "";
				}
				DialogCalc dialogCalc = new DialogCalc(
						DaySportsActivity.this, strNum, DaySportsActivity.NUM_KAZU3, false,
						mSports.getTani3());
				dialogCalc.show();
			}
		}
	};

	private OnClickListener jikanClickListener = new OnClickListener() {

		// Opens a time picker that starts at the stored time of the tapped button, or at the
		// current time when that field is empty.
		public void onClick(final View seleView) {

			UtilEtc.exeVibrator(DaySportsActivity.this, FuncApp.mIsVibrate);
			String strTime = "";

			/* 時刻を決める */
			Calendar cl = Calendar.getInstance();
			int hour = cl.get(Calendar.HOUR_OF_DAY);
			int minute = cl.get(Calendar.MINUTE);
			TimePickerDialog.OnTimeSetListener callback2 = null;
			android.app.TimePickerDialog.OnTimeSetListener callback3 = null;

			if (seleView == mBtnJikanfrom) {
				strTime = mJikanFrom;
			}
			if (seleView == mBtnRjikan) {
				strTime = mTodo.getRjikan();
			}

			if (!strTime.equals("")) {
				String[] array = strTime.split(":");
				// Only a string with exactly two colon-separated parts is used, so "07:30" starts
				// the picker at 7 and 30; any other shape keeps the current time.
				if (array.length == 2) {
					hour = Integer.valueOf(array[0]);
					minute = Integer.valueOf(array[1]);
				}
			}

			if (FuncApp.isnewtimepicker == true) {
				callback2 = new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(net.simonvt.timepicker.TimePicker view, int hourOfDay,
							int minute) {
						String strTime = UtilString.pad(hourOfDay) + ":"
								+ UtilString.pad(minute);

						// The value is stored as 24-hour HH:mm, and only the label goes through
						// getHour12, so saved data does not depend on the display setting.
						if (seleView == mBtnJikanfrom) {
							mJikanFrom = UtilString.pad(hourOfDay) + ":"
									+ UtilString.pad(minute);
							mBtnJikanfrom.setText(UtilString.getHour12(mJikanFrom,mIs24Hours));
						}
						if (seleView == mBtnRjikan) {
							mTodo.setRjikan(UtilString.pad(hourOfDay) + ":"
									+ UtilString.pad(minute));
							mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(),mIs24Hours));
							// Setting a reminder time while no reminder date is set fills in
							// today's date, so setAlarm never sees a time without a date.
							if (mTodo.getRhiduke().equals("")) {
								Calendar now = Calendar.getInstance();
								int year = now.get(Calendar.YEAR);
								int month = now.get(Calendar.MONTH) + 1;
								int day = now.get(Calendar.DAY_OF_MONTH);
								String strHiduke = UtilString.dateformat(year,
										month, day);
								mTodo.setRhiduke(strHiduke);
								mBtnRhiduke.setText(mTodo.getRhiduke());
							}
						}
					}
				};

				TimePickerDialog dlg2 = new TimePickerDialog(
						DaySportsActivity.this, callback2, hour, minute,mIs24Hours);
				dlg2.show();

			} else {

				callback3 = new android.app.TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(android.widget.TimePicker view,
							int hourOfDay, int minute) {
						String strTime = UtilString.pad(hourOfDay) + ":"
								+ UtilString.pad(minute);

						// Same handling as the net.simonvt callback above, for the platform
						// picker.
						if (seleView == mBtnJikanfrom) {
							mJikanFrom = UtilString.pad(hourOfDay) + ":"
							+ UtilString.pad(minute);
							mBtnJikanfrom.setText(UtilString.getHour12(mJikanFrom,mIs24Hours));
						}
						if (seleView == mBtnRjikan) {
							mTodo.setRjikan(UtilString.pad(hourOfDay) + ":"
									+ UtilString.pad(minute));
							mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(),mIs24Hours));
							if (mTodo.getRhiduke().equals("")) {
								Calendar now = Calendar.getInstance();
								int year = now.get(Calendar.YEAR);
								int month = now.get(Calendar.MONTH) + 1;
								int day = now.get(Calendar.DAY_OF_MONTH);
								String strHiduke = UtilString.dateformat(year,
										month, day);
								mTodo.setRhiduke(strHiduke);
								mBtnRhiduke.setText(mTodo.getRhiduke());
							}
						}
					}

				};

				android.app.TimePickerDialog dlg3 = new android.app.TimePickerDialog(
						DaySportsActivity.this, callback3, hour, minute, mIs24Hours);
				dlg3.show();
				
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Hides the title bar and keeps the soft keyboard closed until a field is tapped.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.daysports);

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Must run before FuncApp.mIs24Hours and FuncApp.mPet are read below, because it loads
		// them from the preferences.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mIs24Hours = FuncApp.mIs24Hours;
		
		mrowid = null;
		mTodoDao = new TodoDao(this);
		mDayeventDao = new DayeventDao(this);
		mSportsDao = new SportsDao(this);
		mOsiraseDao = new OsiraseDao(this);
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			if (extras.get(KEY_ROWID) != null) {
				mrowid = extras.getLong(KEY_ROWID);
				mDayevent = mDayeventDao.load(mrowid);
				if (mDayevent == null) {
					finish();
				}
			} else if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);

				// The pet id is concatenated into the query while the date is a bound argument;
				// only the first match is used, and with no match a new Dayevent is built without
				// saving it.
				String where = "hiduke = ? AND idpet = " + FuncApp.mPet;
				String[] placeArg = { mHiduke };
				List<Dayevent> list = mDayeventDao.list(where, placeArg,
						"hiduke");

				if (list.size() > 0) {
					mDayevent = list.get(0);
				} else {
					mDayevent = new Dayevent();
					mDayevent.setIdpet(FuncApp.mPet);
					mDayevent.setHiduke(mHiduke);
				}
			}
		} else {

			// With no extras the day is today, and a new Dayevent is saved at once; save's return
			// value replaces the object.
			Calendar calendar = Calendar.getInstance();
			mHiduke = UtilString.dateformat(
					calendar.get(Calendar.YEAR),
					(calendar.get(Calendar.MONTH)) + 1,
					calendar.get(Calendar.DAY_OF_MONTH));

			mDayevent = new Dayevent();
			mDayevent.setIdpet(FuncApp.mPet);
			mDayevent.setHiduke(mHiduke);

			mDayevent = mDayeventDao.save(mDayevent);

		}

		mImagePet = (ImageView) findViewById(R.id.imagePet);
		mImagePet.setOnClickListener(petClickListener);
		
		mBtnKiroku = (Button) findViewById(R.id.BtnKiroku);
		mBtnKiroku.setOnClickListener(nextClickListener);

		mBtnTaijyu = (Button) findViewById(R.id.BtnTaijyu);
		mBtnTaijyu.setOnClickListener(nextClickListener);

		mBtnKenko = (Button) findViewById(R.id.BtnKenko);
		mBtnKenko.setOnClickListener(nextClickListener);

		mBtnPeriod = (Button) findViewById(R.id.BtnPeriod);
		mBtnPeriod.setOnClickListener(nextClickListener);

		mGridview = (GridView) findViewById(R.id.gridview);
		mGridview.setOnItemClickListener(galleryOnItemClickListener);
		mGridview.setOnItemLongClickListener(galleryOnItemLongClickListener);

		setIniFontTable();

	}

	@Override
	public void onResume() {
		// Rebuilds the title, the grid and the pet photo on every resume, so changes made on other
		// screens show up when returning here.
		super.onResume();

		setTitleEx();
		outInfo();

	}

	private void outInfo() {

		// Refills the grid before loading the pet photo from APPDIR + "C" + pet id + ".jpg".
		setListSports(mDayevent.getGroup());

		// inSampleSize 2 halves each dimension, which leaves a quarter of the pixels, and RGB_565
		// uses 2 bytes per pixel, keeping the photo small in memory.
		mOpts.inSampleSize = 2;
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;

        String path = MainActivity.APPDIR + "C" + FuncApp.mPet+ ".jpg";

        File file = new File(path);
        // With a photo the image sits on the empty frame; without one the image is cleared and the
        // frame alone is shown.
        if(file.exists() == true){
            mBitmap = UtilImage.sampleSizeOpenBitmap(path, mOpts);
            mImagePet.setImageBitmap(mBitmap);
            mImagePet.setBackgroundResource(R.drawable.pet_selection_empty);
        }else{
            mImagePet.setImageResource(0);
            mImagePet.setBackgroundResource(R.drawable.pet_selection);
        }

	}

	@Override
	public void selectPet() {
		String where = "hiduke = ? AND idpet = " + FuncApp.mPet;
		String[] placeArg = { mHiduke };
		List<Dayevent> list = mDayeventDao.list(where, placeArg, "hiduke");

		if (list.size() > 0) {
			mDayevent = list.get(0);
		} else {
			mDayevent = new Dayevent();
			mDayevent.setHiduke(mHiduke);
			mDayevent.setIdpet(FuncApp.mPet);
		}

		outInfo();

	}


	/**
	 * Shows the chosen reminder date on its button in the device's own date format; if no reminder
	 * time is set yet, the current time is filled in. A parse failure blanks the button.
	 */
	private void setHideuke(View seleView) {

		String str = "";
	
		if (seleView == mBtnRhiduke) {
	
			str = mTodo.getRhiduke();
		}
	
		Button btnRhiduke = (Button) seleView;
	
		try {
			Calendar cl = Calendar.getInstance();
			cl = UtilString.toCalendar(str, cl);
	
			String strform = "yyyy-MM-dd";
	
			SimpleDateFormat sdf = new SimpleDateFormat(strform);
			java.text.DateFormat formatter = DateFormat
					.getDateFormat(DaySportsActivity.this);
	
			String hidukels = formatter.format(cl.getTime());
	
			btnRhiduke.setText(hidukels);

			if (seleView == mBtnRhiduke) {
				if (mTodo.getRjikan().equals("")) {
					Calendar cl2 = Calendar.getInstance();
					int hour2 = cl2.get(Calendar.HOUR_OF_DAY);
					int minute2 = cl2.get(Calendar.MINUTE);
					mTodo.setRjikan(UtilString.pad(hour2) + ":"
							+ UtilString.pad(minute2));
					mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(),mIs24Hours));
				}
			}

		} catch (Exception e) {
			btnRhiduke.setText("");
			Log.e("error -- ", e.toString(), e);
		}

	}

	@Override
	public void execMark(String strval, int code) {
		if (code == NUM_MARK) {
			mImgPhoto1.setImageResource(getResources().getIdentifier(strval,
					"drawable", getPackageName()));
			mSports.setIcon(strval);
			
	
		}
	}
	
	@Override
	public void execCalc(String editval, String jikanval, int code) {

		// A zero becomes empty, so a result of "0" with unit "kg" shows just "kg", which the OK
		// handler strips to an empty kazu.
		if (editval.equals("0")) {
			editval = "";
		}
		// code identifies which value button opened the calculator. It matches the NUM_KAZU
		// constants passed in numberClickListener.
		if (NUM_KAZU == code) {
			mBtnValue.setText(editval + mSports.getTani());
		}
		if (NUM_KAZU2 == code) {
			mBtnValue2.setText(editval + mSports.getTani2());
		}
		if (NUM_KAZU3 == code) {
			mBtnValue3.setText(editval + mSports.getTani3());
		}

	}
	
	@Override
	public void backCalc(int code) {

	}
	
	/**
	 * Shows the day's date and, when mSeleCode.getTanjyobi() is not empty, the text from
	 * UtilString.getKeikaNen built from it and the day's date; an empty date leaves the title
	 * untouched.
	 */
	private void setTitleEx() {
		String datestr = mDayevent.getHiduke();
		
		if (!datestr.equals("")){
			TextView txtYear = (TextView) findViewById(R.id.txtyear);
			
			String strnenrei = "";
			
			if (!mSeleCode.getTanjyobi().equals("")){
				strnenrei = UtilString.getKeikaNen(mSeleCode.getTanjyobi(), mDayevent.getHiduke(), getText(R.string.umarey).toString(),getText(R.string.umared).toString()) ;
			}
	
			txtYear.setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(
					mDayevent.getHiduke(), mTmpcal).getTimeInMillis()) + " " + strnenrei);
			
		}
		
	}
	
	/**
	 * Request codes for DialogMark and DialogCalc; execCalc compares against NUM_KAZU, NUM_KAZU2
	 * and NUM_KAZU3, so these three must stay distinct.
	 */
	public final static int NUM_MARK = 0;
	public final static int NUM_WEIGHT = 1;
	public final static int NUM_HEIGHT = 2;
	public final static int NUM_KAZU = 3;
	public final static int NUM_KAZU2 = 4;
	public final static int NUM_KAZU3 = 5;

	// 合計金額
	public final static int NUM_SUMPRICE = 0;

	/**
	 * Lists every Sports row ordered by nosort and then nocode, and appends the two sentinels
	 * last: rowid -2 with icon "addevent" and rowid -1 with icon "add". onItemClick tells entries
	 * apart by these rowids, and each call replaces the adapter.
	 */
	public void setListSports(Long reiGroup) {

		List<Sports> list = null;

		list = mSportsDao.list(null, null,"nosort,nocode");
		
		Sports con = new Sports();
		con.setRowid((long) -2);
		con.setIcon("addevent");
		list.add(con);
		
		con = new Sports();
		con.setRowid((long) -1);
		con.setIcon("add");
		list.add(con);

		mSportsAdapter = new SportsAdapter(this, list);
		mGridview.setAdapter(mSportsAdapter);

	}

    public class bunruiSelectedListener implements OnItemSelectedListener {
    	
        /**
         * Both callbacks are empty, so attaching this listener changes nothing on selection.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        	
             
 
        }
 
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            // 選択されない場合
        }
    
    }
	
	/**
	 * Schedules or cancels the reminder for mTodo; an empty reminder date does nothing. Dates and
	 * times are compared as zero-padded strings, so a plain string comparison follows calendar
	 * order.
	 */
	private void setAlarm() {

		if (mTodo.getRhiduke().equals("")) {

		} else {
			Calendar now = Calendar.getInstance();
			int year = now.get(Calendar.YEAR);
			int month = now.get(Calendar.MONTH) + 1;
			int day = now.get(Calendar.DAY_OF_MONTH);
			int hour = now.get(Calendar.HOUR_OF_DAY);
			int minute = now.get(Calendar.MINUTE);

			String strToday = UtilString.dateformat(year, month, day);
			String strToTime = UtilString.timeFormat(hour, minute);

			boolean add = true;

			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

			Intent intent = new Intent(getApplicationContext(),
					TodoReceiver.class);

			intent.setType(mTodo.getRowid() + "@");

			intent.putExtra("KEY", mTodo.getRowid());
			intent.putExtra("TODO", "Y");
			PendingIntent alarm = PendingIntent.getBroadcast(
					getApplicationContext(), 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			String strSetTime = mTodo.getRhiduke();

			// Appends seconds so the string carries date, time and ":00"; a reminder time of
			// "07:30" gives a date followed by "07:30:00".
			strSetTime = strSetTime + " " + mTodo.getRjikan() + ":00";

			now = UtilString.toCalendar(strSetTime, now);

			// A past date cancels any pending alarm. Today with an earlier time, for example
			// "07:29" against "07:30", is neither set nor cancelled, and any later moment is set
			// with RTC_WAKEUP.
			if (mTodo.getRhiduke().compareTo(strToday) >= 0) {

				if (mTodo.getRhiduke().equals(strToday)) {
					if (mTodo.getRjikan().compareTo(strToTime) < 0) {
						add = false;
					}
				}

				if (add == true) {
					alarmManager.set(AlarmManager.RTC_WAKEUP,
							now.getTimeInMillis(), alarm);
				}

			} else {
				alarmManager.cancel(alarm);
			}

		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Saves on the press of the back key only, not on its release; the event still goes to
			// super, so back behaves as usual afterwards.
			if (action == KeyEvent.ACTION_DOWN) {
	
				save();

			}
		}
		// 他のキーによる処理
		return super.dispatchKeyEvent(event);
	}

	
	private void save() {

		// Covers a Dayevent left null by onCreate, such as extras that carry neither key.
		if (mDayevent == null){
			mDayevent = new Dayevent();
			mDayevent.setHiduke(mHiduke);
		}
		
		// Reuses the rowid of the first stored row for this date and pet, so the save goes to that
		// row; the returned object replaces mDayevent.
		String where = "hiduke = ? AND idpet = " + FuncApp.mPet;
		String[] placeArg = { mHiduke };
		List<Dayevent> list = mDayeventDao.list(where, placeArg,
				"hiduke,_id");

		if (list.size() > 0) {
			mDayevent.setRowid(list.get(0).getRowid());
		}
		
		mDayevent = mDayeventDao.save(mDayevent);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onDestroy() {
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

		// No item ids are handled; every selection falls to default and is reported as handled.
		switch (item.getItemId()) {

		default:
			break;

		}
		return true;

	}

	

}
