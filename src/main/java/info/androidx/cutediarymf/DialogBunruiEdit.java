/*
 * Dialog for creating or editing a Bunrui record: name, sort number, icon, initial value,
 * increment, unit and description. Built with an id, it loads that record and shows modify and
 * delete; built without one, it starts a new record and shows add. The icon comes back from
 * DialogMark through execMark, and the numbers come back from DialogCalc through execCalc. Saving
 * runs checksave and then save, which persists through BunruiDao, and then reports the rowid to
 * the host through setListBunrui. The host context must therefore be a DayEditActivity.
 */
package info.androidx.cutediarymf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import info.androidx.cutediarymf.db.Bunrui;
import info.androidx.cutediarymf.db.BunruiDao;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.util.ColorPickerDialog;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

public class DialogBunruiEdit extends Dialog implements DialogCalcImple, DialogMarkImple {
	/**
	 * These request codes are handed to DialogMark and DialogCalc and come back in execMark and
	 * execCalc, which use them to decide which widget gets the result.
	 */
	public static final int	NUM_MARK						= 0;
	public static final int	NUM_INIVAL						= 1;
	public static final int	NUM_ZOGEN						= 2;
	public static final String KEY_SHOPNAME = "KEY_SHOPNAME";
	public static final int REQUEST_EDIT = 0;

	private Context mContext;
	private Dialog mDialog;
	private SharedPreferences sharedPreferences;

	private ColorPickerDialog mColorPickerDialog;
	private static Display mDisplay;
	private Bunrui mBunrui;
	private boolean mIsNew = false;
	/**
	 * A null id means a new record; only the second constructor sets it, and onCreate and the
	 * delete handler read it.
	 */
	private Long mItemid;
	private String mItemname;
	private Bitmap mBitmap;

	private EditText edittextItem;

	private ImageView btnAdd;
	private ImageView btnModify;
	private ImageView btnCancel;
	private ImageView btnDelete;

	private EditText mEditTextSort;

	private ImageView mImgIcon;
	private Button    mBtnInival;
	private Button    mBtnZogen;
	private EditText  mEditTani;
	private EditText  mEditSelei;

	private BunruiDao mBunruiDao;
	private DayeventDao mDaypetDao;

	public DialogBunruiEdit(Context context) {
		super(context);
		mContext = context;
	}

	public DialogBunruiEdit(Context context, Long _id_) {
		super(context);
		mContext = context;
		mItemid = _id_;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//タイトル非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//レイアウトを設定する
		setContentView(R.layout.dialogbunrui);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.mContext);
		// SPデフォルトの値をセット
		FuncApp.getSharedPreferences(sharedPreferences, mContext);

		mBunruiDao = new BunruiDao(this.mContext);


		btnAdd = (ImageView) findViewById(R.id.BtnAdd);
		btnAdd.setOnClickListener(addClickListener);

		btnModify = (ImageView) findViewById(R.id.BtnModify);
		btnModify.setOnClickListener(modifyClickListener);

		btnCancel = (ImageView) findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(cancelClickListener);

		btnDelete = (ImageView) findViewById(R.id.BtnDelete);
		btnDelete.setOnClickListener(deleteClickListener);
		btnDelete.setVisibility(View.INVISIBLE);


		mEditTextSort = (EditText) findViewById(R.id.EditTextSort);


		edittextItem = (EditText) findViewById(R.id.EditTextItem);

		mImgIcon = (ImageView) findViewById(R.id.ImgIcon);
		mImgIcon.setOnClickListener(iconClickListener);

		mBtnInival = (Button) findViewById(R.id.BtnInival);
		mBtnInival.setOnClickListener(numberClickListener);
		mBtnZogen = (Button) findViewById(R.id.BtnZogen);
		mBtnZogen.setOnClickListener(numberClickListener);
		mEditTani = (EditText) findViewById(R.id.EditTani);
		mEditSelei = (EditText) findViewById(R.id.EditSelei);


		LinearLayout layoutHelp = (LinearLayout) findViewById(R.id.layoutHelp);

		// A blank Bunrui is the default, and it is replaced by the stored record when an id was
		// given.
		mBunrui = new Bunrui();
		if (mItemid != null) {
			btnDelete.setVisibility(View.VISIBLE);

			mBunrui = mBunruiDao.load(mItemid);

			// 8 is the value of View.GONE, so the add button takes no space in edit mode.
			btnAdd.setVisibility(8);
			layoutHelp.setVisibility(View.GONE);


		} else {
			btnModify.setVisibility(8);
		}

		//エディット画面にフォーカスする
		if (!edittextItem.getText().toString().equals("")) {
			edittextItem.requestFocus();
		}

		// This must run after mBunrui is settled, because it copies every field from that record
		// into the widgets.
		outInfo();

	}


	private void outInfo() {
		//項目名
		edittextItem.setText(mBunrui.getName());

		mEditTextSort.setText(String.valueOf(mBunrui.getNosort()));

		//アイコン
		if (mBunrui.getIcon().equals("")) {
			mBunrui.setIcon("komoku_toroku");
		}
		mImgIcon.setImageResource(mContext.getResources().getIdentifier(mBunrui.getIcon(), "drawable", mContext.getPackageName()));

		//初期値
		mBtnInival.setText(mBunrui.getInival());

		//増減
		mBtnZogen.setText(mBunrui.getZogen());

		//単位
		mEditTani.setText(mBunrui.getTani());

		//説明
		mEditSelei.setText(mBunrui.getSelei());

	}

	//iconアイコン選択の処理
	private View.OnClickListener iconClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);

			new DialogMark(mContext, DialogBunruiEdit.this, -1, NUM_MARK).show();

		}
	};


	//MarkDialog ImpLement
	public void execMark(String code, int requestCode) {
		// Only NUM_MARK is handled, and any other code is ignored. The icon name is stored in
		// mBunrui so that save persists it.
		switch (requestCode) {
			case NUM_MARK:
				mImgIcon.setImageResource(mContext.getResources().getIdentifier(code, "drawable", mContext.getPackageName()));

				mBunrui.setIcon(code);

				break;
		}

	}

	//登録の処理
	private View.OnClickListener addClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);

			// On success the record is saved first, so the host receives the rowid that the DAO
			// assigned. The cast requires the dialog to have been opened from DayEditActivity.
			if (checksave(true)) {
				save();

				((DayEditActivity) mContext).setListBunrui(mBunrui.getRowid());

				dismiss();
			}

		}

	};


	//修正の処理
	private View.OnClickListener modifyClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);

			if (checksave(true)) {
				save();

				((DayEditActivity) mContext).setListBunrui(mBunrui.getRowid());

				dismiss();
			}
		}

	};


	//やめるの処理
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);

			dismiss();

		}

	};

	/**
	 * This is reached by back or outside-touch cancellation. If a name was typed, the user is
	 * asked whether to register it; OK validates and saves like the add button and stays open with
	 * a toast when invalid, while No closes without saving.
	 */
	@Override
	public void cancel() {

		//入力されたデータがあるか
		if (!edittextItem.getText().toString().equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.registqa);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					if (checksave(true)) {
						save();

						((DayEditActivity) mContext).setListBunrui(mBunrui.getRowid());

						dismiss();
					}

				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					dismiss();

				}
			});
			builder.create().show();
		} else {
			dismiss();
		}

	}

	/**
	 * Both checks always run, so both toasts can appear at once. Only the exact text "0" is
	 * refused as a sort number; "00" passes here.
	 */
	private boolean checksave(boolean toast) {
		boolean valid = true;

		//項目名
		if (edittextItem.getText().toString().equals("")) {
			if (toast) {
				Toast.makeText(mContext, R.string.nomeisyo, Toast.LENGTH_SHORT).show();
			}
			valid = false;
		}

		if (mEditTextSort.getText().toString().equals("0")) {
			if (toast) {
				Toast.makeText(mContext, R.string.notzerosort, Toast.LENGTH_SHORT).show();
			}
			valid = false;
		}

		return valid;

	}

	//削除の処理
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);

			AlertDialog.Builder builder = new AlertDialog.Builder(DialogBunruiEdit.this.mContext);
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.deleteMsg);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					Bunrui entity = new Bunrui();
					// The entity carries only the rowid, which is all the delete needs. The host
					// then gets 0, since the record no longer exists.
					entity.setRowid(mItemid);
					mBunruiDao.delete(entity);

					((DayEditActivity) mContext).setListBunrui((long) 0);

					dismiss();
				}
			});
			// No only closes the confirmation, and the edit dialog stays open.
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});
			builder.create().show();

		}
	};


	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			//初期値
			if (v == mBtnInival) {
				UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);

				String strNum = mBtnInival.getText().toString();
				// Button text that is not numeric is passed to the calculator as "".
				if (!UtilString.checkNum(strNum)) {
					strNum = "";
				}

				boolean bolNewV = DialogCalc.bolNewV;
				// The result returns through execCalc with NUM_INIVAL and lands on this button's
				// text.
				new DialogCalc(mContext, DialogBunruiEdit.this, strNum, NUM_INIVAL, false, mContext.getText(R.string.inival).toString()).show();

			}

			//増減
			if (v == mBtnZogen) {
				UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);

				String strNum = mBtnZogen.getText().toString();
				if (!UtilString.checkNum(strNum)) {
					strNum = "";
				}

				boolean bolNewV = DialogCalc.bolNewV;
				new DialogCalc(mContext, DialogBunruiEdit.this, strNum, NUM_ZOGEN, false, mContext.getText(R.string.zogen).toString()).show();

			}

		}
	};


	// DialogCalcImple
	public void backCalc(int requestCode) {} //使わない
	/**
	 * The second argument is not used; only calcv is shown. setBunrui later reads the button text
	 * back into the record.
	 */
	public void execCalc(String calcv, String kingaku, int requestCode) {
		// NUM_INIVAL, NUM_ZOGEN

		if (NUM_INIVAL == requestCode) {
			mBtnInival.setText(calcv);
		}

		if (NUM_ZOGEN == requestCode) {
			mBtnZogen.setText(calcv);
		}
	}


	private void setBunrui(Bunrui _bunrui_) {

		// A code is assigned only when none is set, as the current maximum plus one; a maximum of
		// 7 gives 8. Existing records keep their code.
		if (_bunrui_.getNocode() <= 0) {
			int no = mBunruiDao.getMaxNocode();
			_bunrui_.setNocode(no + 1);
		}


		//初期値
		_bunrui_.setInival(mBtnInival.getText().toString());
		//増減
		_bunrui_.setZogen(mBtnZogen.getText().toString());
		//単位
		_bunrui_.setTani(mEditTani.getText().toString());
		//回数次
		String tani = _bunrui_.getInival()
						+ _bunrui_.getZogen()
						+ _bunrui_.getTani();
		// The joined string is empty only when initial value, increment and unit are all empty,
		// and then the count flag is cleared. Otherwise blanks get defaults: a unit of "km" alone
		// becomes initial "0", increment "1", flag "Y".
		if (tani.equals("")) {
			_bunrui_.setKnkosu("");
		} else {
			String strNum = _bunrui_.getInival();
			if (strNum.equals("")) {
				_bunrui_.setInival("0");
			}

			if (_bunrui_.getZogen().equals("")) {
				_bunrui_.setZogen("1");
			}

			_bunrui_.setKnkosu("Y");
		}
		//説明
		_bunrui_.setSelei(mEditSelei.getText().toString());

	}

	private void save() {

		//項目名
		mBunrui.setName(edittextItem.getText().toString());

		//Sort
		if (UtilString.checkNum(mEditTextSort.getText().toString())) {
			mBunrui.setNosort(Integer.valueOf(mEditTextSort.getText().toString()));
		} else {
			mBunrui.setNosort(999);
		}


		setBunrui(mBunrui);

		// The record returned by the DAO replaces mBunrui, so the rowid of a newly inserted record
		// is available to setListBunrui afterward.
		mBunrui = mBunruiDao.save(mBunrui);


	}

}
