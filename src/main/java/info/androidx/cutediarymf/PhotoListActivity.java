package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Photo;
import info.androidx.cutediarymf.db.PhotoDao;

import java.util.List;

/**
 * The photos of one day (KEY_HIDUKE) through PhotoListAdapter. The adapter's rows open
 * PhotoDetailActivity with request code -1, so no result comes back; the list is read again when
 * this screen is shown again (onRestart) and the list keeps its scroll position.
 * Nothing is returned to the caller (RESULT_CANCELED): MainActivity reads a RESULT_OK of request 0
 * as a todo rowid.
 */
public class PhotoListActivity extends Activity {

	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	/** Set by PhotoListAdapter: the row last opened and the list's scroll position. */
	public int mPosition = 0;
	public int mListviewlastPos = 0;
	public int mListviewlastTop = 0;
	public ListView listView;
	/** Set by PhotoListAdapter before it asks for a picture. */
	public Photo mPicTodo;
	public String mImageType;

	private String mHiduke = "";
	private PhotoDao mPhotoDao;
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photolist);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString(KEY_HIDUKE) != null) {
			mHiduke = extras.getString(KEY_HIDUKE);
		}
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(mHiduke);

		mPhotoDao = new PhotoDao(this);
		listView = (ListView) findViewById(R.id.ListView01);
		listView.setEmptyView(findViewById(R.id.TextviewEmpty));
		setList();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		setList();
		listView.setSelectionFromTop(mListviewlastPos, mListviewlastTop);
	}

	/**
	 * Reads the day's photos (of the current pet unless all pets are shown) into the list.
	 */
	public void setList() {
		String where = "hiduke = ?";
		String[] args;
		if (!FuncApp.mIsAllorOne) {
			where += " and idpet = ?";
			args = new String[] { mHiduke, String.valueOf(FuncApp.mPet) };
		} else {
			args = new String[] { mHiduke };
		}
		List<Photo> list = mPhotoDao.list(where, args, "hiduke,jikana,_id");
		listView.setAdapter(new PhotoListAdapter(this, R.layout.photolist_row, list));
	}
}
