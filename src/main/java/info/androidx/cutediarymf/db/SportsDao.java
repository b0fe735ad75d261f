/*
 * Reads and writes the sports table through DatabaseOpenHelper, converting between Sports beans
 * and rows. Each method opens a database handle, runs one insert, update, delete or query, and
 * closes the handle in a finally block. save picks insert or update by whether the bean has a
 * rowid, then returns the row re-read through load(Long). Full rows become beans through
 * getRecord, which reads by column position. Grouped rows go through getRecName. The variants that
 * take raw WHERE text catch and log exceptions and return a default. The others let exceptions
 * reach the caller.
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

public class SportsDao {
	/**
	 * Created once per DAO; every method gets its own database handle from it and closes that
	 * handle before returning.
	 */
	private DatabaseOpenHelper helper = null;

	/**
	 * dao
	 */
	public SportsDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * データをＤＢ記録形式に変換する
	 */
	public ContentValues setValue(final Sports sports) {
		// Leaves out _id, so an insert gets an id assigned by SQLite. Because the getters turn
		// null into "", missing text is stored as an empty string.
		ContentValues cv = new ContentValues();
		cv.put(Sports.COLUMN_NOCODE, sports.getNocode());
		cv.put(Sports.COLUMN_NAME, sports.getName());
		cv.put(Sports.COLUMN_NOSORT, sports.getNosort());
		cv.put(Sports.COLUMN_CDCOLOR, sports.getCdcolor());
		cv.put(Sports.COLUMN_INIVAL, sports.getInival());
		cv.put(Sports.COLUMN_ZOGEN, sports.getZogen());
		cv.put(Sports.COLUMN_KOUMOKU, sports.getKoumoku());
		cv.put(Sports.COLUMN_TANI, sports.getTani());
		cv.put(Sports.COLUMN_INIVAL2, sports.getInival2());
		cv.put(Sports.COLUMN_ZOGEN2, sports.getZogen2());
		cv.put(Sports.COLUMN_KOUMOKU2, sports.getKoumoku2());
		cv.put(Sports.COLUMN_TANI2, sports.getTani2());
		cv.put(Sports.COLUMN_INIVAL3, sports.getInival3());
		cv.put(Sports.COLUMN_ZOGEN3, sports.getZogen3());
		cv.put(Sports.COLUMN_KOUMOKU3, sports.getKoumoku3());
		cv.put(Sports.COLUMN_TANI3, sports.getTani3());
		cv.put(Sports.COLUMN_ICON, sports.getIcon());
		// For a bean that has a rowid but no backid, this writes its own rowid. For a bean that
		// was never saved, both are null and backid is stored as NULL.
		cv.put(Sports.COLUMN_BACKID, sports.getBackid());
		return cv;
	}

    /**
     * 固定のＳＱＬ文字列を返す。
     * 組み立てたinsert文は使われない
     */
    public String getDirectInsert(final Sports data) {
        StringBuilder sql = new StringBuilder();
        sql.append("insert into sports")
                .append("(")
                .append(Sports.COLUMN_ID+",")
                .append(Sports.COLUMN_NOCODE+",")
                .append(Sports.COLUMN_NAME+",")
                .append(Sports.COLUMN_NOSORT+",")
                .append(Sports.COLUMN_CDCOLOR+",")
                .append(Sports.COLUMN_INIVAL+",")
                .append(Sports.COLUMN_ZOGEN+",")
                .append(Sports.COLUMN_TANI+",")
                .append(Sports.COLUMN_BACKID)
                .append(") VALUES (")
                .append(data.getRowid()+",")
                .append("'"+data.getNocode()+"',")
                .append("'"+data.getName()+"',")
                .append("'"+data.getNosort()+"',")
                .append("'"+data.getCdcolor()+"',")
                .append("'"+data.getInival()+"',")
                .append("'"+data.getZogen()+"',")
                .append("'"+data.getTani()+"',")
                .append("'"+data.getBackid()+"'")
                .append(")");
        String s = "insert into bunruider (_id,title) values (99,'aaa')";
        return s;
    }

	/**
	 * 追加・更新
	 */
	public Sports save(final Sports sports) {
		// ＤＢ取得
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// ＤＢ形式へ変換
			ContentValues cv = setValue(sports);
			// SQLiteDatabase.insert returns the new row id, or -1 on failure. In the failure case
			// the load below finds no row and save returns null.
			Long sid = sports.getRowid();
			if (sid == null) {
				// 追加
				sid = db.insert(Sports.TABLE_NAME, null, cv);
			} else {
				// 更新
				db.update(Sports.TABLE_NAME, cv, Sports.COLUMN_ID
						+ "=?", new String[] { String.valueOf(sid) });
			}
			// Returns the bean as stored, so the caller gets the assigned _id and the values
			// actually written.
			return load(sid);
		} finally {
			db.close();
		}
	}

	/**
	 * Renames every row whose name equals old_name; if no row matches, nothing changes.
	 */
	public void updateName(final String old_name, final String new_name) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put(Sports.COLUMN_NAME, new_name);
			db.update(Sports.TABLE_NAME, cv, Sports.COLUMN_NAME + "=?", new String[]{old_name});
		} finally {
			db.close();
		}
	}

	/**
	 * オブジェクトを削除する
	 * @param sports 削除対象のオブジェクト
	 */
	public void delete(final Sports sports) {
		// Deletes the single row whose _id equals the bean's rowid.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// 削除
			db.delete(Sports.TABLE_NAME, Sports.COLUMN_ID
					+ "=?", new String[] { String.valueOf(sports.getRowid()) });
		} finally {
			db.close();
		}
	}

	/**
	 * データをクリアする
	 */
	public void deleteAll() {
		// A null WHERE clause deletes every row in the table.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// 削除
			db.delete(Sports.TABLE_NAME, null, null);
		} finally {
			db.close();
		}
	}

	/**
	 * Removes every row with exactly this name, including duplicates.
	 */
	public void deleteName(final String name) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// 削除
			db.delete(Sports.TABLE_NAME, Sports.COLUMN_NAME
					+ "=?", new String[] { name });
		} finally {
			db.close();
		}
	}

	/**
	 * 単一レコードの取得
	 */
	public Sports load(final Long id) {
		// Returns null when no row has this id.
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = db.query(Sports.TABLE_NAME, null,
					Sports.COLUMN_ID + "=?",
					new String[] { String.valueOf(id) },
					null, null, null);
			Sports sports = null;
			c.moveToFirst();
			if (!c.isAfterLast()) {
				// データ取得
				sports = getRecord(c);
			}
			c.close();
			return sports;
		} finally {
			db.close();
		}
	}

	/**
	 * Looks up a row by its backid column rather than _id. With no ORDER BY, if several rows share
	 * the backid, SQLite does not define which one comes back first.
	 */
	public Sports loadBackId(final Long id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = db.query(Sports.TABLE_NAME, null,
					Sports.COLUMN_BACKID + "=?",
					new String[] { String.valueOf(id) },
					null, null, null);
			Sports sports = null;
			c.moveToFirst();
			if (!c.isAfterLast()) {
				// データ取得
				sports = getRecord(c);
			}
			c.close();
			return sports;
		} finally {
			db.close();
		}
	}

	/**
	 * 最初のレコードを取得する−エラー処理
	 */
	public Sports load(final String where, final String[] args) {
		// Unlike load(Long), this never returns null. When nothing matches or the query throws,
		// the caller gets a fresh Sports with ini() defaults and a null rowid.
		String errlog = "";
		SQLiteDatabase db = helper.getReadableDatabase();
		Sports bean = new Sports();  // エラーを想定し、newしておく
		try {
			Cursor c = db.query(Sports.TABLE_NAME, null, where,
					args, null, null, null);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				// データ取得
				bean = getRecord(c);
			}
			c.close();
		} catch (Exception e) {
			errlog = "error -- ";
			Log.e(errlog, e.toString(), e);
		} finally {
			db.close();
		}
		return bean;
	}

	/**
	 * 全レコード取得
	 */
	public List<Sports> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Rows come back in _id order. Any database exception propagates to the caller.
			Cursor c = db.query(Sports.TABLE_NAME, null,
					null, null, null, null,
					Sports.COLUMN_ID);
			List<Sports> list = new ArrayList<Sports>();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				// データ取得
				list.add(getRecord(c));
				c.moveToNext();
			}
			c.close();
			return list;
		} finally {
			db.close();
		}
	}

	/**
	 * WHERE条件でﾚｺｰﾄﾞを取得
	 */
	public List<Sports> list(final String where, final String[] args) {
		// Sorted by name. If the query itself fails the list is empty; if a failure happens while
		// reading rows, it holds the rows read so far. Either way the error is logged under the
		// tag "error -- ".
		String errlog = "";
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Sports> list = new ArrayList<Sports>();
		try {
			Cursor c = db.query(Sports.TABLE_NAME, null, where,
					args, null, null,
					Sports.COLUMN_NAME);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				// データ取得
				list.add(getRecord(c));
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			errlog = "error -- ";
			Log.e(errlog, e.toString(), e);
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * A null order sorts by name. Otherwise order is used as the ORDER BY text as is.
	 */
	public List<Sports> list(final String where, final String[] args, final String order) {
		String errlog = "";
		SQLiteDatabase db = helper.getReadableDatabase();
		String wordr = Sports.COLUMN_NAME;
		if (order != null) {
			wordr = order;
		}
		List<Sports> list = new ArrayList<Sports>();
		try {
			// The order text goes into the ORDER BY clause unchanged, so it must be valid SQL for
			// this table, such as "nosort, name".
			Cursor c = db.query(Sports.TABLE_NAME, null, where,
					args, null, null,
                    wordr);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				// データ取得
				list.add(getRecord(c));
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			errlog = "error -- ";
			Log.e(errlog, e.toString(), e);
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * 種目マスタテーブル編集用
	 * グループで読み込み。リストビューで表示
	 */
	public List<Sports> listSportsGroup(final String condition) {
		// condition is raw WHERE text with no bound arguments. The query returns one row per
		// distinct name, with its row count and highest _id. For example, three rows named "Run"
		// with ids 2, 5 and 9 give one bean with name "Run", count 3 and rowid 9.
		SQLiteDatabase db = helper.getReadableDatabase();
		try {

			String groupby = Sports.COLUMN_NAME;
			Cursor c = db.query(Sports.TABLE_NAME,
				new String[] {    //columns:SQL文の「SELECT」の後に書く列名を記載します。null指定で全ての列を指定。
				 Sports.COLUMN_NAME,
				"count(*)",
				"max(" + Sports.COLUMN_ID + ")",
			},
					condition,  //selection:SQL文の「WHERE」の後に記載する条件を指定します。
					null,  //selectionArgs:セレクション引数。
					groupby,   //groupBy:SQL文の「GROUP BY」の後に記載する列名を指定します。
					null,      //having:SQL文の「HAVING」の後に記載する条件を指定します。
					Sports.COLUMN_NAME);    //orderBy:SQL文の「ORDER BY」の後に記載する列名を指定します。

			List<Sports> list = new ArrayList<Sports>();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				// データ取得
				list.add(getRecName(c));  //種目専用
				c.moveToNext();
			}
			c.close();
			return list;
		} finally {
			db.close();
		}
	}

	/**
	 * Returns the largest nocode in the table. If the query throws, the error is logged and maxno
	 * stays 0.
	 */
	public int getMaxNocode() {
		String sql;
		String errlog;
		SQLiteDatabase db = helper.getReadableDatabase();
		int maxno = 0;
		try {

			StringBuilder buf = new StringBuilder();

			buf.append("select max(");
			buf.append(Sports.COLUMN_NOCODE);
			buf.append(")");
			buf.append(" from ");
			buf.append(Sports.TABLE_NAME);

			sql = buf.toString();
			SQLiteCursor c = (SQLiteCursor) db.rawQuery(sql, null);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				maxno = c.getInt(0);
			}
			c.close();

		} catch (Exception e) {
			errlog = "error -- ";
			Log.e(errlog, e.toString(), e);
		} finally {
			db.close();
		}
		return maxno;
	}

	/**
	 * 種目グループ用で作成
	 * クルソールから取得する
	 */
	private Sports getRecName(final Cursor c) {
		// Reads the three grouped columns by position: name, count(*), max(_id). All other fields
		// keep their ini() defaults.
		Sports sports = new Sports();
		sports.setName(c.getString(0));
		sports.setCount(c.getInt(1));
		sports.setRowid(c.getLong(2));
		return sports;
	}

	/**
	 * クルソールから取得する
	 */
	private Sports getRecord(final Cursor c) {
		// Reads all 19 columns by position, so this depends on the table's column order matching
		// the COLUMN_* constants in Sports.
		Sports sports = new Sports();
		sports.setRowid(c.getLong(0));
		sports.setNocode(c.getInt(1));
		sports.setName(c.getString(2));
		sports.setNosort(c.getInt(3));
		sports.setCdcolor(c.getString(4));

		sports.setInival(c.getString(5));
		sports.setZogen(c.getString(6));
		sports.setKoumoku(c.getString(7));
		sports.setTani(c.getString(8));
		sports.setInival2(c.getString(9));
		sports.setZogen2(c.getString(10));
		sports.setKoumoku2(c.getString(11));
		sports.setTani2(c.getString(12));
		sports.setInival3(c.getString(13));
		sports.setZogen3(c.getString(14));
		sports.setKoumoku3(c.getString(15));
		sports.setTani3(c.getString(16));
		sports.setIcon(c.getString(17));
		// A NULL backid is left unset, so getBackid can fall back to rowid for such a row.
		if (!c.isNull(18)) {
			sports.setBackid(c.getLong(18));
		}
		return sports;
	}

}
