package info.androidx.cutediarymf.db;

import java.io.Serializable;

/**
 * One row of the photo table: a picture of a day. The image file is APPDIR + backid + ".jpg",
 * hiduke is the day ("yyyy-MM-dd"), jikana the time it was added and content its comment.
 * Every String getter gives "" for an unset value.
 */
public class Photo implements Serializable {
	public static final String TABLE_NAME = "photo";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_IDPET = "idpet";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_JIKANA = "jikana";
	public static final String COLUMN_BACKID = "backid";

	private Long rowid = null;
	private int idpet = 0;
	private String title = null;
	private String content = null;
	private String hiduke = null;
	private String jikana = null;
	private Long backid = null;

	public Photo() {
		ini();
	}

	/**
	 * Resets the text fields to "". rowid, idpet and backid are left as they are.
	 */
	public void ini() {
		title = "";
		content = "";
		hiduke = "";
		jikana = "";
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

	public String getHiduke() {
		if (hiduke == null) {
			hiduke = "";
		}
		return hiduke;
	}

	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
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

	public Long getBackid() {
		return backid;
	}

	public void setBackid(Long backid) {
		this.backid = backid;
	}

}