/*
 * Turns a list of Applist entries into grid cells that show each entry's icon and name. Lookup and
 * removal match entries by rowid rather than by object identity. Rows are built fresh from the
 * list on every getView call. The constructor passes the preferences to FuncApp before getView
 * reads FuncApp.mCharsize for the text size.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Applist;
import info.androidx.cutediarymf.db.ApplistDao;
import info.androidx.cutediarymf.db.MemoDao;

import java.io.File;
import java.util.List;

public class ApplistAdapter extends ArrayAdapter<Applist>  {


    private Context mcontext;
    /** 対象アイテムRowID格納用キー*/
    public static final String KEY_ROWID = "KEY_ROWID";

    /** アクティビティ状態注視用定数*/
    public static final int ACTIVITY_EDIT=0;

    private List<Applist> items;
    private LayoutInflater inflater;
    private SharedPreferences sharedPreferences;
    private ApplistDao mApplistDao;
    private MemoDao mMemoDao;

    /** 日付*/
    private String mHiduke;
    /** 表示用パラメータ*/
    private int mviewWidth = 0;
    private int mviewHeight = 0;


    private BitmapFactory.Options mBmOp;

    /**
     * コンストラクタ
     * @param context 親Activity
     * @param textViewResourceId rowレイアウト指定
     * @param items アプリリスト
     */
    public ApplistAdapter(Context context,
                              int textViewResourceId, List<Applist> items){


        super(context, textViewResourceId, items);

        // The Activity cast just below requires the context to be an Activity.
        mcontext = context;
        //表示パラメータの準備
        Display display = ((Activity) mcontext).getWindowManager().getDefaultDisplay();
        mviewWidth = display.getWidth();
        mviewHeight = display.getHeight();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        FuncApp.getSharedPreferences(sharedPreferences, context);

        //DBアクセスクラス
        mApplistDao = new ApplistDao(context);
        mMemoDao = new MemoDao(context);


        // items is the same list handed to ArrayAdapter, and every override below reads it
        // directly.
        this.items = items;
        this.inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        mBmOp = new BitmapFactory.Options();
        // A sample size of 1 decodes icons at full resolution.
        mBmOp.inSampleSize=1;

    }

    /**
     * Matches by rowid with null-safe equality, so a different Applist object with the same rowid
     * is found, and two null rowids also match. Returns -1 when nothing matches.
     */
    @Override
    public int getPosition(Applist object) {
        for(int i=0;i < items.size(); i++){
            Long rowid = items.get(i).getRowid();
            if(rowid == null ? object.getRowid() == null : rowid.equals(object.getRowid())){
                return i;
            }
        }
        return -1;
    }

    /**
     * リストから項目を消す
     * @param object 対象アイテム
     */
    @Override
    public void remove(Applist object) {
        // Removes only the first entry with a matching rowid and does not notify observers, so the
        // grid shows the change only after its next refresh.
        for(int i=0;i < items.size(); i++){
            Long rowid = items.get(i).getRowid();
            if(rowid == null ? object.getRowid() == null : rowid.equals(object.getRowid())){
                items.remove(i);
                break;
            }
        }
    }

    /**
     * getView-メイン処理
     * @param position リストの位置
     * @param convertView 表示view(未使用)
     * @return View 呼び出し元のViewGroupへ返す対象View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; each call inflates a new row.
        View view = null;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);

        view = inflater.inflate(R.layout.applist_row, null);
        Applist item = items.get(position);
        TextView txt_tag = (TextView)view.findViewById(R.id.txt_tag);
        ImageView imgfolder = (ImageView)view.findViewById(R.id.img_folder);
        // An icon file named after the entry's package in MainActivity.TMPDIR is used first.
        // Otherwise the drawable named by getIcon becomes the background. getIdentifier returns 0
        // for an unknown name, which leaves no background.
        String iconPath = MainActivity.TMPDIR + item.getPackagen() + ".png";
        File fPic = new File(iconPath);
        if(fPic.exists()){
            Bitmap bmPic = BitmapFactory.decodeFile(fPic.getPath(), mBmOp);
            imgfolder.setImageBitmap(bmPic);
            imgfolder.setBackgroundResource(0);
        }else{
            imgfolder.setImageResource(0);
            int resource1 = mcontext.getResources().getIdentifier(item.getIcon(), "drawable", mcontext.getPackageName());
            imgfolder.setBackgroundResource(resource1);
        }
        txt_tag.setText(item.getName());
        // Text size grows by 2 sp per character-size step from 12 sp, so a setting of 3 gives 18
        // sp. Zero or less keeps the layout's size.
        if(FuncApp.mCharsize > 0){
            txt_tag.setTextSize(TypedValue.COMPLEX_UNIT_SP,FuncApp.mCharsize*2+ 12);
        }

        return view;
    }

    /**
     * 件数を返す
     * @return リストアイテム数
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * 指定位置のアイテムを返す
     * @param position リストの位置
     * @return アイテム
     */
    @Override
    public Applist getItem(int position) {
        return items.get(position);
    }

}
