/*
 * Reads and writes rows of the memotag table through a DatabaseOpenHelper and turns them into
 * Memotag objects. Each query method gets a database from the helper, runs one query or change,
 * and closes it in a finally block. save inserts or updates depending on whether the row id is
 * null, then reads the row back through load(Long). Rows are mapped by column position, so the
 * index order in getRecord, getRecordAll and getRecordGroup must match the select lists and table
 * layout. listTag joins memo, memotag and tag with raw SQL, and listTagGroup counts tag rows per
 * name.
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

public class MemotagDao {
    /**
     * Created once per DAO and shared by all methods; each call opens its own database and closes
     * it before returning.
     */
    private DatabaseOpenHelper helper = null;

    public MemotagDao(Context context){
        helper = new DatabaseOpenHelper(context);
    }
    
    //コンテントバリューに値をセットする
    public ContentValues setValue(Memotag memo){
        // _id is left out, so an insert lets SQLite assign the row id and an update never changes
        // it.
        ContentValues values = new ContentValues();
        values.put(Memotag.COLUMN_MEMOID, memo.getMemoid());
        values.put(Memotag.COLUMN_NAME, memo.getName());
        values.put(Memotag.COLUMN_HIDUKE, memo.getHiduke());
        return values;
    }

    public Memotag save(Memotag memo){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            ContentValues values = setValue(memo);

            // A null row id means the tag is not stored yet. insert returns the new row id, or -1
            // on failure, in which case load finds no row and save returns null. Re-reading the
            // row hands the caller the values as the table holds them.
            Long id = memo.getRowid();
            if( id == null){
                id = db.insert(Memotag.TABLE_NAME, null, values);
            }else{
                db.update(Memotag.TABLE_NAME, values, "_id=?", new String[]{String.valueOf(id)});
            }
            //再読み込みで返す
            return load(id);
        }finally{
            db.close();
        }
    }

    /**
     * Deletes one row by its row id. A null row id becomes the string "null", which matches no
     * row.
     */
    public void delete(Memotag memo){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            db.delete(Memotag.TABLE_NAME, Memotag.COLUMN_ID + "=?",
                new String[] {String.valueOf(memo.getRowid())});
        }finally{
            db.close();
        }
    }
    //メモに付いたタグを全削除
    public void delete(Memo memo){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            db.delete(Memotag.TABLE_NAME, Memotag.COLUMN_MEMOID + "=?",
                new String[] {String.valueOf(memo.getRowid())});
        }finally{
            db.close();
        }
    }
    
    /**
     * Returns null when no row has this _id. load(String, String[]) instead returns an empty
     * Memotag in that case.
     */
    public Memotag load(Long id){
        SQLiteDatabase db = helper.getReadableDatabase();
        
        try{
            Cursor cursor = db.query(Memotag.TABLE_NAME, null , "_id=?", new String[]{String.valueOf(id)}, null, null, null);
            cursor.moveToFirst();
            Memotag memo = null;
            if( cursor.isAfterLast() == false){
                memo = getRecord(cursor);
            }
            cursor.close();
            return memo;
        }finally{
            db.close();
        }       
    }
    
    //仕様by文字列
    
    public Memotag load(String where, String[] value){
        SQLiteDatabase db = helper.getReadableDatabase();
        Memotag memo = new Memotag();
        try{
            Cursor cursor = db.query(Memotag.TABLE_NAME, null , where, value, null, null, null);
            
            cursor.moveToFirst();
            if( cursor.isAfterLast() == false){
                memo = getRecord(cursor);
            }
            cursor.close();

        }catch(Exception e){
            Log.e("error -- ", e.toString(), e);
        }finally{
            db.close();
        }   
        return memo;

    }
    /**
     * Rows come back sorted by memoid and then _id, so the tags of one memo sit next to each
     * other.
     */
    public List<Memotag> list(){
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            Cursor cursor = db.query(Memotag.TABLE_NAME, null , null, null, null, null, Memotag.COLUMN_MEMOID+","+Memotag.COLUMN_ID);
            List<Memotag> list = new ArrayList<Memotag>();
            for( cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext() ){
                Memotag m = getRecord(cursor);
                list.add(m);
            }
            cursor.close();
            return list;
        }finally{
            db.close();
        }
    }

    //仕様by文字列
    //id順
    public List<Memotag> list(String where, String[] value){
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Memotag> list = new ArrayList<Memotag>();
        try{
            Cursor cursor = db.query(Memotag.TABLE_NAME, null , where, value, null, null, Memotag.COLUMN_MEMOID+","+Memotag.COLUMN_ID);
            try{
                for( cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext() ){
                    Memotag m = getRecord(cursor);
                    list.add(m);
                }
            }finally{
                cursor.close();
            }
        }catch(Exception e){
            Log.e("error -- ", e.toString(), e);
        }finally{
            db.close();
        }
        return list;
    }
    //orderby指定
    public List<Memotag> list(String where, String[] value, String order){
        SQLiteDatabase db = helper.getReadableDatabase();
        if(order==null)order = Memotag.COLUMN_NAME ;
        List<Memotag> list = new ArrayList<Memotag>();
        try{
            Cursor cursor = db.query(Memotag.TABLE_NAME, null , where, value, null, null, order);
            for( cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext() ){
                Memotag m = getRecord(cursor);
                list.add(m);
            }
            cursor.close();
        }catch(Exception e){
            Log.e("error -- ", e.toString(), e);
        }finally{
            db.close();
        }
        return list;
    }
    
    /**
     * where and order are pasted into the SQL as written, so they must be valid fragments using
     * table-qualified names, for example "memotag.memoid = 5". The inner join only yields tag rows
     * whose memo exists and whose name also appears in the tag table.
     */
    public List<Memotag> listTag(String where, String order){
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "";
        // memotag.* comes first, so its four columns fill indexes 0-3 and the memo columns start
        // at index 4, as getRecordAll expects.
        sql = "select " + Memotag.TABLE_NAME+".*,"+"memo"+".*";
        sql += " from " + "memo"+","+Memotag.TABLE_NAME+","+"tag";
        sql += " where 1 = 1";
        sql += " AND "+"memo" + "."+"_id" +" = "+ Memotag.TABLE_NAME+"." +Memotag.COLUMN_MEMOID ;
        sql += " AND "+Memotag.TABLE_NAME + "."+Memotag.COLUMN_NAME +" = "+ "tag"+"." +"name" ;
        
        if(where!=null)sql += " AND " + where;
        if(order!=null){
            sql += " ORDER BY " + order;
        }else{
            // By default rows are ordered by the tag table's sort column, with the name breaking
            // ties.
            sql += " ORDER BY " + "tag"+"."+"sort" +","+"tag"+"."+"name";
        }
        
        sql+=";";
        
        List<Memotag> list = new ArrayList<Memotag>();
        try{
            SQLiteCursor cursor;
            cursor = (SQLiteCursor )db.rawQuery(sql,null);
            
            for( cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext() ){
                Memotag m = getRecordAll(cursor);
                list.add(m);
            }
            cursor.close();
        }catch(Exception e){
            Log.e("error -- ", e.toString(), e);
        }finally{
            db.close();
        }
        return list;
    }
    

    
    public List<Memotag> listTagGroup(String where, String[] value, String order){
        SQLiteDatabase db = helper.getReadableDatabase();

        List<Memotag> list = new ArrayList<Memotag>();
        try{
            // Produces one row per distinct name together with its row count. For example, three
            // rows named "work" give name "work" and count 3.
            String[] columns = { Memotag.COLUMN_NAME, "count(*)" };
            String groupBy = Memotag.COLUMN_NAME;
            Cursor cursor = db.query(Memotag.TABLE_NAME, columns , where, value, groupBy, null, order != null ? order : Memotag.COLUMN_NAME);
            for( cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext() ){
                Memotag m = getRecordGroup(cursor);
                list.add(m);
            }
            cursor.close();
        }catch(Exception e){
            Log.e("error -- ", e.toString(), e);
        }finally{
            db.close();
        }
        return list;
    }
    
    
    /**
     * The count is stored as text in extetion, for example "3". The row id stays null and memoid
     * stays 0, because a group has no single row.
     */
    private Memotag getRecordGroup(Cursor cursor){
        Memotag memo = new Memotag();
              memo.setName(      cursor.getString(0));
              memo.setExtetion(String.valueOf(cursor.getLong(1)));
              
        return memo;
    }
    /**
     * Assumes the table columns are in the order _id, memoid, name, date. setHiduke also fills
     * fromy, fromm and fromd when the date has more than 9 characters.
     */
    private Memotag getRecord(Cursor cursor){
        Memotag memo = new Memotag();
                memo.setRowid(     cursor.getLong(0));
                memo.setMemoid(    cursor.getLong(1));
                memo.setName(      cursor.getString(2));
                memo.setHiduke(    cursor.getString(3));
        return memo;
    }
    
    //memotagとmemoを結合した行を読む
    private Memotag getRecordAll(Cursor cursor){
        Memotag memo = new Memotag();
                memo.setRowid(     cursor.getLong(0));
                memo.setMemoid(    cursor.getLong(1));
                memo.setName(      cursor.getString(2));
                memo.setHiduke(    cursor.getString(3));
                
                // Indexes 4-18 follow the memo table's column order after the four memotag
                // columns. This is only valid for cursors built by listTag's select list.
                memo.getMemo().setRowid(     cursor.getLong(4));
                memo.getMemo().setTitle(    cursor.getString(5));
                memo.getMemo().setContent(      cursor.getString(6));
                memo.getMemo().setHiduke(      cursor.getString(7));
                memo.getMemo().setChecka(      cursor.getString(8));
                memo.getMemo().setRhiduke(      cursor.getString(9));
                memo.getMemo().setRjikan(      cursor.getString(10));
                
                memo.getMemo().setHusen1(      cursor.getString(11));
                memo.getMemo().setHusen2(      cursor.getString(12));
                memo.getMemo().setHusen3(      cursor.getString(13));
                memo.getMemo().setHusen4(      cursor.getString(14));
                memo.getMemo().setHusen5(      cursor.getString(15));
                
                memo.getMemo().setIdosirase(      cursor.getLong(16));
                
                memo.getMemo().setIcon(      cursor.getString(17));
                memo.getMemo().setImportant(      cursor.getString(18));
        return memo;
    }

}
