/*
 * Shows a list of Hphoto records as square picture cells. Each cell shows a foreground image
 * "hf<backid>.png" over a background image "hb<backid>.png", both read from MainActivity.TMPDIR
 * and decoded at reduced size. The constructor reads the screen size and sets up the decode
 * options once. getView reuses inflated rows through a ViewHolder and sizes each cell from the
 * screen width. Lookup and removal match records by row id, not by object identity, and work on
 * the list passed to the constructor.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import info.androidx.cutediarymf.db.Hphoto;
import info.androidx.cutediarymf.db.HphotoDao;

import java.io.File;
import java.util.List;

public class HandListAdapter extends ArrayAdapter<Hphoto> {

	/**
	 * Holds the two child views found in a newly inflated row, so a recycled row can skip
	 * findViewById. It is stored as the row's tag.
	 */
	static class ViewHolder {
		LinearLayout layoutdrawview;
		ImageView imagePic;
	}

	public static final Integer[] mBorderListId = { R.xml.borderblue, R.xml.borderpink, R.xml.borderred, R.xml.bordergreen};

	public static final int PHOTO_ID = 8;
	public static final int GALLERY_ID = 9;
	public static final int ACTIVITY_EDIT = 0;
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_PHOTO = "KEY_PHOTO";
	public static final String KEY_IMAGE = "KEY_IMAGE";

	// 表示する内容のリスト
	private List<Hphoto> items;

	private Context mcontext;

	/**
	 * Holds the item from the most recent getView call and is overwritten on every call.
	 */
	private Hphoto mTodo;
	private Hphoto mSeleTodo;
	private HphotoDao mTodoDao;

	private int mviewWidth = 0;
	private int mviewHeight = 0;

	private Display mDisplay;

	private TableRow mTableLayoutTitle;

	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	private SharedPreferences sharedPreferences;

	private Uri mImageUri;
	private File file;

	private LayoutInflater inflater;
	private BitmapFactory.Options mBmOp;

	public HandListAdapter(Context context, int textViewResourceId, List<Hphoto> objects) {
		// do the usual list initialisation
		super(context, textViewResourceId, objects);

		mcontext = context;

		// The cast needs the context to be an Activity; any other Context throws
		// ClassCastException here.
		mDisplay = ((Activity) mcontext).getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

		mOpts.inPurgeable = true; // メモリ不足時に、メモリを解放する

		// Preference情報取得
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
		FuncApp.getSharedPreferences(sharedPreferences, mcontext);

		mTodoDao = new HphotoDao(mcontext);
		items = objects;

		inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Decode options used by getView. inSampleSize 6 keeps every sixth pixel in each
		// direction, so a 1200x1200 PNG decodes to 200x200. RGB_565 uses 2 bytes per pixel instead
		// of 4 and drops alpha.
		mBmOp = new BitmapFactory.Options();
		mBmOp.inSampleSize = 6;
		mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;

	}

	/**
	 * Viewの作成
	 *
	 * positon = positon情報 convertView = View情報 parent = ViewGroup情報
	 *
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// 最初はnull,そして再利用されるとオブジェクトがコピーされる
		if (convertView == null) {

			// XMLレイアウトのコンバート
			convertView = inflater.inflate(R.layout.handlist_row, null);

			holder = new ViewHolder();

	        holder.layoutdrawview = (LinearLayout) convertView.findViewById(R.id.layoutdrawview);
	        holder.imagePic = (ImageView)convertView.findViewById(R.id.imagePic);
			convertView.setTag(holder);

		} else {
			// A recycled row already carries its holder from the first inflation.
			holder = (ViewHolder) convertView.getTag();
		}
		// ここでデータの内容をView{convertView]に設定する

		mTodo = items.get(position);
		if (mTodo != null) {

			// The old background and image are cleared first because a recycled row still shows
			// the previous item's pictures. Without this, a missing file would leave a stale
			// picture in the cell.
			holder.layoutdrawview.setBackgroundResource(0);

			String fileName1 = MainActivity.TMPDIR + "hf" + mTodo.getBackid() + ".png";
			File file1 = new File(fileName1);
			holder.imagePic.setImageDrawable(null);
			if (file1.exists()) {
				Bitmap bitmap1 = BitmapFactory.decodeFile(file1.getPath(),mBmOp);
				holder.imagePic.setImageBitmap(bitmap1);
			}

			// White is the fallback when no hb file exists; the block below replaces it if the
			// file is found.
			holder.layoutdrawview.setBackgroundColor(Color.WHITE);

			String fileName = MainActivity.TMPDIR + "hb" + mTodo.getBackid() + ".png";
			File file = new File(fileName);
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(),mBmOp);
				// Any exception while building the drawable is swallowed, and the cell keeps its
				// white background.
				try {
					BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
					holder.layoutdrawview.setBackgroundDrawable(bitmapDrawable);
				} catch (Exception e) {
				}
			}

		    // Makes the cell square from the screen width: on a 720-pixel-wide screen both sides
		    // become 720*3/10 = 216. The multiply comes first, so integer division does not cut
		    // 3/10 to 0.
		    holder.layoutdrawview.getLayoutParams().height = mviewWidth * 3 / 10;
		    holder.layoutdrawview.getLayoutParams().width = mviewWidth * 3 / 10;
		}

		return convertView;

	}

	/**
	 * Fits bm within three quarters of the screen width. If the bitmap is wider than that limit,
	 * the width becomes the limit and the height scales to match: with an 800 screen the limit is
	 * 600, so 1200x900 becomes 600 x 600/1200*900 = 450. Otherwise the size stays the same. The
	 * resized bitmap is shown in the view and returned.
	 */
	public Bitmap setImageViewFromFile(ImageView imageViewPhoto, Bitmap bm) {
		int w = 0;
		int h = 0;

		int imageViewHeight = (int) ((double) mDisplay.getWidth() * 3 / 4);

		if (imageViewHeight < bm.getWidth()) {
			w = (int) ((double) imageViewHeight);
			h = (int) ((double) mDisplay.getWidth() * 3 / 4 / (double) bm.getWidth() * bm
					.getHeight());
		} else {
			h = bm.getHeight();
			w = bm.getWidth();
		}

		BitmapResizable bitmapResizable = new BitmapResizable(bm);
		bitmapResizable.resize(w, h);

		imageViewPhoto.setImageBitmap(bitmapResizable.getBitmapResize());

		return bitmapResizable.getBitmapResize();
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public int getPosition(Hphoto item) {

		// Linear scan by row id; returns the first matching index, or -1 when none matches.
		for (int i = 0; i < items.size(); i++) {

			if (items.get(i).getRowid() == (item.getRowid())) {
				// 検索成功
				return i;
			}
		}
		// 検索失敗
		return -1;

	}

	@Override
	public void remove(Hphoto item) {
		// Removes only the first record whose row id matches, then stops.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid() == (item.getRowid())) {
				// 検索成功
				items.remove(i);
				break;
			}
		}
	}

	@Override
	public Hphoto getItem(int position) {
		return items.get(position);
	}

	/**
	 * Uses the database row id as the item id, not the list position.
	 */
	@Override
	public long getItemId(int position) {

		// データベースに保存されているすべてのデータは一意なIDを持っており、これをそのまま返しているだけです。
		return items.get(position).getRowid();
	}

}
