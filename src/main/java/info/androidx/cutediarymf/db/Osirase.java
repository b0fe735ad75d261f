/*
 * Carries one notice row between the osirase table and the screens, as plain fields with a getter
 * and setter for each. The COLUMN_ constants give the column names. Apart from the text fields,
 * rowid, idpet, sortno and backid are numbers, and rowid and backid can be null. The constructor
 * runs ini, so a new object holds "" in every text field and 0 in sortno, while rowid and backid
 * start null and idpet starts 0. Getters that find null store "" before returning, and getIdpet
 * stores 1 in place of 0, so reading a field can change the object.
 */
package info.androidx.cutediarymf.db;

import java.io.Serializable;

/**
 * One row of the osirase table: a repeating notice. Its rule fields (hidukefrom/hiduketo as
 * "yyyy-MM-dd", the weekday flags sun to sat, the week flags week1 to week6, days as
 * "@"-separated days of the month, ...) decide on which days it shows, and alarma, alarmb and
 * alarmc ("Y" = on) with jikana, jikanb and jikanc ("HH:mm") are its three alarm times. It is
 * sent in Intents, so it is Serializable. Every String getter gives "" for an unset value.
 */
public class Osirase implements Serializable {
	public static final String TABLE_NAME = "osirase";

	/**
	 * Primary key, read into rowid; ini never resets it, so it stays the row's identity.
	 */
	public static final String COLUMN_ID = "_id";
	/**
	 * Matches the nocode of a Code row, as the Code class describes.
	 */
	public static final String COLUMN_IDPET = "idpet";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_CONTENT = "content";
	/**
	 * Dates in the fixed yyyy-MM-dd form compare in date order as plain strings, so no parsing is
	 * needed to order them.
	 */
	public static final String COLUMN_HIDUKEFROM = "hidukefrom";
	public static final String COLUMN_HIDUKETO = "hiduketo";
	public static final String COLUMN_JIKANFROM = "jikanfrom";
	public static final String COLUMN_JIKANTO = "jikanto";
	public static final String COLUMN_SUN = "sun";
	public static final String COLUMN_MON = "mon";
	public static final String COLUMN_TUE = "tue";
	public static final String COLUMN_WED = "wed";
	public static final String COLUMN_THU = "thu";
	public static final String COLUMN_FRI = "fri";
	public static final String COLUMN_SAT = "sat";
	public static final String COLUMN_SORTNO = "sortno";
	public static final String COLUMN_ICON = "icon";
	public static final String COLUMN_FILEPATH = "filepath";
	public static final String COLUMN_BTDAY = "btday";
	public static final String COLUMN_BTYEAR = "btyear";
	public static final String COLUMN_SHITEIBI = "shiteibi";
	public static final String COLUMN_GETUMATU = "getumatu";
	public static final String COLUMN_WEEKKBN = "weekkbn";
	public static final String COLUMN_WEEK1 = "week1";
	public static final String COLUMN_WEEK2 = "week2";
	public static final String COLUMN_WEEK3 = "week3";
	public static final String COLUMN_WEEK4 = "week4";
	public static final String COLUMN_WEEK5 = "week5";
	public static final String COLUMN_WEEK6 = "week6";
	/**
	 * The switches are text, not booleans: "Y" means on, and the "" that an unset switch yields is
	 * not "Y".
	 */
	public static final String COLUMN_ALARMA = "alarma";
	public static final String COLUMN_ALARMB = "alarmb";
	public static final String COLUMN_ALARMC = "alarmc";
	/**
	 * HH:mm with leading zeros also compares in time order as text, e.g. "09:30" before "18:00".
	 */
	public static final String COLUMN_JIKANA = "jikana";
	public static final String COLUMN_JIKANB = "jikanb";
	public static final String COLUMN_JIKANC = "jikanc";
	public static final String COLUMN_DAYA = "daya";
	public static final String COLUMN_DAYB = "dayb";
	public static final String COLUMN_DAYC = "dayc";
	public static final String COLUMN_EATA = "eata";
	public static final String COLUMN_EATB = "eatb";
	public static final String COLUMN_EATC = "eatc";
	/**
	 * Several days of the month share one string, e.g. "1@15@28" for the 1st, 15th and 28th.
	 */
	public static final String COLUMN_DAYS = "days";
	public static final String COLUMN_BACKID = "backid";
	public static final String COLUMN_TUKI = "tuki";
	public static final String COLUMN_PRIORITY = "priority";
	public static final String COLUMN_BIRTHDAYK = "birthdayk";
	public static final String COLUMN_KAKUSYU = "kakusyu";

	/**
	 * null until the row is stored; ini leaves it as it is.
	 */
	private Long rowid = null;
	/**
	 * 0 means unset here; getIdpet turns it into 1 on the first read.
	 */
	private int idpet = 0;
	private String title = null;
	private String content = null;
	private String hidukefrom = null;
	private String hiduketo = null;
	private String jikanfrom = null;
	private String jikanto = null;
	private String sun = null;
	private String mon = null;
	private String tue = null;
	private String wed = null;
	private String thu = null;
	private String fri = null;
	private String sat = null;
	/**
	 * Primitive, so an unset value is 0; ini sets it back to 0.
	 */
	private int sortno = 0;
	private String icon = null;
	private String filepath = null;
	private String btday = null;
	private String btyear = null;
	private String shiteibi = null;
	private String getumatu = null;
	private String weekkbn = null;
	private String week1 = null;
	private String week2 = null;
	private String week3 = null;
	private String week4 = null;
	private String week5 = null;
	private String week6 = null;
	private String alarma = null;
	private String alarmb = null;
	private String alarmc = null;
	private String jikana = null;
	private String jikanb = null;
	private String jikanc = null;
	private String daya = null;
	private String dayb = null;
	private String dayc = null;
	private String eata = null;
	private String eatb = null;
	private String eatc = null;
	private String days = null;
	/**
	 * Nullable like rowid; ini does not touch it, and its getter supplies no default.
	 */
	private Long backid = null;
	private String tuki = null;
	private String priority = null;
	private String birthdayk = null;
	private String kakusyu = null;

	public Osirase() {
		ini();
	}

	/**
	 * Resets the text fields to "" and sortno to 0. rowid, idpet and backid are left as they are.
	 */
	public void ini() {
		// Covers every String field of the class. Because idpet is left alone, an object reset
		// with ini still belongs to the same pet.
		title = "";
		content = "";
		hidukefrom = "";
		hiduketo = "";
		jikanfrom = "";
		jikanto = "";
		sun = "";
		mon = "";
		tue = "";
		wed = "";
		thu = "";
		fri = "";
		sat = "";
		icon = "";
		filepath = "";
		btday = "";
		btyear = "";
		shiteibi = "";
		getumatu = "";
		weekkbn = "";
		week1 = "";
		week2 = "";
		week3 = "";
		week4 = "";
		week5 = "";
		week6 = "";
		alarma = "";
		alarmb = "";
		alarmc = "";
		jikana = "";
		jikanb = "";
		jikanc = "";
		daya = "";
		dayb = "";
		dayc = "";
		eata = "";
		eatb = "";
		eatc = "";
		days = "";
		tuki = "";
		priority = "";
		birthdayk = "";
		kakusyu = "";
		sortno = 0;
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	/**
	 * A 0 idpet reads as 1 (the first pet) and is kept, as in Dayevent.
	 */
	public Integer getIdpet() {
		// Boxed from the int field, so the result is never null even though the return type is
		// Integer.
		if (idpet == 0) {
			idpet = 1;
		}
		return idpet;
	}

	/**
	 * The value must not be null, since it is unboxed.
	 */
	public void setIdpet(Integer idpet) {
		// A 0 stored here reads back as 1 through getIdpet.
		this.idpet = idpet;
	}

	/**
	 * As with every String getter here, a null field is replaced by "" and kept, so setTitle(null)
	 * reads back as "".
	 */
	public String getTitle() {
		if (title == null) {
			title = "";
		}
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		if (content == null) {
			content = "";
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHidukeFrom() {
		if (hidukefrom == null) {
			hidukefrom = "";
		}
		return hidukefrom;
	}

	public void setHidukeFrom(String hidukefrom) {
		this.hidukefrom = hidukefrom;
	}

	public String getHidukeTo() {
		if (hiduketo == null) {
			hiduketo = "";
		}
		return hiduketo;
	}

	public void setHidukeTo(String hiduketo) {
		this.hiduketo = hiduketo;
	}

	public String getJikanFrom() {
		if (jikanfrom == null) {
			jikanfrom = "";
		}
		return jikanfrom;
	}

	public void setJikanFrom(String jikanfrom) {
		this.jikanfrom = jikanfrom;
	}

	public String getJikanTo() {
		if (jikanto == null) {
			jikanto = "";
		}
		return jikanto;
	}

	public void setJikanTo(String jikanto) {
		this.jikanto = jikanto;
	}

	public String getSun() {
		if (sun == null) {
			sun = "";
		}
		return sun;
	}

	public void setSun(String sun) {
		this.sun = sun;
	}

	public String getMon() {
		if (mon == null) {
			mon = "";
		}
		return mon;
	}

	public void setMon(String mon) {
		this.mon = mon;
	}

	public String getTue() {
		if (tue == null) {
			tue = "";
		}
		return tue;
	}

	public void setTue(String tue) {
		this.tue = tue;
	}

	public String getWed() {
		if (wed == null) {
			wed = "";
		}
		return wed;
	}

	public void setWed(String wed) {
		this.wed = wed;
	}

	public String getThu() {
		if (thu == null) {
			thu = "";
		}
		return thu;
	}

	public void setThu(String thu) {
		this.thu = thu;
	}

	public String getFri() {
		if (fri == null) {
			fri = "";
		}
		return fri;
	}

	public void setFri(String fri) {
		this.fri = fri;
	}

	public String getSat() {
		if (sat == null) {
			sat = "";
		}
		return sat;
	}

	public void setSat(String sat) {
		this.sat = sat;
	}

	/**
	 * No null guard is needed, since the field is an int.
	 */
	public int getSortno() {
		return sortno;
	}

	public void setSortno(int sortno) {
		this.sortno = sortno;
	}

	public String getIcon() {
		if (icon == null) {
			icon = "";
		}
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getFilepath() {
		if (filepath == null) {
			filepath = "";
		}
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getBtday() {
		if (btday == null) {
			btday = "";
		}
		return btday;
	}

	public void setBtday(String btday) {
		this.btday = btday;
	}

	public String getBtyear() {
		if (btyear == null) {
			btyear = "";
		}
		return btyear;
	}

	public void setBtyear(String btyear) {
		this.btyear = btyear;
	}

	public String getShiteibi() {
		if (shiteibi == null) {
			shiteibi = "";
		}
		return shiteibi;
	}

	public void setShiteibi(String shiteibi) {
		this.shiteibi = shiteibi;
	}

	public String getGetumatu() {
		if (getumatu == null) {
			getumatu = "";
		}
		return getumatu;
	}

	public void setGetumatu(String getumatu) {
		this.getumatu = getumatu;
	}

	public String getWeekkbn() {
		if (weekkbn == null) {
			weekkbn = "";
		}
		return weekkbn;
	}

	public void setWeekkbn(String weekkbn) {
		this.weekkbn = weekkbn;
	}

	/**
	 * week1 to week6 are six separate text flags, each read and written on its own; none is
	 * derived from another.
	 */
	public String getWeek1() {
		if (week1 == null) {
			week1 = "";
		}
		return week1;
	}

	public void setWeek1(String week1) {
		this.week1 = week1;
	}

	public String getWeek2() {
		if (week2 == null) {
			week2 = "";
		}
		return week2;
	}

	public void setWeek2(String week2) {
		this.week2 = week2;
	}

	public String getWeek3() {
		if (week3 == null) {
			week3 = "";
		}
		return week3;
	}

	public void setWeek3(String week3) {
		this.week3 = week3;
	}

	public String getWeek4() {
		if (week4 == null) {
			week4 = "";
		}
		return week4;
	}

	public void setWeek4(String week4) {
		this.week4 = week4;
	}

	public String getWeek5() {
		if (week5 == null) {
			week5 = "";
		}
		return week5;
	}

	public void setWeek5(String week5) {
		this.week5 = week5;
	}

	public String getWeek6() {
		if (week6 == null) {
			week6 = "";
		}
		return week6;
	}

	public void setWeek6(String week6) {
		this.week6 = week6;
	}

	/**
	 * An alarm that was never set yields "", so a comparison with "Y" treats it as not on.
	 */
	public String getAlarma() {
		if (alarma == null) {
			alarma = "";
		}
		return alarma;
	}

	public void setAlarma(String alarma) {
		this.alarma = alarma;
	}

	public String getAlarmb() {
		if (alarmb == null) {
			alarmb = "";
		}
		return alarmb;
	}

	public void setAlarmb(String alarmb) {
		this.alarmb = alarmb;
	}

	public String getAlarmc() {
		if (alarmc == null) {
			alarmc = "";
		}
		return alarmc;
	}

	public void setAlarmc(String alarmc) {
		this.alarmc = alarmc;
	}

	/**
	 * Holds an HH:mm time as text, e.g. "07:05", and "" when unset.
	 */
	public String getJikana() {
		if (jikana == null) {
			jikana = "";
		}
		return jikana;
	}

	public void setJikana(String jikana) {
		this.jikana = jikana;
	}

	public String getJikanb() {
		if (jikanb == null) {
			jikanb = "";
		}
		return jikanb;
	}

	public void setJikanb(String jikanb) {
		this.jikanb = jikanb;
	}

	public String getJikanc() {
		if (jikanc == null) {
			jikanc = "";
		}
		return jikanc;
	}

	public void setJikanc(String jikanc) {
		this.jikanc = jikanc;
	}

	public String getDaya() {
		if (daya == null) {
			daya = "";
		}
		return daya;
	}

	public void setDaya(String daya) {
		this.daya = daya;
	}

	public String getDayb() {
		if (dayb == null) {
			dayb = "";
		}
		return dayb;
	}

	public void setDayb(String dayb) {
		this.dayb = dayb;
	}

	public String getDayc() {
		if (dayc == null) {
			dayc = "";
		}
		return dayc;
	}

	public void setDayc(String dayc) {
		this.dayc = dayc;
	}

	public String getEata() {
		if (eata == null) {
			eata = "";
		}
		return eata;
	}

	public void setEata(String eata) {
		this.eata = eata;
	}

	public String getEatb() {
		if (eatb == null) {
			eatb = "";
		}
		return eatb;
	}

	public void setEatb(String eatb) {
		this.eatb = eatb;
	}

	public String getEatc() {
		if (eatc == null) {
			eatc = "";
		}
		return eatc;
	}

	public void setEatc(String eatc) {
		this.eatc = eatc;
	}

	/**
	 * Example: "1@15" lists the 1st and the 15th.
	 */
	public String getDays() {
		if (days == null) {
			days = "";
		}
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	/**
	 * Unlike the String getters, this one can return null, so check the value before unboxing it.
	 */
	public Long getBackid() {
		return backid;
	}

	public void setBackid(Long backid) {
		this.backid = backid;
	}

	public String getTuki() {
		if (tuki == null) {
			tuki = "";
		}
		return tuki;
	}

	public void setTuki(String tuki) {
		this.tuki = tuki;
	}

	public String getPriority() {
		if (priority == null) {
			priority = "";
		}
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getBirthdayk() {
		if (birthdayk == null) {
			birthdayk = "";
		}
		return birthdayk;
	}

	public void setBirthdayk(String birthdayk) {
		this.birthdayk = birthdayk;
	}

	/**
	 * Last field of the class; like the other text fields, ini sets it to "" rather than null.
	 */
	public String getKakusyu() {
		if (kakusyu == null) {
			kakusyu = "";
		}
		return kakusyu;
	}

	public void setKakusyu(String kakusyu) {
		this.kakusyu = kakusyu;
	}

}
