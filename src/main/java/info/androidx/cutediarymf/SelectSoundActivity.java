/*
 * Builds a single-choice list of titles that runs parallel to mUris, so a row's position indexes
 * both lists. Two fixed rows come first, followed by each sound that RingtoneManager's cursor
 * yields. The stored FuncApp setting decides which row starts checked. A tap writes both
 * preference keys, reloads FuncApp's copies so other code sees the choice at once, and closes the
 * screen.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import info.androidx.cutediarymf.util.UtilEtc;

import java.util.ArrayList;
import java.util.List;

/**
 * Choice of the alarm sound: no sound, the default notification sound, or one of the device's
 * notification and alarm sounds. Tapping a row stores it (FuncApp.KEY_SELECTSOUND 0 for none,
 * 1 for a sound; FuncApp.KEY_SELECTSOUNDURI the sound's Uri, "" for the default) and finishes
 * with RESULT_OK.
 */
public class SelectSoundActivity extends Activity {

	/** Uri strings of the rows; "" for the first two (none, default). */
	private List<String> mUris = new ArrayList<String>();
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectsound);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		List<String> titles = new ArrayList<String>();
		titles.add(getString(R.string.scr_sound_none));
		// Every title added is paired with a Uri added; if the two lists drifted apart in length,
		// a tap would store the wrong Uri.
		mUris.add("");
		titles.add(getString(R.string.scr_sound_default));
		mUris.add("");
		try {
			RingtoneManager rm = new RingtoneManager(this);
			rm.setType(RingtoneManager.TYPE_NOTIFICATION | RingtoneManager.TYPE_ALARM);
			Cursor c = rm.getCursor();
			if (c != null) {
				while (c.moveToNext()) {
					titles.add(c.getString(RingtoneManager.TITLE_COLUMN_INDEX));
					mUris.add(rm.getRingtoneUri(c.getPosition()).toString());
				}
			}
		} catch (Exception e) {
			// A failed ringtone query is only logged, and the list keeps whatever rows were added
			// before it, always including the two fixed rows.
			Log.e("error -- ", e.toString(), e);
		}

		ListView listView = (ListView) findViewById(R.id.ListView01);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, titles));
		// The start row is 0 when sound is off, and the matching device sound when its Uri sits
		// past index 1. Otherwise it is 1, the default row; for example, a stored "" with sound on
		// gives indexOf 0, so row 1 is checked. A stored Uri that is no longer found also falls to
		// row 1.
		int pos = 1;
		if (FuncApp.mSelectSound <= 0) {
			pos = 0;
		} else if (mUris.indexOf(FuncApp.mSelectSoundUri) > 1) {
			pos = mUris.indexOf(FuncApp.mSelectSoundUri);
		}
		listView.setItemChecked(pos, true);
		listView.setSelection(pos);
		listView.setOnItemClickListener(listOnItemClickListener);
	}

	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			UtilEtc.exeVibrator(SelectSoundActivity.this, FuncApp.mIsVibrate);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Only row 0 turns sound off; every other row stores 1, and row 1's empty Uri stands
			// for the default sound.
			editor.putInt(FuncApp.KEY_SELECTSOUND, position == 0 ? 0 : 1);
			editor.putString(FuncApp.KEY_SELECTSOUNDURI, mUris.get(position));
			editor.commit();
			// Reloads FuncApp's static fields from the values just committed.
			FuncApp.getSharedPreferences(sharedPreferences, SelectSoundActivity.this);
			setResult(RESULT_OK);
			finish();
		}
	};
}
