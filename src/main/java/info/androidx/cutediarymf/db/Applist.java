/*
 * A Serializable record for one row of the applist table, with column-name constants that
 * ApplistDao uses to build ContentValues and queries. The String getters turn a null field into ""
 * and store it, so a row read with NULL text columns still yields empty strings. getBackid falls
 * back to rowid when no backid has been set. icond holds a Drawable that has no matching column,
 * and count is filled only from grouped queries.
 */
package info.androidx.cutediarymf.db;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class Applist implements Serializable {
	public static final String TABLE_NAME = "applist";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_PACKAGE = "packagen";
	public static final String COLUMN_CLASS = "classn";
	public static final String COLUMN_NOSORT = "nosort";
	public static final String COLUMN_ICON = "icon";
	public static final String COLUMN_BACKID = "backid";

	/**
	 * A second set of constants holding the same strings as the COLUMN_ constants above.
	 */
	public static final String COLUMN_ID_NAME = "_id";
	public static final String COLUMN_NAME_NAME = "name";
	public static final String COLUMN_PACKAGE_NAME = "packagen";
	public static final String COLUMN_CLASS_NAME = "classn";

	public static final String COLUMN_NOSORT_NAME = "nosort";
	public static final String COLUMN_ICON_NAME = "icon";
	public static final String COLUMN_BACKID_NAME = "backid";

	/**
	 * Default sort number that ini gives every new Applist, so an entry reads 999 until setNosort
	 * changes it.
	 */
	public static final int INISORT = 999;

	private Long rowid = null;
	private String name = null;
	private String packagen = null;
	private String classn = null;
	private int nosort = 0;
	private String icon = null;
	/**
	 * Kept only in memory: ApplistDao.setValue writes no column for it, and ini resets it to null.
	 */
	private Drawable icond = null;
	private Long backid = null;

	/**
	 * Not a table column; ApplistDao.getRecName fills it from count(*) of a grouped query.
	 */
	private int count = 0;

	public Applist() {
		ini();
	}

	/**
	 * Resets name, package and class to "" and nosort to INISORT; rowid, icon, backid and count
	 * keep their values.
	 */
	public void ini() {
		name = "";
		packagen = "";
		classn = "";
		nosort = INISORT;
		icond = null;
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
	 * @return name
	 */
	public String getName() {
		// setName may store null, for example from a NULL column read by cursor.getString. The
		// getter then replaces it with "" and keeps that value.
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
	 * @return packagen
	 */
	public String getPackagen() {
		if (packagen == null) {
			packagen = "";
		}
		return this.packagen;
	}

	/**
	 * @param packagen セットする packagen
	 */
	public void setPackagen(String packagen) {
		this.packagen = packagen;
	}
	/**
	 * @return classn
	 */
	public String getClassn() {
		if (classn == null) {
			classn = "";
		}
		return this.classn;
	}

	/**
	 * @param classn セットする classn
	 */
	public void setClassn(String classn) {
		this.classn = classn;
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
	 * @return icond
	 */
	public Drawable getIcond() {
			return this.icond;
		}

	/**
	 * @param icond セットする icond
	 */
	public void setIcond(Drawable icond) {
		this.icond = icond;
	}

	/**
	 * @return backid
	 */
	public Long getBackid() {
		// When unset, backid copies rowid and keeps it, so later rowid changes don't reach it.
		// Example: rowid 5 and backid null returns 5; after setRowid(7) it still returns 5. A new
		// entity with rowid null returns null.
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
		// Plain concatenation, e.g. rowid 3, name "a", package "b" gives "3ab"; a null rowid
		// prints as "null".
		return getRowid() + getName() +  getPackagen();
	}

}
