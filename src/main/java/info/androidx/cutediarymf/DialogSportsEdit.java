/*
 * A dialog for creating or editing one Sports record: its name, sort number, icon, and up to three
 * groups of initial value, step, item label and unit. onCreate binds the views, loads the record
 * when an id was given, and outInfo copies the model into the widgets. The number buttons open
 * DialogCalc and the icon opens DialogMark; those dialogs hand their result back through execCalc
 * and execMark. Add, modify and the confirm-on-cancel path all run checksave, then save (setSports
 * copies the widgets into the model before SportsDao stores it), then call setListSports on the
 * host, so the context must be a DaySportsActivity or the cast throws.
 */
package info.androidx.cutediarymf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.db.Sports;
import info.androidx.cutediarymf.db.SportsDao;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.ColorPickerDialog;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

public class DialogSportsEdit extends Dialog implements DialogCalcImple,DialogMarkImple {
	private static Display mDisplay;

	public static final String KEY_SHOPNAME = "KEY_SHOPNAME";
	/** メニュー:編集 */
    public static final int REQUEST_EDIT = 0;

    private Context mContext;
    private Dialog mDialog;
    private SharedPreferences sharedPreferences;

    private SportsDao mSportsDao;
    private DayeventDao mDaypetDao;
    private TodoDao mTodoDao;
    private ColorPickerDialog mColorPickerDialog;

    /**
     * save replaces this reference with the model returned by SportsDao.save, so its getRowid
     * afterwards is the stored row's id, even for a new record.
     */
    private Sports mSports; //モデル
    /**
     * Null means a new record. Only the two-argument constructor sets it, and onCreate uses it to
     * choose between add mode and edit mode.
     */
    private Long mItemid;
    private boolean mIsNew=false;
    private String mItemname;
    private Bitmap mBitmap;
	private Button mBtnZogen,mBtnInival;
	private Button mBtnZogen2,mBtnInival2;
	private Button mBtnZogen3,mBtnInival3;
    /*定数*/
    public static final int NUM_MARK = 0;	//マーク画像
    /**
     * These item numbers go to DialogCalc and come back in execCalc, where each one picks the
     * button that receives the value; NUM_MARK does the same for DialogMark and execMark.
     */
    public static final int NUM_INIVAL = 1;
    public static final int NUM_ZOGEN = 2;
    public static final int NUM_INIVAL2 = 3;
    public static final int NUM_ZOGEN2 = 4;
    public static final int NUM_INIVAL3 = 5;
    public static final int NUM_ZOGEN3 = 6;

    private EditText mEditTextSort;
    private EditText edittextItem;
    private EditText mEditTani,mEditKoumoku;
    private EditText mEditTani2,mEditKoumoku2;
    private EditText mEditTani3,mEditKoumoku3;
    private ImageView mImgIcon,btnAdd,btnCancel,btnModify,btnDelete;

    /**
     * Leaves mItemid null, so onCreate opens the dialog in add mode with a blank Sports.
     */
    public DialogSportsEdit(Context context) {
        super(context);
        mContext  = context;
     }

    /**既存レコードの編集時に利用*/
    public DialogSportsEdit(Context context,Long id) {
        super(context);
        mContext  = context;
        // A non-null id makes onCreate load that row and switch to edit mode.
        mItemid = id;
     }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogsportsedit);

    	//設定値受渡
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        FuncApp.getSharedPreferences(sharedPreferences,mContext);

    	//DBセットアップ
        mSportsDao = new SportsDao(mContext);
        mTodoDao = new TodoDao(mContext);

        btnAdd = (ImageView)this.findViewById(R.id.BtnAdd);
        btnAdd.setOnClickListener(addClickListener);
        btnModify = (ImageView)this.findViewById(R.id.BtnModify);
        btnModify.setOnClickListener(modifyClickListener);
        btnCancel = (ImageView)this.findViewById(R.id.BtnCancel);
        btnCancel.setOnClickListener(cancelClickListener);
        btnDelete = (ImageView)this.findViewById(R.id.BtnDelete);
        btnDelete.setOnClickListener(deleteClickListener);
        // Delete starts hidden; only edit mode shows it, and it is hidden again if the record is
        // still in use.
        btnDelete.setVisibility(View.INVISIBLE);

        mEditTextSort = (EditText)this.findViewById(R.id.EditTextSort);
        edittextItem = (EditText)this.findViewById(R.id.EditTextItem);
        mImgIcon = (ImageView)this.findViewById(R.id.ImgIcon);
        mImgIcon.setOnClickListener(iconClickListener);
        mBtnInival = (Button)this.findViewById(R.id.BtnInival);
        mBtnInival.setOnClickListener(numberClickListener);
        mBtnZogen = (Button)this.findViewById(R.id.BtnZogen);
        mBtnZogen.setOnClickListener(numberClickListener);
        mEditTani = (EditText)this.findViewById(R.id.EditTani);
        mEditKoumoku = (EditText)this.findViewById(R.id.EditKoumoku);
        mBtnInival2 = (Button)this.findViewById(R.id.BtnInival2);
        mBtnInival2.setOnClickListener(numberClickListener);
        mBtnZogen2 = (Button)this.findViewById(R.id.BtnZogen2);
        mBtnZogen2.setOnClickListener(numberClickListener);
        mEditTani2 = (EditText)this.findViewById(R.id.EditTani2);
        mEditKoumoku2 = (EditText)this.findViewById(R.id.EditKoumoku2);
        mBtnInival3 = (Button)this.findViewById(R.id.BtnInival3);
        mBtnInival3.setOnClickListener(numberClickListener);
        mBtnZogen3 = (Button)this.findViewById(R.id.BtnZogen3);
        mBtnZogen3.setOnClickListener(numberClickListener);
        mEditTani3 = (EditText)this.findViewById(R.id.EditTani3);
        mEditKoumoku3 = (EditText)this.findViewById(R.id.EditKoumoku3);

        LinearLayout linearLayoutMenu = (LinearLayout) this.findViewById(R.id.layoutHelp);

        // A blank model means outInfo always has something to display, including in add mode.
        mSports = new Sports();

        //表示レコード決定
        if (mItemid != null){
        	btnDelete.setVisibility(View.VISIBLE);
        	mSports = mSportsDao.load(mItemid);
        	// If the id matches no row, a blank model is used, but the dialog stays in edit mode
        	// with the given id.
        	if (mSports == null) mSports = new Sports();
        	btnAdd.setVisibility(View.GONE);
        	linearLayoutMenu.setVisibility(View.GONE);

            if (mSports != null){
            	//使用中の項目は削除不可
            	String selection = "idbunrui = ?" + " and sports = ?";
            	String[] selectionArgs = new String[] { String.valueOf(mSports.getNocode()),"Y" };
    	        if (mTodoDao.list(selection,selectionArgs, "hiduke").size()>0) btnDelete.setVisibility(View.INVISIBLE);
            }
          }
        else{
        	// In add mode only the add button can save; in edit mode only modify can.
        	btnModify.setVisibility(View.GONE);
        }

        //画面表示出力
        outInfo();

        // Focus goes to the name field only when it already holds text, as it does when an
        // existing record was loaded.
        if (!edittextItem.getText().toString().equals("")) edittextItem.requestFocus();
    }

    private void outInfo() {

        /*設定出力 */
        edittextItem.setText(mSports.getName());

        mEditTextSort.setText(String.valueOf(mSports.getNosort()));

        // An empty icon name is replaced in the model as well as on screen, so a later save stores
        // the default drawable name.
        if (mSports.getIcon().equals("")) mSports.setIcon("komoku_toroku");
        int res = mContext.getResources().getIdentifier(mSports.getIcon(), "drawable", mContext.getPackageName());
        mImgIcon.setImageResource(res);

        mBtnInival.setText(mSports.getInival());
        mBtnZogen.setText(mSports.getZogen());
        mEditKoumoku.setText(mSports.getKoumoku());
        mEditTani.setText(mSports.getTani());

        mBtnInival2.setText(mSports.getInival2());
        mBtnZogen2.setText(mSports.getZogen2());
        mEditKoumoku2.setText(mSports.getKoumoku2());
        mEditTani2.setText(mSports.getTani2());

        mBtnInival3.setText(mSports.getInival3());
        mBtnZogen3.setText(mSports.getZogen3());
        mEditKoumoku3.setText(mSports.getKoumoku3());
        mEditTani3.setText(mSports.getTani3());
        }

    /**
     * マークを選択する
     */
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);
	    	new DialogMark(mContext,DialogSportsEdit.this,-1,NUM_MARK).show();
        }
    };

	@Override
	public void execMark(String strKey,int itemNo) {
		// Only NUM_MARK is handled. strKey is a drawable name; storing it in the model makes the
		// next save persist the chosen icon.
		if (itemNo == NUM_MARK){
			int res = mContext.getResources().getIdentifier(strKey, "drawable", mContext.getPackageName());
    		mImgIcon.setImageResource(res);
    		mSports.setIcon(strKey);
		}
	}
    /**
     *
     * 追加ボタン
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);

        	// 変更項目の保存
    		if (checksave(true)){
                // save must run first, because it gives mSports the stored row id that the host
                // list is then told to select.
                save();
            	// 呼び出し元の処理
                DaySportsActivity mymain = (DaySportsActivity)mContext;
                mymain.setListSports(mSports.getRowid());
                dismiss();
    		}
        }
    };

    /**
    *
    * 変更ボタン
    */
   private View.OnClickListener modifyClickListener = new View.OnClickListener() {
       public void onClick(View v) {
       	UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);
       	// 変更項目の保存
   		if (checksave(true)){
               save();
           	// 呼び出し元の処理
               DaySportsActivity mymain = (DaySportsActivity)mContext;
               // Same path as add: validate, save, let the host refresh and select the saved row,
               // close.
               mymain.setListSports(mSports.getRowid());
               dismiss();
   		}
       }
   };

   /**
    *
    * 戻るボタン
    */
   private View.OnClickListener cancelClickListener = new View.OnClickListener() {
       public void onClick(View v) {
       	UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);
       	// Closes without asking, unlike cancel(), which offers to save when a name has been
       	// entered.
       	dismiss();
       }
   };

   private View.OnClickListener deleteClickListener = new View.OnClickListener() {
       public void onClick(View v) {
       	UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);
           AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
           builder.setTitle(R.string.app_name);
           builder.setMessage(R.string.deleteMsg);
           builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
            	   	// Only the row id is needed for the delete, so a fresh Sports carries just
            	   	// mItemid.
            	   	Sports temp  = new Sports();
                    temp.setRowid(mItemid);
                    mSportsDao.delete(temp);
                    DaySportsActivity mymain = (DaySportsActivity)mContext;
                    // The record no longer exists, so 0 is passed instead of a row id.
                    mymain.setListSports((long)0);
                    dismiss();
               }
           });
           // The No button only closes the confirmation; the edit dialog stays open.
           builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
               }
           });
           AlertDialog alert = builder.create();
           alert.show();
       }
   };

	@Override
	public void execCalc(String strKey,String itemname,int itemNo) {
		// Each item number updates one button. Any other number, including NUM_MARK, changes
		// nothing.
		if (NUM_INIVAL == itemNo) mBtnInival.setText(strKey);
		if (NUM_ZOGEN == itemNo) mBtnZogen.setText(strKey);
		if (NUM_INIVAL2 == itemNo) mBtnInival2.setText(strKey);
		if (NUM_ZOGEN2 == itemNo) mBtnZogen2.setText(strKey);
		if (NUM_INIVAL3 == itemNo) mBtnInival3.setText(strKey);
		if (NUM_ZOGEN3 == itemNo) mBtnZogen3.setText(strKey);
	}

    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);
    		if (v == mBtnInival){
    			String strKey = mBtnInival.getText().toString();
    			// Text that UtilString.checkNum rejects is cleared, so the calculator opens empty
    			// instead of with that text. The same applies to each of the six buttons; the
    			// title is the inival string for initial values and the zogen string for steps.
    			if (!UtilString.checkNum(strKey)) strKey = "";
    	    	new DialogCalc(mContext,DialogSportsEdit.this,strKey,NUM_INIVAL,false,mContext.getText(R.string.inival).toString()).show();
    		}
    		if (v == mBtnZogen){
    			String strKey = mBtnZogen.getText().toString();
    			if (!UtilString.checkNum(strKey)) strKey = "";
    	    	new DialogCalc(mContext,DialogSportsEdit.this,strKey,NUM_ZOGEN,false,mContext.getText(R.string.zogen).toString()).show();
    		}
    		if (v == mBtnInival2){
    			String strKey = mBtnInival2.getText().toString();
    			if (!UtilString.checkNum(strKey)) strKey = "";
    	    	new DialogCalc(mContext,DialogSportsEdit.this,strKey,NUM_INIVAL2,false,mContext.getText(R.string.inival).toString()).show();
    		}
    		if (v == mBtnZogen2){
    			String strKey = mBtnZogen2.getText().toString();
    			if (!UtilString.checkNum(strKey)) strKey = "";
    	    	new DialogCalc(mContext,DialogSportsEdit.this,strKey,NUM_ZOGEN2,false,mContext.getText(R.string.zogen).toString()).show();
    		}
    		if (v == mBtnInival3){
    			String strKey = mBtnInival3.getText().toString();
    			if (!UtilString.checkNum(strKey)) strKey = "";
    	    	new DialogCalc(mContext,DialogSportsEdit.this,strKey,NUM_INIVAL3,false,mContext.getText(R.string.inival).toString()).show();
    		}
    		if (v == mBtnZogen3){
    			String strKey = mBtnZogen3.getText().toString();
    			if (!UtilString.checkNum(strKey)) strKey = "";
    	    	new DialogCalc(mContext,DialogSportsEdit.this,strKey,NUM_ZOGEN3,false,mContext.getText(R.string.zogen).toString()).show();
    		}
        }
    };

	/**
	 *キャンセルの際
	 *名称入力済なら登録するか確認する
	 */
	@Override
	public void cancel(){
		// Dialog.cancel runs on the back key. With a name entered the user is asked whether to
		// register; OK takes the same checksave and save path as the add button, and if validation
		// fails only the toasts appear and the edit dialog stays open.
		if(!edittextItem.getText().toString().equals("")){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.registqa);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// 変更項目の保存
					if (checksave(true)){
			            save();
		            	// 呼び出し元の処理
		                DaySportsActivity mymain = (DaySportsActivity)mContext;
		                mymain.setListSports(mSports.getRowid());
		                dismiss();
					}
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// No discards the edits.
					dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}else dismiss();
	}

	/**
	 * Empty body: nothing happens when DialogCalc calls back without a value.
	 */
	public void backCalc(int itemNo) {
	}
    private boolean checksave(boolean bolMsg){
    	// Both checks always run, so an empty name and a zero sort show two toasts.
    	boolean bolOK = true;
    	if (edittextItem.getText().toString().equals("")){
    		if (bolMsg) Toast.makeText(mContext, R.string.nomeisyo, Toast.LENGTH_SHORT).show();
    		bolOK = false;
    	}
    	// Only the exact text "0" is rejected; "00" passes here and becomes 0 in save.
    	if (mEditTextSort.getText().toString().equals("0")){
    		if (bolMsg) Toast.makeText(mContext, R.string.notzerosort, Toast.LENGTH_SHORT).show();
    		bolOK = false;
    	}
    	return bolOK;
    }

    private void save() {
    	/*
    	 * 値のセットとＤＢ登録 */
    	mSports.setName(edittextItem.getText().toString());

    	// A sort field that checkNum accepts is parsed; anything else stores 999.
    	if (UtilString.checkNum(mEditTextSort.getText().toString())){
    		mSports.setNosort(Integer.valueOf(mEditTextSort.getText().toString()));
    	}else mSports.setNosort(999);

        // setSports fills in nocode and the three value groups before the DAO writes the record.
        setSports(mSports);

        //保存後のモデルを受け取る
        mSports = mSportsDao.save(mSports);
    }

    private void setSports(Sports oSports) {
        //新規登録時
        if (oSports.getNocode()<=0) oSports.setNocode(mSportsDao.getMaxNocode()+1);

        oSports.setInival(mBtnInival.getText().toString());
        oSports.setZogen(mBtnZogen.getText().toString());
        oSports.setKoumoku(mEditKoumoku.getText().toString());
        oSports.setTani(mEditTani.getText().toString());

        oSports.setInival2(mBtnInival2.getText().toString());
        oSports.setZogen2(mBtnZogen2.getText().toString());
        oSports.setKoumoku2(mEditKoumoku2.getText().toString());
        oSports.setTani2(mEditTani2.getText().toString());

        oSports.setInival3(mBtnInival3.getText().toString());
        oSports.setZogen3(mBtnZogen3.getText().toString());
        oSports.setKoumoku3(mEditKoumoku3.getText().toString());
        oSports.setTani3(mEditTani3.getText().toString());
        //入力のある組は初期値と増減の空欄を補う
        if (!(oSports.getInival()+oSports.getZogen()+oSports.getKoumoku()+oSports.getTani()).equals("")){
	        if (oSports.getInival().equals("")) oSports.setInival("0");
	        if (oSports.getZogen().equals("")) oSports.setZogen("1");
        }
        // The same defaults for the second group.
        if (!(oSports.getInival2()+oSports.getZogen2()+oSports.getKoumoku2()+oSports.getTani2()).equals("")){
	        if (oSports.getInival2().equals("")) oSports.setInival2("0");
	        if (oSports.getZogen2().equals("")) oSports.setZogen2("1");
        }
        // The same defaults for the third group.
        if (!(oSports.getInival3()+oSports.getZogen3()+oSports.getKoumoku3()+oSports.getTani3()).equals("")){
	        if (oSports.getInival3().equals("")) oSports.setInival3("0");
	        if (oSports.getZogen3().equals("")) oSports.setZogen3("1");
        }
    }
}
