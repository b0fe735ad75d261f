/*
 * Provides Gallery thumbnails for a list of Photo records. Each position loads APPDIR + backid +
 * ".jpg" through UtilImage, or shows a placeholder drawable if the file is missing. The screen
 * size read in the constructor sets each cell to a quarter of the screen width. getView builds a
 * new ImageView on every call.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import info.androidx.cutediarymf.db.Photo;
import info.androidx.cutediarymf.util.UtilImage;

import java.io.File;
import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private Activity mActivity;
	private int itemBackground;
	private LayoutInflater inflater;

	private Bitmap mBitmap;

	/**
	 * These are static, so every instance, and any class that reads them, sees the size from the
	 * most recently built adapter.
	 */
	public static int mviewWidth = 0;
	public static int mviewHeight = 0;

	private Configuration mConfig;

	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	private List<Photo> mPhotoLists;

	private String mHiduke;

	public ImageAdapter(Activity c, List<Photo> photolist, String hiduke) {
		mActivity = c;

		// Styleから背景イメージを指定
		TypedArray a = mActivity.obtainStyledAttributes(R.styleable.Gallery1);
		// Resource id of the first attribute in the Gallery1 styleable, or 0 when it is not set.
		itemBackground = a.getResourceId(0, 0);
		a.recycle();

		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mPhotoLists = photolist;
		mHiduke = hiduke;

		// 表示画面サイズ取得
		Display mDisplay = c.getWindowManager().getDefaultDisplay();

		mConfig = c.getResources().getConfiguration();

		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();
	}

	@Override
	public int getCount() {
		return mPhotoLists.size();
	}

	@Override
	public Photo getItem(int position) {
		// A position at or past the list size returns null instead of throwing.
		if (mPhotoLists.size() > position) {
			return mPhotoLists.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 最初はnull,そして再利用されるとオブジェクトがコピーされる
		if (convertView == null) {

			// XMLレイアウトのコンバート
			convertView = inflater.inflate(R.layout.gallery, null);

		}

		ImageView i = new ImageView(mActivity);

		mOpts.inSampleSize = 2;

		String photoName = MainActivity.APPDIR + mPhotoLists.get(position).getBackid() + ".jpg";
		File file = new File(photoName);
		if (file.exists()) {
			mBitmap = UtilImage.sampleSizeOpenBitmap(photoName ,4, mOpts);
			i.setImageBitmap(mBitmap);
		} else {
			i.setImageResource(R.drawable.photo);
		}

		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Square cell a quarter of the screen width: 1080 gives 270x270.
		i.setLayoutParams(new Gallery.LayoutParams(mviewWidth / 4, mviewWidth / 4));

		return i;
	}

}
