/*
 * Shows diary memo-tag rows in one of four modes picked from the launch extras: a month, a single
 * tag, a search built from FuncApp's search fields, or one memo by id. setList builds an SQL where
 * clause and fetches rows through MemotagDao. It adds header rows marked by negative rowids (-3
 * title, -1 date, -2 tag name) before handing the list to TaglistAdapter. Horizontal flicks on the
 * two flipper pages call setData, which swaps the active page, moves to the next or previous month
 * or tag, and rebuilds. Tapping a real row opens a dialog with edit and share buttons, and
 * returning from the editor with request code 1 reloads the list at the same scroll position.
 */
package info.androidx.cutediarymf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Memo;
import info.androidx.cutediarymf.db.MemoDao;
import info.androidx.cutediarymf.db.Memotag;
import info.androidx.cutediarymf.db.MemotagDao;
import info.androidx.cutediarymf.db.Tag;
import info.androidx.cutediarymf.db.TagDao;
import info.androidx.cutediarymf.util.Kubun;
import info.androidx.cutediarymf.util.LinedTextView;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TaglistActivity extends TagAbstractBaseActivity{

	/**
	 * Intent extra keys read in onCreate; KEY_SEEK only needs to be present, while KEY_TAG carries
	 * the tag name and KEY_SEEK_DIRECT a long memo id.
	 */
	public static final String KEY_TAG = "KEY_TAG";
	public static final String KEY_SEEK = "KEY_SEEK";
	public static final String KEY_SEEK_DIRECT = "KEY_SEEK_DIRECT";

	/**
	 * mMode holds one of these and decides which branch setList and setData take.
	 */
	public static final int MODE_TUKI = 0;
	public static final int MODE_TAG = 1;
	public static final int MODE_SEEK = 2;
	public static final int MODE_SEEK_DIRECT = 3;
	/**
	 * Memo id queried in MODE_SEEK_DIRECT; it is a number, so it goes into the where clause
	 * unquoted.
	 */
	private long seekrowid = 0;
	private int mMode = MODE_TUKI;
	/**
	 * When true, the first setList jumps to TagEditActivity if nothing but the title row was
	 * built; setList always clears it afterwards.
	 */
	private boolean mBolFirst = false;

	public static final String INISTRING = "@1@";
	/**
	 * setData treats INICAL as a rebuild that keeps the current page, since it differs from
	 * NEXTCAL and PREVCAL.
	 */
	public static final int INICAL = 9;

	private static final int NEXTCALNUM = 0;
	private static final int PREVCALNUM = 1;
	/**
	 * NEXTCAL works out to 0 + 2 = 2 and PREVCAL to 1 + 3 = 4; setData compares against these
	 * values, not against the NUM constants.
	 */
	private static final int NEXTCAL = NEXTCALNUM + 2;
	private static final int PREVCAL = PREVCALNUM + 3;
	private boolean mIsRadioUpdate;	//リスナーによる自動更新の抑制

	private MemoDao mMemoDao;
	private MemotagDao mMemotagDao;
	private TagDao mTagDao;

	private TextView mTextSelect;
	private Dialog mDialog;
	private Dialog mDialogEver;
	private ListView mListView;
	private ArrayAdapter<Memotag> mAdapter;
	private View mViewNow;
	private CheckBox mCheckChk;
	private ViewFlipperExt mFlipper;
	/**
	 * The two flipper pages; mViewNow points at whichever one setList fills next.
	 */
	private View mViewcal1;
	private View mViewcal2;
	private int year;
	private int month;
	private int day;
	/**
	 * Static scratch calendar that UtilString.toCalendar refills, so it is shared by every
	 * instance of this activity.
	 */
	private static Calendar mTmpcal = Calendar.getInstance();
	private String mHiduke;
	private Memo mMemo;
	private Memotag mMemotag;
	private String mSeek;
    private EditText mEditEuser;
	private EditText mEditEpass;
	
	/**
	 * Position saved on ACTION_DOWN and compared on ACTION_UP to detect a flick.
	 */
	private float lastTouchX;
	private float lastTouchY;

    private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	    // タイトルを消す
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.taglist);

		//設定呼び出し
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);

        setIniMenu();

        mIsRadioUpdate = false;
        
		//Event設定（ボタン）
		mTextSelect = (TextView)findViewById(R.id.text_select);
		mCheckChk = (CheckBox)findViewById(R.id.checkCheck);
		mCheckChk.setOnClickListener(checkClickListener);

        mViewcal1 = (View) findViewById(R.id.worklist1);
        mViewcal2 = (View) findViewById(R.id.worklist2);
        mViewNow = mViewcal1;
        mFlipper = (ViewFlipperExt) findViewById(R.id.flipperlist);
        mFlipper.setOnTouchListener(flipperTouchListener);
        mViewcal1.setOnTouchListener(flipperTouchListener);
        mViewcal2.setOnTouchListener(flipperTouchListener);

        //カレンダー計算
        year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12, the range setData wraps
        // around.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        day = Calendar.getInstance().get(Calendar.DATE);
        mHiduke = UtilString.dateformat(year ,month, day);

        //TABLE操作準備
        mMemoDao = new MemoDao(this);
        mMemotagDao = new MemotagDao(this);
        mTagDao = new TagDao(this);

        //message取得
        mMemo = new Memo();
        mMemotag = new Memotag();

        mSeek = INISTRING;//Tag検索ワード
        // The checks run in order, so a later key overrides the mode an earlier one set:
        // KEY_SEEK_DIRECT wins over KEY_SEEK, which wins over KEY_TAG, though KEY_TAG still sets
        // mSeek.
        Bundle extras = getIntent().getExtras();
        if (extras!=null){
        	if (extras.get(KEY_TAG)!=null){
        		mSeek =(String) extras.get(KEY_TAG);
    			mMode = MODE_TAG;
        	}
        	if (extras.get(KEY_SEEK)!=null){
    			mMode = MODE_SEEK;
        	}
        	if (extras.get(KEY_SEEK_DIRECT)!=null){
    			mMode = MODE_SEEK_DIRECT;
    			// The cast requires the extra to have been stored as a long.
    			seekrowid = (Long) extras.get(KEY_SEEK_DIRECT);
        	}
        	if (extras.get("KEY_FIRST")!=null){
        		mBolFirst = extras.getBoolean("KEY_FIRST");
        	}
        }

        //リスト組配
        setList();

        //リスナーによる自動更新の抑制解除
        mIsRadioUpdate = true;
		
	}

	//リストのセット
	public void setList(){

        //チェックボックス類
        FuncApp.mIsCheck=true;
        // Each rebuild forces the check flag on in FuncApp and in the checkbox, without writing it
        // to the preferences.
        mCheckChk.setChecked(true);
		
		List<Memotag> ml = new ArrayList<Memotag>();
		// The calendar is set to day 1 of the shown month so getActualMaximum gives its length;
		// for month 2 of a leap year mlastday is 29.
		mTmpcal = UtilString.toCalendar(year, month, 1 ,mTmpcal);
		SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM");
		
		//Query用
		String e_string;

		//検索項目に該当する日付のあるものだけ取得
		String from ;
		String to ;
		String strtmp;
		
		//検索項目に該当する日付だけ取得
		from = UtilString.dateformat(year, month, 1);
		int mlastday = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);//月末日
		to = UtilString.dateformat(year, month, mlastday);

		List<Memotag> rows = new ArrayList<Memotag>();

		if (mMode==MODE_TUKI){
			//--------------------------
			//日記の一覧を作成する
			//--------------------------
			
			//年月項目の表示
			Memotag mMemotagHead = new Memotag();
			mMemotagHead.setRowid(-3L);
			mMemotagHead.setName(myFormat.format(mTmpcal.getTime()));
			ml.add(mMemotagHead);

			// The month's memos are picked by comparing hiduke as strings between the first and
			// last day of the month.
			e_string = "(memotag.hiduke >= '" + from + "'";
			e_string = e_string + " and memotag.hiduke <= '" + to + "')";

			rows = mMemotagDao.listTag(e_string, "memotag.hiduke DESC ,memotag.name");

		}else
		if (mMode==MODE_TAG){
			//--------------------------
			//Tagの一覧を作成する
			//--------------------------

			//見出し項目の表示
			Memotag mMemotagHead = new Memotag();
			mMemotagHead.setRowid(-3L);
			mMemotagHead.setName(mSeek);
			ml.add(mMemotagHead);

			// Single quotes are doubled so the tag name stays one quoted SQL literal.
			e_string = "memotag.name = '" + mSeek.replace("'", "''") + "'";
			rows = mMemotagDao.listTag(e_string, "checka,hiduke DESC ,memotag.name");

		}else
		if (mMode==MODE_SEEK_DIRECT){
			//--------------------------
			//指定メモの一覧を作成する
			//--------------------------
			
			//見出し項目の表示
			Memotag mMemotagHead = new Memotag();
			mMemotagHead.setRowid(-3L);
			mMemotagHead.setName("");
			ml.add(mMemotagHead);

			e_string = "memo._id = " + String.valueOf(seekrowid) ;
			rows = mMemotagDao.listTag(e_string, null);

		}else{
			//--------------------------
			//検索結果の一覧を作成する
			//--------------------------
			
			//見出し項目の表示
			strtmp = "";
			// The title joins the non-empty search parts with spaces; important and check appear
			// only for Y or N, with On or Off after them.
			if (!FuncApp.mSeekt.equals("")) strtmp = strtmp + FuncApp.mSeekt;
			if (!FuncApp.mSeekm.equals("")){
				if (!strtmp.equals("")) strtmp = strtmp + " ";
				strtmp = strtmp + FuncApp.mSeekm;
			}
			if (FuncApp.mSeekimp.equals("Y") || FuncApp.mSeekimp.equals("N")){
				if (!strtmp.equals("")) strtmp = strtmp + " ";
				strtmp = strtmp + getText(R.string.important);
				if (FuncApp.mSeekimp.equals("Y")){
					strtmp = strtmp + " On";
				}else {
					strtmp = strtmp + " Off";
				}
			}
			if (FuncApp.mSeekcheck.equals("Y") || FuncApp.mSeekcheck.equals("N")){
				if (!strtmp.equals("")) strtmp = strtmp + " ";
				strtmp = strtmp + getText(R.string.check);
				if (FuncApp.mSeekcheck.equals("Y")){
					strtmp = strtmp + " On";
				}else {
					strtmp = strtmp + " Off";
				}
			}

			Memotag mMemotagHead = new Memotag();
			mMemotagHead.setRowid(-3L);
			mMemotagHead.setName(strtmp);
			mMemotagHead.setExtetion(FuncApp.mSeekicon);
			ml.add(mMemotagHead);

			e_string = "";
			if (!FuncApp.mSeekt.equals("")){
				// A comma list becomes OR'ed exact name matches, so "a,b" gives (memotag.name =
				// 'a' OR memotag.name = 'b'), which is then AND'ed with the other filters.
				String spl[] = FuncApp.mSeekt.split(",");
				for (int i=0;i<spl.length;i++){
					if (!e_string.equals("")) e_string = e_string + " OR ";
					e_string = e_string + "memotag.name = '" + spl[i].replace("'", "''") + "'";
				}
				if (!e_string.equals("")) e_string = "(" + e_string + ")";
			}
			if (!FuncApp.mSeekm.equals("")){
				if (!e_string.equals("")) e_string = e_string + " AND ";
				e_string = e_string + "(memo.content like '%" + FuncApp.mSeekm.replace("'", "''") + "%')";
			}
			if (!FuncApp.mSeekicon.equals("")){
				if (!e_string.equals("")) e_string = e_string + " AND ";
				e_string = e_string + "(memo.icon = '" + FuncApp.mSeekicon.replace("'", "''") + "')";
			}
			if (FuncApp.mSeekimp.equals("Y") || FuncApp.mSeekimp.equals("N")){
				if (!e_string.equals("")) e_string = e_string + " AND ";
				if (FuncApp.mSeekimp.equals("Y")){
					e_string = e_string + "(memo.important = 'Y')";
				}else {
					// The N case matches any value other than 'Y', not just 'N'.
					e_string = e_string + "(memo.important <> 'Y')";
				}
			}
			if (FuncApp.mSeekcheck.equals("Y") || FuncApp.mSeekcheck.equals("N")){
				if (!e_string.equals("")) e_string = e_string + " AND ";
				if (FuncApp.mSeekcheck.equals("Y")){
					e_string = e_string + "(memo.checka = 'Y')";
				}else {
					e_string = e_string + "(memo.checka <> 'Y')";
				}
			}
			// If no filter is set, null is passed to listTag, which then lists every entry.
			if (!e_string.equals("")) e_string = "(" + e_string + ")";
			
			rows = mMemotagDao.listTag(e_string.equals("") ? null : e_string, null);

		}

		// Rows are expected in date order, with equal names adjacent within a date. A -1 header
		// with the weekday is added whenever the date changes, and a -2 header whenever the name
		// changes. The "@*@" sentinel, reset on each new date, makes sure the first name of every
		// date gets its header.
		String tmphiduke = "";
		String lastName = "@*@";
		for(Memotag item : rows){

			if (!tmphiduke.equals(item.getHiduke())){
				lastName= "@*@";
				mTmpcal = UtilString.toCalendar(item.getFromy(), item.getFromm(), item.getFromd(), mTmpcal);
				// DAY_OF_WEEK runs 1 (Sunday) to 7, so dayw - 1 indexes WEEKNANME from 0 to 6.
				int dayw = mTmpcal.get(Calendar.DAY_OF_WEEK);
				
				Memotag mMemotagHead = new Memotag();
				mMemotagHead.setRowid(-1L);
				mMemotagHead.setHiduke(item.getHiduke() + " (" + getText(ConstApp.WEEKNANME[dayw-1]).toString() + ")");
				mMemotagHead.setName(item.getName());
				ml.add(mMemotagHead);
			}
			
			if (!lastName.equals(item.getName())){
				//Head
				Memotag mMemotagHead = new Memotag();
				mMemotagHead.setRowid(-2L);
				mMemotagHead.setHiduke(item.getHiduke());
				mMemotagHead.setName(item.getName());
				if (!item.getName().equals("")) {
					//Nameない場合は追加しない
					ml.add(mMemotagHead);
				}
			}

			// Each row triggers its own memo load so the memo text can ride along in the row's
			// extetion field for the adapter.
			mMemo = mMemoDao.load(item.getMemoid());
			item.setExtetion(mMemo.getContent());

			ml.add(item);

			tmphiduke = item.getHiduke();
			lastName = item.getName();
		}
		
		//List表示
		mAdapter = new TaglistAdapter(TaglistActivity.this, R.layout.taglist_row, ml ,mHiduke);
		// The list is looked up inside mViewNow, so after setData swaps pages the new data lands
		// on the incoming page.
		mListView = (ListView) mViewNow.findViewById(R.id.ListView01);
		mListView.setEmptyView(mViewNow.findViewById(R.id.TextviewEmpty));
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(listOnItemClickListener);
		// Touches on the list also go to the flick listener, so flicks over list items still
		// change pages.
		mListView.setOnTouchListener(flipperTouchListener);

		//1件もdataがない場合はタグ入力へ飛ぶ処理
		if (mBolFirst){
			// A size of one means only the -3 title row was added, so no rows were found.
			if (ml.size()<=1){
				Intent intent = new Intent(mContext, TagEditActivity.class);
				startActivityForResult(intent, 1);
				TaglistActivity.this.finish();//閉じる
			}
		}
		// Cleared here so the editor redirect can only happen on the first build.
		mBolFirst = false;
		
	}


	//データの移動
	public void setData(int inout){
		// Every call except INICAL swaps the page before rebuilding, matching the flipper's
		// showNext or showPrevious.
		if (inout!=INICAL){
			if (mViewNow==mViewcal1){
				mViewNow = mViewcal2;
			}else {
				mViewNow = mViewcal1;
			}
		}
		//カレンダー月の付け替えと再表示
		if (mMode == MODE_TUKI){
			if (inout==NEXTCAL){
				month = month + 1;
				day = 1;
				// Month 12 plus one gives 13, which rolls over to month 1 of the next year;
				// PREVCAL rolls month 0 back to 12 of the previous year.
				if (month>=13) {
					year = year + 1;
					month = 1;
				}
			}
			if (inout==PREVCAL){
				month = month - 1;
				day = 1;
				if (month<=0) {
					year = year - 1;
					month = 12;
				}
			}
		}else
		if (mMode == MODE_TAG){
			if (inout==NEXTCAL){
				//Tag検索
				String e_string;
				// The next tag is the first name above the current one in ascending order. Past
				// the last tag it wraps to the first of all tags, and with no tags at all mSeek
				// stays unchanged.
				e_string = "name > '" + mSeek.replace("'", "''") + "'";
				List<Tag> ml = mTagDao.list(e_string, null, "name");
				if (ml.size()<=0){
					ml = mTagDao.list(null, null, "name");
					if (ml.size()>0){
						mSeek = ml.get(0).getName();
    				}
				}else{
					mSeek = ml.get(0).getName();
				}
			}
			if (inout==PREVCAL){
				//Tag検索
				String e_string;
				// Mirrors the next-tag step: the highest name below the current one, wrapping to
				// the last tag when none is lower.
				e_string = "name < '" + mSeek.replace("'", "''") + "'";
				List<Tag> ml = mTagDao.list(e_string, null, "name DESC");
				if (ml.size()<=0){
					ml = mTagDao.list(null, null, "name DESC");
					if (ml.size()>0){
						mSeek = ml.get(0).getName();
    				}
				}else{
					mSeek = ml.get(0).getName();
				}
			}
		}
		
		setList();

    }	

	//Editボタンを押下しEdit画面へ
    private View.OnClickListener editnoteClickListener = new View.OnClickListener() {
		public void onClick(View v) {
	    	UtilEtc.exeVibrator(TaglistActivity.this, FuncApp.mIsVibrate);
	    	//Edit画面へ
			Intent intent = new Intent(TaglistActivity.this, TagEditActivity.class);
			// Request code 1 makes onActivityResult rebuild the list when the editor returns.
			intent.putExtra("KEY_MEMOTAG", mMemotag);
			startActivityForResult(intent, 1);
	    	mDialog.dismiss();
		}
	};

	//ShareButtonが押された
    private View.OnClickListener shareClickListener = new View.OnClickListener() {

		public void onClick(View v) {
	    	UtilEtc.exeVibrator(TaglistActivity.this, FuncApp.mIsVibrate);
	        Intent intent = new Intent(Intent.ACTION_SEND);
	        intent.setType("text/plain");
	        // Uses mMemo as reloaded by the row click, title and content joined by the platform
	        // line separator.
	        intent.putExtra(Intent.EXTRA_TEXT, mMemo.getTitle() + System.getProperty("line.separator") + mMemo.getContent());
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
		}
	};

	//ダイアログを閉じる
    private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			mDialogEver.dismiss();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
    	case 1:
			try {
		
				//Listviewの再読み込み
				int pos = mListView.getFirstVisiblePosition();
				int offset = mListView.getChildAt(0).getTop();
		
				//リスト組配
				setList();
		
				mListView.setSelectionFromTop(pos,offset);
				  
			} catch (Exception e) {
			}
			break;
   		default:
			break;
		}
    }

	//行タッチ   
	private AdapterView.OnItemClickListener listOnItemClickListener
    = new AdapterView.OnItemClickListener() {
		
		//アイテムを押した時の処理
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The position check guards against a stale index, and rowid >= 0 skips the -1, -2 and
			// -3 header rows.
			if (mAdapter.getCount()>position){
		    	Memotag member = mAdapter.getItem(position);
		    	
		    	if (member.getRowid()>=0){

			    	UtilEtc.exeVibrator(TaglistActivity.this, FuncApp.mIsVibrate);
			    	
			    	mMemotag = member;
					mMemo = mMemotag.getMemo();
					// mMemo is reloaded from the database by rowid for sharing, while the dialog
					// fields below read the memo attached to the row.
					mMemo = mMemoDao.load(mMemo.getRowid());
			    	
			    	//ダイアログ出す
					mDialog = new Dialog(TaglistActivity.this);
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mDialog.setContentView(R.layout.dialogtagview);
					
					//EditボタンとShareボタンのイベント
					Button btnedit = (Button)mDialog.findViewById(R.id.btn_edit);
					btnedit.setOnClickListener(editnoteClickListener);
					Button btnshare = (Button)mDialog.findViewById(R.id.btn_share);
					btnshare.setOnClickListener(shareClickListener);
					
					TextView textTag = (TextView)mDialog.findViewById(R.id.edit_tag);
					LinedTextView ltvContent = (LinedTextView)mDialog.findViewById(R.id.edit_content);
					ImageView iv_imp = (ImageView)mDialog.findViewById(R.id.image_Imp);
					ImageView ivIcon = (ImageView)mDialog.findViewById(R.id.image_icon);
					
					textTag.setText(mMemotag.getMemo().getTitle());
					ltvContent.setText(mMemotag.getMemo().getContent());
					
					if (mMemotag.getMemo().getImportant().equals("Y")){
						iv_imp.setBackgroundResource(R.drawable.star);
					}else{
						// Resource 0 clears any star left from earlier.
						iv_imp.setBackgroundResource(0);
					}

					if (mMemotag.getMemo().getIcon().equals("")){
						ivIcon.setImageResource(0);
					}else{
						Resources res = getResources();
						// The icon name is resolved as a drawable in this package; getIdentifier
						// returns 0 when no such name exists, which shows no image.
						ivIcon.setImageResource(res.getIdentifier(mMemotag.getMemo().getIcon(), "drawable",getPackageName()));
					}
	
					mDialog.show();
		    	}
			}
		}
	};
	
	//Checkboxの処理
    private View.OnClickListener checkClickListener = new View.OnClickListener() {

        public void onClick(View v) {
        	
        	// False only while onCreate is still setting up, so the handler does nothing during
        	// that time.
        	if (mIsRadioUpdate){
	        	//バイブレータ制御
	        	UtilEtc.exeVibrator(TaglistActivity.this, FuncApp.mIsVibrate);
	
				//チェックボックス処理
				CheckBox checkbox = (CheckBox) v;
				
				if (checkbox.isChecked()) {
                    FuncApp.mIsCheck=true;
				}else{
                    FuncApp.mIsCheck=false;
				}

				//設定保存
		        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TaglistActivity.this);
		        SharedPreferences.Editor editor = sharedPreferences.edit();
		        //boolean値の保存
		        editor.putBoolean("check_key",FuncApp.mIsCheck);
		        editor.commit();

		        //Listview再描画
		    	mAdapter.notifyDataSetChanged();        	
		        
        	}
        }
    };

	
	//フリック処理
	private View.OnTouchListener flipperTouchListener
	= new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent e){
			// Threshold in pixels for a flick; mTouchsensitivity 1 to 5 maps to 10, 15, 25, 30 or
			// 40, and any other value keeps 25.
			int sense = 25;//感度調整用

			int operate = 0;
			// Only the flipper itself consumes the event, so list views still get their own clicks
			// and scrolling.
			boolean ft = (v instanceof ViewFlipperExt);//Flipper自身へのタッチのみ消費する

			//感度調整
			switch (FuncApp.mTouchsensitivity){
    			case 1 : sense  = 10; break; 
    			case 2 : sense  = 15; break; 
    			case 3 : sense  = 25; break; // default
    			case 4 : sense  = 30; break; 
    			case 5 : sense  = 40; break; 
			}

			switch (e.getAction()){
			case MotionEvent.ACTION_DOWN : //タッチされた時の処理
				lastTouchX = e.getX();
				lastTouchY = e.getY();
				break;

			case MotionEvent.ACTION_UP ://タッチが上げられた時の処理
  
				float tmpx = e.getX();
				float tmpy = e.getY();
				
				operate = 0;
				
				// Vertical moves are checked first, and a horizontal move overrides them when no
				// vertical move was found or when it is wider than it is tall. With sense 25,
				// moving up 30 and right 60 first gives 1, then 3 because 60 > 30.
				if ((lastTouchY>tmpy)&&(lastTouchY - tmpy)>sense){
					//上にフリック
					operate = 1;
				}
				if ((lastTouchY<tmpy)&&(tmpy - lastTouchY)>sense){
					//下にフリック
					operate = 2;
				}
				
				if ((lastTouchX<tmpx)&&(tmpx - lastTouchX)>sense){
					//右方向にフリック
					if (operate==0||(Math.abs(tmpx - lastTouchX)) > (Math.abs(tmpy - lastTouchY)))
					{
						operate = 3;
					}
				}

				if ((lastTouchX>tmpx)&&(lastTouchX - tmpx)>sense){
					//左方向にフリック
					if (operate==0||(Math.abs(tmpx - lastTouchX)) > (Math.abs(tmpy - lastTouchY)))
					{
						operate = 4;
					}
				}

				switch (operate){
				case 1:
					//上下フリックは何もしない
					break;
				case 2:
					//上下フリックは何もしない
					break;
				case 3:
					// 前の画面へ移るアニメーション
					mFlipper.setInAnimation(Kubun.inFromLeft);
					mFlipper.setOutAnimation(Kubun.outToRight);
					// A right flick goes back; setData runs before showPrevious so the incoming
					// page is already filled when it slides in.
					setData(PREVCAL);
				    // 前の画面を表示する
				    mFlipper.showPrevious();
					break;
				case 4:
					// 次の画面へ移るアニメーション
					mFlipper.setInAnimation(Kubun.inFromRight);
					mFlipper.setOutAnimation(Kubun.outToLeft);
					// A left flick goes forward, filling the incoming page before showNext.
					setData(NEXTCAL);
				    // 次の画面に切り替える
				    mFlipper.showNext();
					break;
				default:
					break;
				}
				break;
			}
			return ft;
		}
	};

}
