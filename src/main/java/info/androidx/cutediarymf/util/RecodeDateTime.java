package info.androidx.cutediarymf.util;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formats dates for titles in the device's date format. MainActivity calls setFormat once; until
 * then the default medium date format of the locale is used.
 */
public class RecodeDateTime {

  private static DateFormat sDateFormat = null;

  /**
   * Takes the date format the user chose in the device settings.
   */
  public static void setFormat(Context context) {
    sDateFormat = android.text.format.DateFormat.getDateFormat(context);
  }

  /**
   * The date of a time in milliseconds, without the time of day.
   */
  public static synchronized String toStaticStringNotime(long millis) {
    DateFormat df = sDateFormat;
    if (df == null) {
      df = DateFormat.getDateInstance(DateFormat.MEDIUM);
    }
    return df.format(new Date(millis));
  }
}
