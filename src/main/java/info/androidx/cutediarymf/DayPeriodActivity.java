/*
 * Edits one day's Dayevent record for the pet named by FuncApp.mPet: three checkboxes stored as
 * "Y"/"N" flags plus the text kept in content2. onCreate picks the record from a row id extra,
 * from a date extra (lookup by date and pet, else a new unsaved record) or, with no extras,
 * today's date saved at once. onResume copies the record into the widgets. save() copies the
 * widgets back and writes through DayeventDao; it runs on the back key, before each navigation
 * button, and in onDestroy. selectPet saves the shown record, then reloads the same date for the
 * newly chosen pet.
 */
package info.androidx.cutediarymf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.util.RecodeDateTime;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilImage;
import info.androidx.cutediarymf.util.UtilString;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class DayPeriodActivity extends FontAbstractBaseActivity implements DialogCalcImple {

    private EditText mEditContent;
    private DayeventDao mDayeventDao;
    private Dayevent mDayevent;
    private String mHiduke;
    private LinearLayout mLinearLine;
    private Dialog mDialog;
    private View mNowView;
    /**
     * Reused by setTitleEx so each title update fills this Calendar instead of allocating one.
     */
    private Calendar mTmpcal = Calendar.getInstance();
    private int mPosition=-1;
    private static final int SPORTS_ID = Menu.FIRST+2;
    private int mLine=0;
    /**
     * Decode options shared by every outInfo call, which sets them before each decode.
     */
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    private Dialog mDialogHiduke;
    private CheckBox mCheckBoxStart;
    private CheckBox mCheckBoxEnd;
    private CheckBox mCheckBoxSex;
    private Button mBtnKiroku;
    private Button mBtnTaijyu;
    private Button mBtnPeriod;
    private Button mBtnKenko;
    private String mJikanFrom;
    private DatePicker mDatePicker;
    private TableLayout mTabilecontents;
    private Uri mImageUri;
    private Dialog mDialogIcon;
    /**
     * Extra key carrying the date string, both read in onCreate and passed to the screens opened
     * by the navigation buttons.
     */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    private boolean mBolTouch;
    private final int REPEAT_INTERVAL = 20;
    private final int MESSAGE_WHAT=100;
    private boolean mIsFirstContinue=false;
    private Bitmap mBitmap;
    private SharedPreferences sharedPreferences;
    private Long mrowid;

    public static final String KEY_ROWID = "KEY_ROWID";
    public static final int mCompresssize=80;
    public static final int NUM_MARK=0;
    public static final int REQUEST_EDIT=0;
    private static final int LIST_ID = Menu.FIRST+4;
    private static final int KIROKU_ID = Menu.FIRST;
    private static final int TAIJYU_ID = Menu.FIRST+1;

    private boolean mIs24Hours=true;

    @Override
    public void onCreate(Bundle savedInstanceState) 	{
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the title is
        // removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the soft keyboard hidden when the screen opens, even though the text field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.dayperiod);

        // 読み込む
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Called before the record lookup below, which reads FuncApp.mPet.
        FuncApp.getSharedPreferences(sharedPreferences, this);

        mrowid=null;
        final Calendar date = Calendar.getInstance();
        mDayeventDao = new DayeventDao(this);
        Bundle extras = getIntent().getExtras();
        // Row id wins over date when both extras are present; the date branch runs only when no
        // row id is given.
        if (extras!=null) {
            if (extras.get(KEY_ROWID)!=null) {
                mrowid = extras.getLong(KEY_ROWID);
                mDayevent = mDayeventDao.load(mrowid);
                if (mDayevent==null) {
                    // finish() only schedules closing; onCreate carries on and runs the view setup
                    // below.
                    finish();
                }
            } else {
                if (extras.get(KEY_HIDUKE)!=null) {
                    mHiduke = extras.getString(KEY_HIDUKE);
                    // The date is bound as a ? argument while the pet id is concatenated as a
                    // number, giving for pet 3 "hiduke = ? AND idpet = 3".
                    String strWhere = ""
                            + "hiduke = ? AND "
                            + "idpet = " + FuncApp.mPet
                            ;
                    String[] strArg = new String[]{mHiduke};
                    List<Dayevent> dayevents =
                            mDayeventDao.list(
                                    strWhere, strArg, "hiduke");
                    // If several rows match, the first in date order is used; with none, a new
                    // record stays unsaved until save() runs.
                    if (dayevents.size() > 0) {
                        mDayevent = dayevents.get(0);
                    } else {
                        mDayevent = new Dayevent();
                        mDayevent.setIdpet(FuncApp.mPet);
                        mDayevent.setHiduke(mHiduke);
                    }
                }
            }
        } else {
            // Calendar.MONTH counts from 0, so the +1 turns January's 0 into 1 and December's 11
            // into 12.
            mHiduke = UtilString.dateformat(  date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,date.get(Calendar.DATE));
            mDayevent = new Dayevent();
            mDayevent.setIdpet(FuncApp.mPet);
            mDayevent.setHiduke(mHiduke);
            // Only this no-extras path stores the record immediately; the DAO's returned object
            // replaces the local one.
            mDayevent = mDayeventDao.save(mDayevent);
        }

        mImagePet=(ImageView)findViewById(R.id.imagePet);
        mImagePet.setOnClickListener(petClickListener);
        mBtnKiroku =(Button)findViewById(R.id.BtnKiroku);
        mBtnKiroku.setOnClickListener(nextClickListener);
        mBtnTaijyu =(Button)findViewById(R.id.BtnTaijyu);
        mBtnTaijyu.setOnClickListener(nextClickListener);
        mBtnKenko =(Button)findViewById(R.id.BtnKenko);
        mBtnKenko.setOnClickListener(nextClickListener);
        mBtnPeriod =(Button)findViewById(R.id.BtnPeriod);
        mBtnPeriod.setOnClickListener(nextClickListener);
        mCheckBoxStart=(CheckBox)findViewById(R.id.CheckBoxStart);
        mCheckBoxEnd=(CheckBox)findViewById(R.id.CheckBoxEnd);
        mCheckBoxSex=(CheckBox)findViewById(R.id.CheckBoxSex);
        mEditContent=(EditText)findViewById(R.id.EditContent);

        mCheckBoxStart.setOnClickListener(checkClickListener);
        mCheckBoxEnd.setOnClickListener(checkClickListener);
        mCheckBoxSex.setOnClickListener(checkClickListener);

        setIniFontTable();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so title and widgets are refilled from mDayevent
        // each time.
        setTitleEx();
        outInfo();
    }

    private void outInfo() {
        // inSampleSize 2 halves width and height, so a 1000x800 picture decodes as 500x400, a
        // quarter of the pixels.
        mOpts.inSampleSize =2 ;
        mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
            // ペットイメージ
        String strSmallPic = MainActivity.APPDIR + "C" + FuncApp.mPet + ".jpg";
        File file=new File(strSmallPic);
        // The background drawable switches with the picture: the empty frame when a photo is
        // shown, the other one when setImageResource(0) has cleared the image.
        if(file.exists()) {
            mBitmap = UtilImage.sampleSizeOpenBitmap(strSmallPic, mOpts);
            mImagePet.setImageBitmap(mBitmap);
            mImagePet.setBackgroundResource(R.drawable.pet_selection_empty);
        } else {
            mImagePet.setImageResource(0);
            mImagePet.setBackgroundResource(R.drawable.pet_selection);
        }

        // Only the exact string "Y" checks a box; "N" or any other value leaves it unchecked.
        if (mDayevent.getStart().equals("Y")) {
            mCheckBoxStart.setChecked(true);
        } else {
            mCheckBoxStart.setChecked(false);
        }
        if (mDayevent.getEnd().equals("Y")) {
            mCheckBoxEnd.setChecked(true);
        } else {
            mCheckBoxEnd.setChecked(false);
        }
        if (mDayevent.getSex().equals("Y")) {
            mCheckBoxSex.setChecked(true);
        } else {
            mCheckBoxSex.setChecked(false);
        }

        mEditContent.setText(mDayevent.getContent2());

    }

    @Override
    public void selectPet() {
        // FuncApp.mPet already names the new pet here, so the current record is stored as it is.
        mDayevent.setStart(mCheckBoxStart.isChecked() ? "Y" : "N");
        mDayevent.setEnd(mCheckBoxEnd.isChecked() ? "Y" : "N");
        mDayevent.setSex(mCheckBoxSex.isChecked() ? "Y" : "N");
        mDayevent.setContent2(mEditContent.getText().toString());
        mDayeventDao.save(mDayevent);
        // Same date, but FuncApp.mPet now names the new pet, so this query finds that pet's row
        // for the day.
        String strWhere="" + "hiduke = ? AND " + "idpet = " + FuncApp.mPet;
        String[] strArg = new String[]{mHiduke};
        List<Dayevent> dayevents = mDayeventDao.list(strWhere, strArg , "hiduke");
        if (dayevents.size() > 0) {
            mDayevent=dayevents.get(0);
        } else {
            // No row yet for the new pet on this date: a fresh record is prepared and written only
            // on a later save().
            mDayevent=new Dayevent();
            mDayevent.setHiduke(mHiduke);
            mDayevent.setIdpet(FuncApp.mPet);
        }
        // Refreshes the photo and widgets for the record just chosen.
        outInfo();
    }

    private void setTitleEx() {
        // With an empty date the title is left unchanged.
        if (!mDayevent.getHiduke().equals("")) {
            TextView txtyear;
            txtyear = (TextView) findViewById(R.id.txtyear);
            String strage="";
            // The age text is added only when the selected entry has a non-empty birth date;
            // getKeikaNen receives the birth date, this record's date and two label strings.
            if (!mSeleCode.getTanjyobi().equals("")) {
                strage= UtilString.getKeikaNen(mSeleCode.getTanjyobi(), mDayevent.getHiduke(),getText(R.string.umarey).toString(), getText(R.string.umared).toString()) ;
            }
            // Title reads the record's date formatted without time, a space, then the age text,
            // which may be empty.
            txtyear.setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mDayevent.getHiduke(), mTmpcal).getTimeInMillis()) + " " + strage);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        // Reacts only to ACTION_DOWN, so one press saves once; the event still goes to super, so
        // the back key closes the screen as usual.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
            save();
        }
        return super.dispatchKeyEvent(event);
    }

    private void save() {
        if (mDayevent==null) {
            // This record gets the date but no pet id, unlike the records built in onCreate and
            // selectPet.
            mDayevent=new Dayevent();
            mDayevent.setHiduke(mHiduke);
        }

        // The widgets are the source of truth here; all three flags are rewritten from the
        // checkbox states at save time.
        if (mCheckBoxStart.isChecked()) {
            mDayevent.setStart("Y");
        } else {
            mDayevent.setStart("N");
        }
        if (mCheckBoxEnd.isChecked()) {
            mDayevent.setEnd("Y");
        } else {
            mDayevent.setEnd("N");
        }
        if (mCheckBoxSex.isChecked()) {
            mDayevent.setSex("Y");
        } else {
            mDayevent.setSex("N");
        }


        mDayevent.setContent2(mEditContent.getText().toString());

        String strWhere="" + "hiduke = ? AND " + "idpet = " + FuncApp.mPet;
        String[] strArg = new String[]{mHiduke};
        // Sorting by date then _id puts the lowest row id first when several rows share this date
        // and pet.
        List<Dayevent> dayevents = mDayeventDao.list(strWhere, strArg , "hiduke" + ",_id");
        if (dayevents.size() > 0) {
            // Gives the in-memory record the id of the stored row for this date and pet, so
            // back-key, button and onDestroy saves all target that same id.
            mDayevent.setRowid(dayevents.get(0).getRowid());
        }

        // The DAO's returned object replaces mDayevent, so later saves start from what was stored.
        mDayevent = mDayeventDao.save(mDayevent);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)	{
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void execCalc(String newValue, String msgTitle, int Cookie) {
        if (newValue.equals("0")) {
        }

    }

    @Override
    public void backCalc(int Cookie) {
    }


    private View.OnClickListener checkClickListener=new View.OnClickListener(){
        // Only vibrates; the checked state is read when save() runs, not stored here.
        public void onClick(View v){
            UtilEtc.exeVibrator(DayPeriodActivity.this, FuncApp.mIsVibrate);
        }
    };

    private View.OnClickListener nextClickListener=new View.OnClickListener(){
        public void onClick(View v){

            UtilEtc.exeVibrator(DayPeriodActivity.this, FuncApp.mIsVibrate);
            // Saved before the next screen loads the day record, since this one closes.
            save();

            // At most one of these branches matches the clicked view. Each opens its screen with
            // the date and finishes this one, so this instance cannot receive any result; the
            // Period button opens a fresh copy of this same screen.
            if (v==mBtnKiroku) {
                Intent i = new Intent(DayPeriodActivity.this, DayEditActivity.class);
                i.putExtra( KEY_HIDUKE, mHiduke );
                startActivityForResult(i, SPORTS_ID);
                finish();
            }
            if (v==mBtnTaijyu) {
                Intent i = new Intent(DayPeriodActivity.this, DayTaijyuActivity.class);
                i.putExtra( KEY_HIDUKE, mHiduke );
                startActivityForResult(i, SPORTS_ID);
                finish();
            }
            if (v==mBtnKenko) {
                Intent i = new Intent(DayPeriodActivity.this, DaySportsActivity.class);
                i.putExtra( KEY_HIDUKE, mHiduke );
                startActivityForResult(i, SPORTS_ID);
                finish();

            }
            if (v==mBtnPeriod) {
                Intent i = new Intent(DayPeriodActivity.this, DayPeriodActivity.class);
                i.putExtra( KEY_HIDUKE, mHiduke );
                startActivityForResult(i, SPORTS_ID);
                finish();

            }

        }
    };


    @Override
    public void onDestroy() {
        // Saves before super.onDestroy(), so edits persist however the screen closes.
        save();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added here; returning true still lets the menu be shown.
        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);

        // Every listed id, and any other, ends in true, so each selection counts as handled with
        // no further action.
        switch(item.getItemId()) {		//MENU ID
            case LIST_ID:
                return true;
            case KIROKU_ID:
                return true;
            case TAIJYU_ID:
                return true;
            case SPORTS_ID:
                return true;
        }

        return true;
    }

}
