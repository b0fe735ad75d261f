package info.androidx.cutediarymf.db;

import java.io.Serializable;

/**
 * One row of the todo table: an entry of a day (a plain entry, a sports/bunrui record with the
 * values kazu, kazu2 and kazu3, or the stored state of a notice of the osirase table on that day).
 * TodoDao reads the columns by position, in the order of the create statement in
 * DatabaseOpenHelper. Every String getter gives "" for an unset value.
 */
public class Todo implements Serializable {
	public static final String TABLE_NAME = "todo";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_IDPET = "idpet";
	public static final String COLUMN_IDOSIRASE = "idosirase";
	public static final String COLUMN_IDBUNRUI = "idbunrui";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_KAZU = "kazu";
	public static final String COLUMN_KAZU2 = "kazu2";
	public static final String COLUMN_KAZU3 = "kazu3";
	public static final String COLUMN_VALUE = "value";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_JIKANFROM = "jikanfrom";
	public static final String COLUMN_JIKANTO = "jikanto";
	public static final String COLUMN_CHECKM = "checkm";
	public static final String COLUMN_COMMENTA = "commenta";
	public static final String COLUMN_CHECKA = "checka";
	public static final String COLUMN_JIKANA = "jikana";
	public static final String COLUMN_COMMENTB = "commentb";
	public static final String COLUMN_CHECKB = "checkb";
	public static final String COLUMN_JIKANB = "jikanb";
	public static final String COLUMN_COMMENTC = "commentc";
	public static final String COLUMN_CHECKC = "checkc";
	public static final String COLUMN_JIKANC = "jikanc";
	public static final String COLUMN_ICON = "icon";
	public static final String COLUMN_RHIDUKE = "rhiduke";
	public static final String COLUMN_RJIKAN = "rjikan";
	public static final String COLUMN_BACKID = "backid";
	public static final String COLUMN_PRIORITY = "priority";
	public static final String COLUMN_SPORTS = "sports";
	public static final String COLUMN_DELOSIRASE = "delosirase";

	/** Priority of a new entry; MainActivity.sortTodo keeps only "1" to "3". */
	public static final String INIPRIORITY = "3";

	private Long rowid = null;
	private int idpet = 0;
	private Long idosirase = null;
	private Integer idbunrui = null;
	private String title = null;
	private String kazu = null;
	private String kazu2 = null;
	private String kazu3 = null;
	private String value = null;
	private String content = null;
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
	private Long backid = null;
	private String priority = null;
	private String sports = null;
	private String delosirase = null;

	// year, month (1-12) and day of hiduke, filled by setHiduke
	private int hidukey = 0;
	private int hidukem = 0;
	private int hiduked = 0;

	public Todo() {
		ini();
	}

	/**
	 * Resets the text fields to "", priority to "3", idbunrui to 0 and the date parts to 0.
	 * rowid, idpet, idosirase and backid are left as they are.
	 */
	public void ini() {
		title = "";
		kazu = "";
		kazu2 = "";
		kazu3 = "";
		value = "";
		content = "";
		hiduke = "";
		jikanfrom = "";
		jikanto = "";
		checkm = "";
		commenta = "";
		checka = "";
		jikana = "";
		commentb = "";
		checkb = "";
		jikanb = "";
		commentc = "";
		checkc = "";
		jikanc = "";
		icon = "";
		rhiduke = "";
		rjikan = "";
		sports = "";
		delosirase = "";
		priority = INIPRIORITY;
		idbunrui = 0;
		hidukey = 0;
		hidukem = 0;
		hiduked = 0;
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
		if (idpet == 0) {
			idpet = 1;
		}
		return idpet;
	}

	/**
	 * The value must not be null, since it is unboxed.
	 */
	public void setIdpet(Integer idpet) {
		this.idpet = idpet;
	}

	/**
	 * The rowid of the notice (osirase) this entry belongs to. Never null: an unset value reads as
	 * -1 and is kept. A value above 0 marks an entry made from a notice.
	 */
	public Long getIdosirase() {
		if (idosirase == null) {
			idosirase = -1L;
		}
		return idosirase;
	}

	public void setIdosirase(Long idosirase) {
		this.idosirase = idosirase;
	}

	/**
	 * The nocode of the bunrui or sports item of the entry. A null value reads as 0.
	 */
	public Integer getIdbunrui() {
		if (idbunrui == null) {
			idbunrui = 0;
		}
		return idbunrui;
	}

	public void setIdbunrui(Integer idbunrui) {
		this.idbunrui = idbunrui;
	}

	public String getTitle() {
		if (title == null) {
			title = "";
		}
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKazu() {
		if (kazu == null) {
			kazu = "";
		}
		return kazu;
	}

	public void setKazu(String kazu) {
		this.kazu = kazu;
	}

	public String getKazu2() {
		if (kazu2 == null) {
			kazu2 = "";
		}
		return kazu2;
	}

	public void setKazu2(String kazu2) {
		this.kazu2 = kazu2;
	}

	public String getKazu3() {
		if (kazu3 == null) {
			kazu3 = "";
		}
		return kazu3;
	}

	public void setKazu3(String kazu3) {
		this.kazu3 = kazu3;
	}

	public String getValue() {
		if (value == null) {
			value = "";
		}
		return value;
	}

	public void setValue(String value) {
		this.value = value;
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

	public String getHiduke() {
		if (hiduke == null) {
			hiduke = "";
		}
		return hiduke;
	}

	/**
	 * hiduke is "yyyy-MM-dd". A value longer than 8 characters also sets hidukey, hidukem and
	 * hiduked from the characters 0-3, 5-6 and 8-9; a shorter one (or null) keeps them.
	 */
	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
		if (hiduke != null && hiduke.length() > 8) {
			hidukey = Integer.parseInt(hiduke.substring(0, 4));
			hidukem = Integer.parseInt(hiduke.substring(5, 7));
			hiduked = Integer.parseInt(hiduke.substring(8, 10));
		}
	}

	public int getHidukey() {
		return hidukey;
	}

	public int getHidukem() {
		return hidukem;
	}

	public int getHiduked() {
		return hiduked;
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

	public String getCheckm() {
		if (checkm == null) {
			checkm = "";
		}
		return checkm;
	}

	public void setCheckm(String checkm) {
		this.checkm = checkm;
	}

	public String getCommenta() {
		if (commenta == null) {
			commenta = "";
		}
		return commenta;
	}

	public void setCommenta(String commenta) {
		this.commenta = commenta;
	}

	public String getChecka() {
		if (checka == null) {
			checka = "";
		}
		return checka;
	}

	public void setChecka(String checka) {
		this.checka = checka;
	}

	public String getJikana() {
		if (jikana == null) {
			jikana = "";
		}
		return jikana;
	}

	public void setJikana(String jikana) {
		this.jikana = jikana;
	}

	public String getCommentb() {
		if (commentb == null) {
			commentb = "";
		}
		return commentb;
	}

	public void setCommentb(String commentb) {
		this.commentb = commentb;
	}

	public String getCheckb() {
		if (checkb == null) {
			checkb = "";
		}
		return checkb;
	}

	public void setCheckb(String checkb) {
		this.checkb = checkb;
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

	public String getCommentc() {
		if (commentc == null) {
			commentc = "";
		}
		return commentc;
	}

	public void setCommentc(String commentc) {
		this.commentc = commentc;
	}

	public String getCheckc() {
		if (checkc == null) {
			checkc = "";
		}
		return checkc;
	}

	public void setCheckc(String checkc) {
		this.checkc = checkc;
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

	public String getIcon() {
		if (icon == null) {
			icon = "";
		}
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getRhiduke() {
		if (rhiduke == null) {
			rhiduke = "";
		}
		return rhiduke;
	}

	public void setRhiduke(String rhiduke) {
		this.rhiduke = rhiduke;
	}

	public String getRjikan() {
		if (rjikan == null) {
			rjikan = "";
		}
		return rjikan;
	}

	public void setRjikan(String rjikan) {
		this.rjikan = rjikan;
	}

	public Long getBackid() {
		return backid;
	}

	public void setBackid(Long backid) {
		this.backid = backid;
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

	public String getSports() {
		if (sports == null) {
			sports = "";
		}
		return sports;
	}

	public void setSports(String sports) {
		this.sports = sports;
	}

	public String getDelosirase() {
		if (delosirase == null) {
			delosirase = "";
		}
		return delosirase;
	}

	public void setDelosirase(String delosirase) {
		this.delosirase = delosirase;
	}

}
