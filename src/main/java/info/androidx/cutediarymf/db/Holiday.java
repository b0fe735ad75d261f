/*
 * Holds one holiday row (row id, locale, content, hiduke) as a Serializable value object, together
 * with the table name and two sets of column-name constants: one for the table used by HolidayDao
 * and one for an XML form.
 */
package info.androidx.cutediarymf.db;

import java.io.Serializable;

public class Holiday implements Serializable {
     public static final String TABLE_NAME = "holiday";
	private Long rowid = null;
	private String locale = null;
	private String content = null;
	private String hiduke = null;


	public Holiday() {
		ini();
	}
	
	/**
	 * Called by the constructor so new objects start with empty strings rather than null; rowid
	 * stays null, which HolidayDao.save reads as not yet stored.
	 */
	public void ini() {
		locale = "";
		content = "";
		hiduke = "";
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
	
	/**
	 * A null content is replaced by an empty string and kept, so later reads and toString never
	 * see null; getLocale has no such guard.
	 */
	public String getContent() {
		if (content == null) {
			this.content="";
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHiduke() {
		if (hiduke == null) {
			this.hiduke="";
		}
		return hiduke;
	}

	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
	}


	@Override
	public String toString() {
		// Joins locale, content and hiduke with no separator; for example, a, b and c give abc.
		String work="";
		work += getLocale(); 
		work += getContent(); 
		work += getHiduke();
		return work;
	}
	
	// ********************************************************
	// XML用
	// ********************************************************
	static public final String COLUMN_ID_NAME = "calenid";
	/**
	 * The XML names differ from the table columns for the id and the date: calenid versus _id, and
	 * date versus hiduke.
	 */
	static public final String COLUMN_LOCALE_NAME = "locale";
	static public final String COLUMN_CONTENT_NAME = "content";
	static public final String COLUMN_HIDUKE_NAME = "date";

	// ********************************************************
	// カラム
	// ********************************************************
	static public final String COLUMN_ID = "_id";
	static public final String COLUMN_LOCALE = "locale";
	static public final String COLUMN_CONTENT = "content";
	static public final String COLUMN_HIDUKE = "hiduke";
	
}
