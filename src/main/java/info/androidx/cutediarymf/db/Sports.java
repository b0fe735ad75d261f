/*
 * Holds one row of the sports table as a serializable bean, plus a count that only the grouped
 * listing in SportsDao fills in. The static COLUMN_* strings name the table's columns for
 * SportsDao. The constructor runs ini(), which sets every text field to an empty string and the
 * sort number to INISORT. String getters replace a null field with "" and store it, so a value
 * read through them is never null. getBackid falls back to rowid, and that value is what
 * SportsDao.setValue writes to the backid column.
 */
package info.androidx.cutediarymf.db;

import java.io.Serializable;

public class Sports implements Serializable {
	/**
	 * Table name that every SportsDao query and write uses.
	 */
	public static final String TABLE_NAME = "sports";

	/**
	 * SportsDao.getRecord reads a full row by position in this same order, with _id at index 0 and
	 * backid at index 18.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NOCODE = "nocode";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_NOSORT = "nosort";
	public static final String COLUMN_CDCOLOR = "cdcolor";
	public static final String COLUMN_INIVAL= "inival";
	public static final String COLUMN_ZOGEN = "zogen";
	public static final String COLUMN_KOUMOKU = "koumoku";
	public static final String COLUMN_TANI = "tani";
	public static final String COLUMN_INIVAL2= "inival2";
	public static final String COLUMN_ZOGEN2 = "zogen2";
	public static final String COLUMN_KOUMOKU2 = "koumoku2";
	public static final String COLUMN_TANI2 = "tani2";
	public static final String COLUMN_INIVAL3= "inival3";
	public static final String COLUMN_ZOGEN3 = "zogen3";
	public static final String COLUMN_KOUMOKU3 = "koumoku3";
	public static final String COLUMN_TANI3 = "tani3";
	public static final String COLUMN_ICON = "icon";
	public static final String COLUMN_BACKID = "backid";

	/**
	 * Matches the column constants above, except the id entry, which is "itemid" rather than
	 * "_id".
	 */
	public static final String COLUMN_ID_NAME = "itemid";
	public static final String COLUMN_NOCODE_NAME = "nocode";
	public static final String COLUMN_NAME_NAME = "name";
	public static final String COLUMN_NOSORT_NAME = "nosort";
	public static final String COLUMN_CDCOLOR_NAME = "cdcolor";
	public static final String COLUMN_INIVAL_NAME= "inival";
	public static final String COLUMN_ZOGEN_NAME = "zogen";
	public static final String COLUMN_KOUMOKU_NAME = "koumoku";
	public static final String COLUMN_TANI_NAME = "tani";
	public static final String COLUMN_INIVAL2_NAME= "inival2";
	public static final String COLUMN_ZOGEN2_NAME = "zogen2";
	public static final String COLUMN_KOUMOKU2_NAME = "koumoku2";
	public static final String COLUMN_TANI2_NAME = "tani2";
	public static final String COLUMN_INIVAL3_NAME= "inival3";
	public static final String COLUMN_ZOGEN3_NAME = "zogen3";
	public static final String COLUMN_KOUMOKU3_NAME = "koumoku3";
	public static final String COLUMN_TANI3_NAME = "tani3";
	public static final String COLUMN_ICON_NAME = "icon";
	public static final String COLUMN_BACKID_NAME = "backid";

    /**
     * Default sort number given by ini(), so an object that was never assigned a position gets
     * 999.
     */
    public static final int INISORT = 999;

	/**
	 * A null rowid means the object has no stored row yet: SportsDao.save inserts when it is null
	 * and updates the row with this _id otherwise.
	 */
	private Long rowid = null;
	private int nocode = 0;
	private String name = null;
	private int nosort = 0;
	private String cdcolor = null;
	private String inival = null;
	private String zogen = null;
	private String koumoku = null;
	private String tani = null;

	private String inival2 = null;
	private String zogen2 = null;
	private String koumoku2 = null;
	private String tani2 = null;
	private String inival3 = null;
	private String zogen3 = null;
	private String koumoku3 = null;
	private String tani3 = null;
	private String icon = null;
	/**
	 * Stays null unless set; getBackid then substitutes rowid.
	 */
	private Long backid = null;

	/**
	 * Holds the number of rows that share this name when built by SportsDao.getRecName; getRecord
	 * leaves it at 0.
	 */
	private int count = 0;    // 数　get/setのみ

	/**
	 * Starts from the same defaults that ini() restores.
	 */
	public Sports() {
	    ini() ;
    }

	/**
	 * Resets content fields and count but leaves rowid and backid alone, so a reset object still
	 * points at the same stored row.
	 */
	public void ini() {
		nocode = 0;
		name = "";
		nosort = INISORT;
		cdcolor = "";

		inival = "";
		zogen = "";
		koumoku = "";
		tani = "";

		inival2 = "";
		zogen2 = "";
		koumoku2 = "";
		tani2 = "";
		inival3 = "";
		zogen3 = "";
		koumoku3 = "";
		tani3 = "";

		icon = "";
		count = 0;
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

	/**
	 * The null-to-"" substitution is written back to the field, so setValue stores "" rather than
	 * SQL NULL for a missing name; the string getters below follow the same pattern.
	 */
	public String getName() {
		if (name == null) {
			name = "";
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNosort() {
		return nosort;
	}

	public void setNosort(int nosort) {
		this.nosort = nosort;
	}

	public String getCdcolor() {
		if (cdcolor == null) {
			cdcolor = "";
		}
		return cdcolor;
	}

	public void setCdcolor(String cdcolor) {
		this.cdcolor = cdcolor;
	}

	public String getInival() {
		if (inival == null) {
			inival = "";
		}
		return inival;
	}

	public void setInival(String inival) {
		this.inival = inival;
	}

	public String getZogen() {
		if (zogen == null) {
			zogen = "";
		}
		return zogen;
	}

	public void setZogen(String zogen) {
		this.zogen = zogen;
	}

	public String getKoumoku() {
		if (koumoku == null) {
			koumoku = "";
		}
		return koumoku;
	}

	public void setKoumoku(String koumoku) {
		this.koumoku = koumoku;
	}

	public String getTani() {
		if (tani == null) {
			tani = "";
		}
		return tani;
	}

	public void setTani(String tani) {
		this.tani = tani;
	}

	public String getInival2() {
		if (inival2 == null) {
			inival2 = "";
		}
		return inival2;
	}

	public void setInival2(String inival2) {
		this.inival2 = inival2;
	}

	public String getZogen2() {
		if (zogen2 == null) {
			zogen2 = "";
		}
		return zogen2;
	}

	public void setZogen2(String zogen2) {
		this.zogen2 = zogen2;
	}

	public String getKoumoku2() {
		if (koumoku2 == null) {
			koumoku2 = "";
		}
		return koumoku2;
	}

	public void setKoumoku2(String koumoku2) {
		this.koumoku2 = koumoku2;
	}

	public String getTani2() {
		if (tani2 == null) {
			tani2 = "";
		}
		return tani2;
	}

	public void setTani2(String tani2) {
		this.tani2 = tani2;
	}

	public String getInival3() {
		if (inival3 == null) {
			inival3 = "";
		}
		return inival3;
	}

	public void setInival3(String inival3) {
		this.inival3 = inival3;
	}

	public String getZogen3() {
		if (zogen3 == null) {
			zogen3 = "";
		}
		return zogen3;
	}

	public void setZogen3(String zogen3) {
		this.zogen3 = zogen3;
	}

	public String getKoumoku3() {
		if (koumoku3 == null) {
			koumoku3 = "";
		}
		return koumoku3;
	}

	public void setKoumoku3(String koumoku3) {
		this.koumoku3 = koumoku3;
	}

	public String getTani3() {
		if (tani3 == null) {
			tani3 = "";
		}
		return tani3;
	}

	public void setTani3(String tani3) {
		this.tani3 = tani3;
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

	/**
	 * Copies rowid into backid the first time it is read while unset. For example, with rowid 5
	 * and backid null it returns 5 and keeps 5, even if setRowid later changes rowid. With both
	 * null it returns null.
	 */
	public Long getBackid() {
		if (backid == null) {
		    backid = rowid;
        }
		return backid;
	}

	public void setBackid(Long backid) {
		this.backid = backid;
	}

	/**
	 * Only meaningful on objects built from the grouped query; setValue never writes it.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

    /**
     * Joins rowid and name with no separator: rowid 12 and name "Run" give "12Run", and an unsaved
     * object gives "null" followed by the name.
     */
    @Override
    public String toString() {
        return getRowid() + getName();
    }

}
