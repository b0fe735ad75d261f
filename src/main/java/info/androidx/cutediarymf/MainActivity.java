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

/**
 * Excerpt of the main activity: this part holds the constants, the directory and file paths,
 * the view and data fields, and the static setup of the calendar screen.
 */
public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple, DialogMarkImple{

	/**
	 * This also names the directory under external storage from which APPDIR, LOCALDIR and TMPDIR
	 * are built. Changing it moves every file the app keeps there.
	 */
	public final static String APPNAME = "cutediarym";

	// **************************************************************************************************
	//			メインからポジション情報を受取る場合のキー
	// **************************************************************************************************
	public final static String KEY_ROWID = "KEY_ROWID";
	/**
	 * Keep the three values distinct. ALARM_ID and ALARM_DATE are numbered out of name order, with
	 * 2 for the id and 1 for the date.
	 */
	public final static String ALARM_KEY = "0";
	public final static String ALARM_ID = "2";
	public final static String ALARM_DATE = "1";

	/**
	 * INIFILE and SOUNDFILE are bare names without a directory, unlike the APPDIR-based paths
	 * below.
	 */
	public final static String INIFILE = "ini";

	public final static String SOUNDFILE = "sound.exec";

	// **************************************************************************************************
	//			各メニューID用
	// **************************************************************************************************
	private static final int TODO_ID = Menu.FIRST;
	/**
	 * These IDs are offsets from Menu.FIRST, so none of them equals Menu.NONE. GRAPH_ID and
	 * PETEDIT_ID are listed out of numeric order (14 before 13).
	 */
	private static final int PREFERENCE_ID = Menu.FIRST + 1;
	private static final int CALENVIEW_ID = Menu.FIRST + 2;
	private static final int TASKVIEW_ID = Menu.FIRST + 3;
	private static final int LIST_ID = Menu.FIRST + 4;
	private static final int SELESOUND_ID = Menu.FIRST + 5;
	public static final int PHOTO_ID = Menu.FIRST + 7;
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
	private final static int NEXTCALNUM = 0;
	private final static int PREVCAL = 4;
	private final static int PREVCALNUM = 1;

	// **************************************************************************************************
	//			日付
	// **************************************************************************************************
	private int year;
	private int month;
	private int day;
	private int startDay;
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
	 * LOCALDIR and APPDIR above resolve to the same directory. With storage at /sdcard, both are
	 * /sdcard/cutediarym/. Both are static but not final, and anything already derived from them
	 * keeps the value they had at class load.
	 */
	public static String LOCALDIR = Environment.getExternalStorageDirectory().getPath()
			+ "/" + APPNAME + "/";
	/**
	 * The leading dot in .temp hides the directory from ordinary file listings by convention.
	 */
	public static String TMPDIR = Environment.getExternalStorageDirectory().getPath()
			+ "/" + APPNAME + "/.temp/"; // 一次保存用
	/**
	 * The D_, D2_, L_ and L2_ directories sit beside the app directory at the root of external
	 * storage, not inside it. They are final, so they are fixed at class load, and each
	 * APPDIR/LOCALDIR pair holds the same path.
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
	 * Like every path below that is built from APPDIR, this value is fixed when the class loads.
	 * Assigning APPDIR later leaves it pointing at the old directory.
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

	/**
	 * The D2, L and L2 load files all share the name lady.txt. Only their directory tells them
	 * apart.
	 */
	public final static String D_LOADFILEDIET = D_APPDIR + "diet.txt";
	public final static String D2_LOADFILEDIET = D2_APPDIR + "lady.txt";
	public final static String L_LOADFILEDIET = L_APPDIR + "lady.txt";
	public final static String L2_LOADFILEDIET = L2_APPDIR + "lady.txt";

	// **************************************************************************************************
	//			画像、地図にマーキングした場合のフアイル名
	// **************************************************************************************************
	public final static String MAPFILE = LOCALDIR + "map.png";
	/**
	 * Since LOCALDIR and APPDIR start out equal, PICFILE and SCREENFILE both resolve to the same
	 * pic.png in the app directory, so writing one overwrites the other.
	 */
	public final static String PICFILE = LOCALDIR + "pic.png";
	public final static String MAPFILES = APPDIR + "maps.png";
	public final static String PICFILES = APPDIR + "pics.png";
	/**
	 * A bare file name with no directory. It must be joined to a directory before use.
	 */
	public static String TRIMFILE = "trim.jpg";

	public final static int INICAL = 9;

	// **************************************************************************************************
	//			各固定用マスタコードの 位置番号
	// **************************************************************************************************
	public static final int NUM_MARK = 0; // マーク
	/**
	 * These positions are neither consecutive nor in order (0 above, then 5, 6, 7, 8, 9 and 11).
	 * Each must match the position of its fixed master code, so renumbering one points it at a
	 * different code.
	 */
	public static final int NUM_PASS = 5; // 暗証
	public static final int NUM_REPASS = 6; // 暗証
	public static final int NUM_PASSINPUT = 7; // 暗証確認
	public static final int NUM_HAIRAN = 11; // 排卵
	public static final int NUM_NUMBEROFDAYS = 9; // 日数
	public static final int NUM_PERIOD = 8; // 周期

	/**
	 * Because this is static, it is shared by every instance of this activity and survives
	 * activity recreation within the same process. A new process starts it again at false.
	 */
	private static boolean bolLogin = false; // ログインしているか

	// **************************************************************************************************
	//			本日の日付
	// **************************************************************************************************
	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;

	public final static boolean FREE = false;
	// **************************************************************************************************
	//			ログをとるか否かのフラグ
	// **************************************************************************************************
	public static boolean ISLOG = false;

	/**
	 * This is the external storage root with a trailing slash, so a file name can be appended
	 * directly.
	 */
	public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath()
			+ "/" ; // zip作成位置

	/**
	 * Six distinct codes, 0 to 5. A new entry needs a value not already taken.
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
	private View mViewNow;
	private View mViewdialog1;
	private View mViewdialog2;
	private View mViewcal1;
	private float mIniCalenSize;

	// **************************************************************************************************
	//		各EDIT用
	// **************************************************************************************************
	private EditText mEditTextTag;

	private TextView mTextviewMsg;
	private TextView mTextviewEmpty;
	private RadioGroup mRadioColor;
	private RadioGroup mRadioTwitterComment;
	private List<Todo> mTodoList;
	private List<Dayevent> mDayeventlist;
	private List<Dayevent> mNextSeiriList;
	private List<Dayevent> mPreSeiriStartList;
	private List<Dayevent> mPreSeiriList;
	private List<Dayevent> mDayeventList;
	private List<DayMemo> mDayMemolist;
	private List<Dayevent> mDiedtlist;
	private List<Holiday> mHolidayList;
	private List<Osirase> mOsiraseList;
	private List<Photo> mGalleryRows;

	private FuncApp mFuncApp = new FuncApp();
	private FileReqTask mTask;
	private FileWriteReqTask mTaskw;

	private ArrayAdapter<Todo> mTodoAdapter;
	private ArrayAdapter<Code> mCodeAdapter;
	protected ImageAdapter mAdapter;
	private ArrayAdapter<Todo> mAdapterTodo;
	private GraphAdapter mGraphAdapter;

	private TodoDao mTodoDao;
	private DayeventDao mDayeventDao;
	private DayMemoDao mDayMemoDao;
	private OsiraseDao mOsiraseDao;
	private BunruiDao mBunruiDao;

	private Todo mTodo;
	private boolean mModeTmp; // モード一時格納エリア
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

	private boolean mBolcalenLong;
	private boolean mBolTouch;

	private String mSeleColor = "0";

	private TextView mSeleCalone;

	private RelativeLayout mMainldialog;

	private SportsDao mSportsDao;
	private PhotoDao mPhotoDao;
	private IconhistoryDao mIconhistoryDao;

	private boolean mIsMainImage;
	private boolean mIsLeftImage;
	private boolean mIsHomeBtn = false;

	private Photo mPhoto;
	private ImageView mImageImage;
	private ImageView mImgsetting;
	private Uri mImageUri;

	// ****************************************************************************************************************************
// 画面の画像登録選択にかかわる領域
// ****************************************************************************************************************************
	private static final String SELECT_NO_PHOTO = "0";
	private static final String SELECT_NEW_PHOTO = "1";
	private static final String SELECT_SELE_PHOTO = "2";
	/**
	 * Starts equal to SELECT_NO_PHOTO. It is a String, so compare it with the SELECT_ constants
	 * using equals rather than ==.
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
	private String mMarkId = "";
	/**
	 * Starts at -1, which is no valid index, so it must be set before it is used to index
	 * anything.
	 */
	private int mMarkPos = -1;
	private int mMarkMode = 1; // 初期のマークボタンモード
	/**
	 * One options object is reused by every decode that passes it. Fields set for one decode carry
	 * over to the next unless they are reset.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();


	public static final int mCompresssize = 80;
	/**
	 * Six rows of seven cells, 42 in all, with row r holding cells r1 to r7. This covers any
	 * month. A 31-day month whose first day falls in the last column fills 6 + 31 = 37 cells,
	 * which still ends inside the sixth row.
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
	private View[][][] calviews;
	private TextView[][][] cells;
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

	/**
	 * This is read once when the activity object is built, using the default time zone and locale.
	 * Until it is set, it holds that construction time.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private ImageView imagecolor_red;
	private ImageView imagecolor_pink;
	private ImageView imagecolor_blue;
	private ImageView imagecolor_green;
	private int defimagewidth;

}
