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
 * Data access for the code table (the pets or persons a diary is kept for). The constructor only
 * makes the helper, so DatabaseOpenHelper.onCreate can make one without opening the database.
 * Every method opens its own database from the helper and closes it in finally, so no connection
 * outlives a call.
 */
public class CodeDao {
	private DatabaseOpenHelper helper = null;

	public CodeDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * Maps every stored field to its column. _id is left out, so insert lets SQLite assign it and
	 * update never changes it.
	 */
	public ContentValues setValue(final Code code) {
		ContentValues cv = new ContentValues();
		cv.put(Code.COLUMN_NOCODE, code.getNocode());
		cv.put(Code.COLUMN_NAME, code.getName());
		cv.put(Code.COLUMN_SYURUI, code.getSyurui());
		cv.put(Code.COLUMN_SEIBETU, code.getSeibetu());
		cv.put(Code.COLUMN_TANJYOBI, code.getTanjyobi());
		cv.put(Code.COLUMN_TANJYOBIA, code.getTanjyobia());
		cv.put(Code.COLUMN_TANJYOBIITU, code.getTanjyobiitu());
		cv.put(Code.COLUMN_MICROCHIP, code.getMicrochip());
		cv.put(Code.COLUMN_MEMO, code.getMemo());
		cv.put(Code.COLUMN_WEIGHT, code.getWeight());
		cv.put(Code.COLUMN_HEIGHT, code.getHeight());
		return cv;
	}

	/**
	 * Inserts the row when rowid is null, otherwise updates the row with that _id. The row is read
	 * back, so the caller gets what was stored, with the new _id after an insert (null when the
	 * insert failed or no row has that _id).
	 */
	public Code save(final Code code) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues cv = setValue(code);
			Long sid = code.getRowid();
			if (sid == null) {
				sid = db.insert(Code.TABLE_NAME, null, cv);
			} else {
				db.update(Code.TABLE_NAME, cv, Code.COLUMN_ID + "=?",
						new String[] { String.valueOf(sid) });
			}
			return load(sid);
		} finally {
			db.close();
		}
	}

	public void delete(final Code code) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(Code.TABLE_NAME, Code.COLUMN_ID + "=?",
					new String[] { String.valueOf(code.getRowid()) });
		} finally {
			db.close();
		}
	}

	/**
	 * Returns null when no row has this _id.
	 */
	public Code load(final Long id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = db.query(Code.TABLE_NAME, null, Code.COLUMN_ID + "=?",
					new String[] { String.valueOf(id) }, null, null, null);
			Code code = null;
			c.moveToFirst();
			if (!c.isAfterLast()) {
				code = getRecord(c);
			}
			c.close();
			return code;
		} finally {
			db.close();
		}
	}

	/**
	 * The first row matching where (its ? filled from args). When nothing matches, or on an
	 * error, a new Code with a null rowid is returned, never null.
	 */
	public Code load(final String where, final String[] args) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Code code = new Code();
		try {
			Cursor c = db.query(Code.TABLE_NAME, null, where, args, null, null, Code.COLUMN_ID);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				code = getRecord(c);
			}
			c.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return code;
	}

	/**
	 * Every row, by nocode and _id.
	 */
	public List<Code> list() {
		return list(null, null, null);
	}

	/**
	 * Rows matching where (its ? filled from args), by nocode and _id.
	 */
	public List<Code> list(final String where, final String[] args) {
		return list(where, args, null);
	}

	/**
	 * order is used as the ORDER BY text as is; null sorts by nocode and _id. Errors are logged
	 * and the rows read so far are returned, so the list is never null.
	 */
	public List<Code> list(final String where, final String[] args, final String order) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String wordr = Code.COLUMN_NOCODE + "," + Code.COLUMN_ID;
		if (order != null) {
			wordr = order;
		}
		List<Code> list = new ArrayList<Code>();
		try {
			Cursor c = db.query(Code.TABLE_NAME, null, where, args, null, null, wordr);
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
	 * Reads the columns by position, in the order of the create statement.
	 */
	private Code getRecord(final Cursor c) {
		Code code = new Code();
		code.setRowid(c.getLong(0));
		code.setNocode(c.getInt(1));
		code.setName(c.getString(2));
		code.setSyurui(c.getString(3));
		code.setSeibetu(c.getString(4));
		code.setTanjyobi(c.getString(5));
		code.setTanjyobia(c.getString(6));
		code.setTanjyobiitu(c.getString(7));
		code.setMicrochip(c.getString(8));
		code.setMemo(c.getString(9));
		code.setWeight(c.getString(10));
		code.setHeight(c.getString(11));
		return code;
	}

}
