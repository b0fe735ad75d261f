/*
 * Shared base for the tag screens. It stores the activity as mContext, wires the four tag menu
 * buttons in setIniMenu, and provides click listeners that vibrate and then switch screens by
 * starting the target activity and finishing the current one. setIniFontTable walks the contents
 * table and hands each text-bearing view to setTextSize. Subclasses must call onCreate first, so
 * mContext is set before any listener fires. They must call setIniMenu and setIniFontTable only
 * after setContentView, because both look up views by id in the loaded layout.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import info.androidx.cutediarymf.util.UtilEtc;

// タグ画面共通処理
public abstract class TagAbstractBaseActivity extends MenuAbstractBaseActivity {
  public static final int NOTE_ID = 1;
  public static final int EDIT_ID = 2;
  public static final int LIST_ID = 3;
  public static final int SEEK_ID = 4;
  public static final int TEDIT_ID = 5;

  public static final String KEY_FIRST = "KEY_FIRST";

  /**
   * Set to the activity itself in onCreate. The listeners use it both as the Context for vibration
   * and as the Activity they start from and then finish.
   */
  public Context mContext;
  public Button mTagnew;
  public Button mTagtag;
  public Button mTaglist;
  public Button mTagseek;
  public TableLayout mTabilecontents;
  public Button mTagtedit;
  public Button mTagsetting;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
  }

  @Override
  public void setIniMenu() {
    // The superclass menu setup runs first, then the four tag buttons are looked up. The layout
    // must contain tagnew, tagtag, taglist and tagseek, or findViewById returns null and the
    // setOnClickListener calls throw.
    super.setIniMenu();

    mTagnew = (Button) findViewById(R.id.tagnew);
    mTagtag = (Button) findViewById(R.id.tagtag);
    mTaglist = (Button) findViewById(R.id.taglist);
    mTagseek = (Button) findViewById(R.id.tagseek);

    mTagnew.setOnClickListener(menuNewClickListener);
    mTagtag.setOnClickListener(menuTagClickListener);
    mTaglist.setOnClickListener(menuListClickListener);
    mTagseek.setOnClickListener(menuSeekClickListener);

  }

  /**
   * フォント設定
   */
  public void setIniFontTable() {

    // Descends from the table through each TableRow and up to four levels of nested LinearLayout.
    // At each level, a child that is not a LinearLayout is passed to setTextSize, and at the
    // deepest level every child is passed whatever its type. Direct table children that are not
    // TableRows are skipped. For example, in TableLayout > TableRow > TextView the TextView is
    // sent at the first check.
    mTabilecontents = (TableLayout) findViewById(R.id.tabilecontents);

    for (int tagcal = 0; tagcal < mTabilecontents.getChildCount(); tagcal++)
    {
      if (mTabilecontents.getChildAt(tagcal) instanceof TableRow)
      {
        TableRow trowc1 = (TableRow) mTabilecontents.getChildAt(tagcal);
        for (int tagcal1 = 0; tagcal1 < trowc1.getChildCount(); tagcal1++)
        {
          if (trowc1.getChildAt(tagcal1) instanceof LinearLayout)
          {
            LinearLayout llc1 = (LinearLayout) trowc1.getChildAt(tagcal1);
            for (int tagcal2 = 0; tagcal2 < llc1.getChildCount(); tagcal2++)
            {
              if (llc1.getChildAt(tagcal2) instanceof LinearLayout)
              {
                LinearLayout llc2 = (LinearLayout) llc1.getChildAt(tagcal2);
                for (int tagcal3 = 0; tagcal3 < llc2.getChildCount(); tagcal3++)
                {
                  if (llc2.getChildAt(tagcal3) instanceof LinearLayout)
                  {
                    LinearLayout llc3 = (LinearLayout) llc2.getChildAt(tagcal3);
                    for (int tagcal4 = 0; tagcal4 < llc3.getChildCount(); tagcal4++)
                    {
                      if (llc3.getChildAt(tagcal4) instanceof LinearLayout)
                      {
                        LinearLayout llc4 = (LinearLayout) llc3.getChildAt(tagcal4);
                        for (int tagcal5 = 0; tagcal5 < llc4.getChildCount(); tagcal5++)
                        {
                          setTextSize(llc4.getChildAt(tagcal5));
                        }

                      } else
                      {
                        setTextSize(llc3.getChildAt(tagcal4));
                      }
                    }
                  } else
                  {
                    setTextSize(llc2.getChildAt(tagcal3));
                  }
                }
              } else
              {
                setTextSize(llc1.getChildAt(tagcal2));
              }
            }
          } else
          {
            setTextSize(trowc1.getChildAt(tagcal1));
          }
        }
      }
    }

  };

  /**
   * メニューエリア登録タグ追加ボタン
   */
  public View.OnClickListener menuNewClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {

      // Vibrates on every press. The screen switch below happens only when the current activity is
      // not already the tag edit screen, so on that screen the button does nothing more.
      UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
      // 開く
      if (!(mContext instanceof TagEditActivity))
      {
        // Starts the target for result with request code 1 and immediately finishes this activity,
        // so the new screen replaces the current one in the back stack.
        Intent ednt = new Intent(mContext, TagEditActivity.class);
        ((Activity) mContext).startActivityForResult(ednt, 1);
        ((Activity) mContext).finish();
      }

    }

  };

  /**
   * メニューエリア登録タグボタン
   */
  public View.OnClickListener menuTagClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {

      UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
      // 開く
      if (!(mContext instanceof TagActivity))
      {
        Intent ednt = new Intent(mContext, TagActivity.class);
        ((Activity) mContext).startActivityForResult(ednt, 1);
        ((Activity) mContext).finish();
      }

    }

  };

  /**
   * メニューエリアタグ一覧ボタン
   */
  public View.OnClickListener menuListClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {

      UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
      // 開く
      if (!(mContext instanceof TaglistActivity))
      {
        Intent ednt = new Intent(mContext, TaglistActivity.class);
        ((Activity) mContext).startActivityForResult(ednt, 1);
        ((Activity) mContext).finish();
      }

    }

  };

  /**
   * メニューエリアタグカレンダーシークボタン押下
   */
  public View.OnClickListener menuSeekClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {

      // Same guard as the other tag buttons: the seek screen opens only when the press comes from
      // a different screen.
      UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
      // 開く
      if (!(mContext instanceof TagSeekActivity))
      {
        Intent ednt = new Intent(mContext, TagSeekActivity.class);
        ((Activity) mContext).startActivityForResult(ednt, 1);
        ((Activity) mContext).finish();
      }
    }

  };

  /**
   * メニューエリアカレンダーボタン押下
   */
  public View.OnClickListener menuCalendarClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {

      // Unlike the tag buttons, the calendar, timetable and note listeners have no instanceof
      // guard and start their target whatever the current screen is.
      UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
      // 開く
      Intent ednt = new Intent(mContext, MainActivity.class);
      ((Activity) mContext).startActivityForResult(ednt, 1);
      ((Activity) mContext).finish();
    }

  };

  /**
   * メニューエリア登録時間割ボタン押下
   */
  public View.OnClickListener menuJikanwariClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {

      // Uses request code 7 rather than the 1 used by the tag buttons, and finishes this activity
      // right after.
      UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
      // 開く
      Intent ednt = new Intent(mContext, JikanEditActivity.class);
      ((Activity) mContext).startActivityForResult(ednt, 7);
      ((Activity) mContext).finish();
    }

  };

  /**
   * メニューエリアノートボタン押下
   */
  public View.OnClickListener menuNoteClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {

      // Opens TagActivity with request code 8, without checking whether the current screen already
      // is TagActivity.
      UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
      // 開く
      Intent ednt = new Intent(mContext, TagActivity.class);
      ((Activity) mContext).startActivityForResult(ednt, 8);
      ((Activity) mContext).finish();
    }

  };
}
