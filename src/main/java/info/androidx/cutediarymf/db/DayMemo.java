/*
 * Holds one daymemo row in memory and names its table and columns for DatabaseOpenHelper and
 * DayMemoDao. The COLUMN_ constants are the SQL names, and the _NAME constants are a second set of
 * labels. The constructor sets every string to empty and every number to zero through ini, and the
 * getters for content, hiduke and the mark fields turn a null back into an empty string. setHiduke
 * also splits the stored value into the from fields.
 */
package info.androidx.cutediarymf.db;

public class DayMemo {

	public static final String TABLE_NAME = "daymemo";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_IDPET = "idpet";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_HIDUKE = "hiduke";
    public static final String COLUMN_CHECK = "checka";
    public static final String COLUMN_MARK = "mark";
    public static final String COLUMN_MARK2 = "mark2";
    public static final String COLUMN_MARKID = "markid";
    public static final String COLUMN_MARK2ID = "mark2id";

	/**
	 * Labels kept apart from the SQL names; calenid, date and check differ from the matching
	 * COLUMN_ values, so the two sets cannot be swapped for each other.
	 */
	public static final String COLUMN_ID_NAME = "calenid";
	public static final String COLUMN_IDPET_NAME = "idpet";
    public static final String COLUMN_TITLE_NAME = "title";
	public static final String COLUMN_CONTENT_NAME = "content";
	public static final String COLUMN_HIDUKE_NAME = "date";
	public static final String COLUMN_CHECK_NAME = "check";
	public static final String COLUMN_MARKID_NAME = "markid";
	public static final String COLUMN_MARK_NAME = "mark";
	public static final String COLUMN_MARK2ID_NAME = "mark2id";
	public static final String COLUMN_MARK2_NAME = "mark2";

	/**
	 * Null means the object is not yet stored; DayMemoDao.save inserts when it is null and
	 * otherwise updates the row with this _id.
	 */
	private Long rowid = null;
	/**
	 * Zero stands for unset; getIdpet replaces it with 1.
	 */
	private int idpet = 0;
	private String title = null;
	private String content = null;
	private String hiduke = null;
	private String checka = null;
	private String mark = null;
	private String mark2 = null;
	private String markid = null;
	private String mark2id = null;
	private String extetion = null;
	/**
	 * When true, toString joins title, content and hiduke with no separator; otherwise it gives
	 * the title alone.
	 */
	private boolean istostringLong;
	/**
	 * The from fields are filled from hiduke by setHiduke or set directly; the to fields change
	 * only through their own setters.
	 */
	private int fromy;
	private int fromm;
	private int fromd;
	private int toy;
	private int tom;
	private int tod;


	public DayMemo() {
		ini();
	}
	/**
	 * Resets every string to empty and every from and to number to zero; rowid, idpet and
	 * istostringLong are left alone, so calling it on a loaded object keeps its identity.
	 */
	public void ini(){
		title = "";
		content = "";
		hiduke = "";
		checka = "";
		mark = "";
		mark2 = "";
		markid = "";
		mark2id = "";
		extetion = "";
		fromy = 0;
		fromm = 0;
		fromd = 0;
		toy = 0;
		tom = 0;
		tod = 0;
	}
	public void setTostringLong(boolean b){
		istostringLong = b;
	}

	public Long getRowid() {
		return rowid;
	}
	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}
    /**
     * Writes 1 back into the field when it is 0, so a new object reports 1 and DayMemoDao.setValue
     * stores 1 for it.
     */
    public Integer getIdpet() {
        if(idpet == 0){
            idpet = 1;
        }
        return idpet;
    }
    public void setIdpet(Integer idpet) {
        this.idpet = idpet;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String s) {
        this.title = s;
    }
	public String getContent() {
		if(content == null){
			content = "";
		}
		return content;
	}
	public void setContent(String s) {
		this.content = s;
	}

	public String getHiduke() {
		if(hiduke == null){
			hiduke = "";
		}
		return hiduke;
	}
	/**
	 * For values longer than 8 characters, characters 0-3, 5-6 and 8-9 are parsed as integers into
	 * fromy, fromm and fromd, skipping positions 4 and 7; for example "1111x22x33" gives 1111, 22
	 * and 33. Shorter values, empty included, leave the from fields as they were, and non-digits
	 * in those positions make parseInt throw NumberFormatException.
	 */
	public void setHiduke(String s) {
		this.hiduke = s;
		if(s.length() > 8){
			fromy = Integer.parseInt(s.substring(0,4));
			fromm = Integer.parseInt(s.substring(5,7));
			fromd = Integer.parseInt(s.substring(8,10));
		}
	}
    public String getChecka() {
        return checka;
    }
    public void setChecka(String s) {
        this.checka = s;
    }
    public String getMark() {
		if(mark == null){
			mark = "";
		}
        return mark;
    }
    public void setMark(String mark) {
        this.mark = mark;
    }
    public String getMark2() {
		if(mark2 == null){
			mark2 = "";
		}
        return mark2;
    }
    public void setMark2(String mark2) {
        this.mark2 = mark2;
    }
	public String getMarkid() {
		if(markid == null){
			markid = "";
		}
		return markid;
	}
	public void setMarkid(String markid) {
		this.markid = markid;
	}
	public String getMark2id() {
		if(mark2id == null){
			mark2id = "";
		}
		return mark2id;
	}
	public void setMark2id(String mark2id) {
		this.mark2id = mark2id;
	}
	public String getExtetion() {
		return extetion;
	}
	public void setExtetion(String s) {
		this.extetion = s;
	}
	public int getFromy() {
		return fromy;
	}
	public void setFromy(int i) {
		this.fromy = i;
	}
	public int getFromm() {
		return fromm;
	}
	public void setFromm(int i) {
		this.fromm = i;
	}
	public int getFromd() {
		return fromd;
	}
	public void setFromd(int i) {
		this.fromd = i;
	}
	public int getToy() {
		return toy;
	}
	public void setToy(int i) {
		this.toy = i;
	}
	public int getTom() {
		return tom;
	}
	public void setTom(int i) {
		this.tom = i;
	}
	public int getTod() {
		return tod;
	}
	public void setTod(int i) {
		this.tod = i;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (istostringLong) {
			sb.append(getTitle());
			sb.append(getContent());
			sb.append(getHiduke());
		} else {
			sb.append(getTitle());
		}
		return sb.toString();
	}

}
