/*
 * Holds one memo row together with its table and column name constants. Along with string fields
 * for each column, it keeps integer year, month and day values split out of the two date strings.
 * The constructor calls ini, which sets every String field to empty text and every int field to
 * zero. setHiduke and setRhiduke fill the from and r integers as a side effect. Several getters
 * replace a null field with a default and store it, so reading can change the object.
 */
package info.androidx.cutediarymf.db;

import java.io.Serializable;

/**
 * テーブルのデータを保持するクラス。
 */
public class Memo implements Serializable {
	public final static String YESNO_YES="Y";
	public final static String YESNO_NO ="N";
	public final static String YESNO_UN ="U";

  // テーブル名
  public final static String TABLE_NAME = "memo";

  // カラム名
  public final static String COLUMN_ID_NAME= "calenid";
  public final static String COLUMN_TITLE_NAME = "title";
  public final static String COLUMN_CONTENT_NAME = "content";
  public final static String COLUMN_HIDUKE_NAME = "date";
  public final static String COLUMN_CHECK_NAME = "check";
  public final static String COLUMN_RHIDUKE_NAME = "rhiduke";
  public final static String COLUMN_RJIKAN_NAME = "rjikan";
  public final static String COLUMN_HUSEN1_NAME = "husen1";
  public final static String COLUMN_HUSEN2_NAME = "husen2";
  public final static String COLUMN_HUSEN3_NAME = "husen3";
  public final static String COLUMN_HUSEN4_NAME = "husen4";
  public final static String COLUMN_HUSEN5_NAME = "husen5";
  public final static String COLUMN_IDOSIRASE_NAME = "idosirase";
  public final static String COLUMN_ICON_NAME = "icon";
  public final static String COLUMN_IMPORTANT_NAME = "important";

  // テーブルのカラム順
  public final static String COLUMN_ID = "_id";
  /**
   * These plain names equal the *_NAME ones except for COLUMN_ID, COLUMN_HIDUKE and COLUMN_CHECK.
   * MemoDao reads and writes through those three, so the stored columns are _id, hiduke and
   * checka, not calenid, date or check.
   */
  public final static String COLUMN_TITLE = COLUMN_TITLE_NAME;
  public final static String COLUMN_CONTENT = COLUMN_CONTENT_NAME;
  public final static String COLUMN_HIDUKE = "hiduke";
  public final static String COLUMN_CHECK = "checka";
  public final static String COLUMN_RHIDUKE = COLUMN_RHIDUKE_NAME;
  public final static String COLUMN_RJIKAN = COLUMN_RJIKAN_NAME;
  public final static String COLUMN_HUSEN1 = COLUMN_HUSEN1_NAME;
  public final static String COLUMN_HUSEN2 = COLUMN_HUSEN2_NAME;
  public final static String COLUMN_HUSEN3 = COLUMN_HUSEN3_NAME;
  public final static String COLUMN_HUSEN4 = COLUMN_HUSEN4_NAME;
  public final static String COLUMN_HUSEN5 = COLUMN_HUSEN5_NAME;
  public final static String COLUMN_IDOSIRASE = COLUMN_IDOSIRASE_NAME;
  public final static String COLUMN_ICON = COLUMN_ICON_NAME;
  public final static String COLUMN_IMPORTANT = COLUMN_IMPORTANT_NAME;

	/**
	 * Picks the toString form. It is false by default, and ini does not reset it.
	 */
	private  boolean istostringLong ;
  private Long rowid = null;
  private String title = null;
  private String content = null;
  /**
   * Date text; setHiduke splits it into fromy, fromm and fromd.
   */
  private String hiduke = null;
  private String checka = null;
  private String rhiduke = null;
  private String rjikan = null;
  private String husen1 = null;
  private String husen2 = null;
  private String husen3 = null;
  private String husen4 = null;
  private String husen5 = null;
  /**
   * Stored as a Long; getIdosirase turns null into -1.
   */
  private Long idosirase = null;
  private String icon = null;
  private String important = null;
  private String extetion = null;

	/**
	 * Year, month and day taken from hiduke by setHiduke. toy, tom and tod are set only through
	 * their own setters.
	 */
	private int fromy;
	private int fromm;
	private int fromd;
	private int toy;
	private int tom;
	private int tod;
	/**
	 * Year, month and day taken from rhiduke by setRhiduke.
	 */
	private int ry;
	private int rm;
	private int rd;

  public Memo() {
    ini();
	}

  /**
   * ini can be called again to blank an object for reuse. rowid, idosirase and istostringLong are
   * not touched and keep their values.
   */
  public void ini() {
    this.title = "";
    this.content = "";
    this.hiduke = "";
    this.checka = "";
    this.rhiduke = "";
    this.rjikan = "";
    this.husen1 = "";
    this.husen2 = "";
    this.husen3 = "";
    this.husen4 = "";
    this.husen5 = "";
    this.icon = "";
    this.important = "";
    this.extetion = "";

		this.fromy = 0;
		this.fromm = 0;
		this.fromd = 0;
		this.toy = 0;
		this.tom = 0;
		this.tod = 0;
		this.ry = 0;
		this.rm = 0;
		this.rd = 0;
	}

	public void setTostringLong(boolean istostringLong){
    this.istostringLong = istostringLong;
	}

  public Long getRowid() {
    return rowid;
  }

  public void setRowid(Long id) {
    rowid = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getContent() {
		// A stored null is replaced with empty text, so this getter never returns null and the
		// field changes on read. getHiduke, getRhiduke and getRjikan do the same.
		if(this.content == null){ content = "";}
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getHiduke() {
		if(this.hiduke == null){ hiduke = "";}
		return this.hiduke;
	}

  public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
		// Text longer than 8 characters is read as year at index 0 to 3, month at 5 to 6 and day
		// at 8 to 9, skipping indexes 4 and 7. For example, "1234/05/06" gives 1234, 5 and 6. Such
		// text needs at least 10 characters with digits in those places, or substring or parseInt
		// throws. Shorter text leaves the from fields as they were. The argument must not be null,
		// since its length is read.
		if(hiduke.length() > 8){
			this.fromy = Integer.parseInt(hiduke.substring(0, 4));
			this.fromm = Integer.parseInt(hiduke.substring(5, 7));
			this.fromd = Integer.parseInt(hiduke.substring(8, 10));
		}
  }

  public String getRhiduke() {
		if(this.rhiduke == null){rhiduke = "";}
    return rhiduke;
  }

  public void setRhiduke(String rhiduke) {
		// Null becomes empty text before the length check, so a null rhiduke is stored as empty
		// and leaves ry, rm and rd unchanged. Longer text is split the same way as in setHiduke.
		if(rhiduke == null){rhiduke = "";}
    this.rhiduke = rhiduke;
		if(rhiduke.length() > 8){
			this.ry = Integer.parseInt(rhiduke.substring(0, 4));
			this.rm = Integer.parseInt(rhiduke.substring(5, 7));
			this.rd = Integer.parseInt(rhiduke.substring(8, 10));
		}
  }

	public String getChecka() {
		return checka;
	}

	public void setChecka(String checka) {
		this.checka = checka;
	}

	public String getRjikan() {
		if(this.rjikan == null){this.rjikan = "";}
    return this.rjikan;
  }

  public void setRjikan(String rjikan) {
    this.rjikan = rjikan;
  }

  public String getHusen1() {
    return husen1;
  }

  public void setHusen1(String husen1) {
    this.husen1 = husen1;
  }

  public String getHusen2() {
    return husen2;
  }

  public void setHusen2(String husen2) {
    this.husen2 = husen2;
  }

  public String getHusen3() {
    return husen3;
  }

  public void setHusen3(String husen3) {
    this.husen3 = husen3;
  }

  public String getHusen4() {
    return husen4;
  }

  public void setHusen4(String husen4) {
    this.husen4 = husen4;
  }

  public String getHusen5() {
    return husen5;
  }

  public void setHusen5(String husen5) {
    this.husen5 = husen5;
  }

  public Long getIdosirase() {
		if(idosirase == null){
			// A missing value becomes -1 and is stored, so MemoDao.setValue always writes a number
			// here.
			idosirase = new Long(-1);
		}
    return idosirase;
  }

  public void setIdosirase(Long idosirase) {
    this.idosirase = idosirase;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public String getImportant() {
    return important;
  }

  public void setImportant(String important) {
    this.important = important;
  }

  public String getExtetion() {
    return extetion;
  }

  public void setExtetion(String extetion) {
    this.extetion = extetion;
  }

	public int getFromy(){
		return fromy;
	}

	public void setFromy(int fromy){
		this.fromy = fromy;
	}

	public int getFromm(){
		return fromm;
	}

	public void setFromm(int fromm){
		this.fromm = fromm;
	}

	public int getFromd(){
		return fromd;
	}

	public void setFromd(int fromd){
		this.fromd = fromd;
	}

	public int getRy(){
		return ry;
	}

	public void setRy(int ry){
		this.ry = ry;
	}

	public int getRm(){
		return rm;
	}

	public void setRm(int rm){
		this.rm = rm;
	}

	public int getRd(){
		return rd;
	}

	public void setRd(int rd){
		this.rd = rd;
	}

	public int getToy(){
		return toy;
	}

	public void setToy(int toy){
		this.toy = toy;
	}

	public int getTom(){
		return tom;
	}

	public void setTom(int tom){
		this.tom = tom;
	}

	public int getTod(){
		return tod;
	}

	public void setTod(int tod){
		this.tod = tod;
	}

  @Override
  public String toString() {
    StringBuilder sb1 = new StringBuilder();
    // The long form joins title, content and hiduke with no separator. getContent and getHiduke
    // turn null into empty text, while a null title is appended by StringBuilder as the text
    // "null".
    if(istostringLong){
      sb1.append(getTitle());
      sb1.append(getContent());
      sb1.append(getHiduke());
    } else {
      sb1.append(getTitle());
    }
    return sb1.toString();
   }
}
