/*
 * Lists the repeating notices of table osirase and opens the notice editor to add or change one.
 * onCreate loads the preferences into FuncApp, takes an optional start date, wires the add button
 * and the list, then fills the list through setList, which onRestart calls again. setList filters
 * by FuncApp.mPet unless FuncApp.mIsAllorOne is set, and hands the rows to OsiraseAdapter, which
 * draws each row.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Osirase;
import info.androidx.cutediarymf.db.OsiraseDao;
import info.androidx.cutediarymf.util.UtilEtc;

import java.util.List;

/**
 * The repeating notices (table osirase) of the current pet, or of all pets when all are shown.
 * The add button opens AlarmyEditActivity for a new notice starting on KEY_HIDUKE, a row opens it
 * for that notice. The editor chain (AlarmyEditActivity, AlarmzEditActivity) may end in another
 * activity than the one started here, so the list is read again whenever this screen comes back
 * (onRestart), not on a result.
 */
public class AlarmViewActivity extends Activity {

	/**
	 * Extra key of the date a new notice should start on; it is passed on to the editor as
	 * KEY_HIDUKEFROM.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	/**
	 * Request code used for both the add start and the edit start.
	 */
	private static final int EDIT_ID = 0;

	/**
	 * Stays "" when the extra is absent, and the editor then picks its own start date.
	 */
	private String mHiduke = "";
	private OsiraseDao mOsiraseDao;
	private ListView mListView;
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarmview);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Runs before setList, which reads FuncApp.mIsAllorOne and FuncApp.mPet.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString(KEY_HIDUKE) != null) {
			mHiduke = extras.getString(KEY_HIDUKE);
		}

		mOsiraseDao = new OsiraseDao(this);
		Button btnAdd = (Button) findViewById(R.id.BtnAdd);
		btnAdd.setOnClickListener(addClickListener);
		mListView = (ListView) findViewById(R.id.ListView01);
		// TextviewEmpty is shown in place of the list whenever the adapter has no rows.
		mListView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mListView.setOnItemClickListener(listOnItemClickListener);
		setList();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		setList();
	}

	private void setList() {
		String where = null;
		String[] args = null;
		// When all pets are shown, where and args stay null and every notice is listed; otherwise
		// only rows whose idpet equals the current pet number, given as a bound argument.
		if (!FuncApp.mIsAllorOne) {
			where = "idpet = ?";
			args = new String[] { String.valueOf(FuncApp.mPet) };
		}
		// Sorted by priority, then start time and title, with _id as the last tie-break so the
		// order is stable.
		List<Osirase> list = mOsiraseDao.list(where, args, "priority,jikanfrom,title,_id");
		// A new adapter is built on each call, so a refresh replaces the rows instead of adding to
		// them.
		mListView.setAdapter(new OsiraseAdapter(this, list));
	}

	private View.OnClickListener addClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmViewActivity.this, FuncApp.mIsVibrate);
			Intent i = new Intent(AlarmViewActivity.this, AlarmyEditActivity.class);
			// Without a start date the extra is left out and the editor falls back to today.
			if (!mHiduke.equals("")) {
				i.putExtra("KEY_HIDUKEFROM", mHiduke);
			}
			startActivityForResult(i, EDIT_ID);
		}
	};

	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			UtilEtc.exeVibrator(AlarmViewActivity.this, FuncApp.mIsVibrate);
			Intent i = new Intent(AlarmViewActivity.this, AlarmyEditActivity.class);
			// The row's Osirase object becomes the KEY_OSIRASE extra, which the editor treats as
			// an existing notice.
			i.putExtra("KEY_OSIRASE", (Osirase) parent.getItemAtPosition(position));
			startActivityForResult(i, EDIT_ID);
		}
	};

	/**
	 * Row of the list: the notice's icon, its title and its date range.
	 */
	private static class OsiraseAdapter extends ArrayAdapter<Osirase> {
		private LayoutInflater inflater;

		OsiraseAdapter(Context context, List<Osirase> items) {
			super(context, R.layout.alarmview_row, items);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled; all three fields are overwritten below, so a reused view
				// keeps no earlier values.
				convertView = inflater.inflate(R.layout.alarmview_row, null);
			}
			Osirase item = getItem(position);
			ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
			TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			TextView txtHiduke = (TextView) convertView.findViewById(R.id.txtHiduke);
			Context context = getContext();
			// The icon field holds a drawable name; getIdentifier gives 0 for an unknown or empty
			// name, which leaves the image empty.
			imgIcon.setImageResource(context.getResources().getIdentifier(item.getIcon(), "drawable", context.getPackageName()));
			txtTitle.setText(item.getTitle());
			// An empty end date shows as the start date followed by " - " and nothing after it.
			txtHiduke.setText(item.getHidukeFrom() + " - " + item.getHidukeTo());
			return convertView;
		}
	}
}
