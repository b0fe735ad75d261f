package info.androidx.cutediarymf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * A number pad. OK hands the number to DialogCalcImple.execCalc(value, digits, code): value is
 * the number as text ("0" when nothing was typed, leading zeros and a trailing point dropped),
 * digits exactly what was typed. Cancel, and the back key, call backCalc(code).
 * With setEmpty(true) it is the password pad: nothing typed gives "" and value keeps the
 * digits as typed.
 */
public class DialogCalc extends Dialog {

	/** Android 3.0 or later. */
	public static boolean bolNewV = Build.VERSION.SDK_INT >= 11;

	private DialogCalcImple mImple;
	private int mCode;
	private String mTitle;
	private boolean mNoPoint;
	private boolean mEmpty = false;
	/** The typed text. */
	private String mInput = "";
	/** True until the first key: the first key replaces the initial value. */
	private boolean mFresh = true;
	private TextView mDisplay;

	public DialogCalc(Context context, String initial, int code) {
		this(context, (DialogCalcImple) context, initial, code, false, null);
	}

	public DialogCalc(Context context, String initial, int code, boolean noPoint, String title) {
		this(context, (DialogCalcImple) context, initial, code, noPoint, title);
	}

	/**
	 * @param noPoint true hides the decimal point key
	 * @param title   the dialog's title, or null
	 */
	public DialogCalc(Context context, DialogCalcImple imple, String initial, int code, boolean noPoint, String title) {
		super(context);
		mImple = imple;
		mCode = code;
		mNoPoint = noPoint;
		mTitle = title;
		mInput = cleanInitial(initial);
	}

	/** true: the password pad, which may be left empty and starts empty. */
	public void setEmpty(boolean empty) {
		mEmpty = empty;
		if (empty) {
			mInput = "";
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mTitle == null || mTitle.equals("")) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			setTitle(mTitle);
		}
		setContentView(R.layout.dialogcalc);
		setKeys();
		showInput();

		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				mImple.backCalc(mCode);
			}
		});
	}

	/** Wires the keys of R.layout.dialogcalc. */
	private void setKeys() {
		mDisplay = (TextView) findViewById(R.id.calc_display);
		int[] ids = { R.id.calc_0, R.id.calc_1, R.id.calc_2, R.id.calc_3, R.id.calc_4, R.id.calc_5,
				R.id.calc_6, R.id.calc_7, R.id.calc_8, R.id.calc_9, R.id.calc_point, R.id.calc_clear };
		String[] keys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "C" };
		for (int i = 0; i < ids.length; i++) {
			final String key = keys[i];
			findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					press(key);
				}
			});
		}
		if (mNoPoint) {
			findViewById(R.id.calc_point).setEnabled(false);
		}
		findViewById(R.id.calc_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		});
		findViewById(R.id.calc_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				mImple.execCalc(getValue(), mInput, mCode);
			}
		});
	}

	private void press(String key) {
		if (key.equals("C")) {
			mInput = "";
			mFresh = false;
			showInput();
			return;
		}
		if (mFresh) {
			mInput = "";
			mFresh = false;
		}
		if (key.equals(".")) {
			if (mNoPoint || mInput.indexOf('.') >= 0) {
				return;
			}
			if (mInput.equals("")) {
				mInput = "0";
			}
		}
		if (mInput.length() < 16) {
			mInput += key;
		}
		showInput();
	}

	private void showInput() {
		if (mDisplay != null) {
			mDisplay.setText(mInput);
		}
	}

	/** The number as text: "12" for "012", "1" for "1.", "0.5" for ".5", "0" (or "") for nothing. */
	private String getValue() {
		if (mEmpty) {
			return mInput;
		}
		String s = mInput;
		if (s.endsWith(".")) {
			s = s.substring(0, s.length() - 1);
		}
		if (s.startsWith(".")) {
			s = "0" + s;
		}
		while (s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) != '.') {
			s = s.substring(1);
		}
		if (s.equals("")) {
			s = "0";
		}
		return s;
	}

	/** Keeps the digits and the first decimal mark ("," taken as ".") of the initial text. */
	private static String cleanInitial(String initial) {
		if (initial == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		boolean point = false;
		for (char ch : initial.trim().toCharArray()) {
			if (ch >= '0' && ch <= '9') {
				sb.append(ch);
			} else if ((ch == '.' || ch == ',') && !point) {
				point = true;
				sb.append('.');
			}
		}
		return sb.toString();
	}
}
