/*
 * Holds one row of the dayevent table as a mutable, serializable bean, and names its columns as
 * string constants. The constructor calls ini(), which sets nearly every field to an empty string
 * or zero. Most getters also turn a null field into "" (priority into "3") and store it, so
 * callers get non-null text even after a setter stored null. Two setters derive extra state from
 * their input: setHiduke and setRhiduke split a date string into int year, month and day fields.
 * setWeight1 and setWeight2 recompute the float weight from the two weight strings.
 */
package info.androidx.cutediarymf.db;

import info.androidx.cutediarymf.util.UtilString;

import java.io.Serializable;

/**
 * Serializable, so every field is written with the object, including the Osirase in medicine.
 */
public class Dayevent implements Serializable {
	// 共通
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_IDPET = "idpet";

	public static final String YESNO_YES = "Y";
	public static final String YESNO_NO = "N";
	public static final String YESNO_UN = "U";
	public static final String TABLE_NAME = "dayevent";
	
	public static final String COLUMN_ID_NAME = "todoid";

	public static final String COLUMN_IDPET_NAME = "idpet";

	public static final String COLUMN_TITLE = "title";

	public static final String COLUMN_TITLE_NAME = "title";

	public static final String COLUMN_CONTENT = "content";

	public static final String COLUMN_CONTENT_NAME = "todo";

	public static final String COLUMN_CONTENT2 = "content2";

	public static final String COLUMN_CONTENT2_NAME = "todo2";

	public static final String COLUMN_HIDUKE = "hiduke";

	public static final String COLUMN_HIDUKE_NAME = "date";

	public static final String COLUMN_JIKANFROM = "jikanfrom";

	public static final String COLUMN_JIKANFROM_NAME = "jikanfrom";

	public static final String COLUMN_JIKANTO = "jikanto";

	public static final String COLUMN_JIKANTO_NAME = "jikanto";

	public static final String COLUMN_CHECK = "checkm";
	public static final String COLUMN_CHECK_NAME = "checkm";
	public static final String COLUMN_COMMENTA = "commenta";
	public static final String COLUMN_COMMENTA_NAME = "commeta";
	public static final String COLUMN_CHECKA = "checka";
	public static final String COLUMN_CHECKA_NAME = "checka";
	public static final String COLUMN_JIKANA = "jikana";
	public static final String COLUMN_JIKANA_NAME = "jikana";
	public static final String COLUMN_COMMENTB = "commentb";
	public static final String COLUMN_COMMENTB_NAME = "commetb";
	public static final String COLUMN_CHECKB = "checkb";
	public static final String COLUMN_CHECKB_NAME = "checkb";
	public static final String COLUMN_JIKANB = "jikanb";
	public static final String COLUMN_JIKANB_NAME = "jikanb";
	public static final String COLUMN_COMMENTC = "commentc";
	public static final String COLUMN_COMMENTC_NAME = "commetc";
	public static final String COLUMN_CHECKC = "checkc";
	public static final String COLUMN_CHECKC_NAME = "checkc";
	public static final String COLUMN_JIKANC = "jikanc";
	public static final String COLUMN_JIKANC_NAME = "jikanc";
	public static final String COLUMN_ICON = "icon";
	public static final String COLUMN_ICON_NAME = "icon";

	public static final String COLUMN_HEIGHT = "height";
	public static final String COLUMN_HEIGHT_NAME = "height";

	public static final String COLUMN_WEIGHT = "weight";
	public static final String COLUMN_WEIGHT_NAME = "weight";
	
	public static final String COLUMN_PRIORITY = "priority";
	public static final String COLUMN_PRIORITY_NAME = "priority";
	
	

	public static final String COLUMN_KETUATU11_NAME = "ketuatu11";
	public static final String COLUMN_KETUATU12_NAME = "ketuatu12";
	public static final String COLUMN_KETUATU21_NAME = "ketuatu21";
	public static final String COLUMN_KETUATU22_NAME = "ketuatu22";
	public static final String COLUMN_TAION1_NAME = "taion1";
	public static final String COLUMN_TAION2_NAME = "taion2";
	public static final String COLUMN_MYAKU1_NAME = "myaku1";
	public static final String COLUMN_MYAKU2_NAME = "myaku2";
	public static final String COLUMN_KISYO_NAME = "kisyo";
	public static final String COLUMN_SYUSIN_NAME = "syusin";
	
	public static final String COLUMN_SLEEPINGTIME_NAME = "sleepingtime";

	public static final String COLUMN_BODYFATPER_NAME = "bodyfatper";
	public static final String COLUMN_BODYFATPER2_NAME = "bodyfatper2";
	
	public static final String COLUMN_START_NAME = "start";
	public static final String COLUMN_END_NAME = "end";
	public static final String COLUMN_SEX_NAME = "sex";
	public static final String COLUMN_WEIGHT1_NAME = "weight1";
	public static final String COLUMN_WEIGHT2_NAME = "weight2";
	public static final String COLUMN_CONDITION_NAME = "condition";
	
	// タイプ毎に使い分け
	public static final String COLUMN_KETUATU11 = "ketuatu11";
	public static final String COLUMN_KETUATU12 = "ketuatu12";
	public static final String COLUMN_KETUATU21 = "ketuatu21";
	public static final String COLUMN_KETUATU22 = "ketuatu22";
	public static final String COLUMN_TAION1 = "taion1";
	public static final String COLUMN_TAION2 = "taion2";
	public static final String COLUMN_MYAKU1 = "myaku1";
	public static final String COLUMN_MYAKU2 = "myaku2";
	public static final String COLUMN_KISYO = "kisyo";
	public static final String COLUMN_SYUSIN = "syusin";
	
	public static final String COLUMN_SLEEPINGTIME = "sleepingtime";
	public static final String COLUMN_BODYFATPER = "bodyfatper";
	public static final String COLUMN_BODYFATPER2 = "bodyfatper2";
	public static final String COLUMN_START = "start";
	public static final String COLUMN_END = "end";

	public static final String COLUMN_SEX = "sex";
	public static final String COLUMN_WEIGHT1 = "weight1";
	public static final String COLUMN_WEIGHT2 = "weight2";
	public static final String COLUMN_CONDITION = "condition";

	public static final String COLUMN_RHIDUKE = "rhiduke";
	public static final String COLUMN_RHIDUKE_NAME = "rhiduke";
	public static final String COLUMN_RJIKAN = "rjikan";
	public static final String COLUMN_RJIKAN_NAME = "rjikan";

	public static final String COLUMN_BACKID = "backid";
	public static final String COLUMN_BACKID_NAME = "backid";
	public static final String COLUMN_GROUP = "bunrui";
	public static final String COLUMN_GROUP_NAME = "bunrui";
	public static final String COLUMN_GROUPNO = "bunruino";
	public static final String COLUMN_GROUPNO_NAME = "bunruino";

	/**
	 * Stays null until setRowid is called; ini() does not touch rowid, backid or idpet, so they
	 * keep their values when an object is reset.
	 */
	private Long rowid = null;

	/**
	 * Zero here means unset: getIdpet reports it as 1.
	 */
	private int idpet = 0;

	private String title = null;
	private String content = null;
	private String content2 = null;
	private String hiduke = null;
	private String jikanfrom = null;
	private String jikanto = null;

	private String checkm = null;
	private String commenta = null;
	private String checka = null;
	private String jikana = null;
	private String commentb = null;
	private String checkb = null;
	private String jikanb = null;
	private String commentc = null;
	private String checkc = null;
	private String jikanc = null;
	private String icon = null;
	private String rhiduke = null;
	private String rjikan = null;
	
	private Long backid= null;
	private String priority = null;
	
	/**
	 * Derived by setWeight1 and setWeight2 from the two weight strings, but setWeight can
	 * overwrite it directly, so it only matches getWeightf until the next direct call.
	 */
	private float weight= 0;
	
	private String height = null;
	

	private Long group = null;
	private int groupno = 0;

	private String ketuatu11 = null;
	private String ketuatu12 = null;
	private String ketuatu21 = null;
	private String ketuatu22 = null;
	private String taion1 = null;
	private String taion2 = null;
	private String myaku1 = null;
	private String myaku2 = null;
	private String kisyo = null;
	private String syusin = null;
	private String sleepingtime = null;
	private String bodyfatper = null;
	private String bodyfatper2 = null;
	private String start = null;
	private String end = null;

	private String sex = null;
	private String weight1 = null;
	private String weight2 = null;
	private String condition = null;

	/**
	 * Year, month and day cut from hiduke by setHiduke; they stay 0 until a long enough date
	 * string is set.
	 */
	private int hidukey;
	private int hidukem;
	private int hiduked;
	/**
	 * Year, month and day cut from rhiduke by setRhiduke, in the same way as the hiduke parts.
	 */
	private int ry;
	private int rm;
	private int rd;
	/**
	 * The long that UtilString.getJuliusGetL returns for hidukey, hidukem and hiduked; 0 until
	 * setHiduke parses a date.
	 */
	private long hidukeu;
	private String kazu = null;
	private String kazu2 = null;
	private String kazu3 = null;

	// 内部オブジェクト
	private Osirase medicine = null;

	/**
	 * Every new object goes through ini(), so the null-initialised fields above are replaced with
	 * "" or 0 before any getter runs.
	 */
	public Dayevent() {
		super();
		ini();
	}

	/**
	 * Resets content fields to defaults; it can also be called later to clear an object for reuse.
	 */
	public void ini() {
		this.title = "";
		this.content = "";
		this.content2 = "";
		this.hiduke = "";
		this.jikanfrom = "";
		this.jikanto = "";
		this.checkm = "";
		this.commenta = "";
		this.checka = "";
		this.jikana = "";
		this.commentb = "";
		this.checkb = "";
		this.jikanb = "";
		this.commentc = "";
		this.checkc = "";
		this.jikanc = "";
		this.icon = "";
		this.rhiduke = "";
		this.rjikan = "";
		// "3" is the same default that getPriority falls back to for null or empty input.
		this.priority = "3";
		this.weight = 0;
		this.height = "";
		// Boxed zero, so getGroup does not need its null fallback on a fresh object.
		this.group = 0L;
		this.groupno = 0;

		this.ketuatu11 = "";
		this.ketuatu12 = "";
		this.ketuatu21 = "";
		this.ketuatu22 = "";
		this.taion1 = "";
		this.taion2 = "";
		this.myaku1 = "";
		this.myaku2 = "";
		this.kisyo = "";
		this.syusin = "";
		this.sleepingtime = "";
		this.bodyfatper = "";
		this.bodyfatper2 = "";
		this.start = "";
		this.end = "";

		this.sex = "";
		this.weight1 = "";
		this.weight2 = "";
		this.condition = "";
		this.hidukey = 0;
		this.hidukem = 0;
		this.hiduked = 0;
		this.ry = 0;
		this.rm = 0;
		this.rd = 0;
		this.hidukeu = 0;
		this.kazu = "";
		this.kazu2 = "";
		this.kazu3 = "";

		// A fresh Osirase is created on each call, replacing any one set through setMedicine.
		medicine = new Osirase();

	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}
	public Long getBackid() {
		return backid;
	}

	public void setBackid(Long backid) {
		this.backid  = backid;
	}

	/**
	 * Reading also writes: a stored 0 is replaced by 1, so after the first call the field itself
	 * holds 1.
	 */
	public Integer getIdpet() {
		if(idpet==0){
			idpet = 1;	
		}
		
		return idpet;
	}

	/**
	 * The argument is unboxed into an int field, so a null Integer throws NullPointerException.
	 */
	public void setIdpet(Integer i) {
		this.idpet = i;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String s) {
		this.title = s;
	}

	/**
	 * Same null-to-empty pattern as most getters here: the field is fixed in place, not just the
	 * returned value.
	 */
	public String getContent() {
		if(content==null){
			content = "";
		}
		return content;
	}

	public void setContent(String s) {
		this.content = s;
	}

	public String getContent2() {
		if(content2==null){
			content2 = "";
		}
		return content2;
	}

	public void setContent2(String s) {
		this.content2 = s;
	}

	public String getHiduke() {
		return hiduke;
	}

	/**
	 * The argument must not be null, because its length is read straight after it is stored.
	 */
	public void setHiduke(String s) {
		this.hiduke = s;

		// Needs at least ten characters with digits at positions 0-3, 5-6 and 8-9 and any single
		// character at 4 and 7. For example, "2012/03/15" gives hidukey=2012, hidukem=3,
		// hiduked=15. Shorter strings leave the earlier parsed values in place.
		if (s.length() > 8) {
			hidukey = Integer.parseInt(s.substring(0, 4));
			hidukem = Integer.parseInt(s.substring(5, 7));
			hiduked = Integer.parseInt(s.substring(8, 10));
			// hidukeu is refreshed only together with the three parts, so it always matches the
			// last date that was parsed.
			hidukeu = UtilString.getJuliusGetL( hidukey, hidukem, hiduked);
		}

	}
	public long getHidukeU() {
		return hidukeu;
	}


	public String getJikanFrom() {
		if(jikanfrom==null){
			jikanfrom = "";
		}
		return jikanfrom;
	}

	public void setJikanFrom(String s) {
		this.jikanfrom = s;
	}

	public String getJikanTo() {
		if(jikanto==null){
			jikanto = "";
		}
		return jikanto;
	}

	public void setJikanTo(String s) {
		this.jikanto = s;
	}

	public String getCheckm() {
		if(checkm==null){
			checkm = "";
		}
		return checkm;
	}

	public void setCheckm(String s) {
		this.checkm = s;
	}

	public String getCommenta() {
		if(commenta==null){
			commenta = "";
		}
		return commenta;
	}

	public void setCommenta(String s) {
		this.commenta = s;
	}

	public String getChecka() {
		if(checka==null){
			checka = "";
		}

		return checka;
	}

	public void setChecka(String s) {
		this.checka = s;
	}

	public String getJikana() {
		if(jikana==null){
			jikana = "";
		}

		return jikana;
	}

	public void setJikana(String s) {
		this.jikana = s;
	}

	public String getCommentb() {
		if(commentb==null){
			commentb = "";
		}
		return commentb;
	}

	public void setCommentb(String s) {
		this.commentb = s;
	}

	public String getCheckb() {
		if(checkb==null){
			checkb = "";
		}
		return checkb;
	}

	public void setCheckb(String s) {
		this.checkb = s;
	}

	public String getJikanb() {
		if(jikanb==null){
			jikanb = "";
		}
		return jikanb;
	}

	public void setJikanb(String s) {
		this.jikanb = s;
	}

	public String getCommentc() {
		if(commentc==null){
			commentc = "";
		}
		return commentc;
	}

	public void setCommentc(String s) {
		this.commentc = s;
	}

	public String getCheckc() {
		if(checkc==null){
			checkc = "";
		}
		return checkc;
	}

	public void setCheckc(String s) {
		this.checkc = s;
	}

	public String getJikanc() {
		if(jikanc==null){
			jikanc = "";
		}
		return jikanc;
	}

	public void setJikanc(String s) {
		this.jikanc = s;
	}

	public String getIcon() {
		if(icon==null){
			icon = "";
		}
		return icon;
	}

	public void setIcon(String s) {
		this.icon = s;
	}

	public String getRhiduke() {
		if(rhiduke==null){
			rhiduke = "";
		}
		return rhiduke;
	}

	public void setRhiduke(String s) {
		// Unlike setHiduke, null is accepted and stored as "".
		if(s==null){s= "";}
		this.rhiduke = s;
		
		// Same layout as setHiduke, giving ry, rm and rd, but no single long day value is computed
		// for rhiduke.
		if (s.length() > 8) {
			ry = Integer.parseInt(s.substring(0, 4));
			rm = Integer.parseInt(s.substring(5, 7));
			rd = Integer.parseInt(s.substring(8, 10));
		}
	}

	public String getRjikan() {
		if(rjikan==null){
			rjikan = "";
		}

		return rjikan;
	}

	public void setRjikan(String s) {
		this.rjikan = s;
	}

	/**
	 * The same Osirase instance is returned, not a copy, so changes to it change this object's
	 * state.
	 */
	public Osirase getMedicine() {
		return medicine;
	}

	public void setMedicine(Osirase obj) {
		this.medicine = obj;
	}

	/**
	 * Both null and "" are replaced with "3" and stored, so the stored field changes as a side
	 * effect of reading.
	 */
	public String getPriority() {
		if(priority==null){
			priority = "3";
		}
		if(priority.equals("")){
			priority = "3";
		}
		return priority;
	}

	public void setPriority(String pro) {
		this.priority = pro;
	}

	
	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	/**
	 * weight2 wins whenever it parses to a positive number. For example, weight1 "60.5" and
	 * weight2 "" give 60.5, while weight2 "59" gives 59.
	 */
	public float getWeightf() {
		if (getWeight2f() > 0) {
			return getWeight2f();
		} else {
			return getWeight1f();
		}

	}
	/**
	 * getWeight1() never returns null, so the equals call below is safe to make.
	 */
	public float getWeight1f() {

		String ss = getWeight1();
		// An empty string is mapped to "0" so that it gives 0 through the same numeric path.
		if (ss.equals("")) {
			ss = "0";
		}

		// Text that UtilString.checkNum rejects yields 0 instead of a parse attempt, so bad input
		// reads as "no weight".
		if (UtilString.checkNum(ss)) {
			return Float.valueOf(ss);
		} else {
			return 0;
		}
	}
	public float getWeight2f() {
		String ss = getWeight2();
		if (ss.equals("")) {
			ss = "0";
		}

		if (UtilString.checkNum(ss)) {
			return Float.valueOf(ss);
		} else {
			return 0;
		}
	}
	
	public String getHeight() {
		if(height==null){
			height = "";
		}
		return height;
	}

	public void setHeight(String s) {
		this.height = s;
	}

	public Long getGroup() {
		if(group==null){
			group = 0L;
		}
		return group;
	}

	public void setGroup(Long s) {
		this.group = s;
	}

	public int getGroupno() {
		return groupno;
	}

	public void setGroupno(int s) {
		this.groupno = s;
	}

	public String getKetuatu11() {
		if(ketuatu11==null){
			ketuatu11 = "";
		}
		return ketuatu11;
	}

	public void setKetuatu11(String s) {
		this.ketuatu11 = s;
	}

	public String getKetuatu12() {
		if(ketuatu12==null){
			ketuatu12 = "";
		}
		return ketuatu12;
	}

	public void setKetuatu12(String s) {
		this.ketuatu12 = s;
	}

	public String getKetuatu21() {
		if(ketuatu21==null){
			ketuatu21 = "";
		}

		return ketuatu21;
	}

	public void setKetuatu21(String s) {
		this.ketuatu21 = s;
	}

	public String getKetuatu22() {
		if(ketuatu22==null){
			ketuatu22 = "";
		}
		return ketuatu22;
	}

	public void setKetuatu22(String s) {
		this.ketuatu22 = s;
	}

	public String getTaion1() {
		if(taion1==null){
			taion1 = "";
		}
		return taion1;
	}

	public void setTaion1(String s) {
		this.taion1 = s;
	}

	public String getTaion2() {
		if(taion2==null){
			taion2 = "";
		}
		return taion2;
	}

	public void setTaion2(String s) {
		this.taion2 = s;
	}

	public String getMyaku1() {
		if(myaku1==null){
			myaku1 = "";
		}
		return myaku1;
	}

	public void setMyaku1(String s) {
		this.myaku1 = s;
	}

	public String getMyaku2() {
		if(myaku2==null){
			myaku2 = "";
		}
		return myaku2;
	}

	public void setMyaku2(String s) {
		this.myaku2 = s;
	}

	public String getKisyo() {
		if(kisyo==null){
			kisyo = "";
		}
		return kisyo;
	}

	public void setKisyo(String s) {
		this.kisyo = s;
	}

	public String getSyusin() {
		if(syusin==null){
			syusin = "";
		}
		return syusin;
	}

	public void setSyusin(String s) {
		this.syusin = s;
	}

	public String getSleepingtime() {
		if(sleepingtime==null){
			sleepingtime = "";
		}
		return sleepingtime;
	}

	public void setSleepingtime(String s) {
		this.sleepingtime = s;
	}

	public String getBodyfatper() {
		if(bodyfatper==null){
			bodyfatper = "";
		}
		return bodyfatper;
	}

	public void setBodyfatper(String s) {
		this.bodyfatper = s;
	}
	public String getBodyfatper2() {
		if(bodyfatper2==null){
			bodyfatper2 = "";
		}
		return bodyfatper2;
	}

	public void setBodyfatper2(String s) {
		this.bodyfatper2 = s;
	}

	public String getStart() {
		if(start==null){
			start = "";
		}
		return start;
	}

	public void setStart(String s) {
		this.start = s;
	}

	public String getEnd() {
		if(end==null){
			end = "";
		}
		return end;
	}

	public void setEnd(String s) {
		this.end = s;
	}

	/**
	 * No null fallback here, so this can return null if setSex(null) was called.
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getWeight1() {
		if(weight1==null){
			weight1 = "";
		}
		return weight1;
	}

	/**
	 * The string is stored first, because getWeight1f and getWeight2f read the fields to recompute
	 * weight with the same precedence as getWeightf.
	 */
	public void setWeight1(String weight1) {
		this.weight1 = weight1;
		if (getWeight2f() > 0) {
			setWeight(getWeight2f());
		} else {
			setWeight(getWeight1f());
		}
	}

	public String getWeight2() {
		if(weight2==null){
			weight2 = "";
		}
		return weight2;
	}

	/**
	 * Mirror of setWeight1: a positive weight2 replaces weight1 as the stored weight, and clearing
	 * it to "" makes weight fall back to weight1.
	 */
	public void setWeight2(String weight2) {
		this.weight2 = weight2;
		if (getWeight2f() > 0) {
			setWeight(getWeight2f());
		} else {
			setWeight(getWeight1f());
		}
	}

	public String getCondition() {
		if(condition==null){
			condition = "";
		}
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * These setters change only the int part; hiduke and hidukeu are not updated, so they can
	 * disagree with the parts afterwards.
	 */
	public int getHidukey() {
		return hidukey;
	}

	public void setHidukey(int hiduk) {
		this.hidukey = hiduk;
	}

	public int getHidukem() {
		return hidukem;
	}

	public void setHidukem(int hiduk) {
		this.hidukem = hiduk;
	}

	public int getHiduked() {
		return hiduked;
	}

	public void setHiduked(int hiduk) {
		this.hiduked = hiduk;
	}

	/**
	 * Set by setRhiduke or directly; setting it here does not change the rhiduke string.
	 */
	public int getRy() {
		return ry;
	}

	public void setRy(int hiduk) {
		this.ry = hiduk;
	}

	public int getRm() {
		return rm;
	}

	public void setRm(int hiduk) {
		this.rm = hiduk;
	}

	public int getRd() {
		return rd;
	}

	public void setRd(int hiduk) {
		this.rd = hiduk;
	}
	/**
	 * No setter elsewhere in this class derives kazu, kazu2 or kazu3; they keep whatever string
	 * was last stored, with null read as "".
	 */
	public String getKazu() {
		if(kazu==null){
			kazu = "";
		}
		return kazu;
	}

	public void setKazu(String kazu) {
		this.kazu = kazu;
	}

	public String getKazu2() {
		if(kazu2==null){
			kazu2 = "";
		}
		return kazu2;
	}

	public void setKazu2(String kazu2) {
		this.kazu2 = kazu2;
	}

	public String getKazu3() {
		if(kazu3==null){
			kazu3 = "";
		}
		return kazu3;
	}

	public void setKazu3(String kazu3) {
		this.kazu3 = kazu3;
	}
	
	/**
	 * Joins the values with no separators, for example idpet 1 and title "a" begin the result with
	 * "1a". getIdpet here also stores 1 in place of a 0 idpet, and a null title or hiduke shows as
	 * "null".
	 */
	@Override
	public String toString() {
		return getIdpet()+getTitle()+getContent()+getHiduke()+getCommenta()+getChecka();
	}
}
