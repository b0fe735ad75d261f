package info.androidx.cutediarymf.util;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import info.androidx.cutediarymf.ConstApp;
import info.androidx.cutediarymf.FuncApp;

/**
 * Base of every screen: loads the settings into FuncApp and applies the chosen screen
 * orientation. It sets no content view, so a subclass may still call requestWindowFeature
 * after super.onCreate.
 */
public abstract class AbstractBaseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);
		UtilEtc.setScreenOrientation(this);
	}

	/**
	 * Applies the text size setting (FuncApp.mCharsize, 0 keeps the layout's size) to a text
	 * view: each step adds 2sp to ConstApp.CHARSIZE_CONTEXT. Other views are left as they are.
	 */
	public void setTextSize(View view) {
		if (view instanceof TextView && FuncApp.mCharsize > 0) {
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP,
					FuncApp.mCharsize * 2 + ConstApp.CHARSIZE_CONTEXT);
		}
	}
}
