/*
 * Settings screen built from the pref XML resource, which reports RESULT_OK to its caller whenever
 * it is closed.
 */
package info.androidx.cutediarymf;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PreferenceAppActivity extends PreferenceActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref);
		setResult(RESULT_OK);
	}
   
}
