/*
 * Holds one code-table row as plain fields. The COLUMN_ constants name the columns for CodeDao,
 * and rowid stays null until a row is stored or read back. The constructor runs ini, so a new
 * object holds "" in every text field and 0 in nocode. Getters replace a null text field with ""
 * and keep it, so a null passed to a setter reads back as "".
 */
package info.androidx.cutediarymf.db;

import java.io.Serializable;

/**
 * One row of the code table: a pet or person the diary is kept for. nocode is the number other
 * rows keep in their idpet; tanjyobi is the birth date ("yyyy-MM-dd"). Every String getter gives
 * "" for an unset value.
 */
public class Code implements Serializable {
	public static final String TABLE_NAME = "code";

	/**
	 * Primary key; CodeDao reads it into rowid but leaves it out of the values it writes.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NOCODE = "nocode";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_SYURUI = "syurui";
	public static final String COLUMN_SEIBETU = "seibetu";
	public static final String COLUMN_TANJYOBI = "tanjyobi";
	public static final String COLUMN_TANJYOBIA = "tanjyobia";
	public static final String COLUMN_TANJYOBIITU = "tanjyobiitu";
	public static final String COLUMN_MICROCHIP = "microchip";
	public static final String COLUMN_MEMO = "memo";
	public static final String COLUMN_WEIGHT = "weight";
	public static final String COLUMN_HEIGHT = "height";

	/**
	 * null marks an unsaved row: CodeDao.save inserts when it is null, and otherwise updates the
	 * row with this _id.
	 */
	private Long rowid = null;
	/**
	 * A primitive, so unset means 0, never null.
	 */
	private int nocode = 0;
	private String name = null;
	private String syurui = null;
	private String seibetu = null;
	private String tanjyobi = null;
	private String tanjyobia = null;
	private String tanjyobiitu = null;
	private String microchip = null;
	private String memo = null;
	private String weight = null;
	private String height = null;

	public Code() {
		ini();
	}

	/**
	 * Resets the text fields to "" and the numbers to 0. rowid is left as it is.
	 */
	public void ini() {
		// Calling ini again on a loaded row empties its content but keeps rowid, so a later
		// CodeDao.save would update that same row with the empty values.
		name = "";
		syurui = "";
		seibetu = "";
		tanjyobi = "";
		tanjyobia = "";
		tanjyobiitu = "";
		microchip = "";
		memo = "";
		weight = "";
		height = "";
		nocode = 0;
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public int getNocode() {
		return nocode;
	}

	public void setNocode(int nocode) {
		this.nocode = nocode;
	}

	public String getName() {
		// The null check writes "" into the field, so a getter can change the object. The other
		// String getters below follow the same pattern.
		if (name == null) {
			name = "";
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSyurui() {
		if (syurui == null) {
			syurui = "";
		}
		return syurui;
	}

	public void setSyurui(String syurui) {
		this.syurui = syurui;
	}

	public String getSeibetu() {
		if (seibetu == null) {
			seibetu = "";
		}
		return seibetu;
	}

	public void setSeibetu(String seibetu) {
		this.seibetu = seibetu;
	}

	public String getTanjyobi() {
		if (tanjyobi == null) {
			tanjyobi = "";
		}
		return tanjyobi;
	}

	public void setTanjyobi(String tanjyobi) {
		this.tanjyobi = tanjyobi;
	}

	public String getTanjyobia() {
		if (tanjyobia == null) {
			tanjyobia = "";
		}
		return tanjyobia;
	}

	public void setTanjyobia(String tanjyobia) {
		this.tanjyobia = tanjyobia;
	}

	public String getTanjyobiitu() {
		if (tanjyobiitu == null) {
			tanjyobiitu = "";
		}
		return tanjyobiitu;
	}

	public void setTanjyobiitu(String tanjyobiitu) {
		this.tanjyobiitu = tanjyobiitu;
	}

	public String getMicrochip() {
		if (microchip == null) {
			microchip = "";
		}
		return microchip;
	}

	public void setMicrochip(String microchip) {
		this.microchip = microchip;
	}

	public String getMemo() {
		if (memo == null) {
			memo = "";
		}
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getWeight() {
		if (weight == null) {
			weight = "";
		}
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getHeight() {
		if (height == null) {
			height = "";
		}
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

}
