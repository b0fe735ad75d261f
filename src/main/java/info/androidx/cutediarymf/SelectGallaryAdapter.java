package info.androidx.cutediarymf;

/**
 * Notice icons chosen by position: AlarmzEditActivity reads mThumbIds[Integer.valueOf(icon)] when
 * a picker answers with a "POSITION" extra. Only the table is used.
 */
public class SelectGallaryAdapter {

	public static final Integer[] mThumbIds = {
		R.drawable.alarm, R.drawable.repeatcalendar
	};
}
