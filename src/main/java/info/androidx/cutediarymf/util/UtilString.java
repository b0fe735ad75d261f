package info.androidx.cutediarymf.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date, time and number text helpers. The app stores dates as zero-padded "yyyy-MM-dd" and times
 * as zero-padded "HH:mm" (24-hour), so both sort and compare correctly as text.
 */
public class UtilString {

  private static final String DATE_FORMAT = "yyyy-MM-dd";

  /**
   * Two digits at least: 5 gives "05", 12 gives "12".
   */
  public static String pad(int c) {
    if (c >= 10 || c < 0) {
      return String.valueOf(c);
    }
    return "0" + c;
  }

  /**
   * The stored date form of a year, a 1-based month and a day: (2024, 3, 5) gives "2024-03-05".
   */
  public static String dateformat(int year, int month, int day) {
    return year + "-" + pad(month) + "-" + pad(day);
  }

  /**
   * Pads a "y-m-d" date to the stored form: "2024-3-5" gives "2024-03-05". Text that is not three
   * numbers joined by "-" is returned as it is.
   */
  public static String dateformat(String ymd) {
    if (ymd == null) {
      return "";
    }
    String[] parts = ymd.trim().split("-");
    if (parts.length != 3) {
      return ymd;
    }
    try {
      return dateformat(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
          Integer.parseInt(parts[2]));
    } catch (NumberFormatException e) {
      return ymd;
    }
  }

  /**
   * The stored time form: (9, 5) gives "09:05".
   */
  public static String timeFormat(int hour, int minute) {
    return pad(hour) + ":" + pad(minute);
  }

  /**
   * Parses "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss" into cal and returns cal
   * (a date alone gives 00:00:00). A null cal gets a new Calendar. Returns null, leaving cal as it
   * was, when the text is null, empty or not such a date, e.g. "" or "2024-02-30".
   */
  public static Calendar toCalendar(String str, Calendar cal) {
    if (str == null) {
      return null;
    }
    String s = str.trim();
    String pattern = DATE_FORMAT;
    int space = s.indexOf(' ');
    if (space >= 0) {
      String time = s.substring(space + 1);
      if (time.indexOf(':') != time.lastIndexOf(':')) {
        pattern = DATE_FORMAT + " HH:mm:ss";
      } else {
        pattern = DATE_FORMAT + " HH:mm";
      }
    }
    if (cal == null) {
      cal = Calendar.getInstance();
    }
    SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
    sdf.setLenient(false);
    sdf.setTimeZone(cal.getTimeZone());
    ParsePosition pos = new ParsePosition(0);
    Date date = sdf.parse(s, pos);
    if (date == null || pos.getIndex() != s.length()) {
      return null;
    }
    cal.setTime(date);
    return cal;
  }

  /**
   * Sets cal to 00:00:00 of the day with a 1-based month and returns it: (2024, 2, 1) is
   * 1 February 2024. A null cal gets a new Calendar. cal is made strict, so a day the month
   * lacks (31 September) is not rolled over: reading a field of cal then throws.
   */
  public static Calendar toCalendar(int year, int month, int day, Calendar cal) {
    if (cal == null) {
      cal = Calendar.getInstance();
    }
    cal.clear();
    cal.setLenient(false);
    cal.set(year, month - 1, day);
    return cal;
  }

  /**
   * True for a whole or decimal number, optionally negative: "12", "62.5", "-3", ".5". False
   * for null, "", "1,5", "12kg" and the like.
   */
  public static boolean checkNum(String str) {
    if (str == null) {
      return false;
    }
    return str.matches("-?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)");
  }

  /**
   * A stored "HH:mm" time for display. With is24 it is returned as it is; otherwise in 12-hour
   * form, "13:05" giving "1:05 PM" and "00:30" giving "12:30 AM". Text that is not such a time,
   * "" included, is returned as it is (null gives "").
   */
  public static String getHour12(String time, boolean is24) {
    if (time == null) {
      return "";
    }
    if (is24) {
      return time;
    }
    String[] parts = time.split(":");
    if (parts.length != 2 || !parts[0].matches("[0-9]{1,2}") || !parts[1].matches("[0-9]{1,2}")) {
      return time;
    }
    int hour = Integer.parseInt(parts[0]);
    int minute = Integer.parseInt(parts[1]);
    int hour12 = hour % 12;
    if (hour12 == 0) {
      hour12 = 12;
    }
    return hour12 + ":" + pad(minute) + (hour % 24 < 12 ? " AM" : " PM");
  }

  /**
   * The Julian day number of a date with a 1-based month, so that the difference of two of them is
   * the number of days between the dates: (2000, 1, 1) gives 2451545.
   */
  public static long getJuliusGetL(int year, int month, int day) {
    long a = (14 - month) / 12;
    long y = year + 4800 - a;
    long m = month + 12 * a - 3;
    return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
  }

  /**
   * Days from day number b to day number a (both from getJuliusGetL): a - b, negative when a is
   * earlier.
   */
  public static int differenceDays(long a, long b) {
    return (int) (a - b);
  }

  /**
   * The age on a day: the whole years from the birth date, then the days since the last birthday,
   * each followed by its unit. Both dates are "yyyy-MM-dd". ("2020-03-10", "2023-04-12", "y ", "d")
   * gives "3y 33d". Returns "" when a date cannot be read or the day is before the birth date.
   */
  public static String getKeikaNen(String birth, String day, String yearUnit, String dayUnit) {
    Calendar from = toCalendar(birth, null);
    Calendar to = toCalendar(day, null);
    if (from == null || to == null || to.before(from)) {
      return "";
    }
    int fy = from.get(Calendar.YEAR);
    int fm = from.get(Calendar.MONTH);
    int fd = from.get(Calendar.DAY_OF_MONTH);
    int years = to.get(Calendar.YEAR) - fy;
    if (to.get(Calendar.MONTH) < fm || (to.get(Calendar.MONTH) == fm && to.get(Calendar.DAY_OF_MONTH) < fd)) {
      years--;
    }
    // The last birthday; 29 February falls on 28 February in other years.
    from.add(Calendar.YEAR, years);
    int days = differenceDays(
        getJuliusGetL(to.get(Calendar.YEAR), to.get(Calendar.MONTH) + 1, to.get(Calendar.DAY_OF_MONTH)),
        getJuliusGetL(from.get(Calendar.YEAR), from.get(Calendar.MONTH) + 1, from.get(Calendar.DAY_OF_MONTH)));
    return years + yearUnit + days + dayUnit;
  }

  /**
   * Removes del from the end of str as long as str ends with it: ("a\nb\n\n", "\n") gives "a\nb".
   * null gives "".
   */
  public static String replaceLastDell(String str, String del) {
    if (str == null) {
      return "";
    }
    if (del == null || del.length() == 0) {
      return str;
    }
    String ret = str;
    while (ret.endsWith(del)) {
      ret = ret.substring(0, ret.length() - del.length());
    }
    return ret;
  }

  /**
   * The current date and time as "yyyy-MM-dd HH:mm:ss".
   */
  public static String getNowTimeString() {
    return new SimpleDateFormat(DATE_FORMAT + " HH:mm:ss", Locale.US).format(new Date());
  }

  /**
   * The current date as "yyyy-MM-dd".
   */
  public static String getNowDateString() {
    return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
  }
}
