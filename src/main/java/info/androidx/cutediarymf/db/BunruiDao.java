package info.androidx.cutediarymf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the bunrui table (the record items of DayEditActivity).
 * Every method opens its own database from the helper and closes it in finally, so no connection
 * outlives a call.
 */
public class BunruiDao {
	private DatabaseOpenHelper helper = null;

	public BunruiDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * Maps every stored field to its column. _id is left out, so insert lets SQLite assign it and
	 * update never changes it.
	 */
	public ContentValues setValue(final Bunrui bunrui) {
		ContentValues cv = new ContentValues();
		cv.put(Bunrui.COLUMN_NOCODE, bunrui.getNocode());
		cv.put(Bunrui.COLUMN_NAME, bunrui.getName());
		cv.put(Bunrui.COLUMN_NOSORT, bunrui.getNosort());
		cv.put(Bunrui.COLUMN_CDCOLOR, bunrui.getCdcolor());
		cv.put(Bunrui.COLUMN_KNKOSU, bunrui.getKnkosu());
		cv.put(Bunrui.COLUMN_INIVAL, bunrui.getInival());
		cv.put(Bunrui.COLUMN_ZOGEN, bunrui.getZogen());
		cv.put(Bunrui.COLUMN_TANI, bunrui.getTani());
		cv.put(Bunrui.COLUMN_SELEI, bunrui.getSelei());
		cv.put(Bunrui.COLUMN_ICON, bunrui.getIcon());
		cv.put(Bunrui.COLUMN_BACKID, bunrui.getBackid());
		return cv;
	}

	/**
	 * Inserts the row when rowid is null, otherwise updates the row with that _id. The row is read
	 * back, so the caller gets what was stored, with the new _id after an insert (null when the
	 * insert failed or no row has that _id).
	 */
	public Bunrui save(final Bunrui bunrui) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues cv = setValue(bunrui);
			Long sid = bunrui.getRowid();
			if (sid == null) {
				sid = db.insert(Bunrui.TABLE_NAME, null, cv);
			} else {
				db.update(Bunrui.TABLE_NAME, cv, Bunrui.COLUMN_ID + "=?",
						new String[] { String.valueOf(sid) });
			}
			return load(sid);
		} finally {
			db.close();
		}
	}

	public void delete(final Bunrui bunrui) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(Bunrui.TABLE_NAME, Bunrui.COLUMN_ID + "=?",
					new String[] { String.valueOf(bunrui.getRowid()) });
		} finally {
			db.close();
		}
	}

	/**
	 * Returns null when no row has this _id.
	 */
	public Bunrui load(final Long id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = db.query(Bunrui.TABLE_NAME, null, Bunrui.COLUMN_ID + "=?",
					new String[] { String.valueOf(id) }, null, null, null);
			Bunrui bunrui = null;
			c.moveToFirst();
			if (!c.isAfterLast()) {
				bunrui = getRecord(c);
			}
			c.close();
			return bunrui;
		} finally {
			db.close();
		}
	}

	/**
	 * Every row, by nosort, name and _id.
	 */
	public List<Bunrui> list() {
		return list(null, null, null);
	}

	/**
	 * Rows matching where (its ? filled from args), by nosort, name and _id.
	 */
	public List<Bunrui> list(final String where, final String[] args) {
		return list(where, args, null);
	}

	/**
	 * order is used as the ORDER BY text as is; null sorts by nosort, name and _id. Errors are logged
	 * and the rows read so far are returned, so the list is never null.
	 */
	public List<Bunrui> list(final String where, final String[] args, final String order) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String wordr = Bunrui.COLUMN_NOSORT + "," + Bunrui.COLUMN_NAME + "," + Bunrui.COLUMN_ID;
		if (order != null) {
			wordr = order;
		}
		List<Bunrui> list = new ArrayList<Bunrui>();
		try {
			Cursor c = db.query(Bunrui.TABLE_NAME, null, where, args, null, null, wordr);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				list.add(getRecord(c));
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * The largest nocode, 0 for an empty table or on an error. A new item takes
	 * getMaxNocode() + 1.
	 */
	public int getMaxNocode() {
		SQLiteDatabase db = helper.getReadableDatabase();
		int maxno = 0;
		try {
			SQLiteCursor c = (SQLiteCursor) db.rawQuery("select max(" + Bunrui.COLUMN_NOCODE + ") from "
					+ Bunrui.TABLE_NAME, null);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				maxno = c.getInt(0);
			}
			c.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return maxno;
	}

	/**
	 * Reads the columns by position, in the order of the create statement.
	 */
	private Bunrui getRecord(final Cursor c) {
		Bunrui bunrui = new Bunrui();
		bunrui.setRowid(c.getLong(0));
		bunrui.setNocode(c.getInt(1));
		bunrui.setName(c.getString(2));
		bunrui.setNosort(c.getInt(3));
		bunrui.setCdcolor(c.getString(4));
		bunrui.setKnkosu(c.getString(5));
		bunrui.setInival(c.getString(6));
		bunrui.setZogen(c.getString(7));
		bunrui.setTani(c.getString(8));
		bunrui.setSelei(c.getString(9));
		bunrui.setIcon(c.getString(10));
		bunrui.setBackid(c.isNull(11) ? null : c.getLong(11));
		return bunrui;
	}

}
