/*
 * Reads and writes the applist table. Each method opens a database through DatabaseOpenHelper,
 * runs one operation and closes it in finally. Rows become Applist objects through getRecord (full
 * rows, by column position) or getRecName (grouped rows). save inserts when rowid is null and
 * updates otherwise, then rereads the row with load. The methods that take Where and strArry pass
 * them straight to SQLiteDatabase.query, log any exception and return an empty list or a blank
 * Applist; the other methods let exceptions propagate.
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

public class ApplistDao {

	/**
	 * Created once per DAO; every method gets a database from it and closes that database before
	 * returning.
	 */
	private DatabaseOpenHelper helper = null;

	public ApplistDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/** クラスからContentValuesへデータ移送
	 * @param ent
	 * @return value
	 */
	public ContentValues setValue(Applist ent) {
		// _id is left out, so the key is assigned on insert and untouched on update. backid goes
		// through getBackid, so an unset backid is written as the current rowid; a new entity has
		// both null, so NULL is stored.
		ContentValues value = new ContentValues();
		value.put(Applist.COLUMN_NAME, ent.getName());
		value.put(Applist.COLUMN_PACKAGE, ent.getPackagen());
		value.put(Applist.COLUMN_CLASS, ent.getClassn());
		value.put(Applist.COLUMN_NOSORT, ent.getNosort());
		value.put(Applist.COLUMN_ICON, ent.getIcon());
		value.put(Applist.COLUMN_BACKID, ent.getBackid());
		return value;
	}

	/**  挿入SQLの組み立て（組み立てた文は使われず、固定のSQLを返す）
	 * @param ent 加工前データ
	 * @return 固定の挿入SQL
	 */
	public String getDirectInsert(Applist ent) {
		StringBuilder sb = new StringBuilder();
		sb.append("insert into ");
		sb.append(Applist.TABLE_NAME);
		sb.append("(");
		sb.append(Applist.COLUMN_ID + ",");
		sb.append(Applist.COLUMN_NAME + ",");
		sb.append(Applist.COLUMN_PACKAGE + ",");
		sb.append(Applist.COLUMN_CLASS + ",");
		sb.append(Applist.COLUMN_NOSORT + ",");
		sb.append(Applist.COLUMN_BACKID);
		sb.append(") VALUES (");

		sb.append(ent.getRowid() + ",");
		sb.append("'" + ent.getName() + "',");
		sb.append("'" + ent.getPackagen() + "',");
		sb.append("'" + ent.getClassn() + "',");
		sb.append("'" + String.valueOf(ent.getNosort()) + "',");
		sb.append("'" + ent.getBackid() + "'");
		sb.append(")");

		sb = null;

	return "insert into applistder (_id,title) values (99,'aaa')";
	}

	/** 登録・更新メソッド
	 * @param ent
	 * @return
	 */
	public Applist save(Applist ent) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues value = setValue(ent);
			// rowid picks the operation: null inserts, anything else updates the row with that
			// _id. db.insert returns -1 on failure, and load(-1) then finds no row and returns
			// null.
			Long rowid = ent.getRowid();
			if (rowid == null) {
				// INSERT
				rowid = db.insert(Applist.TABLE_NAME, null, value);
			} else {
				// UPDATE
				db.update(Applist.TABLE_NAME, value, Applist.COLUMN_ID + "=?",
						new String[]{String.valueOf(rowid)});
			}
			// Returns the row as re-read from the table, or null if no row has that id.
			return load(rowid);
		} finally {
			db.close();
		}
	}
	/**  クラス名の一括変更メソッド
	 * @param name 変更前名称
	 * @param newname 変更後名称
	 */
	public void updateName(String name, String newname) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues value = new ContentValues();
			// Renames the class value on every row whose classn equals name; if no rows match,
			// nothing changes.
			value.put(Applist.COLUMN_CLASS, newname);

			// UPDATE
			db.update(Applist.TABLE_NAME, value, Applist.COLUMN_CLASS + "=?",
					new String[]{name});

		} finally {
			db.close();
		}
	}
	/**  削除メソッド
	 * @param ent
	 */
	public void delete(Applist ent) {
		// Removes only the row whose _id equals the entity's rowid.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// DELETE
			db.delete(Applist.TABLE_NAME, Applist.COLUMN_ID + "=?",
					new String[]{String.valueOf(ent.getRowid())});
		} finally {
			db.close();
		}

	}
	/**  完全削除メソッド
	 * 全てのデータ削除
	 */
	public void deleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// DELETE
			db.delete(Applist.TABLE_NAME, null,	null);
		} finally {
			db.close();
		}

	}
	/**  削除メソッド
	 * 指定したクラス名のデータ削除
	 */
	public void deleteName(String name) {
		// Removes every row whose classn equals name.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// DELETE
			db.delete(Applist.TABLE_NAME, Applist.COLUMN_CLASS + "=?",
					new String[]{name});

		} finally {
			db.close();
		}

	}
	/**  移送メソッド
	 * @param rowid ID
	 * @return
	 */
	public Applist load(Long rowid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(Applist.TABLE_NAME,
					null, Applist.COLUMN_ID + "=?",
					new String[]{String.valueOf(rowid)}, null, null, null);
			// On an empty result the cursor sits after the last row, so ent stays null and the
			// caller gets null.
			cursor.moveToFirst();
			Applist ent = null;
			if (!cursor.isAfterLast()) {
				ent = getRecord(cursor);
			}
			cursor.close();
			return ent;
		} finally {
			db.close();
		}
	}
	/**  移送メソッド
	 * @param rowid ID
	 * @return
	 */
	public Applist loadBackId(Long rowid) {
		// Matches on the backid column instead of _id. No ORDER BY is given, so if several rows
		// share the backid, the first row returned by the query is used.
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(Applist.TABLE_NAME,
					null, Applist.COLUMN_BACKID + "=?",
					new String[]{String.valueOf(rowid)}, null, null, null);
			cursor.moveToFirst();
			Applist ent = null;
			if (!cursor.isAfterLast()) {
				ent = getRecord(cursor);
			}
			cursor.close();
			return ent;
		} finally {
			db.close();
		}
	}
	/**  １件移送メソッド
	 * @param Where, strArry
	 * @return
	 */
	public Applist load(String Where, String[] strArry) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Starts from a blank Applist, so no match or a failed query gives an entity with rowid
		// null instead of null.
		Applist ent = new Applist();
		try {

			Cursor cursor = db.query(Applist.TABLE_NAME,
					null, Where,
					strArry, null, null, null);
			cursor.moveToFirst();

			if (!cursor.isAfterLast()) {
				ent = getRecord(cursor);
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return ent;
	}

	/**  全移送メソッド
	 * @return ApplistList リスト
	 */
	public List<Applist> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Every row, ordered by _id.
			Cursor cursor = db.query(Applist.TABLE_NAME,
					null, null, null, null, null, Applist.COLUMN_ID);
			cursor.moveToFirst();
			List<Applist> en = new ArrayList<>();
			while (!cursor.isAfterLast()) {
				en.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return en;
		} finally {
			db.close();
		}
	}
	/**  一括移送メソッド
	 * @param Where, strArry
	 * @return
	 */
	public List<Applist> list(String Where, String[] strArry) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Applist> en = new ArrayList<>();
		try {

			// Same filtered query as the three-argument variant, ordered by classn.
			Cursor cursor = db.query(Applist.TABLE_NAME,
					null, Where,
					strArry, null, null, Applist.COLUMN_CLASS);
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				en.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return en;
}
	/**  一括移送メソッド
	 * @param Where, strArry
	 * @return
	 */
	public List<Applist> list(String Where, String[] strArry, String sort) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// A null sort falls back to classn; any other value is used as the ORDER BY text as given.
		if (sort == null) {
			sort = Applist.COLUMN_CLASS;
		}
		List<Applist> en = new ArrayList<>();
		try {
			Cursor cursor = db.query(Applist.TABLE_NAME,
					null, Where,
					strArry, null, null, sort);
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				en.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return en;
}

	/**  全移送メソッド
	 * @return ApplistList リスト
	 */
	public List<Applist> listApplistGroup(String Where) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Groups the filtered rows by classn. Each result carries the class, its row count and
			// its highest _id. Where is applied before grouping and has no arguments, so values
			// must be written into it. Example: rows (1,A),(2,A),(5,B) give (A,2,2) and (B,1,5).
			Cursor cursor = db.query(Applist.TABLE_NAME, new String[] {
					Applist.COLUMN_CLASS , "count(*)",
					"max(" + Applist.COLUMN_ID + ")" },
					Where, null, Applist.COLUMN_CLASS, null,
					Applist.COLUMN_CLASS);
			List<Applist> en = new ArrayList<>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				en.add(getRecName(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return en;
		} finally {
			db.close();
		}
	}





	/**  ナンバー最大取得メソッド
	 * @return int no
	 */

	public int getMaxNocode() {
		// Stays 0 when the query throws, since the exception is only logged. max() over an empty
		// table returns NULL, which getInt also reads as 0.
		int no = 0;
		SQLiteDatabase db = helper.getReadableDatabase();

		StringBuilder sql = new StringBuilder();
		sql.append("select max(nocode)");
		sql.append(" from applist");
		try {
			SQLiteCursor cursor = null;

				cursor = (SQLiteCursor) db.rawQuery(sql.toString(), null);

				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					no = cursor.getInt(0);
				}
				cursor.close();
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			} finally {
				db.close();
			}
			return no;
		}



	/**  抽出結果からのデータ移送メソッド
	 * @param cursor 抽出結果
	 * @return Applist
	 */

	private Applist getRecName(Cursor cursor) {
		// Column positions follow the projection in listApplistGroup: 0 is the class, 1 is
		// count(*), 2 is max(_id).
		Applist ent = new Applist();
		ent.setClassn(cursor.getString(0));
		ent.setCount(cursor.getInt(1));
		ent.setRowid(cursor.getLong(2));
		return ent;
	}


/**  抽出結果からのデータ移送メソッド
 * @param cursor 抽出結果
 * @return Applist
 */
	private Applist getRecord(Cursor cursor) {
		// Reads by position, so it relies on the table's column order being _id, name, packagen,
		// classn, nosort, icon, backid under a null projection. The isNull check keeps a NULL
		// backid as null so getBackid can fall back to rowid; getLong alone would give 0.
		Applist ent = new Applist();
		ent.setRowid(cursor.getLong(0));
		ent.setName(cursor.getString(1));
		ent.setPackagen(cursor.getString(2));
		ent.setClassn(cursor.getString(3));
		ent.setNosort(cursor.getInt(4));
		ent.setIcon(cursor.getString(5));
		ent.setBackid(cursor.isNull(6) ? null : cursor.getLong(6));
		return ent;
	}






}
