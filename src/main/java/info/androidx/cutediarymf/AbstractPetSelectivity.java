package info.androidx.cutediarymf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import info.androidx.cutediarymf.db.Code;
import info.androidx.cutediarymf.db.CodeDao;
import info.androidx.cutediarymf.util.UtilEtc;

import java.util.List;

/**
 * Base of the screens kept for one pet (a row of table code): it holds the current pet and the
 * screen size, and petClickListener lets the user choose another pet.
 */
public abstract class AbstractPetSelectivity extends MenuAbstractBaseActivity {

	/** Size of the screen in pixels, set in onCreate (MinipreView reads it through MainActivity). */
	public static int mviewWidth = 0;
	public static int mviewHeight = 0;
	/** The display's scaled density (font scale included). */
	public float mScaledDensity = 1.0f;

	/** The pet button of the screen; the subclass finds it and sets petClickListener on it. */
	public ImageView mImagePet;
	/** The current pet, the code row whose nocode is FuncApp.mPet. */
	public Code mSeleCode;
	/** Table code, the pets. */
	public CodeDao mCodeDao;

	/**
	 * Called after the user has chosen a pet: FuncApp.mPet and mSeleCode hold the new one.
	 */
	public abstract void selectPet();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		mviewWidth = dm.widthPixels;
		mviewHeight = dm.heightPixels;
		mScaledDensity = dm.scaledDensity;

		mCodeDao = new CodeDao(this);
		mSeleCode = FuncApp.getNowCode(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// another screen may have changed the pet
		mSeleCode = FuncApp.getNowCode(this);
	}

	/**
	 * Shows the pets (table code) to choose from; the choice becomes FuncApp.mPet (its nocode),
	 * is saved in the preferences, and selectPet() is called.
	 */
	public View.OnClickListener petClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AbstractPetSelectivity.this, FuncApp.mIsVibrate);

			final List<Code> codes = mCodeDao.list();
			if (codes.size() == 0) {
				return;
			}
			String[] names = new String[codes.size()];
			int checked = -1;
			for (int i = 0; i < codes.size(); i++) {
				names[i] = codes.get(i).getName();
				if (codes.get(i).getNocode() == FuncApp.mPet) {
					checked = i;
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(AbstractPetSelectivity.this);
			builder.setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Code code = codes.get(which);
					FuncApp.mPet = code.getNocode();
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AbstractPetSelectivity.this);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt(FuncApp.KEY_PET, FuncApp.mPet);
					editor.commit();
					mSeleCode = code;
					selectPet();
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.create().show();
		}
	};
}
