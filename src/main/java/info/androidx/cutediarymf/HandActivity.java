/*
 * Lets the user draw a diary page by hand over an optional background picture and keeps each page
 * as an Hphoto record plus PNG files in MainActivity.TMPDIR. The record's backid names the files:
 * "hf<backid>.png" holds the drawing and "hb<backid>.png" holds the background. onCreate builds a
 * blank record with newHphoto, swaps in a record passed in the intent, and loads its files with
 * setDrawview. save writes the record and the drawing only after DrawView reports a touch, and the
 * new, next, previous, list and back-key paths call it before leaving the page. Pen width and
 * colour indexes come from FuncApp and SharedPreferences and reach DrawView through setStroke and
 * setPaint.
 */
package info.androidx.cutediarymf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import info.androidx.cutediarymf.db.DatabaseOpenHelper;
import info.androidx.cutediarymf.db.Hphoto;
import info.androidx.cutediarymf.db.HphotoDao;
import info.androidx.cutediarymf.util.DrawView;
import info.androidx.cutediarymf.util.UtilCipher;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilFile;
import info.androidx.cutediarymf.util.UtilImage;
import info.androidx.cutediarymf.util.UtilString;
import info.androidx.library.util.UtilFileCmn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class HandActivity extends MenuAbstractBaseActivity {

	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_TAG = "KEY_TAG";
	/**
	 * Intent extra whose value onCreate casts to Hphoto; when present it replaces the blank record
	 * that newHphoto built.
	 */
	public static final String KEY_REC = "KEY_REC";
	private static Calendar mTmpcal = Calendar.getInstance();
	/**
	 * Today's date, taken once in onCreate; month is 1 to 12 because Calendar.MONTH counts from
	 * zero and one is added.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Formatted date string that newHphoto stamps on every new record, so a page started later in
	 * the same session still carries the activity's start date.
	 */
	private String mHiduke;
	/**
	 * Record being edited; its backid ties it to the hf, hb and ha image files, and every handler
	 * reads it, so it is never left null after onCreate.
	 */
	private Hphoto mHphoto;
	private HphotoDao mHphotoDao;
	
	private SharedPreferences sharedPreferences;
	private Button mBtnColor;
	private Button mBtnNew;
	private Button mBtnNext;
	private Button mBtnPrev;
	private Button mBtnStroke;
	private Button mBtnemail;
	private Button mBtnDelete;
	private Button mBtnList;
	private Button mBtnErace;
	/**
	 * Eraser toggle, mirrored into DrawView; opening the colour picker always forces it back to
	 * false.
	 */
	private boolean mIsErace;
	/**
	 * One slot shared by the stroke, colour and background dialogs; each opening overwrites it,
	 * and onActivityResult dismisses whatever it holds at that moment.
	 */
	private Dialog mDialog;
	private LinearLayout mLayoutDrawview;
	private Bitmap mBitmap;
	private DrawView mDrawview;
	private Button mBtnBackground;
	private Button mBtnPicture;
	private Button mBtnPhoto;
	private Button mBtnUndo;
    /**
     * Decode options reused for every gallery pick; the colour config is set to RGB_565 again
     * before each decode.
     */
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on GALLERY_ID, and
	 * LIST_ID is passed when the list screen is opened.
	 */
	public static final int GALLERY_ID = 9;
	public static final int PHOTO_ID = 8;
	public static final int GALLERYN_ID = 11;
	public static final int PHOTON_ID = 10;
	public static final int GALLERYS_ID = 13;
	public static final int PHOTOS_ID = 12;
	public static final int LIST_ID = 14;

	/**
	 * The order of steps matters: newHphoto runs before the intent check because the backid test
	 * below dereferences mHphoto, and the views are looked up before setStroke and setPaint use
	 * mBtnStroke, mBtnColor and mDrawview.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hand);
        //ショアドプリファンレスの取得
 		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
 		//システム設定系プリファランスの取得
 		FuncApp.getSharedPreferences(sharedPreferences, this);
 		//メニュー共通初期化
 		setIniMenu();
		// データを準備
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		day = Calendar.getInstance().get(Calendar.DATE);
		mHiduke = UtilString.dateformat(year, month, day);
		// データベース初期化
		mHphotoDao = new HphotoDao(this);
		//画面設定
		newHphoto();
		mLayoutDrawview = (LinearLayout)findViewById(R.id.layoutdrawview);
		mDrawview = (DrawView)findViewById(R.id.drawview);
		// Starts from an empty canvas on a white background; setDrawview replaces both only if the
		// files of a passed record exist.
		iniAllDrawview();
		mBtnStroke = (Button)findViewById(R.id.BtnStroke);
		mBtnStroke.setOnClickListener(strokeClickListener);		
		mBtnColor = (Button)findViewById(R.id.BtnColor);
		mBtnColor.setOnClickListener(colorClickListener);
		mBtnErace = (Button)findViewById(R.id.BtnErace);
		mBtnErace.setOnClickListener(eraceClickListener);
		mBtnUndo = (Button)findViewById(R.id.BtnUndo);
		mBtnUndo.setOnClickListener(undoClickListener);
		mBtnBackground = (Button)findViewById(R.id.BtnBackground);
		mBtnBackground.setOnClickListener(backgroundClickListener);
		mBtnNew = (Button)findViewById(R.id.BtnNew);
		mBtnNew.setOnClickListener(newClickListener);
		mBtnNext = (Button)findViewById(R.id.BtnNext);
		mBtnNext.setOnClickListener(moveClickListener);
		mBtnPrev = (Button)findViewById(R.id.BtnPrev);
		mBtnPrev.setOnClickListener(moveClickListener);
		mBtnemail = (Button)findViewById(R.id.Btnemail);
		mBtnemail.setOnClickListener(emailClickListener);
		mBtnDelete = (Button)findViewById(R.id.BtnDelete);
		mBtnDelete.setOnClickListener(deleteClickListener);
		mBtnList = (Button)findViewById(R.id.BtnList);
		mBtnList.setOnClickListener(listClickListener);
		//パラメータからレコードを取得し直す。
		Bundle extras = getIntent().getExtras();
		// A record arrives through the KEY_REC extra, and its stored background and drawing are
		// drawn at once.
		if (extras != null) {
			if (null != extras.get(KEY_REC)){
				mHphoto = (Hphoto)extras.get(KEY_REC);
				// フォトがある場合には描画する	
				setDrawview();
			}
		}
		// Blank records already get a backid in newHphoto, so this covers a passed record without
		// one; if getMaxId returns 41, the record gets 42 and its files become hf42.png and
		// hb42.png.
		if (mHphoto.getBackid() == null){
			//新規登録。バックアップIDを最大の番号＋１にする。
			mHphoto.setBackid(mHphotoDao.getMaxId() + 1L);					
		}
		// ペンの調節
		setStroke(FuncApp.mHandIntPen);
		// 色の調節
		setPaint(FuncApp.mHandIntColor);
 		viewNextAdd();
	}

	// 手書き描画範囲を初期化
	private void iniDrawview() {
		mDrawview.ini();
	}
	// 手書き描画用コントロール並びの背景を白
	private void iniLayoutDrawview() {
		mLayoutDrawview.setBackgroundColor(Color.WHITE);
	}
	// ２種の描画範囲を初期化
	private void iniAllDrawview() {
		iniDrawview();
		iniLayoutDrawview();
	}
	
	//ペンの種類選択
	private View.OnClickListener strokeClickListener = new View.OnClickListener() {
		// Opens a grid of pen sizes built by SelectPenAdapter; the tapped position goes to
		// strokeSelectDialogClickListener.
		public void onClick(View v) {
	          // 微小放電発生装置の作動
	          UtilEtc.exeVibrator(HandActivity.this,FuncApp.mIsVibrate);	  
	          //画像選択ダイアログの表示
			  mDialog = new Dialog(HandActivity.this);
			  mDialog.setContentView(R.layout.selectmgallary);		 
			  mDialog.setTitle(getText(R.string.stroke));
		      GridView gridView = (GridView)mDialog.findViewById(R.id.gridview);
			  gridView.setOnItemClickListener(strokeSelectDialogClickListener);
			  gridView.setAdapter(new SelectPenAdapter(HandActivity.this));
			  mDialog.show();				  
		}
	};
		
	private AdapterView.OnItemClickListener strokeSelectDialogClickListener = new GridView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	          // 微小放電発生装置の作動
	          UtilEtc.exeVibrator(HandActivity.this,FuncApp.mIsVibrate);	  
	          // The grid position 0 to 4 is used both as the width index and as the stored
	          // preference value.
	          setStroke(position);
	          SharedPreferences.Editor editor = sharedPreferences.edit();
	          // Eraser and pen keep separate widths: while DrawView is in eraser mode the choice
	          // goes to mHandIntEracePen, otherwise to mHandIntPen, and commit writes the
	          // preference synchronously before the dialog closes.
	          if (mDrawview.getErace() == true){
		          FuncApp.mHandIntEracePen = position;
		          editor.putInt("mHandIntEracePen", FuncApp.mHandIntEracePen);
		          
	          }else{
		          FuncApp.mHandIntPen = position;
		          editor.putInt("mHandIntPen", FuncApp.mHandIntPen);
	          }
	          editor.commit();
			  mDialog.dismiss();			  

		}
	};

	//色選択
	private View.OnClickListener colorClickListener = new View.OnClickListener() {
		// Choosing a colour leaves eraser mode first: the flag, pen width and eraser icon are
		// reset, and the current colour is applied again so DrawView takes up the non-eraser state
		// before the grid from SelectColorAdapter opens.
		public void onClick(View v) {
	          // 微小放電発生装置の作動
	          UtilEtc.exeVibrator(HandActivity.this,FuncApp.mIsVibrate);	  
	          mIsErace = false;
	          setStroke(FuncApp.mHandIntPen);
	          mBtnErace.setBackgroundResource(R.drawable.erace);
	          mDrawview.setErace(mIsErace);
	          mDrawview.setColor(mDrawview.getColor());
	          //画像選択ダイアログの表示
			  mDialog = new Dialog(HandActivity.this);
			  mDialog.setContentView(R.layout.selectmgallary);		 
			  mDialog.setTitle(getText(R.string.color));
		      GridView gridView = (GridView)mDialog.findViewById(R.id.gridview);
			  gridView.setOnItemClickListener(colorSelectDialogClickListener);
			  gridView.setAdapter(new SelectColorAdapter(HandActivity.this));
			  mDialog.show();				  
		}
	};
			
	private View.OnClickListener eraceClickListener = new View.OnClickListener() {
		public void onClick(View v) {
	          // 微小放電発生装置の作動
	          UtilEtc.exeVibrator(HandActivity.this,FuncApp.mIsVibrate);
				// Each tap flips the mode and swaps the width between the pen setting and the
				// eraser setting, so each mode gets back its own last width.
				if (mIsErace == true) {
					mIsErace = false;
			          setStroke(FuncApp.mHandIntPen);
			          mBtnErace.setBackgroundResource(R.drawable.erace);
						// 消しゴムを登録
						mDrawview.setErace(mIsErace);
				} else {
					mIsErace = true;
					mBtnErace.setBackgroundResource(R.drawable.erace_on);
			          setStroke(FuncApp.mHandIntEracePen);
						// 消しゴムを登録
						mDrawview.setErace(mIsErace);
				}
				// 消しゴムに変更したことを登録するため
				mDrawview.setColor(mDrawview.getColor());
		}
	};
	
	private View.OnClickListener undoClickListener = new View.OnClickListener() {
		public void onClick(View v) {
	          // 微小放電発生装置の作動
	          UtilEtc.exeVibrator(HandActivity.this,FuncApp.mIsVibrate);	  
				// Undo is tried only when DrawView reports a last-stroke time above zero; if undo
				// returns false, a short toast with undoerrmsg is shown.
				if (mDrawview != null && mDrawview.getLastTime() > 0) {
					boolean isUndo = mDrawview.undo();
					if (isUndo == false){
					  String strMsg = getString(R.string.undoerrmsg);
					  Toast.makeText(getApplicationContext(), strMsg,
					                                Toast.LENGTH_SHORT).show();					
					}
				}
	
		}
	};

	private AdapterView.OnItemClickListener colorSelectDialogClickListener = new GridView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	          // 微小放電発生装置の作動
	          UtilEtc.exeVibrator(HandActivity.this,FuncApp.mIsVibrate);	  
	          // setPaint also puts back the pen width and turns off DrawView's eraser; mIsErace
	          // and the eraser icon were already reset by colorClickListener before this grid
	          // opened.
	          setPaint(position);
	          SharedPreferences.Editor editor = sharedPreferences.edit();
	          editor.putInt("mHandIntColor", position);
	          editor.commit();
			  mDialog.dismiss();			  

		}
	};

	/**
	 * Maps width indexes 0 to 4 to the drawables pen1 to pen5, looked up by name, and to widths 6,
	 * 11, 16, 21 and 26, which rise in steps of 5; index 2 gives pen3 and width 16. Any other
	 * index keeps width 6 and leaves the button image unchanged. The width is pushed to DrawView
	 * and returned.
	 */
	private int setStroke(int width) {
		int copyWidth = 6;
		if (width == 0) {
			mBtnStroke.setBackgroundResource(getResources().getIdentifier("pen1", "drawable", getPackageName()));
            copyWidth = 6;
		} else if (width == 1) {
			mBtnStroke.setBackgroundResource(getResources().getIdentifier("pen2", "drawable", getPackageName()));
            copyWidth = 11;
		} else if (width == 2) {
			mBtnStroke.setBackgroundResource(getResources().getIdentifier("pen3", "drawable", getPackageName()));
            copyWidth = 16;
		} else if (width == 3) {
			mBtnStroke.setBackgroundResource(getResources().getIdentifier("pen4", "drawable", getPackageName()));
            copyWidth = 21;
		} else if (width == 4) {
			mBtnStroke.setBackgroundResource(getResources().getIdentifier("pen5", "drawable", getPackageName()));
            copyWidth = 26;
		}
		// ストロークを登録
		mDrawview.setStrokeWidth(copyWidth);
		return copyWidth;

	}
	
	/**
	 * Maps colour indexes 0 to 14 to a scolor_* drawable looked up by name and to an ARGB value,
	 * then gives that colour to DrawView. Any other index falls back to black and leaves the
	 * button image unchanged. It always applies the stored pen width and turns off DrawView's
	 * eraser mode first, so calling it ends erasing in the view.
	 */
	private int setPaint(int color) {
		int copyColor = Color.BLACK;
		setStroke(FuncApp.mHandIntPen);
		mDrawview.setErace(false);
		if (color == 0) {
			mBtnColor.setBackgroundResource(getResources().getIdentifier("scolor_black", "drawable", getPackageName()));
			copyColor = Color.BLACK;
		} else if (color == 1) {
			mBtnColor.setBackgroundResource(getResources().getIdentifier("scolor_blue", "drawable", getPackageName()));
			copyColor = Color.BLUE;
		} else if (color == 2) {
			mBtnColor.setBackgroundResource(getResources().getIdentifier("scolor_brown", "drawable", getPackageName()));
			copyColor = Color.parseColor("#A52A2A");
		} else if (color == 3) {
			mBtnColor.setBackgroundResource(getResources().getIdentifier("scolor_white", "drawable", getPackageName()));
			copyColor = Color.WHITE;
		} else if (color == 4) {
			mBtnColor.setBackgroundResource(getResources().getIdentifier("scolor_green", "drawable", getPackageName()));
			copyColor = Color.GREEN;
		} else if (color == 5) {
			mBtnColor.setBackgroundResource(getResources().getIdentifier("scolor_navy", "drawable", getPackageName()));
			copyColor = Color.parseColor("#000080");
		} else if (color == 6) {
			mBtnColor.setBackgroundResource(getResources().getIdentifier("scolor_orange", "drawable", getPackageName()));
			copyColor = Color.parseColor("#FFA500");
		} else if (color == 7) {
			mBtnColor.setBackgroundResource(getResources().getIdentifier("scolor_pink", "drawable", getPackageName()));
			copyColor = Color.parseColor("#FF69B4");
		} else if (color == 8) {
			mBtnColor.setBackgroundResource(getResources().getIdentifier("scolor_red", "drawable", getPackageName()));
			copyColor = Color.RED;
		} else if (color == 9) {
			mBtnColor.setBackgroundResource(getResources().getIdentifier("scolor_violet", "drawable", getPackageName()));
			copyColor = Color.parseColor("#9400D3");
		} else if (color == 10) {
			mBtnColor.setBackgroundResource(getResources().getIdentifier("scolor_drgrn", "drawable", getPackageName()));
			copyColor = Color.parseColor("#128343");
		} else if (color == 11) {
			mBtnColor.setBackgroundResource(getResources().getIdentifier("scolor_drorg", "drawable", getPackageName()));
			copyColor = Color.parseColor("#E75624");
		} else if (color == 12) {
			mBtnColor.setBackgroundResource(getResources().getIdentifier("scolor_fusia", "drawable", getPackageName()));
			copyColor = Color.parseColor("#E0147f");
		} else if (color == 13) {
			mBtnColor.setBackgroundResource(getResources().getIdentifier("scolor_ligblue", "drawable", getPackageName()));
			copyColor = Color.parseColor("#35A7DE");
		} else if (color == 14) {
			mBtnColor.setBackgroundResource(getResources().getIdentifier("scolor_yew", "drawable", getPackageName()));
			copyColor = Color.parseColor("#FEEE35");
		}
		// 線の色を登録
		mDrawview.setColor(copyColor);
		return copyColor;

	}

	/**
	 * save must come before newHphoto, because save writes the record held in mHphoto; the page is
	 * then replaced by a blank record and an empty white canvas.
	 */
	private View.OnClickListener newClickListener = new View.OnClickListener() {
		public void onClick(View v) {
	          // 微小放電発生装置の作動
	          UtilEtc.exeVibrator(HandActivity.this,FuncApp.mIsVibrate);
	          save();
				// 新規状態に変更
			  newHphoto();
			  // 描画枠をクリアーする
			  iniAllDrawview();
		}
	};

	/**
	 * Serves both Next and Prev. The current page is saved first, then the neighbouring record is
	 * found by its hidukei timestamp, with a limit of one row.
	 */
	private View.OnClickListener moveClickListener = new View.OnClickListener() {
		public void onClick(View v) {
	          // 微小放電発生装置の作動
	          UtilEtc.exeVibrator(HandActivity.this,FuncApp.mIsVibrate);
			save();
            String wherestr = "";
			// Next takes the smallest hidukei above the current one, with ties ordered by _id; if
			// the current value is 1000 and the stored values are 900, 1500 and 2000, it loads
			// 1500. When there is none, a blank page starts.
			if (v == mBtnNext) {
                wherestr = "hidukei > '"
                    + mHphoto.getHidukei() + "'";
				List<Hphoto> hphotos = mHphotoDao.list(
						wherestr, null,"hidukei,_id", 1);
				if (hphotos != null && hphotos.size() != 0) {
					mHphoto = hphotos.get(0);
	                setDrawview();
				}else{
					  // 新規状態に変更
					  newHphoto();
					  // 描画枠をクリアーする
					  iniAllDrawview();
				}
			}
			// Prev sorts descending and takes the largest hidukei below the current one; when
			// there is none, the current page stays as it is.
			if (v == mBtnPrev) {
                wherestr = "hidukei < '"
                    + mHphoto.getHidukei() + "'";
				List<Hphoto> hphotos = mHphotoDao.list(
						wherestr, null,"hidukei DESC,_id", 1);
				if (hphotos != null && hphotos.size() != 0) {
					mHphoto = hphotos.get(0);
	                setDrawview();
				}
	
			}
	 		viewNextAdd();
		}
	};

	/**
	 * Builds the background dialog with buttons to pick, clear and rotate; rotation and clearing
	 * act on the background already on the layout.
	 */
	private View.OnClickListener backgroundClickListener = new View.OnClickListener() {
		public void onClick(View v) {
	          // 微小放電発生装置の作動
	          UtilEtc.exeVibrator(HandActivity.this,FuncApp.mIsVibrate);  
	          //画像の選択ダイアログ
			  mDialog = new Dialog(HandActivity.this);
			  mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  mDialog.setContentView(R.layout.dialogimageseleh);		 
			  mDialog.setTitle(getText(R.string.haikei));
			  mBtnPicture = (Button)mDialog.findViewById(R.id.BtnPicture);
			  mBtnPicture.setOnClickListener(pictureClickListener);
			  mBtnPhoto = (Button)mDialog.findViewById(R.id.BtnPhoto);
			  Button btnClear = (Button)mDialog.findViewById(R.id.BtnClear);
			  btnClear.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
				          // 微小放電発生装置の作動
				          UtilEtc.exeVibrator(HandActivity.this,FuncApp.mIsVibrate);  
						  // Removing the background also deletes hb<backid>.png, so setDrawview
						  // falls back to white when the page is loaded again.
						  mLayoutDrawview.setBackgroundResource(0);
				          //背景ファイルを削除
					      File bfile = new File(MainActivity.TMPDIR + 
					    		  "hb" + mHphoto.getBackid() +".png");
					      if (bfile.exists()) {
					    	  bfile.delete();
					      }
						}
					});
			  Button btnRotationL = (Button)mDialog.findViewById(R.id.BtnRotationL);
			  btnRotationL.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
				          // 微小放電発生装置の作動
				          UtilEtc.exeVibrator(HandActivity.this,FuncApp.mIsVibrate);  
				          // Rotation needs a BitmapDrawable background. With no background nothing
				          // happens, and the plain colour background set by iniLayoutDrawview
				          // fails the cast, which the empty catch ignores.
				          Drawable drawable = mLayoutDrawview.getBackground();
				          BitmapDrawable bitmapDrawable;
				          if (drawable != null) {
					          try {
								  bitmapDrawable = ((BitmapDrawable) drawable);
					        	  Bitmap myImg = bitmapDrawable.getBitmap();
					        	  Matrix matrix = new Matrix();
					        	  // A negative angle turns the image 90 degrees counter-clockwise.
					        	  // The result overwrites the hb file, and the page is marked
					        	  // touched so the next save stores the record even if nothing was
					        	  // drawn.
					        	  matrix.setRotate(-90);			       
					        	  Bitmap rotated = Bitmap.createBitmap(myImg, 0, 0, myImg.getWidth(),myImg.getHeight(), matrix, false);
					        	  if (rotated != null) {
					        		  	outputPicture(rotated,"hb" + mHphoto.getBackid() +".png",100);
					        	  }			  
									mLayoutDrawview.setBackgroundDrawable(new BitmapDrawable(rotated));
									mDrawview.setTouched(true);
									mDialog.dismiss();
									
								}catch (Exception e) {
								}				        	  
				          }
						}
					});
			  // Same as the left rotation but with +90, turning the image clockwise.
			  Button btnRotationR = (Button)mDialog.findViewById(R.id.BtnRotationR);
			  btnRotationR.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
				          // 微小放電発生装置の作動
				          UtilEtc.exeVibrator(HandActivity.this,FuncApp.mIsVibrate);  
				          Drawable drawable = mLayoutDrawview.getBackground();
				          BitmapDrawable bitmapDrawable;
				          if (drawable != null) {
					          try {
								  bitmapDrawable = ((BitmapDrawable) drawable);
					        	  Bitmap myImg = bitmapDrawable.getBitmap();
					        	  Matrix matrix = new Matrix();
					        	  matrix.setRotate(90);			       
					        	  Bitmap rotated = Bitmap.createBitmap(myImg, 0, 0, myImg.getWidth(),myImg.getHeight(), matrix, false);
					        	  if (rotated != null) {
					        		  	outputPicture(rotated,"hb" + mHphoto.getBackid() +".png",100);
					        	  }			  
									mLayoutDrawview.setBackgroundDrawable(new BitmapDrawable(rotated));
									mDrawview.setTouched(true);
									mDialog.dismiss();
								}catch (Exception e) {
								}				        	  
				          }
						}
					});
			  mDialog.show();				  
		}
	};

	// 画像選択ボタン
	private View.OnClickListener pictureClickListener = new View.OnClickListener() {
		// Closes the background dialog and opens any app that returns an image; the pick comes
		// back to onActivityResult under GALLERY_ID.
		public void onClick(View v) {
            // 微小放電発生装置の作動
            UtilEtc.exeVibrator(HandActivity.this,FuncApp.mIsVibrate);
            mDialog.dismiss();
            // [ギャラリー]ボタンクリック時の処理
	        Intent intent = new Intent();
	        intent.setType("image/*");
	        intent.setAction(Intent.ACTION_GET_CONTENT);
	        startActivityForResult(intent, GALLERY_ID);

		}
	};

	//メール送信
   private View.OnClickListener emailClickListener = new View.OnClickListener() {
       // Sends a snapshot of the whole page, background and drawing together, taken from the
       // layout's drawing cache.
       public void onClick(View v) {
           // 微小放電発生装置の作動
           UtilEtc.exeVibrator(HandActivity.this,FuncApp.mIsVibrate);
           //内部メモリ上へBitmapキャッシュを作成する
           mLayoutDrawview.setDrawingCacheEnabled(true);
           // The cache bitmap is copied before caching is turned off, so the copy outlives the
           // cache.
           Bitmap sendBitmapImage = Bitmap.createBitmap(mLayoutDrawview.getDrawingCache());
           mLayoutDrawview.setDrawingCacheEnabled(false);
         if (sendBitmapImage != null){
            try {
          	    File createFolder = new File(MainActivity.TMPDIR);
          	    createFolder.mkdirs();
                File oldFile = new File(MainActivity.SCREENFILE);
                if (oldFile.exists()){
                  oldFile.delete();
                }
                // The old file was just deleted, so the append flag still gives a fresh file; a
                // write error is only printed, and execMail still runs.
                FileOutputStream outStream = new FileOutputStream(MainActivity.SCREENFILE,true);
                sendBitmapImage.compress(Bitmap.CompressFormat.PNG, 80, outStream);
                outStream.close();
          } catch (IOException e) {
              e.printStackTrace();
          }
            //メールを起動する
          execMail();
         }
       }
   };
	
	//画像をクリアする。
   private View.OnClickListener deleteClickListener = new View.OnClickListener() {
       // Works only for records that have a rowid. An unsaved page has nothing to delete, so the
       // tap does nothing.
       public void onClick(View v) {
           // 微小放電発生装置の作動
           UtilEtc.exeVibrator(HandActivity.this,FuncApp.mIsVibrate);
           if (mHphoto.getRowid() != null){            
			  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                      HandActivity.this);
              alertDialogBuilder.setTitle(R.string.delete);
   		      alertDialogBuilder
                   .setMessage(R.string.deleteMsg)
                   .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                   // Files go first, then the database row, then the screen switches to a blank
                   // record and a cleared canvas.
                   public void onClick(DialogInterface dialog,int id) {
            		   //画像ファイルを削除
                	   deleteImageFile();
                      //DBより削除する。
            		  mHphotoDao.delete(mHphoto);
   					  // 新規状態に変更
  					  newHphoto();
  					  // 描画枠をクリアーする
  					  iniAllDrawview();
                   }
                     })
                  .setNegativeButton("No",new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog,int id) {
                               }
                           });
     		      //ダイアログを表示
     		      alertDialogBuilder.create().show();              
           }
       }
   };
   
	//一覧表に戻る
   public View.OnClickListener listClickListener = new View.OnClickListener() {
       // Saves, opens the list screen and finishes this activity straight after starting it.
       public void onClick(View v) {
           // 微小放電発生装置の作動
           UtilEtc.exeVibrator(HandActivity.this,FuncApp.mIsVibrate);
	  	  save();
	      //保存終了したら一覧表に戻る。
	      Intent intent = new Intent(HandActivity.this, HandListActivity.class);
     	  //Activitiyの切り替え
     	  startActivityForResult(intent,LIST_ID);
	  	  finish();
	  	}
    };

	/**
	 * Saves only when DrawView reports a touch and returns true in that case, false otherwise.
	 * hidukeiu is set to the current time, the record is replaced by the one the DAO returns, and
	 * the drawing layer alone is written to hf<backid>.png. The background is not written here,
	 * because the pick and rotate paths already wrote its file.
	 */
	private boolean save() {
		boolean isFinish = false;
		
		boolean isTouched = mDrawview.getTouched();
	    if (isTouched == true){
		      //新規作成時の処理
			  if (mHphoto == null) {
				  newHphoto();
			  } 
		      Calendar nowcal = Calendar.getInstance();
		      mHphoto.setHidukeiu(nowcal.getTimeInMillis());
			  //DBへ保存する
			  mHphoto = mHphotoDao.save(mHphoto);
			  //手書き部分を保存
			  mDrawview.setDrawingCacheEnabled(true); 
			  Bitmap handDrawBitmap = Bitmap.createBitmap(mDrawview.getDrawingCache()); 
			  if (handDrawBitmap != null){
				  outputPicture(handDrawBitmap,"hf" +mHphoto.getBackid() +".png",100);
			  }	    
	    mDrawview.setDrawingCacheEnabled(false);
	    mLayoutDrawview.setDrawingCacheEnabled(false);
	    isFinish = true;	
	}
  return isFinish;
}
	   
	
	/**
	 * Builds a blank record: pet id from FuncApp.mPet, backid set to the database maximum plus
	 * one, date from mHiduke, jikana as the current "HH:mm" (a page started at 09:05 gets
	 * "09:05"), and hidukei as the current time in milliseconds, which Next and Prev sort by.
	 */
	private void newHphoto() {
		// 新規作成時の処理
		mHphoto = new Hphoto();
        mHphoto.setIdpet(FuncApp.mPet);
        //背景画像IDの採番
        if (mHphoto.getBackid() == null){
            //新規登録。バックアップIDを最大の番号＋１にする。
            mHphoto.setBackid(mHphotoDao.getMaxId() + 1L);
        }
		mHphoto.setHiduke(mHiduke);           
        //カレンダーのインスタンスを取得   	    
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
	    mHphoto.setJikana(formatter.format(cal.getTime()));
	    mHphoto.setHidukei(cal.getTimeInMillis());
	    
	}
	

	/**
	 * Loads the files of the current record. The background becomes the layout's drawable, and a
	 * missing or undecodable file falls back to white. The drawing, if its file exists, becomes
	 * DrawView's starting bitmap. Both are copied as mutable bitmaps before use.
	 */
	private void setDrawview() {
	    //背景画像の表示
		BitmapFactory.Options opts = new BitmapFactory.Options();
	  	File backFile = new File(MainActivity.TMPDIR + 
	  			"hb" + mHphoto.getBackid() +".png");
	  	if (backFile.exists()) {
	  		try{
	  			Bitmap srcBitmap = BitmapFactory.decodeFile(backFile.getPath(),opts);
	  			Bitmap outBitmap = srcBitmap.copy(srcBitmap.getConfig(), true);
	  			mLayoutDrawview.setBackgroundDrawable(new BitmapDrawable(outBitmap));
    		}catch(Exception e){
    			iniLayoutDrawview();
    		}
	  	}else{
    		iniLayoutDrawview();
    	}
	    //図を表示
	  	File handFile = new File(MainActivity.TMPDIR + "hf" + mHphoto.getBackid() +".png");
	  	if (handFile.exists()) {
	  		Bitmap srcBitmap = BitmapFactory.decodeFile(handFile.getPath(),opts);
	  		Bitmap outBitmap = srcBitmap.copy(srcBitmap.getConfig(), true);
	  		mDrawview.setIniBitmap(outBitmap);
	  		mDrawview.clearCanvas();
	  	}

	}
	
	/**
	 * Creates TMPDIR if needed, replaces any file of the same name and writes the bitmap as PNG.
	 * An IOException is only printed, so callers cannot tell whether the write failed.
	 */
	private void outputPicture(Bitmap output, String tmpFile, int quality) {
		try {
			File createFolder = new File(MainActivity.TMPDIR);
			createFolder.mkdirs();
		  	File oldFile = new File(MainActivity.TMPDIR + tmpFile);
		  	if (oldFile.exists()) {
		  		oldFile.delete();
		  	}
			FileOutputStream outStream = new FileOutputStream(MainActivity.TMPDIR + tmpFile, true);
			output.compress(Bitmap.CompressFormat.PNG, quality, outStream);
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}


    /**
     * Acts only on a successful GALLERY_ID pick. The image is decoded at sample size 2 and read
     * again at sample size 1 if the result has fewer than 250000 pixels; a sampled 600x400 image
     * (240000 pixels) triggers the re-read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
      if (resultCode == RESULT_OK) {
        switch (requestCode) {
        case GALLERY_ID:
              try{
                    //ファイル選択 ACTION_GET_CONTENT と ACTION_PICK
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                    //inSampleSize=2で読み込んでみる
                    mBitmap = UtilImage.sampleSizeOpenBitmap(in,2,mOpts);
                    in.close();
                    //縮小後の画像が小さすぎる場合は等倍で読み込み直す
                    if (mBitmap.getWidth() * mBitmap.getHeight() < 250000){
                        //画像を再度読み込み
                         //画像をbitmap形式で読み込む
                        mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                        mOpts.inSampleSize = 1;
                        InputStream in2 = getContentResolver().openInputStream(data.getData());            
                        mBitmap = UtilImage.sampleSizeOpenBitmap(in2,1,mOpts);
                        in2.close();
                    } 
                
                // The image is fitted to DrawView's size and centred across it; with a view width
                // of 720 and a fitted width of 540, left is (720-540)/2 = 90, and top is always 0.
                int bw = mDrawview.getWidth();
                int bh = mDrawview.getHeight();
                Bitmap bitmap = UtilImage.fitImageNoMargin(mBitmap,bw,bh);
                int left = (bw-bitmap.getWidth())/2;
              //背景が透明ならば白で塗りつぶす
          	  Bitmap background = Bitmap.createBitmap(bw,bh, Bitmap.Config.RGB_565);
          	  background.eraseColor(Color.WHITE);
          	  Canvas canvas = new Canvas(background); 
          	  canvas.drawBitmap(bitmap, left,0, null);
        	  if (background != null) {
	        		  	outputPicture(background,"hb" + mHphoto.getBackid() +".png",100);
	        	  }
  	          mLayoutDrawview.setBackgroundDrawable(new BitmapDrawable(background));
  	          mDrawview.setTouched(true);
	  	      mDialog.dismiss();
            } catch (Exception e) {
                Log.e("error -- ",e.toString(),e);
                } 
            break;
        default:
            break;
        }
      }

}
    /**
     * Shares the screenshot written by emailClickListener through ACTION_SEND with type image/png.
     */
    private void execMail() {  
        //メールを起動する
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("image/png");
        
        /* SDカードに存在する画像ファイルを選択 */
        Uri uri;
        if(Build.VERSION.SDK_INT >= 24){
            final File tempDir = new File(getFilesDir() + "/work");
            if(!tempDir.exists()){
                tempDir.mkdirs();
            }

            final File tempFile = new File(getFilesDir() + "/work");
            UtilFileCmn.copyFile(MainActivity.SCREENFILE, tempFile + "/screen.jpg");
            uri = FileProvider.getUriForFile(HandActivity.this, "info.androidx.cutediarymf.fileprovider", new File(tempFile + "/screen.jpg"));
		}
		else{
            uri = Uri.parse("file://" + MainActivity.SCREENFILE);
		}

		i.putExtra(Intent.EXTRA_STREAM, uri);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);        
     }
   
    
    /**
     * Removes the three files keyed by the current backid; it must run before the record is
     * dropped, because the names depend on mHphoto.
     */
    private void deleteImageFile() {
         //手書きファイルを削除
        UtilFile.deleteFile(MainActivity.TMPDIR + "hf" + mHphoto.getBackid() +".png");
         //背景ファイルを削除
        UtilFile.deleteFile(MainActivity.TMPDIR + "hb" +mHphoto.getBackid() +".png");
          //仮記録ファイルを削除
        UtilFile.deleteFile(MainActivity.TMPDIR + "ha" +mHphoto.getBackid() +".png");
    }

	/**
	 * Saves on the BACK key's ACTION_DOWN only, so one press saves once before the default
	 * handling closes the screen.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        if((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
        	save();
        }
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Any exception from closing the new DatabaseOpenHelper is ignored, so UtilCipher.backupFile
	 * and the rest of teardown still run.
	 */
	@Override
    public void onDestroy() {
      final DatabaseOpenHelper helper = new DatabaseOpenHelper(this);
      try {
            helper.close();
      } catch (Exception e) {}
	  //暗号化されていたら暗号化する。
	  UtilCipher.backupFile(HandActivity.this);							      
      super.onDestroy();
      UtilEtc.doStandby(this,false);
    }

	private void viewNextAdd() {
	}
}
