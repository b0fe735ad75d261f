/*
 * Renders a list of Memotag rows in which the row id picks the kind of row: a positive id is a
 * memo line with the first line of its text, a star, an icon and a check box; -1 is a date
 * heading; -2 is a tag-name heading; -3 is a selection row with its own icon. Both constructors
 * read preferences into FuncApp, turn FuncApp.mIsCheck on, and keep the caller's list by
 * reference. getView, getPosition, remove and the check-box handler therefore all read and change
 * that one list. Ticking a check box saves the memo through MemoDao and copies the new flag to
 * every row that shares that memo before the list is redrawn.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Memo;
import info.androidx.cutediarymf.db.MemoDao;
import info.androidx.cutediarymf.db.Memotag;
import info.androidx.cutediarymf.db.MemotagDao;

import java.util.List;

/**
 * getCount, getItem, getPosition and remove are overridden to work on items directly.
 */
public class TaglistAdapter extends ArrayAdapter<Memotag> {

    public static final int ACTIVITY_EDIT=0;
    public static final String KEY_ROWID = "KEY_ROWID";

    /* adapterに保存する本体 */
    private List<Memotag> items;
    private MemoDao mMemoDao;
    private MemotagDao mMemotagDao;

    private SharedPreferences sharedPreferences;

    private LayoutInflater inflater;
    /* 親のコンテキスト */
    private Context mcontext;

    private int mviewWidth = 0;
    private int mviewHeight = 0;

    /**
     * context must be an Activity, because it is cast to read the display size; any other Context
     * throws ClassCastException here.
     */
    public TaglistAdapter(Context context, int id,
            List<Memotag> memos) {
        super(context, id, memos);
        this.mcontext = context;

        Activity activity = (Activity) mcontext;
        Display dp = activity.getWindowManager().getDefaultDisplay();
        mviewWidth = dp.getWidth();
        mviewHeight = dp.getHeight();

        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        FuncApp.getSharedPreferences(sharedPreferences, mcontext);

        // Setting this flag here means getView shows the check box on every positive-id memo row
        // built by this adapter.
        FuncApp.mIsCheck=true;

        mMemotagDao = new MemotagDao(context);
        mMemoDao = new MemoDao(context);

        /* List<T>型のクラスメンバにコンストラクタの引数のmemosを参照させる */
        this.items = memos;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private String mHiduke;
    /**
     * Does the same setup as the first constructor and also keeps hiduke in mHiduke.
     */
    public TaglistAdapter(Context context, int id,
            List<Memotag> memos,String hiduke) {
        super(context, id, memos);
        this.mcontext = context;

        Activity activity = (Activity) mcontext;
        Display dp = activity.getWindowManager().getDefaultDisplay();
        mviewWidth = dp.getWidth();
        mviewHeight = dp.getHeight();

        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        FuncApp.getSharedPreferences(sharedPreferences, mcontext);

        FuncApp.mIsCheck=true;

        mMemotagDao = new MemotagDao(context);
        mMemoDao = new MemoDao(context);

        mHiduke = hiduke;

        /* List<T>型のクラスメンバにコンストラクタの引数のmemosを参照させる */
        this.items = memos;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * A new row is inflated on every call and convertView is not reused, so no widget state
     * carries over between rows. Every optional widget is first hidden, and then the row kind
     * decides what to show.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(mcontext);

        View view = inflater.inflate(R.layout.taglist_row, null);

        Memotag item = (Memotag) items.get(position);

        TextView txtHead = (TextView) view.findViewById(R.id.txt_head);
        TextView txtContent= (TextView) view.findViewById(R.id.txt_content);
        ImageView imgdot = (ImageView) view.findViewById(R.id.img_dot);
        ImageView imgLine = (ImageView) view.findViewById(R.id.img_line);
        ImageView imgImp = (ImageView) view.findViewById(R.id.img_imp);
        ImageView imgicon = (ImageView) view.findViewById(R.id.img_icon);

        ImageView imgselecticon = (ImageView) view.findViewById(R.id.img_selecticon);

        RelativeLayout layout_select = (RelativeLayout) view.findViewById(R.id.layout_select);
        TextView text_h_select = (TextView) view.findViewById(R.id.text_select);

        LinearLayout layout_content = (LinearLayout) view.findViewById(R.id.layout_content);

        CheckBox checkboxcheck = (CheckBox) view.findViewById(R.id.CheckBoxCheck);
    	checkboxcheck.setVisibility(View.GONE);

    	// The listener captures position and reads items only when it is clicked, so it acts on
    	// whatever memo sits at that index at that moment.
    	checkboxcheck.setOnClickListener(new View.OnClickListener(){
             @Override
             public void onClick(View checkBox) {

            	Memo memo = items.get(position).getMemo();

                if( ((CheckBox)checkBox).isChecked()) {
                	memo.setChecka("Y");
                }
                else
                {
                	memo.setChecka("N");
                }
                // The flag is stored first, and only then are the in-memory rows synced, so the
                // list shows the stored value.
                mMemoDao.save(memo);

                //item再設定
                items.get(position).getMemo().setChecka(memo.getChecka());

                // 同じメモを参照する行にも反映する
                for(int i=0; i<items.size(); i++)
                {
                	// One memo can appear under several tags. For example, memo 5 listed under two
                	// tags gets "Y" on both rows. Rows whose memo has no rowid are skipped, so
                	// equals is never called on null.
                	if ( items.get(i).getMemo().getRowid() != null
                			&& items.get(i).getMemo().getRowid().equals(memo.getRowid()) )
                	{
                		items.get(i).getMemo().setChecka(memo.getChecka());
                	}
                }

                // The redraw rebinds every visible row, so each row that was synced shows its new
                // check state.
                notifyDataSetChanged();
             }
         });

        txtHead.setVisibility(View.GONE);
        txtContent.setVisibility(View.GONE);
        // INVISIBLE keeps the dot's space in the layout, while the other widgets are removed with
        // GONE.
        imgdot.setVisibility(View.INVISIBLE);
        imgicon.setVisibility(View.GONE);
        imgselecticon.setVisibility(View.GONE);

        imgLine.setVisibility(View.GONE);

        layout_select.setVisibility(View.GONE);

        // Resource 0 clears any star background, so only rows flagged important set it again
        // below.
        imgImp.setBackgroundResource(0);

        // The sizes grow 2sp per step. For example, mCharsize 1 gives 16sp content and 14sp
        // headings. At 0 or below, the sizes from the layout stand.
        if(FuncApp.mCharsize>0)
        {
            txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,FuncApp.mCharsize*2+14);
            txtHead.setTextSize(TypedValue.COMPLEX_UNIT_SP,FuncApp.mCharsize*2+12);
            text_h_select.setTextSize(TypedValue.COMPLEX_UNIT_SP,FuncApp.mCharsize*2+12);
        }

        //rowid > 0
        if(item.getRowid()>0)
        {
        	txtContent.setVisibility(View.VISIBLE);
        	// Only the text before the first line separator is shown, so "Buy milk" followed by a
        	// newline and "at noon" shows as "Buy milk".
        	String[] txt = item.getExtetion().split(System.getProperty("line.separator"));
        	if(txt.length>0)
        	{
                txtContent.setText(txt[0]);
        	}

        	imgLine.setVisibility(View.VISIBLE);

        	// The flags are compared with the string "Y"; any other value counts as off.
        	if ( item.getMemo().getImportant().equals("Y") )
        	{
                imgImp.setBackgroundResource(R.drawable.star);
        	}

        	// The check box is set in both branches so that it always matches the stored flag.
        	if ( item.getMemo().getChecka().equals("Y") )
        	{
        		checkboxcheck.setChecked(true);
        	}else{
        		checkboxcheck.setChecked(false);
        	}

        	// An empty icon name leaves the icon hidden, as reset above.
        	if(item.getMemo().getIcon().equals(""))
        	{
                imgicon.setImageResource(0);
        	}
        	else
        	{
        		imgicon.setVisibility(View.VISIBLE);
                int nID = 0;

                Resources r = mcontext.getResources();
                // The icon is looked up as a drawable by its name in this package. If no drawable
                // has that name, getIdentifier returns 0 and no image is shown.
                nID = r.getIdentifier(item.getMemo().getIcon(), "drawable",
                		mcontext.getPackageName());

                imgicon.setImageResource(nID);
        	}

        	if(FuncApp.mIsCheck)
        	{
        		checkboxcheck.setVisibility(View.VISIBLE);
        	}
        }
        // 日付の見出し行
        else if(item.getRowid()==-1)
        {
        	txtHead.setVisibility(View.VISIBLE);
        	txtHead.setText(item.getHiduke());
        	imgdot.setVisibility(View.VISIBLE);
        	imgdot.setBackgroundResource(R.drawable.pink_dot);
        }
        // タグ名の行
        else if(item.getRowid()==-2)
        {
        	// A tag-name row with an empty name shows nothing and renders as a blank row.
        	if(!item.getName().equals(""))
        	{
            	txtHead.setVisibility(View.VISIBLE);
            	txtHead.setText(item.getName());
            	txtHead.setBackgroundResource(R.drawable.tag_back);
            	imgLine.setVisibility(View.VISIBLE);
        	}
        }
        else if(item.getRowid()==-3)
        {
        	// A selection row swaps the content layout for the select layout. Its extension field
        	// holds a drawable name, which is set as the icon's background rather than its image.
        	layout_content.setVisibility(View.GONE);
        	layout_select.setVisibility(View.VISIBLE);
        	imgselecticon.setVisibility(View.VISIBLE);

            text_h_select.setText(item.getName());

        	if(!item.getExtetion().equals(""))
        	{
                int nID = 0;

                Resources r = mcontext.getResources();
                nID = r.getIdentifier(item.getExtetion(), "drawable",
                		mcontext.getPackageName());

                imgselecticon.setBackgroundResource(nID);
        	}
        }

        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getPosition(Memotag o) {

        // Rows are matched by rowid, not by object identity. Heading rows share the ids -1, -2 and
        // -3, so for a heading the first row with that id is returned. A null rowid matches only a
        // null rowid.
        for (int i = 0; i < items.size(); i++) {
        	Long lng =items.get(i).getRowid() ;
        	if (lng != null ? lng.equals(o.getRowid()) : o.getRowid() == null) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void remove(Memotag o) {
    	// Only the first row with a matching rowid is removed, and notifyDataSetChanged is not
    	// called, so the caller must redraw.
    	for (int i = 0; i < items.size(); i++) {
        	Long lng =items.get(i).getRowid() ;
        	if (lng != null ? lng.equals(o.getRowid()) : o.getRowid() == null) {
    			items.remove(i);
                return;
            }
        }
    }

    @Override
    public Memotag getItem(int position) {
    	return items.get(position);
    }

}
