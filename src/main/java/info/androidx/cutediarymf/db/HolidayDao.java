/*
 * Stores and reads Holiday objects in the holiday table, using the column constants from Holiday.
 * setValue turns an object into a column map for save, and getRecord turns a select-all row back
 * into an object by column position. Each method gets its database from the helper and closes it
 * in a finally block. save inserts or updates and then reloads the row through load. The list and
 * load variants differ only in filter, ordering, and whether exceptions are caught and logged.
 */
package info.androidx.cutediarymf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HolidayDao {
	private DatabaseOpenHelper helper = null;

	public HolidayDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}


	/**
	 * The id is left out, so insert lets SQLite choose it and update never changes it; content and
	 * hiduke come through getters that turn null into an empty string.
	 */
	public ContentValues setValue(Holiday holiday) {

		ContentValues values = new ContentValues();
		values.put(Holiday.COLUMN_LOCALE, holiday.getLocale());
		values.put(Holiday.COLUMN_CONTENT, holiday.getContent());
		values.put(Holiday.COLUMN_HIDUKE, holiday.getHiduke());
		return values;

	}

	/**
	 * Builds an insert statement for the record, but returns a fixed statement instead.
	 * 
	 * @return
	 */
	
	public String getDirectInsert(Holiday holiday) {
		
		String sql ="";
		
		sql = "insert into ";
		sql += Holiday.TABLE_NAME;
		sql += "(";
		sql += Holiday.COLUMN_ID + ",";
		sql += Holiday.COLUMN_LOCALE+ ",";
		sql += Holiday.COLUMN_CONTENT+ ",";		
		sql += Holiday.COLUMN_HIDUKE+ ",";
		sql += ") ";
		sql += "VALUES (";

		sql += holiday.getRowid() + ",";	
		sql += "'"+holiday.getLocale()+ "',";
		sql += "'"+holiday.getContent()+ "',";
		sql += "'"+holiday.getHiduke()+ "',";		
		sql += ")";
		sql = "insert into holidayder (_id,title) values (99,'aaa')";
		return sql;

	}
	
	// ***********************************************
	// *** save
	// ***********************************************
	public Holiday save(Holiday holiday) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(holiday);
			// A null row id, as left by Holiday's constructor, means insert; otherwise the row
			// with that _id is updated and then reloaded.
			Long rowid = holiday.getRowid();
			if (rowid == null) {

				// On failure insert returns -1, so load finds nothing and save returns null.
				rowid = db.insert(Holiday.TABLE_NAME, null, values);

			} else {
				String whereClause = Holiday.COLUMN_ID + "=?";
				String[] whereArgs = { String.valueOf(rowid) };
				db.update(Holiday.TABLE_NAME, values, whereClause, whereArgs);
			

			}
			return load(rowid);
		} finally {
			db.close();
		}
	}


	public void delete(Holiday holiday) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String whereClause = Holiday.COLUMN_ID + "=?";
			String[] whereArgs = { String.valueOf(holiday.getRowid()) };
			db.delete(Holiday.TABLE_NAME, whereClause, whereArgs);
		} finally {
			db.close();
		}
	}

	// ***********************************************
	// *** load
	// ***********************************************
	public Holiday load(Long rowid) {
		// Returns null when no row has this id, whereas load(selection, selectionArgs) returns an
		// empty Holiday instead.
		SQLiteDatabase db = helper.getReadableDatabase();
		Holiday result = null;
		try {
			String selection = Holiday.COLUMN_ID + "=?";
			String[] selectionArgs = { String.valueOf(rowid) };
			Cursor cursor = db.query(Holiday.TABLE_NAME, null, selection, selectionArgs, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				result = getRecord(cursor);
			}
			cursor.close();
		} finally {
			db.close();
		}
		return result;
	}

    public Holiday load(String selection,String[] selectionArgs) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Starts as an empty Holiday, so a missing match or a logged exception still returns a
        // non-null object; the break keeps only the first row, and no ordering is applied.
        Holiday result = new Holiday();
        try {
            String orderBy =null;
            String groupBy = null;
            String having = null;
            Cursor cursor = db.query(Holiday.TABLE_NAME, null, selection, selectionArgs, groupBy, having, orderBy);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result = getRecord(cursor);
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

	public List<Holiday> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Holiday> result = new ArrayList<Holiday>();
		try {
			// Lists all rows by _id; exceptions are not caught here and reach the caller.
			String orderBy = Holiday.COLUMN_ID;
			String selection = null;
			String[] selectionArgs = null;
			String groupBy = null;
			String having = null;

			Cursor cursor = db.query(Holiday.TABLE_NAME, null, selection, selectionArgs, groupBy, having, orderBy);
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

    public List<Holiday> list(String selection,String[] selectionArgs) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Holiday> result = new ArrayList<Holiday>();
        try {
            // Filtered rows are ordered by hiduke; on an exception the error is logged and the
            // rows read so far are returned.
            String orderBy = Holiday.COLUMN_HIDUKE;
            String groupBy = null;
            String having = null;
            Cursor cursor = db.query(Holiday.TABLE_NAME, null, selection, selectionArgs, groupBy, having, orderBy);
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
	// ***********************************************
	// ***  list  並び順指定  
	// ***********************************************

    public List<Holiday> list(String selection,String[] selectionArgs,String aOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String orderBy =aOrder;
        // A null order falls back to hiduke, matching list(selection, selectionArgs).
        if (orderBy==null){
            orderBy = Holiday.COLUMN_HIDUKE;
        }
        List<Holiday> result = new ArrayList<Holiday>();
        try {

            String groupBy = null;
            String having = null;

            Cursor cursor = db.query(Holiday.TABLE_NAME, null, selection, selectionArgs, groupBy, having, orderBy);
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
	 * Reads by position, taking index 2 as hiduke and index 3 as content, so it relies on the
	 * table storing hiduke before content. setValue puts them in the other order, which does not
	 * matter there because ContentValues are keyed by column name.
	 */
	private Holiday getRecord(Cursor cursor) {
		Holiday record = new Holiday();
		record.setRowid(cursor.getLong(0));
		record.setLocale(cursor.getString(1));
		record.setHiduke(cursor.getString(2));
		record.setContent(cursor.getString(3));
		return record;
	}


}
