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
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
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
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.LinedEditText;
import info.androidx.cutediarymf.util.RecodeDateTime;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilFile;
import info.androidx.cutediarymf.util.UtilString;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;
import net.simonvt.timepicker.TimePicker;
import net.simonvt.timepicker.TimePickerDialog;

/**
 * Implements DialogCalcImple and DialogMarkImple so DialogCalc and DialogMark can hand results
 * back through execCalc and execMark. The dialog button fields (mBtnRhiduke, mBtnRjikan,
 * mBtnHiduke and others) are rebound each time a dialog is built, and the shared listeners tell
 * fields apart by comparing the clicked view with these references.
 */
public class TodoEditActivity extends FontAbstractBaseActivity implements DialogCalcImple, DialogMarkImple {
	public static final int REQUEST_EDIT = 0;
	private static final int TODO_ID = Menu.FIRST;
	public static final String KEY_TODO = "KEY_TODO";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_MEDICINEID = "KEY_MEDICINEID";
	private Long mrowid;
	/**
	 * Holds whichever custom dialog was built last, reminder or date change; the cancel, register,
	 * move and copy listeners dismiss through this reference, so building a new dialog replaces
	 * it.
	 */
	private Dialog mDialog;
	/**
	 * Date text picked in the date-change dialog, built as yyyy-MM-dd by the picker callbacks; the
	 * move and copy listeners assign it to mTodo's Hiduke.
	 */
	private String mSelectHiduke;
	/**
	 * Reused as the base calendar when setTitleEx parses the Hiduke.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private int mPosition = -1;
	private static Display mDisplay;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private TodoDao mTodoDao;
	private OsiraseDao mOsiraseDao;
	private SharedPreferences sharedPreferences;
	private EditText mEditTextTitle;
	private Button mBtnHiduke;

	private Button mBtnRhiduke;
	private Button mBtnRhidukeClear;
	private Button mBtnJikanfrom;
	private Button mBtnJikanfromClear;
	private Button mBtnJikanto;
	private Button mBtnJikantoClear;
	private Button mBtnRjikan;
	/**
	 * Captured once in onCreate from FuncApp; passed to UtilString.getHour12 for every time label
	 * and to the platform time picker.
	 */
	private boolean mIs24Hours = true;
	private boolean mIsRadioUpdate = false;
	private Button mBtnMove;
	private Button mBtnPrevMove;
	private Button mBtnNextMove;
	private Button mBtnCopy;
	private Button mBtnDelete;
	private EditText mEditTextTag;
	private ImageView mImageCheck;
	private LinedEditText mEditTextMemo;
	private ImageView mImageImage;
	private Button mBtnImgClear;
	private Button mBtnAlarm;
	private Button mBtnPhoto;
	private Button mBtnPicture;
	private ImageView mImgIcon;
	private Button mBtnIconClear;
	private GridView mGridview;
	private ArrayAdapter<String> mDayAdapter;
	private Bitmap mBitmap;
	private Uri mImageUri;
	private String mImageType;

	private TableRow mTableLayoutTitle;
	private ImageView mImgsetting;
	private EditText mEditSelei;
	private Button mBtnKazu;
	private String mDetailfile = "";
	private String mDetailfiles = "";
	private boolean mBolPhoto = false;
	private Todo mTodo;
	/**
	 * Linked Osirase loaded from mTodo's Idosirase, or null when none loads; this choice decides
	 * whether delete removes the record or toggles Delosirase.
	 */
	private Osirase mOsirase;
	private TextView mTxtMedicinecontents;


	public static final int mCompresssize = 80;

	/**
	 * Index codes passed to DialogCalc and DialogMark and handed back to execCalc and execMark;
	 * NUM_SUMPRICE and NUM_MARK share 0, so each callback checks only the index its own dialog
	 * uses.
	 */
	public static final int NUM_SUMPRICE = 0;
	public static final int NUM_MARK = 0;
	public static final int NUM_KAZU = 2;

	@Override
	public void selectPet() {
		Todo mtmp=mTodo;
		mTodo = new Todo();
		mTodo.setIdpet(FuncApp.mPet);
		mTodo.setHiduke(mtmp.getHiduke());
		mTodo.setBackid(mtmp.getBackid());
		outInfo();
	}

	 
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//タイトル削除
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//キーボード表示をしない
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// setContentView comes after requestWindowFeature because Android only accepts window
		// feature requests before content is set.
		setContentView(R.layout.todoedit);

		// Screen size is read once here; mDisplay is static, so every instance of this activity
		// shares the last value stored.
		mDisplay = getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight= mDisplay.getHeight();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences,this);
		mImageUri = Uri.fromFile(new File(MainActivity.APPDIR + "ini.jpg"));
		// Read after FuncApp.getSharedPreferences has been given the preferences; later changes to
		// FuncApp.mIs24Hours do not reach this screen until it is created again.
		mIs24Hours = FuncApp.mIs24Hours;

		//挿入編集画面の準備
		mrowid = null;
		mTodoDao = new TodoDao(this);
		mOsiraseDao = new OsiraseDao(this);
		LinearLayout ll = (LinearLayout) findViewById(R.id.LinearLayout01);
		mEditTextMemo = (LinedEditText)findViewById(R.id.EditContent);
		mIsRadioUpdate = false;
		mImagePet=(ImageView)findViewById(R.id.imagePet);
		mImagePet.setOnClickListener(petClickListener);
		mBtnDelete=(Button)findViewById(R.id.BtnDelete);
		mBtnDelete.setOnClickListener(deleteClickListener);
		mBtnPrevMove =(Button)findViewById(R.id.BtnPrevMove);
		mBtnPrevMove.setOnClickListener(prevMoveClickListener);
		mBtnNextMove =(Button)findViewById(R.id.BtnNextMove);
		mBtnNextMove.setOnClickListener(nextMoveClickListener);
		mImageCheck=(ImageView)findViewById(R.id.imageCheck);
		mImageCheck.setOnClickListener(checkClickListener);
		mEditTextTitle=(EditText)findViewById(R.id.EditTextTitle);
		mTxtMedicinecontents = (TextView) findViewById(R.id.osirasecontents);
		mBtnJikanfrom =(Button)findViewById(R.id.BtnJikanfrom);
		mBtnJikanfrom.setOnClickListener(jikanClickListener);
		mBtnJikanfromClear =(Button)findViewById(R.id.BtnJikanfromClear);
		mBtnJikanfromClear.setOnClickListener(clearClickListener);
		mBtnJikanto =(Button)findViewById(R.id.BtnJikanto);
		mBtnJikanto.setOnClickListener(jikanClickListener);
		mBtnJikantoClear =(Button)findViewById(R.id.BtnJikantoClear);
		mBtnJikantoClear.setOnClickListener(clearClickListener);
		mImgIcon=(ImageView)findViewById(R.id.ImgIcon);
		mImgIcon.setOnClickListener(iconClickListener);
		mBtnIconClear=(Button)findViewById(R.id.BtnIconClear);
		mBtnIconClear.setOnClickListener(iconClearClickListener);
		mBtnKazu =(Button)findViewById(R.id.BtnKazu);
		mBtnKazu.setOnClickListener(numberClickListener);
		mEditSelei=(EditText)findViewById(R.id.EditSelei);
		mBtnAlarm =(Button)findViewById(R.id.ImgAlarm);
		mBtnAlarm.setOnClickListener(alarmClickListener);
		mImgsetting=(ImageView)findViewById(R.id.imgsetting);
		mImgsetting.setOnClickListener(imageMenuClickListener);
		setIniFontLinear();

		//情報を取り出す
		mTodo=new Todo();
		mTodo.setIdpet(FuncApp.mPet);
		mOsirase=null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if(extras.get(KEY_TODO) != null){
				mTodo=(Todo)extras.get(KEY_TODO);

				mOsirase=mOsiraseDao.load(mTodo.getIdosirase());
				if(mOsirase==null){
					if(mTodo.getIdosirase() > 0){
						mTodo.setIdosirase((long) 0);
					}
				}else{
					if (mTodo.getRowid() == null || mTodo.getRowid() < 0) {
						mTodo.setRowid(null);
					}
				}
				// outInfo runs before the KEY_HIDUKE extra below is applied, so a passed date
				// changes mTodo but not the field views; setTitleEx at the end of onCreate shows
				// it in the header.
				outInfo();
			}
			if(extras.get(KEY_HIDUKE) != null){
				String strHiduke = extras.getString(KEY_HIDUKE);
				mTodo.setHiduke(strHiduke);
			}
		}
		if (mTodo.getBackid() == null) {
			mTodo.setBackid(mTodoDao.getMaxId() + 1L);
		}

		mIsRadioUpdate = true;

		// Draws the date header from mTodo's Hiduke.
		setTitleEx();
	}



	/**
	 * Copies the shown fields of mTodo into the widgets; called from onCreate, selectPet and
	 * onRestoreInstanceState. With an Osirase linked it also shows the Osirase content, hiding
	 * that text view when it is empty, and relabels the delete button by the Delosirase flag.
	 */
	private void outInfo(){
		if(mOsirase != null){
			mEditTextTitle.setText(mTodo.getTitle());

			mTxtMedicinecontents.setText(mOsirase.getContent());
			if (mOsirase.getContent().equals("")) {
				mTxtMedicinecontents.setVisibility(View.GONE);
			}else{
				mTxtMedicinecontents.setVisibility(View.VISIBLE);
			}
			mTodo.getJikanFrom().equals("");

			mBtnDelete.setBackgroundResource(R.drawable.zzlovely_show);
			// Delosirase "Y" gives the hoff label and any other value gives hon;
			// deleteClickListener flips the same flag.
			if(mTodo.getDelosirase().equals("Y")){
				mBtnDelete.setText(R.string.hoff);
			}else{
				mBtnDelete.setText(R.string.hon);
			}
		}else{
			mEditTextTitle.setText(mTodo.getTitle());
		}
		// Times are stored as text joined with a colon (see the time pickers) and formatted for
		// display through UtilString.getHour12 with mIs24Hours.
		mBtnJikanfrom.setText(UtilString.getHour12(mTodo.getJikanFrom(),mIs24Hours));
		mBtnJikanto.setText(UtilString.getHour12(mTodo.getJikanTo(),mIs24Hours));
		mEditTextMemo.setText(mTodo.getContent());
		// The icon is stored as a drawable resource name; empty clears the image with resource 0,
		// otherwise the name is looked up with getIdentifier in this package.
		if (mTodo.getIcon().equals("")) {
			mImgIcon.setImageResource(0);
		}else{
			mImgIcon.setImageResource(getResources().getIdentifier(mTodo.getIcon(),"drawable",getPackageName()));
		}
		mBtnKazu.setText(mTodo.getKazu());
		mEditSelei.setText(mTodo.getValue());
		// The alarm button shows the reminder date and time joined by a space, so with both empty
		// it shows a single space.
		mBtnAlarm.setText(mTodo.getRhiduke()+" "+UtilString.getHour12(mTodo.getRjikan(),mIs24Hours) );
		outCheck();
	}
	
	/**
	 * Redraws txtyear from mTodo's Hiduke parsed onto mTmpcal; an empty Hiduke leaves the previous
	 * text in place. Called after each change of the record's date.
	 */
	private void setTitleEx(){
		//日付変更すると再描画
		if(!mTodo.getHiduke().equals("")){
			((TextView)findViewById(R.id.txtyear)).setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mTodo.getHiduke(), mTmpcal).getTimeInMillis()));
		}
	}

	//image押す
	private OnClickListener imageMenuClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
			// The settings image opens the same options menu the menu key opens, built in
			// onCreateOptionsMenu.
			openOptionsMenu();
		}
	};

	//[check]クリック
	private OnClickListener checkClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
			// Checkm toggles between "Y" and "N"; any value other than "Y", empty included,
			// becomes "Y".
			if(mTodo.getCheckm().equals("Y")){
				mTodo.setCheckm("N");
			}else{
				mTodo.setCheckm("Y");
			}
			outCheck();
		}
	};


	//[check]表示
	private void outCheck(){
		// Only "Y" shows the checked image; outInfo and the check listener both draw through here.
		if(mTodo.getCheckm().equals("Y")){
			mImageCheck.setImageResource(R.drawable.checkbox_on);
		}else{
			mImageCheck.setImageResource(R.drawable.checkbox_off);
		}
	}


	//[画像削除]
	private void deleteImageFile(){
			// Removes the four image files whose names start with Backid: a1 and a2, each with its
			// s-suffixed companion. Called from the delete confirmation only, before the row is
			// deleted.
			UtilFile.deleteFile(MainActivity.APPDIR + mTodo.getBackid() + "a1.jpg");
			UtilFile.deleteFile(MainActivity.APPDIR + mTodo.getBackid() + "a1s.jpg");
			UtilFile.deleteFile(MainActivity.APPDIR + mTodo.getBackid() + "a2.jpg");
			UtilFile.deleteFile(MainActivity.APPDIR + mTodo.getBackid() + "a2s.jpg");
	}

	@Override
	public void execMark(String txtNumber,int index){
		// Callback from DialogMark; only the NUM_MARK index is handled, storing the chosen
		// drawable name as the icon and showing it at once.
		if(index==NUM_MARK)
		{
			mImgIcon.setImageResource(getResources().getIdentifier(txtNumber,"drawable",getPackageName()));
			mTodo.setIcon(txtNumber);
		}	
	}


	//移動クリック
	private OnClickListener prevMoveClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Asks for confirmation, then moves the record one day back.
			UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
			//前日
			exeMovdHand(-1);
		}
	};

	//移動クリック
	private OnClickListener nextMoveClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Asks for confirmation, then moves the record one day forward.
			UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
			//次の日
			exeMovdHand(1);
		}
	};


	//時間クリック
	private OnClickListener jikanClickListener = new OnClickListener() {
		@Override
		public void onClick(View seleView) {
			UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
			int thour;
			int tminute;
			// The picker starts at the current time unless the stored text splits on ":" into
			// exactly two parts, in which case those parts give the hour and minute.
			Calendar calendar = Calendar.getInstance();
			thour = calendar.get(Calendar.HOUR_OF_DAY);
			tminute = calendar.get(Calendar.MINUTE);
			String tmptime = "";
			if (seleView == mBtnJikanfrom) {
				tmptime=mTodo.getJikanFrom();
			}

			if (seleView == mBtnJikanto) {
				tmptime=mTodo.getJikanTo();
				// An empty end time opens the picker at the start time; for example, start 09:30
				// with no end opens at 09:30.
				if(tmptime.equals("") && mTodo.getJikanFrom().equals("")==false){
					//補う
					tmptime=mTodo.getJikanFrom();
				}
			}
			// mBtnRjikan is bound only once a reminder dialog has been built, so before that this
			// comparison cannot match.
			if (seleView == mBtnRjikan) {
				tmptime=mTodo.getRjikan();
			}
			if(tmptime.equals("") == false){
				String[] tmpwk;
				tmpwk=tmptime.split(":");
				if(tmpwk.length==2){
					thour = Integer.valueOf(tmpwk[0]);
					tminute = Integer.valueOf(tmpwk[1]);
				}
			}

			// FuncApp.isnewtimepicker chooses the simonvt picker, opened in 24-hour mode, or the
			// platform picker, which follows mIs24Hours; both callbacks store and show the result
			// in the same way.
			if(FuncApp.isnewtimepicker){
// ★切り替え時間　ここから
	    	 new TimePickerDialog(TodoEditActivity.this
						,new TimePickerDialog.OnTimeSetListener(){
					@Override
					public void onTimeSet(TimePicker view, int timehour, int timeminute) {
						if (seleView == mBtnJikanfrom) {
							// The chosen time is stored as two UtilString.pad results joined by
							// ":" and the button shows it through getHour12.
							mTodo.setJikanFrom(UtilString.pad(timehour) + ":" + UtilString.pad(timeminute));
							mBtnJikanfrom.setText(UtilString.getHour12(mTodo.getJikanFrom(),mIs24Hours));
						}
						if (seleView == mBtnJikanto) {
							mTodo.setJikanTo(UtilString.pad(timehour) + ":" + UtilString.pad(timeminute));
							mBtnJikanto.setText(UtilString.getHour12(mTodo.getJikanTo(),mIs24Hours));
						}
						if (seleView == mBtnRjikan) {
							mTodo.setRjikan(UtilString.pad(timehour) + ":" + UtilString.pad(timeminute));
							mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(),mIs24Hours));
							// Picking a reminder time with no reminder date fills in today's date,
							// so the register step has both parts to build the alarm time from.
							if(mTodo.getRhiduke().equals("")){
								Calendar calendar = Calendar.getInstance();
								String ymd=UtilString.dateformat(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH));
								mTodo.setRhiduke(ymd);
								mBtnRhiduke.setText(mTodo.getRhiduke());
							}
						}
					}
				}
				, thour, tminute, true).show();
// ★切り替え時間　ここまで
		    }else{
				new android.app.TimePickerDialog(TodoEditActivity.this
						,new android.app.TimePickerDialog.OnTimeSetListener(){
					@Override
					public void onTimeSet(android.widget.TimePicker view, int timehour, int timeminute) {
						if (seleView == mBtnJikanfrom) {
							mTodo.setJikanFrom(UtilString.pad(timehour) + ":" + UtilString.pad(timeminute));
							mBtnJikanfrom.setText(UtilString.getHour12(mTodo.getJikanFrom(),mIs24Hours));
						}
						if (seleView == mBtnJikanto) {
							mTodo.setJikanTo(UtilString.pad(timehour) + ":" + UtilString.pad(timeminute));
							mBtnJikanto.setText(UtilString.getHour12(mTodo.getJikanTo(),mIs24Hours));
						}
						if (seleView == mBtnRjikan) {
							mTodo.setRjikan(UtilString.pad(timehour) + ":" + UtilString.pad(timeminute));
							mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(),mIs24Hours));
							if(mTodo.getRhiduke().equals("")){
								Calendar calendar = Calendar.getInstance();
								String ymd=UtilString.dateformat(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH));
								mTodo.setRhiduke(ymd);
								mBtnRhiduke.setText(mTodo.getRhiduke());
							}
						}
					}
				}
				, thour, tminute, mIs24Hours).show();
		    }
		}
	};


	//クリアクリック
	private OnClickListener clearClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
			// Empties the start time, the end time, or the reminder; the reminder clear button
			// empties both its date and its time together with their buttons.
			Button mBtn =	(Button)v;
			if(v==mBtnJikanfromClear){
			    mBtnJikanfrom.setText("");
			    mTodo.setJikanFrom("");
			}
			if(v==mBtnJikantoClear){
			    mBtnJikanto.setText("");
			    mTodo.setJikanTo("");
			}
			if(v==mBtnRhidukeClear){
				mBtnRhiduke.setText("");
				mTodo.setRhiduke("");
				mTodo.setRjikan("");
				mBtnRjikan.setText("");
			}
		}
	};

	//アイコンクリック
	private OnClickListener iconClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
			//マーク
			new DialogMark(TodoEditActivity.this,-1,NUM_MARK).show();
		}
	};

	//アイコン削除
	private OnClickListener iconClearClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
			// Resource 0 removes the shown icon, matching the empty-name case in outInfo.
			mImgIcon.setImageResource(0);
			mTodo.setIcon("");
		}
	};

	//数値クリック
	private OnClickListener numberClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v==mBtnKazu)
			{
				UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
				String tmpprice=mTodo.getKazu();
				// A Kazu that fails UtilString.checkNum opens the calculator empty instead of with
				// that text.
				if(!UtilString.checkNum(tmpprice)) tmpprice="";
				new DialogCalc(TodoEditActivity.this,tmpprice,NUM_KAZU,false,getText(R.string.kazu).toString()).show();
			}
		}
	};

	@Override
	public void execCalc(String txtNumber,String memo,int index){
		// A result of "0" is stored as empty, so the Kazu button shows blank rather than 0; only
		// the NUM_KAZU index updates the record.
		if(txtNumber.equals("0"))txtNumber="";
		if(NUM_KAZU == index )
		{
			mBtnKazu.setText(txtNumber);
			mTodo.setKazu(txtNumber);
		}
	}
	@Override
	public void backCalc(int index){
	}




	//アラームクリック
	private OnClickListener alarmClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
			//アラーム設定
			mDialog = new Dialog(TodoEditActivity.this);
			mDialog.setContentView(R.layout.dialogreminder);
			mDialog.setTitle(R.string.reminder);

			mTableLayoutTitle =(TableRow)mDialog.findViewById(R.id.TableRowTitle);

			Button btnRegist=(Button)mDialog.findViewById(R.id.BtnRegist);
			Button btnCancel=(Button)mDialog.findViewById(R.id.BtnCancel);
			btnRegist.setOnClickListener(registRemainderDialogClickListener);
			btnCancel.setOnClickListener(cancelDialogClickListener);

			//配置
			mBtnRhiduke=(Button)mDialog.findViewById(R.id.BtnHiduke);
			mBtnRhiduke.setOnClickListener(hidukeClickListener);
			mBtnRhidukeClear =(Button)mDialog.findViewById(R.id.BtnHidukeClear);
			mBtnRhidukeClear.setOnClickListener(clearClickListener);
			mBtnRjikan =(Button)mDialog.findViewById(R.id.BtnJikan);
			mBtnRjikan.setOnClickListener(jikanClickListener);

			//設定
			mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(),mIs24Hours));
    		// Fills the date button and, when no reminder time is set yet, defaults it to the
    		// current time.
    		setHideuke(mBtnRhiduke);
			mDialog.show();
		}
	};




	//スケジュール登録
	private View.OnClickListener registRemainderDialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mTodo = mTodoDao.save(mTodo);

			mBtnAlarm.setText(mTodo.getRhiduke()+" "+UtilString.getHour12(mTodo.getRjikan(),mIs24Hours) );
			//========================================================
			Calendar datestartc=Calendar.getInstance();//今日

			int year = datestartc.get(Calendar.YEAR);
			int month = datestartc.get(Calendar.MONTH)+1;
			int day = datestartc.get(Calendar.DAY_OF_MONTH);
			int hour = datestartc.get(Calendar.HOUR_OF_DAY);
			int minute = datestartc.get(Calendar.MINUTE);
			String tkey=mTodo.getRowid()+"";

			// Now is turned into date and time text so the stored reminder date and time, which
			// are text, can be compared with it through compareTo.
			String ymd=UtilString.dateformat(year, month, day);
			String tim=UtilString.timeFormat(hour,minute);
			AlarmManager alermManager =(AlarmManager) getSystemService(ALARM_SERVICE);
			Intent intent=new Intent(getApplicationContext(),TodoReceiver.class);
			// The type built from the row id makes each record's Intent distinct; with request
			// code 0 and FLAG_UPDATE_CURRENT each record therefore has its own PendingIntent, and
			// registering again replaces that record's earlier alarm.
			intent.setType(tkey + "@");
			intent.putExtra("KEY" ,mTodo.getRowid());
			intent.putExtra("TODO" ,"Y");	//データ取り出し用
        	PendingIntent pendingIntent=   PendingIntent.getBroadcast(getApplicationContext(),0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
			//日付
			java.util.Calendar cal=UtilString.toCalendar(mTodo.getRhiduke()+" "+mTodo.getRjikan()+":00", datestartc);
			//アラーム設定
			boolean  shouldSetAlarm=false;
			//判断
			if(mTodo.getRhiduke().compareTo(ymd)<0 ){
				//キャンセル
				alermManager.cancel(pendingIntent);
			}else{
				//当日の過ぎた時刻は設定しない
				if(!(mTodo.getRhiduke().equals(ymd) && mTodo.getRjikan().compareTo(tim)<0)){
					//アラーム再設定
					shouldSetAlarm=true;
				}
			}
			// Set only when the reminder date is after today, or is today with a time not earlier
			// than now. At 14:00, a reminder for today at 13:30 is neither set nor cancelled,
			// while one for an earlier date is cancelled.
			if(shouldSetAlarm){
				// RTC_WAKEUP fires at wall-clock time and wakes the device; cal was parsed from
				// the reminder date and time with ":00" seconds appended.
				alermManager.set(AlarmManager.RTC_WAKEUP ,cal.getTimeInMillis(),pendingIntent);
			}
			mDialog.dismiss();
		}
	};


	/**
	 * Opens a date picker for the reminder date or the record date, starting from the stored
	 * value; a parse exception is logged, and a null calendar falls back to today.
	 */
	private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
        public void onClick(View seleView) {

			int year;
			int month;
			int day;
			Calendar calendar = Calendar.getInstance();
    		
    		try {
    			if (seleView == mBtnRhiduke) {
    				calendar = UtilString.toCalendar(mTodo.getRhiduke(), calendar);
    			}
    			else if (seleView == mBtnHiduke) {
    				calendar = UtilString.toCalendar(mTodo.getHiduke(), calendar);
    			}
    		}
    		catch(Exception e)
    		{
    			Log.e("error -- ",e.toString(),e);
    		}
    		if(calendar == null)
    		{
       			calendar = Calendar.getInstance();
    		}
			year = calendar.get(Calendar.YEAR);
			// Calendar months are 0-based, which is what both pickers take; the callbacks add 1
			// back when building the text.
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			if(FuncApp.isnewtimepicker){
			    // 新しく Date ピッカー ダイアログ のインスタンスを生成
				net.simonvt.datepicker.DatePickerDialog picker =
			    		new net.simonvt.datepicker.DatePickerDialog(TodoEditActivity.this
			    				,new net.simonvt.datepicker.DatePickerDialog.OnDateSetListener(){

									@Override
									public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
										String mTmpWk;
										// Builds yyyy-MM-dd by left-padding each part with zeros
										// and keeping the last digits; for example month index 2
										// and day 7 become "03" and "07".
										mTmpWk=("0000" + String.valueOf(year));
										mTmpWk = mTmpWk.substring(mTmpWk.length() - 4);
										mTmpWk = mTmpWk + "-" + ("00" + String.valueOf(month + 1)).substring(("00" + String.valueOf(month + 1)).length() - 2);
										mTmpWk = mTmpWk + "-" + ("00" + String.valueOf(dayOfMonth)).substring(("00" + String.valueOf(dayOfMonth)).length() - 2);
										// A reminder date goes straight into mTodo; a record date
										// goes only to mSelectHiduke until Move or Copy applies
										// it.
										if(seleView == mBtnRhiduke) mTodo.setRhiduke(mTmpWk);
										if(seleView == mBtnHiduke) {
											mSelectHiduke = mTmpWk;
										}
										// Redraws the button that opened the picker.
										setHideuke(seleView);
									}
								}
			    				, year, month, day);
					picker.onCreatePanelView(year);
					picker.onCreatePanelView(month);
					picker.onCreatePanelView(day);
			 		picker.show();
			}else{
			    // 新しく Date ピッカー ダイアログ のインスタンスを生成
				android.app.DatePickerDialog picker =
			    		new android.app.DatePickerDialog(TodoEditActivity.this
			    				,new android.app.DatePickerDialog.OnDateSetListener(){

									@Override
									public void onDateSet(android.widget.DatePicker datePicker, int year, int month, int dayOfMonth) {
										String mTmpWk;
										mTmpWk=("0000" + String.valueOf(year));
										mTmpWk = mTmpWk.substring(mTmpWk.length() - 4);
										mTmpWk = mTmpWk + "-" + ("00" + String.valueOf(month + 1)).substring(("00" + String.valueOf(month + 1)).length() - 2);
										mTmpWk = mTmpWk + "-" + ("00" + String.valueOf(dayOfMonth)).substring(("00" + String.valueOf(dayOfMonth)).length() - 2);
										if(seleView == mBtnRhiduke) mTodo.setRhiduke(mTmpWk);
										if(seleView == mBtnHiduke) {
											mSelectHiduke = mTmpWk;
										}
										setHideuke(seleView);
									}
								}
			    				, year, month, day);
					picker.onCreatePanelView(year);
					picker.onCreatePanelView(month);
					picker.onCreatePanelView(day);
			 		picker.show();
			}
		 }
    };

    /**
     * Redraws a date button. The reminder button shows the reminder date in the device's short
     * date format and gets the current time as a default when Rjikan is empty; the record-date
     * button ends up showing mSelectHiduke as raw text.
     */
    private void setHideuke(View inView){
    	String selHide = "";
		if (inView == mBtnRhiduke) {
			selHide = mTodo.getRhiduke();
		}
		else if (inView == mBtnHiduke) {
			selHide =  mTodo.getHiduke();
		}
		Button btn=(Button)inView;
		try{
    		Calendar calendar = UtilString.toCalendar(selHide, Calendar.getInstance());
    		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			btn.setText(DateFormat.getDateFormat(this).format(calendar.getTime()));
			if (inView == mBtnRhiduke) {
				if(mTodo.getRjikan().equals("")){
					Calendar ct = Calendar.getInstance();
					int mHour = ct.get(Calendar.HOUR_OF_DAY);
					int mMinute = ct.get(Calendar.MINUTE);
					mTodo.setRjikan(UtilString.pad(mHour) + ":" + UtilString.pad(mMinute));
					mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(),mIs24Hours));
				}
			}
	        else if (inView == mBtnHiduke) {
	        	((Button) inView).setText(mSelectHiduke);
	        }
		}catch(Exception e){
			// On a parse failure the button is left blank instead of showing an older value.
			btn.setText("");
			Log.e("error -- ",e.toString(),e);
		}
    }
	
    //削除クリック
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With an Osirase linked, confirming toggles Delosirase and saves; without one, it
			// deletes the image files and the row. Either way the activity closes on OK.
			UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
			//削除
			// ダイアログ表示
			AlertDialog.Builder builder = new AlertDialog.Builder(TodoEditActivity.this);
			builder.setTitle(mTodo.getTitle());
			if(mOsirase != null){
				if(mTodo.getDelosirase().equals("Y")){
					builder.setMessage(R.string.restrepeat);
				}else{
					builder.setMessage(R.string.delrepeat);
				}
			}else{
				builder.setMessage(R.string.deleteMsg);
			}
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(mOsirase != null){
						if(mTodo.getDelosirase().equals("Y")){
							mTodo.setDelosirase("");
						}else{
							mTodo.setDelosirase("Y");
						}
						mTodo = mTodoDao.save(mTodo);
					}else{
						//画像ファイル削除
						deleteImageFile();
						// Image files are removed first, while mTodo still supplies the Backid
						// their names are built from.
						mTodoDao.delete(mTodo);
					}
			        finish();
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
				// ダイアログ表示
			AlertDialog alertDialog =builder.create();
			alertDialog.show();
		}
	};
	

	//キャンセル
	private OnClickListener cancelDialogClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shared by the reminder and date-change dialogs; closes whichever one mDialog holds
			// without saving.
			mDialog.dismiss();
		}
	};


	/**
	 * Asks for confirmation before shifting the record one day; a negative intmove shows the
	 * moveprev message and any other value shows movenext. OK calls moveHand.
	 */
	private void exeMovdHand(final int intmove){
		// ダイアログ表示
  		AlertDialog.Builder builder = new AlertDialog.Builder(TodoEditActivity.this);
  		builder.setTitle(mTodo.getTitle());
  			
		if(intmove < 0){
     			builder.setMessage(R.string.moveprev);
		}else{
     			builder.setMessage(R.string.movenext);
		}
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
 			@Override
 			public void onClick(DialogInterface dialog, int which) {
     				moveHand(intmove);
 			}
 		});
 	    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
 			@Override
 			public void onClick(DialogInterface dialog, int which) {
 			}
 		});
 	    AlertDialog alertDialog = builder.create();
 	    alertDialog.show();
	}

	//移動ご計画
	private void moveHand(final int intmove) {
		// Rebuilds the date from Hidukey, Hidukem and Hiduked, using clear() so no time of day
		// carries over and subtracting 1 for Calendar's 0-based month; add rolls across month and
		// year ends, so the last day of a month plus 1 becomes day 1 of the next.
		Calendar calendy = Calendar.getInstance();
		calendy.clear();
		calendy.set(mTodo.getHidukey(), mTodo.getHidukem() - 1, mTodo.getHiduked());
		calendy.add(Calendar.DAY_OF_MONTH,intmove);
		String ymd = UtilString.dateformat(calendy.get(Calendar.YEAR), (calendy.get(Calendar.MONTH) + 1), calendy.get(Calendar.DAY_OF_MONTH));
		mTodo.setHiduke(ymd);
		mTodo = mTodoDao.save(mTodo);
		//日付変更
		setTitleEx();
	}

	
    //移動クリック
    private Button.OnClickListener moveChangeDialogClickListener = new Button.OnClickListener() {
    	@Override
    	public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
			// Applies the picked date to the current record and saves through saveTodo, which
			// skips the write when nothing has content.
			mTodo.setHiduke(mSelectHiduke);
			saveTodo();
			setTitleEx();
    		mDialog.dismiss();
    	}
    };    

    //画像/他情報移動クリック
    private Button.OnClickListener copyDayChangeDialogClickListener = new Button.OnClickListener() {
    	@Override
    	public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
			// Saves the current record, then turns mTodo into a copy: row id and Idosirase are
			// cleared, the picked date and a new Backid are set, and it is saved again. From then
			// on the screen edits the copy.
			String oymd=mTodo.getHiduke();
			saveTodo();
			mTodo.setRowid(null);
			mTodo.setIdosirase(null);
			mTodo.setHiduke(mSelectHiduke);
			// A new Backid keeps the copy's image file names apart from the original's.
			mTodo.setBackid(mTodoDao.getMaxId()+1);
			saveTodo();
			setTitleEx();
    		mDialog.dismiss();
    	}
    };
    

    //登録クリック
    private Button.OnClickListener registDialogClickListener = new Button.OnClickListener() {
    	@Override
    	public void onClick(View v) {
			saveTodo();
    		mDialog.dismiss();
    	}
    };

	/**
	 * Copies title, memo and Selei text from the widgets into mTodo, then saves only if an a1 or
	 * a2 image file exists for Backid, or the title, content, start time or end time is non-empty.
	 * A record holding only an icon, check or Kazu is therefore not written.
	 */
	private void saveTodo() {
		// 計画
		mTodo.setTitle(mEditTextTitle.getText().toString());
		mTodo.setContent(mEditTextMemo.getText().toString());
		mTodo.setValue(mEditSelei.getText().toString());

		boolean isEdit = false;

		if (UtilFile.existsFile(MainActivity.APPDIR + mTodo.getBackid() + "a1.jpg")) {
			isEdit = true;
		}
		if (UtilFile.existsFile(MainActivity.APPDIR + mTodo.getBackid() + "a2.jpg")) {
			isEdit = true;
		}
		if (mTodo.getTitle().equals("") == false
				|| mTodo.getContent().equals("") == false
				|| mTodo.getJikanFrom().equals("") == false
				|| mTodo.getJikanTo().equals("") == false) {
			isEdit = true;
		}

		if (isEdit) {
			// mTodo is replaced by the result of save, so later saves and the alarm key use that
			// instance.
			mTodo = mTodoDao.save(mTodo);
		}
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Saves when the back key goes down, before super handles the key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			 saveTodo();	//バックキー
	     }
		  return super.dispatchKeyEvent(event);
    }

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Saves when the user leaves the screen for another app, such as with the home key.
		saveTodo();		//ホームキー
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, TODO_ID + 1, 0, R.string.changedate)
        .setIcon(android.R.drawable.ic_menu_day);
		menu.add(0,TODO_ID+2,0,R.string.mail).setIcon(android.R.drawable.ic_menu_send);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		case TODO_ID+1:
			//日にちを変更
			mSelectHiduke = mTodo.getHiduke();

    		// カスタムダイアログの設定
    		mDialog = new Dialog(this);
        	// mSelectHiduke was set to the current date just above, so Move or Copy pressed
        	// without picking a date keeps the same date.
        	mDialog.setContentView(R.layout.dialogdaychange);
        	mDialog.setTitle(R.string.changedate);

 			mTableLayoutTitle =(TableRow)mDialog.findViewById(R.id.TableRowTitle);
 			mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

        	mBtnMove=(Button)mDialog.findViewById(R.id.BtnMove);
        	mBtnCopy=(Button)mDialog.findViewById(R.id.BtnCopy);
        	Button btnDayCancel=(Button)mDialog.findViewById(R.id.BtnCancel);
        	mBtnMove.setOnClickListener(moveChangeDialogClickListener);
        	mBtnCopy.setOnClickListener(copyDayChangeDialogClickListener);
        	// Move is disabled for a record linked to an Osirase, leaving only Copy.
        	if(mTodo.getIdosirase()!=null && mTodo.getIdosirase()>0){
        		mBtnMove.setEnabled(false);
        	}
        	btnDayCancel.setOnClickListener(cancelDialogClickListener);


        	mBtnHiduke=(Button)mDialog.findViewById(R.id.BtnHiduke);
        	mBtnHiduke.setOnClickListener(hidukeClickListener);
    		setHideuke(mBtnHiduke);
        	mDialog.show();
			break;
		case TODO_ID+2:
			//メール
			execMail();
			break;
		case TODO_ID:
			//アラーム設定
			mDialog = new Dialog(TodoEditActivity.this);
			mDialog.setContentView(R.layout.dialogreminder);
			mDialog.setTitle(R.string.reminder);

			mTableLayoutTitle =(TableRow)mDialog.findViewById(R.id.TableRowTitle);

			Button btnRegist=(Button)mDialog.findViewById(R.id.BtnRegist);
			Button btnCancel=(Button)mDialog.findViewById(R.id.BtnCancel);

			btnRegist.setOnClickListener(registRemainderDialogClickListener);
			btnCancel.setOnClickListener(cancelDialogClickListener);

			//配置
			mBtnRhiduke=(Button)mDialog.findViewById(R.id.BtnHiduke);
			mBtnRhiduke.setOnClickListener(hidukeClickListener);
			mBtnRhidukeClear =(Button)mDialog.findViewById(R.id.BtnHidukeClear);
			mBtnRhidukeClear.setOnClickListener(clearClickListener);
			mBtnRjikan =(Button)mDialog.findViewById(R.id.BtnJikan);
			mBtnRjikan.setOnClickListener(jikanClickListener);
			
			//設定
			mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(),mIs24Hours));
    		setHideuke(mBtnRjikan);
			mDialog.show();
			break;
		}
		return true;
	}
	
	/**
	 * Shares the record as plain text with the title as subject and the content as body, preceded
	 * by a time line when a start time exists; start 09:00 and end 10:00 give the jikan label,
	 * then ":09:00 - 10:00" and a line break.
	 */
	private void execMail(){
		String sHiduke = "";
		if(mTodo.getJikanFrom().equals("") == false){
			sHiduke = getText(R.string.jikan)+":"+mTodo.getJikanFrom() + " - " + mTodo.getJikanTo() + "\n";
		}
		sHiduke += mTodo.getContent();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		
		intent.putExtra(Intent.EXTRA_SUBJECT, mTodo.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, sHiduke);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		saveTodo();
		if(mTodo != null && mTodo.getRowid() != null){
			outState.putLong("rowid", mTodo.getRowid());
		}else{
			outState.putLong("rowid", -1);
		}
		outState.putString("mImageType",mImageType);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mImageType = savedInstanceState.getString("mImageType");
		long i = savedInstanceState.getLong("rowid");
		if(i>=0){
			mTodo = mTodoDao.load(i);
			outInfo();
			setTitleEx();
		}else if(mTodo == null){
			mTodo = new Todo();
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to super; no request code is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
