/*
 * Screen showing every Hphoto record as a grid, newest first by hidukei. onCreate loads the
 * preferences, reads an optional date and position from the intent, wires the grid and fills it,
 * and onResume fills it again so returning to the screen shows current data. Tapping a cell opens
 * HandActivity with that record and closes this screen; pressing back also opens HandActivity,
 * without a record, and closes this screen.
 */
package info.androidx.cutediarymf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import info.androidx.cutediarymf.db.Hphoto;
import info.androidx.cutediarymf.db.HphotoDao;
import info.androidx.cutediarymf.util.AbstractBaseActivity;
import info.androidx.cutediarymf.util.UtilEtc;

import java.util.ArrayList;
import java.util.List;

public class HandListActivity extends AbstractBaseActivity {
	
	/**
	 * Extras key for the date string, which must be at least seven characters long.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";				// 日付キー。
	public static final String KEY_ROWID = "KEY_ROWID";				// 行IDキー。
	public static final String KEY_POSITION = "KEY_POSITION";					// 対象データの位置キー。

	/**
	 * Request code used when a record is opened for editing.
	 */
	public static final int REQUEST_EDIT		= 0;
	public static final int REQUEST_TCODE		= 98;
	public static final int RESULT_LOINGOK		= 97;
	public static final int RESULT_TCANCELED	= 99;
	
	public	static	final	int		NUM_SUMPRICE		= 0;					//合計金額のミニタブNo

	public			GridView		listView;				//リスト。
	private HphotoDao	mHphotoDao;									// Dao。
	private Hphoto		mHphoto;							// Hphoto。
	private Dialog				mDialog;
	
	private String mHiduke;
	private Long mrowid;

	private ArrayAdapter<Hphoto> mAdapter;
	
	private static    Display mDisplay;
	/**
	 * Set from the intent extras; stays 0 when no date was passed.
	 */
	public int mPosition = 0;						// 対象データの位置キー。
	private SharedPreferences sharedPreferences;
	// 背景画像種別。
	public String mImageType;
	private String mNengetu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// タイトルなし
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.handlist);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences,this);

		mrowid = null;
        // Daoを生成。
        mHphotoDao = new HphotoDao(this);
        
    	// With no date in the extras, mHiduke stays empty and mNengetu stays null.
    	mHiduke = "";
    	
    	// Bundleの取得。
		Bundle bundle = getIntent().getExtras();
		// Bundleからデータを取得。
		if (bundle != null && bundle.get(KEY_HIDUKE) != null){
			mHiduke = bundle.getString(KEY_HIDUKE);
			// The first seven characters are kept, so a value shaped like "yyyy-MM-dd" gives
			// "yyyy-MM"; a shorter string makes substring throw.
			mNengetu =mHiduke.substring(0, 7);
	    	// getInt returns 0 when the position key is missing.
	    	mPosition = bundle.getInt(KEY_POSITION);
		}
		
        //リスト画面へリスナーをセット
        listView = (GridView) findViewById(R.id.ListGrid);
        // The empty view is shown in place of the grid while the adapter has no items.
        listView.setEmptyView(findViewById(R.id.TextviewEmpty));
        listView.setOnItemClickListener(listOnItemClickListener);
        setTitleEx();
        // setList runs here and again in onResume, which follows onCreate, so the first start
        // queries the table twice.
        setList();
	}

	@Override	
	public void onResume() {
		// The list is refreshed before super.onResume, so any record edited elsewhere shows up on
		// return.
		setList();
		super.onResume();
	}
	
	/**
	 *  ヘッドラベル。
	 */
	private void setTitleEx(){
		
	}
	
	/**
	 * AdapterViewにセットするArrayAdapter
	 */
	public void setList(){
		
		List<Hphoto> items = new ArrayList<Hphoto>();
		// 抽出条件。
		String where = null;
		String[] whereArgs = null;
		String lOrderBy = "hidukei DESC";

		// A null where clause and null arguments ask the DAO for every row, sorted newest hidukei
		// first.
		List<Hphoto> list = mHphotoDao.list(where,whereArgs,lOrderBy);
		if (list.size() > 0){
			for (int i=0; i < list.size(); i++){
				items.add(list.get(i));
			}
		}
		// A new adapter is built on each call and replaces the old one, so listOnItemClickListener
		// always reads from the current list.
		mAdapter = new HandListAdapter(this, R.layout.handlist_row, items);
		listView.setAdapter(mAdapter);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);	
		
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId,MenuItem item) {
		super.onMenuItemSelected(featureId,item);

		switch(item.getItemId()){
		}	
		return true;
	}
	
    /**
     * リスナー listOnItemClickListener
     * リスト押下イベント処理
     */
    private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
    	@Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    		
    		
    		// Vibrates only when the shared FuncApp.mIsVibrate setting allows it.
    		UtilEtc.exeVibrator(HandListActivity.this, FuncApp.mIsVibrate);

            // 選択したHphotoを取得。
            mHphoto = mAdapter.getItem(position);
			Intent intent = new Intent(HandListActivity.this , HandActivity.class);
            // The chosen record travels to HandActivity under "KEY_REC".
            intent.putExtra("KEY_REC" , mHphoto);
            startActivityForResult(intent , REQUEST_EDIT);
            // This screen finishes right after starting the editor, so it is not left on the back
            // stack behind it.
            finish();
        }
    };

    /**
     * キーイベント処理
     * 前の画面へ
     */
	@Override  
	public boolean dispatchKeyEvent(KeyEvent event) {  
	    // Only the key-down of back is handled, so the matching key-up does not open HandActivity
	    // a second time.
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK 
	     && event.getAction() == KeyEvent.ACTION_DOWN)  
	    {  
            Intent intent = new Intent(HandListActivity.this , HandActivity.class);
            startActivityForResult(intent , 14);
			finish();
	    }
	    // The event is still passed on to the default handling after this screen has been
	    // finished.
	    return super.dispatchKeyEvent(event);  
	} 

}
