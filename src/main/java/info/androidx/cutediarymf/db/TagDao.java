/*
 * Reads and writes the tag table through DatabaseOpenHelper, converting between Tag beans and
 * rows. It follows the same pattern as SportsDao: each method opens a handle, does one operation
 * and closes the handle in finally. save chooses insert or update by whether the bean has a rowid
 * and re-reads the result through load(Long). Rows are turned into beans by getRecord, which reads
 * by position. The WHERE-based variants log and swallow exceptions and return a default; the
 * others let exceptions propagate.
 */
package info.androidx.cutediarymf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TagDao {
	private DatabaseOpenHelper helper = null;

	/**
	 * dao
	 */
	public TagDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * データをＤＢ記録形式に変換する
	 */
	public ContentValues setValue(final Tag data) {
		// Writes name, icon, sort and cnt but not _id, so inserts get an id assigned by SQLite.
		ContentValues cv = new ContentValues();
		cv.put("name", data.getName());
		cv.put("icon", data.getIcon());
		cv.put("sort", data.getSort());
		cv.put("cnt", data.getCnt());
		return cv;
	}

	/**
	 * 追加・更新
	 */
	public Tag save(final Tag data) {
		// ＤＢ取得
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// ＤＢ形式へ変換
			ContentValues cv = setValue(data);
			// A null rowid means insert, otherwise update the row with this _id. A failed insert
			// returns -1, so the load that follows returns null.
			Long sid = data.getRowid();
			if (sid == null) {
				// 追加
				sid = db.insert("tag", null, cv);
			} else {
				// 更新
				db.update("tag", cv, "_id"
						+ "=?", new String[] { String.valueOf(sid) });
			}
			return load(sid);
		} finally {
			db.close();
		}
	}

	/**
	 * オブジェクトを削除する
	 * @param data 削除対象のオブジェクト
	 */
	public void delete(final Tag data) {
		// Deletes only the row whose _id matches the bean's rowid.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// 削除
			db.delete("tag", "_id"
					+ "=?", new String[] { String.valueOf(data.getRowid()) });
		} finally {
			db.close();
		}
	}

	/**
	 * 単一レコードの取得
	 */
	public Tag load(final Long id) {
		// Returns null when no tag has this id.
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = db.query("tag", null,
					"_id" + "=?",
					new String[] { String.valueOf(id) },
					null, null, null);
			Tag data = null;
			c.moveToFirst();
			if (!c.isAfterLast()) {
				// データ取得
				data = getRecord(c);
			}
			c.close();
			return data;
		} finally {
			db.close();
		}
	}

	/**
	 * 最初のレコードを取得する−エラー処理
	 */
	public Tag load(final String where, final String[] args) {
		// Never returns null: a new Tag is returned when nothing matches or the query fails, and
		// the error is logged.
		String errlog = "";
		SQLiteDatabase db = helper.getReadableDatabase();
		Tag bean = new Tag();  // エラーを想定し、newしておく
		try {
			Cursor c = db.query("tag", null, where,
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
	public List<Tag> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Sorted by name, with _id breaking ties, so tags with the same name come out in
			// insertion-id order.
			Cursor c = db.query("tag", null,
					null, null, null, null,
					"name" + "," + "_id");
			List<Tag> list = new ArrayList<Tag>();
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
	public List<Tag> list(final String where, final String[] args) {
		// Uses the same name-then-_id order as list(). A failure gives an empty or partial list
		// and is logged.
		String errlog = "";
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Tag> list = new ArrayList<Tag>();
		try {
			Cursor c = db.query("tag", null, where,
					args, null, null,
					"name" + "," + "_id");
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
	 * ＳＱＬコマンドをＯＲＤＥＲまで指定
	 */
	public List<Tag> list(final String where, final String[] args, final String order) {
		// A null order falls back to "name" alone, without the _id tie-break used by the other two
		// list methods. Any other text is used as the ORDER BY clause exactly as given.
		String errlog = "";
		SQLiteDatabase db = helper.getReadableDatabase();
		String wordr = "name";
		if (order != null) {
			wordr = order;
		}
		List<Tag> list = new ArrayList<Tag>();
		try {
			Cursor c = db.query("tag", null, where,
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
	 * クルソールから取得する
	 */
	private Tag getRecord(final Cursor c) {
		// Reads columns by position: _id, name, icon, sort, cnt.
		Tag rec = new Tag();
		rec.setRowid(c.getLong(0));
		rec.setName(c.getString(1));
		rec.setIcon(c.getString(2));
		rec.setSort(c.getInt(3));
		rec.setCnt(c.getInt(4));
		return rec;
	}

}
