package info.androidx.cutediarymf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;

import info.androidx.cutediarymf.db.Code;
import info.androidx.cutediarymf.db.CodeDao;
import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.Holiday;
import info.androidx.cutediarymf.db.HolidayDao;
import info.androidx.cutediarymf.util.UtilString;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The settings of the app and the helpers the screens share. The settings are static fields,
 * loaded from the default SharedPreferences by getSharedPreferences; every screen calls it again
 * after it writes a setting, so the fields always follow the stored values.
 */
public class FuncApp {

	// ================================
	//   Preference keys
	// ================================
	/** The pet (Code.nocode) the diary shows; written by AbstractPetSelectivity. */
	public static final String KEY_PET = "pet_key";
	/** The marks in use, comma-separated drawable names; written by UseMarkActivity. */
	public static final String KEY_IMAGELIST = "usemark_key";
	/** 0: the alarm plays no sound, above 0: it plays one; written by SelectSoundActivity. */
	public static final String KEY_SELECTSOUND = "selectsound_key";
	/** The Uri string of the alarm sound ("" the default notification sound); SelectSoundActivity. */
	public static final String KEY_SELECTSOUNDURI = "selectsounduri_key";
	/** Address of the public holiday feed, answering "?start=yyyy-MM-dd&end=yyyy-MM-dd". */
	public static final String KEY_HOLIDAYURL = "holidayurl_key";
	public static final String DEF_HOLIDAYURL = "http://localhost:8089/holidays";

	// ================================
	//   Settings of the settings screen (R.xml.pref)
	// ================================
	public static boolean mIsVibrate = false;
	public static int mCharsize = 0;
	public static String mCalenfontsize = "3";
	public static boolean mCalenderwide = false;
	/** First column of the calendar: 0 Sunday to 6 Saturday. */
	public static int mStartweek_key = 0;
	/** Colour set 0 to 3, an index into ConstApp's tables. */
	public static String mColor_key = "0";
	/** "0" portrait, "1" landscape, "2" unspecified. */
	public static String mScreen = "2";
	public static boolean mIs24Hours = true;
	public static String mUnitofweight_name = "kg";
	public static boolean mIsGallerydisp = true;
	public static int mTouchsensitivity = 3;
	public static boolean mStandbyoff_key = false;
	public static boolean isnewtimepicker = false;
	public static boolean mIsNomalcamera = false;
	public static boolean mIsNewGraph = false;
	public static boolean mIsGraphTaion = false;
	public static boolean mIsOpenEnd = false;
	/** Seconds an alarm notification vibrates; 0 for none. */
	public static int mAlermVibrator = 0;
	public static String mHolidayUrl = DEF_HOLIDAYURL;

	// ================================
	//   Settings written by the screens
	// ================================
	public static int mPet = 1;
	public static String mPassword = "";
	public static boolean mIsSeiri = true;
	public static boolean mIsSeiriFirst = true;
	public static int mBasePeriod = 28;
	public static int mBaseNumberofdays = 5;
	public static int mBaseHairan = 14;
	public static boolean mBaseHukisoku = false;
	public static boolean mIsCheck = true;
	public static String mSeekt = "";
	public static String mSeekm = "";
	public static String mSeekicon = "";
	public static String mSeekimp = "";
	public static String mSeekcheck = "";
	public static String mMarkId = "";
	public static int mMarkPos = 0;
	public static String mPattern = "1";
	public static String mPatternName = "";
	public static int mJikanYoubiFrom = 2;
	public static int mJikanYoubiTo = 6;
	public static int mJikanJigenFrom = 1;
	public static int mJikanJigenTo = 6;
	public static int mHandIntColor = 0;
	public static int mHandIntPen = 0;
	public static int mHandIntEracePen = 2;
	public static int mSelectSound = 1;
	public static String mSelectSoundUri = "";
	/** The marks in use (drawable names), the list of mark category "0". */
	public static List<String> mImageList = null;

	// ================================
	//   State kept while the process lives
	// ================================
	/** Shows every pet's data (true) or the selected pet's only; toggled on the main screen. */
	public static boolean mIsAllorOne = false;
	/** Music volume before SoundTask raised it; restored when the alarm is opened. */
	public static int mAlermOldVolume = 0;

	// ================================
	//   Computed from the settings
	// ================================
	public static int mCalcPeriod = 28;
	public static int mCalcNumberofdays = 5;
	public static int mCalcHairan = 14;

	/** Marks of a calendar day: a recorded period day and a predicted one (MainActivity, getPeriod). */
	public static final int JISSAICOLOR = 0xFFFA6C6C;
	public static final int YOTEICOLOR = 0xFFFFBEBE;

	/** The four colour sets take entries 0 to 3 of ConstApp's tables; the second set, entry 4. */
	private static final int COLOR2 = 4;
	private static final int MAXCOLOR = 3;

	public static int mBuyMainBackColor = Color.parseColor(ConstApp.BUYMAINBACKCOLOR[0]);
	public static int mFontNoColor = Color.parseColor(ConstApp.FONT_NOCOLOR[0]);
	public static int mFontSunColor = Color.parseColor(ConstApp.FONT_SUNCOLOR[0]);
	public static int mFontSatColor = Color.parseColor(ConstApp.FONT_SATCOLOR[0]);
	public static int mFontNoColor2 = Color.parseColor(ConstApp.FONT_NOCOLOR[COLOR2]);
	public static int mFontSunColor2 = Color.parseColor(ConstApp.FONT_SUNCOLOR[COLOR2]);
	public static int mFontSatColor2 = Color.parseColor(ConstApp.FONT_SATCOLOR[COLOR2]);
	public static int mFontTodayNowColor = Color.parseColor(ConstApp.FONT_TODAYNOWCOLOR[0]);
	public static int mFontTodayNowSeleColor = Color.parseColor(ConstApp.FONT_TODAYNOWSELECOLOR[0]);
	public static int mFont_WeekTitleColor = Color.parseColor(ConstApp.FONT_WEEKTITLECOLOR[0]);
	public static int mFont_WeekTitleSunColor = Color.parseColor(ConstApp.FONT_WEEKTITLESUNCOLOR[0]);
	public static int mFont_WeekTitleSatColor = Color.parseColor(ConstApp.FONT_WEEKTITLESATCOLOR[0]);

	/** Labels of outKibunString, which has no Context; taken from the resources on each load. */
	private static String mKibunTitle = "Condition";

	/** Ranges whose holidays were asked for in this process, so a month without any asks once. */
	private static final Set<String> sHolidayRequested = new HashSet<String>();

	public FuncApp() {
	}

	/**
	 * Loads every setting into the static fields and computes the derived ones. Call it again
	 * after a setting is written. It also points MainActivity.APPDIR at the visible folder or at
	 * the dot-hidden one, as gallerydisp_key says.
	 */
	public static void getSharedPreferences(SharedPreferences sharedPreferences, Context con) {
		SharedPreferences sp = sharedPreferences;
		if (sp == null) {
			sp = PreferenceManager.getDefaultSharedPreferences(con);
		}

		// settings screen
		mIsVibrate = getBool(sp, "vibrate_key", false);
		mCharsize = getInt(sp, "charsize_key", 0);
		mCalenfontsize = getStr(sp, "calenfontsize_key", "3");
		mCalenderwide = getBool(sp, "calenderwide_key", false);
		mStartweek_key = getInt(sp, "startweek_key", 0);
		if (mStartweek_key < 0 || mStartweek_key > 6) mStartweek_key = 0;
		mColor_key = getStr(sp, "color_key", "0");
		int color = 0;
		try {
			color = Integer.parseInt(mColor_key);
		} catch (NumberFormatException e) {
			color = 0;
		}
		if (color < 0 || color > MAXCOLOR) color = 0;
		mColor_key = String.valueOf(color);
		mScreen = getStr(sp, "screen_key", "2");
		mIs24Hours = getBool(sp, "time24_key", true);
		mUnitofweight_name = getStr(sp, "unitofweight_key", "kg");
		mIsGallerydisp = getBool(sp, "gallerydisp_key", true);
		mTouchsensitivity = getInt(sp, "touchsensitivity_key", 3);
		mStandbyoff_key = getBool(sp, "standbyoff_key", false);
		isnewtimepicker = getBool(sp, "newtimepicker_key", false);
		mIsNomalcamera = getBool(sp, "nomalcamera_key", false);
		mIsNewGraph = getBool(sp, "newgraph_key", false);
		mIsGraphTaion = getBool(sp, "graphtaion_key", false);
		mIsOpenEnd = getBool(sp, "openend_key", false);
		mAlermVibrator = getInt(sp, "alermvibrator_key", 0);
		mHolidayUrl = getStr(sp, KEY_HOLIDAYURL, DEF_HOLIDAYURL).trim();
		if (mHolidayUrl.equals("")) mHolidayUrl = DEF_HOLIDAYURL;

		// written by the screens
		mPet = getInt(sp, KEY_PET, 1);
		mPassword = getStr(sp, "password_key", "");
		mIsSeiri = getBool(sp, "seiri_key", true);
		mIsSeiriFirst = getBool(sp, "seirifirst_key", true);
		mBasePeriod = getNumber(sp, "baseperiod_key", 28);
		mBaseNumberofdays = getNumber(sp, "basenumberofdays_key", 5);
		mBaseHairan = getNumber(sp, "basehairan_key", 14);
		mBaseHukisoku = getBool(sp, "hukisoku_key", false);
		mIsCheck = getBool(sp, "check_key", true);
		mSeekt = getStr(sp, "seekt_key", "");
		mSeekm = getStr(sp, "seekm_key", "");
		mSeekicon = getStr(sp, "seekicon_key", "");
		mSeekimp = getStr(sp, "seekimp_key", "");
		mSeekcheck = getStr(sp, "seekcheck_key", "");
		mHandIntColor = getInt(sp, "mHandIntColor", 0);
		mHandIntPen = getInt(sp, "mHandIntPen", 0);
		mHandIntEracePen = getInt(sp, "mHandIntEracePen", 2);
		mSelectSound = getInt(sp, KEY_SELECTSOUND, 1);
		mSelectSoundUri = getStr(sp, KEY_SELECTSOUNDURI, "");

		// marks
		mImageList = null;
		String marks = getStr(sp, KEY_IMAGELIST, "");
		if (!marks.equals("")) {
			mImageList = new ArrayList<String>();
			for (String name : marks.split(",")) {
				if (!name.trim().equals("")) mImageList.add(name.trim());
			}
		}
		getImageList();
		mMarkId = getStr(sp, "mMarkId", "");
		if (mMarkId.equals("")) mMarkId = mImageList.get(0);
		mMarkPos = getInt(sp, "mMarkPos", 0);

		// time table, per pattern
		mPattern = getStr(sp, "mPattern", "1");
		String patternName = "Pattern";
		try {
			patternName = con.getText(R.string.pattern).toString();
		} catch (Exception e) {
		}
		mPatternName = getStr(sp, "mPatternName" + mPattern, patternName + " " + mPattern);
		mJikanYoubiFrom = getInt(sp, "mJikanYoubiFrom" + mPattern, 2);
		mJikanYoubiTo = getInt(sp, "mJikanYoubiTo" + mPattern, 6);
		mJikanJigenFrom = getInt(sp, "mJikanJigenFrom" + mPattern, 1);
		mJikanJigenTo = getInt(sp, "mJikanJigenTo" + mPattern, 6);

		// colours of the chosen set
		mBuyMainBackColor = Color.parseColor(ConstApp.BUYMAINBACKCOLOR[color]);
		mFontNoColor = Color.parseColor(ConstApp.FONT_NOCOLOR[color]);
		mFontSunColor = Color.parseColor(ConstApp.FONT_SUNCOLOR[color]);
		mFontSatColor = Color.parseColor(ConstApp.FONT_SATCOLOR[color]);
		mFontNoColor2 = Color.parseColor(ConstApp.FONT_NOCOLOR[COLOR2]);
		mFontSunColor2 = Color.parseColor(ConstApp.FONT_SUNCOLOR[COLOR2]);
		mFontSatColor2 = Color.parseColor(ConstApp.FONT_SATCOLOR[COLOR2]);
		mFontTodayNowColor = Color.parseColor(ConstApp.FONT_TODAYNOWCOLOR[color]);
		mFontTodayNowSeleColor = Color.parseColor(ConstApp.FONT_TODAYNOWSELECOLOR[color]);
		mFont_WeekTitleColor = Color.parseColor(ConstApp.FONT_WEEKTITLECOLOR[color]);
		mFont_WeekTitleSunColor = Color.parseColor(ConstApp.FONT_WEEKTITLESUNCOLOR[color]);
		mFont_WeekTitleSatColor = Color.parseColor(ConstApp.FONT_WEEKTITLESATCOLOR[color]);

		// period calculation
		mCalcPeriod = mBasePeriod > 0 ? mBasePeriod : 28;
		mCalcNumberofdays = mBaseNumberofdays > 0 ? mBaseNumberofdays : 5;
		mCalcHairan = mBaseHairan > 0 ? mBaseHairan : 14;

		try {
			mKibunTitle = con.getText(R.string.pref_kibun).toString();
		} catch (Exception e) {
		}

		// the folder: "cutediarym" shows in the gallery, ".cutediarym" does not
		MainActivity.APPDIR = Environment.getExternalStorageDirectory().getPath() + "/"
				+ (mIsGallerydisp ? "" : ".") + MainActivity.APPNAME + "/";
	}

	// ---- typed reads that accept a value stored as another type (ListPreference keeps strings)

	private static String getStr(SharedPreferences sp, String key, String def) {
		Object v = get(sp, key);
		if (v == null) return def;
		return String.valueOf(v);
	}

	private static boolean getBool(SharedPreferences sp, String key, boolean def) {
		Object v = get(sp, key);
		if (v instanceof Boolean) return ((Boolean) v).booleanValue();
		if (v instanceof String) {
			String s = (String) v;
			if (s.equals("Y") || s.equalsIgnoreCase("true")) return true;
			if (s.equals("N") || s.equalsIgnoreCase("false")) return false;
		}
		return def;
	}

	private static int getInt(SharedPreferences sp, String key, int def) {
		Object v = get(sp, key);
		if (v instanceof Number) return ((Number) v).intValue();
		if (v instanceof String) {
			try {
				return Integer.parseInt(((String) v).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
		return def;
	}

	/** A number typed on the number pad, stored as the text of its button ("28", "28.5", "28,5"). */
	private static int getNumber(SharedPreferences sp, String key, int def) {
		Object v = get(sp, key);
		if (v instanceof Number) return ((Number) v).intValue();
		if (v instanceof String) {
			try {
				return (int) Float.parseFloat(((String) v).trim().replace(",", "."));
			} catch (NumberFormatException e) {
				return def;
			}
		}
		return def;
	}

	private static Object get(SharedPreferences sp, String key) {
		try {
			Map<String, ?> all = sp.getAll();
			return all.get(key);
		} catch (Exception e) {
			return null;
		}
	}

	// ================================
	//   Marks
	// ================================

	/**
	 * The marks in use, category "0" of SelectMarkAdapter. Until the user picks some it holds
	 * every name of SelectMarkAdapter.mThumbIds.
	 */
	public static List<String> getImageList() {
		if (mImageList == null || mImageList.size() == 0) {
			mImageList = new ArrayList<String>(Arrays.asList(SelectMarkAdapter.mThumbIds));
		}
		return mImageList;
	}

	/** Position of the mark in getImageList(), -1 when it is not among the marks in use. */
	public static int getImagePos(String markId) {
		if (markId == null) return -1;
		return getImageList().indexOf(markId);
	}

	// ================================
	//   Pets
	// ================================

	/**
	 * The code row of the current pet (mPet is its nocode). When that row is gone, the first row;
	 * with no row at all, an empty Code.
	 */
	public static Code getNowCode(Context context) {
		CodeDao dao = new CodeDao(context);
		Code code = dao.load("nocode = ?", new String[] { String.valueOf(mPet) });
		if (code != null && code.getRowid() != null) {
			return code;
		}
		List<Code> list = dao.list();
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return new Code();
	}

	// ================================
	//   Holidays
	// ================================

	/**
	 * The holidays from "from" to "to" (yyyy-MM-dd, both included) out of the holiday table. When
	 * the table holds none for that range, HolidayReqTask is started once in this process to fetch
	 * them from the feed; once it has stored them, the MainActivity that asked draws its month again.
	 */
	public List<Holiday> getHoliday(Context context, String from, String to) {
		String start = toHiduke(from);
		String end = toHiduke(to);
		String locale = Locale.getDefault().toString();
		HolidayDao dao = new HolidayDao(context);
		List<Holiday> list = dao.list("locale = ? AND hiduke >= ? AND hiduke <= ?",
				new String[] { locale, start, end });
		if (list.size() == 0) {
			String key = locale + "|" + start + "|" + end;
			if (!sHolidayRequested.contains(key)) {
				sHolidayRequested.add(key);
				try {
					new HolidayReqTask(context, start, end).execute();
				} catch (Exception e) {
					sHolidayRequested.remove(key);
				}
			}
		}
		return list;
	}

	/**
	 * Reads the holiday feed for the range: GET mHolidayUrl?start=yyyy-MM-dd&end=yyyy-MM-dd.
	 * Returns the body, one holiday a line as "yyyy-MM-dd,name".
	 */
	public String getHolidayGoogle(Context context, String startDay, String endDay) throws IOException {
		String base = mHolidayUrl;
		if (base == null || base.equals("")) base = DEF_HOLIDAYURL;
		String url = base + (base.indexOf('?') >= 0 ? "&" : "?")
				+ "start=" + URLEncoder.encode(toHiduke(startDay), "UTF-8")
				+ "&end=" + URLEncoder.encode(toHiduke(endDay), "UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		StringBuilder sb = new StringBuilder();
		try {
			con.setRequestMethod("GET");
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = con.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line).append("\n");
				}
			} finally {
				reader.close();
			}
		} finally {
			con.disconnect();
		}
		return sb.toString();
	}

	/**
	 * Stores the feed's lines ("yyyy-MM-dd,name") that fall in the range into the holiday table,
	 * under the current locale; a date already stored for the locale is left as it is. When any is
	 * stored and the context is the MainActivity that asked, its month is drawn again.
	 */
	public void getHolidayGoogleSub(Context context, String startDay, String endDay, String result) {
		if (result == null || result.equals("")) return;
		String start = toHiduke(startDay);
		String end = toHiduke(endDay);
		String locale = Locale.getDefault().toString();
		HolidayDao dao = new HolidayDao(context);
		boolean stored = false;
		for (String line : result.split("\n")) {
			line = line.trim();
			int comma = line.indexOf(',');
			if (comma <= 0) continue;
			String hiduke = toHiduke(line.substring(0, comma).trim());
			String name = line.substring(comma + 1).trim();
			if (hiduke.length() != 10) continue;
			if (hiduke.compareTo(start) < 0 || hiduke.compareTo(end) > 0) continue;
			List<Holiday> exists = dao.list("locale = ? AND hiduke = ?", new String[] { locale, hiduke });
			if (exists.size() > 0) continue;
			Holiday holiday = new Holiday();
			holiday.setLocale(locale);
			holiday.setHiduke(hiduke);
			holiday.setContent(name);
			dao.save(holiday);
			stored = true;
		}
		if (stored && context instanceof MainActivity) {
			((MainActivity) context).setData(MainActivity.INICAL);
		}
	}

	/** "2015-3-9", "2015/03/09" or "20150309" to "2015-03-09"; anything else is returned as it is. */
	private static String toHiduke(String date) {
		if (date == null) return "";
		String s = date.trim();
		String[] parts = s.split("[^0-9]+");
		try {
			if (parts.length >= 3) {
				return String.format(Locale.US, "%04d-%02d-%02d", Integer.parseInt(parts[0]),
						Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
			}
			if (parts.length == 1 && s.length() == 8) {
				return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8);
			}
		} catch (NumberFormatException e) {
		}
		return s;
	}

	// ================================
	//   Health and period records (the "U" and "U2" rows of the lists)
	// ================================

	/**
	 * One line of the day's health readings: weight, body fat, temperature, pulse, blood pressure
	 * and sleep, each with its morning and evening value. Empty when nothing is recorded.
	 * With bolLine set the readings are put one a line, otherwise they are separated by spaces.
	 */
	public static String getHealthContent(Context context, Dayevent event, boolean bolLine) {
		String sep = bolLine ? "\n" : " ";
		String asa = context.getText(R.string.asa).toString();
		String ban = context.getText(R.string.ban).toString();
		StringBuilder sb = new StringBuilder();

		addPair(sb, sep, context.getText(R.string.weight).toString(), asa, ban,
				event.getWeight1(), event.getWeight2(), mUnitofweight_name);
		addPair(sb, sep, context.getText(R.string.taisibo).toString(), asa, ban,
				event.getBodyfatper(), event.getBodyfatper2(), "%");
		addPair(sb, sep, context.getText(R.string.taion).toString(), asa, ban,
				event.getTaion1(), event.getTaion2(), "");
		addPair(sb, sep, context.getText(R.string.myaku).toString(), asa, ban,
				event.getMyaku1(), event.getMyaku2(), "");
		addPair(sb, sep, context.getText(R.string.ketuatu).toString(), asa, ban,
				pressure(event.getKetuatu11(), event.getKetuatu12()),
				pressure(event.getKetuatu21(), event.getKetuatu22()), "");
		String sleep = event.getSleepingtime();
		if (!isEmptyValue(sleep)) {
			if (sb.length() > 0) sb.append(sep);
			sb.append(context.getText(R.string.sleephour)).append(":").append(sleep)
					.append(context.getText(R.string.jikana));
		}
		return sb.toString();
	}

	/**
	 * The condition boxes (stored "1|3|7|") and the health memo of the day, as HTML for
	 * changeHtml. Empty when neither is recorded.
	 */
	public static String outKibunString(Dayevent event) {
		StringBuilder sb = new StringBuilder();
		String conditions = "";
		for (String c : event.getCondition().split("\\|")) {
			if (c.trim().equals("")) continue;
			if (!conditions.equals("")) conditions += " ";
			conditions += TextUtils.htmlEncode(c.trim());
		}
		if (!conditions.equals("")) {
			sb.append(TextUtils.htmlEncode(mKibunTitle)).append(":").append(conditions);
		}
		String content = event.getContent().trim();
		if (!content.equals("")) {
			if (sb.length() > 0) sb.append("<br>");
			sb.append(TextUtils.htmlEncode(content).replace("\n", "<br>"));
		}
		return sb.toString();
	}

	/**
	 * The period record of the day: start, end and its memo (content2). Empty when the day has
	 * none. With bolLine set the parts are put one a line.
	 */
	public static String getPeriodContent(Context context, Dayevent event, boolean bolLine) {
		String sep = bolLine ? "\n" : " ";
		StringBuilder sb = new StringBuilder();
		if (event.getStart().equals("Y")) {
			sb.append(context.getText(R.string.pref_periodstart));
		}
		if (event.getEnd().equals("Y")) {
			if (sb.length() > 0) sb.append(sep);
			sb.append(context.getText(R.string.pref_periodend));
		}
		String memo = event.getContent2().trim();
		if (!memo.equals("")) {
			if (!bolLine) memo = memo.replace("\n", " ");
			if (sb.length() > 0) sb.append(sep);
			sb.append(memo);
		}
		return sb.toString();
	}

	private static void addPair(StringBuilder sb, String sep, String label, String asa, String ban,
			String v1, String v2, String unit) {
		boolean has1 = !isEmptyValue(v1);
		boolean has2 = !isEmptyValue(v2);
		if (!has1 && !has2) return;
		if (sb.length() > 0) sb.append(sep);
		sb.append(label).append(":");
		if (has1 && has2) {
			sb.append(asa).append(v1).append(unit).append(" ").append(ban).append(v2).append(unit);
		} else if (has1) {
			sb.append(v1).append(unit);
		} else {
			sb.append(v2).append(unit);
		}
	}

	private static String pressure(String high, String low) {
		boolean h = !isEmptyValue(high);
		boolean l = !isEmptyValue(low);
		if (!h && !l) return "";
		return (h ? high : "-") + "/" + (l ? low : "-");
	}

	private static boolean isEmptyValue(String v) {
		return v == null || v.trim().equals("") || v.trim().equals("0");
	}

	/**
	 * Text as HTML, with &lt;img src="name"&gt; taken from the drawables of this package.
	 */
	public static CharSequence changeHtml(final Context context, String source) {
		if (source == null) source = "";
		return Html.fromHtml(source, new Html.ImageGetter() {
			public Drawable getDrawable(String name) {
				int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
				if (id == 0) return null;
				Drawable d = context.getResources().getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		}, null);
	}

	// ================================
	//   Period calendar
	// ================================

	/**
	 * The period marks of one calendar day, from the recorded starts and ends.
	 * preStartList: starts up to the first day two months ahead, newest first;
	 * preList: starts and ends up to that day, newest first; nextList: the first start or end
	 * after the month shown. ymStr is the day as yyyy-MM-dd.
	 * Returns {day of the cycle ("" before the first start), drawable name of the day mark
	 * ("jissai" a recorded period day, "yotei" a predicted one, or ""), drawable name of the
	 * ovulation mark ("flower3" the day, "circle5" the days around it, or "")}.
	 * mCalcPeriod is the cycle, mCalcNumberofdays the days a period lasts and mCalcHairan the
	 * days from ovulation to the next start.
	 */
	public static String[] getPeriod(List<Dayevent> preStartList, List<Dayevent> preList,
			List<Dayevent> nextList, String ymStr, int year, int month, int day) {
		String[] result = new String[] { "", "", "" };
		if (preList == null || preList.size() == 0) {
			return result;
		}
		int period = mCalcPeriod > 0 ? mCalcPeriod : 28;
		long dol = UtilString.getJuliusGetL(year, month, day);

		// a recorded day after this one turns the prediction off
		boolean isyoteioff = false;
		if (nextList != null && nextList.size() > 0) {
			isyoteioff = true;
		}

		int kaipoint = 0;
		Dayevent startday = null;
		Dayevent jissai = null;
		Dayevent endday = null;
		// oldest to newest
		for (int i = preList.size() - 1; i >= 0; i--) {
			Dayevent ev = preList.get(i);
			int dif = UtilString.differenceDays(ev.getHidukeU(), dol);
			if (dif <= 0) {
				if (dif == 0) {
					kaipoint = JISSAICOLOR;
				}
				if (ev.getStart().equals("Y")) {
					startday = ev;
					// its end: an end day 1 to 20 days after the start
					endday = null;
					for (int j = preList.size() - 1; j >= 0; j--) {
						if (preList.get(j).getEnd().equals("Y")) {
							int dif2 = UtilString.differenceDays(preList.get(j).getHidukeU(), startday.getHidukeU());
							if (dif2 > 0 && dif2 <= 20) {
								endday = preList.get(j);
								break;
							}
						}
					}
				}
			} else {
				isyoteioff = true;
				if (ev.getStart().equals("Y")) {
					jissai = ev;
					break;
				}
			}
		}

		int diffday = 0;
		if (startday != null) {
			int pdiff = UtilString.differenceDays(dol, startday.getHidukeU());
			if (endday != null) {
				diffday = UtilString.differenceDays(endday.getHidukeU(), dol);
			}
			if (!isyoteioff && !(endday != null && diffday >= 0)) {
				diffday = pdiff % period + 1;
			} else {
				diffday = pdiff + 1;
			}
			result[0] = String.valueOf(diffday);

			if (pdiff >= 0) {
				if (endday != null) {
					int enddiff = UtilString.differenceDays(dol, endday.getHidukeU());
					if (enddiff <= 0) {
						kaipoint = JISSAICOLOR;
					} else if (pdiff / period > 0) {
						if (diffday >= 1 && diffday <= mCalcNumberofdays) {
							kaipoint = YOTEICOLOR;
						}
					}
				} else {
					if (ymStr.equals(startday.getHiduke())) {
						kaipoint = JISSAICOLOR;
					} else if (kaipoint == 0) {
						if (diffday >= 1 && diffday <= mCalcNumberofdays) {
							kaipoint = YOTEICOLOR;
						}
					}
				}
			}
		}
		if (kaipoint == YOTEICOLOR && isyoteioff) {
			kaipoint = 0;
		}
		if (kaipoint == JISSAICOLOR) {
			result[1] = "jissai";
		} else if (kaipoint == YOTEICOLOR) {
			result[1] = "yotei";
		}

		// ovulation
		if (startday != null && kaipoint == 0) {
			int hdiff;
			if (jissai == null) {
				hdiff = period - diffday + 1;
			} else {
				hdiff = UtilString.differenceDays(jissai.getHidukeU(), dol);
			}
			if (hdiff == mCalcHairan) {
				result[2] = "flower3";
			} else if (hdiff < mCalcHairan && mCalcHairan - hdiff <= 3) {
				result[2] = "circle5";
			} else if (hdiff > mCalcHairan && hdiff - mCalcHairan < 7) {
				if (endday != null) {
					if (UtilString.differenceDays(dol, endday.getHidukeU()) > 0) {
						result[2] = "circle5";
					}
				} else {
					result[2] = "circle5";
				}
			}
		}
		return result;
	}
}
