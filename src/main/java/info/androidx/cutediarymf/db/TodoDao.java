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
 * Data access for the todo table. Every method opens its own database from the helper and closes
 * it in finally, so no connection outlives a call.
 */
public class TodoDao {
	private DatabaseOpenHelper helper = null;

	public TodoDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * Maps every stored field to its column. _id is left out, so insert lets SQLite assign it and
	 * update never changes it. kazu, kazu2 and kazu3 are real columns: an empty value is stored
	 * as NULL, so a filter such as "kazu > 0" skips it and sum() counts it as nothing.
	 */
	public ContentValues setValue(final Todo todo) {
		ContentValues cv = new ContentValues();
		cv.put(Todo.COLUMN_IDPET, todo.getIdpet());
		cv.put(Todo.COLUMN_IDOSIRASE, todo.getIdosirase());
		cv.put(Todo.COLUMN_IDBUNRUI, todo.getIdbunrui());
		cv.put(Todo.COLUMN_TITLE, todo.getTitle());
		putKazu(cv, Todo.COLUMN_KAZU, todo.getKazu());
		putKazu(cv, Todo.COLUMN_KAZU2, todo.getKazu2());
		putKazu(cv, Todo.COLUMN_KAZU3, todo.getKazu3());
		cv.put(Todo.COLUMN_VALUE, todo.getValue());
		cv.put(Todo.COLUMN_CONTENT, todo.getContent());
		cv.put(Todo.COLUMN_HIDUKE, todo.getHiduke());
		cv.put(Todo.COLUMN_JIKANFROM, todo.getJikanFrom());
		cv.put(Todo.COLUMN_JIKANTO, todo.getJikanTo());
		cv.put(Todo.COLUMN_CHECKM, todo.getCheckm());
		cv.put(Todo.COLUMN_COMMENTA, todo.getCommenta());
		cv.put(Todo.COLUMN_CHECKA, todo.getChecka());
		cv.put(Todo.COLUMN_JIKANA, todo.getJikana());
		cv.put(Todo.COLUMN_COMMENTB, todo.getCommentb());
		cv.put(Todo.COLUMN_CHECKB, todo.getCheckb());
		cv.put(Todo.COLUMN_JIKANB, todo.getJikanb());
		cv.put(Todo.COLUMN_COMMENTC, todo.getCommentc());
		cv.put(Todo.COLUMN_CHECKC, todo.getCheckc());
		cv.put(Todo.COLUMN_JIKANC, todo.getJikanc());
		cv.put(Todo.COLUMN_ICON, todo.getIcon());
		cv.put(Todo.COLUMN_RHIDUKE, todo.getRhiduke());
		cv.put(Todo.COLUMN_RJIKAN, todo.getRjikan());
		cv.put(Todo.COLUMN_BACKID, todo.getBackid());
		cv.put(Todo.COLUMN_PRIORITY, todo.getPriority());
		cv.put(Todo.COLUMN_SPORTS, todo.getSports());
		cv.put(Todo.COLUMN_DELOSIRASE, todo.getDelosirase());
		return cv;
	}

	private static void putKazu(ContentValues cv, String column, String value) {
		if (value.equals("")) {
			cv.putNull(column);
		} else {
			cv.put(column, value);
		}
	}

	/**
	 * Inserts the entry when its rowid is null, otherwise updates the row with that _id. The row is
	 * read back, so the caller gets what was stored, with the new _id after an insert (null when
	 * the insert failed or no row has that _id).
	 */
	public Todo save(final Todo todo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues cv = setValue(todo);
			Long sid = todo.getRowid();
			if (sid == null) {
				sid = db.insert(Todo.TABLE_NAME, null, cv);
			} else {
				db.update(Todo.TABLE_NAME, cv, Todo.COLUMN_ID + "=?",
						new String[] { String.valueOf(sid) });
			}
			return load(sid);
		} finally {
			db.close();
		}
	}

	public void delete(final Todo todo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(Todo.TABLE_NAME, Todo.COLUMN_ID + "=?",
					new String[] { String.valueOf(todo.getRowid()) });
		} finally {
			db.close();
		}
	}

	/**
	 * Returns null when no row has this _id.
	 */
	public Todo load(final Long id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = db.query(Todo.TABLE_NAME, null, Todo.COLUMN_ID + "=?",
					new String[] { String.valueOf(id) }, null, null, null);
			Todo todo = null;
			c.moveToFirst();
			if (!c.isAfterLast()) {
				todo = getRecord(c);
			}
			c.close();
			return todo;
		} finally {
			db.close();
		}
	}

	/**
	 * Every row, in _id order.
	 */
	public List<Todo> list() {
		return list(null, null, Todo.COLUMN_ID);
	}

	/**
	 * Rows matching where (its ? filled from args), ordered by hiduke.
	 */
	public List<Todo> list(final String where, final String[] args) {
		return list(where, args, null);
	}

	/**
	 * order is used as the ORDER BY text as is; null sorts by hiduke. Errors are logged and the
	 * rows read so far are returned, so the list is never null.
	 */
	public List<Todo> list(final String where, final String[] args, final String order) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String wordr = Todo.COLUMN_HIDUKE;
		if (order != null) {
			wordr = order;
		}
		List<Todo> list = new ArrayList<Todo>();
		try {
			Cursor c = db.query(Todo.TABLE_NAME, null, where, args, null, null, wordr);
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
	 * For the graph of a sports item: one Dayevent per hiduke of the matching rows, with hiduke set
	 * (so getHidukey/m/d too) and kazu, kazu2 and kazu3 holding the sums of that day's values ("" when
	 * the day has none). order is the ORDER BY text; null sorts by hiduke.
	 */
	public List<Dayevent> listKazuGroupDayevent(final String where, final String[] args,
			final String order) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String wordr = Todo.COLUMN_HIDUKE;
		if (order != null) {
			wordr = order;
		}
		List<Dayevent> list = new ArrayList<Dayevent>();
		try {
			Cursor c = db.query(Todo.TABLE_NAME,
					new String[] { Todo.COLUMN_HIDUKE,
							"sum(" + Todo.COLUMN_KAZU + ")",
							"sum(" + Todo.COLUMN_KAZU2 + ")",
							"sum(" + Todo.COLUMN_KAZU3 + ")" },
					where, args, Todo.COLUMN_HIDUKE, null, wordr);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Dayevent day = new Dayevent();
				String hiduke = c.getString(0);
				day.setHiduke(hiduke == null ? "" : hiduke);
				day.setKazu(getNumString(c, 1));
				day.setKazu2(getNumString(c, 2));
				day.setKazu3(getNumString(c, 3));
				list.add(day);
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
	 * The largest _id, 0 for an empty table or on an error. Callers take getMaxId() + 1 as the
	 * backid (file name prefix) of a new entry.
	 */
	public long getMaxId() {
		SQLiteDatabase db = helper.getReadableDatabase();
		long id = 0;
		try {
			SQLiteCursor c = (SQLiteCursor) db.rawQuery("select max(" + Todo.COLUMN_ID + ") from "
					+ Todo.TABLE_NAME, null);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				id = c.getLong(0);
			}
			c.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return id;
	}

	/**
	 * A number column as text: NULL gives "", a whole number gives no decimals ("12", not
	 * "12.0"), other numbers their decimal form ("2.5"), and stored text is returned as it is.
	 */
	static String getNumString(final Cursor c, final int index) {
		switch (c.getType(index)) {
		case Cursor.FIELD_TYPE_NULL:
			return "";
		case Cursor.FIELD_TYPE_INTEGER:
		case Cursor.FIELD_TYPE_FLOAT:
			double d = c.getDouble(index);
			if (d == Math.rint(d) && Math.abs(d) < 1e15) {
				return String.valueOf((long) d);
			}
			return String.valueOf(d);
		default:
			return c.getString(index);
		}
	}

	/**
	 * Reads the columns by position, in the order of the create statement (delosirase, added last
	 * by the upgrade from version 2, is also the last one there).
	 */
	private Todo getRecord(final Cursor c) {
		Todo todo = new Todo();
		todo.setRowid(c.getLong(0));
		todo.setIdpet(c.getInt(1));
		todo.setIdosirase(c.isNull(2) ? null : c.getLong(2));
		todo.setIdbunrui(c.getInt(3));
		todo.setTitle(c.getString(4));
		todo.setKazu(getNumString(c, 5));
		todo.setKazu2(getNumString(c, 6));
		todo.setKazu3(getNumString(c, 7));
		todo.setValue(c.getString(8));
		todo.setContent(c.getString(9));
		todo.setHiduke(c.getString(10));
		todo.setJikanFrom(c.getString(11));
		todo.setJikanTo(c.getString(12));
		todo.setCheckm(c.getString(13));
		todo.setCommenta(c.getString(14));
		todo.setChecka(c.getString(15));
		todo.setJikana(c.getString(16));
		todo.setCommentb(c.getString(17));
		todo.setCheckb(c.getString(18));
		todo.setJikanb(c.getString(19));
		todo.setCommentc(c.getString(20));
		todo.setCheckc(c.getString(21));
		todo.setJikanc(c.getString(22));
		todo.setIcon(c.getString(23));
		todo.setRhiduke(c.getString(24));
		todo.setRjikan(c.getString(25));
		todo.setBackid(c.isNull(26) ? null : c.getLong(26));
		todo.setPriority(c.getString(27));
		todo.setSports(c.getString(28));
		todo.setDelosirase(c.getString(29));
		return todo;
	}

}
