/*
 * Adapts a list of Photo records into rows that each show a date text, a comment or a placeholder,
 * and a thumbnail. The thumbnail is decoded at half size from a jpg in MainActivity.APPDIR named
 * after the record's back id. Tapping the date, comment or thumbnail opens PhotoDetailActivity
 * with the record, and the share button mails the jpg. getPosition and remove match records by row
 * id rather than by identity, and every lookup goes through the list passed to the constructor.
 * The context must be an Activity, and the click handlers also cast it to PhotoListActivity,
 * writing its scroll position and pending-picture fields before they start another activity.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Photo;
import info.androidx.cutediarymf.db.PhotoDao;
import info.androidx.cutediarymf.util.UtilEtc;

import java.io.File;
import java.util.List;

public class PhotoListAdapter extends ArrayAdapter<Photo> {

	/**
	 * Holds the caller's list itself, so getCount, getItem and remove all read and change that
	 * list.
	 */
	private List<Photo> items;
	private LayoutInflater inflater;
	private Context mcontext;
	private Display mDisplay;
	private Configuration mConfig;
	private PhotoDao mTodoDao;
	/**
	 * Shared by getView and every click handler, and overwritten each time a row is built, so each
	 * handler reloads it from items by its captured position before using it.
	 */
	private Photo mTodo;
	private Uri mImageUri;
	private	Dialog mDialog;
	private	Dialog mDialogInput;
	private Photo mSeleTodo;
	/**
	 * An inSampleSize of 2 halves width and height, so a 1600x1200 jpg decodes to 800x600, a
	 * quarter of the pixels.
	 */
	private BitmapFactory.Options mBmOp;
	private	Bitmap mBitmap;
	private	String strSmallPic;
	private	String mImageType;
	/**
	 * KEY_ROWID carries the whole Photo record, not just its id, into PhotoDetailActivity.
	 */
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_IMAGE = "KEY_IMAGE";
	public static final String KEY_PHOTO = "KEY_PHOTO";
	public static final int ACTIVITY_EDIT = 0;	
	/**
	 * PHOTO_ID and GALLERY_ID are the request codes for the camera and gallery launches, so the
	 * activity receiving the results can tell them apart.
	 */
	public static final int PHOTO_ID = 8;	
	public static final int GALLERY_ID = 9;	
	private	File file;
	/**
	 * Indexed by FuncApp.mColor_key parsed as an integer, so the key must be "0" to "3"; for
	 * example, "2" selects borderred.
	 */
	public static final Integer[] mBorderListId = {
		R.xml.borderblue,R.xml.borderpink,
		R.xml.borderred,R.xml.bordergreen	
	};
	private Button mBtnImgClear;
	private Button mBtnPhoto;
	private Button mBtnPicture;
	private TableRow mTableLayoutTitle;
	private SharedPreferences sharedPreferences;
	private ImageView mImageImage;
	private RadioGroup mRadioTwitterComment;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private EditText mEditTextTag;
	private	ImageView mImageNow;
	/**
	 * An empty path means there is no file to delete, and then the delete dialog's OK does
	 * nothing.
	 */
	private	String mDetailfile = "";
	private	BitmapFactory.Options mOpts = new BitmapFactory.Options();

	public PhotoListAdapter(Context context, int textViewResourceId, List<Photo> objects) {
		super(context, textViewResourceId, objects);
		mcontext = context;
		// Throws ClassCastException unless the adapter is built with an Activity context; the
		// display size is read only once, here.
		mDisplay = ((Activity)(mcontext)).getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();
		mConfig = context.getResources().getConfiguration();
		// inPurgeable lets the system reclaim the pixel memory of bitmaps decoded with these
		// options.
		mOpts.inPurgeable = true;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences,context);
		mTodoDao = new PhotoDao(context);
		items = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBmOp = new BitmapFactory.Options();  
		mBmOp.inSampleSize = 2;
		// A fixed target file for camera captures, so each new capture overwrites the previous
		// ini.jpg.
		mImageUri = Uri.fromFile(
				new File(MainActivity.APPDIR + "ini.jpg"));

	}

	/**
	 * Rows are recycled, so every listener, text and image is set again on each call, and the
	 * final position is captured for the listeners.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.photolist_row, null);
		}
		mTodo = items.get(position);
		if (mTodo != null) {
			Button btnshare = (Button)convertView.findViewById(R.id.BtnShare);
			btnshare.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(mcontext,FuncApp.mIsVibrate);
					mTodo = items.get(position);
					MainActivity.execMail(mcontext, MainActivity.APPDIR + mTodo.getBackid()  + ".jpg" );

				}
			});
			
			RelativeLayout toplayout = (RelativeLayout) convertView.findViewById(R.id.TopLayout);
			TextView txtview = (TextView) convertView.findViewById(R.id.txtHiduke);
			txtview.setText(mTodo.getJikana());
			txtview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(mcontext,FuncApp.mIsVibrate);
					((PhotoListActivity)mcontext).mPosition = position;
					mTodo = items.get(position);
					Intent i = new Intent(mcontext, PhotoDetailActivity.class);
					i.putExtra(KEY_ROWID, mTodo);
					((Activity) mcontext).startActivityForResult(i, -1);
				}
			});
			TextView txtcont = (TextView) convertView.findViewById(R.id.txtContent);
			txtcont.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Saves the first visible row and its top offset on the host so it can return
					// the list to the same scroll spot after the detail screen closes.
					UtilEtc.exeVibrator(mcontext,FuncApp.mIsVibrate);
			        ((PhotoListActivity)mcontext).mListviewlastPos = ((PhotoListActivity)mcontext).listView.getFirstVisiblePosition();
			        ((PhotoListActivity)mcontext).mListviewlastTop = ((PhotoListActivity)mcontext).listView.getChildAt(0).getTop();
					mTodo = items.get(position);
					Intent i = new Intent(mcontext, PhotoDetailActivity.class);
					i.putExtra(KEY_ROWID, mTodo);
					((Activity) mcontext).startActivityForResult(i, -1);
				}
			});
			
			// getContent must not be null here; an empty string shows the entercomment placeholder
			// in gray2, any other text is shown in grayb.
			if (mTodo.getContent().equals("")){
				txtcont.setText(mcontext.getText(R.string.entercomment));
				txtcont.setTextColor(mcontext.getResources().getColor(R.color.gray2));
			}else{
				txtcont.setText(mTodo.getContent());
				txtcont.setTextColor(mcontext.getResources().getColor(R.color.grayb));
			}
			
			LinearLayout AltitudeLineLayout= (LinearLayout)convertView.findViewById(R.id.linearPhoto);
			// A non-numeric colour key throws NumberFormatException, and a number outside 0 to 3
			// throws ArrayIndexOutOfBoundsException.
			AltitudeLineLayout.setBackgroundResource(mBorderListId[Integer.valueOf(FuncApp.mColor_key)]);
			ImageView imagview= (ImageView) convertView.findViewById(R.id.imagePhoto);
			imagview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(mcontext,FuncApp.mIsVibrate);
			        ((PhotoListActivity)mcontext).mListviewlastPos = ((PhotoListActivity)mcontext).listView.getFirstVisiblePosition();
			        ((PhotoListActivity)mcontext).mListviewlastTop = ((PhotoListActivity)mcontext).listView.getChildAt(0).getTop();
					mTodo = items.get(position);
					Intent i = new Intent(mcontext, PhotoDetailActivity.class);
					i.putExtra(KEY_ROWID, mTodo);
					((Activity) mcontext).startActivityForResult(i, -1);
				}
			});

			strSmallPic  = MainActivity.APPDIR + mTodo.getBackid()  + ".jpg";
			file = new File(strSmallPic);
			// Both branches set the image, so a recycled row never keeps another record's
			// thumbnail; a missing jpg shows the camera drawable instead.
			if (file.exists()){
				mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
				imagview.setImageBitmap(mBitmap);
			}else{
				imagview.setImageResource(R.drawable.camera);
			}
		}
		return convertView;
	}
	
	/**
	 * 画面幅の3/4に収まるよう縮小して表示する
	 */
	public Bitmap setImageViewFromFile( ImageView view, Bitmap bitmap ) {
		int beforeWidth = 0;
		int afterHeight = 0;
		int afterWidth = 0;

		      // 画像の最大幅を求める
		beforeWidth = (int)Math.floor( mDisplay.getWidth() * 3.0 / 4.0 );
		// With a display 800 wide the limit is 600; a 1200x900 bitmap becomes 600 by
		// floor(600/1200*900)=450, while a 400x300 bitmap keeps its size.
		if ( beforeWidth < bitmap.getWidth() ){// 縮小後オーバーするなら
			afterHeight =  (int)Math.floor( mDisplay.getWidth() * 3.0 / 4.0 / bitmap.getWidth() * bitmap.getHeight() );
			afterWidth = beforeWidth;
		}else{// 縮小後OKなら
			afterHeight = bitmap.getHeight() ;
			afterWidth = bitmap.getWidth() ;
		}

		BitmapResizable bmResizable = new BitmapResizable(bitmap);
		bmResizable.resize(afterWidth,afterHeight);
		view.setImageBitmap(bmResizable.getBitmapResize());
		return(bmResizable.getBitmapResize());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getPosition(Photo item) {
		
		// Returns the index of the first record whose row id equals the item's, or -1 when none
		// does.
		for (int i = 0; i < items.size() ; i++){
			if (items.get(i).getRowid()  == item.getRowid() ){
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public void remove(Photo object) {
		// Removes only the first record with a matching row id and leaves the list unchanged when
		// none matches.
		for (int i = 0; i < items.size() ; i++){
			if (items.get(i).getRowid() == object.getRowid()){
				items.remove(i);
				return;
			}
		}
	}
	
	@Override
	public Photo getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The record's database row id doubles as the adapter's item id.
		return items.get(position).getRowid();
	}

	/**
	 * 画像消去PhotoListActivity用
	 */
	private View.OnClickListener imgClearClickListener = new View.OnClickListener() {
		// Asks for confirmation first. On OK it deletes the file at mDetailfile, blanks
		// mImageImage, has the host rebuild its list and closes mDialog. A missing file still
		// triggers the rebuild and close.
		public void onClick(View v) {

			UtilEtc.exeVibrator(mcontext,FuncApp.mIsVibrate);

			AlertDialog .Builder alertDilogBuilder = new AlertDialog.Builder(mcontext);
			alertDilogBuilder.setTitle(mcontext.getText(R.string.delete));
			alertDilogBuilder.setMessage(R.string.deleteMsg);
			alertDilogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 画像見つかったか

					if (mDetailfile.equals("")== false){
						File file = new File(mDetailfile);
						if (file.exists()) {
							try {
								// File.delete reports failure by returning false, so the catch
								// only logs runtime errors such as a SecurityException.
								file.delete();
							} catch(Exception e) {
								Log.e("error -- ", e.toString(), e);
							}
							mImageImage.setImageResource(0);
						}
						((PhotoListActivity)mcontext).setList();
						mDialog.dismiss();
					}
				}
			});
			// No closes the prompt without changing anything.
			alertDilogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			// ダイアログ表示
			alertDilogBuilder.create().show();
		}
	};

    
	/**
	 * 写真選択ボタンクリック時のリスナ
	 */
	private View.OnClickListener pictureClickListener = new View.OnClickListener() {
		// Hands the selected record and image type to the host before launching, because the
		// gallery result is delivered to that activity, not to this adapter.
		public void onClick(View v) {
			
			UtilEtc.exeVibrator(mcontext,FuncApp.mIsVibrate);
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				((PhotoListActivity)mcontext).mPicTodo = mSeleTodo;
				((PhotoListActivity)mcontext).mImageType = mImageType;
		        ((PhotoListActivity)mcontext).mListviewlastPos = ((PhotoListActivity)mcontext).listView.getFirstVisiblePosition();
		        ((PhotoListActivity)mcontext).mListviewlastTop = ((PhotoListActivity)mcontext).listView.getChildAt(0).getTop();
				((Activity)mcontext).startActivityForResult(intent, GALLERY_ID);
				mDialog.dismiss();
		}
	};

	/**
	 * 撮影ボタンクリック時のリスナ
	 */
	private View.OnClickListener photoClickListener = new View.OnClickListener() {
		// EXTRA_OUTPUT asks the camera app to write the full-size image to mImageUri instead of
		// returning a small thumbnail.
		public void onClick(View v) {
			UtilEtc.exeVibrator(mcontext,FuncApp.mIsVibrate);

			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			((PhotoListActivity)mcontext).mPicTodo = mSeleTodo;
			((PhotoListActivity)mcontext).mImageType = mImageType;
	        ((PhotoListActivity)mcontext).mListviewlastPos = ((PhotoListActivity)mcontext).listView.getFirstVisiblePosition();
	        ((PhotoListActivity)mcontext).mListviewlastTop = ((PhotoListActivity)mcontext).listView.getChildAt(0).getTop();
			((Activity)mcontext).startActivityForResult(intent, PHOTO_ID);
			mDialog.dismiss();
		}
	};

}
