/*
 * Shows Dayevent rows in a list. Each row has a title, a one-line summary of the time range plus
 * the first line of content, a check mark, an icon looked up by drawable name, and up to two photo
 * thumbnails from APPDIR. The constructor reads the screen size and the 24-hour preference.
 * getView looks up the child views again on every call. Lookup and removal match by row id using
 * equals.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.db.OsiraseDao;
import info.androidx.cutediarymf.util.UtilImage;
import info.androidx.cutediarymf.util.UtilString;

import java.io.File;
import java.util.List;

public class MainListAdapter extends ArrayAdapter<Dayevent> {

	public static final int ACTIVITY_EDIT = 0;
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_CATEGORI = "KEY_CATEGORI";

	// 表示する内容のリスト
	private List<Dayevent> items;

	private Context mcontext;

	private Dayevent item;
	private DayeventDao mTodoDao;
	private OsiraseDao mMedicineDao;

	private int mviewWidth = 0;
	private int mviewHeight = 0;

	private TextView textviewMemo;

	private boolean mIs24Hours;

	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	private SharedPreferences sharedPreferences;

	private LayoutInflater inflater;

	public MainListAdapter(Context context, int textViewResourceId, List<Dayevent> objects) {
		// do the usual list initialisation
		super(context, textViewResourceId, objects);

		mcontext = context;

		// 表示画面サイズ取得
		Display mDisplay = ((Activity) mcontext).getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

		// 時間書式取得
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		mOpts.inSampleSize = 2;
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;

		mTodoDao = new DayeventDao(mcontext);
		mMedicineDao = new OsiraseDao(mcontext);
		items = objects;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Viewの作成
	 *
	 * positon = positon情報 convertView = View情報 parent = ViewGroup情報
	 *
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 最初はnull,そして再利用されるとオブジェクトがコピーされる
		if (convertView == null) {

			// XMLレイアウトのコンバート
			convertView = inflater.inflate(R.layout.mainlist_row, null);

		}
		// ここでデータの内容をViewに設定する
		TextView t;
		item = items.get(position);

		t = (TextView) convertView.findViewById(R.id.TextviewTitle);
		TextView textviewMemo = (TextView) convertView.findViewById(R.id.TextviewContents);
		String title = item.getTitle();
		t.setText(title);

		String contentsmemo = item.getContent();
		// The summary is hidden only when content, start time and end time are all empty. equals
		// is called on each getter, so none of them may return null.
		if (contentsmemo.equals("")
				&& item.getJikanFrom().equals("")
				&& item.getJikanTo().equals("")) {

			textviewMemo.setVisibility(View.GONE);
		} else {
			// Builds the formatted start time, then " - " and the formatted end time. With only an
			// end time set, the text starts with " - ".
			String kijun = "";
			if (item.getJikanFrom().equals("")) {
			} else {
				kijun = kijun + UtilString.getHour12(item.getJikanFrom(),FuncApp.mIs24Hours);
			}
			if (item.getJikanTo().equals("")) {
			} else {
				kijun = kijun + " - " + UtilString.getHour12(item.getJikanTo(),FuncApp.mIs24Hours);
			}
			textviewMemo.setVisibility(View.VISIBLE);

			// Keeps only the first line: content "Lunch\nwith team" with time "12:00" shows "12:00
			// Lunch". Empty content gives one empty element, so the result is the time plus a
			// space. Content made only of newlines splits to zero elements and uses the else
			// branch.
			String[] lineContent = contentsmemo.split("\n");
			if (lineContent.length > 0) {
				contentsmemo = kijun + " " + lineContent[0];
			} else {
				contentsmemo = kijun + " " + contentsmemo;
			}

			textviewMemo.setText(contentsmemo);
		}

		ImageView i2 = (ImageView) convertView.findViewById(R.id.imgCheck);
		// Only "Y" shows the check; any other value clears it, which also resets a recycled row.
		if (item.getCheckm().equals("Y")) {
			i2.setBackgroundResource(R.drawable.check_on);
		} else {
			i2.setBackgroundResource(0);
		}

		i2 = (ImageView) convertView.findViewById(R.id.imgDot);
		// An empty icon name falls back to the alarm drawable. Otherwise the name is looked up in
		// the app's drawables, and an unknown name gives id 0, which clears the background.
		if (item.getIcon().equals("")) {
			i2.setBackgroundResource(R.drawable.alarm);
		} else {
			int id = mcontext.getResources().getIdentifier(item.getIcon(), "drawable", mcontext.getPackageName());
			i2.setBackgroundResource(id);
		}

		i2 = (ImageView) convertView.findViewById(R.id.imgPhoto1);
		// Thumbnails are named backid + "a1s.jpg" and backid + "a2s.jpg". Setting null when a file
		// is missing clears the picture left by a recycled row.
		String fileName = MainActivity.APPDIR + item.getBackid() + "a1s.jpg";
		File photoFile = new File(fileName);
		if (photoFile.exists()) {
			Bitmap bumpmap = UtilImage.sampleSizeOpenBitmap(fileName ,2, mOpts);
			i2.setImageBitmap(bumpmap);
		} else {
			i2.setImageBitmap(null);
		}

		i2 = (ImageView) convertView.findViewById(R.id.imgPhoto2);
		fileName = MainActivity.APPDIR + item.getBackid() + "a2s.jpg";
		photoFile = new File(fileName);
		if (photoFile.exists()) {
			Bitmap bumpmap = UtilImage.sampleSizeOpenBitmap(fileName ,2, mOpts);
			i2.setImageBitmap(bumpmap);
		} else {
			i2.setImageBitmap(null);
		}

		return convertView;

	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public int getPosition(Dayevent item) {

		for (int i = 0; i < items.size(); i++) {

			// equals is called on each list item's row id, so those ids must not be null.
			if (items.get(i).getRowid().equals(item.getRowid())) {
				// 検索成功
				return i;
			}
		}
		// 検索失敗
		return -1;

	}

	@Override
	public void remove(Dayevent item) {
		// Removes only the first matching record, then stops.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid().equals(item.getRowid())) {
				// 検索成功
				items.remove(i);
				break;
			}
		}
	}

	@Override
	public Dayevent getItem(int position) {
		return items.get(position);
	}
}
