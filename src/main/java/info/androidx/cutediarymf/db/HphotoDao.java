/*
 * Reads and writes hphoto rows through SQLiteDatabase, converting between Hphoto objects and
 * ContentValues or cursor rows. Each method opens its own database from the one DatabaseOpenHelper
 * and closes it in a finally block, so no connection is kept between calls. setValue maps an
 * object to columns for writing, getRecord maps a cursor row back by column position, and save
 * writes and then re-reads through load so callers get the stored row. The lookups differ on a
 * miss: load returns null, Load returns a new empty Hphoto, and the list methods return an empty
 * list, several of them logging exceptions instead of throwing.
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

public class HphotoDao
{
  private DatabaseOpenHelper helper = null;

  public HphotoDao(final Context context)
  {
    helper = new DatabaseOpenHelper(context);
  }

  /**
   * _id is not put, so an insert lets SQLite assign it and an update never changes it. The getters
   * used here turn idpet 0 into 1 and a null content, jikana, hidukei or hidukeiu into defaults,
   * while title, hiduke and backid are written as they are.
   */
  public ContentValues setValue(Hphoto arg)
  {
    ContentValues values = new ContentValues();
    values.put(Hphoto.COLUMN_IDPET, arg.getIdpet());
    values.put(Hphoto.COLUMN_TITLE, arg.getTitle());
    values.put(Hphoto.COLUMN_CONTENT, arg.getContent());
    values.put(Hphoto.COLUMN_HIDUKE, arg.getHiduke());
    values.put(Hphoto.COLUMN_JIKANA, arg.getJikana());
    values.put(Hphoto.COLUMN_HIDUKEI, arg.getHidukei());
    values.put(Hphoto.COLUMN_HIDUKEIU, arg.getHidukeiu());
    values.put(Hphoto.COLUMN_BACKID, arg.getBackid() );
    return values;
  }  

  public Hphoto save(Hphoto arg)
  {
    SQLiteDatabase db = helper.getWritableDatabase();
    try{
      ContentValues values = setValue(arg);
      Long rowid = arg.getRowid();
      // A null rowid means a new row; insert returns the new _id, or -1 on failure, in which case
      // the load below finds no row and returns null.
      if( rowid == null ){
        rowid = db.insert(Hphoto.TABLE_NAME, null, values);
      } else {
        // Only the row whose _id matches is changed; if none matches, nothing is written and load
        // returns null.
        db.update(Hphoto.TABLE_NAME, values, Hphoto.COLUMN_ID+"=?", 
                  new String[]{ String.valueOf(rowid) });
      }
      // Re-reading gives the caller the values as stored, including the _id SQLite assigned.
      return load( rowid );
    } finally {
      db.close();
    }
  }

  public void delete(Hphoto arg)
  {
    SQLiteDatabase db = helper.getWritableDatabase();
    try{
      db.delete(Hphoto.TABLE_NAME, Hphoto.COLUMN_ID+"=?", 
                new String[]{ String.valueOf(arg.getRowid())});
    } finally {
      db.close();
    }
  }

  // delete all records of one idpet
  public void DeleteIdCalen(Long id)
  {
    SQLiteDatabase db = helper.getReadableDatabase();
    try{
      // Removes every row with this idpet, not a single row.
      db.delete(Hphoto.TABLE_NAME, Hphoto.COLUMN_IDPET+"=?", 
                    new String[]{ String.valueOf(id) });
    } finally {
        db.close();
    }
  }

  // load by rowid
  public Hphoto load(Long id)
  {
    SQLiteDatabase db = helper.getReadableDatabase();
    try{
      // Returns null when no row has this _id.
      Cursor c = db.query(Hphoto.TABLE_NAME, null, Hphoto.COLUMN_ID+"=?", 
                          new String[]{ String.valueOf(id) }, null, null, null);
      try {
        c.moveToFirst();
        Hphoto record = null;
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

  public List<Hphoto> list(){
    SQLiteDatabase db = helper.getReadableDatabase();
    try{
      // Ordered by _id, unlike the filtered lists below, which default to hiduke order.
      Cursor c = db.query(Hphoto.TABLE_NAME, null, null, null, null, null, Hphoto.COLUMN_ID);
      List<Hphoto> list = new ArrayList<Hphoto>();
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

  public List<Hphoto> list(final String whereClause, final String[] whereArgs)
  {
    SQLiteDatabase db = helper.getReadableDatabase();
    List<Hphoto> list = new ArrayList<Hphoto>();
    try{
      // whereClause and whereArgs go straight to query, so a null whereClause returns every row.
      Cursor c = db.query(Hphoto.TABLE_NAME, null, whereClause, whereArgs, null, null, Hphoto.COLUMN_HIDUKE);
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

  public List<Hphoto> list(final String whereClause, final String[] whereArgs, final String orderBy)
  {
    SQLiteDatabase db = helper.getReadableDatabase();
    String order = orderBy;
    // A null orderBy falls back to hiduke.
    if( order == null ){
      order = Hphoto.COLUMN_HIDUKE;
    }
    List<Hphoto> list = new ArrayList<Hphoto>();
    try{
      Cursor c = db.query(Hphoto.TABLE_NAME, null, whereClause, whereArgs, 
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

  public List<Hphoto> list(final String whereClause, final String[] whereArgs, final String orderBy, final int limit)
  {
    SQLiteDatabase db = helper.getReadableDatabase();
    String order = orderBy;
    if( order == null ){
      order = Hphoto.COLUMN_HIDUKE;
    }
    int  count = 0;
    List<Hphoto> list = new ArrayList<Hphoto>();
    try{
      Cursor c = db.query(Hphoto.TABLE_NAME, null, whereClause, whereArgs, 
                           null, null, order );
      c.moveToFirst();
      while (!c.isAfterLast()) {
        list.add(getRecord(c));
        c.moveToNext();
        count++;
        // The count check follows the add, so for example limit 3 over 10 matching rows returns
        // the first 3 in the chosen order.
        if( count >= limit ){
          break;
        } 
      }
      c.close();
    } catch (Exception e) {
        Log.e("error -- ", e.toString(), e);
    } finally {
        db.close();
    }
    return list;
  }

  // list distinct dates
  public List<Hphoto> listHidukeGroup(final String whereClause)
  {
    SQLiteDatabase db = helper.getReadableDatabase();
    try{
      // Grouping by hiduke yields one row per distinct date, in date order; no args are bound, so
      // any values must be written into whereClause.
      Cursor c = db.query(Hphoto.TABLE_NAME, 
            new String[]{ Hphoto.COLUMN_HIDUKE,"count(*)" }, whereClause, 
            null, Hphoto.COLUMN_HIDUKE, null, Hphoto.COLUMN_HIDUKE );
      List<Hphoto> list = new ArrayList<Hphoto>();
      try {
        c.moveToFirst();
        while (!c.isAfterLast()) {
            // getRecHiduke fills only hiduke and its year, month and day ints; every other field
            // keeps the constructor's defaults.
            list.add(getRecHiduke(c));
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

  // get max _id
  public int getMaxId()
  {
    SQLiteDatabase db = helper.getReadableDatabase();
    // Returns the largest _id, or 0 if the query throws, since the exception is caught and wmaxid
    // keeps its start value.
    String mysql = "select max(_id)" +   " from hphoto";
    int wmaxid = 0;
    try{
      try {
        SQLiteCursor c = (SQLiteCursor)db.rawQuery(mysql, null);
        c.moveToFirst();
        if (!c.isAfterLast()){ 
          wmaxid = c.getInt(0);
        }
        c.close();
      } catch (Exception e) {
       Log.e("error -- ", e.toString(), e);    
      }
    } finally {
      db.close(); 
    }
    return wmaxid;
  }

  // db field translate (date only)
  private Hphoto getRecHiduke(Cursor c)
  {
    Hphoto ret = new Hphoto();
    ret.setHiduke(c.getString(0));
    return ret;
  }
  
  /**
   * True when at least one row matches; a failed query is logged and reported as false.
   */
  public boolean isData(final String whereClause, final String[] whereArgs)
  {
    SQLiteDatabase db = helper.getReadableDatabase();
    boolean ret = false;
    try{
      try {
        Cursor c = db.query(Hphoto.TABLE_NAME, null, whereClause, whereArgs, 
                  null, null, Hphoto.COLUMN_HIDUKE);
        c.moveToFirst();
        if(!c.isAfterLast()){
          ret = true;
        }
        c.close();
      } catch (Exception e) {
        Log.e("error -- ", e.toString(), e);
      } 
    } finally {
      db.close();
    }
    return ret;
  }

  // selection  1   Load
  public Hphoto Load(final String whereClause, final String[] whereArgs)
  {
    SQLiteDatabase db = helper.getReadableDatabase();
    // Starts as an empty Hphoto, so a miss or a logged failure returns this default object rather
    // than null, unlike load(Long); with several matches the first by hiduke wins.
    Hphoto record = new Hphoto();
    try{
      try {
        Cursor c = db.query(Hphoto.TABLE_NAME, null, whereClause, whereArgs, 
                  null, null, Hphoto.COLUMN_HIDUKE);
        c.moveToFirst();
        if (!c.isAfterLast()){
          record = getRecord(c);
        }
        c.close();
      } catch (Exception e) {
        Log.e("error -- ", e.toString(), e);
      } 
    } finally {
      db.close();
    }
    return record;
  }

  // db field translate
  private Hphoto getRecord(Cursor c)
  {
    // Reads columns by position, so it depends on the table's columns being in the order _id,
    // idpet, title, content, hiduke, jikana, hidukei, hidukeiu, backid; setHiduke here also fills
    // the year, month and day ints.
    Hphoto ret = new Hphoto();
    ret.setRowid(c.getLong(0));
    ret.setIdpet(c.getInt(1));
    ret.setTitle(c.getString(2));
    ret.setContent(c.getString(3));
    ret.setHiduke(c.getString(4));
    ret.setJikana(c.getString(5));
    ret.setHidukei(c.getLong(6));
    ret.setHidukeiu(c.getLong(7));
    ret.setBackid(c.getLong(8));
    return ret;
  }

}
