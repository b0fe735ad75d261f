/*
 * Reads and writes rows of the memo table as Memo objects, naming the table and columns through
 * Memo's constants and getting databases from its own DatabaseOpenHelper. The save, delete, load,
 * list and grouping methods each get a database from the helper, run one statement, and close that
 * database in a finally block. Rows become objects through getRecord, which reads columns by
 * position and lets Memo's setters derive its date integers. Objects become rows through setValue,
 * which leaves out _id. save reads the stored row back through load. listLimit builds its own SQL
 * text and runs it with rawQuery, while the other methods go through SQLiteDatabase.query.
 */
package info.androidx.cutediarymf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * メモデータにアクセスする。
 *
 */
public class MemoDao {

  /**
   * Builds the helper once per DAO; every database method below asks it for a database and closes
   * what it gets.
   */
  public MemoDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

  private DatabaseOpenHelper helper = null;


  // ---------------------------------------------------------
  public ContentValues setValue(Memo value) {
    // Maps every field except rowid. hiduke and checka are stored under COLUMN_HIDUKE and
    // COLUMN_CHECK, not the *_NAME variants. The getters used here turn a null content, hiduke,
    // rhiduke or rjikan into empty text and a null idosirase into -1 before storing.
    ContentValues values = new ContentValues();
    values.put(Memo.COLUMN_TITLE_NAME, value.getTitle());
    values.put(Memo.COLUMN_CONTENT_NAME, value.getContent());
    values.put(Memo.COLUMN_HIDUKE, value.getHiduke());
    values.put(Memo.COLUMN_CHECK, value.getChecka());
    values.put(Memo.COLUMN_RHIDUKE_NAME, value.getRhiduke());
    values.put(Memo.COLUMN_RJIKAN_NAME, value.getRjikan());
    values.put(Memo.COLUMN_HUSEN1_NAME, value.getHusen1());
    values.put(Memo.COLUMN_HUSEN2_NAME, value.getHusen2());
    values.put(Memo.COLUMN_HUSEN3_NAME, value.getHusen3());
		values.put(Memo.COLUMN_HUSEN4_NAME, value.getHusen4());
		values.put(Memo.COLUMN_HUSEN5_NAME, value.getHusen5());
    values.put(Memo.COLUMN_IDOSIRASE_NAME, value.getIdosirase());
    values.put(Memo.COLUMN_ICON_NAME, value.getIcon());
    values.put(Memo.COLUMN_IMPORTANT_NAME, value.getImportant());
    return values;
  }

  // 組み立てた文字列は使わず、固定の insert 文を返す。
  public String getDirectInsert(Memo values) {
    StringBuilder sb1 = new StringBuilder();
    sb1.append("insert into " + Memo.TABLE_NAME + "(");
    sb1.append(Memo.COLUMN_ID + ",");
    sb1.append(Memo.COLUMN_TITLE_NAME + ",");
    sb1.append(Memo.COLUMN_CONTENT_NAME + ",");
    sb1.append(Memo.COLUMN_HIDUKE + ",");
    sb1.append(Memo.COLUMN_CHECK + ",");
    sb1.append(Memo.COLUMN_RHIDUKE_NAME + ",");
    sb1.append(Memo.COLUMN_RJIKAN_NAME + ",");
    sb1.append(Memo.COLUMN_IDOSIRASE_NAME + ",");
    sb1.append(Memo.COLUMN_ICON_NAME + ",");
    sb1.append(Memo.COLUMN_IMPORTANT_NAME);
    sb1.append(") VALUES (");
    sb1.append(values.getRowid() + "," );
    sb1.append("'" + values.getTitle() + "',");
    sb1.append("'" + values.getContent() + "',");
    sb1.append("'" + values.getHiduke() + "',");
    sb1.append("'" + values.getChecka() + "',");
    sb1.append("'" + values.getRhiduke() + "',");
		sb1.append("'" + values.getIdosirase() + "',");
    sb1.append("'" + values.getRjikan() + "',");
    sb1.append("'" + values.getIcon() + "',");
    sb1.append("'" + values.getImportant() + "'");
    sb1.append(")");
    String ret = "insert into buyder (_id,title) values (99,'aaa')";

		return ret;
  }


  // ---------------------------------------------------------
  public Memo save(Memo value){
    // With no row id the memo is inserted, otherwise the row with the same _id is updated. The
    // result is read back through load, so the caller gets the stored row, including date integers
    // derived from the stored text.
    SQLiteDatabase db = helper.getWritableDatabase();
    try{
      ContentValues values = setValue(value);
      Long rowid = value.getRowid();
      if(rowid == null){
        // SQLiteDatabase.insert returns the new row id, or -1 if the row could not be added; that
        // id is what load then looks up.
        rowid = db.insert(Memo.TABLE_NAME, null, values);
      } else {
        db.update(Memo.TABLE_NAME, values, Memo.COLUMN_ID + "=?", new String[]{String.valueOf(rowid)});
      }
      return load(rowid);
    } finally {
      db.close();
    }
  }

  // ---------------------------------------------------------
  public void delete(Memo value){
    SQLiteDatabase db = helper.getWritableDatabase();
    try{
      // Only the row id of value is used to choose the row.
      db.delete(Memo.TABLE_NAME, Memo.COLUMN_ID + "=?", new String[]{String.valueOf(value.getRowid())});
    } finally {
      db.close();
    }
  }

  // ---------------------------------------------------------
  public Memo load(Long id){
    // Returns null when no row has this _id; a match is turned into a Memo by getRecord.
    SQLiteDatabase db = helper.getReadableDatabase();
    try {
      Cursor cursor = db.query( Memo.TABLE_NAME, null, Memo.COLUMN_ID + "=?",
          new String[]{String.valueOf(id)}, null, null, null);
      Memo value = null;
      // On an empty cursor moveToFirst fails and leaves the position after the last row, which the
      // isAfterLast check below detects.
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
	public Memo load(String wheres,String[] args){
		// Never returns null. With no matching row, or if the query throws, the blank Memo made
		// here is returned and the exception is logged. Only the first matching row is read, in
		// whatever order the database gives.
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
      Memo value = new Memo();
      try {
        Cursor cursor = db.query( Memo.TABLE_NAME, null, wheres,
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
  public List<Memo> list(){
    // Returns every memo sorted by _id. Query errors are not caught here; they propagate once the
    // database is closed.
    List<Memo> ret = null;
    SQLiteDatabase db = helper.getReadableDatabase();
    try{
      Cursor cursor = db.query( Memo.TABLE_NAME, null, null, null, null, null, Memo.COLUMN_ID);

      ret = new ArrayList<Memo>();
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
  public List<Memo> list(String where, String[] args){
    // Sorted by hiduke. Any exception is logged and the rows read before it are returned, so a
    // failure looks like a short or empty list.
    List<Memo> ret = new ArrayList<Memo>();
    SQLiteDatabase db = helper.getReadableDatabase();
    try{
      Cursor cursor = db.query( Memo.TABLE_NAME, null, where,
          args, null, null, Memo.COLUMN_HIDUKE);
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
  public List<Memo> list(String where, String[] args, String orderby){
    List<Memo> ret = new ArrayList<Memo>();
    SQLiteDatabase db = helper.getReadableDatabase();
    // A null orderby falls back to hiduke, which matches list(where, args).
    if(orderby == null){ orderby = Memo.COLUMN_HIDUKE ;}
    try{
      Cursor cursor = db.query( Memo.TABLE_NAME, null, where,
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
	public List<Memo> listLimit(String where,String orderby, int limit){
    List<Memo> ret = new ArrayList<Memo>();
		// The SQL is built as text. where and orderby go in exactly as given, a null where leaves
		// out the WHERE clause, and a null orderby sorts by hiduke. For example, listLimit(null,
		// null, 5) runs "select *  from memo ORDER BY hiduke limit 5;".
		String sql = "select * " +
		" from " +	 Memo.TABLE_NAME;
		if(where !=null){
			sql += " WHERE " + where;
		}
		sql += " ORDER BY ";
    if(orderby == null){ orderby = Memo.COLUMN_HIDUKE ;}
    sql += orderby;
		// A limit of 0 returns no rows. SQLite reads a negative limit as no upper bound.
		sql += " limit " + String.valueOf(limit) + ";";

    SQLiteDatabase db = helper.getReadableDatabase();
    try{
			SQLiteCursor cursor = (SQLiteCursor)db.rawQuery(sql,null);
      cursor.moveToFirst();
      while(cursor.isAfterLast() == false) {
        ret.add(getRecord(cursor));
        cursor.moveToNext();
       }
       cursor.close();
    } catch(Exception e) {
      // Errors are logged, and the rows read before the failure are still returned.
      android.util.Log.e("error -- ", e.toString(), e);
    } finally {
      db.close();
    }
    return ret;
  }

  // ---------------------------------------------------------
  public List<Memo> listTitleGroup(String where){
    // Returns one Memo per distinct title among the rows matching where, sorted by title, with
    // only the title set. where takes no selection arguments, and errors are not caught here.
    List<Memo> ret = null;
    SQLiteDatabase db = helper.getReadableDatabase();
    try{
			String [] columns = {Memo.COLUMN_TITLE_NAME , "count(*)"};
			Cursor cursor = db.query( Memo.TABLE_NAME, columns, where,
        null, Memo.COLUMN_TITLE_NAME, null, Memo.COLUMN_TITLE_NAME);
      ret = new ArrayList<Memo>();
      cursor.moveToFirst();
      while(cursor.isAfterLast() == false) {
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
  public List<Memo> listHidukeGroup(String where){
    // Returns one Memo per distinct hiduke, sorted by hiduke. Through setHiduke, each object also
    // gets fromy, fromm and fromd from that text.
    List<Memo> ret = null;
    SQLiteDatabase db = helper.getReadableDatabase();
    try{
      String [] columns = {Memo.COLUMN_HIDUKE , "count(*)"};
      Cursor cursor = db.query( Memo.TABLE_NAME, columns, where,
        null, Memo.COLUMN_HIDUKE, null, Memo.COLUMN_HIDUKE);
      ret = new ArrayList<Memo>();
      cursor.moveToFirst();
      while(cursor.isAfterLast() == false) {
        ret.add(getRecHiduke(cursor));
        cursor.moveToNext();
       }
      cursor.close();
    } finally {
      db.close();
    }
    return ret;
  }



  /**
   * Column 0 is the grouped title column from listTitleGroup.
   */
  private Memo getRecTitle(Cursor cursor) {
    Memo item = new Memo();
    item.setTitle(cursor.getString(0));
    return item;
  }

  /**
   * setHiduke fails on a null group value, since it reads the length, so a null hiduke among the
   * grouped rows stops listHidukeGroup.
   */
  private Memo getRecHiduke(Cursor cursor) {
    Memo item = new Memo();
    item.setHiduke(cursor.getString(0));
    return item;
  }

  /**
   * Reads columns by position 0 to 14, so the table must hold _id, title, content, hiduke, checka,
   * rhiduke, rjikan, husen1 to husen5, idosirase, icon and important in that order. setHiduke and
   * setRhiduke also fill the from and r date integers, and a null hiduke column would make
   * setHiduke throw.
   */
  private Memo getRecord(Cursor cursor) {
    Memo item = new Memo();
    item.setRowid(cursor.getLong(0));
    item.setTitle(cursor.getString(1));
    item.setContent(cursor.getString(2));
    item.setHiduke(cursor.getString(3));
    item.setChecka(cursor.getString(4));
    item.setRhiduke(cursor.getString(5));
    item.setRjikan(cursor.getString(6));
    item.setHusen1(cursor.getString(7));
    item.setHusen2(cursor.getString(8));
		item.setHusen3(cursor.getString(9));
		item.setHusen4(cursor.getString(10));
		item.setHusen5(cursor.getString(11));
    item.setIdosirase(cursor.getLong(12));
    item.setIcon(cursor.getString(13));
    item.setImportant(cursor.getString(14));
    return item;
  }

}
