/*
 * Reads and writes rows of the jikanwari table as Jikanwari objects, through a DatabaseOpenHelper
 * that each DAO instance creates for itself. The save, delete, load, list and grouping methods
 * each get a database from the helper, run one insert, update, delete or query, and close that
 * database in a finally block. Rows become objects through getRecord, which reads columns by
 * position. Objects become rows through setValue, which leaves out _id. save reads the stored row
 * back through load, and the two grouping listings return objects that carry only the grouped
 * column.
 */
package info.androidx.cutediarymf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 時間割データにアクセスする。
 *
 */
public class JikanwariDao {

  /**
   * Builds the helper once per DAO; every database method below asks it for a database and closes
   * what it gets.
   */
  public JikanwariDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

  private DatabaseOpenHelper helper = null;


  // ---------------------------------------------------------
  public ContentValues setValue(Jikanwari value) {
    // Maps the eight data fields to their column names. _id is not put, so an insert lets the
    // database assign it and an update never changes it.
    ContentValues values = new ContentValues();
    values.put("pattern", value.getPattern());
    values.put("subject", value.getSubject());
    values.put("week", value.getWeek());
    values.put("jigen", value.getJigen());
    values.put("room", value.getRoom());
    values.put("tani", value.getTani());
    values.put("syubetu", value.getSyubetu());
    values.put("mark", value.getMark());
    return values;
  }

  // 組み立てた文字列は使わず、固定の insert 文を返す。
  public String getDirectInsert(Jikanwari values) {
    StringBuilder sb1 = new StringBuilder();
    sb1.append("insert into jikanwari(");
    sb1.append("_id,");
    sb1.append("pattern,");
    sb1.append("subject,");
    sb1.append("week,");
    sb1.append("jigen,");
    sb1.append("room,");
    sb1.append("tani,");
    sb1.append("syubetu,");
    sb1.append("mark");
    sb1.append(") VALUES (");
    sb1.append(values.getRowid() + "," );
    sb1.append("'" + values.getPattern() + "',");
    sb1.append("'" + values.getSubject() + "',");
    sb1.append("'" + values.getWeek() + "',");
    sb1.append("'" + values.getJigen() + "',");
    sb1.append("'" + values.getRoom() + "',");
		sb1.append("'" + values.getTani() + "',");
    sb1.append("'" + values.getSyubetu() + "',");
    sb1.append("'" + values.getMark());
    sb1.append(")");
    String ret = "insert into buyder (_id,title) values (99,'aaa')";

		return ret;
  }


  // ---------------------------------------------------------
  public Jikanwari save(Jikanwari value){
    // With no row id the object is inserted, otherwise the row with the same _id is updated.
    // Either way the result is read back through load, so the caller gets what the database now
    // holds rather than the object passed in.
    SQLiteDatabase db = helper.getWritableDatabase();
    try{
      ContentValues values = setValue(value);
      Long rowid = value.getRowid();
      if(rowid == null){
        // SQLiteDatabase.insert returns the new row id, or -1 if the row could not be added; that
        // id is what load then looks up.
        rowid = db.insert("jikanwari", null, values);
      } else {
        db.update("jikanwari", values, "_id=?", new String[]{String.valueOf(rowid)});
      }
      return load(rowid);
    } finally {
      db.close();
    }
  }

  // ---------------------------------------------------------
  public void delete(Jikanwari value){
    SQLiteDatabase db = helper.getWritableDatabase();
    try{
      // Only the row id of value is used; the other fields play no part in choosing the row.
      db.delete("jikanwari", "_id=?", new String[]{String.valueOf(value.getRowid())});
    } finally {
      db.close();
    }
  }

  // ---------------------------------------------------------
  public Jikanwari load(Long id){
    // Returns null when no row has this _id; a match is turned into a Jikanwari by getRecord.
    SQLiteDatabase db = helper.getReadableDatabase();
    try {
      Cursor cursor = db.query( "jikanwari", null, "_id=?",
          new String[]{String.valueOf(id)}, null, null, null);
      Jikanwari value = null;
      // On an empty cursor moveToFirst fails and leaves the position after the last row, which is
      // what the isAfterLast check below detects.
      cursor.moveToFirst();
      if(cursor.isAfterLast() == false) {
        value = getRecord(cursor);
      }
      cursor.close();

      return value;
    } finally {
      db.close();
    }
  }

	// ---------------------------------------------------------
	public Jikanwari load(String wheres,String[] args){
		// Unlike load(Long), the result is never null. With no matching row, or if the query
		// throws, the empty Jikanwari made here is returned and the exception is logged. Only the
		// first matching row is read, and no order is given, so which row comes first is up to the
		// database.
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
      Jikanwari value = new Jikanwari();
      try {
        Cursor cursor = db.query( "jikanwari", null, wheres,
            args, null, null, null);
        cursor.moveToFirst();
        if(cursor.isAfterLast() == false) {
          value = getRecord(cursor);
        }
        cursor.close();
      } catch(Exception e) {
        android.util.Log.e("error -- ", e.toString(), e);
      }
			return value;
		} finally {
			db.close();
		}
	}

  // ---------------------------------------------------------
  public List<Jikanwari> list(){
    // Returns every row sorted by _id. Query errors are not caught here; they propagate after the
    // finally block closes the database.
    List<Jikanwari> ret = null;
    SQLiteDatabase db = helper.getReadableDatabase();
    try{
      Cursor cursor = db.query( "jikanwari", null, null, null, null, null, "_id");

      ret = new ArrayList<Jikanwari>();
      cursor.moveToFirst();
      while(cursor.isAfterLast() == false) {
        ret.add(getRecord(cursor));
        cursor.moveToNext();
       }
       cursor.close();
    } finally {
      db.close();
    }
    return ret;
  }

  // ---------------------------------------------------------
  public List<Jikanwari> list(String where, String[] args){
    // Sorted by week. Any exception is logged and the rows read before it are returned, so a
    // failure shows up as a short or empty list rather than an error.
    List<Jikanwari> ret = new ArrayList<Jikanwari>();
    SQLiteDatabase db = helper.getReadableDatabase();
    try{
      Cursor cursor = db.query( "jikanwari", null, where,
          args, null, null, "week");
      cursor.moveToFirst();
      while(cursor.isAfterLast() == false) {
        ret.add(getRecord(cursor));
        cursor.moveToNext();
       }
       cursor.close();
    } catch(Exception e) {
      android.util.Log.e("error -- ", e.toString(), e);
    } finally {
      db.close();
    }
    return ret;
  }

  // ---------------------------------------------------------
  public List<Jikanwari> list(String where, String[] args, String orderby){
    List<Jikanwari> ret = new ArrayList<Jikanwari>();
    SQLiteDatabase db = helper.getReadableDatabase();
    // A null orderby falls back to week, which matches list(where, args). The value is passed to
    // query as the ORDER BY clause.
    if(orderby == null){ orderby = "week" ;}
    try{
      Cursor cursor = db.query( "jikanwari", null, where,
          args, null, null, orderby);
      cursor.moveToFirst();
      while(cursor.isAfterLast() == false) {
        ret.add(getRecord(cursor));
        cursor.moveToNext();
       }
       cursor.close();
    } catch(Exception e) {
      android.util.Log.e("error -- ", e.toString(), e);
    } finally {
      db.close();
    }
    return ret;
  }

  // ---------------------------------------------------------
  public List<Jikanwari> listSubjectGroup(String where){
    // Returns one object per distinct subject among the rows matching where, sorted by subject.
    // where takes no selection arguments, so any values must be written into its text. Errors are
    // not caught here.
    List<Jikanwari> ret = null;
    SQLiteDatabase db = helper.getReadableDatabase();
    try{
      String [] columns = {"subject","count(*)"};
      Cursor cursor = db.query( "jikanwari", columns, where,
        null, "subject", null, "subject");
      ret = new ArrayList<Jikanwari>();
      cursor.moveToFirst();
      while(cursor.isAfterLast() == false) {
        // Each object gets only subject from getRecTitle; its other fields keep what new
        // Jikanwari() gave them.
        ret.add(getRecTitle(cursor));
        cursor.moveToNext();
       }
      cursor.close();
    } finally {
      db.close();
    }
    return ret;
  }

  // ---------------------------------------------------------
  public List<Jikanwari> listPatternGroup(String where){
    // Works like listSubjectGroup but groups and sorts by pattern, and only pattern is filled in
    // each returned object.
    List<Jikanwari> ret = null;
    SQLiteDatabase db = helper.getReadableDatabase();
    try{
      String [] columns = {"pattern","count(*)"};
      Cursor cursor = db.query( "jikanwari", columns, where,
        null, "pattern", null, "pattern");
      ret = new ArrayList<Jikanwari>();
      cursor.moveToFirst();
      while(cursor.isAfterLast() == false) {
        ret.add(getRecPattern(cursor));
        cursor.moveToNext();
       }
      cursor.close();
    } finally {
      db.close();
    }
    return ret;
  }


  /**
   * Column 0 is the grouped subject column from listSubjectGroup.
   */
  private Jikanwari getRecTitle(Cursor cursor) {
    Jikanwari item = new Jikanwari();
    item.setSubject(cursor.getString(0));
    return item;
  }

  private Jikanwari getRecPattern(Cursor cursor) {
    Jikanwari item = new Jikanwari();
    item.setPattern(cursor.getString(0));
    return item;
  }

  /**
   * Reads columns by position 0 to 8, so the table must hold _id, pattern, subject, week, jigen,
   * room, tani, syubetu and mark in that order. The queries that feed it pass null columns and so
   * get every column in table order.
   */
  private Jikanwari getRecord(Cursor cursor) {
    Jikanwari item = new Jikanwari();
    item.setRowid(cursor.getLong(0));
    item.setPattern(cursor.getString(1));
    item.setSubject(cursor.getString(2));
    item.setWeek(cursor.getString(3));
    item.setJigen(cursor.getString(4));
    item.setRoom(cursor.getString(5));
		item.setTani(cursor.getString(6));
    item.setSyubetu(cursor.getString(7));
    item.setMark(cursor.getString(8));
    return item;
  }

}
