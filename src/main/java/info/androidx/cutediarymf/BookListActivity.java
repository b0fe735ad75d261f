/*
 * Shows one month's photos for the selected pet in a three-column grid and lets the user step
 * between months. The date string mHiduke drives everything: setList rebuilds the title, query and
 * adapter from it. The previous and next buttons move it by one month and then call setList.
 * Tapping a photo or the list button opens a child screen with LIST_ID. The list is reloaded when
 * that screen returns or when the pet selection changes.
 */
package info.androidx.cutediarymf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Photo;
import info.androidx.cutediarymf.db.PhotoDao;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class BookListActivity extends AbstractPetSelectivity{

    /** リクエストコード */
    private static final int LIST_ID = Menu.FIRST;
    /** 日付格納用キー*/
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    public static final int PETEDIT_ID = Menu.FIRST +13;

    private String mHiduke;
    private String mNengetu;
    private int year;
    private int day;
    private int month;
	private Photo mPhoto;

    //時系列リストクラス
    private ArrayAdapter<Photo> mAdapter;
    private PhotoDao mPhotoDao;
    private GridView listView;


    /** 表示パラメータ*/
    private int mviewWidth = 0;
    private int mviewHeight = 0;

    //その他
    private SharedPreferences sharedPreferences;
    private static Display mDisplay;

    private boolean mIs24Hours = true;
    private boolean mIsRadioUpdate = false;
    private Calendar mTmpcal =Calendar.getInstance();

    //基本 ふつうの View 系
    private TextView mTxtMonth;
    private ImageView mBtnList;
    private ImageView mBtnPrevDay;
    private ImageView mBtnNextDay;
    private EditText mEditTextSeek;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must come before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.booklist);

        //表示パラメータの準備
        mDisplay = getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences,this);


        mTxtMonth    = (TextView)findViewById(R.id.txtmonth);

        mHiduke = "";
        //起動パラメータから日付を取得
        Bundle extras = getIntent().getExtras();
        // The date is read by character position: year from 0-3, month from 5-6 and day from 8-9.
        // Without KEY_HIDUKE, mHiduke stays empty and the substring calls in setList throw, so
        // callers must supply it.
        if (extras !=null) {
	        if (extras.get(KEY_HIDUKE)!=null) {
	            mHiduke = extras.getString(KEY_HIDUKE);

	            mNengetu = mHiduke.substring(0,7);
	            year = Integer.parseInt(mHiduke.substring(0,4));
	            month = Integer.parseInt(mHiduke.substring(5,7));
	            day = Integer.parseInt(mHiduke.substring(8,10));
	        }
        }


        mPhotoDao = new PhotoDao(this);


        LinearLayout rl = (LinearLayout)findViewById(R.id.main);        

        mBtnList = (ImageView)findViewById(R.id.BtnList);
        mBtnList.setOnClickListener(listClickListener);
        mImagePet = (ImageView)findViewById(R.id.imagePet);
		mImagePet.setOnClickListener(petClickListener);

        mBtnPrevDay =(ImageView)findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(prevClickListener);

        mBtnNextDay =(ImageView)findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(nextClickListener);

        // Loads the grid once the views and the DAO exist.
        setList();

    }
	@Override
	public void onResume(){
		super.onResume();
	}
    /**
     * ペット選択後/ペット管理画面終了後処理
     */
    @Override
    public void selectPet(){
        //日記を取り直す
    	setList();
    }

    /**
     * 月のタイトルと写真リストを表示する。
     */
    public void setList(){
        // The title uses the full month name and four-digit year in the default locale, followed
        // by the list title string.
        mTmpcal =UtilString.toCalendar(mHiduke, mTmpcal);

        SimpleDateFormat df = new SimpleDateFormat("MMMMM yyyy");    
        mTxtMonth.setText(df.format(mTmpcal.getTime()) + " "+ getText(R.string.listtitle));

        //現在選択中のペットの日記に絞り込む
        String yyyymm = mHiduke.substring(0,7);
        // The month prefix is the first seven characters of mHiduke, the same span that onCreate
        // reads as year and month.
        mNengetu = mHiduke.substring(0,7);

        // The month prefix is bound as a LIKE argument with a trailing %, so it matches every day
        // of that month, while the pet id comes from FuncApp.mPet. Results sort by date, then
        // jikana, then row id.
        String aStrWhere = "hiduke like ? and idpet = " + FuncApp.mPet;
        String[] aStrArgs = {yyyymm +"%"};

        List<Photo> lPhoto = mPhotoDao.list(aStrWhere, aStrArgs, "hiduke,jikana,_id");

        // A new adapter is built on every call, so the grid always shows the latest query.
        mAdapter = new BookListAdapter(this, R.layout.booklist_row, lPhoto);
        listView = (GridView) findViewById(R.id.ListGrid);

        listView.setEmptyView(this.findViewById(R.id.TextviewEmpty));
        listView.setOnItemClickListener(listOnItemClickListener);
        listView.setAdapter(mAdapter);
        listView.setNumColumns(3);//カラム数設定
    }
    private View.OnClickListener listClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // 振り動作をする
            UtilEtc.exeVibrator(BookListActivity.this,FuncApp.mIsVibrate);

            Intent aIntent= null;

                // Opens the view screen on the date held in year, month and day, which the month
                // buttons keep in step with mHiduke.
                aIntent = new Intent(BookListActivity.this, BookViewActivity.class);
            aIntent.putExtra(KEY_HIDUKE, UtilString.dateformat(year, month, day));
            startActivityForResult(aIntent, LIST_ID);

        }
    };
    private OnClickListener nextClickListener = new OnClickListener() {

        public void onClick(View v) {
            // 振り動作をする
            UtilEtc.exeVibrator(BookListActivity.this,FuncApp.mIsVibrate);

            mTmpcal =UtilString.toCalendar(mHiduke, mTmpcal);
            // Calendar clamps the day when the next month is shorter, so day 31 becomes 30, and it
            // rolls the year past December. Calendar months are 0-based, hence the +1.
            mTmpcal.add(Calendar.MONTH, 1);

            year = mTmpcal.get(Calendar.YEAR);
            month = mTmpcal.get(Calendar.MONTH)+1;
            day = mTmpcal.get(Calendar.DATE);

            mHiduke = UtilString.dateformat(year, month, day);

            setList();
        }
    };
    private OnClickListener prevClickListener = new OnClickListener() {

        public void onClick(View v) {

            // 振り動作をする
            UtilEtc.exeVibrator(BookListActivity.this,FuncApp.mIsVibrate);


            mTmpcal =UtilString.toCalendar(mHiduke, mTmpcal);
            // Same as the next button but one month back, with the year rolling back past January.
            mTmpcal.add(Calendar.MONTH, -1);

            year = mTmpcal.get(Calendar.YEAR);
            month = mTmpcal.get(Calendar.MONTH)+1;
            day = mTmpcal.get(Calendar.DATE);

            mHiduke = UtilString.dateformat(year, month, day);

            //日記のリスト表示
            setList();

            
        }
    };


	private OnItemClickListener listOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	
            // 振り動作をする
            UtilEtc.exeVibrator(BookListActivity.this,FuncApp.mIsVibrate);

            // The Photo object itself, not a row id, is sent under KEY_ROWID.
            mPhoto = mAdapter.getItem(position);

            //ボタン押下時の処理
            Intent aIntent = null;
            	aIntent = new Intent(BookListActivity.this, PhotoDetailActivity.class);
            aIntent.putExtra("KEY_ROWID", mPhoto);
            startActivityForResult(aIntent, LIST_ID);

        }

    };
    /**
     * 子画面から戻ったらリストを再表示する。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both child screens use LIST_ID, so any return reloads the list whatever the result code.
        switch (requestCode) {
            case LIST_ID:

                //日記のリスト表示
                setList();
                
                break;
        }

    }



}
