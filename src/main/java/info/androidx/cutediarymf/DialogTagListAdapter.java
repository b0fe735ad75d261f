package info.androidx.cutediarymf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Tag;

import java.util.List;

/**
 * This class is used for TagList objects
 **/
public class DialogTagListAdapter extends ArrayAdapter<Tag> {
	/**
	 * This is the same list that was handed to the ArrayAdapter constructor. getCount, getItem,
	 * getPosition and remove all work on it directly.
	 */
	private List<Tag> items;
	private LayoutInflater inflater;
	
	/** Preference */
    private SharedPreferences sharedPreferences;

	/** メニュー:編集 */
    public static final int ACTIVITY_EDIT = 0;

	/** the Activity that starts this Activity*/
    private Context mcontext;
    
    /** View for list of tags */
    private TextView mTxtTitle;

    /** RequestCode Photo*/
    public static final int PHOTO_ID=8;

    /** GallaryId*/
    public static final int GALLERY_ID=9;
    
    /**
     * Constructor
     * @param context - Context for TagListAdapter
     * @param textViewResourceId - id of TextView in usual list
     * @param items - list of Tag objects
     */
    public DialogTagListAdapter(Context context, int textViewResourceId,
            List<Tag> items) {
        super(context, textViewResourceId, items);
        mcontext=context;

        //設定値受渡
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        FuncApp.getSharedPreferences(sharedPreferences,context);

        this.items = items;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Get view for list
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = inflater;
            v = vi.inflate(R.layout.dialogtagmemo_row, null);
        }
        final Tag o = items.get(position);
        if (o != null) {
            mTxtTitle = (TextView) v.findViewById(R.id.text_tag);
            // Only the first line of a multi-line name is shown.
            final String[] strList = o.getName().split("\n");
            if (strList.length>0) mTxtTitle.setText(strList[0]);
            
            //文字サイズ設定
            if (FuncApp.mCharsize>0){
                // A character size of 0 or less keeps the layout's size. Otherwise the size in sp
                // is the setting plus 20, so a setting of 4 gives 24sp.
                int size = FuncApp.mCharsize + 20;
                mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        size);
            }
        }
        return v;
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getPosition(Tag item) {
		// Entries are matched by rowid value, not by object identity, so a separate Tag instance
		// with the same rowid is found. Returns -1 when nothing matches.
		for(int i=0; i<items.size(); ++i){
			if (sameRowid(items.get(i).getRowid(), item.getRowid())){
				return i;
			}
		}
		return -1;
	}

	@Override
	public void remove(Tag item) {
		// Only the first entry with a matching rowid is removed, and the list is redrawn.
		for(int i=0; i<items.size(); ++i){
			if (sameRowid(items.get(i).getRowid(), item.getRowid())){
				items.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}

	/** rowidを値で比較する */
	private static boolean sameRowid(Long a, Long b) {
		// Two null rowids count as equal. A null and a non-null rowid do not.
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public Tag getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A Tag without a rowid yields -1 instead of unboxing null.
		if (items.get(position).getRowid()==null) return -1;
		return (long)items.get(position).getRowid();
	}

	
}
