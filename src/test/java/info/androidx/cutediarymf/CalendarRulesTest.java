/*
 * Tests three calendar rules against fixed dates: whether a notice falls on a day
 * (CalenUtil.chkCalen), the period marks FuncApp.getPeriod returns for a day, and how FuncApp
 * stores holiday feed text. The helpers on, period, event and list build the inputs, so each test
 * only states dates and expected results. The holiday tests share the app's database and settings,
 * which setUp loads before each test.
 */
package info.androidx.cutediarymf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.Holiday;
import info.androidx.cutediarymf.db.HolidayDao;
import info.androidx.cutediarymf.db.Osirase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the calendar jobs rest on: notice repeats (CalenUtil), period marks (FuncApp.getPeriod), holiday feed. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

	private Context mContext;

	@Before
	public void setUp() {
		// The Robolectric application serves as context for the settings and for the HolidayDao
		// database the holiday tests read.
		mContext = RuntimeEnvironment.getApplication();
		// the settings as a new user has them: cycle 28, period 5 days, ovulation 14
		FuncApp.getSharedPreferences(null, mContext);
	}

	// ---------------------------------------------------------------- notices

	@Test
	public void noticeOnDaysOfTheMonthInItsMonthsAndPeriod() {
		// Days 1 and 15 plus the month's last day, in February and April only, from 10 Feb to 31
		// Dec 2025.
		Osirase n = new Osirase();
		n.setDays("1@15");
		n.setGetumatu("Y");
		n.setTuki("2@4");
		n.setHidukeFrom("2025-02-10");
		n.setHidukeTo("2025-12-31");
		assertTrue(on(n, "2025-02-15"));
		// 28 Feb matches only through setGetumatu("Y"), since 2025 is not a leap year and 28 is
		// not in the day list.
		assertTrue(on(n, "2025-02-28"));
		assertTrue(on(n, "2025-04-01"));
		assertTrue(on(n, "2025-04-30"));
		// 1 Feb is a listed day but lies before the 10 Feb start; 29 Apr is neither listed nor the
		// last day; March is not a listed month; 2026 is past the end.
		assertFalse(on(n, "2025-02-01"));
		assertFalse(on(n, "2025-04-29"));
		assertFalse(on(n, "2025-03-15"));
		assertFalse(on(n, "2026-02-15"));
	}

	@Test
	public void noticeOnWeekdaysOfTheNthWeekOrOfTheCalendarRow() {
		// October 2025 begins on a Wednesday: its 2nd Tuesday (14th) lies in the 3rd row
		Osirase n = new Osirase();
		n.setTue("Y");
		n.setWeek2("Y");
		// Weekkbn "1" matches the 2nd Tuesday counted by weekday (14 Oct); the empty value matches
		// the Tuesday in the calendar's 2nd row (7 Oct, in the row of 5 to 11 Oct).
		n.setWeekkbn("1");
		assertTrue(on(n, "2025-10-14"));
		assertFalse(on(n, "2025-10-07"));
		assertFalse(on(n, "2025-10-15"));
		n.setWeekkbn("");
		assertTrue(on(n, "2025-10-07"));
		assertFalse(on(n, "2025-10-14"));
	}

	@Test
	public void noticeEveryOtherWeekCountsFromTheWeekItStarts() {
		Osirase n = new Osirase();
		n.setSat("Y");
		n.setSun("Y");
		// Weeks counted from Sunday: 2 Jul lies in the week of 29 Jun to 5 Jul, which is on, so 5
		// Jul matches; 6 to 12 Jul is off; 13 to 19 Jul is on again.
		n.setKakusyu("Y");
		n.setHidukeFrom("2025-07-02");
		assertTrue(on(n, "2025-07-05"));
		assertFalse(on(n, "2025-07-06"));
		assertFalse(on(n, "2025-07-12"));
		assertTrue(on(n, "2025-07-13"));
		assertTrue(on(n, "2025-07-19"));
	}

	// ---------------------------------------------------------------- period marks

	@Test
	public void periodDaysPredictionsAndOvulation() {
		// With 28-day cycles, the first element is the day of the cycle: 1 Jul is day 1, 28 Jul
		// day 28, and 29 Jul wraps to day 1 of the next cycle, marked "yotei" instead of "jissai".
		Dayevent start = event("2025-07-01", "Y", "");
		Dayevent end = event("2025-07-05", "", "Y");
		List<Dayevent> starts = list(start);
		List<Dayevent> records = list(end, start);
		List<Dayevent> none = list();
		// A day before the only start record gets three empty strings.
		assertArrayEquals(new String[] {"", "", ""}, period(starts, records, none, "2025-06-30"));
		assertArrayEquals(new String[] {"3", "jissai", ""}, period(starts, records, none, "2025-07-03"));
		assertArrayEquals(new String[] {"12", "", "circle5"}, period(starts, records, none, "2025-07-12"));
		// 29 Jul, the predicted next start, minus the 14 ovulation days gives 15 Jul, the day
		// marked "flower3".
		assertArrayEquals(new String[] {"15", "", "flower3"}, period(starts, records, none, "2025-07-15"));
		assertArrayEquals(new String[] {"28", "", ""}, period(starts, records, none, "2025-07-28"));
		assertArrayEquals(new String[] {"1", "yotei", ""}, period(starts, records, none, "2025-07-29"));
	}

	@Test
	public void aLaterRecordEndsThePredictionAndCountsOvulationBackFromIt() {
		Dayevent start = event("2025-07-01", "Y", "");
		Dayevent end = event("2025-07-05", "", "Y");
		Dayevent next = event("2025-08-04", "Y", "");
		List<Dayevent> starts = list(next, start);
		List<Dayevent> records = list(next, end, start);
		// With a real start on 4 Aug, 29 Jul stays day 29 with no prediction mark, and the
		// "flower3" day moves to 4 Aug minus 14, which is 21 Jul.
		assertArrayEquals(new String[] {"29", "", ""}, period(starts, records, list(next), "2025-07-29"));
		assertArrayEquals(new String[] {"21", "", "flower3"}, period(starts, records, list(next), "2025-07-21"));
	}

	// ---------------------------------------------------------------- holidays

	@Test
	public void feedLinesAreStoredOnceAndOnlyInTheirRange() {
		// Holidays are stored per locale, so the query filters on the same default locale string.
		String locale = Locale.getDefault().toString();
		FuncApp funcApp = new FuncApp();
		// Of five lines only two are kept: "2025-5-4" is stored padded as "2025-05-04", while the
		// June date lies outside the range and the undated and empty lines are skipped.
		funcApp.getHolidayGoogleSub(mContext, "2025-05-01", "2025-05-31",
				"2025-05-03,Constitution\n2025-5-4,Greenery\n2025-06-01,June\nno date here\n\n");
		// A second line for 3 May does not add a row or replace "Constitution", as the assertions
		// on size and content show.
		funcApp.getHolidayGoogleSub(mContext, "2025-05-01", "2025-05-31", "2025-05-03,Again\n");
		List<Holiday> stored = new HolidayDao(mContext).list("locale = ?", new String[] {locale}, "hiduke");
		assertEquals(2, stored.size());
		assertEquals("2025-05-03", stored.get(0).getHiduke());
		assertEquals("Constitution", stored.get(0).getContent());
		assertEquals("2025-05-04", stored.get(1).getHiduke());
		assertEquals(2, funcApp.getHoliday(mContext, "2025-05-01", "2025-05-31").size());
	}

	@Test
	public void anUnreachableFeedStoresNothing() throws Exception {
		// Binding to port 0 gets a free port; closing it leaves nothing listening there, so the
		// feed request cannot connect.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		android.preference.PreferenceManager.getDefaultSharedPreferences(mContext).edit()
				.putString(FuncApp.KEY_HOLIDAYURL, "http://localhost:" + port + "/holidays").commit();
		// Reloads the settings so FuncApp reads the new holiday URL.
		FuncApp.getSharedPreferences(null, mContext);
		assertEquals(0, new FuncApp().getHoliday(mContext, "2031-05-01", "2031-05-31").size());
		// After Jobs.idle the store is checked again, so a failed request is seen to leave no rows
		// either.
		Jobs.idle();
		assertEquals(0, new HolidayDao(mContext).list().size());
	}

	// ---------------------------------------------------------------- helpers

	/** CalenUtil.chkCalen for a yyyy-MM-dd day, with the calendar values its callers pass. */
	private static boolean on(Osirase n, String day) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the time fields so only the date counts; Calendar months run from 0,
		// hence the minus 1 here and the plus 1 passed on.
		c.clear();
		c.set(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1,
				Integer.parseInt(day.substring(8, 10)));
		// WEEK_OF_MONTH gives the calendar row and DAY_OF_WEEK_IN_MONTH the nth weekday;
		// getActualMaximum gives the month's length, 28 for February 2025.
		return CalenUtil.chkCalen(n, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE),
				c.get(Calendar.DAY_OF_WEEK), c.get(Calendar.WEEK_OF_MONTH), c.get(Calendar.DAY_OF_WEEK_IN_MONTH),
				c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	private static String[] period(List<Dayevent> starts, List<Dayevent> records, List<Dayevent> next, String day) {
		// The year, month and day are parsed from the yyyy-MM-dd string, month as 1 to 12.
		return FuncApp.getPeriod(starts, records, next, day, Integer.parseInt(day.substring(0, 4)),
				Integer.parseInt(day.substring(5, 7)), Integer.parseInt(day.substring(8, 10)));
	}

	private static Dayevent event(String hiduke, String start, String end) {
		Dayevent ev = new Dayevent();
		ev.setHiduke(hiduke);
		ev.setStart(start);
		ev.setEnd(end);
		return ev;
	}

	/** Records newest first, as MainActivity reads them. */
	private static List<Dayevent> list(Dayevent... events) {
		// Copied into an ArrayList because Arrays.asList alone gives a fixed-size list.
		return new ArrayList<Dayevent>(Arrays.asList(events));
	}
}
