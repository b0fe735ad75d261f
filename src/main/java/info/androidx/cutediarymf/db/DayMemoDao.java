/*
 * Reads and writes daymemo rows as DayMemo objects. Each method that touches the database opens it
 * through this DAO's own DatabaseOpenHelper, runs one query or write, and closes it in a finally
 * block, so no connection is held between calls. getRecord turns a row into a DayMemo by reading
 * columns by position, and setValue turns a DayMemo into column values without _id, so SQLite
 * assigns the id on insert. save performs either an insert or an update and then rereads the row
 * through load.
 */
package info.androidx.cutediarymf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DayMemoDao {

	private DatabaseOpenHelper helper = null;

	public DayMemoDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * Puts every column except _id, which save passes separately in its where clause. The getters
	 * normalise values on the way, so an unset idpet is stored as 1 and a null content or mark
	 * field as an empty string.
	 */
	public ContentValues setValue(DayMemo item) {
		ContentValues values = new ContentValues();

		values.put(DayMemo.COLUMN_IDPET, item.getIdpet());
		values.put(DayMemo.COLUMN_TITLE, item.getTitle());
		values.put(DayMemo.COLUMN_CONTENT, item.getContent());
		values.put(DayMemo.COLUMN_HIDUKE, item.getHiduke());
		values.put(DayMemo.COLUMN_CHECK, item.getChecka());
		values.put(DayMemo.COLUMN_MARK, item.getMark());
        values.put(DayMemo.COLUMN_MARK2, item.getMark2());
        values.put(DayMemo.COLUMN_MARKID, item.getMarkid());
        values.put(DayMemo.COLUMN_MARK2ID, item.getMark2id());

		return values;
	}

    public String getDirectInsert(DayMemo item){
        StringBuilder sql = new StringBuilder();

        sql.append("insert into ").append(DayMemo.TABLE_NAME).append("(")
                .append(DayMemo.COLUMN_ID).append(",")
                .append(DayMemo.COLUMN_IDPET).append(",")
                .append(DayMemo.COLUMN_TITLE).append(",")
                .append(DayMemo.COLUMN_CONTENT).append(",")
                .append(DayMemo.COLUMN_HIDUKE).append(",")
                .append(DayMemo.COLUMN_MARK).append(",")
                .append(DayMemo.COLUMN_CHECK).append(",")
                .append(DayMemo.COLUMN_MARK2).append(",")
                .append(DayMemo.COLUMN_MARKID).append(",")
                .append(DayMemo.COLUMN_MARK2ID)
                .append(") VALUES (")
                .append("" + item.getRowid() + ",")
                .append("'" + item.getIdpet() + "',")
                .append("'" + item.getTitle() + "',")
                .append("'" + item.getContent() + "',")
                .append("'" + item.getHiduke() + "',")
                .append("'" + item.getChecka() + "',")
                .append("'" + item.getMark() + "',")
                .append("'" + item.getMark2() + "',")
                .append("'" + item.getMarkid() + "',")
                .append("'" + item.getMark2id() + "'")

                .append(")");
        return "insert into dayMemoder (_id,title) values (99,'aaa')";
    }

	/**
	 * Inserts when rowid is null and otherwise updates by _id, then rereads the row so the caller
	 * gets the stored values. db.insert returns -1 on failure and load(-1) finds no row, so the
	 * result is null then; an update whose id matches no row changes nothing and also yields null.
	 */
	public DayMemo save(DayMemo item) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(item);
			Long id = item.getRowid();
			if (id == null) {
				id = db.insert(DayMemo.TABLE_NAME, null, values);
			} else {
				db.update(DayMemo.TABLE_NAME, values, "_id=?", new String[]{String.valueOf(id)});
			}
			return load(id);
		} finally {
			db.close();
		}
	}


	/**
	 * Deletes by _id only; a null rowid is bound as the text "null", which matches no integer _id,
	 * so nothing is removed.
	 */
	public void delete(DayMemo item) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(DayMemo.TABLE_NAME, DayMemo.COLUMN_ID + "=?", new String[]{String.valueOf(item.getRowid())});
		} finally {
			db.close();
		}
	}


	/**
	 * Returns null when no row has this id; exceptions from the query are not caught here and
	 * reach the caller after the database is closed.
	 */
	public DayMemo load(Long id) {
		SQLiteDatabase db = helper.getReadableDatabase();

		DayMemo dayMemo = null;
		try {
			Cursor cursor = db.query(DayMemo.TABLE_NAME, null, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
			// moveToFirst on an empty cursor leaves it after the last row, which the isAfterLast
			// check detects.
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				dayMemo = getRecord(cursor);
			}
			cursor.close();
		} finally {
			db.close();
		}
		return (dayMemo);
	}

	/**
	 * Unlike load(Long), this returns a new default DayMemo rather than null when nothing matches
	 * or the query throws, and the exception is only logged; when several rows match, only the
	 * first one SQLite returns is used.
	 */
	public DayMemo load(String where,String[] val) {
		SQLiteDatabase db = helper.getReadableDatabase();

		DayMemo ret = new DayMemo();
		try {
			Cursor cursor = db.query(DayMemo.TABLE_NAME, null, where, val, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				ret = getRecord(cursor);
			}
			cursor.close();
		} catch(Exception e){
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return (ret);
	}

	/**
	 * Returns every row ordered by _id; a failure propagates to the caller after the database is
	 * closed.
	 */
	public List<DayMemo> list() {
		SQLiteDatabase db = helper.getReadableDatabase();

		List<DayMemo> list = new ArrayList<DayMemo>();
		try {
			Cursor cursor = db.query(DayMemo.TABLE_NAME, null, null, null, null, null, DayMemo.COLUMN_ID);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			db.close();
		}
		return (list);
	}

	/**
	 * Orders by hiduke; a query error is logged and the rows read so far, possibly none, are
	 * returned.
	 */
	public List<DayMemo> list(String where,String[] val) {
		SQLiteDatabase db = helper.getReadableDatabase();

		List<DayMemo> list = new ArrayList<DayMemo>();
		try {
			Cursor cursor = db.query(DayMemo.TABLE_NAME, null, where, val, null, null, DayMemo.COLUMN_HIDUKE);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		catch(Exception e){
			Log.e("error -- ", e.toString(), e);
		}finally {
			db.close();
		}
		return (list);
	}

	/**
	 * Works like the two-argument list, except that a non-null order replaces hiduke and goes into
	 * ORDER BY as written.
	 */
	public List<DayMemo> list(String where,String[] val,String order) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String or = order;
		if(or == null){
			or = DayMemo.COLUMN_HIDUKE;
		}
		List<DayMemo> list = new ArrayList<DayMemo>();
		try {
			Cursor cursor = db.query(DayMemo.TABLE_NAME, null, where, val, null, null, or);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		catch(Exception e){
			Log.e("error -- ", e.toString(), e);
		}finally {
			db.close();
		}
		return (list);
	}
    /**
     * Groups rows by title under the raw where clause, which takes no bound arguments. Each
     * resulting DayMemo carries only the title from column 0, so the list has one entry per
     * distinct title, in title order, and the count(*) column is not copied.
     */
    public List<DayMemo> listTitleGroup(String where) {
        SQLiteDatabase db = helper.getReadableDatabase();

        List<DayMemo> list = new ArrayList<DayMemo>();
        try {
            String[] col = new String[2];
            col[0] = DayMemo.COLUMN_TITLE;
            col[1] = "count(*)";
            Cursor cursor = db.query(DayMemo.TABLE_NAME, col, where, null, DayMemo.COLUMN_TITLE, null, DayMemo.COLUMN_TITLE);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(getRecTitle(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            db.close();
        }
        return (list);
    }
    /**
     * Works like listTitleGroup but groups by hiduke; since getRecHiduke goes through setHiduke,
     * each entry also has its from fields parsed from that value.
     */
    public List<DayMemo> listHidukeGroup(String where) {
        SQLiteDatabase db = helper.getReadableDatabase();

        List<DayMemo> list = new ArrayList<DayMemo>();
        try {
            String[] col = new String[2];
            col[0] = DayMemo.COLUMN_HIDUKE;
            col[1] = "count(*)";
            Cursor cursor = db.query(DayMemo.TABLE_NAME,col,where, null, DayMemo.COLUMN_HIDUKE, null, DayMemo.COLUMN_HIDUKE);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(getRecHiduke(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            db.close();
        }
        return (list);
    }

    private DayMemo getRecTitle(Cursor cursor) {
        DayMemo rec = new DayMemo();
        rec.setTitle(cursor.getString(0));
        return (rec);
    }
    private DayMemo getRecHiduke(Cursor cursor) {
        DayMemo rec = new DayMemo();
        rec.setHiduke(cursor.getString(0));
        return (rec);
    }
	/**
	 * Reads columns 0 to 9 by position, which relies on the query selecting all columns in the
	 * order onCreate declared them; setHiduke here also fills the from fields.
	 */
	private DayMemo getRecord(Cursor cursor) {
		DayMemo item = new DayMemo();

		item.setRowid(cursor.getLong(0));
		item.setIdpet(cursor.getInt(1));
		item.setTitle(cursor.getString(2));
		item.setContent(cursor.getString(3));
		item.setHiduke(cursor.getString(4));
		item.setChecka(cursor.getString(5));
        item.setMark(cursor.getString(6));
        item.setMark2(cursor.getString(7));
        item.setMarkid(cursor.getString(8));
        item.setMark2id(cursor.getString(9));
		return (item);
	}
}
