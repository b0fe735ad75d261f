/*
 * Shows every tag in a sortable grid with its count and icon. A tap either opens the entry list
 * for that tag or, with the check box ticked, edits the tag. In edit mode a dialog shows the tag
 * name, offers deletion when the count is zero or below, and lets the icon be cleared or replaced
 * through DialogMark, whose choice returns through execMark. Edits are saved through TagDao using
 * the row id held in mTagid, and most changes reload the grid through setList. Returning from the
 * entry list with request code 1 reloads the grid at the previous scroll position.
 */
package info.androidx.cutediarymf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Tag;
import info.androidx.cutediarymf.db.TagDao;
import info.androidx.cutediarymf.util.QuickAction;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

import java.util.Calendar;
import java.util.List;

// タグ一覧画面処理
public class TagActivity extends TagAbstractBaseActivity implements DialogMarkImple {

  /**
   * Identifier this screen passes to DialogMark and expects back in execMark for the tag icon
   * choice.
   */
  public static final int NUM_MARK = 0;
  private static Calendar mTmpcal = Calendar.getInstance();

  private TagSortableGridViewLayout mLayout;

  private QuickAction qa = null;

  private GridView mListView;

  /**
   * False while onCreate builds the screen and true afterwards, so the check box listener ignores
   * clicks until setup is done.
   */
  private boolean mIsRadioUpdate;

  private String mHiduke;

  private int year;
  private int month;
  private int day;

  private Dialog mDialog;
  private Dialog mDialogIcon;
  private ImageView mImageIcon;
  private Button mBtnImageClear;

  private ArrayAdapter<Tag> mAdapter;

  private TagDao mTagDao;

  /**
   * Row id of the tag open in the edit dialog. It is -1 until a tag is tapped in edit mode, and
   * the icon clear, icon choice and execMark handlers all read it.
   */
  private Long mTagid = -1l;

  /**
   * First visible grid position to restore on the next setList; 0 means no restore.
   */
  private int mLastposition = 0;

  private CheckBox mCheckChk;

  private boolean mBolFirst = false;

  private SharedPreferences sharedPreferences;

  /**
   * Mirrors the check box: when true, a grid tap opens the edit dialog instead of the entry list.
   */
  private boolean mIsTagCheck = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The layout must be set before setIniMenu and the view lookups below, which find their views
    // in it.
    setContentView(R.layout.tag);

    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    // 初期ユーザ情報取得
    FuncApp.getSharedPreferences(sharedPreferences, this);

    mIsRadioUpdate = false;
    setIniMenu();

    mLayout = (TagSortableGridViewLayout) this.findViewById(R.id.gridlayout);

    // チェック
    mCheckChk = (CheckBox) this.findViewById(R.id.checkCheck);

    mCheckChk.setOnClickListener(checkClickListener);

    // 日付設定
    year = Calendar.getInstance().get(Calendar.YEAR);
    // 日付設定
    month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    // 日付設定
    day = Calendar.getInstance().get(Calendar.DATE);

    // Today's date, with the month shifted from Calendar's zero-based value to 1–12 (March is
    // returned as 2 and stored as 3), formatted into mHiduke.
    mHiduke = UtilString.dateformat(year, month, day);

    // The DAO must exist before setList, which queries it.
    mTagDao = new TagDao(this);

    setList();

    mIsRadioUpdate = true;

  }

  /**
   * チェッククリック処理
   */
  private View.OnClickListener checkClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {

      if (mIsRadioUpdate)
      {
        UtilEtc.exeVibrator(TagActivity.this, FuncApp.mIsVibrate);
        CheckBox chk = (CheckBox) view;
        if (chk.isChecked())
        {
          mIsTagCheck = true;
        } else
        {
          mIsTagCheck = false;
        }
      }

    }

  };

  /**
   * タグ選択リスト選択処理
   */
  private AdapterView.OnItemClickListener tagSelectClickListener = new AdapterView.OnItemClickListener() {

    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

      UtilEtc.exeVibrator(TagActivity.this, FuncApp.mIsVibrate);
      if (mIsTagCheck)
      {
        mDialog = new Dialog(TagActivity.this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialogtagedit);

        TextView tg = (TextView) mDialog.findViewById(R.id.view_tag);
        tg.setText(mLayout.getData().get(position).getName());
        // Remembers the row id so that the icon handlers, which run after this method returns,
        // save to this tag.
        mTagid = mLayout.getData().get(position).getRowid();

        // 削除ボタン（件数0のタグのみ表示）
        Button btndel;
        btndel = (Button) mDialog.findViewById(R.id.btn_delete);
        btndel.setVisibility(View.GONE);

        // The delete button stays hidden unless the tag's count is zero or below. A tag with a
        // positive count can only have its icon changed.
        if (mLayout.getData().get(position).getCnt() <= 0)
        {
          btndel.setVisibility(View.VISIBLE);
          btndel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
              UtilEtc.exeVibrator(TagActivity.this, FuncApp.mIsVibrate);
              AlertDialog.Builder builder = new AlertDialog.Builder(TagActivity.this);
              builder.setTitle(mLayout.getData().get(position).getName());
              builder.setMessage(R.string.deleteMsg);
              builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  // Reloads the tag by row id before deleting it, then rebuilds the grid so the
                  // tag disappears. This handler does not dismiss the edit dialog.
                  Tag entity = mTagDao.load(mLayout.getData().get(position).getRowid());
                  mTagDao.delete(entity);
                  setList();
                }
              });
              builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
              builder.create().show();
            }
          });

        }

        mImageIcon = (ImageView) mDialog.findViewById(R.id.image_icon);
        mImageIcon.setOnClickListener(iconClickListener);
        // An empty icon name clears the image with resource 0. Otherwise the name is resolved at
        // run time to a drawable id in this package.
        if (mLayout.getData().get(position).getIcon().equals(""))
        {
          mImageIcon.setImageResource(0);
        } else
        {
          mImageIcon.setImageResource(getResources().getIdentifier(mLayout.getData().get(position).getIcon(), "drawable", getPackageName()));
        }
        mBtnImageClear = (Button) mDialog.findViewById(R.id.btn_clearicon);
        mBtnImageClear.setOnClickListener(iconClearClickListener);

        setList();
        mDialog.show();
        return;

      } else
      {
        // Outside edit mode the tap opens the entry list with the tag name passed under KEY_TAG.
        // Request code 1 makes onActivityResult reload the grid on return.
        Intent ednt = new Intent(TagActivity.this, TaglistActivity.class);
        ednt.putExtra("KEY_TAG", mLayout.getData().get(position).getName());
        startActivityForResult(ednt, 1);
      }
    }
  };

  /**
   * アイコン設定クリック押下時
   */
  private View.OnClickListener iconClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      // Opens the icon picker with -1 and NUM_MARK; the chosen file name comes back through
      // execMark.
      mDialogIcon = new DialogMark(TagActivity.this, -1, NUM_MARK);
      mDialogIcon.show();
    }
  };

  /**
   * アイコンクリア押下時
   */
  private View.OnClickListener iconClearClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      UtilEtc.exeVibrator(TagActivity.this, FuncApp.mIsVibrate);
      mImageIcon.setImageResource(0);
      // Clears the icon both on screen and in the stored tag. Unlike the other icon paths it does
      // not call setList, so the grid keeps its current rows until the next reload.
      Tag entity = mTagDao.load(mTagid);
      entity.setIcon("");
      mTagDao.save(entity);

    }
  };

  /**
   * アイコン選択後押下処理。
   */
  private AdapterView.OnItemClickListener markSelectDialogClickListener = new AdapterView.OnItemClickListener() {
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      UtilEtc.exeVibrator(TagActivity.this, FuncApp.mIsVibrate);
      // The position indexes FuncApp.mImageList, whose entries are drawable names; the chosen name
      // is both shown and saved as the tag's icon.
      mImageIcon.setImageResource(getResources().getIdentifier(FuncApp.mImageList.get(position), "drawable", getPackageName()));
      Tag entity = mTagDao.load(mTagid);
      entity.setIcon(FuncApp.mImageList.get(position));
      mTagDao.save(entity);
      setList();
      mDialogIcon.dismiss();
    }
  };

  /**
   * タグリスト設定
   */
  public void setList() {
    // 一覧取得
    List<Tag> tagList = mTagDao.list(null, null, "sort,name");

    // Each call builds a new adapter over the freshly loaded list, and the grid layout receives
    // both the adapter and the list.
    mAdapter = new TagAdapter(this, R.layout.tag_row, tagList);

    mListView = (GridView) findViewById(R.id.grid_tag);
    mListView.setEmptyView(findViewById(R.id.TextviewEmpty));
    mListView.setOnItemClickListener(tagSelectClickListener);

    mLayout.setData(mAdapter, tagList);

    // リスト最終位置設定
    if (mLastposition != 0)
    {
      // Restores the saved scroll position only when one was saved and the grid has rows. For
      // example, if 12 was saved before opening the entry list, the grid scrolls back to item 12.
      if ((mListView.getAdapter().getCount() > 0))
        mListView.setSelection(mLastposition);
    }

    // Reset so that later refreshes, such as after an icon change, do not jump back to the old
    // position.
    mLastposition = 0;
  }

  /** アイコン設定ダイアログ処理実行 */
  @Override
  public void execMark(String filename, int num) {
    // Acts only on the NUM_MARK request; other values are ignored and the picker stays open.
    if (num == NUM_MARK)
    {
      mImageIcon.setImageResource(getResources().getIdentifier(filename, "drawable", getPackageName()));
      Tag entity = mTagDao.load(mTagid);
      entity.setIcon(filename);
      mTagDao.save(entity);
      // ダイアログを消す
      setList();
      mDialogIcon.dismiss();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (qa != null)
      qa.dismiss();
    if (requestCode == 1)
    {

      // Saves how far the grid was scrolled before reloading, so setList can return to it.
      mLastposition = mListView.getFirstVisiblePosition();
      setList();

    }

  }
}
