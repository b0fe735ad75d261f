/*
 * Edits one notice: onCreate wires every field, takes the notice to edit or builds a new one for
 * the current pet, and setView copies it into the widgets. The date, time, clear and icon
 * listeners write straight into mOsirase as the user picks a value and update their button, while
 * the text fields and check boxes are read back only by getView when Next is pressed. Flags are
 * compared with "Y" (weekkbn with "1"), and day and month lists are shown with commas but stored
 * "@"-joined, so setView and getView undo each other.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;

import info.androidx.cutediarymf.db.Osirase;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

import java.util.Calendar;

/**
 * Editor of a repeating notice (KEY_OSIRASE, or a new one starting on KEY_HIDUKEFROM or today):
 * its icon, title, content, period, time and the repeat rule CalenUtil.chkCalen reads. Next hands
 * the notice, unsaved, to AlarmzEditActivity (its alarm times), which saves it on Register and
 * comes back here with the notice on Back. This screen finishes when it hands over, and the result
 * of AlarmzEditActivity goes to the screen that started this one.
 */
public class AlarmyEditActivity extends Activity implements DialogMarkImple {

	/**
	 * Code passed to DialogMark and checked in execMark to recognise the icon choice.
	 */
	private static final int NUM_MARK = 0;

	private Osirase mOsirase;
	/**
	 * Read from preference time24_key with default true; it sets both the time button text and the
	 * picker's 12- or 24-hour mode.
	 */
	private boolean mIs24Hours = true;

	private ImageView mImgIcon;
	private EditText mEditTitle;
	private EditText mEditContent;
	private Button mBtnHidukeFrom;
	private Button mBtnHidukeTo;
	private Button mBtnJikanFrom;
	private Button mBtnJikanTo;
	/**
	 * Index 0 is Sunday through 6 Saturday, the same order setView and getView use for sun..sat.
	 */
	private CheckBox[] mCheckYoubi;
	/**
	 * Index 0 is week1 through 5 week6.
	 */
	private CheckBox[] mCheckWeek;
	private CheckBox mCheckWeekkbn;
	private CheckBox mCheckKakusyu;
	private EditText mEditDays;
	private CheckBox mCheckGetumatu;
	private EditText mEditTuki;
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarmyedit);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		mImgIcon = (ImageView) findViewById(R.id.ImgIcon);
		mImgIcon.setOnClickListener(iconClickListener);
		mEditTitle = (EditText) findViewById(R.id.EditTitle);
		mEditContent = (EditText) findViewById(R.id.EditContent);
		mBtnHidukeFrom = (Button) findViewById(R.id.BtnHidukeFrom);
		mBtnHidukeFrom.setOnClickListener(hidukeClickListener);
		mBtnHidukeTo = (Button) findViewById(R.id.BtnHidukeTo);
		mBtnHidukeTo.setOnClickListener(hidukeClickListener);
		findViewById(R.id.BtnHidukeToClear).setOnClickListener(clearClickListener);
		mBtnJikanFrom = (Button) findViewById(R.id.BtnJikanFrom);
		mBtnJikanFrom.setOnClickListener(jikanClickListener);
		mBtnJikanTo = (Button) findViewById(R.id.BtnJikanTo);
		mBtnJikanTo.setOnClickListener(jikanClickListener);
		findViewById(R.id.BtnJikanClear).setOnClickListener(clearClickListener);
		mCheckYoubi = new CheckBox[] { (CheckBox) findViewById(R.id.CheckSun),
				(CheckBox) findViewById(R.id.CheckMon), (CheckBox) findViewById(R.id.CheckTue),
				(CheckBox) findViewById(R.id.CheckWed), (CheckBox) findViewById(R.id.CheckThu),
				(CheckBox) findViewById(R.id.CheckFri), (CheckBox) findViewById(R.id.CheckSat) };
		mCheckWeek = new CheckBox[] { (CheckBox) findViewById(R.id.CheckWeek1),
				(CheckBox) findViewById(R.id.CheckWeek2), (CheckBox) findViewById(R.id.CheckWeek3),
				(CheckBox) findViewById(R.id.CheckWeek4), (CheckBox) findViewById(R.id.CheckWeek5),
				(CheckBox) findViewById(R.id.CheckWeek6) };
		mCheckWeekkbn = (CheckBox) findViewById(R.id.CheckWeekkbn);
		mCheckKakusyu = (CheckBox) findViewById(R.id.CheckKakusyu);
		mEditDays = (EditText) findViewById(R.id.EditDays);
		mCheckGetumatu = (CheckBox) findViewById(R.id.CheckGetumatu);
		mEditTuki = (EditText) findViewById(R.id.EditTuki);
		((Button) findViewById(R.id.BtnNext)).setOnClickListener(nextClickListener);

		Bundle extras = getIntent().getExtras();
		// An existing notice arrives as KEY_OSIRASE and keeps its own idpet and dates.
		if (extras != null && extras.get("KEY_OSIRASE") != null) {
			mOsirase = (Osirase) extras.get("KEY_OSIRASE");
		} else {
			mOsirase = new Osirase();
			// A new notice belongs to the pet that is current when the editor opens.
			mOsirase.setIdpet(FuncApp.mPet);
			if (extras != null && extras.getString("KEY_HIDUKEFROM") != null) {
				mOsirase.setHidukeFrom(extras.getString("KEY_HIDUKEFROM"));
			} else {
				Calendar cal = Calendar.getInstance();
				// Calendar.MONTH is zero-based, hence the + 1, so dateformat gets a month from 1
				// to 12.
				mOsirase.setHidukeFrom(UtilString.dateformat(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE)));
			}
		}
		// setView needs every widget found above and mOsirase set, so it runs last.
		setView();
	}

	/**
	 * Shows mOsirase in the fields.
	 */
	private void setView() {
		setIcon();
		mEditTitle.setText(mOsirase.getTitle());
		mEditContent.setText(mOsirase.getContent());
		mBtnHidukeFrom.setText(mOsirase.getHidukeFrom());
		mBtnHidukeTo.setText(mOsirase.getHidukeTo());
		// getHour12 renders the stored time in the clock mode held by mIs24Hours.
		mBtnJikanFrom.setText(UtilString.getHour12(mOsirase.getJikanFrom(), mIs24Hours));
		mBtnJikanTo.setText(UtilString.getHour12(mOsirase.getJikanTo(), mIs24Hours));
		String[] youbi = { mOsirase.getSun(), mOsirase.getMon(), mOsirase.getTue(),
				mOsirase.getWed(), mOsirase.getThu(), mOsirase.getFri(), mOsirase.getSat() };
		for (int i = 0; i < mCheckYoubi.length; i++) {
			// A box is ticked only for the exact string "Y"; any other value, "" included, leaves
			// it clear.
			mCheckYoubi[i].setChecked(youbi[i].equals("Y"));
		}
		String[] weeks = { mOsirase.getWeek1(), mOsirase.getWeek2(), mOsirase.getWeek3(),
				mOsirase.getWeek4(), mOsirase.getWeek5(), mOsirase.getWeek6() };
		for (int i = 0; i < mCheckWeek.length; i++) {
			mCheckWeek[i].setChecked(weeks[i].equals("Y"));
		}
		// weekkbn uses "1", not "Y", to mean counting by the n-th such weekday of the month.
		mCheckWeekkbn.setChecked(mOsirase.getWeekkbn().equals("1"));
		mCheckKakusyu.setChecked(mOsirase.getKakusyu().equals("Y"));
		// Stored "@"-joined lists are shown with commas, e.g. "1@15" shows as "1,15"; toList turns
		// them back.
		mEditDays.setText(mOsirase.getDays().replace("@", ","));
		mCheckGetumatu.setChecked(mOsirase.getGetumatu().equals("Y"));
		mEditTuki.setText(mOsirase.getTuki().replace("@", ","));
	}

	private void setIcon() {
		// An empty icon name falls back to the alarm drawable.
		if (mOsirase.getIcon().equals("")) {
			mImgIcon.setImageResource(R.drawable.alarm);
		} else {
			mImgIcon.setImageResource(getResources().getIdentifier(mOsirase.getIcon(), "drawable", getPackageName()));
		}
	}

	/**
	 * Copies the fields into mOsirase. Flags are "Y" or "", days and months "@"-joined numbers.
	 */
	private void getView() {
		// Dates, times and icon are not read here because their listeners have already written
		// them into mOsirase.
		mOsirase.setTitle(mEditTitle.getText().toString());
		mOsirase.setContent(mEditContent.getText().toString());
		mOsirase.setSun(mCheckYoubi[0].isChecked() ? "Y" : "");
		mOsirase.setMon(mCheckYoubi[1].isChecked() ? "Y" : "");
		mOsirase.setTue(mCheckYoubi[2].isChecked() ? "Y" : "");
		mOsirase.setWed(mCheckYoubi[3].isChecked() ? "Y" : "");
		mOsirase.setThu(mCheckYoubi[4].isChecked() ? "Y" : "");
		mOsirase.setFri(mCheckYoubi[5].isChecked() ? "Y" : "");
		mOsirase.setSat(mCheckYoubi[6].isChecked() ? "Y" : "");
		mOsirase.setWeek1(mCheckWeek[0].isChecked() ? "Y" : "");
		mOsirase.setWeek2(mCheckWeek[1].isChecked() ? "Y" : "");
		mOsirase.setWeek3(mCheckWeek[2].isChecked() ? "Y" : "");
		mOsirase.setWeek4(mCheckWeek[3].isChecked() ? "Y" : "");
		mOsirase.setWeek5(mCheckWeek[4].isChecked() ? "Y" : "");
		mOsirase.setWeek6(mCheckWeek[5].isChecked() ? "Y" : "");
		// Ticked gives "1", the value the week-count rule checks for; unticked gives "".
		mOsirase.setWeekkbn(mCheckWeekkbn.isChecked() ? "1" : "");
		mOsirase.setKakusyu(mCheckKakusyu.isChecked() ? "Y" : "");
		// Days are kept only from 1 to 31, months only from 1 to 12.
		mOsirase.setDays(toList(mEditDays.getText().toString(), 31));
		mOsirase.setGetumatu(mCheckGetumatu.isChecked() ? "Y" : "");
		mOsirase.setTuki(toList(mEditTuki.getText().toString(), 12));
	}

	/**
	 * The numbers 1 to max in the text, "@"-joined: "1, 15" gives "1@15".
	 */
	private static String toList(String text, int max) {
		String ret = "";
		// Any run of non-digits is a separator, so spaces or punctuation both work; a leading
		// separator yields an empty first piece, skipped below.
		for (String s : text.split("[^0-9]+")) {
			if (s.equals("")) continue;
			int n;
			try {
				// A digit run too long for an int throws and is skipped, like a value outside 1 to
				// max.
				n = Integer.parseInt(s);
			} catch (NumberFormatException e) {
				continue;
			}
			// Trace with max 31: "0, 5, 32, 5" splits into 0, 5, 32 and 5; 0 and 32 are dropped
			// and the repeat stays, giving "5@5", so order and duplicates are kept.
			if (n < 1 || n > max) continue;
			if (!ret.equals("")) ret += "@";
			ret += n;
		}
		// Empty text, or text without a number in range, gives "".
		return ret;
	}

	private View.OnClickListener iconClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmyEditActivity.this, FuncApp.mIsVibrate);
			// The dialog gets the position FuncApp.getImagePos returns for the current icon and
			// reports the choice through execMark.
			new DialogMark(AlarmyEditActivity.this, FuncApp.getImagePos(mOsirase.getIcon()), NUM_MARK).show();
		}
	};

	/**
	 * Callback of DialogMarkImple; calls with any other code are ignored.
	 */
	public void execMark(String drawableName, int code) {
		if (code == NUM_MARK) {
			mOsirase.setIcon(drawableName);
			setIcon();
		}
	}

	private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
		public void onClick(final View v) {
			UtilEtc.exeVibrator(AlarmyEditActivity.this, FuncApp.mIsVibrate);
			// One listener serves both date buttons; the clicked view decides which date is read
			// now and written later.
			String hiduke = (v == mBtnHidukeFrom) ? mOsirase.getHidukeFrom() : mOsirase.getHidukeTo();
			Calendar cal = UtilString.toCalendar(hiduke, Calendar.getInstance());
			// When toCalendar gives null, the picker opens on today.
			if (cal == null) {
				cal = Calendar.getInstance();
			}
			new DatePickerDialog(AlarmyEditActivity.this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// The picker's month is zero-based, so it gets + 1 before formatting.
					String str = UtilString.dateformat(year, month + 1, day);
					if (v == mBtnHidukeFrom) {
						mOsirase.setHidukeFrom(str);
					} else {
						mOsirase.setHidukeTo(str);
					}
					((Button) v).setText(str);
				}
			}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)).show();
		}
	};

	private View.OnClickListener jikanClickListener = new View.OnClickListener() {
		public void onClick(final View v) {
			UtilEtc.exeVibrator(AlarmyEditActivity.this, FuncApp.mIsVibrate);
			Calendar cal = Calendar.getInstance();
			// The current time is the default, used unless the stored time reads as two numbers.
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			String[] jikan = ((v == mBtnJikanFrom) ? mOsirase.getJikanFrom() : mOsirase.getJikanTo()).split(":");
			// An empty time splits into a single piece and keeps the default; only two pieces that
			// both pass checkNum replace it.
			if (jikan.length == 2 && UtilString.checkNum(jikan[0]) && UtilString.checkNum(jikan[1])) {
				hour = Integer.valueOf(jikan[0]);
				minute = Integer.valueOf(jikan[1]);
			}
			new TimePickerDialog(AlarmyEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// The notice keeps the timeFormat form, while the button shows the getHour12
					// form.
					String str = UtilString.timeFormat(hourOfDay, minute);
					if (v == mBtnJikanFrom) {
						mOsirase.setJikanFrom(str);
					} else {
						mOsirase.setJikanTo(str);
					}
					((Button) v).setText(UtilString.getHour12(str, mIs24Hours));
				}
			}, hour, minute, mIs24Hours).show();
		}
	};

	private View.OnClickListener clearClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmyEditActivity.this, FuncApp.mIsVibrate);
			// Any view other than BtnHidukeToClear clears both times; BtnJikanClear is the only
			// other view wired to this listener.
			if (v.getId() == R.id.BtnHidukeToClear) {
				mOsirase.setHidukeTo("");
				mBtnHidukeTo.setText("");
			} else {
				mOsirase.setJikanFrom("");
				mOsirase.setJikanTo("");
				mBtnJikanFrom.setText("");
				mBtnJikanTo.setText("");
			}
		}
	};

	private View.OnClickListener nextClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmyEditActivity.this, FuncApp.mIsVibrate);
			// getView must run first so the extra carries the text fields and check boxes as
			// edited.
			getView();
			Intent intent = new Intent(AlarmyEditActivity.this, AlarmzEditActivity.class);
			intent.putExtra("KEY_OSIRASE", mOsirase);
			// This flag must go with startActivity rather than startActivityForResult, which
			// Android refuses when the flag is set.
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
			finish();
		}
	};
}
