/*
 * Android activity that shows and edits a weekly timetable for one of three numbered patterns,
 * keeping the entries in JikanwariDao and the per-pattern settings in SharedPreferences read
 * through FuncApp. init() is the one redraw step: it queries the rows for the current pattern and
 * fills an 11 by 8 grid of cells, sizing or hiding rows and columns to fit the chosen weekday and
 * period range. A single touch listener on the flipper and on every cell sorts each gesture into a
 * tap, which opens the entry dialog through jikanClick, or a swipe, which switches pattern through
 * setData and then animates the flipper. The rename and range dialogs and the entry dialog write
 * their data first and call init afterwards, so the grid always reads what was just stored. A menu
 * item saves the screen as a JPEG and hands it to a send intent.
 */
package info.androidx.cutediarymf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.cutediarymf.db.Jikanwari;
import info.androidx.cutediarymf.db.JikanwariDao;
import info.androidx.cutediarymf.util.Kubun;
import info.androidx.cutediarymf.util.UtilEtc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class JikanEditActivity extends MenuAbstractBaseActivity {
    public static final int INICAL = 9;
    // flick modes passed to setData
    private static final int NEXTCAL = 2;
    /**
     * setData treats NEXTCAL and NEXTCALNUM alike, and PREVCAL and PREVCALNUM alike; vertical
     * swipes pass the NUM variants and horizontal swipes the others, so both kinds of gesture step
     * through the same pattern cycle.
     */
    private static final int NEXTCALNUM = 0;
    private static final int PREVCAL = 4;
    private static final int PREVCALNUM = 1;
    /**
     * Cell ids indexed as [period][weekday]: row 0 is the weekday header and rows 1 to 10 match
     * the ten periods offered by setSpnJigen; column 0 holds period numbers and columns 1 to 7 are
     * Sunday to Saturday, matching the stored week values 1 to 7.
     */
    public static final Integer[][] mJikanId = {
            {R.id.ljikan00, R.id.ljikan01, R.id.ljikan02, R.id.ljikan03, R.id.ljikan04, R.id.ljikan05, R.id.ljikan06, R.id.ljikan07,},
            {R.id.ljikan10, R.id.ljikan11, R.id.ljikan12, R.id.ljikan13, R.id.ljikan14, R.id.ljikan15, R.id.ljikan16, R.id.ljikan17,},
            {R.id.ljikan20, R.id.ljikan21, R.id.ljikan22, R.id.ljikan23, R.id.ljikan24, R.id.ljikan25, R.id.ljikan26, R.id.ljikan27,},
            {R.id.ljikan30, R.id.ljikan31, R.id.ljikan32, R.id.ljikan33, R.id.ljikan34, R.id.ljikan35, R.id.ljikan36, R.id.ljikan37,},
            {R.id.ljikan40, R.id.ljikan41, R.id.ljikan42, R.id.ljikan43, R.id.ljikan44, R.id.ljikan45, R.id.ljikan46, R.id.ljikan47,},
            {R.id.ljikan50, R.id.ljikan51, R.id.ljikan52, R.id.ljikan53, R.id.ljikan54, R.id.ljikan55, R.id.ljikan56, R.id.ljikan57,},
            {R.id.ljikan60, R.id.ljikan61, R.id.ljikan62, R.id.ljikan63, R.id.ljikan64, R.id.ljikan65, R.id.ljikan66, R.id.ljikan67,},
            {R.id.ljikan70, R.id.ljikan71, R.id.ljikan72, R.id.ljikan73, R.id.ljikan74, R.id.ljikan75, R.id.ljikan76, R.id.ljikan77,},
            {R.id.ljikan80, R.id.ljikan81, R.id.ljikan82, R.id.ljikan83, R.id.ljikan84, R.id.ljikan85, R.id.ljikan86, R.id.ljikan87,},
            {R.id.ljikan90, R.id.ljikan91, R.id.ljikan92, R.id.ljikan93, R.id.ljikan94, R.id.ljikan95, R.id.ljikan96, R.id.ljikan97,},
            {R.id.ljikan100, R.id.ljikan101, R.id.ljikan102, R.id.ljikan103, R.id.ljikan104, R.id.ljikan105, R.id.ljikan106, R.id.ljikan107,},
    };

    /**
     * Spinner position 0 to 6 maps to week value 1 to 7 (position plus one), which is also the
     * grid column for that day.
     */
    public static final Integer[] mWeek = {R.string.sun, R.string.mon, R.string.tue, R.string.wed, R.string.thu, R.string.fri, R.string.sat};

    private SharedPreferences sharedPreferences;

    private Jikanwari mJikanwari;
    private JikanwariDao mJikanwariDao;

    private Dialog mDialog;

    private TableRow mTableLayoutTitle;

    private EditText mEditName;
    private EditText mEditSubject;
    private EditText mEditRoom;
    private EditText mEditTani;

    private Spinner mSpnWeek;
    private Spinner mSpnJigen;

    private Spinner mSpnWeekFrom;
    private Spinner mSpnWeekTo;

    private Spinner mSpnJigenFrom;
    private Spinner mSpnJigenTo;
    private ViewFlipperExt mFlipper;
    private Button mBtnPattern;
    private Button mBtnNextPtn;
    private Button mBtnPrevPtn;
    private LinearLayout mLinearHeader;
    private Button mBtnSetting;
    /**
     * Display size taken once in onCreate; init subtracts the header cell size from it to share
     * the space left among the visible cells.
     */
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    private static Display mDisplay;
    private View mViewcal1;
    private View mViewNow;
    /**
     * Working copy of the current pattern number, parsed again from FuncApp.mPattern before each
     * change, so FuncApp.mPattern remains the value that is stored.
     */
    private int mPattern;
    /**
     * Patterns cycle through 1 to MAXPATTERN; both moveClickListener and setData wrap at the ends.
     */
    private int MAXPATTERN = 3;

    /**
     * Steps the pattern with wrap-around, e.g. previous from 1 gives 0, which is below 1, so it
     * becomes 3; next from 3 gives 4, which becomes 1. The new value is committed under "mPattern"
     * before init so the redraw loads the new pattern's settings and rows.
     */
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(JikanEditActivity.this, FuncApp.mIsVibrate);
            int iPattern = 1;
            mPattern = Integer.valueOf(FuncApp.mPattern);
            if (v == mBtnPrevPtn) {
                mPattern --;
                if (mPattern < iPattern) {mPattern = MAXPATTERN;}
            }
            if (v == mBtnNextPtn) {
                mPattern ++;
                if (mPattern > MAXPATTERN) {mPattern = iPattern;}
            }
            FuncApp.mPattern = String.valueOf(mPattern);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("mPattern", FuncApp.mPattern);
            editor.commit();
            init();

        }
    };
    /**
     * Opens a dialog prefilled with the current pattern's name; its register button stores the
     * name and cancel only closes the dialog.
     */
    private View.OnClickListener patternClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(JikanEditActivity.this, FuncApp.mIsVibrate);

            mDialog = new Dialog(JikanEditActivity.this);
            mDialog.setContentView(R.layout.dialogname);
            mDialog.setTitle(R.string.pattern);

            TableRow tblrwTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);

            mEditName = (EditText) mDialog.findViewById(R.id.EditName);
            mEditName.setText(FuncApp.mPatternName);

            Button btnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
            Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
            btnRegist.setOnClickListener(registPatternDialogClickListener);
            btnCancel.setOnClickListener(cancelDialogClickListener);
            mDialog.show();
        }
    };
    /**
     * The key carries the pattern number (e.g. "mPatternName2"), so each pattern keeps its own
     * name; init then puts FuncApp.mPatternName on the pattern button.
     */
    private View.OnClickListener registPatternDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(JikanEditActivity.this, FuncApp.mIsVibrate);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("mPatternName" + FuncApp.mPattern, mEditName.getText().toString());
            editor.commit();
            JikanEditActivity.this.init();

            mDialog.dismiss();
        }
    };
    /**
     * Stored ranges are 1-based while spinner positions are 0-based, hence the minus one on each
     * selection; e.g. a stored weekday start of 2 (Monday) selects position 1.
     */
    private View.OnClickListener settingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(JikanEditActivity.this, FuncApp.mIsVibrate);
            mDialog = new Dialog(JikanEditActivity.this);
            mDialog.setContentView(R.layout.dialogjikanwari);
            mDialog.setTitle(R.string.setting);

            LinearLayout llayout = (LinearLayout) mDialog.findViewById(R.id.rootview);

            TableRow tblrwTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);

            // 曜日開始
            mSpnWeekFrom = (Spinner) mDialog.findViewById(R.id.spnWeekFrom);
            setSpnWeek(mSpnWeekFrom);
            mSpnWeekFrom.setSelection(FuncApp.mJikanYoubiFrom - 1);

            // 曜日終了
            mSpnWeekTo = (Spinner) mDialog.findViewById(R.id.spnWeekTo);
            setSpnWeek(mSpnWeekTo);
            mSpnWeekTo.setSelection(FuncApp.mJikanYoubiTo - 1);

            // 時間開始
            mSpnJigenFrom = (Spinner) mDialog.findViewById(R.id.spnJigenFrom);
            setSpnJigen(mSpnJigenFrom);
            mSpnJigenFrom.setSelection(FuncApp.mJikanJigenFrom - 1);

            // 時間終了
            mSpnJigenTo = (Spinner) mDialog.findViewById(R.id.spnJigenTo);
            setSpnJigen(mSpnJigenTo);
            mSpnJigenTo.setSelection(FuncApp.mJikanJigenTo - 1);

            Button btnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
            Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
            btnRegist.setOnClickListener(registSettingDialogClickListener);
            btnCancel.setOnClickListener(cancelDialogClickListener);
            mDialog.show();
        }
    };
    /**
     * Reads the four spinners, swaps any reversed pair so that start is never after end, and
     * stores them 1-based under keys suffixed with the pattern number. Example: Friday (position
     * 5) to Monday (position 1) becomes 1 to 5 after the swap and is stored as 2 to 6. Since start
     * is never greater than end, the range counts that init divides by are at least 1.
     */
    private View.OnClickListener registSettingDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(JikanEditActivity.this, FuncApp.mIsVibrate);
            int iPositionYoubiFrom = mSpnWeekFrom.getSelectedItemPosition();
            int iPositionYoubiTo = mSpnWeekTo.getSelectedItemPosition();
            int iPositionJigenFrom = mSpnJigenFrom.getSelectedItemPosition();
            int iPositionJigenTo = mSpnJigenTo.getSelectedItemPosition();
            int iTmp;
            //
            if (iPositionYoubiFrom > iPositionYoubiTo) {
                iTmp = iPositionYoubiFrom;
                iPositionYoubiFrom = iPositionYoubiTo;
                iPositionYoubiTo = iTmp;
            }
            if (iPositionJigenFrom > iPositionJigenTo) {
                iTmp = iPositionJigenFrom;
                iPositionJigenFrom = iPositionJigenTo;
                iPositionJigenTo = iTmp;
            }
            //
            iPositionYoubiFrom += 1;
            iPositionYoubiTo += 1;
            iPositionJigenFrom += 1;
            iPositionJigenTo += 1;
            //
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("mJikanYoubiFrom" + FuncApp.mPattern, String.valueOf(iPositionYoubiFrom));
            editor.putString("mJikanYoubiTo" + FuncApp.mPattern, String.valueOf(iPositionYoubiTo));
            editor.putString("mJikanJigenFrom" + FuncApp.mPattern, String.valueOf(iPositionJigenFrom));
            editor.putString("mJikanJigenTo" + FuncApp.mPattern, String.valueOf(iPositionJigenTo));
            editor.commit();
            JikanEditActivity.this.init();
            mDialog.dismiss();
        }
    };
    private View.OnClickListener jikanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // taps on cells are handled in flipperTouchListener
        }
    };
    /**
     * An empty subject deletes the current entry; otherwise the dialog's weekday and period
     * overwrite the entry's own, so saving can move it to another cell. The object that save
     * returns replaces mJikanwari, and init redraws before the dialog closes.
     */
    private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mEditSubject.getText().toString().equals("")) {
                mJikanwariDao.delete(mJikanwari);
            } else {
                int iPositionWeek = mSpnWeek.getSelectedItemPosition();
                int iPositionJigen = mSpnJigen.getSelectedItemPosition();
                //
                mJikanwari.setWeek(String.valueOf(iPositionWeek + 1));
                mJikanwari.setJigen(String.valueOf(iPositionJigen + 1));
                mJikanwari.setSubject(mEditSubject.getText().toString());
                mJikanwari.setRoom(mEditRoom.getText().toString());
                mJikanwari.setTani(mEditTani.getText().toString());
                mJikanwari = mJikanwariDao.save(mJikanwari);
            }
            init();
            mDialog.dismiss();
        }
    };
    /**
     * Shared by all three dialogs; mDialog always refers to the dialog opened last, which is the
     * one showing.
     */
    private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(JikanEditActivity.this, FuncApp.mIsVibrate);
            mDialog.dismiss();
        }
    };
    /**
     * Finger position from ACTION_DOWN, compared against the ACTION_UP position to measure how far
     * the gesture moved.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Attached to the flipper and to every cell so that swipes starting on a cell still change the
     * pattern. It returns false, so the view's own touch handling still runs after this listener.
     */
    private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = 0;
            float y = 0;
            int intAction = 0;
            // Minimum movement in pixels that counts as a swipe: sensitivity 1 to 5 gives 10, 15,
            // 25, 30 or 40, and any other value keeps 25.
            int swipeThreshold = 25;
            switch (FuncApp.mTouchsensitivity) {
                case 1:
                    swipeThreshold = 10;
                    break;
                case 2:
                    swipeThreshold = 15;
                    break;
                case 3:
                    swipeThreshold = 25;
                    break;
                case 4:
                    swipeThreshold = 30;
                    break;
                case 5:
                    swipeThreshold = 40;
                    break;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    x = event.getX();
                    y = event.getY();
                    // intAction 1 means the finger moved up and 2 down; 3 (right) and 4 (left)
                    // replace a vertical result only when the horizontal distance is larger.
                    // Example with threshold 25: down at (100,200), up at (160,170) gives dy 30,
                    // so 1 first, then dx 60 beats 30, so 3.
                    if (lastTouchY > y && lastTouchY - y > swipeThreshold) {
                        intAction = 1;
                    }
                    if (lastTouchY < y && y - lastTouchY > swipeThreshold) {
                        intAction = 2;
                    }
                    if (lastTouchX < x && x - lastTouchX > swipeThreshold) {
                        if (intAction == 0
                                || Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY)) {
                            intAction = 3;
                        }
                    }
                    if (lastTouchX > x && lastTouchX - x > swipeThreshold) {
                        if (intAction == 0
                                || Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY)) {
                            intAction = 4;
                        }
                    }
                    Log.v("aaa", "intAction = " + String.valueOf(intAction));
                    switch (intAction) {
                        // No swipe counts as a tap, but only on a cell TextView, so a tap on the
                        // bare flipper does nothing.
                        case 0:
                            if (v instanceof TextView) {
                                jikanClick(v);
                            }
                            break;
                        case 1:
                            mFlipper.setInAnimation(Kubun.outToButtom);
                            mFlipper.setOutAnimation(Kubun.outToUp);
                            // setData changes the pattern and redraws through init before the
                            // flipper starts its animation.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Preferences are loaded before the layout is set, so the FuncApp values are ready by the
        // time onResume calls init.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(JikanEditActivity.this);
        FuncApp.getSharedPreferences(sharedPreferences, this);

        setContentView(R.layout.jikanwarimain);
        setIniMenu();

        LinearLayout llayout = (LinearLayout) findViewById(R.id.rootview);
        //---
        mLinearHeader = (LinearLayout) findViewById(R.id.linearHeader);
        //---
        // 画面取得
        mDisplay = getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();
        //---
        mJikanwari = new Jikanwari();
        mJikanwariDao = new JikanwariDao(this);
        //---
        mBtnPattern = (Button) findViewById(R.id.BtnPattern);
        mBtnPattern.setOnClickListener(patternClickListener);
        //
        mBtnSetting = (Button) findViewById(R.id.BtnSetting);
        mBtnSetting.setOnClickListener(settingClickListener);
        //
        mBtnPattern = (Button) findViewById(R.id.BtnPattern);
        //
        mBtnPrevPtn = (Button) findViewById(R.id.BtnPrevPtn);
        mBtnPrevPtn.setOnClickListener(moveClickListener);
        //
        mBtnNextPtn = (Button) findViewById(R.id.BtnNextPtn);
        mBtnNextPtn.setOnClickListener(moveClickListener);
        //
        mViewcal1 = (View) findViewById(R.id.calender1);
        // mViewNow is the view that init fills and that the mail menu captures.
        mViewNow = mViewcal1;
        //---
        // フリック
        mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
        // The same listener is attached to each cell in init, so taps and swipes behave the same
        // on the cells as on the flipper.
        mFlipper.setOnTouchListener(flipperTouchListener);
    }

    /**
     * Fills a spinner with the seven weekday labels; position 0 is Sunday.
     */
    private void setSpnWeek(Spinner spn) {
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (int ix = 0; ix < mWeek.length; ix++) {
            adapter.add("  " + getText(mWeek[ix]).toString());
        }
        spn.setAdapter(adapter);
    }

    /**
     * Fills a spinner with periods 1 to 10; a position equals the period minus one.
     */
    private void setSpnJigen(Spinner spn) {
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (int ix = 1; ix <= 10; ix++) {
            adapter.add("  " + String.valueOf(ix));
        }
        spn.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws each time the activity returns to the front, so the grid reflects the stored
        // data.
        init();
    }

    private void init() {
        // Called on every redraw, after any dialog has written its keys, so the FuncApp range,
        // name and pattern values read below are current.
        FuncApp.getSharedPreferences(sharedPreferences, this);

        mBtnPattern.setText(FuncApp.mPatternName);


        LinearLayout llayoutFirst;
        LinearLayout llayout;
        TextView mTextMess;
        View viewtarget = mViewNow;

        int iYoubi;
        int iJigen;
        List<Jikanwari> listData;
        listData = mJikanwariDao.list("pattern = ?",
                new String[]{FuncApp.mPattern }, "week,jigen");

        // ボタンサイズ
        llayoutFirst = (LinearLayout) viewtarget.findViewById(mJikanId[0][0]);
        // The header cell's layout size sets the width of the period column and the height of the
        // header row; the rest of the display is shared among the visible cells.
        int iButtonWidth = llayoutFirst.getLayoutParams().width;
        int iButtonHeight = llayoutFirst.getLayoutParams().height;
        //
        int iCalWidth = mviewWidth - iButtonWidth;
        // Only four fifths of the remaining height goes to period rows. Example: a 480 by 800
        // display with a 40 by 40 header cell and Monday to Friday, periods 1 to 6, gives x = 440
        // / 5 = 88 and y = (760 * 4 / 5) / 6 = 101.
        int iCalHeight = (mviewHeight - iButtonHeight) * 4 / 5;
        //
        int idispCalSize_x = iCalWidth / (FuncApp.mJikanYoubiTo - FuncApp.mJikanYoubiFrom + 1);
        //
        int idispCalSize_y = iCalHeight / (FuncApp.mJikanJigenTo - FuncApp.mJikanJigenFrom + 1);
        //
        for (int ix = 0; ix < mJikanId.length; ix++) {
            for (int jx = 0; jx < mJikanId[ix].length; jx++) {
                Integer intId = mJikanId[ix][jx];
                llayout = (LinearLayout) viewtarget.findViewById(intId);
                mTextMess = (TextView) llayout.findViewById(R.id.jkncell);
                mTextMess.setOnClickListener(jikanClickListener);
                mTextMess.setOnTouchListener(flipperTouchListener);
                // period@weekday as the cell key
                mTextMess.setTag(R.string.keyday, String.valueOf(ix) + "@" + String.valueOf(jx));
                mTextMess.setTag(R.string.keyid, null);
                setTextSize(mTextMess);
                //
                mTextMess.setText("");	//一度クリア
                // Linear scan for the entry whose week equals the column and whose period equals
                // the row; the first match wins and stores its row id so jikanClick can load it. A
                // room is appended in parentheses, e.g. subject "Math" with room "B12" shows "Math
                // (B12)".
                for (Jikanwari jikanwari : listData) {
                    iYoubi = Integer.parseInt(jikanwari.getWeek());
                    iJigen = Integer.parseInt(jikanwari.getJigen());
                    if (iYoubi == jx && iJigen == ix) {
                        mTextMess.setTag(R.string.keyid, String.valueOf(jikanwari.getRowid()));
                        String cellText = jikanwari.getSubject();
                        if (!jikanwari.getRoom().equals("")) {
                            cellText += " " + "(" + jikanwari.getRoom() + ")";
                        }
                        mTextMess.setText(cellText);
                        break;
                    }
                }
                //---
                if (ix == 0) {
                    if (jx == 0) {
                        // なにもしない
                    } else {
                        llayout.getLayoutParams().height = iButtonHeight;
                        switch (jx) {
                            case 1:
                                mTextMess.setTextColor(FuncApp.mFont_WeekTitleSunColor);
                                mTextMess.setText(getText(R.string.sun));
                                break;
                            case 2:
                                mTextMess.setTextColor(FuncApp.mFont_WeekTitleColor);
                                mTextMess.setText(getText(R.string.mon));
                                break;
                            case 3:
                                mTextMess.setTextColor(FuncApp.mFont_WeekTitleColor);
                                mTextMess.setText(getText(R.string.tue));
                                break;
                            case 4:
                                mTextMess.setTextColor(FuncApp.mFont_WeekTitleColor);
                                mTextMess.setText(getText(R.string.wed));
                                break;
                            case 5:
                                mTextMess.setTextColor(FuncApp.mFont_WeekTitleColor);
                                mTextMess.setText(getText(R.string.thu));
                                break;
                            case 6:
                                mTextMess.setTextColor(FuncApp.mFont_WeekTitleColor);
                                mTextMess.setText(getText(R.string.fri));
                                break;
                            case 7:
                                mTextMess.setTextColor(FuncApp.mFont_WeekTitleSatColor);
                                mTextMess.setText(getText(R.string.sat));
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Period rows outside the chosen range are hidden and the rest get the shared
                    // row height; header row visibility is handled in the column branch below.
                    if (ix < FuncApp.mJikanJigenFrom || ix > FuncApp.mJikanJigenTo) {
                        llayout.setVisibility(View.GONE);
                    } else {
                        llayout.getLayoutParams().height = idispCalSize_y;
                        llayout.setVisibility(View.VISIBLE);
                    }
                }
                if (jx == 0) {
                    if (ix == 0) {
                        // なにもしない
                    } else {
                        // The period column shows the row number, overwriting any entry text, and
                        // keeps the header cell width.
                        llayout.getLayoutParams().width = iButtonWidth;
                        mTextMess.setText(String.valueOf(ix));
                    }
                } else {
                    // Weekday columns outside the chosen range are hidden; column 0 is never
                    // hidden here. Below the header a cell keeps what its period row set.
                    if (jx < FuncApp.mJikanYoubiFrom || jx > FuncApp.mJikanYoubiTo) {
                        llayout.setVisibility(View.GONE);
                    } else {
                        llayout.getLayoutParams().width = idispCalSize_x;
                        if (ix == 0) {llayout.setVisibility(View.VISIBLE);}
                    }
                }
            }
        }
    }

    private void jikanClick(View v) {
        UtilEtc.exeVibrator(JikanEditActivity.this, FuncApp.mIsVibrate);
        // The keyday tag is "period@weekday", so saval[0] is the period and saval[1] is the
        // weekday, as set in init.
        String[] saval = ((String) v.getTag(R.string.keyday)).split("@");
        mJikanwari = null;
        String strKeyid = (String) v.getTag(R.string.keyid);
        // A cell with a row id loads its entry; an empty cell, or one whose id no longer loads,
        // gets a new entry bound to the current pattern and this cell's position.
        if (strKeyid != null) {
            mJikanwari = (Jikanwari) mJikanwariDao.load(Long.valueOf(strKeyid));
        }
        if (mJikanwari == null) {
            mJikanwari = new Jikanwari();
            mJikanwari.setPattern(FuncApp.mPattern);
            mJikanwari.setJigen(saval[0]);
            mJikanwari.setWeek(saval[1]);
        }

        mDialog = new Dialog(JikanEditActivity.this);
        mDialog.setContentView(R.layout.dialogsubject);
        mDialog.setTitle(R.string.timetable);

        LinearLayout llayout = (LinearLayout) mDialog.findViewById(R.id.rootview);

        TableRow tblrwTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);

        // The spinners and text fields are stored in fields because registDialogClickListener
        // reads them, together with mJikanwari, when the dialog is confirmed.
        mSpnWeek = (Spinner) mDialog.findViewById(R.id.spnWeek);
        setSpnWeek(mSpnWeek);
        mSpnWeek.setSelection(Integer.valueOf(mJikanwari.getWeek()) - 1);

        mSpnJigen = (Spinner) mDialog.findViewById(R.id.spnJigen);
        setSpnJigen(mSpnJigen);
        mSpnJigen.setSelection(Integer.valueOf(mJikanwari.getJigen()) - 1);

        mEditSubject = (EditText) mDialog.findViewById(R.id.EditSubject);
        mEditSubject.setText(mJikanwari.getSubject());
        mEditRoom = (EditText) mDialog.findViewById(R.id.EditRoom);
        mEditRoom.setText(mJikanwari.getRoom());
        mEditTani = (EditText) mDialog.findViewById(R.id.EditUnit);
        mEditTani.setText(mJikanwari.getTani());

        Button btnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
        Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
        btnRegist.setOnClickListener(registDialogClickListener);
        btnCancel.setOnClickListener(cancelDialogClickListener);
        //
        mDialog.show();
    }

    /*
     * 時間割
     */
    public void setData(int intMode) {
        // Moves the pattern one step with wrap-around (3 to 1 forward, 1 to 3 back), persists it
        // under "mPattern" and redraws. Any other mode, such as INICAL, leaves the number
        // unchanged but still saves it and redraws.
        mPattern = Integer.valueOf(FuncApp.mPattern);
        switch (intMode) {
            case NEXTCAL:
            case NEXTCALNUM:
                mPattern += 1;
                if (mPattern > MAXPATTERN) { mPattern = 1; }
                break;
            case PREVCAL:
            case PREVCALNUM:
                mPattern -= 1;
                if (mPattern < 1) { mPattern = MAXPATTERN;}
                break;
            default:
                break;
        }
        FuncApp.mPattern = String.valueOf(mPattern);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("mPattern", FuncApp.mPattern);
        editor.commit();
        init();
    }

    /////////////////////////////////////////メール
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 1 is the one onMenuItemSelected handles to mail a screenshot.
        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, R.string.mail);
        item.setIcon(android.R.drawable.ic_menu_send);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        switch (item.getItemId()) {
            case 1:
                setTitle(FuncApp.mPatternName);
                // Shows the pattern name as the title and hides the header buttons while the root
                // view is captured, then restores both.
                mLinearHeader.setVisibility(View.GONE);
                //
                View rootview = mViewNow.getRootView();
                rootview.setDrawingCacheEnabled(true);
                Bitmap viewBitmap =
                        Bitmap.createBitmap(rootview.getDrawingCache());
                rootview.setDrawingCacheEnabled(false);

                if(viewBitmap != null){
                    outputPicture(viewBitmap);
                }

                mLinearHeader.setVisibility(View.VISIBLE);
                setTitle(R.string.app_name);
                break;
            default:
                break;
        }
        return true;
    }

    private void outputPicture(Bitmap bmp) {
        try {
            File outDir = new File(MainActivity.APPDIR);
            // The output directory is created if needed and any older screenshot is deleted first,
            // so the append-mode stream starts on an empty file.
            outDir.mkdirs();

            File file = new File(MainActivity.SCREENFILE);
            if (file.exists()) {file.delete();}
            FileOutputStream out = new FileOutputStream(MainActivity.SCREENFILE, true);
            // JPEG at quality 50; on an IOException the error text is shown as a toast and no mail
            // is started.
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            return;
        }

        // Runs only when the screenshot was written.
        execMail();
    }

    private void execMail() {
        // Shares the saved JPEG through any app that accepts ACTION_SEND, passing it as a file URI
        // in EXTRA_STREAM.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + MainActivity.SCREENFILE));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }



}
