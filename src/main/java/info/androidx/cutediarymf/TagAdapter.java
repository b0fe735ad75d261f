/*
 * Array adapter that draws each tag in the grid as a row with its icon, name and count. Its
 * backing data is the same list object it was given. getPosition and remove match tags by row id,
 * and remove edits that shared list and redraws. The name's text size follows FuncApp.mCharsize,
 * which the constructor loads from the default preferences.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.cutediarymf.db.MemoDao;
import info.androidx.cutediarymf.db.Tag;
import info.androidx.cutediarymf.db.TagDao;

import java.util.List;

/**
 * タグリスト表示アダプタ
 */
public class TagAdapter extends ArrayAdapter<Tag> {

  private Context mcontext;
  private List<Tag> items;
  private String mHiduke;
  private LayoutInflater inflater;

  public static final int ACTIVITY_EDIT = 0;

  /** RowID用キー */
  public static final String KEY_ROWID = "KEY_ROWID";

  private int mviewWidth = 0;
  private int mviewHeight = 0;

  private SharedPreferences sharedPreferences;

  private MemoDao mMemoDao;
  private TagDao mTagDao;

  public TagAdapter(Context context, int textViewResourceId, List<Tag> objects) {
    super(context, textViewResourceId, objects);
    this.mcontext = context;
    // Screen width and height are read once, at construction; the context must be an Activity for
    // this cast.
    Display display = ((Activity) mcontext).getWindowManager().getDefaultDisplay();
    mviewWidth = display.getWidth();
    mviewHeight = display.getHeight();

    // ユーザ情報取得
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    // Loads the user settings into FuncApp so that mCharsize is current when rows are drawn.
    FuncApp.getSharedPreferences(sharedPreferences, context);
    mTagDao = new TagDao(context);
    mMemoDao = new MemoDao(context);

    // Keeps the caller's list, the same one handed to the superclass, so changes made through
    // either are seen by both.
    this.items = objects;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // ユーザ情報取得
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
    // Inflates a new row on every call; convertView is not reused.
    View v = inflater.inflate(R.layout.tag_row, null);
    Tag tag = items.get(position);

    TextView txt_count = (TextView) v.findViewById(R.id.txt_count);
    TextView txt_tag = (TextView) v.findViewById(R.id.txt_tag);
    ImageView img_folder = (ImageView) v.findViewById(R.id.img_folder);
    ImageView img_icon = (ImageView) v.findViewById(R.id.img_icon);

    if (tag.getIcon().equals(""))
    {
      img_icon.setImageResource(0);
    } else
    {
      img_icon.setImageResource(mcontext.getResources().getIdentifier(tag.getIcon(), "drawable", mcontext.getPackageName()));
    }

    txt_count.setText(String.valueOf(tag.getCnt()));

    txt_tag.setText(tag.getName());
    // A setting of 0 or below keeps the layout's size. Otherwise the size is mCharsize*2+12 sp, so
    // a setting of 3 gives 18 sp.
    if (FuncApp.mCharsize > 0)
    {
      txt_tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, FuncApp.mCharsize * 2 + 12);
    }

    return v;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public int getPosition(Tag item) {
    // Returns the index of the first tag with the same row id, or -1 when none matches.
    for (int ii = 0; ii < items.size(); ii++)
    {
      if (items.get(ii).getRowid() == item.getRowid())
        return ii;
    }
    return -1;
  }

  @Override
  public void remove(Tag item) {
    // Only the first item whose row id matches is removed from the shared list, and the grid is redrawn.
    for (int ii = 0; ii < items.size(); ii++)
    {
      if (items.get(ii).getRowid() == item.getRowid())
      {
        items.remove(ii);
        notifyDataSetChanged();
        break;
      }
    }
  }

  @Override
  public Tag getItem(int position) {
    return this.items.get(position);
  }
}
