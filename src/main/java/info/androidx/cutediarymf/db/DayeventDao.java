/*
 * Reads and writes rows of the dayevent table for Dayevent objects through a DatabaseOpenHelper
 * created per instance. Writes go through setValue, which maps each field to a column by name.
 * Reads go through getRecord, which maps a select-all row back by column position, so the two must
 * agree with the table layout. Every public method gets its own database handle and closes it in a
 * finally block, so no connection or cursor is kept between calls. Several query methods catch
 * exceptions, log them and return an empty or partial result, while the write methods, load(Long),
 * list() and listHidukeGroup let them reach the caller.
 */
package info.androidx.cutediarymf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DayeventDao {
	/**
	 * Owned by this DAO; each method asks it for a database and closes that database before
	 * returning.
	 */
	private DatabaseOpenHelper helper = null;

	public DayeventDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * Builds the column map that save uses for both insert and update. _id is never put, so
	 * inserts get a new id from SQLite and updates leave the id unchanged. The group is stored in
	 * column bunrui and its sort number in bunruino, which updateGroupno later rewrites for a
	 * whole group.
	 */
	public ContentValues setValue(Dayevent d) {

		ContentValues values = new ContentValues();
		values.put("idpet", d.getIdpet());
		values.put("title", d.getTitle());
		values.put("content", d.getContent());
		values.put("content2", d.getContent2());
		values.put("hiduke", d.getHiduke());
		values.put("jikanfrom", d.getJikanFrom());
		values.put("jikanto", d.getJikanTo());
		values.put("checkm", d.getCheckm());
		values.put("commenta", d.getCommenta());
		values.put("checka", d.getChecka());
		values.put("jikana", d.getJikana());
		values.put("commentb", d.getCommentb());
		values.put("checkb", d.getCheckb());
		values.put("jikanb", d.getJikanb());
		values.put("commentc", d.getCommentc());
		values.put("checkc", d.getCheckc());
		values.put("jikanc", d.getJikanc());
		values.put("icon", d.getIcon());
		values.put("rhiduke", d.getRhiduke());
		values.put("rjikan", d.getRjikan());
		values.put("backid", d.getBackid());
		values.put("priority", d.getPriority());
		values.put("weight", d.getWeight());
		values.put("height", d.getHeight());
		values.put("bunrui", d.getGroup());
		values.put("bunruino", d.getGroupno());
		values.put("ketuatu11", d.getKetuatu11());
		values.put("ketuatu12", d.getKetuatu12());
		values.put("ketuatu21", d.getKetuatu21());
		values.put("ketuatu22", d.getKetuatu22());
		values.put("taion1", d.getTaion1());
		values.put("taion2", d.getTaion2());
		values.put("myaku1", d.getMyaku1());
		values.put("myaku2", d.getMyaku2());
		values.put("kisyo", d.getKisyo());
		values.put("syusin", d.getSyusin());
		values.put("sleepingtime", d.getSleepingtime());
		values.put("bodyfatper", d.getBodyfatper());
		values.put("bodyfatper2", d.getBodyfatper2());
		values.put("start", d.getStart());
		values.put("end", d.getEnd());
		values.put("sex", d.getSex());
		values.put("weight1", d.getWeight1());
		values.put("weight2", d.getWeight2());
		values.put("condition", d.getCondition());

		return values;
	}

	/**
	 * Inserts the record when it has no row id yet, otherwise updates it.
	 * 
	 * @param dayevent
	 */
	public Dayevent save(Dayevent dayevent) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {

			ContentValues values = setValue(dayevent);

			// A null row id marks an object that was never saved; any other value is treated as an
			// existing _id, and if no row has it the update changes nothing and load returns null.
			Long rowid = dayevent.getRowid();
			if (rowid == null) {

				// insert returns the new row id, or -1 when the insert fails, in which case the
				// load below finds no row and save returns null.
				rowid = db.insert("dayevent", null, values);

			} else {

				String whereClause = "_id=?";
				String[] whereArgs = { String.valueOf(rowid) };
				db.update("dayevent", values, whereClause, whereArgs);

			}
			// Reloading gives the caller the row as stored, including the id assigned on insert,
			// rather than the object that was passed in.
			return load(rowid);
		} finally {
			db.close();
		}
	}

	public void delete(Dayevent dayevent) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String whereClause = "_id=?";
			String[] whereArgs = { String.valueOf(dayevent.getRowid()) };
			db.delete("dayevent", whereClause, whereArgs);
		} finally {
			db.close();
		}
	}

	/**
	 * Removes every dayevent whose idpet equals the given id, so all events tied to that id go in
	 * one statement.
	 */
	public void DeleteIdCalen(Long calenid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			String whereClause = "idpet=?";
			String[] whereArgs = { String.valueOf(calenid) };
			db.delete("dayevent", whereClause, whereArgs);
		} finally {
			db.close();
		}
	}

	/**
	 * Looks up one row by _id and returns null when none matches; unlike Load(String, String[]),
	 * which returns an empty Dayevent, callers here must check for null.
	 */
	public Dayevent load(Long rowid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Dayevent dayevent = null;
		try {
			String whereClause = "_id=?";
			String[] whereArgs = { String.valueOf(rowid) };

			Cursor cursor = db.query("dayevent", null, whereClause,
					whereArgs, null, null, null);
			// moveToFirst on an empty cursor leaves it after the last row, which is how absence is
			// detected here and in the loops below.
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				dayevent = getRecord(cursor);
			}
			cursor.close();
		} finally {
			db.close();
		}
		return dayevent;
	}

	/**
	 * select * from dayevent;
	 * 
	 * @return
	 */
	public List<Dayevent> list() {
		// Returns every row ordered by _id; exceptions are not caught here, so a failure reaches
		// the caller instead of yielding a partly filled list.
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Dayevent> result = null;
		try {

			String orderBy = "_id";
			String selection = null;
			String[] selectionArgs = null;
			String groupBy = null;
			String having = null;

			Cursor cursor = db.query("dayevent", null, selection,
					selectionArgs, groupBy, having, orderBy);
			result = new ArrayList<Dayevent>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				result.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			db.close();
		}
		return result;
	}

	/**
	 * selection may use ? placeholders filled from selectionArgs, and a null selection matches all
	 * rows. Results are ordered by hiduke; on an exception the error is logged and the rows read
	 * so far are returned.
	 */
	public List<Dayevent> list(String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Dayevent> result = new ArrayList<Dayevent>();
		try {

			String orderBy = "hiduke";

			String groupBy = null;
			String having = null;

			Cursor cursor = db.query("dayevent", null, selection,
					selectionArgs, groupBy, having, orderBy);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				result.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return result;
	}

	public List<Dayevent> list(String selection, String[] selectionArgs,
			String aOrder) {
		SQLiteDatabase db = helper.getReadableDatabase();

		// A null order falls back to hiduke, so this then behaves like list(selection,
		// selectionArgs); any other value is passed on as the ORDER BY clause, for example hiduke
		// desc.
		String orderBy = aOrder;
		if (orderBy == null) {
			orderBy = "hiduke";
		}
		List<Dayevent> result = new ArrayList<Dayevent>();
		try {

			String groupBy = null;
			String having = null;

			Cursor cursor = db.query("dayevent", null, selection,
					selectionArgs, groupBy, having, orderBy);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				result.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return result;
	}

	/**
	 * arecord and aOrder are placed into the SQL text unchanged and no bind arguments are used, so
	 * they must be complete SQL fragments with any values already quoted. For example, arecord
	 * idpet=3, a null aOrder and aLimit 5 give select *  from dayevent WHERE idpet=3 ORDER BY
	 * hiduke limit 5;.
	 */
	public List<Dayevent> listLimit(String arecord, String aOrder, int aLimit) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * ";
		sql += " from dayevent";
		if (arecord != null) {
			sql += " WHERE " + arecord;
		}
		if (aOrder == null) {
			sql += " ORDER BY hiduke";
		} else {
			sql += " ORDER BY " + aOrder;
		}
		sql += " limit " + String.valueOf(aLimit) + ";";
		List<Dayevent> result = new ArrayList<Dayevent>();
		try {
			// The raw query selects all columns, so the positional mapping in getRecord applies
			// here as well.
			SQLiteCursor cur = (SQLiteCursor) db.rawQuery(sql, null);
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				result.add(getRecord(cur));
				cur.moveToNext();
			}
			cur.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return result;
	}

	/**
	 * Builds the same SQL as listLimit with the limit fixed at 1, so the returned list holds
	 * either nothing or the first row in the given order.
	 */
	public List<Dayevent> listOne(String arecord, String aOrder) {
		SQLiteDatabase db = helper.getReadableDatabase();

		String sql = "select * ";
		sql += " from dayevent";
		if (arecord != null) {
			sql += " WHERE " + arecord;
		}
		if (aOrder == null) {
			sql += " ORDER BY hiduke";
		} else {
			sql += " ORDER BY " + aOrder;
		}
		sql += " limit 1;";
		List<Dayevent> result = new ArrayList<Dayevent>();

		try {
			SQLiteCursor cur = (SQLiteCursor) db.rawQuery(sql, null);
			cur.moveToFirst();
			if (!cur.isAfterLast()) {
				result.add(getRecord(cur));
				cur.moveToNext();
			}
			cur.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return result;
	}

	/**
	 * select hiduke group by hiduke
	 * 
	 * @return
	 */
	public List<Dayevent> listHidukeGroup(String selection) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Dayevent> result;
		try {
			// Yields one row per distinct hiduke among the matching rows, in hiduke order.
			// count(*) is selected, but getRecHiduke reads only column 0, so each returned
			// Dayevent carries just its hiduke. For example, rows with hiduke A, A and B yield two
			// records, A then B.
			String[] columns = { "hiduke", "count(*)" };
			String[] selectionArgs = null;
			String groupBy = "hiduke";
			String having = null;
			String orderBy = "hiduke";

			Cursor cursor = db.query("dayevent", columns, selection,
					selectionArgs, groupBy, having, orderBy);
			result = new ArrayList<Dayevent>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				result.add(getRecHiduke(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			db.close();
		}
		return result;
	}

	public int getMaxId() {
		SQLiteDatabase db = helper.getReadableDatabase();
		int id = 0;
		// An aggregate query returns one row even on an empty table, where max is NULL, so the
		// isAfterLast branch is taken whenever the query succeeds; if an exception is thrown, id
		// stays 0 after logging.
		String sql = "select max(_id)";
		sql += " from dayevent";
	
		try {
			SQLiteCursor cur = (SQLiteCursor) db.rawQuery(sql, null);
			cur.moveToFirst();
			if (!cur.isAfterLast()) {
				id = cur.getInt(0);
			}
			cur.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return id;
	}

	/**
	 * Valid only for cursors whose first column is hiduke, as in listHidukeGroup; every other
	 * field keeps the value the Dayevent constructor gives it.
	 */
	private Dayevent getRecHiduke(Cursor cursor) {
		Dayevent record = new Dayevent();
		record.setHiduke(cursor.getString(0));
		return record;
	}

	/**
	 * Returns true when at least one row matches the selection, and false when none does or the
	 * query throws; no record is built.
	 */
	public boolean isData(String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Dayevent> result = new ArrayList<Dayevent>();
		String orderBy = "hiduke";
		boolean isData = false;
		try {
			String groupBy = null;
			String having = null;
			Cursor cursor = db.query("dayevent", null, selection,
					selectionArgs, groupBy, having, orderBy);
			cursor.moveToFirst();
			isData = !cursor.isAfterLast();
			cursor.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return isData;
	}

	public Dayevent Load(String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Starts as a fresh Dayevent, so a missing match or a logged exception still returns a
		// non-null object rather than null.
		Dayevent result = new Dayevent();
		String orderBy = "hiduke";

		try {
			String groupBy = null;
			String having = null;
			Cursor cursor = db.query("dayevent", null, selection,
					selectionArgs, groupBy, having, orderBy);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				result = getRecord(cursor);
				// The break makes the loop body run at most once, so only the first row in hiduke
				// order is kept.
				break;
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return result;
	}

	/**
	 * Copies the group's sort number into bunruino for every dayevent whose bunrui holds that
	 * group's row id, keeping the order value stored on each event in step with its group. For
	 * example, a group with row id 4 and sort number 2 sets bunruino to 2 on all events in group
	 * 4.
	 */
	public void updateGroupno(Bunrui groupm) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("bunruino", groupm.getNosort());

			String whereClause = "bunrui=?";
			String[] whereArgs = { String.valueOf(groupm.getRowid()) };
			db.update("dayevent", values, whereClause, whereArgs);

		} finally {
			db.close();
		}
	}

	/**
	 * Maps a select-all row by column index: _id is expected at 0 and the rest in the same order
	 * setValue lists them, ending with condition at 45. Adding or reordering a table column
	 * requires changing these indexes. weight is read as a float, backid and the group as longs,
	 * idpet and groupno as ints, and the rest as strings.
	 */
	private Dayevent getRecord(Cursor cursor) {

		Dayevent record = new Dayevent();

		record.setRowid(cursor.getLong(0));
		record.setIdpet(cursor.getInt(1));
		record.setTitle(cursor.getString(2));

		record.setContent(cursor.getString(3));
		record.setContent2(cursor.getString(4));
		record.setHiduke(cursor.getString(5));
		record.setJikanFrom(cursor.getString(6));
		record.setJikanTo(cursor.getString(7));
		record.setCheckm(cursor.getString(8));
		record.setCommenta(cursor.getString(9));
		record.setChecka(cursor.getString(10));
		record.setJikana(cursor.getString(11));
		record.setCommentb(cursor.getString(12));
		record.setCheckb(cursor.getString(13));
		record.setJikanb(cursor.getString(14));
		record.setCommentc(cursor.getString(15));
		record.setCheckc(cursor.getString(16));
		record.setJikanc(cursor.getString(17));
		record.setIcon(cursor.getString(18));
		record.setRhiduke(cursor.getString(19));
		record.setRjikan(cursor.getString(20));
		record.setBackid(cursor.getLong(21));
		record.setPriority(cursor.getString(22));
		record.setWeight(cursor.getFloat(23));
		record.setHeight(cursor.getString(24));
		record.setGroup(cursor.getLong(25));
		record.setGroupno(cursor.getInt(26));
		record.setKetuatu11(cursor.getString(27));
		record.setKetuatu12(cursor.getString(28));
		record.setKetuatu21(cursor.getString(29));
		record.setKetuatu22(cursor.getString(30));
		record.setTaion1(cursor.getString(31));
		record.setTaion2(cursor.getString(32));
		record.setMyaku1(cursor.getString(33));
		record.setMyaku2(cursor.getString(34));
		record.setKisyo(cursor.getString(35));
		record.setSyusin(cursor.getString(36));
		record.setSleepingtime(cursor.getString(37));
		record.setBodyfatper(cursor.getString(38));
		record.setBodyfatper2(cursor.getString(39));
		record.setStart(cursor.getString(40));
		record.setEnd(cursor.getString(41));
		record.setSex(cursor.getString(42));
		record.setWeight1(cursor.getString(43));
		record.setWeight2(cursor.getString(44));
		record.setCondition(cursor.getString(45));

		return record;
	}

}
