package info.androidx.cutediarymf;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import info.androidx.cutediarymf.db.BunruiDao;
import info.androidx.cutediarymf.db.Code;
import info.androidx.cutediarymf.db.DayMemo;
import info.androidx.cutediarymf.db.DayMemoDao;
import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.db.Holiday;
import info.androidx.cutediarymf.db.IconhistoryDao;
import info.androidx.cutediarymf.db.Osirase;
import info.androidx.cutediarymf.db.OsiraseDao;
import info.androidx.cutediarymf.db.Photo;
import info.androidx.cutediarymf.db.PhotoDao;
import info.androidx.cutediarymf.db.SportsDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;
import java.util.Calendar;
import java.util.List;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;
import info.androidx.cutediarymf.db.DatabaseOpenHelper;
import info.androidx.cutediarymf.db.Sports;
import info.androidx.cutediarymf.util.Kubun;
import info.androidx.cutediarymf.util.UtilCipher;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilImage;
import info.androidx.cutediarymf.util.UtilString;
import java.io.File;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import androidx.core.content.FileProvider;
import au.com.bytecode.opencsv.CSVReader;
import info.androidx.cutediarymf.db.Bunrui;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import info.androidx.cutediarymf.util.RecodeDateTime;
import info.androidx.library.date.Syukujitu;
import java.text.DecimalFormat;
import android.content.res.Configuration;
import android.util.TypedValue;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import info.androidx.cutediarymf.db.Iconhistory;
import info.androidx.cutediarymf.util.UtilFile;
import java.io.FileInputStream;
import android.view.KeyEvent;
import android.view.MenuItem;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilFileCmn;

/**
 * Excerpt of the main activity: this part holds the constants, the directory and file paths,
 * the view and data fields, and the static setup of the calendar screen.
 */
public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple, DialogMarkImple{

	/**
	 * This also names the directory under external storage from which APPDIR and LOCALDIR are
	 * built. Changing it moves every file the app keeps there.
	 */
	public final static String APPNAME = "cutediarym";

	// **************************************************************************************************
	//			メインからポジション情報を受取る場合のキー
	// **************************************************************************************************
	public final static String KEY_ROWID = "KEY_ROWID";
	/**
	 * init reads the launching intent's extras with the literal keys "2" and "0", the same strings
	 * as ALARM_ID and ALARM_KEY here, so a change on one side must be matched on the other.
	 */
	public final static String ALARM_KEY = "0";
	public final static String ALARM_ID = "2";
	public final static String ALARM_DATE = "1";

	public final static String INIFILE = "ini";

	public final static String SOUNDFILE = "sound.exec";

	// **************************************************************************************************
	//			各メニューID用
	// **************************************************************************************************
	private static final int TODO_ID = Menu.FIRST;
	private static final int PREFERENCE_ID = Menu.FIRST + 1;
	private static final int CALENVIEW_ID = Menu.FIRST + 2;
	private static final int TASKVIEW_ID = Menu.FIRST + 3;
	private static final int LIST_ID = Menu.FIRST + 4;
	/**
	 * Also the request code for SelectSoundActivity; with Menu.FIRST being 1 it is 6, and
	 * onActivityResult has no branch for 6, so the screen is not redrawn when the sound picker
	 * returns.
	 */
	private static final int SELESOUND_ID = Menu.FIRST + 5;
	public static final int PHOTO_ID = Menu.FIRST + 7;
	/**
	 * Also the request code for the image picker started by pictureClickListener and
	 * memopClickListener. It works out to 9, distinct from the literal codes 0 to 5, 8 and 10 to
	 * 13 that onActivityResult tests, so a picked image is stored as a new Photo only in its own
	 * branch.
	 */
	public static final int GALLERY_ID = Menu.FIRST + 8;
	public static final int PHOTON_ID = Menu.FIRST + 9;
	public static final int GALLERYN_ID = Menu.FIRST + 10;
	public static final int PHOTOS_ID = Menu.FIRST + 11;
	public static final int GALLERYS_ID = Menu.FIRST + 12;
	public static final int GRAPH_ID = Menu.FIRST + 14;
	public static final int PETEDIT_ID = Menu.FIRST + 13;
	private static final int BOOK_ID = Menu.FIRST + 4;


	// **************************************************************************************************
	//			メインからリストへのリクエストコード
	// **************************************************************************************************
	public final static int REQUEST_EDIT = 0;

	// **************************************************************************************************
	//			カレンダー移動用
	// **************************************************************************************************
	private final static int NEXTCAL = 2;
	/**
	 * setData reads these codes: 0 adds a year, 1 subtracts a year, 2 (NEXTCAL) adds a month and 4
	 * (PREVCAL) subtracts one, rolling the year at month 13 or 0. Any other code, such as INICAL's
	 * 9, redraws the month unchanged. Vertical swipes use the year codes; horizontal swipes and
	 * day stepping use the month codes.
	 */
	private final static int NEXTCALNUM = 0;
	private final static int PREVCAL = 4;
	private final static int PREVCALNUM = 1;

	// **************************************************************************************************
	//			日付
	// **************************************************************************************************
	private int year;
	/**
	 * Months here run 1 to 12, one more than Calendar.MONTH, so every Calendar.set below passes
	 * month - 1 and every read of Calendar.MONTH adds 1 back.
	 */
	private int month;
	private int day;
	/**
	 * Grid column, 0 to 6, that holds the first day of the shown month once calcFields has shifted
	 * it for the chosen first weekday.
	 */
	private int startDay;
	/**
	 * Number of days in the shown month, set by calcFields and used to stop numbering cells; for
	 * example 30 leaves every cell after day 30 blank.
	 */
	private int lastDate;

	// **************************************************************************************************
	//			プリファレンス
	// **************************************************************************************************
	private SharedPreferences sharedPreferences;

	// **************************************************************************************************
	//			ディレクトリ名（システムから取得）
	// **************************************************************************************************
	public static String APPDIR = Environment.getExternalStorageDirectory().getPath()
			+ "/" + APPNAME + "/";
	/**
	 * Same folder as APPDIR; MAPFILE and PICFILE below are built from this one. Both are read from
	 * external storage once, when the class loads.
	 */
	public static String LOCALDIR = Environment.getExternalStorageDirectory().getPath()
			+ "/" + APPNAME + "/";
	/**
	 * Only the default before the start: TopActivity, and MainActivity, set it to the internal
	 * files folder's temp/.
	 */
	public static String TMPDIR = Environment.getExternalStorageDirectory().getPath()
			+ "/" + APPNAME + "/.temp/"; // 一次保存用
	/**
	 * Fixed folders next to APPNAME's, each given as an APPDIR and LOCALDIR pair with the same
	 * value; the *_LOADFILEDIET names further down point into them.
	 */
	public final static String D_APPDIR = Environment.getExternalStorageDirectory()
			.getPath() + "/dietlist/";
	public final static String D_LOCALDIR = Environment.getExternalStorageDirectory()
			.getPath() + "/dietlist/";
	public final static String D2_APPDIR = Environment.getExternalStorageDirectory()
			.getPath() + "/diet2list/";
	public final static String D2_LOCALDIR = Environment.getExternalStorageDirectory()
			.getPath() + "/diet2list/";
	public final static String L_APPDIR = Environment.getExternalStorageDirectory()
			.getPath() + "/ladycalen/";
	public final static String L_LOCALDIR = Environment
			.getExternalStorageDirectory().getPath() + "/ladycalen/";
	public final static String L2_APPDIR = Environment
			.getExternalStorageDirectory().getPath() + "/lady2calend/";
	public final static String L2_LOCALDIR = Environment
			.getExternalStorageDirectory().getPath() + "/lady2calend/";
	/**
	 * Every path built from APPDIR in these fields is fixed when the class loads; giving APPDIR a
	 * new value later leaves them pointing at the old folder.
	 */
	public static String LOGTEXT = APPDIR + "log.txt";

	// **************************************************************************************************
	//			フアイル名
	// **************************************************************************************************
	public static String SCREENFILE = APPDIR + "pic.png";
	public static String NEW1FILE = APPDIR + "new1pic.png";
	public static String NEW2FILE = APPDIR + "new2pic.png";

	public static String LOADFILETODO = APPDIR + "todo.txt";
	public static String BACKFILETODO = APPDIR + "toodback.txt";
	public static String LOADFILEHOLIDAY = APPDIR + "holiday.txt";
	public static String BACKFILEHOLIDAY = APPDIR + "holidayback.txt";
	public static String LOADFILEOSIRASE = APPDIR + "osirase.txt";
	public static String BACKFILEOSIRASE = APPDIR + "osiraseback.txt";
	public static String LOADFILEDAYMEMO = APPDIR + "daymemo.txt";
	public static String BACKFILEDAYMEMO = APPDIR + "daymemoback.txt";

	public final static String D_LOADFILEDIET = D_APPDIR + "diet.txt";
	public final static String D2_LOADFILEDIET = D2_APPDIR + "lady.txt";
	public final static String L_LOADFILEDIET = L_APPDIR + "lady.txt";
	public final static String L2_LOADFILEDIET = L2_APPDIR + "lady.txt";

	// **************************************************************************************************
	//			画像、地図にマーキングした場合のフアイル名
	// **************************************************************************************************
	public final static String MAPFILE = LOCALDIR + "map.png";
	/**
	 * Because LOCALDIR and APPDIR hold the same string, PICFILE resolves to the same file as
	 * SCREENFILE.
	 */
	public final static String PICFILE = LOCALDIR + "pic.png";
	public final static String MAPFILES = APPDIR + "maps.png";
	public final static String PICFILES = APPDIR + "pics.png";
	/**
	 * Only a file name. onActivityResult prefixes APPDIR and, for request 9998, copies that
	 * trimmed image over the current photo's file when it exists.
	 */
	public static String TRIMFILE = "trim.jpg";

	/**
	 * Passed to setData as a code that none of the move branches match, so the calendar is rebuilt
	 * for the current year and month; init, onActivityResult and the today button rely on this.
	 */
	public final static int INICAL = 9;

	// **************************************************************************************************
	//			各固定用マスタコードの 位置番号
	// **************************************************************************************************
	public static final int NUM_MARK = 0; // マーク
	/**
	 * Each execcode tells DialogCalc or DialogMark which field a result belongs to; the dialog
	 * hands it back to execCalc, backCalc or execMark, which compare against these values, so they
	 * must stay distinct from one another.
	 */
	public static final int NUM_PASS = 5; // 暗証
	public static final int NUM_REPASS = 6; // 暗証
	public static final int NUM_PASSINPUT = 7; // 暗証確認
	public static final int NUM_HAIRAN = 11; // 排卵
	public static final int NUM_NUMBEROFDAYS = 9; // 日数
	public static final int NUM_PERIOD = 8; // 周期

	/**
	 * Static, so a successful password entry stays valid for every later instance of this activity
	 * in the same process; passwordInputClick asks again only when this is false or mIsHomeBtn is
	 * set.
	 */
	private static boolean bolLogin = false; // ログインしているか

	// **************************************************************************************************
	//			本日の日付
	// **************************************************************************************************
	private int mTodaYear;
	/**
	 * Today's date, captured once in onCreate. setToday, setMark and setCalenColor compare cells
	 * against these, so the today highlight stays on that date until the activity is created
	 * again.
	 */
	private int mTodaMonth;
	private int mTodaDay;

	public final static boolean FREE = false;
	// **************************************************************************************************
	//			ログをとるか否かのフラグ
	// **************************************************************************************************
	public static boolean ISLOG = false;

	public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath()
			+ "/" ; // zip作成位置

	/**
	 * The import and export choice in onMenuItemSelected tests selectitem against the literals 0
	 * and 1, the same values as LIST_IMPORT and LIST_EXPORT.
	 */
	public static final int LIST_IMPORT = 0;
	public static final int LIST_EXPORT = 1;
	public static final int LIST_IMPDIET = 2;
	public static final int LIST_IMPDIET2 = 3;
	public static final int LIST_IMPLADY = 4;
	public static final int LIST_IMPLADY2 = 5;

	// **************************************************************************************************
	//			各画面デザイン
	// **************************************************************************************************
	private ViewFlipperExt mFlipper;
	private ViewFlipperExt mFlipperd;
	private ListView mListTaskView;
	private ListView mListDayeditView;
	private ListView mlistCodeView;

	private RelativeLayout mLinearTodotitle;
	private TextView mTxttodaysum;
	private TextView mTxttodotitle;
	private TableRow mTableLayoutTitle;

	private LinearLayout mLayoutListView;
	private LinearLayout mLayoutListFot;

	/**
	 * Position of the last ACTION_DOWN, shared by both swipe listeners. Each compares it with the
	 * ACTION_UP position, so a swipe is measured only between one press and its release.
	 */
	private float lastTouchX;
	private float lastTouchY;

	// **************************************************************************************************
	//			各ボタン類
	// **************************************************************************************************
	private Button mBtnPrevDay;
	private Button mBtnNextDay;
	private Button mBtnToday;
	private Button mBtnPass;
	private Button mBtnRepass;

	private CheckBox mChkHukisoku;
	private Button mBtnPhoto;
	private Button mBtnIcon;
	private Button mBtnBasePeriod;
	private Button mBtnBasehairan;
	private Button mBtnBasenumberofdays;
	private Button mBtnRepeated;
	private Button mBtnEdit;
	private Button mBtnGraph;
	private Button mBtnMemo;
	private Button mButtonMark;
	private Button mButtonMark2;
	private Button mBtnAdd;
	private Button mBtnAddP;

	private Button mBtnImgClear;
	private Button mBtnPicture;

	private ImageView mBtnUpdown;
	private ImageView mBtnSelePet;

	// **************************************************************************************************
	//		図用
	// **************************************************************************************************
	private View mViewDNow;
	/**
	 * The view that calcFields searches for cell, title and week-button ids; onCreate sets it to
	 * the first calendar page.
	 */
	private View mViewNow;
	private View mViewdialog1;
	private View mViewdialog2;
	private View mViewcal1;

	// **************************************************************************************************
	//		各EDIT用
	// **************************************************************************************************
	private EditText mEditTextTag;

	private TextView mTextviewMsg;
	private TextView mTextviewEmpty;
	private RadioGroup mRadioColor;
	private RadioGroup mRadioTwitterComment;
	private List<Todo> mTodoList;
	/**
	 * The shown month's day events, loaded by calcFields. getListSelecedAllTask iterates it
	 * without a null check, so calcFields must run before any day list is built.
	 */
	private List<Dayevent> mDayeventlist;
	/**
	 * At most one start or end record dated after the shown month; when one is present,
	 * setCalenColor drops predicted period colouring.
	 */
	private List<Dayevent> mNextSeiriList;
	/**
	 * Up to 8 start records on or before the first day of the month after next, newest first;
	 * setCalenColor averages the gaps between them when the cycle is marked irregular.
	 */
	private List<Dayevent> mPreSeiriStartList;
	/**
	 * Up to 8 start or end records on or before the first day of the month after next, newest
	 * first; setCalenColor walks it from the oldest to find the last start on or before each day.
	 */
	private List<Dayevent> mPreSeiriList;
	private List<Dayevent> mDayeventList;
	private List<DayMemo> mDayMemolist;
	/**
	 * Up to 32 events with a weight, dated up to the month's last day, newest first; getUpDownMark
	 * takes the record after a matching date here as the previous weighing.
	 */
	private List<Dayevent> mDiedtlist;
	private List<Holiday> mHolidayList;
	/**
	 * Notices matching the search, with no date limit; getListSelecedAllTask asks
	 * CalenUtil.chkCalen for each day whether each notice falls on it.
	 */
	private List<Osirase> mOsiraseList;
	/**
	 * Photos shown in the image dialog, reloaded whenever it opens; setDatad uses mSelePicnum as
	 * an index into it.
	 */
	private List<Photo> mGalleryRows;

	private FuncApp mFuncApp = new FuncApp();
	/**
	 * Import and export tasks; onPause cancels whichever one is still running.
	 */
	private FileReqTask mTask;
	private FileWriteReqTask mTaskw;

	private ArrayAdapter<Todo> mTodoAdapter;
	private ArrayAdapter<Code> mCodeAdapter;
	/**
	 * Replaced by selectedTask, setGallery and setGalleryPos each time the day changes; init and
	 * the request-5 result call notifyDataSetChanged on it after setData has built a new one.
	 */
	protected ImageAdapter mAdapter;
	private ArrayAdapter<Todo> mAdapterTodo;
	private GraphAdapter mGraphAdapter;

	private TodoDao mTodoDao;
	private DayeventDao mDayeventDao;
	private DayMemoDao mDayMemoDao;
	private OsiraseDao mOsiraseDao;
	private BunruiDao mBunruiDao;

	private Todo mTodo;
	/**
	 * setData copies mMode here and clears mMode while it redraws, because every cell's setToday
	 * call for the selected day would otherwise toggle that day's mark; mMode is restored at the
	 * end of setData.
	 */
	private boolean mModeTmp; // モード一時格納エリア
	/**
	 * True while the mark panel is open; a tap on a day then runs setToday with mMode set, which
	 * adds, replaces or removes that day's mark.
	 */
	private boolean mMode; // モード管理領域
	private DayMemo mDayMemo;
	private Dialog mDialog;
	private Dialog mDialogInput;
	private Dialog mDialogSeek;
	private Dialog mDialogPetEdit;
	private boolean mBolOneDayDone;

	private GridView mGridview;
	private Gallery mGallery;
	private String mScreen;
	private ImageView mImageviewPictured;
	private Bitmap mBitmap;

	/**
	 * Set by long presses and by held stepping, and cleared by onClickText after each selection.
	 */
	private boolean mBolcalenLong;
	/**
	 * Armed by a long press on the previous-day or next-day button; while it is armed, each
	 * ACTION_MOVE steps one day, and ACTION_UP disarms it.
	 */
	private boolean mBolTouch;

	private String mSeleColor = "0";

	/**
	 * Cell of the selected day. prevdayClick and nextdayClick locate it by matching its text to
	 * each cell's day number, which works because numbers are unique within a month and cells
	 * outside it hold an empty string.
	 */
	private TextView mSeleCalone;

	private RelativeLayout mMainldialog;

	private SportsDao mSportsDao;
	private PhotoDao mPhotoDao;
	private IconhistoryDao mIconhistoryDao;

	private boolean mIsMainImage;
	/**
	 * Chooses between the month's l.jpg and r.jpg image in imgClearClickListener; it is saved and
	 * restored with the instance state.
	 */
	private boolean mIsLeftImage;
	private boolean mIsHomeBtn = false;

	/**
	 * Current photo. selectedTask points it at the adapter's copy with the same rowid, at the
	 * first photo when it has no rowid, or at a new empty Photo when the day has none; it stays
	 * unchanged when its rowid is not among the day's photos.
	 */
	private Photo mPhoto;
	private ImageView mImageImage;
	private ImageView mImgsetting;
	/**
	 * Where the system camera is told to write its picture; onCreate picks a FileProvider URI or a
	 * file URI according to the Android version.
	 */
	private Uri mImageUri;

	// ****************************************************************************************************************************
// 画面の画像登録選択にかかわる領域
// ****************************************************************************************************************************
	private static final String SELECT_NO_PHOTO = "0";
	private static final String SELECT_NEW_PHOTO = "1";
	private static final String SELECT_SELE_PHOTO = "2";
	/**
	 * onActivityResult resets this to "0" (SELECT_NO_PHOTO) at the start of every result.
	 */
	private String mStatePhoto = "0";

	// ****************************************************************************************************************************
// ギャラリーの選択されたアイテム
// ****************************************************************************************************************************
	private int mSelePicnum;

	// ****************************************************************************************************************************
// スピナー内の選択アイテム位置情報
// ****************************************************************************************************************************
	private int selectitem = 0;

	private RadioGroup mRadioHaikei;
	private RadioGroup mRadioRecover;
	private ImageView mMarkSample;
	/**
	 * Drawable resource name of the mark to place, not an id number; execMark sets it from
	 * DialogMark and removeMarkClickListener stores it in preferences.
	 */
	private String mMarkId = "";
	private int mMarkPos = -1;
	/**
	 * 1 writes a tapped day's DayMemo mark, 2 writes mark2; markClickListener switches it and
	 * setMarkButtonText shows which slot is active.
	 */
	private int mMarkMode = 1; // 初期のマークボタンモード
	/**
	 * Shared decode options. Some paths replace it with a new instance, others set
	 * inPreferredConfig or inSampleSize on it, and those settings stay for later decodes that
	 * reuse it, such as the one in setDatad.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();


	public static final int mCompresssize = 80;
	/**
	 * Six rows of seven cell ids. calcFields numbers cell (i, j) as i * 7 + j, so six rows are
	 * enough for any month: the first day falls in column 6 at the latest, and 6 + 31 = 37 cells
	 * fit in 42.
	 */
	public static final Integer[][] mCellsId = new Integer[][]{
			{
					R.id.cell01, R.id.cell02, R.id.cell03, R.id.cell04,
					R.id.cell05, R.id.cell06, R.id.cell07}, {R.id.cell11,
			R.id.cell12, R.id.cell13, R.id.cell14, R.id.cell15,
			R.id.cell16, R.id.cell17}, {R.id.cell21,
			R.id.cell22, R.id.cell23, R.id.cell24, R.id.cell25,
			R.id.cell26, R.id.cell27}, {R.id.cell31,
			R.id.cell32, R.id.cell33, R.id.cell34, R.id.cell35,
			R.id.cell36, R.id.cell37}, {R.id.cell41,
			R.id.cell42, R.id.cell43, R.id.cell44, R.id.cell45,
			R.id.cell46, R.id.cell47}, {R.id.cell51,
			R.id.cell52, R.id.cell53, R.id.cell54, R.id.cell55,
			R.id.cell56, R.id.cell57}};
	// 月ごとの背景（12か月とも同じ画像）
	public static final Integer[] mBackId = new Integer[]{
			R.drawable.haikei1, R.drawable.haikei1, R.drawable.haikei1, R.drawable.haikei1,
			R.drawable.haikei1, R.drawable.haikei1, R.drawable.haikei1, R.drawable.haikei1,
			R.drawable.haikei1, R.drawable.haikei1, R.drawable.haikei1, R.drawable.haikei1};
	/**
	 * Every listener is assigned in the constructor, before onCreate attaches it. The listeners
	 * read each other only when they run, so one may use a field assigned further down the
	 * constructor.
	 */
	private View.OnClickListener mlistClickListener;
	private View.OnClickListener iconsetClickListener;
	private RadioGroup.OnCheckedChangeListener checkChangeedListener;
	private View.OnClickListener checkHukisokuClickListener;
	private View.OnClickListener okBaseDialogClickListener;
	private AdapterView.OnItemSelectedListener galleryOnSelectedClickListener;
	private AdapterView.OnItemClickListener galleryOnItemClickListener;
	private View.OnTouchListener flipperdTouchListener;
	private View.OnClickListener imageClickListener;
	private View.OnClickListener pictureClickListener;
	private View.OnClickListener imgClearClickListener;
	private View.OnClickListener photoClickListener;
	private View.OnTouchListener nextdayTouchListener;
	private View.OnTouchListener prevdayTouchListener;
	private View.OnLongClickListener prevdayLongClickListener;
	private View.OnLongClickListener nextdayLongClickListener;
	private View.OnLongClickListener calenLongClickListener;
	private View.OnClickListener prevdayClickListener;
	private View.OnClickListener nextdayClickListener;
	private View.OnClickListener weekClickListener;
	private View.OnClickListener newClickListener;
	private View.OnClickListener addClickListener;
	private View.OnClickListener repeatedClickListener;
	private View.OnClickListener memoClickListener;
	private View.OnClickListener memopClickListener;
	private View.OnClickListener updownClickListener;
	private View.OnClickListener listClickListener;
	private View.OnClickListener graphClickListener;
	private AdapterView.OnItemClickListener graphOnItemClickListener;
	private View.OnClickListener alloroneClickListener;
	private View.OnClickListener listMClickListener;
	private View.OnClickListener imageMenuClickListener;
	private View.OnClickListener moveClickListener;


	private View.OnTouchListener flipperTouchListener;

	private AdapterView.OnItemClickListener listOnItemClickListener;
	private AdapterView.OnItemClickListener listDayeditOnItemClickListener;

	private View.OnLongClickListener textviewEmptyLongClickListener;
	private View.OnClickListener okRecoverDialogClickListener;
	private View.OnClickListener seekDialogClickListener;
	private View.OnClickListener clearmemoDialogClickListener;
	private View.OnClickListener cancelDialogSeekClickListener;

	private View.OnClickListener markClickListener;
	private View.OnClickListener removeMarkClickListener;

	private View.OnClickListener okPassSettingDialogClickListener;
	private View.OnClickListener cancelDialogClickListener;
	private View.OnClickListener cancelDialogInputClickListener;
	private View.OnClickListener numberClickListener;
	private boolean mBolWide = false;

	private ImageView btnWeek1;
	private ImageView btnMList1;
	private ImageView btnIconset;
	private String mSeekString = "";
	private String mPhotoPath = "";

	private Calendar mTmpcal = Calendar.getInstance();
	private ImageView imagecolor_red;
	private ImageView imagecolor_pink;
	private ImageView imagecolor_blue;
	private ImageView imagecolor_green;
	private int defimagewidth;
    /**
     * Cell views and their day text views, found lazily by calcFields; only the first index and
     * rows 0 to 5 are ever filled, matching mCellsId.
     */
    private View[][][] calviews = new View[2][7][7];
    private TextView[][][] cells = new TextView[2][7][7];
    /**
     * Day text size read from the first cell the first time calcFields runs. Later runs scale from
     * this stored value, not from the cell's current size, so repeated redraws do not compound the
     * font factor.
     */
    private float mIniCalenSize = 0.0f;

    /**
     * Builds every listener. Nothing here touches views, which exist only after onCreate sets the
     * content view.
     */
    public MainActivity() {
        // Opens the month list for the selected date; request 5 makes onActivityResult redraw the
        // month on return.
        mlistClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent i = new Intent(MainActivity.this, TodoMonthListActivity.class);
                i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                startActivityForResult(i, 5);
            }
        };

        // Toggles mark mode. Opening inflates the daymark panel into marklayout, starting from the
        // mark saved in FuncApp; closing runs removeMarkClickListener, which saves the choice and
        // empties marklayout.
        iconsetClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                if (!mMode) {
                    mMode = true;
                    mMarkMode = 1;
                    mMarkId = FuncApp.mMarkId;
                    mMarkPos = FuncApp.mMarkPos;
                    LinearLayout mainldialog = (LinearLayout) findViewById(R.id.marklayout);
                    LayoutInflater newLin = LayoutInflater.from(MainActivity.this);
                    LinearLayout ll = (LinearLayout) newLin.inflate(R.layout.daymark, null);
                    mMarkSample = (ImageView) ll.findViewById(R.id.marksample);
                    // getIdentifier returns 0 for an unknown drawable name, and
                    // setImageResource(0) then leaves the sample empty.
                    mMarkSample.setImageResource(MainActivity.this.getResources().getIdentifier(
                            mMarkId, "drawable", MainActivity.this.getPackageName()));

                    mButtonMark = (Button) ll.findViewById(R.id.BtnMark);
                    mButtonMark.setOnClickListener(markClickListener);
                    mButtonMark2 = (Button) ll.findViewById(R.id.BtnMark2);
                    mButtonMark2.setOnClickListener(markClickListener);
                    setMarkButtonText();

                    Button btnMarkClose = (Button) ll.findViewById(R.id.BtnMarkClose);
                    btnMarkClose.setOnClickListener(removeMarkClickListener);
                    mainldialog.addView(ll);
                } else {
                    removeMarkClickListener.onClick(v);
                }
            }
        };

        // Only vibrates; the checked radio button is read when OK is pressed.
        checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            }

        };

        checkHukisokuClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            }

        };

        // Saves the base period settings. When neither radio button is checked, seiri_key keeps
        // its stored value. commit must finish before FuncApp.getSharedPreferences reloads the
        // static settings, and init then redraws the calendar with them.
        okBaseDialogClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                if (mRadioHaikei.getCheckedRadioButtonId() == R.id.radioHaikei1) {
                    editor.putBoolean("seiri_key", true);
                } else if (mRadioHaikei.getCheckedRadioButtonId() == R.id.radioHaikei2) {
                    editor.putBoolean("seiri_key", false);
                }
                editor.putString("baseperiod_key", mBtnBasePeriod.getText().toString());
                editor.putString("basenumberofdays_key", mBtnBasenumberofdays.getText().toString());
                editor.putString("basehairan_key", mBtnBasehairan.getText().toString());

                if (mChkHukisoku.isChecked()) {
                    editor.putBoolean("hukisoku_key", true);
                } else {
                    editor.putBoolean("hukisoku_key", false);
                }
                editor.commit();
                FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
                init();

                mDialog.dismiss();
            }
        };

        galleryOnSelectedClickListener = new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (mAdapter.getCount() > 0) {
                    mAdapter.getItem(position);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        // Opens the image dialog for the tapped photo. mGalleryRows is reloaded by
        // getListSelecedAllPhoto for the same day and filters that filled the gallery, so position
        // picks the same photo in both.
        galleryOnItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Gallery gal = (Gallery) parent;
                String day = UtilString.dateformat(year, month, MainActivity.this.day);

                mDialog = new Dialog(MainActivity.this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.dialogimage);
                mDialog.setTitle(day);

                mGalleryRows = getListSelecedAllPhoto(MainActivity.this.day);
                mSelePicnum = position;
                mMainldialog = (RelativeLayout) mDialog.findViewById(R.id.mainldialog);
                mViewDNow = mMainldialog;
                mImageviewPictured = (ImageView) mViewDNow.findViewById(R.id.imageviewPictured);
                mImageviewPictured.setOnTouchListener(flipperdTouchListener);
                mTextviewMsg = (TextView) mDialog.findViewById(R.id.TextviewMsg);

                // Mode 9 is neither 2 nor 4, so setDatad shows the tapped photo without moving the
                // index.
                setDatad(9);

                Button btnShare = (Button) mDialog.findViewById(R.id.BtnShare);
                btnShare.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        mPhoto = mGalleryRows.get(mSelePicnum);
                        // Each photo's file is APPDIR plus its backid plus ".jpg"; the rotate,
                        // clip, display and gallery code all build the same name.
                        String file = APPDIR + mPhoto.getBackid() + ".jpg";
                        execMail(MainActivity.this, file);
                    }
                });

                Button btnList = (Button) mDialog.findViewById(R.id.BtnList);
                btnList.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        mDialog.dismiss();
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        Intent i = new Intent(MainActivity.this, BookListActivity.class);
                        i.putExtra("KEY_HIDUKE",
                                UtilString.dateformat(year, month, MainActivity.this.day));
                        startActivityForResult(i, 5);
                    }
                });

                Button btnEdit = (Button) mDialog.findViewById(R.id.BtnEdit);
                btnEdit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        mDialog.dismiss();
                        mPhoto = mGalleryRows.get(mSelePicnum);
                        Intent i = new Intent(MainActivity.this, PhotoDetailActivity.class);
                        i.putExtra("KEY_ROWID", mPhoto);
                        // A negative request code starts the activity without any result coming
                        // back, so onActivityResult is not called when PhotoDetailActivity closes.
                        startActivityForResult(i, -1);
                    }
                });

                Button btnRotationL = (Button) mDialog.findViewById(R.id.BtnRotationL);
                btnRotationL.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        // Fresh options are used so outWidth and outHeight describe this decode;
                        // at sample size 1 they equal the bitmap's size, which createBitmap needs
                        // as the source rectangle.
                        mOpts = new BitmapFactory.Options();
                        mPhoto = mGalleryRows.get(mSelePicnum);
                        String file = APPDIR + mPhoto.getBackid() + ".jpg";
                        mBitmap = UtilImage.sampleSizeOpenBitmap(file, 1, mOpts);
                        Matrix mtx = new Matrix();
                        // -90 degrees turns the picture a quarter turn anticlockwise; the right
                        // button below uses 90 for the opposite turn.
                        mtx.setRotate(-90);
                        Bitmap backBmp = Bitmap.createBitmap(mBitmap, 0, 0, mOpts.outWidth,
                                mOpts.outHeight, mtx, false);
                        // The turned image is written over the photo's own file, so the rotation
                        // is kept; selectedTask then rebuilds the gallery adapter for the day.
                        UtilImage.savePicturePng(backBmp, file, 100);
                        File f = new File(file);
                        if (f.exists()) {
                            try {
                                setImageViewFromFile(mImageviewPictured, backBmp);
                            } catch (Exception e) {
                                Log.e("error -- ", e.toString(), e);
                            }
                        }
                        selectedTask();
                    }
                });

                Button btnRotationR = (Button) mDialog.findViewById(R.id.BtnRotationR);
                btnRotationR.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        mOpts = new BitmapFactory.Options();
                        mPhoto = mGalleryRows.get(mSelePicnum);
                        String file = APPDIR + mPhoto.getBackid() + ".jpg";
                        mBitmap = UtilImage.sampleSizeOpenBitmap(file, 1, mOpts);
                        Matrix mtx = new Matrix();
                        mtx.setRotate(90);
                        Bitmap backBmp = Bitmap.createBitmap(mBitmap, 0, 0, mOpts.outWidth,
                                mOpts.outHeight, mtx, false);
                        UtilImage.savePicturePng(backBmp, file, 100);
                        File f = new File(file);
                        if (f.exists()) {
                            try {
                                setImageViewFromFile(mImageviewPictured, backBmp);
                            } catch (Exception e) {
                                Log.e("error -- ", e.toString(), e);
                            }
                        }
                        selectedTask();
                    }
                });

                Button btnClip = (Button) mDialog.findViewById(R.id.BtnClip);
                // The clip button is hidden when UtilImage.checkClip returns a negative value, but
                // its listener is still attached.
                if (UtilImage.checkClip(MainActivity.this) < 0) {
                    btnClip.setVisibility(View.INVISIBLE);
                }
                btnClip.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        mPhoto = mGalleryRows.get(mSelePicnum);
                        String file = APPDIR + mPhoto.getBackid() + ".jpg";
                        File f = new File(file);
                        if (f.exists()) {
                            UtilImage.clipPicture(MainActivity.this, file);
                        }

                    }
                });
                mDialog.show();
            }
        };

        // Swipe handling on the image dialog. A right swipe shows the previous photo and a left
        // swipe the next, both wrapping; vertical swipes only log. Returning true consumes every
        // event, so the image view's own click handling never sees it.
        flipperdTouchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Minimum travel in pixels for a swipe: sensitivity 1 to 5 gives 10, 15, 25, 30 or
                // 40; any other value keeps 25.
                int min = 25;
                switch (FuncApp.mTouchsensitivity) {
                    case 1:
                        min = 10;
                        break;
                    case 2:
                        min = 15;
                        break;
                    case 3:
                        min = 25;
                        break;
                    case 4:
                        min = 30;
                        break;
                    case 5:
                        min = 40;
                        break;
                    default:
                        break;
                }

                Log.v("aaa", String.valueOf(event.getAction()));
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP; moves and all other actions are
                // ignored.
                switch (event.getAction()) {
                    case 0: // START
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        break;

                    case 1: // STOP
                        float curX = event.getX();
                        float curY = event.getY();

                        // hou codes: 1 up, 2 down, 3 right, 4 left, 0 a tap. A horizontal move
                        // wins only when it is longer than the vertical one. With min 25, down at
                        // (100,200) and up at (160,220): dy 20 sets nothing, dx 60 gives 3. Down
                        // at (100,200) and up at (140,140): dy 60 gives 1, dx 40 is shorter, so it
                        // stays 1.
                        int hou = 0;
                        if (lastTouchY > curY && lastTouchY - curY > min) {
                            hou = 1;
                        }
                        if (lastTouchY < curY && curY - lastTouchY > min) {
                            hou = 2;
                        }
                        if (lastTouchX < curX && curX - lastTouchX > min
                                && (hou == 0 || Math.abs(curX - lastTouchX) > Math.abs(curY - lastTouchY))) {
                            hou = 3;
                        }
                        if (lastTouchX > curX && lastTouchX - curX > min
                                && (hou == 0 || Math.abs(curX - lastTouchX) > Math.abs(curY - lastTouchY))) {
                            hou = 4;
                        }
                        // on the picture, a swipe past the threshold becomes 11-14
                        if (v instanceof ImageView) {
                            if (hou == 1 || hou == 2) {
                                if (Math.abs(lastTouchY - curY) > min) {
                                    hou += 10;
                                }
                            }
                            if (hou == 3 || hou == 4) {
                                if (Math.abs(lastTouchX - curX) > min) {
                                    hou += 10;
                                }
                            }
                        }
                        // On the image view every non-zero code has already become 11 to 14, since
                        // codes 1 to 4 need travel past min; other views keep 1 to 4. So each pair
                        // of cases acts on only one kind of view.
                        switch (hou) {
                            case 0:
                                Log.v("aaa", "click");
                                break;

                            case 1:
                                if (!(v instanceof ImageView)) {
                                    Log.v("aaa", "up");
                                }
                                break;

                            case 2:
                                if (!(v instanceof ImageView)) {
                                    Log.v("aaa", "down");
                                }
                                break;

                            case 3:
                                if (!(v instanceof ImageView)) {
                                    Log.v("aaa", "right");
                                    setDatad(4);
                                }
                                break;

                            case 4:
                                if (!(v instanceof ImageView)) {
                                    Log.v("aaa", "left");
                                    setDatad(2);
                                }
                                break;

                            case 11: // ImageView
                                if (v instanceof ImageView) {
                                    Log.v("aaa", "up");
                                }
                                break;
                            case 12: // ImageView
                                if (v instanceof ImageView) {
                                    Log.v("aaa", "down");
                                }
                                break;

                            case 13: // ImageView
                                if (v instanceof ImageView) {
                                    Log.v("aaa", "right");
                                    mImageviewPictured.startAnimation(Kubun.inFromLeft);
                                    setDatad(4);
                                }
                                break;

                            case 14: // ImageView
                                if (v instanceof ImageView) {
                                    Log.v("aaa", "left");
                                    mImageviewPictured.startAnimation(Kubun.inFromRight);
                                    setDatad(2);
                                }
                                break;

                            default:
                                break;
                        }
                        break;
                }
                return true;
            }
        };

        // Takes a new picture. With the normal-camera setting the system camera writes to
        // mImageUri and returns under request 10; startActivityForResult throws when no app
        // handles the capture, which shows a toast. Otherwise CameraActivity writes APPDIR/ini.jpg
        // and returns under 8.
        imageClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                if (FuncApp.mIsNomalcamera) {

                    try {
                        Intent i = new Intent();
                        i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        i.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                        startActivityForResult(i, 10);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "No Camera App", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    Intent i = new Intent(MainActivity.this, CameraActivity.class);
                    i.putExtra("KEY_DIR", APPDIR);
                    i.putExtra("KEY_FILE", "ini.jpg");
                    startActivityForResult(i, 8);
                }
            }
        };

        // Starts the image picker. mDialog must be the choice dialog opened by memoClickListener,
        // since it is dismissed first.
        pictureClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mDialog.dismiss();
                Intent i = new Intent();
                // Any app that returns an image may answer. The result returns under GALLERY_ID.
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(i, GALLERY_ID);
            }
        };

        // Asks before deleting the month's image. The file name holds only the month number and l
        // or r, e.g. 5l.jpg for month 5, so the same image belongs to that month in every year.
        // init redraws after the delete.
        imgClearClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getText(R.string.delete));
                builder.setMessage(R.string.deleteMsg);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        String pass = mIsLeftImage ? APPDIR + String.valueOf(month) + "l.jpg"
                                : APPDIR + String.valueOf(month) + "r.jpg";

                        File pfile = new File(pass);
                        if (pfile.exists()) {
                            try {
                                pfile.delete();
                            } catch (Exception e) {
                                Log.e("error -- ", e.toString(), e);
                            }
                            mImageImage.setImageResource(0);
                        }

                        init();

                        mDialog.dismiss();

                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                AlertDialog alert = builder.create();

                alert.show();

            }
        };

        // Same two capture paths as imageClickListener, after closing the choice dialog opened by
        // memoClickListener.
        photoClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mDialog.dismiss();
                if (FuncApp.mIsNomalcamera) {
                    try {
                        Intent i = new Intent();
                        i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        i.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                        startActivityForResult(i, 10);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "No Camera App", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Intent i = new Intent(MainActivity.this, CameraActivity.class);
                    i.putExtra("KEY_DIR", APPDIR);
                    i.putExtra("KEY_FILE", "ini.jpg");
                    startActivityForResult(i, 8);
                }
            }
        };

        // Held stepping. After a long press sets mBolTouch, every ACTION_MOVE while the finger
        // stays down steps one day through nextdayClickListener; ACTION_UP ends it. Returning
        // false lets the button's own click and long-click handling continue.
        nextdayTouchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                if (mBolTouch) {
                    if (e.getAction() == MotionEvent.ACTION_MOVE) {
                        mBolcalenLong = true;
                        nextdayClickListener.onClick(v);
                    } else if (e.getAction() == MotionEvent.ACTION_UP) {
                        mBolTouch = false;
                    }
                }

                return false;
            }
        };

        // Mirror of nextdayTouchListener that steps one day back per move event.
        prevdayTouchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                if (mBolTouch) {
                    if (e.getAction() == MotionEvent.ACTION_MOVE) {
                        mBolcalenLong = true;
                        prevdayClickListener.onClick(v);
                    } else if (e.getAction() == MotionEvent.ACTION_UP) {
                        mBolTouch = false;
                    }
                }
                return false;
            }
        };

        // Long presses on the previous and next buttons only arm held stepping and set
        // mBolcalenLong; the steps themselves come from the touch listeners above.
        prevdayLongClickListener = new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                mBolTouch = true;
                mBolcalenLong = true;
                return false;
            }
        };

        nextdayLongClickListener = new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                mBolTouch = true;
                mBolcalenLong = true;
                return false;
            }
        };

        // Marks a long press on a day cell and vibrates; onClickText clears the flag after the
        // next selection.
        calenLongClickListener = new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mBolcalenLong = true;
                return false;
            }
        };

        prevdayClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                prevdayClick(v);
            }
        };

        nextdayClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                nextdayClick(v);
            }
        };

        // Opens the week view for the selected date, passing the status bar height from UtilEtc.
        weekClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent i = new Intent(MainActivity.this, WeekActivity.class);
                i.putExtra("KEY_STATUS", UtilEtc.getStatusBarHeight(getWindow()));
                i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                startActivity(i);
            }
        };

        newClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                String day = UtilString.dateformat(year, month, MainActivity.this.day);
                Intent i = new Intent(MainActivity.this, PhotoListActivity.class);
                i.putExtra("KEY_HIDUKE", day);
                startActivityForResult(i, 0);
            }
        };

        // addClickListener and repeatedClickListener both open AlarmViewActivity for the selected
        // date under request 5, which redraws the month on return.
        addClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent i = new Intent(MainActivity.this, AlarmViewActivity.class);
                i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                startActivityForResult(i, 5);
            }
        };

        repeatedClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent i = new Intent(MainActivity.this, AlarmViewActivity.class);
                i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                startActivityForResult(i, 5);
            }
        };

        // Offers two ways to add a picture in a small dialog: the picker through
        // pictureClickListener or the camera through photoClickListener. Both dismiss this mDialog
        // before starting their activity.
        memoClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mDialog = new Dialog(MainActivity.this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.dialogimageseles);
                mDialog.setTitle(getText(R.string.imageupload));
                mBtnPicture = (Button) mDialog.findViewById(R.id.BtnPicture);
                mBtnPicture.setOnClickListener(pictureClickListener);
                mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
                mBtnPhoto.setOnClickListener(photoClickListener);
                mDialog.show();
            }
        };

        // Starts the same image picker as pictureClickListener, without the choice dialog.
        memopClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(i, GALLERY_ID);
            }
        };

        // Expands or collapses the list area through updownFoot.
        updownClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                updownFoot();
            }
        };

        listClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent i = new Intent(MainActivity.this, BookListActivity.class);
                i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                startActivityForResult(i, 5);
            }
        };

        // Lists graphable items: the sports rows from the database, then five fixed entries with
        // rowids -1, -2, -4, -5 and -6 inserted at positions 0 to 4 so they come first. The
        // negative rowid is what graphOnItemClickListener uses to tell them apart. The list from
        // mSportsDao.list must accept insertion.
        graphClickListener = new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mDialog = new Dialog(MainActivity.this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.dialoggraph);

                List<Sports> todo = mSportsDao.list(null, null, "nosort,nocode");

                Sports status;

                status = new Sports();
                status.setRowid(-1L);
                status.setName(getText(R.string.sleephour).toString());
                todo.add(0, status);

                status = new Sports();
                status.setRowid(-2L);
                status.setName(getText(R.string.weight).toString());
                todo.add(1, status);

                status = new Sports();
                status.setRowid(-4L);
                status.setName(getText(R.string.taion).toString());
                todo.add(2, status);

                status = new Sports();
                status.setRowid(-5L);
                status.setName(getText(R.string.ketuatu).toString());
                todo.add(3, status);

                status = new Sports();
                status.setRowid(-6L);
                status.setName(getText(R.string.myaku).toString());
                todo.add(4, status);

                mGraphAdapter = new GraphAdapter(MainActivity.this, todo);

                mGridview = (GridView) mDialog.findViewById(R.id.gridview);
                mGridview.setAdapter(mGraphAdapter);
                mGridview.setOnItemClickListener(graphOnItemClickListener);

                mDialog.show();
            }
        };

        // Starts a graph for the tapped item under request 15, which onActivityResult does not
        // handle. KEY_STATUS gets four times the top of the visible window frame. Fixed entries
        // pass their negative rowid as KEY_SYUBETU, e.g. -2 for the weight entry, with an empty
        // name; sports rows pass their nocode and name. Graph2Activity is chosen only for fixed
        // entries when FuncApp.mIsNewGraph is set.
        graphOnItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Sports sports = mGraphAdapter.getItem(pos);

                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;
                statusBarHeight *= 4;

                Intent i;
                if (FuncApp.mIsNewGraph && sports.getRowid() < 0) {
                    i = new Intent(MainActivity.this, Graph2Activity.class);
                } else {
                    i = new Intent(MainActivity.this, GraphActivity.class);
                }
                i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                i.putExtra("KEY_STATUS", statusBarHeight);
                if (sports.getRowid() < 0) {
                    i.putExtra("KEY_SYUBETU", Integer.valueOf(String.valueOf(sports.getRowid())));
                    i.putExtra("KEY_NAME", "");
                } else {
                    i.putExtra("KEY_SYUBETU", sports.getNocode());
                    i.putExtra("KEY_NAME", sports.getName());
                }

                startActivityForResult(i, 15);
                mDialog.dismiss();
            }
        };

        // Toggles between showing every pet and only the current one; selectedTask rebuilds the
        // day's list and gallery with the new setting.
        alloroneClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                FuncApp.mIsAllorOne = FuncApp.mIsAllorOne ? false : true;
                selectedTask();
            }
        };

        // Opens DayEditActivity for the selected date under request 5.
        listMClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent i = new Intent(MainActivity.this, DayEditActivity.class);
                i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                startActivityForResult(i, 5);
            }
        };

        // Opens the options menu from the settings image.
        imageMenuClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                openOptionsMenu();
            }
        };

        // Jumps to today: the fields are set first, then setData(INICAL) redraws without moving.
        // CycleInterpolator(1) runs the scale through one full sine cycle, so the flipper pulses
        // around its centre for one second and ends at normal size.
        moveClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                year = Calendar.getInstance().get(Calendar.YEAR);
                month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                day = Calendar.getInstance().get(Calendar.DATE);
                ScaleAnimation anim = new ScaleAnimation(1, 0.5f, 1, 0.5f,
                        mFlipper.getWidth() / 2, mFlipper.getHeight() / 2);
                anim.setDuration(1000);
                anim.setInterpolator(new CycleInterpolator(1));
                mFlipper.setAnimation(anim);
                setData(INICAL);
            }
        };

        // Swipe and tap handling for the flipper and every day cell. Up shows the next year, down
        // the previous year, right the previous month, left the next month; a tap on a cell
        // selects that day through onClickText. Thresholds and direction rules match
        // flipperdTouchListener. Returning false lets long presses still reach
        // calenLongClickListener.
        flipperTouchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int min = 25;
                switch (FuncApp.mTouchsensitivity) {
                    case 1:
                        min = 10;
                        break;
                    case 2:
                        min = 15;
                        break;
                    case 3:
                        min = 25;
                        break;
                    case 4:
                        min = 30;
                        break;
                    case 5:
                        min = 40;
                        break;
                    default:
                        break;
                }

                // With min 25, a press at x 300 released at x 200 moves left by 100, gives code 4
                // and shows the next month.
                switch (event.getAction()) {
                    case 0: // START
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        break;

                    case 1: // STOP
                        float curX = event.getX();
                        float curY = event.getY();

                        int hou = 0;
                        if (lastTouchY > curY && lastTouchY - curY > min) {
                            hou = 1;
                        }
                        if (lastTouchY < curY && curY - lastTouchY > min) {
                            hou = 2;
                        }
                        if (lastTouchX < curX && curX - lastTouchX > min
                                && (hou == 0 || Math.abs(curX - lastTouchX) > Math.abs(curY - lastTouchY))) {
                            hou = 3;
                        }
                        if (lastTouchX > curX && lastTouchX - curX > min
                                && (hou == 0 || Math.abs(curX - lastTouchX) > Math.abs(curY - lastTouchY))) {
                            hou = 4;
                        }
                        switch (hou) {
                            case 0:
                                if (v instanceof TextView) {
                                    onClickText(v, true);
                                }
                                break;

                            // setData changes the year or month and repaints the cells before
                            // showNext or showPrevious runs the animations set just above.
                            case 1:
                                mFlipper.setInAnimation(Kubun.outToButtom);
                                mFlipper.setOutAnimation(Kubun.outToUp);
                                setData(NEXTCALNUM);
                                mFlipper.showNext();
                                break;

                            case 2:
                                mFlipper.setInAnimation(Kubun.inFromUp);
                                mFlipper.setOutAnimation(Kubun.inFromButtom);
                                setData(PREVCALNUM);
                                mFlipper.showNext();
                                break;

                            case 3:
                                mFlipper.setInAnimation(Kubun.inFromLeft);
                                mFlipper.setOutAnimation(Kubun.outToRight);
                                setData(PREVCAL);
                                mFlipper.showPrevious();
                                break;

                            case 4:
                                mFlipper.setInAnimation(Kubun.inFromRight);
                                mFlipper.setOutAnimation(Kubun.outToLeft);
                                setData(NEXTCAL);
                                mFlipper.showNext();
                                break;

                            default:
                                break;
                        }
                        break;
                }

                return false;
            }
        };

        listOnItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> v, View view, int position, long id) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mTodo = mAdapterTodo.getItem(position);
                if (mTodo.getSports().equals("U")) {
                    Intent i = new Intent(MainActivity.this, DayTaijyuActivity.class);
                    i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                    startActivityForResult(i, 5);
                } else if (mTodo.getSports().equals("U2")) {
                    Intent i = new Intent(MainActivity.this, DayPeriodActivity.class);
                    i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                    startActivityForResult(i, 5);
                } else if (mTodo.getSports().equals("Y")) {
                    Intent i = new Intent(MainActivity.this, TodoEditSportsActivity.class);
                    i.putExtra("KEY_TODO", mTodo);
                    startActivityForResult(i, 5);
                } else {
                    Intent i = new Intent(MainActivity.this, TodoEditActivity.class);
                    i.putExtra("KEY_TODO", mTodo);
                    startActivityForResult(i, 5);
                }
            }
        };

        listDayeditOnItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> v, View view, int position, long id) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mDialog.dismiss();
                mTodo = mAdapterTodo.getItem(position);
                Intent i = new Intent(MainActivity.this, TodoEditActivity.class);
                i.putExtra("KEY_TODO", mTodo);
                startActivityForResult(i, 5);
            }
        };

        textviewEmptyLongClickListener = new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent i = new Intent(MainActivity.this, TodoEditActivity.class);
                // KEY_HIDUKE carries the date for a new entry. Returning true keeps the release
                // from also clicking, which would open DayEditActivity over it.
                i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                startActivityForResult(i, 0);
                return true;
            }
        };

        // Confirms, then restores data. The database helper is closed and UtilCipher.prebackupFile
        // runs before any restore. Radio 1 calls recoverFile, radio 2 versionRecoverFile with the
        // installed versionCode, radio 3 with versionCode - 1, e.g. 41 for an installed 42; with
        // no radio checked nothing is restored. init redraws afterwards.
        okRecoverDialogClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(R.string.recovery);
                builder.setMessage(R.string.execMsg);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DatabaseOpenHelper databaseOpenHelper = new DatabaseOpenHelper(
                                MainActivity.this);
                        try {
                            databaseOpenHelper.close();
                        } catch (Exception e) {
                        }
                        UtilCipher.prebackupFile(MainActivity.this);

                        int s = mRadioRecover.getCheckedRadioButtonId();
                        if (s == R.id.radioRecover1) {
                            UtilCipher.recoverFile(MainActivity.this);
                        } else if (s == R.id.radioRecover2) {
                            try {
                                int versionCode = 0;
                                String pkgName = getPackageName();
                                versionCode = getPackageManager().getPackageInfo(pkgName,
                                        PackageManager.GET_META_DATA).versionCode;
                                UtilCipher.versionRecoverFile(MainActivity.this, versionCode);
                            } catch (Exception e) {
                                Log.e("err", e.toString(), e);
                            }
                        } else if (s == R.id.radioRecover3) {
                            try {
                                int versionCode = 0;
                                String pkgName = getPackageName();
                                versionCode = getPackageManager().getPackageInfo(pkgName,
                                        PackageManager.GET_META_DATA).versionCode - 1;
                                UtilCipher.versionRecoverFile(MainActivity.this, versionCode);
                            } catch (Exception e) {
                                Log.e("err", e.toString(), e);
                            }
                        }
                        init();

                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                // The recovery dialog closes as soon as the confirmation shows; mRadioRecover
                // still answers getCheckedRadioButtonId when OK is pressed later.
                mDialog.dismiss();
            }
        };

        cancelDialogClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        };

        seekDialogClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mSeekString = mEditTextTag.getText().toString();

                init();
                mDialogSeek.dismiss();
            }
        };

        // Clears the search, so the next redraw shows every entry again.
        clearmemoDialogClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mSeekString = "";

                init();
                mDialogSeek.dismiss();
            }
        };

        cancelDialogSeekClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mDialogSeek.dismiss();
            }
        };

        // Picks which slot the next mark goes to, then opens DialogMark at the current mark's
        // position; its choice comes back through execMark with NUM_MARK.
        markClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                if (v == mButtonMark) {
                    mMarkMode = 1;
                } else {
                    mMarkMode = 2;
                }
                setMarkButtonText();
                DialogMark dialog = new DialogMark(MainActivity.this,
                        FuncApp.getImagePos(mMarkId), NUM_MARK);
                dialog.show();
            }
        };

        // Closes mark mode. The current mark and its position are saved to preferences and
        // reloaded into FuncApp, so the next panel opens with them; marklayout is emptied and
        // mMode cleared.
        removeMarkClickListener = new View.OnClickListener() {

            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("mMarkPos", mMarkPos);
                editor.putString("mMarkId", mMarkId);
                editor.commit();
                FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
                mMode = false;

                LinearLayout mainldialog = (LinearLayout) findViewById(R.id.marklayout);
                mainldialog.removeAllViews();
            }
        };

        // Saves the password only when both entries match. The tags hold the entered values, since
        // the button text shows *** for a stored password. Two empty entries store an empty
        // string, which passwordInputClick treats as no password. A mismatch shows a message and
        // leaves the dialog open.
        okPassSettingDialogClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                String s1 = mBtnPass.getTag().toString();
                String s2 = mBtnRepass.getTag().toString();
                if (s1.equals(s2)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("password_key", mBtnPass.getTag().toString());
                    editor.commit();
                    FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
                    mDialog.dismiss();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(getText(R.string.passwordsettingtitle));
                    builder.setMessage(R.string.passwordconfirm);
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            }
        };

        cancelDialogInputClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                mDialogInput.dismiss();
            }
        };

        // Opens the number pad for the tapped button; the execcode tells execCalc which button
        // gets the value. Password pads start empty; the period, day count and mBtnBasehairan pads
        // start from the button's current text.
        numberClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (v == mBtnPass) {
                    DialogCalc calc = new DialogCalc(MainActivity.this, "", NUM_PASS, false,
                            getText(R.string.password).toString());
                    calc.setEmpty(true);
                    calc.show();
                }
                if (v == mBtnRepass) {
                    DialogCalc calc = new DialogCalc(MainActivity.this, "", NUM_REPASS, false,
                            getText(R.string.password).toString());
                    calc.setEmpty(true);
                    calc.show();
                }
                if (v == mBtnBasePeriod) {
                    String s = ((Button) v).getText().toString();
                    new DialogCalc(MainActivity.this, s, NUM_PERIOD).show();
                }
                if (v == mBtnBasenumberofdays) {
                    String s = ((Button) v).getText().toString();
                    new DialogCalc(MainActivity.this, s, NUM_NUMBEROFDAYS).show();
                }
                if (v == mBtnBasehairan) {
                    String s = ((Button) v).getText().toString();
                    new DialogCalc(MainActivity.this, s, NUM_HAIRAN).show();
                }
            }
        };

    }

	/**
	 * Setup order matters: preferences load into FuncApp before anything reads its static
	 * settings, DAOs and listeners are in place before the date is set, and the first-run dialog
	 * comes last because it reads the same settings. The calendar is first drawn by onResume
	 * through init, not here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// 設定情報の取得
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Copies the stored settings into FuncApp's static fields, which most code here reads
		// directly.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// SD CARDアクセスチェック
		if (!UtilEtc.isWriteSD()){
			// Only a toast; setup continues even when external storage cannot be written.
			Toast.makeText(getApplicationContext(), "SD Card problem... Can't use this App...",Toast.LENGTH_LONG).show();
		}
		// The same internal folder as TopActivity sets at the program's start.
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

		// Default mark until one is chosen: the first entry of SelectMarkAdapter.mThumbIds.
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
		// The flipper and, later, each day cell share flipperTouchListener, so swipes work on the
		// cells too.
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
		mTextviewEmpty.setOnLongClickListener(textviewEmptyLongClickListener);

		// 表示viewの取得 終了--------------------------------------------------------------


		// 今日の取得
		year = Calendar.getInstance().get(Calendar.YEAR);
		// The selected date starts as today, with the month converted to 1 to 12.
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
			// setAlarm runs only when the stored versionCode differs from the installed one, which
			// includes the first start, when nothing is stored and 0 is read. The installed code
			// is stored every time.
			int versionCode = pk.getPackageInfo(packageName, PackageManager.GET_META_DATA).versionCode;

			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			// バージョンコードを取得する
			int oldversionCode = sharedPreferences.getInt("oldversioncode_key", 0);

			if (oldversionCode != versionCode) {
				// バージョン更新時時のみ実行する
				setAlarm();
			}
			// Editorオブジェクトを取得してデータを書き込む
			Editor editor = sharedPreferences.edit();
			editor.putInt("oldversioncode_key", versionCode);
			// commitを忘れないようにする
			editor.commit();
		} catch (NameNotFoundException e) {
			Log.e(this.getClass().getName(), "package can not be found");
		}

		// 端末に応じて、スリープさせない
		UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);

		// Seeds the code and category tables when they are empty.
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

			FuncApp.mIsSeiriFirst = false;
			Editor editor  = sharedPreferences.edit();
			editor.putBoolean("seirifirst_key", FuncApp.mIsSeiriFirst );
			editor.commit();

			// Sharedpreferenceからデータ取得
			FuncApp.getSharedPreferences(sharedPreferences, this);

		}
	}

	/**
	 * Seeds default data. An empty code table gets one row with nocode 1; an empty category table
	 * is filled from an asset CSV, the JP file for a JP locale country and the US file otherwise,
	 * copied into the app's data folder and read from there.
	 */
	private void insertSample() {
		List<Code> mRows;

		// codeテーブルから、データが無ければ標準のデータを登録する
		mRows = mCodeDao.list();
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
				String filepath = getFilesDir().getParent() + "/bunrui.txt";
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
					if(idx >0) {
						Bunrui bunrui= new Bunrui();
						for (int lp = 0; lp < strbuf.length; lp++) {
							String str = strbuf[lp];
							switch(lp) {
							case 0: // 分類名
								bunrui.setName(str);
								break;
							case 1: // 分類コード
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
						// Lines whose code is already stored are skipped, so a code repeated in
						// the file keeps its first row.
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
		// Copies the asset in 1 KB chunks, replacing any existing file at the path. A failure is
		// only printed, and insertSample then reads whatever is at the path.
		InputStream in = getResources().getAssets().open(resource_name);
		FileOutputStream out = new FileOutputStream(acctdata_path, false);

		byte[] buffer = new byte[1024];
		int size;
		while(true) {
		  size = in.read(buffer);
		  if(-1 == size) {
			  break;
		  }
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
		// Fills the base settings dialog from FuncApp after reloading it: seiri radio, period, day
		// count, mBtnBasehairan value and the irregular check. Nothing is saved until
		// okBaseDialogClickListener runs; cancel only dismisses.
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
		intent.setType("1");

		// PendingIntentの作成.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		// アラームを登録
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		// アラームをキャンセル.ないと同じアラームが複数登録される可能性が
		am.cancel(sender);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			am.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), sender);
		} else {
			am.set(AlarmManager.RTC, calendar.getTimeInMillis(), sender);
		}

	}

	/**
	 * Running import or export tasks are cancelled when the screen pauses.
	 */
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
	 * Redraws on every return to the screen. onActivityResult runs before onResume, so a photo
	 * path it stores in mPhotoPath is selected here after the redraw and then cleared.
	 */
	@Override
	public void onResume() {

		// Activityが再開された時に呼ばれる
		super.onResume();
		init();

		if (!mPhotoPath.equals("")) {
			setGalleryPos(mPhotoPath);
			mPhotoPath = "";
		}

	}

	/**
	 * Redraws the screen for the current fields. When the activity was started with extras, as
	 * from a notification, the notification whose id is under "2" is cancelled, and when "0" is
	 * true and a sound is chosen the music volume is set back to FuncApp.mAlermOldVolume. The
	 * extras stay on the intent, so this repeats on every resume.
	 */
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
			// getInt gives 0 when the key is missing.
			int notificationId =  hBundle.getInt("2");
			// ノティフィケーションを取り消しセットする
			NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(notificationId);

			// A missing "0" key reads as false, so the volume is restored only for launches that
			// set it.
			if (Boolean.valueOf(hBundle.getBoolean("0"))) {
				if (FuncApp.mSelectSound > 0) {
					// 音量を戻す
					AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
					am.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermOldVolume, 0);
				}
			}
		}

		// setData ends in selectedTask, which sets mAdapter, so the call below has an adapter once
		// setData has run.
		setData(INICAL);
		mAdapter.notifyDataSetChanged();

	}


	/** Mails the picture at path; from Android 7 on through a FileProvider copy. The photo list uses it too. */
	static void execMail(Context context, String path) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("image/jpeg");
		Uri uri = Uri.parse("file://" + path);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			File share = new File(context.getFilesDir() + "/work/share.jpg");
			share.getParentFile().mkdirs();
			UtilFileCmn.copyFile(path, share.getPath());
			uri = FileProvider.getUriForFile(context, "info.androidx.cutediarymf.fileprovider", share);
		}
		emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(emailIntent);
	}

 /**
  * 過去写真の表示
  *
  */
 public void setDatad(int mode) {
		// Mode 2 moves to the next photo and 4 to the previous, both wrapping; any other value
		// redisplays the current one. With 3 photos, index 2 and mode 2 gives 0, and index 0 and
		// mode 4 gives 2. mGalleryRows must hold the current index.
		if (mode != 9) {
			View viewDNow = mViewDNow;
			View viewDialog = mViewdialog1;
		}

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

		// The dialog's root is sized to 90% of mviewWidth and mviewHeight.
		ViewGroup.LayoutParams layoutParams = mViewDNow.getLayoutParams();
		layoutParams.width  = (int) (mviewWidth * 0.9);
		layoutParams = mViewDNow.getLayoutParams();
		layoutParams.height = (int) (mviewHeight * 0.9);

		LinearLayout layout = (LinearLayout) mViewDNow.findViewById(R.id.linearImageview);

		// Line separators in the caption are replaced by spaces.
		mTextviewMsg.setText(mGalleryRows.get(mSelePicnum).getContent().replace(System.getProperty("line.separator"), " "));

		// Nothing is loaded when the file is missing, so the view keeps the previous picture.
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

    /**
     * 画像サイズ変更
     */
    public Bitmap setImageViewFromFile(ImageView view, Bitmap bmpOld) {

        int width;
        int height;

        // Fits a picture to three quarters of mviewWidth, only ever shrinking it and keeping the
        // aspect ratio. With mviewWidth 1080 the limit is 810, and a 1620 by 1215 bitmap becomes
        // 810 by 607; an 800 by 600 bitmap keeps its size. The resized bitmap is shown and
        // returned.
        width = (int)(mviewWidth * 3.0/4);
        if(width < bmpOld.getWidth()) {
            height = (int)(mviewWidth * 3.0/4 / bmpOld.getWidth() * bmpOld.getHeight());
        }else {
            width = bmpOld.getWidth();
            height = bmpOld.getHeight();
        }

        final BitmapResizable expImg = new BitmapResizable(bmpOld);
        expImg.resize(width, height);
        view.setImageBitmap(expImg.getBitmapResize());

        return expImg.getBitmapResize();
    }

    /**
     * Like setImageViewFromFile with a limit of 19/20 of mviewWidth; a portrait result is fitted
     * inside the view and anything else is cropped to fill it.
     */
    private Bitmap setImageViewFromFile1(ImageView view, Bitmap bmpOld) {

        int width;
        int height;

        width = (int)(mviewWidth * 19.0/20);
        if(width < bmpOld.getWidth()) {
            height = (int)(mviewWidth * 19.0/20 / bmpOld.getWidth() * bmpOld.getHeight());
        }else {
            width = bmpOld.getWidth();
            height = bmpOld.getHeight();
        }

        final BitmapResizable expImg = new BitmapResizable(bmpOld);
        expImg.resize(width, height);
        if(height > width) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }else{
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        view.setImageBitmap(expImg.getBitmapResize());

        return expImg.getBitmapResize();
    }

    /**
     * 一日前をクリック
     */
    private void prevdayClick(View view) {

        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

        // Steps the selection one day back. The selected cell is found by its text, and the cell
        // before it in reading order becomes the target: column 0 moves to the last column of the
        // row above, and row 0 wraps to the last row. Day 10 at row 1, column 0 moves to row 0,
        // column 6.
        boolean found = false;
        TextView target = null;
        for (int i = 0; i < mCellsId.length; i++) {
            for (int j = 0; j < mCellsId[i].length; j++) {
                TextView v1 = cells[0][i][j];

                if (mSeleCalone.getText().toString()
                        .equals(v1.getText().toString())) {

                    int jj = j - 1;
                    int ii = i;
                    if (jj < 0) {
                        ii = i - 1;
                        if (ii < 0)
                            ii = mCellsId.length - 1;
                        jj = mCellsId[i].length - 1;
                    }

                    TextView vv = cells[0][ii][jj];

                    target = vv;

                    // An empty cell lies outside the filled days. The flipper turns back, and the
                    // scan re-reads cells[0] after setData(PREVCAL) from the end, taking the last filled
                    // cell as day.
                    if(target.getText().equals("")) {

                        // day is set to 1, a date every month has, before setData, so the redraw
                        // and its selectedTask run on a valid day; the scan below then sets the
                        // real day.
                        day = 1;

                        mFlipper.setInAnimation(Kubun.inFromLeft);
                        mFlipper.setOutAnimation(Kubun.outToRight);
                        this.setData(PREVCAL);
                        mFlipper.showPrevious();

                        for (int p = mCellsId.length - 1; p >= 0; p--) {
                            for (int q = mCellsId[p].length - 1; q >= 0; q--) {
                                vv = cells[0][p][q];
                                if (!vv.getText().toString().equals("")) {
                                    target = vv;
                                    day = Integer.valueOf(target.getText().toString());
                                    found = true;
                                    break;
                                }
                            }
                            if (found)
                                break;
                        }
                    } else {
                        found = true;
                    }
                    break;
                }
            }
            if (found)
                break;
        }
        // onClickText with the target moves the highlight and reloads the list; when no cell
        // matched the selection, nothing happens.
        if (target != null)
            onClickText(target, false);
    }

    /**
     * 一日後をクリック
     */
    private void nextdayClick(View view) {

        // Steps one day forward with the same cell search. The last column moves to column 0 of
        // the next row, and the last row wraps to row 0. An empty target means the month has
        // ended: the next month is shown and its first filled cell, day 1, is selected.
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

        boolean found = false;
        TextView target = null;
        for (int i = 0; i < mCellsId.length; i++) {
            for (int j = 0; j < mCellsId[i].length; j++) {
                TextView v1 = cells[0][i][j];

                if (mSeleCalone.getText().toString()
                        .equals(v1.getText().toString())) {

                    int jj = j + 1;
                    int ii = i;
                    if (jj >= mCellsId[i].length) {
                        ii = i + 1;
                        if (ii >= mCellsId.length)
                            ii = 0;
                        jj = 0;
                    }

                    TextView vv = cells[0][ii][jj];
                    target = vv;

                    if (target.getText().equals("")) {

                        // day is set to 1 before setData, which is also the day the scan below
                        // finds.
                        day = 1;

                        mFlipper.setInAnimation(Kubun.inFromRight);
                        mFlipper.setOutAnimation(Kubun.outToLeft);
                        this.setData(NEXTCAL);
                        mFlipper.showNext();

                        for (int p = 0; p < mCellsId.length; p++) {
                            for (int q = 0; q < mCellsId[p].length; q++) {
                                vv = cells[0][p][q];
                                if (!vv.getText().toString().equals("")) {
                                    target = vv;
                                    found = true;
                                    break;
                                }
                            }
                            if (found)
                                break;
                        }
                    } else {
                        found = true;
                    }
                    break;
                }
            }
            if (found)
                break;
        }
        if (target != null)
            onClickText(target, false);
    }

    /**
     * フッタを上下動
     */
    private void updownFoot() {

        // Switches between the normal layout and a wide list with the calendar hidden. Collapsing
        // shows the flipper, scales it back up and ends with arrow1; expanding scales the flipper
        // down, hides it when that animation ends, and ends with arrow2. dispatchKeyEvent reads
        // mBolWide so Back collapses before it leaves.
        if (mBolWide) {
            mBolWide = false;

            Animation a0 = AnimationUtils.loadAnimation(this, R.anim.move_in_top);
            mLayoutListFot.startAnimation(a0);
            mFlipper.setVisibility(View.VISIBLE);

            Animation a1 = AnimationUtils.loadAnimation(this, R.anim.move_scale_max);
            a1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

            });
            mFlipper.startAnimation(a1);

            Animation a2 = AnimationUtils.loadAnimation(this, R.anim.move_rotate_left);
            a2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mBtnUpdown.setImageResource(R.drawable.arrow1);
                }
            });
            mBtnUpdown.startAnimation(a2);

        }else {
            mBolWide = true;

            // On expanding, the photo strip is shown only when the gallery has at least one item.
            if (mGallery.getAdapter() != null && mGallery.getAdapter().getCount() > 0)
                mGallery.setVisibility(View.VISIBLE);

            Animation a0 = AnimationUtils.loadAnimation(this, R.anim.move_out_btm);
            mLayoutListFot.startAnimation(a0);
            mFlipper.setVisibility(View.VISIBLE);

            Animation a1 = AnimationUtils.loadAnimation(this, R.anim.move_scale_min);
            a1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFlipper.setVisibility(View.GONE);
                }

            });
            mFlipper.startAnimation(a1);

            Animation a2 = AnimationUtils.loadAnimation(this, R.anim.move_rotate_right);
            a2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mBtnUpdown.setImageResource(R.drawable.arrow2);
                }
            });

            mBtnUpdown.startAnimation(a2);

        }
    }

    /**
     * セルをアクティブする
     */
    public boolean setToday(TextView view, String dateStr, int iyear, int imonth,
                            int iday, int week, boolean iflag, List<Todo> todolist) {

        // Paints one day cell and, for the selected day, applies the selection. Returns true only
        // when the selection was applied. The cell's typeface is reset first, so a cell painted
        // without the selection loses any earlier bold.
        boolean selected = false;

        View lo = (View) view.getParent();
        TextView tv = (TextView) lo.findViewById(R.id.calday);

        tv.setTypeface(Typeface.DEFAULT);

        // Empty cells outside the month get the plain colour and nothing else.
        if (dateStr == null || dateStr.equals("")) {
            tv.setTextColor(FuncApp.mFontNoColor);
            return false;
        }

        // Any exception is logged, and the method returns selected as it stands, which is already
        // true once the selection has been applied.
        try {
            int sunday  = FuncApp.mFontSunColor;
            int saturday  = FuncApp.mFontSatColor;
            int weekday  = FuncApp.mFontNoColor;

            // Months 8, 10, 11 and 12 use the second colour set for Sunday, Saturday and other
            // days; all other months use the first.
            if(imonth == 8 ||imonth == 10 ||imonth == 11 ||imonth == 12) {
                sunday  = FuncApp.mFontSunColor2;
                saturday  = FuncApp.mFontSatColor2;
                weekday  = FuncApp.mFontNoColor2;
            }

            switch (week) {
                case 0:    //日曜日
                    tv.setTextColor(sunday);
                    break;
                case 6:    //土曜日
                    tv.setTextColor(saturday);
                    break;
                default:
                    tv.setTextColor(weekday);
                    break;
            }

            // A holiday whose hiduke equals dateStr takes the Sunday colour, so dateStr must
            // use the same date format as Holiday.getHiduke().
            if(mHolidayList != null)
                for(Holiday day: mHolidayList) {
                    if(day.getHiduke().equals(dateStr)) {
                        tv.setTextColor(sunday);
                    }
                }

            RelativeLayout l = (RelativeLayout) view.getParent();
            boolean isToday = false;
            // Today's cell gets a coloured background and the today colour whether or not it is
            // selected.
            if (mTodaYear == iyear && mTodaMonth == imonth
                    && mTodaDay == iday) {
                l.setBackgroundColor(Color.parseColor("#40E60012"));
                tv.setTextColor(FuncApp.mFontTodayNowSeleColor);

                isToday = true;
            }

            // 選択中の日でなければ終了
            if (!iflag || iday != day)
                return false;

            // From here on only the selected day is handled: the title shows the formatted date
            // plus the holiday name from Syukujitu when there is one, and the text turns bold in
            // the today-selected or selected colour.
            RecodeDateTime.setFormat(this);
            mTxttodotitle.setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(iyear,imonth,iday,mTmpcal).getTimeInMillis()));

            String holidayName = Syukujitu.getSyukuName(this, dateStr);
            if(!holidayName.equals(""))
                mTxttodotitle.setText(mTxttodotitle.getText().toString() + " " + holidayName);

            tv.setTypeface(Typeface.DEFAULT_BOLD);

            if(isToday)
                tv.setTextColor(FuncApp.mFontTodayNowSeleColor);
            else
                tv.setTextColor(FuncApp.mFontTodayNowColor);


            // The field is updated here so prevdayClick and nextdayClick start from this cell.
            mSeleCalone = view;

            selected = true;

            // In mark mode the tapped day's memo is toggled. With mMarkMode 1 the mark is set when
            // empty, cleared when it already holds mMarkId, and replaced otherwise; mode 2 does
            // the same with mark2. A memo left with both empty is deleted, otherwise saved, and
            // saveHistory records the mark's use. A memo with mark m1 and no mark2, tapped with m1
            // in mode 1, is deleted.
            if (mMode) {
                List<DayMemo> list;
                DayMemo dayMemo = new DayMemo();
                dayMemo.setIdpet(FuncApp.mPet);
                String where = "hiduke = ?" + " and idpet = " + FuncApp.mPet;
                String order = "hiduke";
                String[] args = { dateStr };
                list = mDayMemoDao.list(where, args, order);

                if (list.size() > 0) {
                    dayMemo = list.get(0);

                    if(mMarkMode == 1) {
                        if (dayMemo.getMark().equals(""))
                            dayMemo.setMark(mMarkId);
                        else if (dayMemo.getMark().equals(mMarkId))
                            dayMemo.setMark("");
                        else
                            dayMemo.setMark(mMarkId);
                    }else {
                        if (dayMemo.getMark2().equals(""))
                            dayMemo.setMark2(mMarkId);
                        else if (dayMemo.getMark2().equals(mMarkId))
                            dayMemo.setMark2("");
                        else
                            dayMemo.setMark2(mMarkId);
                    }

                    if (dayMemo.getMark().equals("")
                            && dayMemo.getMark2().equals("")) {
                        mDayMemoDao.delete(dayMemo);
                        dayMemo = null;
                    } else {
                        dayMemo = mDayMemoDao.save(dayMemo);

                        this.saveHistory(mMarkId);
                    }
                } else {
                    // No memo yet: a new one is made for this date and the current pet, with the
                    // chosen mark in the active slot.
                    dayMemo.setHiduke(dateStr);

                    if(mMarkMode == 1)
                        dayMemo.setMark(mMarkId);
                    else
                        dayMemo.setMark2(mMarkId);

                    dayMemo = mDayMemoDao.save(dayMemo);

                    this.saveHistory(mMarkId);
                }

                // The month list is reloaded from the fields year and month, not from iyear and
                // imonth.
                String dt1 = UtilString.dateformat(year,month,1);

                // The month's memo list is reloaded so later cell painting sees the change; the
                // shared mTmpcal is left on the first of the month.
                mTmpcal.set(year,month - 1,1);
                int day = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);

                String dt2 = UtilString.dateformat(year,month,day);

                order = "hiduke";

                where = "(hiduke >= ?" + " and hiduke <= ?)";
                where = where + " and idpet = " + FuncApp.mPet;
                args = new String[]{dt1, dt2};

                mDayMemolist = mDayMemoDao.list(where, args, order);


                this.setMark(view, dayMemo, todolist, iyear, imonth, iday);
            }

        }catch (Exception ex) {
            Log.v("aaa", ex.toString());
        }

        return selected;
    }

    /**
     * Draws up to four icons into the cell's four image slots, then lays the memo's marks on top.
     * All four slots are cleared first, so this replaces whatever setCalenColor drew there. Any
     * exception ends drawing silently with the icons placed so far.
     */
    private void setMark(TextView view, DayMemo memo, List<Todo> todolist, int iyear, int imonth, int iday) {
        View lo = (View) view.getParent();
        ImageView img0 = (ImageView) lo.findViewById(R.id.calcellimgt);
        ImageView img1 = (ImageView) lo.findViewById(R.id.calcellimg);
        ImageView img2 = (ImageView) lo.findViewById(R.id.calcellimgrt3);
        ImageView img3 = (ImageView) lo.findViewById(R.id.calcellimgrt);

        img0.setBackgroundResource(0);
        img1.setBackgroundResource(0);
        img2.setBackgroundResource(0);
        img3.setBackgroundResource(0);

        try {
            boolean iconlessNotice = false;
            int i = 0;
            if (todolist != null) {
                List<String> keepList = new ArrayList<String>();
                for(Todo todo: todolist) {
                    // First pass: rows with a positive idosirase, except the special rows below
                    // -99990. Each distinct icon takes the next slot in the order calcellimgt,
                    // calcellimg, calcellimgrt, calcellimgrt3, and the fourth stops the pass. Rows
                    // with no icon only note that a plain mark is needed.
                    if(todo.getIdosirase() > 0 && todo.getRowid() >= -99990){
                        if(todo.getIcon().equals("")){
                            iconlessNotice = true;
                            continue;
                        }
                        boolean b = false;
                        for(String s: keepList) {
                            if (s.equals(todo.getIcon()))
                                b = true;
                        }
                        if(b)
                            continue;

                        if(i == 0) {
                            img0.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",this.getPackageName()));
                        }else if(i == 1) {
                            img1.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",this.getPackageName()));
                        }else if(i == 2) {
                            img3.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",this.getPackageName()));
                        }else {
                            img2.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",this.getPackageName()));
                            break;
                        }
                        keepList.add(todo.getIcon());
                        i++;
                    }
                }
                // When only iconless rows were seen, one plain mark takes the first slot, mark2
                // for today and mark otherwise.
                if(iconlessNotice && i == 0) {
                    if (mTodaYear == iyear && mTodaMonth == imonth
                            && mTodaDay == iday) {
                        img0.setBackgroundResource(R.drawable.mark2);
                    }else {
                        img0.setBackgroundResource(R.drawable.mark);
                    }
                    i = 1;
                }

                // 期限切れ側のアイコン種類数を数える
                List<String> countList = new ArrayList<String>();
                // Counts distinct non-empty icons among rows with a negative idosirase, to make
                // room for them.
                int num = 0;
                for(Todo todo: todolist) {
                    if(todo.getIdosirase() < 0) {
                        boolean b = false;
                        for(String s: countList) {
                            if (s.equals(todo.getIcon())) {
                                b = true;
                                break;
                            }
                        }
                        if(b == false && todo.getIcon().equals("") == false) {
                            countList.add(todo.getIcon());
                            num++;
                        }
                    }
                }

                // If both groups together would need more than four slots, the second pass starts
                // earlier and overwrites slots: i becomes i - num, or 1 (0 when nothing was
                // placed) when that is not positive. i 3 and num 2 gives 1, so the second group
                // starts at calcellimg; i 2 and num 3 also gives 1.
                if(i + num > 4) {

                    if(i - num <= 0) {
                        if(i != 0)
                            i = 1;
                        else
                            i = 0;
                    } else {
                        i = i - num;
                    }
                }

                boolean boolmark = false;
                for(Todo todo: todolist) {
                    if(todo.getIdosirase() < 0 && todo.getIcon().equals("") == false) {

                        // Rows in this pass with a rowid below -99990, such as the -99999 and
                        // -99998 rows built by getListSelecedAllTask, draw no icon of their own;
                        // they only ask for the plain mark after the icons.
                        if(todo.getRowid() < -99990) {
                            boolmark = true;
                            continue;
                        }

                        boolean b = false;
                        for(String s: keepList) {
                            if (s.equals(todo.getIcon())) {
                                b = true;
                                break;
                            }
                        }
                        if(b)
                            continue;

                        if(i == 0) {
                            img0.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",this.getPackageName()));
                        }else if(i == 1) {
                            img1.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",this.getPackageName()));
                        }else if(i == 2) {
                            img3.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",this.getPackageName()));
                        }else if(i == 3) {
                            img2.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",this.getPackageName()));
                            break;
                        }
                        keepList.add(todo.getIcon());
                        i++;
                    }
                }
                // The plain mark goes into the slot at index i, so when i is 3 it replaces the
                // fourth icon.
                if(boolmark) {
                    int n = 0;
                    if (mTodaYear == iyear && mTodaMonth == imonth
                            && mTodaDay == iday) {
                        n = R.drawable.mark2;
                    }else {
                        n = R.drawable.mark;
                    }
                    if(i == 0) {
                        img0.setBackgroundResource(n);
                    }else if(i == 1) {
                        img1.setBackgroundResource(n);
                    }else if(i == 2) {
                        img3.setBackgroundResource(n);
                    }else if(i == 3) {
                        img2.setBackgroundResource(n);
                    }
                }
            }
            if(memo != null) {
                memo.getContent().equals("");
                if(memo.getMark().equals("")==false)
                    img2.setBackgroundResource(getResources().getIdentifier(memo.getMark(),"drawable",this.getPackageName()));
                if(memo.getMark2().equals("")==false)
                    img3.setBackgroundResource(getResources().getIdentifier(memo.getMark2(),"drawable",this.getPackageName()));
            }
        }catch (Exception ex) {
        }
    }



	// 月表示 カレンダーにマークをつける
	public void setCalenColor(TextView caltxt, String YmStr, Todo todot, int tmpyeari, int tmpmonthi, int tmpdayi, int tcel, int trow, int ryear, int youbi, List<Todo> todolist) {

		// Paints one day cell: icons for the day's entries, memo marks, event marks, period
		// colouring, then the selection state through setToday. A null YmStr, used for cells
		// outside the month, only sets a fresh TagBean.
		TagBean tagbean = new TagBean();

		View row = (View) caltxt.getParent();
		ImageView imgi = (ImageView) row.findViewById(R.id.calcellimg);
		ImageView imgit = (ImageView) row.findViewById(R.id.calcellimgt);
		ImageView imgirt = (ImageView) row.findViewById(R.id.calcellimgrt);
		ImageView imgirt2 = (ImageView) row.findViewById(R.id.calcellimgrt2);
		ImageView imgirt3 = (ImageView) row.findViewById(R.id.calcellimgrt3);
		TextView txtm = (TextView) row.findViewById(R.id.calcelltxttm);
		TextView txtmb = (TextView) row.findViewById(R.id.calcelltxtbm);
		ImageView imgi3 = (ImageView) row.findViewById(R.id.calcellimg3);
		TextView caltxt_day = (TextView) row.findViewById(R.id.calday);

		if (caltxt != null)
			caltxt.setTag(tagbean);

		if (YmStr != null) {

			if (todot == null || todot.getRowid() != null) {
				// スケジュールデータ有り

			} else {
				// スケジュールが セットされてない場合
				// 予定あり:丸

				List<String> icons = new ArrayList<String>();
				boolean isyotei = false;
				int cnt = 0;
				// First pass over entries whose sports code is "Y" or empty and whose idosirase is
				// positive: distinct icons fill calcellimgt, calcellimg, calcellimgrt and
				// calcellimgrt3 in that order, the fourth ending the pass; entries without an icon
				// only set isyotei.
				for (Todo tmptodo : todolist) {
					if ((tmptodo.getSports().equals("Y") || tmptodo.getSports().equals("")) && tmptodo.getIdosirase() > 0) {
						if (tmptodo.getIcon().equals("")) {
							isyotei = true;
						} else {
							boolean isiconcom = false;
							for (String tmpstr : icons) {
								if (tmpstr.equals(tmptodo.getIcon())) {
									isiconcom = true;
									break;
								}
							}
							if (isiconcom) {
								continue;
							}
							if (cnt == 0) {
								int resID = getResources().getIdentifier(
										tmptodo.getIcon(), "drawable",
										getPackageName());
								imgit.setBackgroundResource(resID);
								icons.add(tmptodo.getIcon());
								cnt++;
							} else if (cnt == 1) {
								int resID = getResources().getIdentifier(
										tmptodo.getIcon(), "drawable",
										getPackageName());
								imgi.setBackgroundResource(resID);
								icons.add(tmptodo.getIcon());
								cnt++;
							} else if (cnt == 2) {
								int resID = getResources().getIdentifier(
										tmptodo.getIcon(), "drawable",
										getPackageName());
								imgirt.setBackgroundResource(resID);
								icons.add(tmptodo.getIcon());
								cnt++;
							} else if (cnt == 3) {
								int resID = getResources().getIdentifier(
										tmptodo.getIcon(), "drawable",
										getPackageName());
								imgirt3.setBackgroundResource(resID);
								break;
							} else {
								icons.add(tmptodo.getIcon());
								cnt++;
							}
						}
					}
				}

				// If only iconless entries were found, a plain mark takes the first slot, mark2
				// for today.
				if (isyotei && cnt == 0) {
					if(mTodaYear == tmpyeari && mTodaMonth == tmpmonthi && mTodaDay == tmpdayi) {
						imgit.setBackgroundResource(R.drawable.mark2);
					}else{
						imgit.setBackgroundResource(R.drawable.mark);
					}
					cnt++;
				}

				List<String> chkicons = new ArrayList<String>();
				// Counts distinct non-empty icons of entries with a negative idosirase, whatever
				// their sports code.
				int chkicon = 0;
				for (Todo tmptodo : todolist) {
					if (tmptodo.getIdosirase() < 0) {
						boolean isiconcom = false;
						for (String tmpstr : chkicons) {
							if (tmpstr.equals(tmptodo.getIcon())) {
								isiconcom = true;
								break;
							}
						}
						if (isiconcom == false &&!tmptodo.getIcon().equals("") ) {
							chkicon++;
							chkicons.add(tmptodo.getIcon());
						}
					}
				}
				// メモがあれば
				if(cnt + chkicon > 4){
					// 画像表示は4つまで
					int tmpcnt = cnt - chkicon;
					// When both groups need more than four slots, cnt is pulled back so the second
					// pass overwrites earlier slots. cnt 3 with chkicon 2 gives 1, cnt 2 with
					// chkicon 3 also gives 1, and cnt 0 stays 0.
					if(tmpcnt <= 0){
						if(cnt != 0){
							cnt = 1;
						}else{
							cnt = 0;
						}
					}else{
						cnt = tmpcnt;
					}
				}

				// Second pass over entries with a negative idosirase and sports code "Y" or empty;
				// icons already drawn are skipped, and an iconless entry puts a plain mark in the
				// next slot after them.
				isyotei = false;
				for (Todo tmptodo : todolist) {
					if ((tmptodo.getSports().equals("Y") || tmptodo.getSports().equals("")) && tmptodo.getIdosirase() < 0) {
						if (tmptodo.getIcon().equals("")) {
							isyotei = true;
						} else {
							boolean isiconcom = false;
							for (String tmpstr : icons) {
								if (tmpstr.equals(tmptodo.getIcon())) {
									isiconcom = true;
									break;
								}
							}
							if (!isiconcom) {
								if (cnt == 0) {
									int resID = getResources().getIdentifier(
											tmptodo.getIcon(), "drawable",
											getPackageName());
									imgit.setBackgroundResource(resID);
								} else if (cnt == 1) {
									int resID = getResources().getIdentifier(
											tmptodo.getIcon(), "drawable",
											getPackageName());
									imgi.setBackgroundResource(resID);
								} else if (cnt == 2) {
									int resID = getResources().getIdentifier(
											tmptodo.getIcon(), "drawable",
											getPackageName());
									imgirt.setBackgroundResource(resID);
								} else if (cnt == 3) {
									int resID = getResources().getIdentifier(
											tmptodo.getIcon(), "drawable",
											getPackageName());
									imgirt3.setBackgroundResource(resID);
									break;
								}
								icons.add(tmptodo.getIcon());
								cnt++;
							}
						}
					}
				}
				if (isyotei) {
					int imgid = R.drawable.mark;
					if(mTodaYear == tmpyeari && mTodaMonth == tmpmonthi && mTodaDay == tmpdayi) {
						imgid = R.drawable.mark2;
					}
					if (cnt == 0) {
						imgit.setBackgroundResource(imgid);
					} else if (cnt == 1) {
						imgi.setBackgroundResource(imgid);
					} else if (cnt == 2) {
						imgirt.setBackgroundResource(imgid);
					} else if (cnt == 3) {
						imgirt3.setBackgroundResource(imgid);
					}
				}
			}

			// ***************** Memo*******************
			if (mDayMemolist != null) {
				for (DayMemo tmpday : mDayMemolist) {
					if (tmpday.getHiduke().equals(YmStr)) {
						setMark(caltxt, tmpday, todolist, tmpyeari, tmpmonthi, tmpdayi);
						break;
					}
				}
			}

			// ***************** Event*******************
			if (mDayeventlist != null) {
				// Only the first event with this date counts: "Y" in sex puts a heart behind the
				// day number, and a positive weightf adds the weight trend mark from getUpDownMark
				// in calcellimg3.
				for (Dayevent tmpday : mDayeventlist) {
					if (tmpday.getHiduke().equals(YmStr)) {
						if (tmpday.getSex().equals("Y")) {
							caltxt_day.setBackgroundResource(R.drawable.heart);
						}
						if (tmpday.getWeightf() > 0) {
							int resID = getResources().getIdentifier(getUpDownMark(this, tmpday, mDiedtlist, 0)[0], "drawable", getPackageName());
							imgi3.setBackgroundResource(resID);
						}
						break;
					}
				}
			}

			//******************整理********************************
			if (FuncApp.mIsSeiri){
				// Period colouring. The comparisons below treat differenceDays(a, b) as a minus b
				// in days, with dol as this cell's day value.
				long dol = UtilString.getJuliusGetL(tmpyeari, tmpmonthi, tmpdayi);
				// 周期が不規則な場合は直近の開始日(最大5件)の間隔の平均を周期にする
				if(FuncApp.mBaseHukisoku && mPreSeiriStartList.size() > 0){
					// Irregular cycles: up to five starts are taken from the newest while each is
					// on or before this day. With at least three, the average gap becomes
					// FuncApp.mCalcPeriod, a shared static that later cells and other screens then
					// read. Starts with gaps of 28, 30 and 29 days give j 4 and 87 / 3 = 29.
					long[] a = new long[mPreSeiriStartList.size()];
					int i = 0,j = 0,day = 0;
					while (i < mPreSeiriStartList.size()
							&& UtilString.differenceDays(mPreSeiriStartList.get(i).getHidukeU(), dol) <= 0 && j < 5) {
						a[j] = mPreSeiriStartList.get(i).getHidukeU();
						j++;
						i++;
					}

					if(j >= 3){
						for(i = 0;i < a.length -1;i++){
							if (a[i + 1] > 0) {
								day += UtilString.differenceDays(a[i], a[i + 1]);
							}
						}
						FuncApp.mCalcPeriod = day / (j - 1);
					}

				}

				int calcnumberofdays = FuncApp.mCalcNumberofdays;

				//*************整理日がスケジュール予定がある場合************
				boolean isyoteioff = false;
				// A recorded start or end after the shown month turns off predicted colouring for
				// every cell.
				if (mNextSeiriList != null){
					if(mNextSeiriList.size() > 0){
						isyoteioff = true;
					}else{
						int i = mNextSeiriList.size() -1;
						while(i >= 0){
							if (UtilString.differenceDays(mNextSeiriList.get(i).getHidukeU(), dol) > 0) {
								isyoteioff = true;
							}
							i--;
						}
					}
				}

				// Walks the past records from oldest to newest. A record on this exact day colours
				// it as actual; each start on or before the day becomes startday, so the last one
				// wins, with its end taken as the earliest end record 1 to 20 days after it. Any
				// record after this day turns predictions off, and the first later start is kept
				// as jissai and stops the walk.
				int kaipoint = 0;
				// 過去の生理日
				Dayevent startday = null;
				Dayevent jissai = null;
				Dayevent endday = null;
				if(mPreSeiriList.size() > 0) {
					int i = mPreSeiriList.size() - 1;
					while (i >= 0) {
						int dif = UtilString.differenceDays(mPreSeiriList.get(i).getHidukeU(), dol);
						if (dif <= 0) {
							if (dif == 0) {
								kaipoint = FuncApp.JISSAICOLOR;
							}
							// 開始日
							if (mPreSeiriList.get(i).getStart().equals("Y")) {
								startday = mPreSeiriList.get(i);

								// 終了日の日付を確認
								endday = null;
								int j = mPreSeiriList.size() - 1;
								while (j >= 0) {
									// start-->end  20日以内
									if (mPreSeiriList.get(j).getEnd().equals("Y")) {
										int dif2 = UtilString.differenceDays(mPreSeiriList.get(j).getHidukeU(), startday.getHidukeU());
										if(dif2 > 0 && dif2 <= 20) {
											endday = mPreSeiriList.get(j);
											break;
										}
									}
									j--;
								}
							}
						} else {
							isyoteioff = true;
							if (mPreSeiriList.get(i).getStart().equals("Y")) {
								jissai = mPreSeiriList.get(i);
								break;
							}
						}
						i--;
					}

				}
				// diffday is the cycle day shown in the cell. While predictions are on and the day
				// is not on or before a recorded end, it is pdiff modulo the period plus 1: 30
				// days after a start with a 28-day period gives 30 % 28 + 1 = 3. Otherwise it is
				// simply pdiff + 1.
				int diffday = 0;
				if (startday != null) {
					// 日付の差分 (開始日-当日)
					int pdiff = UtilString.differenceDays(dol, startday.getHidukeU());
					diffday = 0;
					// 生理終了日より後ろ
					if (endday != null){
						diffday = UtilString.differenceDays(endday.getHidukeU(), dol);
					}
					if(!isyoteioff && !(endday != null && diffday >= 0)){
						diffday = pdiff % FuncApp.mCalcPeriod + 1;
					}else{
						diffday = pdiff + 1;
					}
					txtm.setText(String.valueOf(diffday));

					// On or after the start: up to a recorded end the day is actual; after it,
					// only later cycles (pdiff at least one period) within the first
					// calcnumberofdays cycle days are predicted. Without an end, the start day
					// itself is actual and the first calcnumberofdays cycle days are predicted.
					if (pdiff >= 0) {
						// 生理終了日を過ぎたら予定の日だけ表示
						if (endday != null) {
							int enddiff = UtilString.differenceDays(dol, endday.getHidukeU());
							if(enddiff <= 0) {
								kaipoint = FuncApp.JISSAICOLOR;
							}else {
								if(pdiff / FuncApp.mCalcPeriod > 0){
									if (diffday >= 1 && diffday <= calcnumberofdays) {
										kaipoint = FuncApp.YOTEICOLOR;
									}
								}
							}

						} else {
							if (YmStr.equals(startday.getHiduke())) {
								kaipoint = FuncApp.JISSAICOLOR;
							}else if (kaipoint == 0) {
								if (diffday >= 1 && diffday <= calcnumberofdays) {
									kaipoint = FuncApp.YOTEICOLOR;
								}
							}
						}
					}

				}
				// Predicted colouring is dropped whenever isyoteioff is set; actual colouring
				// stays.
				if(kaipoint!=0){
					if(kaipoint==FuncApp.YOTEICOLOR && isyoteioff==true) {
						kaipoint = 0;
					}
					if(kaipoint!=0) {
						if (kaipoint == FuncApp.YOTEICOLOR) {
							txtm.setBackgroundResource(R.drawable.yotei);
						} else if (kaipoint == FuncApp.JISSAICOLOR) {
							txtm.setBackgroundResource(R.drawable.jissai);
						}
					}
				}

				if (startday != null && kaipoint == 0) {
					// Days with no period colour may get the hairan marks. hdiff counts days to
					// the next start, expected (period - diffday + 1) or recorded (jissai). Equal
					// to mCalcHairan gives flower3; 1 to 3 below gives circle5; 1 to 6 above gives
					// circle5 unless the day is on or before a recorded end. Period 28 and diffday
					// 15 give hdiff 14, which with mCalcHairan 14 gives flower3.
					int hdiff = 0;
					// 前回整理日が本日を越えてる時
					if(jissai==null) {
						hdiff = FuncApp.mCalcPeriod - diffday + 1;
					}else{
						hdiff = UtilString.differenceDays(jissai.getHidukeU(), dol);
					}

					// 半圏日
					if (hdiff == FuncApp.mCalcHairan) {
						txtmb.setBackgroundResource(R.drawable.flower3);
					} else if (hdiff < FuncApp.mCalcHairan && FuncApp.mCalcHairan - hdiff <= 3) {
						txtmb.setBackgroundResource(R.drawable.circle5);
					} else if (hdiff > FuncApp.mCalcHairan && hdiff - FuncApp.mCalcHairan < 7) {
						if(endday!=null){
							int chkdiff = UtilString.differenceDays(dol,endday.getHidukeU());
							if(chkdiff > 0 ) {
								txtmb.setBackgroundResource(R.drawable.circle5);
							}
						}else{
							txtmb.setBackgroundResource(R.drawable.circle5);
						}
					}
				}

				// FuncApp.getPeriod has the last word: datastr[0] always replaces the number
				// written above, and the names in datastr[1] and datastr[2], when not empty,
				// replace the two backgrounds.
				String[] datastr = FuncApp.getPeriod(mPreSeiriStartList, mPreSeiriList,mNextSeiriList, YmStr, tmpyeari, tmpmonthi, tmpdayi);
				txtm.setText(datastr[0]);
				// 生理中
				if(!datastr[1].equals("")) {
					txtm.setBackgroundResource(getResources().getIdentifier(datastr[1], "drawable", getPackageName()));
				}
				// 半圏日
				if(!datastr[2].equals("")) {
					txtmb.setBackgroundResource(getResources().getIdentifier(datastr[2], "drawable", getPackageName()));
				}

			}

			// The selection is applied last so its colours sit on top; with mMode cleared by
			// setData, this call cannot toggle a mark during a redraw.
			tagbean.setCalen(false);
			caltxt.setTag(tagbean);

			// 今日
			setToday(caltxt, YmStr, tmpyeari, tmpmonthi, tmpdayi, youbi, true, todolist);

		}

	}

	//-----------------------------------
	//体重計の記号
	//-----------------------------------
	private static String[] getUpDownMark(Context context, Dayevent dayevent, List<Dayevent> list, int type){
		// Returns {mark drawable name, HTML difference text}. The previous record is the entry
		// after the matching date in list. If the date is missing or last, previous stays a new
		// Dayevent. "nochage" stays when either weight is 0 or no rowid is present. A change over
		// 0.2 gives up2/down2.
		String[] result = new String[]
		{"",""};
		// type 1 compares getWeight1f, type 2 getWeight2f, and any other value, such as
		// setCalenColor's 0, getWeight.
		Dayevent previous = new Dayevent();
		int i = 0;
		for (Dayevent each : list) {
			if(!dayevent.getHiduke().equals(each.getHiduke())){
				i++;
				continue;
			}
			if(list.size()>i+1) {
				previous = list.get(i + 1);
			}
			break;
		}

		Long rowid = previous.getRowid();
		String res = "nochage";
		float dif = 0.0f;
		if(rowid != null) {
			float kg1 = 0.0f;
			float kg2 = 0.0f;
			if(type==1) {
				kg1 = dayevent.getWeight1f();
				kg2 = previous.getWeight1f();
			}else if(type==2) {
				kg1 = dayevent.getWeight2f();
				kg2 = previous.getWeight2f();
			}else {
				kg1 = dayevent.getWeight();
				kg2 = previous.getWeight();
			}
			if(kg2 > 0 && kg1 > 0) {
				dif = kg1  - kg2;
				if (kg2 > kg1) {
					if (kg2 - kg1 > 0.2) {
						res = "down2";
					} else {
						res = "down";
					}
				} else if (kg2 < kg1) {
					if (dif > 0.2) {
						res = "up2";
					} else {
						res = "up";
					}
				}
			}
		}
		result[0] = res;
		//テキスト
		DecimalFormat df = new DecimalFormat("#,###.##");
		// The text rounds the difference: a tiny amount is added and it is cut to nine decimals,
		// then DecimalFormat keeps at most two, rounding half-even. 60.1 - 60.0 in float is about
		// 0.0999985, which is "up" and prints as +0.1 followed by the weight unit; no difference
		// gives " (-)".
		if(dif > 0) {
			double nextnumber = dif;
			nextnumber += 0.000000000005; nextnumber=Math.floor( nextnumber*1000000000 )/1000000000;
			String difstr = "+"+df.format(nextnumber);
			result[1] = " (<font color=#FF0066>"+difstr+FuncApp.mUnitofweight_name+"</font>)";
		} else if (dif < 0) {

			double nextnumber = dif*-1;
			nextnumber += 0.000000000005; nextnumber=Math.floor( nextnumber*1000000000 )/1000000000;
			String difstr = "-"+df.format(nextnumber);
			result[1] = " (<font color=#3300FF>"+difstr+FuncApp.mUnitofweight_name+"</font>)";
		}else{
			result[1] = " (-)";
		}
		return result;
	}

	// 日付選択の切り替え
	public void onClickText(View v, boolean bolcanel) {

		// Moves the selection to the tapped cell; an empty cell is ignored. The old cell is
		// repainted first with iflag false, which skips the selection and mark part of setToday;
		// its day number is parsed into day for that call. Then day takes the new cell's number,
		// selectedTask rebuilds the list and gallery, and setToday applies the selection, toggling
		// a mark in mark mode.
		int ayear;
		int amonth;

		TextView calentxt = (TextView) v;

		String calentxtstr = calentxt.getText().toString();
		if (calentxtstr.equals("")) {
			return;
		} else {
			ayear = year;
			amonth = month;
		}

		if (mSeleCalone != null) {
			try {
				// ---- カレンダーの選択状態解除---
				day = Integer.parseInt(mSeleCalone.getText().toString());

				String oldDateStr = UtilString.dateformat(ayear, amonth, day);
				mTmpcal = UtilString.toCalendar(ayear, amonth, day, mTmpcal);

				int oltmpyoubi = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;

				// Repainting with iflag false also drops the bold and selection colours, since
				// setToday resets them before returning.
				setToday(mSeleCalone, oldDateStr, ayear, amonth, day, oltmpyoubi, false, null);

			} catch (Exception e) {
				Log.v("aaa", e.toString());
			}

		}
		mSeleCalone = calentxt;

		// ---- カレンダーの選択状態-変更---
		day = Integer.parseInt(mSeleCalone.getText().toString());

		// 選択日付
		String datestr = UtilString.dateformat(ayear, amonth, day);

		mTmpcal = UtilString.toCalendar(ayear, amonth, day, mTmpcal);
		int tmpyoubi = 0;
		try {
			tmpyoubi = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;// 曜日
		} catch (Exception e) {
			Log.v("aaa", e.toString());
		}

		// リスト
		List<Todo> todolist = selectedTask();
		setToday(mSeleCalone, datestr, year, month, day, tmpyoubi, true, todolist);
		// 長押し取り消し
		mBolcalenLong = false;

	}

    private void calcFields() {
        int  limit;
        String where;
        //検索文字列の引用符をエスケープ
        String seek = mSeekString.replace("'", "''");

        Calendar cal = Calendar.getInstance();
        String  day1;
        cal.clear();
        cal.set(year, month - 1, 1);
        //日の週
        startDay = cal.get(Calendar.DAY_OF_WEEK);// 月の最初の日
        //次の月の一日
        cal.add(Calendar.MONTH, 1);
        //前日　つまり末日
        cal.add(Calendar.DATE, -1);
        //最後の日
        lastDate = cal.get(Calendar.DATE);

        //月の日から始まる 0始まり
        startDay = startDay - 1 + (7 - FuncApp.mStartweek_key);
        // DAY_OF_WEEK runs 1 (Sunday) to 7; subtracting 1 and shifting by the first-weekday
        // setting gives the column. A month starting on Wednesday (4) with weeks starting Monday
        // (1) gives (3 + 6) % 7 = 2, the third column.
        startDay = startDay % 7;
        
	//この日大丈夫か
	mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
		// When reading the calendar for the current day throws, day falls back to the month's last
		// date, so 31 becomes 30 in a 30-day month.
		try {
			mTmpcal.get(Calendar.DAY_OF_MONTH);
		} catch (Exception e) {
			day = lastDate;
		}
      
        //*******************************************************
        //データベース検索
        //*******************************************************
        //ホリデー
        day1 = UtilString.dateformat(year, month, 1);
        // cal was moved to the last day above, so it is set back to the first; the cell loop later
        // reads its DAY_OF_WEEK and WEEK_OF_MONTH for the 1st.
        cal.set(year, month -1, 1);
        limit =  cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        String day2 = UtilString.dateformat(year, month, limit);
        mHolidayList = mFuncApp.getHoliday(this, day1, day2);
        
        where = "(hiduke >= ?" + " and hiduke <= ?)";
        where = where + " and idpet = " + FuncApp.mPet;
        String[] wherecon = {day1, day2};
        //メモ
        mDayMemolist = mDayMemoDao.list(where, wherecon, "idpet,hiduke");

        //やること
        where = "(hiduke >= ?" + " and hiduke <= ?)";
        where = where + " and idpet = " + FuncApp.mPet;
		    
        //検索条件
        if (!mSeekString.equals("")) {
        	where = where + " and (title like '%" + seek + "%'";
        	where = where + " OR content like '%" + seek + "%')";
        }

       	//数の多いのでここでロード
     	String[] wherecon2 = { day1, day2};
		mTodoList = mTodoDao.list(where, wherecon2, "idpet,hiduke,sports,jikanfrom,_id");
		
        //おしらせ
        //数の多いのでここでロード
        where = "";
        //検索条件
        if (!mSeekString.equals("")) {
        	where = " (title like '%" + seek + "%'";
        	where = where + " OR content like '%" + seek + "%')";
        }
		// Notices get no date filter; an empty where is passed when there is no search.
		mOsiraseList = mOsiraseDao.list(where,null, "idpet,priority,jikanfrom,title,_id");

		
		//カレンダー
		int yeartmp = year;
		// The period queries reach the first day of the month after next; month 11 gives 13, which
		// becomes month 1 of the next year.
		int monthtmp = month + 2;
		if (monthtmp >= 13) {
			yeartmp = yeartmp + 1;
			monthtmp = monthtmp - 12;
		}
		String nextday = UtilString.dateformat(yeartmp,monthtmp,1);

        where = "(hiduke >= ?" + " and hiduke <= ?)";
        if (!mSeekString.equals("")) {
        	where = where + " and (title like '%" + seek + "%'";
        	where = where + " OR content like '%" + seek + "%')";
        }

        //カレンダー
      	String[] wherecon3 = {day1, day2};
     	// Events are filtered by the month and the search text but not by pet.
     	mDayeventlist = mDayeventDao.list(where, wherecon3, "hiduke,_id");
     	
    	//最近の体重記録何件か
		where = "hiduke <= '" + day2 + "'";
		where += " AND weight > 0";
		// Up to 32 weighings dated up to the month's end, newest first, across all pets, for the
		// trend marks.
		mDiedtlist = mDayeventDao.listLimit(where, "hiduke DESC,_id", 32);
 
		// Period records are read only when period display is on; otherwise the three lists keep
		// their previous contents.
		if (FuncApp.mIsSeiri) {
			//翌々月1日以前の開始・終了
			where = "hiduke <= '" + nextday + "'";
			where += " AND (" + "start = 'Y'";
			where += " OR " + "end = 'Y')";
			mPreSeiriList = mDayeventDao.listLimit(where, "hiduke DESC", 8);
			//翌々月1日以前の開始のみ
			where = "hiduke <= '" + nextday + "'";
			where += " AND " + "start = 'Y'";
			mPreSeiriStartList = mDayeventDao.listLimit(where, "hiduke DESC", 8);
			//表示月の一つ先
			where = "hiduke > '" + day2 + "'";
			where += " AND (" + "start = 'Y'";
			where += " OR " + "end = 'Y')";
			mNextSeiriList = mDayeventDao.listLimit(where, "hiduke", 1);
		}

		//カレンダーのView
        int myCellWidth;
        int[] myCellWidth2 = new int[]{0,0,0,0,0,0,0};
        int cellInitWidth = 0;
        // In landscape the calendar gets half of mviewWidth; the seven columns share the width
        // evenly, with the remainder going to the first columns as below.
        int viewWidth = mviewWidth;
        //幅のある横画面の時
        if (getResources().getConfiguration().orientation  == Configuration.ORIENTATION_LANDSCAPE)  {
			viewWidth = viewWidth * 1 / 2;
	        cellInitWidth = viewWidth / 7;
			myCellWidth = viewWidth / 7;
       	} else {
       		cellInitWidth = viewWidth / 7;
       		myCellWidth = cellInitWidth;
       	}
		// 1dp単位で微調整（amari）
		int amari = viewWidth - cellInitWidth * 7;

      	// Columns 0 through amari - 1 get one extra pixel. amari is at most 6, so the index stays
      	// inside the seven-element array. For example, 1080 / 7 = 154 with amari 2, so columns 0
      	// and 1 are 155 wide.
      	for (int i2 = amari - 1; i2 >= 0; i2--) myCellWidth2[i2] = 1;

 		//セルの高さ（広告とタイトルを除いた分）
        double width;
        LinearLayout layout_ads = (LinearLayout) findViewById(R.id.ads);
       	// Calendar height is a share of the screen height minus the ad bar: 0.30, or 0.40 with the
       	// wide setting, when the FREE string resource is Y, otherwise 0.35 or 0.45; each row gets
       	// a sixth. mviewHeight 1920, an ad bar of 150, FREE not Y and not wide give 1770 * 0.35 =
       	// 619.5, so rows are 103 pixels high.
       	if (getText(R.string.FREE).equals("Y")){
       		if (FuncApp.mCalenderwide)
       			width = (mviewHeight - layout_ads.getLayoutParams().height) * 0.40;
       		else
       			width = (mviewHeight - layout_ads.getLayoutParams().height) * 0.30;
        } else {
       		if (FuncApp.mCalenderwide)
       			width = (mviewHeight - layout_ads.getLayoutParams().height) * 0.45;
       		else
       			width = (mviewHeight - layout_ads.getLayoutParams().height) * 0.35;
        }
        int myCellHeight = (int)(width / 6.0);

        LinearLayout layout = (LinearLayout)mViewNow.findViewById(R.id.linearlayoutweekbutton);

        layout.setOnClickListener(weekClickListener);
        
        // The week-button strip spans three cell widths, and each of its three buttons one cell.
        layout.getLayoutParams().width = cellInitWidth * 3;
        layout.getLayoutParams().height = myCellHeight ;
        
        btnWeek1.getLayoutParams().width = cellInitWidth;
        btnWeek1.getLayoutParams().height = myCellHeight ;
        
        btnMList1.getLayoutParams().width = cellInitWidth;
        btnMList1.getLayoutParams().height = myCellHeight ;
        
        btnIconset.getLayoutParams().width = cellInitWidth;
        btnIconset.getLayoutParams().height = myCellHeight ;
        
        //フォントの大きさ
        if (FuncApp.mCalenfontsize == null) FuncApp.mCalenfontsize = "3";
        // Font factor by setting: 1 gives 0.6, 2 gives 0.8, 3 or anything else 1.0, 4 gives 1.2
        // and 5 gives 1.4, raised to 1.5 and 2.0 when mScaledDensity is below 1. A null setting is
        // treated as 3.
        float fontkeisu = (float)1.0;
        if (FuncApp.mCalenfontsize.equals("1")) { fontkeisu = (float)0.6;}
        if (FuncApp.mCalenfontsize.equals("2")) { fontkeisu = (float)0.8;}
        if (FuncApp.mCalenfontsize.equals("4")) { 
        	if (mScaledDensity < 1.0) {
        		fontkeisu = (float)1.5;
        	} else {
        		fontkeisu = (float)1.2;
        	}
        }
        if (FuncApp.mCalenfontsize.equals("5")) { 
        	if (mScaledDensity < 1.0) {
        		fontkeisu = (float)2.0;
        	} else {
        		fontkeisu = (float)1.4;
        	}
        }
        float fontx = (float)0;

    	//*******************************************************
    	//表示
    	//*******************************************************
    	
		//選択中の日付
  		UtilString.toCalendar(mTodo.getHiduke(), mTmpcal);
      			
    	//cellクラスのロードとタイトルの処理
     	int day_of_week = 0; 
     	int week_of_month = 0;       	
    	// Every cell is reset and sized on each call, since the same views are reused for every
    	// month.
    	for (int i1 = 0; i1 < mCellsId.length; i1++) {
            for (int j1 = 0; j1 < mCellsId[i1].length; j1++) {
		  		//インスタンスがないときは作成
		  		if (calviews[0][i1][j1] == null) {
		  			// The cell views are looked up and given their listeners only once; later
		  			// calls reuse them.
		  			calviews[0][i1][j1] = mViewNow.findViewById(mCellsId[i1][j1]);

		  			TextView btn = (TextView) calviews[0][i1][j1].findViewById(R.id.calcell);
		  			cells[0][i1][j1] = btn;
		  			cells[0][i1][j1].setOnTouchListener(flipperTouchListener);
		  			cells[0][i1][j1].setOnLongClickListener(calenLongClickListener);
			    }
			    //各クラス初期化
		        mBolOneDayDone = false; //処理がすでに済んでいるかどうか 
            	//日の週に合わせる 0-6
            	int wrs = (FuncApp.mStartweek_key + j1)  % 7;
		        // wrs is this column's weekday, 0 Sunday to 6 Saturday, shifted by the
		        // first-weekday setting.
		        TextView btn = cells[0][i1][j1];
	  		    //先頭の行のみタイトルを宣言
            	if (i1 == 0) {
				    // Only the first row sets the seven weekday titles, coloured for Sunday,
				    // Saturday or other days.
				    TextView textView = new TextView(this);
					switch (j1) {
						case 0: textView = (TextView) mViewNow.findViewById(R.id.caltitle01); break;
						case 1: textView  = (TextView) mViewNow.findViewById(R.id.caltitle02); break;
						case 2: textView  = (TextView) mViewNow.findViewById(R.id.caltitle03); break;
						case 3: textView  = (TextView) mViewNow.findViewById(R.id.caltitle04); break;
						case 4: textView  = (TextView) mViewNow.findViewById(R.id.caltitle05); break;
						case 5: textView  = (TextView) mViewNow.findViewById(R.id.caltitle06); break;
						case 6: textView  = (TextView) mViewNow.findViewById(R.id.caltitle07); break;
					}
					//週の名前をつけるのは、振り分けられるので、ここで行う
					textView.setText(this.getText(ConstApp.WEEKNANME[wrs]));
					if (wrs == 0) {
						textView.setTextColor(FuncApp.mFont_WeekTitleSunColor);
					} else if (wrs == 6) {
						textView.setTextColor(FuncApp.mFont_WeekTitleSatColor);
					} else {	
						textView.setTextColor(FuncApp.mFont_WeekTitleColor);
					}
					textView.setWidth(myCellWidth + myCellWidth2[j1]);
					setTextSize(textView);
				}
       			
				//ボタンの動的サイズ
				RelativeLayout  linearLayout = (RelativeLayout) calviews[0][i1][j1];
            	// Column j1 gets its share of the leftover pixels through myCellWidth2.
            	linearLayout.getLayoutParams().width = myCellWidth + myCellWidth2[j1];
            	linearLayout.getLayoutParams().height = myCellHeight;
				linearLayout.setBackgroundResource(R.drawable.oneback);
            	
				//日付のテキストビュー（枠）大きさを変更すると、その先の文字サイズを変更
            	TextView txv = (TextView)linearLayout.findViewById(R.id.calday);
            	TextView txc = (TextView)linearLayout.findViewById(R.id.calcell);
            	if (mIniCalenSize == 0) mIniCalenSize = txv.getTextSize();
		  		//通常サイズにして、指定のフォントの大きさを代入
            	 if (fontx == 0) {
 					// fontx is computed once per call and used for every cell.
 					fontx = (float) (mIniCalenSize * fontkeisu * mScaledDensity);
 		         }
            	//フォントの大きさを計算して入れる
            	txv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontx);
            	// The calcell text gets a colour with zero alpha, so only the calday view shows
            	// the number.
            	txc.setTextColor(Color.parseColor("#00000000"));
			  	txc.getLayoutParams().height = myCellHeight;
			  	
            	txc.getLayoutParams().width = myCellWidth + myCellWidth2[j1];
			  	//日にち
            	txv.getLayoutParams().height = myCellHeight;
            	txv.getLayoutParams().width = myCellWidth + myCellWidth2[j1];
      			txv.setBackgroundResource(0);
				//アイコンのチェック
				ImageView img1rt = (ImageView)linearLayout.findViewById(R.id.calcellimgrt);
				ImageView img2rt = (ImageView)linearLayout.findViewById(R.id.calcellimgrt2);
				ImageView img3rt = (ImageView)linearLayout.findViewById(R.id.calcellimgrt3);
				ImageView img = (ImageView)linearLayout.findViewById(R.id.calcellimg);
				ImageView tenkiA = (ImageView)linearLayout.findViewById(R.id.calcellimgt);
				ImageView tenkiP = (ImageView)linearLayout.findViewById(R.id.calcellimg3);
				TextView txt1 = (TextView)linearLayout.findViewById(R.id.calcelltxttm);
				TextView txt2 = (TextView)linearLayout.findViewById(R.id.calcelltxtbm);

				// All icon and label slots are cleared before painting so nothing carries over
				// from the previous month.
				tenkiP.setBackgroundResource(0);
				tenkiA.setBackgroundResource(0);
  				img.setBackgroundResource(0);
				img1rt.setBackgroundResource(0);
				img2rt.setBackgroundResource(0);
				img3rt.setBackgroundResource(0);
			  	txt1.setText("");
			  	txt2.setText("");
		  		txt1.setBackgroundResource(0);
		   		txt2.setBackgroundResource(0);
		   		//アイコンはセルの1/3の大きさ
       			img1rt.getLayoutParams().height = myCellHeight * 1/3;    
       			img2rt.getLayoutParams().height = myCellHeight * 1/3;    
       			img3rt.getLayoutParams().height = myCellHeight * 1/3; 
       			img1rt.getLayoutParams().width = (myCellWidth + myCellWidth2[j1])* 1/3;
       			img2rt.getLayoutParams().width = (myCellWidth + myCellWidth2[j1])* 1/3;
       			img3rt.getLayoutParams().width = (myCellWidth + myCellWidth2[j1])* 1/3;
       			img.getLayoutParams().height = myCellHeight * 1/3;    
       			tenkiA.getLayoutParams().height = myCellHeight * 1/3;    
       			tenkiP.getLayoutParams().height = myCellHeight * 1/3; 
       			img.getLayoutParams().width = (myCellWidth + myCellWidth2[j1] )* 1/3;
       			tenkiA.getLayoutParams().width = (myCellWidth + myCellWidth2[j1]) * 1/3;
       			tenkiP.getLayoutParams().width = (myCellWidth + myCellWidth2[j1]) * 1/3;
       			txt1.getLayoutParams().height = myCellHeight * 2/5;   
       			txt2.getLayoutParams().height = myCellHeight * 2/5;  
       			txt1.getLayoutParams().width = 
       				(myCellWidth + myCellWidth2[j1] ) * 1/3;    
       			txt2.getLayoutParams().width = 
				(myCellWidth + myCellWidth2[j1] ) * 1/3;    
       		
       			// calc1 numbers cells in reading order; a cell is in the month when 0 <= calc1 -
       			// startDay < lastDate. With startDay 2 and lastDate 30, cell (0, 2) is day 1, cell
       			// (4, 3) is day 30, and cell (4, 4) is left blank.
       			int calc1 = i1 * mCellsId[i1].length + j1;
       			int day_of_month = calc1 - startDay + 1;
       			if (calc1 - startDay >= 0 && ((lastDate + startDay - calc1) > 0)) {
				    //日付の表示
       				String daydate = UtilString.dateformat(year, month, day_of_month);

	       			// day_of_week and week_of_month count along the filled cells from the 1st's
	       			// values, rolling to a new week after 7.
	       			if (day_of_week == 0) {
	       				//初めの曜日は月初日の曜日
	       				day_of_week = cal.get(Calendar.DAY_OF_WEEK);
	       			} else {
	       				day_of_week++;
	       				//週が変わる
	       				if (day_of_week > 7) {
	       					week_of_month++;
	       					day_of_week =  1;
	       				}
	       			}
	       			//日の週が分からない
	       			if (week_of_month == 0) {
	       				week_of_month = cal.get(Calendar.WEEK_OF_MONTH);
	       			}
       				
       				btn.setText(String.valueOf(day_of_month));
       				//キー
       				txv.setText(String.valueOf(day_of_month));
				    txv.setTag(R.string.keyday, String.valueOf(day_of_month));
       				//その日の予定
       				List<Todo> mydata = getListSelecedAllTask(day_of_month, false
       						, mTodoList, limit);
       				//今選択されている日の背景色
       				if (mydata.size() >0) {
       					setCalenColor(btn, daydate, new Todo(),
       								year, month, day_of_month, day_of_week, week_of_month, 
       								limit, wrs, mydata);
       				} else {
       					setCalenColor(btn, daydate, null,
       								year, month, day_of_month, 0, 0, 
       								0, wrs, null);
       				}
		  		} else {
       				//月の範囲外
		  			setCalenColor(btn, null, null,0,0,0,0,0,0,0,null);
       				// Cells outside the month get empty text, which prevdayClick, nextdayClick and
       				// onClickText read as no day.
       				btn.setText("");
       				txv.setText("");
       				txv.setTag(R.string.keyday, "");
		  		}
		  	}
        }
	}
    
    /**
     * カレンダーの表示に関する処理。
     * 前月、次月、次年、前年の移動とカレンダー更新
     * 0:次年、1:前年、2:次月、4:前月、それ以外:移動なし
     * @param direction 移動の方向の指定
     */
    public void setData(int direction) {
    	
    	//現在の選択モードを退避
    	mModeTmp = mMode;
    	// mMode is saved and cleared for the redraw, as described at mModeTmp.
    	mMode = false;
        //**************************
        //移動方向に応じて年月を変更
        //**************************
        if (direction == NEXTCALNUM) {
            year++;
        }
        if (direction == PREVCALNUM) {
            year--;
        }
        // Month 12 with NEXTCAL becomes month 1 of the next year, and month 1 with PREVCAL becomes
        // month 12 of the previous year. day is not changed here; calcFields pulls it back when it
        // does not exist in the new month.
        if (direction == NEXTCAL) {
            month++;
            if (month >= 13) {
                year++;
                month = 1;
            } 
        }
        if (direction == PREVCAL) {
            month--;
            if (month <= 0) {
                year--;
                month = 12;
            }
        }

        mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);

        //日本のときは年月を漢字付きで表示
        String country = getResources().getConfiguration().locale.getCountry();
        TextView txtyear = (TextView)findViewById(R.id.txtyear);
        TextView txtmonth = (TextView)findViewById(R.id.txtmonth);
        
        // A JP locale country shows the year and month with 年 and 月 suffixes; others show the year
        // and the full month name from SimpleDateFormat's default locale.
        if (country.equals("JP")) {
        	txtyear.setText((new SimpleDateFormat("yyyy")).format(mTmpcal.getTime())+ "年");
        	txtmonth.setText((new SimpleDateFormat("M")).format(mTmpcal.getTime())+ "月");
        } else {
        	txtyear.setText((new SimpleDateFormat("yyyy")).format(mTmpcal.getTime()));
        	txtmonth.setText((new SimpleDateFormat("MMMM")).format(mTmpcal.getTime()));
        }
    	setTextSize(txtmonth);
		setTextSize(txtyear);

        LinearLayout  linearlayout = (LinearLayout)findViewById(R.id.rootview);
        //カレンダーの計算
        calcFields();

        //選択中の予定を表示
	    selectedTask();
    	

	    mMode = mModeTmp;
	}

	/**
	 * listSelectを使わず内部でリストを作る
	 */
    private List<Todo> getListSelecedAllTask(int day_of_month, boolean sports,
    		List<Todo>mTodoList,int maxDay) {
    	
    	List<Todo> listSelected = new ArrayList<Todo>();
   		String daydate = UtilString.dateformat(year, month, day_of_month);
    	
		mTmpcal = UtilString.toCalendar(year, month, day_of_month, mTmpcal);
    	
		int day_of_week;
		int week_of_month;
		int week_struc;
		// If the calendar cannot be read for this date, the month's last day is used instead, and
		// the field day is changed to it as well.
		try {
			day_of_week = mTmpcal.get(Calendar.DAY_OF_WEEK);
			week_of_month = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			week_struc =  mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		} catch (Exception e) {
			mTmpcal = Calendar.getInstance();
			mTmpcal.set(year, month-1, 1);
			day = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			day_of_month = day;
			daydate = UtilString.dateformat(year, month, day_of_month);
			mTmpcal.set(year, month-1, day);
			day_of_week = mTmpcal.get(Calendar.DAY_OF_WEEK);
			week_of_month = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			week_struc =  mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		}
		
    	mTmpcal = UtilString.toCalendar(year, month, day_of_month, mTmpcal);

		List<Todo> todoList1;
		if (mTodoList == null) {
	        //*******************************************************
	        //データベース検索
	        //*******************************************************
			String where = "hiduke = ?";
			//データーを取得
			if (!FuncApp.mIsAllorOne){
				where = "hiduke = ?";
				where = where + " AND idpet = " + FuncApp.mPet;
			}
		    //検索条件
		    if (!mSeekString.equals("")) {
		    	//検索文字列の引用符をエスケープ
		    	String seek = mSeekString.replace("'", "''");
		    	where = where + " AND (title like '%" + seek + "%'";
		    	where = where + " OR content like '%" + seek + "%')";
		    }
		    String[] wherecon = { daydate };

			todoList1 = mTodoDao.list(where, wherecon, "idpet,hiduke,sports,priority,jikanfrom,_id");
		} else {
			todoList1 = mTodoList;
		}

		// Notices of other pets are skipped unless all pets are shown. CalenUtil.chkCalen decides
		// from the date, its weekday, week of month and weekday count in the month whether a
		// notice falls on this day.
		if (mOsiraseList != null) {
			for (Osirase mLisObj : mOsiraseList) {
				if (!FuncApp.mIsAllorOne) {
					if(!(mLisObj.getIdpet() == FuncApp.mPet)) continue;
				}
					boolean selectok = false;
					
					selectok = CalenUtil.chkCalen(mLisObj, year, month, day_of_month
							,day_of_week, week_of_month, week_struc, maxDay);

					if (selectok) {
		                //おしらせ
	 					Todo todoObj = new Todo();
	 					todoObj.setRowid(mLisObj.getRowid() * -1);
	 					todoObj.setTitle(mLisObj.getTitle());
	 					todoObj.setIdpet(mLisObj.getIdpet());
	 					todoObj.setIdosirase(mLisObj.getRowid());
	 					todoObj.setHiduke(daydate);
	 					//このタイミングでは、既読は関係ない　削除された場合は、その日は表示されない
	 					todoObj.setJikanFrom(mLisObj.getJikanFrom());
	 					todoObj.setJikanTo(mLisObj.getJikanTo());
	 					todoObj.setIcon(mLisObj.getIcon());
	 					
	 					//もしすでに対象の日にちに選択状態のものがあるのなら、表示しないか、別のオブジェクトにChange
	                    for (Todo data : todoList1) {
	                    	if(data.getHiduke().equals(daydate) && 
	                    			data.getIdosirase().equals(mLisObj.getRowid())) {
	                        	selectok = true;
	                        	if (data.getDelosirase().equals("Y")) {
	                    			selectok = false;
	                    		} else {
			                    	todoObj = data;
	                    		}
	                        	break;
	                        }
	                    }     
	                    if (selectok) listSelected.add(todoObj);
					}
			}
		}
	    
        if (todoList1 != null) {
        	//おしらせに紐づかないものをここで追加
            for (Todo todo : todoList1) {
            	
            	if (todo.getHiduke().equals(daydate)){
            		//おしらせに紐づくものは除外
            		boolean linkedToOsirase = false;
		            if (mOsiraseList != null) {
                        for (Osirase data : mOsiraseList) {
                        	if (todo.getIdosirase().equals(data.getRowid())) {
                        		linkedToOsirase = true;
                        		break;
                        	}
                        }
		            }
		            if (!linkedToOsirase) listSelected.add(todo);
            	}
            }
        }

		//idpet順に並べる
		Collections.sort(listSelected, new Comparator<Todo>() {
	         // Collections.sort is stable, so rows of the same pet keep their order.
	         @Override
	         public int compare(Todo arg0, Todo arg1) {
	        	 return arg0.getIdpet().intValue() - arg1.getIdpet().intValue();
	         }
	     });
	    
		// Only the first event with this date is used. Non-empty health text adds a row with rowid
		// -99999 and sports U; non-empty period text adds one with -99998 and sports U2, with the
		// heart icon when sex is Y. Both are inserted at index 0, so the period row ends up first.
		for (Dayevent event : mDayeventlist) {
            if (event.getHiduke().equals(daydate)){
            	String contenttmp = FuncApp.getHealthContent(this, event, false).toString();
            	//健康記録の表示
            	
            	String contentkibun = FuncApp.outKibunString(event);
    			if (!(contenttmp + contentkibun).equals("")) {
                	Todo todo = new Todo();
				    todo.setRowid((long)-99999);
                	todo.setSports("U");
                	todo.setHiduke(event.getHiduke());
                	todo.setTitle(contenttmp);
                	todo.setContent(contentkibun);
                	
     			    listSelected.add(0,todo);
    			}
            	
            	//月経記録の表示
           		contenttmp = FuncApp.getPeriodContent(this, event, false).toString();
            	if (!contenttmp.equals("")) {
                	Todo todo = new Todo();
				    todo.setRowid((long)-99998);
                	todo.setSports("U2");
                	todo.setHiduke(event.getHiduke());
                	todo.setTitle(contenttmp);
                	if (event.getSex().equals("Y")) todo.setIcon("heart");
				    
				    listSelected.add(0,todo);
            	}

				break;
            }
		}
		return listSelected;
    }
    /**
     * Returns the entries ordered by priority "1", "2", "3", keeping list order within each; an
     * entry with any other priority is left out, and null input gives null. Priorities 3, 1, 2
     * come out as 1, 2, 3.
     */
    public static List<Todo> sortTodo(List<Todo> ary) {
        List<Todo> sorted = new ArrayList<>();
        if (ary != null) {
            for (int i =1;
                 i<=3; i++) {
                for (Todo entity : ary)
                    if(String.valueOf(i).equals(entity.getPriority()))
                        sorted.add(entity);
            }
            return sorted;
        }else {
            return null;
        }
    }

    /**
     * 選択日のタスクと写真を表示する
     *
     * @return 選択日のタスク
     */
    public List<Todo> selectedTask(){
        // Shows the selected day: builds its entry list from mTodoList, replaces the gallery
        // adapter with the day's photos and shows the strip only when there are some, then sets
        // the list adapter and the count label. Returns the entry list for setToday.
        String hiduke = UtilString.dateformat(year, month, day);

        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        int daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Todo> todolist = getListSelecedAllTask(
                day, true, mTodoList, daysOfMonth);
        //写真の設定
        List<Photo> photolist = getListSelecedAllPhoto(day);
        mAdapter = new ImageAdapter(MainActivity.this,photolist,hiduke);
        mGallery.setAdapter(mAdapter);
        mGallery.setVisibility(View.GONE);
        if(photolist.size()>0){
            mGallery.setVisibility(View.VISIBLE);
        }else{
            mGallery.setVisibility(View.GONE);
        }

        mAdapterTodo = new TodoListAdapter(MainActivity.this,
                R.layout.mainlist_row, todolist,FuncApp.mIsAllorOne);
        mListTaskView.setAdapter(mAdapterTodo);
        if(mAdapterTodo!=null)
            mTxttodaysum.setText(String.valueOf(mAdapterTodo.getCount())+" "+getText(R.string.note));
        if(mPhoto!=null){
            if(mPhoto!=null &&mPhoto.getRowid()!=null){
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if(mPhoto.getRowid().equals(mAdapter.getItem(i).getRowid())){
                        mPhoto=mAdapter.getItem(i);
                        break;
                    }
                }
            }else{
                if(mAdapter.getCount() > 0){
                    mPhoto = mAdapter.getItem(0);
                }else{
                    mPhoto = new Photo();
                }

            }
        }else{
            if(mAdapter.getCount() > 0){
                mPhoto = mAdapter.getItem(0);
            }else{
                mPhoto = new Photo();
            }

        }
        return todolist;
    }

    /**
     * 写真の取得
     *
     * @param day
     *            日付
     * @return 写真リスト
     */
    private List<Photo> getListSelecedAllPhoto(int day) {
        // Returns the day's photos whose image file exists, filtered by the search through a bound
        // LIKE parameter on content and by pet unless all pets are shown. Rows without a file on
        // storage are not shown.
        List<Photo> templist = new ArrayList<>();

        String hiduke = UtilString.dateformat(year, month, day);
        String strcon = "";
        String[] args;
        if (mSeekString.equals("")) {
            strcon = "hiduke = ?";
            args = new String[]{hiduke};
        } else {
            strcon = "hiduke = ? AND content like ?";
            args = new String[]{hiduke, "%" + mSeekString + "%"};
        }

        if(!FuncApp.mIsAllorOne){
            strcon+=" and idpet = "+  FuncApp.mPet;
        }
        List<Photo> picker = mPhotoDao.list(strcon, args, "hiduke,jikana,_id");
        if (picker.size() > 0) {
            // 画像ファイルが存在する写真のみ
            for (int i = 0; i < picker.size(); i++) {
                String filestr=APPDIR + picker.get(i).getBackid() + ".jpg";
                File filePath = new File(filestr);
                if(filePath.exists()){
                    templist.add(picker.get(i));
                }

            }
        }
        return templist;
    }

    /**
     * Records when a mark was last used: the first history row for that mark id gets the current
     * time, or a new row is made. An empty id is ignored.
     */
    private void saveHistory(String id) {
        if (!id.equals("")) {
            Iconhistory iconh = new Iconhistory();
            List<Iconhistory> starList = mIconhistoryDao.list(
                    "markid = ?", new String[]{id}, "hidukei");
            if (starList.size() > 0) {
                iconh = starList.get(0);
            } else {
                iconh.setMarkid(id);
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            iconh.setHidukei(cal.getTimeInMillis());
            mIconhistoryDao.save(iconh);
        }

    }

    /** 状態の保存
     * Called to save the state of the activity,
     * such as screen orientation changed, light changed,... */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("mIsLeftImage", mIsLeftImage);
        if (mTodo!=null&&mTodo.getRowid()!=null) {
            outState.putLong("rowid", mTodo.getRowid());
        } else {
            outState.putLong("rowid", -1);
        }
        outState.putInt("year",year);
        outState.putInt("month",month);
        outState.putInt("day", day);
        super.onSaveInstanceState(outState);
    }

    /** 状態の復帰
     * if the state was saved,
     * this is called after onStart() */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onStart and before onResume, so init in onResume draws the restored date. A
        // rowid of 0 or more is loaded again from the database.
        super.onRestoreInstanceState(savedInstanceState);
        mIsLeftImage = savedInstanceState.getBoolean("mIsLeftImage");
        long t_id = savedInstanceState.getLong("rowid");
        if (t_id >= 0) {
            mTodo = mTodoDao.load(t_id);
        } else {
            mTodo = new Todo();
        }
        year=savedInstanceState.getInt("year");
        month=savedInstanceState.getInt("month");
        day=savedInstanceState.getInt("day");

    }

    /**
     * 画像の設定をします。
     *
     */
    private void setGallery(){
        //写真系の初期表示
        String hiduke = UtilString.dateformat(year, month, day);
        List<Photo> photolist = getListSelecedAllPhoto(day);
        mAdapter = new ImageAdapter(MainActivity.this,photolist,hiduke);
        mGallery.setAdapter(mAdapter);
    }
    /**
     * ギャラリーを設定し、指定パスの画像を選択します
     */
    private void setGalleryPos(String path){
        //写真系の初期表示
        String hiduke = UtilString.dateformat(year, month, day);
        // Selects the photo whose file path equals path, or the first one when none matches.
        List<Photo> photolist = getListSelecedAllPhoto(day);
        mAdapter = new ImageAdapter(MainActivity.this,photolist,hiduke);
        mGallery.setAdapter(mAdapter);
        int pos=0;
        for(int i=0;i<mAdapter.getCount();i++){
            String str=APPDIR+mAdapter.getItem(i).getBackid()+".jpg";
            if(path.equals(str)){
                pos=i;
                break;
            }
        }
        mGallery.setSelection(pos);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each result is handled by every branch whose request code and result match; several
        // plain redraw branches run whatever the result code.
        mStatePhoto = "0";
        if (resultCode == RESULT_OK && requestCode == 9998) {
            // まずトリムされたかどうか
            File file = new File(APPDIR + TRIMFILE);
            // Request 9998: a trimmed image at APPDIR/trim.jpg replaces the current photo's file
            // and is shown in the image dialog, so mPhoto and mImageviewPictured must still be
            // set.
            if (file.exists()) {
                // tempファイルをMAIN PCTとして
                String filename = APPDIR + mPhoto.getBackid() + ".jpg";
                mOpts = new BitmapFactory.Options();
                Bitmap bitmap = UtilImage.sampleSizeOpenBitmap(APPDIR + TRIMFILE,
                        1, mOpts);

                UtilImage.savePicture(bitmap, filename, 100);
                createThumbnail(mPhoto);
                setImageViewFromFile(mImageviewPictured, bitmap);

            }
        }
        // 写真系データ
        if (resultCode == RESULT_OK && requestCode == 12) {
            // Request 12 decodes a picture at sample size 4 from the returned URI's path, or from
            // the camera's ini.jpg when that gives null or no URI came back, turning it by the
            // degrees UtilImage.getDegreesPhoto reports.
            try {
                String ini;
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    ini=getFilesDir() + "/work/ini.jpg";
                }else{
                    ini=APPDIR + "ini.jpg";
                }
                int degrees=0;
                Bitmap bmp=null;
                if(intent !=null &&intent.getData()!=null){
                    bmp = UtilImage.sampleSizeOpenBitmap(
                            UtilImage.getMediaPath(intent.getData(),MainActivity.this), 4, mOpts);
                    if(bmp == null){
                        degrees=UtilImage.getDegreesPhoto(ini);
                        bmp = UtilImage.sampleSizeOpenBitmap(ini, 4, mOpts);
                    }
                }else{
                    degrees=UtilImage.getDegreesPhoto(ini);
                    bmp = UtilImage.sampleSizeOpenBitmap(ini, 4, mOpts);
                }

                if(degrees >0){
                    Matrix matrix = new Matrix();
                    if (degrees != 0) {
                        matrix.preRotate(degrees);
                    }
                    bmp = Bitmap.createBitmap(bmp, 0, 0,bmp.getWidth(), bmp.getHeight(),
                            matrix, false);
                }
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
        }
        // 写真系データ
        if (resultCode == RESULT_OK && (requestCode == 10 || requestCode == 8)) {
            // Requests 10 and 8 save a new photo for the selected date and pet. backid is the
            // highest stored id plus 1, and the row is saved before the image is written; a row
            // whose file is never written stays hidden, since getListSelecedAllPhoto checks for
            // the file.
            try {
                String hiduke = UtilString.dateformat(year, month, day);
                mPhoto = new Photo();
                mPhoto.setHiduke(hiduke);
                mPhoto.setBackid(mPhotoDao.getMaxId() + 1);
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                mPhoto.setJikana(sdf.format(cal.getTime()));
                mPhoto.setIdpet(FuncApp.mPet);
                mPhoto = mPhotoDao.save(mPhoto);
                String ini;
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    ini=getFilesDir() + "/work/ini.jpg";
                }else{
                    ini=APPDIR + "ini.jpg";
                }
                // RGB_565 is set on the shared mOpts here and stays for its later decodes.
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;

                if (requestCode == 10) {
                    Bitmap bmp;
                    Bitmap bitmap;
                    int degrees=0;
                    // Request 10: the picture is read from the returned URI's path when there is
                    // one, or else from ini.jpg, turned by getDegreesPhoto's angle when that is
                    // positive, and saved at quality 80.
                    if(intent !=null &&intent.getData()!=null){
                        if(UtilImage.getMediaPath(intent.getData(),MainActivity.this)!=null){
                            bmp = UtilImage.sampleSizeOpenBitmap(
                                    UtilImage.getMediaPath(intent.getData(),MainActivity.this), mOpts);
                        }else{
                            degrees=UtilImage.getDegreesPhoto(ini);
                            bmp = UtilImage.sampleSizeOpenBitmap(ini, mOpts);
                        }
                    }else{
                        degrees=UtilImage.getDegreesPhoto(ini);
                        bmp = UtilImage.sampleSizeOpenBitmap(ini, mOpts);
                    }
                    if(degrees >0){
                        Matrix matrix = new Matrix();
                        if (degrees != 0) {
                            matrix.preRotate(degrees);
                        }
                        bitmap = Bitmap.createBitmap(bmp, 0, 0,bmp.getWidth(), bmp.getHeight(),
                                matrix, false);
                    }else{
                        bitmap=bmp;
                    }

                    String fname = APPDIR + mPhoto.getBackid() + ".jpg";
                    UtilImage.savePicture(bitmap, fname, 80);
                    // 縮小版作成
                    createThumbnail(mPhoto);
                } else {

                    // Request 8: CameraActivity's APPDIR/ini.jpg is turned 90 degrees when the
                    // device is in portrait, saved under the photo's name and then deleted.
                    String fname = APPDIR + "ini.jpg";
                    String path = APPDIR + mPhoto.getBackid() + ".jpg";

                    FileInputStream con = new FileInputStream(fname);
                    mBitmap = BitmapFactory.decodeStream(con, null, null);
                    con.close();
                    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                        Matrix matrix;

                        matrix = new Matrix();
                        matrix.setRotate(90);
                        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
                                mBitmap.getWidth(), mBitmap.getHeight(),
                                matrix, false);
                    }

                    UtilEtc.deleteFile(fname);
                    UtilImage.savePicture(mBitmap, path, 80);

                    createThumbnail(mPhoto);
                }

                // mPhotoPath makes onResume select the new photo after its redraw;
                // listClickListener then opens the book list for the date and does not read its
                // view argument.
                mPhotoPath = APPDIR + mPhoto.getBackid()
                        + ".jpg";
                setGallery();    //ギャラリー設定

                listClickListener.onClick(null);
            } catch(Exception e){
                Log.e("error -- ", e.toString(), e);

            }

        }
        // Image picker result: decoded at sample size 2 first; below 250000 pixels, e.g. 400 by
        // 600 = 240000, it is decoded again at full size through a second stream, since the first
        // has been read. Saved at quality 80 under the photo's name.
        if (resultCode == RESULT_OK && requestCode == GALLERY_ID) {
            try {

                String hiduke = UtilString.dateformat(year, month, day);
                mPhoto = new Photo();
                mPhoto.setHiduke(hiduke);
                mPhoto.setBackid(mPhotoDao.getMaxId() + 1);
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                mPhoto.setJikana(sdf.format(cal.getTime()));
                mPhoto.setIdpet(FuncApp.mPet);
                mPhoto = mPhotoDao.save(mPhoto);
                InputStream is = getContentResolver().openInputStream(
                        intent.getData());
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                mBitmap = UtilImage.sampleSizeOpenBitmap(is, 2, mOpts);
                is.close();
                if(mBitmap.getWidth()*mBitmap.getHeight()<250000){
                    mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                    mOpts.inSampleSize = 1;
                    InputStream is3 = getContentResolver().openInputStream(
                            intent.getData());
                    mBitmap = UtilImage.sampleSizeOpenBitmap(is3, 1, mOpts);
                    is3.close();
                }
                String fname = APPDIR + mPhoto.getBackid() + ".jpg";
                UtilFile.deleteFile(fname);
                UtilImage.savePicture(mBitmap, fname, 80);
                // 縮小版作成
                createThumbnail(mPhoto);
                mPhotoPath = fname;
                setGallery();    //ギャラリー設定
                listClickListener.onClick(null);
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);

            }

        }
        // 写真系データ
        if (resultCode == RESULT_OK && (requestCode == 11 || requestCode == 13)) {
            // Requests 11 and 13 write an extra image pair: 11 creates a new Photo row, 13 reuses
            // mPhoto. The image goes to backid plus a.jpg at quality 70, and a copy scaled to a
            // third each way goes to backid plus as.jpg at quality 30.
            try {
                InputStream is = getContentResolver().openInputStream(
                        intent.getData());
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                mBitmap = UtilImage.sampleSizeOpenBitmap(is, 2, mOpts);
                is.close();
                if(mBitmap.getWidth()*mBitmap.getHeight()<250000){
                    mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                    mOpts.inSampleSize = 1;
                    InputStream is3 = getContentResolver().openInputStream(
                            intent.getData());
                    mBitmap = UtilImage.sampleSizeOpenBitmap(is3, 1, mOpts);
                    is3.close();
                }

                String hiduke = UtilString.dateformat(year, month, day);
                if (requestCode == 11) {
                    mPhoto = new Photo();
                    mPhoto.setHiduke(hiduke);
                    mPhoto.setBackid(mPhotoDao.getMaxId() + 1);

                }
                mPhoto.setIdpet(FuncApp.mPet);
                mPhoto=mPhotoDao.save(mPhoto);
                String fname = APPDIR + mPhoto.getBackid() + "a.jpg";
                UtilFile.deleteFile(fname);
                FileOutputStream out;

                out = new FileOutputStream(fname, true);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.close();

                // 縮小版作成
                fname = APPDIR + mPhoto.getBackid() + "as.jpg";
                UtilFile.deleteFile(fname);
                // 縮小版ファイル作成
                mBitmap = UtilImage.sampleSizeOpenBitmap(
                        APPDIR + mPhoto.getBackid() + "a.jpg", mOpts);
                mBitmap = UtilImage.fitImage(mBitmap, mBitmap.getWidth() / 3, mBitmap.getHeight() / 3, null,false);

                out = new FileOutputStream(fname, true);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
                out.close();
                setGallery();    //ギャラリー設定
                mDialog.dismiss();
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);

            }

        }

        // Requests 5, 3 and 4 redraw the month whatever the result.
        if (requestCode == 5) {
            setData(INICAL);
            mAdapter.notifyDataSetChanged();
        }

        if (requestCode == 3) {
            setData(INICAL);
        }

        if (requestCode == 4) {
            setData(INICAL);
        }

        if ((requestCode == 1 && resultCode == RESULT_OK)||(requestCode == 0 && resultCode == RESULT_OK)) {
            Bundle extra = intent.getExtras();
            if (extra != null) {
                Long rowid = Long
                        .valueOf(extra.getString("KEY_ROWID"));

                mTodo= mTodoDao.load(rowid);
                if(mTodo!=null){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong("calenid_key", mTodo.getRowid());
                    editor.commit();
                }
                setData(INICAL);
            }
        }

        // Request 2 returns from the settings screens: preferences are reloaded into FuncApp, the
        // app folder under external storage is renamed between cutediarym and .cutediarym by the
        // gallery display setting, standby is applied again and the month is recalculated.
        if (requestCode == 2) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            mScreen = pref.getString("screen_key", "2");
            FuncApp.getSharedPreferences(pref,MainActivity.this);
            // ギャラリー表示の切り替え（フォルダ名の変更）
            try {
                if(FuncApp.mIsGallerydisp){
                    File file1 = new File(Environment.getExternalStorageDirectory()
                            .getPath() + "/.cutediarym/");
                    if(file1.exists()){
                        file1.renameTo(new File(Environment.getExternalStorageDirectory()
                                .getPath() + "/cutediarym/"));  // 直下に移動
                    }
                }else{
                    File file1 = new File(Environment.getExternalStorageDirectory()
                            .getPath() + "/cutediarym/");
                    if(file1.exists()){
                        file1.renameTo(new File(Environment.getExternalStorageDirectory()
                                .getPath() + "/.cutediarym/")); // 退避
                    }
                }
            } catch (Exception e) {
                Log.e("DEBUGTAG", "createFile Exception", e);
            }

            UtilEtc.doStandby(MainActivity.this, FuncApp.mStandbyoff_key);
            calcFields();
        }
        if (requestCode == 5) {
            setData(INICAL);
        }
    }

    /**
     * マークボタンのテキストをセットします
     *
     */
    private void setMarkButtonText(){
        // A marker character is put before the label of the active slot's button.
        if(mMarkMode==1){
            mButtonMark.setText("\u25CF"+getText( R.string.mark));
            mButtonMark2.setText(""+getText( R.string.mark2));
        }else{
            mButtonMark.setText(""+getText( R.string.mark));
            mButtonMark2.setText("\u25CF"+getText( R.string.mark2));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Menu item ids 0 to 5, 7 and 9 to 11 identify these entries when one is selected.
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.setbase).setIcon(android.R.drawable.ic_menu_edit);
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.todosearch)
                .setIcon(android.R.drawable.ic_menu_search);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.setting).setIcon(android.R.drawable.ic_menu_preferences);
        menu.add(Menu.NONE, 3, Menu.NONE, R.string.mark).setIcon(
                android.R.drawable.ic_menu_today);
        menu.add(Menu.NONE, 4, Menu.NONE, R.string.password).setIcon(R.drawable.password);
        menu.add(Menu.NONE, 5, Menu.NONE, R.string.alarm).setIcon(
                android.R.drawable.ic_lock_silent_mode_off);
        menu.add(Menu.NONE, 7, Menu.NONE, R.string.settingmark).setIcon(
                android.R.drawable.ic_menu_view);
        menu.add(Menu.NONE, 9, Menu.NONE, R.string.impexp).setIcon(android.R.drawable.ic_menu_upload);
        menu.add(Menu.NONE, 10, Menu.NONE, R.string.sdcopy).setIcon(android.R.drawable.ic_menu_save);
        menu.add(Menu.NONE, 11, Menu.NONE, R.string.recovery).setIcon(android.R.drawable.ic_menu_directions);
        return true;

    }

	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        // Item ids are the literals added in onCreateOptionsMenu, not the *_ID constants.
        switch (item.getItemId()) {
            case 0:
            	firstClick();
                break;
            case 4:
            	passwordSettingClick();
            	break;
            case 1:
            	UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
            	// タグ検索ダイアログ
        		mDialogSeek = new Dialog(this);
        		// Search dialog, prefilled with the current search; its three buttons store, clear
        		// or cancel.
        		mDialogSeek.setContentView(R.layout.dialogseek);
        		mDialogSeek.setTitle(R.string.tagtitle);

               	mEditTextTag =(EditText)mDialogSeek.findViewById(R.id.EditTextTag);
               	mEditTextTag.setText(mSeekString);
               	
               	Button ok = (Button)mDialogSeek.findViewById(R.id.BtnRegist);
               	Button clear = (Button)mDialogSeek.findViewById(R.id.BtnClear);
               	Button cancel = (Button)mDialogSeek.findViewById(R.id.BtnCancel);
               	ok.setOnClickListener(seekDialogClickListener);
               	clear.setOnClickListener(clearmemoDialogClickListener);
               	cancel.setOnClickListener(cancelDialogSeekClickListener);
        		mDialogSeek.show();
               	
               	return true;
            case 10:
            	// コピーをsdcardに
            	copytoSdcard();
            	return true;
            // selectitem starts at 1, matching the preselected export choice, so OK without a new
            // choice exports. Import runs FileReqTask and export FileWriteReqTask, each after a
            // confirmation naming the file in APPDIR; both are cancelled in onPause.
            case 9:
            	selectitem = 1;
            	// インポート・エクスポート選択
            	AlertDialog.Builder dlgexplimpl = new AlertDialog.Builder(this);
        		dlgexplimpl.setTitle(R.string.impexp);
        		dlgexplimpl.setSingleChoiceItems(R.array.impexp_entries,1,
        				new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				selectitem = which;
        			}
        		});
        		dlgexplimpl.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface di, int whichButton) {
        				AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
        				switch(selectitem){
        				case 0:
    	                    alertDialog.setTitle(R.string.imp);
    	                    alertDialog.setMessage(APPDIR+getText(R.string.importmsg).toString()+"CUTEDIARYM.db");
    	                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	                        public void onClick(DialogInterface dialogInterface, int i) {
    	                        	mTask = new FileReqTask(MainActivity.this);
    	        	    			mTask.execute(new String[0]);
    	                        }
    	                    });
    	                 	alertDialog.create().show();
    	                	break;
        				case 1:
    	                    alertDialog.setTitle(R.string.exp);
    	                    alertDialog.setMessage(APPDIR+getText(R.string.exportmsg).toString()+"CUTEDIARYM.db");
    	                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	                        public void onClick(DialogInterface dialogInterface, int i) {
    	                        	mTaskw = new FileWriteReqTask(MainActivity.this);
    	        	    			mTaskw.execute(new String[0]);
    	                        }
    	                    });
    	                 	alertDialog.create().show();
    	                	break;
        				}
        			}
        		});
        		dlgexplimpl.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    	             public void onClick(DialogInterface dialog, int which) {
    	             }
    	    	});
        		dlgexplimpl.create().show();
        	    break;
            case 11:
            	recoverSdcard();
            	return true;
            // The settings screen and the mark settings screen both return under request 2, which
            // reloads preferences.
            case 2:
            	startActivityForResult(new Intent(this, PreferenceAppActivity.class), 2);		
            	return true;
            case 3:
            	// マーク入力モード
        		mMode = true;
        		// Opens the mark panel the same way iconsetClickListener does, starting from
        		// FuncApp's saved mark, and sets mMode.
        		mMarkMode = 1;
        		mMarkId = FuncApp.mMarkId;
        		mMarkPos = FuncApp.mMarkPos;
        		LinearLayout ll = (LinearLayout)MainActivity.this.findViewById(R.id.marklayout);
        		LinearLayout test =  (LinearLayout)LayoutInflater.from(MainActivity.this).inflate(R.layout.daymark, null);
        		mMarkSample = (ImageView) test.findViewById(R.id.marksample);
        		mMarkSample.setImageResource(getResources().getIdentifier(mMarkId, "drawable", getPackageName()));
        		mButtonMark =(Button) test.findViewById(R.id.BtnMark);
        		mButtonMark.setOnClickListener(markClickListener);
        		mButtonMark2 =(Button) test.findViewById(R.id.BtnMark2);
        		mButtonMark2.setOnClickListener(markClickListener);
        		setMarkButtonText();
        		Button btnmarkclose = (Button)test.findViewById(R.id.BtnMarkClose);
        		btnmarkclose.setOnClickListener(removeMarkClickListener);
        		ll.addView(test);
            	return true;
            case 5:
            	startActivityForResult(new Intent(this, SelectSoundActivity.class), SELESOUND_ID);		
	            return true;
            case 7:
            	Intent it = new Intent(MainActivity.this, UseMarkActivity.class);
        		startActivityForResult(it, 2);		
	            return true;
        }

        // Every item is reported as handled.
        return true;
    }

    /**
     * Called when another pet is chosen; redraws everything for it.
     */
    @Override
    public void selectPet() {
        init();
    }

    /**
     * リカバリ
     */

    private void recoverSdcard(){
		// Recovery choice dialog with the first option preselected; okRecoverDialogClickListener
		// reads the choice.
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.dialogrecover);
		mDialog.setTitle(getText(R.string.recovery));

		mRadioRecover =(RadioGroup)mDialog.findViewById(R.id.radioRecover);
		mRadioRecover.check(R.id.radioRecover1);
       	
       	Button ok = (Button)mDialog.findViewById(R.id.BtnOk);
       	Button cancel = (Button)mDialog.findViewById(R.id.BtnCancel);
       	ok.setOnClickListener(okRecoverDialogClickListener);
       	cancel.setOnClickListener(cancelDialogClickListener);
		mDialog.show();
	}

    /**
     * コピーする
     */

    private void copytoSdcard(){
    	// The positive button copies with FileSdToOutTask and the negative with FileSdFromOutTask,
    	// each after a second confirmation; both get the folder name cutediarym, the same as
    	// APPNAME.
    	AlertDialog.Builder dlg = new AlertDialog.Builder(this);
 	    dlg.setTitle(R.string.sdcopy);
	    dlg.setMessage(R.string.sdcopysummary);
	    dlg.setPositiveButton(R.string.sdcopytoout, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialogInterface, int i) {
        		AlertDialog.Builder dlg1 = new AlertDialog.Builder(MainActivity.this);
     		    dlg1.setTitle(R.string.sdcopy);
     		    dlg1.setMessage(R.string.sdcopytoout);
     		    dlg1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
     		        public void onClick(DialogInterface dialogInterface1, int i) {
     		        	FileSdToOutTask task = new FileSdToOutTask(MainActivity.this, "cutediarym");
     		        	task.execute(new String[0]);
     		        }
     		    });
     		   dlg1.create().show();
	        }
	    });
	    dlg.setNegativeButton(R.string.sdcopyfromout, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialogInterface, int i) {
        		AlertDialog.Builder dlg2 = new AlertDialog.Builder(MainActivity.this);
     		    dlg2.setTitle(R.string.sdcopy);
     		    dlg2.setMessage(R.string.sdcopyfromout);
     		    dlg2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
     		        public void onClick(DialogInterface dialogInterface1, int i) {
     		        	FileSdFromOutTask task = new FileSdFromOutTask(MainActivity.this, "cutediarym");
     		        	task.execute(new String[0]);
     		        }
     		    });
     		   dlg2.create().show();
	        }
	    });
	   dlg.setCancelable(true);
	   dlg.create().show();
	}

    /**
     * DialogMark's result: only NUM_MARK is handled, and the sample image, mMarkId and mMarkPos
     * follow the chosen mark.
     */
    public void execMark(String markid, int execcode) {
    	if(execcode == NUM_MARK){
    		mMarkSample.setImageResource(getResources().getIdentifier(markid, "drawable", getPackageName()));
    		mMarkId = markid;
    		mMarkPos = FuncApp.getImagePos(markid);
    	}
	}

    /**
     * パスワード入力
     */

    private void passwordInputClick(){
    	// Asks for the password when not yet logged in or when mIsHomeBtn is set, and only if one
    	// is stored; the answer comes back to execCalc with NUM_PASSINPUT.
    	if(!bolLogin||mIsHomeBtn){
    		if(!FuncApp.mPassword.equals("")){
				UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
				FuncApp.getSharedPreferences(sharedPreferences,this);
				DialogCalc dlg = new DialogCalc(MainActivity.this,
						"", NUM_PASSINPUT, false, getText(R.string.password).toString());
				dlg.setEmpty(true);
				dlg.show();
    		}
    	}
    }

    /**
     * パスワード設定
     */

    private void passwordSettingClick(){
    	// Fills the password dialog: the real value goes into each button's tag and *** is shown
    	// when one is stored, so okPassSettingDialogClickListener compares tags.
    	UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
    	FuncApp.getSharedPreferences(sharedPreferences,this);
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.passset);
		mDialog.setTitle(getText(R.string.passwordsettingtitle));
		TableRow tableTextTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
        tableTextTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);		
		mBtnPass =(Button)mDialog.findViewById(R.id.BtnPass);
		mBtnPass.setOnClickListener(numberClickListener);
		mBtnRepass =(Button)mDialog.findViewById(R.id.BtnRepass);
		mBtnRepass.setOnClickListener(numberClickListener);
		if(FuncApp.mPassword.equals("")){
			mBtnPass.setTag("");
			mBtnRepass.setTag("");
			mBtnPass.setText("");
			mBtnRepass.setText("");
		}else{
			mBtnPass.setTag(FuncApp.mPassword);
			mBtnRepass.setTag(FuncApp.mPassword);
			mBtnPass.setText("***");
			mBtnRepass.setText("***");
		}
       	
       	Button ok = (Button)mDialog.findViewById(R.id.BtnOk);
       	Button cancel = (Button)mDialog.findViewById(R.id.BtnCancel);
       	ok.setOnClickListener(okPassSettingDialogClickListener);
       	cancel.setOnClickListener(cancelDialogClickListener);
		mDialog.show();
    }

    /**
     * Receives DialogCalc results by execcode. For password entry a match on either curvalue or
     * selected logs in; anything else, including an exception, closes the activity. Period, day
     * count and mBtnBasehairan values are shown through UtilEtc.getCalcLocateString.
     */
    public void execCalc(String curvalue, String selected, int execcode) {
    	if(execcode==NUM_PASS){
			mBtnPass.setTag(selected);
    		if(selected.equals("")){
    			mBtnPass.setText("");
    		}else{
    			mBtnPass.setText(selected);
    		}
    	}
    	if(execcode==NUM_REPASS){
			mBtnRepass.setTag(selected);
    		if(selected.equals("")){
    			mBtnRepass.setText("");
    		}else{
    			mBtnRepass.setText(selected);
    		}
    	}
    	if(execcode==NUM_PASSINPUT){
    		try{
    			if(FuncApp.mPassword.equals(curvalue)
    					||FuncApp.mPassword.equals(selected)){
    				bolLogin = true;
    			}else{
    				finish();
    			}
    		}catch(Exception e){
    			finish();
    		}
    	}
    	if(execcode == NUM_PERIOD){
            mBtnBasePeriod.setText(UtilEtc.getCalcLocateString(curvalue));
       	}
    	if(execcode == NUM_NUMBEROFDAYS){
            mBtnBasenumberofdays.setText(UtilEtc.getCalcLocateString(curvalue));
       	}
    	if(execcode == NUM_HAIRAN){
            mBtnBasehairan.setText(UtilEtc.getCalcLocateString(curvalue));
       	}
	}
    /**
     * Leaving the password pad closes the activity, so the screen is not usable without the
     * password.
     */
    public void backCalc(int execcode) {
    	if(execcode==NUM_PASSINPUT){
    		finish();
    	}
    }
    
	/**
	 * Back in the wide list layout only collapses it and consumes the key; otherwise the activity
	 * finishes and the event still goes on to the default handling.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction()
				== KeyEvent.ACTION_DOWN) {
			if(mBolWide){
				updownFoot();
				return true;
			}else{
	        	finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}
    @Override
    public void onDestroy() {
		setAlarm();
		super.onDestroy();
    }
    private void createThumbnail(Photo aPhoto) {
    }

	
	public void editPreference() {
	}
}
