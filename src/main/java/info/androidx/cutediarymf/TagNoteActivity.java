/*
 * Lists diary entries in a two-page flipper, in one of four modes picked from the launching
 * intent: a calendar month, one tag name, a search built from FuncApp's search fields, or a single
 * memo by id. setList queries the entries and builds the rows. It starts with a title row, adds a
 * date header row and a tag-name row whenever the date or name changes, and then the entry itself
 * with its memo content loaded. Horizontal swipes call setData, which swaps the current page,
 * steps the month or tag, and rebuilds the list before the flipper animates. Tapping an entry
 * opens a dialog for editing or sharing it, and returning from the editor rebuilds the list at the
 * same scroll position.
 */
package info.androidx.cutediarymf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class TagNoteActivity extends TagAbstractBaseActivity {

	/**
	 * Intent extra keys read in onCreate; a non-null value for a key selects its mode.
	 */
	public static final String KEY_TAG = "KEY_TAG";
	public static final String KEY_SEEK = "KEY_SEEK";
	public static final String KEY_SEEK_DIRECT = "KEY_SEEK_DIRECT";
	/**
	 * Values of mMode; setList and setData branch on them, and any value not matched earlier falls
	 * to the search branch.
	 */
	public static final int MODE_TUKI =0;
	public static final int MODE_TAG =1;
	public static final int MODE_SEEK =2;
	public static final int MODE_SEEK_DIRECT =3;
	/**
	 * setData does not switch the current page when passed this value.
	 */
	public static final int INICAL =9;
	/**
	 * Initial mSeek, kept when no KEY_TAG extra is supplied.
	 */
	public static final String INISTRING ="@1@";
	/**
	 * Memo id used as the filter in MODE_SEEK_DIRECT.
	 */
	private long seekrowid = 0;
	private int mMode = MODE_TUKI;

	private SharedPreferences sharedPreferences;
	private ViewFlipperExt mFlipper;
	private ListView mListView;
	private ArrayAdapter<Memotag> mAdapter;
	private MemoDao mMemoDao;
	private MemotagDao mMemotagDao;
	private TagDao mTagDao;

	private Memo mMemo;
	private Memotag mMemotag;
	private String mSeek;
	private int year;
	private int month;
	private int day;
	private String mHiduke;
	private CheckBox mCheckChk;
	private boolean mIsRadioUpdate;
	private TextView mTextSelect;
    private Dialog mDialog;
    private Dialog mDialogEver;
    private EditText mEditEuser;
    private EditText mEditEpass;
	private View mViewNow;
	private View mViewcal1;
	private View mViewcal2;
    private float lastTouchX;
    private float lastTouchY;

	/**
	 * Scratch calendar handed to UtilString.toCalendar and reassigned from its result; being
	 * static, it is shared by every instance.
	 */
	private static Calendar mTmpcal = Calendar.getInstance();
	/**
	 * Mode values setData receives from a swipe: NEXTCAL steps forward, PREVCAL steps back.
	 */
	private static final int NEXTCAL = 2;
	private static final int NEXTCALNUM = 0;
	private static final int PREVCAL = 4;
	private static final int PREVCALNUM = 1;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tagnote);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TagNoteActivity.this);
		FuncApp.getSharedPreferences(sharedPreferences,this);

		setIniMenu();
	    // checkClickListener ignores clicks while this is false; it becomes true only after the
	    // first setList has run.
	    mIsRadioUpdate=false;
		mTextSelect = (TextView) findViewById(R.id.text_select);
		mCheckChk = (CheckBox) findViewById(R.id.checkCheck);
		mCheckChk.setOnClickListener(checkClickListener);
		// Matches setList, which always starts with the check box ticked.
		FuncApp.mIsCheck = true;
		mViewcal1 = this.findViewById(R.id.worklist1);
		mViewcal2= this.findViewById(R.id.worklist2);
		// Page whose ListView setList fills; setData alternates it between the two pages.
		mViewNow = mViewcal1;
		mFlipper   = (ViewFlipperExt)this.findViewById(R.id.flipperlist);
		mFlipper.setOnTouchListener(flipperTouchListener);
		mViewcal1.setOnTouchListener(flipperTouchListener);
		mViewcal2.setOnTouchListener(flipperTouchListener);
		Calendar cal = Calendar.getInstance();
		year= cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added to hold months as 1 to 12.
		month = cal.get(Calendar.MONTH)+1;
		day = cal.get(Calendar.DATE);
		mHiduke=UtilString.dateformat(year,month,day);
		mMemoDao = new MemoDao(this);
		mMemotagDao = new MemotagDao(this);
		mTagDao = new TagDao(this);
		mMemo= new Memo();
		mMemotag= new Memotag();
	    mSeek=INISTRING;
		Bundle extras = getIntent().getExtras();
		// Extras are checked in order, so a later key overrides an earlier one: KEY_SEEK_DIRECT
		// wins over KEY_SEEK, which wins over KEY_TAG, though mSeek keeps any tag name already
		// read.
		if(extras != null) {
			if (extras.get(KEY_TAG)!=null){
				mSeek = (String)extras.get(KEY_TAG);
				mMode = MODE_TAG;
			}
			if (extras.get(KEY_SEEK)!=null){
				mMode = MODE_SEEK;
			}
			if (extras.get(KEY_SEEK_DIRECT)!=null){
				mMode = MODE_SEEK_DIRECT;
				// The extra must hold a Long, or this cast throws.
				seekrowid = (Long)extras.get(KEY_SEEK_DIRECT);
			}
		}
		setList();
	    mIsRadioUpdate=true;
	}	

	public void setList ()
	{
		// Rebuilding the rows always resets the check box to ticked.
		mCheckChk.setChecked(true);
		List<Memotag> memotagList = new ArrayList<Memotag>();
		// Calendar on the first day of the shown month; its actual maximum gives the last day,
		// e.g. 29 for February 2024, so the month range covers exactly that month.
		mTmpcal=UtilString.toCalendar(year,month,1,mTmpcal);
		SimpleDateFormat sdfd = new SimpleDateFormat("yyyy-MM");
		String mFrom=UtilString.dateformat(year,month,1);
		int ii=1;
		ii=mTmpcal.getActualMaximum(Calendar.DATE);
		String mTo=UtilString.dateformat(year,month,ii);
		String sql="";
		List<Memotag> memotags = new ArrayList<Memotag>();
		if (mMode ==MODE_TUKI){
			// Title row with row id -3, named by the month in yyyy-MM form.
			Memotag defaultMemotag = new Memotag();
			defaultMemotag.setRowid(Long.valueOf(-3L));
			defaultMemotag.setName(sdfd.format(mTmpcal.getTime()));
			memotagList.add(defaultMemotag);
			sql ="(memotag.hiduke >= '" + mFrom +"'";
			sql =sql +" and memotag.hiduke <= '" + mTo +"')";
			memotags= mMemotagDao.listTag(sql, "memotag.hiduke DESC ,memotag.name");
		}else if (mMode ==MODE_TAG){
			Memotag defaultMemotag = new Memotag();
			defaultMemotag.setRowid(Long.valueOf(-3L));
			defaultMemotag.setName(mSeek);
			memotagList.add(defaultMemotag);
			// Doubling quotes keeps the name inside the SQL literal, e.g. O'Neil becomes
			// 'O''Neil'.
			sql ="memotag.name = '" + mSeek.replace("'", "''") +"'";
			memotags= mMemotagDao.listTag(sql, "checka,hiduke DESC ,memotag.name");
		}else if (mMode ==MODE_SEEK_DIRECT){
			Memotag defaultMemotag = new Memotag();
			defaultMemotag.setRowid(Long.valueOf(-3L));
			defaultMemotag.setName("");
			memotagList.add(defaultMemotag);
			sql ="memo._id = " + String.valueOf(seekrowid);
			memotags= mMemotagDao.listTag(sql, null);
		}else{
			String succName="";
			if (!FuncApp.mSeekt.equals("")){succName=succName+FuncApp.mSeekt;}
			if (!FuncApp.mSeekm.equals("")){
				if (!succName.equals("")){succName=succName+" ";}
				succName=succName+FuncApp.mSeekm;}
			// Only "Y" and "N" filter by flag; any other value adds nothing to the title or the
			// query.
			if (FuncApp.mSeekimp.equals("Y")||FuncApp.mSeekimp.equals("N")){
				if (!succName.equals("")){succName=succName+" ";}
				succName=succName+getText(R.string.important);
				if (FuncApp.mSeekimp.equals("Y")){succName=succName+" On";}
				else{succName=succName+" Off";}
			}
			if (FuncApp.mSeekcheck.equals("Y")||FuncApp.mSeekcheck.equals("N")){
				if (!succName.equals("")){succName=succName+" ";}
				succName=succName+getText(R.string.check);
				if (FuncApp.mSeekcheck.equals("Y")){succName=succName+" On";}
				else{succName=succName+" Off";}
			}
			Memotag defaultMemotag = new Memotag();
			defaultMemotag.setRowid(Long.valueOf(-3L));
			defaultMemotag.setName(succName);
			defaultMemotag.setExtetion(FuncApp.mSeekicon);
			memotagList.add(defaultMemotag);
			String sqlkeyWhereName="";
			String[] tempstr =null;
			if (!FuncApp.mSeekt.equals("")){
				// Comma-separated tag names become alternatives, e.g. "a,b" gives (memotag.name =
				// 'a' OR memotag.name = 'b').
				tempstr =( FuncApp.mSeekt).split(",");
				for(int j = 0 ;j<tempstr.length;j++){
					if (!sqlkeyWhereName.equals("")){sqlkeyWhereName+=" OR ";}
					sqlkeyWhereName+="memotag.name = '"+tempstr[j].replace("'", "''")+"'";
				}
				if (!sqlkeyWhereName.equals("")){sqlkeyWhereName="("+sqlkeyWhereName+")";}
			}
			// Each further filter is joined to what is already built with AND.
			if (!FuncApp.mSeekm.equals("")){
					if (!sqlkeyWhereName.equals("")){sqlkeyWhereName+=" AND ";}
					sqlkeyWhereName+="(memo.content like '%"+FuncApp.mSeekm.toString().replace("'", "''")+"%')";}
			if (!FuncApp.mSeekicon.equals("")){
					if (!sqlkeyWhereName.equals("")){sqlkeyWhereName+=" AND ";}
					sqlkeyWhereName+="(memo.icon = '"+FuncApp.mSeekicon.replace("'", "''")+"')";}
			if (FuncApp.mSeekimp.equals("Y")||FuncApp.mSeekimp.equals("N")){
					if (!sqlkeyWhereName.equals("")){sqlkeyWhereName+=" AND ";}
					if (FuncApp.mSeekimp.equals("Y")){sqlkeyWhereName+="(memo.important = 'Y')";}
					else{sqlkeyWhereName+="(memo.important <> 'Y')";}
			}
			if (FuncApp.mSeekcheck.equals("Y")||FuncApp.mSeekcheck.equals("N")){
					if (!sqlkeyWhereName.equals("")){sqlkeyWhereName+=" AND ";}
					if (FuncApp.mSeekcheck.equals("Y")){sqlkeyWhereName+="(memo.checka = 'Y')";}
					else{sqlkeyWhereName+="(memo.checka <> 'Y')";}
			}
			if (!sqlkeyWhereName.equals("")){sqlkeyWhereName="(" + sqlkeyWhereName+")";}
			sql =sqlkeyWhereName;
			// With no search field set, the where clause is passed as null.
			memotags= mMemotagDao.listTag(sql.equals("") ? null : sql, null);
		}
		// chkHead holds the previous entry's date and chkTitle its tag name; the "@*@" value
		// differs from any real name, so the first name after a new date header always gets its
		// own row.
		String chkHead="";
		String chkTitle="@*@";
		for (Memotag memotag : memotags) {
			// A header row with row id -1 is added each time the date differs from the previous
			// entry's, so headers appear once per date run in query order.
			if (!chkHead.equals(memotag.getHiduke())){
	    		mTmpcal=UtilString.toCalendar(memotag.getFromy(),memotag.getFromm(),memotag.getFromd(),mTmpcal);
	       		// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes WEEKNANME
	       		// from zero.
	       		int dayofw=mTmpcal.get(Calendar.DAY_OF_WEEK);
				Memotag headerMemotag = new Memotag();
				headerMemotag.setRowid(Long.valueOf(-1L));
				headerMemotag.setHiduke(memotag.getHiduke() +" ("+ getText(ConstApp.WEEKNANME[dayofw-1]) + ")");
				headerMemotag.setName(memotag.getName());
				memotagList.add(headerMemotag);
				chkTitle="@*@";
			}
			if (!chkTitle.equals(memotag.getName())){
				Memotag fMemotag = new Memotag();
				// Tag-name row with row id -2; it is not added when the name is empty.
				fMemotag.setRowid(Long.valueOf(-2L));
				fMemotag.setHiduke(memotag.getHiduke());
				fMemotag.setName(memotag.getName());
				if (!memotag.getName().equals("")){
					memotagList.add(fMemotag);}
			}
			// One memo load per entry, so its content can be carried in the extetion field.
			mMemo= mMemoDao.load(memotag.getMemoid());
			memotag.setExtetion(mMemo.getContent());
       		memotagList.add(memotag);
       		chkHead=memotag.getHiduke();
       		chkTitle=memotag.getName();		
		}
		// The title row is always present, so a size of one means no entries were found, and a
		// placeholder row with the empty-memo text is added.
		if(memotagList.size()<=1){
			Memotag fMemotag = new Memotag();
			fMemotag.setRowid(Long.valueOf(-2L));
			fMemotag.setHiduke("");
			fMemotag.setName(getText(R.string.emptymemo).toString());
			memotagList.add(fMemotag);
		}

		// A new adapter is built on every call and bound to the ListView of the current page;
		// listeners are attached again because that page may be the other one.
		mAdapter = new TagNoteAdapter(this, R.layout.tagnote_row, memotagList,mHiduke);
		mListView = (ListView)mViewNow.findViewById(R.id.ListView01);
		mListView.setEmptyView(mViewNow.findViewById(R.id.TextviewEmpty));
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(listOnItemClickListener);
		mListView.setOnTouchListener(flipperTouchListener);
	}

	/**
	 * Switches the current page unless the mode is INICAL, moves the month or tag one step, then
	 * rebuilds the list on the page the flipper will show.
	 */
	public void setData(int mode){

		if (mode !=  INICAL){
			if (mViewNow == mViewcal1){
				mViewNow = mViewcal2;
			}else{
				mViewNow = mViewcal1;
			}
		}
		if (mMode ==MODE_TUKI){
			if (mode == NEXTCAL){//next
				month=month+1;
				day=1; 
				// Wraps the year, e.g. month 12 stepping forward becomes month 1 of the next year.
				if (month >=13){
					month=1;year=year+1;
				}
			}
			if (mode == PREVCAL){//prev
				month=month-1;
				day=1; 
				if (month <=0){
					month=12;year=year-1;
				}
			}
		}else if (mMode ==MODE_TAG){
			if (mode == NEXTCAL){//next
				String sqlwhere="";
				// Next tag is the first name sorted after mSeek; if there is none it wraps to the
				// first tag, and if no tags exist mSeek is left unchanged.
				sqlwhere ="name > '" + mSeek.replace("'", "''") +"'";
				List<Tag> listTag = mTagDao.list(sqlwhere, null, "name");
				if (listTag.size()<=0){
					listTag = mTagDao.list(null, null, "name");
					if (listTag.size()>0){
						mSeek= listTag.get(0).getName();
					}
				}else{
					mSeek=listTag.get(0).getName();
				}
			}
			if (mode == PREVCAL){//prev
				String sqlwhere="";
				// Mirror of the next step: the greatest name before mSeek, wrapping to the last
				// tag.
				sqlwhere="name < '" + mSeek.replace("'", "''") +"'";
				List<Tag> listTag = mTagDao.list(sqlwhere, null, "name DESC");
				if (listTag.size()<=0){
					listTag = mTagDao.list(null, null, "name DESC");
					if (listTag.size()>0){
						mSeek= listTag.get(0).getName();
					}
				}else{
					mSeek=listTag.get(0).getName();
				}
			}
		}
		setList();

	}

	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		// Saves the tick state under "check_key" and redraws the rows without querying again.
		public void onClick(View v) {
			if (mIsRadioUpdate){
				UtilEtc.exeVibrator(TagNoteActivity.this, FuncApp.mIsVibrate);
				CheckBox check = (CheckBox) v;
				if(check.isChecked()){FuncApp.mIsCheck = true;}else{FuncApp.mIsCheck = false;}
				sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TagNoteActivity.this);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("check_key", FuncApp.mIsCheck);
				editor.commit();
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Detects horizontal swipes on the flipper, the pages and the list, and turns one into a page
	 * change.
	 */
	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			boolean isView=false;
		    int threshold =25;
		    if(v instanceof ViewFlipperExt){
		    	isView=true;
		    }
	        // Sensitivity 1 to 5 sets the swipe distance in pixels to 10, 15, 25, 30 or 40; any
	        // other value gives 25.
	        switch (FuncApp.mTouchsensitivity) {
	        	case 1: threshold =25-15;break;
	        	case 2: threshold =25-10;break;
	        	case 3: threshold =25+0;break;
	        	case 4: threshold =25+5;break;
	        	case 5: threshold =25+15;break;
	        	default : threshold =25;break;
		    }
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
		        lastTouchX = event.getX();
		        lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
		        float currentX = event.getX();
		        float currentY = event.getY();
				// 1: up, 2: down, 3: toward larger x, 4: toward smaller x
				int direction=0;
				// Direction check, e.g. with threshold 25, down at (100,50) and up at (20,70): dy
				// 20 is not above 25, dx 80 is, so direction becomes 4. Down at (100,50) and up at
				// (60,100) gives 2 first; dx 40 does not exceed dy 50, so it stays 2 and no page
				// changes.
				if (lastTouchY > currentY) {
					if (lastTouchY - currentY > threshold) {
						direction=1;
					}
				}
				if (lastTouchY < currentY) {
					if (currentY - lastTouchY > threshold) {
						direction=2;
					}
				}
				if (lastTouchX < currentX) {
					if (currentX - lastTouchX > threshold) {
						if (direction == 0 || Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
							direction=3;
						}
					}
				}
				if (lastTouchX > currentX) {
					if (lastTouchX - currentX > threshold) {
						if (direction == 0 || Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
							direction=4;
						}
					}
				}
			    switch(direction)
			    {
			    // A finger moving toward larger x shows the previous month or tag, and toward
			    // smaller x the next; setData fills the incoming page before showPrevious or
			    // showNext animates to it.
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
			    }


				break;
			}
		// True only for the flipper itself, which then consumes the touch sequence; for the pages
		// and the list it is false, so scrolling and item clicks still work.
		return isView;
		}
	};

	private AdapterView.OnItemClickListener listOnItemClickListener = new android.widget.AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			if (mAdapter.getCount() > position) {
				final Memotag memotag = mAdapter.getItem(position);
				// Title, header, tag-name and placeholder rows all have negative row ids and open
				// nothing.
				if (memotag.getRowid()<0){return;}
				UtilEtc.exeVibrator(TagNoteActivity.this, FuncApp.mIsVibrate);
				mMemotag = memotag;
				mMemo= mMemotag.getMemo();
				// mMemo, reloaded by id, is what the share button sends; the dialog fields read
				// the memo held by the memotag.
				mMemo= mMemoDao.load(mMemo.getRowid());
		        mDialog = new Dialog(TagNoteActivity.this);
		        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        mDialog.setContentView(R.layout.dialogtagview);
		        Button button = (Button)mDialog.findViewById(R.id.btn_edit);
		        button.setOnClickListener(editnoteClickListener);
		        Button buttons = (Button)mDialog.findViewById(R.id.btn_share);
		        buttons.setOnClickListener(shareClickListener);
		        TextView view = (TextView) mDialog.findViewById(R.id.edit_tag);
		        LinedTextView contentView = (LinedTextView) mDialog.findViewById(R.id.edit_content);
		        ImageView impView = (ImageView) mDialog.findViewById(R.id.image_Imp);
		        ImageView iconView = (ImageView) mDialog.findViewById(R.id.image_icon);
		        
                String head= mMemotag.getMemo().getTitle();
                view.setText(head);
                String content= mMemotag.getMemo().getContent();
		        contentView.setText(content);
		        if (mMemotag.getMemo().getImportant().equals("Y")){impView.setBackgroundResource(R.drawable.star);}else{impView.setBackgroundResource(0);}
		        // The icon name is resolved to a drawable id in this package; an empty name clears
		        // the image.
		        if (mMemotag.getMemo().getIcon().equals("")){iconView.setImageResource(0);}
		        else{iconView.setImageResource(getResources().getIdentifier(mMemotag.getMemo().getIcon(), "drawable", getPackageName()));}
		        mDialog.show();
			}
		}
	};

	private View.OnClickListener editnoteClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TagNoteActivity.this, FuncApp.mIsVibrate);
			Intent i = new Intent(TagNoteActivity.this, TagEditActivity.class);
			// The editor gets the tapped memotag; its result, whatever the code, triggers the
			// refresh in onActivityResult.
			i.putExtra("KEY_MEMOTAG", mMemotag);
			startActivityForResult(i,1);
			mDialog.dismiss();
		}
	};

	private View.OnClickListener shareClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TagNoteActivity.this, FuncApp.mIsVibrate);
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			// Shares title and content as plain text, separated by the platform line separator.
			sendIntent.putExtra(Intent.EXTRA_TEXT, mMemo.getTitle() +System.getProperty("line.separator")+ mMemo.getContent());
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(sendIntent);
		}
	};

    private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		  public void onClick(View v) {
             mDialogEver.dismiss();   
		  }
     };

	/**
	 * Keeps the reader's place across a refresh: the first visible position and its top offset are
	 * read, the list is rebuilt, and both are restored. Any exception in these steps, such as when
	 * no row is visible, ends the refresh silently.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
		Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try{
			int position = mListView.getFirstVisiblePosition();
    		int y = mListView.getChildAt(0).getTop();
    		setList();
    		mListView.setSelectionFromTop(position, y);
		}catch(Exception e){
		}
	}
}
