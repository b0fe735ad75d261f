/*
 * Reads and writes iconhistory rows through SQLiteDatabase, mapping Iconhistory objects to
 * ContentValues and mapping cursor rows back. Like HphotoDao, each method opens a database from
 * its DatabaseOpenHelper and closes it in finally. save inserts or updates by rowid and then
 * reloads the row through load(Long). The two load methods differ on a miss: the rowid form
 * returns null, and the where-clause form returns a new default Iconhistory.
 */
package info.androidx.cutediarymf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IconhistoryDao
{
  private DatabaseOpenHelper helper = null;

  public IconhistoryDao(final Context context)
  {
    helper = new DatabaseOpenHelper(context);
  }

  /**
   * _id is left out so SQLite assigns it on insert; getMarkid and getHidukei turn nulls into ""
   * and -1 before they are stored.
   */
  public ContentValues setValue(Iconhistory arg)
  {
    ContentValues values = new ContentValues();
    values.put(Iconhistory.COLUMN_MARKID, arg.getMarkid());
    values.put(Iconhistory.COLUMN_HIDUKEI, arg.getHidukei());
    return values;
  }  

  // direct insert SQL
  public String getDirectInsert(Iconhistory arg)
  {
    String ret = "insert into" + " " + Iconhistory.TABLE_NAME + "(" 
                             + Iconhistory.COLUMN_ID + "," 
                             + Iconhistory.COLUMN_MARKID + "," 
                             + Iconhistory.COLUMN_HIDUKEI + "," 
                             + ") VALUES (" 
                             + arg.getRowid() + "," 
                             + "'" + arg.getMarkid() + "'," 
                             + "'" + arg.getHidukei() + "'," 
                             + ")";
    String sql = "insert into iconhistoryder (_id,title) values (99,'aaa')";
    return sql;
  }

  public Iconhistory save(Iconhistory arg)
  {
    SQLiteDatabase db = helper.getWritableDatabase();
    try{
      ContentValues values = setValue(arg);
      Long rowid = arg.getRowid();
      // A null rowid means insert; insert returns -1 on failure, and load then finds no row and
      // returns null.
      if( rowid == null ){
        rowid = db.insert(Iconhistory.TABLE_NAME, null, values);
      } else {
        db.update(Iconhistory.TABLE_NAME, values, Iconhistory.COLUMN_ID+"=?", 
                  new String[]{ String.valueOf(rowid) });
      }
      return load( rowid );
    } finally {
      db.close();
    }
  }

  public void delete(Iconhistory arg)
  {
    SQLiteDatabase db = helper.getWritableDatabase();
    try{
      db.delete(Iconhistory.TABLE_NAME, Iconhistory.COLUMN_ID+"=?", 
                new String[]{ String.valueOf(arg.getRowid())});
    } finally {
      db.close();
    }
  }

  // load by rowid
  public Iconhistory load(Long id)
  {
    SQLiteDatabase db = helper.getReadableDatabase();
    try{
      Cursor c = db.query(Iconhistory.TABLE_NAME, null, Iconhistory.COLUMN_ID+"=?", 
                          new String[]{ String.valueOf(id) }, null, null, null);
      try {
        c.moveToFirst();
        Iconhistory record = null;
        if (!c.isAfterLast()){ 
          record = getRecord(c);
        }
        return record;
      } finally {
        c.close();
      }
    } finally {
        db.close();
    }
  }

  public Iconhistory load(final String whereClause, final String[] whereArgs)
  {
    SQLiteDatabase db = helper.getReadableDatabase();
    // A new default object is returned when nothing matches or an exception is logged; with no
    // orderBy, the row taken from several matches is whichever SQLite returns first.
    Iconhistory record = new Iconhistory();
    try {
      Cursor c = db.query(Iconhistory.TABLE_NAME, null, whereClause, whereArgs, 
                  null, null, null );
      c.moveToFirst();
      if (!c.isAfterLast()){
        record = getRecord(c);
      }
      c.close();
    } catch (Exception e) {
      Log.e("error -- ", e.toString(), e);
    } finally {
      db.close();
    }
    return record;
  }

  public List<Iconhistory> list(){
    SQLiteDatabase db = helper.getReadableDatabase();
    try{
      // Ordered by _id; the filtered lists below default to hidukei order.
      Cursor c = db.query(Iconhistory.TABLE_NAME, null, null, null, null, null, Iconhistory.COLUMN_ID);
      List<Iconhistory> list = new ArrayList<Iconhistory>();
      try {
        c.moveToFirst();
        while (!c.isAfterLast()) {
          list.add(getRecord(c));
          c.moveToNext();
        }
      } finally {
          c.close();
      }
      return list;
    }finally{
        db.close();
    }
  }

  public List<Iconhistory> list(final String whereClause, final String[] whereArgs)
  {
    SQLiteDatabase db = helper.getReadableDatabase();
    List<Iconhistory> list = new ArrayList<Iconhistory>();
    try{
      Cursor c = db.query(Iconhistory.TABLE_NAME, null, whereClause, whereArgs, null, null, Iconhistory.COLUMN_HIDUKEI);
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

  public List<Iconhistory> list(final String whereClause, final String[] whereArgs, final String orderBy)
  {
    SQLiteDatabase db = helper.getReadableDatabase();
    String order = orderBy;
    // A null orderBy falls back to hidukei.
    if( order == null ){
      order = Iconhistory.COLUMN_HIDUKEI;
    }
    List<Iconhistory> list = new ArrayList<Iconhistory>();
    try{
      Cursor c = db.query(Iconhistory.TABLE_NAME, null, whereClause, whereArgs, 
                           null, null, order );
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

 // db field translate
  private Iconhistory getRecord(Cursor c)
  {
    // Reads by position, so the table's columns must be _id, markid and hidukei in that order.
    Iconhistory ret = new Iconhistory();
    ret.setRowid(c.getLong(0));
    ret.setMarkid(c.getString(1));
    ret.setHidukei(c.getLong(2));
    return ret;
  }

}
