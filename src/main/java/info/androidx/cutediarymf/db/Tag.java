package info.androidx.cutediarymf.db;

import java.io.Serializable;

/**
 * One row of the tag table: a tag name with its icon, its place in the tag grid (sort) and the
 * number of memos that carry it (cnt). Every String getter gives "" for an unset value.
 */
public class Tag implements Serializable {
	public static final String TABLE_NAME = "tag";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_ICON = "icon";
	public static final String COLUMN_SORT = "sort";
	public static final String COLUMN_CNT = "cnt";

	private Long rowid = null;
	private String name = null;
	private String icon = null;
	private int sort = 0;
	private int cnt = 0;

	public Tag() {
		ini();
	}

	/**
	 * Resets the text fields to "" and the numbers to 0. rowid is left as it is.
	 */
	public void ini() {
		name = "";
		icon = "";
		sort = 0;
		cnt = 0;
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public String getName() {
		if (name == null) {
			name = "";
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

}