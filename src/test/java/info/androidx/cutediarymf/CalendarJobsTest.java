/*
 * Drives the calendar screens under Robolectric the way a user would, with taps, swipes, menu
 * picks and dialog buttons, and then checks what the screens draw and store. Each test saves
 * records straight through the DAOs with the helpers at the bottom, opens MainActivity through
 * openMain, and moves to a fixed month with goTo. It then reads results back: cell background
 * drawable names through bg, list titles, started intents, preferences and files under
 * MainActivity.APPDIR. setUp and tearDown give every test its own HolidayFeedServer and point the
 * holiday URL preference at it. goTo counts its swipes from the current month, so it needs a
 * freshly opened MainActivity showing today's month.
 */
package info.androidx.cutediarymf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import info.androidx.cutediarymf.db.Code;
import info.androidx.cutediarymf.db.CodeDao;
import info.androidx.cutediarymf.db.DayMemo;
import info.androidx.cutediarymf.db.DayMemoDao;
import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.db.Holiday;
import info.androidx.cutediarymf.db.HolidayDao;
import info.androidx.cutediarymf.db.IconhistoryDao;
import info.androidx.cutediarymf.db.Osirase;
import info.androidx.cutediarymf.db.OsiraseDao;
import info.androidx.cutediarymf.db.Photo;
import info.androidx.cutediarymf.db.PhotoDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import holidayfeed.HolidayFeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The calendar jobs of MainActivity, WeekActivity and TodoMonthListActivity, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

	/**
	 * Holiday feed for one test: started in setUp on a free port and stopped in tearDown.
	 */
	private HolidayFeedServer mFeed;
	/**
	 * The app's default preferences. The tests seed them before a screen opens and read back what
	 * a screen saved.
	 */
	private SharedPreferences mPrefs;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port, and getPort then gives the real one for the
		// URL below.
		mFeed = HolidayFeedServer.start(0);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// With seirifirst_key false MainActivity opens without its first-run period dialog. Only
		// periodBaseSettingsFromFirstRunAndMenu0 turns it back on.
		mPrefs.edit().putString(FuncApp.KEY_HOLIDAYURL, "http://localhost:" + mFeed.getPort() + "/holidays")
				.putBoolean("seirifirst_key", false).commit();
	}

	@After
	public void tearDown() {
		// Every test starts its own server, so every test stops it here.
		mFeed.stop();
	}

	// ---------------------------------------------------------------- the jobs

	@Test
	public void monthGridShowsEachDaysEntries() {
		// All records are saved before the calendar opens, so the July 2025 grid that goTo reaches
		// is drawn with them.
		todo("2025-07-08", "swim", "a3", "");
		// A notice's days value is a day of the month: "10" puts its icon on 10 July, and 11 July
		// stays empty.
		notice("10", "pill", "a5");
		memo("2025-07-12", "a7", "");
		Holiday holiday = new Holiday();
		holiday.setLocale(Locale.getDefault().toString());
		holiday.setHiduke("2025-07-21");
		holiday.setContent("Sea day");
		new HolidayDao(RuntimeEnvironment.getApplication()).save(holiday);
		// event takes start flag, end flag and weight: a period starting 1 July, ending 5 July,
		// and weights on the 20th and 22nd.
		event("2025-07-01", "Y", "", "");
		event("2025-07-05", "", "Y", "");
		event("2025-07-20", "", "", "50");
		event("2025-07-22", "", "", "51");

		MainActivity main = openMain();
		goTo(main, 2025, 7);
		// Tapping day 2 only selects it. The checks below read each cell's views through bg.
		tap(cell(main, 2));

		assertEquals("a3", bg(main, 8, R.id.calcellimgt));
		assertEquals("a5", bg(main, 10, R.id.calcellimgt));
		assertEquals("", bg(main, 11, R.id.calcellimgt));
		assertEquals("a7", bg(main, 12, R.id.calcellimgrt3));
		// 21 July 2025 is a Monday: the holiday takes the Sunday colour
		assertEquals(FuncApp.mFontSunColor, dayText(main, 21).getCurrentTextColor());
		assertEquals(FuncApp.mFontNoColor, dayText(main, 22).getCurrentTextColor());
		assertEquals("up2", bg(main, 22, R.id.calcellimg3));
		// recorded 1 to 5, predicted from day 29 (cycle 28), ovulation on day 15
		assertEquals("jissai", bg(main, 3, R.id.calcelltxttm));
		// The third day of the recorded period shows its number in the period text view.
		assertEquals("3", ((TextView) cellView(main, 3).findViewById(R.id.calcelltxttm)).getText().toString());
		// Worked numbers: start 1 plus the default cycle of 28 gives a predicted start on day 29,
		// so day 28 is blank. Ovulation falls 14 days earlier, on day 15.
		assertEquals("", bg(main, 28, R.id.calcelltxttm));
		assertEquals("yotei", bg(main, 29, R.id.calcelltxttm));
		assertEquals("flower3", bg(main, 15, R.id.calcelltxtbm));
	}

	@Test
	public void swipesChangeMonthAndYear() {
		// MainActivity opens on today's month, so shown starts from today and is moved in step
		// with every swipe.
		MainActivity main = openMain();
		Calendar shown = Calendar.getInstance();
		// Left swipe goes a month ahead, up goes a year ahead, right goes a month back, down goes
		// a year back.
		swipe(cell(main, 1), -200, 0);
		shown.add(Calendar.MONTH, 1);
		// Only the year and month names are compared, so a day that Calendar.add clamps does not
		// matter.
		assertShows(main, shown);
		swipe(cell(main, 1), 0, -200);
		shown.add(Calendar.YEAR, 1);
		assertShows(main, shown);
		swipe(cell(main, 1), 200, 0);
		shown.add(Calendar.MONTH, -1);
		assertShows(main, shown);
		swipe(cell(main, 1), 0, 200);
		shown.add(Calendar.YEAR, -1);
		assertShows(main, shown);
	}

	@Test
	public void todayAndPrevNextDayStepAcrossMonths() {
		MainActivity main = openMain();
		goTo(main, 2025, 7);
		// From 31 July the next day lies in August, so the title and the grid cross the month
		// boundary.
		tap(cell(main, 31));
		Jobs.click(main, "BtnNextDay");
		assertEquals(title(main, 2025, 8, 1), text(main, R.id.txttodotitle));
		Jobs.click(main, "BtnPrevDay");
		assertEquals(title(main, 2025, 7, 31), text(main, R.id.txttodotitle));
		// The grid shows July again after the previous-day step, so day 1 here is 1 July and the
		// step back gives 30 June.
		tap(cell(main, 1));
		Jobs.click(main, "BtnPrevDay");
		assertEquals(title(main, 2025, 6, 30), text(main, R.id.txttodotitle));

		// a long press, then each move of the finger steps one more day
		View next = main.findViewById(R.id.BtnNextDay);
		next.performLongClick();
		// Every event of the gesture uses the same time t. Starting from 30 June, the check
		// expects 2 July.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 2; i++) {
			next.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, 5, 0));
		}
		next.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		Jobs.idle();
		assertEquals(title(main, 2025, 7, 2), text(main, R.id.txttodotitle));

		Jobs.click(main, "BtnToday");
		Calendar now = Calendar.getInstance();
		// on a holiday its name follows the date
		String day = title(main, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
		String shown = text(main, R.id.txttodotitle);
		// The shown text is the failure message, so a mismatch prints what the screen wrote.
		assertTrue(shown, shown.equals(day) || shown.startsWith(day + " "));
		assertShows(main, now);
	}

	@Test
	public void selectedDayListsItsEntriesAndOpensTheirEditors() throws Exception {
		Dayevent ev = event("2025-07-02", "Y", "", "50");
		todo("2025-07-02", "tea", "", "");
		todo("2025-07-02", "walk", "", "Y");
		// A notice with days "2" adds a "pill" row to 2 July's list.
		notice("2", "pill", "a5");
		MainActivity main = openMain();
		// The photo's record and its image file under APPDIR are created once MainActivity is
		// open. goTo then draws the month that shows it.
		photo("2025-07-02");
		goTo(main, 2025, 7);
		tap(cell(main, 2));

		ListView list = (ListView) main.findViewById(R.id.ListView01);
		assertEquals("[U2, U, pill, tea, walk]", titles(list));
		assertEquals(View.VISIBLE, main.findViewById(R.id.gallery1).getVisibility());
		assertEquals(1, ((Gallery) main.findViewById(R.id.gallery1)).getAdapter().getCount());

		String[] editors = {"DayPeriodActivity", "DayTaijyuActivity", "TodoEditActivity", "TodoEditActivity",
				"TodoEditSportsActivity"};
		Intent last = null;
		for (int i = 0; i < editors.length; i++) {
			clickItem(list, i);
			last = shadowOf(main).getNextStartedActivity();
			// getShortClassName begins with "." for a class inside the package, and substring(1)
			// drops it.
			assertEquals(editors[i], last.getComponent().getShortClassName().substring(1));
			if (i < 2) {
				assertEquals("2025-07-02", last.getStringExtra("KEY_HIDUKE"));
			} else {
				assertEquals("2025-07-02", ((Todo) last.getSerializableExtra("KEY_TODO")).getHiduke());
			}
		}
		// the editor saved a record: on return the month shows it
		todo("2025-07-03", "swim", "a3", "");
		shadowOf(main).receiveResult(last, Activity.RESULT_OK, null);
		Jobs.idle();
		assertEquals("a3", bg(main, 3, R.id.calcellimgt));
	}

	@Test
	public void editButtonOpensTheDayAndUpdownEnlargesTheList() {
		MainActivity main = openMain();
		goTo(main, 2025, 7);
		tap(cell(main, 9));
		// BtnEdit opens DayEditActivity for the selected day, 9 July.
		Jobs.click(main, "BtnEdit");
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(DayEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("2025-07-09", edit.getStringExtra("KEY_HIDUKE"));

		Jobs.click(main, "BtnUpdown");
		// Advancing the clock two seconds runs the delayed work the toggle posts before the
		// flipper's visibility is read.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(View.GONE, main.findViewById(R.id.flipper).getVisibility());
		Jobs.click(main, "BtnUpdown");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, main.findViewById(R.id.flipper).getVisibility());
	}

	@Test
	public void markPanelStampsAndClearsDays() {
		MainActivity main = openMain();
		goTo(main, 2025, 7);
		DayMemoDao memos = new DayMemoDao(main);
		ViewGroup panel = (ViewGroup) main.findViewById(R.id.marklayout);

		// BtnIconset adds the mark panel as the one child of marklayout.
		Jobs.click(main, "BtnIconset");
		assertEquals(1, panel.getChildCount());
		// Picks position 2 of the marks in use, which the checks then read as a3.
		pickMark(main, "BtnMark", 2);
		// While the panel is open, a tap stamps the mark on that day: a memo row, the cell
		// background and one icon history row.
		tap(cell(main, 12));
		DayMemo memo = memos.load("hiduke = ?", new String[] {"2025-07-12"});
		assertEquals("a3", memo.getMark());
		assertEquals("a3", bg(main, 12, R.id.calcellimgrt3));
		assertEquals(1, new IconhistoryDao(main).list("markid = ?", new String[] {"a3"}).size());
		// Tapping the same day again with the same mark removes the memo, so no memo rows are
		// left.
		tap(cell(main, 12));
		assertEquals(0, memos.list().size());

		// The second mark button writes the memo's second mark, drawn in calcellimgrt, and leaves
		// the first mark "".
		pickMark(main, "BtnMark2", 4);
		tap(cell(main, 14));
		memo = memos.load("hiduke = ?", new String[] {"2025-07-14"});
		assertEquals("", memo.getMark());
		assertEquals("a5", memo.getMark2());
		assertEquals("a5", bg(main, 14, R.id.calcellimgrt));

		Jobs.click(main, "BtnMarkClose");
		assertEquals(0, panel.getChildCount());
		// Closing the panel stores the last picked mark as mMarkId.
		assertEquals("a5", mPrefs.getString("mMarkId", ""));
		// a tap now only selects the day
		tap(cell(main, 16));
		// The count stays at 1, the 14 July memo, because the tap on the 16th did not stamp it.
		assertEquals(1, memos.list().size());

		// Menu item 3 opens the mark panel again.
		shadowOf(main).clickMenuItem(3);
		Jobs.idle();
		assertEquals(1, panel.getChildCount());
	}

	@Test
	public void useMarkActivityChoosesTheMarksInUse() {
		MainActivity main = openMain();
		shadowOf(main).clickMenuItem(7);
		// peek leaves the intent queued for Jobs.follow and keeps it for the receiveResult below.
		Intent started = shadowOf(main).peekNextStartedActivity();
		Activity use = Jobs.follow(main);
		GridView grid = (GridView) use.findViewById(R.id.gridview);
		clickItem(grid, 0);
		clickItem(grid, 1);
		Jobs.click(use, "BtnRegist");
		assertTrue(use.isFinishing());
		// Grid positions 0 and 1 put a3 and a4 at the head of the stored image list.
		assertTrue(mPrefs.getString(FuncApp.KEY_IMAGELIST, "").startsWith("a3,a4,"));

		// After the result MainActivity reloads the marks in use, so the mark dialog lists a3
		// first.
		shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
		Jobs.idle();
		Jobs.click(main, "BtnIconset");
		Jobs.click(main, "BtnMark");
		GridView marks = (GridView) Jobs.dialog().findViewById(R.id.mark_grid);
		assertEquals("a3", marks.getAdapter().getItem(0));
	}

	@Test
	public void searchFiltersTheMonthAndTheDayList() {
		todo("2025-07-08", "swim", "a3", "");
		todo("2025-07-09", "run", "a4", "");
		notice("10", "pill", "a5");
		MainActivity main = openMain();
		goTo(main, 2025, 7);

		// Menu item 1 opens the search dialog with the EditTextTag field.
		shadowOf(main).clickMenuItem(1);
		Jobs.idle();
		((TextView) Jobs.view(main, "EditTextTag")).setText("swi");
		Jobs.click(main, "BtnRegist");
		assertEquals("a3", bg(main, 8, R.id.calcellimgt));
		assertEquals("", bg(main, 9, R.id.calcellimgt));
		assertEquals("", bg(main, 10, R.id.calcellimgt));
		tap(cell(main, 8));
		assertEquals("[swim]", titles((ListView) main.findViewById(R.id.ListView01)));

		shadowOf(main).clickMenuItem(1);
		Jobs.idle();
		// The search text is still there when the dialog reopens. BtnClear then brings back every
		// icon.
		assertEquals("swi", ((TextView) Jobs.view(main, "EditTextTag")).getText().toString());
		Jobs.click(main, "BtnClear");
		assertEquals("a4", bg(main, 9, R.id.calcellimgt));
		assertEquals("a5", bg(main, 10, R.id.calcellimgt));
	}

	@Test
	public void periodBaseSettingsFromFirstRunAndMenu0() {
		event("2025-07-01", "Y", "", "");
		event("2025-07-02", "", "Y", "");
		// Turning seirifirst_key on makes MainActivity open with the first-run flow this test
		// steps through.
		mPrefs.edit().putBoolean("seirifirst_key", true).commit();
		MainActivity main = openMain();
		button(DialogInterface.BUTTON_POSITIVE);
		press("BtnBasePeriod");
		typeNumber("30");
		press("BtnBasenumberofdays");
		typeNumber("3");
		press("BtnBasehairan");
		typeNumber("12");
		press("CheckBoxHukisoku");
		press("BtnOk");
		// The number pad values are stored as strings.
		assertEquals("30", mPrefs.getString("baseperiod_key", ""));
		assertEquals("3", mPrefs.getString("basenumberofdays_key", ""));
		assertEquals("12", mPrefs.getString("basehairan_key", ""));
		assertTrue(mPrefs.getBoolean("hukisoku_key", false));
		assertFalse(mPrefs.getBoolean("seirifirst_key", true));

		goTo(main, 2025, 7);
		// Worked numbers: start 1 July plus cycle 30 gives a predicted start on the 31st, so the
		// 29th is blank. With basehairan 12, ovulation falls on 31 − 12 = 19.
		assertEquals("", bg(main, 29, R.id.calcelltxttm));
		assertEquals("yotei", bg(main, 31, R.id.calcelltxttm));
		assertEquals("flower3", bg(main, 19, R.id.calcelltxtbm));

		// Menu item 0 reopens the same settings dialog, filled with the saved values. BtnCancel
		// closes it without another dialog on top.
		shadowOf(main).clickMenuItem(0);
		Jobs.idle();
		assertEquals("30", ((TextView) Jobs.view(main, "BtnBasePeriod")).getText().toString());
		Jobs.click(main, "BtnCancel");
		assertNull(Jobs.dialog());
	}

	@Test
	public void otherMenuEntriesAreOfferedAndOpenTheirScreens() {
		MainActivity main = openMain();
		Jobs.click(main, "imgsetting");
		Menu menu = new RoboMenu(main);
		// Building the menu into a RoboMenu lists its item ids. Ids 6 and 8 are not offered.
		main.onCreateOptionsMenu(menu);
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < menu.size(); i++) {
			ids.append(menu.getItem(i).getItemId()).append(' ');
		}
		assertEquals("0 1 2 3 4 5 7 9 10 11 ", ids.toString());

		// 2: settings; on return the month follows them
		shadowOf(main).clickMenuItem(2);
		Intent settings = shadowOf(main).getNextStartedActivity();
		assertEquals(PreferenceAppActivity.class.getName(), settings.getComponent().getClassName());
		// startweek_key is changed while the settings screen is away. On the RESULT_OK return the
		// first column title becomes Monday.
		mPrefs.edit().putString("startweek_key", "1").commit();
		shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
		Jobs.idle();
		assertEquals(main.getText(R.string.mon), text(main, R.id.caltitle01));

		// 4: password
		shadowOf(main).clickMenuItem(4);
		Jobs.idle();
		// The password is typed twice, once for each field, before it is stored.
		press("BtnPass");
		typeNumber("1234");
		press("BtnRepass");
		typeNumber("1234");
		press("BtnOk");
		assertEquals("1234", mPrefs.getString("password_key", ""));

		// 9: export, the choice checked first
		shadowOf(main).clickMenuItem(9);
		Jobs.idle();
		// Two positive buttons in turn: the choice dialog, then the confirmation. The database
		// copy appears under APPDIR.
		button(DialogInterface.BUTTON_POSITIVE);
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(MainActivity.APPDIR, "CUTEDIARYM.db").exists());

		// 10: copy to the second storage place
		shadowOf(main).clickMenuItem(10);
		Jobs.idle();
		button(DialogInterface.BUTTON_POSITIVE);
		button(DialogInterface.BUTTON_POSITIVE);
		// The copy reports success through a toast whose text begins with "OK".
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("OK"));

		// 11: recover, which first keeps a copy of the data as they are
		shadowOf(main).clickMenuItem(11);
		Jobs.idle();
		press("BtnOk");
		button(DialogInterface.BUTTON_POSITIVE);
		// The "-PRE" file is the copy of the data that recovery keeps before replacing them.
		assertTrue(new File(MainActivity.APPDIR, "CUTEDIARYM.db-PRE").exists());
	}

	@Test
	public void petSwitchShowsThatPetsRecords() {
		todo("2025-07-08", "swim", "a3", "");
		Todo other = todo("2025-07-09", "walk", "a4", "");
		other.setIdpet(2);
		new TodoDao(RuntimeEnvironment.getApplication()).save(other);
		MainActivity main = openMain();
		Code code = new Code();
		code.setNocode(2);
		code.setName("Tama");
		new CodeDao(main).save(code);
		goTo(main, 2025, 7);
		assertEquals("a3", bg(main, 8, R.id.calcellimgt));
		assertEquals("", bg(main, 9, R.id.calcellimgt));

		Jobs.click(main, "imagePet");
		shadowOf((AlertDialog) Jobs.dialog()).clickOnItem(1);
		Jobs.idle();
		assertEquals(2, mPrefs.getInt(FuncApp.KEY_PET, 0));
		assertEquals("", bg(main, 8, R.id.calcellimgt));
		assertEquals("a4", bg(main, 9, R.id.calcellimgt));
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void holidaysAreFetchedFromTheFeedAndShown() {
		MainActivity main = openMain();
		goTo(main, 2027, 11);
		// Holidays of November 2027 in the locale, ordered by date: the two rows fetched from the
		// feed.
		List<Holiday> stored = new HolidayDao(main).list("locale = ? AND hiduke LIKE ?",
				new String[] {Locale.getDefault().toString(), "2027-11%"}, "hiduke");
		assertEquals(2, stored.size());
		assertEquals("2027-11-03", stored.get(0).getHiduke());
		assertEquals("2027-11-23", stored.get(1).getHiduke());
		// the month is drawn again once they are stored: 23 November 2027 is a Tuesday
		assertEquals(FuncApp.mFontSunColor2, dayText(main, 23).getCurrentTextColor());
		assertEquals(FuncApp.mFontNoColor2, dayText(main, 24).getCurrentTextColor());
	}

	@Test
	public void weekViewShowsTheWeekSwipesAndOpensEditors() {
		todo("2025-07-08", "swim", "", "");
		event("2025-07-09", "", "", "50");
		todo("2025-07-15", "run", "", "");
		MainActivity main = openMain();
		goTo(main, 2025, 7);
		tap(cell(main, 8));
		// From 8 July, BtnWeek opens the week holding it. In this flipper page, column 2 is that
		// Tuesday and column 3 the Wednesday.
		Jobs.click(main, "BtnWeek");
		Activity week = Jobs.follow(main);

		ViewFlipper flipper = (ViewFlipper) week.findViewById(R.id.flipper);
		assertEquals("[swim]", titles(weekDay(flipper, 2)));
		ListView wednesday = weekDay(flipper, 3);
		// The weight record of the 9th lists as "U" and opens the health editor with its date.
		assertEquals("[U]", titles(wednesday));
		clickItem(wednesday, 0);
		Intent health = shadowOf(week).getNextStartedActivity();
		assertEquals(DayTaijyuActivity.class.getName(), health.getComponent().getClassName());
		assertEquals("2025-07-09", health.getStringExtra("KEY_HIDUKE"));

		// A left swipe on the flipper moves one week ahead, so Tuesday becomes 15 July.
		swipe(flipper, -200, 0);
		ListView tuesday = weekDay(flipper, 2);
		assertEquals("[run]", titles(tuesday));
		clickItem(tuesday, 0);
		Intent edit = shadowOf(week).getNextStartedActivity();
		assertEquals(TodoEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("2025-07-15", ((Todo) edit.getSerializableExtra("KEY_TODO")).getHiduke());
	}

	@Test
	public void monthListShowsTheDaysAndOpensEditors() {
		event("2025-07-01", "Y", "", "");
		event("2025-07-09", "", "", "50");
		todo("2025-07-08", "swim", "", "");
		todo("2025-08-04", "run", "", "");
		MainActivity main = openMain();
		goTo(main, 2025, 7);
		tap(cell(main, 8));
		Jobs.click(main, "BtnMList");
		Activity month = Jobs.follow(main);
		ExpandableListView list = (ExpandableListView) month.findViewById(R.id.ExpandableListView);
		// Groups are only the July days that have records, in date order.
		assertEquals("2025-07-01 2025-07-08 2025-07-09 ", groups(list));

		// Each row is group index, expected editor and expected date: the period day and the
		// weight day pass only KEY_HIDUKE.
		String[][] opened = {{"0", "DayPeriodActivity", "2025-07-01"}, {"2", "DayTaijyuActivity", "2025-07-09"}};
		for (String[] o : opened) {
			clickChild(list, Integer.parseInt(o[0]), 0);
			Intent i = shadowOf(month).getNextStartedActivity();
			assertEquals(o[1], i.getComponent().getShortClassName().substring(1));
			assertEquals(o[2], i.getStringExtra("KEY_HIDUKE"));
		}
		clickChild(list, 1, 0);
		assertEquals("swim", ((Todo) shadowOf(month).getNextStartedActivity().getSerializableExtra("KEY_TODO")).getTitle());

		// BtnNextDay here moves a whole month: August has only the 4th. Two steps back reach June,
		// which has no records.
		Jobs.click(month, "BtnNextDay");
		assertEquals("2025-08-04 ", groups(list));
		Jobs.click(month, "BtnPrevDay");
		Jobs.click(month, "BtnPrevDay");
		assertEquals("", groups(list));
	}

	@Test
	public void monthListIsSearchedFromItsMenu() {
		Todo swim = todo("2025-07-08", "swim", "", "");
		swim.setContent("in the lake");
		new TodoDao(RuntimeEnvironment.getApplication()).save(swim);
		todo("2025-07-10", "run", "", "");
		MainActivity main = openMain();
		goTo(main, 2025, 7);
		Jobs.click(main, "BtnMList");
		Activity month = Jobs.follow(main);
		// The search matches the content "in the lake", not the title, so only 8 July is left.
		Jobs.menu(month, R.string.todosearch);
		((TextView) Jobs.view(month, "EditTextTag")).setText("lake");
		Jobs.click(month, "BtnRegist");
		assertEquals("2025-07-08 ", groups((ExpandableListView) month.findViewById(R.id.ExpandableListView)));
	}

	// ---------------------------------------------------------------- rules these rest on

	/** The period records are read up to the first day two months ahead: for November, 1 January. */
	@Test
	public void novemberReadsPeriodRecordsUpToJanuaryFirst() {
		// Worked numbers: the period starting 30 October gives a predicted start of 30 Oct + 28 =
		// 27 Nov, and 27 − 14 = 13. The start on 5 January lies inside the range read but does not
		// move this ovulation day.
		event("2025-10-30", "Y", "", "");
		event("2025-11-03", "", "Y", "");
		event("2026-01-05", "Y", "", "");
		MainActivity main = openMain();
		goTo(main, 2025, 11);
		// ovulation 14 days before the predicted start of 27 November, not counted back from January
		assertEquals("flower3", bg(main, 13, R.id.calcelltxtbm));
	}

	/** A day the next month lacks becomes its last day. */
	@Test
	public void selectedDayIsClampedToTheLastDayOfAShorterMonth() {
		todo("2025-09-30", "swim", "", "");
		MainActivity main = openMain();
		goTo(main, 2025, 8);
		// From 31 August, a left swipe goes to September, which has 30 days, so the selection
		// becomes the 30th.
		tap(cell(main, 31));
		swipe(cell(main, 1), -200, 0);
		assertEquals(title(main, 2025, 9, 30), text(main, R.id.txttodotitle));
		assertEquals("[swim]", titles((ListView) main.findViewById(R.id.ListView01)));
		Jobs.click(main, "BtnEdit");
		assertEquals("2025-09-30", shadowOf(main).getNextStartedActivity().getStringExtra("KEY_HIDUKE"));
	}

	// ---------------------------------------------------------------- records

	private static Todo todo(String hiduke, String title, String icon, String sports) {
		Todo todo = new Todo();
		todo.setIdpet(1);
		todo.setHiduke(hiduke);
		todo.setTitle(title);
		todo.setIcon(icon);
		todo.setSports(sports);
		todo.setIdbunrui(1);
		return new TodoDao(RuntimeEnvironment.getApplication()).save(todo);
	}

	private static void notice(String days, String title, String icon) {
		// days is a day-of-month string, matched against the day drawn.
		Osirase notice = new Osirase();
		notice.setIdpet(1);
		notice.setTitle(title);
		notice.setDays(days);
		notice.setIcon(icon);
		new OsiraseDao(RuntimeEnvironment.getApplication()).save(notice);
	}

	private static void memo(String hiduke, String mark, String mark2) {
		DayMemo memo = new DayMemo();
		memo.setIdpet(1);
		memo.setHiduke(hiduke);
		memo.setMark(mark);
		memo.setMark2(mark2);
		new DayMemoDao(RuntimeEnvironment.getApplication()).save(memo);
	}

	/**
	 * start and end are flag strings ("Y" or ""). weight is stored as weight1, and the saved event
	 * is returned.
	 */
	private static Dayevent event(String hiduke, String start, String end, String weight) {
		Dayevent ev = new Dayevent();
		ev.setIdpet(1);
		ev.setHiduke(hiduke);
		ev.setStart(start);
		ev.setEnd(end);
		ev.setWeight1(weight);
		return new DayeventDao(RuntimeEnvironment.getApplication()).save(ev);
	}

	private static void photo(String hiduke) throws Exception {
		Photo photo = new Photo();
		photo.setIdpet(1);
		photo.setHiduke(hiduke);
		// backid 7 ties the record to the image file 7.jpg written below. It is an 8×8 JPEG, just
		// enough to decode.
		photo.setBackid(7L);
		new PhotoDao(RuntimeEnvironment.getApplication()).save(photo);
		try (FileOutputStream out = new FileOutputStream(new File(MainActivity.APPDIR, "7.jpg"))) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
	}

	// ---------------------------------------------------------------- driving the screens

	static MainActivity openMain() {
		// Launches from the start screen and follows the intent that BtnCalendar starts, as a user
		// reaches the calendar.
		TopActivity top = Jobs.launch();
		Jobs.click(top, "BtnCalendar");
		return (MainActivity) Jobs.follow(top);
	}

	/** Swipes the month grid from the month shown at start (today's) to year/month. */
	static void goTo(MainActivity main, int year, int month) {
		Calendar now = Calendar.getInstance();
		View grid = cell(main, 1);
		// Years first, then months, one swipe per step from today's year and month. For example,
		// if today is in March, reaching July takes four left swipes after one vertical swipe per
		// year of difference.
		for (int y = now.get(Calendar.YEAR); y < year; y++) swipe(grid, 0, -200);
		for (int y = now.get(Calendar.YEAR); y > year; y--) swipe(grid, 0, 200);
		for (int m = now.get(Calendar.MONTH) + 1; m < month; m++) swipe(grid, -200, 0);
		for (int m = now.get(Calendar.MONTH) + 1; m > month; m--) swipe(grid, 200, 0);
	}

	/** The touch cell of a day of the month shown. */
	static TextView cell(MainActivity main, int day) {
		// Searches the cells in row order and returns the first one whose calcell text is the day
		// number.
		for (Integer[] row : MainActivity.mCellsId) {
			for (Integer id : row) {
				TextView t = (TextView) main.findViewById(id).findViewById(R.id.calcell);
				if (t.getText().toString().equals(String.valueOf(day))) return t;
			}
		}
		// Throws when no cell shows that day.
		throw new AssertionError("no day " + day);
	}

	static View cellView(MainActivity main, int day) {
		// The cell's parent holds the day number and image views that bg and dayText look up.
		return (View) cell(main, day).getParent();
	}

	static TextView dayText(MainActivity main, int day) {
		return (TextView) cellView(main, day).findViewById(R.id.calday);
	}

	/** The drawable name of the background of a view of a day's cell, "" when it has none. */
	static String bg(MainActivity main, int day, int id) {
		View v = cellView(main, day).findViewById(id);
		if (v.getBackground() == null) return "";
		// getCreatedFromResId is 0 or less when the drawable was not loaded from a resource. bg
		// then returns "", as it does for no background.
		int res = shadowOf(v.getBackground()).getCreatedFromResId();
		return res <= 0 ? "" : v.getResources().getResourceEntryName(res);
	}

	static void swipe(View v, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down at (300,300) and up 80 ms later, offset by dx and dy, with no move
		// events. tap uses a zero offset.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
		// Runs the work the gesture posted, so the grid is redrawn before the caller checks.
		Jobs.idle();
	}

	static void tap(View v) {
		swipe(v, 0, 0);
	}

	static void assertShows(MainActivity main, Calendar month) {
		// Compares the four-digit year and the full month name, in the default locale.
		assertEquals(new SimpleDateFormat("yyyy").format(month.getTime()), text(main, R.id.txtyear));
		assertEquals(new SimpleDateFormat("MMMM").format(month.getTime()), text(main, R.id.txtmonth));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The day list's title of a date, as the device writes dates. */
	static String title(Activity a, int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// clear zeroes every field, so only the date is set. The month is given 1-based and
		// Calendar wants 0-based, hence month − 1.
		cal.clear();
		cal.set(year, month - 1, day);
		// Uses the device's short date format, the one the day list title is written in.
		return android.text.format.DateFormat.getDateFormat(a).format(cal.getTime());
	}

	/** Titles of a list's entries; the health and period rows by their kind. */
	static String titles(ListView list) {
		StringBuilder sb = new StringBuilder();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Todo t = (Todo) adapter.getItem(i);
			// Rows whose sports value starts with "U" show that value instead of a title.
			sb.append(sb.length() > 0 ? ", " : "").append(t.getSports().startsWith("U") ? t.getSports() : t.getTitle());
		}
		return "[" + sb + "]";
	}

	static void clickItem(AdapterView<?> list, int position) {
		// Builds the row view from the adapter, so the click works without the list having been
		// laid out.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		Jobs.idle();
	}

	static ListView weekDay(ViewFlipper flipper, int k) {
		// k picks a day column from WeekActivity.mWeekView in the flipper's current page only.
		return (ListView) flipper.getCurrentView().findViewById(WeekActivity.mWeekView[k]).findViewById(R.id.ListView01);
	}

	static String groups(ExpandableListView list) {
		StringBuilder sb = new StringBuilder();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Each group is written through toString and followed by a space, so results end in a
		// space and an empty list gives "".
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			sb.append(adapter.getGroup(g)).append(' ');
		}
		return sb.toString();
	}

	static void clickChild(ExpandableListView list, int group, int child) {
		// Converts group and child into the list's flat position. The clicked view is passed as
		// null and the id as 0.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, flat, 0);
		Jobs.idle();
	}

	/** Opens DialogMark from the mark panel's button and picks the mark at position of the marks in use. */
	static void pickMark(MainActivity main, String button, int position) {
		Jobs.click(main, button);
		Dialog dialog = Jobs.dialog();
		// The picked mark must close the dialog, so afterwards no dialog is left showing.
		assertTrue(dialog instanceof DialogMark);
		clickItem((GridView) dialog.findViewById(R.id.mark_grid), position);
		assertNull(Jobs.dialog());
	}

	/** Types the digits on the number pad that shows and presses its OK. */
	static void typeNumber(String digits) {
		for (char c : digits.toCharArray()) {
			// Each digit is the button id named calc_ plus the digit. calc_ok ends the entry.
			press("calc_" + c);
		}
		press("calc_ok");
	}

	/** Taps the view with that id name in the top showing dialog that has one. */
	static void press(String idName) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
				RuntimeEnvironment.getApplication().getPackageName());
		// Searches from the newest shown dialog backward, skipping closed ones, so the dialog on
		// top wins.
		for (int i = shown.size() - 1; i >= 0; i--) {
			View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
			if (v != null) {
				v.performClick();
				Jobs.idle();
				return;
			}
		}
		// Fails when no showing dialog has a view with that id name.
		throw new AssertionError("no dialog shows " + idName);
	}

	/** Presses a button of the alert dialog on top. */
	static void button(int which) {
		AlertDialog alert = (AlertDialog) Jobs.dialog();
		assertNotNull(alert);
		// which is one of the DialogInterface.BUTTON_ constants. Idling afterwards runs the work
		// the click posts.
		alert.getButton(which).performClick();
		Jobs.idle();
	}
}
