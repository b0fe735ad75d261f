/*
 * Shows one photo at a time from a list loaded once in onCreate. onCreate takes the month from
 * KEY_HIDUKE, asks PhotoDao for rows whose hiduke starts with that month and whose idpet is the
 * current pet, sorted by date, time and _id, and shows page 0. pageClickListener keeps mPage
 * within 0 to size - 1, and setPage redraws the picture, text, counter and buttons from mPage.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Photo;
import info.androidx.cutediarymf.db.PhotoDao;
import info.androidx.cutediarymf.util.UtilEtc;

import java.io.File;
import java.util.List;

/**
 * The photos of the month of KEY_HIDUKE ("yyyy-MM-dd"), of the current pet, as a book: one page
 * per photo with its picture, date and comment, turned with the previous and next buttons.
 */
public class BookViewActivity extends Activity {

	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	private List<Photo> mPhotoList;
	/**
	 * Index into mPhotoList; it stays 0 when the list is empty, so setPage checks the size before
	 * calling get.
	 */
	private int mPage = 0;
	private TextView mTxtMonth;
	private TextView mTxtPage;
	private TextView mTxtHiduke;
	private TextView mTxtContent;
	private ImageView mImagePhoto;
	private Button mBtnPrev;
	private Button mBtnNext;
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookview);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Runs before the query below, which reads FuncApp.mPet.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		String hiduke = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString(KEY_HIDUKE) != null) {
			hiduke = extras.getString(KEY_HIDUKE);
		}
		// "yyyy-MM" of the date, or "" (every photo) when no date was given.
		String yyyymm = hiduke.length() >= 7 ? hiduke.substring(0, 7) : "";

		mTxtMonth = (TextView) findViewById(R.id.txtmonth);
		mTxtPage = (TextView) findViewById(R.id.txtPage);
		mTxtHiduke = (TextView) findViewById(R.id.txtHiduke);
		mTxtContent = (TextView) findViewById(R.id.txtContent);
		mImagePhoto = (ImageView) findViewById(R.id.imagePhoto);
		mBtnPrev = (Button) findViewById(R.id.BtnPrev);
		mBtnPrev.setOnClickListener(pageClickListener);
		mBtnNext = (Button) findViewById(R.id.BtnNext);
		mBtnNext.setOnClickListener(pageClickListener);
		mTxtMonth.setText(yyyymm);

		PhotoDao photoDao = new PhotoDao(this);
		// The LIKE pattern is the month followed by "%", a prefix match on the stored yyyy-MM-dd
		// text, so it takes every day of that month.
		mPhotoList = photoDao.list("hiduke like ? and idpet = ?",
				new String[] { yyyymm + "%", String.valueOf(FuncApp.mPet) }, "hiduke,jikana,_id");
		setPage();
	}

	private View.OnClickListener pageClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(BookViewActivity.this, FuncApp.mIsVibrate);
			// At either end a click changes nothing, but setPage still redraws.
			if (v == mBtnPrev && mPage > 0) {
				mPage--;
			}
			// With one photo size - 1 is 0, so Next never moves; with none it is -1 and mPage
			// stays 0.
			if (v == mBtnNext && mPage < mPhotoList.size() - 1) {
				mPage++;
			}
			setPage();
		}
	};

	/**
	 * Shows page mPage; an empty month shows an empty page.
	 */
	private void setPage() {
		mBtnPrev.setEnabled(mPage > 0);
		// For an empty list mPage < -1 is false, so both buttons end up disabled before the early
		// return.
		mBtnNext.setEnabled(mPage < mPhotoList.size() - 1);
		if (mPhotoList.size() == 0) {
			mTxtPage.setText("0 / 0");
			mTxtHiduke.setText("");
			mTxtContent.setText(R.string.scr_nophoto);
			// Resource id 0 clears the image.
			mImagePhoto.setImageResource(0);
			return;
		}
		Photo photo = mPhotoList.get(mPage);
		// The counter is one-based: mPage 2 of 5 photos shows "3 / 5".
		mTxtPage.setText((mPage + 1) + " / " + mPhotoList.size());
		mTxtHiduke.setText(photo.getHiduke() + " " + photo.getJikana());
		mTxtContent.setText(photo.getContent());
		File file = new File(MainActivity.APPDIR + photo.getBackid() + ".jpg");
		if (file.exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The page picture is decoded at half of each side, larger than the grid thumbnails at
			// a quarter.
			opts.inSampleSize = 2;
			mImagePhoto.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), opts));
		} else {
			mImagePhoto.setImageResource(R.drawable.photo);
		}
	}
}
