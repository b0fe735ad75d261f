package info.androidx.cutediarymf.db;

import java.io.Serializable;

/**
 * The _NAME constants are not the column names MemotagDao uses; the date is stored in column
 * hiduke, not date.
 */
public class Memotag implements Serializable{
	public static final String TABLE_NAME = "memotag";
    public static final String COLUMN_ID_NAME = "memotagid" ;//メモタグid(sqlite)   
    public static final String COLUMN_ID      = "_id" ;//メモタグid(sqlite)
    public static final String COLUMN_MEMOID_NAME      = "memoid";//memoのメモid
    public static final String COLUMN_MEMOID           = "memoid";//memoのメモid
	public static final String COLUMN_NAME_NAME = "name";
	public static final String COLUMN_NAME      = "name";
	public static final String COLUMN_HIDUKE_NAME = "date";
	public static final String COLUMN_HIDUKE      = "hiduke";

	
	//メインデータ
	private Long     rowid = null;
	private Long memoid = null;
	private String name = null;
	private String hiduke = null;//日付
	
	/**
	 * getRecordGroup in MemotagDao puts the row count of a tag name here as text.
	 */
	private String extetion = null;//拡張出来るようにテキストを追加おく
	private int fromy;
	private int fromm;
	private int fromd;
	
	//memoのデータ用
	private Memo memo = null;
	
	//コンストラクタ
	public Memotag(){
		ini();
	}
	
	/**
	 * rowid is not reset here, so a fresh object keeps null and MemotagDao.save inserts it, while
	 * a loaded one keeps its id.
	 */
	public void ini(){
		  memoid = (long) 0;
		  name = "";
		  hiduke = "";
		  
		  extetion = "";
		  fromy = 0;
		  fromm = 0;
		  fromd = 0;
		  
		  memo = new Memo();
	}
	
	public Long getRowid() {
		return rowid;
	}
	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}
	public Long getMemoid() {
		return memoid;
	}
	public void setMemoid(Long memoid) {
		this.memoid = memoid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHiduke() {
		// Stores "" in place of null, so this getter never returns null.
		if(this.hiduke == null) this.hiduke = "";
		return hiduke;
	}
	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
		
		//yyyy?mm?dd 形式から年月日を取り出す
		if(this.hiduke.length() > 9){
			// Fixed positions: year 0-4, month 5-7, day 8-10, so any one-character separator
			// works; "2012/03/07" gives 2012, 3, 7. Values of 9 characters or fewer leave fromy,
			// fromm and fromd as they were.
			this.fromy = Integer.parseInt(this.hiduke.substring(0,4));
			this.fromm = Integer.parseInt(this.hiduke.substring(5,7));
			this.fromd = Integer.parseInt(this.hiduke.substring(8,10));			
		}
	}

	/**
	 * @return the fromy
	 */
	public int getFromy() {
		return fromy;
	}

	/**
	 * @param fromy the fromy to set
	 */
	public void setFromy(int fromy) {
		this.fromy = fromy;
	}

	/**
	 * @return the fromm
	 */
	public int getFromm() {
		return fromm;
	}

	/**
	 * @param fromm the fromm to set
	 */
	public void setFromm(int fromm) {
		this.fromm = fromm;
	}

	/**
	 * @return the fromd
	 */
	public int getFromd() {
		return fromd;
	}

	/**
	 * @param fromd the fromd to set
	 */
	public void setFromd(int fromd) {
		this.fromd = fromd;
	}

	/**
	 * @return the extetion
	 */
	public String getExtetion() {
		return extetion;
	}

	/**
	 * @param extetion the extetion to set
	 */
	public void setExtetion(String extetion) {
		this.extetion = extetion;
	}

	/**
	 * @return the memo
	 */
	public Memo getMemo() {
		return memo;
	}

	/**
	 * @param memo the memo to set
	 */
	public void setMemo(Memo memo) {
		this.memo = memo;
	}
	
	public String toString(){
	    return ""+ getName();
	}	
	
}
