package info.androidx.cutediarymf;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.cutediarymf.db.DayMemo;
import info.androidx.cutediarymf.db.DayMemoDao;
import info.androidx.cutediarymf.db.Holiday;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.util.Kubun;
import info.androidx.cutediarymf.util.RecodeDateTime;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;
import info.androidx.library.date.Syukujitu;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * メインActivity
 */
public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple, DialogMarkImple {

    /**
     * These hold the selected date. month is 1-based, since setToday passes month - 1 to Calendar.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Today's date, compared with each cell to highlight it.
     */
    private int mTodaYear;
    private int mTodaMonth;
    private int mTodaDay;

    private ImageView mBtnUpdown;
    private ViewFlipperExt mFlipper;
    private Gallery mGallery;
    private LinearLayout mLayoutListFot;
    private TextView mSeleCalone;
    private TextView mTxttodotitle;

    private boolean mBolWide = false;

    private List<DayMemo> mDayMemolist;
    private DayMemoDao mDayMemoDao;

    private String mMarkId = "";
    /**
     * A value of 1 makes mark toggles write mark; any other value writes mark2.
     */
    private int mMarkMode = 1;
    /**
     * When true, selecting a day toggles mMarkId on that day's memo.
     */
    private boolean mMode;

    private List<Holiday> mHolidayList;

    /**
     * A scratch calendar whose state is overwritten on each use.
     */
    private Calendar mTmpcal = Calendar.getInstance();

    /**
     * Only cells[0] is read here as the day grid, indexed like mCellsId.
     */
    private TextView[][][] cells;

    /**
     * 画像サイズ変更
     */
    public Bitmap setImageViewFromFile(ImageView view, Bitmap bmpOld) {

        int width;
        int height;

        // The target width is three quarters of mviewWidth. A wider bitmap is scaled to that width
        // keeping its aspect ratio, and a narrower one keeps its own size. For example, mviewWidth
        // 800 gives 600, so a 1200x900 bitmap becomes 600x450.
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

    private Bitmap setImageViewFromFile1(ImageView view, Bitmap bmpOld) {

        int width;
        int height;

        // This uses the same rule with 19/20 of mviewWidth. For example, 800 gives 760, so a
        // 1520x1000 bitmap becomes 760x500.
        width = (int)(mviewWidth * 19.0/20);
        if(width < bmpOld.getWidth()) {
            height = (int)(mviewWidth * 19.0/20 / bmpOld.getWidth() * bmpOld.getHeight());
        }else {
            width = bmpOld.getWidth();
            height = bmpOld.getHeight();
        }

        final BitmapResizable expImg = new BitmapResizable(bmpOld);
        expImg.resize(width, height);
        // An image taller than wide is fitted whole; otherwise it fills the view and is cropped.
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

        boolean boo1 = false;
        TextView newx = null;
        // The selected cell is found by comparing its text with every cell of cells[0], so the
        // first cell showing the same day number wins.
        for (int i = 0; i < mCellsId.length; i++) {
            for (int j = 0; j < mCellsId[i].length; j++) {
                TextView v1 = cells[0][i][j];

                if (mSeleCalone.getText().toString()
                        .equals(v1.getText().toString())) {

                    // Step one cell back. Column -1 wraps to the last column of the row above, and
                    // row -1 wraps to the bottom row.
                    int jj = j - 1;
                    int ii = i;
                    if (jj < 0) {
                        ii = i - 1;
                        if (ii < 0)
                            ii = mCellsId.length - 1;
                        jj = mCellsId[i].length - 1;
                    }

                    TextView vv = cells[0][ii][jj];

                    newx = vv;

                    // An empty cell lies outside the filled days. The flipper turns back, and the
                    // scan re-reads cells[0] after setData(4) from the end, taking the last filled
                    // cell as day.
                    if(newx.getText().equals("")) {

                        day = 1;

                        mFlipper.setInAnimation(Kubun.inFromLeft);
                        mFlipper.setOutAnimation(Kubun.outToRight);
                        this.setData(4);
                        mFlipper.showPrevious();

                        for (int p = mCellsId.length - 1; p >= 0; p--) {
                            for (int q = mCellsId[p].length - 1; q >= 0; q--) {
                                vv = cells[0][p][q];
                                if (!vv.getText().toString().equals("")) {
                                    newx = vv;
                                    day = Integer.valueOf(newx.getText().toString());
                                    boo1 = true;
                                    break;
                                }
                            }
                            if (boo1)
                                break;
                        }
                    } else {
                        boo1 = true;
                    }
                    break;
                }
            }
            if (boo1)
                break;
        }
        if (newx != null)
            onClickText(newx, false);
    }

    /**
     * 一日後をクリック
     */
    private void nextdayClick(View view) {

        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

        boolean boo1 = false;
        TextView newx = null;
        for (int i = 0; i < mCellsId.length; i++) {
            for (int j = 0; j < mCellsId[i].length; j++) {
                TextView v1 = cells[0][i][j];

                if (mSeleCalone.getText().toString()
                        .equals(v1.getText().toString())) {

                    // Step one cell forward with the mirror wrap. Past the last column goes to the
                    // first column of the next row, and past the last row goes to the top row.
                    int jj = j + 1;
                    int ii = i;
                    if (jj >= mCellsId[i].length) {
                        ii = i + 1;
                        if (ii >= mCellsId.length)
                            ii = 0;
                        jj = 0;
                    }

                    TextView vv = cells[0][ii][jj];
                    newx = vv;

                    // On an empty cell, day is already 1, so the forward scan only needs the first
                    // filled cell and does not parse its text.
                    if (newx.getText().equals("")) {

                        day = 1;

                        mFlipper.setInAnimation(Kubun.inFromRight);
                        mFlipper.setOutAnimation(Kubun.outToLeft);
                        this.setData(2);
                        mFlipper.showNext();

                        for (int p = 0; p < mCellsId.length; p++) {
                            for (int q = 0; q < mCellsId[p].length; q++) {
                                vv = cells[0][p][q];
                                if (!vv.getText().toString().equals("")) {
                                    newx = vv;
                                    boo1 = true;
                                    break;
                                }
                            }
                            if (boo1)
                                break;
                        }
                    } else {
                        boo1 = true;
                    }
                    break;
                }
            }
            if (boo1)
                break;
        }
        if (newx != null)
            onClickText(newx, false);
    }

    /**
     * フッタを上下動
     */
    private void updownFoot() {

        // A true mBolWide means the footer is widened and the flipper hidden; this branch restores
        // the calendar.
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

                // The arrow image is swapped only after the rotation finishes.
                @Override
                public void onAnimationEnd(Animation animation) {
                    mBtnUpdown.setImageResource(R.drawable.arrow1);
                }
            });
            mBtnUpdown.startAnimation(a2);

        }else {
            // The gallery is shown only when its adapter holds at least one item.
            mBolWide = true;

            if (mGallery.getAdapter() != null && mGallery.getAdapter().getCount() > 0)
                mGallery.setVisibility(View.VISIBLE);

            Animation a0 = AnimationUtils.loadAnimation(this, R.anim.move_out_btm);
            mLayoutListFot.startAnimation(a0);
            // The flipper must be visible for the shrink animation to play; it is hidden only when
            // that animation ends.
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
    public boolean setToday(TextView view, String calonename, int iyear, int imouth,
                            int iday, int week, boolean iflag, List<Todo> todolist) {

        boolean seleted = false;

        View lo = (View) view.getParent();
        TextView tv = (TextView) lo.findViewById(R.id.calday);

        // Cells are reused, so typeface and colour are reset on every call.
        tv.setTypeface(Typeface.DEFAULT);

        // An empty date name marks a cell with no day. It gets the no-day colour and is never
        // selected.
        if (calonename == null || calonename.equals("")) {
            tv.setTextColor(FuncApp.mFontNoColor);
            return false;
        }

        // Any exception is logged, and the method returns seleted as it stands, which is already
        // true once the selection has been applied.
        try {
            int sunday  = FuncApp.mFontSunColor;
            int satuday  = FuncApp.mFontSatColor;
            int weekday  = FuncApp.mFontNoColor;

            // August and October to December use the second colour set.
            if(imouth == 8 ||imouth == 10 ||imouth == 11 ||imouth == 12) {
                sunday  = FuncApp.mFontSunColor2;
                satuday  = FuncApp.mFontSatColor2;
                weekday  = FuncApp.mFontNoColor2;
            }

            switch (week) {
                case 0:    //日曜日
                    tv.setTextColor(sunday);
                    break;
                case 6:    //土曜日
                    tv.setTextColor(satuday);
                    break;
                default:
                    tv.setTextColor(weekday);
                    break;
            }

            // A holiday whose hiduke equals calonename takes the Sunday colour, so calonename must
            // use the same date format as Holiday.getHiduke().
            if(mHolidayList != null)
                for(Holiday day: mHolidayList) {
                    if(day.getHiduke().equals(calonename)) {
                        tv.setTextColor(sunday);
                    }
                }

            RelativeLayout l = (RelativeLayout) view.getParent();
            boolean boolfirst = false;
            if (mTodaYear == iyear && mTodaMonth == imouth
                    && mTodaDay == iday) {
                // Today gets a translucent background; the leading 40 is the alpha byte in
                // #AARRGGBB.
                l.setBackgroundColor(Color.parseColor("#40E60012"));
                tv.setTextColor(FuncApp.mFontTodayNowSeleColor);

                boolfirst = true;
            }

            // 選択中の日でなければ終了
            if (!iflag || iday != day)
                return false;

            RecodeDateTime.setFormat(this);
            mTxttodotitle.setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(iyear,imouth,iday,mTmpcal).getTimeInMillis()));

            String memo = Syukujitu.getSyukuName(this, calonename);
            if(!memo.equals(""))
                mTxttodotitle.setText(mTxttodotitle.getText().toString() + " " + memo);

            tv.setTypeface(Typeface.DEFAULT_BOLD);

            if(boolfirst)
                tv.setTextColor(FuncApp.mFontTodayNowSeleColor);
            else
                tv.setTextColor(FuncApp.mFontTodayNowColor);


            // prevdayClick and nextdayClick locate the selection through this view's text.
            mSeleCalone = view;

            seleted = true;

            if (mMode) {
                List<DayMemo> list;
                DayMemo dayMemo = new DayMemo();
                dayMemo.setIdpet(FuncApp.mPet);
                String where = "hiduke = ?" + " and idpet = " + FuncApp.mPet;
                String order = "hiduke";
                String[] args = { calonename };
                list = mDayMemoDao.list(where, args, order);

                if (list.size() > 0) {
                    dayMemo = list.get(0);

                    // Mark mode 1 edits mark, and any other value edits mark2. The same id as the
                    // stored one clears it; an empty or different value is replaced by mMarkId.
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

                    // A row left with both marks empty is deleted and dayMemo set to null, so
                    // setMark draws no memo marks. History is saved only when a mark is stored.
                    if (dayMemo.getMark().equals("")
                            && dayMemo.getMark2().equals("")) {
                        mDayMemoDao.delete(dayMemo);
                        dayMemo = null;
                    } else {
                        dayMemo = mDayMemoDao.save(dayMemo);

                        this.saveHistory(mMarkId);
                    }
                } else {
                    dayMemo.setHiduke(calonename);

                    if(mMarkMode == 1)
                        dayMemo.setMark(mMarkId);
                    else
                        dayMemo.setMark2(mMarkId);

                    dayMemo = mDayMemoDao.save(dayMemo);

                    this.saveHistory(mMarkId);
                }

                // The month list is reloaded from the fields year and month, not from iyear and
                // imouth.
                String dt1 = UtilString.dateformat(year,month,1);

                // Calendar months are zero-based, hence month - 1. getActualMaximum gives the
                // month length, for example 29 for February in a leap year. This local day shadows
                // the field day.
                mTmpcal.set(year,month - 1,1);
                int day = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);

                String dt2 = UtilString.dateformat(year,month,day);

                order = "hiduke";

                where = "(hiduke >= ?" + " and hiduke <= ?)";
                where = where + " and idpet = " + FuncApp.mPet;
                args = new String[]{dt1, dt2};

                mDayMemolist = mDayMemoDao.list(where, args, order);


                this.setMark(view, dayMemo, todolist, iyear, imouth, iday);
            }

        }catch (Exception ex) {
            Log.v("aaa", ex.toString());
        }

        return seleted;
    }

    private void setMark(TextView view, DayMemo memo, List<Todo> todolist, int iyear, int imouth, int iday) {
        View lo = (View) view.getParent();
        ImageView img0 = (ImageView) lo.findViewById(R.id.calcellimgt);
        ImageView img1 = (ImageView) lo.findViewById(R.id.calcellimg);
        ImageView img2 = (ImageView) lo.findViewById(R.id.calcellimgrt3);
        ImageView img3 = (ImageView) lo.findViewById(R.id.calcellimgrt);

        // Cells are reused, so all four images are cleared before drawing. getIdentifier returns 0
        // for an unknown name, which also leaves that slot empty.
        img0.setBackgroundResource(0);
        img1.setBackgroundResource(0);
        img2.setBackgroundResource(0);
        img3.setBackgroundResource(0);

        try {
            boolean boolfirst = false;
            int i = 0;
            if (todolist != null) {
                List<String> keepList = new ArrayList<String>();
                for(Todo todo: todolist) {
                    if(todo.getIdosirase() > 0 && todo.getRowid() >= -99990){
                        if(todo.getIcon().equals("")){
                            boolfirst = true;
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
                if(boolfirst && i == 0) {
                    if (mTodaYear == iyear && mTodaMonth == imouth
                            && mTodaDay == iday) {
                        img0.setBackgroundResource(R.drawable.mark2);
                    }else {
                        img0.setBackgroundResource(R.drawable.mark);
                    }
                    i = 1;
                }

                // 期限切れ側のアイコン種類数を数える
                List<String> countList = new ArrayList<String>();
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

                // When the current icons plus the distinct expired icons would exceed four slots,
                // the start slot is pulled back so the expired icons overwrite earlier ones. For
                // example, i = 3 and num = 2 gives i = 1, i = 2 and num = 3 also gives i = 1, and
                // i = 0 stays 0.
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

                        // Expired entries with a row id below -99990 draw no icon of their own;
                        // they only request the mark image in the next free slot after this loop.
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
                if(boolmark) {
                    int n = 0;
                    if (mTodaYear == iyear && mTodaMonth == imouth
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



}
