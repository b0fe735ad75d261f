/*
 * Shows one diary photo and lets its comment be edited. onCreate takes the Photo from the
 * launching intent, fills the header with getHiduke and getJikana joined by a space, shows a
 * half-size bitmap or a camera placeholder, and wires the save button. The click listener writes
 * the edited text back into that same Photo, stores it through PhotoDao, and closes the screen. A
 * missing extra closes the screen before any view is filled.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.cutediarymf.db.Photo;
import info.androidx.cutediarymf.db.PhotoDao;
import info.androidx.cutediarymf.util.UtilEtc;

import java.io.File;

/**
 * One photo: the Photo passed under "KEY_ROWID" is shown (image APPDIR + backid + ".jpg") and its
 * comment can be edited and saved. Saving finishes with RESULT_OK.
 */
public class PhotoDetailActivity extends Activity {

	public static final String KEY_ROWID = "KEY_ROWID";

	private Photo mPhoto;
	private PhotoDao mPhotoDao;
	private EditText mEditContent;
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photodetail);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);
		mPhotoDao = new PhotoDao(this);

		Bundle extras = getIntent().getExtras();
		// The screen has nothing to show without the Photo extra, so it closes at once; the return
		// keeps the rest of onCreate from using a null mPhoto.
		if (extras == null || extras.get(KEY_ROWID) == null) {
			finish();
			return;
		}
		mPhoto = (Photo) extras.get(KEY_ROWID);

		TextView txtHiduke = (TextView) findViewById(R.id.txtHiduke);
		txtHiduke.setText(mPhoto.getHiduke() + " " + mPhoto.getJikana());

		ImageView imagePhoto = (ImageView) findViewById(R.id.imagePhoto);
		File file = new File(MainActivity.APPDIR + mPhoto.getBackid() + ".jpg");
		if (file.exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// An inSampleSize of 2 keeps every second pixel in each direction, so a 2000x1500 JPEG
			// decodes as 1000x750 and takes a quarter of the memory.
			opts.inSampleSize = 2;
			imagePhoto.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), opts));
		} else {
			imagePhoto.setImageResource(R.drawable.camera);
		}

		mEditContent = (EditText) findViewById(R.id.EditTextContent);
		mEditContent.setText(mPhoto.getContent());

		Button btnRegist = (Button) findViewById(R.id.BtnRegist);
		btnRegist.setOnClickListener(registClickListener);
	}

	private View.OnClickListener registClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);
			mPhoto.setContent(mEditContent.getText().toString());
			// The Photo that save returns replaces mPhoto, so the activity holds the DAO's copy
			// from here on.
			mPhoto = mPhotoDao.save(mPhoto);
			Toast.makeText(getApplicationContext(), R.string.scr_saved, Toast.LENGTH_SHORT).show();
			// The caller sees RESULT_OK only after a save; backing out leaves the default
			// RESULT_CANCELED.
			setResult(RESULT_OK);
			finish();
		}
	};
}
