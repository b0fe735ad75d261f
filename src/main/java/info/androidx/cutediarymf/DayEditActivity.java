package info.androidx.cutediarymf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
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

import info.androidx.cutediarymf.db.Bunrui;
import info.androidx.cutediarymf.db.BunruiDao;
import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.db.Osirase;
import info.androidx.cutediarymf.db.OsiraseDao;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.simonvt.datepicker.DatePickerDialog;
import net.simonvt.timepicker.TimePicker;
import net.simonvt.timepicker.TimePickerDialog;

/**
 * Acts as the callback target for DialogCalc through execCalc and backCalc, and for DialogMark
 * through execMark.
 */
public class DayEditActivity extends FontAbstractBaseActivity implements DialogCalcImple,DialogMarkImple {
	private ImageView mImgPhoto1;
	private Button mBtnKiroku;
	private Button mBtnTaijyu;
	private Button mBtnKenko;
	private Button mBtnPeriod;

	private GridView mGridview;

	/**
	 * Scratch Calendar that setTitleEx passes to UtilString.toCalendar when it formats the header
	 * date.
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	private LinearLayout mLinearLine;
	private DatePicker mDatePicker;

	private BunruiAdapter mBunruiAdapter;
	private BunruiSeleAdapter mBunruiSeleAdapter;

	/**
	 * Choice list inside the category dialog; it is filled only when the category has a non-empty
	 * getSelei value.
	 */
	private GalleryBunrui mBunruiSele;
	/**
	 * Category last tapped or long-pressed in the grid. The dialog listeners read its unit, step,
	 * icon and choices from here, so they assume a tap has already set it.
	 */
	private Bunrui mBunrui;

	private ArrayAdapter<Todo> mAdapter;
	/**
	 * Record being built in the category dialog. The reminder date and time listeners write into
	 * it before Add saves it.
	 */
	private Todo mTodo;
	private List<Osirase> mOsiraseList;

	private Dialog mDialogIcon;
	private Dialog mDialog;
	private EditText mEditTitle;
	private EditText mEditContent;
	private Button mBtnValue;
	private Button mBtnAddTodo;
	private ImageView mBtnGroup;
	private ImageView mBtnGroupEdit;
	private Button mBtnJikanfrom;
	
	private Button mBtnZogenm;
	private Button mBtnZogenp;
	/**
	 * Start time as "HH:mm", or empty after the clear button. Each dialog resets it to the current
	 * time when it opens.
	 */
	private String mJikanFrom;

	private Button mBtnAlarm;

	private DialogBunruiEdit mDialogBunruiEdit;
	private Button mBtnRhiduke;
	private Button mBtnRhidukeClear;
	private Button mBtnRjikan;
	private TableRow mTableLayoutTitle;

	private Dialog mDialogHiduke;

	private TableLayout mTabilecontents;

	private String mHiduke;
	private Dayevent mDayevent;

	private TodoDao mTodoDao;
	private DayeventDao mDayeventDao;
	private BunruiDao mBunruiDao;
	private OsiraseDao mOsiraseDao;

	/**
	 * Row id taken from KEY_ROWID when the screen was opened for an existing record; otherwise it
	 * stays null.
	 */
	private Long mrowid;
	private int mPosition = -1;
	/**
	 * Menu ids; SPORTS_ID is also reused as the request code when the tab buttons start the
	 * sibling screens.
	 */
	private static final int KIROKU_ID = Menu.FIRST;
	private static final int TAIJYU_ID = Menu.FIRST + 1;
	private static final int SPORTS_ID = Menu.FIRST + 2;
	private static final int LIST_ID   = Menu.FIRST + 4;

	/** 個別コードリクエスト BEGIN */
	public static final int REQUEST_EDIT = 0;
	/**
	 * Codes passed to DialogCalc and DialogMark and handed back to execCalc and execMark to tell
	 * which field a result belongs to. Only NUM_MARK and NUM_KAZU are checked in this class, and
	 * several codes share the value 0.
	 */
	public static final int NUM_MARK = 0;
	public static final int NUM_SUMPRICE = 0;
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

	/** 個別コードリクエスト END */

	public static final String KEY_ROWID = "KEY_ROWID";
	/**
	 * Extra holding the date string of the day to open; the tab buttons pass mHiduke under this
	 * key so every screen shows the same day.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	private int mLine = 0;
	public static final int mCompresssize = 80;

	private Uri mImageUri;
	private Bitmap mBitmap;
	/**
	 * Decode options reused by outInfo for the pet photo.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	
	//20ミリ秒ごとにイベントを発生させる(+-等の連続クリックを独自処理)
	private final int REPEAT_INTERVAL = 20;
	/**
	 * What-code of the repeat messages, so the touch listener can remove exactly the pending step.
	 */
	private final int MESSAGE_WHAT = 100;
	/**
	 * True while a +/- button is held after a long press; continueHandler keeps stepping only
	 * while it stays true.
	 */
	private boolean mBolTouch;
	/**
	 * Keeps repeated long-click callbacks from starting a second overlapping repeat loop.
	 */
	private boolean mIsFirstContinue = false;

	private SharedPreferences sharedPreferences;
	/**
	 * Clock style for every time label and picker on this screen, copied from FuncApp once in
	 * onCreate.
	 */
	private boolean mIs24Hours = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.dayedit);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Called before any FuncApp setting is read; mIs24Hours, FuncApp.mPet, mIsSeiri and
		// mIsVibrate are all used after this point.
		FuncApp.getSharedPreferences(sharedPreferences, this);
		mIs24Hours = FuncApp.mIs24Hours;

		mrowid = null;
		mTodoDao = new TodoDao(this);
		mDayeventDao = new DayeventDao(this);
		mBunruiDao = new BunruiDao(this);
		mOsiraseDao = new OsiraseDao(this);

		// Three ways to open the screen: by record id, by date, or with no extras, which means
		// today.
		Bundle extras = getIntent().getExtras();
		if (extras!= null) {
			// The key is checked with get() because getLong would return 0 for a missing key and
			// could not be told apart from a real id.
			if (extras.get(KEY_ROWID) != null) {
				mrowid = extras.getLong(KEY_ROWID);
				mDayevent = mDayeventDao.load(mrowid);
				if(mDayevent == null) {
					finish();
				} else {
					mHiduke = mDayevent.getHiduke();
				}
			} else if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
				// The pet id is joined into the SQL text while the date is bound as a parameter;
				// with several matches the first row is used.
				String where =  "hiduke = ? AND idpet = " + FuncApp.mPet;
				String[] param = {mHiduke};
				List<Dayevent> list = mDayeventDao.list(where, param,  "hiduke");
				if (list.size() > 0) {
					mDayevent = list.get(0);
				} else {
					// A date with no stored record gets an unsaved Dayevent; save() writes it
					// later.
					mDayevent = new Dayevent();
					mDayevent.setIdpet(FuncApp.mPet);
					mDayevent.setHiduke(mHiduke);
				}
			}
		}
		else {
			// With no extras, today's date is built from year, month plus one (Calendar months
			// start at 0) and day, and the record is saved at once so it has a row id.
			mHiduke = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR), Calendar
					.getInstance().get(Calendar.MONTH) + 1, Calendar
					.getInstance().get(Calendar.DAY_OF_MONTH));
			mDayevent = new Dayevent();
			mDayevent.setIdpet(FuncApp.mPet);
			mDayevent.setHiduke(mHiduke);
			mDayevent = mDayeventDao.save(mDayevent);
		}

		mImagePet = (ImageView)findViewById(R.id.imagePet);
		mImagePet.setOnClickListener(petClickListener);

		mBtnKiroku = (Button)findViewById(R.id.BtnKiroku);
		mBtnKiroku.setOnClickListener(nextClickListener);
		mBtnTaijyu = (Button)findViewById(R.id.BtnTaijyu);
		mBtnTaijyu.setOnClickListener(nextClickListener);
		mBtnKenko = (Button)findViewById(R.id.BtnKenko);
		mBtnKenko.setOnClickListener(nextClickListener);
		mBtnPeriod = (Button)findViewById(R.id.BtnPeriod);
		mBtnPeriod.setOnClickListener(nextClickListener);
		// The period tab is shown only when the FuncApp.mIsSeiri setting is on.
		if(FuncApp.mIsSeiri) {
			mBtnPeriod.setVisibility(View.VISIBLE);
		} else {
			mBtnPeriod.setVisibility(View.GONE);
		}

		mGridview = (GridView)findViewById(R.id.gridview);
		mGridview.setOnItemClickListener(galleryOnItemClickListener);
		mGridview.setOnItemLongClickListener(galleryOnItemLongClickListener);
		setIniFontTable();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the header, the grid and the pet photo are
		// rebuilt each time.
		setTitleEx();
		outInfo();

	}
	//ペット
	private void outInfo() {
		setListBunrui(mDayevent.getGroup());
		// A sample size of 2 decodes the photo at half width and half height, and RGB_565 uses 2
		// bytes per pixel. For example, a 2000x1500 photo becomes 1000x750, about 1.5 MB instead
		// of 12 MB at full size with 4 bytes per pixel.
		mOpts.inSampleSize = 2;
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		// Each pet has its own photo file named "C" plus the pet id plus ".jpg"; when it is
		// missing, the image is cleared and a placeholder background is shown.
		String filePath = MainActivity.APPDIR + "C" + FuncApp.mPet + ".jpg";
		File rtfFile = new File(filePath);
		if(rtfFile.exists()) {
			mBitmap =  UtilImage.sampleSizeOpenBitmap(filePath, mOpts);
			mImagePet.setImageBitmap(mBitmap);
			mImagePet.setBackgroundResource(R.drawable.pet_selection_empty);
		} else {
			mImagePet.setImageResource(0);
			mImagePet.setBackgroundResource(R.drawable.pet_selection);
		}
	}

	@Override
	public void selectPet() {
		String where =  "hiduke = ? AND idpet = " + FuncApp.mPet;
		String[] param = {mHiduke};
		List<Dayevent> list = mDayeventDao.list(where, param,  "hiduke");
		if (list.size() > 0) {
			mDayevent = list.get(0);
		} else {
			mDayevent = new Dayevent();
			mDayevent.setHiduke(mHiduke);
			mDayevent.setIdpet(FuncApp.mPet);
		}

		outInfo();
	} 

	private OnClickListener nextClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
			// Saved before the next screen loads the day record, since this one closes.
			save();
			// Each tab runs through the same steps: start the target screen with this date, then
			// finish this one so only one day screen stays open.
			if(v == mBtnKiroku) {
				// Each tab button opens that screen for the same date and closes this one.
				Intent intent = new Intent(DayEditActivity.this, DayEditActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivityForResult(intent, SPORTS_ID);
				finish();
			}
			if(v == mBtnTaijyu) {
				Intent intent = new Intent(DayEditActivity.this, DayTaijyuActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivityForResult(intent, SPORTS_ID);
				finish();
			}
			if(v == mBtnKenko) {
				Intent intent = new Intent(DayEditActivity.this, DaySportsActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivityForResult(intent, SPORTS_ID);
				finish();
			}
			if(v == mBtnPeriod) {
				Intent intent = new Intent(DayEditActivity.this, DayPeriodActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivityForResult(intent, SPORTS_ID);
				finish();
			}
		}
	};
	//GALLERY BEGIN
	private OnItemLongClickListener galleryOnItemLongClickListener = new OnItemLongClickListener() { 
		@Override 
		public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) { 
	        // Tiles with a negative row id are the two synthetic tiles added by setListBunrui;
	        // only real categories open the editor, and for the others the press is not consumed.
	        mBunrui = mBunruiAdapter.getItem(position);
			if (mBunrui.getRowid() >= 0) {
				UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
				mDialogBunruiEdit = new DialogBunruiEdit(DayEditActivity.this, mBunrui.getRowid());
				mDialogBunruiEdit.show();
				return true;
			}
			return false;
		}
	};

	private OnItemClickListener galleryOnItemClickListener = new OnItemClickListener() { 
		@Override 
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) { 
			UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
            mBunrui = mBunruiAdapter.getItem(position);
			// The tile's row id picks the dialog: 0 or more is a stored category, -2 is the
			// free-form event tile, and any other value (the -1 tile) opens an empty category
			// editor.
			if (mBunrui.getRowid() >= 0) {
				mTodo = new Todo();
				mDialog = new Dialog(DayEditActivity.this);
		        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        mDialog.setContentView(R.layout.dialogtodo);
		        TextView appsubtext = (TextView)mDialog.findViewById(R.id.appsubtext);
		        appsubtext.setText(mBunrui.getName());

		        LinearLayout layoutKazu = (LinearLayout)mDialog.findViewById(R.id.layoutKazu);
		        // The quantity row stays visible only when getKnkosu is exactly "Y".
		        if(!mBunrui.getKnkosu().equals("Y")) {
		        	layoutKazu.setVisibility(View.GONE);
		        }
		        
		        LinearLayout layoutSele = (LinearLayout)mDialog.findViewById(R.id.layoutSele);
		        mBunruiSele = (GalleryBunrui)mDialog.findViewById(R.id.Group);
		        // Choices are stored as one ":"-separated string; when it is empty, the choice row
		        // is hidden and mBunruiSele keeps no adapter.
		        if (mBunrui.getSelei().equals("")) {
		        	layoutSele.setVisibility(View.GONE);
		        } else {
			        setListBunruiSele();
		        }

				//時間
				mJikanFrom = "";
				{
					Calendar calendar = Calendar.getInstance(); 
			    	int hour = calendar.get(Calendar.HOUR_OF_DAY);
			    	int minute = calendar.get(Calendar.MINUTE);
			    	// Default start time is now, zero-padded: 9:05 gives "09:05".
			    	mJikanFrom = UtilString.pad(hour) + ":" + UtilString.pad(minute);
				}
				mBtnJikanfrom = (Button)mDialog.findViewById(R.id.BtnJikanfrom);
				mBtnJikanfrom.setOnClickListener(jikanClickListener);
				mBtnJikanfrom.setText(UtilString.getHour12(mJikanFrom, mIs24Hours));
				Button btnDelete = (Button)mDialog.findViewById(R.id.BtnDelete);
				btnDelete.setOnClickListener(jikanClearClickListener);
				
				ImageView imgPhoto1 = (ImageView)mDialog.findViewById(R.id.imgPhoto1);
				// getIdentifier returns 0 when no drawable has that name, so an unknown icon name
				// falls back to the empty placeholder.
				int imageId = getResources().getIdentifier(mBunrui.getIcon(), "drawable", 
						getPackageName()); 
				if (imageId <= 0) {
					imgPhoto1.setImageResource(R.drawable.pet_selection_empty);
				} else {
					imgPhoto1.setImageResource(imageId);
				}
				mEditContent = (EditText)mDialog.findViewById(R.id.EditTextContent);
				mBtnValue  = (Button)mDialog.findViewById(R.id.BtnValue);
				// The value is shown with its unit glued on: an initial value of "1" and a unit of
				// "kg" show "1kg". Every listener that reads the button strips the unit again
				// first.
				mBtnValue.setText(mBunrui.getInival() + mBunrui.getTani());
				mBtnValue.setOnClickListener(numberClickListener);
				mBtnZogenm = (Button)mDialog.findViewById(R.id.BtnZogenm);
				mBtnZogenm.setOnClickListener(zogenClickListener);
				mBtnZogenm.setOnTouchListener(zogenTouchListener);
				mBtnZogenm.setOnLongClickListener(zogenLongClickListener);
				mBtnZogenp = (Button)mDialog.findViewById(R.id.BtnZogenp);
				mBtnZogenp.setOnClickListener(zogenClickListener);
				mBtnZogenp.setOnTouchListener(zogenTouchListener);
				mBtnZogenp.setOnLongClickListener(zogenLongClickListener);
		        mBtnAlarm = (Button)mDialog.findViewById(R.id.ImgAlarm);
		        mBtnAlarm.setOnClickListener(alarmClickListener);
		        mDialog.show();
		        Button btnAdd = (Button)mDialog.findViewById(R.id.BtnAdd);
		        btnAdd.setOnClickListener(
					new OnClickListener() {
						public void onClick(View v){
							UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
							mTodo.setTitle(mBunrui.getName());
							mTodo.setIdbunrui(mBunrui.getNocode());
							// The stored quantity is the button text without its unit: "2.5kg"
							// with unit "kg" is saved as "2.5". replace removes every occurrence
							// of the unit, not only the trailing one.
							if (mBtnValue.getText().toString().equals("")) {
								mTodo.setKazu("");
							} else if (mBunrui.getTani().equals("")){
								mTodo.setKazu(mBtnValue.getText().toString());
							} else {
								mTodo.setKazu(mBtnValue.getText().toString().replace(mBunrui.getTani(), ""));
							}
							mTodo.setContent(mEditContent.getText().toString());
							mTodo.setValue("");
				        	// The chosen item is appended to the note with a separating space only
				        	// when the note is non-empty. A note of "walk" with the choice "park"
				        	// gives "walk park"; an empty note gives "park".
				        	if (mBunruiSele.getSelectedItem() != null) {
				        		String pSpace = "";
				    			if(!mTodo.getContent().equals("")) {
				    				pSpace = " ";
				    			}
								mTodo.setContent(mTodo.getContent() + pSpace + (String)mBunruiSele.getSelectedItem());
				        	}
							mTodo.setHiduke(mDayevent.getHiduke());
							// The back id is one more than the current largest id in the table.
							mTodo.setBackid(mTodoDao.getMaxId() + 1);
							mTodo.setJikanFrom(mJikanFrom);
							Calendar mTmpcal = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
							if(mTodo.getJikanFrom().equals("")) {
							}
							mTodo.setIcon(mBunrui.getIcon());
							mTodo.setIdpet(FuncApp.mPet);
							// The saved record is assigned back so setAlarm can use its row id in
							// the alarm intent.
							mTodo = mTodoDao.save(mTodo);
							setAlarm();
							mDialog.dismiss();
							// Closing the screen here also runs onDestroy, which saves mDayevent.
							finish();
						}
					}
					);

		        Button btnCancel = (Button)mDialog.findViewById(R.id.BtnCancel);
		        btnCancel.setOnClickListener(
					new OnClickListener() {
						public void onClick(View v){
							UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
							mDialog.dismiss();
						}
					}
				);
			} else if (mBunrui.getRowid().longValue() == -2) {
				// Free-form event: the user types the title and may pick an icon, and no category
				// values or reminder are involved.
				mDialog = new Dialog(DayEditActivity.this);
		        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        mDialog.setContentView(R.layout.dialogtodo2);

				//時間
				mJikanFrom = "";
				{
					Calendar calendar = Calendar.getInstance(); 
			    	int hour = calendar.get(Calendar.HOUR_OF_DAY);
			    	int minute = calendar.get(Calendar.MINUTE);
			    	mJikanFrom = UtilString.pad(hour) + ":" + UtilString.pad(minute);
				}
				mBtnJikanfrom = (Button)mDialog.findViewById(R.id.BtnJikanfrom);
				mBtnJikanfrom.setOnClickListener(jikanClickListener);
				mBtnJikanfrom.setText(UtilString.getHour12(mJikanFrom, mIs24Hours));

				mImgPhoto1 = (ImageView)mDialog.findViewById(R.id.imgPhoto1);
				int imageId = getResources().getIdentifier(mBunrui.getIcon(), "drawable", 
						getPackageName()); 
				if (imageId <= 0) {
					mImgPhoto1.setImageResource(R.drawable.pet_selection_empty);
				} else {
					mImgPhoto1.setImageResource(imageId);
				}
				mImgPhoto1.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
							// The chosen icon comes back through execMark, which updates this
							// dialog's image and mBunrui, so the saved event uses it.
							DialogMark dialog = new DialogMark(DayEditActivity.this, -1, NUM_MARK);
							dialog.show();
						}
					}
				);
				mEditContent = (EditText)mDialog.findViewById(R.id.EditTextContent);
				mEditTitle = (EditText)mDialog.findViewById(R.id.EditTitle);
		        mDialog.show();
		        Button btnAdd = (Button)mDialog.findViewById(R.id.BtnAdd);
		        btnAdd.setOnClickListener(
					new OnClickListener() {
						public void onClick(View v){
							UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
							Todo mEvent = new Todo();
							mEvent.setTitle(mEditTitle.getText().toString());
							mEvent.setContent(mEditContent.getText().toString());
							mEvent.setHiduke(mDayevent.getHiduke());
							mEvent.setBackid(mTodoDao.getMaxId() + 1);
							mEvent.setJikanFrom(mJikanFrom);
							Calendar calendar = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
							// An empty start time falls back to the current time formatted
							// "HH:mm".
							if(mEvent.getJikanFrom().equals("")) {
								mEvent.setJikanFrom(sdf.format(calendar.getTime()));
							}
							mEvent.setIcon(mBunrui.getIcon());
							mEvent.setIdpet(FuncApp.mPet);
							// Unlike the category dialog, this path stores the event without
							// calling setAlarm.
							mTodoDao.save(mEvent);
			        		mDialog.dismiss();
							finish();
						
						}
					}
				);
			    
		        Button btnCancel = (Button)mDialog.findViewById(R.id.BtnCancel);
		        btnCancel.setOnClickListener(
					new OnClickListener() {
						public void onClick(View v){
							UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
			        		mDialog.dismiss();
						}
					}
				);
			} else {
				mDialogBunruiEdit = new DialogBunruiEdit(DayEditActivity.this, null);
				mDialogBunruiEdit.show();
			}
		} 
	};

	private OnClickListener alarmClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
			// The reminder dialog reads and writes mTodo, so it relies on the category dialog
			// having created mTodo first.
			mDialogHiduke = new Dialog(DayEditActivity.this);

			mDialogHiduke.setContentView(R.layout.dialogreminder);
			mDialogHiduke.setTitle(R.string.reminder);

			mTableLayoutTitle = (TableRow)mDialogHiduke.findViewById(R.id.TableRowTitle);

			Button btnRegist = (Button)mDialogHiduke.findViewById(R.id.BtnRegist);
			Button btnCancel = (Button)mDialogHiduke.findViewById(R.id.BtnCancel);
			btnRegist.setOnClickListener(registRemainderDialogClickListener);
			btnCancel.setOnClickListener(cancelDialogClickListener);

			mBtnRhiduke = (Button)mDialogHiduke.findViewById(R.id.BtnHiduke);
			mBtnRhiduke.setOnClickListener(hidukeClickListener);
			mBtnRhidukeClear = (Button)mDialogHiduke.findViewById(R.id.BtnHidukeClear);
			mBtnRhidukeClear.setOnClickListener(clearClickListener);
			mBtnRjikan = (Button)mDialogHiduke.findViewById(R.id.BtnJikan);
			mBtnRjikan.setOnClickListener(jikanClickListener);
			mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(), mIs24Hours));
			
			// Shows the stored reminder date on the date button in the device's date format.
			setHideuke(mBtnRhiduke);
			mDialogHiduke.show();
		}
	};

	private OnClickListener registRemainderDialogClickListener = new OnClickListener() {
		public void onClick(View v) {
			// The picker listeners store the date and time in mTodo as they are chosen. This
			// button only copies them onto the alarm button, and the cancel button dismisses
			// without undoing them.
			mBtnAlarm.setText(mTodo.getRhiduke() + " " + UtilString.getHour12(mTodo.getRjikan(), mIs24Hours));
			mDialogHiduke.dismiss();
		}
	};

	private OnClickListener hidukeClickListener = new OnClickListener() {
		
		public void onClick(final View v) { 
			// The picker starts at the stored reminder date; when parsing throws or returns null,
			// it falls back to today.
			Calendar calendar = Calendar.getInstance(); 
			try {
				if (v == mBtnRhiduke) {
					calendar = UtilString.toCalendar(mTodo.getRhiduke(), calendar);
				}
			} catch (Exception e) {
				Log.e("error -- " , e.toString(), e);
			}

			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			final int year = calendar.get(Calendar.YEAR); 
			// Calendar months start at 0, as the picker expects, so the month is passed unchanged
			// and only the callback adds 1.
			final int month = calendar.get(Calendar.MONTH); 
			final int day = calendar.get(Calendar.DATE); 

			// FuncApp.isnewtimepicker selects the library picker or the platform one; both
			// callbacks build the same "yyyy-MM-dd" string.
			if (FuncApp.isnewtimepicker) {
				DatePickerDialog.OnDateSetListener mOnDateSet = new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(net.simonvt.datepicker.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Padding works by prefixing zeros and keeping the last digits: year 987
						// gives "0000987" and then "0987", and month index 2 gives "003" and then
						// "03".
						String localyear = "0000" + String.valueOf(year);
						localyear = localyear.substring(localyear.length() - 4);
						String localmonth = "00" + String.valueOf(monthOfYear + 1);
						localmonth = localmonth.substring(localmonth.length() - 2);
						String localday = "00" + String.valueOf(dayOfMonth);
						localday = localday.substring(localday.length() - 2);

						String localhiduke = localyear + "-" + localmonth + "-" + localday;
						if (v == mBtnRhiduke) {
							mTodo.setRhiduke(localhiduke);
						}
						setHideuke(v);
					}
				};
				net.simonvt.datepicker.DatePickerDialog datePickerDialog = 
						new net.simonvt.datepicker.DatePickerDialog(DayEditActivity.this, mOnDateSet, year, month, day);
				datePickerDialog.onCreatePanelView(year); 
				datePickerDialog.onCreatePanelView(month); 
				datePickerDialog.onCreatePanelView(day); 
					
				datePickerDialog.show();
			} else {
				android.app.DatePickerDialog.OnDateSetListener mOnDateSet = new android.app.DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						String localyear = "0000" + String.valueOf(year);
						localyear = localyear.substring(localyear.length() - 4);
						String localmonth = "00" + String.valueOf(monthOfYear + 1);
						localmonth = localmonth.substring(localmonth.length() - 2);
						String localday = "00" + String.valueOf(dayOfMonth);
						localday = localday.substring(localday.length() - 2);

						String localhiduke = localyear + "-" + localmonth + "-" + localday;
						if (v == mBtnRhiduke) {
							mTodo.setRhiduke(localhiduke);
						}
						setHideuke(v);
					}
				};
				android.app.DatePickerDialog datePickerDialog = 
						new android.app.DatePickerDialog(DayEditActivity.this, mOnDateSet, year, month, day);
				datePickerDialog.onCreatePanelView(year); 
				datePickerDialog.onCreatePanelView(month); 
				datePickerDialog.onCreatePanelView(day); 

				datePickerDialog.show();
			}
		} 
	};

	private OnClickListener clearClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
			Button btn = (Button)v;
			// Date and time are cleared together, so setAlarm later sees an empty date and
			// schedules nothing.
			if (v == mBtnRhidukeClear) {
				mBtnRhiduke.setText("");
				mTodo.setRhiduke("");
				mTodo.setRjikan("");
				mBtnRjikan.setText("");
			}
		}
	};
	
	private OnLongClickListener zogenLongClickListener = new OnLongClickListener() { 
			@Override 
			public boolean onLongClick(View v) { 
				// Holding a +/- button starts a loop that repeats the step; the view is remembered
				// so the handler knows which direction to step.
				mBolTouch = true;
				mNowView = v;
				if(!mIsFirstContinue){
					mIsFirstContinue = true;
					Message message = new Message();
					message.what = MESSAGE_WHAT;
					continueHandler.sendMessageDelayed(message, REPEAT_INTERVAL);
					return false;
				}
				return false;
			}
		}; 
	private OnTouchListener zogenTouchListener = new OnTouchListener() { 
			@Override 
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_UP or ACTION_CANCEL ends the loop. It clears both flags and drops the pending
				// message, so no step runs after release. Returning false lets the button keep its
				// own click and long-click handling.
				if(mBolTouch){
					if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						mBolTouch = false;
						mIsFirstContinue = false;
						continueHandler.removeMessages(MESSAGE_WHAT);
					}
				}
				return false;
			}
		}; 
	private View mNowView;
	
	private Handler continueHandler = new Handler() {
		@Override 
		public void handleMessage(Message msg) {
			// Each message runs one step and schedules the next after REPEAT_INTERVAL, so at most
			// about 50 steps run per second while the button is held. With a step of 0.5, one
			// second of holding adds up to about 25.
			if(mBolTouch==true) {
    			zogenClickListener.onClick(mNowView);
    			continueHandler.sendMessageDelayed(obtainMessage(), REPEAT_INTERVAL);
			}
		}
	};
	//増減値ずつ足し引きする
	private OnClickListener zogenClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
			String tmp = mBtnValue.getText().toString();
			// The unit is stripped before parsing; when the rest is not numeric, the click does
			// nothing.
			if(!mBunrui.getTani().equals("")) {
				tmp = tmp.replace(mBunrui.getTani(), "");
			}
			if(UtilString.checkNum(tmp)==true) {
				Double d = Double.valueOf(tmp);
		        if(v == mBtnZogenm){
		        	d -= Double.valueOf(mBunrui.getZogen());
		        	
		        	// Decreasing never goes below 0.
		        	if(d < 0) {
		        		d = 0.0;
		        	}
		        } else {
		        	d += Double.valueOf(mBunrui.getZogen());
		        }
		        double nd = d;
		        // Adding 5e-12 and then flooring to nine decimals removes binary rounding noise.
		        // For example, 0.1+0.2 = 0.30000000000000004, plus 5e-12 is 0.300000000005, which
		        // floors to 0.3.
		        nd += 0.000000000005;
		        nd = Math.floor(nd * 1000000000) / 1000000000;
		        // The pattern prints up to twenty decimals with no trailing zeros, no grouping and
		        // "." as the decimal separator, so 1234.5 shows as "1234.5" and 3.0 shows as "3".
		        DecimalFormat df  = new DecimalFormat("#.####################", new DecimalFormatSymbols(Locale.US));
		        String s = df.format(nd);
		        mBtnValue.setText(s + mBunrui.getTani());
			}
		}
	};
	
	private OnClickListener addTodoClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
			Todo mEvent = new Todo();
			mEvent.setContent(mEditContent.getText().toString());
			mEvent.setHiduke(mDayevent.getHiduke());
			mEvent.setBackid(mTodoDao.getMaxId() + 1);
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			mEvent.setJikanFrom(sdf.format(calendar.getTime()));
			mEvent.setIdpet(FuncApp.mPet);
			mTodoDao.save(mEvent);
			setAlarm();
		}
	};

	private OnClickListener memoClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
			Intent intent = new Intent(DayEditActivity.this,TodoEditActivity.class);
			intent.putExtra(KEY_HIDUKE, UtilString.dateformat(mDayevent.getHidukey(), mDayevent.getHidukem(), mDayevent.getHiduked()));
			startActivityForResult(intent, LIST_ID);
		}
	};

	private OnClickListener cancelDialogClickListener = new OnClickListener() {
		public void onClick(View v) {
			mDialogHiduke.dismiss();
		}
	};

	private OnClickListener numberClickListener = new OnClickListener() {
		public void onClick(View v) {
			if(v == mBtnValue) {
				UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
				// The calculator starts from the numeric part of the button, or empty when that
				// part is not a number; its result returns through execCalc with NUM_KAZU.
				String tmp = mBtnValue.getText().toString();
				if(!mBunrui.getTani().equals("")) {
					tmp = tmp.replace(mBunrui.getTani(), "");
				}
				if(UtilString.checkNum(tmp)==false) {
					tmp = "";
				}
				DialogCalc dialog = new DialogCalc(DayEditActivity.this, tmp,NUM_KAZU,false, mBunrui.getTani()); 
				dialog.show();
			}
		}
	};

	private OnClickListener jikanClearClickListener = new OnClickListener() {
		public void onClick(View v) { 
			UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
			// An empty start time is stored unchanged by the category dialog's Add handler.
			mBtnJikanfrom.setText("");
			mJikanFrom = "";
		}
	};

	private OnClickListener jikanClickListener = new OnClickListener() {
		public void onClick(final View v) { 
			UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
	    	Calendar calendar = Calendar.getInstance(); 
	    	int hour = calendar.get(Calendar.HOUR_OF_DAY);
	    	int minute = calendar.get(Calendar.MINUTE);
	    	String jj = "";
	    	// The picker is seeded from the stored value of the button that opened it; anything
	    	// that does not split into exactly two ":" parts leaves the current time.
	    	if (v == mBtnJikanfrom) {
	    		jj = mJikanFrom;
	    	}
	    	if (v == mBtnRjikan) {
	    		jj = mTodo.getRjikan();
	    	}
	    	if (!jj.equals("")) {
	    		String[] ss = jj.split(":");
	    		if (ss.length == 2) {
	    			hour = Integer.valueOf(ss[0]);
	    			minute = Integer.valueOf(ss[1]);
	    		}
	    	}

			if (FuncApp.isnewtimepicker) {
				TimePickerDialog.OnTimeSetListener mCallbackTime = new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							String localhiduke = UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute);
							if (v == mBtnJikanfrom) {
								mJikanFrom = UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute);
								mBtnJikanfrom.setText(UtilString.getHour12(mJikanFrom, mIs24Hours));
							}
							if (v == mBtnRjikan) {
								mTodo.setRjikan(UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
								mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(), mIs24Hours));
								// Picking a reminder time with no reminder date also sets the date
								// to today, so setAlarm has a date to work with.
								if(mTodo.getRhiduke().equals("")) {
			        		    	Calendar c = Calendar.getInstance();
			        		    	String mdt = UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
									mTodo.setRhiduke(mdt);
									mBtnRhiduke.setText(mTodo.getRhiduke());
								}
							}
						}
					};
				TimePickerDialog alarm = new TimePickerDialog(DayEditActivity.this,
						mCallbackTime, hour, minute,mIs24Hours);
				alarm.show();
			} else {
				android.app.TimePickerDialog.OnTimeSetListener mCallbackTime = new android.app.TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
							String localhiduke = UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute);
							if (v == mBtnJikanfrom) {
								mJikanFrom = UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute);
								mBtnJikanfrom.setText(UtilString.getHour12(mJikanFrom, mIs24Hours));
							}
							if (v == mBtnRjikan) {
								mTodo.setRjikan(UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
								mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(), mIs24Hours));
								if(mTodo.getRhiduke().equals("")) {
			        		    	Calendar c = Calendar.getInstance();
			        		    	String mdt = UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
									mTodo.setRhiduke(mdt);
									mBtnRhiduke.setText(mTodo.getRhiduke());
								}
							}
						}
					};
				android.app.TimePickerDialog alarm = new android.app.TimePickerDialog(DayEditActivity.this,
						mCallbackTime, hour, minute, mIs24Hours);
				alarm.show();
			}
		} 
	};

	/**
	 * Formats the stored reminder date into the clicked button using the device's date format;
	 * other buttons get an empty source string. Any parse or format error clears the button text.
	 */
	private void setHideuke(View v) {
		String hiduke = "";
		if (v == mBtnRhiduke) {
			hiduke = mTodo.getRhiduke();
		}
		Button txtHiduke = (Button)v;
		try {
			Calendar c = Calendar.getInstance();
			c = UtilString.toCalendar(hiduke, c);
			Calendar calendar = c;

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			java.text.DateFormat df = DateFormat.getDateFormat(this);
			txtHiduke.setText(df.format(calendar.getTime()));
			if (v == mBtnRhiduke) {
				// Choosing a reminder date with no time fills in the current time, so the pair is
				// always complete before Add.
				if (mTodo.getRjikan().equals("")) {
					Calendar calendar2 = Calendar.getInstance(); 
			    	int hour = calendar2.get(Calendar.HOUR_OF_DAY);
			    	int minute = calendar2.get(Calendar.MINUTE);
					mTodo.setRjikan(UtilString.pad(hour) + ":" + UtilString.pad(minute));
					mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(), mIs24Hours));
				}
			}
		} catch (Exception e) {
			txtHiduke.setText("");
			Log.e("error -- " , e.toString(), e);
			
		}		
	}
	
	@Override
	public void execMark(String idIcon, int num_mark) {
		// Only NUM_MARK is handled. It updates both the event dialog's icon and mBunrui, so
		// the saved event uses the chosen icon.
		if (num_mark == NUM_MARK) {
			int imageId = getResources().getIdentifier(idIcon, "drawable", 
					getPackageName()); 
	    	mImgPhoto1.setImageResource(imageId);
			mBunrui.setIcon(idIcon);
		}
	}

	private void setTitleEx() {
		// Shows the record's date and, when the selected record has a non-empty getTanjyobi value,
		// the elapsed-time text from getKeikaNen after it.
		if(!mDayevent.getHiduke().equals("")) {
	    	TextView txtYear = (TextView)findViewById(R.id.txtyear);
	    	String kei = "";
	    	if(!mSeleCode.getTanjyobi().equals("")) {
	        	kei = UtilString.getKeikaNen(mSeleCode.getTanjyobi(), mDayevent.getHiduke(), getText(R.string.umarey).toString(), getText(R.string.umared).toString());
	    	}
	    	txtYear.setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mDayevent.getHiduke(), mTmpcal).getTimeInMillis())
	    			+ " " + kei );
		}
	}
	//分類の選択肢をセット
	public void setListBunruiSele() {

		// Splits the ":"-separated choices, so "a:b:c" gives three entries in that order.
		List<String> list = Arrays.asList(mBunrui.getSelei().split(":"));

		mBunruiSeleAdapter = new BunruiSeleAdapter(this, list );
		mBunruiSele.setAdapter(mBunruiSeleAdapter);
	}

	public void setListBunrui(Long group) {
		// Stored categories are sorted by nosort and then name, and the -2 and -1 tiles are
		// appended last. The click handlers dispatch on these two ids, so the ids must stay in
		// step with them.
		List<Bunrui> list = mBunruiDao.list(null, null, "nosort,name");
		Bunrui bunrui = new Bunrui();
		bunrui.setRowid(-2l);
		bunrui.setIcon("addevent");
		list.add(bunrui);
		bunrui = new Bunrui();
		bunrui.setRowid(-1l);
		bunrui.setIcon("add");
		list.add(bunrui);
		
		mBunruiAdapter = new BunruiAdapter(this, list );
		mGridview.setAdapter(mBunruiAdapter);
	}

	private void setAlarm() {
		// Without a reminder date, no alarm is set or cancelled.
		if (mTodo.getRhiduke().equals("")) {
			return;			
		}
		Calendar calendar = Calendar.getInstance();		
        int nowy = calendar.get(Calendar.YEAR);
        int nowm = calendar.get(Calendar.MONTH) + 1;
        int nowd = calendar.get(Calendar.DAY_OF_MONTH);
        int nowh = calendar.get(Calendar.HOUR_OF_DAY);
        int nowmi = calendar.get(Calendar.MINUTE);
        String ymd = UtilString.dateformat(nowy, nowm, nowd);
        String tmd = UtilString.timeFormat(nowh, nowmi);
    	AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE); 
    	Intent intent = new Intent(getApplicationContext(), TodoReceiver.class); 
        intent.setType(mTodo.getRowid()+"@");		 
		intent.putExtra("KEY", mTodo.getRowid());   	
		intent.putExtra("TODO", "Y");   	
		PendingIntent pending = PendingIntent.getBroadcast( getApplicationContext(), 0, intent, 
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Seconds are fixed at ":00" when the reminder date and time are parsed into the trigger
		// time.
		calendar = UtilString.toCalendar(mTodo.getRhiduke() + " " + mTodo.getRjikan() + ":00", calendar);

		// Dates and times are compared as strings, which orders them correctly only when both
		// sides use the same zero-padded layout. A future date sets the alarm, and a past date
		// cancels any matching one. Today with an earlier time, such as "08:00" when it is
		// "09:30", neither sets nor cancels.
		if(mTodo.getRhiduke().compareTo(ymd) >= 0) {
			boolean shouldSetAlarm = true;
			if(mTodo.getRhiduke().equals(ymd)) {
				if(mTodo.getRjikan().compareTo(tmd)<0) {
					shouldSetAlarm = false;
				}
			}
			if (shouldSetAlarm) {
				am.set(AlarmManager.RTC_WAKEUP, 
							calendar.getTimeInMillis(), pending);
			}
		} else {
			am.cancel(pending);
			return;
		}
	}

	public static List<Todo> sortTodo(List<Todo> list) {
		List<Todo> listRtn = new ArrayList<Todo>();
		if (list != null) {
			for (int priority = 1; priority <= 3; priority++) {
				for (Todo todo : list) {
					if (((Integer)priority).toString().equals(todo.getPriority())) {
						listRtn.add(todo);
					}
				}
			}
		} else {
			return null;
		}

		return listRtn;
	}
	
	@Override 
	public boolean dispatchKeyEvent(KeyEvent event) { 
		switch(event.getKeyCode())  { 
		case KeyEvent.KEYCODE_BACK: //Back
			// Saves only on key-down, then lets the superclass handle back as usual.
			if(event.getAction()==KeyEvent.ACTION_DOWN) {
				save();
			}
			break;
		}
		return  super.dispatchKeyEvent(event);
	}

	private void save() {
		// Reuses the row stored for this date and pet (lowest _id first) so that saving updates it
		// instead of inserting a second record for the day.
		if (mDayevent == null) {
			mDayevent = new Dayevent();
			mDayevent.setHiduke(mHiduke);
		}
		String where = "hiduke = ? AND idpet = " + FuncApp.mPet;
		String[] param = {mHiduke};
		List<Dayevent> list = mDayeventDao.list(where, param,  "hiduke,_id");
		if (list.size() > 0) {
			mDayevent.setRowid(list.get(0).getRowid());
		}
		mDayevent = mDayeventDao.save(mDayevent);
	}

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
		 super.onActivityResult(requestCode, resultCode, intent); 
	} 

	@Override
	public void execCalc(String st1, String st2, int num_kroku) {
		// A result of "0" is shown as empty, leaving only the unit on the button.
		if(st1.equals("0")) {
			st1 = "";
		}
		if (NUM_KAZU == num_kroku) {
			mBtnValue.setText(st1 + mBunrui.getTani());
		}
	}

	@Override
	public void backCalc(int num_kroku) {
	}

	@Override 
	public void onDestroy() {
		// Saves on every teardown, including after the Add buttons and tab buttons finish the
		// screen.
		save();
		super.onDestroy();
	}
	/**
	 * 分類選択
	 */
	public class bunruiSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}
	@Override 
	public boolean onCreateOptionsMenu( Menu menu ) { 
		// Call super first 
		super.onCreateOptionsMenu(menu); 
		// Adds no menu items of its own and reports the menu as shown.
		return true; 
	} 
	@Override 
	public boolean onMenuItemSelected(int featureId, MenuItem item) { 
		// Call super first 
		super.onMenuItemSelected(featureId, item); 
		// Then deal with the specific item 
		
		int itemId = item.getItemId();
		// No item id triggers any action, and every selection is reported as handled.
		switch(itemId) 
		{ 
			case KIROKU_ID:
				break;
			default:
				break;
		}
		return true; 
	} 

}
