/*
 * Edits one memo whose title field holds a comma-separated tag list, alongside its content, an
 * importance flag and an icon name. If the launching intent carries a Memotag under KEY_MEMOTAG,
 * that memo is loaded; otherwise a new Memo is edited. outinfo copies mMemo into the widgets, and
 * save copies the widgets back. save then persists the memo, rebuilds its Memotag rows from the
 * title, and recounts each affected Tag through saveTag. The icon picker reports back through
 * execMark, and the tag picker dialog appends tag names to the title field.
 */
package info.androidx.cutediarymf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import info.androidx.cutediarymf.db.Memo;
import info.androidx.cutediarymf.db.MemoDao;
import info.androidx.cutediarymf.db.Memotag;
import info.androidx.cutediarymf.db.MemotagDao;
import info.androidx.cutediarymf.db.Tag;
import info.androidx.cutediarymf.db.TagDao;
import info.androidx.cutediarymf.util.LinedEditText;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

import java.util.List;

public class TagEditActivity extends TagAbstractBaseActivity implements DialogMarkImple{

	/**
	 * Key under which the launching intent passes a Memotag; only its memo id is read, and the
	 * full memo is loaded from MemoDao.
	 */
	public static final String KEY_MEMOTAG = "KEY_MEMOTAG";
	/**
	 * Passed to DialogMark and checked in execMark, so only a callback carrying this number
	 * changes the memo icon.
	 */
	public static final int NUM_MARK = 0;

    private SharedPreferences sharedPreferences;
    // ボタン
    private Button mBtnSave;
    private Button mBtnDel;
    private Button mBtnAddtag;
    private Button mBtnImageClear;

    private EditText mEditTag;
    private LinedEditText mEditContent;
    private CheckBox mCheckImp;
    private ImageView mImageIcon;

    private MemoDao mMemoDao;
    private MemotagDao mMemotagDao;
    private TagDao mTagDao;

    /**
     * Memo being edited, shared by every listener. A null rowid marks a memo not yet stored, which
     * save and delete both test. It is replaced by the loaded memo, by the result of MemoDao.save,
     * and by a fresh Memo after a successful save.
     */
    private Memo mMemo;
    /**
     * Holds the last tag picker built by addtagClickListener, so the item click listener can
     * dismiss it.
     */
    private Dialog mDialog;
    private ListView mlistTag;
    private ArrayAdapter<Tag> mTagAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.tagedit);

	    // SharedPreferenceから設定をロード
	    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// メニュー
		setIniMenu();
		
		// 保存ボタンクリック
	    mBtnSave = (Button)findViewById(R.id.btn_save);
	    mBtnSave.setOnClickListener(saveClickListener);

		// 削除ボタンクリック
	    mBtnDel = (Button)findViewById(R.id.btn_delete);
	    mBtnDel.setOnClickListener(delClickListener);
	    
		// タグ追加ボタンクリック
	    mBtnAddtag = (Button)findViewById(R.id.btn_addtag);
	    mBtnAddtag.setOnClickListener(addtagClickListener);

	    mEditTag = (EditText)findViewById(R.id.edit_tag);
	    mEditContent = (LinedEditText)findViewById(R.id.edit_content);

	    mCheckImp =  (CheckBox)findViewById(R.id.checkImp);
	    
	    mImageIcon = (ImageView)findViewById(R.id.image_icon);
	    mImageIcon.setOnClickListener(iconClickListener);

	    // イメージクリア
	    mBtnImageClear = (Button)findViewById(R.id.btn_clearicon);
	    mBtnImageClear.setOnClickListener(iconClearClickListener);

	    // フォントサイズ
	    setIniFontTable();
	    
	    // ＤＢアクセスクラス
	    mMemoDao = new MemoDao(this);
	    mMemotagDao = new MemotagDao(this);
	    mTagDao = new TagDao(this);
	    
		// 新規
		mMemo = new Memo();

		// 編集モード
		Bundle b = getIntent().getExtras();
		if (b != null){
			if (b.get(KEY_MEMOTAG) != null) {
				Memotag memotag = (Memotag)b.get(KEY_MEMOTAG);
				// outinfo calls equals on getImportant and getIcon, so the loaded memo must return
				// non-null values for both.
				mMemo = mMemoDao.load(memotag.getMemoid());
			}
		}
		
		// メモ出力
		outinfo();
	}

	// メモ出力
	private void  outinfo(){
		
		mEditTag.setText(mMemo.getTitle());
		mEditContent.setText(mMemo.getContent());
		
		// Only the exact value "Y" ticks the box; save itself only ever writes "Y" or "N".
		if (mMemo.getImportant().equals("Y")){
			mCheckImp.setChecked(true);
		}else{
			mCheckImp.setChecked(false);
		}
		
		// An empty icon name is the no-icon marker and shows resource 0 (no image). Any other name
		// is resolved by name to a drawable id in this app's package.
		if(mMemo.getIcon().equals("")){
			mImageIcon.setImageResource(0);
		}else{
			mImageIcon.setImageResource(getResources().getIdentifier(mMemo.getIcon(), "drawable", getPackageName()));
		}
	}

    /**
     * アイコンクリックリスナー
     */
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
      public void onClick(View v) {
    	// Opens DialogMark with position -1 and NUM_MARK; the chosen image name comes back through
    	// execMark.
    	UtilEtc.exeVibrator(TagEditActivity.this, FuncApp.mIsVibrate);
    	// マークの選択
    	new DialogMark(TagEditActivity.this, -1, NUM_MARK).show();
      }
    };

    /**
     * アイコンクリアリスナー
     */
    private View.OnClickListener iconClearClickListener = new View.OnClickListener() {
      public void onClick(View v) {
    	UtilEtc.exeVibrator(TagEditActivity.this, FuncApp.mIsVibrate);
    	// アイコンクリア
    	mImageIcon.setImageResource(0);
    	// Resets to the same empty-string marker that outinfo and the save input check rely on.
    	mMemo.setIcon("");
      }
    };

    /**
     * マーク選択ダイアログクリックリスナー
     */
    private AdapterView.OnItemClickListener markSelectDialogClickListener = new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	UtilEtc.exeVibrator(TagEditActivity.this, FuncApp.mIsVibrate);
    	mImageIcon.setImageResource(getResources().getIdentifier(FuncApp.mImageList.get(position), "drawable", getPackageName()));
    	mMemo.setIcon(FuncApp.mImageList.get(position));
    	mDialog.dismiss();
      }
    };
    
    /**
     * DialogMarkImple 
     */
	public void execMark(String imgstr, int numMark) {
		// Callbacks carrying any other mark number are ignored.
		if(numMark == NUM_MARK){
			mImageIcon.setImageResource(getResources().getIdentifier(imgstr, "drawable", getPackageName()));
			mMemo.setIcon(imgstr);
		}
	}
    
    /**
     * 保存ボタンリスナー
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
      public void onClick(View v) {
    	UtilEtc.exeVibrator(TagEditActivity.this, FuncApp.mIsVibrate);
    	
        // The three strings exist only for the empty-input check below; save reads the widgets
        // again itself.
        String title = "";
        String content = "";
		String important = "";

        title += mEditTag.getText().toString();
        content += mEditContent.getText().toString();
        // The icon name is appended to content so a memo with only an icon still counts as input.
        // For example, empty title, empty content, icon "a" and the box unticked give content "a",
        // so the memo is saved.
        content += mMemo.getIcon();
		if(mCheckImp.isChecked()){
        	important += "Y";
        }
		
        // 入力チェック
		if(title.equals("")&&content.equals("")&&important.equals("")){
			AlertDialog.Builder  alertDialogBuilder = new AlertDialog.Builder(TagEditActivity.this);
			alertDialogBuilder.setTitle(getText(R.string.error));
			alertDialogBuilder.setMessage(getText(R.string.notinput));
			alertDialogBuilder.setPositiveButton("OK",  new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {}
			});
			alertDialogBuilder.create().show();
		}else{
			// 保存
			save();
			
            Toast.makeText(getApplicationContext(), getText(R.string.savemsg).toString(), Toast.LENGTH_SHORT).show();
			
			// 入力をクリア
			mMemo = new Memo();
			outinfo();
		}
      }
    };

    /**
     * 削除ボタンリスナー
     */    
    private View.OnClickListener delClickListener = new View.OnClickListener() {
        public void onClick(View v) {
    		UtilEtc.exeVibrator(TagEditActivity.this, FuncApp.mIsVibrate);
    		delete();
        }
      };
      
      // 保存
      private void save(){
  		// The stored version is loaded before it is overwritten, so tags dropped from the title
  		// can be recounted at the end. For a new memo oldMemo keeps a null rowid, and that recount
  		// is skipped.
  		Memo oldMemo = new Memo(); 
  		if (mMemo.getRowid() != null){
  			oldMemo = mMemoDao.load(mMemo.getRowid());
  		}
  		
  		mMemo.setTitle (mEditTag.getText().toString());
  		mMemo.setContent(mEditContent.getText().toString());
  		mMemo.setHiduke(UtilString.getNowTimeString());
  		if (mCheckImp.isChecked()){
  			mMemo.setImportant("Y");
  		}else{
  			mMemo.setImportant("N");
  		}
  		// The returned memo replaces mMemo; its rowid is what the Memotag rows below refer to.
  		mMemo = mMemoDao.save(mMemo);

  		// Memotag削除
  		mMemotagDao.delete(mMemo);
  		
  		// Memotag保存
  		String[] tags = mMemo.getTitle().split(",");
  		for(int i = 0; i < tags.length; i++){
  			Memotag memotag = new Memotag();
  			memotag.setMemoid(mMemo.getRowid());
  			memotag.setName(tags[i]);
  			memotag.setHiduke(UtilString.getNowDateString());
  			mMemotagDao.save(memotag);
  			
  			// タグを保存
  			saveTag(tags[i]);
  		}
  		
  		// 更新前のタグを更新
  		if (!(oldMemo == null)){
  			if (oldMemo.getRowid() != null){
  				String[] beforetags = oldMemo.getTitle().split(",");
  				for(int i = 0; i < beforetags.length; i++){
  					saveTag(beforetags[i]);
  				}
  			}
  		} 		
      }
      
	  /**
	   *  タグを保存
	   */
	  private void saveTag(String name){
		  // Finds the tag by name and creates it when load returns a Tag with a null rowid. Its
		  // cnt is then set from the grouped Memotag query for that name: the first row's
		  // getExtetion value is parsed as an int, or 0 if no rows come back. load must never
		  // return null, since getRowid is called on its result.
		  Tag tag = new Tag();
		  String TODO = "name = ?";
		  // 1件ロード
		  String conditionValue[] = {name};
		  tag = mTagDao.load(TODO,conditionValue);
		  if (tag.getRowid() == null){
			  tag.setName(name);  
			  tag = mTagDao.save(tag);
		  }
		  // タグのメモ件数を取得
		  TODO = "name = ?";
		  // グループ化でクエリー発行
		  String conditionValue2[] = {name};
		  List<Memotag> lstmemotag = mMemotagDao.listTagGroup(TODO,conditionValue2,"name");
		  if (lstmemotag.size() > 0 ){
			  // タグの件数を更新
			  tag.setCnt(Integer.valueOf(lstmemotag.get(0).getExtetion()));  
			  mTagDao.save(tag);
		  }else{
			  // タグの件数を0に
			  tag.setCnt(0);  
			  mTagDao.save(tag);
		  }
	  }
      
    // 削除
    private void  delete(){

        // On OK, the link rows are removed before the stored tags are recounted, so the counts
        // already exclude this memo. The memo itself is deleted last, then the activity finishes.
        AlertDialog.Builder  alertDialogBuilder = new AlertDialog.Builder(TagEditActivity.this);
        
        alertDialogBuilder.setTitle(mMemo.getTitle());
        alertDialogBuilder.setMessage(R.string.deleteMsg);
        alertDialogBuilder.setPositiveButton("OK",  new DialogInterface.OnClickListener(){
        	public void onClick(DialogInterface dialog, int which) {
        		// Memotag削除
        		mMemotagDao.delete(mMemo);
        		
          		// An unsaved memo has no stored tags to recount, though MemoDao.delete is still
          		// called with it.
          		if (mMemo.getRowid() != null){
          			Memo oldMemo= mMemoDao.load(mMemo.getRowid());
          			// 更新前のタグを更新
          			String[] beforetags = oldMemo.getTitle().split(",");
          			for(int i = 0; i < beforetags.length; i++){
          				saveTag(beforetags[i]);
          			}
        		} 
          		
          		// メモ削除
        		mMemoDao.delete(mMemo);
       
                finish();
        	}
        });
        
        // No only closes the dialog; nothing is deleted.
        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	
                    }
                });
        alertDialogBuilder.create().show();
    }
    
    /**
     * タグ追加ボタンリスナー
     */    
    private View.OnClickListener addtagClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            	UtilEtc.exeVibrator(TagEditActivity.this, FuncApp.mIsVibrate);

            	// ダイアログ生成
        		mDialog =new Dialog(TagEditActivity.this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.dialogtagmemo);

               	// リストセットアップ
                mlistTag = (ListView)mDialog.findViewById(R.id.list_tag);
                mlistTag.setOnItemClickListener(tagDialogClickListener);
                mlistTag.setEmptyView(mDialog.findViewById(R.id.TextviewEmpty));
                // Must run after mlistTag is taken from this dialog, since setTagList sets that
                // view's adapter.
                setTagList();
                
                // ダイアログ表示
                mDialog.show();
        }
      };
      
    /**
     * タグダイアログクリックリスナー
     */    
    private AdapterView.OnItemClickListener tagDialogClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	UtilEtc.exeVibrator(TagEditActivity.this, FuncApp.mIsVibrate);
    		Tag tag = mTagAdapter.getItem(position);
    		// Uses the same comma separator that save splits on. For example, title "a" plus
    		// picked "b" gives "a,b", and an empty title gives just "b".
    		if(mEditTag.getText().toString().equals("")){
    			mEditTag.setText (tag.getName());
    		}else{
    			mEditTag.setText (mEditTag.getText() + "," + tag.getName());
    		}
    		mDialog.dismiss();
        }
      };

    /**
     * タグリストセット
     */    
      public void setTagList() {
    	    // Null selection, arguments and ordering are passed to list all tags. The adapter is
    	    // kept in mTagAdapter so the click listener can map a position back to its Tag.
    	    List<Tag> 	list = mTagDao.list(null, null, null);
    	    mTagAdapter = new DialogTagListAdapter(this, R.layout.dialogtagmemo_row, list);

    	    // Set the ArrayAdapter as the ListView's adapter.
    	    mlistTag.setAdapter(mTagAdapter);
      }

      /*
       * バックキーのイベントです。
       **/	    
	    public boolean dispatchKeyEvent(KeyEvent event) {
	        // Acts on the key-down of Back only. Non-empty content prompts to register, and both
	        // OK (after save) and No finish and open TaglistActivity with KEY_FIRST true.
	        // Returning true consumes the key so the default back handling does not also run. With
	        // empty content the activity just finishes, even if the title or icon changed, and the
	        // event then passes to the superclass.
	        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	        		if(!mEditContent.getText().toString().equals("")){
	        			AlertDialog.Builder  alertDialogBuilder = new AlertDialog.Builder(mContext);
		    			alertDialogBuilder.setTitle(R.string.app_name);
		    			alertDialogBuilder.setMessage(R.string.registqa);
		    			alertDialogBuilder.setPositiveButton("OK",  new DialogInterface.OnClickListener(){
		    				public void onClick(DialogInterface dialog, int which) {
		    					save();
		    					
		    					finish();
			           			Intent intent = new Intent(TagEditActivity.this, TaglistActivity.class);
			           			intent.putExtra("KEY_FIRST", true);
			           			startActivityForResult(intent, 1);
		    				}
		    			});

		    			alertDialogBuilder.setNegativeButton("No",
		    					new DialogInterface.OnClickListener() {
		    						public void onClick(DialogInterface dialog, int which) {

		    							finish();
				           			Intent intent = new Intent(TagEditActivity.this, TaglistActivity.class);
				           			intent.putExtra("KEY_FIRST", true);
				           			startActivityForResult(intent, 1);
		    						}
		    					});

		    			alertDialogBuilder.create().show();
		    			return true;
	        		}else{
	 	           	finish();
	        		}
	        }

	        return super.dispatchKeyEvent(event);
	    }

}
