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
 * Data access for the photo table.
 * Every method opens its own database from the helper and closes it in finally, so no connection
 * outlives a call.
 */
public class PhotoDao {
	private DatabaseOpenHelper helper = null;

	public PhotoDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * Maps every stored field to its column. _id is left out, so insert lets SQLite assign it and
	 * update never changes it.
	 */
	public ContentValues setValue(final Photo photo) {
		ContentValues cv = new ContentValues();
		cv.put(Photo.COLUMN_IDPET, photo.getIdpet());
		cv.put(Photo.COLUMN_TITLE, photo.getTitle());
		cv.put(Photo.COLUMN_CONTENT, photo.getContent());
		cv.put(Photo.COLUMN_HIDUKE, photo.getHiduke());
		cv.put(Photo.COLUMN_JIKANA, photo.getJikana());
		cv.put(Photo.COLUMN_BACKID, photo.getBackid());
		return cv;
	}

	/**
	 * Inserts the row when rowid is null, otherwise updates the row with that _id. The row is read
	 * back, so the caller gets what was stored, with the new _id after an insert (null when the
	 * insert failed or no row has that _id).
	 */
	public Photo save(final Photo photo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues cv = setValue(photo);
			Long sid = photo.getRowid();
			if (sid == null) {
				sid = db.insert(Photo.TABLE_NAME, null, cv);
			} else {
				db.update(Photo.TABLE_NAME, cv, Photo.COLUMN_ID + "=?",
						new String[] { String.valueOf(sid) });
			}
			return load(sid);
		} finally {
			db.close();
		}
	}

	public void delete(final Photo photo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(Photo.TABLE_NAME, Photo.COLUMN_ID + "=?",
					new String[] { String.valueOf(photo.getRowid()) });
		} finally {
			db.close();
		}
	}

	/**
	 * Returns null when no row has this _id.
	 */
	public Photo load(final Long id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = db.query(Photo.TABLE_NAME, null, Photo.COLUMN_ID + "=?",
					new String[] { String.valueOf(id) }, null, null, null);
			Photo photo = null;
			c.moveToFirst();
			if (!c.isAfterLast()) {
				photo = getRecord(c);
			}
			c.close();
			return photo;
		} finally {
			db.close();
		}
	}

	/**
	 * Every row, by hiduke, jikana and _id.
	 */
	public List<Photo> list() {
		return list(null, null, null);
	}

	/**
	 * Rows matching where (its ? filled from args), by hiduke, jikana and _id.
	 */
	public List<Photo> list(final String where, final String[] args) {
		return list(where, args, null);
	}

	/**
	 * order is used as the ORDER BY text as is; null sorts by hiduke, jikana and _id. Errors are logged
	 * and the rows read so far are returned, so the list is never null.
	 */
	public List<Photo> list(final String where, final String[] args, final String order) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String wordr = Photo.COLUMN_HIDUKE + "," + Photo.COLUMN_JIKANA + "," + Photo.COLUMN_ID;
		if (order != null) {
			wordr = order;
		}
		List<Photo> list = new ArrayList<Photo>();
		try {
			Cursor c = db.query(Photo.TABLE_NAME, null, where, args, null, null, wordr);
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
	 * The largest _id, 0 for an empty table or on an error.
	 */
	public long getMaxId() {
		SQLiteDatabase db = helper.getReadableDatabase();
		long id = 0;
		try {
			SQLiteCursor c = (SQLiteCursor) db.rawQuery("select max(" + Photo.COLUMN_ID + ") from "
					+ Photo.TABLE_NAME, null);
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
	 * Reads the columns by position, in the order of the create statement.
	 */
	private Photo getRecord(final Cursor c) {
		Photo photo = new Photo();
		photo.setRowid(c.getLong(0));
		photo.setIdpet(c.getInt(1));
		photo.setTitle(c.getString(2));
		photo.setContent(c.getString(3));
		photo.setHiduke(c.getString(4));
		photo.setJikana(c.getString(5));
		photo.setBackid(c.isNull(6) ? null : c.getLong(6));
		return photo;
	}

}
