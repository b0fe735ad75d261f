/*
 * Checks UtilString's date and time formatting and parsing, its number check, 12-hour display,
 * day-number arithmetic, elapsed-years text and trailing-delimiter removal. It also checks
 * RecodeDateTime's date-only format, which needs Robolectric for Android's DateFormat. The ymdhms
 * helper renders a Calendar with a 1-based month so the expected strings read like stored dates.
 */
package info.androidx.cutediarymf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilStringTest {

	/**
	 * Calendar.MONTH is 0-based, hence the + 1.
	 */
	private static String ymdhms(Calendar c) {
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
				c.get(Calendar.SECOND));
	}

	@Test
	public void formatsStoredDatesAndTimes() {
		assertEquals("05", UtilString.pad(5));
		assertEquals("12", UtilString.pad(12));
		assertEquals("2024-03-05", UtilString.dateformat(2024, 3, 5));
		assertEquals("2024-12-31", UtilString.dateformat(2024, 12, 31));
		// TodoReceiver builds "y-m-d" without padding.
		assertEquals("2024-03-05", UtilString.dateformat("2024-3-5"));
		assertEquals("09:05", UtilString.timeFormat(9, 5));
		assertEquals("23:59", UtilString.timeFormat(23, 59));
		// Only the shape is checked, since the values depend on the clock.
		assertTrue(UtilString.getNowDateString().matches("\\d{4}-\\d{2}-\\d{2}"));
		assertTrue(UtilString.getNowTimeString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
	}

	@Test
	public void toCalendarParsesIntoTheGivenCalendar() {
		Calendar cal = Calendar.getInstance();
		// toCalendar fills the Calendar it is given and returns it; a date-only string zeroes the
		// time fields.
		assertSame(cal, UtilString.toCalendar("2024-03-05", cal));
		assertEquals("2024-03-05 00:00:00", ymdhms(cal));
		assertEquals("2024-03-05 09:07:00", ymdhms(UtilString.toCalendar("2024-03-05 09:07", cal)));
		assertEquals("2024-03-05 21:07:30", ymdhms(UtilString.toCalendar("2024-03-05 21:07:30", cal)));
		// Unreadable dates give null (AlarmzEditActivity shows no end date then).
		assertNull(UtilString.toCalendar("", cal));
		// February 30 gives null rather than rolling over into March, so parsing is strict.
		assertNull(UtilString.toCalendar("2024-02-30", cal));
		assertNull(UtilString.toCalendar("2024-03-05 :00", cal));
		assertNull(UtilString.toCalendar(null, cal));
		// The month is 1-based.
		assertSame(cal, UtilString.toCalendar(2024, 2, 1, cal));
		assertEquals("2024-02-01 00:00:00", ymdhms(cal));
		// A maximum of 29 days confirms that the Calendar now holds February of the leap year
		// 2024.
		assertEquals(29, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void checkNumAcceptsWholeAndDecimalNumbersOnly() {
		// A sign and a leading or trailing dot are accepted; a comma, a unit suffix, a second dot
		// and a leading space are rejected.
		for (String s : new String[] { "0", "12", "62.5", "4.4", "-3", ".5", "10." }) {
			assertTrue(s, UtilString.checkNum(s));
		}
		for (String s : new String[] { null, "", "-", ".", "1,5", "12kg", "1.2.3", " 1" }) {
			assertFalse(s, UtilString.checkNum(s));
		}
	}

	@Test
	public void hour12OnlyChangesTheDisplay() {
		assertEquals("13:05", UtilString.getHour12("13:05", true));
		assertEquals("1:05 PM", UtilString.getHour12("13:05", false));
		assertEquals("12:30 AM", UtilString.getHour12("00:30", false));
		assertEquals("12:00 PM", UtilString.getHour12("12:00", false));
		assertEquals("9:05 AM", UtilString.getHour12("09:05", false));
		assertEquals("", UtilString.getHour12("", false));
	}

	@Test
	public void dayNumbersDifferencesAndAge() {
		// Pins a day number to a fixed value, so the scale itself is checked and not only
		// differences between day numbers.
		assertEquals(2451545L, UtilString.getJuliusGetL(2000, 1, 1));
		long mar1 = UtilString.getJuliusGetL(2024, 3, 1);
		long feb28 = UtilString.getJuliusGetL(2024, 2, 28);
		// differenceDays(a, b) is a - b in days, across a leap day and a year end.
		assertEquals(2, UtilString.differenceDays(mar1, feb28));
		assertEquals(-2, UtilString.differenceDays(feb28, mar1));
		assertEquals(1, UtilString.differenceDays(UtilString.getJuliusGetL(2024, 1, 1),
				UtilString.getJuliusGetL(2023, 12, 31)));

		// From 2020-03-10 to 2023-03-10 is 3 years, then from Mar 10 to Apr 12 is 21 + 12 = 33
		// days.
		assertEquals("3y 33d", UtilString.getKeikaNen("2020-03-10", "2023-04-12", "y ", "d"));
		// One day before the third anniversary: 2 years, plus 2022-03-10 to 2023-03-09, which is
		// 364 days because 2022 is not a leap year.
		assertEquals("2y 364d", UtilString.getKeikaNen("2020-03-10", "2023-03-09", "y ", "d"));
		assertEquals("0y 0d", UtilString.getKeikaNen("2020-03-10", "2020-03-10", "y ", "d"));
		// An end date before the start, or an empty start, gives an empty string.
		assertEquals("", UtilString.getKeikaNen("2020-03-10", "2020-03-09", "y ", "d"));
		assertEquals("", UtilString.getKeikaNen("", "2020-03-09", "y ", "d"));
	}

	@Test
	public void replaceLastDellStripsTrailingDelimiters() {
		assertEquals("a\nb", UtilString.replaceLastDell("a\nb\n\n", "\n"));
		assertEquals("a\nb", UtilString.replaceLastDell("a\nb", "\n"));
		// A string made only of delimiters becomes empty.
		assertEquals("", UtilString.replaceLastDell("\n", "\n"));
	}

	@Test
	public void recodeDateTimeShowsTheDateOnly() {
		// Passing a null Calendar makes toCalendar create one; hour 15 is set so any time part in
		// the output would show "15".
		Calendar cal = UtilString.toCalendar(2024, 3, 5, null);
		cal.set(Calendar.HOUR_OF_DAY, 15);
		RecodeDateTime.setFormat(RuntimeEnvironment.getApplication());
		assertEquals(android.text.format.DateFormat.getDateFormat(RuntimeEnvironment.getApplication())
				.format(cal.getTime()), RecodeDateTime.toStaticStringNotime(cal.getTimeInMillis()));
		assertFalse(RecodeDateTime.toStaticStringNotime(cal.getTimeInMillis()).contains("15"));
	}
}
