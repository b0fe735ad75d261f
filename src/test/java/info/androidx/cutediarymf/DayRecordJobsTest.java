/*
 * Drives the day record screens the way a user would, from TopActivity through the month screen to
 * the day entry and its tabs, then checks what was saved by reading rows back through the DAOs.
 * Static helpers open the screens, find views in dialogs and activities by their id names, tap
 * them, type numbers on the number pad and set the time and date pickers, calling Jobs.idle after
 * each action. The tests share the app's database and FuncApp's static current pet (FuncApp.mPet),
 * which the pet switch test changes. The later tests cover the rules the screens depend on: sleep
 * hours, input checks, default values and value steps.
 */
package info.androidx.cutediarymf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Bunrui;
import info.androidx.cutediarymf.db.BunruiDao;
import info.androidx.cutediarymf.db.Code;
import info.androidx.cutediarymf.db.CodeDao;
import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.db.Sports;
import info.androidx.cutediarymf.db.SportsDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.UtilString;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

/**
 * The day record jobs, from MainActivity's BtnEdit: the day entry with its categories, the
 * category editor, health, sports, period, the four tabs and the pet switch.
 */
@RunWith(RobolectricTestRunner.class)
public class DayRecordJobsTest {

	// ---- driving the screens (also used by EntryEditorJobsTest) ----

	/** TopActivity → BtnCalendar: the month screen on today. */
	static Activity openMain() {
		TopActivity top = Jobs.launch();
		Jobs.click(top, "BtnCalendar");
		return Jobs.follow(top);
	}

	/** MainActivity → BtnEdit: the day entry for the selected day (today). */
	static Activity openDayEdit() {
		Activity main = openMain();
		Jobs.click(main, "BtnEdit");
		return Jobs.follow(main);
	}

	/** Taps a tab (BtnKiroku, BtnTaijyu, BtnKenko, BtnPeriod) and returns the screen it opens. */
	static Activity tab(Activity from, String idName) {
		Jobs.click(from, idName);
		// Each tab finishes the screen it leaves, so tabs replace one another rather than
		// stacking.
		assertTrue(from.isFinishing());
		return Jobs.follow(from);
	}

	static View in(Dialog d, String idName) {
		// getIdentifier turns a layout id name into its id at run time; the null check turns a
		// wrong name into an error that names it.
		int id = d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName());
		View v = d.findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + idName + " in the dialog");
		}
		return v;
	}

	static void tap(Dialog d, String idName) {
		in(d, idName).performClick();
		Jobs.idle();
	}

	static void type(Dialog d, String idName, String text) {
		((EditText) in(d, idName)).setText(text);
	}

	static void type(Activity a, String idName, String text) {
		((EditText) Jobs.view(a, idName)).setText(text);
	}

	static String text(Activity a, String idName) {
		return ((TextView) Jobs.view(a, idName)).getText().toString();
	}

	/** Types the digits (and ".") on the number pad that is showing, then OK. */
	static void calc(String digits) {
		Dialog pad = Jobs.dialog();
		// "." maps to calc_point and each digit to its own key: "58.5" taps calc_5, calc_8,
		// calc_point, calc_5.
		for (char c : digits.toCharArray()) {
			tap(pad, c == '.' ? "calc_point" : "calc_" + c);
		}
		tap(pad, "calc_ok");
	}

	/** Presses a button of the alert that is showing. */
	static void alert(int which) {
		((AlertDialog) Jobs.dialog()).getButton(which).performClick();
		Jobs.idle();
	}

	/** Sets the time picker that is showing and presses its OK. */
	static void pickTime(int hour, int minute) {
		TimePickerDialog picker = (TimePickerDialog) Jobs.dialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.idle();
	}

	/** Sets the date picker that is showing and presses its OK (month 1 to 12). */
	static void pickDate(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) Jobs.dialog();
		// DatePickerDialog counts months from 0, while callers pass 1 to 12.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.idle();
	}

	/** The Back key, down and up. */
	static void back(Activity a) {
		// Both a down event and an up event are sent, as a real key press delivers them; the tests
		// rely on Back to save the screen's values.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Jobs.idle();
	}

	static String today() {
		Calendar c = Calendar.getInstance();
		// Calendar months start at 0, so plus 1 gives the 1 to 12 form used in stored dates.
		return UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	/** The hours from hour:minute daysBack days ago to 07:00 today (7.5 from 23:30 the day before), as a
	 *  clock would measure them: a change to or from summer time in between makes them one fewer or more. */
	static String hoursTo7(int daysBack, int hour, int minute) {
		Calendar bed = Calendar.getInstance();
		bed.add(Calendar.DATE, -daysBack);
		// Calendar.set with year to seconds leaves the current milliseconds in place, so they are
		// zeroed below to keep the difference in whole minutes.
		bed.set(bed.get(Calendar.YEAR), bed.get(Calendar.MONTH), bed.get(Calendar.DATE), hour, minute, 0);
		Calendar wake = Calendar.getInstance();
		wake.set(wake.get(Calendar.YEAR), wake.get(Calendar.MONTH), wake.get(Calendar.DATE), 7, 0, 0);
		bed.set(Calendar.MILLISECOND, 0);
		wake.set(Calendar.MILLISECOND, 0);
		// Milliseconds divided by 3600000 give hours, shown with one decimal place: 23:30 the day
		// before gives "7.5", and 01:00 the same day gives "6.0".
		return new DecimalFormat("#0.0").format((wake.getTimeInMillis() - bed.getTimeInMillis()) / 3600000d);
	}

	static List<Todo> todos(String where, String... args) {
		return new TodoDao(RuntimeEnvironment.getApplication()).list(where, args, "_id");
	}

	/** The day's dayevent row of the pet. */
	static Dayevent dayRow(int pet) {
		// Exactly one row per day and pet is expected, so saving twice must update the row rather
		// than add a second one.
		List<Dayevent> rows = new DayeventDao(RuntimeEnvironment.getApplication())
				.list("hiduke = ? AND idpet = ?", new String[] { today(), String.valueOf(pet) }, "_id");
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	/** The position of the grid tile whose row id is that. */
	static int tile(GridView grid, long rowid) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object item = grid.getAdapter().getItem(i);
			// The day screen's grid holds Bunrui items and the sports screen's grid holds Sports
			// items; the tests use negative row ids for the extra tiles, -1 for a new item and -2
			// for a free event.
			Long id = item instanceof Bunrui ? ((Bunrui) item).getRowid() : ((Sports) item).getRowid();
			if (id == rowid) {
				return i;
			}
		}
		throw new AssertionError("no tile " + rowid);
	}

	static void tapTile(Activity a, long rowid) {
		GridView grid = (GridView) Jobs.view(a, "gridview");
		int pos = tile(grid, rowid);
		// No child view is passed; position and id are both the tile's index.
		grid.performItemClick(null, pos, pos);
		Jobs.idle();
	}

	static void longPressTile(Activity a, long rowid) {
		GridView grid = (GridView) Jobs.view(a, "gridview");
		int pos = tile(grid, rowid);
		// The long-click listener is called directly with the tile's position.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, pos, pos);
		Jobs.idle();
	}

	static Bunrui category(int nocode) {
		// The first category with that nocode; an IndexOutOfBoundsException means none exists.
		return new BunruiDao(RuntimeEnvironment.getApplication())
				.list("nocode = ?", new String[] { String.valueOf(nocode) }).get(0);
	}

	// ---- the jobs ----

	@Test
	public void dayEntryShowsTheSeededCategoriesAndSavesARecordOfOne() {
		Activity day = openDayEdit();
		assertEquals("DayEditActivity", day.getClass().getSimpleName());
		// 14 seeded categories from the locale's bunrui file, then "addevent" and "add"
		GridView grid = (GridView) Jobs.view(day, "gridview");
		// 14 seeded categories plus the two extra tiles make 16.
		assertEquals(16, grid.getAdapter().getCount());
		Bunrui walk = category(2); // "Walk,2,Y,30,5,min"
		assertEquals("Walk", walk.getName());

		tapTile(day, walk.getRowid());
		Dialog record = Jobs.dialog();
		// Walk starts at 30 with a step of 5, so one plus step shows "35min"; after 998 is typed,
		// two steps give 1008.
		assertEquals("30min", ((Button) in(record, "BtnValue")).getText().toString());
		tap(record, "BtnZogenp");
		assertEquals("35min", ((Button) in(record, "BtnValue")).getText().toString());
		tap(record, "BtnValue");
		calc("998");
		tap(record, "BtnZogenp");
		tap(record, "BtnZogenp");
		assertEquals("1008min", ((Button) in(record, "BtnValue")).getText().toString());
		tap(record, "BtnValue");
		// Typing 42 replaces the stepped value, which is why the saved count is "42".
		calc("42");
		type(record, "EditTextContent", "park");
		tap(record, "BtnJikanfrom");
		pickTime(8, 15);
		tap(record, "ImgAlarm");
		Dialog reminder = Jobs.dialog();
		tap(reminder, "BtnJikan");
		pickTime(20, 0);
		// The reminder's date starts on the day being edited; it is moved to tomorrow so the saved
		// reminder date differs from the entry's date.
		assertEquals(today(), ((Button) in(reminder, "BtnHiduke")).getText().toString());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		tap(reminder, "BtnHiduke");
		pickDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DATE));
		tap(reminder, "BtnRegist");
		tap(record, "BtnAdd");

		List<Todo> saved = todos("hiduke = ?", today());
		assertEquals(1, saved.size());
		Todo t = saved.get(0);
		assertEquals("Walk", t.getTitle());
		assertEquals("42", t.getKazu());
		assertEquals("park", t.getContent());
		assertEquals(2, (int) t.getIdbunrui());
		assertEquals("a2", t.getIcon());
		assertEquals("08:15", t.getJikanFrom());
		assertEquals(NoticeJobsTest.day(tomorrow), t.getRhiduke());
		assertEquals("20:00", t.getRjikan());
		assertTrue(day.isFinishing());
		// the reminder is set for that entry at that time
		List<ScheduledAlarm> set = NoticeJobsTest.reminderAlarms(t);
		assertEquals(1, set.size());
		// The alarm fires at the reminder date and time, not at the entry's start time.
		assertEquals(NoticeJobsTest.at(t.getRhiduke(), "20:00"), set.get(0).triggerAtTime);
	}

	@Test
	public void addeventTileSavesAFreeEventWithTheChosenMark() {
		Activity day = openDayEdit();
		// Tile -2 opens the free event dialog instead of a category's record dialog.
		tapTile(day, -2);
		Dialog event = Jobs.dialog();
		type(event, "EditTitle", "Vet");
		tap(event, "imgPhoto1");
		Dialog marks = Jobs.dialog();
		GridView markGrid = (GridView) in(marks, "mark_grid");
		// The first mark in the grid is picked and must become the saved icon.
		String mark = (String) markGrid.getAdapter().getItem(0);
		markGrid.performItemClick(null, 0, 0);
		Jobs.idle();
		tap(event, "BtnAdd");

		List<Todo> saved = todos("hiduke = ?", today());
		assertEquals(1, saved.size());
		assertEquals("Vet", saved.get(0).getTitle());
		assertEquals(mark, saved.get(0).getIcon());
	}

	@Test
	public void categoryEditorAddsModifiesAndDeletes() {
		Activity day = openDayEdit();
		BunruiDao dao = new BunruiDao(day);
		// Tile -1 opens the category editor empty; a long press opens it on an existing category,
		// with BtnModify and BtnDelete.
		tapTile(day, -1);
		Dialog edit = Jobs.dialog();
		type(edit, "EditTextItem", "Yoga");
		type(edit, "EditTani", "min");
		tap(edit, "BtnAdd");
		Bunrui yoga = dao.list("name = ?", new String[] { "Yoga" }).get(0);
		// The new category adds a tile: 17 after the add, 16 again after the delete.
		assertEquals(17, ((GridView) Jobs.view(day, "gridview")).getAdapter().getCount());

		longPressTile(day, yoga.getRowid());
		edit = Jobs.dialog();
		type(edit, "EditTextItem", "Pilates");
		tap(edit, "BtnModify");
		assertEquals("Pilates", dao.load(yoga.getRowid()).getName());

		longPressTile(day, yoga.getRowid());
		tap(Jobs.dialog(), "BtnDelete");
		// Deleting asks for confirmation; the row goes only after the positive button.
		alert(DialogInterface.BUTTON_POSITIVE);
		assertEquals(null, dao.load(yoga.getRowid()));
		assertEquals(16, ((GridView) Jobs.view(day, "gridview")).getAdapter().getCount());
	}

	@Test
	public void healthValuesAreSavedOnBack() {
		// Values entered on the health tab are written to the day's row when Back is pressed.
		Activity health = tab(openDayEdit(), "BtnTaijyu");
		assertEquals("DayTaijyuActivity", health.getClass().getSimpleName());
		Jobs.click(health, "BtnWeight1");
		calc("58.5");
		Jobs.click(health, "BtnKetuatu11");
		calc("120");
		Jobs.click(health, "BtnWaketime");
		pickTime(7, 0);
		Jobs.click(health, "ChkCondition2");
		type(health, "EditContent", "fine");
		back(health);

		Dayevent row = dayRow(1);
		assertEquals("58.5", row.getWeight1());
		assertEquals("120", row.getKetuatu11());
		assertEquals("07:00", row.getKisyo());
		// Checking the second condition box is stored as "2|".
		assertEquals("2|", row.getCondition());
		assertEquals("fine", row.getContent());
	}

	@Test
	public void sportsItemIsAddedEditedAndDeleted() {
		Activity sports = tab(openDayEdit(), "BtnKenko");
		assertEquals("DaySportsActivity", sports.getClass().getSimpleName());
		SportsDao dao = new SportsDao(sports);
		// Tile -1 on the sports screen opens the item editor; the start value and step are typed
		// on the number pad.
		tapTile(sports, -1);
		Dialog edit = Jobs.dialog();
		type(edit, "EditTextItem", "Run");
		type(edit, "EditKoumoku", "Distance");
		type(edit, "EditTani", "km");
		tap(edit, "BtnInival");
		calc("5");
		tap(edit, "BtnZogen");
		calc("0.5");
		tap(edit, "BtnAdd");
		Sports run = dao.list("name = ?", new String[] { "Run" }).get(0);
		assertEquals("5", run.getInival());
		assertEquals("0.5", run.getZogen());
		assertEquals("km", run.getTani());

		longPressTile(sports, run.getRowid());
		edit = Jobs.dialog();
		type(edit, "EditTextItem", "Jog");
		tap(edit, "BtnModify");
		assertEquals("Jog", dao.load(run.getRowid()).getName());

		longPressTile(sports, run.getRowid());
		tap(Jobs.dialog(), "BtnDelete");
		alert(DialogInterface.BUTTON_POSITIVE);
		assertEquals(null, dao.load(run.getRowid()));
	}

	@Test
	public void loggingASportsItemSavesItsCounts() {
		Sports run = new Sports();
		run.setName("Run");
		run.setNocode(1);
		run.setIcon("a3");
		run.setKoumoku("Distance");
		run.setInival("5");
		run.setZogen("0.5");
		run.setTani("km");
		run.setKoumoku2("Time");
		run.setInival2("30");
		run.setZogen2("1");
		run.setTani2("min");
		// The item is saved before the screen opens so its tile is already in the grid, with two
		// counts.
		run = new SportsDao(RuntimeEnvironment.getApplication()).save(run);

		Activity sports = tab(openDayEdit(), "BtnKenko");
		tapTile(sports, run.getRowid());
		Dialog log = Jobs.dialog();
		// One plus step from 5 with step 0.5 gives 5.5; the second count is typed as 45 instead.
		tap(log, "BtnZogenp");
		tap(log, "BtnValue2");
		calc("45");
		tap(log, "BtnAdd");

		List<Todo> saved = todos("hiduke = ?", today());
		assertEquals(1, saved.size());
		Todo t = saved.get(0);
		assertEquals("Y", t.getSports());
		assertEquals("Run", t.getTitle());
		assertEquals("5.5", t.getKazu());
		assertEquals("45", t.getKazu2());
		// The saved category id is the sports item's nocode, 1.
		assertEquals(1, (int) t.getIdbunrui());
	}

	@Test
	public void periodFlagsAndNoteAreSavedOnBack() {
		Activity period = tab(openDayEdit(), "BtnPeriod");
		assertEquals("DayPeriodActivity", period.getClass().getSimpleName());
		Jobs.click(period, "CheckBoxStart");
		Jobs.click(period, "CheckBoxSex");
		type(period, "EditContent", "cramps");
		back(period);

		Dayevent row = dayRow(1);
		assertEquals("Y", row.getStart());
		// The unchecked end box is stored as "N", not as an empty string.
		assertEquals("N", row.getEnd());
		assertEquals("Y", row.getSex());
		assertEquals("cramps", row.getContent2());
	}

	@Test
	public void tabsKeepWhatWasEnteredOnEachScreen() {
		// Each tab keeps its entries while the user moves across all four tabs and back, and the
		// single Back at the end saves both the period flag and the weight.
		Activity period = tab(openDayEdit(), "BtnPeriod");
		Jobs.click(period, "CheckBoxStart");
		Activity health = tab(period, "BtnTaijyu");
		Jobs.click(health, "BtnWeight1");
		calc("60");
		Activity sports = tab(health, "BtnKenko");
		Activity day = tab(sports, "BtnKiroku");
		period = tab(day, "BtnPeriod");
		assertTrue(((CheckBox) Jobs.view(period, "CheckBoxStart")).isChecked());
		health = tab(period, "BtnTaijyu");
		assertEquals("60", text(health, "BtnWeight1"));
		back(health);

		Dayevent row = dayRow(1);
		assertEquals("Y", row.getStart());
		assertEquals("60", row.getWeight1());
	}

	@Test
	public void petSwitchLoadsThatPetsRecords() {
		Activity health = tab(openDayEdit(), "BtnTaijyu");
		Code second = new Code();
		second.setNocode(2);
		second.setName("Mimi");
		// A second pet with nocode 2 and its own row for today, so switching has something to
		// load.
		new CodeDao(health).save(second);
		Dayevent mimi = new Dayevent();
		mimi.setIdpet(2);
		mimi.setHiduke(today());
		mimi.setWeight1("4.2");
		mimi.setStart("Y");
		new DayeventDao(health).save(mimi);

		type(health, "EditContent", "sleepy");
		// Picking list item 1 selects pet 2: the note typed for pet 1 is saved to pet 1's row
		// before pet 2's weight is shown.
		Jobs.click(health, "imagePet");
		shadowOf((AlertDialog) Jobs.dialog()).clickOnItem(1);
		Jobs.idle();
		assertEquals(2, FuncApp.mPet);
		assertEquals("4.2", text(health, "BtnWeight1"));
		assertEquals("sleepy", dayRow(1).getContent());
		Activity period = tab(health, "BtnPeriod");
		assertTrue(((CheckBox) Jobs.view(period, "CheckBoxStart")).isChecked());
		Jobs.click(period, "CheckBoxEnd");
		Jobs.click(period, "imagePet");
		// Switching back saves pet 2's end flag and loads pet 1's row, whose start box is
		// unchecked.
		shadowOf((AlertDialog) Jobs.dialog()).clickOnItem(0);
		Jobs.idle();
		assertEquals(1, FuncApp.mPet);
		assertFalse(((CheckBox) Jobs.view(period, "CheckBoxStart")).isChecked());
		assertEquals("Y", dayRow(2).getEnd());
	}

	// ---- rules and branches the jobs rest on ----

	@Test
	public void sleepHoursComeFromTheBedTimeOfTheDayBefore() {
		// The day before gets a bed time; today's sleep hours are computed from it and today's
		// wake time.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		Dayevent yesterday = new Dayevent();
		yesterday.setIdpet(1);
		yesterday.setHiduke(UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)));
		yesterday.setSyusin("23:30");
		DayeventDao days = new DayeventDao(RuntimeEnvironment.getApplication());
		yesterday = days.save(yesterday);

		Activity health = tab(openDayEdit(), "BtnTaijyu");
		Jobs.click(health, "BtnWaketime");
		pickTime(7, 0);
		back(health);
		assertEquals(hoursTo7(1, 23, 30), dayRow(1).getSleepingtime());

		// a bed time after midnight, earlier than the wake hour, counts on the same day
		yesterday.setSyusin("01:00");
		days.save(yesterday);
		Jobs.click(health, "BtnWaketime");
		pickTime(7, 0);
		back(health);
		assertEquals(hoursTo7(0, 1, 0), dayRow(1).getSleepingtime());

		// Clearing the wake time empties the sleep hours on the next save.
		Jobs.click(health, "BtnWaketimeClear");
		back(health);
		assertEquals("", dayRow(1).getSleepingtime());
	}

	@Test
	public void categoryEditorChecksItsInputAndFillsCountDefaults() {
		Activity day = openDayEdit();
		BunruiDao dao = new BunruiDao(day);
		int before = dao.list().size();
		tapTile(day, -1);
		Dialog edit = Jobs.dialog();
		// An empty name shows the nomeisyo toast; sort value 0 shows the notzerosort toast, keeps
		// the dialog open and saves nothing.
		tap(edit, "BtnAdd");
		assertEquals(day.getString(R.string.nomeisyo), ShadowToast.getTextOfLatestToast());
		type(edit, "EditTextItem", "Water");
		type(edit, "EditTextSort", "0");
		tap(edit, "BtnAdd");
		assertEquals(day.getString(R.string.notzerosort), ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isShowing());
		assertEquals(before, dao.list().size());

		// A blank sort value is saved as 999, and the unset start value and step default to "0"
		// and "1".
		type(edit, "EditTextSort", "");
		type(edit, "EditTani", "l");
		tap(edit, "BtnAdd");
		Bunrui water = dao.list("name = ?", new String[] { "Water" }).get(0);
		assertEquals(999, water.getNosort());
		assertEquals("0", water.getInival());
		assertEquals("1", water.getZogen());
		// With a unit given, knkosu is "Y"; "Nap" below has no unit and gets "".
		assertEquals("Y", water.getKnkosu());

		tapTile(day, -1);
		edit = Jobs.dialog();
		type(edit, "EditTextItem", "Nap");
		tap(edit, "BtnAdd");
		assertEquals("", dao.list("name = ?", new String[] { "Nap" }).get(0).getKnkosu());
	}

	@Test
	public void recordDialogStepsStopAtZeroAvoidDriftAndAddTheOption() {
		Activity day = openDayEdit();
		tapTile(day, -1);
		Dialog edit = Jobs.dialog();
		type(edit, "EditTextItem", "Water");
		type(edit, "EditTani", "l");
		// A step of 0.1 is one that double arithmetic cannot hold exactly.
		tap(edit, "BtnZogen");
		calc("0.1");
		tap(edit, "BtnAdd");
		Bunrui water = new BunruiDao(day).list("name = ?", new String[] { "Water" }).get(0);
		tapTile(day, water.getRowid());
		Dialog record = Jobs.dialog();
		// A minus step from 0 stays at 0 rather than going negative.
		tap(record, "BtnZogenm");
		assertEquals("0l", ((Button) in(record, "BtnValue")).getText().toString());
		for (int i = 0; i < 3; i++) {
			tap(record, "BtnZogenp");
		}
		// Three steps of 0.1 must show "0.3", not the drifted sum of three doubles.
		assertEquals("0.3l", ((Button) in(record, "BtnValue")).getText().toString());
		tap(record, "BtnCancel");

		tapTile(day, category(1).getRowid()); // "Meal": no count, options "Breakfast:Lunch:..."
		record = Jobs.dialog();
		// Meal has no count, so the count row is hidden and an empty count is saved.
		assertEquals(View.GONE, in(record, "layoutKazu").getVisibility());
		type(record, "EditTextContent", "toast");
		tap(record, "BtnAdd");
		Todo meal = todos("hiduke = ?", today()).get(0);
		// The first option, "Breakfast", is appended after the typed note with a space.
		assertEquals("toast Breakfast", meal.getContent());
		assertEquals("", meal.getKazu());
	}
}
