package info.androidx.cutediarymf;

import info.androidx.cutediarymf.db.Osirase;

import java.util.Calendar;
import java.util.Locale;

/**
 * The repeat rule of a notice (table osirase).
 * <ul>
 * <li>hidukefrom / hiduketo (yyyy-MM-dd): the first and last day; empty means open.</li>
 * <li>tuki: the months it repeats in, "@"-separated ("1@4@7@10"); empty means every month.</li>
 * <li>Day-of-month rule, used when days holds a day, getumatu is "Y" or shiteibi is "Y":
 * days holds the days of the month, "@"-separated ("1@15"), and getumatu "Y" adds the last
 * day of the month.</li>
 * <li>Otherwise the weekday rule: sun..sat "Y" for the weekdays (none set: every day) and
 * week1..week6 "Y" for the weeks of the month (none set: every week). weekkbn "1" counts the
 * weeks as the n-th such weekday of the month (DAY_OF_WEEK_IN_MONTH, "the 2nd Tuesday"); any
 * other value as the calendar row of the month (WEEK_OF_MONTH). kakusyu "Y" keeps every other
 * week only, counted from the week of hidukefrom.</li>
 * </ul>
 */
public class CalenUtil {

	/**
	 * Whether the notice falls on the day. month is 1 to 12, dayOfWeek is Calendar.DAY_OF_WEEK
	 * (1 Sunday), weekOfMonth Calendar.WEEK_OF_MONTH, dayOfWeekInMonth
	 * Calendar.DAY_OF_WEEK_IN_MONTH and daysInMonth the number of days of that month.
	 */
	public static boolean chkCalen(Osirase osirase, int year, int month, int day, int dayOfWeek,
			int weekOfMonth, int dayOfWeekInMonth, int daysInMonth) {
		if (osirase == null) {
			return false;
		}
		String date = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);

		// period
		String from = toHiduke(osirase.getHidukeFrom());
		String to = toHiduke(osirase.getHidukeTo());
		if (!from.equals("") && date.compareTo(from) < 0) {
			return false;
		}
		if (!to.equals("") && date.compareTo(to) > 0) {
			return false;
		}

		// months
		if (!osirase.getTuki().trim().equals("")) {
			if (!contains(osirase.getTuki(), month)) {
				return false;
			}
		}

		// days of the month
		boolean getumatu = osirase.getGetumatu().equals("Y");
		if (hasNumber(osirase.getDays()) || getumatu || osirase.getShiteibi().equals("Y")) {
			if (contains(osirase.getDays(), day)) {
				return true;
			}
			return getumatu && day == daysInMonth;
		}

		// weekdays
		String[] youbi = { osirase.getSun(), osirase.getMon(), osirase.getTue(), osirase.getWed(),
				osirase.getThu(), osirase.getFri(), osirase.getSat() };
		if (!allEmpty(youbi)) {
			if (dayOfWeek < 1 || dayOfWeek > 7 || !youbi[dayOfWeek - 1].equals("Y")) {
				return false;
			}
		}

		// weeks of the month
		String[] weeks = { osirase.getWeek1(), osirase.getWeek2(), osirase.getWeek3(),
				osirase.getWeek4(), osirase.getWeek5(), osirase.getWeek6() };
		if (!allEmpty(weeks)) {
			int week = osirase.getWeekkbn().equals("1") ? dayOfWeekInMonth : weekOfMonth;
			if (week < 1 || week > 6 || !weeks[week - 1].equals("Y")) {
				return false;
			}
		}

		// every other week
		if (osirase.getKakusyu().equals("Y") && !from.equals("")) {
			long weeksFrom = weekIndex(from);
			long weeksDay = weekIndex(date);
			if (weeksFrom != Long.MIN_VALUE && weeksDay != Long.MIN_VALUE
					&& Math.abs(weeksDay - weeksFrom) % 2 != 0) {
				return false;
			}
		}
		return true;
	}

	/** Whether the "@"-separated list holds the number. */
	private static boolean contains(String list, int number) {
		for (String s : list.split("@")) {
			try {
				if (Integer.parseInt(s.trim()) == number) {
					return true;
				}
			} catch (NumberFormatException e) {
			}
		}
		return false;
	}

	private static boolean hasNumber(String list) {
		for (String s : list.split("@")) {
			try {
				Integer.parseInt(s.trim());
				return true;
			} catch (NumberFormatException e) {
			}
		}
		return false;
	}

	private static boolean allEmpty(String[] flags) {
		for (String s : flags) {
			if (!s.equals("")) {
				return false;
			}
		}
		return true;
	}

	/** Weeks (Sunday to Saturday) since the epoch of a yyyy-MM-dd day; MIN_VALUE if unreadable. */
	private static long weekIndex(String hiduke) {
		try {
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.set(Integer.parseInt(hiduke.substring(0, 4)), Integer.parseInt(hiduke.substring(5, 7)) - 1,
					Integer.parseInt(hiduke.substring(8, 10)), 12, 0, 0);
			// days since 1970-01-04, a Sunday
			long days = (cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET))
					/ 86400000L - 3;
			return Math.floorDiv(days, 7L);
		} catch (Exception e) {
			return Long.MIN_VALUE;
		}
	}

	/** "2015-3-9" or "2015/03/09" to "2015-03-09"; "" stays "". */
	private static String toHiduke(String date) {
		if (date == null) {
			return "";
		}
		String s = date.trim();
		String[] parts = s.split("[^0-9]+");
		if (parts.length >= 3) {
			try {
				return String.format(Locale.US, "%04d-%02d-%02d", Integer.parseInt(parts[0]),
						Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
			} catch (NumberFormatException e) {
			}
		}
		return s;
	}
}
