/*
 * A Serializable record for one row of the bunrui table, with constants naming its columns. It
 * follows the same pattern as Applist: the constructor calls ini for defaults, the String getters
 * replace a null field with "" and store it, and getBackid falls back to rowid when unset. The
 * count field has no column constant and is carried alongside the row data. toString joins rowid
 * and name.
 */
package info.androidx.cutediarymf.db;

import java.io.Serializable;

public class Bunrui implements Serializable {
	public static final String TABLE_NAME = "bunrui";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NOCODE ="nocode";
	public static final String COLUMN_NAME ="name";
	public static final String COLUMN_NOSORT ="nosort";
	public static final String COLUMN_CDCOLOR ="cdcolor";
	public static final String COLUMN_KNKOSU ="knkosu";
	public static final String COLUMN_INIVAL ="inival";
	public static final String COLUMN_ZOGEN ="zogen";
	public static final String COLUMN_TANI ="tani";
	public static final String COLUMN_SELEI ="selei";
	public static final String COLUMN_ICON ="icon";
	public static final String COLUMN_BACKID = "backid";
	/**
	 * Unlike COLUMN_ID ("_id"), this constant holds "itemid"; the other _NAME constants repeat
	 * their COLUMN_ counterparts.
	 */
	public static final String COLUMN_ID_NAME = "itemid";
	public static final String COLUMN_NOCODE_NAME ="nocode";
	public static final String COLUMN_NAME_NAME ="name";
	public static final String COLUMN_NOSORT_NAME ="nosort";
	public static final String COLUMN_CDCOLOR_NAME ="cdcolor";
	public static final String COLUMN_KNKOSU_NAME ="knkosu";
	public static final String COLUMN_INIVAL_NAME ="inival";
	public static final String COLUMN_ZOGEN_NAME ="zogen";
	public static final String COLUMN_TANI_NAME ="tani";
	public static final String COLUMN_SELEI_NAME ="selei";
	public static final String COLUMN_ICON_NAME ="icon";
	public static final String COLUMN_BACKID_NAME = "backid";
	/**
	 * Default sort number that ini gives each new Bunrui, so an unsorted entry reads 999.
	 */
	public static final int INISORT = 999;

	private Long rowid = null;
	/**
	 * Kept as a primitive int, so it reads 0 rather than null when never set.
	 */
	private int nocode = 0;
	private String name = null;
	private int nosort = 0;
	private String cdcolor = null;
	private String knkosu = null;
	private String inival = null;
	private String zogen = null;
	private String tani = null;
	private String selei = null;
	private String icon = null;
	private Long backid = null;

	/**
	 * No column constant names it; it holds a number carried with the record and is cleared to 0
	 * by ini.
	 */
	private int count = 0;

	public Bunrui() {
		ini();
	}

	/**
	 * Resets every field except rowid and backid: nocode and count to 0, nosort to INISORT and all
	 * strings to "". A reused Bunrui therefore keeps its identity while its content is cleared.
	 */
	public void ini() {
		nocode = 0;
		name = "";
		nosort = INISORT;
		cdcolor = "";
		knkosu = "";
		inival = "";
		zogen = "";
		tani = "";
		selei = "";
		icon = "";
		count = 0;
	}

	/**
	 * @return rowid
	 */
	public Long getRowid() {
		return this.rowid;
	}

	/**
	 * @param rowid セットする rowid
	 */
	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}
	/**
	 * @return nocode
	 */
	public int getNocode() {
		return this.nocode;
	}

	/**
	 * @param nocode セットする nocode
	 */
	public void setNocode(int nocode) {
		this.nocode = nocode;
	}

	/**
	 * @return name
	 */
	public String getName() {
		// Each String getter repeats this check: a null set through a setter comes back as "" and
		// replaces the stored null.
		if (name == null) {
			name = "";
		}
		return this.name;
	}

	/**
	 * @param name セットする name
	 */
	public void setName(String name) {
		this.name = name;
	}


	/**
	 * @return nosort
	 */
	public int getNosort() {
		return this.nosort;
	}

	/**
	 * @param nosort セットする nosort
	 */
	public void setNosort(int nosort) {
		this.nosort = nosort;
	}

	/**
	 * @return cdcolor
	 */
	public String getCdcolor() {
		if (cdcolor == null) {
			cdcolor = "";
		}
		return this.cdcolor;
	}

	/**
	 * @param cdcolor セットする cdcolor
	 */
	public void setCdcolor(String cdcolor) {
		this.cdcolor = cdcolor;
	}

	/**
	 * @return knkosu
	 */
	public String getKnkosu() {
		if (knkosu == null) {
			knkosu = "";
		}
		return this.knkosu;
	}

	/**
	 * @param knkosu セットする knkosu
	 */
	public void setKnkosu(String knkosu) {
		this.knkosu = knkosu;
	}

	/**
	 * @return inival
	 */
	public String getInival() {
		if (inival == null) {
			inival = "";
		}
		return this.inival;
	}

	/**
	 * @param inival セットする inival
	 */
	public void setInival(String inival) {
		this.inival = inival;
	}

	/**
	 * @return zogen
	 */
	public String getZogen() {
		if (zogen == null) {
			zogen = "";
		}
		return this.zogen;
	}

	/**
	 * @param zogen セットする zogen
	 */
	public void setZogen(String zogen) {
		this.zogen = zogen;
	}

	/**
	 * @return tani
	 */
	public String getTani() {
		if (tani == null) {
			tani = "";
		}
		return this.tani;
	}

	/**
	 * @param tani セットする tani
	 */
	public void setTani(String tani) {
		this.tani = tani;
	}

	/**
	 * @return selei
	 */
	public String getSelei() {
		if (selei == null) {
			selei = "";
		}
		return this.selei;
	}

	/**
	 * @param selei セットする selei
	 */
	public void setSelei(String selei) {
		this.selei = selei;
	}

	/**
	 * @return icon
	 */
	public String getIcon() {
		if (icon == null) {
			icon = "";
		}
		return this.icon;
	}

	/**
	 * @param icon セットする icon
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * @return backid
	 */
	public Long getBackid() {
		// When unset, backid takes the current rowid and keeps it. Example: rowid 12 and backid
		// null returns 12, and a later setRowid(20) leaves it at 12. With rowid also null it
		// returns null.
		if (backid == null) {
			backid = rowid;
		}
		return this.backid;
	}

	/**
	 * @param backid セットする backid
	 */
	public void setBackid(Long backid) {
		this.backid = backid;
	}

	public int getCount() {
		return this.count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		// Concatenates without a separator, e.g. rowid 4 and name "x" give "4x"; a null rowid
		// prints as "null".
		return getRowid() + getName();
	}

}
